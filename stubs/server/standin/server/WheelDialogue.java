// Stand-in for the game's server, which can't be had here: the timed bonus and its wheel of fortune.
// Each account has a timed bonus that comes back a fixed interval after it was claimed (a new account's
// is ready at once). ClaimTimedBonus (BonusId 2, the wheel's) claims it when it is ready, which grants
// free rounds of the wheel, and answers MiniGame with the time left (TimeLeftResponse, "MiniGameData.").
// StartMiniGame opens a wheel game (GameRound with its slices in Steps<i>.), PlayMiniGame spins it:
// a free round while there are any, else a paid spin whose multiplier grows by one a spin (up to 5);
// the slice comes from a seeded Random per account, the prize (slice x multiplier) is added to the
// balance, and AccountBalanceUpdate is pushed. LeaveMiniGame closes the game. Kept in memory.
package standin.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class WheelDialogue {
	/** Fixed settings: the wheel's timed bonus id, its interval, and the free rounds each claim grants. */
	public static final int TIMED_BONUS_ID = 2;
	public static final long BONUS_INTERVAL_MS = 3 * 60 * 60 * 1000L;
	public static final int FREE_ROUNDS_PER_BONUS = 1;
	/** Fixed settings: a paid spin's cost, the highest multiplier, the seed of each account's wheel. */
	public static final long REPLAY_COST = 5000;
	public static final int MAX_MULTIPLIER = 5;
	public static final long SEED = 0x5EED0F;
	/** Fixed settings: the coins of the wheel's 12 slices (all different: the client finds the slice by its amount). */
	public static final int[] SLICES = { 500, 1000, 250, 2000, 750, 5000, 300, 1500, 400, 10000, 600, 3000 };
	/** The currency of a slice's prize (coins, as the payment screens call them). */
	public static final int COINS = 5;

	/** An account's timed bonus and wheel game. */
	private static final class Wheel {
		long nextClaimAt; // 0: the first bonus is ready at once
		int freeRounds;
		final Random random;
		boolean playing;
		int round;
		int multiplier;

		Wheel(Accounts.Account account) {
			random = new Random(SEED + account.number);
		}

		/** The multiplier of the next spin: free rounds play at 1. */
		int nextMultiplier() {
			return freeRounds > 0 ? 1 : multiplier;
		}
	}

	private final StandInGameServer server;
	private final Map<Accounts.Account, Wheel> wheels = new HashMap<Accounts.Account, Wheel>();

	WheelDialogue(StandInGameServer server) {
		this.server = server;
	}

	void register() {
		server.addLoginInfoPart(this::loginInfo);
		server.addHandler("ClaimTimedBonus", this::claim);
		server.addHandler("StartMiniGame", this::start);
		server.addHandler("PlayMiniGame", this::play);
		server.addHandler("LeaveMiniGame", this::leave);
	}

	private synchronized Wheel wheel(Accounts.Account account) {
		Wheel wheel = wheels.get(account);
		if (wheel == null) {
			wheel = new Wheel(account);
			wheels.put(account, wheel);
		}
		return wheel;
	}

	/** The account's wheel, or null after an error reply when there is no session. */
	private Wheel wheel(GameConnection c, Msg request) throws IOException {
		if (c.account == null) {
			c.send(StandInGameServer.error(request, "General", "There is no session: log in first."));
			return null;
		}
		return wheel(c.account);
	}

	/** A test's hook: the account's timed bonus was claimed now, so it comes back after BONUS_INTERVAL_MS. */
	public void claimedNow(Accounts.Account account) {
		Wheel wheel = wheel(account);
		synchronized (wheel) {
			wheel.nextClaimAt = System.currentTimeMillis() + BONUS_INTERVAL_MS;
		}
	}

	/** A test's hook: the account's timed bonus is ready now. */
	public void readyNow(Accounts.Account account) {
		Wheel wheel = wheel(account);
		synchronized (wheel) {
			wheel.nextClaimAt = System.currentTimeMillis();
		}
	}

	/** The time left until the account's timed bonus (ms, 0 when ready). */
	long millisLeft(Accounts.Account account) {
		Wheel wheel = wheel(account);
		synchronized (wheel) {
			return Math.max(0, wheel.nextClaimAt - System.currentTimeMillis());
		}
	}

	/** The time left until the timed bonus (ms, 0 when ready), in LoginInfo as MiniGameDataHandler reads it. */
	private void loginInfo(GameConnection c, Msg m) {
		if (c.account == null) {
			return;
		}
		Wheel wheel = wheel(c.account);
		synchronized (wheel) {
			m.put("MiniGameData.NextClaimTime", Math.max(0, wheel.nextClaimAt - System.currentTimeMillis()))
					.put("MiniGameData.FreeRoundsCount", wheel.freeRounds);
		}
	}

	/** Claims the timed bonus when it is ready (free rounds of the wheel); answers the time left either way. */
	private void claim(GameConnection c, Msg request) throws IOException {
		Wheel wheel = wheel(c, request);
		if (wheel == null) {
			return;
		}
		int bonusId = request.getInt("BonusId", -1);
		if (bonusId != TIMED_BONUS_ID) {
			c.send(StandInGameServer.error(request, "General", "There is no timed bonus " + bonusId + "."));
			return;
		}
		Msg reply = Msg.replyTo(request, "MiniGame");
		synchronized (wheel) {
			long now = System.currentTimeMillis();
			if (now >= wheel.nextClaimAt) {
				wheel.freeRounds += FREE_ROUNDS_PER_BONUS;
				wheel.nextClaimAt = now + BONUS_INTERVAL_MS;
				System.out.println("[game #" + c.id + "] timed bonus claimed by " + c.account.accountId + ": "
						+ wheel.freeRounds + " free round(s)");
			}
			// TimeLeftResponse: NextClaimTime (ms) required, TotalBonusTime (s) and SessionTime (ms) optional
			reply.put("MiniGameData.NextClaimTime", Math.max(0, wheel.nextClaimAt - now))
					.put("MiniGameData.TotalBonusTime", BONUS_INTERVAL_MS / 1000)
					.put("MiniGameData.FreeRoundsCount", wheel.freeRounds);
		}
		c.send(reply);
	}

	/** Opens a wheel game: round 1, with the free rounds the account has. */
	private void start(GameConnection c, Msg request) throws IOException {
		Wheel wheel = wheel(c, request);
		if (wheel == null) {
			return;
		}
		Msg reply = Msg.replyTo(request, "StartMiniGame");
		synchronized (wheel) {
			wheel.playing = true;
			wheel.round = 1;
			wheel.multiplier = 1;
			round(reply, c.account, wheel, 1, -1, -1, wheel.round);
		}
		c.send(reply);
	}

	/** Spins: a free round, or a paid one at the game's multiplier; pays the prize and pushes the balance. */
	private void play(GameConnection c, Msg request) throws IOException {
		Wheel wheel = wheel(c, request);
		if (wheel == null) {
			return;
		}
		Accounts.Account account = c.account;
		Msg reply = Msg.replyTo(request, "PlayMiniGame");
		Msg update = Msg.of("AccountBalanceUpdate");
		synchronized (wheel) {
			if (!wheel.playing) {
				c.send(StandInGameServer.error(request, "General", "There is no wheel game: start one first."));
				return;
			}
			boolean free = wheel.freeRounds > 0;
			int multiplier = wheel.nextMultiplier();
			int slice = wheel.random.nextInt(SLICES.length);
			long prize = (long) SLICES[slice] * multiplier;
			synchronized (account) {
				if (!free && account.balance < REPLAY_COST) {
					c.send(StandInGameServer.error(request, "General", "Not enough coins for a spin of the wheel."));
					return;
				}
				account.balance += prize - (free ? 0 : REPLAY_COST);
				// AccountBalanceInfo: Balance and DiamondsBalance required
				update.put("Balance", account.balance).put("DiamondsBalance", account.diamonds);
			}
			if (free) {
				wheel.freeRounds--;
				if (wheel.freeRounds == 0) {
					wheel.multiplier = 2; // the paid spins after the free rounds start at 2X
				}
			} else {
				wheel.multiplier = Math.min(MAX_MULTIPLIER, wheel.multiplier + 1);
			}
			wheel.round++;
			System.out.println("[game #" + c.id + "] wheel round " + wheel.round + " of " + account.accountId + ": slice "
					+ slice + " x" + multiplier + " = " + prize + (free ? " (free)" : ""));
			round(reply, account, wheel, multiplier, prize, prizeLevel(slice), wheel.round);
		}
		c.send(reply);
		c.send(update);
	}

	/** Closes the game; the client awaits no reply. Free rounds not played stay for the next game. */
	private void leave(GameConnection c, Msg request) {
		if (c.account != null) {
			Wheel wheel = wheel(c.account);
			synchronized (wheel) {
				wheel.playing = false;
			}
		}
	}

	/**
	 * A GameRound at the message root: RoundNumber, ReplayCost, CoinsBalance, DiamondsBalance and RespinCost
	 * required, the slices as Steps<i>. (Currency, WinAmount required) at the multiplier of the next spin.
	 */
	private static void round(Msg m, Accounts.Account account, Wheel wheel, int multiplier, long prize, int prizeLevel,
			int roundNumber) {
		int next = wheel.nextMultiplier();
		m.put("RoundNumber", roundNumber).put("WinMultiplier", multiplier)
				.put("ReplayCost", REPLAY_COST).put("RespinCost", REPLAY_COST).put("CanRespin", true)
				.put("MiniGameFreeRoundsCount", wheel.freeRounds);
		if (prize >= 0) {
			m.put("BonusType", COINS).put("BonusAmount", prize).put("PrizeLevel", prizeLevel);
		}
		synchronized (account) {
			m.put("CoinsBalance", account.balance).put("DiamondsBalance", account.diamonds);
		}
		m.put("Steps.~Count", SLICES.length);
		for (int i = 0; i < SLICES.length; i++) {
			m.put("Steps" + i + ".Currency", COINS).put("Steps" + i + ".WinAmount", SLICES[i] * next);
		}
	}

	/** 1 for the smallest slices up to 6 for the biggest (two slices a level): it picks the count-up sounds. */
	private static int prizeLevel(int slice) {
		int smaller = 0;
		for (int amount : SLICES) {
			if (amount < SLICES[slice]) {
				smaller++;
			}
		}
		return 1 + smaller / 2;
	}
}
