/*
 * Registers a Google services package and an in-app billing service with the package manager
 * before startToMainMenu, so both are present when the app starts. It then drives the main menu
 * into the payment screen, picks the Google Play method and a package, and checks three things:
 * the failure dialog, the guest's balance left unchanged, and the failure report the server keeps.
 * SupportedStore answers the app's bind to the billing service. The helpers find text inside the
 * front dialog and climb from a text to the view that takes the tap.
 */
package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.telletia.slotmachines.activities.payments.SlotMachinesPaymentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Accounts;

/**
 * Buy coins: from the main menu's coin area to the buy screen, which shows the methods and packages the
 * server sent; the user picks Google Play and a package, the store does not sell (the billing stand-in
 * answers BILLING_UNAVAILABLE), the app says so, reports the failure, and the balance stays as it was.
 * The device has Google Play services and a Play Store whose in-app billing (v3) is supported.
 */
public class PaymentJobTest extends AppJobTest {

	/** The Play Store's billing service: in-app billing supported, every other call the stand-in's unpaid answer. */
	static final class SupportedStore extends IInAppBillingService.Stub {
		private final IInAppBillingService unpaid = IInAppBillingService.Stub.asInterface(null);

		/**
		 * Returns 0, the billing v3 OK code, only for the "inapp" type; any other type, such as
		 * "subs", gets 3, the unavailable code.
		 */
		@Override public int isBillingSupported(int v, String pkg, String type) { return "inapp".equals(type) ? 0 : 3; }
		@Override public Bundle fetchSkuDetails(int v, String pkg, String type, Bundle skus) throws android.os.RemoteException { return unpaid.fetchSkuDetails(v, pkg, type, skus); }
		@Override public Bundle getBuyIntent(int v, String pkg, String sku, String type, String payload) throws android.os.RemoteException { return unpaid.getBuyIntent(v, pkg, sku, type, payload); }
		@Override public Bundle getPurchases(int v, String pkg, String type, String token) throws android.os.RemoteException { return unpaid.getPurchases(v, pkg, type, token); }
		@Override public int consumePurchase(int v, String pkg, String token) throws android.os.RemoteException { return unpaid.consumePurchase(v, pkg, token); }
	}

	@Test
	public void buyCoinsWithAStoreThatDoesNotSell() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(pm).installPackage(gms);
		// addIntentFilterForService lets the app's BIND intent resolve to this component, and
		// setComponentNameAndServiceForBindService makes a bind to it hand back a SupportedStore.
		ComponentName billing = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
		shadowOf(pm).addServiceIfNotPresent(billing);
		shadowOf(pm).addIntentFilterForService(billing, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(billing, new SupportedStore());

		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		// Read before any purchase, so the assertion at the end compares against the balance the
		// server held on entry.
		long balance = guest.balance;

		driver.tap(driver.find("top_bar_menu_area"));
		assertTrue("no methods", driver.runUntil(a -> a instanceof SlotMachinesPaymentActivity
				&& driver.shownText("Google Play") != null && driver.shownText("PayPal") != null, 20000));
		driver.saveScreen();

		// A plain tap is not used here because the method cells are grid cells that react to touch
		// events.
		touch(driver.shownText("Google Play"));
		assertTrue("no packages", driver.runUntil(a -> driver.shownText("350,000 Coins") != null, 5000));
		assertNotNull(driver.shownText("50,000 Coins"));
		assertNotNull(driver.shownText("$9.99"));
		driver.saveScreen();
		View buy = driver.shownText("Buy"), button = driver.find("header_info_button");
		int[] at = new int[2], buttonAt = new int[2];
		buy.getLocationOnScreen(at);
		button.getLocationOnScreen(buttonAt);
		// The delta of 2 allows rounding: a button at y=1000 with height 80 has its middle at
		// 1040, so Buy's middle must fall between 1038 and 1042.
		assertEquals("Buy is off its button's middle", buttonAt[1] + button.getHeight() / 2, at[1] + buy.getHeight() / 2, 2);
		assertTrue("Buy sits on the screen's bottom edge", buttonAt[1] + button.getHeight() < button.getRootView().getHeight());

		// rowOf climbs to the whole package row, so the tap selects the package rather than
		// landing on its label alone.
		driver.tap(rowOf(driver.shownText("150,000 Coins")));
		driver.tap(driver.find("header_info_button"));
		assertTrue("store failure not shown", driver.runUntil(a -> dialogShows("Purchase problem")
				&& dialogShows("The Google Play purchase did not go through"), 10000));
		driver.saveScreen();
		driver.saveDialog(ShadowDialog.getLatestDialog(), "PaymentStoreFailureDialog");

		assertEquals(balance, guest.balance);
		// The failure message prints every report; the check passes if any report names the
		// 150,000 package's product id and a transaction id starting with the v3 prefix.
		assertTrue(server.payments.reports().toString(), server.payments.reports().stream()
				.anyMatch(r -> r.fields.contains("ProductId=gp_coins_150000") && r.fields.contains("TransactionId=Billing_v3_")));
	}

	/** Whether the dialog in front shows a text holding this text. */
	private static boolean dialogShows(String text) {
		// Only the most recent dialog is checked, and isShowing excludes one that was already
		// dismissed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && holds(dialog.getWindow().getDecorView(), text);
	}

	private static boolean holds(View view, String text) {
		// Only shown TextViews count, and a partial match is enough, so a sentence that contains
		// the text also qualifies.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		// The instanceof test runs on every round, so a leaf view skips the loop and returns
		// false.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (holds(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** A finger's tap on a grid cell (the cells answer touches, not clicks). */
	private static void touch(View view) {
		// Climbs until the parent is the GridView itself; the view reached is then the whole cell.
		while (!(view.getParent() instanceof GridView)) {
			view = (View) view.getParent();
		}
		long t = SystemClock.uptimeMillis();
		// Both events use point (1,1) in the cell's own coordinates, with the UP event 50 ms after
		// the DOWN.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private View rowOf(View text) {
		View root = driver.find("option_root");
		// Compares ids, not views, so the loop stops at this text's own ancestor that carries
		// option_root's id, whichever such view find returned.
		while (text.getId() != root.getId()) {
			text = (View) text.getParent();
		}
		return text;
	}
}
