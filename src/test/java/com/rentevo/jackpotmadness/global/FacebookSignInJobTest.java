package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotDailyBonusActivity;
import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

import org.junit.Test;

import com.facebook.Session;
import standin.server.Accounts;

/**
 * Sign in with Facebook: after signing out, the welcome screen's Facebook button signs the stand-in's local
 * Facebook user in; the server makes the account of its token, and the main menu shows that account on its
 * lobby (not the settings list signed out from).
 */
public class FacebookSignInJobTest extends AppJobTest {

	@Test
	public void facebookSignInFromTheWelcomeScreen() throws Exception {
		startToMainMenu();
		tapSettingsRow("Sign out");
		assertTrue(driver.runUntil(a -> driver.dialogText("Yes") != null, 5000));
		driver.tap(driver.dialogText("Yes"));
		assertTrue("no welcome screen", driver.runUntil(a -> driver.find("facebookButton") != null
				&& driver.find("facebookButton").isShown(), 30000));
		driver.tap(driver.find("facebookButton"));
		assertTrue("no daily bonus of the new account", driver.runUntil(a -> a instanceof SlotDailyBonusActivity, 60000));
		driver.tap(driver.find("BACK_BUTTON"));
		assertTrue("no main menu", driver.runUntil(a -> a instanceof SlotMachinesMenuActivity, 60000));
		driver.runUntil(a -> false, 3000);
		driver.saveScreen();
		assertTrue("the menu is not on the lobby", driver.lobbyButton("Slots") != null && driver.shownText("Sign out") == null);

		Accounts.Account account = server.accounts.all().get(server.accounts.all().size() - 1);
		assertEquals("1", account.thirdPartyList());
		assertEquals(account, server.accounts.find("tp:1:" + Session.getActiveSession().getAccessToken()));
		assertEquals(account.accountId, BaseApplication.getInstance().getConfig().getAccount().accountId);
		assertEquals(1, BaseApplication.getInstance().getConfig().getLoginDetails().getLoginMethod());
	}
}
