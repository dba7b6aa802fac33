package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentevo.jackpotmadness.global.activities.JackpotSelectAddressActivity;
import com.telletia.infra.application.BaseApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.Accounts;

/**
 * Exit the app: back in the main menu asks "exit?"; "No" keeps the main lobby, whose screens still open over it and
 * Back returns to it; "Yes" sends the launcher activity the exit intent
 * (CLEAR_TOP, Finish=true), which clears the task and finishes; as it goes the app disposes itself and closes
 * its connection to the server.
 */
public class ExitJobTest extends AppJobTest {

	@Test
	public void backThenNoKeepsTheLobbyAndYesExitsTheApp() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		assertTrue(server.popups.online(guest));

		driver.current().onBackPressed();
		assertTrue("no exit question", driver.runUntil(a -> driver.dialogText("Do you want to close the app now?") != null, 5000));
		driver.tap(driver.dialogText("No"));
		openAndBack("Slots", driver::slotGrid);
		openAndBack("Slots", driver::slotGrid);
		openAndBack("Leaderboard", () -> driver.find("leaderboardPager"));
		openAndBack("Tournaments", () -> driver.find("tournamentJoinButton"));

		driver.current().onBackPressed();
		assertTrue("no exit question after No", driver.runUntil(a -> driver.dialogText("Do you want to close the app now?") != null, 5000));
		assertNotNull(driver.dialogText("Leaving the game"));
		assertNotNull(driver.dialogText("No"));
		ServerPopupJobTest.saveDialog("Exit");

		driver.tap(driver.dialogText("Yes"));
		Intent exit = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertNotNull("no exit intent", exit);
		assertEquals(JackpotSelectAddressActivity.class.getName(), exit.getComponent().getClassName());
		assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(exit.getBooleanExtra("Finish", false));

		assertTrue("the app never ended", driver.runUntil(a -> a instanceof JackpotSelectAddressActivity
				&& a.isDestroyed() && !server.popups.online(guest), 20000));
		assertFalse(BaseApplication.initialized);
	}
}
