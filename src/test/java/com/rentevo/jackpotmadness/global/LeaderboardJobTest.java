package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.server.Accounts;
import standin.server.LeaderboardDialogue;

/**
 * The leaderboard: from the main menu's Leaderboard link, the leaderboard screen shows the server's lists, their
 * players the accounts it keeps, the new guest among them with his place.
 */
public class LeaderboardJobTest extends AppJobTest {

	@Test
	public void leaderboardShowsTheGuestAmongThePlayers() throws Exception {
		startToMainMenu();
		Accounts.Account guest = server.accounts.all().get(0);

		assertTrue("no Leaderboard link", driver.runUntil(a -> driver.lobbyButton("Leaderboard") != null, 10000));
		driver.tap(driver.lobbyButton("Leaderboard"));
		// the first tab is the richest players', with the count of players; its page lists the guest
		int players = server.accounts.all().size();
		boolean ok = driver.runUntil(a -> driver.find("leaderboardPager") != null
				&& driver.shownText("Richest players (" + players + ")") != null
				&& TournamentJobTest.find(driver.find("leaderboardPager"), guest.name) != null, 30000);
		driver.saveScreen();
		assertTrue("no leaderboard with the guest", ok);
		// his row shows his level (places 1-3 get a badge, not a number); the header shows his place
		int place = server.leaderboard.standings(LeaderboardDialogue.RICHEST).indexOf(guest) + 1;
		assertEquals(1, place);
		assertNotNull(TournamentJobTest.find(driver.find("leaderboardPager"), "Level " + guest.rank));
		assertNotNull(TournamentJobTest.find(driver.find("leaderboardRank"), "#" + place));
	}

}
