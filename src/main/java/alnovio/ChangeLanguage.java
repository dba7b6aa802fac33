/*
 * Wraps a change-language server message: it reads an optional server name under idx, defaulting
 * to null, and reports the CHANGE_LANGUAGE type.
 */
package alnovio;

public class ChangeLanguage extends Message2 { 
	public String serverName = null;

	public ChangeLanguage(ProtocolMessage msg, String idx) {
		serverName = msg.getString(idx + "ServerName", false, null);
	}
	
	 @Override
	 public BillingEventType defaultType() {
		 return ServerMessageType.CHANGE_LANGUAGE;
	  }
	 
}
