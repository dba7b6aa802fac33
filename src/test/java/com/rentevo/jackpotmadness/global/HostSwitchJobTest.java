package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

import org.junit.Test;

import standin.server.Accounts;
import standin.server.HostSwitchDialogue;

/**
 * The server moves the player to another of its hosts: a ServerError with ~Code=Redirect names the new address
 * and port, the app switches its host, reconnects there and logs the same player in again, and the user stays in
 * the main menu with the same balance. A second redirect brings the player back to the first host.
 */
public class HostSwitchJobTest extends AppJobTest {

	@Test
	public void redirectMovesThePlayerToTheOtherHost() throws Exception {
		startToMainMenu();
		Accounts.Account player = server.accounts.all().get(0);
		long balance = player.balance;
		HostSwitchDialogue second = HostSwitchDialogue.open(server, 0);
		try {
			assertNotNull(second.connectionOf(player, false));
			assertEquals(1, second.redirect(player, second.port()));
			assertTrue("the app did not move to the second host", driver.runUntil(
					a -> second.connectionOf(player, true) != null && second.connectionOf(player, false) == null, 60000));
			driver.runUntil(a -> false, 3000);
			driver.saveScreen();
			assertTrue(driver.current() instanceof SlotMachinesMenuActivity);
			assertEquals(1, server.accounts.all().size());
			assertEquals(balance, player.balance);

			assertEquals(1, second.redirect(player, server.gamePort()));
			assertTrue("the app did not come back to the first host", driver.runUntil(
					a -> second.connectionOf(player, false) != null && second.connectionOf(player, true) == null, 60000));
			driver.runUntil(a -> false, 3000);
			driver.saveScreen();
			assertTrue(driver.current() instanceof SlotMachinesMenuActivity);
		} finally {
			second.close();
		}
	}
}
