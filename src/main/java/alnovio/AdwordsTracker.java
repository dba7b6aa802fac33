/*
 * Reports purchase values to the AdWords conversion reporter for CampaignManager. Construction
 * fails fast if the purchase-label string resource is empty. trackValue is the only method that
 * does work; the other callbacks are empty. isReady and canShow always return true, so the manager
 * treats this tracker as permanently active.
 */
package alnovio;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

public class AdwordsTracker implements AdController {

	/**
	 * Throws IllegalArgumentException when the purchase-label resource is empty, and that
	 * exception escapes CampaignManager.start2 where this tracker is created.
	 */
	AdwordsTracker(){
		
		if(TextUtils.isEmpty(BaseApplication.getInstance().getString(AppResourceIds.ADWORDS_CONVERSION_PURCHASE_LABEL)))
			throw new IllegalArgumentException("\"ADWORDS_CONVERSION_PURCHASE_LABEL\" key was not overriden in keys.xml");
		
	}
	
	@Override
	public boolean isReady() {
		// Because this is always true, game settings never switch this tracker off, and
		// stopTrackers calls the empty show and reset.
		return true;
	}

	@Override
	public void show() {
	}

	@Override
	public void release() {
	}

	@Override
	public void setEnabled(boolean isFirstRun) {
	}

	@Override
	public void attach(Activity a_activity) {
	}

	@Override
	public void trackEvent(String eventName, GameSettings serverResult) {
	}

	@Override
	public void trackCount(String eventName, int attachedData) {
	}

	@Override
	public void trackValue(String eventName, double value, String currency) {
		AppLog.warnTagged("GoogleAdwordsTracker", new Object[]{"onPurchase eventName:" + eventName + " value:" + value + " currency:" + currency });
		Context context = BaseApplication.getInstance();
		String conversionID = "ADWORDS_CONVERSION_ID";
		// The value is sent as its decimal string, so 4.99 becomes "4.99". The label is the same
		// resource that the constructor checked.
		AdWordsConversionReporter.reportWithConversionId(context, conversionID, context.getString(AppResourceIds.ADWORDS_CONVERSION_PURCHASE_LABEL), String.valueOf(value), true);
	}

	@Override
	public void setCallback(AdvertiserInfo a_info) {
	}

	@Override
	public boolean canShow(GameSettings serverResult) {
		return true;
	}

	@Override
	public void reset() {
	}

	@Override
	public void setMuted(boolean enabled) {
	}

}
