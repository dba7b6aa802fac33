package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import alnovio.AppUtils;
import alnovio.PreferenceStore;
import alnovio.RateUsManager;
import standin.server.Accounts;
import standin.server.PopupDialogue.Button;

/**
 * Rate the app. The server's game settings turn the app's rate-us popup on (RateUsPopupActive) and name the
 * store page (VersionDownloadUri). A popup the server pushes carries a RateUs button, which shows the app's own
 * rate-us popup; "rate" remembers this version as rated and opens the store page. A server popup's SlotRateUs
 * button (the slot app's store link) tells the server the player rated (RateUsAnswer) and opens its link.
 */
public class RateUsJobTest extends AppJobTest {
	private static final String STORE = "market://details?id=com.rentevo.jackpotmadness.global";

	@Test
	public void rateOpensStoreAndIsRemembered() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		Application app = RuntimeEnvironment.getApplication();

		server.popups.pushPopup(guest, "Enjoying the game?", "Tell us what you think", new Button("Rate us", "RateUs"));
		assertTrue("server popup never showed", driver.runUntil(a -> driver.dialogText("Tell us what you think") != null, 10000));
		driver.tap(driver.dialogText("Rate us"));
		assertTrue("no rate-us popup", driver.runUntil(a -> driver.dialogText("Enjoying this version?") != null, 10000));
		assertNotNull(driver.dialogText("Rate Jackpot Madness"));
		assertNotNull(driver.dialogText("Cancel"));
		ServerPopupJobTest.saveDialog("RateUs");

		driver.tap(driver.dialogText("Rate now"));
		Intent store = shadowOf(app).getNextStartedActivity();
		assertNotNull("no store page opened", store);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE, store.getDataString());
		assertEquals(String.valueOf(AppUtils.getAppVersion()), PreferenceStore.INSTANCE.getString(RateUsManager.LAST_RATED_VERSION));

		server.popups.pushPopup(guest, "Love the slots?", "Rate us on the store", new Button("Open store", "SlotRateUs", "Link", STORE));
		assertTrue("second popup never showed", driver.runUntil(a -> driver.dialogText("Rate us on the store") != null, 10000));
		driver.tap(driver.dialogText("Open store"));
		assertEquals(STORE, shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue("server never heard the answer", driver.runUntil(a -> Boolean.TRUE.equals(server.popups.rateUsAnswer(guest)), 10000));
	}
}
