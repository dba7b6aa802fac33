/*
 * Search results listing online players: after the superclass supplies count from prefix plus
 * "Elements.", the factory builds each entry from "Elements" plus its index.
 */
package alnovio;

public class SearchOnlinePlayersList extends ListData {

    public SearchOnlinePlayersList(ProtocolMessage data, String prefix) {
        super(data, prefix + "Elements" + ".");
        elements = new PlayerInfoItemData[count];
		for (int i = 0; i < elements.length; i++) {
			elements[i] = AppFactoryRegistry.getInstance().getDataFactory()
					.createAchievement(data, prefix + "Elements" + i + ".", null);
		}
    }
    
    @Override
    protected BillingEventType defaultType() {
        return ServerMessageType.LIST_SEARCH_ONLINE_PLAYERS;
    }
}
