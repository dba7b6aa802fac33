/*
 * A time zone with zero offset and no daylight saving. setRawOffset is ignored, so FormatUtils
 * reads calendar fields with no shift.
 */
package alnovio;

import java.util.Date;
import java.util.TimeZone;

class UtcTimeZone extends TimeZone {

	@Override
	public boolean useDaylightTime() {
		return false;
	}

	@Override
	public void setRawOffset(int offsetMillis) {
	}

	@Override
	public boolean inDaylightTime(Date date) {
		return false;
	}

	@Override
	public int getRawOffset() {
		return 0;
	}

	@Override
	public int getOffset(int era, int year, int month, int day, int dayOfWeek,
			int milliseconds) {
		return 0;
	}

}
