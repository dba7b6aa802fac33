/*
 * Builds a blocking list request that searches online players by screen name, with paging options
 * handled by GetListRequest; LIST_SEARCH_ONLINE_PLAYERS serves as both the list key and the
 * response type.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class SearchOnlinePlayersRequest extends GetListRequest {

    public SearchOnlinePlayersRequest(String term, boolean includeBuddyInfo) {
        // Passes -1 for count, start index and list code, leaving their meaning to
        // GetListRequest.
        this(term, includeBuddyInfo, -1, -1, -1);
    }

    public SearchOnlinePlayersRequest(String term, boolean includeBuddyInfo,
                                      int numberOfResults, int startIndex, int listCode) {
        super(numberOfResults, startIndex, listCode);
        putEntry(new ScreenNameAttribute(term));
        // ExactMatch is always sent, as "True" or "False" according to the game settings at
        // construction time.
        String exactMatch = BaseApplication.getInstance().getConfig().getGameSettings().searchExactMatchActive ? "True" : "False";
        putParam("ExactMatch", exactMatch);
        // IncludeBuddyInfo is sent only when requested; passing false leaves the key out instead
        // of sending "False".
        if (includeBuddyInfo)
            putParam("IncludeBuddyInfo", "True");
    }

    @Override
    protected String getListKey() {
        return ServerMessageType.LIST_SEARCH_ONLINE_PLAYERS.getName();
    }

    @Override
    public BillingEventType getRequestType() {
        return null;
    }

    @Override
    public BillingEventType getResponseType() {
        return ServerMessageType.LIST_SEARCH_ONLINE_PLAYERS;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }
}
