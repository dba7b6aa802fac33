/*
 * Holds a country's name and numeric id.
 */
package alnovio;

public class Country extends Message2 {

	/**
	 * Starts empty, so the no-argument constructor yields an empty name and id 0.
	 */
	public String name = "";
	public int id;

	public Country() {
		super();
	}

	public Country(ProtocolMessage data, String prefix) {
		super();
		name = data.getString(prefix + "Name", true);
		id = data.getInt(prefix + "Id", true);
	}

	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.COUNTRY;
	}

	
}
