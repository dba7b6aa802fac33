/*
 * A WebView for the loyalty page: JavaScript on, zoom off, multiple windows allowed, no cache,
 * transparent background, and a software layer on API 11 to 15. It tracks one in-flight request
 * and a load-complete flag, which the web view client reads and writes through the static
 * accessors. startLoad ignores a request matching the one in flight and aborts a different one
 * before loading. The drawer group calls isSameUrlLoaded and isRequestPending to choose between
 * showing at once and waiting, and the back key is passed to the listener's onClose.
 */
package com.telletia.infra.managers.loyalty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import alnovio.DeviceInfo;
import alnovio.AppLog;
import alnovio.LoyaltyListener;
import alnovio.LoyaltyChromeClient;
import alnovio.LoyaltyWebViewClient;
import alnovio.UrlPattern;

public class LoyaltyWebView extends WebView {

	private final String	tag	= "LoyaltyWebView";
	/**
	 * A static counter that gives each instance an id used in log lines.
	 */
	private static int		instanceCounter	= 0;
	private final int		instanceId;
	private LoyaltyListener drawerListener;
	/**
	 * Set by startLoad and replaceable through setCurrentRequest; a non-null value is treated as a
	 * load in progress.
	 */
	private UrlPattern		currentRequest;
	private boolean			loadComplete;

	/**
	 * for use by webViewClient
	 */
	public static int getInstanceId(LoyaltyWebView view) {
		return view.instanceId;
	}

	public LoyaltyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		instanceId = instanceCounter++;

		setWebViewClient(new LoyaltyWebViewClient(this, null));
		setWebChromeClient(new LoyaltyChromeClient(this, null));

		getSettings().setJavaScriptEnabled(true);
		getSettings().setSupportZoom(false);
		getSettings().setSupportMultipleWindows(true);

		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 0 is the fully transparent color, so the page shows what lies beneath.
		setBackgroundColor(0);

		int apiLevel = DeviceInfo.getSdkVersion();

		// Only API 11 through 15 get a software layer; lower and higher levels keep the default.
		if (apiLevel < 16 && apiLevel > 10) {
			AppLog.warnTagged(tag, instanceId + "--" + "disabling hardware acceleration due to API level:" + apiLevel);

			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * for use by webViewClient
	 * 
	 * @param newRequest
	 */
	public static void setCurrentRequest(LoyaltyWebView view, UrlPattern newRequest) {
		view.currentRequest = newRequest;
	}

	/**
	 * for use by webViewClient
	 * 
	 * @return
	 */
	public static UrlPattern getCurrentRequest(LoyaltyWebView view) {
		return view.currentRequest;
	}

	/**
	 * for use by webViewClient
	 * 
	 * @param complete
	 */
	public static void setLoadComplete(LoyaltyWebView view, boolean complete) {
		view.loadComplete = complete;
	}

	/**
	 * for use by webViewClient
	 * 
	 * @return
	 */
	public static LoyaltyListener getDrawerListener(LoyaltyWebView view) {
		return view.drawerListener;
	}

	public void startLoad(String url, LoyaltyListener listener) {
		AppLog.warnTagged(tag, instanceId + "--" + "loadURL:" + url);

		if (currentRequest != null) {
			// A matching request returns early, so the earlier listener and load-complete state
			// stay as they were.
			if (currentRequest.matches(url)) {
				AppLog.warnTagged(tag, instanceId + "--" + "identical reqeust in progress. ignoring.");
				return;
			} else {
				AppLog.warnTagged(tag, instanceId + "--"
						+ "new request before previous ended. aborting previous. prev:" + currentRequest.pattern
						+ " new:" + url);
				// The tracked request is replaced before stopLoading, and the new URL is then
				// loaded below.
				currentRequest = new UrlPattern(this, url);
				stopLoading();
			}
		} else {
			AppLog.warnTagged(tag, instanceId + "--" + "nothing in progress, creating a new request for url:" + url);
			currentRequest = new UrlPattern(this, url);
		}

		// The listener is replaced on each load, and the client reaches it through
		// getDrawerListener.
		this.drawerListener = listener;
		loadComplete = false;
		AppLog.warnTagged(tag, instanceId + "--" + "clearing cache before loading url:" + url);
		// Passing false clears the in-memory cache but keeps disk files.
		clearCache(false);
		// Loads the tracked request's pattern, not the raw url argument.
		loadUrl(currentRequest.pattern);
	}

	/**
	 * Whether the given url is the one currently shown while no request is
	 * pending.
	 * 
	 * @param url
	 */
	public boolean isSameUrlLoaded(String url) {
		String urlLoaded = getUrl();

		// True only when no request is tracked, loadComplete is false, and the page's current URL
		// equals url ignoring case.
		return (currentRequest == null && !loadComplete && urlLoaded != null && urlLoaded.equalsIgnoreCase(url)) ? true
				: false;
	}

	public boolean isRequestPending(String url) {
		// True only when a tracked request matches url.
		return (currentRequest != null && currentRequest.matches(url)) ? true : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean willConsume=super.onTouchEvent(e);
 		AppLog.warnTagged(tag, instanceId + "--" + "onTouchEvent will return:" + willConsume);
		return willConsume;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		AppLog.warnTagged(tag, instanceId + "--" + "onKeyUp() keyCode:" + keyCode + " event:" + event);
		// On back key-up the drawer is closed and the key consumed. drawerListener is set only by
		// startLoad, so this path expects a load to have started.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
			drawerListener.onClose();
		}else  
			result = super.onKeyUp(keyCode, event);
		return result;
	}

}
