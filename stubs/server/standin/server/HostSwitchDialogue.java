// Stand-in for the game's server, which can't be had here: its moving of a player to another of its
// hosts. The server listens on a second port too (same accounts and handlers) and tells a player's
// connection to go there with a ServerError ~Code=Redirect (ServerErrorData reads Address and Port).
// A test hook: nothing starts it but a test's own call.
package standin.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class HostSwitchDialogue {
	private final StandInGameServer server;
	private final ServerSocket listener;
	private final Set<GameConnection> accepted = ConcurrentHashMap.newKeySet();

	private HostSwitchDialogue(StandInGameServer server, int port) throws IOException {
		this.server = server;
		listener = new ServerSocket();
		listener.setReuseAddress(true);
		listener.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		Thread t = new Thread(this::acceptLoop, "standin-accept-" + port());
		t.setDaemon(true);
		t.start();
		server.addHostPort(port());
		System.out.println("[standin] second host on 127.0.0.1:" + port());
	}

	/** Opens the server's second host on this port (0: a free one). */
	public static HostSwitchDialogue open(StandInGameServer server, int port) throws IOException {
		return new HostSwitchDialogue(server, port);
	}

	public int port() {
		return listener.getLocalPort();
	}

	/** The open connection logged in to this account on this host (onSecond) or on the first one, or null. */
	public GameConnection connectionOf(Accounts.Account account, boolean onSecond) {
		for (GameConnection c : server.connections()) {
			if (c.account == account && c.isOpen() && accepted.contains(c) == onSecond) {
				return c;
			}
		}
		return null;
	}

	/** Tells the account's open connections to move to 127.0.0.1:port; returns how many were told. */
	public int redirect(Accounts.Account account, int port) throws IOException {
		int told = 0;
		for (GameConnection c : server.connections()) {
			if (c.account == account && c.isOpen()) {
				c.send(Msg.of("ServerError").put("~Code", "Redirect").put("Address", "127.0.0.1").put("Port", port)
						.put("Buttons.~Count", 0));
				told++;
			}
		}
		return told;
	}

	public void close() {
		try {
			listener.close();
		} catch (IOException ignored) {
			// closing anyway
		}
	}

	private void acceptLoop() {
		while (!listener.isClosed()) {
			try {
				Socket socket = listener.accept();
				GameConnection connection = new GameConnection(server, socket, server.nextId());
				accepted.add(connection);
				server.connections().add(connection);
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
}
