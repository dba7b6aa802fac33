package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.activities.payments.SlotMachinesBuyBoostsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import alnovio.BitmapActor;
import alnovio.SpinState;
import alnovio.UiComponent;
import standin.server.Accounts;

/**
 * Buy boosts (job 21): in a slot, the side bar's Buy Boosts opens the boost store on the boost the table names
 * (x2), which shows the server's boost bundles; the user picks one and buys it through Google Play, whose store
 * does not sell, so nothing is credited. Back in the slot, the game goes on. The device has Google Play services and a Play Store whose in-app
 * billing is supported. Each time the player comes back from the store (opened too by a boost he has none of), the
 * slot's top bar shows its strip and its PAYOUTS, SETTINGS and BACK, and BACK leaves the table.
 */
public class BuyBoostsJobTest extends AppJobTest {

	@Test
	public void boostStoreShowsBundlesAndTheStoreDoesNotSell() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(pm).installPackage(gms);
		ComponentName billing = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
		shadowOf(pm).addServiceIfNotPresent(billing);
		shadowOf(pm).addIntentFilterForService(billing, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(billing, new PaymentJobTest.SupportedStore());

		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		assertTrue("no Slots link", driver.runUntil(a -> driver.lobbyButton("Slots") != null, 30000));
		driver.tap(driver.lobbyButton("Slots"));
		assertTrue("no slots", driver.runUntil(a -> driver.slotGrid() != null && driver.slotGrid().getChildCount() > 0, 30000));
		driver.slotGrid().performItemClick(driver.slotGrid().getChildAt(1), 1, driver.slotGrid().getItemIdAtPosition(1)); // the Bonus Striker's
		assertTrue("no game screen", driver.runUntil(a -> a instanceof GameActivity
				&& takesTaps(driver.stageComponent("SPIN_BAR_ITEM")) && takesTaps(driver.stageComponent("SideBar Boosts Tab")), 60000));
		spin(1); // the striker counts the symbols of a round
		long balance = guest.balance;
		driver.tapStage(driver.stageComponent("SideBar Boosts Tab"));
		assertTrue("the side bar shows no boosts", driver.runUntil(a -> takesTaps(boost()), 10000));
		driver.saveScreen();

		driver.tapStage(driver.stageComponent("Buy Boosts"));
		assertTrue("no boost store", driver.runUntil(a -> a instanceof SlotMachinesBuyBoostsActivity, 20000));
		assertTrue("no payment methods", driver.runUntil(a -> driver.shownText("Google Play") != null, 20000));
		driver.saveScreen();
		touch(driver.shownText("Google Play"));
		assertTrue("no boost bundles", driver.runUntil(a -> driver.shownText("$9.99") != null, 10000));
		assertTrue(driver.shownText("x10") != null && driver.shownText("$0.99") != null);
		driver.saveScreen();

		driver.tap(driver.find("slotButton3"));
		assertTrue("store failure not shown", driver.runUntil(a -> driver.dialogText("Purchase problem") != null, 10000));
		driver.saveScreen();
		driver.saveDialog(ShadowDialog.getLatestDialog(), "BoostStoreFailureDialog");
		assertEquals(balance, guest.balance);
		assertTrue(server.payments.reports().toString(), server.payments.reports().stream()
				.anyMatch(r -> r.fields.contains("ProductId=gp_boost1_40")));

		// Back in the slot (its window takes the focus, as on a device), the game goes on.
		ShadowDialog.getLatestDialog().dismiss();
		backToSlot();
		driver.tapStage(driver.stageComponent("Side Bar Close Button"));
		spin(2);

		// A boost the player has none of opens the store too; back from it again, the top bar is whole again and BACK
		// leaves the table.
		driver.tapStage(driver.stageComponent("SideBar Boosts Tab"));
		assertTrue("the side bar shows no boosts", driver.runUntil(a -> takesTaps(boost()), 10000));
		driver.tapStage(boost());
		assertTrue("no boost store from the boost", driver.runUntil(a -> a instanceof SlotMachinesBuyBoostsActivity, 20000));
		backToSlot();
		driver.saveScreen();
		driver.tapStage(driver.stageComponent("Side Bar Close Button"));
		driver.tapStage(driver.stageComponent("backButton"));
		assertTrue("BACK did not leave the table", driver.runUntil(a -> server.slots.tables().isEmpty(), 10000));
	}

	/**
	 * Back from the store (the bundles, the payment methods, the store) to the slot, whose window takes the focus, as
	 * on a device; the top bar shows its strip and its PAYOUTS, SETTINGS and BACK buttons, which take taps.
	 */
	private void backToSlot() throws Exception {
		for (int i = 0; i < 3 && !(driver.current() instanceof GameActivity); i++) {
			driver.current().onBackPressed();
			driver.runUntil(a -> a instanceof GameActivity, 3000);
		}
		driver.current().onWindowFocusChanged(true);
		for (String key : new String[] { "upperBarBackground", "defaultPayoutBtn", "defaultSettingsBtn", "defaultBackBtn" }) {
			Bitmap shown = ((BitmapActor) driver.stageComponent(key)).getBitmap();
			assertTrue(key + " is not shown", shown != null && !shown.isRecycled());
		}
		for (String key : new String[] { "payoutsButton", "settingsButton", "backButton" }) {
			assertTrue(key + " is not offered", takesTaps(driver.stageComponent(key)));
		}
	}

	/** Taps Spin; the server plays the round and the game offers the next. */
	private void spin(int round) throws Exception {
		assertTrue("spin " + round + " not offered", driver.runUntil(a -> SpinState.isNormalState() && takesTaps(driver.stageComponent("SPIN_BAR_ITEM")), 20000));
		driver.tapStage(driver.stageComponent("SPIN_BAR_ITEM"));
		assertTrue("round " + round + " not played", driver.runUntil(a -> server.slots.tables().get(0).spins == round
				&& SpinState.isNormalState() && takesTaps(driver.stageComponent("SPIN_BAR_ITEM")), 30000));
	}

	/** The side bar's last boost button (x10). */
	private UiComponent boost() {
		return driver.stageComponents("SideBar Btn Click").isEmpty() ? null : driver.stageComponents("SideBar Btn Click").get(3);
	}

	/** A finger's tap on a grid cell (the cells answer touches, not clicks). */
	private static void touch(View view) {
		while (!(view.getParent() instanceof GridView)) {
			view = (View) view.getParent();
		}
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}
}
