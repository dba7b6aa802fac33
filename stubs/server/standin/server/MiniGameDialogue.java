// Stand-in for the game's server, which can't be had here: the slots' bonus mini game. One slot of the fixed
// catalogue (BONUS_SLOT) has a pick-a-balloon mini game: a spin that shows the bonus symbol (0) on 3 or more
// reels awards it. The EndGame then carries the prizes the player's picks reveal (MiniGamePrize list), the values
// of the balloons left unpicked (MiniGameNotSelected), the texts and the total, which the server adds to the
// balance with the round. Prizes are drawn from the table's seeded Random and scale with the coins bet.
package standin.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

public final class MiniGameDialogue {
	/** The slot (catalogue id) that has the mini game. */
	static final String BONUS_SLOT = "3";
	/**
	 * The slot whose mini game is the collect game (SlotInfo MiniGameType 1): the same award and prizes, one falling
	 * item to catch per prize. Its definition (MiniGameConfigParser) is served under the theme's json/ folder; the
	 * images and sounds it names are the slots' placeholder theme files.
	 */
	static final String COLLECT_SLOT = "5";
	/** The bonus symbol and how many reels must show it. */
	static final int BONUS_SYMBOL = 0, BONUS_REELS = 3;
	/** The picks a mini game gives, of the 7 balloons the game shows. */
	static final int PICKS = 3, BALLOONS = 7;

	/**
	 * The size of the bonus slot's mini game background: the scene takes it and holds the 7 balloons' places (the
	 * app's cells, MiniGameScene's XX_LARGE positions, up to 1156 x 610) in the theme's 1280x800 design.
	 */
	static final int BACKGROUND_WIDTH = 1280, BACKGROUND_HEIGHT = 800;
	/**
	 * The pick cells in the background (MiniGameScene's XX_LARGE cells: top left corners and size), where its cellAt
	 * takes a tap for the balloon hidden there; where two overlap, the lower index's takes the tap.
	 */
	static final int[][] CELLS = { { 220, 205 }, { 523, 200 }, { 859, 208 }, { 125, 420 }, { 400, 402 }, { 662, 363 },
			{ 926, 430 } };
	static final int CELL_WIDTH = 230, CELL_HEIGHT = 180;

	/** The collect game's definition: one image file per part, 2 frames where the game animates, 8 sounds. */
	public static final String COLLECT_DEFINITION = "{\"miniGameName\":\"Collect\",\"minigameType\":\"collect\","
			+ "\"tutorialFontColor\":\"#ffffff\",\"backgroundData\":{\"backgroundImage\":\"bg.png\","
			+ "\"loadingImage\":\"loading.png\",\"backgroundAnimations\":[]},\"foregroundData\":{"
			+ "\"playerImage\":[\"player0.png\",\"player1.png\"],\"playerCollectArea\":[0,0,100,100],"
			+ "\"placeHolderEmpty\":\"empty.png\",\"placeHolderFull\":\"full.png\",\"scoreboard\":\"score.png\","
			+ "\"collectingEffect\":[\"effect0.png\",\"effect1.png\"],\"playerFPS\":10,\"collectEffectFPS\":10,"
			+ "\"collectibleItems\":[\"item0.png\",\"item1.png\"],"
			+ "\"fontSmall\":[\"f0.png\",\"f1.png\",\"f2.png\",\"f3.png\",\"f4.png\",\"f5.png\",\"f6.png\",\"f7.png\",\"f8.png\",\"f9.png\"],"
			+ "\"endPopup\":[\"coin.png\",\"header.png\",\"back.png\",\"back_pressed.png\","
			+ "\"n0.png\",\"n1.png\",\"n2.png\",\"n3.png\",\"n4.png\",\"n5.png\",\"n6.png\",\"n7.png\",\"n8.png\",\"n9.png\"],"
			+ "\"tutorial\":[\"tutorial.png\",\"start.png\",\"start_pressed.png\"]},"
			+ "\"sounds\":[\"s0.mp3\",\"s1.mp3\",\"s2.mp3\",\"s3.mp3\",\"s4.mp3\",\"s5.mp3\",\"s6.mp3\",\"s7.mp3\"]}";

	private MiniGameDialogue() {
	}

	/** Serves the bonus slot's mini game background, a placeholder as large as the picture the pick cells sit on, showing them. */
	static void register(StandInGameServer server) {
		server.http().serve(SlotDialogue.CDN_PATH + "themes/" + COLLECT_SLOT + "/json/mini_game_json.txt", exchange -> {
			HttpSide.reply(exchange, 200, "text/plain; charset=utf-8", COLLECT_DEFINITION.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		});
		server.http().serve(SlotDialogue.CDN_PATH + "themes/" + BONUS_SLOT + "/mini_game_bg.jpg", exchange -> {
			HttpSide.reply(exchange, 200, "image/png", background());
		});
	}

	/** The background: one colour, with a box at each pick cell carrying Pick, the lower indexes' over the others. */
	static byte[] background() throws IOException {
		BufferedImage image = new BufferedImage(BACKGROUND_WIDTH, BACKGROUND_HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x285A3C));
		g.fillRect(0, 0, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
		BufferedImage cell = HttpSide.labelledImage(0x8C6E32, CELL_WIDTH, CELL_HEIGHT, "Pick", CELL_HEIGHT / 2);
		g.setStroke(new BasicStroke(4));
		for (int i = CELLS.length - 1; i >= 0; i--) {
			g.drawImage(cell, CELLS[i][0], CELLS[i][1], null);
			g.drawRect(CELLS[i][0], CELLS[i][1], CELL_WIDTH - 1, CELL_HEIGHT - 1);
		}
		g.dispose();
		return HttpSide.png(image);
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
		if (!BONUS_SLOT.equals(table.slotId) && !COLLECT_SLOT.equals(table.slotId) || reels < BONUS_REELS) {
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
