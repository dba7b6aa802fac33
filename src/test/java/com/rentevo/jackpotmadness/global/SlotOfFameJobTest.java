package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.activities.SlotOfFameLoaderActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import standin.server.FameDialogue;
import standin.server.SlotDialogue;

/**
 * Slot of Fame (job 17): the lobby's Slot of Fame link opens its loader for the server's fame slot, which
 * asks the server for that one slot, downloads its theme with a progress bar and then offers Become a star,
 * Top leaders and Play; Play seats the player at that slot (FindASeat) and the game screen opens. The lobby's slot
 * list then still lists every slot. A guest's Become a star, Join now, upgrades him to Facebook and joins him.
 */
public class SlotOfFameJobTest extends AppJobTest {

	@Test
	public void fameLoaderDownloadsTheSlotAndPlayOpensIt() throws Exception {
		startToMainMenu();
		openFameLoader();
		assertTrue(server.slots.tables().isEmpty());

		driver.tap(driver.find("playButton"));
		assertTrue("no game screen", driver.runUntil(a -> a instanceof GameActivity && !server.slots.tables().isEmpty()
				&& takesTaps(driver.stageComponent("SPIN_BAR_ITEM")), 60000));
		SlotDialogue.Table table = server.slots.tables().get(0);
		assertEquals(FameDialogue.FAME_SLOT, table.slotId);
		assertTrue("balance not shown", driver.runUntil(a -> balanceShown(server.accounts.all().get(0)), 10000));
		driver.saveScreen();

		// back in the lobby, the slot list lists every slot, not the fame loader's one
		driver.current().onBackPressed();
		assertTrue("no Slots button", driver.runUntil(a -> driver.lobbyButton("Slots") != null, 30000));
		driver.tap(driver.lobbyButton("Slots"));
		assertTrue("the slot list lacks slots", driver.runUntil(a -> driver.slotGrid() != null
				&& driver.slotGrid().getAdapter().getCount() == SlotDialogue.SLOTS.length, 30000));
		driver.saveScreen();
		driver.current().onBackPressed();

		// the guest becomes a star: Join now upgrades him to Facebook, joins him (SetAssetType) and opens the slot
		openFameLoader();
		driver.tap(driver.find("becomeStarButton"));
		assertTrue("no join popup", driver.runUntil(a -> driver.dialogText("Join now") != null, 5000));
		driver.tap(driver.dialogText("Join now"));
		assertTrue("no game screen after joining", driver.runUntil(a -> a instanceof GameActivity
				&& !server.slots.tables().isEmpty() && takesTaps(driver.stageComponent("SPIN_BAR_ITEM")), 60000));
		assertTrue("not joined", server.fame.joined(server.accounts.all().get(0)));
		assertTrue("the join was not shown", Shadows.shadowOf(driver.current().getApplication()).getShownToasts().stream()
				.anyMatch(t -> ((TextView) t.getView()).getText().toString().equals("Connected. Opening the Slot of Fame...")));
		driver.saveScreen();
	}

	/** From the lobby, the Slot of Fame's loader, once it has downloaded the fame slot. */
	private void openFameLoader() throws Exception {
		assertTrue("no Slot of Fame link", driver.runUntil(a -> driver.lobbyButton("SlotOfFame") != null, 30000));
		driver.tap(driver.lobbyButton("SlotOfFame"));
		if (driver.runUntil(a -> a instanceof SlotOfFameLoaderActivity && shown("progressBar"), 20000)) {
			driver.saveScreen();
		}
		boolean loaded = driver.runUntil(a -> a instanceof SlotOfFameLoaderActivity && shown("playButton")
				&& shown("becomeStarButton") && shown("topLeadersButton"), 60000);
		driver.saveScreen();
		assertTrue("the fame slot never finished loading", loaded);
		assertEquals(FameDialogue.FAME_SLOT, ((SlotOfFameLoaderActivity) driver.current()).slotInfo.slotId);
	}

	private boolean shown(String idName) {
		View view = driver.find(idName);
		return view != null && view.isShown();
	}
}
