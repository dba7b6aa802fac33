package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rentevo.jackpotmadness.global.activities.JackpotSelectAddressActivity;
import com.telletia.infra.application.BaseApplication;

import org.junit.Test;

import standin.server.Accounts;

/**
 * Automatic sign-in on a later start: the first start registers a guest; after the user exits, a second start
 * from the launcher replays the stored guest login and reaches the main menu as the same account.
 */
public class AutoSignInJobTest extends AppJobTest {

	@Test
	public void laterStartSignsInAsTheSameGuest() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);

		driver.current().onBackPressed();
		assertTrue("no exit question", driver.runUntil(a -> driver.dialogText("Exit app text") != null, 5000));
		driver.tap(driver.dialogText("Yes"));
		assertTrue("the app never ended", driver.runUntil(a -> a instanceof JackpotSelectAddressActivity
				&& a.isDestroyed() && !server.popups.online(guest), 20000));

		System.out.println("[test] second start");
		startToMainMenu();
		assertEquals("a second account was made", 1, server.accounts.all().size());
		assertTrue(server.popups.online(guest));
		assertNotNull(driver.shownText(guest.name));
	}
}
