package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;

import org.junit.Test;

import com.facebook.StandInUser;
import standin.server.Accounts;
import standin.server.PopupDialogue.Button;
import standin.server.StartDialogue;

/**
 * Switch to an existing account: a guest upgrading to Facebook (a server popup's "Fb register" over the menu, the
 * guest popup's action) whose Facebook sign-in already has an account of its own is offered to switch to it or keep
 * the guest; the switch signs in as that account, whom the menu's top bar names at once.
 */
public class AccountSwitchJobTest extends AppJobTest {

	@Test
	public void guestSwitchesToTheFacebookSignInsOwnAccount() throws Exception {
		startToMainMenu();
		Accounts.Account owner = server.accounts.create(null, "Facebook owner",
				"tp:1:standin-" + StartDialogue.FACEBOOK_APPLICATION_ID + "-" + StandInUser.USER_ID);
		server.popups.pushPopup(server.accounts.all().get(0), "Account", "Keep your coins on every device",
				new Button("Fb register", "UpgradeToFBAccount"));
		assertTrue("no upgrade popup", driver.runUntil(a -> driver.dialogText("Fb register") != null, 10000));
		TextView name = (TextView) driver.find("top_bar_player_name"); // the menu's top bar, in view under the popups
		driver.tap(driver.dialogText("Fb register"));
		assertTrue("no existing account popup", driver.runUntil(a -> driver.dialogText("already has an account") != null, 30000));
		driver.saveScreen();
		driver.tap(driver.dialogText("Switch"));
		assertTrue("no switch", driver.runUntil(a -> server.popups.online(owner), 30000));
		driver.runUntil(a -> false, 3000);
		driver.saveScreen();

		assertEquals(owner.accountId, BaseApplication.getInstance().getConfig().getAccount().accountId);
		assertEquals(1, BaseApplication.getInstance().getConfig().getLoginDetails().getLoginMethod());
		assertEquals(owner.name, name.getText().toString());
	}
}
