/*
 * Reads a tournament prize whose keys are the prefix plus a dot; for example, prefix "Prize0"
 * reads "Prize0.Id". Only Message is fetched with the flag false. It has no default message type.
 */
package alnovio;

public class TournamentPrize extends Message2 {
	public String title;
	public int id;
	public String message;
	public int amount;
	public boolean active;
	public int minRank;

	public TournamentPrize(ProtocolMessage msg, String prefix) {
		this.id = msg.getInt(prefix + ".Id", true);
		this.amount = msg.getInt(prefix + ".Amount", true);
		this.minRank = msg.getInt(prefix + ".MinRank", true);
		this.title = msg.getString(prefix + ".Title", true);
		this.active = msg.getBoolean(prefix + ".Active", true);
		this.message = msg.getString(prefix + ".Message", false);
	}

	@Override
	protected BillingEventType defaultType() {
		return null;
	}
}
