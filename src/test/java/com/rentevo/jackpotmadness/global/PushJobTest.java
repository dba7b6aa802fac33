package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.infra.gcm.GCMGenService;
import com.telletia.infra.gcm.GCMIntentService;
import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

import java.time.Duration;
import java.util.List;

import alnovio.GcmRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message (GCM) while the app is not running: the message reaches the device as the GCM client library
 * hands it on (a c2dm RECEIVE broadcast with the message's keys as extras), the app posts a notification, and
 * tapping it starts the app from its launcher, which after "tap to start" jumps to the social centre's friends tab
 * (screen 102, tab 200), highlighted; the tab worded "Gifts" then opens the received gifts, "Inbox" the inbox.
 * Then the user turns notifications on in the settings: Google gives the device its registration id, the app
 * registers it with the server, and the settings' row reads registered.
 */
public class PushJobTest extends AppJobTest {

	@Test
	public void notificationTapOpensFriendsTab() throws Exception {
		// the app is not running: the push arrives as GCM delivers it, the RECEIVE broadcast to the app's GCM
		// receiver, which hands it to the GCM intent service; the keys are those NotificationData and
		// NotificationAction read (content action 0 = open screen 102, the social centre, on tab 200: friends)
		Application app = RuntimeEnvironment.getApplication();
		// the device has Google's services framework, which GCM needs, and the app may receive GCM messages
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		shadowOf(app.getPackageManager()).installPackage(gsf);
		shadowOf(app).grantPermissions("com.google.android.c2dm.permission.RECEIVE");
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("Title", "Lucky Lola").putExtra("Message", "sent you a message")
				.putExtra("TickerText", "New message").putExtra("NotificationType", "1")
				.putExtra("MessageId", "77").putExtra("collapse_key", "1")
				.putExtra("ActionType", "0").putExtra("ActionParam", "102|200");
		assertEquals(1, deliver(push));
		runStartedService(GCMIntentService.class);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 100 && shadowOf(nm).size() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the service's worker posts it
			Thread.sleep(10);
		}
		Notification posted = shadowOf(nm).getNotification(1);
		assertEquals("Lucky Lola", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("sent you a message", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// the user taps it: the system sends its broadcast to the launch receiver, which starts the app
		assertEquals(1, deliver(shadowOf(posted.contentIntent).getSavedIntent()));
		tapToStart();
		assertTrue("the app did not open the friends tab", driver.runUntil(a -> a instanceof SlotSocialCenterActivity
				&& driver.shownText("Online") != null, 60000));
		driver.runUntil(a -> false, 3000);
		driver.saveScreen();
		assertEquals(app.getDrawable(R.drawable.friends_tab_selected).getConstantState(),
				driver.find("friendsTab").getBackground().getConstantState());
		tapTab("Gifts");
		assertTrue("the Gifts tab opened no gifts", driver.runUntil(a -> driver.shownText("Collect gifts") != null, 30000));
		tapTab("Inbox");
		assertTrue("the Inbox tab opened no inbox", driver.runUntil(a -> driver.shownText("Your inbox is empty") != null, 30000));
		driver.saveScreen();

		// back to the main menu (past the day's bonus), the settings' notifications row offers to turn them on (no id yet);
		// the user taps it, and Google gives the device its registration id; the app's GCM service tells the
		// server on a connection of its own, with the guest's credentials, the server keeps it and the row says so
		driver.current().onBackPressed();
		menuOrDailyBonus();
		pastDailyBonus();
		tapSettingsRow("Turn notifications on");
		assertEquals(1, deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.getPackageName())
				.putExtra("registration_id", "reg-77")));
		runStartedService(GCMIntentService.class);
		runStartedService(GCMGenService.class);
		assertTrue("the server kept no registration", driver.runUntil(a -> GcmRegistrar.INSTANCE.isRegisteredToServer(), 30000));
		assertEquals("reg-77", server.push.registrationOf(server.accounts.all().get(0)));
		assertTrue("the row never read registered", driver.runUntil(a -> driver.shownText("Turn notifications off") != null, 10000));
		driver.saveScreen();
	}

	/** A user's tap on the social centre's tab under this word. */
	private void tapTab(String word) {
		View label = driver.shownView(v -> v instanceof TextView && ((TextView) v).getText().toString().equals(word));
		driver.tap(driver.shownView(v -> v instanceof ImageView && v.getLeft() == label.getLeft() && v.getTop() == label.getTop()));
	}

	/**
	 * The system runs the service the app starts next (a service's worker may start it), of this class; the app's
	 * requests to Google's services framework (no component) are the test's, which answers as Google.
	 */
	private static void runStartedService(Class<? extends Service> type) throws Exception {
		Intent toService = null;
		for (int i = 0; i < 100 && ((toService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) == null
				|| toService.getComponent() == null); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		assertNotNull("the app started no service", toService);
		assertEquals(type.getName(), toService.getComponent().getClassName());
		Robolectric.buildService(type, toService).create().startCommand(0, 1);
	}

	/** The system's delivery of a broadcast to the manifest's receivers for it; returns how many got it. */
	static int deliver(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		for (ResolveInfo receiver : receivers) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, new Intent(intent));
		}
		return receivers.size();
	}
}
