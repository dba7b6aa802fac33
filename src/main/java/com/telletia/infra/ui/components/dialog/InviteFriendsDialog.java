/*
 * Shows a window sized to 95% of the renderer's screen dimensions that lists the device's contacts
 * for inviting, with a search/email field, an invite button and a select-all box. initActivity2
 * sizes and wires every widget and then calls isFirstFragmentOnly, which starts a progress
 * indicator keyed "EmailInviteProgress", binds a fresh adapter and starts a ContactLoader. The
 * loader reports back through this dialog's callbacks: onContactLoaded once per contact, then
 * onComplete or onNoContacts, each of which stops that keyed progress. Static accessors hand out
 * the private widgets and selection list, given a dialog instance.
 */
package com.telletia.infra.ui.components.dialog;

import android.graphics.Color;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

import alnovio.EmailData;
import alnovio.StateBitmapDrawable;
import alnovio.DrawableState;
import alnovio.ContactLoader;
import alnovio.ContactLoadListener;
import alnovio.InviteButtonListener;
import alnovio.InviteCheckListener;
import alnovio.SearchTextWatcher;
import alnovio.FriendListAdapter;
import alnovio.ViewIds;
import alnovio.LayoutIds;
import alnovio.ResourceManager;
import alnovio.ProgressManager;

import java.util.ArrayList;

/**
 * Dialog for 'Invite Friends' screen
 */
public class InviteFriendsDialog extends BaseActivity implements ContactLoadListener {

    private TextView              noContactsView;
    private ListView              contactsList;
    private View                  headerView;

    private EditText               emailInput;
    private ContactLoader          loadTask;

    private CheckBox               selectAllCheckBox;
    private TextView               selectAllLabel;

    private FriendListAdapter      adapter;
    /**
     * Reached only through the static getter and setter below; nothing else in this class assigns
     * it.
     */
    private ArrayList<String>      selectedEmails;

    private   View.OnClickListener                      inviteClickListener         = new InviteButtonListener(this);
    private   CompoundButton.OnCheckedChangeListener    selectAllListener           = new InviteCheckListener(this);
    private   TextWatcher                               searchWatcher               = new SearchTextWatcher(this);

    @Override
    protected void setupViews() {
        setContentView(LayoutIds.inviteFriendsDialog);
    }

    @Override
    protected void initActivity2() {
        // Android accepts window features only before content is set, so the untitled window is
        // requested ahead of the superclass setup.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.initActivity2();
        ResourceManager res = BaseApplication.getInstance().getRenderer();
        int screenHeight = res.getHeight();
        int screenWidth = res.getWidth();
        // Every size below comes from these two values, e.g. a 1600x1000 renderer gives a 1520x950
        // layout.
        int layoutHeight = Math.round(screenHeight * 0.95f);
        int layoutWidth = Math.round(screenWidth * 0.95f);
        TextView shareBtn = (TextView) findViewById(ViewIds.shareText);
        headerView = findViewById(ViewIds.header);
        // Every "{BONUS}" placeholder in the configured share text is replaced with the invite
        // bonus from the game settings.
        shareBtn.setText(BaseApplication.getInstance().getConfig().getString("SHARE_APP_TEXT").replace("{BONUS}", BaseApplication.getInstance().getConfig().getGameSettings().inviteFriendsBonus));
        shareBtn.setMaxWidth((int) (layoutWidth * 0.6));
        // With a 950 px layout height this gives 47 px text, since 47.5 is truncated by the int
        // cast.
        shareBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutHeight * 0.05f));
        shareBtn.setMaxLines(2);
        noContactsView = (TextView) findViewById(ViewIds.noContactsText);
        noContactsView.setText(BaseApplication.getInstance().getConfig().getString("NO_CONTACTS"));
        noContactsView.setVisibility(View.GONE);
        contactsList = (ListView) findViewById(android.R.id.list);
        contactsList.setItemsCanFocus(true);
        selectAllLabel = (TextView) findViewById(ViewIds.selectAllText);
        selectAllLabel.setText(BaseApplication.getInstance().getConfig().getString("SELECT_ALL"));
        selectAllLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutHeight * 0.034f);
        selectAllCheckBox = (CheckBox) findViewById(ViewIds.selectAllCheckBox);
        // The box starts checked because every loaded contact is marked selected, and stays
        // disabled until onComplete finds at least one contact; it is set before the listener is
        // attached, so this initial state does not reach the listener.
        selectAllCheckBox.setChecked(true);
        selectAllCheckBox.setEnabled(false);
        selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
        // For a 1520x950 layout: options row 109 px high, button 212 px wide, button height 114 px
        // giving 34 px font, and 12 px margin.
        int optionsLayoutHeight = (int) (layoutHeight * 0.115f);
        int inviteBtnWidth = (int) (layoutWidth * 0.14f);
        int btnHeight = (int) (layoutHeight * 0.12f);
        int inviteFontSize = (int) (btnHeight * 0.3);
        int optionsLayoutMargin = (int) (layoutWidth * 0.008f);
        RelativeLayout optionsLayout = (RelativeLayout) findViewById(ViewIds.optionsLayout);
        // The options row spans the full width and is pinned to the bottom of the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        optionsLayout.setPadding(optionsLayoutMargin, optionsLayoutMargin, optionsLayoutMargin, optionsLayoutMargin);
        optionsLayout.setLayoutParams(params);
        optionsLayout.setGravity(Gravity.CENTER);
        emailInput = (EditText) findViewById(ViewIds.emailInput);
        // The email field takes the row's height and fills the space left of the invite button,
        // with the margin as a gap between them.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, optionsLayoutHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.LEFT_OF, ViewIds.inviteButton);
        params.rightMargin = optionsLayoutMargin;
        emailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inviteFontSize);
        emailInput.setLayoutParams(params);
        emailInput.addTextChangedListener(searchWatcher);
        emailInput.setHint(BaseApplication.getInstance().getConfig().getString("SEARCH_OR_ENTER_EMAIL"));
        Button inviteBtn = (Button) findViewById(ViewIds.inviteButton);
        // The button is a fixed 14% of the layout width and sits at the right edge, which is what
        // the email field's LEFT_OF rule depends on.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(inviteBtnWidth, optionsLayoutHeight);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inviteBtn.setLayoutParams(buttonParams);
        inviteBtn.setText(BaseApplication.getInstance().getConfig().getString("INVITE"));
        inviteBtn.setTextColor(Color.WHITE);
        inviteBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, inviteFontSize);
        inviteBtn.setOnClickListener(inviteClickListener);
        inviteBtn.setBackgroundDrawable(new StateBitmapDrawable(DrawableState.PRESSED, 24, 23, true));
        // Applies the 95% size to the window itself, so the dialog does not fill the screen.
        getWindow().setLayout(layoutWidth, layoutHeight);
        // Must run last: it needs contactsList already found, and it starts loading only after the
        // widgets are in place.
        this.isFirstFragmentOnly();
    }

    /**
     * Returns the adapter's checked names; adapter is null until isFirstFragmentOnly has run.
     */
    public ArrayList<String> shouldAddToBackStack() {
        return adapter.getCheckedNames();
    }

    @Override
    public void onContactLoaded(EmailData data) {
        // Marking each contact selected keeps the list consistent with the select-all box starting
        // checked.
        data.selected = true;
        adapter.addFriend(data);
    }

    @Override
    public void onComplete() {
        ProgressManager.stopKeyedProgress("EmailInviteProgress");
        // Sorting happens once after loading ends rather than on each add; with zero contacts
        // select-all stays disabled.
        if (adapter.getCount() > 0) {
            adapter.sortFriends();
            selectAllCheckBox.setEnabled(true);
        }
    }

    @Override
    public void onNoContacts() {
        ProgressManager.stopKeyedProgress("EmailInviteProgress");
        // With no contacts the list is hidden and the configured "NO_CONTACTS" text shown in its
        // place.
        contactsList.setVisibility(View.GONE);
        noContactsView.setVisibility(View.VISIBLE);
    }

    private void isFirstFragmentOnly() {
        ProgressManager.startKeyedProgress("EmailInviteProgress", null);
        // A new adapter replaces any earlier one, so contacts from a previous load are not kept.
        adapter = new FriendListAdapter(this, this, LayoutIds.friendListItem, null);
        contactsList.setAdapter(adapter);
        // On the first call loadTask is null and this is skipped; a loader from an earlier call is
        // cancelled before the new one starts.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = new ContactLoader(this, this);
        loadTask.execute();
    }

    /**
     * These static accessors read or replace the dialog's private fields for any code holding the
     * instance.
     */
    public static FriendListAdapter getAdapter(InviteFriendsDialog inviteFriendsDialog) {
        return inviteFriendsDialog.adapter;
    }

    public static EditText getEmailInput(InviteFriendsDialog inviteFriendsDialog) {
        return inviteFriendsDialog.emailInput;
    }

    public static ArrayList getSelectedEmails(InviteFriendsDialog inviteFriendsDialog) {
        return inviteFriendsDialog.selectedEmails;
    }

    public static void setSelectedEmails(InviteFriendsDialog inviteFriendsDialog, ArrayList emails) {
        inviteFriendsDialog.selectedEmails = emails;
    }

    public static View getHeaderView(InviteFriendsDialog inviteFriendsDialog) {
        return inviteFriendsDialog.headerView;
    }
}
