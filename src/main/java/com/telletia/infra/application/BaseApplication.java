/*
 * Holds process-wide application state. onCreate records the singleton, asks the subclass for its
 * factories and reads the numeric app id. Once a ScreenHost exists, start builds the services in a
 * fixed order that ends with the ads manager and the onPostStart hook, and the started flag keeps
 * this from running twice. The screen size is settled during start from shared values or the local
 * store, and it feeds the renderer. disposeApp tears the services down, and onDispose2 clears
 * started so that a later start builds everything again.
 */
package com.telletia.infra.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.telletia.infra.activities.base.BaseActivity;

import alnovio.AbstractComponent;
import alnovio.ActivityFactory;
import alnovio.AppFactoryRegistry;
import alnovio.AppFinisher;
import alnovio.AppLog;
import alnovio.AppResourceIds;
import alnovio.AppUtils;
import alnovio.NetworkServices;
import alnovio.BaseDataStore;
import alnovio.BillingManager;
import alnovio.ComponentFactory2;
import alnovio.Constants;
import alnovio.CrashReporter;
import alnovio.Dimens;
import alnovio.DeviceInfo2;
import alnovio.DownloadGame;
import alnovio.DownloadPromptAction;
import alnovio.DynamicLinksManager;
import alnovio.EncodingType;
import alnovio.ErrorReporter;
import alnovio.Event;
import alnovio.EventDispatcher;
import alnovio.ExitIntentProvider;
import alnovio.ExitToHomeAction;
import alnovio.FinishedEvent;
import alnovio.FinishedType;
import alnovio.FirstRunDetector;
import alnovio.FrameUpdateListener;
import alnovio.GateManager;
import alnovio.GameSettings;
import alnovio.GcmRegistrar;
import alnovio.MarketingInfo;
import alnovio.HttpManager;
import alnovio.Ints;
import alnovio.LanguageManager;
import alnovio.LocalDataStore;
import alnovio.ManagerRegistry;
import alnovio.Message2;
import alnovio.NoOpMetricsSink;
import alnovio.PerformanceReporter;
import alnovio.Releasable;
import alnovio.ResourceManager;
import alnovio.SafeMediaPlayer;
import alnovio.ScreenHost;
import alnovio.ScreenNavigator2;
import alnovio.ServerConnector;
import alnovio.ServerPopup;
import alnovio.ServerRequests;
import alnovio.Signal2;
import alnovio.SoundManager2;
import alnovio.SoundPlayerManager;
import alnovio.SoundType;
import alnovio.SystemMonitor;
import alnovio.TempFileManager;
import alnovio.ThirdPartyLoginController;
import alnovio.BillingProvider;

import java.io.IOException;
import java.util.Hashtable;

public abstract class BaseApplication extends Application implements Releasable, FrameUpdateListener {
    private static final String tag;
    /**
     * Static and loaded lazily by getCachedBitmap, so one bitmap is shared by every caller for the
     * life of the process.
     */
    private static volatile Bitmap cachedBitmap;
    /**
     * Hashtable is synchronized and rejects null keys and null values, so putSharedValue with a
     * null value throws NullPointerException.
     */
    private static Hashtable<String, Object> sharedValues;
    private NetworkServices assetManager;
    private PerformanceReporter screenManager;
    private SystemMonitor eventBus;
    private EventDispatcher messageBus;
    /**
     * Lets start run its setup only once until onDispose2 clears it.
     */
    private boolean started;
    private HttpManager resourceLoader;
    private BaseDataStore config;
    private ScreenNavigator2 profile;
    private ServerRequests dataStore;
    private int appId;
    private ResourceManager renderer;
    private Handler mainHandler;
    public static boolean enabledFlag;
    /**
     * Set true only after every step of start has finished, and cleared again by disposeApp.
     */
    public static boolean initialized;
    private LanguageManager tracker;
    private AppFinisher lifecycle;
    private SafeMediaPlayer soundEffect;
    private BillingManager adsManager;
    private ActivityFactory platformFactory;
    private ExitIntentProvider networkFactory;
    private ComponentFactory2 cacheFactory;
    private AbstractComponent logFactory;
    /**
     * Assigned in onCreate, so getInstance returns null before the platform creates the
     * application.
     */
    private static BaseApplication instance;
    private String locale;
    
    static {
    	tag = BaseApplication.class.getSimpleName();
    	sharedValues = new Hashtable<String, Object>();
    	BaseApplication.enabledFlag = false;
    	BaseApplication.initialized = false;
    }
    
    public BaseApplication() {
        // The dispatcher exists from construction, so postMessage works before start, for example
        // when saveScreenSize posts a FinishedEvent.
        this.messageBus = new EventDispatcher(this);
        this.started = false;
    }
    
    public static String getTag() {
		return BaseApplication.tag;
    }
    
    @Override
    public final void onCreate() {
    	AppLog.warnTagged(BaseApplication.tag, new Object[]{"Starting crashlytics"});
		// The crash reporter is started before anything else, so the rest of the setup runs with
		// reporting active.
		CrashReporter.start(this);
        // Set before the app id is parsed, because that step reaches the resources through
        // getInstance.
        BaseApplication.instance = this;
        this.platformFactory = this.createPlatformFactory();
        this.networkFactory = this.createNetworkFactory();
        this.cacheFactory = this.createCacheFactory();
        this.logFactory = this.createLogFactory();
        this.mainHandler = new Handler();
        // the resource holds the numeric app id before the '@' character
        this.appId = Integer.parseInt(getInstance().getResources().getString(AppResourceIds.appIdentifier).substring(0, getInstance().getResources().getString(AppResourceIds.appIdentifier).indexOf(64)));
        this.lifecycle = new AppFinisher();
        super.onCreate();
    }
    
    /**
     * Gets config, dataStore and profile from the factory that onCreate built. The tracker is
     * created only when hasTracking is true and none exists yet. onPreStart then runs with these
     * services in place but before anything in start has begun.
     */
    private void initServices(final ScreenHost screenHost) {
    	this.resourceLoader = new HttpManager();
    	SoundPlayerManager.INSTANCE.init();
        this.config = this.platformFactory.getUiRouter();
        this.dataStore = this.platformFactory.createBaseScreen();
        this.profile = this.platformFactory.getScreenNavigator();
        this.assetManager = this.createAssetManager();
        if (this.hasTracking() && this.tracker == null) {
            this.tracker = new LanguageManager(this.getSoundIds());
        }
        this.onPreStart(screenHost);
    }
    
    public final void start(final ScreenHost screenHost) {
        if (!this.started) {
        	this.started = true;
            this.initServices(screenHost);
            this.resourceLoader.start();
            // The local store is opened before saveScreenSize, which reads and writes the saved
            // screen size through it.
            LocalDataStore.INSTANCE.init("rpc");
            this.config.isAvailable();
            DeviceInfo2.INSTANCE.init();
            FirstRunDetector.getInstance().detect(this);
            this.saveScreenSize();
            this.eventBus = new SystemMonitor(new NoOpMetricsSink());
            this.eventBus.start();
            // The performance reporter wraps the monitor, so the monitor has to be built and
            // started first.
            this.screenManager = new PerformanceReporter(this.eventBus);
            this.screenManager.start();
            this.assetManager.load();
            // Managers are registered first, then onBootstrap gives subclasses a point between
            // registering and starting them.
            ManagerRegistry.registerAll();
            this.onBootstrap();
            ManagerRegistry.startAll();
            ServerConnector.getInstance().connect(0);
            DynamicLinksManager.INSTANCE.initialize();
            GcmRegistrar.INSTANCE.initialize();
            SoundManager2.INSTANCE.init();
            // Ads are set up last, just before the subclass hook. showDialog, getAdsSource and
            // stopAds rely on the manager built here.
            this.initAds();
            this.onPostStart(screenHost);
            BaseApplication.initialized = true;
        }
    }
    
    public void onBootstrap() {
    }
    
    /**
     * Builds a fresh renderer on each call, replacing the one a previous call made.
     */
    public void setScreenSize(final float width, final float height) {
        (this.renderer = this.createRenderer()).setScreenSize(width, height, this.isLandscape());
    }
    
    protected ResourceManager createRenderer() {
        return new ResourceManager();
    }
    
    public SystemMonitor getEventBus() {
        return this.eventBus;
    }
    
    public PerformanceReporter getScreenManager() {
        return this.screenManager;
    }
    
    /**
     * Chooses between three cases. If either shared value is missing, it posts FinishedEvent and
     * falls back to the stored sizes, and it throws if the store does not hold both. If both are
     * present and neither is stored yet, onScreenSizeChanged is called. If both are present and at
     * least one is already stored, it posts FinishedEvent. In every case the result is written
     * back and passed to the renderer.
     */
    private void saveScreenSize() {
        Integer width = (Integer) removeSharedValue("ScreenWidthActual");
        Integer height = (Integer) removeSharedValue("ScreenHeightActual");
        if (height == null || width == null) {
            this.postMessage(new FinishedEvent(FinishedType.FINISHED));
            if (LocalDataStore.INSTANCE.containsKey("ScreenHeightActual") && LocalDataStore.INSTANCE.containsKey("ScreenWidthActual")) {
                width = Integer.parseInt(LocalDataStore.INSTANCE.getString("ScreenWidthActual"));
                height = Integer.parseInt(LocalDataStore.INSTANCE.getString("ScreenHeightActual"));
            }
            else {
                throw new IllegalStateException("Invalid screen size!");
            }
        }
        else if (!LocalDataStore.INSTANCE.containsKey("ScreenHeightActual") && !LocalDataStore.INSTANCE.containsKey("ScreenWidthActual")) {
            this.onScreenSizeChanged(width, height);
        }
        else {
            this.postMessage(new FinishedEvent(FinishedType.FINISHED));
        }
        final String w = LocalDataStore.INSTANCE.getString("ScreenWidthActual");
        final String h = LocalDataStore.INSTANCE.getString("ScreenHeightActual");
        // -1 marks a missing stored value, so a key that was never saved counts as changed and
        // gets written. A stored 1080 with a current 1080 skips the write.
        final int savedWidth = (w == null) ? -1 : Integer.parseInt(w);
        final int savedHeight = (h == null) ? -1 : Integer.parseInt(h);
        if (savedWidth != width && !LocalDataStore.INSTANCE.putOrUpdateString("ScreenWidthActual", Integer.toString(width))) {
            // A failed write is only logged, and start carries on with the size it already has.
            this.logMessage("Failed saving screen width size into local DB! " + width);
        }
        if (savedHeight != height && !LocalDataStore.INSTANCE.putOrUpdateString("ScreenHeightActual", Integer.toString(height))) {
            this.logMessage("Failed saving screen height size into local DB! " + height);
        }
        this.setScreenSize(width, height);
    }
    
    protected void onPostStart(final ScreenHost screenHost) {
    }
    
    protected void onPreStart(final ScreenHost screenHost) {
    }
    
    /**
     * Expects start to have run, because the renderer, resource loader, asset manager, performance
     * reporter and monitor are only assigned there. The started flag is left unchanged; onDispose2
     * clears it.
     */
    public final void disposeApp() {
        AppLog.warnTagged(BaseApplication.tag, new Object[]{"doDispose()"});
        this.close3();
        ThirdPartyLoginController.logoutFacebook();
        this.renderer.clearCache();
        if (this.config != null) {
            this.config.close3();
        }
        this.messageBus.close3();
        this.resourceLoader.close3();
        GcmRegistrar.INSTANCE.clearRegistration();
        SoundManager2.INSTANCE.dispose();
        DynamicLinksManager.INSTANCE.dispose();
        DeviceInfo2.INSTANCE.close3();
        if (this.soundEffect != null) {
            this.soundEffect.release();
            this.soundEffect = null;
        }
        SoundPlayerManager.INSTANCE.releaseAll();
        if (this.tracker != null) {
            this.tracker.close3();
        }
        this.clearCaches();
        BaseApplication.initialized = false;
        // Clearing the shared values means saveScreenSize falls back to the stored sizes on the
        // next start unless they are put in again.
        BaseApplication.sharedValues.clear();
        this.releaseAds();
        GateManager.reset();
        FirstRunDetector.reset(this);
        ManagerRegistry.stopAll();
        this.assetManager.release();
        this.screenManager.stop();
        this.eventBus.stop();
        BaseActivity.resetMessageListener();
    }
    
    /**
     * Clearing started lets a later start run the full setup again before AppFinisher ends the
     * app.
     */
    public final void onDispose2() {
        AppLog.warnTagged(BaseApplication.tag, new Object[]{"onDispose()"});
        this.started = false;
        this.lifecycle.finishApp();
    }
    
    public void post(final Runnable runnable) {
        // The Handler was created in onCreate with no Looper given, so it is bound to the Looper
        // of the thread that ran onCreate, and posted runnables run there.
        this.mainHandler.post(runnable);
    }
    
    public void postDelayed(final Runnable runnable, final long delayMillis) {
        this.mainHandler.postDelayed(runnable, delayMillis);
    }
    
    public void cancelCallback(final Runnable runnable) {
        this.mainHandler.removeCallbacks(runnable);
    }
    
    public static void putSharedValue(final String key, final Object value) {
        BaseApplication.sharedValues.put(key, value);
    }
    
    public static Object getSharedValue(final String key) {
        return BaseApplication.sharedValues.get(key);
    }
    
    public static Object removeSharedValue(final String key) {
        return BaseApplication.sharedValues.remove(key);
    }
    
    public static BaseApplication getInstance() {
        return BaseApplication.instance;
    }
    
    public ServerRequests getDataStore() {
        return this.dataStore;
    }
    
    public NetworkServices createAssetManager() {
        return new NetworkServices();
    }
    
    public NetworkServices getNetworkServices() {
        return this.assetManager;
    }
    
    public BaseDataStore getConfig() {
        return this.config;
    }
    
    public ScreenNavigator2 getProfile() {
        return this.profile;
    }
    
    public int getAppId() {
        return this.appId;
    }
    
    public void exitApp(final Activity activity, final boolean showVerification) {
        // Replaces the activity's intent with an empty one before exiting without a deep link.
        activity.setIntent(new Intent());
        this.exitAppWithUri(activity, showVerification, null);
    }
    
    /**
     * With verification on, the Yes button runs the exit action. If a missing app is flagged
     * notifyAnyway, the first such app swaps in a download prompt instead. A balance above 5000
     * picks the normal text, so exactly 5000 gets the low-balance text. The popup is shown only on
     * a BaseActivity; any other activity exits at once. The No button carries no action.
     */
    public void exitAppWithUri(final Activity activity, final boolean showVerification, final Uri deepLink) {
        AppLog.warnTagged(BaseApplication.tag, new Object[]{"exitApp", "showVerification = ", showVerification});
        final ExitToHomeAction exitAction = new ExitToHomeAction(activity, null, deepLink);
        if (showVerification) {
            Signal2 action = exitAction;
            final DownloadGame[] missingApps = this.config.getMissingApps();
            for (int length = missingApps.length, i = 0; i < length; ++i) {
                final DownloadGame missingApp = missingApps[i];
                if (missingApp.notifyAnyway) {
                    action = new DownloadPromptAction(activity, missingApp);
                    break;
                }
            }
            final String title = this.config.translate("EXIT_APP_TITLE");
            String text;
            if (this.config.getAccountCredits() > 5000L) {
                text = this.config.translate("EXIT_APP_TEXT");
            }
            else {
                text = this.config.translate("EXIT_APP_TEXT_LOW_BALANCE");
            }
            final String yesBtn = this.config.translate("BUTTON_YES");
            final String noBtn = this.config.translate("BUTTON_NO");
            final ServerPopup popup = AppFactoryRegistry.getInstance().getDataFactory().createPopup();
            popup.setTexts(title, null, text);
            popup.setButtons(AppFactoryRegistry.getInstance().getDataFactory().createButton(action, yesBtn), AppFactoryRegistry.getInstance().getDataFactory().createButton(noBtn));
            if (activity instanceof BaseActivity) {
                ((BaseActivity)activity).addPopup(popup);
            }
            else {
            	exitAction.triggerWithoutValue();
            }
        }
        else {
        	exitAction.triggerWithoutValue();
        }
    }
    
    public ResourceManager getRenderer() {
        return this.renderer;
    }
    
    /**
     * Loaded once from the renderer, so the renderer must exist on the first call.
     */
    public Bitmap getCachedBitmap() {
        if (BaseApplication.cachedBitmap == null) {
            BaseApplication.cachedBitmap = this.renderer.loadBitmap(9, false);
        }
        return BaseApplication.cachedBitmap;
    }
    
    public final LanguageManager getTracker() {
        return this.tracker;
    }
    
    public HttpManager getResourceLoader() {
        return this.resourceLoader;
    }
    
    public final int getDimensValue() {
        return Dimens.primaryValue;
    }
    
    public final int getIntsValue() {
        return Ints.primaryValue;
    }
    
    protected int getSoundEffectId() {
        return -1;
    }
    
    public boolean isTestMode() {
        return false;
    }
    
    private void clearCaches() {
        TempFileManager.initDirectories();
    }
    
    public void postMessage(final Event message) {
        this.messageBus.dispatch(message);
    }
    
    protected void onScreenSizeChanged(final int width, final int height) {
    }
    
    @Override
    public void onUpdate() {
        this.messageBus.onUpdate();
    }
    
    /**
     * Creates the looping player only when a subclass returns an id other than -1. Any failure
     * while creating it is logged and leaves the field null, so a later call tries again. Playback
     * starts only if the player is not already playing and the login method is not -1.
     */
    public void startSound() {
        final int soundId = this.getSoundEffectId();
        if (this.soundEffect == null && soundId != -1) {
            try {
                this.soundEffect = new SafeMediaPlayer(soundId, SoundType.SOUND_EFFECT);
            }
            catch (IllegalArgumentException e) {
                AppLog.log(BaseApplication.tag, e);
            }
            catch (SecurityException e2) {
                AppLog.log(BaseApplication.tag, e2);
            }
            catch (IllegalStateException e3) {
                AppLog.log(BaseApplication.tag, e3);
            }
            catch (IOException e4) {
                AppLog.log(BaseApplication.tag, e4);
            }
            catch (Exception e5) {
                AppLog.log(BaseApplication.tag, e5);
            }
        }
        if (this.soundEffect != null && !this.soundEffect.isPlaying() && this.config.getLoginDetails().getLoginMethod() != -1) {
            this.soundEffect.setLooping(true);
            this.soundEffect.start();
        }
    }
    
    public void stopSound() {
        if (this.soundEffect != null) {
            this.soundEffect.stop();
        }
    }
    
    public boolean showDialog(final BaseActivity activity, final Signal2 successAction, final Signal2 failureAction, final Signal2 cancelAction) {
        // Delegates to the manager from initAds, so this works only between start and disposeApp,
        // which nulls the manager.
        return this.adsManager.initProvider(activity, successAction, failureAction, cancelAction);
    }
    
    public BillingProvider getAdsSource() {
        return this.adsManager.getProvider();
    }
    
    public void stopAds() {
        if (this.adsManager != null) {
            // Passes false, unlike releaseAds, and keeps the manager so it can still be used.
            this.adsManager.dispose4(false);
        }
    }
    
    private void initAds() {
        this.adsManager = new BillingManager();
        this.adsManager.create2();
    }
    
    private void releaseAds() {
        if (this.adsManager != null) {
            this.adsManager.dispose4(true);
            this.adsManager = null;
        }
    }
    
    public final void onEvent(final Message2 message) {
    }
    
    public void onConfigChanged() {
    }
    
    public boolean isOffline() {
        return false;
    }
    
    public final void onStateChange(final int state) {
    }
    
    public boolean isFeatureEnabled(final int featureSwitch) {
        return false;
    }
    
    public final void onFlush() {
    }
    
    /**
     * Game settings that switch the offer-wall ad network on. No ad network is present, so, like
     * the other ad hooks here, it sets nothing up.
     */
    public void handleGameSettings(final GameSettings settings) {
    }
    
    /**
     * The account's advertiser 8 asks for the offer-wall ad network. No ad network is present, so
     * nothing is activated.
     */
    public void activateTapjoy(final MarketingInfo info) {
    }
    
    public abstract EncodingType createPlatformSettings();
    
    public abstract boolean hasTracking();
    
    public abstract String getAppKey();
    
    public abstract String getAppName();
    
    protected abstract int[] getSoundIds();
    
    public abstract boolean isFragmentBased();
    
    public ActivityFactory getPlatformFactory() {
        return this.platformFactory;
    }
    
    public ExitIntentProvider getNetworkFactory() {
        return this.networkFactory;
    }
    
    public ComponentFactory2 getCacheFactory() {
        return this.cacheFactory;
    }
    
    protected abstract ComponentFactory2 createCacheFactory();
    
    protected abstract ExitIntentProvider createNetworkFactory();
    
    protected abstract ActivityFactory createPlatformFactory();
    
    protected abstract AbstractComponent createLogFactory();
    
    public abstract boolean isLandscape();
    
    public abstract Bitmap getBackgroundBitmap();
    
    public abstract AppFactoryRegistry createUiFactory();
    
    public void setLocale(final String locale) {
        this.locale = locale;
    }
    
    public String getLocale() {
        return this.locale;
    }
    
    public void logError(final String error) {
        // Passing null makes reportError create a plain Throwable, so there is still a stack trace
        // to send.
        this.reportError((Throwable)null, error);
    }
    
    /**
     * Prefixes the text with the account and session. For example, account 42, token abc and error
     * "x" give "AccountId=42  tavorServerId=abc" followed by a newline and "x". The account stays
     * the literal "null" when there are no login details. The version field joins the app version
     * with the client name.
     */
    public void reportError(final Throwable e, String error) {
        String id = "null";
        
        Throwable throwable = e;
        if (throwable == null) {
			throwable = new Throwable();
		}
        
        if (BaseApplication.getInstance().getConfig().getLoginDetails() != null) {
            id = BaseApplication.getInstance().getConfig().getLoginDetails().getAccountId();
        }

        String tavorServerId = ServerConnector.getSessionToken();
        error = "AccountId=" + id + "  tavorServerId=" + tavorServerId + ((error != null) ? ("\n" + error) : "");
        
        ErrorReporter.reportError(Constants.SERVER_URL, throwable, error, null, String.valueOf(Float.toString(AppUtils.getAppVersion())) + " type = " + AppUtils.getClientName(true), false);
    }
    
    /**
     * Wraps the text in a new Throwable with no extra lines.
     */
    public static void logMessage(final String error) {
        logThrowable(new Throwable(error), new String[0]);
    }
    
    /**
     * Does nothing unless crash reporting is enabled. The extra strings are logged one by one
     * before the exception, and a null array is skipped.
     */
    public static void logThrowable(final Throwable error, final String... extra) {
		if (CrashReporter.getInstance().isEnabled()) {
	        if (extra != null) {
	            for (final String ex : extra) {
	            	CrashReporter.log(ex);
	            }
	        }
	        CrashReporter.logException(error);
        }
    }
}
