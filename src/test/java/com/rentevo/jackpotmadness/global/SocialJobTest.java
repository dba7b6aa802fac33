package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import alnovio.SpinState;
import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;
import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Accounts;
import standin.server.SlotDialogue;

/**
 * The social centre: another player's message waits in the guest's inbox; the guest searches that player by
 * name and asks to be buddies, which the server keeps as a pending request; a gift another player sends is
 * listed on the gifts page, claimed there and credited; a gift to a buddy goes out from the send page; JOIN on an
 * online friend's row opens the friend's slot, whichever slot is loaded, and the main lobby stays under it.
 */
public class SocialJobTest extends AppJobTest {

	@Test
	public void inboxSearchBuddyRequestAndGiftClaim() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		Accounts.Account lola = server.social.player("Lucky Lola");
		Accounts.Account jen = server.social.player("Jackpot Jen");
		Accounts.Account rick = server.social.player("Reel Rick");
		server.social.befriend(guest, jen);
		server.social.sendMessage(lola, guest, "Spin with me tonight?");
		assertTrue("the top bar never told of the message", driver.runUntil(
				a -> ((ViewFlipper) driver.find("top_bar_promo_flipper")).isFlipping(), 10000));

		driver.tap(driver.find("top_bar_bonus_button"));
		assertTrue("no inbox with the message", driver.runUntil(a -> a instanceof SlotSocialCenterActivity
				&& driver.shownText("Spin with me tonight?") != null, 30000));
		assertNotNull(driver.shownText("Lucky Lola"));
		driver.saveScreen();
		driver.tap((View) driver.shownText("Spin with me tonight?").getParent()); // the conversation, with its Send
		View sendMessage = driver.find("sendButton");
		assertTrue("no Send on the screen", driver.runUntil(a -> sendMessage.isShown()
				&& sendMessage.getGlobalVisibleRect(new android.graphics.Rect()), 10000));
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
		assertEquals("Buddy request sent", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, add.getVisibility());
		results.dismiss();

		// a gift from another player arrives; the guest claims it on the gifts page and the balance rises
		server.social.sendGift(rick, guest, 1);
		long before = guest.balance;
		driver.tap(driver.find("requestsTab")); // the received gifts' page
		assertTrue("no gift listed", driver.runUntil(a -> driver.shownText("Reel Rick") != null && claimButton() != null, 30000));
		driver.saveScreen();
		driver.tap(claimButton());
		long amount = server.social.gifts().get(0).amount();
		assertTrue("not claimed", driver.runUntil(a -> server.social.gifts().get(0).claimed
				&& driver.shownText(String.valueOf(amount)) != null, 10000));
		assertEquals(before + amount, guest.balance);
		driver.saveScreen();

		// the guest sends a gift of the first type to a buddy, picked on the send page
		driver.tap(driver.shownText("Send gifts"));
		assertTrue("no gift types", driver.runUntil(a -> ((ViewGroup) driver.find("dE")).getChildCount() > 0, 30000));
		driver.tap(((ViewGroup) ((ViewGroup) driver.find("dE")).getChildAt(0)).getChildAt(0));
		assertTrue("no buddy to pick", driver.runUntil(a -> driver.shownText("Jackpot Jen") != null, 10000));
		android.graphics.Rect name = new android.graphics.Rect(), label = new android.graphics.Rect();
		driver.shownText("Jackpot Jen").getGlobalVisibleRect(name);
		((ViewGroup) ((ViewGroup) driver.shownText("Jackpot Jen").getParent()).getChildAt(2)).getChildAt(1).getGlobalVisibleRect(label);
		assertFalse("the name and the check's label overlap", android.graphics.Rect.intersects(name, label));
		driver.tap(((ViewGroup) driver.shownText("Jackpot Jen").getParent()).getChildAt(2));
		View send = driver.find("social_gifts_right_button");
		assertTrue("no Send button on the screen", driver.runUntil(a -> send.isShown()
				&& send.getGlobalVisibleRect(new android.graphics.Rect()), 5000));
		driver.saveScreen();
		driver.tap(send);
		assertTrue("no gift sent", driver.runUntil(a -> server.social.gifts().size() == 2, 10000));
		assertEquals(jen, server.social.gifts().get(1).to);
		assertEquals(1, server.social.gifts().get(1).type);
		driver.current().onBackPressed(); // from the buddies back to the gift types
		driver.current().onBackPressed();
		assertTrue("the menu shows no new balance", driver.runUntil(a -> a instanceof SlotMachinesMenuActivity
				&& driver.shownText(String.format(java.util.Locale.US, "%,d", guest.balance)) != null, 10000));

		// JOIN on a friend's row seats the guest at the friend's slot, whose game screen opens: from the main lobby with
		// no slot loaded, where a spin plays; Back leads through the slot lobby to the main lobby, whose Slots and
		// Tournaments still open their screens, and no slot opens by itself
		joinFriend(rick, false);
		SlotDialogue.Table table = server.slots.tables().get(0);
		driver.tapStage(driver.stageComponent("SPIN_BAR_ITEM"));
		assertTrue("no spin at the friend's slot", driver.runUntil(a -> table.spins == 1 && SpinState.isNormalState(), 30000));
		leaveGameToMainLobby();
		driver.tap(driver.lobbyButton("Slots"));
		assertTrue("Slots opened no slot list", driver.runUntil(a -> driver.slotGrid() != null && driver.slotGrid().getChildCount() > 1, 30000));
		assertFalse("a slot opened by itself", driver.runUntil(a -> a instanceof GameActivity, 3000));
		driver.slotGrid().performItemClick(driver.slotGrid().getChildAt(1), 1, driver.slotGrid().getItemIdAtPosition(1));
		assertTrue("not seated at slot 2", driver.runUntil(a -> seatedAt(a, "2"), 60000));
		leaveGameToMainLobby();
		openAndBack("Tournaments", () -> driver.find("tournamentJoinButton"));
		// at another slot than the loaded one: from the main lobby again, then from the slot lobby left shown, and
		// from the settings opened over the slot lobby, where a new slot lobby opens with the slot list held
		joinFriend(jen, false);
		leaveGameToMainLobby();
		driver.tap(driver.lobbyButton("Slots"));
		assertTrue("no slot lobby", driver.runUntil(a -> driver.slotGrid() != null, 30000));
		joinFriend(lola, false);
		joinFriend(rick, true);
	}

	/** Back from the game screen to the slot lobby, and Back again to the main lobby, with no question to close the app. */
	private void leaveGameToMainLobby() throws Exception {
		backUntil(a -> driver.slotGrid() != null, 10000);
		backToMainLobby();
	}

	/**
	 * JOIN on the friend's row of the social centre's Online page, opened from the menu: a game screen shown is left
	 * first for the slot lobby, over which the settings open when asked.
	 */
	private void joinFriend(Accounts.Account friend, boolean fromSettings) throws Exception {
		backUntil(a -> a instanceof SlotMachinesMenuActivity, 10000);
		if (fromSettings) {
			assertTrue("no slot lobby", driver.runUntil(a -> driver.slotGrid() != null, 10000));
			driver.tap(driver.find("top_bar_settings_button"));
			assertTrue("no settings", driver.runUntil(a -> driver.slotGrid() == null, 10000));
		}
		driver.tap(driver.find("top_bar_bonus_button"));
		driver.runUntil(a -> a instanceof SlotSocialCenterActivity && driver.find("friendsTab") != null, 30000);
		driver.tap(driver.find("friendsTab"));
		assertTrue("no Online page", driver.runUntil(a -> driver.shownText("Online") != null, 30000));
		driver.tap(driver.shownText("Online"));
		assertTrue("no friend listed", driver.runUntil(a -> driver.shownText(friend.name) != null, 30000));
		driver.saveScreen();
		driver.tap(((ViewGroup) driver.shownText(friend.name).getParent()).getChildAt(2));
		assertTrue("no game screen at " + friend.name + "'s slot", driver.runUntil(a -> seatedAt(a, server.social.slotOf(friend)), 60000));
		driver.saveScreen();
	}

	/** The game screen is shown, with the guest's table at this slot. */
	private boolean seatedAt(Activity shown, String slotId) {
		return shown instanceof GameActivity && driver.stageComponent("SPIN_BAR_ITEM") != null && !server.slots.tables().isEmpty()
				&& server.slots.tables().get(0).slotId.equals(slotId);
	}

	/** The action button SocialPlayerAdapter adds to a gift's row. */
	private View claimButton() {
		return driver.shownView(v -> v instanceof android.widget.ImageButton && v.getParent() != null
				&& ((View) v.getParent()).getId() == id("buttonLayout"));
	}

	private int id(String name) {
		return driver.current().getResources().getIdentifier(name, "id", driver.current().getPackageName());
	}
}
