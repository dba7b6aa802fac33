/*
 * String-keyed table that serves as the text protocol's wire format. parse splits "key=value"
 * pairs on '|', percent-decodes each value and rejects duplicate keys; toString reverses this with
 * percent-encoding. The typed getters treat a missing or empty value as absent. They throw a
 * ProtocolException when a required key is absent or a value fails to parse, and otherwise fall
 * back to a default. One StringBuffer is reused within each parse or toString call as scratch
 * space.
 */
package alnovio;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class ProtocolMessage extends HashMap<String, String> {

    @SneakyThrows
    public static ProtocolMessage parse(String response) {
        ProtocolMessage table = new ProtocolMessage();
        StringBuffer buffer = new StringBuffer();
        // A raw '|' cannot appear inside a value because it splits pairs, which is why the encoder
        // escapes it. An empty response splits into one empty pair and so fails with the
        // malformed-structure exception.
        String[] kvs = response.split("\\|");
        for (String pair : kvs) {
            // Only the first '=' separates key from value, so "A=b=c" gives key "A" and value
            // "b=c".
            int idx = pair.indexOf("=");
            if (idx < 0) {
                throw new ProtocolException("malformed protocol structure key = value. '=' not found in a line.");
            }

            String key = pair.substring(0, idx);

            // A repeated message-id key is reported and then overwritten by the later value; any
            // other repeated key stops the parse.
            if (table.containsKey(key)) {
                ProtocolException pe = new ProtocolException("double key [" + key + "]");
                if (key.equals("MUId")
                        || key.equals("MUIdServerIn")
                        || key.equals("MUIdServerOut")) {
                    ErrorReporter.reportError(Constants.SERVER_URL, pe, pair, null, null, false);
                } else {
                    throw pe;
                }
            }

            // Keys are stored exactly as received; only values are percent-decoded and then
            // newline-unescaped.
            table.put(key, StringUtils.unescapeNewlines(unescape(pair.substring(idx + 1), buffer)));
        }

        return table;
    }

    /**
     * Decodes each "%XY" into one character worth X*16+Y. For example, "%7C" gives 7*16+12 = 124,
     * which is '|'. A digit outside 0-9 is computed with the uppercase-letter formula.
     */
    private static String unescape(String str, StringBuffer buffer) {
        buffer.setLength(0);
        int i = 0;
        int length = str.length();

        for (i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (ch == '%') {
                // A '%' in the last or second-to-last position is kept literally along with
                // whatever follows it, so "50%" stays "50%".
                i++;

                if (i >= length) {
                    buffer.append(ch);
                    break;
                }

                char c1 = str.charAt(i);

                i++;

                if (i >= length) {
                    buffer.append(ch);
                    buffer.append(c1);
                    break;
                }

                char c2 = str.charAt(i);
                int symbol = 0;

                if (c1 >= '0' && c1 <= '9') {
                    symbol += ((c1 - '0') << 4);
                } else {
                    symbol += ((c1 - 'A' + 10) << 4);
                }

                if (c2 >= '0' && c2 <= '9') {
                    symbol = symbol + (c2 - '0');
                } else {
                    symbol = symbol + (c2 - 'A' + 10);
                }

                ch = (char) symbol;
            }

            buffer.append(ch);
        }

        return buffer.toString();
    }

    private static String escapeChar(char ch) {
        String rv = "";

        // Only these seven characters are encoded, each as two uppercase hex digits. For example,
        // '=' (61) gives 61/16 = 3 and 61%16 = 13, producing "%3D".
        if ("%<>=|\n\0".indexOf(ch) >= 0) {
            int lower = ch % 16;
            int higher = ch / 16;

            if (higher < 10) {
                rv += "%" + higher;
            } else {
                rv += "%" + (char) ('A' + higher - 10);
            }

            if (lower < 10) {
                rv += lower;
            } else {
                rv += (char) ('A' + lower - 10);
            }
        } else {
            rv = Character.toString(ch);
        }

        return rv;
    }

    /**
     * Resets the shared buffer first, so the result is copied out as a String before the buffer is
     * reused.
     */
    private static String escape(String str, StringBuffer buffer) {
        buffer.setLength(0);

        for (int i = 0; i < str.length(); i++) {
            buffer.append(escapeChar(str.charAt(i)));
        }

        return buffer.toString();
    }

    /**
     * The second argument is the default value, not a required flag; this overload never treats
     * the field as required.
     */
    public boolean getBoolean(String key, boolean defaultStatus) {
        return getBoolean(key, defaultStatus, false);
    }

    @SneakyThrows
    public boolean getBoolean(String key, boolean requiredField, boolean defaultValue) {
        boolean flag = defaultValue;
        String value = getString(key, requiredField);

        if (value != null) {

            try {
                // Only the exact text "True" is true; "true" or "1" give false without any error.
                flag = value.equals("True");
            } catch (Exception e) {
                throw new ProtocolException(key, "Parsing as boolean failed!!");
            }
        }

        return flag;
    }

    public float getFloat(String key, boolean requiredField) throws ProtocolException {
        return getFloat(key, requiredField, 0f);
    }

    public float getFloat(String key, boolean requiredField, float defaultValue) throws ProtocolException {
        float num = defaultValue;
        String value = getString(key, requiredField);

        if (value != null) {

            try {
                num = Float.parseFloat(value);
            } catch (NumberFormatException nfe) {
                throw new ProtocolException(key, "Parsing as float failed!!");
            }
        }

        return num;
    }

    public int getInt(String key, boolean requiredField) {
        return getInt(key, requiredField, 0);
    }

    @SneakyThrows
    public int getInt(String key, boolean requiredField, int defaultValue) {
        int num = defaultValue;
        String value = getString(key, requiredField);

        if (value != null) {

            try {
                num = Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                throw new ProtocolException(key, "Parsing as int failed!!");
            }
        }

        return num;
    }

    /**
     * Splits on ',' without trimming, so "1, 2" fails. A non-integer element throws a
     * NumberFormatException rather than a ProtocolException.
     */
    public int[] getIntArray(String key, boolean requiredField) {
        String[] values = getStringArray(key, requiredField);

        if (values != null) {
            int[] intValues = new int[values.length];

            for (int i = 0; i < values.length; i++) {
                intValues[i] = Integer.parseInt(values[i]);
            }

            return intValues;
        } else {
            return null;
        }
    }

    public long getLong(String key, boolean requiredField) {
        return getLong(key, requiredField, 0L);
    }

    @SneakyThrows
    public long getLong(String key, boolean requiredField, long defaultValue) {
        long num = defaultValue;
        String value = getString(key, requiredField);

        if (value != null) {

            try {
                num = Long.parseLong(value);
            } catch (NumberFormatException nfe) {
                throw new ProtocolException(key, "Parsing as long failed!!");
            }
        }

        return num;
    }

    /**
     * Empty strings count as missing: they are returned as null, or throw a ProtocolException
     * naming the key when the field is required.
     */
    @SneakyThrows
    public String getString(String key, boolean requiredField) {
        String value = get(key);

        if (value == null || value.length() == 0) {
            if (requiredField) {
                throw new ProtocolException(key);
            }

            value = null;
        }

        return value;
    }

    /**
     * The default applies only when the field is not required, because a required missing key
     * throws first.
     */
    public String getString(String key, boolean requiredField, String defaultValue) {
        String value = getString(key, requiredField);

        if (value == null) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * "a,,b" gives three elements with an empty one in the middle, while trailing empty elements
     * are dropped by String.split.
     */
    public String[] getStringArray(String key, boolean required) {
        String value = getString(key, required);
        return ((value != null) ? value.split(",") : null);
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        StringBuffer table = null;

        // Entries are written in HashMap iteration order, not insertion order.
        for (Map.Entry<String, String> entry : entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (table == null) {
                table = new StringBuffer();
                // The first entry's key is written unescaped, while later keys are escaped; values
                // are always escaped.
                table.append(key + "=" + escape(value, buffer));
            } else {
                table.append("|" + escape(key, buffer) + "=" + escape(value, buffer));
            }
        }

        // An empty table renders as an empty string.
        return ((table != null) ? table.toString() : "");
    }

}
