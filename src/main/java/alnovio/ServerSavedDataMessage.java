/*
 * Carries a parsed ServerSavedData as the SM_SERVER_SAVED_DATA service message.
 */
package alnovio;

public class ServerSavedDataMessage extends Message2 {
	
    public final ServerSavedData savedData;
    
    public ServerSavedDataMessage(ServerSavedData savedData) {
        this.savedData = savedData;
    }
    
    @Override
	protected BillingEventType defaultType() {
		 return ServiceMessage.SM_SERVER_SAVED_DATA;
	}

}
