/*
 * Shows a popup with a tournament position, an optional win amount, images and an optional promo
 * checkbox. The constructor's setup casts the popup to TournamentPopup, loads the rounded font and
 * pauses sounds; onInit then finds the views, derives their sizes from the renderer height and
 * binds the texts and listeners. When image loading ends, with or without failure, loadImages
 * fills in downloaded or default images, reveals the views and may play a sound. The promo choice
 * lives in promoSelected, which PromoToggleClickListener flips and consumePromo applies before the
 * claim, main-button or back action closes the dialog.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.GameActivity;

public class OfferPopupDialog extends EventDialog {

	/**
	 * Same object as dialogData, cast once in setup so winAmount and text can be read without
	 * further casts.
	 */
	private TournamentPopup offerData;
	
	Typeface font;
	
	private ImageView backgroundImage;
	private ImageView secondaryImage;
	
	private LinearLayout secondaryLayout;
	private TextView titleText;
	private TextView priceText;
	
	private LinearLayout footerLayout;
	private ImageButton mainButton;
	
	private LinearLayout promoLayout;
	ImageView promoIcon;
	private TextView promoText;
	
	private LinearLayout ribbonLayout;
	private TextView subtitleText;
	private TextView descriptionText;
	
	private Button claimButton;
	private ProgressBar progressBar;
	
	/**
	 * Both are set in onInit from the renderer height, and all the sizes in onInit's helpers scale
	 * from them.
	 */
	private int layoutHeight;
	private int layoutWidth;
	
	/**
	 * Set by bindPromo when the promo is shown, flipped by PromoToggleClickListener and read by
	 * consumePromo; it stays false when the promo is hidden.
	 */
	boolean promoSelected = false;
	
	public OfferPopupDialog(ScreenHost ownerScreen, ServerPopup popup) {
		super(ownerScreen, StyleIds.offerPopupTheme, popup);
		
		setup(ownerScreen, popup);
	}
		
	@Override
	protected void setup(ScreenHost ownerScreen, ServerPopup popup) {	
		super.setup(ownerScreen, popup);
		
		// Throws ClassCastException unless the popup is a TournamentPopup.
		offerData = (TournamentPopup) popup;
		
		font = Typeface.createFromAsset(ownerScreen.getHostActivity().getAssets(), "fonts/aerzzo_rounded.ttf"); 

		// Music and effect sounds are paused as soon as the popup is set up.
		SoundManager.INSTANCE.releaseMusic(SoundCommand.PAUSE);
		SoundManager.INSTANCE.releaseEffectSounds(SoundCommand.PAUSE);
}
	
	@Override
	protected void onInit() {
	
		backgroundImage = (ImageView)(findViewById(ViewIds.popupBackgroundImage));
		secondaryImage = (ImageView)(findViewById(ViewIds.popupSecondaryImage));
		secondaryLayout = (LinearLayout)(findViewById(ViewIds.popupSecondaryLayout));
		titleText = (TextView)(findViewById(ViewIds.popupTitleText));
		priceText = (TextView)(findViewById(ViewIds.popupPriceText));
		footerLayout = (LinearLayout)(findViewById(ViewIds.popupFooterLayout));
		mainButton = (ImageButton)(findViewById(ViewIds.popupMainButton));
		promoLayout = (LinearLayout)(findViewById(ViewIds.popupPromoLayout));
		promoIcon = (ImageView)(findViewById(ViewIds.popupPromoIcon));
		promoText = (TextView)(findViewById(ViewIds.popupPromoText));
		subtitleText = (TextView)(findViewById(ViewIds.popupSubtitleText));
		ribbonLayout = (LinearLayout)(findViewById(ViewIds.popupRibbonLayout));
		descriptionText = (TextView)(findViewById(ViewIds.popupDescriptionText));
		claimButton = (Button)(findViewById(ViewIds.popupClaimButton));
		progressBar = (ProgressBar)(findViewById(ViewIds.loadingProgress));
		
		// Example: renderer height 1000 gives layoutWidth 900 and layoutHeight (int)(900 * 1.148)
		// = 1033; both must be set before the sizing calls below, which all read them.
		layoutWidth = (int)(BaseApplication.getInstance().getRenderer().getHeight() * 0.9);
		layoutHeight = (int)(layoutWidth * 1.148);
		
		checkAndRegister();
		sendClickEvent();
		bindPriceText();
		bindPromo();
		bindSubtitle();
		setupButtons();
		bindDescription();
		setupClaimButton();
	}

	public void checkAndRegister() {
		// Sizes the background image, with height taken from layoutWidth and width from
		// layoutHeight, e.g. 900 high by 1033 wide.
		RelativeLayout.LayoutParams backgroundImgage = (RelativeLayout.LayoutParams)(backgroundImage.getLayoutParams());
		backgroundImgage.height = layoutWidth;
		backgroundImgage.width = layoutHeight;
		
	}	

	public void sendClickEvent() {
		// Sizes and places the secondary image: with layoutWidth 900 the height is 360, the width
		// (int)(360 * 1.528) = 550 and the top margin 270.
		RelativeLayout.LayoutParams secondaryImageContainer = (RelativeLayout.LayoutParams)(secondaryImage.getLayoutParams());
		secondaryImageContainer.height = (int)(layoutWidth * 0.4);
		secondaryImageContainer.width = (int)(secondaryImageContainer.height * 1.528);	
		secondaryImageContainer.topMargin = (int)(layoutWidth * 0.3);
	}
	
	public void setupButtons() {
		// The main button applies the promo, then the primary action, then dismisses.
		mainButton.setOnClickListener(new OfferPopupPrimaryClickListener(this));
		
		RelativeLayout.LayoutParams footerParams = (RelativeLayout.LayoutParams)(footerLayout.getLayoutParams());
		footerParams.bottomMargin =  (int)(layoutWidth * 0.17);
		
		LinearLayout.LayoutParams mainButtonParams = (LinearLayout.LayoutParams)(mainButton.getLayoutParams());
		// With layoutHeight 1033 the button is (int)(67.1) = 67 high and (int)(67 * 4.191) = 280
		// wide.
		mainButtonParams.height = (int)(layoutHeight * 0.065);
		mainButtonParams.width = (int)(mainButtonParams.height * 4.191);
	}
	
	public void bindPriceText() {
		RelativeLayout.LayoutParams secondaryContainerParams = (RelativeLayout.LayoutParams)(secondaryLayout.getLayoutParams());
		
		secondaryContainerParams.bottomMargin = (int)(layoutWidth * 0.02);
		
		String text;
		
		// The title view shows the popup's subtitle; when subtitle is null it keeps its layout
		// text and style.
		if(dialogData.subtitle != null){
			titleText.setText(dialogData.subtitle);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(layoutWidth * 0.044));
			titleText.setTypeface(font);
		}
		
		// The price line is the formatted win amount and a space, only when winAmount is positive,
		// followed by offerData.text; with winAmount 0 it is just the text.
		if(offerData.text != null) {
			text = "";
			
			if(offerData.winAmount > 0.0f)
				text += FormatUtils.formatCount(offerData.winAmount) + " ";
			
			text += offerData.text;
			
			priceText.setText(text);
			
			TextPaint paint = (priceText.getPaint());
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(false);
			paint.setFilterBitmap(false);
			paint.setDither(false);
			// Vertical gradient in the text's pixel space from y 20 to y 90; CLAMP keeps the start
			// colour above and the end colour below that band.
			paint.setShader(new LinearGradient(0.0f, 20.0f, 0.0f, 90.0f,
					new int[] {
							host.getHostActivity().getResources().getColor(ColorIds.priceGradientStart),
							host.getHostActivity().getResources().getColor(ColorIds.priceGradientEnd)
					}, new float[] {0, 1}, 
					Shader.TileMode.CLAMP));
				
			priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(layoutWidth * 0.07));
			priceText.setTypeface(font);
		}
			
	}
	
	public void bindPromo() {
		ButtonInfo secondaryButton = dialogData.getSecondaryButton();
		
		// The promo is made invisible, keeping its space, when there is no secondary button or
		// login method 1 is not connected; the return also skips its sizing and text.
		if(secondaryButton == null || AccountManager2.isConnectedToLoginMethod(1) == false) {
			promoLayout.setVisibility(View.INVISIBLE);
			return;
		}
		else {
			// An offered promo starts ticked, so claiming without touching it still applies it.
			promoSelected = true;
			promoLayout.setOnClickListener(new PromoToggleClickListener(this));
		}
		
		LinearLayout.LayoutParams promoIconParams = (LinearLayout.LayoutParams)(promoIcon.getLayoutParams());		
		// With layoutHeight 1033 the icon is (int)(51.65) = 51 wide and (int)(51 * 0.913) = 46
		// high.
		promoIconParams.width = (int)(layoutHeight * 0.05);
		promoIconParams.height = (int)(promoIconParams.width * 0.913);
		
		promoText.setText(secondaryButton.text);
		promoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(layoutWidth * 0.034));
		promoText.setTypeface(font);
		
		// Side padding is 60% of the icon width (30 in the example) and bottom padding half its
		// height (23).
		promoLayout.setPadding((int)(promoIconParams.width * 0.6f), 0, (int)(promoIconParams.width * 0.6f), promoIconParams.height / 2);
	}
	
	public void bindSubtitle() {
		RelativeLayout.LayoutParams subtitleParams = (RelativeLayout.LayoutParams)(subtitleText.getLayoutParams());

		subtitleParams.topMargin = (int)(layoutWidth * 0.25);
		
		// This view shows the popup's title, while titleText shows its subtitle.
		subtitleText.setText(dialogData.title);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(layoutWidth * 0.05));
		subtitleText.setTypeface(font);
	}
	
	public void bindDescription() {
		LinearGradient shader = new LinearGradient(0.0f, 20.0f, 0.0f, 90.0f,
				new int[] {
						host.getHostActivity().getResources().getColor(ColorIds.descriptionGradientStart),
						host.getHostActivity().getResources().getColor(ColorIds.descriptionGradientEnd)
				}, new float[] {0, 1}, 
				Shader.TileMode.CLAMP);
		
		LinearLayout.LayoutParams descriptionParams = (LinearLayout.LayoutParams)(descriptionText.getLayoutParams());
		
		descriptionParams.topMargin = (int)(layoutWidth * 0.12);
		
		// The description view shows the popup's position number with separators, drawn with the
		// same gradient band as the price.
		String position = NumberUtils.formatWithSeparators(((TournamentPopup)dialogData).position);
		
		descriptionText.setText(position);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(layoutWidth * 0.07));
		descriptionText.setTypeface(font);
		descriptionText.getPaint().setShader(shader);
	}
	
	public  void setupClaimButton() {
		claimButton.setOnClickListener(new ClaimClickListener(this));
	}
	
	final void claimAndFinish() {
		// Applies the promo first; with a GameActivity host the whole activity finishes, otherwise
		// only the dialog is dismissed.
		consumePromo();
		
		if(host instanceof GameActivity)
			host.getHostActivity().finish(); 
		else dismiss();
	}

	final void consumePromo() {
		// The secondary button is read again here; a ticked promo whose button is now null does
		// nothing.
		if (promoSelected) {
			ButtonInfo buttonInfo = dialogData.getSecondaryButton();
			
			if(buttonInfo != null)
				buttonInfo.buildLabel(host).triggerWithoutValue();	
		}
	}
	
	/**
	 * Failure and success both run loadImages, so each image whose download has no data falls back
	 * to its default drawable.
	 */
	@Override
	protected void onCompleteWithFailure() {
		loadImages();
	}

	@Override
	protected void onComplete() {
		loadImages();
	}
	
   private void loadImages() {
		updateVisibility();
	
		// Set when either main-button state image is missing, so the button falls back to its
		// default background.
		boolean updateFailed = false;
		
		if(dialogData.backgroundImageUrl != null) {
			// The downloaded bitmap is used only when a request for this URL exists and holds
			// data; otherwise the default drawable is shown.
			HttpBundle bgImageRequest = eventManager.findRequest(dialogData.backgroundImageUrl);
			
			if(bgImageRequest != null && bgImageRequest.out.data != null)
				backgroundImage.setImageBitmap((Bitmap)bgImageRequest.out.data);
			else backgroundImage.setImageResource(DrawableIds.offerBackgroundDefault);
		}
		else {
			backgroundImage.setImageResource(DrawableIds.offerBackgroundDefault);
		}
		
		if(dialogData.imageUrl != null) {
			HttpBundle secondaryImageRequest = eventManager.findRequest(dialogData.imageUrl);
			
			if(secondaryImageRequest != null && secondaryImageRequest.out.data != null)
				secondaryImage.setImageBitmap((Bitmap)secondaryImageRequest.out.data);
			else secondaryImage.setImageResource(DrawableIds.offerImageDefault);
		}
		else {
			secondaryImage.setImageResource(DrawableIds.offerImageDefault);
		}
		
		// getPrimaryButton() is read without a null check, so the popup must carry a primary
		// button.
		String defaultImageUrl = dialogData.getPrimaryButton().defaultImageUrl;
		String pressedImageUrl = dialogData.getPrimaryButton().pressedImageUrl;
		
		if(defaultImageUrl != null && pressedImageUrl != null) {
			HttpBundle defaultImageRequest = eventManager.findRequest(defaultImageUrl);
			HttpBundle pressedImageRequest = eventManager.findRequest(pressedImageUrl);
			
			Bitmap pressed = null;
			Bitmap defaultImage = null;
			
			if(defaultImageRequest != null && defaultImageRequest.out.data != null) {
				defaultImage = (Bitmap)defaultImageRequest.out.data;
			}
			
			if(pressedImageRequest != null && pressedImageRequest.out.data != null) {
				pressed = (Bitmap)pressedImageRequest.out.data;
			}
			
			// A pressed-state drawable is built only when both bitmaps are present.
			if(pressed != null && defaultImage != null) {
				StateBitmapDrawable buttonDrawable = new StateBitmapDrawable(DrawableState.PRESSED, defaultImage, pressed);
				mainButton.setBackgroundDrawable(buttonDrawable);
			}
			else {
				updateFailed = true;
			}
		}
		else {
			updateFailed = true;
		}
		
		if(updateFailed)
			mainButton.setBackgroundResource(DrawableIds.offerButtonDefault);
		
		// For a positive win, ShowGameRunnable runs 100 ms later on a Handler for the current
		// thread and plays a sound effect.
		if(offerData.winAmount > 0.0f)
			new Handler().postDelayed(new ShowGameRunnable(this), 100);	
	}
	
	private void updateVisibility() {
		
		// Each view is null-checked, so a layout lacking one still shows the others.
		if(progressBar != null)
			progressBar.setVisibility(View.INVISIBLE);
		
		if(backgroundImage != null)
			backgroundImage.setVisibility(View.VISIBLE);
		
		if(secondaryImage != null) 
			if(dialogData.imageUrl != null)
				secondaryImage.setVisibility(View.VISIBLE);
			else secondaryImage.setVisibility(View.INVISIBLE);

		if(secondaryLayout != null)
			if(dialogData.text != null)
				secondaryLayout.setVisibility(View.VISIBLE);
			else secondaryLayout.setVisibility(View.INVISIBLE);
		
		if(footerLayout != null)
			footerLayout.setVisibility(View.VISIBLE);
		
		if(ribbonLayout != null) {
			// The ribbon is hidden only for position 3 or lower with a non-zero win: position 2
			// with win 500 hides it, while position 5, or any position with win 0, shows it.
			if(((TournamentPopup)dialogData).position <= 3 && ((TournamentPopup)dialogData).winAmount != 0.0f)
				ribbonLayout.setVisibility(View.INVISIBLE);
			else ribbonLayout.setVisibility(View.VISIBLE);
		}
		
		if(claimButton != null)
			claimButton.setVisibility(View.VISIBLE);	
		
		if(subtitleText != null)
			subtitleText.setVisibility(View.VISIBLE);	
	}

	@Override
	protected void onProgress(HttpBundle item) {}

	@Override
	protected void onFailure(HttpBundle item) {}

	@Override
	protected void onServerData(Message2 data) {}
	
	@Override
	protected EventsBundle getEventsBundle() {
		// Returns a bundle with autoRegister turned off and its other fields left at their
		// defaults.
		EventsBundle b = new EventsBundle();
		b.autoRegister = false;
		
		return b;
	}
	
	@Override
	public void onBackPressed(){
		claimAndFinish();
		super.onBackPressed();
	}
	
	@Override
	protected void onLayout() {
		// requestWindowFeature must run before setContentView, since Android rejects window
		// features once content is set; the window is then stretched to fill the screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.offerPopupDialog);
		getWindow().setLayout(
		    	WindowManager.LayoutParams.MATCH_PARENT, 
		        WindowManager.LayoutParams.MATCH_PARENT);
	}
}
