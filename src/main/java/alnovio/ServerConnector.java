/*
 * Drives the client's connection sequence as a message handler. connect or reconnect checks the
 * network, starts the keyed connect progress and loads the advertiser id asynchronously. When
 * CONNECTION_ESTABLISHED arrives, it records the session token and clock offset and settles
 * compression. It then either requests game settings or goes straight to the client IP step. Game
 * settings also lead to the IP step, which ends in CLIENT_IP_RECEIVED and a login request whose
 * account result is broadcast as a ConnectedMessage. The session token and the failure flag are
 * static, so every instance shares them.
 */
package alnovio;

import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class ServerConnector extends BaseMessageHandler implements AccountListener
{
    static final String TAG = ServerConnector.class.getSimpleName();
    /**
     * Set from tavorServerId on each CONNECTION_ESTABLISHED, and null until the first one arrives.
     */
    private static String sessionToken;
    /**
     * Set true only by a code 3 connection error; connect, reconnect and an established connection
     * each clear it.
     */
    private static boolean connectionFailed = false;

    /**
     * Chosen by connect or reconnect, read by handleSetCompression, and copied into the login
     * request and the ConnectedMessage.
     */
    private int connectMode;
    /**
     * connect leaves this unchanged, reconnect overwrites it, and connectWithDefaults sets it to
     * zero.
     */
    private int reconnectAttempt;
    private int loginSource = -1;

    public ServerConnector()
    {
        reconnectAttempt = 0;
    }

    public static ServerConnector getInstance()
    {
        return (ServerConnector) ManagerRegistry.instantiate(ServiceKeys.SERVER_CONNECTOR);
    }

    /**
     * See if there is a working network connection. If a connection is not
     * available, then broadcast a connection error and return false.
     * 
     * @return True if the network is ready. False otherwise.
     */
    private boolean checkNetworkReady()
    {
        boolean success = true;
        // On false the error has already been broadcast, so callers only need to skip the rest of
        // their connect step.
        if (!DeviceInfo.isNetworkConnected())
        {
            ConnectionError ce = AppFactoryRegistry.getInstance().getDataFactory().createPacket(1);
            ConnectionErrorMessage cem = new ConnectionErrorMessage(ce);
            getHandler().broadcast(cem);
            success = false;
        }
        return success;
    }

    /**
     * Full connect: unlike reconnect, it resets the game settings and keeps the previous
     * reconnectAttempt.
     */
    public synchronized void connect(int mode)
    {
        AppLog.warnTagged(TAG, "connect");
        connectionFailed = false;
        connectMode = mode;
        if (checkNetworkReady())
        {
            BaseApplication.getInstance().getConfig().resetGameSettings();

            ProgressManager.startKeyedProgress("ConnectProgressId", null);
            AppLog.warnTagged(TAG, "Trying to retrieve the advertiser id");
            // The flow resumes in ConnectorAdvertiserIdCallback once the asynchronous advertiser
            // id load reports back.
            getHandler().send(new TypedMessage(AppEvent.RETRIEVING_AID));
            retrieveAdvertiserId();
        }
    }

    public synchronized void connectWithDefaults(int mode)
    {
        reconnect(mode, 0);
    }

    /**
     * Same start-up as connect, but it keeps the stored game settings and records the attempt
     * number for the later login request.
     */
    public synchronized void reconnect(int mode, int reconnectAttempt)
    {
        connectionFailed = false;
        AppLog.warnTagged(TAG, "reconnect");
        this.connectMode = mode;
        this.reconnectAttempt = reconnectAttempt;
        if (checkNetworkReady())
        {
            ProgressManager.startKeyedProgress("ConnectProgressId", null);
            AppLog.warnTagged(TAG, "Trying to retrieve the advertiser id");
            getHandler().send(new TypedMessage(AppEvent.RETRIEVING_AID));
            retrieveAdvertiserId();
        }
    }

    private void retrieveAdvertiserId()
    {
        BaseApplication app = BaseApplication.getInstance();
        app.getConfig().loadAdvertiserId(app, new ConnectorAdvertiserIdCallback(this));
    }

    public synchronized void disconnect()
    {
        AppLog.warnTagged(TAG, "Closing connection");
        // The progress is stopped here because a disconnect ends the flow before any account
        // result could stop it.
        ProgressManager.stopKeyedProgress("ConnectProgressId");
        getHandler().send(new ConnectionRequestDisconnect());
    }

    @Override
    protected synchronized void startHandler(MessageRouter router)
    {
        router.subscribe(ServerMessageType.CONNECTION_ESTABLISHED, AppEvent.CONNECTION_ERROR, AppEvent.CLIENT_IP_RECEIVED, AppEvent.RECONNECT_NEEDED, ServerMessageType.SERVER_SAVED_DATA);
    }

    /**
     * Splits first by category code and then by concrete type; each cast assumes the message
     * object matches its type, otherwise a ClassCastException is thrown.
     */
    @Override
    protected void dispatchMessage(BillingEventType eventType, Message2 msg, Object arg)
    {
        AppLog.warnTagged(TAG, "Received message - ", msg.toString());
        if (eventType.getCode() == MessageCategory.SERVER_MESSAGE)
        {
            ServerMessageType messageType = (ServerMessageType) eventType;
            switch (messageType)
            {
                case CONNECTION_ESTABLISHED:
                    onConnectionEstablished((ConnectionEstablished) msg);
                    break;
                case SET_COMPRESSION:
                    handleSetCompression(true);
                    break;
                case GAME_SETTINGS:
                    onGameSettingsReceived((GameSettings) msg);
                    break;
                case SERVER_SAVED_DATA:
                    sendSessionMessage(msg);
                    break;
                default:
                    break;
            }
        }
        else if (eventType.getCode() == MessageCategory.APP_EVENT)
        {
            AppEvent appEvent = (AppEvent) eventType;
            switch (appEvent)
            {
                case CONNECTION_ERROR:
                    handleConnectionProblem((ConnectionError) msg);
                    break;
                case CLIENT_IP_RECEIVED:
                    onClientIpReceived();
                    break;
                case RECONNECT_NEEDED:
                    ReconnectNeededData rnd = (ReconnectNeededData) msg;
                    // Restarts the connect flow, handing the message's retry count to
                    // connectWithDefaults as its only argument.
                    connectWithDefaults(rnd.getRetryCount());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebroadcasts the saved data to listeners, then asks the data store to send its map; the cast
     * on null selects the ProtocolMessage overload of sendMap.
     */
    private void sendSessionMessage(Message2 msg)
    {
        getHandler().broadcast(new ServerSavedDataMessage((ServerSavedData) msg));
        BaseApplication.getInstance().getDataStore().sendMap((ProtocolMessage) null);
    }

    public static boolean isConnectionFailed()
    {
        return connectionFailed;
    }

    /**
     * Only code 3 marks the connection as failed and disconnects. Any other code, such as the 1
     * built in checkNetworkReady, only has its progress stopped and is rebroadcast.
     */
    private void handleConnectionProblem(ConnectionError ce)
    {
        AppLog.log(this, "connectionProblem");
        switch (ce.getCode())
        {
            case 3:
                connectionFailed = true;
                disconnect();
                break;
            default:
                break;
        }

        // Stop the connect progress whether the error was handled or not.
        ProgressManager.stopKeyedProgress("ConnectProgressId");
        // The flag is set before this broadcast, so listeners already see isConnectionFailed true
        // for code 3.
        getHandler().broadcast(new ConnectionErrorMessage(ce));
    }

    protected synchronized void onClientIpReceived()
    {
        sendLoginMessage();
    }

    /**
     * determineLoginSource must run first because it sets the loginSource read on the next line.
     * Passing this lets the account result return through onSuccess or onFailure.
     */
    protected void sendLoginMessage()
    {
        determineLoginSource();
        LoginRequest2 loginRequest = AccountRequestFactory.createLoginRequest(getConnectMode(), getReconnectAttempt(), loginSource, this);
        AccountManager2.getInstance().handleLoginRequest(loginRequest);
    }

    /**
     * enabled is true when the server answered SET_COMPRESSION and false when that request was
     * skipped. If settings exist but are not loaded and the mode is neither 0 nor 3, the flow
     * jumps straight to the IP step. Otherwise, for example with mode 3, null settings or already
     * loaded settings, a GetGameSettingsRequest is sent.
     */
    protected void handleSetCompression(boolean enabled)
    {
        AppLog.warnTagged(TAG, "onSetCompressionReceived, compress = ", enabled);
        BaseApplication app = BaseApplication.getInstance();
        app.getNetworkServices().setCompression(enabled);
        GameSettings settings = app.getConfig().getGameSettings();

        if (settings != null && !settings.loaded && connectMode != 3 && connectMode != 0)
        {
            fetchClientIp(settings.ipAddressUrl);
        }
        else
        {
            sendGetGameSettingsMessage();
        }
    }

    /**
     * A saved language wins only when its localeId differs from the server culture; otherwise the
     * server culture is loaded. Switching needs multi-language, tracking and a language manager,
     * but the IP step runs in every case.
     */
    protected void onGameSettingsReceived(GameSettings settings)
    {
        AppLog.warnTagged(TAG, "onGameSettingsReceived");
        BaseApplication app = BaseApplication.getInstance();

        LanguageManager lm = app.getTracker();
        Language savedLanguage = null;
        if (lm != null)
        {
            savedLanguage = lm.loadSavedLanguage();
        }

        if (settings.multiLanguageActive && app.hasTracking() && lm != null)
        {
            if (savedLanguage != null && savedLanguage.localeId != settings.culture.localeId)
            {
                lm.loadLanguage(savedLanguage, true);
            }
            else
            {
                lm.loadLanguage(settings.culture, true);
            }
        }
        fetchClientIp(settings.ipAddressUrl);
    }

    protected void sendGetGameSettingsMessage()
    {
        AppLog.warnTagged(TAG, "sendGetGameSettingsMessage");

        GetGameSettingsRequest getGameConfig = new GetGameSettingsRequest();
        getHandler().send(getGameConfig);
    }

    @Override
    public String getName()
    {
        return getClass().getSimpleName();
    }

    /**
     * The token and clock offset are stored before the compression step, which leads on to
     * settings and login. The delta is local time minus server time, so a local clock of 10500
     * against a serverTime of 10000 posts 500.
     */
    public void onConnectionEstablished(ConnectionEstablished msg)
    {
        AppLog.warnTagged(TAG, "onConnectionEstablished");
        ServerConnector.connectionFailed = false;
        sessionToken = msg.tavorServerId;
        BaseApplication.getInstance().getConfig().setServerDeltaTime(msg.serverTime);
        BaseApplication.getInstance().getEventBus().postDelta(System.currentTimeMillis() - msg.serverTime);
        // With the service disabled there is no server round trip: compression is turned off
        // locally and the flow continues at once.
        if (SessionConfig.serviceEnabled)
        {
            sendSetCompressionMessage();
        }
        else
        {
            handleSetCompression(false);
        }
    }

    protected void sendSetCompressionMessage()
    {
        AppLog.warnTagged(TAG, "sendSetCompressionMessage");
        SetCompressionRequest setCompression = new SetCompressionRequest();
        getHandler().send(setCompression);
    }

    /**
     * Blocking HTTP GET, so IpFetchThread runs it. An empty url does nothing, and connecting and
     * reading each time out after 5000 ms. Only a 200 body is read, and it is kept only if it
     * passes the IPv4 check. Exceptions are logged rather than thrown, and the connection manager
     * is shut down in finally.
     */
    void queryIpAddress(final String ipAddressUrl)
    {
        if (!TextUtils.isEmpty(ipAddressUrl))
        {
            HttpClient httpclient = new DefaultHttpClient();
            try
            {
                AppLog.warnTagged(TAG, "querying IP with url:", ipAddressUrl);
                HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 5000);
                HttpConnectionParams.setSoTimeout(httpclient.getParams(), 5000);
                HttpResponse response = httpclient.execute(new HttpGet(ipAddressUrl));
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200)
                {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    String ip = out.toString().replace("\r", "").replace("\n", "").trim();
                    AppLog.warnTagged(TAG, "got IP:", ip);
                    if (StringUtils.isValidIpv4(ip))
                    {
                        AppLog.warnTagged(TAG, "IP address validated and set");
                        // Stored as the application locale, which fetchClientIp checks to skip
                        // later lookups.
                        BaseApplication.getInstance().setLocale(ip);
                    }
                    else
                    {
                        AppLog.formatLines(TAG, "Failed validating the ip. data received:" + ip);
                    }
                }
                else
                {
                    AppLog.formatLines(TAG, "cannot get IP. HTTP code:" + statusCode);
                }
            }
            catch (ClientProtocolException e)
            {
                AppLog.log(TAG, e, "cannot get IP. exception:");
            }
            catch (IOException e)
            {
                AppLog.log(TAG, e, "cannot get IP. exception:");
            }
            catch (Exception ex)
            {
                AppLog.log(TAG, ex, "cannot get IP. exception:");
            }
            finally
            {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Either way CLIENT_IP_RECEIVED follows and leads to the login; the thread branch posts it
     * only after its lookup ends.
     */
    private void fetchClientIp(final String ipAddressUrl)
    {
        // Query the IP on a background thread only when it is not known yet
        if (TextUtils.isEmpty(BaseApplication.getInstance().getLocale()))
        {
            new IpFetchThread(this, ipAddressUrl).start();
        }
        else
        {
            getHandler().post(new TypedMessage(AppEvent.CLIENT_IP_RECEIVED));
        }
    }

    /**
     * Checks in order. A login widget whose type equals the WIDGET_LOGIN_TYPE resource gives appId
     * + 100, so app id 7 gives 107. Any other login widget gives 1. Otherwise a nonzero message id
     * is used and marked consumed, and if there is none the source is 0.
     */
    protected synchronized void determineLoginSource()
    {
        String s = BaseApplication.getInstance().getString(AppResourceIds.WIDGET_LOGIN_TYPE);
        if (GateManager.getInstance().isWidgetSource("login"))
        {
            String type = GateManager.getInstance().getWidgetType("login");

            if (type != null && TextUtils.equals(type, s))
            {
                setLoginSource(BaseApplication.getInstance().getAppId() + 100);
            }
            else
            {
                setLoginSource(1);
            }
        }
        else
        {
            int mId = GateManager.getInstance().getMessageId(true);
            if (mId != 0)
            {
                setLoginSource(mId);

                // Clear if needed.
                GateManager.getInstance().logMessageIdConsumed();
            }
            else
            {
                setLoginSource(0);
            }
        }
    }

    protected void setLoginSource(int value)
    {
        AppLog.log(this, "setting login source to:" + value);
        loginSource = value;
    }

    public int getConnectMode()
    {
        return connectMode;
    }

    @Override
    public void onSuccess(AccountRequest request, AccountInfo result)
    {
        notifyAccountStatus(true, null);
    }

    /**
     * Only the error enum reaches the broadcast; errorType is not passed on.
     */
    @Override
    public void onFailure(AccountRequest request, ServerErrorType error, String errorType)
    {
        notifyAccountStatus(false, error);
    }

    /**
     * Last step of the flow: stops the progress started by connect or reconnect and broadcasts the
     * outcome with the current mode.
     */
    protected void notifyAccountStatus(boolean accountCreated, ServerErrorType error)
    {
        AppLog.warnTagged(TAG, "onAccountManagerFinished. hasAccount:" + accountCreated);
        ProgressManager.stopKeyedProgress("ConnectProgressId");
        ConnectedMessage cm = new ConnectedMessage(getConnectMode(), accountCreated, error);
        getHandler().broadcast(cm);
    }

    @Override
    public boolean isReusable()
    {
        return true;
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    public static String getSessionToken()
    {
        return sessionToken;
    }

    /**
     * @return the reconnectAttempt
     */
    public int getReconnectAttempt()
    {
        return reconnectAttempt;
    }

    @Override
    protected KeepPolicy createCodec()
    {
        return KeepPolicy.KEEP_ALL;
    }
}
