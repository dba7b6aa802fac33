/*
 * Receives tracking responses and logs each success, failure and enqueued-action reference under
 * the HasOffers tag, holding the tracker it was built for.
 */
package alnovio;

import org.json.JSONObject;

class HasOffersCallback implements TrackingResponseListener {
    /**
     * Constructs the callback for that tracker.
     * @param hasOffersTracker
     */
    HasOffersCallback(HasOffersTracker hasOffersTracker) {
    	this.hasOffersTracker = hasOffersTracker;
    }
    final HasOffersTracker hasOffersTracker;

	/**
	 * The response JSON is only logged here, not processed further.
	 */
	@Override
	public void didSucceedWithData(JSONObject jsonObject) {
		AppLog.warnTagged("HasOffers", "didSucceedWithData: " + jsonObject);		
	}

	@Override
	public void didFailWithError(JSONObject jsonObject) {
		AppLog.warnTagged("HasOffers","didFailWithError: " + jsonObject);
	}

	@Override
	public void enqueuedActionWithRefId(String refId) {
		AppLog.warnTagged("HasOffers", "enqueuedActionWithRefId: " + refId);
	}	
}
