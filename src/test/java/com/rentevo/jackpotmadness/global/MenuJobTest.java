package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertTrue;


import com.rentevo.jackpotmadness.global.activities.JackpotMenuActivity;

import org.junit.Test;

/**
 * The main menu's top bar: its menu button is hidden in the lobby and shows on the slot list, where a tap on it
 * returns to the lobby; the list opens again from there, and back returns to the lobby again.
 */
public class MenuJobTest extends AppJobTest {

	@Test
	public void menuButtonShowsOnTheSlotListAndReturnsToTheLobby() throws Exception {
		assertTrue(startToMainMenu() instanceof JackpotMenuActivity);
		assertTrue("no Slots button", driver.runUntil(a -> driver.lobbyButton("Slots") != null, 30000));
		assertTrue(!driver.find("top_bar_menu_button").isShown());

		driver.tap(driver.lobbyButton("Slots"));
		assertTrue("no slot list with the menu button", driver.runUntil(a -> driver.slotGrid() != null
				&& driver.find("top_bar_menu_button").isShown(), 30000));
		driver.runUntil(a -> false, 3000); // the slots' icons arrive
		driver.saveScreen();
		driver.tap(driver.find("top_bar_menu_button"));
		assertTrue("not back in the lobby", driver.runUntil(a -> driver.lobbyButton("Slots") != null
				&& !driver.find("top_bar_menu_button").isShown(), 10000));

		// the list opens again, and back returns to the lobby again
		openAndBack("Slots", driver::slotGrid);
	}
}
