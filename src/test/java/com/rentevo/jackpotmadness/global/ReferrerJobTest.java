package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The install referrer: the store's INSTALL_REFERRER broadcast reaches the app's receiver before its first start,
 * the referrer is kept, and the guest registration at the first start carries it to the server.
 */
public class ReferrerJobTest extends AppJobTest {

	@Test
	public void referrerReachesServerAtRegistration() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source=friend&utm_campaign=spring");
		assertEquals(1, PushJobTest.deliver(referrer));
		assertNull("the broadcast launched the app", shadowOf(app).getNextStartedActivity());

		startToMainMenu();
		assertEquals(1, server.accounts.all().size());
		String registered = server.system.referrerOf(server.accounts.all().get(0).accountId);
		assertTrue("the server got no referrer: " + registered,
				registered != null && registered.startsWith("utm_source=friend&utm_campaign=spring"));
	}
}
