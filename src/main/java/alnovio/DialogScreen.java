/*
 * Base popup dialog that builds its views from a ServerPopup state and fills in images downloaded
 * through its own BlockManager. onCreate runs a fixed sequence of setup steps. Each step either
 * loads a bundled resource or queues a download with requestImage, and startLoads sends the whole
 * queue as one batch at the end. Results come back through onEvent. Each finished request fills
 * the header, background or a button image slot, and batch completion builds the two-state button
 * drawables and hides the loading indicator. Subclasses supply the styling and binding slots,
 * while onStop posts DismissRunnable to hide the background and call releaseResources.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;

/**
 * The popup. This is essentially an empty container for specific popup models.
 */


@SuppressWarnings( { "deprecation", "javadoc", "unused" })
public abstract class DialogScreen extends BaseDialog implements FragmentEventListener
{

    // Becomes true once onStop has run.
    protected boolean closed = false;
    // Runs this dialog's image downloads and reports them back through onEvent; released in
    // releaseResources.
    private BlockManager blockManager;
    // Filled by requestImage during the setup steps; startLoads sends everything queued here as
    // one batch at the end of onCreate, and nothing in this class sends requests queued after
    // that.
    private ArrayList<HttpBundle> pendingRequests = new ArrayList<HttpBundle>();
    protected ScreenHost host;

    // View resources
    protected Bitmap primaryNormalImage;
    // A button's normal and pressed images arrive separately through assignImage, and its
    // StateBitmapDrawable is only built from them once both are present.
    protected Bitmap primaryPressedImage;
    protected StateBitmapDrawable primaryBackground;
    protected Bitmap secondaryNormalImage;
    protected Bitmap secondaryPressedImage;
    protected StateBitmapDrawable secondaryBackground;
    // Header and background bitmaps, recycled and cleared by releaseResources.
    protected Bitmap headerImage;
    protected Bitmap background;
    // Built at most once in setupCloseButton; if it is already set, the resource-based drawable
    // and styleButton are skipped.
    protected Drawable closeBackground;
    protected Button primaryButton;
    protected Button secondaryButton;
    protected RelativeLayout backgroundLayout;
    protected ImageView imageView;

    // Resource pointers
    protected int headerBackgroundId;
    // Resource ids used when a setup step has no URL to download; the steps treat negative values
    // as no resource. setupExtras runs before every step that reads them, so a subclass can set
    // them there.
    protected int backgroundResId;
    protected int primaryButtonPressedImageId;
    protected int primaryButtonImageId;
    protected int secondaryButtonPressedImageId;
    protected int secondaryButtonImageId;
    protected int closePressedResId;
    protected int closeNormalResId;
    protected int extraR;
    protected int extraK;
    protected int extraL;
    protected int extraH;
    protected int extraF;
    protected int extraE;
    // The popup model that drives every setup step; onCreate skips all setup when it is null.
    protected ServerPopup state;

    // Releases the download manager first, then recycles each bitmap and nulls the field, so a
    // repeated call does not recycle the same bitmap twice.
    protected void releaseResources() 
    {
        blockManager.release();

        if (background != null) { background.recycle(); background = null; }
        if (headerImage != null) { headerImage.recycle(); headerImage = null;}

        // Recycle Buttons area
        if (primaryBackground != null) { primaryBackground.recycleBitmaps(); primaryBackground = null; }
        if (secondaryBackground != null) { secondaryBackground.recycleBitmaps(); secondaryBackground = null; }
    }

    // Satisfies BaseDialog's model contract by returning the popup state.
    @Override
    public Message2 getModel()
    {
        return getState();
    }

    // Uses the host's activity as owner and the popup dialog style; state and host are stored here
    // because onCreate reads them.
    public DialogScreen(ScreenHost parent, ServerPopup state)
    {
        super(parent.getHostActivity(), DialogStyles.popupDialog);
        initialize(parent, state);
    }

    // Registers this dialog for all four download event types, since onEvent is the only way
    // download results reach it; an override must keep these registrations.
    protected void initialize(ScreenHost parent, ServerPopup state)
    {
        this.state = state;
        this.host = parent;

        // The dialog listens for failure, progress and completion (with or without failures) of its
        // own downloads.
        this.blockManager = new BlockManager();
        blockManager.addListener(DownloadEventType.FAILURE, this);
        blockManager.addListener(DownloadEventType.PROGRESS, this);
        blockManager.addListener(DownloadEventType.COMPLETE, this);
        blockManager.addListener(DownloadEventType.COMPLETE_WITH_FAILURE, this);
    }

    public ServerPopup getState()
    {
        return state;
    }

    @Override
    public void onEvent(Event evt)
    {
        // Only events whose macro type is 8 are handled, and they are cast to DownloadEvent; all
        // others are ignored.
        switch (evt.getMacroType2())
        {
            case 8:
                handleLoadEvent((DownloadEvent)evt);
                break;
            default:
                break;
        }
    }

    private void handleLoadEvent(DownloadEvent evt)
    {
        switch(evt.getType())
        {
            case PROGRESS:
                // Each progress event carries one finished request. Its URL picks the slot: a
                // header image match calls applyHeaderImage, a background match is set on
                // backgroundLayout at once, and anything else goes to assignImage.
                HttpBundle bundle = evt.request;
                if (bundle.url.equals(state.imageUrl))
                {
                    headerImage = (Bitmap) bundle.out.data;
                    applyHeaderImage();
                }
                else if (bundle.url.equals(state.backgroundImageUrl))
                {
                    background = (Bitmap) bundle.out.data;
                    backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), background));
                }
                else
                {
                    assignImage(bundle);
                }
                break;
            // When the batch ends, with or without failures, a drawable is built only for a button
            // whose normal and pressed images both arrived; otherwise the button keeps whatever
            // background setupButtons gave it.
            case COMPLETE:
            case COMPLETE_WITH_FAILURE:
                if (primaryButton != null && primaryNormalImage != null && primaryPressedImage != null)
                {
                    primaryBackground = new StateBitmapDrawable(DrawableState.PRESSED, primaryNormalImage, primaryPressedImage);
                    primaryButton.setBackgroundDrawable(primaryBackground);
                    ViewGroup.LayoutParams lp = primaryButton.getLayoutParams();
                    // The width comes from scaleToSize for the button's current layout height.
                    lp.width = (int) primaryBackground.scaleToSize(true, lp.height);
                }

                if (secondaryButton != null && secondaryNormalImage != null && secondaryPressedImage != null )
                {
                    secondaryBackground = new StateBitmapDrawable(DrawableState.PRESSED, secondaryNormalImage, secondaryPressedImage);
                    secondaryButton.setBackgroundDrawable(secondaryBackground);
                    ViewGroup.LayoutParams lp = secondaryButton.getLayoutParams();
                    lp.width = (int) secondaryBackground.scaleToSize(true, lp.height);
                }

                // The loading indicator is hidden only here, once a batch has finished.
                findViewById(ViewIds.loadingIndicator).setVisibility(View.INVISIBLE);
                break;
            // A single failed request changes nothing; its slot simply stays unfilled.
            case FAILURE:
        }
    }

    // Checks the primary and secondary buttons independently, so a URL used by both fills both
    // slots, and a URL matching neither is dropped.
    protected void assignImage(HttpBundle bundle)
    {
        ButtonInfo bModel = state.getPrimaryButton();
        if (bModel != null)
        {
            if (bundle.url.equals(bModel.defaultImageUrl))
                primaryNormalImage = (Bitmap) bundle.out.data;
            else if (bundle.url.equals(bModel.pressedImageUrl))
                primaryPressedImage = (Bitmap) bundle.out.data;
        }

        bModel = state.getSecondaryButton();
        if (bModel != null)
        {
            if (bundle.url.equals(bModel.defaultImageUrl))
                secondaryNormalImage = (Bitmap) bundle.out.data;
            else if (bundle.url.equals(bModel.pressedImageUrl))
                secondaryPressedImage = (Bitmap) bundle.out.data;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt)
    {
        // The search key is consumed so it has no effect while the popup is open.
        if (evt.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
            return true;

        else if ( evt.getKeyCode() == KeyEvent.KEYCODE_BACK )
        {
            // Back is swallowed, leaving the popup open, unless the state is cancelable or its
            // shownFlag is set.
            if (!(state.isCancelable() || state.shownFlag))
            {
                return true;
            }
            else
            {
                // With an action result set, back fires it and never touches the secondary button;
                // otherwise enabledFlag decides whether back first fires the secondary button's
                // action.
                state.cancelable = true;
                if (state.actionResult != null)
                {
                    state.actionResult.triggerWithoutValue();
                    dismiss();
                }
                else
                {
                    if (state.enabledFlag)
                    {
                        isActionEnabled(state.getSecondaryButton());
                    }
                    dismiss();
                }
            }
        }

        return super.onKeyDown(keyCode, evt);
    }
    
    // Builds the button's signal with buildLabel using the host and returns the result of
    // triggering it; returns false when the button model or its signal is null.
    protected boolean isActionEnabled(ButtonInfo localButtonModel) 
    {
        if (localButtonModel != null)
        {
            Signal2 localSignalValue = localButtonModel.buildLabel(host);
            if (localSignalValue != null)
                return localSignalValue.triggerWithoutValue();

        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceStates)
    {
        super.onCreate(savedInstanceStates);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Order matters here. setupExtras runs first so subclasses can adjust ids and fields, each
        // later step may queue downloads, and startLoads must come last to send them.
        if (state != null)
        {
            onLayout();
            setupExtras();
            setupBackground();
            setupCloseButton();
            setupFooter();
            setupDescription();
            setupTitle();
            setupSubtitle();
            setupImage();
            setupButtons();
            startLoads();
        }
    }

    // Copies the queue into an array and starts a single batch; when no setup step queued a
    // request, no batch is started.
    private void startLoads()
    {
        if (!pendingRequests.isEmpty())
        {
            HttpBundle[] localobject;
            localobject = new HttpBundle[pendingRequests.size()];
            pendingRequests.toArray(localobject);
            blockManager.start(null, -1, localobject);
        }
    }

    // Resource release is posted to the application instead of done inline, so it runs after
    // onStop returns; DismissRunnable also hides backgroundLayout.
    @Override
    protected void onStop()
    {
        super.onStop();
        BaseApplication.getInstance().post(new DismissRunnable(this));
        closed = true;
    }

    // A background URL takes priority and is downloaded with SAVE_TO_DB. The resource fallback
    // only loads when no bitmap is present yet and the id is above -1.
    protected void setupBackground()
    {
        backgroundLayout = (RelativeLayout)findViewById(ViewIds.popupBackground);
        ResourceManager assetLoader = BaseApplication.getInstance().getRenderer();

        if (state.backgroundImageUrl != null)
            requestImage(state.backgroundImageUrl, SaveMode.SAVE_TO_DB);
        else if (background == null && backgroundResId > -1)
        {
            background = assetLoader.loadBitmap(backgroundResId, false);
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(background));
        }
    }

    // With an image URL, both the normal and pressed images are requested, and the drawable is
    // built later in handleLoadEvent, so the button starts with the current, possibly null,
    // background. Without a URL, the drawable comes from the resource ids at once.
    protected void setupButtons()
    {
        // Sets up the primary button
        if (primaryBackground == null && state.getPrimaryButton() != null)
        {
            if(state.getPrimaryButton().defaultImageUrl != null)
            {
                requestImage(state.getPrimaryButton().defaultImageUrl, SaveMode.SAVE_TO_DB);
                requestImage(state.getPrimaryButton().pressedImageUrl, SaveMode.SAVE_TO_DB);
            }
            else
            {
                primaryBackground = new StateBitmapDrawable(DrawableState.PRESSED, primaryButtonImageId, primaryButtonPressedImageId, true);
            }
        }

        // Sets up the secondary button
        if (secondaryBackground == null && state.getSecondaryButton() != null)
        {
            if (state.getSecondaryButton().defaultImageUrl != null)
            {
                requestImage(state.getSecondaryButton().defaultImageUrl, SaveMode.SAVE_TO_DB);
                requestImage(state.getSecondaryButton().pressedImageUrl, SaveMode.SAVE_TO_DB);
            }
            else
            {
                secondaryBackground = new StateBitmapDrawable(DrawableState.PRESSED, secondaryButtonImageId, secondaryButtonPressedImageId,true);
            }
        }

        // Hookup primary button
        if (state.getPrimaryButton() != null)
        {
            primaryButton = (Button)findViewById(ViewIds.primaryButton);
            primaryButton.setText(state.getPrimaryButton().text);
            bindPrimaryButton(primaryButton);
            primaryButton.setBackgroundDrawable(primaryBackground);
            primaryButton.setOnClickListener(new PrimaryButtonListener(this));
        }
        else
            findViewById(ViewIds.primaryButton).setVisibility(View.GONE);

        // Hookup secondary button
        if (state.getSecondaryButton() != null)
        {
            secondaryButton = (Button)findViewById(ViewIds.secondaryButton);
            secondaryButton.setText(state.getSecondaryButton().text);
            bindSecondaryButton(secondaryButton);
            secondaryButton.setBackgroundDrawable(secondaryBackground);
            secondaryButton.setOnClickListener(new SecondaryButtonListener(this));
        }
        else
            findViewById(ViewIds.secondaryButton).setVisibility(View.GONE);

    }


    protected void setupCloseButton()
    {
        // A layout without a close button is allowed; the step is skipped.
        Button v = (Button) findViewById(ViewIds.closeButton);
        if (v == null)
            return;

        // A non-cancelable popup hides the button with INVISIBLE, which keeps its space in the
        // layout.
        if (!state.isCancelable())
                v.setVisibility(View.INVISIBLE);
        else
        {
            // styleButton runs only when this method builds the drawable itself from
            // closeNormalResId.
            if (closeBackground == null && closeNormalResId > -1)
            {
                closeBackground = new StateBitmapDrawable(DrawableState.PRESSED, closeNormalResId, closePressedResId, true);
                styleButton(v);
            }
            v.setBackgroundDrawable(closeBackground);
            v.setOnClickListener(new ActionButtonListener(this));
        }
    }

    // The title view is shown only when state.text is set. Unlike setupSubtitle, this step expects
    // the view to exist in the layout.
    protected void setupTitle()
    {
        TextView textV = (TextView) findViewById(ViewIds.titleText);
        if (state.text != null)
            styleTitleView(textV);
        else
            textV.setVisibility(View.GONE);
    }
    
    protected void setupSubtitle()
    {
        TextView textV = (TextView) findViewById(ViewIds.subtitleText);
        if (textV == null)
            return;
        
        if (state.subtitle != null)
            bindSubtitleView(textV);
        else
            textV.setVisibility(View.GONE);
    }

    // A header URL is requested with DONT_SAVE, unlike the background and buttons. Otherwise
    // headerBackgroundId is used when it is 0 or more, and with neither the image view is hidden.
    protected void setupImage()
    {
        imageView = (ImageView) findViewById(ViewIds.headerImage);

        if (state.imageUrl != null)
            requestImage(state.imageUrl, SaveMode.DONT_SAVE);
        else if (headerBackgroundId >= 0)
        {
            ResourceManager assetLoader = BaseApplication.getInstance().getRenderer();
            headerImage = assetLoader.loadBitmap(headerBackgroundId, false);
            applyHeaderImage();
        }
        else
        {
            imageView.setVisibility(View.GONE);
        }
    }

    // Only queues the request, passing BitmapLoader2.class. It is sent by startLoads, and its
    // bitmap comes back in a PROGRESS event as bundle.out.data.
    protected final void requestImage(String url, SaveMode saveAndRecycle)
    {
        pendingRequests.add(new HttpBundle(url, this, saveAndRecycle, BitmapLoader2.class));
    }

    protected void setupDescription()
    {
        TextView localTextView = (TextView)findViewById(ViewIds.descriptionText);
        if (state.subtitle != null)
            bindDescriptionView(localTextView);
        else
            localTextView.setVisibility(View.GONE);

    }

    protected void setupFooter()
    {
        TextView localTextView = (TextView)findViewById(ViewIds.footerText);
        // The footer is bound only when state.title is set; otherwise the view is hidden with
        // GONE.
        if (state.title != null)
            bindFooterView(localTextView);
        else
            localTextView.setVisibility(View.GONE);
    }

    // Sets the shared popup layout that every findViewById in the setup steps depends on.
    @Override
    protected void onLayout()
    {
        setContentView(LayoutIds.popupDialog);
    }

    // ================================//
    // Configurable view slots ||
    // ================================//

    /**
     * Called after the layout is set and before any view is populated.
     */
    protected abstract void setupExtras();

    /**
     * Layout bindings that bind data from the popup state to the layout.
     */
    protected abstract void applyHeaderImage();

    // Called only from setupCloseButton, when it has just built the close drawable from resources.
    protected abstract void styleButton(Button closeButtonView);

    protected abstract void styleTitleView(TextView titleV);

    protected abstract void bindDescriptionView(TextView descriptionV);

    // Called after the text is set and before the background drawable and click listener are
    // attached.
    protected abstract void bindPrimaryButton(Button button);

    protected abstract void bindSecondaryButton(Button button);

    protected abstract void bindFooterView(TextView textV);
    
    protected abstract void bindSubtitleView(TextView textV);
}
