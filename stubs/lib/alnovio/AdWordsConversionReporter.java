// Stand-in for AdWordsConversionReporter of Google's AdWords conversion tracking SDK: reports a
// conversion. There is no AdWords service here, so nothing is reported.
package alnovio;

import android.content.Context;

public class AdWordsConversionReporter {

	/** Reports a conversion of the conversion id with its label and value. */
	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean repeatable) {
	}
}
