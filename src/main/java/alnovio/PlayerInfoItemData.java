/*
 * Player list entry that adds display and local UI state to the parsed player record: list flags,
 * gift sync state, redirect target, position and experience. It is built either from prefixed
 * protocol keys or as a stub placeholder with an empty id.
 */
package alnovio;

public class PlayerInfoItemData extends PlayerInfoData {
    
    public boolean visible;
    /**
     * Entries start enabled; visible and selected start false.
     */
    public boolean enabled = true;
    public boolean selected;
    public String sortKey = "";

    /**
     * Local state of a gift or promotion sent to this player: syncing while the CreatePromotion
     * reply is awaited, synced when it reported success, skipped when a server error dropped it,
     * and changeText the message the reply carried.
     */
    public boolean syncing;
    public boolean synced;
    public boolean skipped;
    public String changeText;
    
    public String date;
    public int onlineStatus;
    public String redirectMessage;
    public String redirectAddress;
    public int redirectPort;
    public String gameServerDisplayName;
    public String description;
    public int position;
    public long experience;
    public boolean isStub;
    public boolean expanded = false;

    public PlayerInfoItemData(ProtocolMessage data, String prefix, BillingEventType type) {
    	super(data, prefix, type);
    	
    	// Date and description are read with empty-string fallbacks, and onlineStatus with -1.
    	date = data.getString(prefix + "Date", false, "");
    	description = data.getString(prefix + "Description", false, "");
    	onlineStatus = data.getInt(prefix + "OnlineStatus", false, -1);

        // These redirect and display strings are read without a fallback value, unlike date and
        // description above.
        gameServerDisplayName = data.getString(prefix + "GameServerDisplayName", false);
        redirectMessage = data.getString(prefix + "RedirectMessage", false);
        redirectAddress = data.getString(prefix + "Address", false);
        // Port falls back to -1, while position and experience fall back to zero.
        redirectPort = data.getInt(prefix + "Port", false, -1);
        position = data.getInt(prefix + "Position", false, 0);
        experience = data.getLong(prefix + "Experience", false, 0L);
    }

    /**
     * Stub constructor that skips parsing: only isStub and an empty id are set, and the fields
     * declared here keep their initializers or Java defaults (enabled true, sortKey empty, numbers
     * zero, references null).
     */
    public PlayerInfoItemData(boolean isStub) {
        this.isStub = isStub;
        id = "";
    }
    
    @Override
    public String toString() {
        return "PlayerInfoItemData [date=" + date + ", onlineStatus=" + onlineStatus + ", redirectMessage="
               + redirectMessage + ", redirectAddress=" + redirectAddress + ", redirectPort=" + redirectPort
               + ", gameServerDisplayName=" + gameServerDisplayName + ", description=" + description + ", position="
               + position + ", experience=" + experience + ", isStub=" + isStub + ", id=" + id + ", status=" + status
               + ", clientLoginSource=" + clientLoginSource + ", name=" + name + ", imageUrl=" + imageUrl + ", rank="
               + rankValue + ", lastAchievement=" + lastAchievement + ", balance=" + balance + "]";
    }

}
