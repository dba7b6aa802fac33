/*
 * Player record that adds an id, a status and an optional login source to the summary the
 * superclass parses, all read from keys under the same prefix.
 */
package alnovio;

public class PlayerInfoData extends PlayerSummary {
    
    public String id;
    
    public int status;

    public AchievementInfo clientLoginSource;

    public PlayerInfoData() {
        super();
    }

    public PlayerInfoData(ProtocolMessage data, String prefix, BillingEventType type) {
    	super(data, prefix, type);
    	
        id = data.getString(prefix + "Id", true);
        // Status is read with -1 as its fallback value.
        status = data.getInt(prefix + "Status", false, -1);
        
        // The login source is built only when its Url key is present; otherwise the field stays
        // null.
        if (data.containsKey(prefix + "ClientLoginSource.Url")) {
            clientLoginSource = AppFactoryRegistry.getInstance().getDataFactory().createAchievementInfo(data, prefix + "ClientLoginSource.");
        }

    }
    
    @Override
    public String toString() {
        return "PlayerInfoData [id=" + id + ", status=" + status + ", clientLoginSource=" + clientLoginSource
               + ", name=" + name + ", imageUrl=" + imageUrl + ", rank=" + rankValue + ", lastAchievement="
               + lastAchievement + ", balance=" + balance;
    }

    @Override
    protected BillingEventType defaultType() {
        return null;
    }

}
