package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.server.Accounts;
import standin.server.PopupDialogue.Button;

/**
 * A server popup's button with the ServerRequest action sends the request its parameters name: here the rate-us
 * answer, which the server records.
 */
public class ServerRequestButtonJobTest extends AppJobTest {

	@Test
	public void buttonSendsItsRequest() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);
		server.popups.pushPopup(guest, "Enjoying the game?", "Tell us", new Button("Loved it", "ServerRequest",
				"~Type", "RateUsAnswer", "Rated", "True"));
		assertTrue("popup never showed", driver.runUntil(a -> driver.dialogText("Loved it") != null, 10000));
		driver.tap(driver.dialogText("Loved it"));
		assertTrue("no request", driver.runUntil(a -> server.popups.rateUsAnswer(guest) != null, 10000));
		assertEquals(true, server.popups.rateUsAnswer(guest));
	}
}
