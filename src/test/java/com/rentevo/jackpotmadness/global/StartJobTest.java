package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.Accounts;
import standin.server.StandInGameServer;

/**
 * The start: from the launcher, through the opening screen and the stand-in game server, to the main menu as a
 * new guest. Also the README's start command: it saves each screen reached under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobTest {
	private static StandInGameServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInGameServer.start(StandInGameServer.DEFAULT_GAME_PORT, StandInGameServer.DEFAULT_HTTP_PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void launcherReachesMainMenuAsNewGuest() throws Exception {
		AppDriver driver = new AppDriver();
		driver.launch();
		assertTrue("tap to start never showed", driver.runUntil(a -> tapToStart(driver) != null, 120000));
		driver.saveScreen();
		driver.tap(tapToStart(driver));
		assertTrue("no main menu", driver.runUntil(a -> a instanceof SlotMachinesMenuActivity, 60000));
		driver.runUntil(a -> false, 3000);
		driver.saveScreen();

		Accounts.Account guest = server.accounts.all().get(0);
		assertNotNull(shownText(driver.current().getWindow().getDecorView(), guest.name));
		assertNotNull(shownText(driver.current().getWindow().getDecorView(), String.format(Locale.US, "%,d", guest.balance)));
	}

	private static View tapToStart(AppDriver driver) {
		View start = driver.find("start_layout");
		return start != null && start.isShown() && start.hasOnClickListeners() ? start : null;
	}

	private static TextView shownText(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = shownText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
