/*
 * A frame layout that shows a loyalty drawer strip, a web panel that slides out beside it, and a
 * one-time tutorial image, with all three children found by id on attach. It shows or hides itself
 * from system messages (show, hide, update, connection error) and from the web view's load
 * callbacks: the GUI becomes visible only when it has been requested and the URL is loaded. Above
 * API 10, opening and closing are animated by a Scroller. setDrawerOpen starts a fling, then each
 * onDraw moves the drawer and panel to scrollX and calls animateDrawer, which advances the
 * scroller and invalidates until it finishes. On older levels the panel is simply shown or hidden.
 * The tutorial and the open drawer are kept apart.
 */
package com.telletia.infra.managers.loyalty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import alnovio.MessageMeta;
import alnovio.MessageListener;
import alnovio.SystemMessageListener;
import alnovio.Message2;
import alnovio.LoyaltyShowGuiWhenReady;
import alnovio.LoyaltyUpdate;
import alnovio.DeviceInfo;
import alnovio.AppLog;
import alnovio.ViewIds;
import alnovio.ServiceKeys;
import alnovio.ServiceMessage;
import alnovio.ManagerRegistry;
import alnovio.DrawerClickListener;
import alnovio.DrawerGestureListener;
import alnovio.DrawerTouchListener;
import alnovio.LoyaltyManager;
import alnovio.LoyaltyState;
import alnovio.LoyaltyListener;

public class LoyaltyDrawerViewGroup extends FrameLayout implements SystemMessageListener, LoyaltyListener {

	LoyaltyManager		loyaltyManager;
	LoyaltyDrawerView	drawerView;
	View				webContainer;
	LoyaltyState		loyaltyData;
	ImageView			tutorialImage;
	boolean				tutorialOn;
	boolean				guiRequested;
	String				currentUrl;

	private final String	tag			= "LoyaltyDrawerViewGroup";
	/**
	 * A static counter that gives each instance an id, used only in log lines.
	 */
	private static int		instanceCount	= 0;
	private final int		instanceId;

	/**
	 * Frame-timing statistics for a single animation; they are reset when an animation starts and
	 * when it ends.
	 */
	private long			totalFrameTime;
	private long			frameStartTime, frameCount;
	/**
	 * The drawer's x inside this group: 0 when closed and getWidth() minus the drawer's width when
	 * open.
	 */
	private int				scrollX;
	public boolean			drawerOpen;
	private GestureDetector	gestureDetector;
	private Scroller		scroller;
	private MessageListener	systemListener;

	public LoyaltyDrawerViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		instanceId = instanceCount++;

		// FrameLayout skips onDraw by default, and the animation loop here runs from onDraw.
		setWillNotDraw(false);

		scrollX = 0;
		drawerOpen = false;
		tutorialOn = false;

		gestureDetector = new GestureDetector(context, new DrawerGestureListener(this, null));
		scroller = new Scroller(context);

		// Subscribes to four message types, all handled in onEvent. It is enabled in
		// onAttachedToWindow only when loyalty is active and unsubscribed on detach.
		systemListener = new MessageListener("LoylatyDrawerViewGroup Listener", this,
				ServiceMessage.SM_LOYALTY_HIDE_GUI_NOW, ServiceMessage.SM_LOYALTY_SHOW_GUI_WHEN_READY,
				ServiceMessage.SM_LOYALTY_UPDATE, ServiceMessage.SM_CONNECTION_ERROR);
	}

	public static GestureDetector getGestureDetector(LoyaltyDrawerViewGroup drawerGroup) {
		return drawerGroup.gestureDetector;
	}

	public static void forceDrawerOpen(final LoyaltyDrawerViewGroup drawerGroup, final boolean willOpen,  final boolean showTutorialIfCloses) {
			drawerGroup.setDrawerOpen(willOpen, showTutorialIfCloses);
     }

	/**
	 * set the drawer to open/close, animating it where the API level allows.
	 */
	private void setDrawerOpen(boolean o, boolean showTutorialIfCloses) {
		// A call for the state the drawer is already in does nothing, so repeated requests never
		// restart the animation.
		if (drawerOpen != o) {
			drawerOpen = o;
			// The flag is passed on as isByUser, so only calls with true record the tutorial as
			// seen in the manager.
			hideTutorial(showTutorialIfCloses);
			if (isApiSupported()) {
				LoyaltyDrawerView drawerView = this.drawerView;
				View webContainer = this.webContainer;
				Rect drawRect = new Rect();
				drawerView.getGlobalVisibleRect(drawRect);
				int finalScroll;
				int direction;

				if (drawerOpen) {
					// The drawer ends right-aligned: with a 720 px group and a 72 px drawer,
					// finalScroll is 648.
					finalScroll = getWidth() - drawerView.getWidth();
					// The sign sets the fling's direction. Because setFinalX then fixes the end
					// point, the magnitude only affects how long the animation takes.
					direction = 1000;
					AppLog.warnTagged(tag, "showing webview on drawer open");
					webContainer.setVisibility(View.VISIBLE);
				}
				else {
					finalScroll = 0;
					direction = -2000;
				}
				// fling supplies the duration from the velocity; setFinalX then overrides where it
				// stops. The start is the drawer's current parent-relative x.
				scroller.fling(scrollX, 0, direction, direction, 0, getWidth()-drawerView.getWidth(), 0, 0);
				scroller.setFinalX(finalScroll);

				// The counters are reset so the statistics cover this animation only, and
				// invalidate starts the onDraw-driven loop.
				frameCount = 0;
				frameStartTime = 0;
				totalFrameTime = 0;
				invalidate();
			}
			else {
				View webContainer = this.webContainer;
				if(drawerOpen)
					webContainer.setVisibility(View.VISIBLE);
				else
					webContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppLog.warnTagged(LoyaltyDrawerViewGroup.class.getSimpleName(), "onLayout changed:" + changed + " left:" + l + " top:" + t + " right:" + r + " bottom:" + b);
		super.onLayout(changed, l, t, r, b);
	}

	public static boolean isApiSupported() {
		// API 11 and above, the levels where View.setX, used by the animation, exists.
		return DeviceInfo.getSdkVersion() > 10;
	}

	private LoyaltyWebView getWebView() {
		// This relies on the container being a LinearLayout with the web view as its first child;
		// any other layout makes the cast throw.
		return (LoyaltyWebView) ((LinearLayout) this.webContainer).getChildAt(0);
	}

	/**
	 * Returns false for null new data and true when there is no old data. Otherwise it returns
	 * true when the percent differs or the icon is a different object, since icons are compared by
	 * reference.
	 */
	private boolean isDataChanged(LoyaltyState newData) {
		boolean result = false;
		if (newData != null) {
			if (loyaltyData != null) { // comparing the 2 loyalty datas - if one
										// of the data changed, leave "true"
				if (!(loyaltyData.getPercent() == newData.getPercent() && loyaltyData.getIcon() == newData.getIcon())) {
					result = true;
				}
			} else
				result = true;
		}

		return result;
	}

	private void showTutorial() {
		// The tutorial shows only if it is not already on, the manager has not recorded it as
		// seen, and a tutorial icon exists; loyaltyData must be non-null here.
		if (!(tutorialOn || loyaltyManager.isTutorialShown()) && loyaltyData.getTutorialIcon() != null) {
			AppLog.warnTagged(tag, instanceId + "-- tutorial not yet shown and image available, showing it.");
			// never show tutorial and drawer on at the same time!
			setDrawerOpen(false, false);
			tutorialOn = true;
			tutorialImage.setImageBitmap(loyaltyData.getTutorialIcon());
			tutorialImage.setVisibility(View.VISIBLE);
			tutorialImage.setOnClickListener(new DrawerClickListener(this));
		}
		else {
			AppLog.warnTagged(tag, instanceId + "-- tutorial already shown or image not available. not showing it. mIsTutorialOn:" +tutorialOn );
		}
	}

	public static void hideTutorialFor(LoyaltyDrawerViewGroup drawerGroup, boolean isByUser) {
		drawerGroup.hideTutorial(isByUser);
	}
	
	/**
	 * 
	 * @param isByUser - indicating if the user close the tutorial on click or the system/drawer-open-event caused it
	 */
	private void hideTutorial(boolean isByUser) {
		if (tutorialOn) {
			AppLog.warnTagged(tag, "hiding tutorial");
			// Only a dismissal by the user is saved, so a tutorial hidden by the system can appear
			// again later.
			if(isByUser)
				loyaltyManager.markTutorialShown();
			tutorialOn = false;
			tutorialImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the new loyaltyData, refreshing the drawer view only when the
	 * image or percentage differs from the existing one.
	 * 
	 * @param s
	 */
	private void updateData(LoyaltyState s) {
		// The drawer view is refreshed only on a change, but loyaltyData is always replaced, so a
		// null state also clears the stored data.
		if( isDataChanged(s) ) {
			loyaltyData = s;
			drawerView.setProgress(loyaltyData.getPercent());
			drawerView.scaleImage(loyaltyData.getIcon());
			drawerView.invalidate();
		}
		loyaltyData = s;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		AppLog.warnTagged(tag, "onAttached.");
		webContainer = findViewById(ViewIds.loyaltyWebContainer);
		drawerView = (LoyaltyDrawerView) findViewById(ViewIds.loyaltyDrawer);
		tutorialImage = (ImageView) findViewById(ViewIds.loyaltyTutorial);

		// On old API levels the web panel starts GONE, and setDrawerOpen toggles it later.
		if (!isApiSupported()) {
			AppLog.warnTagged(tag, "setting webview visibility to GONE for old API level");
			webContainer.setVisibility(View.GONE);
		}

		loyaltyManager = (LoyaltyManager) ManagerRegistry.instantiate(ServiceKeys.LOYALTY);
		// When loyalty is inactive the group is GONE, and it returns before the listener or touch
		// handler are set up.
		if (!loyaltyManager.isLoyaltyActive()) {
			AppLog.warnTagged(tag, "loyalty not active. we are gone...");
			setVisibility(View.GONE);
			return;
		}

		systemListener.enable();

		guiRequested = loyaltyManager.isGuiReady();
		updateData(loyaltyManager.getLoyaltyState());
		String url = loyaltyManager.getQueryString();
		AppLog.warnTagged(tag, "asking for url. got:" + url);
		
		// The GUI is visible right away only if the URL is already loaded. Otherwise it stays
		// hidden until onUrlWithFlag reports the load result.
		if (!TextUtils.isEmpty(url)) {
			setGuiVisible(applyUrl(url));
		} else {
			setGuiVisible(false);
		}

		drawerView.setOnTouchListener(new DrawerTouchListener(this, null));
	}


	/**
	 * Showing also requires guiRequested, and hiding uses INVISIBLE, which keeps the layout space
	 * that an inactive loyalty state gives up with GONE.
	 */
	private void setGuiVisible(boolean isVisible) {
		if (isVisible) {
			if (guiRequested) {
				AppLog.warnTagged(tag, "showing GUI...");
				setVisibility(View.VISIBLE);
				showTutorial();
			}
		} else {
			AppLog.warnTagged(tag, "hiding GUI...");
			setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AppLog.warnTagged(tag, "onDetached");
		systemListener.unsubscribe();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (isApiSupported()) {
			// The first frame only records a timestamp; each later frame adds the gap since the
			// previous one and counts a frame.
			if (frameStartTime == 0) {
				frameStartTime = SystemClock.elapsedRealtime();
			}
			else {
				totalFrameTime += SystemClock.elapsedRealtime() - frameStartTime;
				frameStartTime = SystemClock.elapsedRealtime();
				frameCount++;
			}

			drawerView.setX(scrollX);
			// The panel is kept flush against the drawer's left edge, so with scrollX 648 and a
			// 648 px panel it starts at x 0 and slides in with the drawer.
			webContainer.setX(scrollX - webContainer.getWidth());
			animateDrawer();
		}
	}


	private void animateDrawer() {
		// While the scroller runs, each frame advances it and invalidates again, so onDraw calls
		// itself in a chain until it finishes.
		if (! scroller.isFinished()) {
			scroller.computeScrollOffset();
			scrollX = scroller.getCurrX();
			invalidate();
		}
		else {
			// Average seconds per frame: 500 ms over 25 frames is 0.02 s, which is 50 fps. The
			// division is in float, so a zero frame count gives NaN or infinity in the log instead
			// of throwing.
			float avg = ((float) totalFrameTime / frameCount) / 1000;
			AppLog.warnTagged(tag, "draw stat. count:" + frameCount + " avg:" + avg + " fps:" + 1 / avg);
			frameCount = 0;
			frameStartTime = 0;
			totalFrameTime = 0;

			// An animation that ends at x 0 has closed the drawer, so the panel is hidden.
			if (scroller.getCurrX() == 0) {
				AppLog.warnTagged(tag, "hiding webview on drawer closed");
				webContainer.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/*
	 * 	  return true only if the drawer or tutorial are ON, so incoming touch events keep being delivered to this View
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return drawerOpen || tutorialOn;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so touches reach the drawer and web view first.
		return false;
	}

	private boolean applyUrl(final String url) {
		AppLog.warnTagged(tag, "applying url:" + url);
		boolean result = false;
		// Three outcomes: an already loaded URL returns true; a matching pending request returns
		// false and waits for the callbacks; anything else starts a load with this group as
		// listener and also returns false.
		currentUrl = url;
		final LoyaltyWebView webView = getWebView();
		if (webView.isSameUrlLoaded(url)) {
			result = true;
		} else if (webView.isRequestPending(url)) {
			result = false;
		} else
			webView.startLoad(url, this);

		return result;
	}

	@Override
	public void onEvent(ServiceMessage type, Message2 msg, MessageMeta meta) {
		AppLog.warnTagged(tag, "onSystemMessageReceived type:" + type);
		switch (type) {
		
		case SM_CONNECTION_ERROR:
			// A connection error closes the drawer without marking the tutorial as seen.
			setDrawerOpen(false, false);
			break;
		case SM_LOYALTY_SHOW_GUI_WHEN_READY:
			guiRequested = true;
			LoyaltyShowGuiWhenReady slmsLoyaltyShowGUI = (LoyaltyShowGuiWhenReady) msg;
			updateData(slmsLoyaltyShowGUI.config);
			// The group becomes visible here only if the URL is already loaded; otherwise the load
			// callbacks decide.
			if (applyUrl(slmsLoyaltyShowGUI.url))
				setGuiVisible(true);
			break;

		case SM_LOYALTY_HIDE_GUI_NOW:
			guiRequested = false;
			setGuiVisible(false);
			break;

		case SM_LOYALTY_UPDATE:
			LoyaltyUpdate slmsLoyaltyUpdate = (LoyaltyUpdate) msg;
     		// The update's level is used as the 0..100 percent.
     		drawerView.setProgress(slmsLoyaltyUpdate.getLevel());
 			// The icon is rescaled only when the tier changed.
 			if (slmsLoyaltyUpdate.getProfile().tierChanged)
				drawerView.scaleImage(slmsLoyaltyUpdate.getAvatar());
			if (applyUrl(slmsLoyaltyUpdate.getMessage()))
				setGuiVisible(true);
			drawerView.invalidate(); // anyway, even if message says dont show, image changed, so the UI should change.
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onUrl(String url) {
		AppLog.warnTagged(tag, "URL starting to load... url:" + url);
		// The GUI is hidden as soon as a load begins.
		setGuiVisible(false);
	}

	@Override
	public void onUrlWithFlag(String url, boolean succeeded) {
		AppLog.warnTagged(tag, "URL finished. success:" + succeeded + " url:" + url);
		// A successful load shows the GUI only if it is still requested, and a failed one hides
		// it.
		setGuiVisible(succeeded);
	}

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		AppLog.warnTagged(tag, "onKeyUp() keyCode:" + keyCode + " event:" + event);
		// Back closes an open drawer first and otherwise dismisses the tutorial; both count as
		// user actions and consume the key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (drawerOpen) {
				setDrawerOpen(false, true);
				return true;
			} else if (tutorialOn) {
				hideTutorial(true);
				return true;
			}
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	
    @Override
   public void onClose(){
        // Reached from the web view's back key; closing the drawer also marks an open tutorial as
        // seen.
        if(drawerOpen)
            setDrawerOpen(false, true);
   }

}
