package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.telletia.infra.managers.loyalty.LoyaltyDrawerViewGroup;
import com.telletia.infra.managers.loyalty.LoyaltyWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.Accounts;
import standin.server.LoyaltyDialogue;

/**
 * The loyalty drawer: with the server's loyalty programme on, the main menu shows the drawer's tab once its page
 * (the player's tier and points) has loaded; a tap opens the drawer on that page. The run starts from a state
 * where the tutorial was seen: its image lies at a fixed outside address (LoyaltyStatus) that can't be had here.
 */
public class LoyaltyJobTest extends AppJobTest {

	@Test
	public void drawerOpensWithTierAndPoints() throws Exception {
		server.loyalty.active = true;
		RuntimeEnvironment.getApplication().getSharedPreferences("LoyaltyPrefs", Context.MODE_PRIVATE).edit()
				.putBoolean("TutorialShown", true).commit();
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		assertTrue("no loyalty page asked for", driver.runUntil(a -> page() != null && page().getUrl() != null, 30000));
		String url = page().getUrl();
		assertTrue(url, url.startsWith(server.loyalty.pageUrl()) && url.contains("&tier-id=" + (LoyaltyDialogue.tier(guest.experience) + 1))
				&& url.contains("&points=" + guest.experience));
		shadowOf(page()).getWebViewClient().onPageFinished(page(), url); // the page loads, as the device's web view would
		LoyaltyDrawerViewGroup drawer = (LoyaltyDrawerViewGroup) page().getParent().getParent();
		assertTrue("no drawer tab", driver.runUntil(a -> drawer.isShown(), 10000));
		driver.saveScreen();

		View tab = driver.find("loyaltyDrawer");
		tab.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		tab.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue("the drawer did not open", driver.runUntil(a -> drawer.drawerOpen && driver.find("loyaltyWebContainer").isShown(), 10000));
		driver.saveScreen();
		assertEquals(url, page().getUrl());
	}

	private LoyaltyWebView page() {
		View container = driver.find("loyaltyWebContainer");
		return container == null ? null : (LoyaltyWebView) ((android.view.ViewGroup) container).getChildAt(0);
	}
}
