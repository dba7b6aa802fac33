/*
 * Chooses which server address and port the connector uses and asks for a reconnect when that
 * choice really changes. start2 picks the first settings from a dev override, saved settings or
 * resource defaults. Later GAME_SETTINGS messages rebuild the host table through the subclass's
 * onHostList. A Redirect server error registers an explicit host and switches to it. A keyed
 * progress indicator runs while a switch is pending; a new connection or a non-redirect error
 * stops it. Table changes and host selection are synchronized on the instance.
 */
package alnovio;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import com.telletia.infra.application.BaseApplication;

public abstract class ServerHostManager extends BaseMessageHandler {
    protected final String tag = ServerHostManager.class.getSimpleName();

    public static ServerHostManager getInstance() {
        return (ServerHostManager) ManagerRegistry.instantiate(ServiceKeys.SERVER_HOST_MANAGER);
    }

    /**
     * Key shared by the progress start in sendReconnect and both stop calls, so they refer to the
     * same indicator.
     */
    private final String managerKey = "switch-me";

    /**
     * Empty until the first GAME_SETTINGS or redirect, since start2 sets active settings without
     * adding hosts, so selectHost on any id before then only logs an unrecognized id.
     */
    protected SparseArray<ConnectorSettings> hostSettings = new SparseArray<ConnectorSettings>();
    protected ConnectorSettings defaultSettings;
    protected ConnectorSettings activeSettings;
    protected int activeHostId;

    /**
     * Static, so it must be set before start2 runs to take effect; when set, it replaces the
     * resource defaults and is applied.
     */
    private static ConnectorSettings devSettingsOverride;
    private Object describeId(int id) {
        return id;
    }
    public static void setDevOverrideSettings(ConnectorSettings settings) {
        devSettingsOverride = settings;
    }

    /**
     * An existing entry for the same id is replaced.
     */
    protected synchronized void addHost(int id, ConnectorSettings settings) {
        AppLog.warnTagged(
            tag,
            "adding host. id:" + describeId(id) + " settings:" + settings
        );

        hostSettings.put(id,settings);
    }

    protected abstract void onHostList(GameSettings settings);

    @Override
    protected void startHandler(MessageRouter router) {
        router.subscribe(ServerMessageType.GAME_SETTINGS, ServerMessageType.SERVER_ERROR, ServerMessageType.CONNECTION_ESTABLISHED);
    }

    private synchronized void rebuildHosts(GameSettings settings) {
        AppLog.warnTagged(
            tag,
            "building hosts..."
        );

        // Clearing also removes any explicit redirect host, so after a rebuild the table holds
        // only the default plus what onHostList adds.
        hostSettings.clear();
        addHost(HostSwitchReason.DEFAULT,defaultSettings);

        onHostList(settings);
    }

    /**
     * Builds settings for a single port: the ports array holds just the resource port, and the
     * fourth constructor argument is null.
     */
    protected ConnectorSettings buildDefaultSettings(Context context) {
        Resources resources = context.getResources();
        String defaultAddress = resources.getString(AppResourceIds.DEFAULT_ADDRESS);
        String itemDelimiter = resources.getString(AppResourceIds.ITEM_DELIMITER);
        int port = resources.getInteger(AppResourceIds.DEFAULT_PORT);
        int[] ports = new int[]{ port };
        return new ConnectorSettings(
            defaultAddress,
            port,
            ports,
            null,
            itemDelimiter
        );
    }


    @Override
    public String getName() {
        return ServerHostManager.class.getSimpleName();
    }

    @Override
    public boolean isReusable() {
        return true;
    }

    /**
     * start2 reads saved settings back through ConnectorSettings.load(), which is why the
     * saved-settings path there does not apply them again.
     */
    protected void applySettings(ConnectorSettings settings) {
        settings.store();
    }
    /**
     * Active id and settings are always replaced; the result only reports whether address or port
     * differ from the previous active settings. For example, active host:80 and new settings
     * matching host:80 give false, but the new object still becomes active.
     */
    private boolean changeActiveSettings(int hostId, ConnectorSettings settings, boolean changeConnector) {
        boolean realChange = false;
        if (activeSettings == null || !settings.matches(activeSettings.getAddress(),activeSettings.getPort())) {
            realChange = true;
        }

        AppLog.warnTagged(
            tag,
            "is a real change returned:" + realChange + " for settings:" + settings + " and active settings:" + activeSettings
        );
        this.activeHostId = hostId;
        this.activeSettings = settings;
        if (changeConnector) {
            applySettings(this.activeSettings);
        }
        return realChange;
    }

    /**
     * With startProgress set, the keyed progress starts before the request is sent, and it is
     * stopped on CONNECTION_ESTABLISHED or a non-redirect error.
     */
    private void sendReconnect(ConnectorSettings settings, boolean startProgress) {
        AppLog.warnTagged(
            tag,
            "sending reconnect request."
        );

        if (startProgress) {
            ProgressManager.startKeyedProgress(managerKey, settings.getName());
        }

        HostSwitchRequest reconnectRequest = new HostSwitchRequest(settings, startProgress);
        getHandler().sendMessage((Message2)reconnectRequest,(String)null);
    }

    private synchronized void switchToHost(String address, int port, String username, boolean startProgress) {
        AppLog.warnTagged(
            tag,
            "asked to switch to specific host/port. host:" + address
                + " port:" + port
                + " message:" + username
        );

        ConnectorSettings settingsToUse = new ConnectorSettings(address,port,new int[]{ port },username);
        // Each redirect overwrites the previous EXPLICIT_HOST entry.
        addHost(HostSwitchReason.EXPLICIT_HOST,settingsToUse);

        // Clearing the active id keeps selectHostById from ignoring a repeat redirect, provided
        // EXPLICIT_HOST is non-zero. A reconnect still happens only if address or port differ.
        activeHostId = 0; // force reconnect

        selectHostById(HostSwitchReason.EXPLICIT_HOST, startProgress);
    }

    public synchronized void selectHost(int hostId) {
        selectHostById(hostId,true);
    }

    /**
     * Three outcomes: an unknown id only logs; the already active id is ignored; otherwise the
     * settings become active and are applied. A reconnect is sent only when they differ from the
     * previous ones.
     */
    private synchronized void selectHostById(int hostId, boolean progress) {
        boolean doReconnect = false;
        if (hostSettings.get(hostId) != null) {
            if (activeHostId != hostId) {
                ConnectorSettings settings = hostSettings.get(hostId);
                AppLog.warnTagged(
                    tag,
                    "switching to:" + describeId(hostId) + " immediate:" + progress
                );
                boolean realChange = changeActiveSettings(hostId,  settings, true);
                if (realChange) {
                    doReconnect = true;
                } else {
                    AppLog.warnTagged(
                        tag,
                        "existing settings includes the asked addres/port, no need to reconnect."
                    );
                }
            } else {
                AppLog.warnTagged(
                    tag,
                    "asked to switch to already active host. ignoring. id:" + describeId(hostId)
                );
            }
        } else {
            AppLog.logTagged(
                tag,
                "unrecognized id:" + describeId(hostId)
            );
        }

        if (doReconnect) {
            sendReconnect(activeSettings, progress);
        }
    }

    @Override
    public void start2() {
        // Base startup runs before settings are chosen; the defaults are built even when an
        // override will replace them, so they can still be logged.
        super.start2();

        AppLog.warnTagged(
            tag,
            "starting..."
        );

        defaultSettings = buildDefaultSettings(BaseApplication.getInstance());

        AppLog.warnTagged(
            tag,
            "default settings:" + defaultSettings
        );
        if (devSettingsOverride!=null) {
            defaultSettings = devSettingsOverride;
            AppLog.warnTagged(
                tag,
                "using dev override settings:" + defaultSettings
            );
            changeActiveSettings(HostSwitchReason.DEFAULT, defaultSettings, true);
        } else {
            ConnectorSettings savedSettings = ConnectorSettings.load();


            if (savedSettings != null) {
                AppLog.warnTagged(
                    tag,
                    "using saved settings. settings:" + savedSettings
                );

                // The saved settings are made active without calling applySettings, since they
                // came from load().
                changeActiveSettings(HostSwitchReason.SAVED,savedSettings, false);
            } else {
                AppLog.warnTagged(
                    tag,
                    "using default settings."
                );
                // With nothing saved, the resource defaults are applied so that the connector
                // receives them.
                changeActiveSettings(HostSwitchReason.DEFAULT,defaultSettings, true);
            }
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    public ConnectorSettings getActiveSettings() {
        return activeSettings;
    }

    /**
     * Only the Redirect code switches hosts; any other error is reported as not redirected.
     */
    protected boolean handleRedirect(ServerErrorData errorData) {
        boolean redirected = false;

        AppLog.warnTagged(
            tag,
            "checking for redirect... address:" + errorData.address + " port:" + errorData.port
        );

        if (errorData.errorCode == ServerErrorType.Redirect) {
            switchToHost(errorData.address, errorData.port, null, true);
            redirected = true;
        }

        return redirected;
    }

    @Override
    public void handleServerError(ServerErrorData errorData,Object sender) {
        AppLog.warnTagged(
            tag,
            "Received Server Error message - ",errorData.toString()
        );

        // A redirect that leads to a reconnect starts the same keyed progress again, so it is
        // stopped only when no redirect happened.
        boolean redirected = handleRedirect(errorData);
        if (!redirected) {
            ProgressManager.stopKeyedProgress(managerKey);
        }
    }

    @Override
    public void dispatchMessage(BillingEventType type, Message2 data, Object sender) {
        AppLog.warnTagged(
            tag,
            "Received message - ",data.toString()
        );

        // Only server-category types are cast to ServerMessageType; SERVER_ERROR also reaches the
        // default branch here.
        if (type.getCode() == MessageCategory.SERVER) {

            switch ((ServerMessageType) type) {

            case GAME_SETTINGS:
                rebuildHosts((GameSettings)data);
                break;
            case CONNECTION_ESTABLISHED:
                ProgressManager.stopKeyedProgress(managerKey);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Returns true when any given channel value matches a port of the active settings; a null
     * array, an empty array or no active settings gives false. For example, {5, 80} with active
     * port 80 returns true.
     */
    public boolean matchesAnyHost(int[] enabledChatChannels) {
        boolean matchesAnyHost = false;
        if (enabledChatChannels != null)
        for (int channel : enabledChatChannels) {
            if (activeSettings != null && activeSettings.matchesPort(channel)) {
                matchesAnyHost = true;
                break;
            }
        }
        return matchesAnyHost;
    }

    @Override
    protected KeepPolicy createCodec() {
        return KeepPolicy.KEEP_ALL;
    }
}
