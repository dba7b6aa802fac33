/*
 * Static helpers for the intent extras that screens pass. They cover action parameters, stored as
 * a JSON string plus a screen-name prefix, the clear-fragment-stack flag and the screen id.
 */
package alnovio;

import android.content.Intent;
import android.os.Bundle;

public class IntentExtras {

	public static ScreenData getActionParams(Intent intent) {
		ScreenData params = null;
		// Returns null when there is no ActionParams extra; a missing prefix becomes an empty
		// string.
		String jsonParams = intent.getStringExtra("ActionParams");
		if (jsonParams != null) {
            Bundle extras = intent.getExtras();
			String prefix = extras.getString("ActionParamsPrefix");
			if (prefix == null) {
				prefix = "";
			}
			params = AppFactoryRegistry.getInstance().getDataFactory().createScreenData(ProtocolMessage.parse(jsonParams), prefix);
		}
		return params;

	}

	public static void putActionParams(Intent intent, ScreenData params) {
		// Writes the params in the form getActionParams parses back, using the screen name as the
		// prefix.
		intent.putExtra("ActionParams", params.getParams().toString());
		intent.putExtra("ActionParamsPrefix", params.getScreenName());
	}

	public static void removeActionParams(Intent intent) {
		// Leaves ActionParamsPrefix in place; getActionParams reads the prefix only while
		// ActionParams is present.
		intent.removeExtra("ActionParams");
	}
	
	public static boolean hasClearFragmentStack(Intent intent) {
		return intent.getBooleanExtra(CLEAR_FRAGMENT_STACK, false);
	}
	
	public static void setClearFragmentStack(Intent intent) {
		intent.putExtra(CLEAR_FRAGMENT_STACK, true);
	}

	public static int getScreenId(Intent intent) {
		// Gives 0 when no screen id was put.
		return intent.getIntExtra(SCREEN_ID, 0);
	}

	public static void putScreenId(Intent intent, int screenId) {
		intent.putExtra(SCREEN_ID, screenId);
	}

	public static final String CLEAR_FRAGMENT_STACK = "ClearFragmentStack";
	public static final String SCREEN_ID = "ScreenId";

}
