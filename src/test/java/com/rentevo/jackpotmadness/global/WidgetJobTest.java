package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;
import com.telletia.slotmachines.widget.SlotCityWidget;
import com.telletia.slotmachines.widget.SlotCityWidgetService;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.Accounts;

/**
 * The home-screen widget: the user places it, its service shows the widget's state (it reads the game's stored
 * guest login and, until the server's widget data comes, shows its offline state), and "Play" on it brings up
 * the running app by its launcher intent (the task comes to the front, with the main menu).
 */
public class WidgetJobTest extends AppJobTest {

	@Test
	public void widgetShowsStateAndPlayBringsUpApp() throws Exception {
		Activity menu = startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		// the user places the widget; the system tells the provider its first widget is there
		int id = shadowOf(widgets).createWidget(SlotCityWidget.class, R.layout.slot_city_widget);
		new SlotCityWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
				.setComponent(new ComponentName(app, SlotCityWidget.class)));
		Intent toService = shadowOf(app).getNextStartedService();
		assertNotNull("the widget started no service", toService);
		Robolectric.buildService(SlotCityWidgetService.class, toService).create().startCommand(0, 1);

		// the stored guest login gives the widget its credentials: its offline state (no longer connecting), counters unknown
		View widget = shadowOf(widgets).getViewFor(id);
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.connectingPanel).getVisibility());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.timeLeftPanel).getVisibility());
		assertEquals("--", ((TextView) widget.findViewById(R.id.messagesCounterText)).getText().toString());
		assertEquals("--", ((TextView) widget.findViewById(R.id.giftsCounterText)).getText().toString());

		// the user taps "Play": the widget's broadcast goes to the launch receiver, which brings up the app
		int sent = shadowOf(app).getBroadcastIntents().size();
		widget.findViewById(R.id.launchButton).performClick();
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals(sent + 1, broadcasts.size());
		assertEquals(1, PushJobTest.deliver(broadcasts.get(sent)));
		// the app runs: its launcher is asked for with the widget's extras, which brings the running task to the front
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertNotNull("the widget launched nothing", launch);
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				launch.getComponent());
		assertEquals("Slot_City_Widget", launch.getStringExtra("widgetType"));
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(driver.runUntil(a -> a == menu && driver.shownText(String.format(Locale.US, "%,d", guest.balance)) != null, 5000));
		driver.saveScreen();
	}
}
