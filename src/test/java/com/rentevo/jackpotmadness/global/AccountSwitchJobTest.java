package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telletia.infra.application.BaseApplication;

import org.junit.Test;

import com.facebook.StandInUser;
import standin.server.Accounts;
import standin.server.StartDialogue;

/**
 * Switch to an existing account: a guest upgrading to Facebook (the guest popup's "Connect with Facebook") whose Facebook
 * sign-in already has an account of its own is offered to switch to it or keep the guest; the switch signs in
 * as that account.
 */
public class AccountSwitchJobTest extends AppJobTest {

	@Test
	public void guestSwitchesToTheFacebookSignInsOwnAccount() throws Exception {
		startToMainMenu();
		Accounts.Account owner = server.accounts.create(null, "Facebook owner",
				"tp:1:standin-" + StartDialogue.FACEBOOK_APPLICATION_ID + "-" + StandInUser.USER_ID);
		tapSettingsRow("Change nickname");
		assertTrue("no guest popup", driver.runUntil(a -> driver.dialogText("Connect with Facebook") != null, 5000));
		driver.tap(driver.dialogText("Connect with Facebook"));
		assertTrue("no existing account popup", driver.runUntil(a -> driver.dialogText("already has an account") != null, 30000));
		driver.saveScreen();
		driver.tap(driver.dialogText("Switch"));
		assertTrue("no switch", driver.runUntil(a -> server.popups.online(owner), 30000));
		driver.runUntil(a -> false, 3000);
		driver.saveScreen();

		assertEquals(owner.accountId, BaseApplication.getInstance().getConfig().getAccount().accountId);
		assertEquals(1, BaseApplication.getInstance().getConfig().getLoginDetails().getLoginMethod());
	}
}
