/*
 * Builds a popup dialog from server-sent popup data and sizes it as fractions of the renderer's
 * screen size. onInit finds the views, computes pixel metrics, picks a built-in image index by
 * popup type and queues image downloads through a BlockManager. When there is no background URL it
 * fills the views at once; otherwise it waits. Download events come back through onEvent, which
 * places the popup image and background as they arrive and builds the button backgrounds on
 * completion. Button, close and back-key actions fire a CLICK event to listeners on a lazily
 * created EventDispatcher before dismissing, and onStop posts a CleanupRunnable that recycles the
 * bitmaps and releases the loader.
 */
package alnovio;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

/**
 * Dialog that shows a server-defined popup with an optional image, background
 * and buttons.
 */
public class PopupDialog extends BaseDialog implements StateTracker, SocialEventListener {

    /**  */
    protected ScreenHost host;

    /**
     * Built-in image index for popups without an image URL; -1 means none, and only selectPopupId
     * sets another value.
     */
    private int popupId = -1;

    /** The popup data. */
    protected ServerPopup popupData;

    /**
     * Pixel metrics filled by computeLayout from popupWidth and popupHeight; they stay zero until
     * onInit runs, so the setup methods must run after it.
     */
    protected int paddingTop;
    protected int paddingHorizontal;
    protected int buttonHeight;

    /**
     * These start as fractions of the screen size, and applyBackground may replace one of them so
     * the popup follows the background bitmap's proportions.
     */
    protected int popupHeight;
    protected int popupWidth;
    protected int minButtonWidth;
    protected int marginHorizontal;
    protected int marginBottom;

    /** The root. */
    protected RelativeLayout root;

    /** The popup listener. */
    protected SocialEventListener popupListener;

    /**
     * Created on the first registerListener call and null before it, so fireClickEvent and getKey
     * check it, while dispatchEvent and onUpdate need it to exist.
     */
    protected EventDispatcher popupDispatcher;

    /**
     * The close button that appears at the top right corner of the dialog.
     * 
     */
    protected Button closeButton;

    /** The primary button. */
    protected Button primaryButton;

    /** The secondary button. */
    protected Button secondaryButton;

    /*
     * The view showing the popup image. It is taller when the popup has no
     * detail text.
     */
    protected ImageView imageView;

    /** The popup image. */
    protected Bitmap popupImage;

    /**
     * Button text size in pixels, 45% of buttonHeight.
     */
    protected int buttonTextSize;

    /** The primary background drawable. */
    protected StateBitmapDrawable primaryBackground;

    /** The secondary background drawable. */
    protected StateBitmapDrawable secondaryBackground;

    /** The progress bar. */
    protected ProgressBar progressBar;

    /**
     * Exists only when startDownloads queued at least one request; null otherwise, so every use is
     * guarded.
     */
    private BlockManager loader;
    /**
     * Download requests collected by requestDownload, holding at most one request per URL.
     */
    private ArrayList<HttpBundle> pendingRequests;

    /**
     * The model exposed through StateTracker is the server popup data itself.
     */
    @Override
    public Message2 getModel() {
        return getPopupData();
    }

    /**
     * Passes the host activity and popup theme to the base dialog, then stores the data through
     * bind.
     */
    public PopupDialog(ScreenHost host, ServerPopup popupData) {
        super(host.getHostActivity(), LayoutIds2.popupTheme);
        bind(host, popupData);
    }

    protected void bind(ScreenHost host, ServerPopup popupData) {
        this.popupData = popupData;
        this.host = host;
        // Popup type 699 gets setCancelableAndShown(false) before any view is built, so later
        // isCancelable checks see the result.
        if (popupData.popupType == 699) {
            popupData.setCancelableAndShown(false);
        }
    }

    /**
     * Gets the popup data.
     *
     * @return the popup data
     */
    public ServerPopup getPopupData() {
        return this.popupData;
    }

    /**
     * Receives every event from the loader, since startDownloads registers this dialog for four
     * download event types.
     */
    @Override
    public void onEvent(Event message) {
        // Only macro type 8 is handled, and it must be an DownloadEvent. Other types are
        // ignored.
        int type = message.getMacroType2();
        switch (type) {
            case 8:
                DownloadEvent event = (DownloadEvent) message;
                handleDownloadEvent(event);
                break;
            default:
                break;
        }

    }

    /**
     * Reacts to one download event: PROGRESS places single images as they arrive, COMPLETE and
     * COMPLETE_WITH_FAILURE build the button backgrounds and end loading, and FAILURE may close
     * the popup.
     */
    private void handleDownloadEvent(DownloadEvent e) {
        HttpBundle request = e.request;
        switch (e.getType12()) {
            case COMPLETE:
            case COMPLETE_WITH_FAILURE: {

                // Looks up the primary button's normal and pressed downloads by URL; a state
                // drawable is built only when the normal bitmap arrived, and the pressed bitmap
                // may be null.
                if (popupData.getPrimaryButton() != null
                        && popupData.getPrimaryButton().defaultImageUrl != null) {
                    HttpBundle normalRequest = loader.findRequest(popupData
                            .getPrimaryButton().defaultImageUrl);
                    Bitmap normal = (Bitmap) normalRequest.out.data;
                    if (normal != null) {
                        HttpBundle p = loader.findRequest(popupData
                                .getPrimaryButton().pressedImageUrl);
                        Bitmap pressed = p != null ? (Bitmap) p.out.data : null;
                        primaryBackground = new StateBitmapDrawable(
                                DrawableState.PRESSED, normal, pressed);
                    }

                    // Runs even when no normal bitmap arrived, in which case primaryBackground
                    // stays as it was, possibly null.
                    primaryButton.setBackgroundDrawable(primaryBackground);
                    if (primaryBackground != null) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) primaryButton
                                .getLayoutParams();
                        // updating the layout sizes to match the image
                        int newWidth = (int) primaryBackground.scaleToSize(true,
                                params.height);
                        // Keeps the larger of the width scaled to the button height and the width
                        // setupButtons set, so text never loses room; a scaled 240 against 180
                        // gives 240, a scaled 150 against 180 keeps 180.
                        newWidth = newWidth <= params.width ? params.width
                                : newWidth;

                        // desired button size will be used as min size.
                        params.width = newWidth;
                    }
                }

                // Same steps as for the primary button, applied to the secondary button and its
                // own background field.
                if (popupData.getSecondaryButton() != null
                        && popupData.getSecondaryButton().defaultImageUrl != null) {
                    HttpBundle normalRequest = loader.findRequest(popupData
                            .getSecondaryButton().defaultImageUrl);
                    Bitmap normal = (Bitmap) normalRequest.out.data;
                    if (normal != null) {
                        HttpBundle p = loader.findRequest(popupData
                                .getSecondaryButton().pressedImageUrl);
                        Bitmap pressed = p != null ? (Bitmap) p.out.data : null;

                        secondaryBackground = new StateBitmapDrawable(
                                DrawableState.PRESSED, normal, pressed);
                    }

                    secondaryButton
                            .setBackgroundDrawable(secondaryBackground);
                    if (secondaryBackground != null) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secondaryButton
                                .getLayoutParams();
                        // updating the layout sizes to match the image
                        int newWidth = (int) secondaryBackground.scaleToSize(true,
                                params.height);
                        newWidth = newWidth <= params.width ? params.width
                                : newWidth;

                        // desired button size will be used as min size.
                        params.width = newWidth;
                    }
                }

                // All queued downloads have ended, so the root is shown and the progress bar
                // hidden.
                setLoading(false);

                break;
            }
            case FAILURE: {
                // Closes the popup when the background download fails, or when the primary
                // button's image fails and the button has no text to show instead.
                if (request.url.equals(popupData.backgroundImageUrl)
                        || (popupData.getPrimaryButton() != null
                        && popupData.getPrimaryButton().defaultImageUrl != null
                        && request.url.equals(popupData.getPrimaryButton().defaultImageUrl)
                        && TextUtils.isEmpty(popupData.getPrimaryButton().text))) {
                    SlotMachinesApplication.getSlotsInstance().logError("Popup not showed. error downloading the file:"
                            + request.url
                            + " Screen Size:"
                            + SlotMachinesApplication.getSlotsInstance().getRenderer()
                            .getScreenRes().toString());
                    // dismissPopup closes only cancelable popups.
                    dismissPopup();
                }
                break;
            }
            case PROGRESS: {
                // Matches the event to a popup field by URL; a background arrival sizes the popup
                // and then fills every view, which onInit skipped while the background was
                // pending.
                if (request.url.equals(popupData.imageUrl)) {
                    popupImage = (Bitmap) request.out.data;
                    showPopupImage();
                } else if (request.url.equals(popupData.backgroundImageUrl)) {
                    applyBackground((Bitmap) request.out.data);
                    updateViews();

                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * The image gets 45% of popupHeight without detail text and 28% with it, at full width; with
     * popupHeight 1000 that is 450 or 280 pixels.
     */
    private void showPopupImage() {
        imageView = (ImageView) findViewById(ViewIds.popupImage);
        imageView.setVisibility(View.VISIBLE);
        int imageHeight;
        if (popupData.text == null) {
            imageHeight = (int) (popupHeight * 0.45);
        } else {
            imageHeight = (int) (popupHeight * 0.28);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
                .getLayoutParams();
        params.height = imageHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imageView.setImageBitmap(popupImage);

    }

    /**
     * Fits the popup to the background bitmap by keeping the dimension that differs least and
     * recomputing the other; with a popup of 800x900 and a bitmap of 400x850 the width gap 400
     * beats the height gap 50, so popupHeight is recomputed for width 800.
     */
    protected void applyBackground(Bitmap bitmap) {
        if (bitmap != null) {
            // if the difference in Bitmap's Width compared to our width
            // is bigger than the difference in its height compared to
            // our height.
            if (Math.abs(popupWidth - bitmap.getWidth()) > Math
                    .abs(popupHeight - bitmap.getHeight())) {
                // we'll scale the Bitmap's Width to match the Dialog.
                popupHeight = BitmapUtils.computeScaledSizeFromBitmap(false,
                        bitmap, popupWidth);
            } else {
                // otherwise, scale to Bitmap to match in height.
                popupWidth = BitmapUtils.computeScaledSizeFromBitmap(true,
                        bitmap, popupHeight);
            }

            // showing the image requires scaling it to match the
            // final
            // size.
            root.getLayoutParams().width = popupWidth;
            root.getLayoutParams().height = popupHeight;
            Resources res = BaseApplication.getInstance()
                    .getResources();
            // A bitmap with a nine-patch chunk becomes a NinePatchDrawable that stretches by its
            // patches; any other bitmap is drawn as a plain BitmapDrawable.
            byte[] chunk = bitmap.getNinePatchChunk();
            Drawable drawable = chunk != null ? new NinePatchDrawable(res,
                    bitmap,
                    chunk,
                    new Rect(), null) : new BitmapDrawable(res,
                    bitmap);

            root.setBackgroundDrawable(drawable);
            root.requestLayout();
        } else {
            // Without a bitmap the computed size is kept and the default popup background resource
            // is used.
            root.getLayoutParams().width = popupWidth;
            root.getLayoutParams().height = popupHeight;
            root.setBackgroundResource(DrawableIds.popupBackground);
        }

        // change margins
        Button closeButton = (Button) findViewById(ViewIds.closeButton);
        // The root's margins are 20% of the close button's intrinsic size, so a 50x40 background
        // gives horizontal margins of 10 and vertical margins of 8.
        Drawable closeButtonBackground = closeButton.getBackground();
        if (closeButtonBackground != null) {
            // The cast assumes the root's parent gives it margin-capable layout params.
            ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            int verticalMargin = (int) (closeButtonBackground.getIntrinsicHeight() * 0.2);
            int horizontalMargin = (int) (closeButtonBackground.getIntrinsicWidth() * 0.2);
            layout.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        }
    }

    /**
     * A non-cancelable popup hides its close button but keeps its space; a cancelable one closes
     * through dismissPopup.
     */
    protected void setupCloseButton() {
        if (closeButton != null) {
            if (!popupData.isCancelable()) {
                closeButton.setVisibility(View.INVISIBLE);
            } else {
                closeButton
                        .setOnClickListener(new PopupCloseClickListener(this));
            }
        }
    }

    /**
     * Configures and sets the proper text for the title
     */
    protected void setupTitle() {
        TextView titleText = (TextView) findViewById(ViewIds.title);
        // A missing title hides the whole title container, not just the text view.
        if (popupData.title != null) {
            titleText.setText(popupData.title);
        } else {
            // hide title view.
            findViewById(ViewIds.titleContainer).setVisibility(
                    View.GONE);
        }
    }

    /**
     * Configures and sets the proper text for the body.
     */
    protected void setupBody() {
        TextView bodyText = (TextView) findViewById(ViewIds.body);
        // The body uses paddingTop on every side except the top, which is 70% of it, so paddingTop
        // 26 gives a top of 18; the text size is 7% of popupHeight.
        if (popupData.subtitle != null) {
            int bodyPaddingTop = (int) (paddingTop * 0.7);
            bodyText.setPadding(paddingTop,
                    bodyPaddingTop, paddingTop, paddingTop);
            bodyText.setText(popupData.subtitle);
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) (popupHeight * 0.07));
        } else {
            bodyText.setVisibility(View.GONE);
        }
    }

    /**
     * Configures and sets the proper text for the detail.
     */
    protected void setupDetail() {
        TextView detailText = (TextView) findViewById(ViewIds.detail);
        // Detail text may contain links, so it is built as spans and given a link movement method
        // to make them clickable.
        if (popupData.text != null) {
            detailText.setPadding(paddingHorizontal,
                    paddingTop, paddingHorizontal, paddingTop);
            setSpannedText(detailText, DialogUtils.buildLinkSpans(host,
                    popupData.text));
            detailText.setMovementMethod(LinkMovementMethod.getInstance());
            detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) (popupHeight * 0.07));
        } else {
            detailText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the footer.
     */
    private void setupFooter() {
        TextView detailText = (TextView) findViewById(ViewIds.footer);
        // The footer view is looked up with a null check, so layouts without it are skipped; its
        // text size is 5% of popupHeight.
        if (detailText != null) {
            if (popupData.subText != null) {
                detailText.setPadding(paddingHorizontal,
                        paddingTop, paddingHorizontal, paddingTop);
                setSpannedText(detailText, DialogUtils.buildLinkSpans(host,
                        popupData.subText));
                detailText.setMovementMethod(LinkMovementMethod.getInstance());
                detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        (int) (popupHeight * 0.05));
            } else {
                detailText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the primary and/or secondary buttons depending on the
     * popup data. The size will match that of the longest text
     */
    protected void setupButtons() {
        // Both buttons get one width: the wider measured text plus half the text size on each
        // side, but at least minButtonWidth; with text size 50 and text 100 wide the width is 150,
        // raised to 160 when minButtonWidth is 160.
        int textPaddingHorizontal = buttonTextSize / 2;
        int width = 0;
        if (popupData.getPrimaryButton() != null) {
            primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    buttonTextSize);
            Paint p = primaryButton.getPaint();
            width = (int) p.measureText(popupData.getPrimaryButton().text) + textPaddingHorizontal
                    * 2;
        }
        if (popupData.getSecondaryButton() != null) {
            secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    buttonTextSize);
            Paint p = secondaryButton.getPaint();
            int size = (int) p.measureText(popupData.getSecondaryButton().text)
                    + textPaddingHorizontal * 2;
            width = size > width ? size : width;
        }

        // the buttons are at least as wide as the minimum button width
        width = width < minButtonWidth ? minButtonWidth : width;

        // Only buttons present in the popup data are labelled, sized and given a click listener;
        // absent ones are removed from the layout.
        if (popupData.getPrimaryButton() != null) {
            primaryButton.setText(popupData.getPrimaryButton().text);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) primaryButton
                    .getLayoutParams();

            params.width = width;
            params.height = this.buttonHeight;
            params.setMargins(marginHorizontal, 0, marginHorizontal, marginBottom);
            primaryButton.setOnClickListener(new PrimaryClickListener(this));
        } else {
            primaryButton.setVisibility(View.GONE);
        }

        if (popupData.getSecondaryButton() != null) {
            secondaryButton.setText(popupData.getSecondaryButton().text);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secondaryButton
                    .getLayoutParams();
            params.width = width;
            params.height = this.buttonHeight;
            params.setMargins(marginHorizontal, 0, marginHorizontal, marginBottom);
            secondaryButton
                    .setOnClickListener(new SecondaryClickListener(this));

        } else {
            secondaryButton.setVisibility(View.GONE);
        }

    }

    /**
     * Marks the popup cancelable, runs the secondary button's result and then calls dismiss
     * directly, so the popup's actionResult is not triggered on this path.
     */
    protected void onSecondaryClick() {
        // internal secondary click handler
        this.popupData.cancelable = true;

        String title = null;
        if (this.popupData.visible && this.popupData.title2 == null) {
            if (this.popupData.title != null) {
                title = this.popupData.title;
            } else {
                title = this.popupData.text;
            }
        }
        handleResult(this.popupData.getSecondaryButton());
        this.dismiss();
    }

    /**
     * Same order as onSecondaryClick, using the primary button's info.
     */
    protected void onPrimaryClick() {
        // internal primary click handler
        this.popupData.cancelable = true;

        String title = null;
        if (this.popupData.visible && this.popupData.title2 == null) {
            if (this.popupData.title != null) {
                title = this.popupData.title;
            } else {
                title = this.popupData.text;
            }
        }
        handleResult(this.popupData.getPrimaryButton());
        this.dismiss();
    }

    /**
     * Sets the concatenated link strings as the text of a view.
     *
     * @param linkTextView the view to fill
     */
    private void setSpannedText(TextView linkTextView,
            SpannableString[] linkStrings) {
        // Starts from an empty sequence and appends each spannable string with TextUtils.concat,
        // which keeps the spans so the links stay active.
        CharSequence sequence = "";
        for (SpannableString text : linkStrings) {
            sequence = TextUtils.concat(sequence, text);
        }
        linkTextView.setText(sequence);
    }

    /**
     * The search key is consumed, and the back key goes to dismissPopup and reports handled even
     * when the popup is not cancelable; other keys go to the base dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            handled = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismissPopup();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    final void dismissPopup() {
        // Does nothing for a non-cancelable popup. Otherwise the order is: the close action,
        // then the CLICK listeners, then dismiss.
        if (popupData.isCancelable()) {
            popupData.cancelable = true;

            if (popupData.actionResult != null) {
                popupData.actionResult.triggerWithoutValue();
            }
            // fire click listener
            fireClickEvent();
            dismiss();
        }
    }

    /**
     * Fires the CLICK event first, whatever the button; the result is the button action's trigger
     * result, or false when there is no button info or it builds no action.
     */
    protected boolean handleResult(ButtonInfo buttonInfo) {
        fireClickEvent();
        boolean result = false;
        Signal2 action = null;
        if (buttonInfo != null) {
            action = buttonInfo.buildLabel(host);
            if (action != null) {
                result = action.triggerWithoutValue();
            }
        }

        return result;
    }

    /**
     * Makes the volume keys adjust the music stream while the dialog is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Releases the UI sound at once, but posts resource cleanup to run later through the
     * application rather than inside onStop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SoundManager.INSTANCE.releaseUiSound(1001,
                SoundCommand.DISPOSE);
        BaseApplication.getInstance().post(new CleanupRunnable(this));

    }

    /**
     * Drops the listener, closes the dispatcher, hides the views, recycles the bitmaps and
     * releases the loader; each step is guarded because any of these may never have been created.
     */
    protected void releaseResources() {
        popupListener = null;
        if (popupDispatcher != null) {
            this.popupDispatcher.close3();
        }
        if (root != null) {
            root.setVisibility(View.INVISIBLE);
        }
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
        if (closeButton != null) {
            this.closeButton.setVisibility(View.INVISIBLE);
        }
        if (popupImage != null) {
            popupImage.recycle();
            popupImage = null;
        }

        if (primaryBackground != null) {
            primaryBackground.recycleBitmaps();
        }

        if (secondaryBackground != null) {
            secondaryBackground.recycleBitmaps();
        }
        if (loader != null) {
            loader.release();
        }
    }

    /**
     * Builds a fresh request list; an image URL takes precedence over the built-in image, which is
     * loaded synchronously only when selectPopupId chose an index.
     */
    private void startDownloads() {
        pendingRequests = new ArrayList<HttpBundle>();
        if (popupData.imageUrl != null) {
            requestDownload(popupData.imageUrl);
        } else if (this.popupId >= 0) {
            popupImage = BaseApplication.getInstance().getRenderer()
                    .loadBitmap(popupId, false);
            showPopupImage();
        }

        if (popupData.backgroundImageUrl != null) {
            requestDownload(popupData.backgroundImageUrl);
        }
        if (popupData.getPrimaryButton() != null) {
            requestDownload(popupData.getPrimaryButton().defaultImageUrl);
            requestDownload(popupData.getPrimaryButton().pressedImageUrl);
        }

        if (popupData.getSecondaryButton() != null) {
            requestDownload(popupData.getSecondaryButton().defaultImageUrl);
            requestDownload(popupData.getSecondaryButton().pressedImageUrl);
        }

        // A loader is created and started only when something is queued, so with no URLs it stays
        // null and onInit does not show loading.
        if (!pendingRequests.isEmpty()) {
            loader = new BlockManager();
            loader.addListener(DownloadEventType.FAILURE, this);
            loader.addListener(DownloadEventType.PROGRESS, this);
            loader.addListener(DownloadEventType.COMPLETE, this);
            loader.addListener(DownloadEventType.COMPLETE_WITH_FAILURE, this);
            HttpBundle[] requests = new HttpBundle[pendingRequests
                    .size()];
            pendingRequests.toArray(requests);
            loader.start(null, -1, requests);
        }
    }

    /**
     * Null URLs and URLs already queued are skipped, so a button whose default and pressed images
     * share one URL downloads it once.
     */
    private void requestDownload(String url) {
        if (url != null && !containsRequest(url, pendingRequests)) {
            pendingRequests
                    .add(new HttpBundle(url, this,
                            ImageStorageMode.SAVE_TO_DB,
                            BitmapLoader2.class));
        }
    }

    /**
     * Linear scan comparing URLs; the list is small, holding at most six requests.
     */
    private boolean containsRequest(String url, ArrayList<HttpBundle> list) {
        for (HttpBundle r : list) {
            if (url.equals(r.url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters: views and metrics must exist before any background or button setup,
     * selectPopupId must run before startDownloads reads popupId, and startDownloads creates the
     * loader that setLoading checks.
     */
    @Override
    protected void onInit() {
        findViews();
        computeLayout();
        selectPopupId();
        startDownloads();

        readAccountInfo();

        // draw now if there is no background image to download.
        if (popupData.backgroundImageUrl == null) {
            applyBackground((Bitmap) null);
            updateViews();
        }

        // Shows the progress bar while downloads are running; handleDownloadEvent turns it off on
        // completion.
        setLoading(loader != null && loader.isLoading());

        // Calls the base onAttachedToWindow directly from the init step.
        super.onAttachedToWindow();
    }

    /**
     * Reads the advertiser id and the ad-tracking flag only when the configuration has advertiser
     * info.
     */
    private void readAccountInfo() {
        if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().getAdvertiserInfo() != null) {
            String ADID = SlotMachinesApplication.getSlotsInstance().getSlotConfig()
                    .getAdvertiserInfo().advertisingId;
            boolean limitAdTracking = SlotMachinesApplication.getSlotsInstance()
                    .getSlotConfig().getAdvertiserInfo().limitAdTracking;
        }
    }

    /**
     * Caches the views that the loading, background and button steps use later.
     */
    private void findViews() {
        root = (RelativeLayout) findViewById(ViewIds.root);
        progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
        closeButton = (Button) findViewById(ViewIds.closeButton);
        primaryButton = (Button) findViewById(ViewIds.primaryButton);
        secondaryButton = (Button) findViewById(ViewIds.secondaryButton);
    }

    /**
     * Fills the text views and buttons from the popup data; it runs once the popup size is final,
     * since text sizes derive from popupHeight.
     */
    private void updateViews() {
        setupTitle();
        setupBody();
        setupDetail();
        setupFooter();
        setupButtons();
        setupCloseButton();
    }

    /**
     * On a 1280x720 screen with no background URL: width 1024, height 540, minButtonWidth 204,
     * paddingTop 14, paddingHorizontal 76, buttonHeight 59, marginBottom 27, marginHorizontal 20
     * and button text 26.
     */
    protected void computeLayout() {
        ResourceManager rm = BaseApplication.getInstance().getRenderer();
        popupWidth = Math.round((rm.getWidth() * 0.8f));
        // A popup with a background image starts taller, at 90% of the screen height instead of
        // 75%.
        popupHeight = popupData.backgroundImageUrl == null ? Math
                .round((rm.getHeight() * 0.75f)) : Math.round((rm.getHeight() * 0.9f));
        minButtonWidth = (int) (popupWidth * 0.20);
        paddingTop = (int) (popupHeight * 0.026);
        paddingHorizontal = (int) (popupWidth * 0.075);

        buttonHeight = (int) (popupHeight * 0.11);
        marginBottom = (int) (popupHeight * 0.05);
        marginHorizontal = (int) (popupHeight * 0.038);

        // Sets a 20-pixel floor on button height, so popupHeight 150 gives 16, raised to 20, and a
        // text size of 9.
        if (buttonHeight < 20) {
            buttonHeight = 20;
        }

        buttonTextSize = (int) (buttonHeight * 0.45);
    }

    /**
     * Removes the window title, inflates the popup layout and lets the window fill the screen; the
     * popup's own size is set on root later.
     */
    @Override
    protected void onLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.popupDialog);
        getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * The key comes from the dispatcher, so it is null until a listener has been registered.
     */
    @Override
    public String getKey() {
        return popupDispatcher != null ? popupDispatcher.getKey() : null;
    }

    /**
     * While loading, the root and close button are hidden; afterwards the close button returns
     * only for cancelable popups.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            root.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            root.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            if (popupData.isCancelable()) {
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the dispatcher on first use, then adds the listener for the given event type.
     */
    public void registerListener(Enum<?> type, FragmentEventListener l) {
        if (this.popupDispatcher == null) {
            popupDispatcher = new EventDispatcher(this);
            popupDispatcher
                    .setDispatcherName("Popup Dispatcher Id");
        }
        this.popupDispatcher.addListener(type, l);
    }

    /**
     * Sets a listener for this dialog.
     *
     * @param listener the listener to be registered
     */
    public void setPopupListener(FragmentEventListener listener) {
        // Rejects a null listener, refreshes the dispatcher when a popup listener is already set,
        // and registers the new one for CLICK events.
        if (listener == null) {
            throw new IllegalArgumentException(
                    "provided popup listener must not be null!");
        }

        if (this.popupListener != null) {
            this.onUpdate();
        }
        this.registerListener(ViewEventType.CLICK, listener);
    }

    /**
     * Dispatches the message through the popup dispatcher.
     *
     * @param messageBase the message to dispatch
     */
    public void dispatchEvent(Event messageBase) {
        // Requires the dispatcher to exist, which means registerListener must have been called
        // first.
        popupDispatcher.dispatch(messageBase);
    }

    private void fireClickEvent() {
        // Builds and dispatches a CLICK event only when some listener is registered for it.
        if (popupDispatcher != null
                && popupDispatcher.hasListeners(ViewEventType.CLICK)) {
            ViewEvent ev = new ViewEvent(ViewEventType.CLICK);
            dispatchEvent(ev);
        }
    }

    @Override
    public void onUpdate() {
        // Forwards the update to the dispatcher, which must already exist.
        popupDispatcher.onUpdate();
    }

    // built-in image index used when the popup has no image URL
    private void selectPopupId() {
        // Maps some popup types to a built-in image index; other types keep -1, so no built-in
        // image is used.
        switch (popupData.popupType) {
            case 1:
            case 3:
            case 4: {
                this.popupId = 44;
                break;
            }
            case 33: {
                this.popupId = 324;
                break;
            }
            case 35: {
                this.popupId = 326;
                break;
            }
            case 36: {
                this.popupId = 323;
                break;
            }
            case 38: {
                this.popupId = 325;
                break;
            }

        }
    }

    /**
     * When sound is enabled, some popup types load the UI sound. It plays when the type sets
     * looping and either the popup data has an id or the type sets orientation 0; type 33 without
     * an id sets orientation 1, so it stays silent.
     */
    @Override
    protected void onStart() {
        if (SoundManager2.INSTANCE.isSoundEnabled()) {
            int orientation = 0;
            boolean isLooping = false;

            switch (popupData.popupType) {
                case 1:
                case 34: {
                    SoundManager.INSTANCE.loadUiSound(1001);
                    orientation = 0;
                    isLooping = true;
                    break;
                }
                case 33:
                case 35:
                case 36:
                case 38: {
                    SoundManager.INSTANCE.loadUiSound(1001);
                    orientation = 1;
                    isLooping = true;
                    break;
                }

            }
            String popupId = "-1";
            // Only popup data that is an IdentifiedEntry carries an id; otherwise "-1" stands for
            // none.
            if (popupData instanceof IdentifiedEntry) {
                IdentifiedEntry pd = (IdentifiedEntry) popupData;
                popupId = pd.id;
            }

            if (isLooping && (!popupId.equals("-1") || orientation == 0)) {
                SoundManager.INSTANCE.playUiSound(1001, false);
            }
        }
        // Popup type 35 also disables the slot data store while it is shown.
        switch (popupData.popupType) {
            case 35: {
                SlotMachinesApplication.getSlotsInstance().getSlotDataStore().setEnabled(false);
                break;
            }

        }

        // The base onStart runs after the sound and store steps.
        super.onStart();

    }
}
