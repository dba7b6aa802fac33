/*
 * Abstract base that reads a table's Name, Id, IsGame and GameType under a key prefix. The
 * two-argument constructor passes a null type, and defaultType returns TABLE_DATA.
 */
package alnovio;

public abstract class TableData extends Message2 {
	public String name;
	public String id;
	public boolean isGame;
	public int gameType;

	public TableData(ProtocolMessage raw, String prefix, BillingEventType type) {
		super(type);
		this.name = raw.getString(prefix + "Name", true);
		this.id = raw.getString(prefix + "Id", true);
		this.isGame = raw.getBoolean(prefix + "IsGame", false, true);
		this.gameType = raw.getInt(prefix + "GameType", false, -1);
	}

	public TableData(ProtocolMessage raw, String prefix) {
		this(raw, prefix, null);
	}
	
	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.TABLE_DATA;
	}

}
