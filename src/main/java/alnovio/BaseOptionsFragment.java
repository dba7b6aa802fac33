/*
 * Builds and drives an options screen whose single ListView shows either a Settings list or an
 * EarnGold list, chosen by MenuListType and saved as an ordinal in the fragment arguments. For
 * each list, a subclass first places its own items into the adapter's SparseArray, then
 * fillEmptySlots puts the shared items into the free keys in order. Each item carries an action
 * code; the primary or secondary click listener passes it to handleItemAction or
 * handleEarnGoldAction, which toggle settings, open screens or popups, or start sign-out. Server
 * messages arrive through onRawEvent, which finishes notification registration and can trigger
 * sign-out.
 */
package alnovio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.dialog.InviteFriendsDialog;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

public abstract class BaseOptionsFragment extends BaseFragment {

    private static final String TAG = BaseOptionsFragment.class.getSimpleName();

    /**
     * Keyed by slot number; rows map to keys through keyAt, and both build methods fill it before
     * notifyDataSetChanged. It is created in onViewReady, so switchListType needs that to have run
     * first.
     */
    protected ItemListAdapter adapter;
    private AdapterView.OnItemClickListener primaryClickListener;
    private AdapterView.OnItemClickListener secondaryClickListener;
    /**
     * Row of the notifications item from the last tap, or -1; onRawEvent reads it to refresh that
     * row once the server answers.
     */
    private int itemPosition = -1;

    // ---------------------------------------
    // Construction
    // ---------------------------------------

    @Override
    protected FragmentSkin createSkin() {
        // The factory's primary controller becomes the skin whose data getViewHolder reads.
        ComponentFactory2 componentFactory = ServiceLocator.instance.getComponentFactory();
        return componentFactory.createPrimaryController(this);
    }

    protected ListViewHolder getViewHolder() {
        // The skin's data must be a ListViewHolder, or this cast throws ClassCastException.
        return (ListViewHolder) getSkin().getData();
    }

    // ---------------------------------------
    // Options
    // ---------------------------------------

    public void switchListType(MenuListType listType) {

        // Update list type
        Bundle arguments = getArguments();
        // The ordinal is stored so onViewReady can rebuild the same list when the view is created
        // again; without arguments the choice is not kept.
        if (arguments != null)
            arguments.putInt("ListType", listType.ordinal());

        // Clear list
        adapter.items.clear();
        // Reset because a row stored from the previous list would point at an unrelated item after
        // the rebuild.
        itemPosition = -1;

        // Build new list
        ListView listView = getViewHolder().list;
        AdapterView.OnItemClickListener listener = null;
        // Each list type pairs a builder with its click listener, so taps in EarnGold reach
        // handleEarnGoldAction and taps in Settings reach handleItemAction.
        switch (listType) {
            case Settings:
                buildSettingsItems();
                listener = primaryClickListener;
                break;
            case EarnGold:
                buildEarnGoldItems();
                listener = secondaryClickListener;
                break;
            default:
                return;
        }

        // Update list adapters
        listView.setOnItemClickListener(listener);
        // The list already holds this adapter, so only a refresh is needed after the items change.
        adapter.notifyDataSetChanged();
    }

    private void buildSettingsItems() {

        // Shared items in the order they will fill free keys; the last argument of each ListItem
        // is the action code that handleItemAction switches on.
        ArrayList<ListItem> commonItems = new ArrayList<ListItem>();

        // Get params
        BaseDataStore apSettings = BaseApplication.getInstance().getConfig();
        GameSettings gameSettings = apSettings.getGameSettings();

        // Language
        if (gameSettings != null && gameSettings.multiLanguageActive && BaseApplication.getInstance().hasTracking()) {
            // Action 10 opens the profile editor in handleItemAction.
            commonItems.add(new ListItem(30, apSettings.translate("LANGUAGE_CHANGE"), 10));
        }

        // Help
        commonItems.add(new ListItem(29, apSettings.translate("HELP"), 3));

        // Sound
        commonItems.add(new ListItem(getSoundIcon(), getSoundText(), 4));

        // Vibration
        if (BaseApplication.getInstance().isFragmentBased() && DeviceInfo2.INSTANCE.canVibrate())
            commonItems.add(new ListItem(getVibrationIcon(), getVibrationText(), 5));

        // GCM
        if (GcmRegistrar.INSTANCE.isGcmSupported()) {
            // Label and icon reflect whether notifications are enabled and registered; tapping
            // runs action 6, which toggles them.
            commonItems.add(new ListItem(getNotificationIcon(), getNotificationText(), 6));
        }

        // Choose avatar
        if (!FacebookManager.isUserPageActive() && (apSettings.getLoginDetails().getLoginMethod() != 1))
            commonItems.add(new ListItem(36, apSettings.translate("BUTTON_SET_IMAGE"), 7));

        // Change Nickname
        commonItems.add(new ListItem(32, apSettings.translate("BUTTON_CHANGE_NICKNAME"), 8));

        // Password
        if (apSettings.getLoginDetails().getLoginMethod() == 0)
            commonItems.add(new ListItem(35, apSettings.translate("ENETR_PASSWORD"), 9));

        // Widget Help
        if (gameSettings != null && gameSettings.widgetHelpLink != null) {
            // Action 14 opens widgetHelpLink, so the item is only added when that link exists.
            commonItems.add(new ListItem(41, apSettings.translate("WIDGET_HELP"), 14));
        }

        // About
        commonItems.add(new ListItem(28, apSettings.translate("ABOUT"), 11));

        // Sign Out
        if (gameSettings != null && gameSettings.signOutActive)
            commonItems.add(new ListItem(31, apSettings.translate("BUTTON_SIGN_OUT"), 12));

        // The subclass places its own items first, at keys of its choosing; they stay where they
        // are and the shared items fill the gaps.
        setupSettingsList(adapter.items);

        fillEmptySlots(commonItems);
    }

    /**
     * Walks keys from 0 up to the subclass item count plus the shared count and puts the next
     * shared item into each empty key. Example: subclass keys 0 and 2 with three shared items give
     * total 5, so key 1 gets shared item 0, key 3 item 1 and key 4 item 2. With no shared items,
     * nothing is added.
     */
    private void fillEmptySlots(ArrayList<ListItem> commonItems) {

        int listKey = adapter.items.size();
        int count = commonItems.size();
        int total = listKey + count;
        int idx = -1;

        for (int c = 0; c < total; c++) {
            if (adapter.items.get(c) == null) {
                idx++;
                // Keeps the index inside the shared list when there are more empty keys than
                // shared items.
                if (idx < count)
                    adapter.items.append(c, commonItems.get(idx));
            }
        }
    }

    /**
     * Same two-step build as Settings: gather the shared EarnGold items, let the subclass place
     * its own, then fill the gaps. The action codes 0 to 4 match the cases in
     * handleEarnGoldAction.
     */
    private void buildEarnGoldItems() {

        // Get params
        ArrayList<ListItem> commonItems = new ArrayList<ListItem>();
        BaseDataStore apSettings = BaseApplication.getInstance().getConfig();
        GameSettings gameSettings = apSettings.getGameSettings();

        // Reg Facebook
        if (gameSettings != null && gameSettings.facebookActive) {
            // Action 2 opens screen 22 in handleEarnGoldAction, while action 1 below only calls
            // onConfigChanged.
            commonItems.add(new ListItem(32,
                    apSettings.translate("COMPLETE_REGISTRATION"), 2));
        }

        // Tap Joy
        if (BaseApplication.getInstance().isFeatureEnabled(1)) {
            commonItems.add(new ListItem(32,
                    apSettings.translate("TAP_JOY_FREE_GOLD_TITLE"), 1));
        }

        // Upload from Facebook
        if (!FacebookManager.isUserPageActive()) {
            // Added only when login method 1 is not usable; its action 0 runs navigateTo, which
            // reloads the list when the account manager reports success.
            if (!AccountManager2.isLoginMethodUsable(1)) {
                commonItems.add(new ListItem(26,
                        apSettings.translate("UPLOAD_FACEBOOK_IMAGE"), 0));
            }
        }

        // Download Widget
        String widgetLink;
        if (gameSettings != null && (widgetLink = gameSettings.widgetDownloadLink) != null) {
            // The text from the last "com" to the end is the value checked, e.g. "...id=com.a.b"
            // gives "com.a.b"; the link must contain "com", because lastIndexOf returns -1
            // otherwise and substring(-1) throws.
            if (!AppUtils.isWidgetInstalled(widgetLink.substring(widgetLink.lastIndexOf("com"))))
                commonItems.add(new ListItem(25,
                        apSettings.translate("DOWNLOAD_WIDGET"), 4));
        }
        // Add Shortcut
        if (!BaseApplication.getInstance().getConfig().isShortcutCreated())
            commonItems.add(new ListItem(27, apSettings.translate("BUTTON_HOME_SHORTCUT"), 3));

        // Subclass items go in before the shared ones, as in buildSettingsItems.
        setupEarnGoldList(adapter.items);

        fillEmptySlots(commonItems);
    }

    // ---------------------------------------
    // Item Click
    // ---------------------------------------

    protected void handleItemAction(int position, int action) {

        // Get params
        BaseActivity activity = getBaseActivity();
        BaseApplication application = BaseApplication.getInstance();
        BaseDataStore apSettings = application.getConfig();

        // Check action
        switch (action) {
            // Help shows helpUrl in the web help dialog through openUrl.
            case 3: // Help
                openUrl(BaseApplication.getInstance().getConfig().getGameSettings().helpUrl);
                break;
            // Toggles sound, then rewrites the tapped item's text and icon in place so the label
            // offers the opposite action.
            case 4: { // Sound
                boolean isEnabled = SoundManager2.INSTANCE.isSoundEnabled();
                SoundManager2.INSTANCE.setSoundEnabled(!isEnabled);
                adapter.items.get(position).text = getSoundText();
                adapter.items.get(position).iconId = getSoundIcon();
                adapter.notifyDataSetChanged();
                break;
            }
            case 5: { // Vibration
                boolean isEnabled = DeviceInfo2.INSTANCE.isVibrationEnabled();
                DeviceInfo2.INSTANCE.setVibrationEnabled(!isEnabled);
                adapter.items.get(position).text = getVibrationText();
                adapter.items.get(position).iconId = getVibrationIcon();
                adapter.notifyDataSetChanged();
                break;
            }
            case 6: { // GCM
                // Stored so the later GCM_REGISTER result in onRawEvent can refresh this same row.
                itemPosition = position;
                boolean isEnabled = GcmRegistrar.INSTANCE.isNotificationsEnabled();
                isEnabled = !isEnabled;
                GcmRegistrar.INSTANCE.setNotificationsEnabled(isEnabled);
                // Turning notifications off while registered tells the server through an account
                // flag of false; the row's text and icon are updated only when the server's answer
                // reaches onRawEvent.
                if (!isEnabled && GcmRegistrar.INSTANCE.isRegisteredToServer()) {
                    if (GcmRegistrar.INSTANCE.isRegisteredToServer()) {
                        application.getDataStore().sendAccountFlag(false);
                    }
                } else {
                    GcmRegistrar.INSTANCE.setNotificationsEnabled(true);
                    GcmRegistrar.INSTANCE.startRegistration();
                }
                break;
            }
            case 7: { // SetImage
                // For login method 2, image and nickname changes show the registration dialog
                // instead of the editor.
                if (AccountManager2.isCurrentLoginMethod(2)) {
                    showFacebookRegisterDialog();
                } else {
                    openImageEditor(activity);
                }
                break;
            }
            case 8: { // Nickname
                if (AccountManager2.isCurrentLoginMethod(2)) {
                    showFacebookRegisterDialog();
                } else {
                    openNicknameEditor();
                }
                break;
            }
            case 9: { // Password
                openPasswordEditor();
                break;
            }
            case 10: { // Profile
                openProfileEditor();
                break;
            }
            case 11: { // About
                // The body is the subclass title, two spaces and the app version.
                String title = getTitle();
                String bodyText = title + "  " + String.valueOf(AppUtils.getAppVersion());
                ServerPopup aboutPopup = new ServerPopup();
                aboutPopup.setTexts(apSettings.translate("ABOUT"), null, bodyText);
                activity.addPopup(aboutPopup);
                break;
            }
            case 12: { // SignOut
                showSignOutConfirm();
                break;
            }
            case 13: { // Activate Account
                BaseActivity baseActivity = getBaseActivity();
                ScreenParamsBuilder builder = ScreenRouter.buildScreen(baseActivity, 12);
                showOnActivity(builder.getParams());
                break;
            }
            case 14: { // Widget Help
                String link = apSettings.getGameSettings().widgetHelpLink;
                openUrl(link);
                break;
            }
            case 15: { // Back to Options
                // No Settings item built in this class uses action 15, so it can only come from
                // subclass items.
                switchListType(MenuListType.Settings);
                break;
            }
            default:
                return;
        }
    }


    private void showFacebookRegisterDialog() {

        // Offers one upgrade button with value 100; the second button slot is left null.
        GameSettings2 gameSettings = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
        String message = gameSettings.translate("GUEST_NOT_ALLOWED");
        MessageFactory actionBuilder = ButtonFactory.getInstance().getBuilder();

        // Buttons
        ButtonInfo buttonA = actionBuilder.createButton(ActionKind.UpgradeToFBAccount, 100, gameSettings.translate("FB_REGISTER"));
        ButtonInfo buttonB = null;

        // Create Dialog
        ServerPopup popup = new ServerPopup();
        popup.text = message;
        popup.setButtons(buttonA, buttonB);

        // Show
        BaseActivity activity = getBaseActivity();
        activity.addPopup(popup);
    }

    /**
     * Each editor opener builds the screen for its number with ScreenRouter and shows it through
     * showOnActivity.
     */
    protected void openProfileEditor() {
        BaseActivity baseActivity = getBaseActivity();
        ScreenParamsBuilder builder = ScreenRouter.buildScreen(baseActivity, 10);
        showOnActivity(builder.getParams());
    }

    protected void openNicknameEditor() {
        BaseActivity baseActivity = getBaseActivity();
        ScreenParamsBuilder builder = ScreenRouter.buildScreen(baseActivity, 19);
        showOnActivity(builder.getParams());
    }

    protected void openPasswordEditor() {
        BaseActivity baseActivity = getBaseActivity();
        ScreenParamsBuilder builder = ScreenRouter.buildScreen(baseActivity, 20);
        showOnActivity(builder.getParams());
    }

    protected void openImageEditor(BaseActivity activity) {

        BaseActivity baseActivity = getBaseActivity();
        ScreenParamsBuilder builder = ScreenRouter.buildScreen(baseActivity, 17);
        showOnActivity(builder.getParams());
    }

    protected void handleEarnGoldAction(int position, int action) {

        // Validate
        BaseActivity activity = getBaseActivity();
        BaseApplication application = BaseApplication.getInstance();
        // With login method 2, every EarnGold tap is ignored.
        if (AccountManager2.isCurrentLoginMethod(2))
            return;

        // Get params
        BaseDataStore apSettings = application.getConfig();

        // Check action
        switch (action) {
            case 0: // Facebook
                // Starts the third-party avatar flow; on success ListTypeCallback rebuilds the
                // EarnGold list.
                navigateTo(MenuListType.EarnGold);
                break;
            case 1: // Tap Joy
                BaseApplication.getInstance().onConfigChanged();
                break;
            case 2: // Complete Reg
                BaseActivity baseActivity = getBaseActivity();
                ScreenParamsBuilder builder = ScreenRouter.buildScreen(baseActivity, 22);
                showOnActivity(builder.getParams());
                break;
            case 3: // Shortcut
                int kjConstant = application.getIntsValue();
                int kbConstant = application.getDimensValue();
                DialogUtils.createShortcut(kjConstant, kbConstant, true);
                // Rebuilt so the shortcut item is dropped or kept according to isShortcutCreated.
                switchListType(MenuListType.EarnGold);
                break;
            case 4: { // Widget Download
                String widgetLink = apSettings.getGameSettings().widgetDownloadLink;
                Uri targetUrl = Uri.parse(widgetLink);
                Intent intent = new Intent(Intent.ACTION_VIEW, targetUrl);
                // When no activity can view the link, the exception is logged and the tap does
                // nothing else.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException certException) {
                    AppLog.log(this, certException);
                }
                break;
            }
            default:
                return;
        }
    }

    /**
     * Asks the account manager for a third-party avatar with value 1; the callback switches to the
     * given list on success and does nothing on failure or cancel.
     */
    protected void navigateTo(MenuListType listType) {

        BaseActivity activity = getBaseActivity();
        ManagerRegistry services = activity.getServices();
        BaseMessageHandler base = services.getManager(Ids.accountManager);
        AccountManager2 accManager = (AccountManager2)base;
        accManager.handleUseThirdPartyAvatar(1, new ListTypeCallback(this, listType));
    }

    // Sound

    protected String getSoundText() {

        // The label names the action the tap will perform: while sound is on it shows the OFF
        // text, and the reverse. A space is prefixed in both cases.
        BaseDataStore apSettings = BaseApplication.getInstance().getConfig();
        String soundText;

        if (SoundManager2.INSTANCE.isSoundEnabled())
            soundText = " " + apSettings.translate("SOUND_TEXT_OFF");
        else
            soundText = " " + apSettings.translate("SOUND_TEXT_ON");

        return soundText;
    }

    protected int getSoundIcon() {
        // 38 while sound is on, 37 while off; handleItemAction reloads it after each toggle.
        return (SoundManager2.INSTANCE.isSoundEnabled() ? 38 : 37);
    }

    // Vibration

    protected String getVibrationText() {

        BaseDataStore apSettings = BaseApplication.getInstance().getConfig();
        String vibrationText;

        // Same pattern as the sound label: while vibration is on, the text offers turning it off.
        if (DeviceInfo2.INSTANCE.isVibrationEnabled())
            vibrationText = " " + apSettings.translate("VIBRATION_TEXT_OFF");
        else
            vibrationText = " " + apSettings.translate("VIBRATION_TEXT_ON");

        return vibrationText;
    }

    protected int getVibrationIcon() {
        return (DeviceInfo2.INSTANCE.isVibrationEnabled() ? 40 : 39);
    }

    // Notifications

    private int getNotificationIcon() {

        int imageId = 33;

        // Counts as on only when notifications are enabled and the device is registered with the
        // server; enabled but unregistered still gives icon 33.
        if (GcmRegistrar.INSTANCE.isNotificationsEnabled() && GcmRegistrar.INSTANCE.isRegisteredToServer())
            imageId = 34;

        return imageId;
    }

    private String getNotificationText() {

        String string;
        BaseDataStore apSettings = BaseApplication.getInstance().getConfig();

        // Uses the same on-test as getNotificationIcon, so text and icon agree.
        if (GcmRegistrar.INSTANCE.isNotificationsEnabled() && GcmRegistrar.INSTANCE.isRegisteredToServer())
            string = apSettings.translate("NOTIFICATION_BAR_OFF");
        else
            string = apSettings.translate("NOTIFICATION_BAR_ON");

        return string;
    }



    // ---------------------------------------
    // Internal
    // ---------------------------------------

    protected abstract String getTitle();

    /**
     * Subclasses place their own items at chosen keys; buildSettingsItems then fills the remaining
     * keys.
     */
    protected abstract void setupSettingsList(SparseArray<ListItem> list);

    protected abstract void setupEarnGoldList(SparseArray<ListItem> list);

    /**
     * Shows the URL in a help web dialog on the current activity.
     */
    private void openUrl(String url) {
        // Show help
        WebDialogOptions helpOptions = new WebDialogOptions(url);
        DialogUtils.showHelp(getBaseActivity(), helpOptions);
    }

    /**
     * Handles only MESSAGE-category events; every event, handled or not, is passed on to super at
     * the end.
     */
    @Override
    public void onRawEvent(final Message2 message) {

        // Unpack
        BillingEventType eventSource = message.getType();

        // MESSAGE
        if (eventSource.getCode() == MessageCategory.MESSAGE) {

            // Get sender
            ServerMessageType messageType = (ServerMessageType) eventSource;

            BaseDataStore apSettings = BaseApplication.getInstance().getConfig();
            switch (messageType) {
                case GCM_REGISTER:
                    // GCM Registration Result
                    GcmRegistration registration = (GcmRegistration) message;
                    // Status 0 counts as success; any other value shows an error popup.
                    int result = registration.status;
                    // A signout flag skips the registration result: it unregisters from GCM and
                    // runs performSignOut.
                    if (registration.signout) {
                        GcmRegistrar.INSTANCE.unregister();
                        performSignOut();
                    }
                    else {
                        GcmRegistrar.INSTANCE.onServerRegisterResult(getBaseActivity(), result);
                        if (result != 0) {
                            String errorMessage;
                            // The message is chosen by the current enabled setting, so a failed
                            // turn-on reports that registration failed.
                            if (GcmRegistrar.INSTANCE.isNotificationsEnabled())
                                errorMessage = apSettings.translate("COULD_NOT_REGISTER_NOTIFICATIONS");
                            else
                                errorMessage = apSettings.translate("COULD_NOT_UNREGISTER_NOTIFICATIONS");
                            getBaseActivity().showErrorPopup(errorMessage, null, null);
                        }
                        // itemPosition is the one stored by the most recent notifications tap
                        // in the current list, or -1 if there is none.
                        if (itemPosition >= 0) {
                            adapter.items.get(itemPosition).text = getNotificationText();
                            adapter.items.get(itemPosition).iconId = getNotificationIcon();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case FRIENDS_INVITATION: {
                    AppLog.log(this, "friendsInvitation()", message);
                    // Opens the invite dialog as its own activity, started from this fragment's
                    // activity.
                    Intent intent = new Intent(this.getActivity(), InviteFriendsDialog.class);
                    this.getActivity().startActivity(intent);
                    break;
                }
            }
        }

        super.onRawEvent(message);
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {

        // Listeners
        adapter = new ItemListAdapter(this);
        // The adapter and both listeners are made before switchListType, which needs them.
        primaryClickListener = new PrimaryItemClickListener(this);
        secondaryClickListener = new SecondaryItemClickListener(this);
        ListView list = getViewHolder().list;
        list.setAdapter(adapter);

        // Initialize
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 when the key is absent, which maps to Settings; an ordinal
            // beyond the enum throws.
            int id = arguments.getInt("ListType");
            MenuListType listType = MenuListType.values()[id];
            this.switchListType(listType);
        }
    }

    public void showSignOutConfirm() {

        // Get params
        BaseActivity activity = getBaseActivity();

        ServerPopup aboutPopup = new ServerPopup();
        BaseApplication application = BaseApplication.getInstance();
        ServerRequests dataStore = application.getDataStore();
        BaseDataStore apSettings = application.getConfig();
        // Message
        SignOutAction signout = new SignOutAction(this, dataStore);
        aboutPopup.setTexts(apSettings.translate("BUTTON_SIGN_OUT").toUpperCase(), null, apSettings.translate("SIGN_OUT_CONFERMATION_MESSAGE"));
        // Buttons
        ButtonInfo buttonA = new ButtonInfo(signout, apSettings.translate("BUTTON_YES"));
        ButtonInfo buttonB = new ButtonInfo((Signal2)null, apSettings.translate("BUTTON_NO"));
        aboutPopup.setButtons(buttonA, buttonB);
        // Show Popup
        aboutPopup.popupType = 0;
        activity.addPopup(aboutPopup);
    }

    public void performSignOut() {

        // Log
        AppLog.warnTagged(TAG, "logout()");

        // Progress
        BaseDataStore config = BaseApplication.getInstance().getConfig();
        String message = config.translate("BUTTON_SIGN_OUT");
        // The key must match the one stopped in onSignOutFinished.
        ProgressManager.startKeyedProgress("SignoutProgress", message);

        // Logout from server
        BaseActivity activity = getBaseActivity();
        ManagerRegistry services = activity.getServices();
        BaseMessageHandler managerBase = services.getManager(Ids.accountManager);
        // Only success triggers onSignOutFinished; SignOutCallback ignores failure.
        AccountRequest request = AccountRequestFactory.createLogoutRequest(new SignOutCallback(this));
        AccountManager2 accountManager = (AccountManager2) managerBase;
        accountManager.logout(request);
    }

    // ---------------------------------------
    // Logout Callback
    // ---------------------------------------

    public void onSignOutFinished() {

        // Log
        AppLog.warnTagged(TAG, "onSignoutFinish()");

        // Progress
        ProgressManager.stopKeyedProgress("SignoutProgress");

        // Switch to login
        BaseActivity activity = getBaseActivity();
        // Built with setExclusive(true), after the keyed progress from performSignOut is stopped.
        ScreenParamsBuilder intentBuilder = ScreenRouter.buildScreen(activity, 8).setExclusive(true);
        showOnActivity(intentBuilder.getParams());
    }
    @Override
    protected EventFlags getEvents() {
        // Only registerEvents is set; the other flags keep their EventFlags defaults.
        EventFlags events = new EventFlags();
        events.registerEvents = true;
        return events;
    }

}
