// Stand-in for the game's server, which can't be had here: the consecutive-day (daily) bonus. Each
// LoginInfo offers the day's bonus ("Bonuses..." read by DailyBonuses, "BonusData..." and
// "BonusDay<i>..." read by DailyBonusData/BonusDay) unless the account has claimed it today;
// ClaimDailyBonus (no reply awaited) adds the offered total to the balance once a day and pushes
// AccountBalanceUpdate. The run of days is kept per account, in memory.
package standin.server;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;

public final class BonusDialogue {
	/** Fixed settings: the coins of each day of a consecutive run, the rank and friend parts. */
	public static final long[] DAY_AMOUNTS = { 1000, 2000, 3000, 4000, 5000, 7500, 10000 };
	public static final long RANK_BONUS_PER_RANK = 100;
	public static final long FRIEND_BONUS = 20;

	/** An account's run: the last day (epoch day, UTC) it claimed and how many days in a row. */
	private static final class Run {
		long lastClaimDay = Long.MIN_VALUE;
		int days;
	}

	private final StandInGameServer server;
	private final Map<Accounts.Account, Run> runs = new HashMap<Accounts.Account, Run>();

	BonusDialogue(StandInGameServer server) {
		this.server = server;
	}

	void register() {
		server.addLoginInfoPart(this::offer);
		server.addHandler("ClaimDailyBonus", this::claim);
	}

	private static long today() {
		return LocalDate.now(ZoneOffset.UTC).toEpochDay();
	}

	private synchronized Run run(Accounts.Account account) {
		Run run = runs.get(account);
		if (run == null) {
			run = new Run();
			runs.put(account, run);
		}
		return run;
	}

	/** Today's day index in the run (0 = first day), or -1 when today's bonus is claimed already. */
	private int dayIndex(Accounts.Account account) {
		Run run = run(account);
		synchronized (run) {
			long today = today();
			if (run.lastClaimDay == today) {
				return -1;
			}
			return run.lastClaimDay == today - 1 ? run.days % DAY_AMOUNTS.length : 0;
		}
	}

	/** The parts of the offer: consecutive day, rank, friends (the stand-in keeps no friends). */
	private static long[] parts(Accounts.Account account, int dayIndex) {
		long rank;
		synchronized (account) {
			rank = account.rank;
		}
		int friends = 0; // the stand-in keeps no friend lists
		return new long[] { DAY_AMOUNTS[dayIndex], rank * RANK_BONUS_PER_RANK, friends * FRIEND_BONUS };
	}

	private static final String[] PART_IDS = { "Consecutive", "Rank", "Friends" };
	private static final String[] PART_TITLES = { "Daily bonus", "Rank bonus", "Friends bonus" };

	/** Adds today's offer to a LoginInfo, when there is one. */
	private void offer(GameConnection c, Msg m) {
		Accounts.Account account = c.account;
		int index = account == null ? -1 : dayIndex(account);
		if (index < 0) {
			return;
		}
		long[] parts = parts(account, index);
		long total = 0;
		m.put("Bonuses.~Count", parts.length); // DailyBonuses: ~Count, <i>.Amount and Total required
		for (int i = 0; i < parts.length; i++) {
			m.put("Bonuses" + i + ".Id", PART_IDS[i]).put("Bonuses" + i + ".Amount", parts[i])
					.put("Bonuses" + i + ".Title", PART_TITLES[i]);
			total += parts[i];
		}
		m.put("Bonuses.Total", total);
		// DailyBonusData: CurrentDayIndex, TotalMessage and BonusDay.~Count required
		m.put("BonusData.CurrentDayIndex", index).put("BonusData.TotalMessage", "Coins")
				.put("BonusData.InviteMessage", "* " + FRIEND_BONUS + " coins for each friend you invite");
		m.put("BonusDay.~Count", DAY_AMOUNTS.length);
		for (int i = 0; i < DAY_AMOUNTS.length; i++) {
			// BonusDay: Id, Title, TitleIndex, Amount required
			m.put("BonusDay" + i + ".Id", i + 1).put("BonusDay" + i + ".Title", "DAY")
					.put("BonusDay" + i + ".TitleIndex", i + 1).put("BonusDay" + i + ".Amount", DAY_AMOUNTS[i])
					.put("BonusDay" + i + ".Subtitle", DAY_AMOUNTS[i]);
		}
	}

	/** Pays today's offer once; any later claim the same day pays nothing. */
	private void claim(GameConnection c, Msg request) throws IOException {
		Accounts.Account account = c.account;
		if (account == null) {
			c.send(StandInGameServer.error(request, "General", "There is no session: log in first."));
			return;
		}
		int index = dayIndex(account);
		if (index < 0) {
			System.out.println("[game #" + c.id + "] daily bonus already claimed today by " + account.accountId);
			return;
		}
		long total = 0;
		for (long part : parts(account, index)) {
			total += part;
		}
		Run run = run(account);
		synchronized (run) {
			long today = today();
			run.days = run.lastClaimDay == today - 1 ? run.days + 1 : 1;
			run.lastClaimDay = today;
		}
		Msg update = Msg.of("AccountBalanceUpdate");
		synchronized (account) {
			account.balance += total;
			// AccountBalanceInfo: Balance and DiamondsBalance required
			update.put("Balance", account.balance).put("DiamondsBalance", account.diamonds);
		}
		c.send(update);
	}
}
