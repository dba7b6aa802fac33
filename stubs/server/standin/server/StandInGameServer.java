// Stand-in for the game's server, which can't be had here: a small TCP server speaking the app's
// wire protocol (zero-ended "key=value|..." frames, ~Type, MUId echoed, Base64(gzip) after
// SetCompression) on 127.0.0.1, with an HTTP side next to it. Replies are computed from the requests
// and the accounts it keeps; only its settings are fixed.
//
// Start: javac -d target/server $(find stubs/server -name '*.java') && java -cp target/server standin.server.StandInGameServer [gamePort [httpPort]]
package standin.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInGameServer {
	public static final int DEFAULT_GAME_PORT = 9425;
	public static final int DEFAULT_HTTP_PORT = 9426;

	/** Answers one request ~Type; it sends its reply (or none) through the connection. */
	public interface Handler {
		void handle(GameConnection connection, Msg request) throws IOException;
	}

	/** Adds keys of its own (e.g. an offer) to each LoginInfo, for the account logged in on the connection. */
	public interface LoginInfoPart {
		void add(GameConnection connection, Msg loginInfo);
	}

	/** Fills the reply to "GetList" for one ~Name (the keys after ~Type, ~Name and MUId). */
	public interface ListHandler {
		void fill(GameConnection connection, Msg request, Msg reply);
	}

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final Map<String, ListHandler> listHandlers = new HashMap<String, ListHandler>();
	private final List<LoginInfoPart> loginInfoParts = new CopyOnWriteArrayList<LoginInfoPart>();
	private final Set<GameConnection> connections = ConcurrentHashMap.newKeySet();
	private final ServerSocket listener;
	private final HttpSide http;
	private final Thread acceptor;
	public final Accounts accounts = new Accounts();
	/** The slot lobby and game: the tables the players sit at. */
	public final SlotDialogue slots;
	/** Buying coins and boosts: the catalogue, and the purchase reports the clients sent. */
	public final PaymentDialogue payments;
	/** The social centre: the other players, buddies and messages between players. */
	public final SocialDialogue social;
	/** Video poker: each player's table per coin value, its deck and hand. */
	public final VideoPokerDialogue videoPoker;
	/** The Slot of Fame: the players who joined it. */
	public final FameDialogue fame;
	/** Tournaments: the rounds of the fixed schedule, their entrants and each player's history. */
	public final TournamentDialogue tournaments;
	/** The loyalty programme (off unless a test turns it on). */
	public final LoyaltyDialogue loyalty;
	/** The leaderboard: its lists of the accounts kept, best first. */
	public final LeaderboardDialogue leaderboard;
	/** Popups and promotions pushed to a player, and the rate-us bonus. */
	public final PopupDialogue popups;
	/** What the system-started jobs need of the server (install referrers, the auto-shortcut setting). */
	public final SystemDialogue system;
	/** The timed bonus and its wheel of fortune. */
	public final WheelDialogue wheel;
	/** The data clients save with the server (SetClientData), given back at login. */
	public final SavedDataDialogue savedData;
	/** Push registrations: the GCM registration id kept per account. */
	public final PushDialogue push;
	/** Third-party links of the accounts, and the friends their players reported inviting. */
	public final ThirdPartyDialogue thirdParties;
	private int connectionCount;
	/** The ports of the server's other hosts (HostSwitchDialogue). */
	private final List<Integer> otherHostPorts = new CopyOnWriteArrayList<Integer>();

	private StandInGameServer(int gamePort, int httpPort) throws IOException {
		listener = new ServerSocket();
		listener.setReuseAddress(true);
		listener.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), gamePort));
		try {
			http = new HttpSide(System.getProperty("standin.host", "127.0.0.1"), httpPort);
		} catch (IOException e) {
			listener.close();
			throw e;
		}
		new StartDialogue(this).register();
		new AccountDialogue(this).register();
		thirdParties = new ThirdPartyDialogue(this);
		thirdParties.register(); // after the account's: it wraps SetPlayerAvatar
		slots = new SlotDialogue(this);
		new BonusDialogue(this).register();
		wheel = new WheelDialogue(this);
		wheel.register();
		payments = new PaymentDialogue(this);
		payments.register();
		social = new SocialDialogue(this);
		videoPoker = new VideoPokerDialogue(this);
		videoPoker.register();
		slots.register(); // after video poker: a FindASeat with a TableId (and no Category) is handed on to it
		MiniGameDialogue.register(this); // the bonus slot's mini game background, within the slots' theme files
		fame = new FameDialogue(this);
		fame.register(); // after the slots: it answers a Slots list asked for one slot id
		new BoostDialogue(this).register();
		tournaments = new TournamentDialogue(this);
		tournaments.register(); // after the slots: it settles a tournament's entry before the slot's FindASeat
		loyalty = new LoyaltyDialogue(this);
		loyalty.register(); // after the tournaments: it hands Spin on to theirs
		leaderboard = new LeaderboardDialogue(this);
		leaderboard.register();
		popups = new PopupDialogue(this);
		popups.register();
		social.register(); // after the leaderboard: it answers GetPlayerInfoList of the social category, hands on the others
		system = new SystemDialogue(this);
		system.register(); // after the start: it wraps Register
		new WidgetDialogue(this, wheel).register();
		push = new PushDialogue(this);
		push.register();
		savedData = new SavedDataDialogue(this);
		savedData.register();
		acceptor = new Thread(this::acceptLoop, "standin-accept");
		acceptor.setDaemon(true);
	}

	/** Starts both sides; port 0 picks a free port (see gamePort()/httpPort()). */
	public static StandInGameServer start(int gamePort, int httpPort) throws IOException {
		StandInGameServer server = new StandInGameServer(gamePort, httpPort);
		server.acceptor.start();
		System.out.println("[standin] game server on 127.0.0.1:" + server.gamePort() + ", HTTP side on 127.0.0.1:"
				+ server.httpPort());
		return server;
	}

	public static void main(String[] args) throws Exception {
		int gamePort = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_GAME_PORT;
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_HTTP_PORT;
		start(gamePort, httpPort).acceptor.join();
	}

	public int gamePort() {
		return listener.getLocalPort();
	}

	/** "9425,P2": the ports of all the server's hosts, this one first (GameSettings' port lists). */
	public String hostPorts() {
		StringBuilder sb = new StringBuilder().append(gamePort());
		for (int port : otherHostPorts) {
			sb.append(',').append(port);
		}
		return sb.toString();
	}

	void addHostPort(int port) {
		otherHostPorts.add(port);
	}

	public int httpPort() {
		return http.port();
	}

	public HttpSide http() {
		return http;
	}

	public void stop() {
		try {
			listener.close();
		} catch (IOException ignored) {
			// closing anyway
		}
		for (GameConnection connection : connections) {
			connection.close();
		}
		http.stop();
		System.out.println("[standin] stopped");
	}

	/** Later jobs add their replies here, one per request ~Type. */
	public synchronized void addHandler(String type, Handler handler) {
		handlers.put(type, handler);
	}

	/** Later jobs add their lists here, one per GetList ~Name. */
	public synchronized void addListHandler(String name, ListHandler handler) {
		listHandlers.put(name, handler);
	}

	/** Later jobs add their parts of LoginInfo here. */
	public void addLoginInfoPart(LoginInfoPart part) {
		loginInfoParts.add(part);
	}

	void addLoginInfoParts(GameConnection connection, Msg loginInfo) {
		for (LoginInfoPart part : loginInfoParts) {
			part.add(connection, loginInfo);
		}
	}

	synchronized ListHandler listHandler(String name) {
		return listHandlers.get(name);
	}

	synchronized Handler handler(String type) {
		return handlers.get(type);
	}

	/** Runs the handler for the request's ~Type; an unknown type or a failed handler gets a ServerError. */
	void dispatch(GameConnection connection, Msg request) throws IOException {
		String type = request.get("~Type", "");
		Handler handler = handler(type);
		if (handler == null) {
			connection.send(error(request, "General", "The stand-in server does not handle " + type + " yet."));
			return;
		}
		try {
			handler.handle(connection, request);
		} catch (RuntimeException e) {
			e.printStackTrace(System.out);
			connection.send(error(request, "General", "The stand-in server failed on " + type + ": " + e));
		}
	}

	/**
	 * A ServerError reply (ServerErrorData): ~Code must be a ServerErrorType name and Buttons.~Count is
	 * required; its one button closes the popup.
	 */
	public static Msg error(Msg request, String code, String message) {
		return Msg.replyTo(request, "ServerError").put("~Code", code).put("Title", "Server").put("Message", message)
				.put("Buttons.~Count", 1).put("Buttons0.Text", "OK").put("Buttons0.Action", "Close");
	}

	private void acceptLoop() {
		while (!listener.isClosed()) {
			try {
				Socket socket = listener.accept();
				GameConnection connection = new GameConnection(this, socket, nextId());
				connections.add(connection);
				Thread t = new Thread(connection, "standin-game-" + connection.id);
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!listener.isClosed()) {
					System.out.println("[standin] accept failed: " + e);
				}
			}
		}
	}

	/** The open connections, those on a second port (HostSwitchDialogue) too. */
	Set<GameConnection> connections() {
		return connections;
	}

	synchronized int nextId() {
		return ++connectionCount;
	}

	void forget(GameConnection connection) {
		connections.remove(connection);
	}
}
