/*
 * Re-exports ids from the generated R.manager_ids class as public int constants of this package.
 * Some managers appear here under two or three names, and each alias copies the very same R field.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Keys of the managers in ManagerRegistry (R.manager_ids). Names that reach the same manager share a key.
 */
public final class ServiceKeys {
    public static final int ACCOUNT_MANAGER = R.manager_ids.ACCOUNT_MANAGER;
    /**
     * ANALYTICS and APP_ANALYTICS read the same R field, so comparing keys by value can't tell
     * them apart.
     */
    public static final int ANALYTICS = R.manager_ids.APP_ANALYTICS;
    public static final int APP_ANALYTICS = R.manager_ids.APP_ANALYTICS;
    public static final int APP_FINISHING_HANDLER = R.manager_ids.APP_FINISHING_HANDLER;
    /**
     * DOWNLOAD_MANAGER and DOWNLOADS are likewise one id.
     */
    public static final int DOWNLOAD_MANAGER = R.manager_ids.DOWNLOAD_MANAGER;
    public static final int DOWNLOADS = R.manager_ids.DOWNLOAD_MANAGER;
    public static final int GAME_MANAGER = R.manager_ids.GAME_MANAGER;
    public static final int GENERAL_MANAGER = R.manager_ids.GENERAL_MANAGER;
    /**
     * LOGIN_CONTROLLER, THIRD_PARTY_CONTROLLER and THIRD_PARTY_LOGIN_CONTROLLER all read
     * THIRD_PARTY_LOGIN_CONTROLLER, even though sorting places the first name apart from the other
     * two.
     */
    public static final int LOGIN_CONTROLLER = R.manager_ids.THIRD_PARTY_LOGIN_CONTROLLER;
    /**
     * LOYALTY pairs with LOYALTY_MANAGER, and MARKETING with MARKETING_ACTIVITY_ADAPTER, in the
     * same way.
     */
    public static final int LOYALTY = R.manager_ids.LOYALTY_MANAGER;
    public static final int LOYALTY_MANAGER = R.manager_ids.LOYALTY_MANAGER;
    public static final int MARKETING = R.manager_ids.MARKETING_ACTIVITY_ADAPTER;
    public static final int MARKETING_ACTIVITY_ADAPTER = R.manager_ids.MARKETING_ACTIVITY_ADAPTER;
    public static final int MEDIA_MOUNT_PLUGIN = R.manager_ids.MEDIA_MOUNT_PLUGIN;
    public static final int POPUP_MANAGER = R.manager_ids.POPUP_MANAGER;
    public static final int PROGRESS_MANAGER = R.manager_ids.PROGRESS_MANAGER;
    public static final int SERVER_CONNECTOR = R.manager_ids.SERVER_CONNECTOR;
    public static final int SERVER_ERROR_HANDLER = R.manager_ids.SERVER_ERROR_HANDLER;
    public static final int SERVER_HOST_MANAGER = R.manager_ids.SERVER_HOST_MANAGER;
    public static final int THIRD_PARTY_CONTROLLER = R.manager_ids.THIRD_PARTY_LOGIN_CONTROLLER;
    public static final int THIRD_PARTY_LOGIN_CONTROLLER = R.manager_ids.THIRD_PARTY_LOGIN_CONTROLLER;
    public static final int TRACKER_MANAGER = R.manager_ids.TRACKER_MANAGER;
}
