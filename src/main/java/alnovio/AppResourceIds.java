/*
 * Gives configuration resource ids from R constant names; each constant is an id, not the value,
 * so callers still look the value up through Resources.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Configuration values: strings (R.string), the default port (R.integer) and the server host and port (R.attr).
 */
public final class AppResourceIds {
    public static final int ADWORDS_CONVERSION_PURCHASE_LABEL = R.string.ADWORDS_CONVERSION_PURCHASE_LABEL;
    public static final int appIdentifier = R.string.appIdentifier;
    public static final int appsflyer_dev_key = R.string.appsflyer_dev_key;
    public static final int appTrackerId = R.string.appTrackerId;
    public static final int client_name = R.string.client_name;
    public static final int DEFAULT_ADDRESS = R.string.DEFAULT_ADDRESS;
    /**
     * An integer resource, so it is read as an integer rather than as text.
     */
    public static final int DEFAULT_PORT = R.integer.DEFAULT_PORT;
    public static final int HASOFFERS_ADVERTISER_ID = R.string.HASOFFERS_ADVERTISER_ID;
    public static final int HASOFFERS_CONVERSION_KEY = R.string.HASOFFERS_CONVERSION_KEY;
    public static final int infraTrackerId = R.string.infraTrackerId;
    public static final int ITEM_DELIMITER = R.string.ITEM_DELIMITER;
    public static final int senderId = R.string.senderId;
    /**
     * Attribute ids, unlike the others: their values come from resolving them against a theme, not
     * from a plain resource lookup.
     */
    public static final int serverHost = R.attr.serverHost;
    public static final int serverPort = R.attr.serverPort;
    public static final int WIDGET_LOGIN_TYPE = R.string.WIDGET_LOGIN_TYPE;
}
