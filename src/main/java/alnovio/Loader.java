/*
 * Drives popups, lifecycle hooks and connection errors for a screen run by a ScreenHost, which
 * forwards its activity callbacks to the numbered methods such as onCreate2 and onResume2. Popups
 * wait in a queue, and the dialog for the head is held in popup and is shown only while resumed.
 * Dismiss listeners remove the head and pull the next one. Non-cancelable queued popups survive a
 * recreate through an object extra saved under "Popups". The alive callback needs both resume and
 * focus, and one second after it a check may start sound. Disconnects and server errors become
 * popups whose buttons call back into this class.
 */
package alnovio;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;
import java.util.Vector;

public abstract class Loader {

	/**
	 * Static, so setSuspended on any instance changes the flag seen by every Loader.
	 */
	protected static boolean suspended;

	/**
	 * Dialog built for the head of the queue, or null. It is public, and PopupDismissHandler also
	 * clears it; on a non-finishing pause it is hidden, not dismissed.
	 */
	public BaseDialog popup;
	protected ScreenHost activity;

	/**
	 * True between onResume2 and onPause2; showNextPopup and displayPopup only show dialogs while
	 * it holds.
	 */
	protected boolean resumed = false;
	protected boolean ready = false;
	/**
	 * Last value from onWindowFocusChanged; together with resumed it decides when onAlive is
	 * requested.
	 */
	protected boolean windowFocused = false;
	/**
	 * Set in onAliveAndFocused2 and cleared in onPause2; while it is set, onAlive is not requested
	 * again.
	 */
	private boolean alive;
	private ImageCache bitmapCache;
	/**
	 * Popups waiting to be shown, with the head being the one displayed; Vector's methods are
	 * synchronized.
	 */
	private final Vector<ServerPopup> popupQueue;
	protected ThirdPartyLoginController loginController;

	public Loader(ScreenHost activity) {
		this.activity = activity;
		popupQueue = new Vector<ServerPopup>();
		// Routes the hardware volume keys to the music stream while this activity is in front.
		this.activity.getHostActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

		bitmapCache = new ImageCache();
	}
	
	/**
	 * loginController is assigned only here, so onStart2, onResume2, onPause2 and the other
	 * lifecycle methods that use it require onCreate2 to have run first.
	 */
	public void onCreate2(Bundle savedInstanceState) {
		AppLog.log(this, "onCreate()", "mActivity=", activity);
		BaseApplication.getInstance().start(activity);
		
		if (ActivityLifecycleTracker.INSTANCE.isEnabled()) {
			ActivityLifecycleTracker.INSTANCE.onCreate(activity.getHostActivity());
		}

		AppLog.log(this, ">>>> parse intent from onCreate.");
		// Popups saved before a recreate are put back in the queue before onResume2 tries to show
		// any.
		restorePopups();

		loginController = (ThirdPartyLoginController) activity.getServices().getManager(ServiceKeys.LOGIN_CONTROLLER);
		loginController.onCreate(activity, savedInstanceState);
	}

	public void onPostCreate2() {
		AppLog.log(this, "onPostCreate()", "mActivity=", activity);

		// Handles the jump extras of the intent that started the activity; onNewIntent2 does the
		// same for later intents.
		parseExternalScreenIntent();
	}

	public void onStart2() {
		AppLog.log(this, "onStart()", "mActivity=", activity);
		if (ActivityLifecycleTracker.INSTANCE.isEnabled()) {
			ActivityLifecycleTracker.INSTANCE.onStart(activity.getHostActivity());
		}
		loginController.onStart(activity);
	}

	public void onResume2() {
		AppLog.log(this, "onResume()", "mActivity=", activity);

		activity.resumeActivity();
		
		loginController.onResume(activity);

		BaseApplication app = BaseApplication.getInstance();

		ManagerRegistry services = activity.getServices();
		
		((MarketingActivityAdapter) services.getManager(ServiceKeys.MARKETING)).resume(activity.getHostActivity());
		((PopupManager) services.getManager(ServiceKeys.POPUP_MANAGER)).setDispatcher(activity);
		((CampaignManager)services.getManager(ServiceKeys.TRACKER_MANAGER)).setActivity(activity.getHostActivity());

		// When a session exists and the bonus widget is the source, the widget type is stored
		// through setSessionToken.
		if (AccountManager2.hasSession() && GateManager.getInstance().isWidgetSource("bonus")) {
			String type = GateManager.getInstance().getWidgetType("bonus");
			AppLog.log(this, "sending claim widget bonus message with type:" + type);
			app.getDataStore().setSessionToken(type);
		}

		// Must be set before the popup code below, since displayPopup and showNextPopup show
		// nothing while resumed is false.
		this.resumed = true;

		// A dialog built while paused is shown now; only when there is none does the queue head
		// get its turn.
		if (this.popup != null) {
			this.popup.show();
		} else if (!this.getPopupQueue().isEmpty())
			showNextPopup();

		// Deliver the alive callback if focus arrived before resume
		if (windowFocused && !alive)
			activity.onAlive();
	}

	public void handleEvent(ServiceMessage type, Message2 msg) {
	}

	public void onAliveAndFocused2() {
		AppLog.log(this, "onAliveAndFocused()", "mActivity=", activity);
		alive = true;

		// Sound is stopped while the host is not ready; PopupCheckTask later starts it only once
		// the host is ready.
		if (!activity.isReady())
			BaseApplication.getInstance().stopSound();


		// Check focus and popup state again after a second before starting sound
		BaseApplication.getInstance().postDelayed(new PopupCheckTask(this), 1000);
	}

	public void onPause2() {
		boolean isFinishing = activity.getHostActivity().isFinishing();
		AppLog.log(this, "onPause()", "mActivity=", activity, "finishing=", isFinishing);

		activity.pauseActivity();

		loginController.onPause(activity);

		// Clearing both flags means the next resume plus focus requests onAlive again, and new
		// popups wait in the queue.
		this.alive = false;
		this.resumed = false;

		ManagerRegistry services = activity.getServices();
		((MarketingActivityAdapter) services.getManager(ServiceKeys.MARKETING)).pause(activity);
		((CampaignManager)services.getManager(ServiceKeys.TRACKER_MANAGER)).clearActivity();
		((PopupManager) services.getManager(ServiceKeys.POPUP_MANAGER)).clearDispatcher();

		// On a finishing pause the dialog is left alone; otherwise it is hidden so onResume2 can
		// show it again.
		if (!isFinishing && this.popup != null) {
			this.popup.hide();
		}
	}

	public void onStop2() {
		AppLog.log(this, "onStop()", "mActivity=", activity);
		ActivityLifecycleTracker.INSTANCE.onStop(activity.getHostActivity());
		loginController.onStop(activity);
	}

	public void onDestroy2() {
		AppLog.log(this, "onDestroy()", "mActivity=", activity);

		ActivityLifecycleTracker.INSTANCE.onDestroy(activity.getHostActivity());

		loginController.onDestroy(activity);
	}

	public void onActivityResult3(int requestCode, int resultCode, Intent data) {
		AppLog.log(this, "onActivityResult()", "requestCode=", requestCode, "resultCode=", resultCode, "data=", data);

		loginController.onActivityResult(activity, requestCode, resultCode, data);
	}

	public void onNewIntent2(Intent intent) {
		AppLog.log(this, "onNewIntent()", "intent=", intent);

		// In case we got a new intent (jump page or other) don't
		// handle the previous intent anymore.
		activity.getHostActivity().setIntent(intent);

		AppLog.log(this, ">>>> parse intent from onNewIntent.");
		parseExternalScreenIntent();
	}

	private void parseExternalScreenIntent() {
		AppLog.log(this, "parseExtenalScreenIntent() Parsing intent for external screen move.");
		// Get the intent from either the oncreate or onNewIntent (called after
		// onCreate
		// and before onResume)
		Intent intent = activity.getHostActivity().getIntent();
		// Get the extras from the intent

		Bundle extras = intent.getExtras();
		// With no extras nothing is done and the intent is left unchanged.
		if (extras != null) {

			boolean externalNeedToJump = intent.getBooleanExtra("externalNeedToJump", false);
			// A missing ExternalScreenId reads as 15; an id of 0 cancels the jump.
			int externalScreenId = intent.getIntExtra("ExternalScreenId", 15);

			if (externalScreenId == 0) {
				externalNeedToJump = false;
			}

			// If its a jump
			if (externalNeedToJump && activity.getLaunchMode() == JumpPolicy.ALLOW_JUMP && AccountManager2.hasSession())
			{
				AppLog.log(this, "parseExtenalScreenIntent() Jumping to", externalScreenId);

				ScreenParamsBuilder builder = ScreenNavigator2.buildScreen(activity, externalScreenId, null, new String[0]);				
				// the screen's params (e.g. the social centre's tab) go on with it
				Bundle screenParams = new Bundle();
				screenParams.putString("screenParams", intent.getStringExtra("screenParams"));
				activity.registerHandler(builder.addExtras(screenParams).build());
			}

			// With PASS_ALONG_JUMP, the extras, minus ScreenId, go to the host's restoreState and
			// stay on the intent.
			if (externalNeedToJump && activity.getLaunchMode() == JumpPolicy.PASS_ALONG_JUMP && extras != null) {
				AppLog.log(this, "parseExtenalScreenIntent() Pass along the jump", externalScreenId);

				extras.remove("ScreenId");

				activity.restoreState(extras);
			}
			else 
			{
				// Every other case, an ALLOW_JUMP that just jumped included, strips the jump
				// extras, so a later parse of this same intent finds nothing to jump to.
				if (activity.getLaunchMode() == JumpPolicy.DISALLOW_JUMP) {
					AppLog.log(this, "parseExtenalScreenIntent() Activity disallowed jumping to", externalScreenId);
				} else {
					AppLog.log(this, "parseExtenalScreenIntent() No jumping necessary");
				}

				// Remove the extras
				intent.removeExtra("externalNeedToJump");
				intent.removeExtra("ExternalScreenId");
				intent.removeExtra("screenParams");
				
				intent.removeExtra("collapse_key");
			}
		}
	}

	public void onSaveInstanceState2(Bundle outState) {
		AppLog.log(this, "onSaveInstanceState()", "outState=", outState);

		loginController.onSaveInstanceState(activity, outState);
		
		// Save the popup queue
		Vector<ServerPopup> queue = this.getPopupQueue();
		// Only non-cancelable popups are saved. highlighted is reset on the live queue objects as
		// well, so that showNextPopup, which skips highlighted popups, will display them again
		// after restore.
		if (!queue.isEmpty()) {
			ArrayList<ServerPopup> restorableQueue = new ArrayList<ServerPopup>();
			for (ServerPopup popup : queue) {
				if (!popup.cancelable) {
					popup.highlighted = false;
					restorableQueue.add(popup);
				}
			}

			// Kept as an object extra on the host under "Popups" rather than in outState;
			// restorePopups reads it back.
			AppSettings.putObjectExtra(activity, "Popups", restorableQueue);
		}
	}

	public void onRestoreInstanceState2(Bundle savedInstanceState) {
		AppLog.log(this, "onRestoreInstanceState()", "savedInstanceState=", savedInstanceState);

		restorePopups();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		AppLog.log(this, "onWindowFocusChanged", "hasFocus=", hasFocus, "isWindowFocused=", this.windowFocused, "isAlive=",
		                this.resumed, "this=", this);

		// Only a real change counts. onAlive is requested when the window gains focus while
		// resumed and not yet alive.
		if (hasFocus != this.windowFocused) {
			this.windowFocused = hasFocus;
			if (this.resumed && this.windowFocused && !alive) {
				activity.onAlive();
			}
		}
	}

	private void restorePopups() {
		@SuppressWarnings("unchecked")
		ArrayList<ServerPopup> restoredQueue = (ArrayList<ServerPopup>) AppSettings.takeObjectExtra(activity,
		                                                                                            "Popups");
		// Null when nothing was saved, and the queue is then kept. Otherwise the queue is
		// replaced, again keeping only non-cancelable popups.
		if (restoredQueue != null) {
			Vector<ServerPopup> queue = this.getPopupQueue();
			queue.clear();
			for (ServerPopup popup : restoredQueue) {
				if (!popup.cancelable) {
					queue.add(popup);
				}
			}
		}
	}

	public void dispose3() {
		AppLog.log(this, "dispose()", "mActivity=", activity);		
		if (bitmapCache != null)
			bitmapCache.close3();

		// dismissAll passes delayed=true, so the current dialog is dismissed even while paused.
		dismissAll();

		AppSettings.clearObjectExtras(activity);
	}

	protected void dismissAll() {
		this.clearPopups(true);
	}

	public void releaseResources() {
		SoundPlayerManager.INSTANCE.releaseAll();
	}

	public Bitmap loadBitmap(String iconPath, Bitmap defaultBitmap) {
		return (bitmapCache != null) ? bitmapCache.putBitmap(iconPath, defaultBitmap) : null;
	}

	public void onUpdate(Message2 message) {
	}

	public void showStorageProblemPopup() {
		BaseDataStore appSettings = BaseApplication.getInstance().getConfig();

		// make sure the dialogs aren't displaying
		this.clearPopups(false);

		ButtonInfo buttonExit = AppFactoryRegistry.getInstance().getDataFactory().createButton(ActionType.Exit, 1, appSettings.translate("BUTTON_EXIT"));

		ServerPopup popup = AppFactoryRegistry.getInstance().getDataFactory().createPopup();
		String cannotAccessExternalTitle = appSettings.translate("STORAGE_STATE_PROBLEM_TITLE");
		String cannotAccessExternalMessage = BaseApplication.getInstance().getConfig().translate(	"STORAGE_STATE_PROBLEM_MSG");
		popup.setTexts(cannotAccessExternalTitle, null, cannotAccessExternalMessage);
		popup.setButtonArray(new ButtonInfo[] { buttonExit });
		// Non-cancelable, so showNextPopup does not drop it and onSaveInstanceState2 keeps it
		// across a recreate.
		popup.setCancelable(false);
		activity.addPopup(popup);
	}

	public void onLoaded() {

	}

	public void bindBackButton() {
		Button back = findBackButton();
		// Subclasses supply the button; when findBackButton returns null, no listener is set.
		if (back != null)
			back.setOnClickListener(new LoaderBackButtonListener(this));
	}

	public void showMessage(String text, boolean lengthLong) {
		DialogUtils.showToast(text, lengthLong);
	}

	public void enqueuePopup(final ServerPopup popup) {
		// A null popup is ignored. Otherwise it joins the tail, and showNextPopup decides whether
		// anything is displayed now.
		if (null != popup) {
			this.getPopupQueue().add(popup);
			showNextPopup();
		}
	}

	public void clearPopups(boolean delayed) {
		// The queue is emptied first, so updatePopup below always receives a count of 0.
		this.getPopupQueue().clear();

		// delayed forces the dismiss while paused. Without it, a paused dialog is not dismissed,
		// but the reference is still dropped.
		if (this.popup != null && (delayed || this.resumed)) {
			this.popup.dismiss();
			activity.updatePopup((ServerPopup) this.popup.getModel(), getPopupQueue().size());
		}

		this.popup = null;

		// remove the saved popups
		AppSettings.takeObjectExtra(activity, "Popups");
	}

	protected void showNextPopup() {
		// The loop below tests the last element but removes the first, so a cancelable last entry
		// empties the whole queue: [A, B, C] with C cancelable goes to [B, C], then [C], then [].
		final Vector<ServerPopup> popupQueue = this.getPopupQueue();

		// drop queued popups while the last one is cancelable
		while (!popupQueue.isEmpty() && popupQueue.lastElement().cancelable)
			popupQueue.remove(0);

		// Nothing new is shown while a dialog is up; its dismiss handler calls back here.
		if (this.popup == null || !this.popup.isShowing()) {

			AppLog.log(this, "HANDLER_MSG_SHOW_POPUP", !popupQueue.isEmpty() ? popupQueue.firstElement() : "null");

			// The head is requested only while resumed and only if it is not highlighted, since
			// displayPopup has already built a dialog for a highlighted head.
			if (!popupQueue.isEmpty() && resumed) {
				final ServerPopup popup = popupQueue.firstElement();
				if (!popup.highlighted) {
					activity.showPopupDialog(popup);
				}
			} else if (popupQueue.isEmpty()) {
				AppLog.log(this, "no other popups to display, set popup to null");
				this.clearPopups(false);
			} else {
				AppLog.log(this, "popups to display, waiting in queue.");
			}
		}
	}

	/*
	 * regular Dialog
	 */
	public void showPopup(String title, String text, String subText) {
		ServerPopup popup = AppFactoryRegistry.getInstance().getDataFactory().createPopup();
		popup.setTexts(title, text, subText);
		activity.addPopup(popup);
	}

	// Use to display a network error when requesting data for a specific
	// Activity
	public void showBlockErrorPopup(String fileName) {
		AppLog.log(this, "Error - showActivityBlockErrorPopup httpbundle.out.data is null, url=", fileName);
		activity.showBlockError();
	}

	public void displayPopup(ServerPopup popup) {
		// Marking it highlighted stops showNextPopup from requesting it again. When paused, the
		// dialog is kept and onResume2 shows it later.
		popup.highlighted = true;
		this.popup = this.activity.showPopup(popup);
		// A null dialog from the host leaves popup null and attaches no listener.
		if (this.popup != null) {
			setDismissListener(popup);
			if (this.resumed) {
				this.popup.show();
				onPopupShown(popup);
			}
		}
	}

	protected void onPopupShown(ServerPopup popup) {

	}

	private void setDismissListener(ServerPopup popup) {
		// ExistingAccount popups get PopupDismissListener, which adds the account-switch callback
		// before running the usual handler from createDismissListener.
		if (popup.extra == ServerErrorType.ExistingAccount) {
			this.popup.setOnDismissListener(new PopupDismissListener(this, popup));
		} else {
			this.popup.setOnDismissListener(createDismissListener(popup));
		}
	}

	/**
	 * Subclasses can override this to give their popups other dismiss handling.
	 */
	protected PopupDismissHandler createDismissListener(final ServerPopup popup) {
		return new PopupDismissHandler(this, popup);
	}

	/**
	 * Every method here reaches the queue through this getter.
	 */
	protected Vector<ServerPopup> getPopupQueue() {
		return popupQueue;
	}

	public int getPopupCount() {
		return this.getPopupQueue().size();
	}

	public void setSuspended(boolean suspended2) {
		suspended = suspended2;
	}

	public void updateLayoutVisibility(Configuration newConfig) {
		// Hides the content view when the new orientation differs from the app's: a landscape app
		// turned to portrait, or the reverse, goes INVISIBLE, and a match makes it VISIBLE.
		if ((BaseApplication.getInstance().isLandscape() && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		                || (!BaseApplication.getInstance().isLandscape()	&& newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)	) {
			activity.getHostActivity().findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
		} else {
			activity.getHostActivity().findViewById(android.R.id.content).setVisibility(View.VISIBLE);
		}
	}

	public void onDialogCancel(ConnectedMessage connected) {
		// Only a current dialog whose model has flags equal to 4 is dismissed; any other value
		// leaves it showing.
		if (popup != null && popup.getModel() != null) {

			ServerPopup dialogPopupData = (ServerPopup) popup.getModel();
			switch (dialogPopupData.flags) {
			case 4:
				popup.dismiss();
				break;
			}
		}
	}

	public void onDisconnect(ConnectionError errorMessage) {
		int disconnectFlag = errorMessage.getCode();
		// check that we still show the error message.
		if (popup != null && popup.isShowing()) {
			ServerPopup dialogPopupData = (ServerPopup) popup.getModel();
			if (dialogPopupData != null) if (dialogPopupData.flags == disconnectFlag || dialogPopupData.extra == ServerErrorType.OtherClientLogin)
				return;

		}

		activity.setLoading(false);
		this.clearPopups(false);

		final BaseDataStore settings = BaseApplication.getInstance().getConfig();
		final LoginDetails lastLoginDetails = settings.getLoginDetails();
		AppLog.log(this, "onDisconnect code = " + disconnectFlag + "    loginDetailsStatus = "
		                + (lastLoginDetails != null ? lastLoginDetails.getDetailsStatus() : LoginDetailsStatus.NONE));

		ButtonInfo buttonExit = AppFactoryRegistry.getInstance().getDataFactory().createButton(ActionType.Exit, 1, settings.translate("BUTTON_EXIT"));

		ServerPopup popup = AppFactoryRegistry.getInstance().getDataFactory().createPopup();
		String cannotAccessExternalMessage;
		Signal2 disconnectResult;
		ButtonInfo buttonReconnect;

		// Codes 1, 2 and any unlisted code offer RetryConnectAction, and code 3 offers
		// HideLoadingAction; only the message key differs otherwise, and every case also gets the
		// exit button.
		switch (disconnectFlag) {
		case 1:
			cannotAccessExternalMessage = settings.translate("CONNECTION_PROBLEM_TEXT");
			disconnectResult = new RetryConnectAction(this);
			buttonReconnect = AppFactoryRegistry.getInstance().getDataFactory().createButton(disconnectResult, settings.translate("BUTTON_RE_CONNECT"));
			break;

		case 2:
			cannotAccessExternalMessage = settings.translate("RESEND_TEXT");
			disconnectResult = new RetryConnectAction(this);
			buttonReconnect = AppFactoryRegistry.getInstance().getDataFactory().createButton(disconnectResult, settings.translate("BUTTON_RE_CONNECT"));
			break;

		case 3:
			cannotAccessExternalMessage = settings.translate("DISCONNECT_TEXT");
			disconnectResult = new HideLoadingAction(this);
			buttonReconnect = AppFactoryRegistry.getInstance().getDataFactory().createButton(disconnectResult, settings.translate("BUTTON_RE_CONNECT"));
			break;

		default:
			cannotAccessExternalMessage = settings.translate("CONNECTION_PROBLEM_TEXT");
			disconnectResult = new RetryConnectAction(this);
			buttonReconnect = AppFactoryRegistry.getInstance().getDataFactory().createButton(disconnectResult, settings.translate("BUTTON_RE_CONNECT"));
			break;
		}

		// flags records the code that the early return above compares against.
		popup.flags = disconnectFlag;
		popup.text = cannotAccessExternalMessage;
		// actionResult is ReloadAction for every disconnect popup, whatever the code.
		popup.actionResult = new ReloadAction(this);
		popup.setButtons(buttonReconnect, buttonExit);
		activity.addPopup(popup);
	}

	public void reconnect() {
		// After a recorded connection failure only the busy state is cleared; otherwise the
		// registered connector reconnects with defaults, passing 2.
		if (ServerConnector.isConnectionFailed())
			activity.setBusy(false);
		else {
			((ServerConnector) activity.getServices().getManager(ServiceKeys.SERVER_CONNECTOR)).connectWithDefaults(2);
		}
	}

	public void showErrorPopup(ServerErrorData errorData) {
		// Loading is turned off and existing popups are cleared before the new error popup is
		// built from errorData.
		activity.setLoading(false);

		final BaseDataStore settings = BaseApplication.getInstance().getConfig();
		this.clearPopups(false);

		ButtonInfo buttonExit = AppFactoryRegistry.getInstance().getDataFactory().createButton(ActionType.Exit, 1, settings.translate("BUTTON_EXIT"));
		ButtonInfo buttonRight = null;
		ButtonInfo buttonLeft = null;
		ServerPopup popup = AppFactoryRegistry.getInstance().getDataFactory().createPopup(errorData);

		popup.setTexts(errorData.title, errorData.subtitle, errorData.message);

		// The error code picks the buttons, passed to setButtons as right then left; a case that
		// sets neither leaves both null.
		switch (errorData.errorCode) {
		case OtherClientLogin:
			buttonRight = AppFactoryRegistry.getInstance().getDataFactory().createButton(new ReturnToLobbyAction(this),	settings.translate("BUTTON_RE_CONNECT"));
			buttonLeft = buttonExit;
			break;

		case ReLogin:
			buttonRight = buttonExit;
			break;

		// A single OK button closes the screen, and the popup is non-cancelable, so it is kept
		// across a recreate.
		case UnSupported:
			buttonRight = AppFactoryRegistry.getInstance()	.getDataFactory().createButton(ActionType.CloseScreen, 1, settings.translate("BUTTON_OK"));
			popup.setCancelable(false);
			break;

		case Login:
			buttonRight = AppFactoryRegistry.getInstance().getDataFactory().createButton(new LoginErrorOkAction(this), settings.translate("BUTTON_OK"));
			buttonLeft = buttonExit;
			break;

		// Retry is offered only when login details exist with a status other than NONE. The
		// subtitle is dropped, and actionResult becomes ReloadAction.
		case GoogleLoginError:
		case FacebookLoginError:
		    //If no session then don't give re-try
            if(settings.getLoginDetails() != null && settings.getLoginDetails().getDetailsStatus() != LoginDetailsStatus.NONE){
                buttonRight = AppFactoryRegistry.getInstance().getDataFactory().createButton(new RetryLoginAction(this), settings.translate("BUTTON_RE_CONNECT"));
            }
            popup.actionResult = new ReloadAction(this); 
            popup.setTexts(errorData.title, null, errorData.message);
            buttonLeft = buttonExit;
            break;

		// No buttons at all, and non-cancelable.
		case UnknownApplicationError:
			popup.setCancelable(false);
			break;

		default:

			// Server-supplied buttons: index 0 goes right, index 1 goes left, and any later ones
			// are ignored. A null array means no buttons.
			if (errorData.buttons != null) {
				for (int i = 0; i < errorData.buttons.length; i++)
					switch (i) {
					case 0:
						buttonRight = errorData.buttons[i];
						break;
					case 1:
						buttonLeft = errorData.buttons[i];
						break;
					default:
						break;
					}
			}

			break;
		}

		popup.setButtons(buttonRight, buttonLeft);
		popup.title2 = errorData.identifier;
		activity.addPopup(popup);
	}

	/**
	 * Returns the subclass's back button, or null when it has none; bindBackButton depends on
	 * this.
	 */
	protected abstract Button findBackButton();

	public void onStateChanged(InternalMessage message) {
	}

	public void onPostResume() {
	}

	public void onMessageReceived(ServerSavedDataMessage ssdm) {

		ServerHostManager phm = ServerHostManager.getInstance();

		// Parsed as (ports present and matching no known host) or tableId null; either case sends
		// the host to screen 15 with the stack cleared.
		if (ssdm.savedData.ports != null && !phm.matchesAnyHost(ssdm.savedData.ports) || ssdm.savedData.tableId == null) {
			ScreenParamsBuilder builder = ScreenNavigator2.buildScreen(activity, 15).applyClearStack();
			activity.registerHandler(builder.build());
		} else if (!TextUtils.isEmpty(ssdm.savedData.tableId) && ssdm.savedData.savedData.getInt("TournamentTypeId", false, -1) == -1) {
			// A tournament's table is restored by the tournaments screen (ServerMessageHandler), once its slot is loaded.
			// A slot session left from before is dropped, so the table is seated through the slot selection even when
			// that session holds the table's own slot (TABLE_DATA would open the game screen over this one).
			setSuspended(true);
			// The static flag set just above is seen by every Loader. The slot config is then
			// stopped and the table id is sent as a named flag with true.
			SlotMachinesApplication.getSlotsInstance().getSlotConfig().stop();
			BaseApplication.getInstance().getDataStore().sendNamedFlag(ssdm.savedData.tableId, true);
		}
	}

}
