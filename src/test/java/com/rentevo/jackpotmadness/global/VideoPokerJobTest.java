package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telletia.videopoker.activities.GameActivity;
import com.telletia.videopoker.activities.SelectCategoryActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import alnovio.TextPanel;
import alnovio.UiComponent;
import alnovio.VideoCard;

import standin.server.Accounts;
import standin.server.PopupDialogue.Button;
import standin.server.VideoPokerDialogue;

/**
 * Video poker (jobs 14 and 15): from the lobby's video poker button to the coin values, a coin value picked on
 * the wheel, then a hand dealt, the pairs held, the rest drawn, and the hand's result and the balance the server
 * computed shown at the table.
 */
public class VideoPokerJobTest extends AppJobTest {

	@Test
	public void pickCoinValueDealHoldDrawShowsResultAndBalance() throws Exception {
		startToMainMenu();
		// The first session opens the slot list over the lobby; back shows the lobby and its buttons.
		if (!driver.runUntil(a -> driver.lobbyButton("VideoPoker") != null, 5000)) {
			driver.current().onBackPressed();
		}
		assertTrue("no video poker button", driver.runUntil(a -> driver.lobbyButton("VideoPoker") != null, 30000));
		driver.saveScreen();
		driver.tap(driver.lobbyButton("VideoPoker"));

		assertTrue("no coin values", driver.runUntil(a -> a instanceof SelectCategoryActivity
				&& driver.find("ok_button").isShown(), 60000));
		View wheel = driver.find("coin_wheel");
		drag(wheel, -(2 * wheel.getHeight() / 3 + 2)); // two rows up: the third coin value
		driver.saveScreen();
		driver.tap(driver.find("ok_button"));

		assertTrue("no table", driver.runUntil(a -> a instanceof GameActivity && shown("DealButton"), 60000));
		VideoPokerDialogue.Table table = server.videoPoker.table("VP-" + VideoPokerDialogue.COIN_VALUES[2] + "-1");
		Accounts.Account player = server.accounts.all().get(0);
		long before = player.balance;
		driver.saveScreen();
		for (VideoCard card : cards()) { // before the first deal the cards show their backs
			assertEquals(-1, card.getState());
		}
		tapStage("IncrementBtn"); // a fresh table: "+" raises the bet one credit
		assertEquals(String.valueOf(2 * table.creditValue), betText("BettingPanel"));
		tapStage("DealButton");
		assertTrue("no hand dealt", driver.runUntil(a -> shown("DrawButton") && !shown("DoubleButton") && !shown("DealButton")
				&& cards()[4].getCardValue() == 100, 30000));
		assertEquals(before - table.totalBet, player.balance);

		// Hold the cards whose rank shows twice or more (a user's plain strategy), draw the others.
		List<UiComponent> cards = driver.stageComponents("VideoCard");
		for (int i = 0; i < 5; i++) {
			int rank = cards()[i].getState() % 13;
			int same = 0;
			for (VideoCard other : cards()) {
				same += other.getState() % 13 == rank ? 1 : 0;
			}
			if (same > 1) {
				driver.tapStage(cards.get(i));
			}
		}
		driver.saveScreen();
		tapStage("DrawButton");
		assertTrue("no result", driver.runUntil(a -> (shown("CollectBtn") || shown("DealButton")) && !shown("DrawButton"), 30000));
		for (int i = 0; i < 5; i++) {
			assertEquals("card " + i, table.hand[i], cards()[i].getState());
		}
		String hand = VideoPokerDialogue.HAND_NAMES[table.handType];
		long win = VideoPokerDialogue.payout(table.handType, table.creditAmount) * table.creditValue;
		assertEquals(win, table.win);
		assertTrue("this table's seeded deck gives the held pair a win", win > 0);
		assertEquals(hand, ((TextPanel) driver.stageComponent("mTitleText")).getText());
		assertTrue("no result panel", visible("ResultPanel"));
		assertEquals(String.format(java.util.Locale.US, "%,d", before - table.totalBet),
				((TextPanel) driver.stageComponent("balanceNumberText")).getText());
		assertEquals(String.format(java.util.Locale.US, "%,d", win), betText("ActionPanel"));
		driver.saveScreen();
		tapStage("CollectBtn"); // the win goes to the balance
		assertTrue("not collected", driver.runUntil(a -> shown("DealButton"), 30000));
		assertEquals(before - table.totalBet + win, player.balance);
		assertTrue("balance not shown", driver.runUntil(a -> String.format(java.util.Locale.US, "%,d", player.balance)
				.equals(((TextPanel) driver.stageComponent("balanceNumberText")).getText()), 5000));
		driver.saveScreen();

		// A server popup at the table shows its title, its message and both its buttons.
		server.popups.pushPopup(player, "Table news", "Double pays on every royal flush today",
				new Button("OK", "Close"), new Button("Cancel", "Close"));
		assertTrue("no popup", driver.runUntil(a -> driver.dialogText("Double pays") != null, 10000));
		driver.saveDialog(ShadowDialog.getLatestDialog(), "VideoPokerPopup");
		assertTrue("the title is not above the message", top(driver.dialogText("Table news")) < top(driver.dialogText("Double pays")));
		View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (String button : new String[] { "OK", "Cancel" }) {
			View b = driver.dialogText(button);
			int[] at = new int[2];
			b.getLocationInWindow(at);
			assertTrue(button + " not inside the popup", at[0] + b.getWidth() <= popup.getWidth() && at[1] + b.getHeight() <= popup.getHeight());
		}
		driver.tap(driver.dialogText("Cancel"));
		assertTrue("popup not closed", driver.runUntil(a -> driver.dialogText("Double pays") == null, 10000));
	}

	private static int top(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[1];
	}

	/** A finger dragged down (dy > 0) or up from the middle of the view. */
	private void drag(View view, int dy) throws Exception {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
		driver.runUntil(a -> false, 300);
	}

	private VideoCard[] cards() {
		return driver.stageComponents("VideoCard").toArray(new VideoCard[0]);
	}

	/** The amount of the bet label in the panel with this key: the bet's, or the win's (ActionPanel). */
	private String betText(String panel) {
		for (UiComponent c : driver.stageComponents("betNumberText")) {
			if (panel.equals(c.getParent().getParent().getKey())) {
				return ((TextPanel) c).getText();
			}
		}
		return null;
	}

	/** Whether the component with this key and all it sits in are visible. */
	private boolean visible(String key) {
		UiComponent c = driver.stageComponent(key);
		for (UiComponent p = c; p != null; p = p.getParent()) {
			if (!p.isVisible()) {
				return false;
			}
		}
		return c != null;
	}

	/** Whether the component with this key and all it sits in (below the stage) are visible and take taps. */
	private boolean shown(String key) {
		UiComponent c = driver.stageComponent(key);
		for (UiComponent p = c; p != null && p.getParent() != null; p = p.getParent()) {
			if (!p.isVisible() || !p.enabled) {
				return false;
			}
		}
		return c != null;
	}

	private void tapStage(String key) throws Exception {
		assertTrue(key + " not shown", shown(key));
		driver.tapStage(driver.stageComponent(key));
	}

}
