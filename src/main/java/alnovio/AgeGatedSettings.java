/*
 * Extends the account info read under the prefix with an age-gate flag that is false when absent.
 */
package alnovio;

public class AgeGatedSettings extends AccountInfo {
	public boolean ageGateActive;

	public AgeGatedSettings(ProtocolMessage message, String prefix) {
		super(message, prefix);
		ageGateActive = message.getBoolean(prefix + "AgeGateActive", false, false);
	}

}
