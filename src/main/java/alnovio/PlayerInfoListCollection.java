/*
 * Collection of player lists: the superclass is given prefix plus "Elements." and supplies count,
 * then the factory builds each list from "Elements" plus its index.
 */
package alnovio;

public class PlayerInfoListCollection extends ListData {

    public PlayerInfoListCollection(ProtocolMessage data, String prefix) {
        super(data, prefix + "Elements" + ".");
        elements = new PlayerInfoList[count];
		for (int i = 0; i < elements.length; i++) {
			elements[i] = AppFactoryRegistry.getInstance().getDataFactory()
					.createRanking(data,
							prefix + "Elements" + i + ".");
		}
    }
    
    @Override
    protected BillingEventType defaultType() {
        return ServerMessageType.LIST_PLAYER_INFO;
    }
}
