// Stand-in for the game's server, which can't be had here: the loyalty programme. It is off unless a test turns
// it on (active). A player's loyalty points are the coins he has bet (his experience); the tiers are fixed
// settings. LoginInfo carries LoyaltyActive and the player's LoyaltyStatus; LoyaltyGetStatus is answered by
// LoyaltyStatus; a spin that changes the points pushes LoyaltyUpdate. GameSettings' LoyaltyURL names the drawer's
// page on the HTTP side, which shows the tier and points its query names.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class LoyaltyDialogue {
	/** The drawer page's path on the HTTP side (GameSettings' LoyaltyURL, the app appends "&name=value" pairs). */
	public static final String PAGE_PATH = "/loyalty";
	/** Fixed settings: the tiers, each from its floor of points up to the next one's. */
	public static final String[] TIER_NAMES = { "Bronze", "Silver", "Gold" };
	public static final long[] TIER_FLOORS = { 0, 1000, 10000 };

	private final StandInGameServer server;
	/** The slot's Spin (as the tournaments hand it on). */
	private StandInGameServer.Handler spin;
	/** Whether the programme runs: LoginInfo's LoyaltyActive. */
	public volatile boolean active;

	LoyaltyDialogue(StandInGameServer server) {
		this.server = server;
	}

	/** Registers after the tournaments: it hands Spin on to theirs. */
	void register() {
		server.addLoginInfoPart(this::loginInfo);
		server.addHandler("LoyaltyGetStatus", this::status);
		spin = server.handler("Spin");
		server.addHandler("Spin", this::spin);
		server.http().serve(PAGE_PATH, this::page);
	}

	/** The page GameSettings names, its query to be appended. */
	public String pageUrl() {
		return server.http().url(PAGE_PATH) + "?view=drawer";
	}

	public static int tier(long points) {
		int tier = 0;
		while (tier + 1 < TIER_FLOORS.length && points >= TIER_FLOORS[tier + 1]) {
			tier++;
		}
		return tier;
	}

	/** LoginInfo: LoyaltyActive and, when active, LoyaltyStatus under "LoyaltyStatus." (LoginElementsFactory). */
	private void loginInfo(GameConnection c, Msg reply) {
		reply.put("LoyaltyActive", active);
		if (active) {
			statusFields(reply, "LoyaltyStatus.", c.account.experience);
		}
	}

	/** LoyaltyGetStatus -> LoyaltyStatus at the root. */
	private void status(GameConnection c, Msg request) throws IOException {
		if (c.account == null || !active) {
			c.send(StandInGameServer.error(request, "General", c.account == null ? "There is no session: log in first."
					: "The loyalty programme is off."));
			return;
		}
		Msg reply = Msg.replyTo(request, "LoyaltyStatus");
		statusFields(reply, "", c.account.experience);
		c.send(reply);
	}

	/** LoyaltyStatus: LifetimeAmount and the Tier (LoyaltyTier: Id, Name, BottomLimit, TabIcon; TopLimit) required. */
	private void statusFields(Msg m, String p, long points) {
		m.put(p + "LifetimeAmount", points);
		tierFields(m, p + "Tier.", tier(points));
	}

	private void tierFields(Msg m, String p, int tier) {
		m.put(p + "Id", tier + 1).put(p + "Name", TIER_NAMES[tier]).put(p + "BottomLimit", TIER_FLOORS[tier])
				.put(p + "TabIcon", server.http().url(HttpSide.IMAGE_PATH + HttpSide.WORD + "Loyalty__" + TIER_NAMES[tier]
						+ ".png"));
		if (tier + 1 < TIER_FLOORS.length) {
			m.put(p + "TopLimit", TIER_FLOORS[tier + 1]);
		}
	}

	/**
	 * The slot plays the spin; when the points changed, LoyaltyUpdate (LoyaltyUpdateData, under "LoyaltyUpdate.":
	 * LifetimeAmount, AmountGained, TierChanged, Tier) is pushed.
	 */
	private void spin(GameConnection c, Msg request) throws IOException {
		long before = c.account == null ? 0 : c.account.experience;
		spin.handle(c, request);
		if (!active || c.account == null || c.account.experience == before) {
			return;
		}
		long points = c.account.experience;
		Msg m = Msg.of("LoyaltyUpdate").put("LoyaltyUpdate.LifetimeAmount", points)
				.put("LoyaltyUpdate.AmountGained", points - before).put("LoyaltyUpdate.TierChanged", tier(points) != tier(before));
		tierFields(m, "LoyaltyUpdate.Tier.", tier(points));
		c.send(m);
	}

	/** The drawer's page: the tier and points of its query (tier-id, points, screen-name). */
	private void page(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String name = "", tierId = "1", points = "0";
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			name = key.equals("screen-name") ? value : name;
			tierId = key.equals("tier-id") ? value : tierId;
			points = key.equals("points") ? value : points;
		}
		int tier = Math.max(1, Math.min(TIER_NAMES.length, Integer.parseInt(tierId))) - 1;
		byte[] body = ("<html><body><h1>" + TIER_NAMES[tier] + "</h1><p>" + name.replace("<", "&lt;") + ": " + points
				+ " points</p></body></html>").getBytes(StandardCharsets.UTF_8);
		HttpSide.reply(exchange, 200, "text/html; charset=utf-8", body);
	}
}
