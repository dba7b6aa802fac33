/*
 * Checks ProtocolMessage, a table of key=value pairs joined by bars. toString escapes special
 * characters, and parse splits pairs and refuses duplicates. The typed getters take a required
 * flag and a default. A required key that is missing or empty throws ProtocolException, and so
 * does a number that does not parse. An optional key that is missing or empty gives null or the
 * default.
 */
package alnovio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The flat key=value|key=value table every frame is read into and written from. */
public class ProtocolMessageTest {

	/**
	 * Holds each character the test expects to be escaped (percent, angle brackets, equals, bar,
	 * newline and NUL), with letters between them so the place of each escape shows.
	 */
	private static final String SPECIALS = "a%b<c>d=e|f\ng\0h";

	@Test
	public void specialCharactersAreEscapedAsUpperHexAndComeBack() {
		ProtocolMessage out = new ProtocolMessage();
		out.put("Message", SPECIALS);
		// Each special character becomes % plus two upper-case hex digits of its code: '|' (0x7C)
		// becomes %7C and NUL becomes %00. Letters stay as they are.
		assertEquals("Message=a%25b%3Cc%3Ed%3De%7Cf%0Ag%00h", out.toString());
		assertEquals(SPECIALS, ProtocolMessage.parse(out.toString()).get("Message"));
	}

	@Test
	public void pairsSplitOnBarsAndAtTheFirstEquals() {
		// The trailing bar adds no empty pair, HelpUrl splits only at its first '=', and the
		// backslash-n in Text comes back as a newline, giving three entries.
		ProtocolMessage in = ProtocolMessage.parse("~Type=GameSettings|HelpUrl=http://h/?a=b|Text=one\\ntwo|");
		assertEquals(3, in.size());
		assertEquals("GameSettings", in.get("~Type"));
		assertEquals("http://h/?a=b", in.get("HelpUrl"));
		assertEquals("one\ntwo", in.get("Text"));
	}

	@Test
	public void malformedFramesAreRejected() {
		assertParseFails("~Type=Pong|NoEquals");
		// A pair without '=' and a key given twice each make the whole frame fail.
		assertParseFails("~Type=Pong|Port=1|Port=2");
	}

	@Test
	public void requiredKeysMustBePresentAndNonEmpty() {
		ProtocolMessage in = ProtocolMessage.parse("Empty=|Port=9425");
		assertEquals(9425, in.getInt("Port", true));
		assertReadFails(in, "Missing");
		assertReadFails(in, "Empty");
		// When not required, an empty value reads as null; a missing key takes the string default,
		// and an empty value takes the int default.
		assertNull(in.getString("Empty", false));
		assertEquals("dflt", in.getString("Missing", false, "dflt"));
		assertEquals(7, in.getInt("Empty", false, 7));
	}

	@Test
	public void numbersThatDoNotParseThrowProtocolException() {
		ProtocolMessage in = ProtocolMessage.parse("Port=12x|Time=1.5|Version=v1");
		try {
			in.getInt("Port", false, 0);
			fail("int");
		} catch (Exception e) {
			assertTrue(e instanceof ProtocolException);
		}
		try {
			in.getLong("Time", false, 0L);
			fail("long");
		} catch (Exception e) {
			assertTrue(e instanceof ProtocolException);
		}
		try {
			in.getFloat("Version", false);
			fail("float");
		} catch (ProtocolException expected) {
		}
	}

	@Test
	public void onlyTheExactTextTrueIsTrueAndAbsentTakesTheDefault() {
		ProtocolMessage in = ProtocolMessage.parse("A=True|B=true|C=1");
		assertTrue(in.getBoolean("A", false, false));
		// Only the exact text "True" is true; "true" and "1" read as false even with a true
		// default, which applies only to a missing key.
		assertFalse(in.getBoolean("B", false, true));
		assertFalse(in.getBoolean("C", false, true));
		assertTrue(in.getBoolean("Missing", false, true));
	}

	@Test
	public void commaListsSplitIntoItems() {
		ProtocolMessage in = ProtocolMessage.parse("Account.HasThirdParties=1,3|Urls=a,b,");
		// Values split on commas, and the trailing comma in Urls adds no empty last item.
		assertArrayEquals(new int[] {1, 3}, in.getIntArray("Account.HasThirdParties", true));
		assertArrayEquals(new String[] {"a", "b"}, in.getStringArray("Urls", true));
		assertNull(in.getIntArray("Missing", false));
	}

	private static void assertParseFails(String frame) {
		try {
			ProtocolMessage.parse(frame);
			fail("parsed: " + frame);
		} catch (Exception e) {
			assertTrue(e.toString(), e instanceof ProtocolException);
		}
	}

	private static void assertReadFails(ProtocolMessage in, String key) {
		try {
			in.getString(key, true);
			fail("read " + key);
		} catch (Exception e) {
			assertTrue(e.toString(), e instanceof ProtocolException);
		}
	}
}
