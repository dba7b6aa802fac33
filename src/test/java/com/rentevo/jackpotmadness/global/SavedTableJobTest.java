package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentevo.jackpotmadness.global.activities.JackpotSelectAddressActivity;
import com.telletia.slotmachines.activities.GameActivity;

import org.junit.Test;

import standin.server.Accounts;
import standin.server.SlotDialogue;

/**
 * The slot table a player sat at when the app ended is restored at the next start: the server gives the table
 * back at login (SavedData: its id and this host's ports), and the app asks for that table (GetTable) and opens its
 * game screen.
 */
public class SavedTableJobTest extends AppJobTest {

	@Test
	public void laterStartRestoresTheSavedSlotTable() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		// The player sits at the first slot (its theme is downloaded, and stays for the game screen of the later start).
		if (!driver.runUntil(a -> driver.slotGrid() != null || a instanceof GameActivity, 5000)) {
			assertTrue("no Slots button", driver.runUntil(a -> driver.lobbyButton("Slots") != null, 30000));
			driver.tap(driver.lobbyButton("Slots"));
		}
		if (!driver.runUntil(a -> a instanceof GameActivity, 3000)) {
			assertTrue("the lobby shows no slots", driver.runUntil(a -> driver.slotGrid() != null && driver.slotGrid().getAdapter().getCount() > 0, 30000));
			driver.slotGrid().performItemClick(driver.slotGrid().getChildAt(0), 0, driver.slotGrid().getItemIdAtPosition(0));
		}
		assertTrue("no game screen", driver.runUntil(a -> a instanceof GameActivity && !server.slots.tables().isEmpty(), 60000));
		String saved = "TableId=" + server.slots.tables().get(0).id + "|PortRange=[" + server.gamePort() + "]";

		// The player leaves the slot and the app; the server keeps the table as saved data, as when the app ended at it.
		for (int i = 0; i < 4 && driver.dialogText("Do you want to close the app now?") == null; i++) {
			if (driver.dialogText("Cancel") != null) { // the rate-us question on leaving a table
				driver.tap(driver.dialogText("Cancel"));
			} else {
				driver.current().onBackPressed();
			}
			driver.runUntil(a -> driver.dialogText("Do you want to close the app now?") != null || driver.dialogText("Cancel") != null, 5000);
		}
		driver.tap(driver.dialogText("Yes"));
		assertTrue("the app never ended", driver.runUntil(a -> a instanceof JackpotSelectAddressActivity
				&& a.isDestroyed() && !server.popups.online(guest), 20000));
		server.savedData.set(guest, saved);

		driver.launch();
		assertTrue("the saved table was not restored", driver.runUntil(a -> a instanceof GameActivity
				&& !server.slots.tables().isEmpty(), 120000));
		driver.saveScreen();
		assertEquals(SlotDialogue.SLOTS[0][0], server.slots.tables().get(0).slotId);
	}

	/** The shown grid of the lobby's current page. */
}
