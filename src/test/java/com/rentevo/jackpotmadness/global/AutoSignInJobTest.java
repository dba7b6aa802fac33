package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.rentevo.jackpotmadness.global.activities.JackpotSelectAddressActivity;
import com.telletia.infra.application.BaseApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.Accounts;

/**
 * Automatic sign-in on a later start: the first start registers a guest; after the user exits, a second start
 * from the launcher replays the stored guest login and reaches the main menu as the same account. Then the user
 * signs out and in with Google on the welcome screen (the device has Google Play services); after an exit, a
 * third start signs that Google account in by itself.
 */
public class AutoSignInJobTest extends AppJobTest {

	@Test
	public void laterStartSignsInAsTheSameAccount() throws Exception {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		exitApp(guest);

		System.out.println("[test] second start");
		startToMainMenu();
		assertEquals("a second account was made", 1, server.accounts.all().size());
		assertTrue(server.popups.online(guest));
		assertNotNull(driver.shownText(guest.name));

		// With Play services the settings list has Google rows too: "Sign out" is scrolled to.
		driver.tap(driver.find("top_bar_settings_button"));
		assertTrue(driver.runUntil(a -> driver.shownView(v -> v instanceof ListView) != null, 10000));
		ListView settings = (ListView) driver.shownView(v -> v instanceof ListView);
		settings.setSelection(settings.getCount() - 1);
		assertTrue("no Sign out row", driver.runUntil(a -> driver.shownText("Sign out") != null, 5000));
		driver.tapRow("Sign out");
		assertTrue(driver.runUntil(a -> driver.dialogText("Yes") != null, 5000));
		driver.tap(driver.dialogText("Yes"));
		assertTrue("no Google button", driver.runUntil(a -> driver.find("googleButton") != null
				&& driver.find("googleButton").isShown(), 30000));
		driver.tap(driver.find("googleButton"));
		menuOrDailyBonus();
		pastDailyBonus();
		Accounts.Account google = server.accounts.all().get(1);
		assertEquals("3", google.thirdPartyList());
		exitApp(google);

		System.out.println("[test] third start");
		startToMainMenu();
		assertEquals("another account was made", 2, server.accounts.all().size());
		assertTrue("the Google account is not signed in", server.popups.online(google));
		assertEquals(3, BaseApplication.getInstance().getConfig().getLoginDetails().getLoginMethod());
	}

	/** Back on the main menu and "Yes" to the exit question: the app ends and the account goes offline. */
	private void exitApp(Accounts.Account account) throws Exception {
		driver.current().onBackPressed();
		assertTrue("no exit question", driver.runUntil(a -> driver.dialogText("Do you want to close the app now?") != null, 5000));
		driver.tap(driver.dialogText("Yes"));
		assertTrue("the app never ended", driver.runUntil(a -> a instanceof JackpotSelectAddressActivity
				&& a.isDestroyed() && !server.popups.online(account), 20000));
	}
}
