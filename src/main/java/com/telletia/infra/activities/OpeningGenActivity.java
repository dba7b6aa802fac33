/*
 * Runs the opening (splash) screen that shows one combined progress bar while the app connects,
 * loads language data, downloads required images and resolves dynamic links. initActivity2 builds
 * a ProgressTracker of named items and subscribes the inherited helper to the language, config,
 * download, dynamic-link and splash-timer sources. onEvent2 sends each event to a handler that
 * updates or completes one named item. On completion the tracker fires COMPLETED, which opens an
 * account screen. Login-type server errors that arrive before language data is ready are held and
 * replayed later. Every listener added here is removed in onPause once the activity is finishing.
 */
package com.telletia.infra.activities;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

import alnovio.LanguageCancelListener;
import alnovio.LanguageRetryListener;
import alnovio.OpeningController;
import alnovio.ProgressTracker;

public class OpeningGenActivity extends BaseActivity {
	protected alnovio.LoadingScreenViews screen;
	public ProgressTracker progressTracker;
	protected OpeningController presenter;

	/**
	 * Single-shot fallback timer set in initActivity2; checkProfileImage restarts it, and its
	 * FINISHED event completes the account-info item if the profile image never reports ready.
	 */
	private alnovio.RepeatingTimer splashTimer;

	/**
	 * A login-type error held until markLanguageReady replays it; it is not cleared after the
	 * replay.
	 */
	private alnovio.ServerErrorData pendingError;

	private alnovio.SoundEntry loadedAdInfo;

	/**
	 * Set from ConnectedMessage.isReconnecting() in onConnect2; it chooses which progress items
	 * finishProgress completes and which account screen opens.
	 */
	private boolean hasAccount = false;
	/**
	 * Set to true at once in setUpProgress when there is no tracking, because no language item is
	 * added then and no language events arrive.
	 */
	private boolean languageReady = false;

    /**
     * Guards markAccountInfoReady so the profile-image ready event, the timer's FINISHED event and
     * an already stored image together complete the account-info item at most once.
     */
    private boolean profileImageRequested = false;

    @Override
    protected boolean shouldRestartWithoutNetwork() {
        return false;
    }

    @Override
    public void initActivity2() {
		// setUpProgress must run before the listeners below are added, since their handlers write
		// to progressTracker.
		super.initActivity2();

		splashTimer = new alnovio.RepeatingTimer(null);
		splashTimer.configure(3000L, 1);
		splashTimer.addListener(alnovio.ViewEventType.FINISHED, helper);

		setUpProgress();

		if (BaseApplication.getInstance().hasTracking())
		{
			alnovio.LanguageManager tracker = BaseApplication.getInstance().getTracker();
			
			tracker.addListener(alnovio.LoaderEventType.LANGUAGE_FAILED, helper);
			tracker.addListener(alnovio.LoaderEventType.PROGRESS_REPORT, helper);
			tracker.addListener(alnovio.LoaderEventType.LANGUAGE_LOADED, helper);
			tracker.addListener(alnovio.LoaderEventType.LANGUAGE_ALREADY_LOADED, helper);
		}

		alnovio.BaseDataStore store = BaseApplication.getInstance().getConfig();
		store.registerListener(alnovio.ReadyState.MUST_DOWNLOADS_READY, helper);
		store.registerListener(alnovio.ResultType.SUCCEEDED, helper);

		((alnovio.DownloadManager) getServices().getService(alnovio.ServiceKeys.DOWNLOADS))
				.addListener(alnovio.ReadyState.MUST_DOWNLOADS_READY, helper);
        alnovio.DynamicLinksManager.INSTANCE
                .addListener(alnovio.DynamicLinkStatus.DYNAMIC_LINK_PROGRESS, helper);
        alnovio.DynamicLinksManager.INSTANCE
                .addListener(alnovio.DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE, helper);
        alnovio.DynamicLinksManager.INSTANCE
                .addListener(alnovio.DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES, helper);

		// presenter is assigned in setupViews, which must have run before this point.
		screen = presenter.createViews();

		presenter.layoutProgressBar();
        
		screen.progressBar.setKeepScreenOn(true);
		// The bar is attached before the first item is completed so the default item's progress is
		// drawn on it.
		progressTracker.attach(screen.progressBar);
		progressTracker.completeProgress("ProgressDefault");
		
		showAd();
	}

	@Override
	protected void prepareSystemMessages() {
		super.prepareSystemMessages();
		
		registerServerMessages(new alnovio.ServiceMessage[]{alnovio.ServiceMessage.SM_SERVER_SAVED_DATA});
	}

	protected boolean shouldAddToBackStack() { return true; }

	@Override
	protected void onEvent2(alnovio.Event event) {
		// dispatch by the event's macro type
		switch (event.getMacroType2()) {
		case 0:
			onMustDownloads((alnovio.ReadyStateEvent) event);
			break;
		case 2:
				onLanguageEvent((alnovio.LoaderEvent) event);
			break;
		case 5:
			onProfileImage((alnovio.ViewEvent) event);
			break;
		case 9:
			onImageState((alnovio.CompletionEvent) event);
			break;
        case 12:
            onDynamicLinkProgress((alnovio.DynamicLinksEvent) event);
            break;
		default:
			super.onEvent2(event);
			break;
		}
	}

	@Override
	public alnovio.JumpPolicy getLaunchMode() {
		return alnovio.JumpPolicy.PASS_ALONG_JUMP;
	}

    private void onDynamicLinkProgress(alnovio.DynamicLinksEvent event) {
        switch (event.getStatus()) {
            case DYNAMIC_LINK_PROGRESS:
                progressTracker.updateProgress2("ProgressDynamicLinks",
                        event.totalCount, event.completedCount);
                break;
            case DYNAMIC_LINKS_COMPLETE:
            // A run that ends with failures still completes its item, so failed links never keep
            // the bar from reaching the end.
            case DYNAMIC_LINKS_COMPLETE_WITH_FAILURES:
                progressTracker.completeProgress("ProgressDynamicLinks");
                break;
            default:
                break;
        }
    }

	protected void onImageState(alnovio.CompletionEvent event) {
		switch (event.getType8()) {
		case COMPLETED:
			onProgressCounterStop(hasAccount);
			break;
		case MILESTONE:
			// Fires once the tracker passes the milestone set from isFirstFragmentOnly(). It swaps
			// the top image and cross-fades the bottom image to the extra drawable over 500 ms.
			if (event.getIndex() == isFirstFragmentOnly()) {
				if (screen.middleDrawable != null)
					screen.topImageView.setImageDrawable(screen.middleDrawable);

				if (screen.extraDrawable != null)
				{
					TransitionDrawable td = new TransitionDrawable(new Drawable[] {screen.bottomDrawable, screen.extraDrawable});
					screen.bottomImageView.setImageDrawable(td);
					td.setCrossFadeEnabled(true);
					td.startTransition(500);
				}
			}
			break;
		default:
			break;
		}
	}

	private void onLanguageEvent(alnovio.LoaderEvent event) {
		switch (event.getType13()) {
			case PROGRESS_REPORT:
			case LANGUAGE_LOADED:
				progressTracker.updateProgress2("ProgressLanguage", event.total, event.progress);
				// LANGUAGE_LOADED shares the progress update with PROGRESS_REPORT and also unlocks
				// replay of any held login error.
				if (event.getType13() == alnovio.LoaderEventType.LANGUAGE_LOADED) {
					markLanguageReady();
				}
				break;
			case LANGUAGE_FAILED:
				loadLanguage(event.data);
				break;
			case LANGUAGE_ALREADY_LOADED:
				progressTracker.completeProgress("ProgressLanguage");
				break;
			default:
				break;
		}
	}

	protected int isFirstFragmentOnly() {
		return 50;
	}

	/**
	 * Shown when language loading fails. The retry button gets the failed language data and the
	 * cancel listener also acts as the popup's result handler. The tracker is restarted so the bar
	 * keeps moving behind the popup.
	 */
	private void loadLanguage(alnovio.Language langData) {
		setLoading(false);
		progressTracker.start();

		alnovio.BaseDataStore store = BaseApplication.getInstance().getConfig();

		String errorMessage = langData.errorMessage;

		LanguageRetryListener handler = new LanguageRetryListener(this, langData);

		LanguageCancelListener handler2 = new LanguageCancelListener(this);

		alnovio.ServerPopup popup = alnovio.AppFactoryRegistry.getInstance().getDataFactory().createPopup();
		popup.actionResult = handler2;
		popup.text = errorMessage;
		popup.setButtons(
				alnovio.AppFactoryRegistry.getInstance().getDataFactory().createButton(handler,
						store.translate("BUTTON_RE_CONNECT")),
				alnovio.AppFactoryRegistry.getInstance().getDataFactory().createButton(handler2,
						store.translate("BUTTON_CANCEL")));

		addPopup(popup);
	}

	private void markLanguageReady() {
		languageReady = true;
		if (pendingError != null)
			onServerError(pendingError);
	}

	@Override
    public void onStorageStateChanged(){
    	super.onStorageStateChanged();
    	progressTracker.start();
    }
	
	@Override
	public void showLoadingDialog(String text, Runnable cancelObserver) {
		//do not show dialog when in opening 
	}

	@Override
	public void onServerError(alnovio.ServerErrorData error) {
		// Until language data is ready, Login, GoogleLoginError and FacebookLoginError are held in
		// pendingError, while other codes pass straight to the base handler. In both cases the
		// tracker is restarted.
		if (languageReady)
			super.onServerError(error);
		else {
			switch (error.errorCode) {
				case Login:
				case GoogleLoginError:
				case FacebookLoginError:
					pendingError = error;
					break;
				default:
					super.onServerError(error);
			}
			
			progressTracker.start();
		}
	}
	
	@Override
	public void onDisconnect2(alnovio.ConnectionError message)
	{
		super.onDisconnect2(message);
		
		progressTracker.start();
	}
	
	@Override
	protected void setupViews() {
		presenter = alnovio.ServiceLocator.instance.getComponentFactory().createOpeningController(this);
		presenter.showContentView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleanup happens only on a finishing pause, because a normal pause must keep the
		// listeners registered. PROFILE_IMAGE_READY is removed here as well, because
		// checkProfileImage may have registered it.
		if (isFinishing()) {
			if (BaseApplication.getInstance().hasTracking()) {
				alnovio.LanguageManager tracker = BaseApplication.getInstance().getTracker();
				tracker.removeListener(alnovio.LoaderEventType.LANGUAGE_FAILED, helper);
				tracker.removeListener(alnovio.LoaderEventType.PROGRESS_REPORT, helper);
				tracker.removeListener(alnovio.LoaderEventType.LANGUAGE_LOADED, helper);
				tracker.removeListener(alnovio.LoaderEventType.LANGUAGE_ALREADY_LOADED, helper);
			}

			alnovio.BaseDataStore store = BaseApplication.getInstance().getConfig();
            store.removeListener(alnovio.ReadyState.PROFILE_IMAGE_READY, helper);
			store.removeListener(alnovio.ReadyState.MUST_DOWNLOADS_READY, helper);
			store.removeListener(alnovio.ResultType.SUCCEEDED, helper);
			((alnovio.DownloadManager) getServices().getService(alnovio.ServiceKeys.DOWNLOADS))
					.removeListener(alnovio.ReadyState.MUST_DOWNLOADS_READY, helper);
            alnovio.DynamicLinksManager.INSTANCE
                    .removeListener(alnovio.DynamicLinkStatus.DYNAMIC_LINK_PROGRESS, helper);
            alnovio.DynamicLinksManager.INSTANCE
                    .removeListener(alnovio.DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE, helper);
            alnovio.DynamicLinksManager.INSTANCE
                    .removeListener(alnovio.DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES, helper);

			splashTimer.close3();
			// the profile image's progress waited for the listener and the timer dropped here
			alnovio.ProgressManager.stopKeyedProgress("image");
			progressTracker.close3();
			hideAd();

			unregisterServerMessages(new alnovio.ServiceMessage[]{alnovio.ServiceMessage.SM_SERVER_SAVED_DATA});
		}
	}

	@Override
	public void close3() {
		super.close3();
		presenter.close3();
	}

	@Override
	protected void finishActivity() {
		BaseApplication.getInstance().exitApp(this, false);
	}

	public void onProgressCounterStop(boolean hasAccount) {
		alnovio.AppLog.log(this, "onProgressBarCounterStop() hasAccount = ",hasAccount);
		
		alnovio.AppAnalytics.reportFunnel(102,null);

		showAccountDialog(hasAccount);
	}

	protected void showAccountDialog(boolean hasAccount) {
		// shouldAddToBackStack is always true here, so a reconnecting user gets screen 15 and any
		// other user gets screen 8. Both are exclusive popups.
		if (hasAccount && shouldAddToBackStack())
			addPopup(alnovio.ScreenNavigator2.buildScreen(this, 15)
					.setExclusive(true).build());
		else
			addPopup(alnovio.ScreenNavigator2.buildScreen(this, 8).setExclusive(true).build());
	}

	protected boolean getCurrentScreen() {
		return hasAccount;
	}

	private void checkProfileImage() {
        alnovio.BaseDataStore store = BaseApplication.getInstance().getConfig();
		// With a stored image, account info completes at once. Otherwise it waits for
		// PROFILE_IMAGE_READY or for the restarted timer, whichever arrives first.
		if (store.hasProfileImage())
			markAccountInfoReady();
		else {
            store.registerListener(alnovio.ReadyState.PROFILE_IMAGE_READY, helper);
            splashTimer.restart();
            alnovio.ProgressManager.startKeyedProgress("image", null);
        }
	}

	protected void setUpProgress() {
		progressTracker = new ProgressTracker();
		progressTracker.addListener(alnovio.CompletionType.COMPLETED, helper);
		progressTracker.addListener(alnovio.CompletionType.MILESTONE, helper);

		progressTracker.setMilestone2(isFirstFragmentOnly());

		// Each named item is later updated or completed by that same name. The language item
		// exists only with tracking, so isCompleted() cannot become true before language data
		// arrives in that case.
		progressTracker.addProgress2(new alnovio.ProgressItem("ProgressDefault", 2));
		progressTracker.addProgress2(new alnovio.ProgressItem("ProgressApiInit", 4));
		progressTracker.addProgress2(new alnovio.ProgressItem("ProgressAccountInfo", 4));
		progressTracker.addProgress2(new alnovio.ProgressItem("ProgressMustDownloadImages", 5));
		progressTracker.addProgress2(new alnovio.ProgressItem("ProgressDynamicLinks", 2));

		if (BaseApplication.getInstance().hasTracking()) {
			progressTracker.addProgress2(new alnovio.ProgressItem("ProgressLanguage", 6));
		}
		else
			languageReady = true;

		logFragmentStack();
	}

	protected void logFragmentStack() {
	}

	private void onMustDownloads(alnovio.ReadyStateEvent event) {
		switch (event.getState()) {
            case PROFILE_IMAGE_READY:
                // Stops the fallback timer so its FINISHED event does not arrive after the real
                // image is ready.
                splashTimer.stopTimer();
                markAccountInfoReady();
                break;
			case MUST_DOWNLOADS_READY:
				// Progress is reported as count and index from the download event, for example 3
				// of 10 images.
				progressTracker.updateProgress2("ProgressMustDownloadImages",
                        event.count, event.index);
				break;
			default:
				break;
		}
	}

    private void markAccountInfoReady() {
        if (!profileImageRequested) {
            profileImageRequested = true;
            alnovio.ProgressManager.stopKeyedProgress("image");
            progressTracker.completeProgress("ProgressAccountInfo");
        }
    }

    private void onProfileImage(alnovio.ViewEvent event) {
        switch (event.getType11()) {
            case FINISHED:
                markAccountInfoReady();
                break;
            default:
                break;
        }
    }

	private void showAd() {

		alnovio.BaseDataStore store = BaseApplication.getInstance().getConfig();
		
		// Playback starts only when sound is enabled and the factory returns an entry. hideAd
		// checks the same field before stopping playback.
		if (alnovio.SoundManager2.INSTANCE.isSoundEnabled()) {
			loadedAdInfo = alnovio.ServiceLocator.instance.getActivityFactory().createSecondaryView();
			if (loadedAdInfo != null)
				alnovio.MediaManager.INSTANCE.playResource(this, loadedAdInfo.resourceId);
		}
	}

	private void hideAd() {
		if (loadedAdInfo != null)
			alnovio.MediaManager.INSTANCE.stopPlayback();
	}

	@Override
	public String getKey() {
		return OpeningGenActivity.class.getSimpleName();
	}

	@Override
	protected boolean canFinishOnPause() {
		return false;
	}

	@Override
	protected boolean shouldFinishAfterLaunch() {
		return true;
	}
	
	private void finishProgress()
	{
		// A new user (hasAccount false) gets no account, link or download work, so those items are
		// completed here. Reconnecting users complete them through their own events.
		if (!hasAccount)
		{
			progressTracker.completeProgress("ProgressAccountInfo");
			progressTracker.completeProgress("ProgressDynamicLinks");
			progressTracker.completeProgress("ProgressMustDownloadImages");
		}
		
		progressTracker.completeProgress("ProgressApiInit");
		
		// stop() is called only if every item is done. With tracking, an unfinished language item
		// keeps the tracker running.
		if (progressTracker.isCompleted())
			progressTracker.stop();
	}
	
	@Override
	public void onConnect2(alnovio.ConnectedMessage message) {

		super.onConnect2(message);

		hasAccount = message.isReconnecting();
		
		// The opening flow continues only when the message carries no info object.
		if (message.getInfo() == null) {
			pauseActivity();
			finishProgress();
			if (message.isReconnecting())
				checkProfileImage();
		}
	}

    @Override
    public boolean tryShowPopup(alnovio.ServerPopup popup, boolean validateSequence) {
        // Popups that do not ask for sequence validation are refused here and false is returned.
        return validateSequence ? super.tryShowPopup(popup, validateSequence) : false;
    }
}
