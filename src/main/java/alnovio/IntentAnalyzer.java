package alnovio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telletia.infra.application.BaseApplication;

/**
 * <p>
 * responsible for analyzing intents and constructing a program-compatible launch info object.
 * </p>
 * 
 */
public class IntentAnalyzer {

	private final String logTag = "STARTUP_ANALYZER";
	
	/**
	 * helper method for easier debugging.
	 */
	private void dumpExtras(Intent intent) {
		// Logs every extra value, including ddl and referrer.
		Bundle b = intent.getExtras();
		if (b != null) {
			Logger.warnTagged(logTag, "dumping extras...");
			for (String key : b.keySet()) {
				Logger.warnTagged(logTag, "extra key:" + key + " val:" + b.get(key));
			}
		} else {
			Logger.warnTagged(logTag, "no extra bundle found");
		}
	}
	
	/**
	 * resolves the first run flag, from the hints if they override it, else from the first run detector.
	 */
	private void resolveFirstRun(Intent intent, LaunchInfo r, IntentHints hints) {
		if (hints != null && hints.isFirstRunOverride) {
			r.firstRun = hints.isFirstRun;
		} else {
			// False if detect has not run in this process.
			r.firstRun = FirstRunDetector.getInstance().isFirstRun();
		}
		
	}
	
	/**
	 * resolves whether this is an install referrer launch, first by looking in the hints and only then decoding the intent itself.
	 */
	private void resolveInstallReferrer(Intent intent, LaunchInfo r, IntentHints hints) {
		//install referrer check
		if (hints != null && hints.isInstallReferrerOverride) {
			r.installReferrer = hints.isInstallReferrer;
		} else {
			if (intent.getAction() != null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
				r.installReferrer = true;
			} else {
				r.installReferrer = false;
			}
		}
	}

	/**
	 * find out the source of the launch from the intent action, the referrer on first run or the deep link pattern.
	 */
	private void resolveSource(Context context, Intent intent, LaunchInfo launchInfo) {
		
		// The actions are checked in order GCM, widget, facebook, and the first match wins. The
		// first-run rule applies only when none of them matched.
		if (intent.getAction() != null && intent.getAction().equals(BaseApplication.getInstance().getPackageName() + "." + "STARTED_FROM_GCM")) {
			launchInfo.source = LaunchSource.SOURCE_GCM;
			// 0 when the extra is missing.
			launchInfo.notificationSource = intent.getIntExtra("NotificationSource", 0);
		} else if (intent.getAction() != null && intent.getAction().equals(BaseApplication.getInstance().getPackageName() + "." + "STARTED_FROM_WIDGET")) { 
			launchInfo.source = LaunchSource.SOURCE_WIDGET;

			// add the widget type
			launchInfo.widgetType = intent.getStringExtra("widgetType");
		} else if (intent.getAction() != null && intent.getAction().contains("com.facebook.application")) {
			launchInfo.source = LaunchSource.SOURCE_FACEBOOK;
		} else if (launchInfo.firstRun) {

			//on first run a facebook referrer marks a facebook source, any other a link.
			String referrer = intent.getStringExtra("referrer");
			if (referrer != null && referrer.contains("apps.facebook.com")) {
				launchInfo.source = LaunchSource.SOURCE_FACEBOOK;
			} else {
				launchInfo.source = LaunchSource.SOURCE_LINK;
			}
			
		} else {
			//a data uri whose path matches the app's deep link pattern marks a link source
			Uri deepUri = intent.getData();
			
			// getIdentifier returns 0 when the resource does not exist, hence the check for > 0.
			int deepPattern = context.getResources().getIdentifier("attr/DEEP_URL_PATTERN", null, context.getPackageName());
			if (deepPattern > 0) {
				Logger.warnTagged(logTag, "deep pattern in use is:" + context.getResources().getString(deepPattern));
			} else {
				Logger.logTagged(logTag, "cannot find deep pattern resource with name attr/DEEP_URL_PATTERN");
			}
			
			// String.matches requires the pattern to match the whole path.
			if (deepPattern > 0 && deepUri != null && deepUri.getPath().matches(context.getResources().getString(deepPattern))) {
				launchInfo.source = LaunchSource.SOURCE_LINK;
				
			} else {
				launchInfo.source = LaunchSource.SOURCE_UNKNOWN;
			}
			
		}
	}
	
	/**
	 * analyzes an intent and creates a {@link LaunchInfo} object that describes that intent in terms of application semantics.
	 * @param intent the intent that was received and needs to be analyzed.
	 * @param hints optional values that override the first run and install referrer detection, e.g. in tests.
	 */
	protected synchronized LaunchInfo analyze(Context context, Intent intent, IntentHints hints) {
		
		// A fresh object on each call; fields not resolved below keep their constructor defaults.
		LaunchInfo resolvedInfo = new LaunchInfo();
		dumpExtras(intent);
		
		// resolveFirstRun must come before resolveSource, which reads firstRun.
		resolveFirstRun(intent, resolvedInfo, hints);
		resolveInstallReferrer(intent, resolvedInfo, hints);
		resolveSource(context, intent, resolvedInfo);
		
		// Values from the extras take precedence over the uri query parameters.
		resolvedInfo.ddl = intent.getStringExtra("ddl");
		resolvedInfo.referrer = intent.getStringExtra("referrer");
		
		//ddl and referrer missing from the extras are taken from the query parameters of the data uri
		Uri deepUri = intent.getData();
		if (deepUri != null) {
			Logger.warnTagged(logTag, "uri received with path:" + deepUri.getPath() + " query:" + deepUri.getQuery());
			if (resolvedInfo.ddl == null) resolvedInfo.ddl = deepUri.getQueryParameter("ddl");
			if (resolvedInfo.referrer == null) resolvedInfo.referrer = deepUri.getQueryParameter("referrer");
		}
		
		//note that ddl and referrer may still be null.
		Logger.warnTagged(logTag, "analyzer results are ddl:" + resolvedInfo.ddl + ", referrer:" + resolvedInfo.referrer + " source:" + resolvedInfo.source + " FirstRun:" + resolvedInfo.firstRun + " Widgettype:" + resolvedInfo.widgetType);
		return resolvedInfo;
		
	}

}
