package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Accounts;
import standin.server.TournamentDialogue;

/**
 * A refused tournament entry: with a balance below the entry fee the server refuses the join; the tournament
 * screen takes the error, so once the balance allows it a later tap on the same tournament joins it.
 */
public class TournamentRefusalJobTest extends AppJobTest {

	@Test
	public void joinAfterARefusedEntry() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		long now = System.currentTimeMillis();
		int index = openTournamentIndex(now);
		long balance = guest.balance;
		guest.balance = TournamentDialogue.TYPES[index].entryFee - 1;

		assertTrue("no Tournaments link", driver.runUntil(a -> driver.lobbyButton("Tournaments") != null, 10000));
		driver.tap(driver.lobbyButton("Tournaments"));
		assertTrue("no tournament list", driver.runUntil(a -> images().size() > 0, 30000));
		driver.tap(images().get(index));
		assertTrue("no refusal", driver.runUntil(a -> driver.dialogText("The entry fee of") != null, 30000));
		ShadowDialog.getLatestDialog().dismiss();

		guest.balance = balance;
		driver.runUntil(a -> false, 1000);
		driver.tap(images().get(index));
		assertTrue("the later tap did not join", driver.runUntil(a -> !server.tournaments.history(guest).isEmpty(), 60000));
	}

	private List<View> images() {
		return TournamentJobTest.all(driver.current().getWindow().getDecorView(), "tournamentImage", new ArrayList<View>());
	}
}
