/*
 * Checks how StringProtocolSerializer writes a request. The frame holds "~Type" and the request's
 * parameters, then MUId when one is given. Values are escaped and empty ones are left out. The
 * tests also check which connection state each request waits for, and the retry flag of a Ping.
 */
package alnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The text a request becomes on the wire, as the conductor's serializer writes it. */
public class RequestFrameTest {

	private final StringProtocolSerializer serializer = new StringProtocolSerializer();

	@Test
	public void requestCarriesItsTypeParamsAndMUId() {
		String frame = serializer.serialize(new PingRequest(true), "1700000000000_7");
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("~Type", "Ping");
		expected.put("KeepAlive", "true");
		expected.put("MUId", "1700000000000_7");
		// The frame is compared as a parsed map, so the test does not depend on pair order; the
		// next check shows there is no trailing bar.
		assertEquals(expected, ProtocolMessage.parse(frame));
		assertFalse(frame.endsWith("|"));
	}

	@Test
	public void emptyOrNullMUIdIsLeftOut() {
		assertEquals("~Type=SetCompression", serializer.serialize(new SetCompressionRequest(), ""));
		// An empty MUId and a null MUId both leave only the type in the frame.
		assertEquals("~Type=SetCompression", serializer.serialize(new SetCompressionRequest(), null));
	}

	@Test
	public void userTextIsEscapedSoItCannotBreakTheFrame() {
		String frame = serializer.serialize(new ChangeScreenNameRequest("Ann|MUId=x"), "5_1");
		// The bar and the equals sign inside the name are escaped, so parsing gives back three
		// keys and the real MUId, not "x".
		assertTrue(frame, frame.contains("ScreenName=Ann%7CMUId%3Dx"));
		ProtocolMessage back = ProtocolMessage.parse(frame);
		assertEquals("Ann|MUId=x", back.get("ScreenName"));
		assertEquals("5_1", back.get("MUId"));
		assertEquals(3, back.size());
	}

	@Test
	public void emptyValuesAreNotSent() {
		assertEquals("~Type=ChangeScreenName", serializer.serialize(new ChangeScreenNameRequest(""), null));
	}

	@Test
	public void startRequestsGoOutBeforeASessionOthersWaitForOne() {
		// SetCompression can go out on a bare connection, while Ping waits for an active session.
		assertEquals(ConnectionState.ACTIVE_CONNECTION, new SetCompressionRequest().getConnectionState());
		assertEquals(ConnectionState.ACTIVE_SESSION, new PingRequest(true).getConnectionState());
		assertFalse(new PingRequest(false).isRetryable());
	}

}
