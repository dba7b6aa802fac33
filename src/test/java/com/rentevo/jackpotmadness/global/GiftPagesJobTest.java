package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import standin.server.Accounts;

/**
 * More gifts than one page holds: the gifts page lists the first fifty, and scrolled to its end it adds the
 * rest below them.
 */
public class GiftPagesJobTest extends AppJobTest {

	@Test
	public void scrolledToItsEndTheGiftsPageAddsTheNextPage() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		Accounts.Account rick = server.social.player("Reel Rick");
		for (int i = 0; i < 60; i++) {
			server.social.sendGift(rick, guest, 1);
		}
		driver.tap(driver.find("top_bar_bonus_button"));
		assertTrue("no social centre", driver.runUntil(a -> a instanceof SlotSocialCenterActivity, 30000));
		driver.tap(driver.find("requestsTab"));
		GridView grid = (GridView) driver.find("promotion_grid");
		assertTrue("no first page", driver.runUntil(a -> grid.getCount() == 50 && grid.getChildCount() > 0, 30000));
		grid.setSelection(49);
		assertTrue("the next page did not come", driver.runUntil(a -> grid.getCount() != 50, 30000));
		assertEquals(60, grid.getCount());
	}
}
