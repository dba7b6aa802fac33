/*
 * Parses a server list whose header sits under prefix + "Elements." and whose entries are built by
 * the registered data factory.
 */
package alnovio;

public class ServerListData extends ListData {
	public ServerListData(ProtocolMessage raw, String prefix) {
		super(raw, prefix + "Elements" + ".");

		// Example: prefix "S" reads "SElements.~Count" = 2, then entries at "SElements0." and
		// "SElements1."; the cast requires the factory to return ServerInfoData.
		this.elements = new ServerInfoData[count];
		for (int i = 0; i < elements.length; i++)
			this.elements[i] = (ServerInfoData) AppFactoryRegistry.getInstance().getDataFactory().createServerInfoData(raw, prefix + "Elements" + i + ".");
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.LIST_SERVERS;
	}
}
