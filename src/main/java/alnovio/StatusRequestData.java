/*
 * Download tag carrying the status and the flag passed in at request time to
 * StatusResponseHandler.
 */
package alnovio;

class StatusRequestData {
	final LoyaltyManager owner;
	
	LoyaltyStatus status;
	boolean tutorialFlag;
	
    public StatusRequestData(LoyaltyManager owner, LoyaltyStatus status, boolean tutorialFlag) {
    	this.owner = owner;
		this.status = status;
		this.tutorialFlag = tutorialFlag;
	}   	
}
