// Stand-in for the game's server, which can't be had here: the leaderboard (GetPlayerInfoList). Its lists are
// fixed settings (which ranking each shows); their players are the real standings of the accounts it keeps,
// paged by StartIndex and Count, with the asking player's own place.
package standin.server;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

public final class LeaderboardDialogue {
	/** The lists: code, title, ranking. Category 1 lists show their player count on the tab. */
	public static final int RICHEST = 1, HIGHEST_LEVEL = 2;
	public static final int CATEGORY = 1;
	public static final int DEFAULT_COUNT = 15;

	private static final Object[][] LISTS = { { RICHEST, "Richest players" }, { HIGHEST_LEVEL, "Highest levels" } };

	private final StandInGameServer server;

	LeaderboardDialogue(StandInGameServer server) {
		this.server = server;
	}

	void register() {
		server.addHandler("GetPlayerInfoList", this::playerInfoList);
	}

	/** The accounts in the list's order, best first (ties: who came first). */
	public List<Accounts.Account> standings(int listCode) {
		List<Accounts.Account> all = server.accounts.all();
		Comparator<Accounts.Account> order = listCode == HIGHEST_LEVEL
				? Comparator.comparingInt((Accounts.Account a) -> a.rank).thenComparingLong(a -> a.experience).reversed()
				: Comparator.comparingLong((Accounts.Account a) -> a.balance).reversed();
		all.sort(order.thenComparingInt(a -> a.number));
		return all;
	}

	/**
	 * GetPlayerInfoList (StartIndex, Count, ListCode: all lists when absent) -> PlayerInfoList:
	 * Elements.~Count (PlayerInfoListCollection); per list Title, Category, ListCode, TotalCount, StartIndex,
	 * Players.~Count required, Position optional; per player (PlayerInfoItemData) Id, Name, ImageUrl, RankValue
	 * required, Balance, Position and Experience read too.
	 */
	private void playerInfoList(GameConnection c, Msg request) throws IOException {
		int start = Math.max(0, request.getInt("StartIndex", 0));
		int count = request.getInt("Count", DEFAULT_COUNT);
		int code = request.getInt("ListCode", -1);
		Msg reply = Msg.replyTo(request, "PlayerInfoList");
		int n = 0;
		for (Object[] list : LISTS) {
			int listCode = (Integer) list[0];
			if (code >= 0 && code != listCode) {
				continue;
			}
			String p = "Elements" + n++ + ".";
			List<Accounts.Account> standings = standings(listCode);
			reply.put(p + "Title", list[1]).put(p + "Category", CATEGORY).put(p + "ListCode", listCode)
					.put(p + "TotalCount", standings.size()).put(p + "StartIndex", start)
					.put(p + "Position", c.account == null ? -1 : standings.indexOf(c.account) + 1);
			int shown = Math.max(0, Math.min(count, standings.size() - start));
			reply.put(p + "Players.~Count", shown);
			for (int i = 0; i < shown; i++) {
				Accounts.Account a = standings.get(start + i);
				String q = p + "Players" + i + ".";
				synchronized (a) {
					reply.put(q + "Id", a.accountId).put(q + "Name", a.name).put(q + "ImageUrl", avatarUrl(a.avatarId))
							.put(q + "RankValue", a.rank).put(q + "Balance", a.balance).put(q + "Experience", a.experience)
							.put(q + "Position", start + i + 1);
				}
			}
		}
		reply.put("Elements.~Count", n);
		c.send(reply);
	}

	private String avatarUrl(int avatarId) {
		return server.http().url(HttpSide.IMAGE_PATH + "avatar" + avatarId + ".png");
	}
}
