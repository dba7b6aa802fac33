package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * A home-screen shortcut: when the server's settings ask for it, the main menu sends the launcher its
 * INSTALL_SHORTCUT broadcast (the app's name, its icon, and the intent that starts the app from its launcher
 * activity), once. The Earn-coins row that adds it with a bonus ignores guests, the only accounts here.
 */
public class ShortcutJobTest extends AppJobTest {

	@Test
	public void mainMenuAddsHomeShortcut() throws Exception {
		server.system.autoCreateShortcut = true;
		startToMainMenu();
		Application app = RuntimeEnvironment.getApplication();
		Intent install = null;
		int count = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				install = sent;
				count++;
			}
		}
		assertNotNull("the launcher got no INSTALL_SHORTCUT", install);
		assertEquals(1, count);
		assertEquals(app.getString(R.string.app_name), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getResources().getResourceName(R.drawable.icon), icon.resourceName);
		Intent start = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_MAIN, start.getAction());
		assertTrue(start.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				start.getComponent());
		driver.saveScreen();
	}
}
