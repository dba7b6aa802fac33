package com.telletia.infra.activities.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;

import alnovio.AccountManager2;
import alnovio.ActionType;
import alnovio.ActivityDispatchTask;
import alnovio.AppFactoryRegistry;
import alnovio.AppLog;
import alnovio.AppStateTracker;
import alnovio.BaseActivityBackStackListener;
import alnovio.BaseActivityCallback;
import alnovio.BaseActivityRunnable;
import alnovio.BaseActivityUiVisibilityListener;
import alnovio.BaseDataStore;
import alnovio.BaseDialog;
import alnovio.ButtonInfo;
import alnovio.ConnectedMessage;
import alnovio.ConnectionError;
import alnovio.ConnectionErrorMessage;
import alnovio.DailyBonuses;
import alnovio.Event;
import alnovio.EventDispatcher;
import alnovio.FileStorage;
import alnovio.FragmentEventListener;
import alnovio.FrameUpdateListener;
import alnovio.IntentExtras;
import alnovio.InternalMessage;
import alnovio.JumpPolicy;
import alnovio.Loader;
import alnovio.ManagerRegistry;
import alnovio.MediaState;
import alnovio.Message2;
import alnovio.MessageListener;
import alnovio.MessageMeta;
import alnovio.NavigationKey;
import alnovio.NavigationKeyEvent;
import alnovio.ProgressManager;
import alnovio.ProgressShowNeeded;
import alnovio.RawServerMessage;
import alnovio.Releasable;
import alnovio.ResultHandler;
import alnovio.RunOnCancelListener;
import alnovio.ScreenData;
import alnovio.ScreenHost;
import alnovio.ScreenNavigator2;
import alnovio.ScreenParams;
import alnovio.ServerErrorData;
import alnovio.ServerErrorMessage;
import alnovio.ServerErrorType;
import alnovio.ServerPopup;
import alnovio.ServerSavedDataMessage;
import alnovio.ServiceMessage;
import alnovio.SystemMessageListener;
import alnovio.WindowFlagProgressDialog;

/**
 * Base of every screen. It forwards its lifecycle to the per-activity Loader the platform factory
 * creates (popups, login controller, disconnect and error popups), receives the managers' service
 * messages through one shared bus listener while it is in front, and switches screens either by
 * starting another activity or, for a screen of its own class, by swapping fragments.
 */
public abstract class BaseActivity extends FragmentActivity implements ScreenHost, SystemMessageListener,
		FrameUpdateListener, Releasable {

	/**
	 * Shared by every screen: the screen last resumed takes the messages until the next one
	 * resumes, also while it pauses (the opening screen takes the saved data that follows its login).
	 */
	private static MessageListener messageListener;

	/**
	 * The screen the shared listener currently delivers to.
	 */
	private static BaseActivity listenerOwner;

	private static final String OWN_SCREEN = "BaseActivity.ownScreen";

	/**
	 * Class name of the screen last resumed, used to relaunch it from a notification.
	 */
	private static String currentActivityName;

	/**
	 * The daily bonus the bonus screen was last opened for.
	 */
	private static DailyBonuses shownDailyBonus;

	/**
	 * The ServiceMessage types a screen receives. SM_SERVER_SAVED_DATA is blocked unless a screen
	 * registers it in prepareSystemMessages.
	 */
	private static final ServiceMessage[] SYSTEM_MESSAGES = new ServiceMessage[] {
			ServiceMessage.SM_CONNECTED,
			ServiceMessage.SM_CONNECTION_ERROR,
			ServiceMessage.SM_SERVER_ERROR_REQUIRES_HANDLING,
			ServiceMessage.SM_PROGRESS_SHOW_NEEDED,
			ServiceMessage.SM_PROGRESS_HIDE_PLEASE,
			ServiceMessage.SM_STORAGE_STATE_CHANGED,
			ServiceMessage.SM_RAW_SERVER_MESSAGE,
			ServiceMessage.SM_GAME_SERVER_MESSAGE,
			ServiceMessage.SM_USER_ACCOUNT_SWITCHED,
			ServiceMessage.SM_SERVER_SAVED_DATA };

	/**
	 * Receives the events of the dispatchers the screen listens to and hands them to onEvent2.
	 */
	protected final FragmentEventListener helper = new BaseActivityCallback(this);

	/**
	 * The same listener as helper, under the name some screens use.
	 */
	protected final FragmentEventListener eventListener = helper;

	/**
	 * The per-activity Loader: lifecycle, popup queue and the popups for server errors.
	 */
	public Loader activityDelegate;

	/** A seat or table request is on its way (SlotPlayAction sets it; the table's data, a server error or popup clear it). */
	public boolean resumed = false;

	protected boolean disposed = false;

	private int currentScreen;
	/** The screen the activity started on: back returns to it when the fragment stack empties, whatever intent it holds later. */
	private int ownScreen;
	private Bundle passAlongExtras;
	private final ManagerRegistry services = new ManagerRegistry();
	private final ArrayList<ResultHandler> resultHandlers = new ArrayList<ResultHandler>();
	private EventDispatcher dispatcher;
	private EventDispatcher keyDispatcher;
	private ProgressDialog loadingDialog;
	private Handler uiHandler;
	private Runnable fullscreenTask;

	// ======================================================================== lifecycle

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.log(this, "onCreate()");

		uiHandler = new Handler();
		fullscreenTask = new BaseActivityRunnable(this);
		dispatcher = new EventDispatcher(this);
		keyDispatcher = new EventDispatcher(this);

		// The Loader starts the application on the first screen and needs to run before anything
		// else uses the managers.
		activityDelegate = BaseApplication.getInstance().getPlatformFactory().createLoader(this);
		activityDelegate.onCreate2(savedInstanceState);

		currentScreen = IntentExtras.getScreenId(getIntent());
		ownScreen = savedInstanceState != null ? savedInstanceState.getInt(OWN_SCREEN, currentScreen) : currentScreen;

		applyFullscreenFlags();
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new BaseActivityUiVisibilityListener(this));
		getSupportFragmentManager().addOnBackStackChangedListener(new BaseActivityBackStackListener(this));

		loadCachedData();
		initActivity2();

		// A screen opened for a screen id of its own shows that screen's fragment.
		if (savedInstanceState == null) {
			openFragmentScreen(getIntent(), getIntent().getExtras());
		}
	}

	/**
	 * Builds the screen: setupViews creates the content, reloadUi lays it out.
	 */
	protected void initActivity2() {
		setupViews();
		reloadUi();
		activityDelegate.bindBackButton();
	}

	/**
	 * Creates the content view of the screen.
	 */
	protected abstract void setupViews();

	/**
	 * Loads what earlier runs kept on the device, before the screen is built. Nothing by default.
	 */
	protected void loadCachedData() {
	}

	/**
	 * True when the screen needs a step of its own before it is done. No screen of the tree asks
	 * this yet.
	 */
	protected boolean requiresExtraStep() {
		return false;
	}

	/**
	 * The social features were suspended or resumed. Nothing by default; nothing of the tree
	 * reports it yet.
	 */
	public void onSocialSuspended(boolean suspended) {
	}

	/**
	 * Lays out the content again, after setupViews and on configuration changes.
	 */
	protected void reloadUi() {
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		activityDelegate.onPostCreate2();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppStateTracker.getInstance().onActivityStarted(this);
		activityDelegate.onStart2();
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivityName = getClass().getName();
		activityDelegate.onResume2();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		activityDelegate.onPostResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityDelegate.onPause2();

		// Every screen stays under the screens it opens (the game's exit and a screen's back finish back to it).
		if (isFinishing() && !disposed) {
			close3();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityDelegate.onStop2();
		AppStateTracker.getInstance().onActivityStopped(this);
	}

	@Override
	protected void onDestroy() {
		if (!disposed) {
			close3();
		}
		activityDelegate.onDestroy2();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		activityDelegate.onActivityResult3(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		activityDelegate.onNewIntent2(intent);
		openFragmentScreen(intent, intent.getExtras());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(IntentExtras.SCREEN_ID, currentScreen);
		outState.putInt(OWN_SCREEN, ownScreen);
		activityDelegate.onSaveInstanceState2(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentScreen = savedInstanceState.getInt(IntentExtras.SCREEN_ID, currentScreen);
		activityDelegate.onRestoreInstanceState2(savedInstanceState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			applyFullscreenFlags();
		}
		activityDelegate.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A fragment that owns its surface handles the orientation itself.
		if (!isFragmentBased()) {
			activityDelegate.updateLayoutVisibility(newConfig);
		}
		reloadUi();
	}

	@Override
	public void onBackPressed() {
		// Fragments that registered for the back key get it first and may consume it.
		if (keyDispatcher != null && keyDispatcher.hasListeners(NavigationKey.BACK)) {
			NavigationKeyEvent event = new NavigationKeyEvent(NavigationKey.BACK);
			keyDispatcher.dispatch(event);
			if (!event.propagating) {
				return;
			}
		}
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			finishActivity();
		}
	}

	/**
	 * What back does on the first screen of the activity. By default the screen is closed.
	 */
	protected void finishActivity() {
		finish();
	}

	/**
	 * Releases what the screen holds. Runs once, when the screen finishes or is destroyed (the callers check
	 * disposed, as a screen's own close3 releases its parts before it).
	 */
	@Override
	public void close3() {
		if (disposed) {
			return;
		}
		disposed = true;
		AppLog.log(this, "dispose()");
		hideLoadingDialog();
		if (uiHandler != null) {
			uiHandler.removeCallbacks(fullscreenTask);
		}
		resultHandlers.clear();
		if (messageListener != null && listenerOwner == this) {
			messageListener.suspend();
			messageListener.clearListener();
			listenerOwner = null;
		}
		activityDelegate.dispose3();
	}

	/**
	 * Releases the sound players the screen started.
	 */
	public void notifyPaused() {
		activityDelegate.releaseResources();
	}

	/**
	 * Opens the daily bonus screen when the server has sent a bonus that was not shown yet. The
	 * bonus stays stored until its coins are collected, so it opens once per bonus.
	 */
	protected void checkDailyBonus() {
		DailyBonuses bonuses = BaseApplication.getInstance().getConfig().getDailyBonuses();
		if (bonuses != null && !bonuses.fallback && bonuses != shownDailyBonus && AccountManager2.hasSession()) {
			shownDailyBonus = bonuses;
			registerHandler(ScreenNavigator2.buildScreen(this, 25).build());
		}
	}

	// ======================================================================== hooks

	/**
	 * True for the screens (menu, game) that may be finished while paused; the base finishes none on pause.
	 */
	protected boolean canFinishOnPause() {
		return false;
	}

	/**
	 * True when the screen finishes right after it starts another activity.
	 */
	protected boolean shouldFinishAfterLaunch() {
		return false;
	}

	/**
	 * True when the screen needs the connection to be restarted if the network comes back.
	 */
	protected boolean shouldRestartWithoutNetwork() {
		return true;
	}

	/**
	 * True when the screen's content is a fragment that owns the rendering surface.
	 */
	protected boolean isFragmentBased() {
		return BaseApplication.getInstance().isFragmentBased();
	}

	/**
	 * True when the screen plays the menu sound once it is alive.
	 */
	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public JumpPolicy getLaunchMode() {
		return JumpPolicy.ALLOW_JUMP;
	}

	@Override
	public String getKey() {
		return getClass().getSimpleName();
	}

	@Override
	public void onUpdate() {
		dispatcher.onUpdate();
	}

	// ======================================================================== ScreenHost

	@Override
	public Activity getHostActivity() {
		return this;
	}

	@Override
	public int getState() {
		return currentScreen;
	}

	/**
	 * Keeps the extras of a passed-along jump; they go with the next screen this one opens.
	 */
	@Override
	public void restoreState(Bundle extras) {
		passAlongExtras = extras;
	}

	@Override
	public ManagerRegistry getServices() {
		return services;
	}

	@Override
	public void onAlive() {
		activityDelegate.onAliveAndFocused2();
	}

	@Override
	public void pauseActivity() {
	}

	@Override
	public void resumeActivity() {
		if (messageListener == null) {
			messageListener = new MessageListener("BaseActivity Listener", this, SYSTEM_MESSAGES);
		} else {
			messageListener.setListener(this);
		}
		listenerOwner = this;
		prepareSystemMessages();
		messageListener.enable();
	}

	/**
	 * Chooses the service messages the screen takes: all but SM_SERVER_SAVED_DATA by default.
	 */
	protected void prepareSystemMessages() {
		messageListener.clearBlocked();
		messageListener.block(ServiceMessage.SM_SERVER_SAVED_DATA);
	}

	protected void registerServerMessages(ServiceMessage[] types) {
		if (messageListener != null) {
			messageListener.unblock(types);
		}
	}

	protected void unregisterServerMessages(ServiceMessage[] types) {
		if (messageListener != null) {
			messageListener.block(types);
		}
	}

	/**
	 * Drops the shared listener when the application is disposed.
	 */
	public static void resetMessageListener() {
		if (messageListener != null) {
			messageListener.clearListener();
			messageListener.disable();
			messageListener.unsubscribe();
			messageListener = null;
			listenerOwner = null;
		}
	}

	public static String getCurrentActivityName() {
		return currentActivityName;
	}

	@Override
	public void onEvent(InternalMessage message) {
		activityDelegate.onStateChanged(message);
	}

	// ======================================================================== service messages

	@Override
	public void onEvent(ServiceMessage type, Message2 message, MessageMeta meta) {
		onMessage(type, message, meta);
	}

	/**
	 * Hands a service message to its hook, to the Loader and to the registered result handlers.
	 */
	public void onMessage(ServiceMessage type, Message2 message, MessageMeta meta) {
		switch (type) {
		case SM_CONNECTED:
			onConnect2((ConnectedMessage) message);
			break;
		case SM_CONNECTION_ERROR:
			onDisconnect2(((ConnectionErrorMessage) message).getError());
			break;
		case SM_SERVER_ERROR_REQUIRES_HANDLING:
			onServerError(((ServerErrorMessage) message).getError());
			break;
		case SM_PROGRESS_SHOW_NEEDED:
			ProgressShowNeeded show = (ProgressShowNeeded) message;
			showLoadingDialog(show.getText(), show.getCallback());
			break;
		case SM_PROGRESS_HIDE_PLEASE:
			hideLoadingDialog();
			break;
		case SM_STORAGE_STATE_CHANGED:
			onStorageStateChanged();
			break;
		case SM_RAW_SERVER_MESSAGE:
		case SM_GAME_SERVER_MESSAGE:
			onDataReceived2(((RawServerMessage) message).getMessage());
			break;
		case SM_SERVER_SAVED_DATA:
			onServerSavedData((ServerSavedDataMessage) message);
			break;
		default:
			break;
		}

		activityDelegate.handleEvent(type, message);

		// A copy, since a handler may unregister itself while handling.
		ResultHandler[] handlers = resultHandlers.toArray(new ResultHandler[resultHandlers.size()]);
		for (ResultHandler handler : handlers) {
			handler.handle(type, message);
		}
	}

	/**
	 * A server reply. By default the Loader handles it (saved data, table data).
	 */
	public void onDataReceived2(Message2 message) {
		activityDelegate.onUpdate(message);
	}

	/**
	 * Connected or logged in again: the connection popups are closed.
	 */
	public void onConnect2(ConnectedMessage message) {
		setLoading(false);
		activityDelegate.onDialogCancel(message);
	}

	/**
	 * The connection was lost: the Loader offers to reconnect or exit.
	 */
	public void onDisconnect2(ConnectionError error) {
		activityDelegate.onDisconnect(error);
	}

	/**
	 * A server error that needs the user: the Loader shows its popup. A redirect needs none: the host manager
	 * switches hosts on it (ServerHostManager.handleRedirect).
	 */
	public void onServerError(ServerErrorData error) {
		if (error.errorCode != ServerErrorType.Redirect) {
			activityDelegate.showErrorPopup(error);
		}
	}

	/**
	 * The external storage changed (the media-mount receiver cleared the cached state): when it went away, the
	 * screen cannot go on.
	 */
	public void onStorageStateChanged() {
		if (FileStorage.queryMediaState() != MediaState.MEDIA_OK) {
			activityDelegate.showStorageProblemPopup();
		}
	}

	/**
	 * Data the server saved for this player, such as the server to switch to.
	 */
	protected void onServerSavedData(ServerSavedDataMessage response) {
		activityDelegate.onMessageReceived(response);
	}

	/**
	 * Events of the dispatchers the screen listens to through helper.
	 */
	public void handleEvent(Event event) {
		onEvent2(event);
	}

	protected void onEvent2(Event event) {
		AppLog.log(this, "event not handled by the screen:", event);
	}

	@Override
	public void registerListener(ResultHandler listener) {
		if (!resultHandlers.contains(listener)) {
			resultHandlers.add(listener);
		}
	}

	@Override
	public void removeListener(ResultHandler listener) {
		resultHandlers.remove(listener);
	}

	public void addResultHandler(ResultHandler handler) {
		registerListener(handler);
	}

	public void removeResultHandler(ResultHandler handler) {
		removeListener(handler);
	}

	// ======================================================================== screen events

	public void addListener(Enum<?> type, FragmentEventListener listener) {
		dispatcher.addListener(type, listener);
	}

	public boolean removeListener(Enum<?> type, FragmentEventListener listener) {
		return dispatcher.removeListener(type, listener);
	}

	/**
	 * The name the bottom bar and the lobby use for addListener.
	 */
	public void showPopupFor(Enum<?> type, FragmentEventListener listener) {
		addListener(type, listener);
	}

	/**
	 * The name the bottom bar and the lobby use for removeListener.
	 */
	public boolean hasPopupFor(Enum<?> type, FragmentEventListener listener) {
		return removeListener(type, listener);
	}

	public void notifyPopupEvent(Event event) {
		dispatcher.dispatch(event);
	}

	public void addKeyListener(NavigationKey key, FragmentEventListener listener) {
		keyDispatcher.addListener(key, listener);
	}

	public void removeKeyListener(NavigationKey key, FragmentEventListener listener) {
		keyDispatcher.removeListener(key, listener);
	}

	// ======================================================================== popups

	@Override
	public void addPopup(ServerPopup popup) {
		activityDelegate.enqueuePopup(popup);
	}

	/**
	 * A screen request given where a popup is expected opens the screen.
	 */
	public void addPopup(ScreenParams params) {
		registerHandler(params);
	}

	@Override
	public boolean tryShowPopup(ServerPopup popup, boolean enqueue) {
		addPopup(popup);
		return true;
	}

	/**
	 * Called by the Loader when the head of its queue is due; shown from the UI thread.
	 */
	@Override
	public void showPopupDialog(ServerPopup popup) {
		runOnUiThread(new ActivityDispatchTask(this, popup));
	}

	/**
	 * Creates the dialog for the popup the Loader is showing (displayPopup marks it highlighted); a popup a screen
	 * hands in to be shown goes to the Loader's queue, which shows it.
	 */
	@Override
	public BaseDialog showPopup(ServerPopup popupData) {
		if (!popupData.highlighted) {
			addPopup(popupData);
			return null;
		}
		return BaseApplication.getInstance().getPlatformFactory().createScreen(this, popupData);
	}

	@Override
	public void updatePopup(ServerPopup popup, int size) {
		AppLog.log(this, "popup closed:", popup, "popups left:", size);
	}

	@Override
	public void showBlockError() {
		BaseDataStore config = BaseApplication.getInstance().getConfig();
		ButtonInfo close = AppFactoryRegistry.getInstance().getDataFactory().createButton(ActionType.CloseScreen, 1,
				config.translate("BUTTON_OK"));
		ServerPopup popup = AppFactoryRegistry.getInstance().getDataFactory().createPopup();
		popup.setTexts(config.translate("DOWNLOAD_ERROR_TITLE"), null, config.translate("DOWNLOAD_ERROR_MSG"));
		popup.setButtonArray(new ButtonInfo[] { close });
		popup.setCancelable(false);
		addPopup(popup);
	}

	public void showErrorPopup(String text, String title, String subText) {
		activityDelegate.showPopup(title, text, subText);
	}

	public void showMessage(String text) {
		showMessage(text, false);
	}

	public void showMessage(String text, boolean lengthLong) {
		activityDelegate.showMessage(text, lengthLong);
	}

	public void onDialogMessage(String message, String titleTxt, String dialogId) {
		ServerPopup popup = AppFactoryRegistry.getInstance().getDataFactory().createPopup();
		popup.setTexts(titleTxt, null, message);
		addPopup(popup);
	}

	public void showDialogFragment(DialogFragment dialog) {
		if (!isFinishing()) {
			dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
		}
	}

	/**
	 * A screen shown on top of this one.
	 */
	public void showDialogFragment(ScreenParams params) {
		registerHandler(params);
	}

	// ======================================================================== progress

	@Override
	public void setLoading(boolean loading) {
		if (loading) {
			ProgressManager.startKeyedProgress(getKey(), null);
		} else {
			ProgressManager.stopKeyedProgress(getKey());
			hideLoadingDialog();
		}
	}

	@Override
	public void setBusy(boolean busy) {
		setLoading(busy);
	}

	/**
	 * Shows the loading dialog; cancelling it runs cancelObserver.
	 */
	public void showLoadingDialog(String text, Runnable cancelObserver) {
		if (isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new WindowFlagProgressDialog(this);
			loadingDialog.setIndeterminate(true);
		}
		loadingDialog.setMessage(text != null ? text : BaseApplication.getInstance().getConfig().translate("LOADING"));
		loadingDialog.setCancelable(cancelObserver != null);
		loadingDialog.setOnCancelListener(cancelObserver != null ? new RunOnCancelListener(this, cancelObserver) : null);
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	// ======================================================================== navigation

	private boolean launchedScreen = false;

	/**
	 * Opens a screen: another activity through its intent, or a fragment of this one.
	 */
	@Override
	public void registerHandler(ScreenParams params) {
		if (params == null || params.getScreenId() == 0 && params.getIntent() == null) {
			AppLog.log(this, "no screen to open");
			return;
		}
		Intent intent = params.getIntent();
		if (intent != null) {
			intent.putExtras(params.getExtras());
			if (passAlongExtras != null) {
				intent.putExtras(passAlongExtras);
				passAlongExtras = null;
			}
			if (params.isClearStack()) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			handleIntent(intent, params.getRequestCode());
		} else {
			// The screen gets the request's extras alone; the builder marks its action params and a stack clear on the
			// activity's intent.
			Intent current = getIntent();
			IntentExtras.putScreenId(current, params.getScreenId());
			openFragmentScreen(current, params.getExtras());
		}
	}

	public void handleIntent(ScreenParams params) {
		registerHandler(params);
	}

	public void handleIntent(Intent intent) {
		handleIntent(intent, -1);
	}

	private void handleIntent(Intent intent, int requestCode) {
		if (intent == null) {
			return;
		}
		launchedScreen = true;
		if (requestCode >= 0) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
		if (shouldFinishAfterLaunch()) {
			finish();
		}
	}

	/**
	 * Shows the fragment of the screen the intent names, when the screen is one of this activity, with args as its
	 * arguments.
	 */
	private void openFragmentScreen(Intent intent, Bundle args) {
		int screenId = IntentExtras.getScreenId(intent);
		if (screenId == 0) {
			return;
		}
		ScreenData params = IntentExtras.getActionParams(intent);
		IntentExtras.removeActionParams(intent);
		FragmentManager fm = getSupportFragmentManager();
		boolean clearStack = IntentExtras.hasClearFragmentStack(intent);
		intent.removeExtra(IntentExtras.CLEAR_FRAGMENT_STACK);

		if (clearStack && fm.getBackStackEntryCount() > 0) {
			fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		Fragment shown = fm.findFragmentByTag(String.valueOf(screenId));
		if (shown != null && shown.isAdded()) {
			// The screen is already there (or, the stack cleared, it is the first one): it only takes the new arguments.
			// One left under another screen on the back stack (not added, its view gone) gives way to a new one.
			currentScreen = screenId;
			onFragmentSwitch(screenId, args);
			return;
		}
		onFirstFragment(screenId);

		FragmentTransaction ft = fm.beginTransaction();
		onFragmentTransaction(ft, screenId);
		if (onPrepareFragment(ft, screenId, args, params)) {
			// The first screen of the activity is not put on the back stack, so back leaves it (the
			// layout's own fragments, e.g. a bottom bar, are no screen).
			if (fm.findFragmentByTag(String.valueOf(currentScreen)) != null) {
				ft.addToBackStack(String.valueOf(screenId));
			}
			ft.commitAllowingStateLoss();
			currentScreen = screenId;
			notifyScreenChanged(screenId);
		}
	}

	/**
	 * Adds to ft the fragment of a screen of this activity; false when the screen has none.
	 */
	protected boolean onPrepareFragment(FragmentTransaction ft, int screen, Bundle args, ScreenData params) {
		return false;
	}

	/**
	 * Called before a fragment screen is prepared.
	 */
	protected void onFirstFragment(int screenId) {
	}

	/**
	 * Called when the requested screen's fragment is already shown.
	 */
	protected void onFragmentSwitch(int screenId, Bundle params) {
		AppLog.log(this, "screen already shown:", screenId);
	}

	/**
	 * Prepares the transaction that shows a new fragment screen. No transition: the screen going out releases its
	 * bitmaps as its view is destroyed (BaseFragment.dispose), so its view must not be drawn on through an exit animation.
	 */
	protected void onFragmentTransaction(FragmentTransaction ft, int screenId) {
	}

	protected void notifyScreenChanged(int screen) {
		AppLog.log(this, "screen changed:", screen);
	}

	/**
	 * Keeps the current screen id in step with the fragment back stack.
	 */
	public static void handleBackStackChange(BaseActivity activity) {
		FragmentManager fm = activity.getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		int screen;
		if (count > 0) {
			String name = fm.getBackStackEntryAt(count - 1).getName();
			try {
				screen = Integer.parseInt(name);
			} catch (NumberFormatException e) {
				screen = activity.currentScreen;
			}
		} else {
			screen = activity.ownScreen;
		}
		if (screen != activity.currentScreen) {
			activity.currentScreen = screen;
			activity.notifyScreenChanged(screen);
		}
	}

	// ======================================================================== fullscreen

	public static Handler getUiHandler(BaseActivity activity) {
		return activity.uiHandler;
	}

	public static Runnable getFullscreenTask(BaseActivity activity) {
		return activity.fullscreenTask;
	}

	/**
	 * Hides the status and navigation bars; they come back for a while on a swipe.
	 */
	public void applyFullscreenFlags() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}
