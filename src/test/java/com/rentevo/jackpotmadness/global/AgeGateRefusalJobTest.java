package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.rentevo.jackpotmadness.global.activities.JackpotSelectAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The age gate's refusal: an age under 18, confirmed with Confirm age, is refused with a popup whose only button
 * exits the app; on the next start the app shows the refusal again, a popup that cannot be cancelled, and loads nothing.
 */
public class AgeGateRefusalJobTest extends AppJobTest {

	@Test
	public void underEighteenIsRefusedNowAndOnTheNextStart() throws Exception {
		server.accounts.ageGateForNewAccounts = true;
		driver.launch();
		assertTrue("no age gate", driver.runUntil(a -> AgeGateJobTest.gateView("bonus_bet_play_button") != null, 120000));
		AgeGateJobTest.gateView("bonus_bet_play_button").performClick(); // the slider's least age, 5
		assertTrue("no button that confirms the age", driver.runUntil(a -> driver.dialogText("Confirm age") != null, 5000));
		driver.saveDialog(ShadowDialog.getLatestDialog(), "AgeGateConfirm");
		driver.tap(driver.dialogText("Confirm age"));
		assertTrue("no refusal", driver.runUntil(a -> driver.dialogText("you must be of legal age") != null, 20000));
		driver.saveDialog(ShadowDialog.getLatestDialog(), "AgeGateRefusal");
		driver.tap(driver.dialogText("Exit"));
		assertTrue("the app never ended", driver.runUntil(a -> a instanceof JackpotSelectAddressActivity && a.isDestroyed()
				&& !server.popups.online(server.accounts.all().get(0)), 20000));

		System.out.println("[test] second start");
		driver.launch();
		assertTrue("no refusal on the next start", driver.runUntil(a -> driver.dialogText("you must be of legal age") != null, 120000));
		Dialog refusal = ShadowDialog.getLatestDialog();
		refusal.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		driver.runUntil(a -> false, 3000);
		assertTrue("the refusal was cancelled", refusal.isShowing());
		assertTrue("tap to start after a refusal", driver.find("start_layout") == null || !driver.find("start_layout").isShown());
	}
}
