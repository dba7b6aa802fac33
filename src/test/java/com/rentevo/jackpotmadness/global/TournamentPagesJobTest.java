package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;

import org.junit.Test;

import standin.server.TournamentDialogue;

/**
 * A schedule that does not fill whole pages of three: the tournament screen shows each of its tournaments.
 */
public class TournamentPagesJobTest extends AppJobTest {

	@Test
	public void twoTournamentsShowOnOnePage() throws Exception {
		// Set before startToMainMenu, so the server already lists two tournaments when the app
		// starts.
		server.tournaments.listed = 2;
		startToMainMenu();
		assertTrue("no Tournaments link", driver.runUntil(a -> driver.lobbyButton("Tournaments") != null, 10000));
		driver.tap(driver.lobbyButton("Tournaments"));
		// Both must hold in one check within 30 s: exactly two tournament images, and the second
		// type's entry fee as coins() formats it.
		assertTrue("the two tournaments are not shown", driver.runUntil(a -> TournamentJobTest.all(a.getWindow().getDecorView(),
				"tournamentImage", new ArrayList<View>()).size() == 2 && TournamentJobTest.find(a.getWindow().getDecorView(),
				TournamentJobTest.coins(TournamentDialogue.TYPES[1].entryFee)) != null, 30000));
		driver.saveScreen();
	}
}
