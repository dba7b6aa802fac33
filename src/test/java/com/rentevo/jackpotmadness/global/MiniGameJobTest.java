package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.activities.GameActivity;

import java.lang.reflect.Field;

import org.junit.Test;

import alnovio.SpinState;
import alnovio.UiComponent;
import standin.server.Accounts;
import standin.server.SlotDialogue;

/**
 * A slot's bonus mini game (job 11): on the slot that has one, a spin showing the bonus symbol on 3 reels ends
 * with mini game prizes; the game then shows the pick-a-balloon scene, each pick reveals a prize, the balloons
 * left show what they held, and a popup tells the total. After OK the reels are back and the balance holds the
 * round's bet, line win and mini game prize as the server counted them. The collect game's slot then plays its
 * bonus round's game to its end, and the top bar shows the balance with its prize.
 */
public class MiniGameJobTest extends AppJobTest {

	@Test
	public void bonusSpinPlaysMiniGame() throws Exception {
		startToMainMenu();
		// In the first session the menu may open the lobby and the first slot itself: back to the lobby then.
		if (!driver.runUntil(a -> driver.slotGrid() != null || a instanceof GameActivity, 5000)) {
			assertTrue("no Slots button", driver.runUntil(a -> driver.lobbyButton("Slots") != null, 30000));
			driver.tap(driver.lobbyButton("Slots"));
		}
		if (driver.current() instanceof GameActivity) {
			driver.runUntil(a -> shown("SPIN_BAR_ITEM"), 60000);
			driver.current().onBackPressed();
		}
		assertTrue("the lobby shows no slots", driver.runUntil(a -> driver.slotGrid() != null && driver.slotGrid().getAdapter().getCount() > 2, 30000));
		GridView grid = driver.slotGrid();
		grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
		assertTrue("no game screen", driver.runUntil(a -> a instanceof GameActivity && shown("SPIN_BAR_ITEM")
				&& table("3") != null, 60000));
		SlotDialogue.Table table = table("3");
		Accounts.Account player = server.accounts.all().get(0);

		// Spins until the server awards the mini game.
		long before = 0;
		for (int spin = 1; spin <= 40 && table.lastMiniWin == 0; spin++) {
			int round = spin;
			before = player.balance;
			assertTrue("spin " + round + " not offered", driver.runUntil(a -> SpinState.isNormalState() && shown("SPIN_BAR_ITEM"), 30000));
			driver.tapStage(driver.stageComponent("SPIN_BAR_ITEM"));
			if (spin == 1) { // Home while the reels turn: the round still ends
				driver.homeAndBack();
			}
			assertTrue("round " + round + " did not end", driver.runUntil(a -> table.spins == round
					&& (SpinState.isNormalState() || SpinState.isStateEnabled(64)), 30000));
		}
		long prize = table.lastMiniWin;
		assertTrue("no mini game awarded", prize > 0);
		assertEquals(before - table.lastBet + table.lastWin + prize, player.balance);

		// The mini game scene comes over the reels, and again after Home; three picks reveal the prizes.
		assertTrue("mini game not shown", driver.runUntil(a -> shown("MiniGame"), 20000));
		driver.homeAndBack();
		assertTrue("mini game not back after Home", driver.runUntil(a -> shown("MiniGame"), 20000));
		driver.saveScreen();
		UiComponent game = driver.stageComponent("MiniGame");
		int[][] cells = (int[][]) field(game, "positions");
		int width = (Integer) field(game, "cellWidth"), height = (Integer) field(game, "cellHeight");
		for (int i = 0; i < 3; i++) {
			tapAt(game, cells[i][0] + width / 2f, cells[i][1] + height / 2f);
		}
		driver.saveScreen();

		// A popup tells the total; OK returns to the reels.
		assertTrue("no mini game result", driver.runUntil(a -> driver.dialogText("You won " + prize + " coins") != null, 20000));
		driver.saveScreen();
		TextView ok = driver.dialogText("Ok");
		assertNotNull("no OK button", ok);
		driver.tap(ok);
		assertTrue("reels not back", driver.runUntil(a -> !SpinState.isStateEnabled(64) && !shown("MiniGame")
				&& SpinState.isNormalState(), 20000));
		driver.saveScreen();

		// The next spin plays as usual, and the top bar shows the server's balance.
		int spins = table.spins;
		driver.tapStage(driver.stageComponent("SPIN_BAR_ITEM"));
		assertTrue("no round after the mini game", driver.runUntil(a -> table.spins == spins + 1 && SpinState.isNormalState(), 30000));
		assertTrue("balance not shown after the mini game", driver.runUntil(a -> balanceShown(player), 10000));

		// The collect game's slot: its definition loads when the slot opens, and its bonus round brings the game up.
		driver.current().onBackPressed();
		assertTrue("the lobby shows no slots", driver.runUntil(a -> driver.slotGrid() != null && driver.slotGrid().getAdapter().getCount() > 4, 30000));
		driver.slotGrid().performItemClick(driver.slotGrid().getChildAt(4), 4, driver.slotGrid().getItemIdAtPosition(4));
		assertTrue("no collect game slot", driver.runUntil(a -> a instanceof GameActivity && shown("SPIN_BAR_ITEM")
				&& table("5") != null, 60000));
		SlotDialogue.Table collect = table("5");
		for (int spin = 1; spin <= 40 && collect.lastMiniWin == 0; spin++) {
			int round = spin;
			assertTrue("spin " + round + " not offered", driver.runUntil(a -> SpinState.isNormalState() && shown("SPIN_BAR_ITEM"), 30000));
			driver.tapStage(driver.stageComponent("SPIN_BAR_ITEM"));
			assertTrue("round " + round + " did not end", driver.runUntil(a -> collect.spins == round
					&& (SpinState.isNormalState() || SpinState.isStateEnabled(64)), 30000));
		}
		assertTrue("no collect game awarded", collect.lastMiniWin > 0);
		assertTrue("collect game not shown", driver.runUntil(a -> shown("Mini Game Collect ID")
				&& alnovio.MiniGameManager.INSTANCE.getLoadState() == 3, 30000));
		driver.runUntil(a -> false, 5000);
		driver.homeAndBack(); // in its tutorial
		assertTrue("collect game not back after Home", driver.runUntil(a -> shown("Mini Game Collect ID"), 30000));
		driver.saveScreen();

		// Start, then the player is moved under the lowest falling item until it caught one per item the game asks
		// and walked off (state 4), with Home while the items fall; the popup's button closes the game, and the top
		// bar shows the server's balance.
		UiComponent game2 = driver.stageComponent("Mini Game Collect ID");
		driver.tapStage((UiComponent) field(field(game2, "tutorialPanel"), "startButton"));
		UiComponent catcher = (UiComponent) field(game2, "playerCharacter");
		for (int t = 0; t < 1200 && (Integer) field(game2, "state") < 4; t++) {
			UiComponent next = null;
			for (Object item : ((java.util.Map<?, ?>) field(game2, "itemsInFlight")).values()) {
				next = next == null || ((UiComponent) item).positionY > next.positionY ? (UiComponent) item : next;
			}
			if (next != null) {
				float dx = next.positionX + next.getScaledWidth() / 2 - catcher.positionX - catcher.getScaledWidth() / 2;
				float px = catcher.getScaledWidth() / 2, py = catcher.getScaledHeight() / 2;
				touch(catcher, px, py, MotionEvent.ACTION_DOWN);
				for (float moved = 0; Math.abs(dx - moved) > 1;) {
					float step = Math.max(-20, Math.min(20, dx - moved));
					touch(catcher, px + step, py, MotionEvent.ACTION_MOVE);
					moved += step;
				}
				touch(catcher, px, py, MotionEvent.ACTION_UP);
			}
			driver.runUntil(a -> false, 100);
			if (t == 20) {
				assertEquals("items not falling", 3, field(game2, "state"));
				driver.homeAndBack();
			}
		}
		assertTrue("no way back to the game", driver.runUntil(a -> shown("Back to Game Button ID")
				&& driver.stageComponent("Back to Game Button ID").enabled, 30000));
		driver.saveScreen();
		driver.tapStage(driver.stageComponent("Back to Game Button ID"));
		assertTrue("reels not back after the collect game", driver.runUntil(a -> !SpinState.isStateEnabled(64)
				&& SpinState.isNormalState(), 30000));
		assertTrue("Spin not offered after the collect game", driver.runUntil(a -> shown("SPIN_BAR_ITEM"), 10000));
		assertTrue("balance not shown", driver.runUntil(a -> balanceShown(player), 10000));
		driver.saveScreen();
	}

	/** A finger's touch at a point of the component (its own coordinates). */
	private void touch(UiComponent c, float lx, float ly, int action) throws Exception {
		float x = lx, y = ly;
		for (UiComponent p = c; p != null; p = p.getParent()) {
			x += p.positionX * p.scaleX;
			y += p.positionY * p.scaleY;
		}
		long t = SystemClock.uptimeMillis();
		driver.stageView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private SlotDialogue.Table table(String slotId) {
		for (SlotDialogue.Table t : server.slots.tables()) {
			if (t.slotId.equals(slotId)) {
				return t;
			}
		}
		return null;
	}

	private static Object field(Object o, String name) throws ReflectiveOperationException {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// in a superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** A finger's tap at a point of the component (its own coordinates), where the stage finds it. */
	private void tapAt(UiComponent c, float lx, float ly) throws Exception {
		float x = lx, y = ly;
		for (UiComponent p = c; p != null; p = p.getParent()) {
			x += p.positionX * p.scaleX;
			y += p.positionY * p.scaleY;
		}
		StageView view = driver.stageView();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		driver.runUntil(a -> false, 300);
	}

	/** Whether the component with this key and all it sits in are visible. */
	private boolean shown(String key) {
		UiComponent c = driver.stageComponent(key);
		if (c == null) {
			return false;
		}
		for (UiComponent p = c; p != null; p = p.getParent()) {
			if (!p.isVisible()) {
				return false;
			}
		}
		return true;
	}
}
