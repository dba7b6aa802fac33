/*
 * Sizes and fills a popup dialog from a ServerPopup, deriving every dimension from the screen
 * size. onInit computes the dialog size, paddings, button sizes and text size, and every bind and
 * style method reads those fields, so they depend on onInit having run first. setupExtras picks
 * header, background, close and button image ids by popup type. The button sizing then reads those
 * ids. The main text and subtext are built as link spans and made clickable.
 */
package alnovio;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;

/**
 * A dialog which shows a text and title.
 * 
 */

public class PopupLayout extends DialogScreen
{
	
	public PopupLayout(ScreenHost host, ServerPopup p)
	{
		super(host, p);
	}
	
	@Override
	protected void styleTitleView(TextView t)
	{
		t.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
		setTextSpans(t, DialogUtils.buildLinkSpans(host, this.state.text));
		t.setMovementMethod(LinkMovementMethod.getInstance());
		// Sizes are fractions of dialogHeight, truncated to whole pixels: with a height of 1440
		// the title is 100 px (0.07 × 1440 = 100.8).
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.07 * dialogHeight));
	}
	
	@Override
	protected void bindSubtitleView(TextView t)
	{
		t.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
		setTextSpans(t, DialogUtils.buildLinkSpans(host, this.state.subText));
		t.setMovementMethod(LinkMovementMethod.getInstance());
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.05 * dialogHeight));
	}
	
	private void setTextSpans(TextView t, SpannableString[] spans)
	{
		CharSequence temp = "";
		
		for (SpannableString s : spans) {
			// Concatenation keeps each part's spans, and an empty array leaves the view with empty
			// text.
			temp = TextUtils.concat(temp, s);
		}
		
		t.setText(temp);
	}
	
	@Override
	protected void applyHeaderImage()
	{
		int headerHeight;
		// The header takes 23% of the dialog height when there is main text and 40% without it,
		// for example 331 or 576 px at a height of 1440.
		if (state.text != null)
			headerHeight = (int) (0.23 * dialogHeight);
		else
			headerHeight = (int) (0.4 * dialogHeight);
		LinearLayout.LayoutParams eLP = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		eLP.height = headerHeight;
		eLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
		
		imageView.setImageBitmap(headerImage);
	}
	
	@Override
	protected void styleButton(Button button)
	{
		ViewGroup.LayoutParams p = button.getLayoutParams();
		// Type 8 gets shorter buttons, at 10% of the dialog height instead of 15%.
		if (state.popupType == 8) {
			p.height = (int) (0.1 * dialogHeight);
		} else {
			p.height = (int) (0.15f * dialogHeight);
		}
		// The width comes from BitmapUtils for the close image at the chosen height.
		p.width = BitmapUtils.computeScaledSizeFromCache(true, closeNormalResId, p.height);
	}
	
	@Override
	protected void onInit()
	{
		ResourceManager rm = BaseApplication.getInstance().getRenderer();
		screenHeight = rm.getHeight();
		screenWidth = rm.getWidth();
		
		// For a 1080×1920 screen the dialog is 918×1440, verticalPadding is 38, sidePadding 68,
		// minButtonWidth 183, minButtonHeight 172, buttonMargin 72 and textSize 86.
		dialogWidth = Math.round(screenWidth * 0.85f);
		dialogHeight = Math.round(screenHeight * 0.75f);
		getWindow().setLayout(dialogWidth, dialogHeight);
		
		verticalPadding = (int) (0.02 * screenHeight);
		sidePadding = (int) (0.075 * dialogWidth);
		minButtonWidth = (int) (0.2 * dialogWidth);
		buttonWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		minButtonHeight = (int) (0.12 * dialogHeight);
		buttonMargin = (int) (0.05 * dialogHeight);
		// The 20 px floor keeps textSize at 10 px or more on very small screens.
		if (minButtonHeight < 20) minButtonHeight = 20;
		textSize = (int) (minButtonHeight * 0.5);
		
		
	}
	
	@Override
	protected void bindSecondaryButton(Button btn)
	{
		textPaint = btn.getPaint();
		textPaint.setTextSize(textSize);
		int padding = textSize / 2;
		int textWidth = 0;
		// The width is the measured text plus half of textSize on each side. Empty text leaves it
		// at 0, so minButtonWidth is used instead.
		if (!TextUtils.isEmpty(this.state.getSecondaryButton().text)) textWidth = padding * 2 + (int) textPaint.measureText(this.state.getSecondaryButton().text);
		int minWidth = textWidth < minButtonWidth ? minButtonWidth : textWidth;
		btn.setMinHeight(minButtonHeight);
		btn.setMinWidth(minButtonWidth);
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) btn.getLayoutParams();
		p.width = minWidth;
		p.height = minButtonHeight;
		p.setMargins(0, buttonMargin, 0, buttonMargin);
		p.gravity = Gravity.CENTER_VERTICAL;
		btn.setLayoutParams(p);
	}
	
	@Override
	protected void bindPrimaryButton(Button btn)
	{
		String text = this.state.getPrimaryButton().text;
		int padding = textSize / 2;
		// Without text, buttonWidth is scaled from the primary image at minButtonHeight. Otherwise
		// it keeps MATCH_PARENT from onInit, which is not positive, so minWidth falls back to
		// minButtonWidth. buttonWidth is a field, so a scaled value stays for later calls.
		if (TextUtils.isEmpty(text)) buttonWidth = BitmapUtils.computeScaledSizeFromCache(true, primaryButtonImageId, minButtonHeight);
		int minWidth = (buttonWidth > 0) ? buttonWidth : minButtonWidth;
		textPaint = btn.getPaint();
		textPaint.setTextSize(textSize);
		int textWidth = 0;
		if (!TextUtils.isEmpty(text)) textWidth = (int) textPaint.measureText(text) + padding * 2;
		// For example, text measuring 300 px with textSize 86 gives 300 + 43 × 2 = 386, which
		// beats a minimum of 183.
		if (textWidth < minWidth) textWidth = minWidth;
		btn.setMinHeight(minButtonHeight);
		btn.setMinWidth(minWidth);
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) btn.getLayoutParams();
		p.width = textWidth;
		p.height = minButtonHeight;
		// Only the primary button gets a right margin, which keeps a gap to whatever follows it in
		// the row.
		p.setMargins(0, buttonMargin, buttonMargin, buttonMargin);
		p.gravity = Gravity.CENTER_VERTICAL;
		btn.setLayoutParams(p);
	}
	
	@Override
	protected void bindDescriptionView(TextView text)
	{
		// The description uses verticalPadding on its sides as well, and 70% of it on top.
		text.setPadding(verticalPadding, (int) (verticalPadding * 0.7), verticalPadding, verticalPadding);
		text.setText(state.subtitle);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.07 * dialogHeight));
	}
	
	@Override
	protected void bindFooterView(TextView text)
	{
		
		text.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
		text.setText(state.title);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.1 * dialogHeight));
	}
	
	@Override
	protected void setupExtras()
	{
		
		// The close button uses one image id for both its normal and pressed states.
		closeNormalResId = 49;
		closePressedResId = 49;
		
		switch (state.popupType) {
			// Type 1 falls through to type 3 and shares its ids.
			case 1:
			
			case 3:
				headerBackgroundId = 44;
				backgroundResId = 57;
				break;
			case 2:
				headerBackgroundId = 56;
				backgroundResId = 54;
				break;
			case 6:
				headerBackgroundId = 55;
				backgroundResId = 54;
				break;
			case 8:
				// -1 marks the header and background as having no image for this type.
				headerBackgroundId = -1;
				backgroundResId = -1;
				(findViewById(ViewIds.popupExtraView)).setVisibility(View.VISIBLE);
				break;
			
			default:
				headerBackgroundId = -1;
				backgroundResId = 58;
				break;
			
		}
		
		switch (state.popupType) {
			// Types 1, 2, 3 and 6 fall through to share one set of button images.
			case 1:
			
			case 2:
			
			case 3:
			
			case 6:
				primaryButtonImageId = 47;
				primaryButtonPressedImageId = 48;
				secondaryButtonImageId = 47;
				secondaryButtonPressedImageId = 48;
				break;
			case 5:
				primaryButtonImageId = 50;
				primaryButtonPressedImageId = 51;
				secondaryButtonImageId = 52;
				secondaryButtonPressedImageId = 53;
				break;
			
			case 7:
				// The primary images change only when the check on login method 1 fails, there is
				// more than one button, and the first button has no text. Otherwise type 7 uses
				// the same ids as types 1 to 6.
				if (!AccountManager2.isLoginMethodUsable(1) && ((state.buttons.length > 1) && ((state.buttons[0].text == null) || (state.buttons[0].text.length() == 0)))) {
					primaryButtonImageId = 10;
					primaryButtonPressedImageId = 11;
				} else {
					primaryButtonImageId = 47;
					primaryButtonPressedImageId = 48;
				}
				secondaryButtonImageId = 47;
				secondaryButtonPressedImageId = 48;
				break;
			case 8:
				primaryButtonImageId = -1;
				primaryButtonPressedImageId = -1;
				secondaryButtonImageId = -1;
				secondaryButtonPressedImageId = -1;
				break;
			
			default:
				primaryButtonImageId = 45;
				primaryButtonPressedImageId = 46;
				secondaryButtonImageId = 45;
				secondaryButtonPressedImageId = 46;
				break;
		}
		
	}
	
	protected int screenHeight;
	protected int screenWidth;
	protected int dialogWidth;
	protected int dialogHeight;
	protected int verticalPadding;
	protected int sidePadding;
	protected int buttonWidth;
	protected int minButtonWidth;
	protected int minButtonHeight;
	protected int buttonMargin;
	protected int textSize;
	protected TextPaint textPaint;
}
