package alnovio;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * handles the intents that launch the app and keeps the launch state of each session.
 * </p>
 * 
 */
public class GateManager {

	private final String logTag = "STARTUP_INGATE";

	/**
	 * Null and empty session keys share this entry.
	 */
	private final String defaultSessionKey = "default"; //key used for default session in 'sessions' map.

	private Context context;
	private IntentAnalyzer analyzer;
	private LaunchInfo launchInfo;
	private Map<String, LaunchState> sessions;
	private MessageIdStore messageIdStore;
	
	private static GateManager instance;

	public synchronized static GateManager getInstance() {
		if (instance == null) {
			instance = new GateManager();
		}
		return instance;
	}
	
	private GateManager() {
		context = BaseApplication.getInstance();
		analyzer = new IntentAnalyzer();
		launchInfo = new LaunchInfo();
		sessions = new HashMap<String, LaunchState>();
		messageIdStore = new MessageIdStore(this);
	}
	
	/**
	 * Each key gets its own copy of the launch state, so every key can consume the widget and
	 * notification values once.
	 */
	private synchronized LaunchState getSession(String sessionKey) {
		
		if (TextUtils.isEmpty(sessionKey)) sessionKey = defaultSessionKey;
		LaunchState session = sessions.get(sessionKey);
		if (session == null) {
			// Snapshots the current launchInfo. Sessions are cleared on each new intent, so none
			// outlives the launch it was built from.
			session = new LaunchState(this, launchInfo);
			sessions.put(sessionKey, session);
		}
		
		return session;
	}
	
	/**
	 * @return whether the app was launched from a widget; the flag is cleared for the session.
	 */
	public synchronized boolean isWidgetSource(String sessionKey) {
		// A second call with the same key returns false until the next intent.
		return getSession(sessionKey).consumeWidgetSource();
	}
	
	/**
	 * operates on the session to get the widget type, if no widget was launched returns null.
	 * @return if source is widget, returns one of the possible widget types.
	 */
	public synchronized String getWidgetType(String sessionKey) {
		return getSession(sessionKey).consumeWidgetType();
	}

	/**
	 * operates on the session to get the notification source, if no notification was launched returns zero.
	 * @return if source is notification, returns the notification source.
	 */
	public synchronized int getNotificationSource(String sessionKey) {
		return getSession(sessionKey).consumeNotificationSource();
	}
	
	/**
	 * notifies server of app startup with the referrer and message-id.
	 * @return false if no session is available yet.
	 */
	private synchronized boolean notifyServer() {
		// success reflects only whether a session existed, not whether the notification went out.
		boolean success = true;
		
		if (BaseApplication.enabledFlag && AccountManager2.hasSession()) {
			//fetching with true marks the referrer and message-id as consumed.
			String referrer = getReferrer(true);
			int messageId = getMessageId(true);
			
			boolean status = BaseApplication.getInstance().getDataStore().sendStartupNotification(referrer, messageId);
			if (status) {
				Logger.warnTagged(logTag, "server notify sent successfuly");
			} else {
				Logger.warnTagged(logTag, "server notify not sent (probably referrer and message-id are both empty)");
			}
			
		} else {
			Logger.warnTagged(logTag, "session unavailable, cannot notify server. waiting for login...");
			success = false;
		}
		
		return success;
	}

	private synchronized void handleIntent(Intent intent, IntentHints hints) {

	    // The external action must be parsed here, because IntentFactory reads it below.
	    launchInfo = analyzer.analyze(context, intent, hints);
		launchInfo.parseExternalAction();

		//sessions must clear for every new intent.
		sessions.clear(); 
		
		// Consumes the notification source of the "gate" session. saveMessageId ignores 0 and
		// keeps any earlier unconsumed id.
		messageIdStore.saveMessageId(getNotificationSource("gate"));
		
		// The referrer is handed over before notifyServer so that getReferrer can return it.
		ReferrerManager.getInstance().onReferrerReceived(launchInfo.referrer, launchInfo.installReferrer, launchInfo.firstRun,
				true, intent);

		notifyServer();

		Intent launchIntent;
		
		launchIntent = IntentFactory.createIntent(context, launchInfo);
		if (launchIntent != null) {
			// The original extras are copied, then ddl and referrer are removed so the launched
			// activity does not handle them again. NEW_TASK is needed because the context is the
			// application, not an activity.
			launchIntent.putExtras(intent);
			launchIntent.removeExtra("ddl");
			launchIntent.removeExtra("referrer");
			
			launchIntent.putExtra("externalNeedToJump", true);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(launchIntent);

		} else {
			Logger.warnTagged(logTag, "intent generator returned nothing, app will not be launched. most likely due to receiving INSTALL_REFERRER intent.");
		}

	}
	
	/**
	 * very similar semantics to {@link Activity#onNewIntent}. should be called wherever an intent reaches the app.
	 */
	public synchronized void onNewIntent(Intent intent) {
		onNewIntentWithHints(intent, null);
	}

	/**
	 * method gets an additional optional hints parameter that is passed to the analyzer.
	 * usually the overloaded version is called with null hints, but we may induce more specific behavior by passing hints
	 * to the analyzer, such as running as first_run.
	 */
	public synchronized void onNewIntentWithHints(Intent intent, IntentHints hints) {
		
		Logger.warnTagged(logTag, "welcoming new intent: " + intent + " with hints:" + hints);
		handleIntent(intent, hints);

	}
	
	/**
	 * null will be returned if not exists.
	 * @param finalReferrer set to true to mark an existing referrer as consumed.
	 */
	public String getReferrer(boolean finalReferrer) {
		String result = ReferrerManager.getInstance().getReferrer();
		
		if (finalReferrer && !TextUtils.isEmpty(result)) {
			logReferrerConsumed();
		}
		
		return result;
	}

	public void logReferrerConsumed() {
		if (ReferrerManager.getInstance().deleteReferrer())
			Logger.warnTagged(logTag, "referrer consumed");
	}

	public int getMessageId(boolean finalMessageId) {
		int result = messageIdStore.getMessageId();
		
		// 0 means no message-id is stored.
		if (finalMessageId && result != 0) {
			logMessageIdConsumed();
		}
		
		return result;
	}
	
	/**
	 * call method to signal that you consider the message-id as 'consumed', i.e. no longer returnable.
	 */
	public void logMessageIdConsumed() {
		if (messageIdStore.consumeMessageId())
			Logger.warnTagged(logTag, "message-id consumed");
	}

	/**
	 * Sessions are dropped, but the stored message-id stays in preferences.
	 */
	public static synchronized void reset() {
		instance = null;
	}
	
}
