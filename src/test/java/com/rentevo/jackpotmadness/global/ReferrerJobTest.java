package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The install referrer: the store's INSTALL_REFERRER broadcast reaches the app's receiver before its first start,
 * the referrer is kept, and the guest registration at the first start carries it to the server. That first start is
 * a web link of the app's address (as the invitation link a friend sends) naming a screen, which the app opens.
 */
public class ReferrerJobTest extends AppJobTest {

	@Test
	public void referrerReachesServerAtRegistrationFromALink() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source=friend&utm_campaign=spring");
		assertEquals(1, PushJobTest.deliver(referrer));
		assertNull("the broadcast launched the app", shadowOf(app).getNextStartedActivity());

		// the user follows the link (ddl: screen 202, the inbox); the system starts the activity whose filter takes it
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.http().url("/invite?from=7&ddl=0,0,202")))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
		assertNotNull("no activity takes the link", target);
		app.startActivity(link.setClassName(app, target.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		tapToStart();
		assertTrue("the link did not open the inbox", driver.runUntil(a -> a instanceof SlotSocialCenterActivity
				&& driver.shownText("Your inbox is empty") != null, 60000));
		driver.saveScreen();
		assertEquals(1, server.accounts.all().size());
		String registered = server.system.referrerOf(server.accounts.all().get(0).accountId);
		assertTrue("the server got no referrer: " + registered,
				registered != null && registered.startsWith("utm_source=friend&utm_campaign=spring"));
	}
}
