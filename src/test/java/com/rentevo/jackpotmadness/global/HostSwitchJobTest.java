package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import alnovio.BaseDialog;
import alnovio.SpinState;
import com.telletia.slotmachines.activities.GameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Accounts;
import standin.server.HostSwitchDialogue;
import standin.server.TournamentDialogue;

/**
 * The server moves the player to another of its hosts (both named in its GameSettings' ports): a ServerError
 * with ~Code=Redirect names the new address and port, the app switches its host (no popup), reconnects there and
 * logs the same player in again. The login carries the data the server saved for the player (SavedData: a
 * tournament's table on that host), so the app restores the tournaments screen and that tournament's table there,
 * and stays on that host.
 * Leaving the table, back on the lobby asks to exit.
 */
public class HostSwitchJobTest extends AppJobTest {

	@Test
	public void redirectMovesThePlayerToTheOtherHostAndItsSavedTable() throws Exception {
		HostSwitchDialogue second = HostSwitchDialogue.open(server, 0);
		try {
			startToMainMenu();
			Accounts.Account player = server.accounts.all().get(0);
			// the player is in a tournament's round (one open while the test runs), whose first slot's table is saved
			long now = System.currentTimeMillis();
			int index = openTournamentIndex(now);
			TournamentDialogue.Type type = TournamentDialogue.TYPES[index];
			assertNull(server.tournaments.enter(player, server.tournaments.round(type, now)));
			long balance = player.balance;
			server.savedData.set(player, "TableId=" + type.slotIds[0] + "|TournamentTypeId=" + type.typeId + "|PortRange=["
					+ second.port() + "]");
			assertNotNull(second.connectionOf(player, false));
			int dialogs = ShadowDialog.getShownDialogs().size();
			assertEquals(1, second.redirect(player, second.port()));
			assertTrue("the saved table was not restored on the second host", driver.runUntil(a -> a instanceof GameActivity
					&& second.connectionOf(player, true) != null && second.connectionOf(player, false) == null
					&& SpinState.isTournament() && type.name.equals(((GameActivity) a).themeTitle), 60000));
			for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
				assertFalse("a popup showed for the redirect", d instanceof BaseDialog);
			}
			driver.runUntil(a -> false, 5000);
			driver.saveScreen();
			assertTrue("the app left the second host", second.connectionOf(player, true) != null
					&& second.connectionOf(player, false) == null && driver.current() instanceof GameActivity);
			assertEquals(1, server.accounts.all().size());
			assertEquals(balance, player.balance);

			// the player leaves the table for the tournaments screen and the lobby, where back asks to exit (the
			// rate-us question on leaving a table is answered Cancel)
			for (int i = 0; i < 8 && driver.dialogText("Do you want to close the app now?") == null; i++) {
				if (driver.dialogText("Cancel") != null) {
					driver.tap(driver.dialogText("Cancel"));
				} else {
					back();
				}
				driver.runUntil(a -> driver.dialogText("Do you want to close the app now?") != null, 5000);
			}
			assertNotNull("back on the lobby never asked to exit", driver.dialogText("Do you want to close the app now?"));
		} finally {
			second.close();
		}
	}

	/** A user's back: the shown popup in front takes it, else the screen. */
	private void back() {
		Dialog front = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			front = d.isShowing() ? d : front;
		}
		if (front == null) {
			driver.current().onBackPressed();
			return;
		}
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
