/*
 * Reads a registration status and a signout flag, with false given as the default for the flag.
 */
package alnovio;

public class GcmRegistration extends Message2 {

	public int status;
	public boolean signout;

	public GcmRegistration(ProtocolMessage data, String prefix) {
		super();

		status = data.getInt(prefix + "Status", true);
		signout = data.getBoolean(prefix + "Signout", false, false);

	}

	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.GCM_REGISTER;
	}
}
