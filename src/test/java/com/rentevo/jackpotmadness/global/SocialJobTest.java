package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.rentevo.jackpotmadness.global.activities.JackpotMenuActivity;
import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Accounts;

/**
 * The social centre: another player's message waits in the guest's inbox; the guest searches that player by
 * name and asks to be buddies, which the server keeps as a pending request; back leaves for the menu.
 */
public class SocialJobTest extends AppJobTest {

	@Test
	public void inboxShowsMessageAndSearchSendsBuddyRequest() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		Accounts.Account lola = server.social.player("Lucky Lola");
		server.social.sendMessage(lola, guest, "Spin with me tonight?");
		assertTrue("the top bar never told of the message", driver.runUntil(
				a -> ((ViewFlipper) driver.find("top_bar_promo_flipper")).isFlipping(), 10000));

		driver.tap(driver.find("top_bar_bonus_button"));
		assertTrue("no inbox with the message", driver.runUntil(a -> a instanceof SlotSocialCenterActivity
				&& driver.shownText("Spin with me tonight?") != null, 30000));
		assertNotNull(driver.shownText("Lucky Lola"));
		driver.saveScreen();

		((EditText) driver.find("searchNameInput")).setText("Lucky Lola");
		driver.tap(driver.find("searchButton"));
		assertTrue("no search result", driver.runUntil(a -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(), 30000));
		Dialog results = ShadowDialog.getLatestDialog();
		ListView list = (ListView) results.findViewById(id("fz"));
		driver.runUntil(a -> list.getChildCount() > 0, 5000);
		assertEquals(1, list.getCount());
		driver.saveDialog(results, "SocialSearchDialog");

		View add = list.getChildAt(0).findViewById(id("bm"));
		assertEquals(View.VISIBLE, add.getVisibility());
		driver.tap(add);
		driver.runUntil(a -> server.social.hasBuddyRequest(guest, lola), 10000);
		assertTrue("the server holds no buddy request", server.social.hasBuddyRequest(guest, lola));
		assertEquals("Buddy request", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, add.getVisibility());

		results.dismiss();
		driver.current().onBackPressed();
		assertTrue("not back in the menu", driver.runUntil(a -> a instanceof JackpotMenuActivity, 10000));
	}

	private int id(String name) {
		return driver.current().getResources().getIdentifier(name, "id", driver.current().getPackageName());
	}
}
