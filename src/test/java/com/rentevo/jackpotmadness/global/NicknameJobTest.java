package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

import org.junit.Test;

import standin.server.Accounts;
import standin.server.PopupDialogue.Button;

/**
 * A nickname from a server popup's button (a Screen action to screen 19) pushed while the social centre shows: the
 * main menu takes the screen over its lobby; the player saves a new name, the server keeps it, and the editor
 * closes back to the lobby (not to the exit question).
 */
public class NicknameJobTest extends AppJobTest {

	@Test
	public void savedNicknameReturnsToTheLobby() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		driver.tap(driver.find("top_bar_bonus_button"));
		assertTrue("no social centre", driver.runUntil(a -> a instanceof SlotSocialCenterActivity, 30000));
		driver.runUntil(a -> false, 2000);
		server.popups.pushPopup(guest, "A name of your own", "Pick a nickname", new Button("Nickname", "Screen", "ScreenDest", "19"));
		assertTrue("popup never showed", driver.runUntil(a -> driver.dialogText("Pick a nickname") != null, 10000));
		driver.tap(driver.dialogText("Nickname"));
		assertTrue("no editor", driver.runUntil(a -> driver.shownView(v -> v instanceof EditText) != null, 10000));
		((EditText) driver.shownView(v -> v instanceof EditText)).setText("Lucky Ann");
		driver.saveScreen();
		driver.tap(driver.shownText("Save"));
		assertTrue("not saved", driver.runUntil(a -> "Lucky Ann".equals(guest.name), 10000));
		assertTrue("not back in the lobby", driver.runUntil(a -> driver.lobbyButton("Slots") != null, 10000));
		driver.runUntil(a -> false, 1000);
		assertEquals(null, driver.dialogText("Do you want to close the app now?"));
	}
}
