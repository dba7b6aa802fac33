package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Back while a tournament's slot row is open: the join button opens the row over the tournament list; back closes
 * the row and stays on the list.
 */
public class TournamentRowJobTest extends AppJobTest {

	@Test
	public void backClosesTheSlotRow() throws Exception {
		startToMainMenu();
		assertTrue("no Tournaments link", driver.runUntil(a -> driver.lobbyButton("Tournaments") != null, 10000));
		driver.tap(driver.lobbyButton("Tournaments"));
		assertTrue("no open tournament", driver.runUntil(a -> joinButton() != null, 30000));
		driver.tap(joinButton());
		assertTrue("no slot row", driver.runUntil(a -> driver.find("tournamentSlotsPanel").isShown(), 5000));
		driver.saveScreen();

		driver.current().onBackPressed();
		driver.runUntil(a -> false, 2000);
		assertFalse("the row still shows", driver.find("tournamentSlotsPanel").isShown());
		assertTrue("back left the tournament list", joinButton() != null);
	}

	/** The join button of the first open tournament, or null. */
	private View joinButton() {
		List<View> buttons = TournamentJobTest.all(driver.current().getWindow().getDecorView(), "tournamentJoinButton",
				new ArrayList<View>());
		return buttons.stream().filter(View::hasOnClickListeners).findFirst().orElse(null);
	}
}
