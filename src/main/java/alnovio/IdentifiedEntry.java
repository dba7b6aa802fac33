/*
 * Server popup entry carrying an id, "-1" unless set, and a listener payload.
 */
package alnovio;

public class IdentifiedEntry extends ServerPopup {
	public String id = "-1";
	public FragmentEventListener payload;

	public IdentifiedEntry(ProtocolMessage message, String prefix) {
		super(message, prefix);

	}

	public IdentifiedEntry() {
		super();
	}
}
