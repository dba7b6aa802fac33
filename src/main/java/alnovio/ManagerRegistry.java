/*
 * Holds a process-wide table from integer service keys to manager classes and creates each manager
 * lazily on first request. registerAll fills the table, startAll then creates every entry and
 * starts the reusable ones, and stopAll stops and closes the created instances and empties the
 * table. Only instances that report isActive() are stored back into the static table. Inactive
 * ones are kept per ManagerRegistry object in instanceCache by getManager. All static methods are
 * synchronized on the class, so registration, creation and shutdown do not interleave.
 */
package alnovio;

import android.util.Pair;
import android.util.SparseArray;

import com.telletia.infra.application.BaseApplication;

import java.util.HashMap;

public class ManagerRegistry {
    private static final String tag = ManagerRegistry.class.getSimpleName();
    /**
     * Key is the service id; the pair holds the class to create and the created instance, which
     * stays null until instantiate stores an active one.
     */
    private static SparseArray<Pair<Class<? extends BaseMessageHandler>,BaseMessageHandler>> managerRegistry
        = new SparseArray<Pair<Class<? extends BaseMessageHandler>,BaseMessageHandler>>();

    /**
     * Per-object cache holding only instances whose isActive() is false, since instantiate never
     * stores those in the static table.
     */
    private HashMap<Integer, BaseMessageHandler> instanceCache = new HashMap<Integer, BaseMessageHandler>();

    /**
     * Must run before startAll or instantiate, and again after stopAll, because stopAll clears the
     * whole table; any id not registered here makes instantiate log and return null.
     */
    public static synchronized void registerAll() {
        register(ServiceKeys.SERVER_CONNECTOR,ServerConnector.class);
        register(ServiceKeys.GENERAL_MANAGER,GeneralManager.class);
        register(ServiceKeys.ACCOUNT_MANAGER,AccountManager2.class);
        register(ServiceKeys.POPUP_MANAGER,PopupManager.class);
        register(ServiceKeys.APP_FINISHING_HANDLER,AppFinishingHandler.class);
        register(ServiceKeys.THIRD_PARTY_LOGIN_CONTROLLER,ThirdPartyLoginController.class);
        register(ServiceKeys.SERVER_HOST_MANAGER, ServerHostManager.class);

        register(ServiceKeys.SERVER_ERROR_HANDLER,ServerErrorHandler.class);
        register(ServiceKeys.PROGRESS_MANAGER,ProgressManager.class);

        register(ServiceKeys.MARKETING_ACTIVITY_ADAPTER, MarketingActivityAdapter.class);
        register(ServiceKeys.MEDIA_MOUNT_PLUGIN,MediaMountPlugin.class);
        register(ServiceKeys.APP_ANALYTICS, AppAnalytics.class);
        register(ServiceKeys.TRACKER_MANAGER, CampaignManager.class);

        register(ServiceKeys.DOWNLOAD_MANAGER,DownloadManager.class);

        register(ServiceKeys.GAME_MANAGER,GameManager.class);

        register(ServiceKeys.LOYALTY_MANAGER,LoyaltyManager.class);
    }

    public static synchronized void startAll() {
        BaseMessageHandler managerInstance;
        int managerCount = managerRegistry.size();
        for(int i = 0; i < managerCount; i++) {
            // put on an existing key only replaces its value, so the table size read before the
            // loop stays valid while instances are created.
            managerInstance = ManagerRegistry.instantiate(managerRegistry.keyAt(i));
            if (managerInstance != null && managerInstance.isReusable())
                managerInstance.start2();
        }
    }

    /**
     * Entries whose instance was never stored are skipped; stop() is called only for reusable
     * managers, while close3() is called for every stored instance.
     */
    public static synchronized void stopAll() {
        BaseMessageHandler managerInstance;
        Pair<Class<? extends BaseMessageHandler>, BaseMessageHandler> managerPair;
        int managerCount = managerRegistry.size();
        for(int i = 0; i < managerCount; i++) {
            managerPair = managerRegistry.valueAt(i);
            if (managerPair.second != null) {
                if (managerPair.second.isReusable())
                    managerPair.second.stop();
                managerPair.second.close3();
            }
        }
        managerRegistry.clear();
    }

    /**
     * Registering an id again replaces its pair and drops any instance already stored for it.
     */
    public static synchronized void register(int actualId,Class<? extends BaseMessageHandler> messageHandler) {
        Pair<Class<? extends BaseMessageHandler>, BaseMessageHandler> managerPair = Pair.create(messageHandler, (BaseMessageHandler) null);
        managerRegistry.put(actualId,managerPair);
    }

    public static synchronized BaseMessageHandler instantiate(int actualId) {
        BaseMessageHandler managerInstance = null;

        Pair<Class<? extends BaseMessageHandler>, BaseMessageHandler> managerPair =
                managerRegistry.get(actualId);

        if (managerPair != null) {
            managerInstance = managerPair.second;

            // A stored instance is returned as is; otherwise a new one is built through the
            // class's no-argument constructor.
            if (managerInstance == null) {
                try {
                    managerInstance = managerPair.first.newInstance();

                    // Inactive managers are not stored, so each call for such an id builds a fresh
                    // instance.
                    if (managerInstance.isActive()) {
                        managerPair = Pair.create(managerPair.first, managerInstance);
                        managerRegistry.put(actualId, managerPair);
                    }
                } catch (InstantiationException e) {
                    AppLog.log(tag, e, "required manager failed to create. managerId:" + BaseApplication.getInstance().getResources().getResourceName(actualId));
                } catch (IllegalAccessException e) {
                    AppLog.log(tag, e, "required manager failed to create. managerId:" + BaseApplication.getInstance().getResources().getResourceName(actualId));
                }
            }
        }
        else {
            AppLog.log(tag, "required manager not available. managerId:" + BaseApplication.getInstance().getResources().getResourceName(actualId));
        }
        return managerInstance;
    }

    public BaseMessageHandler getManager(int actualId) {
        BaseMessageHandler managerInstance = instanceCache.get(actualId);

        if (managerInstance == null) {
            managerInstance = instantiate(actualId);

            // Caches only the inactive instances that instantiate does not keep, so this object
            // returns the same instance for each id on repeated calls.
            if(managerInstance != null && !managerInstance.isActive()) {
                instanceCache.put(actualId, managerInstance);
            }
        }

        return managerInstance;
    }

    /**
     * The name some callers use for getManager.
     */
    public BaseMessageHandler getService(int actualId) {
        return getManager(actualId);
    }
}
