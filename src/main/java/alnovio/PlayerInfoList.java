/*
 * One page of a server-side player list: header values, paging offsets and an array of entries,
 * each parsed from its own indexed prefix through the data factory.
 */
package alnovio;

import java.util.Vector;

public class PlayerInfoList extends Message2 {

    public Vector<PlayerInfoItemData> entries;

    public String title;
    public int category;

    public int listCode;

    // Total number of elements in server list
    public int totalCount;

    // Offset in server list of first element in this list
    public int startIndex;

    // Optional message
    public String message;

    // List elements
    public PlayerInfoItemData[] players;
    public int position;

    public PlayerInfoList(ProtocolMessage data, String prefix) {

        title = data.getString(prefix + "Title", true);
        category = data.getInt(prefix + "Category", true);
        listCode = data.getInt(prefix + "ListCode", true);
        totalCount = data.getInt(prefix + "TotalCount", true);
        startIndex = data.getInt(prefix + "StartIndex", true);
        message = data.getString(prefix + "Message", false, null);

        String elementsPrefix = prefix + "Players";
        // The entry count comes from the "~Count" key under prefix plus "Players." and sizes the
        // array exactly.
        int count = data.getInt(elementsPrefix + "." + "~Count", true);
        players = new PlayerInfoItemData[count];

        for (int i = 0; i < players.length; i++) {
            // Entry prefixes have no dot before the index: with prefix "L." and i = 2, the entry
            // reads keys under "L.Players2.".
            players[i] = AppFactoryRegistry.getInstance().getDataFactory()
                .createAchievement(data, elementsPrefix + i + ".", null);
        }
        
        // Position is read last, with -1 as its fallback.
        position = data.getInt(prefix + "Position", false, -1);
    }

    @Override
    public BillingEventType defaultType() {
        return ServerMessageType.LIST_PLAYER_INFO;
    }

}
