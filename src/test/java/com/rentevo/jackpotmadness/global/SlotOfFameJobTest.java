package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.activities.SlotOfFameLoaderActivity;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Test;

import alnovio.TextPanel;
import alnovio.UiComponent;
import standin.server.FameDialogue;
import standin.server.SlotDialogue;

/**
 * Slot of Fame (job 17): the lobby's Slot of Fame link opens its loader for the server's fame slot, which
 * asks the server for that one slot, downloads its theme with a progress bar and then offers Become a star,
 * Top leaders and Play; Play seats the player at that slot (FindASeat) and the game screen opens.
 */
public class SlotOfFameJobTest extends AppJobTest {

	@Test
	public void fameLoaderDownloadsTheSlotAndPlayOpensIt() throws Exception {
		startToMainMenu();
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
		assertTrue(server.slots.tables().isEmpty());

		driver.tap(driver.find("playButton"));
		assertTrue("no game screen", driver.runUntil(a -> a instanceof GameActivity && !server.slots.tables().isEmpty()
				&& spinOffered(), 60000));
		SlotDialogue.Table table = server.slots.tables().get(0);
		assertEquals(FameDialogue.FAME_SLOT, table.slotId);
		long balance = server.accounts.all().get(0).balance;
		assertTrue("balance not shown", driver.runUntil(a -> credits().equals("$" + String.format(Locale.US, "%,d", balance)), 10000));
		driver.saveScreen();
	}

	/** The credits the game's top bar shows. */
	private String credits() {
		UiComponent coins = driver.stageComponent("coinsLayoutId");
		try {
			Field text = coins.getClass().getDeclaredField("coinsText");
			text.setAccessible(true);
			return ((TextPanel) text.get(coins)).getText();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The game's spin button is on its stage, enabled and shown. */
	private boolean spinOffered() {
		UiComponent c = driver.stageComponent("SPIN_BAR_ITEM");
		for (UiComponent p = c; p != null; p = p.getParent()) {
			if (!p.isVisible()) {
				return false;
			}
		}
		return c != null && c.enabled;
	}

	private boolean shown(String idName) {
		View view = driver.find(idName);
		return view != null && view.isShown();
	}
}
