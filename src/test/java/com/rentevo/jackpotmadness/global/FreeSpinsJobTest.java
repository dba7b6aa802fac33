package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telletia.slotmachines.activities.GameActivity;

import org.junit.Test;

import alnovio.BonusStrikerView;
import alnovio.BottomBar;
import alnovio.SpinState;
import alnovio.UiComponent;
import standin.server.Accounts;
import standin.server.SlotDialogue;

/**
 * A boost and free spins: a boost the player owns, selected in the side bar, is used by the next spin. On the slot
 * that awards free spins, a spin showing the scatter on 3 reels wins them; the game plays them, each time they are
 * won, and the server takes no bet for them, paying their wins; the top bar keeps the player's rank and experience.
 * The slot's Bonus Striker fills, pays (the top bar then shows the server's balance) and shows the prize of the
 * coins bet, which change before each round.
 */
public class FreeSpinsJobTest extends AppJobTest {

	@Test
	public void scatterAwardsFreeSpinsThatCostNothing() throws Exception {
		startToMainMenu();
		Accounts.Account player = server.accounts.all().get(0);
		java.util.Arrays.fill(player.boosts, 2); // the player owns two of each boost
		if (!driver.runUntil(a -> driver.slotGrid() != null || a instanceof GameActivity, 5000)) {
			assertTrue("no Slots button", driver.runUntil(a -> driver.lobbyButton("Slots") != null, 30000));
			driver.tap(driver.lobbyButton("Slots"));
		}
		if (driver.current() instanceof GameActivity) { // the menu opened the first slot itself: back to the lobby
			driver.runUntil(a -> takesTaps(driver.stageComponent("SPIN_BAR_ITEM")), 60000);
			driver.current().onBackPressed();
		}
		assertTrue("the lobby shows no slots", driver.runUntil(a -> driver.slotGrid() != null && driver.slotGrid().getAdapter().getCount() > 1, 30000));
		driver.slotGrid().performItemClick(driver.slotGrid().getChildAt(1), 1, driver.slotGrid().getItemIdAtPosition(1));
		assertTrue("no game screen", driver.runUntil(a -> a instanceof GameActivity && takesTaps(driver.stageComponent("SPIN_BAR_ITEM"))
				&& !server.slots.tables().isEmpty() && server.slots.tables().get(0).slotId.equals(SlotDialogue.FREE_SPINS_SLOT), 60000));
		SlotDialogue.Table table = server.slots.tables().get(0);
		driver.current().onWindowFocusChanged(true); // the game's window takes the focus, as on a device

		// A boost selected in the side bar is used by the next spin: the server takes one and multiplies its wins.
		driver.tapStage(driver.stageComponent("SideBar Boosts Tab"));
		assertTrue("the side bar shows no boosts", driver.runUntil(a -> takesTaps(driver.stageComponent("SideBar Btn Click")), 10000));
		java.util.List<UiComponent> boosts = driver.stageComponents("SideBar Btn Click");
		driver.tapStage(boosts.get(boosts.size() - 1));
		driver.saveScreen();
		driver.tapStage(driver.stageComponent("Side Bar Close Button"));
		driver.tapStage(driver.stageComponent("SPIN_BAR_ITEM"));
		assertTrue("no spin with the boost", driver.runUntil(a -> table.spins == 1 && SpinState.isNormalState(), 30000));
		assertTrue("no boost used", table.lastBoost > 0);
		assertNull("an error popup over the striker slot", driver.dialogText("The game data could not be loaded"));
		assertEquals(1, player.boosts[table.lastBoost - 1]);

		// Spins until the server awards free spins; the Bonus Striker's bar fills on the way and pays.
		long strikerPaid = spinUntilFreeSpins(table);
		int awardedAt = table.spins;
		long balance = player.balance;

		// The game plays them; the server takes no bet for them and pays their wins. The bottom bar's window names them.
		assertTrue("no free spins window", driver.runUntil(a -> driver.stageComponent("FREESPINS_LEFT_WINDOW").isVisible(), 30000));
		driver.saveScreen();
		assertEquals("Free spins left", panelText(driver.stageComponent("FREESPINS_LEFT_WINDOW"), "valueText"));
		assertTrue("free spins not played", driver.runUntil(a -> table.spins == awardedAt + SlotDialogue.FREE_SPINS
				&& SpinState.isNormalState(), 60000));
		assertEquals(0, table.freeSpins);
		assertEquals(balance + table.freeSpinsWin, player.balance);
		driver.saveScreen();
		assertTopBarStanding(player);
		assertTrue("the striker's bar never filled", strikerPaid > 0);
		int coins = ((BottomBar) driver.stageComponent("COINS_BAR_ITEM").getParent()).releaseCache();
		assertEquals(table.strikerCount + "/" + SlotDialogue.STRIKER_REQUIRED + " " + SlotDialogue.STRIKER_PRIZE * coins, meter());
		assertTrue("the striker's meter is off the screen", onScreen(((GameActivity) driver.current()).getGameView().wheelOfFortune));

		// A later award plays as well, and the game goes on.
		spinUntilFreeSpins(table);
		int againAt = table.spins;
		assertTrue("later free spins not played", driver.runUntil(a -> table.spins == againAt + SlotDialogue.FREE_SPINS
				&& SpinState.isNormalState() && takesTaps(driver.stageComponent("SPIN_BAR_ITEM")), 60000));
	}

	/**
	 * Spins, the coins changed before each round, until the server awards free spins; returns what the striker's
	 * full bars paid on the way, after each of which the top bar shows the server's balance.
	 */
	private long spinUntilFreeSpins(SlotDialogue.Table table) throws Exception {
		long paid = 0;
		for (int spin = 0; spin < 60 && table.freeSpins == 0; spin++) {
			int round = table.spins + 1;
			assertTrue("spin " + round + " not offered", driver.runUntil(a -> SpinState.isNormalState() && takesTaps(driver.stageComponent("SPIN_BAR_ITEM")), 30000));
			driver.tapStage(driver.stageComponent("COINS_BAR_ITEM"));
			driver.tapStage(driver.stageComponent("SPIN_BAR_ITEM"));
			assertTrue("round " + round + " did not end", driver.runUntil(a -> table.spins == round, 30000));
			paid += table.lastStrikerBonus;
			assertTrue("after the striker's bonus the top bar shows no " + server.accounts.all().get(0).balance, table.lastStrikerBonus == 0
					|| driver.runUntil(a -> SpinState.isNormalState() && balanceShown(server.accounts.all().get(0)), 30000));
		}
		assertEquals("no free spins awarded", SlotDialogue.FREE_SPINS, table.freeSpins);
		return paid;
	}

	/** What the Bonus Striker's meter shows: its counter and its prize. */
	private String meter() {
		BonusStrikerView view = ((GameActivity) driver.current()).getGameView().wheelOfFortune;
		return panelText(view, "counterText") + " " + panelText(view, "amountText");
	}

	/** The component is shown and lies inside the screen. */
	private boolean onScreen(UiComponent c) {
		float x = c.positionX, y = c.positionY;
		for (UiComponent p = c.getParent(); p != null; p = p.getParent()) {
			x += p.positionX * p.scaleX;
			y += p.positionY * p.scaleY;
			if (!p.isVisible()) {
				return false;
			}
		}
		return c.isVisible() && x >= 0 && y >= 0 && x + c.getScaledWidth() <= driver.stageView().getWidth()
				&& y + c.getScaledHeight() <= driver.stageView().getHeight();
	}
}
