/*
 * Checks how the client reads frames from the game server. DecompressionDecoder decodes Base64,
 * gunzips the frame and reports failures to the connector's SocketListener.
 * StringProtocolSerializer.parse turns the text into a MessageBatch. GameSettings, LoginInfo and
 * ServerErrorData read their keys and throw ProtocolException when one is missing or does not fit.
 * The fixture frames carry the keys each reader needs, and Recorder counts the errors that are
 * reported.
 */
package alnovio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Frames from the game server as the client reads them: un-Base64 and gunzip (compressed connection), then the
 * string protocol parser with the application's registered factories.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerFrameTest {

	/**
	 * A GameSettings frame with the keys the reader requires. Optional keys such as the screen
	 * name limits, widget link and rate-us text are left out so their defaults show. The extra key
	 * Extra.Foo does not cause rejection.
	 */
	private static final String SETTINGS = "~Type=GameSettings|MUId=9_2|BaseDownloadUrl=http://h/|TranslationVersion=1"
			+ "|LoggerUrl=http://h/log|HelpUrl=http://h/help|MessageTimeOut=15000|RateUsActive=False|WidgetActive=False"
			+ "|NotificationInboxCollapseKey=1|NotificationPromotionCollapseKey=2|CDNPath=http://h/cdn/"
			+ "|VideoPokerDownloadBaseUrl=http://h/vp/|VideoPokerPorts=9425|SlotPorts=9425|SlotTournamentsPorts=9425"
			+ "|GuestRegistrationActive=True|GuestRegistrationAutomatic=True|Extra.Foo=bar";

	/**
	 * A LoginInfo frame with session, signature, server time and the Account fields; each ~Count
	 * key is zero, so no indexed entries follow.
	 */
	private static final String LOGIN_INFO = "~Type=LoginInfo|MUId=9_3|Signature=sig-1|LoginMethod=2|SessionId=sess-1"
			+ "|UtcServerTime=1700000000500|Account.AccountId=11111111-2222-3333-4444-555555555555|Account.Name=Guest"
			+ "|Account.ImageUrl=http://h/a.png|Account.Balance=100000|Account.DiamondsBalance=0|Account.RankValue=1"
			+ "|Account.Experience=0|Account.LowerExperienceLevel=0|Account.UpperExperienceLevel=1000"
			+ "|DownloadGames.~Count=0|DynamicLinks.~Count=0|MiniGameData.NextClaimTime=0|MiniGameData.FreeRoundsCount=0";

	@Test
	public void compressedFrameIsInflatedUpToItsLengthOnly() throws Exception {
		// gzipBase64 builds the frame the way the decoder reads it: gzip first, then Base64.
		byte[] packed = gzipBase64("~Type=Pong|MUId=1_1");
		// The frame decoder hands over its whole backing array; bytes after the frame must be ignored.
		byte[] backing = Arrays.copyOf(packed, packed.length + 16);
		// Filling the spare bytes with '!' means any read past the frame length would change the
		// decoded text or break the inflate.
		Arrays.fill(backing, packed.length, backing.length, (byte) '!');
		Recorder listener = new Recorder();
		// The buffer's readable length is packed.length, not the length of the backing array.
		ChannelBuffer text = (ChannelBuffer) decoder(listener).decode(null, null, new ChannelBuffer(backing, 0, packed.length));
		assertEquals("~Type=Pong|MUId=1_1", new String(text.array(), 0, text.readableBytes(), StandardCharsets.UTF_8));
		// No error reached the listener, so the inflate went through without a report.
		assertEquals(0, listener.errors);
	}

	@Test
	public void frameThatIsNotGzipIsDroppedAndReported() {
		byte[] notGzip = Base64.getEncoder().encode("~Type=Pong".getBytes(StandardCharsets.UTF_8));
		Recorder listener = new Recorder();
		// Base64 of plain text is not a gzip stream, so the decoder returns null rather than
		// throwing and reports exactly one error.
		assertNull(decoder(listener).decode(null, null, ChannelBuffers.wrappedBuffer(notGzip)));
		assertEquals(1, listener.errors);
	}

	@Test
	public void markersBracketTheItemsAndTheMUIdIsKept() throws Exception {
		MessageBatch batch = parse("~Type=SetCompression|MUId=9_2");
		List<BatchItem> items = batch.getItems();
		assertEquals("9_2", batch.getMuid());
		// The single message sits between the POPUPS_DISPATCH_STARTED and POPUPS_DISPATCH_ENDED
		// markers, giving three items, and the batch keeps MUId "9_2".
		assertEquals(3, items.size());
		assertEquals(AppEvent.POPUPS_DISPATCH_STARTED, ((Message2) items.get(0)).getType());
		assertEquals(ServerMessageType.SET_COMPRESSION, ((Message2) items.get(1)).getType());
		assertEquals(AppEvent.POPUPS_DISPATCH_ENDED, ((Message2) items.get(2)).getType());
		// A frame without ~Type is rejected.
		assertRejected("MUId=9_2");
	}

	// The settings and login readers below are the ones the registered factories call with prefix "".
	@Test
	public void gameSettingsTakeDefaultsForWhatTheServerOmits() throws Exception {
		GameSettings s = new GameSettings(ProtocolMessage.parse(SETTINGS), "");
		assertEquals(15000, s.messageTimeOut);
		assertEquals("http://h/log", s.loggerUrl);
		assertTrue(s.guestRegistrationActive && s.guestRegistrationAutomatic);
		// With no limits in the frame, screen names default to 2 to 20 characters.
		assertEquals(2, s.screenNameMinLength);
		assertEquals(20, s.screenNameMaxLength);
		assertNull(s.widgetDownloadLink);
		assertNull(s.rateUsText);
		assertEquals(1, s.notificationInboxCollapseKey);
	}

	@Test
	public void gameSettingsRejectMissingRequiredAndFlagDependentKeys() {
		// Three frames are refused: one without the required MessageTimeOut, one with RateUsActive
		// on but only a title given, and one where WidgetActive is replaced by a help link.
		assertSettingsRejected(SETTINGS.replace("|MessageTimeOut=15000", ""));
		assertSettingsRejected(SETTINGS.replace("RateUsActive=False", "RateUsActive=True|RateUsTitle=t"));
		assertSettingsRejected(SETTINGS.replace("|WidgetActive=False", "|WidgetHelpLink=http://h/w"));
	}

	@Test
	public void loginInfoNeedsItsSessionKeys() throws Exception {
		LoginInfo info = new LoginInfo(ProtocolMessage.parse(LOGIN_INFO), "");
		assertEquals("sess-1", info.sessionId);
		assertEquals("sig-1", info.signature);
		assertEquals(2, info.loginMethod);
		assertEquals(1700000000500L, info.utcServerTime);
		assertNotNull(info.account);
		// SessionId and UtcServerTime are each required; dropping either one rejects the frame.
		assertLoginInfoRejected(LOGIN_INFO.replace("|SessionId=sess-1", ""));
		assertLoginInfoRejected(LOGIN_INFO.replace("|UtcServerTime=1700000000500", ""));
	}

	@Test
	public void redirectErrorCarriesTheNewHost() throws Exception {
		ServerErrorData e = find(parse("~Type=ServerError|~Code=Redirect|Address=127.0.0.1|Port=9425|Buttons.~Count=0"),
				ServerErrorData.class);
		assertEquals(ServerErrorType.Redirect, e.errorCode);
		assertEquals("127.0.0.1", e.address);
		assertEquals(9425, e.port);
	}

	@Test
	public void errorCodesMapAndUnknownOnesAreRejected() throws Exception {
		String base = "~Type=ServerError|Message=a\\nb|Buttons.~Count=0|~Code=";
		// ThirdPartyLogin with provider id 1 maps to FacebookLoginError, and without the id it
		// maps to GoogleLoginError; the backslash-n in Message becomes a newline.
		ServerErrorData e = find(parse(base + "ThirdPartyLogin|ThirdPartyProviderId=1"), ServerErrorData.class);
		assertEquals(ServerErrorType.FacebookLoginError, e.errorCode);
		assertEquals("a\nb", e.message);
		assertEquals(ServerErrorType.GoogleLoginError, find(parse(base + "ThirdPartyLogin"), ServerErrorData.class).errorCode);
		// InvalidFields.~Count=2 with InvalidFields0 and InvalidFields1 reads as the int array {4,
		// 7}.
		e = find(parse(base + "Registration|InvalidFields.~Count=2|InvalidFields0=4|InvalidFields1=7"), ServerErrorData.class);
		assertArrayEquals(new int[] {4, 7}, e.invalidFields);
		assertRejected(base + "NoSuchCode");
		// An unknown code is rejected, and so is a General error without the Buttons.~Count key.
		assertRejected("~Type=ServerError|~Code=General|Message=m");
	}

	private static MessageBatch parse(String frame) throws ProtocolException {
		return new StringProtocolSerializer().parse(frame);
	}

	/**
	 * Returns the first item of the given type and fails the test when the batch has none.
	 */
	private static <T> T find(MessageBatch batch, Class<T> type) {
		List<BatchItem> items = batch.getItems();
		for (BatchItem item : items) {
			if (type.isInstance(item)) {
				return type.cast(item);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in " + items);
	}

	/**
	 * Only a ProtocolException passes; any other exception, or none at all, fails the test.
	 */
	private static void assertRejected(String frame) {
		try {
			parse(frame);
			fail("accepted: " + frame);
		} catch (Exception e) {
			assertTrue(e.toString(), e instanceof ProtocolException);
		}
	}

	private static void assertSettingsRejected(String frame) {
		// Unlike the other helpers, this one catches only ProtocolException, so any other
		// exception escapes and fails the test.
		try {
			new GameSettings(ProtocolMessage.parse(frame), "");
			fail("accepted: " + frame);
		} catch (ProtocolException expected) {
		}
	}

	private static void assertLoginInfoRejected(String frame) {
		try {
			new LoginInfo(ProtocolMessage.parse(frame), "");
			fail("accepted: " + frame);
		} catch (Exception e) {
			assertTrue(e.toString(), e instanceof ProtocolException);
		}
	}

	/**
	 * The decoder reports through the connector's listener, so the listener is set on the
	 * connector before the connector is wrapped.
	 */
	private static DecompressionDecoder decoder(SocketListener listener) {
		DragonSocketConnector connector = new DragonSocketConnector();
		connector.setListener(listener);
		return new DecompressionDecoder(connector);
	}

	/**
	 * Counts only onException calls; the other callbacks do nothing.
	 */
	private static class Recorder implements SocketListener {
		int errors;

		@Override
		public void onData(byte[] data, int length) {
		}

		@Override
		public void onException(Throwable t, String message) {
			errors++;
		}

		@Override
		public void onClosed() {
		}

		@Override
		public void onDataStarted() {
		}
	}

	private static byte[] gzipBase64(String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the gzip stream writes its trailer before the bytes are Base64-encoded.
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write(text.getBytes(StandardCharsets.UTF_8));
		gzip.close();
		return Base64.getEncoder().encode(bytes.toByteArray());
	}
}
