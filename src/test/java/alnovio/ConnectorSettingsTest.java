/*
 * Checks ConnectorSettings against the preference store. store() writes "host|port" under "Server
 * Adress", and load() hands it back once and then clears it. load() ignores and clears a pair
 * saved more than five minutes ago, and it also rejects a value that lacks a numeric port.
 * matches() accepts an address with the main port or one of the extra ports.
 */
package alnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where the client connects: the saved "host|port" pair and which host settings cover an address. */
@RunWith(RobolectricTestRunner.class)
public class ConnectorSettingsTest {

	@Before
	public void openStore() {
		// Each test opens the "rpc" store first, so the saved-address reads and writes have a
		// store to use.
		LocalDataStore.INSTANCE.init("rpc");
	}

	@Test
	public void savedAddressIsUsedOnceWithinFiveMinutes() {
		new ConnectorSettings("127.0.0.1", 9425, new int[] {9425}, "local").store();
		assertEquals("127.0.0.1|9425", PreferenceStore.INSTANCE.getString("Server Adress"));
		ConnectorSettings loaded = ConnectorSettings.load();
		assertEquals("127.0.0.1", loaded.getAddress());
		assertEquals(9425, loaded.getPort());
		// The second load finds nothing because the first load removed the saved pair.
		assertNull(ConnectorSettings.load());
		assertNull(PreferenceStore.INSTANCE.getString("Server Adress"));
	}

	@Test
	public void staleOrBrokenSavedAddressIsIgnoredAndCleared() {
		// Five minutes and one second ago is outside the five-minute window, so the pair is
		// ignored and removed.
		save("127.0.0.1|9425", System.currentTimeMillis() - 5 * 60 * 1000 - 1000);
		assertNull(ConnectorSettings.load());
		assertNull(PreferenceStore.INSTANCE.getString("Server Adress"));
		save("127.0.0.1|port", System.currentTimeMillis());
		assertNull(ConnectorSettings.load());
		save("127.0.0.1", System.currentTimeMillis());
		assertNull(ConnectorSettings.load());
	}

	@Test
	public void hostCoversItsPortAndRangeOnItsOwnAddress() {
		// The host is given in mixed case and then matched in lower case, so the host comparison
		// ignores case.
		ConnectorSettings s = new ConnectorSettings("Games.Example", 9425, new int[] {9426, 9427}, "main");
		assertTrue(s.matches("games.example", 9425));
		assertTrue(s.matches("games.example", 9427));
		assertFalse(s.matches("games.example", 9428));
		assertFalse(s.matches("127.0.0.1", 9425));
		// With a null range, only the main port matches; 9426 is refused.
		assertFalse(new ConnectorSettings("127.0.0.1", 9425, null, "bare").matches("127.0.0.1", 9426));
	}

	private static void save(String key, long time) {
		PreferenceStore.INSTANCE.putOrUpdateString("Server Adress", key);
		PreferenceStore.INSTANCE.putOrUpdateString("Server Adress Time", Long.toString(time));
	}
}
