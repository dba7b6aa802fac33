// Stand-in for MATResponse, the listener interface of the HasOffers MobileAppTracker SDK: told of each
// measured action's outcome.
package alnovio;

import org.json.JSONObject;

public interface TrackingResponseListener {
	void didSucceedWithData(JSONObject data);

	void didFailWithError(JSONObject error);

	void enqueuedActionWithRefId(String refId);
}
