/*
 * Shows a full-screen offer with a downloaded background, a title, an optional countdown, an
 * action button and a close button. The constructor builds the primary button's action, onCreate
 * starts the background download through a BlockManager, and onInit sizes the views from the
 * renderer dimensions and wires the listeners. Download and timer events return through onEvent: a
 * completed download of the background URL shows it, while a failed download or a finished
 * countdown dismisses the dialog. Listeners added through setPopupListener hear a CLICK when the
 * action or an allowed close happens, and dismiss releases the timer, the pending close-button
 * reveal and the dispatcher.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.CountDownTimerText;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

/**
 * A popup with an image,text,timer and a button
 */
public class SpecialOfferDialog extends BaseDialog implements FrameUpdateListener, FragmentEventListener {

	/**
	 * Created in onCreate, reports COMPLETE and FAILURE to this dialog, and is closed in
	 * onDetachedFromWindow.
	 */
	protected BlockManager requestManager;
	private ArrayList<HttpBundle> requests;

	protected ServerPopup offer;
	protected ScreenHost activity;

	protected RelativeLayout imageContainer;
	protected ProgressBar loadingIndicator;
	protected Button actionButton;
	protected Button closeButton;
	private CountDownTimerText timerText;

	/**
	 * Created lazily by registerListener; getKey, dispatchEvent and onUpdate depend on it, and
	 * dismiss closes it.
	 */
	protected EventDispatcher popupDispatcher;
	protected FragmentEventListener popupListener;

	protected int screenWidth;
	protected int screenHeight;
	
	/**
	 * Pixel values filled by computeSizes, which onInit must call before the setup methods read
	 * them.
	 */
	private int closeRightMargin;
	private int closeTopMargin;
	private int timerTextSize;
	private int titleTextSize;
	private int titleBottomMargin;
	private int actionBottomMargin;
	private int timerBottomMargin;

	/**
	 * Action of the primary button; stays null when the offer has no primary button.
	 */
	Signal2 action = null;
	
	/**
	 * Set only when the close button is revealed after a delay, so dismiss can cancel a reveal
	 * still pending.
	 */
	private Handler handler;
	private Runnable hideCloseRunnable;

	@Override
	public Message2 getModel() {
		return getOffer();
	}

	public SpecialOfferDialog(ScreenHost ownerScreen, ServerPopup popup) {
		super(ownerScreen.getHostActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		initialize(ownerScreen, popup);
	}

	protected void initialize(ScreenHost screen, ServerPopup serverData) {
		offer = serverData;
		activity = screen;
		ButtonInfo primaryButton = offer.getPrimaryButton();
		// A primary button whose label builds to null makes the dialog log an error and dismiss
		// itself from the constructor.
		if (primaryButton != null) {
			action = primaryButton.buildLabel(screen);
			if (action == null) {
				BaseApplication.getInstance().logError(
						"[Special Offer Dialog] special offer dialog with no action button. dialog not shown.");
				dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Starts the background download once the dialog is created.
		setupRequests();
	}

	protected void showBackground(Bitmap image) {
		// A null image keeps the container's existing background; in either case the loading
		// indicator gives way to the container.
		if (image != null) {
			// Clears the background resource before the bitmap drawable is set.
			imageContainer.setBackgroundResource(0);
			imageContainer.setBackgroundDrawable(new BitmapDrawable(image));
		}

		imageContainer.setVisibility(View.VISIBLE);
		loadingIndicator.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onInit() {
		closeButton = (Button) findViewById(ViewIds.offerCloseButton);

		imageContainer = (RelativeLayout) (findViewById(ViewIds.offerImageContainer));

		loadingIndicator = (ProgressBar) findViewById(ViewIds.loadingProgress);
		// While a background download is pending the container is hidden behind the loading
		// indicator; showBackground reverses this.
		if (offer.backgroundImageUrl != null && offer.backgroundImageUrl.length() != 0) {
			imageContainer.setVisibility(View.INVISIBLE);
			loadingIndicator.setVisibility(View.VISIBLE);
		}

		computeSizes();
		setupTitle();
		setupActionButton();
		setupTimer();
		setupCloseButton();
	}

	private void setupTitle() {
		LinearLayout titleContainer = ((LinearLayout) findViewById(ViewIds.offerTitleContainer));
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleContainer
				.getLayoutParams();
		// Bottom margin is 43% of screen height, e.g. 464 px on a 1080 px high screen.
		titleParams.setMargins(0, 0, 0, titleBottomMargin);

		TextView titleTV = ((TextView) titleContainer.findViewById(ViewIds.offerTitleText));

		titleTV.setText(offer.text);
		// On a 1920 by 1080 screen the title box is (int)(1267.2) = 1267 wide and (int)(194.4) =
		// 194 high.
		titleTV.getLayoutParams().width = (int) (0.66 * screenWidth);
		titleTV.getLayoutParams().height = (int) (0.18 * screenHeight);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
	}

	private void setupActionButton() {
		actionButton = (Button) findViewById(ViewIds.offerActionButton);
		RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();

		buttonParams.setMargins(0, 0, 0, actionBottomMargin);
		// 18% of width by 10% of height, e.g. 345 by 108 on 1920 by 1080.
		buttonParams.width = (int)(0.18f * screenWidth);
		buttonParams.height = (int) (0.1f * screenHeight);
		actionButton.setOnClickListener(new SpecialOfferDismissClickListener(this));
	}

	private void setupTimer() {
		// No timer row is set up when the offer has no title.
		if (offer.title != null) {
			LinearLayout timerContainer = ((LinearLayout) findViewById(ViewIds.offerTimerContainer));
			RelativeLayout.LayoutParams timerContainerParams = (RelativeLayout.LayoutParams) timerContainer.getLayoutParams();
			timerContainerParams.setMargins(0, 0, 0, timerBottomMargin);

			timerText = ((CountDownTimerText) findViewById(ViewIds.offerTimerText));
			// Only a title containing "#timer:" starts the countdown, with the configured prefix
			// and a space in front; its finish event reaches onEvent and dismisses the dialog.
			if (offer.title.contains("#timer:")) {
				((TextView) timerContainer.findViewById(ViewIds.offerTimerPrefix))
						.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig()
								.getString("SPECIAL_OFFER_POPUP_TIMER_PREFIX") + " ");
				((TextView) timerContainer.findViewById(ViewIds.offerTimerPrefix)).setTextSize(
						TypedValue.COMPLEX_UNIT_PX, timerTextSize);
				((TextView) timerContainer.findViewById(ViewIds.offerTimerPrefix)).setVisibility(View.VISIBLE);
				timerText.setTimerText(offer.title, 100L);
				timerText.setEnabledFlag(false);
				timerText.addListener(TimerEvent.TIMER_FINISHED, this);
				timerText.start();
			}
			// Text and size are set in both cases, after the countdown, if any, has started.
			timerText.setText(offer.title);
			timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timerTextSize);
		}
	}

	private void setupCloseButton() {

		RelativeLayout.LayoutParams crossButtonParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		crossButtonParams.setMargins(0, closeTopMargin, closeRightMargin, 0);
		// Square close button at 6% of width, 115 px on a 1920 px wide screen.
		crossButtonParams.height = crossButtonParams.width = (int) (0.06f * screenWidth);
		closeButton.setOnClickListener(new SpecialOfferCloseClickListener(this));

		if(offer instanceof CloseButtonConfig) {
			long delay = ((CloseButtonConfig)offer).closeButtonDelay;
			// A positive closeButtonDelay hides the button and reveals it after that many
			// milliseconds; zero or a negative delay leaves it visible.
			if(delay > 0) {
				closeButton.setVisibility(View.INVISIBLE);
				handler = new Handler();
				hideCloseRunnable = new ShowCloseButtonRunnable(this);
				handler.postDelayed(hideCloseRunnable, delay);
			}
		}
	}

	private void computeSizes() {
		screenHeight = SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight();
		screenWidth = SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth();
		// Worked for 1920 by 1080: close margins 10 and 261, timer text 54, title text 75, and
		// title, action and timer bottom margins 464, 286 and 172.
		closeTopMargin = (int) (0.01f * screenHeight);
		closeRightMargin = (int) (0.136f * screenWidth);
		timerTextSize = (int) (0.05f * screenHeight);
		titleTextSize = (int) (0.07f * screenHeight);
		titleBottomMargin = (int) (0.43f * screenHeight);
		actionBottomMargin = (int) (0.265f * screenHeight);
		timerBottomMargin = (int) (0.16f * screenHeight);
	}

	private void setupRequests() {
		requestManager = new BlockManager();
		requestManager.addListener(DownloadEventType.FAILURE, this);
		requestManager.addListener(DownloadEventType.COMPLETE, this);

		requests = new ArrayList<HttpBundle>();

		// Only a non-empty background URL is queued; with nothing queued the manager is never
		// started.
		if (offer.backgroundImageUrl != null && offer.backgroundImageUrl.length() != 0)
			requests.add(new HttpBundle(offer.backgroundImageUrl, this,
					SaveMode.SAVE_TO_DB, BitmapLoader2.class));


		if (!requests.isEmpty()) {
			HttpBundle bundles[] = new HttpBundle[requests.size()];
			requests.toArray(bundles);
			requestManager.start(null, -1, bundles);
		} 
	}

	@Override
	public void onEvent(Event event) {

		// Events of macro type 8 are cast to DownloadEvent and those of type 102 to
		// TimerFinishedMessage; other types are ignored.
		switch (event.getMacroType2()) {
		case 8:
			handleEvent((DownloadEvent) event);
			break;
		case 102:
			TimerFinishedMessage tme = (TimerFinishedMessage) event;

			if (tme.getEvent() == TimerEvent.TIMER_FINISHED) {
				dismiss();
			}
			break;
		}
	}

	private void handleEvent(DownloadEvent event) {
		switch (event.getType12()) {
		case COMPLETE:
			HttpBundle bundle = event.request;
			// Completions for any other URL are ignored.
			if (bundle.url.equals(offer.backgroundImageUrl))
				showBackground((Bitmap) bundle.out.data);
			break;
		case FAILURE:
			// Any failed download dismisses the whole dialog.
			dismiss();
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		// Search and back are always reported as handled; back goes through close, which does
		// nothing for a non-cancelable offer.
		if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) { // disable search button
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			close();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	final void close() {
		// Non-cancelable offers ignore both the close button and back.
		if (offer.isCancelable()) {
			offer.cancelable = true;
			if (offer.actionResult != null) {
				offer.actionResult.triggerWithoutValue();
			}

			// Listeners hear the click before dismiss closes the dispatcher.
			notifyClick();
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Each resource is released and nulled, so a repeated dismiss skips it.
		if (timerText != null) {
			timerText.stop();
			timerText = null;
		}
		
		if(handler != null && hideCloseRunnable != null) {
			handler.removeCallbacks(hideCloseRunnable);
			handler = null;
			hideCloseRunnable = null;
		}
		popupListener = null;
		
		if (popupDispatcher != null) {
			popupDispatcher.close3();
		}

		super.dismiss();
	}

	@Override
	public void onDetachedFromWindow() {

		// Closed once and nulled, so a second detach skips it.
		if (requestManager != null) {
			requestManager.close3();
			requestManager = null;
		}

		super.onDetachedFromWindow();
	}

	public ServerPopup getOffer() {
		return offer;
	}

	@Override
	protected void onLayout() {
		setContentView(LayoutIds.specialOfferDialog);
	}

	@Override
	public String getKey() {
		return popupDispatcher != null ? popupDispatcher.getKey() : null;
	}

	public void setPopupListener(FragmentEventListener lstnr) {
		// Null is rejected; if a listener is already stored the dispatcher is updated first, and
		// the new listener is added for CLICK alongside any earlier ones.
		if (lstnr == null) {
			throw new IllegalArgumentException("provided popup listener must not be null!");
		} else if (popupListener != null) {
			onUpdate();
		}

		registerListener(ViewEventType.CLICK, lstnr);
	}

	public void registerListener(Enum<?> eType, FragmentEventListener lstnr) {
		// The dispatcher is created only on the first registration.
		if (popupDispatcher == null) {
			popupDispatcher = new EventDispatcher(this);
			popupDispatcher.setDispatcherName("Popup Dispatcher Id");
		}

		popupDispatcher.addListener(eType, lstnr);
	}

	public void dispatchEvent(final Event event) {
		// Throws NullPointerException when no listener was ever registered; notifyClick checks
		// this first.
		popupDispatcher.dispatch(event);
	}

	final void notifyClick() {
		// Dispatches only when a CLICK listener is registered.
		if (popupDispatcher != null && popupDispatcher.hasListeners(ViewEventType.CLICK)) {
			dispatchEvent(new ViewEvent(ViewEventType.CLICK));
		}
	}

	@Override
	public void onUpdate() {
		// Like dispatchEvent, needs the dispatcher to exist.
		popupDispatcher.onUpdate();
	}
}
