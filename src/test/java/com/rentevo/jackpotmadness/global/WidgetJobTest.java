package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/**
 * The home-screen widget, placed before the app ever ran: its service shows "connecting", and its messages
 * button starts the app on the social centre's inbox.
 */
public class WidgetJobTest extends AppJobTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
	private ServiceController<SlotCityWidgetService> service;
	private int id;

	@Test
	public void widgetBeforeTheAppOpensTheNamedTab() throws Exception {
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
		assertTrue("tap to start never showed", driver.runUntil(a -> driver.find("start_layout") != null
				&& driver.find("start_layout").isShown() && driver.find("start_layout").hasOnClickListeners(), 120000));
		driver.tap(driver.find("start_layout"));
		assertTrue("no inbox", driver.runUntil(a -> a instanceof SlotSocialCenterActivity
				&& driver.shownText("Empty list inbox") != null, 60000));
		driver.saveScreen();
	}

	/** The widget's text view of this id. */
	private String text(int viewId) {
		return ((TextView) shadowOf(widgets).getViewFor(id).findViewById(viewId)).getText().toString();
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
}
