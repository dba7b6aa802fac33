/*
 * Checks the texts the menus show for balances and countdowns: formatCount and formatAbbreviated
 * for amounts, parseIntOrDefault for bad input, and formatTimeRemaining for a Date holding the
 * time left in milliseconds.
 */
package alnovio;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The texts the menus show for balances, prizes and countdowns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BalanceFormatTest {

	@Test
	public void balancesUseSeparatorsBelowAMillionAndMillionsAbove() {
		// The US locale fixes the grouping comma and decimal point that the expected strings use.
		Locale.setDefault(Locale.US);
		assertEquals("999,999", FormatUtils.formatCount(999999f));
		assertEquals("2.35 M", FormatUtils.formatCount(2345678f));
		// 1250000 abbreviates to one decimal with no space, "1.2M", unlike formatCount's "2.35 M".
		assertEquals("1.2M", NumberUtils.formatAbbreviated(1250000));
		assertEquals(-1, NumberUtils.parseIntOrDefault("12x", -1));
	}

	@Test
	public void timeLeftShowsDaysOrClock() {
		// 3661000 ms is 1 h 1 min 1 s, so "01:01:01"; 300000 ms is five minutes and leaves out the
		// hour field.
		assertEquals("01:01:01", FormatUtils.formatTimeRemaining(new Date(3661000L)));
		assertEquals("05:00", FormatUtils.formatTimeRemaining(new Date(300000L)));
		assertEquals("2 Days", FormatUtils.formatTimeRemaining(new Date(2 * 86400000L + 5000L)));
	}
}
