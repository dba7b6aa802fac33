package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import org.junit.Test;

import alnovio.GameSettings2;
import alnovio.SoundManager2;

/**
 * Settings (screen 18): from the main menu's settings button to the settings list; the music row turns the menu
 * music off and on again, and the stored setting and the sound manager follow each tap.
 */
public class SettingsJobTest extends AppJobTest {

	@Test
	public void musicToggleTurnsMusicOffAndOn() throws Exception {
		startToMainMenu();
		driver.tap(driver.find("top_bar_settings_button"));
		assertTrue("no settings list", driver.runUntil(a -> driver.shownText("Turn music off") != null, 10000));
		driver.saveScreen();
		GameSettings2 settings = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		assertTrue(settings.isMusicEnabled());
		assertTrue(SoundManager2.INSTANCE.isMusicEnabled());

		driver.tapRow("Turn music off");
		assertTrue("row never offered music on", driver.runUntil(a -> driver.shownText("Turn music on") != null, 5000));
		driver.saveScreen();
		assertFalse(settings.isMusicEnabled());
		assertFalse(SoundManager2.INSTANCE.isMusicEnabled());
		assertFalse(settings.readBoolean("BackgroundMusic", true));

		driver.tapRow("Turn music on");
		assertTrue("row never offered music off", driver.runUntil(a -> driver.shownText("Turn music off") != null, 5000));
		assertTrue(settings.isMusicEnabled());
		assertTrue(SoundManager2.INSTANCE.isMusicEnabled());
		assertTrue(settings.readBoolean("BackgroundMusic", false));
	}
}
