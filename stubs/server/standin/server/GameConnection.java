// Stand-in for the game's server, which can't be had here: one client's TCP connection. The server
// speaks first (ServerId), then answers each request frame through the server's handler map.
package standin.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public final class GameConnection implements Runnable {
	private final StandInGameServer server;
	private final Socket socket;
	private final OutputStream out;
	public final int id;
	private boolean compressed;
	/** The account logged in on this connection and its session, or null. */
	public Accounts.Account account;
	public String sessionId;

	GameConnection(StandInGameServer server, Socket socket, int id) throws IOException {
		this.server = server;
		this.socket = socket;
		this.id = id;
		this.out = socket.getOutputStream();
		socket.setTcpNoDelay(true);
	}

	@Override
	public void run() {
		try {
			send(Msg.of("ServerId").put("ServerTime", System.currentTimeMillis())
					.put("TavorServerId", "standin-" + server.gamePort()));
			Frames.Reader reader = new Frames.Reader(socket.getInputStream());
			for (String text; (text = reader.next()) != null;) {
				if (text.isEmpty()) {
					continue;
				}
				log("<-", text);
				server.dispatch(this, Msg.parse(text));
			}
			log("--", "closed by the client");
		} catch (IOException e) {
			if (!socket.isClosed()) {
				log("--", "connection error: " + e);
			}
		} finally {
			close();
			server.forget(this);
		}
	}

	/** Writes one frame, compressed once the client's SetCompression has been answered. */
	public synchronized void send(Msg msg) throws IOException {
		String text = msg.text();
		out.write(Frames.encode(text, compressed));
		out.flush();
		log(compressed ? "->(gz)" : "->", text);
	}

	/** From now on every frame is sent as Base64(gzip(text)). */
	public synchronized void startCompression() {
		compressed = true;
	}

	/** Whether the connection is still open (neither side has closed it). */
	public boolean isOpen() {
		return !socket.isClosed();
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException ignored) {
			// closing anyway
		}
	}

	private void log(String direction, String text) {
		System.out.println("[game #" + id + "] " + direction + " " + text);
	}
}
