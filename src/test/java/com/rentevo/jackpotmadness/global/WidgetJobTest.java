package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.widget.SlotCityWidget;
import com.telletia.slotmachines.widget.SlotCityWidgetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.server.Accounts;

/**
 * The home-screen widget, placed before the app ever ran: its service shows "connecting", and its messages
 * button starts the app on the social centre's inbox. Once the app has signed in, the widget's own connection
 * signs in with the credentials the app stored and shows the stand-in's countdown to the timed bonus and its
 * counters; its server alarm polls again and the counters follow the stand-in's, and again to offer COLLECT
 * for a ready bonus. The system's periodic update reaches the service with a single widget placed.
 */
public class WidgetJobTest extends AppJobTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
	private ServiceController<SlotCityWidgetService> service;
	private int id;

	@Test
	public void widgetBeforeTheAppThenCountdownCountersAndTab() throws Exception {
		// the system hands the app's broadcasts to the widget's provider (as it does, at once)
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				new SlotCityWidget().onReceive(context, new Intent(intent));
			}
		}, new IntentFilter("SLOT_CITY_WIDGET_UPDATE_VIA_RECEIVER_KEY"));
		// the user places the widget before the app ever ran; the system tells the provider its first widget is there
		id = shadowOf(widgets).createWidget(SlotCityWidget.class, R.layout.slot_city_widget);
		new SlotCityWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
				.setComponent(new ComponentName(app, SlotCityWidget.class)));
		serveWidget();
		assertEquals(View.VISIBLE, shadowOf(widgets).getViewFor(id).findViewById(R.id.connectingPanel).getVisibility());
		assertEquals("--", text(R.id.messagesCounterText));

		// the messages button ("0,0,102,202") starts the app, which after "tap to start" opens the social
		// centre on the inbox (without it a new guest's social centre opens on the gifts tab)
		int sent = shadowOf(app).getBroadcastIntents().size();
		shadowOf(widgets).getViewFor(id).findViewById(R.id.messagesButton).performClick();
		assertEquals(1, PushJobTest.deliver(shadowOf(app).getBroadcastIntents().get(sent)));
		tapToStart();
		assertTrue("no inbox", driver.runUntil(a -> a instanceof SlotSocialCenterActivity
				&& driver.shownText("Your inbox is empty") != null, 60000));
		driver.saveScreen();

		// the app signed in and told the widget, whose own connection asks for the guest's data
		Accounts.Account guest = server.accounts.all().get(0);
		server.wheel.claimedNow(guest); // the guest's timed bonus comes back in 3 hours
		assertTrue("no countdown on the widget", runWidget(() -> serverAlarm() != null
				&& text(R.id.timeLeftText).equals("3 hours ") && "0".equals(text(R.id.giftsCounterText))));
		assertEquals("0", text(R.id.messagesCounterText));

		// another player sends the guest a message and a gift; the widget's server alarm polls again
		Accounts.Account lola = server.social.player("Lucky Lola");
		server.social.sendMessage(lola, guest, "Spin with me tonight?");
		server.social.sendGift(lola, guest, 1);
		Intent poll = shadowOf(serverAlarm().operation).getSavedIntent();
		assertEquals(1, PushJobTest.deliver(poll));
		assertTrue("the counters stayed", runWidget(() -> "1".equals(text(R.id.messagesCounterText))
				&& "1".equals(text(R.id.giftsCounterText))));

		// the timed bonus is ready; the alarm polls again as that poll ends, and the widget offers to collect it
		server.wheel.readyNow(guest);
		assertEquals(1, PushJobTest.deliver(poll));
		assertTrue("no COLLECT for the ready bonus", runWidget(() -> shadowOf(widgets).getViewFor(id)
				.findViewById(R.id.collectBonusButton).getVisibility() == View.VISIBLE));

		// the system's periodic update, with this one widget placed, asks the service to redraw it
		serveWidget();
		new SlotCityWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setComponent(new ComponentName(app, SlotCityWidget.class)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
		Intent refresh = shadowOf(app).getNextStartedService();
		assertNotNull("the periodic update reached no service", refresh);
		assertEquals(4, refresh.getIntExtra("SLOT_CITY_WIDGET_UPDATE_TYPE", 0));
		service.withIntent(refresh).startCommand(0, 1);
		assertEquals(View.VISIBLE, shadowOf(widgets).getViewFor(id).findViewById(R.id.collectBonusButton).getVisibility());
	}

	/** The widget's text view of this id. */
	private String text(int viewId) {
		return ((TextView) shadowOf(widgets).getViewFor(id).findViewById(viewId)).getText().toString();
	}

	/** Runs the app and the widget until the condition holds (up to 60 s). */
	private boolean runWidget(java.util.function.BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 60; i++) {
			serveWidget();
			if (condition.getAsBoolean()) {
				return true;
			}
			driver.runUntil(a -> false, 1000);
		}
		return false;
	}

	/** The system's part: the services the widget's provider starts run what they are sent. */
	private void serveWidget() throws Exception {
		for (Intent start; (start = shadowOf(app).getNextStartedService()) != null;) {
			assertEquals(SlotCityWidgetService.class.getName(), start.getComponent().getClassName());
			if (service == null || shadowOf(service.get()).isStoppedBySelf()) { // the system ends a stopped service
				if (service != null) {
					service.destroy();
				}
				service = Robolectric.buildService(SlotCityWidgetService.class, start).create();
			}
			service.withIntent(start).startCommand(0, 1);
		}
	}

	/** The widget's pending server alarm (update type 2), or null. */
	private ShadowAlarmManager.ScheduledAlarm serverAlarm() {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (alarm.operation != null && shadowOf(alarm.operation).getSavedIntent().getIntExtra("SLOT_CITY_WIDGET_UPDATE_TYPE", 0) == 2) {
				return alarm;
			}
		}
		return null;
	}
}
