package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telletia.infra.application.BaseApplication;
import com.rentevo.jackpotmadness.global.activities.JackpotWelcomeActivity;

import org.junit.Test;

import alnovio.LoginDetailsStatus;

/**
 * Sign out: from the main menu's settings list, "Sign out" and its confirmation; the server confirms the
 * notification unregistration that marks the sign-out, the app forgets the stored login and shows the welcome
 * screen (8), this app's own, with its sign-in choices but no e-mail connect button.
 */
public class SignOutJobTest extends AppJobTest {

	@Test
	public void signOutLeadsToWelcomeScreen() throws Exception {
		startToMainMenu();
		tapSettingsRow("Sign out");
		assertTrue("no confirmation", driver.runUntil(a -> driver.dialogText("sign out of this account") != null, 5000));
		assertNotNull(driver.dialogText("SIGN OUT"));

		driver.tap(driver.dialogText("Yes"));
		assertTrue("no welcome screen", driver.runUntil(a -> a instanceof JackpotWelcomeActivity
				&& driver.shownText("Play as guest") != null, 30000));
		driver.saveScreen();
		assertFalse(driver.find("btnWelcomeScreenTelletiaConnect").isShown());
		assertEquals(LoginDetailsStatus.NONE,
				BaseApplication.getInstance().getConfig().loadOrGetLoginDetails().getDetailsStatus());
	}
}
