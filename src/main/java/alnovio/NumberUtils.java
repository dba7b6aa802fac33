/*
 * Formatting and lenient parsing for numbers: comma grouping, K/M/B abbreviations, and int or long
 * parsing that falls back to a default value.
 */
package alnovio;

public class NumberUtils {

  public static String formatWithSeparators(long number) {
    StringBuffer b = new StringBuffer(Long.toString(number));
    // Inserts a comma every three digits from the right. For example, "1234567" becomes "1234,567"
    // and then "1,234,567".
    for (int i = b.length() - 3; i > 0; i -= 3) {
      b.insert(i, ',');
    }
    return b.toString();
  }

  /**
   * Keeps one decimal digit, truncated rather than rounded. For example, 1530000 gives "1.5M",
   * 1999 gives "1.9K", and 1050 gives "1.0K", because frac 50 is positive but 50/100 truncates to
   * 0. Values below 1000 are returned unchanged.
   */
  public static String formatAbbreviated(long number) {
    String str;

    if (number >= 1000000000) {
      str = Long.toString((int) (number / 1000000000d));
      int frac = (int) (number % 1000000000d);
      if (frac > 0) {
        str += "." + (int) (frac / 100000000d);
      }
      str += "B";
    } else if (number >= 1000000) {
      str = Integer.toString((int) (number / 1000000d));
      int frac = (int) (number % 1000000d);
      if (frac > 0) {
        str += "." + (int) (frac / 100000d);
      }
      str += "M";
    } else if (number >= 1000) {
      str = Integer.toString((int) (number / 1000d));
      int frac = (int) (number % 1000d);
      if (frac > 0) {
        str += "." + (int) (frac / 100d);
      }
      str += "K";
    } else {
      str = Long.toString(number);
    }

    return str;
  }

  /**
   * A null or unparsable value returns defaultValue.
   */
  public static int parseIntOrDefault(String value, int defaultValue) {
    int result = defaultValue;
    if (value != null) {
      try {
        result = Integer.parseInt(value);
      } catch (NumberFormatException e) {
        // cannot parse value, return the default result;
      }
    }

    return result;
  }

  public static long parseLongOrDefault(String value, long defaultValue) {
    long result = defaultValue;
    if (value != null) {
      try {
        result = Long.parseLong(value);
      } catch (NumberFormatException e) {
        // cannot parse value, return the default result;
      }
    }

    return result;
  }

}
