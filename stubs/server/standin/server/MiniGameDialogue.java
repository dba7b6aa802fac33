// Stand-in for the game's server, which can't be had here: the slots' bonus mini game. One slot of the fixed
// catalogue (BONUS_SLOT) has a pick-a-balloon mini game: a spin that shows the bonus symbol (0) on 3 or more
// reels awards it. The EndGame then carries the prizes the player's picks reveal (MiniGamePrize list), the values
// of the balloons left unpicked (MiniGameNotSelected), the texts and the total, which the server adds to the
// balance with the round. Prizes are drawn from the table's seeded Random and scale with the coins bet.
package standin.server;

final class MiniGameDialogue {
	/** The slot (catalogue id) that has the mini game. */
	static final String BONUS_SLOT = "3";
	/** The bonus symbol and how many reels must show it. */
	static final int BONUS_SYMBOL = 0, BONUS_REELS = 3;
	/** The picks a mini game gives, of the 7 balloons the game shows. */
	static final int PICKS = 3, BALLOONS = 7;

	/**
	 * The size of the bonus slot's mini game background: the scene takes it and holds the 7 balloons' places (the
	 * app's cells, MiniGameScene's XX_LARGE positions, up to 1156 x 610) in the theme's 1280x800 design.
	 */
	static final int BACKGROUND_WIDTH = 1280, BACKGROUND_HEIGHT = 800;

	private MiniGameDialogue() {
	}

	/** Serves the bonus slot's mini game background, a placeholder as large as the picture the pick cells sit on. */
	static void register(StandInGameServer server) {
		server.http().serve(SlotDialogue.CDN_PATH + "themes/" + BONUS_SLOT + "/mini_game_bg.jpg", exchange -> {
			byte[] body = HttpSide.png(0x285A3C, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, body.length);
			java.io.OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
	}

	/**
	 * Puts the EndGame's mini game keys under p (SpinResponse: MiniGamePrize list; when it has entries, also
	 * MiniGameSingleWinText, MiniGamePluralWinText, MiniGameWinSummary, MiniGameTotalPrize, MiniGameNotSelected),
	 * and returns the total prize (0 without a mini game).
	 */
	static long play(SlotDialogue.Table table, int[] grid, int coins, Msg reply, String p) {
		int reels = 0;
		for (int reel = 0; reel < SlotDialogue.REELS; reel++) {
			for (int row = 0; row < SlotDialogue.ROWS; row++) {
				if (grid[row * SlotDialogue.REELS + reel] == BONUS_SYMBOL) {
					reels++;
					break;
				}
			}
		}
		if (!BONUS_SLOT.equals(table.slotId) || reels < BONUS_REELS) {
			reply.put(p + "MiniGamePrize.~Count", 0);
			return 0;
		}
		int[] prizes = new int[PICKS];
		long total = 0;
		for (int i = 0; i < PICKS; i++) {
			prizes[i] = coins * 10 * (1 + table.random.nextInt(10));
			total += prizes[i];
		}
		reply.put(p + "MiniGamePrize.~Count", PICKS);
		for (int i = 0; i < PICKS; i++) {
			reply.put(p + "MiniGamePrize" + i, prizes[i]);
		}
		reply.put(p + "MiniGameNotSelected.~Count", BALLOONS - PICKS);
		for (int i = 0; i < BALLOONS - PICKS; i++) {
			reply.put(p + "MiniGameNotSelected" + i, coins * 10 * (1 + table.random.nextInt(10)));
		}
		reply.put(p + "MiniGameSingleWinText", "Pick {n} more balloon")
				.put(p + "MiniGamePluralWinText", "Pick {n} more balloons")
				.put(p + "MiniGameWinSummary", "You won " + total + " coins")
				.put(p + "MiniGameTotalPrize", total);
		return total;
	}
}
