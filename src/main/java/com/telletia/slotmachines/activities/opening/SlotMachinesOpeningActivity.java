/*
 * Runs the opening screen of a slot game: it adds a default-theme item and an age-gate item to the
 * inherited progress tracker, then decides on connect whether to show an age-gate dialog or move
 * on. Moving on marks the age gate done, completes its progress item and starts loading the
 * default theme through a load queue. That queue's download events come back through onEvent and
 * drive the theme item. When game settings report a refusal, a popup with only an exit button is
 * shown and onConnect2 stops after its super call. The GAME_SETTING_READY listener added in
 * onResume is removed in close3.
 */
package com.telletia.slotmachines.activities.opening;

import android.support.v4.app.DialogFragment;

import com.telletia.infra.activities.OpeningGenActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import alnovio.AgeGatedSettings;
import alnovio.AppFactoryRegistry;
import alnovio.AppAnalytics;
import alnovio.AppLog;
import alnovio.BaseDataStore;
import alnovio.BonusBetDialog;
import alnovio.ButtonInfo;
import alnovio.ConnectedMessage;
import alnovio.DynamicLinkStatus;
import alnovio.DynamicLinksManager;
import alnovio.BillingEventType;
import alnovio.FirstRunDetector;
import alnovio.DownloadEvent;
import alnovio.LanguageManager;
import alnovio.LoaderEventType;
import alnovio.Message2;
import alnovio.Event;
import alnovio.MessageCategory;
import alnovio.ServerMessageType;
import alnovio.OpeningBackHandler;
import alnovio.ProgressItem;
import alnovio.ReadyState;
import alnovio.ResultType;
import alnovio.ServerPopup;
import alnovio.SlotFunnelTracker;
import alnovio.SlotInfo;
import alnovio.SlotWorldLoadQueue;
import alnovio.SlotWorldLoadTask;
import alnovio.SocialEventListener;

public class SlotMachinesOpeningActivity extends OpeningGenActivity implements SocialEventListener {

	/**
	 * Set from the slot config when a GAME_SETTINGS message arrives; once true, onConnect2 neither
	 * shows the dialog nor proceeds.
	 */
	private boolean ageGateRefused = false;
	ServerPopup ageGateDialog;
	private BonusBetDialog ageGateFragment;

	@Override
	public void setUpProgress() {
		super.setUpProgress();
		// These names are the keys later passed to completeProgress and updateProgress2, so
		// themeForBlock and proceedToNextScreen must use the same strings.
		progressTracker.addProgress2(new ProgressItem("ProgressDefaultTheme", 10));
		progressTracker.addProgress2(new ProgressItem("ProgressAageGate", 2));

		AppAnalytics.reportAppScreen("Loading Screen");
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseApplication.getInstance().getConfig().registerListener(ReadyState.GAME_SETTING_READY, this);
	}

	@Override
	public void onDataReceived2(Message2 message) {

		BillingEventType type = message.getType();
		// Only messages whose type code equals MESSAGE_TYPE are cast to ServerMessageType; every
		// message, of any type, still reaches super afterwards.
		if (type.getCode() == MessageCategory.MESSAGE_TYPE) {
			switch ((ServerMessageType) type) {
				case GAME_SETTINGS:
					this.ageGateRefused = SlotMachinesApplication.getSlotsInstance().getSlotConfig().isAgeGateRefused();
					if (ageGateRefused)
						showAgeGateRefusal();
					break;
				default:
					break;

			}
		}
		super.onDataReceived2(message);
	}

	@Override
	protected void loadCachedData() {

		// Load the cached names
		SlotFunnelTracker.loadCachedSlotNames();
	}

	@Override
	protected boolean requiresExtraStep() {
		return false;
	}

	private void onBlockEvent(DownloadEvent g) {

		// The source is always cast to SlotWorldLoadTask. setUpSlotBlock gives its task the key
		// "DefaultSlotBlock", which maps to "ProgressDefaultTheme"; any other key maps to an empty
		// name.
		String anim = themeForBlock(((SlotWorldLoadTask) g.getSource()).getKey());
		switch (g.getType12()) {
			case FAILURE:
				// A failed load marks the theme item complete instead of leaving it pending; event
				// types other than FAILURE and PROGRESS change nothing.
				progressTracker.completeProgress(anim);
				break;
			case PROGRESS:
				progressTracker.updateProgress2(anim, g.total, g.progress);
				break;
		}
	}

	private String themeForBlock(String key) {
		return key.equals("DefaultSlotBlock") ? "ProgressDefaultTheme" : "";
	}

	@Override
	public void onConnect2(ConnectedMessage m) {

		super.onConnect2(m);
		if (this.ageGateRefused)
			return;
		AgeGatedSettings ageGate = ((AgeGatedSettings) SlotMachinesApplication.getSlotsInstance()
				.getSlotConfig()
				.getAccount());
		// A null account counts as the age gate being off, so the else branch proceeds.
		boolean isAgeGateOn = ageGate == null ? false : ageGate.ageGateActive;
		int ageGateState = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getAgeGateState();

		if (isAgeGateOn) {
			// On a first run a stored STATE_BET becomes STATE_CONFIRM, which isAgeGateRequired
			// accepts, so the dialog is shown.
			if (FirstRunDetector.getInstance().isFirstRun() &&
					ageGateState == BonusBetDialog.STATE_BET) {
				SlotMachinesApplication.getSlotsInstance().getSlotConfig().setAgeGateState(BonusBetDialog.STATE_CONFIRM);
			}
			if (isAgeGateRequired()) {
				this.ageGateFragment = new BonusBetDialog();
				showDialogFragment((DialogFragment) this.ageGateFragment);
			}
			else {
				proceedToNextScreen();
			}

		}
		else {
			proceedToNextScreen();
			SlotMachinesApplication.getSlotsInstance().getSlotConfig().setAgeGateState(BonusBetDialog.STATE_DONE);
		}
	}

	private void setUpSlotBlock() {

		AppLog.log(this, "GAME_SETTING_READY - EVENT");
		SlotInfo defaultSlot = SlotMachinesApplication.getSlotsInstance()
				.getSlotConfig()
				.getSlotMachineConfig().defaultTheme;

		// Try to load the default theme
		if (defaultSlot != null) {
			// The task's key is set to "DefaultSlotBlock" so its download events reach the
			// default-theme progress item through onBlockEvent.
			SlotWorldLoadQueue queue = new SlotWorldLoadQueue(this);
			queue.addSlot(defaultSlot, "DefaultSlotBlock");

			SlotWorldLoadTask task = queue.getTask(defaultSlot.slotId);
			task.setKey("DefaultSlotBlock");
			queue.restartLoading(task, defaultSlot);
		}
		else {
			// With no default theme there is nothing to load, so the item is completed at once.
			progressTracker.completeProgress("ProgressDefaultTheme");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Listeners are removed only when the activity is finishing, not on an ordinary pause.
		if (isFinishing()) {
			unregisterListeners();
		}
	}
	private void unregisterListeners() {

		if (BaseApplication.getInstance().hasTracking()) {
			LanguageManager tm = BaseApplication.getInstance().getTracker();
			tm.removeListener(LoaderEventType.LANGUAGE_FAILED, eventListener);
			tm.removeListener(LoaderEventType.PROGRESS_REPORT, eventListener);
			tm.removeListener(LoaderEventType.LANGUAGE_LOADED, eventListener);
		}
		BaseDataStore c = BaseApplication.getInstance().getConfig();
		c.removeListener(ResultType.SUCCEEDED, eventListener);
		c.removeListener(ReadyState.PROFILE_IMAGE_READY, eventListener);
		c.removeListener(ReadyState.MUST_DOWNLOADS_READY, eventListener);
		c.removeListener(ReadyState.PROFILE_IMAGE_READY, eventListener);
		// DynamicLinkListeners
		DynamicLinksManager.INSTANCE.removeListener(DynamicLinkStatus.DYNAMIC_LINK_PROGRESS, eventListener);
		DynamicLinksManager.INSTANCE.removeListener(DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE, eventListener);
		DynamicLinksManager.INSTANCE.removeListener(DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES, eventListener);
	}

	@Override
	public void close3() {
		super.close3();
		// Undoes the registration made in onResume.
		BaseApplication.getInstance().getConfig().removeListener(ReadyState.GAME_SETTING_READY, this);
	}

	/***
	 * Handles events delivered to this activity; block load events update the progress.
	 */
	@Override
	public void onEvent(Event ev) {

		switch (ev.getMacroType2()) {
			// Only events of type 8 are handled, and they are cast to DownloadEvent; all other
			// events are ignored.
			case 8:
				onBlockEvent((DownloadEvent) ev);
				break;
		}
	}

	@Override
	public void onSocialSuspended(boolean socialSuspended) {

		super.onSocialSuspended(socialSuspended);

		// Clears the static default slot id held by SlotFunnelTracker.
		SlotFunnelTracker.defaultSlotId = null;
	}

	/**
	 * Marks the gate done and completes its progress item before starting the default theme load,
	 * then requests the background sound and the alternate background, each with a null listener.
	 */
	public void proceedToNextScreen() {

		SlotMachinesApplication.getSlotsInstance().getSlotConfig().setAgeGateState(BonusBetDialog.STATE_DONE);
		progressTracker.completeProgress("ProgressAageGate");
		setUpSlotBlock();
		SlotMachinesApplication.getSlotsInstance().loadDynamicBgSound((SocialEventListener) null);
		SlotMachinesApplication.getSlotsInstance().loadAltBackground((SocialEventListener) null);
	}

	private void showAgeGateRefusal() {

		BaseDataStore config = BaseApplication.getInstance().getConfig();
		String txtMessage = config.translate("AGE_GATE_REFUSAL_MESSAGE");
		String btnExit = config.translate("BUTTON_EXIT");
		this.ageGateDialog = AppFactoryRegistry.getInstance().getDataFactory().createPopup();
		// The exit button is the popup's only button, and setCancelable(false) keeps the popup
		// from being dismissed any other way.
		ButtonInfo exitBtnData = AppFactoryRegistry.getInstance().getDataFactory().createButton(
				new OpeningBackHandler(this, this), btnExit);
		this.ageGateDialog.setTexts(null, null, txtMessage);
		this.ageGateDialog.setButtonArray(new ButtonInfo[] { exitBtnData });
		this.ageGateDialog.setCancelable(false);
		addPopup(this.ageGateDialog);
	}

	private boolean isAgeGateRequired() {

		int ageState = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getAgeGateState();
		// For example, STATE_CONFIRM or STATE_ACTIVE returns true and shows the dialog, while
		// STATE_DONE returns false and onConnect2 proceeds.
		return ageState == BonusBetDialog.STATE_CONFIRM ||
				ageState == BonusBetDialog.STATE_ACTIVE;
	}

}
