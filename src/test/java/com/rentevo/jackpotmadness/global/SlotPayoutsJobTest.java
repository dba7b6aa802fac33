package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;

import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import alnovio.OptionsDialog;
import alnovio.UiComponent;

/**
 * In-game payouts and options (job 12): on the slot's game screen the top bar's payouts button slides up the
 * payouts page and its exit button closes it; the settings button opens the options menu (help, more gold,
 * sound, music), and its sound row flips the sound setting and closes the menu; its snapshot row (job 13), once
 * confirmed, shares a picture of the game and a toast says so.
 */
public class SlotPayoutsJobTest extends AppJobTest {

	@Test
	public void payoutsPageAndOptionsMenuOpenInGame() throws Exception {
		startToMainMenu();
		if (!driver.runUntil(a -> driver.slotGrid() != null || a instanceof GameActivity, 5000)) {
			assertTrue("no Slots button", driver.runUntil(a -> driver.lobbyButton("Slots") != null, 30000));
			driver.tap(driver.lobbyButton("Slots"));
		}
		if (!(driver.current() instanceof GameActivity)) {
			assertTrue("the lobby shows no slots", driver.runUntil(a -> driver.slotGrid() != null
					&& driver.slotGrid().getAdapter().getCount() > 0, 30000));
			GridView grid = driver.slotGrid();
			grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
		}
		assertTrue("no game screen", driver.runUntil(a -> a instanceof GameActivity && shown("SPIN_BAR_ITEM"), 60000));
		driver.runUntil(a -> false, 2000);

		// The payouts button slides the payouts page up over the reels; its exit button slides it away.
		GameActivity game = (GameActivity) driver.current();
		driver.tapStage(driver.stageComponent("payoutsButton"));
		assertTrue("payouts page not shown", driver.runUntil(a -> shown("Payouts Table") && payoutsOpen(game), 10000));
		driver.runUntil(a -> false, 1500);
		driver.saveScreen();
		driver.tapStage(driver.stageComponent("Exit_Button"));
		assertTrue("payouts page not closed", driver.runUntil(a -> !driver.stageComponent("Payouts Table").isVisible() && !payoutsOpen(game), 10000));

		// The settings button opens the options menu with its rows.
		driver.tapStage(driver.stageComponent("settingsButton"));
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
		boolean soundOff = SlotMachinesApplication.getSlotsInstance().getSlotConfig().resetLoginCredentials();
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		driver.runUntil(a -> false, 500);
		assertEquals(!soundOff, SlotMachinesApplication.getSlotsInstance().getSlotConfig().resetLoginCredentials());
		assertTrue("menu still open", !menu.isShowing());

		// The snapshot row, once confirmed, shares the game's picture, and a toast tells how it went.
		driver.tapStage(driver.stageComponent("settingsButton"));
		assertTrue("no snapshot row", driver.runUntil(a -> driver.dialogText("Share a snapshot") != null, 10000));
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(alnovio.ViewIds.optionsList);
		int last = rows.getAdapter().getCount() - 1; // the snapshot row comes last
		rows.performItemClick(rows.getChildAt(last), last, rows.getItemIdAtPosition(last));
		assertTrue("no snapshot popup", driver.runUntil(a -> driver.dialogText("Yes") != null, 10000));
		driver.tap(driver.dialogText("Yes"));
		assertTrue("no snapshot toast", driver.runUntil(a -> "Snapshot shared".equals(toast()), 30000));
	}

	/** The text of the latest toast (the game's own toasts show a text view). */
	private static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		return t == null ? null : ((android.widget.TextView) t.getView()).getText().toString();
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
