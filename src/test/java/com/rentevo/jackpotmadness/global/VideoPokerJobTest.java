package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telletia.infra.engine.components.StageView;
import com.telletia.videopoker.activities.GameActivity;
import com.telletia.videopoker.activities.SelectCategoryActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

import alnovio.DynamicLink;
import alnovio.TextPanel;
import alnovio.UiComponent;
import alnovio.UiGroup;
import alnovio.VideoCard;
import standin.server.Accounts;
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
		if (!driver.runUntil(a -> lobbyButton("VideoPoker") != null, 5000)) {
			driver.current().onBackPressed();
		}
		assertTrue("no video poker button", driver.runUntil(a -> lobbyButton("VideoPoker") != null, 30000));
		driver.saveScreen();
		driver.tap(lobbyButton("VideoPoker"));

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
		tapStage("DealButton");
		assertTrue("no hand dealt", driver.runUntil(a -> shown("DrawButton") && !shown("DoubleButton") && !shown("DealButton")
				&& cards()[4].getCardValue() == 100, 30000));
		assertEquals(before - table.totalBet, player.balance);

		// Hold the cards whose rank shows twice or more (a user's plain strategy), draw the others.
		List<UiComponent> cards = components(stageView(), "VideoCard");
		for (int i = 0; i < 5; i++) {
			int rank = cards()[i].getState() % 13;
			int same = 0;
			for (VideoCard other : cards()) {
				same += other.getState() % 13 == rank ? 1 : 0;
			}
			if (same > 1) {
				tap(cards.get(i));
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
		assertEquals(hand, ((TextPanel) find(stageView(), "mTitleText")).getText());
		assertTrue("no result panel", visible("ResultPanel"));
		driver.saveScreen();
		tapStage("CollectBtn"); // the win goes to the balance
		assertTrue("not collected", driver.runUntil(a -> shown("DealButton"), 30000));
		assertEquals(before - table.totalBet + win, player.balance);
		assertTrue("balance not shown", driver.runUntil(a -> String.format(java.util.Locale.US, "%,d", player.balance)
				.equals(((TextPanel) find(stageView(), "balanceNumberText")).getText()), 5000));
		driver.saveScreen();
	}

	/** The lobby button of the server's dynamic link with this id (its row carries the link as tag). */
	private View lobbyButton(String linkId) {
		return withTag(driver.current().getWindow().getDecorView(), linkId);
	}

	private static View withTag(View view, String linkId) {
		if (view.getTag() instanceof DynamicLink && linkId.equals(((DynamicLink) view.getTag()).id) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withTag(((ViewGroup) view).getChildAt(i), linkId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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

	// The table is drawn on a StageView (a scene of UiComponents named by key): a tap goes to its place there.

	private StageView stageView() {
		return stageView(driver.current().getWindow().getDecorView());
	}

	private static StageView stageView(View view) {
		if (view instanceof StageView) {
			return (StageView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				StageView found = stageView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private VideoCard[] cards() {
		return components(stageView(), "VideoCard").toArray(new VideoCard[0]);
	}

	private static UiComponent find(StageView stage, String key) {
		List<UiComponent> found = components(stage, key);
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<UiComponent> components(StageView stage, String key) {
		List<UiComponent> found = new java.util.ArrayList<UiComponent>();
		if (stage != null) {
			collect(stage.stage, key, found);
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	private static void collect(UiComponent c, String key, List<UiComponent> found) {
		if (key.equals(c.getKey())) {
			found.add(c);
		}
		if (c instanceof UiGroup) {
			try {
				Field children = UiGroup.class.getDeclaredField("children");
				children.setAccessible(true);
				for (UiComponent child : (List<UiComponent>) children.get(c)) {
					collect(child, key, found);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Whether the component with this key and all it sits in are visible. */
	private boolean visible(String key) {
		UiComponent c = find(stageView(), key);
		for (UiComponent p = c; p != null; p = p.getParent()) {
			if (!p.isVisible()) {
				return false;
			}
		}
		return c != null;
	}

	/** Whether the component with this key and all it sits in (below the stage) are visible and take taps. */
	private boolean shown(String key) {
		UiComponent c = find(stageView(), key);
		for (UiComponent p = c; p != null && p.getParent() != null; p = p.getParent()) {
			if (!p.isVisible() || !p.enabled) {
				return false;
			}
		}
		return c != null;
	}

	private void tapStage(String key) throws Exception {
		assertTrue(key + " not shown", shown(key));
		tap(find(stageView(), key));
	}

	/** A finger's tap in the middle of the component, where the stage finds it (StageGroup.hitTest). */
	private void tap(UiComponent c) throws Exception {
		float x = c.positionX + c.getScaledWidth() / 2, y = c.positionY + c.getScaledHeight() / 2;
		for (UiComponent p = c.getParent(); p != null; p = p.getParent()) {
			x += p.positionX * p.scaleX;
			y += p.positionY * p.scaleY;
		}
		StageView view = stageView();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		driver.runUntil(a -> false, 300);
	}
}
