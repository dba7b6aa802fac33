/*
 * Shows a promotion popup built from a ServerPopup, with a background image, one action button, a
 * close control, a countdown title and a message. The constructor copies the primary button's
 * label, colour and images. onInit then lays out the views using sizes taken from the renderer's
 * screen dimensions. The dialog closes through closeDialog from the action button, the close
 * control, or the title timer finishing. After the window first gains focus, PromotionLayoutFixer
 * refits the texts.
 */
package alnovio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.CountDownTimerText;

public class PromotionDialog extends BaseDialog implements FragmentEventListener {

	@Override
	public Message2 getModel() {
		return null;
	}

	private final String TAG = "PROMOTION";
	private ScreenHost activity;

	private ServerPopup promotion;

	protected void onActionClicked(String action) {
	}

	protected void onCloseClicked() {

	}

	/**
	 * Built from the primary button. It stays null when the popup has none, and show() then
	 * dismisses the dialog.
	 */
	Signal2 action = null;
	private String buttonText = null;
	private String buttonTextColor = null;
	private String normalImagePath, pressedImagePath;

	public PromotionDialog(ScreenHost activity, ServerPopup promotion) {
		super(activity.getHostActivity(), DialogStyles.promotion_dialog);

		this.normalImagePath = null;
		this.pressedImagePath = null;
		this.activity = activity;
		this.promotion = promotion;

		ButtonInfo b = promotion.getPrimaryButton();

		if (b != null) {
			action = b.buildLabel(activity);
			this.buttonText = b.text;
			this.buttonTextColor = b.textColor;
			this.normalImagePath = b.defaultImageUrl;
			this.pressedImagePath = b.pressedImageUrl;

		}

	}

	@Override
	public void show() {
		// The dialog is shown before the check, so a popup without an action is shown and then
		// dismissed at once.
		super.show();
		if (this.action == null) {
			BaseApplication.logMessage("[promotion dialog] promotion dialog with no action button. dialog not showed.");
			dismiss();
		}
	}

	@Override
	protected void onLayout() {
		setContentView(LayoutIds.promotion_dialog);
	}

	/**
	 * Loads a fallback background from the renderer's bitmaps and passes it to getBitmap under the
	 * name default_bg, as is done for the other loaded images.
	 */
	protected void setDefaultBackground(ImageView bgImage) {
		ResourceManager res = BaseApplication.getInstance().getRenderer();
		BitmapDrawable drawable = new BitmapDrawable(res.loadBitmap(1, false));
		bgImage.setImageDrawable(drawable);
		getBitmap("default_bg", drawable.getBitmap());
	}

	@Override
	protected void onInit() {

		ResourceManager res = BaseApplication.getInstance().getRenderer();
		int height = res.getHeight();
		// Sizes follow screen height: at a height of 1000 pixels, the close control gets a top
		// margin of 36, a right margin of 55 and a height of 100.
		int marginTop = (int) (height * 0.036f);
		int marginRight = (int) (height * 0.055f);
		int cancelButtonSize = (int) (height * 0.1f);

		ImageView bg = (ImageView) findViewById(ViewIds.promotion_background);
		String bgImagePath = promotion.backgroundImageUrl;

		// An empty path and a bitmap that fails to load both fall back to the default background.
		if (!TextUtils.isEmpty(bgImagePath)) {
			Bitmap bmp = BitmapLoader.loadBitmap(bgImagePath);
			if (bmp != null) {
				AppLog.warnTagged(TAG, "found background image (" + bgImagePath + ") in storage.");
				bg.setImageBitmap(bmp);
				getBitmap(bgImagePath, bmp);
			} else {
				AppLog.logTagged(TAG, "cannot find background image (" + bgImagePath + ") in storage. using default.");
				setDefaultBackground(bg);
			}
		} else {
			AppLog.warnTagged(TAG, "no background image supplied. using default.");
			setDefaultBackground(bg);
		}

		StateBitmapDrawable cancelButtonBg = new StateBitmapDrawable(DrawableState.PRESSED, res.loadBitmap(7, false), res.loadBitmap(6, false));
		getStateDrawable("cancel_button", cancelButtonBg);

		Button b = (Button) findViewById(ViewIds.promotion_action_button);

		// Without label text, the button shows Claim.
		if (buttonText != null) {
			b.setText(buttonText);
		} else {
			//revert to default
			b.setText("Claim");
			AppLog.logTagged(TAG, "action with no text. reverting to default");
		}

		if (!TextUtils.isEmpty(buttonTextColor)) {
			b.setTextColor(Color.parseColor(buttonTextColor));
		}

		b.setOnClickListener(new PromotionButtonListener(this));

		Bitmap imageUp = BitmapLoader.loadBitmap(this.normalImagePath);
		Bitmap imageDown = BitmapLoader.loadBitmap(this.pressedImagePath);
		this.getBitmap(this.normalImagePath, imageUp);
		this.getBitmap(this.pressedImagePath, imageDown);

		// The pressed and normal images replace the button background only when both loaded;
		// otherwise the layout's background stays.
		if (imageUp != null && imageDown != null) {
			Activity a = (Activity) activity;
			BitmapDrawable downDrawable = new BitmapDrawable(a.getResources(), imageDown);
			BitmapDrawable upDrawable = new BitmapDrawable(a.getResources(), imageUp);
			StateListDrawable stateListDrawable = new StateListDrawable();

			// StateListDrawable uses the first matching state, so the pressed entry must come
			// before the wildcard or it would never show.
			stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, downDrawable);
			stateListDrawable.addState(StateSet.WILD_CARD, upDrawable);

			b.setBackgroundDrawable(stateListDrawable);
		}

		int drawableWidth = BitmapUtils.computeScaledSizeFromBitmap(true, cancelButtonBg.getBitmap(), cancelButtonSize);
		LinearLayout closeLayout = (LinearLayout) findViewById(ViewIds.promotion_close_layout);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) closeLayout.getLayoutParams();
		lp.width = drawableWidth;
		lp.height = cancelButtonSize;
		lp.rightMargin = marginRight;
		lp.topMargin = marginTop;
		closeLayout.setBackgroundDrawable(cancelButtonBg);
		closeLayout.setOnClickListener(new PromotionCloseListener(this));

		LinearLayout container = (LinearLayout) findViewById(ViewIds.promotion_text_container);
		ViewGroup.LayoutParams p = container.getLayoutParams();
		// The text container takes 38% of screen height and 75% of screen width. A 1600 by 1000
		// screen gives 1200 wide and 380 tall, and both texts share that width.
		p.height = (int) (res.getHeight() * 0.38);

		int width = (int) (res.getWidth() * 0.75);
		p.width = width;
		container.setLayoutParams(p);

		CountDownTimerText timerText = (CountDownTimerText) findViewById(ViewIds.promotion_timer_text);

		if (!TextUtils.isEmpty(promotion.title)) {
			timerText.setTimerText(promotion.title, 100L);
			timerText.setListening(true);
		}

		timerText.setEnabledFlag(false);
		timerText.setWidth(width);

		if (!TextUtils.isEmpty(promotion.titleColor)) {
			timerText.setTextColor(Color.parseColor(promotion.titleColor));
		}

		// The dialog registers for TIMER_FINISHED before the timer starts, so onEvent can close
		// the dialog when the countdown ends.
		timerText.addListener(TimerEvent.TIMER_FINISHED, this);

		timerText.start();

		TextView text = (TextView) findViewById(ViewIds.promotion_message_text);
		// A non-null subtitle, even an empty one, is used in place of the body text.
		if (promotion.subtitle == null) {
			text.setText(promotion.text);
		} else {
			text.setText(promotion.subtitle);
		}

		if (!TextUtils.isEmpty(promotion.subtitleColor)) {
			text.setTextColor(Color.parseColor(promotion.subtitleColor));
		}

		text.setWidth(width);

	}

	/**
	 * Guards the posted layout fix. It is never reset, so regaining focus later does not refit the
	 * texts.
	 */
	private boolean posted = false;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		//fit the texts only once, the first time the window gets focus.
		if (!posted && hasFocus) {
			posted = true;
			// Posted rather than run directly, so it executes from the thread's message queue
			// after this callback returns.
			new Handler().post(new PromotionLayoutFixer(this));
		}

	}

	@Override
	public void onEvent(Event event) {
		// Only events of macro type 102 are cast to TimerFinishedMessage, and only a
		// TIMER_FINISHED one closes the dialog.
		if (event.getMacroType2() == 102) {
			TimerFinishedMessage message = (TimerFinishedMessage) event;
			if (message.getEvent() == TimerEvent.TIMER_FINISHED) {
				closeDialog();
			}
		}
	}

	/**
	 * Shared close path for both listeners and the timer: it hides the dialog, then dismisses it.
	 */
	final void closeDialog() {
		this.hide();
		dismiss();
	}

}
