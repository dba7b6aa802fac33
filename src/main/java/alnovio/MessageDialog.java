/*
 * Builds a popup dialog whose sizes, margins and text sizes all come from bitmaps. setupExtras
 * picks image resource ids from state.popupType. setupBackground loads the main background, sizes
 * the window to it and can add a second image behind the content. The bind and style methods then
 * read background's width and height, so background must be loaded before any of them runs. Text
 * comes from state: subtitle goes in the description view, title in the footer and text in the
 * title view.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

public class MessageDialog extends PopupLayout {

    /**
     * Holds the content-area bitmap; it is loaded only when layoutImageId is not negative.
     */
    private Bitmap background2;

    /**
     * -1 means no content image. setupExtras sets it for popup types 1 to 3, and other types leave
     * it at -1.
     */
    private int layoutImageId = -1;

    public MessageDialog(BaseActivity activity, ServerPopup popup) {
        super(activity, popup);
    }

    /**
     * Overridden with an empty body, so this dialog does nothing at this step.
     */
    @Override
    protected void setupSubtitle() {

    }

    @Override
    protected void setupBackground() {
        backgroundLayout = (RelativeLayout) findViewById(ViewIds.popupBackground);

        ResourceManager assetLoader = BaseApplication.getInstance().getRenderer();

        // A bitmap already assigned is reused, and a negative backgroundResId skips loading, so
        // this loads at most once per dialog.
        if (background == null && backgroundResId >= 0) {
            background = assetLoader.loadBitmap(backgroundResId, false);
        }
        // The window takes the bitmap's pixel size, so an 800x600 background gives an 800x600
        // window.
        getWindow().setLayout(background.getWidth(), background.getHeight());
        backgroundLayout.setBackgroundDrawable(new BitmapDrawable(background));

        LinearLayout linearLayout2 = (LinearLayout) findViewById(ViewIds.popupContent);

        // Runs only when setupExtras chose a content image.
        if (layoutImageId > -1) {
            background2 = assetLoader.loadBitmap(layoutImageId, false);

            // The content layout is resized to the bitmap's exact size, so the drawable fills it
            // without being stretched to some other size.
            ViewGroup.LayoutParams layoutParams = linearLayout2.getLayoutParams();
            layoutParams.height = background2.getHeight();
            layoutParams.width = background2.getWidth();

            // Update the background to new bitmap
            linearLayout2.setBackgroundDrawable(new BitmapDrawable(background2));

        }
    }

    /**
     * Left empty, so this dialog does no close-button setup here.
     */
    @Override
    protected void setupCloseButton() {
    }

    @Override
    protected void bindSecondaryButton(Button btn) {
        // The button takes the size of the secondaryBackground bitmap. Its bottom margin is 6% of
        // the background height, so a 600 px background gives 36 px.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btn.getLayoutParams();
        layoutParams.width = secondaryBackground.getWidth();
        layoutParams.height = secondaryBackground.getHeight();
        layoutParams.bottomMargin = (int) (background.getHeight() * 0.06);

        // With both buttons present, the left margin is a quarter of the width the two buttons
        // leave over: (800 - 2*200) * 0.25 = 100 px.
        if (state.getPrimaryButton() != null) {
            layoutParams.leftMargin = (int) ((background.getWidth() - (2 * secondaryBackground.getWidth())) * 0.25);
        }
        StringUtils.autoFitText(btn);
        btn.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void bindPrimaryButton(Button btn) {
        // The row holding the buttons gets the same 6% bottom margin as the secondary button.
        LinearLayout linearLayout2 = (LinearLayout) findViewById(ViewIds.buttonsLayout);
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) linearLayout2.getLayoutParams();
        layoutParams2.bottomMargin = (int) (background.getHeight() * 0.06);

        ViewGroup.LayoutParams layoutParams = btn.getLayoutParams();
        layoutParams.width = primaryBackground.getWidth();
        layoutParams.height = primaryBackground.getHeight();
        StringUtils.autoFitText(btn);
        btn.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void bindDescriptionView(TextView bodyTextView) {
        // The top padding is 70% of verticalPadding, so the body text sits a little higher than
        // the other three sides.
        bodyTextView.setPadding(verticalPadding, (int) (verticalPadding * 0.7),
                verticalPadding, verticalPadding);
        bodyTextView.setText(state.subtitle);
        // The text size is 1.7% of the background width in pixels, truncated to an int, so 800 px
        // gives 13 px (from 13.6).
        bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (background.getWidth() * 0.017));
    }

    @Override
    protected void bindFooterView(TextView textView) {

        ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).topMargin = (int) (background.getWidth() * 0.018);
        int marginLeft = (int) (background.getWidth() * 0.07);
        textView.setPadding(marginLeft, 0, marginLeft, 0);
        textView.setTextColor(Color.parseColor("#FACA42"));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setText(state.title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (background.getWidth() * 0.06));
    }

    @Override
    protected void styleTitleView(TextView textView) {
        int paddingLeft = (int) (background.getWidth() * 0.03);
        textView.setPadding(paddingLeft, 0, paddingLeft, 0);

        // Web URLs in state.text become link spans. LinkMovementMethod makes those spans respond
        // to taps. The text size is 4% of the width, so 800 px gives 32 px.
        SpannableString spannableString = new SpannableString(state.text);
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (background.getWidth() * 0.04));
    }

    @Override
    protected void onLayout() {
        setContentView(WidgetArrayIds.secondResourceId);
    }

    @Override
    protected void setupExtras() {
        // The superclass runs first, so the ids set below replace anything it set.
        super.setupExtras();
        // Types 1 to 3 share every id except the header: type 1 uses 91, and types 2 and 3 use 92.
        switch (state.popupType) {

        case 1:
            backgroundResId = 67;
            headerBackgroundId = 91;
            layoutImageId = 107;
            primaryButtonPressedImageId = 106;
            secondaryButtonPressedImageId = 105;
            primaryButtonImageId = 96;
            secondaryButtonImageId = 95;
            break;

        case 2:
            backgroundResId = 67;
            headerBackgroundId = 92;
            layoutImageId = 107;
            primaryButtonPressedImageId = 106;
            secondaryButtonPressedImageId = 105;
            primaryButtonImageId = 96;
            secondaryButtonImageId = 95;
            break;

        case 3:
            backgroundResId = 67;
            headerBackgroundId = 92;
            layoutImageId = 107;
            primaryButtonPressedImageId = 106;
            secondaryButtonPressedImageId = 105;
            primaryButtonImageId = 96;
            secondaryButtonImageId = 95;
            break;

        default:
            // The default type sets headerBackgroundId to -1 and leaves layoutImageId at -1.
            backgroundResId = 104;
            headerBackgroundId = -1;

            primaryButtonPressedImageId = 109;
            secondaryButtonPressedImageId = 108;

            primaryButtonImageId = 89;
            secondaryButtonImageId = 88;
            break;

        }
    }

    @Override
    protected void applyHeaderImage() {

        // The header view is sized to the header bitmap before the bitmap is shown in it.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = headerImage.getHeight();
        layoutParams.width = headerImage.getWidth();

        imageView.setImageBitmap(headerImage);
    }
}
