package alnovio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telletia.infra.application.BaseApplication;

/**
 * Dialog hosting a WebView configured by WebDialogOptions. It shows a progress dialog while pages
 * load and keeps immersive flags in line with the owner activity.
 */
public class WebDialog2 extends Dialog
{
	private LinearLayout container;
	String title;
	private WebDialogOptions options;

	/**
	 * The WebView of the dialog
	 */
	private WebView webView;

	/**
	 * The progress dialog displayed when the page is loading
	 */
	ProgressDialog progressDialog;
	WebViewClient webViewClient;

	static final FrameLayout.LayoutParams FILL_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	boolean stopped = false;

	public WebDialog2(Context context, WebDialogOptions p_options, int theme)
	{
		super(context, theme);
		options = p_options;
		// The context must be an Activity, or the cast throws. show and onWindowFocusChanged need
		// the owner activity.
		setOwnerActivity((Activity)context);
	}

	public WebDialog2(Context context, WebDialogOptions options)
	{
		this(context, options, 0);
		setOwnerActivity((Activity)context);
	}

	public String getTitle()
	{
		return title;
	}

	/*
	 * The argument is ignored; the connecting message is refreshed with the current title.
	 */
	public void showConnecting(String type)
	{
		updateMessage(title, true);
	}

	/**
	 * A null title keeps the previous one. A stored title of null or the string "null" gets the
	 * generic connecting text.
	 */
	public void updateMessage(String title, boolean connecting)
	{
		if(title != null)
		{
			this.title = title;
		}

		// Before onCreate there is no progress dialog, so only the title is stored.
		if(progressDialog != null)
		{
			if(connecting)
			{
				if(this.title == null || this.title.equals("null"))
				{
					progressDialog.setMessage(BaseApplication.getInstance().getConfig().getString("CONNECTING") + "...");
				}
				else
				{
					progressDialog.setMessage(BaseApplication.getInstance().getConfig().getString("CONNECTING_TO") + " " + this.title + "...");
				}
			}
			else
			{
				progressDialog.setMessage(BaseApplication.getInstance().getConfig().getString("DISCONNECTING") + "...");
			}
		}
	}

	public void setWebViewClient(WebViewClient webViewClient)
	{
		this.webViewClient = webViewClient;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView()
	{
		webView = new DialogWebView(this, getContext());

		// enable vertical scrollbar?
		webView.setVerticalScrollBarEnabled(options.verticalScrollBar);

		// enable horizontal scrollbar?
		webView.setHorizontalScrollBarEnabled(options.horizontalScrollBar);

		// The wrapping client reads webViewClient at callback time, so a client set later still
		// receives the events that follow.
		webView.setWebViewClient(new DialogWebViewClient(this));

		// enable JS
		webView.getSettings().setJavaScriptEnabled(true);

		// enable zoom controls?
		webView.getSettings().setBuiltInZoomControls(options.zoomControls);

		// setBackgroundColor only if different than white!!
		if(options.backgroundColor != Color.WHITE)
		{
			webView.setBackgroundColor(options.backgroundColor);
		}

		webView.setLayoutParams(FILL_PARAMS);

		// in case the caller want to add own interface.
		if(options.interfaceName != null && options.interfaceObject != null)
		{
			webView.addJavascriptInterface(options.interfaceObject, options.interfaceName);
		}

		// Scrollbar, zoom and background settings are applied before this load starts.
		webView.loadUrl(options.url);

		container.addView(webView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		progressDialog = new ProgressDialog(getContext());
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must follow creation of the progress dialog, or updateMessage skips the message.
		updateMessage(null, true);
		setCanceledOnTouchOutside(false);

		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);

		setupWebView();

		// Must stay before addContentView; Android rejects window feature requests once content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Get the device display metrics
		Display display = getWindow().getWindowManager().getDefaultDisplay();

		// set size of the WebDialog2 accordingly
		int dialogWidth = (options.width > 0 ? options.width : (int)(display.getWidth() * 0.9));
		int dialogHeight = (options.height > 0 ? options.height : (int)(display.getHeight() * 0.9));

		addContentView(container, new FrameLayout.LayoutParams(dialogWidth, dialogHeight));
	}

	@Override
	public void show()
	{
		// set the NOT_FOCUSABLE flag on the dialog window while the immersive
		// flags are applied
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		// show the DialogWindow
		super.show();

		// apply the immersive mode
		AppUtils.applyImmersiveFlags(getOwnerActivity().getWindow(), getWindow());

		// clear the NOT_FOCUSABLE flag from the dialog window so that it
		// receives user input again
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// apply the immersive mode
		AppUtils.applyImmersiveFlags(getOwnerActivity().getWindow(), getWindow());
	}

	@Override
	protected void onStart()
	{
		AppLog.log(this, title + " - Dialog WebView", "onStart()!!!!");

		super.onStart();
		// Cleared so page callbacks may show and hide the progress dialog again.
		stopped = false;
	}

	@Override
	protected void onStop()
	{
		AppLog.log(this, title + " - Dialog WebView", "onStop()!!!!");

		super.onStop();
		// Setting stopped stops later page callbacks from showing or hiding the dismissed progress
		// dialog.
		progressDialog.dismiss();
		stopped = true;
	}
}
