// Stand-in for the game's server, which can't be had here: one protocol message, the flat
// "key=value|key=value" table that the app's ProtocolMessage reads and writes.
package standin.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ordered key/value table. Values are escaped as the client does (only % < > = | newline and
 * NUL, as '%' and two upper-case hex digits); keys are written as they are, since the client never
 * unescapes keys. Booleans are written as "True"/"False", the only spelling the client reads as true.
 */
public final class Msg {
	private static final String SPECIAL = "%<>=|\n\0";

	private final Map<String, String> pairs = new LinkedHashMap<String, String>();

	public static Msg of(String type) {
		return new Msg().put("~Type", type);
	}

	/** A reply of the given type that echoes the request's MUId, when it has one. */
	public static Msg replyTo(Msg request, String type) {
		return of(type).put("MUId", request == null ? null : request.get("MUId"));
	}

	/** A null value is left out; Booleans become True/False. */
	public Msg put(String key, Object value) {
		if (value instanceof Boolean) {
			value = ((Boolean) value) ? "True" : "False";
		}
		if (value != null) {
			pairs.put(key, String.valueOf(value));
		}
		return this;
	}

	public String get(String key) {
		return pairs.get(key);
	}

	/** The value, or def when the key is absent or empty (the client treats empty as absent). */
	public String get(String key, String def) {
		String value = pairs.get(key);
		return (value == null || value.isEmpty()) ? def : value;
	}

	public int getInt(String key, int def) {
		try {
			return Integer.parseInt(get(key, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean has(String key) {
		return get(key, null) != null;
	}

	public String type() {
		return get("~Type");
	}

	public Map<String, String> pairs() {
		return Collections.unmodifiableMap(pairs);
	}

	/** Parses one frame's text; a piece without '=' is skipped, a repeated key keeps its last value. */
	public static Msg parse(String text) {
		Msg msg = new Msg();
		for (String piece : text.split("\\|")) {
			int eq = piece.indexOf('=');
			if (eq > 0) {
				msg.pairs.put(piece.substring(0, eq), unescape(piece.substring(eq + 1)));
			}
		}
		return msg;
	}

	public String text() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : pairs.entrySet()) {
			if (sb.length() > 0) {
				sb.append('|');
			}
			sb.append(e.getKey()).append('=').append(escape(e.getValue()));
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return text();
	}

	public static String escape(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if (SPECIAL.indexOf(ch) >= 0) {
				sb.append('%').append(Character.toUpperCase(Character.forDigit(ch >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(ch & 15, 16)));
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/** "%XY" (hex digits, either case) becomes the char 0xXY; a '%' without two hex digits stays. */
	public static String unescape(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if (ch == '%' && i + 2 < value.length()) {
				int hi = Character.digit(value.charAt(i + 1), 16);
				int lo = Character.digit(value.charAt(i + 2), 16);
				if (hi >= 0 && lo >= 0) {
					sb.append((char) (hi * 16 + lo));
					i += 2;
					continue;
				}
			}
			sb.append(ch);
		}
		return sb.toString();
	}
}
