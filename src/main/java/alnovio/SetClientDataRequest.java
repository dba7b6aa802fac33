package alnovio;

/**
 * Request that sends client specific data to the server via SetClientData command.
 */
public class SetClientDataRequest extends BaseProtocolRequest {
	
    /**
     * Constructs set client data request using the given data message
     * @param data Data to send.
     */
	public SetClientDataRequest(ProtocolMessage data) {
		// Null data sends no Data parameter; otherwise its toString form is sent.
		if (data != null) {
			putParam("Data", data.toString());
		}
	}

	@Override
	public BillingEventType getResponseType() {
		return null;
	}

	@Override
	public String getRequestTypeName() {
		return "SetClientData";
	}
	
}
