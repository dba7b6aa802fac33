// Stand-in for the game's server, which can't be had here: the accounts it keeps in memory.
// An account is found again by what the client's Register and Login send: the signature the server
// gave it, the e-mail address (decrypted, ClientCipher), or a third party's token.
package standin.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class Accounts {
	/** Fixed settings of the stand-in: what a new account starts with. */
	public static final long START_BALANCE = 100000;
	public static final int AVATAR_COUNT = 6;

	public static final class Account {
		public final int number;
		public final String accountId;
		public final String signature;
		public String name;
		public long balance = START_BALANCE;
		public int diamonds;
		public int avatarId;
		/** The third party (1, 3) whose picture the account shows instead of its avatar, or 0. */
		public int pictureOf;
		public int rank = 1;
		public long experience;
		/** The boosts owned, one count per SlotDialogue.BOOSTS entry (boost id = index + 1); a test may grant some. */
		public final int[] boosts = new int[SlotDialogue.BOOSTS.length];
		/** An e-mail account's password in plain text (its registration's, decrypted, or the last ChangePassword's). */
		public String password;
		public final TreeSet<Integer> thirdParties = new TreeSet<Integer>();
		/** AgeGateActive of its AccountInfo: the client then asks the player's age before loading. */
		public boolean ageGateActive;

		Account(int number, String signature, String name) {
			this.number = number;
			this.accountId = String.format("5ad1e000-0000-4000-8000-%012d", number);
			this.signature = signature;
			this.name = name != null ? name : "Guest " + number;
			this.avatarId = 1 + (number - 1) % AVATAR_COUNT;
		}

		/** "1,3": the HasThirdParties value, or null when there is none. */
		public String thirdPartyList() {
			StringBuilder sb = new StringBuilder();
			for (Integer id : thirdParties) {
				sb.append(sb.length() > 0 ? "," : "").append(id);
			}
			return sb.length() > 0 ? sb.toString() : null;
		}
	}

	/** A test's hook: accounts made from now on have the age gate on. */
	public volatile boolean ageGateForNewAccounts;

	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> byKey = new HashMap<String, Account>();
	private final List<Account> all = new ArrayList<Account>();

	/** A fresh random token (signatures and session ids). */
	public String token(String prefix) {
		return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	public synchronized Account find(String key) {
		return key == null ? null : byKey.get(key);
	}

	/**
	 * A new account, named "Guest <number>" when name is null. It is found again by its signature
	 * (the given one, or a new one when null) and by every non-null key.
	 */
	public synchronized Account create(String signature, String name, String... keys) {
		int number = all.size() + 1;
		Account account = new Account(number, signature != null ? signature : token("sig-"), name);
		account.ageGateActive = ageGateForNewAccounts;
		all.add(account);
		byKey.put(signatureKey(account.signature), account);
		for (String key : keys) {
			bind(account, key);
		}
		return account;
	}

	public synchronized void bind(Account account, String key) {
		if (key != null) {
			byKey.put(key, account);
		}
	}

	public static String signatureKey(String signature) {
		return signature == null ? null : "sig:" + signature;
	}

	public synchronized List<Account> all() {
		return new ArrayList<Account>(all);
	}
}
