package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telletia.infra.application.BaseApplication;

import org.junit.Test;

import standin.server.Accounts;

/**
 * A guest upgrades to Facebook: the guest popup of the settings' "Change nickname" offers "Connect with Facebook", whose
 * action signs the stand-in's local Facebook user in and upgrades the guest's account, which keeps its balance.
 */
public class GuestUpgradeJobTest extends AppJobTest {

	@Test
	public void guestUpgradesToFacebookFromTheGuestPopup() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		long balance = guest.balance;
		tapSettingsRow("Change nickname");
		assertTrue("no guest popup", driver.runUntil(a -> driver.dialogText("Connect with Facebook") != null, 5000));
		driver.tap(driver.dialogText("Connect with Facebook"));
		assertTrue("no upgrade", driver.runUntil(a -> BaseApplication.getInstance().getConfig().getLoginDetails().getLoginMethod() == 1, 30000));
		driver.runUntil(a -> false, 2000);
		driver.saveScreen();

		assertEquals("1", guest.thirdPartyList());
		assertEquals(1, server.accounts.all().size());
		assertEquals(guest.accountId, BaseApplication.getInstance().getConfig().getAccount().accountId);
		assertEquals(balance, BaseApplication.getInstance().getConfig().getAccount().balance);
	}
}
