package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import alnovio.IdResources;
import alnovio.SpinState;
import alnovio.TournamentSelectionFragment;
import alnovio.WindowFlagProgressDialog;
import com.rentevo.jackpotmadness.global.activities.JackpotSelectAddressActivity;
import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Accounts;
import standin.server.SlotDialogue;
import standin.server.TournamentDialogue;

/**
 * The table a player sat at when the app ended is restored at the next start: the server gives the table back at
 * login (SavedData: its id and this host's ports). A slot table the app asks for (GetTable) and seats the player
 * there through the slot lobby, which loads that table's slot whichever slot the app still has loaded, and back from
 * it leads to the lobby; a tournament's table (SavedData names its TournamentTypeId, and its slot as TableId) the app
 * restores through the tournaments screen, in that tournament, and back from it leads to the tournaments screen and
 * the lobby.
 */
public class SavedTableJobTest extends AppJobTest {

	@Test
	public void laterStartRestoresTheSavedTournamentAndSlotTables() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);

		// The player is in a tournament's round (one open while the test runs), and the server keeps its first
		// slot's table: a later start (no slot loaded yet) seats him at that tournament's table, with no Loading left.
		long now = System.currentTimeMillis();
		int index = openTournamentIndex(now);
		TournamentDialogue.Type type = TournamentDialogue.TYPES[index];
		assertNull(server.tournaments.enter(guest, server.tournaments.round(type, now)));
		leaveTableAndApp(guest);
		server.savedData.set(guest, "TableId=" + type.slotIds[0] + "|TournamentTypeId=" + type.typeId + "|PortRange=["
				+ server.gamePort() + "]");
		driver.launch();
		assertTrue("the saved tournament table was not restored", driver.runUntil(a -> a instanceof GameActivity
				&& SpinState.isTournament() && type.name.equals(((GameActivity) a).themeTitle), 120000));
		driver.runUntil(a -> false, 5000);
		driver.saveScreen();
		assertTrue("a plain table was restored", driver.current() instanceof GameActivity && SpinState.isTournament());
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse("a Loading window stays", d instanceof WindowFlagProgressDialog && d.isShowing());
		}
		// Back: the tournaments screen (the rate-us question on leaving a table answered Cancel), then the lobby.
		driver.current().onBackPressed();
		if (driver.runUntil(a -> driver.dialogText("Cancel") != null, 3000)) {
			driver.tap(driver.dialogText("Cancel"));
		}
		assertTrue("no tournaments screen", driver.runUntil(a -> a instanceof SlotMachinesMenuActivity
				&& ((SlotMachinesMenuActivity) a).getSupportFragmentManager().findFragmentById(IdResources.fragment_container)
				instanceof TournamentSelectionFragment, 20000));
		driver.runUntil(a -> false, 3000);
		driver.saveScreen();
		leaveTableAndApp(guest);

		// The player sits at the third slot (its session stays loaded after the app ends).
		startToMainMenu();
		if (!driver.runUntil(a -> driver.slotGrid() != null || a instanceof GameActivity, 5000)) {
			assertTrue("no Slots button", driver.runUntil(a -> driver.lobbyButton("Slots") != null, 30000));
			driver.tap(driver.lobbyButton("Slots"));
		}
		if (!driver.runUntil(a -> a instanceof GameActivity, 3000)) {
			assertTrue("the lobby shows no slots", driver.runUntil(a -> driver.slotGrid() != null && driver.slotGrid().getAdapter().getCount() > 2, 30000));
			driver.slotGrid().performItemClick(driver.slotGrid().getChildAt(2), 2, driver.slotGrid().getItemIdAtPosition(2));
		}
		assertTrue("no game screen", driver.runUntil(a -> a instanceof GameActivity && !server.slots.tables().isEmpty(), 60000));
		assertEquals(SlotDialogue.SLOTS[2][0], server.slots.tables().get(0).slotId);
		leaveTableAndApp(guest);

		// A later start whose saved data names a table of the fifth slot: that slot's game, not the loaded third's;
		// again with the fifth slot's own session loaded. Back from each leads to the lobby.
		String slot = SlotDialogue.SLOTS[4][0];
		for (int start = 0; start < 2; start++) {
			server.savedData.set(guest, "TableId=T" + guest.number + "-" + slot + "|PortRange=[" + server.gamePort() + "]");
			driver.launch();
			assertTrue("the saved table was not restored", driver.runUntil(a -> a instanceof GameActivity
					&& !server.slots.tables().isEmpty() && driver.stageComponent("SPIN_BAR_ITEM") != null, 120000));
			driver.runUntil(a -> false, 3000);
			driver.saveScreen();
			assertTrue("the game screen went", driver.current() instanceof GameActivity);
			assertEquals(slot, server.slots.tables().get(0).slotId);
			driver.current().onBackPressed();
			if (driver.runUntil(a -> driver.dialogText("Cancel") != null, 3000)) {
				driver.tap(driver.dialogText("Cancel"));
			}
			assertTrue("Back did not reach the lobby", driver.runUntil(a -> a instanceof SlotMachinesMenuActivity, 20000));
			leaveTableAndApp(guest);
		}

		// A later start with no saved data reaches the lobby.
		server.savedData.set(guest, null);
		startToMainMenu();
	}

	/** Back (the rate-us question on leaving a table answered Cancel) until the lobby asks to exit, and Yes. */
	private void leaveTableAndApp(Accounts.Account guest) throws Exception {
		backUntil(a -> driver.dialogText("Do you want to close the app now?") != null, 5000);
		driver.tap(driver.dialogText("Yes"));
		assertTrue("the app never ended", driver.runUntil(a -> a instanceof JackpotSelectAddressActivity
				&& a.isDestroyed() && !server.popups.online(guest), 20000));
	}
}
