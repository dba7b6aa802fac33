/*
 * Runs the email-and-password login screen and decides when to leave it for the next screen.
 * setupViews builds the layout, may show a must-register popup, subscribes to language and
 * dynamic-link events and binds the form. checkLoadingState, reached through the static
 * startLoadingCheck, then waits for the profile image or a timer. Each readiness event sets one of
 * three flags and calls navigateWhenReady, which routes a single time once all three are set.
 * Connection and server messages clear the processing flag that blocks back navigation during a
 * login, and close3 drops the subscriptions and the timer.
 */
package com.telletia.slotmachines.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import alnovio.AppAnalytics;
import alnovio.ServerMessageType;
import alnovio.AppLog;
import alnovio.BaseDataStore;
import alnovio.AccountNameProvider;
import alnovio.ButtonInfo;
import alnovio.ColorIds2;
import alnovio.ConnectedMessage;
import alnovio.ConnectionError;
import alnovio.DimenIds;
import alnovio.DynamicLinkStatus;
import alnovio.DynamicLinksEvent;
import alnovio.DynamicLinksManager;
import alnovio.BillingEventType;
import alnovio.ForgotPasswordClickListener;
import alnovio.LanguageManager;
import alnovio.LayoutIds;
import alnovio.LoaderEvent;
import alnovio.LoaderEventType;
import alnovio.LoginBackClickListener;
import alnovio.LoginClearFocusRunnable;
import alnovio.LoginEditorActionListener;
import alnovio.LoginSubmitClickListener;
import alnovio.Message2;
import alnovio.Event;
import alnovio.MessageType;
import alnovio.ProgressManager;
import alnovio.ReadyState;
import alnovio.ReadyStateEvent;
import alnovio.RepeatingTimer;
import alnovio.ScreenRouter;
import alnovio.ServerPopup;
import alnovio.SocialEventListener;
import alnovio.StringUtils;
import alnovio.ViewEvent;
import alnovio.ViewEventType;
import alnovio.ViewIds;

import java.util.List;

/**
 * All subscribed events arrive through onEvent and are sorted there by their macro type.
 */
public class SlotLoginRegisterActivity extends BaseActivity implements SocialEventListener {

    protected Button forgotPasswordButton;
    /**
     * True once isFirstFragmentOnly has looked up and wired the form views; setupViews resets it
     * after setContentView so the new layout gets bound.
     */
    private boolean viewsBound = false;
    /**
     * Readiness gates read together by navigateWhenReady; languageReady starts true when no
     * language listener is registered.
     */
    private boolean profileReady = false;
    private boolean languageReady = false;
    private boolean dynamicLinksReady = false;
    /**
     * Guards against routing twice when several readiness events arrive; onConnect2 clears it
     * before replaying a pending login.
     */
    private boolean navigationStarted = false;
    /**
     * Key shared by every start and stop of the loading progress, so all of them must use this
     * same value.
     */
    private final String loadingTag = "LoadingProgress";
    public Button loginButton;
    protected EditText passwordField;
    public AutoCompleteTextView emailField;
    protected TextView noteView;
    protected TextView titleView;
    /**
     * Set through setProcessing while a login is in flight; blocks back presses and is cleared on
     * a server error, on a disconnect with code 2, or on a connect with no pending login.
     */
    private boolean processing;
    /**
     * Filled by validateLogin and read by the listeners through getEmail and getPassword; stays
     * null when the email field is hidden.
     */
    private String email;
    private String password;
    /**
     * When set together with processing, the next onConnect2 replays the login button click.
     */
    private boolean pendingLogin;
    private List<String> savedEmails;
    private boolean screenExit;
    /**
     * Created only when the profile image is missing at check time, which is why close3 and
     * onProfileImageEvent test it for null.
     */
    private RepeatingTimer loadingTimer;

    // Accessors used by the screen's listeners.
    public static void setProcessing(final SlotLoginRegisterActivity activity, final boolean processing) {
        activity.processing = processing;
    }

    public static boolean isProcessing(final SlotLoginRegisterActivity activity) {
        return activity.processing;
    }

    public static String getEmail(final SlotLoginRegisterActivity activity) {
        return activity.email;
    }

    public static String getPassword(final SlotLoginRegisterActivity activity) {
        return activity.password;
    }

    public static void setLanguageReady(final SlotLoginRegisterActivity activity, final boolean languageReady) {
        activity.languageReady = languageReady;
    }

    public static void setScreenExit(final SlotLoginRegisterActivity activity, final boolean screenExit) {
        activity.screenExit = screenExit;
    }

    public static void startLoadingCheck(final SlotLoginRegisterActivity activity) {
        activity.checkLoadingState();
    }

    public static boolean isLoginValid(final SlotLoginRegisterActivity activity) {
        return activity.validateLogin();
    }

    @Override
    protected void initActivity2() {
        super.initActivity2();
        // Applies the shared background only after the base setup has run.
        this.shouldAddToBackStack();
    }

    /**
     * Attaches the back-click listener to the given view; the call is silently skipped if the
     * layout has no such view.
     */
    protected void restartWithScreen(final int viewId) {
        final View view = this.findViewById(viewId);
        if (null == view) {
            return;
        }

        view.setOnClickListener(new LoginBackClickListener(this));
    }

    protected void shouldAddToBackStack() {
        // Shows the application's shared bitmap as this screen's image, but only when one exists
        // and has not been recycled.
        final Bitmap bitmap = SlotMachinesApplication.getSlotsInstance().getBackgroundBitmap();

        if (null == bitmap) {
            return;
        }

        if (bitmap.isRecycled()) {
            return;
        }

        final ImageView targetView = (ImageView) this.findViewById(ViewIds.ai);

        if (null != targetView) {
            // Clears any layout background so only the shared bitmap shows.
            targetView.setBackgroundResource(0);
            targetView.setImageDrawable(new BitmapDrawable(this.getResources(), bitmap));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only on first display.
        AppAnalytics.reportAppScreen("Login Screen");
    }

    @Override
    protected void setupViews() {
        this.setContentView(LayoutIds.c);
        this.viewsBound = false;
        // Defaults to false when the launching intent carries no such extra.
        this.screenExit = this.getIntent().getBooleanExtra("ScreenExit", false);
        final BaseDataStore config = BaseApplication.getInstance().getConfig();

        if (this.screenExit) {
            final ServerPopup popup = new ServerPopup();
            popup.title = config.translate("GUEST_REGISTRATION_TITLE");
            popup.text = config.translate("MUST_REGISTER");
            // The OK button carries no signal.
            final ButtonInfo button = new ButtonInfo((alnovio.Signal2) null, config.translate("BUTTON_OK"));
            ButtonInfo[] buttons = {button};
            popup.setButtonArray(buttons);
            this.addPopup(popup);
        }

        final LanguageManager languageManager = BaseApplication.getInstance().getTracker();

        if (BaseApplication.getInstance().hasTracking() && config.getGameSettings().multiLanguageActive) {
            languageManager.addListener(LoaderEventType.LANGUAGE_FAILED, this);
            languageManager.addListener(LoaderEventType.LANGUAGE_LOADED, this);
        } else {
            // No language event will reach this screen in this branch, so the gate is opened up
            // front.
            this.languageReady = true;
        }

        // Subscribed here and removed in close3.
        this.registerDynamicLinks();


        this.pendingLogin = false;
        // The form must be bound before loadSavedEmails, because populateEmailSuggestions writes
        // into emailField.
        this.isFirstFragmentOnly();
        this.restartWithScreen(ViewIds.bA);

        this.loadSavedEmails();
    }

    private void populateEmailSuggestions() {
        // Prefills the field with the first saved address and offers all of them as dropdown
        // suggestions.
        if (!savedEmails.isEmpty()) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, savedEmails);
            emailField.setAdapter(adapter);

            emailField.setText(savedEmails.get(0));
        }
    }

    private void loadSavedEmails() {
        try {
            // Any exception from the account lookup or from populating the field is swallowed,
            // including a null list, leaving the field empty.
            savedEmails = new AccountNameProvider().getAccountNames(this);
            populateEmailSuggestions();
        } catch (Throwable e) {
            // suggestions are optional
        }

    }

    private void checkLoadingState() {
        final BaseDataStore config = BaseApplication.getInstance().getConfig();

        // If the image is already available the profile gate opens at once and no timer or
        // progress is started.
        if (config.hasProfileImage()) {
            this.profileReady = true;
            this.navigateWhenReady();
        } else {
            config.registerListener(ReadyState.PROFILE_IMAGE_READY, this);

            // Fallback path: the timer's FINISHED event sets profileReady even if
            // PROFILE_IMAGE_READY never arrives. Whichever comes first lets navigation proceed.
            // Like the image event, the timer path stops the keyed progress.
            this.loadingTimer = new RepeatingTimer(null);
            this.loadingTimer.configure(3000L, 1);
            this.loadingTimer.addListener(ViewEventType.FINISHED, this);
            this.loadingTimer.restart();

            // Stopped by the timer's FINISHED event, by the image event, or by isFirstFragmentOnly
            // on a first bind.
            ProgressManager.startKeyedProgress(this.loadingTag, config.translate("LOADING"));
        }
    }

    @Override
    public void close3() {
        // Checks only hasTracking, which covers every case where setupViews registered the
        // language listeners.
        if (BaseApplication.getInstance().hasTracking()) {
            final LanguageManager languageManager = BaseApplication.getInstance().getTracker();
            languageManager.removeListener(LoaderEventType.LANGUAGE_FAILED, this);
            languageManager.removeListener(LoaderEventType.LANGUAGE_LOADED, this);
        }

        this.unregisterDynamicLinks();

        // Removed unconditionally, though it is only registered when the image was missing.
        BaseApplication.getInstance().getConfig().removeListener(ReadyState.PROFILE_IMAGE_READY, this);

        // Null when the image was ready at check time or the check never ran.
        if (null != this.loadingTimer) {
            this.loadingTimer.close3();
        }

        super.close3();
    }

    private void unregisterDynamicLinks() {
        DynamicLinksManager.INSTANCE.removeListener(DynamicLinkStatus.DYNAMIC_LINK_PROGRESS, this);
        DynamicLinksManager.INSTANCE.removeListener(DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE, this);
        DynamicLinksManager.INSTANCE.removeListener(DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES, this);
    }

    private void registerDynamicLinks() {

        DynamicLinksManager.INSTANCE.addListener(DynamicLinkStatus.DYNAMIC_LINK_PROGRESS, this);
        DynamicLinksManager.INSTANCE.addListener(DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE, this);
        DynamicLinksManager.INSTANCE.addListener(DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES, this);
    }

    // Moves on once profile image, language and dynamic links are all ready.
    private void navigateWhenReady() {
        // Example: the language loads, then dynamic links complete; nothing routes until the image
        // event or the timer sets the last flag, and only that call builds the screen.
        if (this.navigationStarted) {
            return;
        }

        if (this.profileReady && this.languageReady && this.dynamicLinksReady) {
            this.navigationStarted = true;
            // Routes to screen 15 and clears the back stack.
            final alnovio.ScreenParams intent = ScreenRouter.buildScreen(this, 15).applyClearStack().build();
            this.handleIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while a login is in flight.
        if (this.processing) {
            return;
        }
        // Otherwise routes to screen 8 without clearing the stack.
        final alnovio.ScreenParams intent = ScreenRouter.buildScreen(this, 8).build();
        this.handleIntent(intent);
    }

    @Override
    public void onDataReceived2(final Message2 msg) {
        final BillingEventType eventType = msg.getType();
        // Only messages whose type code matches colorB are cast to ServerMessageType; the cast
        // relies on that match.
        if (eventType.getCode() == ColorIds2.colorB) {
            switch ((ServerMessageType) eventType) {
                case SERVER_ERROR:
                    this.processing = false;
                    break;
                default:
                    break;
            }
        }

        // The base class receives every message, whether or not it was handled here.
        super.onDataReceived2(msg);
    }

    @Override
    public void onConnect2(final ConnectedMessage msg) {
        super.onConnect2(msg);

        // Clearing navigationStarted lets navigateWhenReady route again after the replayed login.
        if (this.pendingLogin && this.processing) {
            this.pendingLogin = false;
            this.navigationStarted = false;
            this.loginButton.performClick();
        } else {
            this.processing = false;
            // Rebinding is a no-op when the views are already bound.
            this.isFirstFragmentOnly();
        }
    }

    @Override
    public void onDisconnect2(final ConnectionError msg) {
        // Only code 2 releases the processing flag; other disconnects leave it as is.
        if (msg.getCode() == 2) {
            this.processing = false;
        }
        super.onDisconnect2(msg);
    }

    public final void hideKeyboard(final View view) {
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token to hide the soft keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected boolean isFirstFragmentOnly() {
        // Returns false when already bound and true after binding, so repeated calls keep
        // listeners from being attached twice.
        if (this.viewsBound) {
            return false;
        }
        this.titleView = (TextView) this.findViewById(ViewIds.ek);
        this.loginButton = (Button) this.findViewById(ViewIds.ee);
        this.forgotPasswordButton = (Button) this.findViewById(ViewIds.ed);
        this.emailField = (AutoCompleteTextView) this.findViewById(ViewIds.ef);
        this.passwordField = (EditText) this.findViewById(ViewIds.eg);
        this.noteView = (TextView) this.findViewById(ViewIds.eh);

        final BaseDataStore config = BaseApplication.getInstance().getConfig();

        this.titleView.setText(config.translate("LOGIN_TITLE"));

        this.emailField.setHint(config.translate("EMAIL"));
        // Focus is cleared after a 400 ms delay rather than at once.
        new Handler().postDelayed(new LoginClearFocusRunnable(this), 400);

        this.passwordField.setHint(config.translate("ENETR_PASSWORD"));
        this.passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The form is ready, so any loading progress under the shared key is closed.
        ProgressManager.stopKeyedProgress(this.loadingTag);
        this.viewsBound = true;
        this.noteView.setText(config.translate("LOGIN_NOTE"));

        final String loginString = config.translate("BUTTON_LOGIN");
        this.loginButton.setText(loginString);
        // Text size is 40 percent of the dimension in pixels; a 100 px dimension gives 40 px text.
        this.loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(DimenIds.j) * .4F);
        this.loginButton.setOnClickListener(new LoginSubmitClickListener(this));
        SpannableString content = new SpannableString(config.translate("BUTTON_FORGOT_PASSWORD"));
        // Underlines the whole translated text, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        this.forgotPasswordButton.setText(content);
        this.forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(this));

        return true;
    }

    private boolean validateLogin() {
        AppLog.warnTagged("validation", "starting validtion");
        boolean result = true;
        final BaseDataStore config = BaseApplication.getInstance().getConfig();
        this.email = null;
        // A hidden email field leaves email null, which the next check rejects.
        if (this.emailField.getVisibility() == View.VISIBLE) {
            this.email = this.emailField.getText().toString();
        }

        // Example: an empty field or text failing isValidEmail sets the error and makes the result
        // false, but checking continues.
        if ((this.email == null) || (this.email.length() == 0) || !StringUtils.isValidEmail(this.email)) {
            this.emailField.setError(config.translate("ERROR_EMAIL_INVALID"));
            this.emailField.requestFocus();
            result = false;
            AppLog.warnTagged("validation", "email : " + this.email);
        }

        // Password is always read and checked, so both errors can show at once and focus ends on
        // the password field.
        this.password = this.passwordField.getText().toString();

        // Example: "abcd" has 4 characters and fails; "abcde" passes.
        if (this.password.length() < 5) {
            this.passwordField.setError(config.translate("ERROR_PASSWORD_INVALID"));
            this.passwordField.requestFocus();
            result = false;
            // Only the password length is logged.
            AppLog.warnTagged("validation", "Password : " + this.password.length());
        }
        return result;
    }

    @Override
    protected boolean shouldFinishAfterLaunch() {
        // Returns true for every launch.
        return true;
    }


    @Override
    public void onEvent(final Event msg) {
        // Macro type 0 carries profile-image events, 2 language, 5 timer and 12 dynamic links; the
        // casts rely on that mapping and other types are ignored.
        switch (msg.getMacroType2()) {
            default:
                break;
            case 0: {
                this.onProfileImageEvent((ReadyStateEvent) msg);
                break;
            }
            case 2: {
                this.onLanguageEvent((LoaderEvent) msg);
                break;
            }
            case 5: {
                this.onTimerEvent((ViewEvent) msg);
                break;
            }
            case 12: {
                this.onDynamicLinkStatus((DynamicLinksEvent) msg);
                break;
            }
        }


    }

    private void onDynamicLinkStatus(final DynamicLinksEvent msg) {
        switch (msg.getStatus()) {
            // Both completion outcomes open the gate, so failed links never block navigation;
            // progress updates are ignored.
            case DYNAMIC_LINKS_COMPLETE:
            case DYNAMIC_LINKS_COMPLETE_WITH_FAILURES:
                this.dynamicLinksReady = true;
                this.navigateWhenReady();
                break;
            default:
                break;
        }
    }

    private void onLanguageEvent(final LoaderEvent msg) {
        switch (msg.getType13()) {
            // A failed language load opens the gate too, so it cannot hold up navigation.
            case LANGUAGE_FAILED:
            case LANGUAGE_LOADED:
                this.languageReady = true;
                this.navigateWhenReady();
                break;
            default:
                break;
        }
    }

    private void onTimerEvent(final ViewEvent msg) {
        switch (msg.getType11()) {
            // Timer fallback: opens the profile gate when the image event has not arrived.
            case FINISHED:
                ProgressManager.stopKeyedProgress(this.loadingTag);
                this.profileReady = true;
                this.navigateWhenReady();
                break;
            default:
                break;
        }
    }

    private void onProfileImageEvent(final ReadyStateEvent event) {
        switch (event.getState()) {
            case PROFILE_IMAGE_READY:

                ProgressManager.stopKeyedProgress(this.loadingTag);

                if (null != this.loadingTimer) {
                    // Stops the fallback timer so its FINISHED event does not fire after the image
                    // is ready.
                    this.loadingTimer.stopTimer();
                }
                this.profileReady = true;
                this.navigateWhenReady();
                break;
            default:
                break;
        }
    }

}
