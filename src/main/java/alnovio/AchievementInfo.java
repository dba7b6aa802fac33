/*
 * Holds an achievement's description and URL, read from keys directly after the given prefix.
 * defaultType returns null, so this record has no message type of its own.
 */
package alnovio;

public class AchievementInfo extends Message2
{
    public String description;
    public String url;

    public AchievementInfo(ProtocolMessage message, String prefix) {
        description = message.getString(prefix + "Description", true);
        url = message.getString(prefix + "Url", true);
    }

    @Override
    public BillingEventType defaultType() {
        return null;
    }
}
