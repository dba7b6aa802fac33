package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

/**
 * An animated banner with an icon that the user can click to perform the banner's action.
 */
public class BannerView2 extends UiGroup implements FragmentEventListener {

	// the slot game, told to stop auto spins when the banner is clicked while busy
	private BaseSlotGame listener;

	// the image shown for the animated icon
	private BitmapSprite iconView;
	// the image that flashes over the icon
	private BitmapSprite overlayView;
	// the entire banner
	private BannerView bannerView;
	


	/** performs the animations for showing/hiding/flashing the banners */
	private TweenAnimation iconAnim;
	private TweenAnimation showAnim;
	
	/** the position passed to the constructor */
	private float baseY, baseX;
	/** true while a banner is being shown */
	private boolean shown;
	/** the banner currently being shown */
	private BannerData banner;
	/** downloads all of the resources for a banner */
	private BlockManager blockManager;
	/** true if the banner was clicked while its action could not run */
	private boolean loginPending;

	/** wait this amount of time and then show the animation */
	private RepeatingTimer delayTimer;


	/** how many times the icon animation has played in the current loop */
	private int iconFrame=0;
	
	/**
	 * The same Runnable instances are posted and cancelled, so cancelCallback can remove exactly
	 * what was posted.
	 */
	private Runnable hideTask = new HideTimerTask(this);
	private Runnable iconTask = new IconRestartTask(this);
	/**
	 * Holds at most one waiting banner. A newer one replaces an older one that has not been shown
	 * yet.
	 */
	private BannerData pendingBanner;

	
	public BannerView2(StageView stageView, float x, float y, float minWidth, BaseSlotGame listener) {
		super(stageView);
		enabled = true;
		this.listener = listener;
		
		baseY = y;
		baseX = x;

		// create the image in the top left corner
		iconView = new BitmapSprite(stageView);
		iconView.enabled = true;
		iconView.setDispatcherName("ID_BANNER_ICON");
		iconView.addEventListener(ViewEventType.CLICK, this);
		// if the screen is too small, force the icon to show at this size.
		iconView.minWidth = minWidth;
		iconView.setSize(0f, y);
				
		// the container of the entire banner
		setSize(x, y +(iconView.getScaledHeight()*2f));
		
		overlayView = new BitmapSprite(stageView);
		overlayView.setSize(0f, 0f);

		bannerView = new BannerView(stageView, x, y);
		bannerView.setDispatcherName("ID_BANNER");
		bannerView.addEventListener(ViewEventType.CLICK, this);
		
		initIconAnim();
		
		showAnim = new TweenAnimation(stageView, bannerView);
		showAnim.addEventListener(ViewEventType.FINISHED, this);
	}
	
	private void initIconAnim() {
		iconAnim = new TweenAnimation(stageView, overlayView);
		iconAnim.setDispatcherName("ID_ICON_ANIM");
		iconAnim.setDuration(1000);
		iconAnim.addEventListener(ViewEventType.FINISHED, this);
	}

	@Override
	protected void layoutChildren() {
		addChild(iconView);
		addChild(overlayView);
		addChild(bannerView);
	}

	@Override
	protected void layout(ScreenResolution screen) {
		
		overlayView.setAlpha(0f);
		
		// banner starts hidden below the icon
		bannerView.setAlignment(0f, iconView.getScaledHeight(),
				HAlign.RIGHT, VAlign.TOP);
		bannerView.setVisible(false);
	}

	/**
	 * Shows the given banner, or keeps it for later if a banner is already
	 * shown. A banner flagged as clear only clears the current one.
	 */
	public void showBanner(BannerData banner, boolean shouldDelay) {
		// A clear banner never becomes current. releaseCache also leaves pendingBanner as it is.
		if (banner.clearBanner) {
			// clear everything!
			releaseCache();
		} else if (shown){
			pendingBanner = banner;
		} else {
						
			// showAnim is rebuilt whenever no banner is current, including after close3 has set it
			// to null.
			if (this.banner == null) {
				if (showAnim != null) {
					showAnim.close3();
				}
				showAnim = new TweenAnimation(stageView, bannerView);
				showAnim.addEventListener(ViewEventType.FINISHED, this);
				if (iconAnim == null) {
					initIconAnim();
				}
			}
			// reset the current state
			releaseCache();

			this.banner = banner;
			
			// The timer is restarted before the downloads are queued. startShowAnim then sees it
			// running and only marks the banner shown, and ID_DELAY_TIMER shows it later.
			// releaseCache drops the timer, so it is rebuilt on each delayed show.
			if (shouldDelay) {
				if (delayTimer == null) {
					delayTimer = new RepeatingTimer(null);
					delayTimer.setDispatcherName("ID_DELAY_TIMER");
					delayTimer.configure(1500, 1);
					delayTimer.addEventListener(ViewEventType.FINISHED, this);
				}
				delayTimer.restart();
			}
						
			
			if (banner.backgroundUrl == null) {
				bannerView.setDefaultBackground();
			}
			
			// With nothing to download, the banner shows at once. Otherwise the COMPLETE event
			// shows it.
			if (!queueDownloads()) {
				setBannerImageKey(this.banner.message);

				startShowAnim();
			}
		}
	}



	/**
	 * Stops the animations and timers, hides this view and clears the current banner.
	 */
	public void releaseCache() {	

	    if (showAnim != null) {
			showAnim.stop();  
	    }
	    
	    iconView.recycle();
	    iconView.setSize(0f, 0f);
	    
	    bannerView.releaseCache();

	    overlayView.close3();

	    // free the block resources
	    if (blockManager != null) {
	    	blockManager.close3();
	    }
	    
	    if (delayTimer != null) {
	    	delayTimer.close3();
	    	delayTimer = null;
	    }
	    
	    shown = false;
	    // The hide and icon-restart tasks check isVisible, so hiding the view also stops them.
	    setVisible(false);
	    
	    loginPending = false;
	    
	    banner = null;
	    
	    SlotMachinesApplication.getSlotsInstance().cancelCallback(hideTask);
	    SlotMachinesApplication.getSlotsInstance().cancelCallback(iconTask);
	}
	
	/** true if the expanded top banner is shown */
	public boolean isShowing() {
		return shown;
	}
	
	private void resetTimers() {
		SlotMachinesApplication.getSlotsInstance().cancelCallback(iconTask);
		iconView.setAlpha(1f);
		overlayView.setAlpha(0f);
		iconFrame = 0;
	}
		
	/**
	 * Queues downloads for all of the banner's images. Returns true if any
	 * download was started.
	 */
	private boolean queueDownloads() {
		boolean downloaded = false;
		ArrayList<HttpBundle> queued = new ArrayList<HttpBundle>();
		if (banner.backgroundUrl != null) {
			queued.add(new HttpBundle(banner.backgroundUrl, this,
					SaveMode.SAVE_TO_DB, BitmapLoader2.class));
		}
		if (banner.iconUrl != null) {
			queued.add(new HttpBundle(banner.iconUrl, this, SaveMode.SAVE_TO_DB,
					BitmapLoader2.class));

		}
		if (banner.iconImageUrl != null) {
			queued.add(new HttpBundle(banner.iconImageUrl, this,
					SaveMode.SAVE_TO_DB, BitmapLoader2.class));
			
			// The foreground animation is fetched only when an icon image is also present.
			if (banner.iconFgAnimationUrl != null) {
				queued.add(new HttpBundle(banner.iconFgAnimationUrl, this,
						SaveMode.SAVE_TO_DB, BitmapLoader2.class));
			}
		}
		if (banner.lines != null) {
			for (int i = 0; i < banner.lines.length; i++) {
				queued.add(new HttpBundle(banner.lines[i].iconUrl, this,
						SaveMode.SAVE_TO_DB, BitmapLoader2.class));
			}
		}
		// Returning true makes showBanner wait for the COMPLETE event instead of showing now.
		if (queued.size() > 0) {
			// download everything that was queued
			blockManager = new BlockManager();
			blockManager.setDispatcherName("ID_TOP_BANNER");
			blockManager.addEventListener(DownloadEventType.FAILURE, this);
			blockManager.addEventListener(DownloadEventType.PROGRESS, this);
			blockManager.addEventListener(DownloadEventType.COMPLETE, this);
			blockManager.addEventListener(DownloadEventType.COMPLETE_WITH_FAILURE,
					this);
			HttpBundle[] array = new HttpBundle[queued.size()];
			queued.toArray(array);
			blockManager.start(null, -1, array);

			downloaded = true;
		}
		
		return downloaded;
	}	

	/** set the alpha of the top banner */
	public void setBannerAlpha(float alpha) {
		bannerView.setAlpha(alpha);
	}	

	private void setBannerImageKey(String key) {
		bannerView.setText(key);
	}

	/** show the top banner */
	private void startShowAnim() {
		// This is set even while the delay timer runs, so banners that arrive during the delay are
		// stored as pending.
		shown = true;
				
		// start the animation loop unless we are in top banner delay mode
		if (delayTimer == null
				|| !delayTimer.isRunning()) {
			
			// show the banner
			layoutForShow();
			SoundManager.INSTANCE.playEffect(116, false,
					null);
			setVisible(true);
			resetTimers();
			bannerView.setVisible(true);
			
			showAnim.reset();
			showAnim.setTarget(bannerView);
			showAnim.setDispatcherName("ID_SHOW_ANIM");
			bannerView.setAlpha(0f);
			
			// animate the offsets of the banner
			// move to scale(1) to open it out of the icon 
			if (banner.backgroundUrl != null) {
				showAnim.setDuration(500);
				bannerView.scalePivotX = bannerView.getScaledWidth() * .8f;
				bannerView.scalePivotY = bannerView.getScaledHeight() * .1f;
				showAnim.startAlpha = 0f;
				showAnim.startRotation = 0f;
				showAnim.endAlpha = 1f;
				showAnim.endRotation = 1f;
				showAnim.startX = bannerView.positionX + (bannerView.getScaledWidth()*.1f);
				showAnim.startY = (iconView.positionY + (iconView.getScaledHeight() * .3f));
				showAnim.endX = bannerView.positionX;
				showAnim.endY = bannerView.positionY;
				showAnim.scale = 3f;
				showAnim.startSize = 1f;
			} else {
				// Without a background, the banner only grows from size 0 to 1 over one second.
				showAnim.setDuration(1000);
				showAnim.startSize = 0f;
			}
			// animate the scale of the banner
			showAnim.endSize = 1f;
			showAnim.start();		
			// animate the icon
			startIconAnim();
			
			// if the action joins a tournament, clear the caches.
			if (banner.action != null && banner.action.getActionType()==ActionKind.JoinATournament){
				SlotMachinesApplication.getFunnelTracker();
			}
		}
	}

	/** hide the top banner */
	public void hideBanner() {
		if (bannerView.isVisible()) {
			// The same tween is reused for hiding. The new key routes its FINISHED event to the
			// hide branch.
			showAnim.setDispatcherName("ID_HIDE_ANIM");
			showAnim.reverse = true;
			showAnim.start();
		}
	}
	
	
	/** start the icon animation if the overlay has a usable bitmap */
	final void startIconAnim() {
		Bitmap oldBmp = overlayView.releaseCache();
		
		// show the first animation frame
		if (oldBmp != null && !oldBmp.isRecycled()) {
			iconFrame = 0;
			resetIconAnim();
		}		
	}
	
	private void resetIconAnim() {
		SlotMachinesApplication.getSlotsInstance().cancelCallback(iconTask);
		iconAnim.startSize = 0f;
		iconAnim.endSize = 1f;
		iconAnim.start();
	}
	
	/** play the icon animation again in the other direction */
	private void swapIconFrame() {
		
		// Swapping the ends makes the size go 0 to 1, then 1 to 0, and so on.
		float temp = iconAnim.startSize;
		iconAnim.startSize = iconAnim.endSize;
		iconAnim.endSize = temp;
		
		iconAnim.start();
	}
	
	@Override
	public void onEvent(Event event) {
		// 8: image loader events, 5: view events
		switch (event.getMacroType2()) {
		case 8:
			handleLoadEvent((DownloadEvent)event);
			break;
		case 5:
			handleAnimEvent((ViewEvent)event);
			break;
		}
	}
	
	/**
	 * Handle the callback from the image loader.
	 */
	private void handleLoadEvent(DownloadEvent event) {
		
		// Load events that arrive after releaseCache cleared the banner are ignored.
		if (banner==null) return;
		
		String key = ((BlockManager)event.getTarget()).getKey();
		if (key.equals("ID_TOP_BANNER")) {
			switch (event.getType12()) {
			case FAILURE:
				String url = event.request.url;
				// Only a failed background matters. Other failed files are skipped, and the banner
				// still shows on COMPLETE_WITH_FAILURE.
				if (url.equals(banner.backgroundUrl)) {
					if (banner.lines!=null || banner.message!=null) {
						// we have something to show... use a stock background image
						bannerView.setDefaultBackground();
					} else {
						// If a completion event still arrives after this, the banner==null check
						// drops it.
						SlotMachinesApplication.getSlotsInstance().logError(
								"Banner not showed. error downloading the file:"
										+ banner.backgroundUrl + 
										" Screen Size:" + SlotMachinesApplication.getSlotsInstance().getRenderer().getScreenRes().toString());
						// don't show anything
						releaseCache();
					}
				}
				break;
			case COMPLETE_WITH_FAILURE:
			case COMPLETE:
				// show everything now that it is ready.
				if (banner.iconUrl != null) {
					// The icon is looked up by its URL among the finished bundles, and it is
					// skipped if missing or empty.
					HttpBundle bundle = blockManager.findRequest(banner.iconUrl);
					if (bundle!=null && bundle.out.data != null) {
						bannerView.setIcon((Bitmap)bundle.out.data);
					}
				}
								
				// show the banner text
				setBannerImageKey(banner.message);
				
				bannerView.setRatingItems(banner.lines, blockManager);
				
				startShowAnim();
				break;
			case PROGRESS:
				String reqUrl = event.request.url;
				if (reqUrl.equals(banner.backgroundUrl)) {
					
					// show the background image
					Bitmap b = (Bitmap) event.request.out.data;
					bannerView.setBackground(b);
				} else if (reqUrl.equals(banner.iconFgAnimationUrl)) {
					Bitmap b = (Bitmap) event.request.out.data;

					overlayView.setBitmap(b, false, event.request.url);
					// The pivot is set after the bitmap so the overlay scales around its centre.
					overlayView.pivotX = overlayView.getScaledWidth()*.5f;
					overlayView.pivotY = overlayView.getScaledHeight()*.5f;
					
				} else if (reqUrl.equals(banner.iconImageUrl)) {
					// set the icon image
					setIconBitmap((Bitmap)event.request.out.data);
				}

				break;
			}
		}
	}
	
	private void layoutForShow() {
		// size the container around the icon
		setSize(baseX + (iconView.getScaledWidth()*(1f/2f)), baseY +(iconView.getScaledHeight()*2f));

		iconView.setAlignment(0f, 0f, HAlign.RIGHT, VAlign.TOP);
		overlayView.setAlignment(0f, 0f, HAlign.RIGHT, VAlign.TOP);
		
		// reset the banner's scale
		bannerView.scaleX = 1f;
		bannerView.scaleY = 1f;
		
		// start the banner over the icon
		bannerView.setAlignment(
				iconView.getScaledWidth()*(1f/2f), 
				iconView.getScaledHeight(),
				HAlign.RIGHT, VAlign.TOP);
	}
	
	private void setIconBitmap(Bitmap bitmap) {
		iconView.setBitmap(bitmap, false, "ID_BANNER_ICON");
		// The pivot is centred so the icon scales around its middle.
		iconView.pivotX = iconView.getScaledWidth()*.5f;
		iconView.pivotY = iconView.getScaledHeight()*.5f;
	}

	/**
	 * Handle clicks and the callbacks for when the banner animations and timers finish.
	 */
	private void handleAnimEvent(ViewEvent event) {
		
		String key = event.getTarget().getKey();
		
		switch (event.getType11()) {
		case FINISHED:
			if (key.equals("ID_SHOW_ANIM")) {
				// kick off the hide timer if this is the show
				if (isVisible()) {
					// After the show finishes, the banner stays for 3700 ms before the hide
					// starts.
					SlotMachinesApplication.getSlotsInstance().postDelayed(hideTask, 3700);
				}
			} else if (key.equals("ID_HIDE_ANIM")) {
				showAnim.skipToEnd();
				// This must come before showPendingBanner, or showBanner would store the banner as
				// pending again.
				shown = false;

				bannerView.setVisible(false);					
				
				showPendingBanner();
			} else if (key.equals("ID_ICON_ANIM")) {
				if (isVisible()) {
					// Plays run at iconFrame 0 through 5, which is six one-second plays ending
					// back at size 0. The loop then pauses 7000 ms before starting again.
					if (iconFrame==5) {
						resetTimers();
						
						// wait some time before we show the icon animation again
						SlotMachinesApplication.getSlotsInstance().postDelayed(iconTask, 7000);
					} else {
						++iconFrame;
						// play the animation back the other way
						swapIconFrame();
					}
				}
			} else if (key.equals("ID_ICON_TIMER")) {
				startIconAnim();
			} else if (key.equals("ID_DELAY_TIMER")){
				// shown is only set once the downloads are done, else COMPLETE shows the banner
				if (shown) {
					startShowAnim();
				}
			}
			break;
		case CLICK:
			if (key.equals("ID_BANNER") || key.equals("ID_BANNER_ICON")) {
				// the banner or its icon was clicked
				performAction();
				// This stops the click from reaching views underneath the banner.
				event.propagating = false;
			}
			break;
		}
	}
	/**
	 * Perform the banner's action, or mark it pending if the slot state doesn't allow it now.
	 */
	public void performAction() {
		if (banner!=null) {
			if (banner.action != null) {
				if (SpinState.isNormalState()) {
					loginPending = false;
					Signal2 signal = banner.action.createResult((BaseActivity)stageView.getContext());
					if (signal!=null) {
						signal.triggerWithoutValue();
					} else {
						
						SlotMachinesApplication.getSlotsInstance().logError("Banner action is null and can not be activated" +  
								banner.action.getActionType().toString());
					}
				} else {
					// While spins are not in their normal state, the click is only recorded and
					// the action does not run.
					loginPending = true;
					
					if (SpinState.getTurboLevel()==2) {
						listener.stopAutoFreeSpins(true);
					}
				}
				
				// if the action joins a tournament, clear the caches.
				if (banner.action.getActionType()==ActionKind.JoinATournament){
					SlotMachinesApplication.getFunnelTracker();
				}
			}
		}
	}
	
	public int getBannerId() {
		// Returns -1 when no banner is current.
		return (banner!=null ? banner.assetId : -1);
	}

	@Override
	public void close3() {
		super.close3();
		
		if (blockManager!=null) {
			blockManager.close3();
			blockManager = null;
		}
		
		if (showAnim!=null) {
			showAnim.close3();
			showAnim = null;
		}
		if (iconAnim!=null) {
			iconAnim.close3();
			iconAnim = null;
		}
		if (delayTimer!=null) {
			delayTimer.close3();
			delayTimer = null;
		}
		
		SlotMachinesApplication.getSlotsInstance().cancelCallback(hideTask);
	    SlotMachinesApplication.getSlotsInstance().cancelCallback(iconTask);
	}
	/**True if the banner was clicked while its action could not run. */
	public boolean isLoginPending() {
		return loginPending;
	}

	/**Show a banner that came in while we were waiting for the hide animation to finish
	 *  the current showing */
	public void showPendingBanner() {
		if (pendingBanner!=null) {
			BannerData temp = pendingBanner;
			pendingBanner = null;
			showBanner( temp, false);
		}
	}
	

}
