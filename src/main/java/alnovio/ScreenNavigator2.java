/*
 * Builds navigation requests for screens by integer id. buildScreen resolves the target activity
 * class through the app profile's navigator and creates a ScreenParamsBuilder. It lets the
 * navigator start the activity, attaches action params and string extras, adds payment extras for
 * ids 3 and 9, and finally hands the builder to the subclass's configureScreen. Subclasses supply
 * the screen-class map, the start step and the final configuration, while resolveScreenName maps
 * ids to names.
 */
package alnovio;

import android.content.Intent;
import android.os.Bundle;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public abstract class ScreenNavigator2 {
	
	protected static final String TAG = ScreenNavigator2.class.getName();

	public static ScreenParamsBuilder buildScreen(ScreenHost host, int screenId, ScreenData params, String ... bundleParams) {

		AppLog.warnTagged(TAG ,">>>> Creating screen builder for - screenId = ", screenId);
		ScreenParamsBuilder builder = null;
		// A null host or activity, or a request for the screen the host already shows, falls
		// through to an empty builder that has no intent.
		if (host == null || host.getHostActivity() == null) {
			AppLog.formatLines(TAG, ">>>> Trying to createScreenParamsBuilder with null activity");
		} else if (host.getState() != screenId) {
			// The method is static, so the navigator comes from the app profile rather than from
			// any instance of this class.
			ScreenNavigator2 navigator = BaseApplication.getInstance().getProfile();
			Class<?> activityClass = navigator.resolveScreenClass(host, screenId);
			if (activityClass == null) {
				AppLog.logTagged(TAG, ">>>> The screen", screenId, "is not defined in the screen manager screensClasses() method. Reverting to main menu screen id.");
				// An unmapped id falls back to the class of screen 15, which resolveScreenName
				// calls MAIN_MENU. The builder still keeps the requested id.
				activityClass = navigator.resolveScreenClass(host, 15);
			}	
			builder = new ScreenParamsBuilder(screenId, host.getHostActivity(), activityClass);
			Intent builderIntent = builder.getIntent();
			// The intent is null when the target class equals the host activity's class; then
			// nothing is started and the extras go to the current intent.
			if (builderIntent != null) {
				// Runs before action params and extras are attached, and receives the same intent
				// object that setActionParams later writes to.
				navigator.startScreenActivity(screenId, builderIntent);
			}
			if (params != null) {
				builder.setActionParams(params);
			}
			if (bundleParams != null && bundleParams.length > 0) {
				Bundle bundle = new Bundle();
				// The strings travel as one array under "param1" in the builder's extras bundle,
				// not in the intent.
				bundle.putStringArray("param1", bundleParams);
				builder.addExtras(bundle);
			}
			// Payment extras are added before configureScreen, so the subclass sees them.
			navigator.applyScreenExtras(host, builder, screenId, params);
			navigator.configureScreen(host, builder, screenId, params, bundleParams);
			return builder;
		}
		AppLog.warnTagged(TAG ,">>>> The screen is the same or the screen doesn't have a screen id. Returning undefined builder.");
		builder = ScreenParamsBuilder.empty();
		return builder;
	}

	public static ScreenParamsBuilder buildScreen(ScreenHost host, int screenId) {
		// An empty array, unlike extra strings, adds no "param1" bundle.
		return buildScreen(host, screenId, null, new String[]{});
	}

	/**
	 * The names the screens and fragments use for buildScreen(host, screenId).
	 */
	public static ScreenParamsBuilder forScreen(ScreenHost host, int screenId) {
		return buildScreen(host, screenId);
	}

	public static ScreenParamsBuilder create(ScreenHost host, int screenId) {
		return buildScreen(host, screenId);
	}

	public static ScreenParamsBuilder createBuilder(ScreenHost host, int screenId) {
		return buildScreen(host, screenId);
	}

	public static String getScreenName(int screenId) {
		return BaseApplication.getInstance().getProfile().resolveScreenName(screenId);
	}

	private void applyScreenExtras(ScreenHost host, ScreenParamsBuilder builder, int screenId, ScreenData params) {
		// Only ids 3 and 9, BUY_GOLD and BUY_DIAMOND in resolveScreenName, get source extras.
		switch (screenId) {
		case 3:
		case 9:
			addSourceBundle(host, builder, screenId, params);		
			break;
		}
	}

	protected final void addSourceBundle(ScreenHost host, ScreenParamsBuilder builder, int screenId, ScreenData data) {
		Bundle bundle = new Bundle();
		String serverPayload = null;
		// With data, the category, currency and payload come from it. Without data,
		// addScreenBundle adds a default currency in a bundle of its own and the payload starts as
		// null.
		if (data != null) {
			bundle.putInt(BasePaymentsActivity.getPurchaseCategoryKey(), data.purchaseCategory);
			bundle.putInt(BasePaymentsActivity.getPaymentCurrencyKey(), data.currencyId);
			serverPayload = data.serverPayload;
		} else {
			addScreenBundle(host, builder, screenId);
		}
		// Records the host's current screen as ScreenSource; for example, host state 15 gives the
		// field "15".
		serverPayload = JsonUtils.setJsonField(serverPayload, "ScreenSource", String.valueOf(host.getState()));
		bundle.putString(BasePaymentsActivity.getServerPayloadKey(), serverPayload);
		builder.addExtras(bundle);
	}

	protected abstract void configureScreen(ScreenHost host, ScreenParamsBuilder builder, int screenId, ScreenData params, String ... bundleParams);

	protected abstract void startScreenActivity(int screenId, Intent intent);

	protected abstract Class<?> resolveScreenClass(ScreenHost host, int screenId);

	/**
	 * Sets currency 5 for screen 3 and 6 for screen 9. Other ids add an empty bundle.
	 */
	protected void addScreenBundle(ScreenHost host, ScreenParamsBuilder builder, int screenId) {
		Bundle bundle = new Bundle();
		switch (screenId) {
		case 3:
			bundle.putInt(BasePaymentsActivity.getPaymentCurrencyKey(), 5);
			break;
		case 9:
			bundle.putInt(BasePaymentsActivity.getPaymentCurrencyKey(), 6);
			break;
		}
		builder.addExtras(bundle);
	}

	protected String resolveScreenName(int screenId) {
		// Any id not listed gives "NOT_DEFINED".
		String screenName;
		switch (screenId) {
		case 15:
			screenName = "MAIN_MENU";
			break;
		case 13:
			screenName = "PROMOTOION";
			break;
		case 23:
			screenName = "FRIENDS";
			break;
		case 18:
			screenName = "SETTINGS";
			break;
		case 24:
			screenName = "LEADERBOARD";
			break;
		case 1:
			screenName = "LOGIN";
			break;
		case 2:
			screenName = "REGISTER";
			break;
		case 12:
			screenName = "COMPLETE_REGISTRATION";
			break;
		case 19:
			screenName = "CHANGE_NICKNAME";
			break;
		case 3:
			screenName = "BUY_GOLD";
			break;
		case 9:
			screenName = "BUY_DIAMOND";
			break;
		case 8:
			screenName = "WELCOME_SCREEN";
			break;
		case 25:
			screenName = "BONUS_SCREEN";
			break;
		case 14:
			screenName = "EARN_GOLD";
			break;
		case 11:
			screenName = "INBOX";
			break;
		case 20:
			screenName = "CHANGE_PASSWORD";
			break;
		case 10:
			screenName = "LANGUAGES";
			break;
		case 21:
			screenName = "FORGOT_PASSWORD";
			break;
		case 22:
			screenName = "REGISTRATION_PROCESS";
			break;
		case 16:
			screenName = "IMAGE_SELECTION";
			break;
		case 17:
			screenName = "IMAGE_UPDATE";
			break;
		case 7:
			screenName = "LOGIN_OPTIONS";
			break;
		case 4:
			screenName = "GAME";
			break;
		case 27:
			screenName = "LOADING";
			break;
		case 26:
			screenName = "LOTTERY";
			break;
		default:
			screenName = "NOT_DEFINED";
		}
		return screenName;
	}

}
