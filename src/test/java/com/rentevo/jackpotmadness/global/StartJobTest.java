package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.Test;

import alnovio.DragonSocketConnector;
import alnovio.SocketListener;
import standin.server.Accounts;

/**
 * The start: from the launcher, through the opening screen and the stand-in game server, to the main menu as a
 * new guest. Also the README's start command: it saves each screen reached under target/screens/.
 */
public class StartJobTest extends AppJobTest {

	@Test
	public void launcherReachesMainMenuAsNewGuest() throws Exception {
		startToMainMenu();

		Accounts.Account guest = server.accounts.all().get(0);
		assertNotNull(driver.shownText(guest.name));
		assertNotNull(driver.shownText(String.format(Locale.US, "%,d", guest.balance)));

		// the app's connector tries 3 times, a second apart: a server that listens only before the third is reached
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		AtomicInteger failures = new AtomicInteger();
		DragonSocketConnector connector = new DragonSocketConnector();
		connector.setListener(new SocketListener() {
			public void onData(byte[] data, int length) {
			}

			public void onException(Throwable t, String message) {
				failures.incrementAndGet();
			}

			public void onClosed() {
			}

			public void onDataStarted() {
			}
		});
		Set<Thread> threadsBefore = connectThreads();
		connector.connect("127.0.0.1", port, 5000, 3, "device");
		Thread.sleep(1500);
		try (ServerSocket late = new ServerSocket(port)) {
			for (int i = 0; i < 100 && !connector.isConnected() && failures.get() == 0; i++) {
				Thread.sleep(100);
			}
			assertEquals("the connector gave up", 0, failures.get());
			assertTrue("the third attempt did not connect", connector.isConnected());
			assertTrue("the connection's thread did not stay while it is open",
					connectThreads().stream().anyMatch(t -> !threadsBefore.contains(t)));
			connector.close();
		}
	}

	private static Set<Thread> connectThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ConnectionThread"))
				.collect(Collectors.toSet());
	}
}
