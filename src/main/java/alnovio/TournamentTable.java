/*
 * Reads the tournament table id and type from top-level keys rather than from the prefix; the type
 * is -1 when absent.
 */
package alnovio;

public class TournamentTable extends ServerSavedData {
	public String tableId2;
	public int tournamentTypeId;

	public TournamentTable(ProtocolMessage message, String prefix) {
		super(message, prefix);

		tableId2 = message.getString("TableId", false);
		tournamentTypeId = message.getInt("TournamentTypeId", false, -1);
	}
}
