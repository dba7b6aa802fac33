package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import alnovio.DynamicLink;
import alnovio.OptionsDialog;
import alnovio.UiComponent;
import alnovio.UiGroup;

/**
 * In-game payouts and options (job 12): on the slot's game screen the top bar's payouts button slides up the
 * payouts page and its exit button closes it; the settings button opens the options menu (help, more gold,
 * sound, music), and its sound row flips the sound setting and closes the menu.
 */
public class SlotPayoutsJobTest extends AppJobTest {

	@Test
	public void payoutsPageAndOptionsMenuOpenInGame() throws Exception {
		startToMainMenu();
		if (!driver.runUntil(a -> view(v -> v instanceof GridView) != null || a instanceof GameActivity, 5000)) {
			assertTrue("no Slots button", driver.runUntil(a -> view(v -> v.getTag() instanceof DynamicLink
					&& "Slots".equals(((DynamicLink) v.getTag()).id)) != null, 30000));
			driver.tap(view(v -> v.getTag() instanceof DynamicLink && "Slots".equals(((DynamicLink) v.getTag()).id)));
		}
		if (!(driver.current() instanceof GameActivity)) {
			assertTrue("the lobby shows no slots", driver.runUntil(a -> view(v -> v instanceof GridView) != null
					&& ((GridView) view(v -> v instanceof GridView)).getAdapter().getCount() > 0, 30000));
			GridView grid = (GridView) view(v -> v instanceof GridView);
			grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
		}
		assertTrue("no game screen", driver.runUntil(a -> a instanceof GameActivity && shown("SPIN_BAR_ITEM"), 60000));
		driver.runUntil(a -> false, 2000);

		// The payouts button slides the payouts page up over the reels; its exit button slides it away.
		GameActivity game = (GameActivity) driver.current();
		tap(find("payoutsButton"));
		assertTrue("payouts page not shown", driver.runUntil(a -> shown("Payouts Table") && payoutsOpen(game), 10000));
		driver.runUntil(a -> false, 1500);
		driver.saveScreen();
		tap(find("Exit_Button"));
		assertTrue("payouts page not closed", driver.runUntil(a -> !find("Payouts Table").isVisible() && !payoutsOpen(game), 10000));

		// The settings button opens the options menu with its rows.
		tap(find("settingsButton"));
		assertTrue("no options menu", driver.runUntil(a -> ShadowDialog.getLatestDialog() instanceof OptionsDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView list = (ListView) menu.findViewById(alnovio.ViewIds.optionsList);
		driver.runUntil(a -> list.getChildCount() >= 4, 5000);
		assertTrue("menu rows: " + list.getAdapter().getCount(), list.getAdapter().getCount() >= 4);
		assertTrue("no HELP row", driver.dialogText("Help") != null && driver.dialogText("Get more gold") != null);
		// a device ends the rows' 300 ms fade-in on its frame clock, which a drawn copy does not run
		list.setLayoutAnimation(null);
		driver.saveDialog(menu, "OptionsDialog");

		// The sound row flips the sound setting and closes the menu.
		boolean soundOff = SlotMachinesApplication.saveScreenSize().releaseAds().resetLoginCredentials();
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		driver.runUntil(a -> false, 500);
		assertEquals(!soundOff, SlotMachinesApplication.saveScreenSize().releaseAds().resetLoginCredentials());
		assertTrue("menu still open", !menu.isShowing());
	}

	/** Whether the game's payouts page (BaseSlotGame.coinBar) reports itself open. */
	private static boolean payoutsOpen(GameActivity game) {
		try {
			Field page = alnovio.BaseSlotGame.class.getDeclaredField("coinBar");
			page.setAccessible(true);
			return ((alnovio.PayoutsPage) page.get(game.getGameView())).isActive();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private View view(java.util.function.Predicate<View> wanted) {
		return shownView(driver.current().getWindow().getDecorView(), wanted);
	}

	private static View shownView(View view, java.util.function.Predicate<View> wanted) {
		if (wanted.test(view) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shownView(((ViewGroup) view).getChildAt(i), wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	// The game is drawn on a StageView (a scene of UiComponents named by key): a tap goes to its place there.

	private StageView stageView() {
		return (StageView) view(v -> v instanceof StageView);
	}

	private UiComponent find(String key) {
		StageView stage = stageView();
		return stage == null ? null : find(stage.stage, key);
	}

	@SuppressWarnings("unchecked")
	private static UiComponent find(UiComponent c, String key) {
		if (key.equals(c.getKey())) {
			return c;
		}
		if (c instanceof UiGroup) {
			try {
				Field children = UiGroup.class.getDeclaredField("children");
				children.setAccessible(true);
				for (UiComponent child : (List<UiComponent>) children.get(c)) {
					UiComponent found = find(child, key);
					if (found != null) {
						return found;
					}
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return null;
	}

	/** Whether the component with this key and all it sits in are visible. */
	private boolean shown(String key) {
		UiComponent c = find(key);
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

	/** A finger's tap in the middle of the component, where the stage finds it. */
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
