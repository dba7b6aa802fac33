/*
 * Feeds app-loading progress and network errors to two analytics trackers. start2 creates the
 * INFRA and APP trackers, each paired with a DirtyFlag, builds four RangeTrackers over step ids
 * 0–7, 10–14, 20–25 and 30–34, then opens a session. start2 must run before any static report
 * method, because those read the trackers map it fills. Bus messages in dispatchMessage, and
 * outside calls to reportFunnel, become numbered funnel steps. Their labels are stored in
 * funnelLabels and the ids are passed to the RangeTrackers, which report back through
 * sendFunnelEvent as INFRA events.
 */
package alnovio;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.telletia.infra.application.BaseApplication;

import java.util.HashMap;

public class AppAnalytics extends BaseMessageHandler {

	/**
	 * Pairs each tracker with the flag that startSession2 sets and the next hit on that tracker
	 * consumes; null until start2 runs.
	 */
	private static HashMap<TrackerType, DirtyFlag> trackers;

	/**
	 * Rebuilt on every start2; the connection, login and registration trackers get loadingStages
	 * as their third constructor argument.
	 */
	private static RangeTracker loadingStages;
	private static RangeTracker connectionStages;
	private static RangeTracker loginStages;
	private static RangeTracker registrationStages;
	
	private static final String logTag = AppAnalytics.class.getSimpleName();
	/**
	 * Last label recorded for each step id, read by sendFunnelEvent. SparseArray.append replaces
	 * the value of an existing key, and resetStages leaves entries in place, so a label stays
	 * until the same step is reported again.
	 */
	private static SparseArray<String> funnelLabels = new SparseArray<String>(
			25);


	@Override
	public void start2() {
		super.start2();

		// While pendingRefresh is set, analytics runs as a dry run and only this warning is
		// logged.
		if (SessionConfig.pendingRefresh) {
			AppLog.warnTagged(logTag, "Running GA in dry run");
		}

		BaseApplication app = BaseApplication.getInstance();

		AnalyticsManager.getInstance(app)
				.setDryRun(SessionConfig.pendingRefresh);

		trackers = new HashMap<TrackerType, DirtyFlag>(2);
		Tracker tracker;

		tracker = AnalyticsManager.getInstance(app)
				.newTracker(app.getString(AppResourceIds.infraTrackerId));
		// Both trackers get the same session timeout of 600.
		tracker.setSessionTimeout(600L);
		trackers.put(TrackerType.INFRA, new DirtyFlag(tracker));

		tracker = AnalyticsManager.getInstance(app)
				.newTracker(app.getString(AppResourceIds.appTrackerId));
		tracker.setSessionTimeout(600L);
		trackers.put(TrackerType.APP, new DirtyFlag(tracker));

		// Step ids per range: loading 0–7, connection 10–14, login 20–25, registration 30–34.
		loadingStages = new RangeTracker(0, 7, null);
		
		connectionStages = new RangeTracker(10, 14, loadingStages);
		
		loginStages = new RangeTracker(20, 25, loadingStages);
		
		registrationStages = new RangeTracker(30, 34, loadingStages);
		
		if (!SessionConfig.serviceEnabled) {
			// Step 4 is otherwise reached only through a SET_COMPRESSION message, so it is handed
			// to addPending when the service is disabled.
			loadingStages.addPending(4);
		}

		if (!app.hasTracking()) {
			// These are the language-assets step of each range, the same four ids that
			// reportFunnel records for id 101.
			loadingStages.addPending(7);
			connectionStages.addPending(13);
			loginStages.addPending(24);
			registrationStages.addPending(33);
		}

		// Opens the first session, which also reports funnel step 0 with "App start" as its label.
		startSession2("App start");
	}

	@Override
	protected void startHandler(MessageRouter router) {
		// Each of these nine types has a case in dispatchMessage.
		router.subscribe(ServerMessageType.GAME_SETTINGS,
				ServerMessageType.CONNECTION_ESTABLISHED,
				ServerMessageType.SET_COMPRESSION,
				AppEvent.CLIENT_IP_RECEIVED,
				AppEvent.CONNECTION_REQUEST_CONNECT,
				AppEvent.CONNECTION_REQUEST_RECONNECT,
				AppEvent.CONNECTION_ERROR,
				ServiceMessage.SM_APP_RESTART,
				AppEvent.RETRIEVING_AID);
	}

	@Override
	public String getName() {
		return getClass().getSimpleName();
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isReusable() {
		return true;
	}

	/**
	 * Throws NullPointerException if start2 has not yet filled trackers.
	 */
	private static Tracker getTracker(TrackerType type) {
		return trackers.get(type).tracker;
	}

	@Override
	protected void dispatchMessage(BillingEventType eventSource, final Message2 msg, final Object data) {
		// The enum casts below rely on getCode matching the category of the event source.
		if (eventSource.getCode() == MessageCategory.SERVER_MESSAGE) { 
			switch ((ServerMessageType) eventSource) {

			case CONNECTION_ESTABLISHED:
				reportFunnel(3, null);
				break;

			case GAME_SETTINGS:
				GameSettings gs = (GameSettings) msg;
				// The APP tracker's sample rate comes from the server's settings before step 5 is
				// recorded.
				getTracker(TrackerType.APP).setSampleRate(gs.gaSampleRate);
				
				reportFunnel(5, null);
				break;

			case SET_COMPRESSION:
				reportFunnel(4, null);

				break;

			}
		} else if (eventSource.getCode() == MessageCategory.APP_EVENT) { 
			switch ((AppEvent) eventSource) {
			case CLIENT_IP_RECEIVED:
				reportFunnel(6, null);
				break;
			case CONNECTION_ERROR:
				ConnectionError error = (ConnectionError) msg;
				reportSocketError(error);
				break;
			case CONNECTION_REQUEST_CONNECT:
			// A first connect and a reconnect both report step 2.
			case CONNECTION_REQUEST_RECONNECT:
				reportFunnel(2, null);

				break;
			case RETRIEVING_AID:
				reportFunnel(1, null);
				break;
			}

		} else if (eventSource.getCode() == MessageCategory.NOTIFICATION) { 
			switch ((ServiceMessage) eventSource) {

			case SM_APP_RESTART:
				// An idle restart opens a fresh session, which reopens the stages and marks both
				// trackers.
				startSession2("Idle time");
				break;
			}
		}

	}
	
	/**
	 * Records step prefix with a label naming the login method; loginType values outside 0–3
	 * record nothing. For example, reportLoginType(10, 1) stores "Facebook" for step 10, which
	 * sendFunnelEvent reports as "User logged in".
	 */
	public static void reportLoginType(int prefix, int loginType) { 
		switch (loginType) {
		case 0:
			reportFunnel(prefix, "Northwind (email)");
			break;
		case 1:
			reportFunnel(prefix, "Facebook");
			break;
		case 2:
			reportFunnel(prefix, "Guest");
			break;
		case 3:
			reportFunnel(prefix, "Google");
			break;
		}

	}
	
	private static void resetStages() { 
		loadingStages.reopen();
		connectionStages.reopen();
		loginStages.reopen();
		registrationStages.reopen();
	}
	
	/**
	 * Ids 100–103 stand for a milestone that occurs in several ranges, so the label is recorded
	 * under each range's id: 101 records 24, 13, 33 and 7. Any other id is recorded as given. The
	 * method is synchronized on the class, and recordFunnelLabel is private and called only from
	 * here, so label writes and accept calls run one thread at a time.
	 */
	public static synchronized void reportFunnel(int type, String label) {
		AppLog.warnTagged(logTag, "reportFunnel - typeIndex = ",type,"label = ",label);

		switch (type) 
		{
		// dynamic links finished, in every stage
		case 100: 
			recordFunnelLabel(23, label);
			recordFunnelLabel(12, label);
			recordFunnelLabel(32, label);
			break;
			
		// language assets finished, in every stage
		case 101: 
			recordFunnelLabel(24, label);
			recordFunnelLabel(13, label);
			recordFunnelLabel(33, label);
			recordFunnelLabel(7, label);
			break;
			
		// loading screen finished, in every stage
		case 102:
			// Step 20 is the login range's loading-screen step, while 14 and 34 are the last ids
			// of the connection and registration ranges.
			recordFunnelLabel(14, label);
			recordFunnelLabel(34, label);
			recordFunnelLabel(20, label);
			break;
			
		// must downloads finished, in every stage
		case 103: 
			recordFunnelLabel(22, label);
			recordFunnelLabel(11, label);
			recordFunnelLabel(31, label);
			break;
			
		default:
			recordFunnelLabel(type, label);
			break;
		}
	}
	
	private static void recordFunnelLabel(int type, String label) {
		// The label is stored before the accept calls, so it is already in place when
		// sendFunnelEvent reads it for this step.
		funnelLabels.append(type, label);

		// Every id, including loading ids 0–7, goes to these three trackers; loadingStages itself
		// is not called here.
		RangeTracker rt = connectionStages;
		rt.accept(type);

		rt = loginStages;
		rt.accept(type);

		rt = registrationStages;
		rt.accept(type);
	}
	
	/**
	 * Static accessor for RangeTracker, which reports each step of a completed run through it.
	 */
	static void access$1400(int type) {
		sendFunnelEvent(type);
	}

	/**
	 * Ids that mean the same milestone in different ranges share one action; 11, 22 and 31 all
	 * send "Must downloads finished". Ids with no case, such as 8 or 15, send nothing.
	 */
	private static void sendFunnelEvent(int type) {
		switch (type) {
		case 0:
			// Step 0 also sends a screen view for screen 27 before its event.
			reportScreenView2(TrackerType.INFRA,
					ScreenNavigator2.getScreenName(27));
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"Start session", funnelLabels.get(type), null);
			break;
		case 1:
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"Retrieving AID", funnelLabels.get(type), null);
			break;
		case 2:
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"Connecting", funnelLabels.get(type), null);
			break;
		case 3:
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"Connected", funnelLabels.get(type), null);
			break;
		case 4:
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"Compression received", funnelLabels.get(type), null);
			break;
		case 5:
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"Game settings received", funnelLabels.get(type), null);
			break;
		case 6:
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"Client IP received", funnelLabels.get(type), null);
			break;
		case 7:
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"Language assets finished",
					funnelLabels.get(type) + " - game settings", null);
			break;
		case 10:
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"User logged in", funnelLabels.get(type), null);
			break;
		case 11:
		case 22:
		case 31:
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"Must downloads finished", funnelLabels.get(type), null);
			break;
		case 12:
		case 23:
		case 32:
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"Dynamic links finished", funnelLabels.get(type), null);
			break;
		case 13:
		case 24:
		case 33:
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"Language assets finished", funnelLabels.get(type), null);
			break;
		case 14:
		case 34:
			// Steps 14 and 34 seal all four trackers, then fall through to send the same "Loading
			// screen finished" event as step 20.
			completeStages();
			// fall through
		case 20:
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"Loading screen finished", funnelLabels.get(type), null);
			break;
		case 21:
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"User registered", funnelLabels.get(type), null);
			break;
		case 25:
			// Step 25 seals all trackers before sending its event.
			completeStages();
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"Registration screen finished", funnelLabels.get(type), null);
			break;
		case 30:
			reportEvent2(TrackerType.INFRA, "App Loading [2.3.1]",
					"User registered",
					funnelLabels.get(type) + "(Auto)", null);
			break;

		}
	}
	
	private static void completeStages() { 
		loadingStages.seal();
		connectionStages.seal();
		loginStages.seal();
		registrationStages.seal();
	}

	private void reportSocketError(ConnectionError error) {

		// Only codes 4 and 1 are reported; other error codes are ignored.
		switch (error.getCode()) {
		case 4:
			// For code 4 the error's data must be a ProtocolRequest, whose toString becomes the
			// event label.
			ProtocolRequest msg = (ProtocolRequest) error.getData();
			AppLog.warnTagged(logTag, "received timeout for message:" + msg);
			reportEvent2(TrackerType.INFRA, "Network", "Message timeout",
					msg.toString(), null);

			break;
		case 1:
			String msgStr = error.getMessage();

			AppLog.warnTagged(logTag,
					"received socket exception with description:" + msgStr);
			reportEvent2(TrackerType.INFRA, "Network", "Socket exception",
					msgStr == null ? "[null]" : msgStr, null);
			break;
		}
	}
	
	/**
	 * Passes the activity to AnalyticsManager so it can track when the activity starts.
	 */
	public static void trackActivityStart(Activity activity) {
		AppLog.warnTagged(logTag, "onStart()", "activity=", activity);
		AnalyticsManager.getInstance(BaseApplication.getInstance())
				.reportActivityStart(activity);
	}

	public static void trackActivityStop(Activity activity) {
		AppLog.warnTagged(logTag, "onStop()", "activity=", activity);
		AnalyticsManager.getInstance(BaseApplication.getInstance())
				.reportActivityStop(activity);
	}

	public static void reportEvent2(TrackerType trackerName, String category, String action,
			String label, Long value) {
		AppLog.warnTagged(logTag, "reportEvent()", "trackerName=", trackerName,
				"category=", category, "action=", action, "label=", label,
				"value=", value);
		EventHitBuilder eventBuilder = new EventHitBuilder(category, action);
		// A null or empty label leaves the hit without one.
		if (!TextUtils.isEmpty(label)) {
			eventBuilder.setLabel(label);
		}
		if (value != null) {
			eventBuilder.setValue(value);
		}
		DirtyFlag df = trackers.get(trackerName);

		// consumeDirty decides whether this hit carries the new-session marker.
		if (df.consumeDirty()) {
			eventBuilder.setNewSession();
		}
		getTracker(trackerName).send(eventBuilder.build());
	}

	public static void reportAppScreen(String screenName) {
		reportScreenView2(TrackerType.APP, screenName);
	}

	public static void reportScreenView2(TrackerType trackerName,
			String screenName) {
		AppLog.warnTagged(logTag, "reportScreenView()", "screenName=",
				screenName, " trackerName=", trackerName);

		Tracker tracker = getTracker(trackerName);
		tracker.setScreenName(screenName);

		// Create a hit using the screen view hit factory.
		ScreenHitBuilder sb = new ScreenHitBuilder();
		// The first hit after a session reset starts a new session
		DirtyFlag df = trackers.get(trackerName);
		if (df.consumeDirty()) {
			sb.setNewSession();
		}

		tracker.send(sb.build());
	}

	public static void reportTiming2(TrackerType trackerName, String category,
			long intervalInMilliseconds, String name, String label) {
		AppLog.warnTagged(logTag, "reportTiming()", "trackerName=", trackerName,
				"category=", category, "intervalInMilliseconds", intervalInMilliseconds,
				"name=", name, "label=", label);
		// The interval goes in as the timing value; name and label are set only when non-empty.
		TimingHitBuilder hitBuilder = new TimingHitBuilder().setCategory(category).setValue(
				intervalInMilliseconds);
		if (!TextUtils.isEmpty(name)) {
			hitBuilder.setVariable(name);
		}
		if (!TextUtils.isEmpty(label)) {
			hitBuilder.setLabel(label);
		}
		DirtyFlag df = trackers.get(trackerName);
		if (df.consumeDirty()) {
			hitBuilder.setNewSession();
		}
		getTracker(trackerName).send(hitBuilder.build());
	}

	/**
	 * Starts a new analytics session; called on app start and when the app
	 * restarts after idle time.
	 * */
	private static void startSession2(String reason) {

		AppLog.warnTagged(logTag, "startSession(), reason = ", reason);

		// Order matters: the stages reopen and both flags are set before the INFRA screen view, so
		// that view consumes the INFRA flag and starts the session. APP keeps its flag until its
		// own next hit. Step 0 is then recorded with reason as its label, and a sticky
		// SM_NEW_ANALYTIC_SESSION message is posted on the message bus.
		resetStages();

		for (DirtyFlag entry : trackers.values()) {
			entry.markDirty();
		}
		reportScreenView2(TrackerType.INFRA,
				ScreenNavigator2.getScreenName(27));
		reportFunnel(0, reason);

		BusMessage busMessage = new BusMessage(
				ServiceMessage.SM_NEW_ANALYTIC_SESSION, new TypedMessage(
						ServiceMessage.SM_NEW_ANALYTIC_SESSION));
		busMessage.setSticky(true);
		
		BaseApplication.getInstance().getNetworkServices().getMessageBus()
				.post(busMessage);
	}
	
	@Override
	protected KeepPolicy createCodec() {
		// Returns KEEP_ALL on every call.
		return KeepPolicy.KEEP_ALL;
	}

}
