package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotLoginRegisterActivity;

import org.junit.Test;

import standin.server.Accounts;
import standin.server.PopupDialogue.Button;

/**
 * The account, as far as a user gets here: a guest's settings refuse the nickname and the picture (the app asks
 * guests to register first), and registering by e-mail (screen 1, which this app's welcome screen does not offer: a server popup's
 * button opens it) is refused by the server, since
 * the client's e-mail and password go out encrypted only and the keys in this tree are placeholders, so neither
 * is sent.
 */
public class AccountJobTest extends AppJobTest {

	@Test
	public void guestIsAskedToRegisterAndEmailRegistrationIsRefused() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		for (String row : new String[] { "Change nickname", "Set image" }) {
			driver.tap(driver.find("top_bar_settings_button"));
			assertTrue("no settings list", driver.runUntil(a -> driver.shownText(row) != null, 10000));
			driver.tapRow(row);
			assertTrue(row + ": no guest popup", driver.runUntil(a -> driver.dialogText("Guest not allowed") != null, 5000));
			assertNotNull(driver.dialogText("Fb register"));
			driver.tap(driver.dialogText("Close"));
			assertTrue(driver.runUntil(a -> driver.dialogText("Guest not allowed") == null, 5000));
		}
		assertEquals("Guest 1", guest.name);

		server.popups.pushPopup(guest, "Keep your coins", "Sign in by e-mail", new Button("E-mail", "Screen", "ScreenDest", "1"));
		assertTrue("no popup", driver.runUntil(a -> driver.dialogText("E-mail") != null, 10000));
		driver.tap(driver.dialogText("E-mail"));
		assertTrue("no login screen", driver.runUntil(a -> a instanceof SlotLoginRegisterActivity, 10000));
		((TextView) driver.find("ef")).setText("ann@example.com");
		((TextView) driver.find("eg")).setText("secret1");
		driver.tap(driver.find("ee"));
		assertTrue("no refusal", driver.runUntil(a -> driver.dialogText("Registration needs an e-mail") != null, 20000));
		driver.saveScreen();
		assertTrue(driver.current() instanceof SlotLoginRegisterActivity);
		assertEquals(1, server.accounts.all().size());
	}
}
