/*
 * Download tag passing the loyalty update through to UpdateResponseHandler.
 */
package alnovio;

class UpdateRequestData {
	final LoyaltyManager owner;
	
	LoyaltyUpdateData update;
	
    public UpdateRequestData(LoyaltyManager owner, LoyaltyUpdateData update) {
    	this.owner = owner;
		this.update = update;
	}   	
}
