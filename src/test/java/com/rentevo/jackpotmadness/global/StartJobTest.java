package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertNotNull;

import java.util.Locale;

import org.junit.Test;

import standin.server.Accounts;

/**
 * The start: from the launcher, through the opening screen and the stand-in game server, to the main menu as a
 * new guest. Also the README's start command: it saves each screen reached under target/screens/.
 */
public class StartJobTest extends AppJobTest {

	@Test
	public void launcherReachesMainMenuAsNewGuest() throws Exception {
		startToMainMenu();

		Accounts.Account guest = server.accounts.all().get(0);
		assertNotNull(driver.shownText(guest.name));
		assertNotNull(driver.shownText(String.format(Locale.US, "%,d", guest.balance)));
	}
}
