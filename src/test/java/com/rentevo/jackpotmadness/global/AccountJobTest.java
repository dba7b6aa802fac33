package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.rentevo.jackpotmadness.global.activities.JackpotSelectAddressActivity;

import org.junit.Test;

import standin.server.Accounts;

/**
 * The account: a guest's settings refuse the nickname and the picture (the app asks guests to register first);
 * on the login screen the guest signs up by e-mail and reaches the main menu with the new account's name; the
 * e-mail account changes its password in the settings, and a later start signs it in by itself with the stored
 * login and the new password.
 */
public class AccountJobTest extends AppJobTest {

	@Test
	public void guestIsAskedToRegisterAndSignsUpByEmail() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		for (String row : new String[] { "Change nickname", "Set image" }) {
			tapSettingsRow(row);
			assertTrue(row + ": no guest popup", driver.runUntil(a -> driver.dialogText("Guests cannot change this") != null, 5000));
			assertNotNull(driver.dialogText("Connect with Facebook"));
			driver.tap(driver.dialogText("Close"));
			assertTrue(driver.runUntil(a -> driver.dialogText("Guests cannot change this") == null, 5000));
		}
		assertEquals("Guest 1", guest.name);

		signInByEmail(guest, "maya.k@example.net", "tulips42");
		menuOrDailyBonus();
		pastDailyBonus();
		assertNotNull("no main menu as maya.k", driver.shownText("maya.k"));
		assertEquals(2, server.accounts.all().size());
		Accounts.Account maya = server.accounts.all().get(1);
		assertEquals("tulips42", maya.password);

		tapSettingsRow("Enter password");
		assertTrue("no password screen", driver.runUntil(a -> driver.find("confirmInput") != null
				&& driver.find("confirmInput").isShown(), 10000));
		((TextView) driver.find("primaryInput")).setText("lilacs99");
		((TextView) driver.find("confirmInput")).setText("lilacs99");
		driver.saveScreen();
		driver.tap(driver.find("sendButton"));
		assertTrue("password never changed", driver.runUntil(a -> "lilacs99".equals(maya.password)
				&& driver.shownText("Enter password") != null, 10000));
		driver.current().onBackPressed();
		assertTrue(driver.runUntil(a -> driver.shownText("Enter password") == null, 5000));

		driver.current().onBackPressed();
		assertTrue("no exit question", driver.runUntil(a -> driver.dialogText("Do you want to close the app now?") != null, 5000));
		driver.tap(driver.dialogText("Yes"));
		assertTrue("the app never ended", driver.runUntil(a -> a instanceof JackpotSelectAddressActivity
				&& a.isDestroyed() && !server.popups.online(maya), 20000));
		System.out.println("[test] second start");
		startToMainMenu();
		assertTrue("the stored e-mail login was not used", server.popups.online(maya));
		assertNotNull(driver.shownText("maya.k"));
		assertEquals(2, server.accounts.all().size());
	}
}
