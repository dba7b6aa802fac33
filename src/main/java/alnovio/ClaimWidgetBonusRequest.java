/*
 * Claims the widget bonus, and the widget type it sends depends on whether the given key matches
 * this application's key.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Request for claiming the widget bonus.
 */


public class ClaimWidgetBonusRequest extends BaseProtocolRequest {

	public ClaimWidgetBonusRequest(String key) {
		String currentAppKey = BaseApplication.getInstance().getAppKey();
		// Defaults to type 1. On a key match it becomes 100 plus the app id, so app id 7 gives
		// 107.
		int widgetType = 1;
		if (key != null && currentAppKey != null && key.equals(currentAppKey)) {
			widgetType = 100 + BaseApplication.getInstance().getAppId();
		}
		putParam("WidgetType", widgetType);
	}
	
	@Override
	public String getRequestTypeName() {
		return "ClaimWidgetBonus";
	}

	@Override
	public BillingEventType getResponseType() {
		return null;
	}
}
