/*
 * Plays a first start with the server's age gate on: the test waits for the gate dialog, drags its
 * slider handle with raw touch events, saves the dialog as a PNG, confirms with play, then taps to
 * start and passes any daily bonus to reach the menu. gateView looks views up in the latest shown
 * dialog by id name, and AgeGateRefusalJobTest reuses it.
 */
package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotDailyBonusActivity;
import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The age gate: the server turns it on for the new guest's account, so on the first start the app asks the
 * player's age on a slider before it loads; an age of 18 or more goes on to the main menu.
 */
public class AgeGateJobTest extends AppJobTest {

	@Test
	public void ageOfEighteenOrMorePassesTheGateToTheMenu() throws Exception {
		// Set before launch, so the guest account the server makes on this first start carries the
		// gate.
		server.accounts.ageGateForNewAccounts = true;
		driver.launch();
		assertTrue("no age gate", driver.runUntil(a -> gateView("bonus_bet_slider_handle") != null, 120000));
		driver.runUntil(a -> false, 1000);
		assertTrue("the gate's guest has no age gate", server.accounts.all().get(0).ageGateActive);
		View start = driver.find("start_layout");
		// While the gate shows, the opening screen must offer no working tap to start.
		assertFalse("tap to start before the gate is passed", start != null && start.isShown() && start.hasOnClickListeners());

		View handle = gateView("bonus_bet_slider_handle");
		long now = SystemClock.uptimeMillis();
		// A drag from x 0 to x 10000, far past the slider's right end, after which the gate's
		// value text must read 70.
		handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10000, 0, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10000, 0, 0));
		// Runs the queued UI work so the value text is updated before it is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("70", ((TextView) gateView("bonus_bet_value_text")).getText().toString());
		driver.saveScreen();
		saveGate();

		gateView("bonus_bet_play_button").performClick();
		assertTrue("no tap to start after the gate", driver.runUntil(a -> driver.find("start_layout") != null
				&& driver.find("start_layout").isShown() && driver.find("start_layout").hasOnClickListeners(), 120000));
		driver.tap(driver.find("start_layout"));
		assertTrue("no main menu", driver.runUntil(a -> a instanceof SlotMachinesMenuActivity
				|| a instanceof SlotDailyBonusActivity, 60000));
		// Waits up to 3 seconds for the bonus screen; when none comes, the menu is already
		// current.
		if (driver.runUntil(a -> a instanceof SlotDailyBonusActivity, 3000)) { // the day's bonus shows over the menu
			driver.tap(driver.find("BACK_BUTTON"));
			assertTrue("no main menu after the daily bonus", driver.runUntil(a -> a instanceof SlotMachinesMenuActivity, 60000));
		}
		driver.runUntil(a -> false, 3000);
		driver.saveScreen();
		// The menu must show the gate's guest by name.
		assertNotNull(driver.shownText(server.accounts.all().get(0).name));
	}

	/** A view of the age gate dialog shown over the opening screen, or null. */
	static View gateView(String idName) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		// getIdentifier gives 0 for an unknown id name, which yields null rather than a lookup.
		int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
		View view = id == 0 ? null : dialog.findViewById(id);
		return view != null && view.isShown() ? view : null;
	}

	private void saveGate() throws Exception {
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Math.max(1, ...) keeps createBitmap from getting a zero size when the dialog window is
		// not yet laid out.
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
				Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		new java.io.File("target/screens").mkdirs();
		// A fixed file name, so each run overwrites it, unlike the numbered screens AppDriver
		// saves.
		try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/age-gate-dialog.png")) {
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
