/*
 * Shows the player's top bar in the slot-machine menu: avatar, name, gold balance, rank, level
 * progress, a promo flipper and a bonus button. onViewReady looks up the views, sets up the
 * flipper and wires the click handlers; from then on every refresh runs through attachListeners,
 * which calls detachListeners to reload each displayed value from the application's config stores.
 * Refreshes are triggered by resume, by being shown, by account-related server messages and by an
 * account switch. The profile-image listener registered in setupListeners is removed in dispose.
 */
package com.telletia.slotmachines.fragments.menutopbar;

import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;
import com.telletia.slotmachines.components.base.CountToTextView;

import alnovio.BaseDataStore;
import alnovio.BillingEventType;
import alnovio.DailyBonuses;
import alnovio.DrawableIds;
import alnovio.Event;
import alnovio.EventFlags;
import alnovio.FragmentEventListener;
import alnovio.FragmentSkin;
import alnovio.LayoutIds;
import alnovio.MessageGroups;
import alnovio.Message2;
import alnovio.NumberUtils;
import alnovio.ReadyState;
import alnovio.ReadyStateEvent;
import alnovio.ScreenRouter;
import alnovio.ServerCommand;
import alnovio.ServerMessageType;
import alnovio.ServiceMessage;
import alnovio.BaseFragment;
import alnovio.TopBarActionListener;
import alnovio.TopBarBackListener;
import alnovio.TopBarMenuListener;
import alnovio.TopBarSettingsListener;
import alnovio.ViewEvent;
import alnovio.ViewIds;
import alnovio.WidgetData;

public class SlotMenuTopBar extends BaseFragment implements FragmentEventListener {

    private ImageButton menuButton;
    private TextView nameText;
    /**
     * Besides plain text, this view animates between two balances, and dispose stops that
     * animation.
     */
    private CountToTextView goldBalanceView;
    private TextView pointsText;
    private TextView levelPercentText;
    private ImageView avatarImage;
    private ImageButton bonusButton;
    private ViewFlipper promoFlipper;

    /**
     * Created once by initAnimations and kept across view recreation, so a fresh view reuses the
     * same instances.
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.slot_menu_top_bar, container, false);
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {

        // Views must be looked up before setupFlipper and setupListeners run, since both
        // dereference promoFlipper and bonusButton.
        nameText = (TextView) view.findViewById(ViewIds.top_bar_player_name);
        levelPercentText = (TextView) view.findViewById(ViewIds.top_bar_level_percent);
        goldBalanceView = (CountToTextView) view.findViewById(ViewIds.top_bar_gold_balance);
        pointsText = (TextView) view.findViewById(ViewIds.top_bar_points);
        avatarImage = (ImageView) view.findViewById(ViewIds.top_bar_avatar);
        bonusButton = (ImageButton) view.findViewById(ViewIds.top_bar_bonus_button);
        promoFlipper = (ViewFlipper) view.findViewById(ViewIds.top_bar_promo_flipper);
        setupFlipper();

        setupListeners(view);
    }

    /**
     * Registers this fragment for the profile-image ready state; onEvent reacts to it and dispose
     * unregisters it.
     */
    protected void setupListeners(View view) {

        (SlotMachinesApplication.getSlotsInstance().getSlotConfig()).registerListener(ReadyState.PROFILE_IMAGE_READY, this);

        menuButton = (ImageButton) view.findViewById(ViewIds.top_bar_menu_button);
        menuButton.setOnClickListener(new TopBarBackListener(this));

        view.findViewById(ViewIds.top_bar_settings_button).setOnClickListener(new TopBarSettingsListener(this));

        view.findViewById(ViewIds.top_bar_menu_area).setOnClickListener(new TopBarMenuListener(this));

        TopBarActionListener actionListener = new TopBarActionListener(this);
        bonusButton.setOnClickListener(actionListener);
    }

    /**
     * Null-checked because menuButton is only assigned once setupListeners has run.
     */
    public void setMenuButtonVisibility(int visible) {
        if (menuButton != null) {
            menuButton.setVisibility(visible);
        }
    }

    @Override
    protected EventFlags getEvents() {
        // Subscribes the fragment to events but leaves the back key unhandled here.
        EventFlags eventFlags = new EventFlags();
        eventFlags.registerEvents = true;
        eventFlags.registerBackKey = false;
        return eventFlags;

    }

    @Override
    protected void onEvent3(Event event) {
    }

    @Override
    public void onRawEvent(Message2 rawEvent) {
        BillingEventType messageType = rawEvent.getType();

        // Account info, balance updates and new conversation messages all refresh the whole bar
        // rather than a single field.
        if (messageType.getCode() == MessageGroups.serverMessages) {
            switch ((ServerMessageType) messageType) {
                case ACCOUNT_INFO:
                case ACCOUNT_BALANCE_UPDATE:
                case NEW_CONVERSATION_MESSAGE:
                    attachListeners();
                    break;
                default:
                    break;
            }
        } else if (messageType.getCode() == MessageGroups.serverCommands) {
            switch ((ServerCommand) messageType) {
                case WIDGET_DATA:
                    WidgetData dataResponse = (WidgetData) rawEvent;
                    // Animates from the stored credits to credits plus the widget bonus without
                    // storing the sum, e.g. 1000 credits and a bonus of 250 count up from 1000 to
                    // 1250.
                    int dataResponseEnergy = dataResponse.getSettings().getBonus();
                    long balance = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getAccountCredits();
                    long newBalance = balance + dataResponseEnergy;
                    goldBalanceView.animateTo(balance, newBalance);
                    break;
                default:
                    break;
            }
        }
        // The base class receives every raw message after the local handling, including ones
        // ignored above.
        super.onRawEvent(rawEvent);
    }

    @Override
    public void handle(ServiceMessage serviceMessage, Message2 rawEvent) {
        // The base handling runs first; an account switch then reloads every field for the new
        // account.
        super.handle(serviceMessage, rawEvent);
        if (serviceMessage == ServiceMessage.SM_USER_ACCOUNT_SWITCHED) {
            attachListeners();
        }
    }

    @Override
    protected FragmentSkin createSkin() {
        return null;
    }

    @Override
    public void dispose() {
        SlotMachinesApplication.getSlotsInstance().getSlotConfig().removeListener(ReadyState.PROFILE_IMAGE_READY, this);
        goldBalanceView.stopAnimation();
        super.dispose();
    }

    @Override
    public void onResume() {
        // A hidden fragment is not refreshed on resume; onHiddenChanged refreshes it when it is
        // shown.
        if (!isHidden()) {
            attachListeners();
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            attachListeners();
        } else {
            // Hiding only stops the promo rotation; the displayed values stay as they are until
            // the next refresh.
            promoFlipper.stopFlipping();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Delegates to detachListeners, which performs the full refresh of the bar.
     */
    protected void attachListeners() {
        detachListeners();
    }

    protected void detachListeners() {
        updateProfileImage();
        updatePlayerName();
        setGoldBalance(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getAccountCredits());
        updateLevelProgress();
        showPoints(BaseApplication.getInstance().getConfig());

        // A positive primary index keeps the promo rotating; otherwise rotation stops and the
        // first child is shown again.
        int primaryIndex = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getPrimaryIndex();
        if (primaryIndex > 0) {
            promoFlipper.startFlipping();
        } else {
            promoFlipper.stopFlipping();
            promoFlipper.setDisplayedChild(0);
        }

        int secondaryIndex = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSecondaryIndex();
        // The bonus button looks active when either index is positive, e.g. primary 0 and
        // secondary 2 give the active background.
        if (primaryIndex + secondaryIndex > 0) {
            bonusButton.setBackgroundResource(DrawableIds.top_bar_bonus_active);
        } else {
            bonusButton.setBackgroundResource(DrawableIds.top_bar_bonus_inactive);
        }
    }

    private void showPoints(BaseDataStore config) {
        int rank = config.getAccountRank();
        pointsText.setText("" + rank);
    }

    private void updateLevelProgress() {
        BaseDataStore config = BaseApplication.getInstance().getConfig();
        // Converts experience to a percentage of the max value, e.g. 37 of 80 gives 46.25, so full
        // is 46 and decimal is 25.
        float percentExperianceToNextRank = (float) (config.getAccountExperience() * 100) / config.getAccountMaxValue();
        int full = (int) percentExperianceToNextRank;
        int decimal = (int) ((percentExperianceToNextRank - full) * 100);

        ImageView levelProgressImage = (ImageView) getView().findViewById(ViewIds.top_bar_level_progress);
        ClipDrawable levelProgressClip = (ClipDrawable) levelProgressImage.getBackground();
        // Zero progress shows "0 %" with an empty bar instead of a two-digit fraction.
        if (full == 0 && decimal == 0) {
            levelPercentText.setText(full + " %");
            levelProgressClip.setLevel(0);
        } else {

            // Pads the fractional part to two digits, so 5.07 shows as "5.07 %" and 12.5 as "12.50
            // %".
            String decimalString = (decimal == 0) ? "00" : (decimal < 10) ? "0" + decimal : "" + decimal;
            levelPercentText.setText(full + "." + decimalString + " %");

            // ClipDrawable levels run from 0 to 10000, so a progress of 0.5 reveals half of the
            // bar.
            levelProgressClip.setLevel((int) (config.getAccountProgress() * 10000));
        }
    }

    protected void updatePlayerName() {
        if (nameText != null) {
            nameText.setText(BaseApplication.getInstance().getConfig().getAccountDisplayName());
        }
    }

    protected void setGoldBalance(long gold) {
        if (goldBalanceView != null) {
            // A negative balance is shown as "0" and logged instead of being formatted.
            if (gold >= 0) {
                goldBalanceView.setText(NumberUtils.formatWithSeparators(gold));
            } else {
                goldBalanceView.setText("0");
                BaseApplication.getInstance().logError("Tried to set negative gold balance: " + gold);
            }

        }
    }

    protected void updateProfileImage() {
        if (avatarImage != null) {
            // Sets whatever bitmap the config holds; onEvent calls this again once the profile
            // image becomes ready.
            Bitmap bitmap = BaseApplication.getInstance().getConfig().getProfileImage();
            avatarImage.setImageBitmap(bitmap);
        }
    }

    public void openInfoPopup() {
        // Opens the screen routed under 102, replacing the current one.
        showOnActivity(ScreenRouter.create(getBaseActivity(), 102).setReplaceCurrent(true).build());
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getMacroType2()) {
            case 0: // ready-state event
                // Only the profile-image ready state is acted on; other ready states are ignored.
                if (((ReadyStateEvent) event).getState() == ReadyState.PROFILE_IMAGE_READY) {
                    updateProfileImage();
                }
                break;
            case 5: // view event
                handleEvent((ViewEvent) event);
                break;
            default:
                break;

        }
    }


    private void handleEvent(ViewEvent event) {
        switch (event.getType11()) {
            case FINISHED:
                // When the view event targeting "BONUS_COINS" finishes, the stored daily bonus
                // info is cleared.
                if ((event.getTarget()).getKey().equals("BONUS_COINS")) {
                    BaseApplication.getInstance().getConfig().setUserInfo((DailyBonuses) null);
                }
                break;
            default:
                break;
        }
    }


    private void setupFlipper() {
        initAnimations();
        // The flipper advances every 1000 ms, and each transition uses the 500 ms fades below.
        promoFlipper.setFlipInterval(1000);
        promoFlipper.setInAnimation(fadeInAnimation);
        promoFlipper.setOutAnimation(fadeOutAnimation);
    }

    private void initAnimations() {
        // Each animation is built only once, so repeated setup keeps the existing objects.
        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);   // create fade in animation
            // Fading in decelerates while fading out accelerates, so the incoming and outgoing
            // children cross over smoothly.
            fadeInAnimation.setInterpolator(new DecelerateInterpolator());
            fadeInAnimation.setDuration(500);
        }

        if (fadeOutAnimation == null) {
            fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);  // create fade out animation
            fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
            fadeOutAnimation.setDuration(500);
        }
    }

}
