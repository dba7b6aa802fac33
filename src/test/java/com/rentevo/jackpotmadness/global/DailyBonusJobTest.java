package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.telletia.slotmachines.activities.SlotDailyBonusActivity;
import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

import standin.server.Accounts;
import standin.server.BonusDialogue;

/**
 * The daily (consecutive-day) bonus: a new guest reaches the main menu, the server's offer of day 1 opens the bonus
 * screen, the user collects it, and the main menu shows the balance the server now keeps.
 */
public class DailyBonusJobTest extends AppJobTest {

	private static String coins(long amount) {
		return String.format(Locale.US, "%,d", amount);
	}

	@Test
	public void newGuestCollectsDayOneBonus() throws Exception {
		startToMenuOrDailyBonus();
		assertTrue("no daily bonus screen", driver.runUntil(a -> a instanceof SlotDailyBonusActivity
				&& driver.find("BACK_BUTTON") != null && driver.find("BACK_BUTTON").isShown(), 30000));

		Accounts.Account guest = server.accounts.all().get(0);
		long before = guest.balance;
		long total = BonusDialogue.DAY_AMOUNTS[0] + BonusDialogue.RANK_BONUS_PER_RANK * guest.rank;
		// the total counts up to the offer; day 1 is today's
		assertTrue("no total shown", driver.runUntil(a -> driver.shownText(coins(total) + " Coins") != null, 10000));
		assertNotNull(driver.shownText("Today"));
		assertNotNull(driver.shownText(String.valueOf(BonusDialogue.DAY_AMOUNTS[6])));
		driver.saveScreen();

		// the invite choices show over the screen and go on a tap beside them; the bonus help opens and closes
		driver.tap(driver.find("DAILY_BONUS_BUTTON"));
		assertTrue("no invite choices", driver.runUntil(a -> driver.find("SECRET_BUTTON_MIDDLE").isShown(), 5000));
		driver.runUntil(a -> false, 1000);
		driver.saveScreen();
		driver.tap(driver.find("BONUS_SHADOW_OVERLAY"));
		driver.tap(driver.find("DAILY_BONUS_INFO"));
		assertTrue("no bonus help", driver.runUntil(a -> driver.dialogText("Close") != null, 5000));
		driver.saveDialog(ShadowDialog.getLatestDialog(), "BonusHelp");
		driver.tap(driver.dialogText("Close"));

		driver.tap(driver.find("BACK_BUTTON"));
		assertTrue("main menu never showed the new balance", driver.runUntil(a -> a instanceof SlotMachinesMenuActivity
				&& driver.shownText(coins(before + total)) != null, 30000));
		driver.saveScreen();
		assertEquals(before + total, guest.balance);
	}
}
