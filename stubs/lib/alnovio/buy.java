// Stand-in for AdWordsConversionReporter of Google's AdWords conversion tracking SDK (ProGuard-renamed
// buy): reports a conversion. There is no AdWords service here, so nothing is reported.
package alnovio;

import android.content.Context;

public class buy {

	/** Reports a conversion of the conversion id with its label and value. */
	public static void a(Context context, String conversionId, String label, String value, boolean repeatable) {
	}
}
