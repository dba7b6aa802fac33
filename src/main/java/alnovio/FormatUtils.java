/*
 * Static display helpers: fit a Bitmap inside a box while keeping its aspect ratio, shorten large
 * counts to millions, and show a remaining-time span as days or a clock string, with calendar
 * fields read in UTC through UtcTimeZone.
 */
package alnovio;

import android.graphics.Bitmap;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

public class FormatUtils {

	public static Bitmap scaleBitmap(Bitmap bitmap, float dstWidth,
			float dstHeight) {
		// The larger of the two ratios decides, so the result fits inside the box. For example,
		// 400×200 into 100×100 gives ratios 4 and 2, so coef is 0.25 and the result is 100×50.
		float coef = 1.0f / Math.max((float) bitmap.getWidth() / dstWidth,
				(float) bitmap.getHeight() / dstHeight);
		return Bitmap.createScaledBitmap(bitmap,
				Math.round(bitmap.getWidth() * coef),
				Math.round(bitmap.getHeight() * coef), false);
	}

	public static String formatCount(float f) {
		String value = null;
		// A value at or above one million is divided and shown with up to two decimals, e.g.
		// 2,345,678 becomes "2.35 M". Smaller values lose their fraction before separators are
		// added.
		if (f >= 1000000) {
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMinimumFractionDigits(0);
			nf.setMaximumFractionDigits(2);
			String s = nf.format(f / 1000000f);
			value = s + " M";
		} else {
			value = NumberUtils.formatWithSeparators((long) f);
		}
		return value;
	}

	public static String formatTimeRemaining(Date endTime) {
		Calendar calendarEndtime = Calendar.getInstance();
		calendarEndtime.setTime(endTime);
		calendarEndtime.setTimeZone(new UtcTimeZone());

		String timeLeftText = "";
		// The Date's milliseconds are read as a span from the epoch, so DAY_OF_MONTH minus one is
		// whole days. For example, 90,061,000 ms is day 2 and shows "1 Day".
		int days = calendarEndtime.get(Calendar.DAY_OF_MONTH) - 1;
		if (days > 0) {
			if (days == 1) {
				timeLeftText = days + " Day";
			} else {
				timeLeftText = days + " Days";
			}

		} else {
			int min = calendarEndtime.get(Calendar.MINUTE);
			int sec = calendarEndtime.get(Calendar.SECOND);
			int hour = calendarEndtime.get(Calendar.HOUR_OF_DAY);
			// Under a day, 3,725,000 ms gives "01:02:05". With zero hours the hour part is
			// dropped, leaving "mm:ss".
			if (hour > 0) {
				if (hour > 9) {
					timeLeftText += String.valueOf(hour);
				} else {
					timeLeftText += "0" + hour;
				}
				timeLeftText += ":";
			}
			if (min > 9) {
				timeLeftText += String.valueOf(min);
			} else {
				timeLeftText += "0" + min;
			}
			timeLeftText += ":";

			if (sec > 9) {
				timeLeftText += String.valueOf(sec);
			} else {
				timeLeftText += "0" + sec;
			}

		}
		return timeLeftText;
	}
}
