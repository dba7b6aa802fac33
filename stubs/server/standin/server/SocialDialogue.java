// Stand-in for the game's server, which can't be had here: the social centre. It keeps a few other
// players (fixed settings: their names, the slots they play) besides the accounts, and the real state
// between players: buddies and pending buddy requests (GetPlayerInfoList lists, SearchOnlinePlayers,
// BuddyAdd / BuddyAccept / BuddyReject / BuddyRemove), and the messages between them (GetList
// Conversations and ConversationMessages, NewConversationMessage, MarkConversationStatus), and the gifts
// players send each other (CreateMultiplePromotionCodes, CreatePromotionCode; GetList Promotions lists
// those received and unclaimed, a new one is pushed to a logged-in player, ClaimPromotionCode credits
// one; a gift type is one of StartDialogue's PromotionCodeTypes), and a player's invitation to friends
// (GetFriendsInvitation). A message to a player who is logged in is pushed to that player's connection,
// with the unread count. Keys and their required-ness follow the app's parsers, named next to each reply
// below.
package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class SocialDialogue {
	/** Fixed settings: the other players the stand-in keeps, each always online. */
	public static final String[] PLAYER_NAMES = { "Lucky Lola", "Reel Rick", "Jackpot Jen" };
	/** Fixed settings: the slot each of them plays at (SlotDialogue.SLOTS ids). */
	public static final String[] PLAYER_SLOTS = { "2", "3", "1" };
	/** The PlayerInfoList codes the social centre reads: online players, buddies, buddy requests to me. */
	public static final int LIST_ONLINE = 0, LIST_BUDDIES = 1, LIST_REQUESTS = 2;
	/** The GetPlayerInfoList Category of the social centre's lists (others, e.g. the leaderboard's 3, are handed on). */
	public static final int SOCIAL_CATEGORY = 1;
	/** A player's Status as seen by another (PlayerSearchAdapter: 1 or 2 hides the add button). */
	public static final int STATUS_NONE = 0, STATUS_BUDDY = 1, STATUS_REQUESTED = 2;

	/** One message between two players. */
	public static final class Message {
		public final long id;
		public final Accounts.Account from;
		public final Accounts.Account to;
		public final String text;
		public final long time;
		public boolean read;

		Message(long id, Accounts.Account from, Accounts.Account to, String text, long time) {
			this.id = id;
			this.from = from;
			this.to = to;
			this.text = text;
			this.time = time;
		}
	}

	/** One gift (promotion code) from one player to another, of a PromotionCodeTypes type (1-based). */
	public static final class Gift {
		public final String code;
		public final Accounts.Account from;
		public final Accounts.Account to;
		public final int type;
		public final long time;
		public boolean claimed;

		Gift(String code, Accounts.Account from, Accounts.Account to, int type, long time) {
			this.code = code;
			this.from = from;
			this.to = to;
			this.type = type;
			this.time = time;
		}

		public int amount() {
			return StartDialogue.GIFT_AMOUNTS[type - 1];
		}
	}

	private final StandInGameServer server;
	private final StartDialogue start;
	private final List<Gift> gifts = new ArrayList<Gift>();
	private final List<Accounts.Account> players = new ArrayList<Accounts.Account>();
	private final Map<Accounts.Account, Set<Accounts.Account>> buddies = new HashMap<Accounts.Account, Set<Accounts.Account>>();
	/** Pending buddy requests: to -> the players who asked. */
	private final Map<Accounts.Account, Set<Accounts.Account>> requests = new HashMap<Accounts.Account, Set<Accounts.Account>>();
	private final List<Message> messages = new ArrayList<Message>();
	/** The connection each account last logged in on. */
	private final Map<Accounts.Account, GameConnection> online = new HashMap<Accounts.Account, GameConnection>();

	SocialDialogue(StandInGameServer server) {
		this.server = server;
		this.start = new StartDialogue(server);
		for (int i = 0; i < PLAYER_NAMES.length; i++) {
			Accounts.Account player = new Accounts.Account(901 + i, server.accounts.token("sig-"), PLAYER_NAMES[i]);
			player.rank = 3 + 2 * i;
			players.add(player);
		}
	}

	void register() {
		server.addLoginInfoPart(this::loginInfo);
		StandInGameServer.Handler others = server.handler("GetPlayerInfoList");
		server.addHandler("GetPlayerInfoList", (c, request) -> {
			if (request.getInt("Category", SOCIAL_CATEGORY) == SOCIAL_CATEGORY || others == null) {
				playerInfoLists(c, request);
			} else {
				others.handle(c, request);
			}
		});
		server.addListHandler("SearchOnlinePlayers", this::search);
		server.addListHandler("Conversations", this::conversations);
		server.addListHandler("ConversationMessages", this::conversationMessages);
		server.addHandler("NewConversationMessage", this::newMessage);
		server.addHandler("MarkConversationStatus", this::markStatus);
		server.addHandler("BuddyAdd", this::buddyAdd);
		server.addHandler("BuddyAccept", (c, request) -> buddyAnswer(c, request, true));
		server.addHandler("BuddyReject", (c, request) -> buddyAnswer(c, request, false));
		server.addHandler("BuddyRemove", this::buddyRemove);
		server.addListHandler("Promotions", this::promotions);
		server.addHandler("CreateMultiplePromotionCodes", this::createGifts);
		server.addHandler("CreatePromotionCode", this::createGift);
		server.addHandler("ClaimPromotionCode", this::claimGift);
		server.addHandler("GetFriendsInvitation", this::invitation);
	}

	// ---- state, also for a test's own calls

	/** The other player of this name (a fixed setting), or the account of this name, or null. */
	public synchronized Accounts.Account player(String name) {
		for (Accounts.Account a : everyone()) {
			if (a.name.equals(name)) {
				return a;
			}
		}
		return null;
	}

	/** The slot the player plays at: a fixed setting for the other players, the table of an account logged in; or null. */
	public String slotOf(Accounts.Account player) {
		int i = players.indexOf(player);
		if (i >= 0) {
			return PLAYER_SLOTS[i];
		}
		GameConnection c;
		synchronized (this) {
			c = online.get(player);
		}
		SlotDialogue.Table table = c == null ? null : server.slots.table(c);
		return table == null ? null : table.slotId;
	}

	/** Whether from has asked to and not been answered yet. */
	public synchronized boolean hasBuddyRequest(Accounts.Account from, Accounts.Account to) {
		return set(requests, to).contains(from);
	}

	public synchronized boolean areBuddies(Accounts.Account a, Accounts.Account b) {
		return set(buddies, a).contains(b);
	}

	/** a and b become buddies, as when one accepts the other's request. */
	public synchronized void befriend(Accounts.Account a, Accounts.Account b) {
		set(buddies, a).add(b);
		set(buddies, b).add(a);
	}

	public synchronized List<Message> messages() {
		return new ArrayList<Message>(messages);
	}

	/** from sends text to to, as from's client would; to gets it pushed when logged in. */
	public Message sendMessage(Accounts.Account from, Accounts.Account to, String text) throws IOException {
		Message m;
		GameConnection target;
		synchronized (this) {
			m = new Message(messages.size() + 1, from, to, text, System.currentTimeMillis());
			messages.add(m);
			target = online.get(to);
		}
		if (target != null && target.account == to) {
			Msg push = Msg.of("NewConversationMessage");
			messageFields(push, "", m, to);
			target.send(push.put("NewConversations", unreadConversations(to)));
		}
		return m;
	}

	public synchronized List<Gift> gifts() {
		return new ArrayList<Gift>(gifts);
	}

	/**
	 * from sends to a gift of the type (1-based); null when there is no such type. to, when logged in, gets
	 * NewPromotionNotification pushed with the count of gifts waiting.
	 */
	public Gift sendGift(Accounts.Account from, Accounts.Account to, int type) throws IOException {
		if (type < 1 || type > StartDialogue.GIFT_AMOUNTS.length) {
			return null;
		}
		Gift gift = new Gift(server.accounts.token("gift-"), from, to, type, System.currentTimeMillis());
		GameConnection target;
		synchronized (this) {
			gifts.add(gift);
			target = online.get(to);
		}
		if (target != null && target.account == to) {
			target.send(Msg.of("NewPromotionNotification").put("NewPromotionsCount", giftsTo(to).size()));
		}
		return gift;
	}

	private synchronized List<Gift> giftsTo(Accounts.Account account) {
		List<Gift> list = new ArrayList<Gift>();
		for (Gift g : gifts) {
			if (g.to == account && !g.claimed) {
				list.add(g);
			}
		}
		return list;
	}

	/** How many partners have sent the account messages it hasn't read. */
	public synchronized int unreadConversations(Accounts.Account account) {
		Set<Accounts.Account> partners = new LinkedHashSet<Accounts.Account>();
		for (Message m : messages) {
			if (m.to == account && !m.read) {
				partners.add(m.from);
			}
		}
		return partners.size();
	}

	private List<Accounts.Account> everyone() {
		List<Accounts.Account> all = new ArrayList<Accounts.Account>(players);
		all.addAll(server.accounts.all());
		return all;
	}

	synchronized Accounts.Account byId(String accountId) {
		for (Accounts.Account a : everyone()) {
			if (a.accountId.equals(accountId)) {
				return a;
			}
		}
		return null;
	}

	private static Set<Accounts.Account> set(Map<Accounts.Account, Set<Accounts.Account>> map, Accounts.Account key) {
		Set<Accounts.Account> set = map.get(key);
		if (set == null) {
			set = new LinkedHashSet<Accounts.Account>();
			map.put(key, set);
		}
		return set;
	}

	private int status(Accounts.Account me, Accounts.Account other) {
		return areBuddies(me, other) ? STATUS_BUDDY : hasBuddyRequest(me, other) ? STATUS_REQUESTED : STATUS_NONE;
	}

	// ---- replies

	/** LoginInfo: NewConversations, the unread count (LoginInfo, BaseDataStore.setPrimaryIndex). */
	private void loginInfo(GameConnection c, Msg reply) {
		synchronized (this) {
			online.put(c.account, c);
		}
		reply.put("NewConversations", unreadConversations(c.account)).put("NewPromotionsCount", giftsTo(c.account).size());
	}

	/** No session: the ServerError every social request gets before login. */
	private boolean noSession(GameConnection c, Msg request) throws IOException {
		if (c.account == null) {
			c.send(StandInGameServer.error(request, "General", "There is no session: log in first."));
			return true;
		}
		return false;
	}

	/** PlayerSummary / PlayerInfoData / PlayerInfoItemData: Name, ImageUrl, RankValue, Id required. */
	private void playerFields(Msg m, String p, Accounts.Account me, Accounts.Account other) {
		synchronized (other) {
			m.put(p + "Id", other.accountId).put(p + "Name", other.name).put(p + "ImageUrl", start.avatarUrl(other.avatarId))
					.put(p + "RankValue", other.rank).put(p + "Balance", other.balance).put(p + "Experience", other.experience);
		}
		m.put(p + "Status", status(me, other)).put(p + "OnlineStatus", 1);
	}

	/**
	 * GetPlayerInfoList -> PlayerInfoList (PlayerInfoListCollection: Elements.~Count; PlayerInfoList: Title,
	 * Category, ListCode, TotalCount, StartIndex, Players.~Count required). No ListCode asks for all three lists;
	 * a ScreenNamePrefix keeps the players whose names start with it.
	 */
	private void playerInfoLists(GameConnection c, Msg request) throws IOException {
		if (noSession(c, request)) {
			return;
		}
		int code = request.getInt("ListCode", -1);
		int startIndex = Math.max(0, request.getInt("StartIndex", 0));
		int count = request.getInt("Count", 50);
		Msg reply = Msg.replyTo(request, "PlayerInfoList");
		int[] codes = code >= 0 ? new int[] { code } : new int[] { LIST_ONLINE, LIST_BUDDIES, LIST_REQUESTS };
		reply.put("Elements.~Count", codes.length);
		for (int i = 0; i < codes.length; i++) {
			List<Accounts.Account> list = list(c.account, codes[i]);
			String namePrefix = request.get("ScreenNamePrefix", "").toLowerCase(Locale.ROOT);
			for (java.util.Iterator<Accounts.Account> it = list.iterator(); it.hasNext();) {
				if (!it.next().name.toLowerCase(Locale.ROOT).startsWith(namePrefix)) {
					it.remove();
				}
			}
			String p = "Elements" + i + ".";
			int end = Math.min(list.size(), startIndex + count);
			reply.put(p + "Title", LIST_TITLES[Math.min(codes[i], LIST_TITLES.length - 1)]).put(p + "Category", request.getInt("Category", 1))
					.put(p + "ListCode", codes[i]).put(p + "TotalCount", list.size()).put(p + "StartIndex", startIndex)
					.put(p + "Players.~Count", Math.max(0, end - startIndex));
			for (int j = startIndex; j < end; j++) {
				playerFields(reply, p + "Players" + (j - startIndex) + ".", c.account, list.get(j));
			}
		}
		c.send(reply);
	}

	private static final String[] LIST_TITLES = { "Online", "Buddies", "Requests", "Players" };

	private synchronized List<Accounts.Account> list(Accounts.Account me, int code) {
		List<Accounts.Account> list = new ArrayList<Accounts.Account>();
		if (code == LIST_BUDDIES) {
			list.addAll(set(buddies, me));
		} else if (code == LIST_REQUESTS) {
			list.addAll(set(requests, me));
		} else {
			for (Accounts.Account a : everyone()) {
				if (a != me && (players.contains(a) || online.containsKey(a))) {
					list.add(a);
				}
			}
		}
		return list;
	}

	/**
	 * GetList SearchOnlinePlayers (ScreenName, ExactMatch, IncludeBuddyInfo) -> SearchOnlinePlayersList:
	 * Elements.~Count, each as PlayerInfoItemData; the searching player is left out.
	 */
	private void search(GameConnection c, Msg request, Msg reply) {
		String term = request.get("ScreenName", "").toLowerCase(Locale.ROOT);
		boolean exact = "True".equalsIgnoreCase(request.get("ExactMatch", "False"));
		List<Accounts.Account> found = new ArrayList<Accounts.Account>();
		synchronized (this) {
			for (Accounts.Account a : everyone()) {
				String name = a.name.toLowerCase(Locale.ROOT);
				if (a != c.account && (exact ? name.equals(term) : name.contains(term))) {
					found.add(a);
				}
			}
		}
		reply.put("Elements.~Count", found.size());
		for (int i = 0; i < found.size(); i++) {
			playerFields(reply, "Elements" + i + ".", c.account, found.get(i));
		}
	}

	/** BuddyAdd (BuddyId), no reply awaited: a pending request, unless they are buddies already. */
	private void buddyAdd(GameConnection c, Msg request) throws IOException {
		if (noSession(c, request)) {
			return;
		}
		Accounts.Account other = byId(request.get("BuddyId", ""));
		if (other == null || other == c.account) {
			c.send(StandInGameServer.error(request, "General", "There is no such player."));
			return;
		}
		synchronized (this) {
			if (!areBuddies(c.account, other)) {
				set(requests, other).add(c.account);
			}
		}
	}

	/** BuddyAccept / BuddyReject (BuddyId) of a request to me -> BuddyUpdate from the requests list. */
	private void buddyAnswer(GameConnection c, Msg request, boolean accept) throws IOException {
		if (noSession(c, request)) {
			return;
		}
		Accounts.Account other = byId(request.get("BuddyId", ""));
		synchronized (this) {
			if (other == null || !set(requests, c.account).remove(other)) {
				c.send(StandInGameServer.error(request, "General", "There is no such buddy request."));
				return;
			}
			if (accept) {
				set(buddies, c.account).add(other);
				set(buddies, other).add(c.account);
			}
		}
		c.send(buddyUpdate(request, other, new int[] { LIST_REQUESTS }, accept ? new int[] { LIST_BUDDIES } : new int[0]));
	}

	/** BuddyRemove (BuddyId) -> BuddyUpdate out of the buddies list. */
	private void buddyRemove(GameConnection c, Msg request) throws IOException {
		if (noSession(c, request)) {
			return;
		}
		Accounts.Account other = byId(request.get("BuddyId", ""));
		synchronized (this) {
			if (other == null || !set(buddies, c.account).remove(other)) {
				c.send(StandInGameServer.error(request, "General", "This player is not a buddy."));
				return;
			}
			set(buddies, other).remove(c.account);
		}
		c.send(buddyUpdate(request, other, new int[] { LIST_BUDDIES }, new int[0]));
	}

	/** BuddyUpdate: BuddyId, FromList.~Count, FromList<i>, ToList.~Count, ToList<i> required. */
	private static Msg buddyUpdate(Msg request, Accounts.Account other, int[] from, int[] to) {
		Msg m = Msg.replyTo(request, "BuddyUpdate").put("BuddyId", other.accountId).put("ActionStatus", 1);
		m.put("FromList.~Count", from.length);
		for (int i = 0; i < from.length; i++) {
			m.put("FromList" + i, from[i]);
		}
		m.put("ToList.~Count", to.length);
		for (int i = 0; i < to.length; i++) {
			m.put("ToList" + i, to[i]);
		}
		return m;
	}

	/**
	 * GetList Conversations -> ConversationList: Elements.~Count, Elements.NewConversations; each
	 * Conversation: IsNew, BuddyId, ImageUrl, ScreenName, LastMessageTime, MessageText, ConversationCount
	 * (all required). One per partner, the latest first.
	 */
	private void conversations(GameConnection c, Msg request, Msg reply) {
		Map<Accounts.Account, List<Message>> byPartner = new LinkedHashMap<Accounts.Account, List<Message>>();
		synchronized (this) {
			for (int i = messages.size() - 1; i >= 0; i--) {
				Message m = messages.get(i);
				if (m.to == c.account || m.from == c.account) {
					Accounts.Account partner = m.to == c.account ? m.from : m.to;
					if (!byPartner.containsKey(partner)) {
						byPartner.put(partner, new ArrayList<Message>());
					}
					byPartner.get(partner).add(m);
				}
			}
		}
		reply.put("Elements.~Count", byPartner.size()).put("Elements.NewConversations", unreadConversations(c.account));
		int i = 0;
		for (Map.Entry<Accounts.Account, List<Message>> e : byPartner.entrySet()) {
			Message last = e.getValue().get(0);
			boolean isNew = false;
			for (Message m : e.getValue()) {
				isNew |= m.to == c.account && !m.read;
			}
			String p = "Elements" + (i++) + ".";
			reply.put(p + "IsNew", isNew).put(p + "BuddyId", e.getKey().accountId)
					.put(p + "ImageUrl", start.avatarUrl(e.getKey().avatarId)).put(p + "ScreenName", e.getKey().name)
					.put(p + "LastMessageTime", last.time).put(p + "MessageText", last.text)
					.put(p + "ConversationCount", e.getValue().size());
		}
	}

	/**
	 * GetList ConversationMessages (BuddyId) -> ConversationMessageList: IsNew, Elements.~Count, each a
	 * ConversationMessage, the oldest first. Reading them marks the partner's messages read.
	 */
	private void conversationMessages(GameConnection c, Msg request, Msg reply) {
		Accounts.Account partner = byId(request.get("BuddyId", ""));
		List<Message> list = new ArrayList<Message>();
		boolean wasNew = false;
		synchronized (this) {
			for (Message m : messages) {
				if ((m.to == c.account && m.from == partner) || (m.from == c.account && m.to == partner)) {
					list.add(m);
					if (m.to == c.account) {
						wasNew |= !m.read;
						m.read = true;
					}
				}
			}
		}
		reply.put("IsNew", wasNew).put("Elements.~Count", list.size());
		for (int i = 0; i < list.size(); i++) {
			messageFields(reply, "Elements" + i + ".", list.get(i), c.account);
		}
	}

	/** ConversationMessage: SenderId, MessageTime, MessageText required; BuddyId the viewer's partner. */
	private void messageFields(Msg m, String p, Message message, Accounts.Account viewer) {
		Accounts.Account partner = message.to == viewer ? message.from : message.to;
		m.put(p + "SenderId", message.from.accountId).put(p + "MessageTime", message.time)
				.put(p + "MessageText", message.text).put(p + "BuddyId", partner.accountId)
				.put(p + "MessageId", message.id).put(p + "IsPublic", false);
	}

	/** NewConversationMessage (BuddyId, MessageText) -> the message echoed as NewConversationMessage; the partner gets it pushed. */
	private void newMessage(GameConnection c, Msg request) throws IOException {
		if (noSession(c, request)) {
			return;
		}
		Accounts.Account to = byId(request.get("BuddyId", ""));
		String text = request.get("MessageText", "");
		if (to == null || to == c.account || text.isEmpty()) {
			c.send(StandInGameServer.error(request, "General", to == null ? "There is no such player." : "Nothing to send."));
			return;
		}
		Message sent = sendMessage(c.account, to, text);
		Msg reply = Msg.replyTo(request, "NewConversationMessage");
		messageFields(reply, "", sent, c.account);
		c.send(reply.put("NewConversations", unreadConversations(c.account)));
	}

	/** MarkConversationStatus (BuddyId, Status "true"/"false"), no reply: the partner's messages read or unread. */
	private void markStatus(GameConnection c, Msg request) {
		if (c.account == null) {
			return;
		}
		Accounts.Account partner = byId(request.get("BuddyId", ""));
		boolean read = "true".equalsIgnoreCase(request.get("Status", "true"));
		synchronized (this) {
			for (Message m : messages) {
				if (m.to == c.account && m.from == partner) {
					m.read = read;
				}
			}
		}
	}

	/**
	 * GetList Promotions (StartIndex, Count) -> PromotionsList: Elements.~Count, Elements.StartIndex,
	 * Elements.TotalCount; each PromotionItemData: SenderId, SenderImageUrl, SenderScreenName, Code, Type,
	 * TypeImageUrl, Name, Description, Date required. The gifts received and not claimed, the latest first.
	 */
	private void promotions(GameConnection c, Msg request, Msg reply) {
		List<Gift> list = giftsTo(c.account);
		java.util.Collections.reverse(list);
		int startIndex = Math.max(0, request.getInt("StartIndex", 0));
		int end = Math.min(list.size(), startIndex + Math.max(0, request.getInt("Count", list.size())));
		reply.put("Elements.~Count", Math.max(0, end - startIndex)).put("Elements.StartIndex", startIndex)
				.put("Elements.TotalCount", list.size());
		for (int i = startIndex; i < end; i++) {
			Gift g = list.get(i);
			String p = "Elements" + (i - startIndex) + ".";
			reply.put(p + "SenderId", g.from.accountId).put(p + "SenderImageUrl", start.avatarUrl(g.from.avatarId))
					.put(p + "SenderScreenName", g.from.name).put(p + "Code", g.code).put(p + "Type", g.type)
					.put(p + "TypeImageUrl", server.http().url(HttpSide.IMAGE_PATH + HttpSide.WORD + g.amount() + "__coins.png"))
					.put(p + "Name", g.amount() + " coins").put(p + "Description", g.from.name + " sent you " + g.amount() + " coins")
					.put(p + "Date", new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date(g.time)))
					.put(p + "BonusAmount", g.amount()).put(p + "CurrencyType", 5);
		}
	}

	/**
	 * CreateMultiplePromotionCodes (ExternalIds: account ids, comma-separated; PromotionCodeType) -> a gift to
	 * each buddy among them, answered by CreateMultiplePromotionCodes with Status (PromotionCodeStatus) 1 when
	 * every one was sent, else 0.
	 */
	private void createGifts(GameConnection c, Msg request) throws IOException {
		if (noSession(c, request)) {
			return;
		}
		int type = request.getInt("PromotionCodeType", -1);
		boolean all = true;
		for (String id : request.get("ExternalIds", "").split(",")) {
			Accounts.Account to = byId(id.trim());
			all &= to != null && areBuddies(c.account, to) && sendGift(c.account, to, type) != null;
		}
		c.send(Msg.replyTo(request, "CreateMultiplePromotionCodes").put("Status", all ? 1 : 0));
	}

	/**
	 * CreatePromotionCode (ReceiverExternalId, PromotionCodeType, [OriginalPromotionCode]) -> CreatePromotionCode:
	 * ReceiverId, Status (1 sent, 0 not) required, OriginalPromotionCode echoed.
	 */
	private void createGift(GameConnection c, Msg request) throws IOException {
		if (noSession(c, request)) {
			return;
		}
		String id = request.get("ReceiverExternalId", "");
		Accounts.Account to = byId(id);
		boolean sent = to != null && to != c.account && sendGift(c.account, to, request.getInt("PromotionCodeType", -1)) != null;
		c.send(Msg.replyTo(request, "CreatePromotionCode").put("ReceiverId", id).put("Status", sent ? 1 : 0)
				.put("OriginalPromotionCode", request.get("OriginalPromotionCode", null)));
	}

	/**
	 * ClaimPromotionCode (PromotionCode, Type, TrySendBack) -> ClaimPromotionCode (PromotionClaim: PromotionCode,
	 * Status required; with Status 1 CanSendBack and the AccountBalanceInfo, Balance and DiamondsBalance). A gift
	 * to the player not claimed yet is credited (1); any other code is refused (0).
	 */
	private void claimGift(GameConnection c, Msg request) throws IOException {
		if (noSession(c, request)) {
			return;
		}
		String code = request.get("PromotionCode", "");
		Gift gift = null;
		synchronized (this) {
			for (Gift g : giftsTo(c.account)) {
				gift = g.code.equals(code) ? g : gift;
			}
			if (gift != null) {
				gift.claimed = true;
			}
		}
		Msg reply = Msg.replyTo(request, "ClaimPromotionCode").put("PromotionCode", code).put("Status", gift == null ? 0 : 1);
		if (gift == null) {
			c.send(reply.put("ClaimMessage", "This gift can't be claimed."));
			return;
		}
		synchronized (c.account) {
			c.account.balance += gift.amount();
			reply.put("Balance", c.account.balance).put("DiamondsBalance", c.account.diamonds);
		}
		c.send(reply.put("ClaimMessage", gift.amount() + " coins from " + gift.from.name)
				.put("CanSendBack", "True".equalsIgnoreCase(request.get("TrySendBack", "False"))));
	}

	/**
	 * GetFriendsInvitation (Count) -> FriendsInvitation: Title, Subject, Body required; the body names the
	 * inviting player and carries his invitation link on the HTTP side.
	 */
	private void invitation(GameConnection c, Msg request) throws IOException {
		if (noSession(c, request)) {
			return;
		}
		String link = server.http().url("/invite?from=" + c.account.accountId);
		c.send(Msg.replyTo(request, "FriendsInvitation").put("Title", "Invite friends")
				.put("Subject", c.account.name + " invites you to spin")
				.put("Body", c.account.name + " invites you to play slots together: " + link));
	}
}
