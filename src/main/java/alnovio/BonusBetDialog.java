/*
 * The user drags a slider to pick a value from 5 to 70 and then presses play. initViews sizes
 * every widget in proportion to a background that is 90% of screen height, and attaches the
 * listeners; the slider listeners write the chosen value into bet and valueText. startBonus moves
 * on to the next opening screen when the value is at least 18, and otherwise switches to the
 * confirm state. In that state the spin button (BonusConfirmClickListener) and the cancel button
 * (BetStateClickListener) act back on this dialog. onDismiss stops any server session that the
 * confirm listener started.
 */
package alnovio;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.opening.SlotMachinesOpeningActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class BonusBetDialog extends BaseDialogFragment
{

	/**
	 * The codes 0 to 3 are also compared with, and stored as, the slot config's bonus state;
	 * setState changes views only for STATE_BET and STATE_CONFIRM.
	 */
	public static int STATE_BET = 0;
	public static int STATE_CONFIRM = STATE_BET + 1;
	public static int STATE_ACTIVE = STATE_BET + 2;
	public static int STATE_DONE = STATE_BET + 3;

	RelativeLayout panel;
	Button playButton;
	Button spinButton;
	Button cancelButton;
	TextView valueText;
	ImageView sliderIcon;
	ImageView iconImage;
	RelativeLayout sliderHandle;
	View sliderBar;
	ImageView backgroundImage;

	/**
	 * setState ignores a request equal to this value, so the views are toggled only on a real
	 * change.
	 */
	private int state = STATE_BET;
	/**
	 * The slider listeners compute the bet with the literals 5 and 65, so changing these constants
	 * alone does not change the slider's output; MIN_PLAY_BET is the least value that startBonus
	 * accepts.
	 */
	private final int MIN_BET = 5;
	private final int MIN_PLAY_BET = 18;
	private final int MAX_BET_RANGE = 65;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NO_TITLE, LayoutIds2.layoutA);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(LayoutIds.bonus_bet_dialog, container, false);
	}

	@Override
	protected void initViews(View view)
	{
		backgroundImage = (ImageView) view.findViewById(ViewIds.bonus_bet_background);
		RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
		int numScreenHeight = SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight();

		// Every size below is derived from bgheight and bgwidth. The width keeps the drawable's
		// aspect ratio, and a 1000 px screen gives bgheight 900.
		int bgheight = (int) (numScreenHeight * 0.9f);
		int bgwidth = BitmapUtils.computeScaledSizeFromDrawable(backgroundImage.getBackground(), true, bgheight);
		bgLayoutParams.width = bgwidth;
		bgLayoutParams.height = bgheight;

		// ###################### container
		RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) ((RelativeLayout) view
				.findViewById(ViewIds.bonus_bet_container)).getLayoutParams();
		containerLayoutParams.width = bgwidth;
		containerLayoutParams.height = bgheight;

		// ###################### playButton
		playButton = (Button) view.findViewById(ViewIds.bonus_bet_play_button);
		RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
		// The play button is 11.3% of background height and sits 7.2% of it above the bottom; for
		// 900 px that is 101 px tall with a 64 px margin.
		int buttonheight = (int) (bgLayoutParams.height * 0.113f);
		lp7.width = BitmapUtils.computeScaledSizeFromDrawable(playButton.getBackground(), true, buttonheight);
		lp7.height = buttonheight;
		lp7.bottomMargin = (int) (bgheight * (0.072f));
		playButton.setOnClickListener(new BonusStartClickListener(this));

		// ###################### slider range
		sliderRange = (int) (bgwidth * 0.533f);
		sliderMinX = (int) (bgwidth * 0.2f);
		sliderMaxX = sliderMinX + sliderRange;

		// ###################### iconImage
		iconImage = (ImageView) view.findViewById(ViewIds.bonus_bet_icon);

		int leftmargin = sliderMinX;

		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
		// The icon's size is reused for the value text and the slider handle, before img_height
		// and img_width are overwritten for the spin button.
		int img_height = (int) (bgLayoutParams.height * 0.103f);
		int img_width = BitmapUtils.computeScaledSizeFromDrawable(iconImage.getBackground(), true, img_height);
		lp3.width = img_width;
		lp3.height = img_height;

		// ###################### sliderIcon
		sliderIcon = (ImageView) view.findViewById(ViewIds.bonus_bet_slider_icon);
		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) sliderIcon.getLayoutParams();
		int sliderIconHeight = (int) (bgLayoutParams.height * 0.055f);
		lp4.width = BitmapUtils.computeScaledSizeFromDrawable(sliderIcon.getBackground(), true, sliderIconHeight);
		lp4.height = sliderIconHeight;

		// ###################### text
		valueText = (TextView) view.findViewById(ViewIds.bonus_bet_value_text);
		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) valueText.getLayoutParams();
		lp5.width = img_width;
		// The text box is 80% of icon height and the font size 70% of it in pixels, so the digits
		// fit inside the box.
		lp5.height = (int) (img_height * 0.8f);
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/aerzzo_rounded.ttf");
		valueText.setTypeface(typeFace);
		valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (img_height * 0.7f));
		// The text starts at MIN_BET to match the initial value of the bet field.
		valueText.setText(String.valueOf(MIN_BET));

		// ################### sliderHandle
		sliderHandle = (RelativeLayout) view.findViewById(ViewIds.bonus_bet_slider_handle);
		RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) sliderHandle.getLayoutParams();
		lp6.width = img_width;
		// The handle is tall enough to hold the icon plus 1.3 slider-icon heights, and it shares
		// its bottom margin with the bar so the two line up.
		lp6.height = (int) (sliderIconHeight * 1.3f) + img_height;
		lp6.bottomMargin = (int) (bgheight * (0.262f));
		lp6.leftMargin = leftmargin;
		sliderHandle.setOnTouchListener(new SliderHandleTouchListener(this));

		// ################### slider bar
		sliderBar = view.findViewById(ViewIds.bonus_bet_slider_bar);
		// The touch bar reaches 10% of (icon width + range) past the handle's travel on each side,
		// and the touch listener clamps those touches to the ends. For an icon width of 100 and a
		// range of 639, fAdd is 73, the bar width 885 and its left margin 167.
		int fAdd = (int) ((img_width + sliderRange) * 0.1f);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) sliderBar.getLayoutParams();
		lp2.width = img_width + sliderRange + fAdd * 2;
		lp2.height = img_height + (int) (sliderIconHeight * 1.3f);
		lp2.bottomMargin = (int) (bgheight * (0.262f));
		lp2.leftMargin = leftmargin - fAdd;
		sliderBar.setOnTouchListener(new SliderBarTouchListener(this));

		// ############## confirmBonusButton
		spinButton = (Button) view.findViewById(ViewIds.bonus_bet_spin_button);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spinButton.getLayoutParams();
		// img_height and img_width now hold the spin button's size of 15.3% of background height,
		// and the panel width below uses these new values.
		img_height = (int) (bgLayoutParams.height * 0.153f);
		img_width = BitmapUtils.computeScaledSizeFromDrawable(spinButton.getBackground(), true, img_height);
		layoutParams.width = img_width;
		layoutParams.height = img_height;
		// The same dialog is passed twice: once for access to bet and the session, and once as the
		// owner handed to ServerNotifyHandler.
		spinButton.setOnClickListener(new BonusConfirmClickListener(this, this));

		// ############## cancelButton
		cancelButton = (Button) view.findViewById(ViewIds.bonus_bet_cancel_button);
		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
		int cancelHeight = (int) (bgLayoutParams.height * 0.153f);
		layoutParam.width = BitmapUtils.computeScaledSizeFromDrawable(cancelButton.getBackground(), true, cancelHeight);
		layoutParam.height = cancelHeight;
		cancelButton.setOnClickListener(new BetStateClickListener(this));

		// panel width follows the confirm button's width
		panel = (RelativeLayout) view.findViewById(ViewIds.bonus_bet_panel);
		RelativeLayout.LayoutParams panelLayoutParams = (RelativeLayout.LayoutParams) panel.getLayoutParams();
		// The panel is 2.1 times the spin button's width and sits 30% of background height above
		// the bottom.
		panelLayoutParams.width = (int) (img_width * 2.1f);
		panelLayoutParams.bottomMargin = (int) (bgheight * (0.3f));
	}

	/**
	 * Called by the play button. For a bet of 18 or more it clears the lockdown, reports 4 if the
	 * stored bonus state is already STATE_ACTIVE and 1 otherwise, dismisses, and then tells the
	 * host, which must be a SlotMachinesOpeningActivity, to proceed. A bet of 17 goes to the
	 * confirm state instead.
	 */
	final void startBonus()
	{
		if (bet >= MIN_PLAY_BET)
		{
			SlotMachinesApplication.getSlotsInstance().getSlotConfig().clearLockDown();
			int bonuState = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getBonusState();
			if (bonuState == BonusBetDialog.STATE_ACTIVE)
			{
				SlotFunnelTracker.reportAgeGate(4, bet);
			} else
			{
				SlotFunnelTracker.reportAgeGate(1, bet);
			}

			dismiss();
			SlotMachinesOpeningActivity act = (SlotMachinesOpeningActivity) getActivity();
			act.proceedToNextScreen();

		} else
		{
			setState(STATE_CONFIRM);
		}
	}

	/**
	 * The confirm state shows the confirm background, panel, spin and cancel buttons and hides the
	 * play button and the slider; the bet state does the reverse. For other codes only the state
	 * field changes.
	 */
	void setState(int nuState)
	{
		if (state != nuState)
		{
			if (nuState == STATE_CONFIRM)
			{
				backgroundImage.setBackgroundResource(DrawableIds.bonus_bet_confirm_background);
				playButton.setVisibility(View.INVISIBLE);

				panel.setVisibility(View.VISIBLE);
				spinButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);

				sliderHandle.setVisibility(View.INVISIBLE);
				sliderBar.setVisibility(View.INVISIBLE);
			} else if (nuState == STATE_BET)
			{
				backgroundImage.setBackgroundResource(DrawableIds.bonus_bet_background);
				playButton.setVisibility(View.VISIBLE);

				panel.setVisibility(View.INVISIBLE);
				spinButton.setVisibility(View.INVISIBLE);
				cancelButton.setVisibility(View.INVISIBLE);

				sliderHandle.setVisibility(View.VISIBLE);
				sliderBar.setVisibility(View.VISIBLE);

			}

			state = nuState;
		}
	}

	/**
	 * The slider touch listeners write bet directly; startBonus and BonusConfirmClickListener read
	 * it.
	 */
	int bet = MIN_BET;
	int sliderRange;
	int sliderMinX;
	int sliderMaxX;

	/**
	 * Builds a popup that cannot be cancelled, with the translated refusal message and a single
	 * exit button wired to ExitConfirmAction, and hands it to the opening activity to show.
	 */
	public void showAgeGateDialog()
	{
		BaseDataStore cfg = BaseApplication.getInstance().getConfig();
		String pupupMessage = cfg.translate("AGE_GATE_REFUSAL_MESSAGE");
		String buttonLabel = cfg.translate("BUTTON_EXIT");

		ServerPopup popup = AppFactoryRegistry.getInstance().getDataFactory().createPopup();
		popup.setTexts(null, null, pupupMessage);
		ButtonInfo buttonInfo1 = new ButtonInfo(new ExitConfirmAction(this), buttonLabel);
		ButtonInfo[] buttonInfoArray = new ButtonInfo[] { buttonInfo1 };
		popup.setButtonArray(buttonInfoArray);
		popup.setCancelable(false);

		SlotMachinesOpeningActivity act = (SlotMachinesOpeningActivity) getActivity();
		act.showPopup(popup);
	}

	private final int NOTIFICATION_ID = -2402;
	private final int FLAG_OFF = 0;
	private final int FLAG_ON = 1;

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Stops and clears the session that BonusConfirmClickListener started, so a later confirm
		// on this instance starts a new one; super runs after the cleanup.
		if (bonusSession != null)
		{
			bonusSession.stop();
			bonusSession = null;
		}
		super.onDismiss(dialog);
	}

	private final float SLIDER_RATIO = 0.2f;

	/**
	 * Created on the first confirm click and reused by later ones.
	 */
	ServerNotifyHandler bonusSession = null;
}
