package alnovio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.URLUtil;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

/**
 * creates the intents that launch the app or open the target of an external action.
 * 
 */
public class IntentFactory {

	/**
	 * Used in place of a screen number of -1.
	 */
	private static final int defaultScreenNumber = 15;
	
	/**
	 * sets the component that the intent launches.
	 */
	private static void setLaunchComponent(Context context, Intent i) {
		// When the flag is set, the current activity is relaunched by name. Otherwise the launcher
		// activity is started the way a home screen tap would start it.
		if (BaseApplication.enabledFlag) {
			i.setComponent(new ComponentName(context.getPackageName(), BaseActivity.getCurrentActivityName()));
		} else {
			//launch the package's launcher activity
			i.setComponent(AppUtils.createLaunchIntent(context, context.getPackageName()).getComponent());
			i.setAction(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
		}
	}
	

	private static Intent createScreenIntent(Context context, int screenParam, int paramCollapseKey, String params) {
		Intent intent = new Intent();
		
		setLaunchComponent(context, intent);
		
		int screenNumber = screenParam;
		// Only -1 is replaced, and any other value passes through unchanged.
		if (screenNumber == -1) { // invalid screen number handling - go to default screen
			Logger.logTagged("STARTUP_INTENTGEN", "invalid screen number. reverting to screen number:" + defaultScreenNumber);
			screenNumber = defaultScreenNumber;
		}

		intent.putExtra("packageName", context.getPackageName());
		intent.putExtra("ExternalScreenId", screenNumber);
		
		intent.putExtra("collapse_key", paramCollapseKey);

		// When params is null the extra is left out rather than stored as null.
		if (params != null)
			intent.putExtra("screenParams", params);
		
		return intent;
	}

	/**
	 * generates the default intent for launching the app.
	 * @param context - the current context.
	 * @return an {@link Intent} that will launch the app when called.
	 */
	private static Intent createLaunchIntent(Context context) {

		Intent intent = new Intent();
		setLaunchComponent(context, intent);
		return intent;

	}
	
	private static Intent createBrowseIntent(Context context, String param) {
		String fullUrl = URLUtil.guessUrl(param);
		Logger.warnTagged("STARTUP_INTENTGEN", "generating browse intent for param:" + param + " guessed URL:" + fullUrl);
		
		//only web pages are opened.
		if (!URLUtil.isNetworkUrl(fullUrl)) {
			Logger.logTagged("STARTUP_INTENTGEN", "not a web url, browse intent not created:" + param);
			return null;
		}
		
		Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl));
		browseIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		
		//the next line checks if the intent we are about to open can be resolved to some activity.
		//if there is none, we return null.
		if (context.getPackageManager().resolveActivity(browseIntent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
			Logger.logTagged("STARTUP_INTENTGEN", "cannot find activity for intent. probably bad url:" + param);
			browseIntent = null;
		}
		
		return browseIntent;
	}
	
	/**
	 * interprets the external action of the launch info and generates the matching {@link Intent}.
	 * 
	 * @return the intent to launch, or null for an install referrer launch.
	 */
	protected static Intent createIntent(Context context, LaunchInfo launchInfo) {

		//an INSTALL REFERRER launch does not start the app.
		if (launchInfo.installReferrer) {
			return null;
		}
		
		//its not an INSTALL REFERRER action intent. now decide upon the real external link action.
		Intent extIntent = null;
		// This is also null for a browse action without a web url, or one that no activity
		// resolves.
		extIntent = createExternalIntent(context, launchInfo.getExternalAction());
		
		return extIntent;
	}
	
	/**
	 * generates the intent for the given external action: the default launch intent for a missing, invalid or undefined
	 * action, a screen intent or a browse intent.
	 */
	private static Intent createExternalIntent(Context context, ExternalAction externalAction) {
		Intent result = null;
		
		// A null action, from a missing ddl, and a malformed one both fall back to a plain launch.
		if (externalAction == null || !externalAction.isValid()) {
			result = createLaunchIntent(context);
		} else {

			switch (externalAction.getType()) {
				case ACTION_UNDEFINED:
					result = createLaunchIntent(context);
					break;
				case ACTION_SCREEN:
					result = createScreenIntent(context, externalAction.getActionId(), externalAction.getCollapseKey(), externalAction.getParams()); 
					break;
				case ACTION_BROWSE:
					result = createBrowseIntent(context, externalAction.getParams());
					break;
				// Leaves result null; the cases above cover every current enum value.
				default:
					break;
			}
		}

		return result;
	}

}
