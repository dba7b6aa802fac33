/*
 * Reads the translation version, then copies every entry of the message into translations except
 * the "~Type" key, so the version entry stays in the copy too.
 */
package alnovio;

public class LanguageTranslation extends Message2 {
	
	public float version;
	public ProtocolMessage translations;
	
	public LanguageTranslation(ProtocolMessage msg, String idx) throws ProtocolException {
		this.version = msg.getFloat(idx + "Version", true);
		translations = new ProtocolMessage();
		translations.putAll(msg);
		translations.remove("~Type");
	}
	
	@Override
	  public BillingEventType defaultType() {
		 return ServerMessageType.LANGUAGE_TRANSLATION;
	  }
}
