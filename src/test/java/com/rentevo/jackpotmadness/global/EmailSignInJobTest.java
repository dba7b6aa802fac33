package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotLoginRegisterActivity;

import org.junit.Test;

import standin.server.Accounts;
import standin.server.StartDialogue;

/**
 * Signing in on the login screen to an e-mail account the server holds: a wrong password gets the server's login
 * error, which the app shows there, and no account is made; with the right password the account signs in.
 */
public class EmailSignInJobTest extends AppJobTest {

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneSignsIn() throws Exception {
		Accounts.Account maya = server.accounts.create(null, "maya.k", StartDialogue.emailKey("maya.k@example.net"));
		maya.password = "tulips42";
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(1);

		signInByEmail(guest, "maya.k@example.net", "tulips24");
		assertTrue("no login error", driver.runUntil(a -> driver.dialogText("Wrong e-mail or password") != null, 20000));
		driver.saveScreen();
		assertTrue(driver.current() instanceof SlotLoginRegisterActivity);
		assertEquals(2, server.accounts.all().size());
		assertTrue(server.popups.online(guest));
		assertNotNull(driver.dialogText("Exit"));
		driver.tap(driver.dialogText("Ok"));
		assertTrue("no login screen", driver.runUntil(a -> a instanceof SlotLoginRegisterActivity
				&& driver.dialogText("Wrong e-mail or password") == null, 10000));

		((TextView) driver.find("ef")).setText("maya.k@example.net");
		((TextView) driver.find("eg")).setText("tulips42");
		driver.tap(driver.find("ee"));
		menuOrDailyBonus();
		pastDailyBonus();
		assertNotNull("no main menu as maya.k", driver.shownText("maya.k"));
		assertTrue(server.popups.online(maya));
		assertEquals(2, server.accounts.all().size());
	}
}
