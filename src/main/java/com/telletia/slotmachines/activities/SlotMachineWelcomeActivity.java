/*
 * Builds a sign-in screen whose buttons are shown, hidden or labelled from the game settings, then
 * routes to screen 15 once two conditions meet. initActivity2 fetches signInManager and, through
 * logFragmentStack, either sets waitingForLanguage at once or registers this activity for the
 * language loaded and failed events; it then puts the saved background bitmap behind the screen. A
 * language event navigates straight away, while onSuccess navigates only when waitingForLanguage
 * is set or becomes set there. dismissLoadingAndShowDialog stops the keyed progress that
 * setupFacebookButtons may start, so both must use the same progressId; close3 removes the
 * language listeners and onPause calls clearListener when finishing.
 */
package com.telletia.slotmachines.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import alnovio.AccountInfo;
import alnovio.AccountListener;
import alnovio.AccountManager2;
import alnovio.AccountRequest;
import alnovio.AppAnalytics;
import alnovio.DimenIds2;
import alnovio.ExtendedAccountListener;
import alnovio.GameSettings;
import alnovio.GameSettings2;
import alnovio.LanguageManager;
import alnovio.LayoutIds;
import alnovio.LoaderEvent;
import alnovio.LoaderEventType;
import alnovio.Event;
import alnovio.NumberUtils;
import alnovio.ProgressManager;
import alnovio.ScreenRouter;
import alnovio.ServerErrorType;
import alnovio.SlotMachineConfig;
import alnovio.SocialEventListener;
import alnovio.ViewIds;
import alnovio.WelcomeFirstOptionClickListener;
import alnovio.WelcomeRequestClickListener;
import alnovio.WelcomeSecondOptionClickListener;
import alnovio.WelcomeShowDialogClickListener;
import alnovio.WelcomeWebPageClickListener;

/**
 * Welcome screen with Google, Facebook, guest and TelleTia sign-in. It moves on to screen 15
 * once the language state and the account result allow it.
 */
public class SlotMachineWelcomeActivity extends BaseActivity implements SocialEventListener, ExtendedAccountListener {

    /**
     * Key shared by startKeyedProgress in setupFacebookButtons and stopKeyedProgress in
     * dismissLoadingAndShowDialog; changing it in only one place would leave the loading progress
     * running.
     */
    private final String progressId = "WelcomeProgressId";
    protected TextView facebookButton;
    protected TextView facebookBonusText;
    protected TextView googleButton;
    protected TextView googleBonusText;
    protected TextView guestButton;
    protected TextView signInButton;
    ImageView backgroundImage;
    public AccountManager2 signInManager;

    /**
     * True means the language no longer holds back navigation: logFragmentStack sets it when
     * tracking is off or multi-language is inactive, and onSuccess sets it when the language
     * manager does not force loading.
     */
    private boolean waitingForLanguage = false;

    @Override
    protected void initActivity2() {
        super.initActivity2();
        // Same service key that setupGuestButton reads; this field is the one onPause later passes
        // to clearListener.
        signInManager = (AccountManager2) getServices().getService(DimenIds2.accountManager);
        logFragmentStack();
        shouldAddToBackStack();

    }

    /**
     * Listens for the language to load when it is still needed; otherwise the language counts as ready.
     */
    private void logFragmentStack() {
        LanguageManager languageManager = BaseApplication.getInstance().getTracker();
        GameSettings gameconfig = BaseApplication.getInstance().getConfig().getGameSettings();
        // Example: tracking available and settings with multiLanguageActive false sets the flag
        // and registers nothing; tracking available with null settings falls to the else branch
        // and does register both listeners.
        if(!BaseApplication.getInstance().hasTracking() || (gameconfig != null && (!gameconfig.multiLanguageActive))) {
            waitingForLanguage = true;
        } else {
            languageManager.addListener(LoaderEventType.LANGUAGE_FAILED, this);
            languageManager.addListener(LoaderEventType.LANGUAGE_LOADED, this);
        }
    }

    /**
     * Shows the saved screenshot as the background of this screen, if one is available.
     */
    protected void shouldAddToBackStack() {
        Bitmap currentBackground = SlotMachinesApplication.getSlotsInstance().getBackgroundBitmap();
        if (currentBackground != null) {
            // A recycled bitmap cannot be drawn, so it is skipped and the layout's own background
            // stays.
            if (!currentBackground.isRecycled()) {
                backgroundImage = (ImageView)findViewById(ViewIds.backgroundImage);
                if (backgroundImage != null) {
                    backgroundImage.setImageDrawable(new BitmapDrawable(getResources(), currentBackground));
                    // Clearing the background resource only after the drawable is set leaves just
                    // the screenshot behind the views.
                    backgroundImage.setBackgroundResource(0);
                }
            }
        }
    }

    @Override
    protected void setupViews() {
        setContentView(LayoutIds.welcomeActivity);
        // Unchecked cast: getGameSettings must return a SlotMachineConfig or null here, or a
        // ClassCastException is thrown.
        SlotMachineConfig slotConfig = (SlotMachineConfig) BaseApplication.getInstance().getConfig().getGameSettings();
        View trusteIcon = findViewById(ViewIds.trusteIcon);
        // With a null config or showTrusteIcon false the icon is made invisible but keeps its
        // space; with the flag on and trusteUrl null it stays visible without a click listener.
        if (slotConfig != null && slotConfig.showTrusteIcon) {
            String trusteClickUrl = BaseApplication.getInstance().getConfig().getGameSettings().trusteUrl;
            if (trusteClickUrl != null) {
                trusteIcon.setOnClickListener(new WelcomeWebPageClickListener(SlotMachineWelcomeActivity.this, trusteClickUrl));
            }
        } else {
            trusteIcon.setVisibility(View.INVISIBLE);
        }
        // Each setup method looks up its views, so all must run after setContentView above or
        // findViewById finds nothing.
        setupGoogleButtons();
        setupFacebookButtons();
        setupGuestButton();
        isFirstFragmentOnly();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only when the screen is first created.
        AppAnalytics.reportAppScreen("Welcome Screen");
    }

    /**
     * Sets up the TelleTia sign-in button.
     */
    protected void isFirstFragmentOnly() {
        signInButton = (TextView) findViewById(ViewIds.signInButton);
        signInButton.setText(BaseApplication.getInstance().getConfig().getString("DRAGON_PLAY_SIGN_IN"));
        signInButton.setOnClickListener(new WelcomeShowDialogClickListener(SlotMachineWelcomeActivity.this));
    }

    /**
     * Sets up the Facebook sign-in button and its bonus text. While the game settings are missing a loading
     * progress is shown; when Facebook is disabled both views are hidden.
     */
    private void setupFacebookButtons() {
        GameSettings2 gameConfig2 = SlotMachinesApplication.getSlotsInstance().getSlotConfig();

        facebookButton = (TextView) findViewById(ViewIds.facebookButton);
        facebookBonusText = (TextView) findViewById(ViewIds.facebookBonusText);
        facebookButton.setText(gameConfig2.getString("FB_REGISTER"));
        GameSettings baseConfig = BaseApplication.getInstance().getConfig().getGameSettings();

        if (baseConfig == null) {
            // With settings missing, the button keeps its text but gets no listener, the bonus
            // text is untouched, and the progress keyed by progressId runs until
            // dismissLoadingAndShowDialog stops it.
            ProgressManager.startKeyedProgress(progressId, gameConfig2.getString("LOADING_DIALOG_TEXT"));
        } else if (!gameConfig2.getSlotMachineConfig().facebookActive) {
            facebookButton.setVisibility(View.GONE);
            facebookBonusText.setVisibility(View.GONE);
        } else {
            facebookButton.setOnClickListener(new WelcomeFirstOptionClickListener(SlotMachineWelcomeActivity.this));
            // Example: an amount of 5000 shows the WIN text, a space and 5000 formatted with
            // separators by NumberUtils; -1 hides the bonus text.
            long raf = gameConfig2.getSlotMachineConfig().facebookRegistrationBonusAmount;

            //-1 indicates there is no raf bonus
            if (raf != -1) {
                facebookBonusText.setText(gameConfig2.getString("WIN") + " " + NumberUtils.formatWithSeparators(raf));
            } else {
                facebookBonusText.setVisibility(View.GONE);
            }
        }
    }

    private void setupGoogleButtons() {
        GameSettings2 gameConfig2 = SlotMachinesApplication.getSlotsInstance().getSlotConfig();

        googleButton = (TextView) findViewById(ViewIds.googleButton);
        googleBonusText = (TextView) findViewById(ViewIds.googleBonusText);
        // The button is set up only when isActivityReady, called with a null activity, returns
        // true; otherwise both views are hidden with GONE so they take no space.
        if (AccountManager2.isActivityReady((Activity) null)) {
            googleButton.setText(gameConfig2.getString("GOOGLE_SIGN_IN"));
            // Same -1 convention as the facebook bonus: -1 hides googleBonusText.
            long googleRaf = gameConfig2.getSlotMachineConfig().googleRegistrationBonusAmount;
            if (googleRaf != -1) {
                googleBonusText.setText(gameConfig2.getString("WIN") + " " + NumberUtils.formatWithSeparators(googleRaf));
            } else {
                googleBonusText.setVisibility(View.GONE);
            }
            googleButton.setOnClickListener(new WelcomeSecondOptionClickListener(SlotMachineWelcomeActivity.this));
        } else {
            googleButton.setVisibility(View.GONE);
            googleBonusText.setVisibility(View.GONE);
        }

    }

    private void setupGuestButton() {
        guestButton = (TextView) findViewById(ViewIds.guestButton);
        guestButton.setText(BaseApplication.getInstance().getConfig().getString("PLAY_AS_GUEST"));
        // The listener is attached before the visibility check, so a hidden button still holds it.
        guestButton.setOnClickListener(new WelcomeRequestClickListener(SlotMachineWelcomeActivity.this));
        // Fetches the account manager again by key rather than reading signInManager, so this
        // works whether or not initActivity2 has already set the field.
        if (!((AccountManager2) getServices().getService(DimenIds2.accountManager)).canAutoGuestLogin()) {
            guestButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void close3() {
        super.close3();
        // Hidden after super.close3 so the screenshot is not left showing; the bitmap itself is
        // not recycled here.
        if(backgroundImage != null){
            backgroundImage.setVisibility(View.INVISIBLE);
        }
        // Removal is guarded only by hasTracking, so it also runs when logFragmentStack registered
        // nothing because multi-language was inactive.
        if(BaseApplication.getInstance().hasTracking()) {
            LanguageManager languageManager = BaseApplication.getInstance().getTracker();
            languageManager.removeListener(LoaderEventType.LANGUAGE_FAILED, this);
            languageManager.removeListener(LoaderEventType.LANGUAGE_LOADED, this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the app instead of popping this screen; false is passed through to exitApp.
        SlotMachinesApplication.getSlotsInstance().exitApp(SlotMachineWelcomeActivity.this, false);
    }

    /**
     * Called from handleLanguageEvent and from onSuccess; each call stops the keyed progress and
     * builds a fresh screen-15 request through ScreenRouter.
     */
    private void dismissLoadingAndShowDialog() {
        ProgressManager.stopKeyedProgress(progressId);
        // Screen 15 opens with the stack cleared, so back from it does not return here, and with the
        // menu's fragment stack cleared, so it lands on the lobby.
        handleIntent(ScreenRouter.forScreen(this, 15).setClearStack(true).applyClearStack().build());
    }

    @Override
    public void onEvent(Event event) {
        // Only macro type 2 is handled, and such events are cast to LoaderEvent; other types are
        // ignored.
        switch (event.getMacroType2()) {
            case 2:
                handleLanguageEvent((LoaderEvent)event);
                break;
            default:
                break;
        }
    }

    /**
     * Handles language events and related actions that are specific to this class
     * @param event a @LoaderEvent containing specific details on the event that was fired
     */
    private void handleLanguageEvent(LoaderEvent event) {
        // Loaded and failed lead to the same navigation, so a failed language load still moves the
        // player on; any other loader type is ignored.
        switch (event.getType13()) {
            case LANGUAGE_FAILED:
            case LANGUAGE_LOADED:
                dismissLoadingAndShowDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(AccountRequest request, AccountInfo info) {
        LanguageManager languageManager = BaseApplication.getInstance().getTracker();

        // Example: tracking on, a manager present and getForce false set the flag, so success
        // navigates; with getForce true the flag keeps what logFragmentStack left, and if that is
        // false navigation waits for a language event.
        if(BaseApplication.getInstance().hasTracking() && languageManager != null
                && !languageManager.getForce()) {
            waitingForLanguage = true;
        }

        if(waitingForLanguage) {
            dismissLoadingAndShowDialog();
        }
    }

    @Override
    public void onCancel(AccountRequest request) {

    }

    @Override
    public void onFailure(AccountRequest request, ServerErrorType error,
                          String message) {
    }

    @Override
    public void onSwitchSuccess(AccountRequest request, AccountInfo info) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when finishing is this activity passed to clearListener on signInManager; a pause
        // that keeps the activity alive skips the call.
        if(isFinishing()) {
            signInManager.clearListener((AccountListener)this);
        }
    }
}
