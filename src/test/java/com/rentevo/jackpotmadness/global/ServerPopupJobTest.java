package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telletia.slotmachines.activities.payments.SlotMachinesPaymentActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Accounts;
import standin.server.PopupDialogue.Button;

/**
 * A promotion the server pushes: while the player is in the main menu, the server sends a popup over the live
 * connection (an image popup first, put away); the app shows it with its title, text and buttons, and tapping its
 * "Buy coins" button runs the button's action (a Screen action to screen 3, BUY_GOLD), which opens the buy-coins
 * screen.
 */
public class ServerPopupJobTest extends AppJobTest {

	@Test
	public void pushedPromotionOpensItsScreen() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);

		// an image popup: its image, its one control, carries the button's word; Close puts it away
		server.popups.pushImagePopup(guest, new Button("Buy coins", "Screen", "ScreenDest", "3"));
		assertTrue("image popup never showed", driver.runUntil(a -> AgeGateJobTest.gateView("imageView") != null
				&& AgeGateJobTest.gateView("imageView").getWidth() > 0, 10000));
		saveDialog("ImagePopup");
		driver.tap(AgeGateJobTest.gateView("closeButton"));

		server.popups.pushPopup(guest, "Lucky weekend", "Double coins on every purchase today",
				new Button("Buy coins", "Screen", "ScreenDest", "3"), new Button("Later", "Close"));
		assertTrue("popup never showed", driver.runUntil(a -> driver.dialogText("Double coins on every purchase today") != null, 10000));
		assertNotNull(driver.dialogText("Lucky weekend"));
		assertNotNull(driver.dialogText("Later"));
		assertNull("a spinner turns in the popup", AgeGateJobTest.gateView("loadingIndicator"));
		saveDialog("ServerPopup");

		driver.tap(driver.dialogText("Buy coins"));
		assertTrue("no buy-coins screen", driver.runUntil(a -> a instanceof SlotMachinesPaymentActivity, 20000));
		assertEquals(3, driver.current().getIntent().getIntExtra("ScreenId", 0));
		assertEquals(5, driver.current().getIntent().getIntExtra("PaymentCurrency", 0)); // coins (BUY_GOLD)
		driver.saveScreen();
	}

	/** The dialog in front, drawn into target/screens/99-<name>.png. */
	static void saveDialog(String name) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screens/99-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
