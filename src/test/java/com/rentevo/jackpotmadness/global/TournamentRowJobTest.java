package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.telletia.slotmachines.activities.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import alnovio.SlotSelection;
import standin.server.TournamentDialogue;

/**
 * Back while a tournament's slot row is open: the join button opens the row over the tournament list; back closes
 * the row and stays on the list. A tile of a row seats the player at the tile's slot.
 */
public class TournamentRowJobTest extends AppJobTest {

	@Test
	public void backClosesTheSlotRow() throws Exception {
		// In the last minutes of the Hourly Cup's round (it locks a minute before its end), the test waits for the next
		// round on the wall clock: the wait for the row below passes in less time than that.
		TournamentDialogue.Round hour = server.tournaments.round(TournamentDialogue.TYPES[1], System.currentTimeMillis());
		if (!hour.isOpen(System.currentTimeMillis() + 180000)) {
			Thread.sleep(hour.end() - System.currentTimeMillis());
		}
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

		// the Hourly Cup's row (its slots less the initial one); a tap on its second tile seats the guest at that slot
		TournamentDialogue.Type cup = TournamentDialogue.TYPES[1];
		assertTrue("the Hourly Cup stays locked", driver.runUntil(a -> server.tournaments.round(cup,
				System.currentTimeMillis()).isOpen(System.currentTimeMillis() + 120000), 120000));
		driver.tap(TournamentJobTest.all(driver.current().getWindow().getDecorView(), "tournamentJoinButton",
				new ArrayList<View>()).get(1));
		ViewGroup row = (ViewGroup) driver.find("tournamentSlotsContainer");
		assertTrue("no second tile", driver.runUntil(a -> row.getChildCount() > 1 && tile(row, 1).getTag() != null, 30000));
		assertEquals(cup.slotIds[2], ((SlotSelection) tile(row, 1).getTag()).slot.slotId);
		driver.saveScreen();
		driver.tap(tile(row, 1));
		assertTrue("not seated", driver.runUntil(a -> a instanceof GameActivity && !server.slots.tables().isEmpty(), 60000));
		assertEquals(cup.slotIds[2], server.slots.tables().get(0).slotId);
	}

	/** The slot image of the row's tile at this place. */
	private View tile(ViewGroup row, int i) {
		return row.getChildAt(i).findViewById(alnovio.ViewIds.slotImage);
	}

	/** The join button of the first open tournament, or null. */
	private View joinButton() {
		List<View> buttons = TournamentJobTest.all(driver.current().getWindow().getDecorView(), "tournamentJoinButton",
				new ArrayList<View>());
		return buttons.stream().filter(View::hasOnClickListeners).findFirst().orElse(null);
	}
}
