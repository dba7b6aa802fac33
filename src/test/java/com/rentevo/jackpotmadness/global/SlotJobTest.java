package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.telletia.slotmachines.activities.GameActivity;

import java.util.Locale;

import org.junit.Test;

import alnovio.BottomBar;
import alnovio.SpinState;
import alnovio.UiComponent;
import alnovio.XpBar;
import standin.server.Accounts;
import standin.server.SlotDialogue;
import standin.server.StartDialogue;

/**
 * The slot lobby and a slot round (jobs 9 and 10): the lobby's Slots button lists the server's slots; a tap on
 * one downloads its theme from the HTTP side and seats the player (FindASeat); on the game screen a spin takes
 * the bet and pays the win the server computed, and the top bar shows the new balance and the player's experience
 * as the server counts them; a round that reaches the rank's top shows the next rank.
 */
public class SlotJobTest extends AppJobTest {

	@Test
	public void lobbyOpensSlotAndSpinChangesBalance() throws Exception {
		startToMainMenu();
		// In the first session without a daily bonus the menu opens the lobby itself, and it opens the first slot.
		if (!driver.runUntil(a -> driver.slotGrid() != null || a instanceof GameActivity, 5000)) {
			assertTrue("no Slots button", driver.runUntil(a -> driver.lobbyButton("Slots") != null, 30000));
			driver.tap(driver.lobbyButton("Slots"));
		}
		if (!(driver.current() instanceof GameActivity)) {
			boolean listed = driver.runUntil(a -> driver.slotGrid() != null
					&& driver.slotGrid().getAdapter().getCount() == SlotDialogue.SLOTS.length, 30000);
			driver.saveScreen();
			assertTrue("the lobby shows no slots", listed);
			GridView grid = driver.slotGrid();
			grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
		}
		assertTrue("no game screen", driver.runUntil(a -> a instanceof GameActivity && takesTaps(driver.stageComponent("SPIN_BAR_ITEM")), 60000));
		SlotDialogue.Table table = server.slots.tables().get(0);
		assertEquals(SlotDialogue.SLOTS[0][0], table.slotId);
		Accounts.Account player = server.accounts.all().get(0);
		long start = player.balance;
		assertTrue("balance not shown", driver.runUntil(a -> credits().equals(coins(start)), 10000));
		assertTrue("the closed side bar shows its close button", !driver.stageComponent("Side Bar Close Button").isVisible());
		driver.saveScreen();

		// Spins until one wins: each round the server takes the bet and pays the win it drew (its draw is seeded, so
		// the same spin wins each run). The bottom bar shows a round's win, the top bar the server's balance after it.
		int won = 0;
		for (int spin = 1; spin <= 40 && won == 0; spin++) {
			int round = spin;
			long before = player.balance;
			assertTrue("spin " + round + " not offered", driver.runUntil(a -> SpinState.isNormalState() && takesTaps(driver.stageComponent("SPIN_BAR_ITEM")), 30000));
			driver.tapStage(driver.stageComponent("SPIN_BAR_ITEM"));
			assertTrue("round " + round + " did not end", driver.runUntil(a -> table.spins == round && SpinState.isNormalState(), 30000));
			assertEquals(before - table.lastBet + table.lastWin, player.balance);
			long win = table.lastWin, after = player.balance;
			if (win > 0) {
				won = round;
				assertTrue("win not shown", driver.runUntil(a -> panelText(driver.stageComponent("SPIN_BAR_ITEM"), "valueText").equals("WIN   " + win), 10000));
			}
			assertTrue("balance after round " + round + " not shown", driver.runUntil(a -> credits().equals(coins(after)), 30000));
		}
		assertTrue("no spin won", won > 0);
		driver.saveScreen();

		// A plain round's reply carries the player's standing: the top bar shows the experience the server counted (75%
		// of the rank's top here), and a round that reaches the rank's top shows the next rank.
		int rank = player.rank;
		long top = rank * StartDialogue.RANK_EXPERIENCE;
		playRound(table, top * 3 / 4);
		assertTrue("the round's experience not shown: " + xpText(), driver.runUntil(a -> xpText().equals("75.00 %"), 10000));
		playRound(table, top);
		assertEquals(rank + 1, player.rank);
		assertTrue("the next rank not shown", driver.runUntil(a -> rankText().equals(String.valueOf(rank + 1)), 10000));
		assertTopBarStanding(player);
		driver.saveScreen();

		// The server narrows the limits to 2..4 coins and 6 lines: Coins and Lines step within them.
		server.slots.pushGameData(table, player.balance, 2, 4, 6);
		driver.runUntil(a -> false, 1000);
		BottomBar bar = (BottomBar) driver.stageComponent("COINS_BAR_ITEM").getParent();
		for (int i = 0; i < 6; i++) {
			driver.runUntil(a -> SpinState.isNormalState(), 30000);
			driver.tapStage(driver.stageComponent("COINS_BAR_ITEM"));
			driver.tapStage(driver.stageComponent("LINES_BAR_ITEM"));
			assertTrue(bar.releaseCache() + " coins, " + bar.getLines() + " lines", bar.releaseCache() >= 2
					&& bar.releaseCache() <= 4 && bar.getLines() <= 6);
		}

		// A zero balance: Spin shows the server's popup and spins nothing; a balance update lets play go on.
		driver.runUntil(a -> SpinState.isNormalState(), 30000);
		int spins = table.spins;
		server.slots.pushGameData(table, 0, 1, SlotDialogue.MAX_COINS, SlotDialogue.LINES.length);
		assertTrue("zero balance not shown", driver.runUntil(a -> credits().equals(coins(0)), 10000));
		driver.tapStage(driver.stageComponent("SPIN_BAR_ITEM"));
		assertTrue("no popup", driver.runUntil(a -> driver.dialogText("more than your balance") != null, 10000));
		driver.saveDialog(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "MinBetPopup");
		driver.tap(driver.dialogText("Ok"));
		assertEquals(spins, table.spins);
		server.slots.pushGameData(table, 1000, 1, SlotDialogue.MAX_COINS, SlotDialogue.LINES.length);
		assertTrue("balance update not shown", driver.runUntil(a -> credits().equals(coins(1000)), 10000));
		driver.tapStage(driver.stageComponent("SPIN_BAR_ITEM"));
		assertTrue("no spin after the balance update", driver.runUntil(a -> table.spins == spins + 1, 30000));

		// Leaving the slot frees the seat.
		driver.runUntil(a -> SpinState.isNormalState(), 30000);
		driver.current().onBackPressed();
		assertTrue("the seat was not freed", driver.runUntil(a -> server.slots.tables().isEmpty(), 10000));
	}

	/** Sets the player's experience so that the bet of the next round brings it to the target, and plays the round. */
	private void playRound(SlotDialogue.Table table, long target) throws Exception {
		Accounts.Account player = server.accounts.all().get(0);
		synchronized (player) {
			player.experience = target - table.lastBet;
		}
		int round = table.spins + 1;
		assertTrue("spin " + round + " not offered", driver.runUntil(a -> SpinState.isNormalState() && takesTaps(driver.stageComponent("SPIN_BAR_ITEM")), 30000));
		driver.tapStage(driver.stageComponent("SPIN_BAR_ITEM"));
		assertTrue("round " + round + " did not end", driver.runUntil(a -> table.spins == round && SpinState.isNormalState(), 30000));
		assertEquals(target, player.experience);
	}

	/** The top bar's experience (a percentage of the rank's top) and rank. */
	private String xpText() {
		return panelText(xpBar(), "xpLabel");
	}

	private String rankText() {
		return panelText(xpBar(), "valueText");
	}

	private UiComponent xpBar() {
		return driver.stageComponents("coinsLayoutId").stream().filter(c -> c instanceof XpBar).findFirst().get();
	}

	private static String coins(long amount) {
		return "$" + String.format(Locale.US, "%,d", amount);
	}

	/** The shown grid of the lobby's current page. */

	/** The credits the top bar shows. */
	private String credits() {
		return panelText(driver.stageComponent("coinsLayoutId"), "coinsText");
	}
}
