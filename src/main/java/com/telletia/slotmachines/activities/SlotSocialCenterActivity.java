/*
 * Runs the social center screen: a side menu and a content panel inside a horizontal scroll view,
 * three tabs, and a fragment container whose content depends on the screen code. Startup reads the
 * intent extras and asks the data store for the first player lists. Server replies come back
 * through onDataReceived2, which merges them into per-list-code player lists and counts, applies
 * buddy moves, refreshes badges or shows search results. Player and achievement bitmaps are cached
 * in two URL-keyed tables, filled by loadPlayerImage and handleImageResponse and recycled in
 * close3. onPrepareFragment turns screen 102 into a concrete tab screen and records currentTab,
 * and notifyScreenChanged reads currentTab back to highlight the tab.
 */
package com.telletia.slotmachines.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;
import com.telletia.slotmachines.components.SocialHorizontalScrollView;

import alnovio.AppAnalytics;
import alnovio.BitmapLoader2;
import alnovio.BillingEventType;
import alnovio.BuddyUpdate;
import alnovio.ColorIds2;
import alnovio.ConversationFragment;
import alnovio.CreatePromotion;
import alnovio.DrawableIds;
import alnovio.Event;
import alnovio.FragmentEventListener;
import alnovio.FriendsInvitation;
import alnovio.GameSettings2;
import alnovio.HttpBundle;
import alnovio.HttpEvent;
import alnovio.InvitationSender;
import alnovio.LayoutIds;
import alnovio.ListData;
import alnovio.Message2;
import alnovio.PlayerInfoItemData;
import alnovio.PlayerInfoList;
import alnovio.ProgressManager;
import alnovio.SaveMode;
import alnovio.ScreenData;
import alnovio.ServerCommand;
import alnovio.ServerMessageType;
import alnovio.SocialCenterFragment;
import alnovio.SocialGiftsFragment;
import alnovio.SocialInviteFacebookClickListener;
import alnovio.SocialRefreshClickListener;
import alnovio.SocialRewardClickListener;
import alnovio.SocialRewardSecondClickListener;
import alnovio.SocialSearchDialog;
import alnovio.SearchEditorListener;
import alnovio.CloseClickListener;
import alnovio.ScrollToTab202Listener;
import alnovio.ScrollToTab201Listener;
import alnovio.ScrollToTab200Listener;
import alnovio.ScrollToggleListener;
import alnovio.StringUtils;
import alnovio.AppLog;
import alnovio.ViewIds;

import java.util.ArrayList;
import java.util.Hashtable;

public class SlotSocialCenterActivity extends BaseActivity implements FragmentEventListener {

	ImageView backgroundView;
	/**
	 * Screen code taken from the "screenParams" extra; -1 means none was given, and
	 * onPrepareFragment only uses it when resolving screen 102.
	 */
	int requestedScreen = -1;

	/**
	 * Static accessors expose private state to code that holds an activity reference.
	 */
	public static SocialHorizontalScrollView getScrollView(
			SlotSocialCenterActivity slotSocialCenterActivity) {
		return slotSocialCenterActivity.scrollView;
	}

	public static int getCurrentTab(SlotSocialCenterActivity slotSocialCenterActivity) {
		return slotSocialCenterActivity.currentTab;
	}

	public static void setInviteType(
			SlotSocialCenterActivity slotSocialCenterActivity, int i) {
		slotSocialCenterActivity.inviteType = i;
	}

	public static int getTabWidth(SlotSocialCenterActivity slotSocialCenterActivity) {
		return slotSocialCenterActivity.tabWidth;
	}

	public void addCachedBitmap(Bitmap bitmap) {
	    // The key is the current size, so bitmaps go in at indexes 0, 1, 2 and so on. This only
	    // works between setupViews, which creates the array, and close3, which sets it to null.
	    cachedBitmaps.append(cachedBitmaps.size(), bitmap);

	}

	private SocialHorizontalScrollView scrollView;
	private ImageView menuButton;
	/**
	 * Static, so the value is shared by every instance; it is set from the "OpenSideBar" extra,
	 * which defaults to true.
	 */
	public static boolean openSideBar = false;

	/**
	 * Keyed by server list code. Each ArrayList gathers pages in the order they arrive, and
	 * playerCounts holds the server's total for each code until handleBuddyUpdate replaces it with
	 * the list size.
	 */
	private SparseArray<ArrayList<PlayerInfoItemData>> playerLists;
	private SparseIntArray playerCounts;
	/**
	 * Both image tables are keyed by image URL.
	 */
	private Hashtable<String, Bitmap> playerImages;
	private Hashtable<String, Bitmap> achievementImages;

	private Button searchButton;
	private EditText nameInput;
	private SocialSearchDialog searchResultsFragment;
	private int inviteType;
	private int screenWidth;
	private int tabWidth;

	private SparseArray<Bitmap> cachedBitmaps;
	/**
	 * Key for the keyed progress indicator, which is stopped when a search is rejected or its
	 * results are shown.
	 */
	private final String loadingTag = "Loading";

	/**
	 * Tab index: 3 for screen 201, 2 for screen 200, 1 for screen 202.
	 */
	private int currentTab = 3;
	/**
	 * When true, the next LIST_PLAYER_INFO reply is shown as search results instead of being
	 * merged, and the flag is then reset.
	 */
	private boolean searchMode = false;

	@Override
	protected void initActivity2() {
		super.initActivity2();
		
		Bundle extras = getIntent().getExtras();
		openSideBar = extras.getBoolean("OpenSideBar", true);
		
		String screenParams = extras.getString("screenParams");
		// A value that isn't a number, such as "12a", makes Integer.valueOf throw, and the screen
		// falls back to -1.
		if ((screenParams != null) && (screenParams.length() > 0)) {
			try {
				requestedScreen = Integer.valueOf(screenParams);
			} catch (Throwable ex) {
				requestedScreen = -1;
			}			
		}
		
		playerImages = new Hashtable<String, Bitmap>();
		achievementImages = new Hashtable<String, Bitmap>();
		// The lists are requested here, and their reply is handled later in onDataReceived2.
		loadInitialPlayers();
	}

	/**
	 * Replaces the layout's background with the application's background bitmap when both the view
	 * and the bitmap exist.
	 */
	public void shouldAddToBackStack() {
		
		backgroundView = (ImageView) findViewById(ViewIds.backgroundImage);
		if (backgroundView != null) {
			Bitmap background = SlotMachinesApplication.getSlotsInstance()
					.getBackgroundBitmap();
			if (background != null) {
				BitmapDrawable drawable = new BitmapDrawable(
						getResources(), background);
				// The background resource is cleared so only the new drawable shows.
				backgroundView.setBackgroundResource(0);
				backgroundView.setImageDrawable(drawable);
			}
		}
	}

	@Override
	protected void setupViews() {
		setContentView(LayoutIds.socialCenterActivity);

		shouldAddToBackStack();

		cachedBitmaps = new SparseArray<Bitmap>();
		
		scrollView = (SocialHorizontalScrollView) findViewById(ViewIds.socialScrollView);
		screenWidth = SlotMachinesApplication.getSlotsInstance()
				.getRenderer().getWidth();
		// The side menu is 35% of the renderer width, truncated: a width of 1000 gives 350.
		tabWidth = (int) (screenWidth * 0.35);

		// The scroll offset equals the menu width, and the content panel is a full screen wide, so
		// the view can scroll between the menu and the content.
		scrollView.setScrollOffset(tabWidth);
		findViewById(ViewIds.socialContentPanel)
				.getLayoutParams().width = screenWidth;

		// This needs scrollView and tabWidth, so it must run after both are assigned above.
		isFirstFragmentOnly();
		setupTabListeners();
	}

	/**
	 * Binds the side menu: profile image and name, three menu rows with config texts and click
	 * listeners, the menu toggle, the search input and button, and the search close button.
	 */
	protected void isFirstFragmentOnly() {
		RelativeLayout stackLayout = (RelativeLayout) findViewById(ViewIds.socialSideMenu);
		RelativeLayout.LayoutParams stackContainerParams = (RelativeLayout.LayoutParams) stackLayout
				.getLayoutParams();
		ImageView closeBtn = (ImageView) findViewById(ViewIds.profileImage);
		TextView closeText = (TextView) findViewById(ViewIds.profileName);

		closeBtn.setImageBitmap(SlotMachinesApplication.getSlotsInstance()
				.getSlotConfig().getProfileImage());

		closeText.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig()
				.getAccountDisplayName());

		ImageButton inviteBtn = (ImageButton) findViewById(ViewIds.menuRow1Button);
		TextView inviteText = (TextView) findViewById(ViewIds.menuRow1Text);
		inviteText.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig()
				.getText("SOCIAL_MENU_LIST_ROW_1"));
		inviteBtn
				.setOnClickListener(new SocialInviteFacebookClickListener(this));

		ImageButton rewardsBtn = (ImageButton) findViewById(ViewIds.menuRow2Button);
		TextView rewardsText = (TextView) findViewById(ViewIds.menuRow2Text);
		rewardsText.setText(SlotMachinesApplication.getSlotsInstance()
				.getSlotConfig().getText("SOCIAL_MENU_LIST_ROW_2"));
		rewardsBtn.setOnClickListener(new SocialRewardClickListener(this));

		ImageButton rewardsSecondBtn = (ImageButton) findViewById(ViewIds.menuRow3Button);
		TextView rewardsSecondText = (TextView) findViewById(ViewIds.menuRow3Text);
		rewardsSecondText.setText(SlotMachinesApplication.getSlotsInstance()
				.getSlotConfig().getText("SOCIAL_MENU_LIST_ROW_3"));
		rewardsSecondBtn
				.setOnClickListener(new SocialRewardSecondClickListener(this));

		// The menu width matches the scroll offset set in setupViews.
		stackContainerParams.width = tabWidth;

		menuButton = (ImageButton) scrollView
				.findViewById(ViewIds.menuToggleButton);
		menuButton.setOnClickListener(new ScrollToggleListener(scrollView,
				stackLayout));

		nameInput = (EditText) findViewById(ViewIds.searchNameInput);
		searchButton = (Button) findViewById(ViewIds.searchButton);
		searchButton.setOnClickListener(new SocialRefreshClickListener(this));

		nameInput.setOnEditorActionListener(new SearchEditorListener(this));

		ImageButton closeSearchButton = (ImageButton) scrollView
				.findViewById(ViewIds.closeButton);
		closeSearchButton.setOnClickListener(new CloseClickListener(this));

	}

	public static boolean isNameValid(
			SlotSocialCenterActivity slotSocialCenterActivity) {
		// Returns the private method's result unchanged.
		return slotSocialCenterActivity.searchPlayerByName();
	}

	// Returns true when the entered name is too short and no search was sent
	private boolean searchPlayerByName() {
		String name = nameInput.getText().toString();
		// "a" is rejected, while "ab" is searched.
		if (name.length() < 2) {
			// Any running loading progress is stopped so it doesn't stay on screen after the
			// rejection.
			ProgressManager.stopKeyedProgress(loadingTag);
			showMessage(BaseApplication.getInstance().getConfig()
					.getText("NAME_LENGTH_MIN"));
			return true;
		}

		// The results come back later as a server message that onDataReceived2 passes to
		// showSearchResults.
		BaseApplication.getInstance()
				.getDataStore().searchPlayers(name, true);

		return false;
	}

	private void showSearchResults(PlayerInfoItemData[] players) {
		// A new dialog is made on each call. Its items are clickable only if searchMode is true at
		// this moment, which holds on the LIST_PLAYER_INFO path because the flag is reset only
		// after this call.
		searchResultsFragment = new SocialSearchDialog();
		ProgressManager.stopKeyedProgress(loadingTag);
		searchResultsFragment.setItemClickable(searchMode);
		searchResultsFragment.setPlayers(players);
		// The localized title string is passed as the fragment tag.
		searchResultsFragment.show(getSupportFragmentManager(),
				SlotMachinesApplication.getSlotsInstance().getSlotConfig()
						.getText("SOCIAL_SEARCH_RESULT_TITLE"));
	}

	private void setupTabListeners() {
		ImageView giftsBtn = (ImageView) findViewById(ViewIds.giftsTab);
		ImageView friendsBtn = (ImageView) findViewById(ViewIds.friendsTab);
		ImageView requestsBtn = (ImageView) findViewById(ViewIds.requestsTab);

		// Gifts tab goes to screen 202, requests tab to 201, friends tab to 200.
		giftsBtn.setOnClickListener(new ScrollToTab202Listener(this));
		requestsBtn.setOnClickListener(new ScrollToTab201Listener(this));
		friendsBtn.setOnClickListener(new ScrollToTab200Listener(this));

	}

	@Override
	protected boolean canFinishOnPause() {
		return false;
	}

	/**
	 * Updates the requests and notification badges. The friends badge is updated separately by
	 * logFragmentStack after the lists change.
	 */
	private void refreshBadges() {
		getCurrentScreen();
		updateNotificationBadge();
	}

	public void getCurrentScreen() {

		GameSettings2 config = SlotMachinesApplication.getSlotsInstance()
				.getSlotConfig();
		TextView requestsBadge = (TextView) findViewById(ViewIds.requestsBadge);

		// Updates the requests badge from the config's secondary index. It is shown only when
		// social info exists, requests are visible and the count is above zero; 99 shows "99" and
		// 100 shows "99+".
		int pendingRequests = config.getSecondaryIndex();
		if (config.getSocialInfo() != null && config.getSocialInfo().requestsVisible
				&& pendingRequests > 0) {
			requestsBadge.setText((pendingRequests < 100) ? String
					.valueOf(pendingRequests) : "99+");
			requestsBadge.setVisibility(View.VISIBLE);
		} else {
			requestsBadge.setVisibility(View.INVISIBLE);
		}

	}

	public void logFragmentStack() {

		// Reads the count for list code 2. A missing key gives 0, which hides the badge.
		// playerCounts must already exist: both callers run this only after lists have been added
		// or checked for null.
		int pendingRequestsAmount = playerCounts.get(2);
		TextView friendsBadge = (TextView) findViewById(ViewIds.friendsBadge);
		friendsBadge.setText(String.valueOf(pendingRequestsAmount));
		if (pendingRequestsAmount > 0) {
			friendsBadge.setVisibility(View.VISIBLE);
		} else {
			friendsBadge.setVisibility(View.INVISIBLE);
		}
	}

	public void updateNotificationBadge() {
		TextView notificationBadge = (TextView) findViewById(ViewIds.notificationBadge);
		int unreadMessages = BaseApplication.getInstance()
				.getConfig().getPrimaryIndex();
		// The text is set even when the badge ends up hidden.
		notificationBadge.setText(Integer.toString(unreadMessages));
		if (unreadMessages > 0) {
			notificationBadge.setVisibility(View.VISIBLE);
		} else {
			notificationBadge.setVisibility(View.INVISIBLE);
		}

	}

	public void addPlayerLists(PlayerInfoList[] playerLists) {

		if (this.playerLists == null) {
			// Sized from the first batch only; SparseArray grows for any later list codes.
			// playerCounts is created together with playerLists, so a null check on one covers
			// both.
			this.playerLists = new SparseArray(playerLists.length);
			playerCounts = new SparseIntArray(playerLists.length);
		}

		for (PlayerInfoList list : playerLists) {
			if (this.playerLists.get(list.listCode) == null) {
				this.playerLists.put(list.listCode, new ArrayList());
			}
			// The server total is overwritten by each page that arrives.
			playerCounts.put(list.listCode, list.totalCount);
			ArrayList<PlayerInfoItemData> existingList = this.playerLists.get(list.listCode);

			// Only append pages that start beyond what is already stored
			if (list.startIndex >= existingList.size()) {
				// With 50 items stored, a page with startIndex 50 is appended, and a repeated page
				// with startIndex 0 is skipped as a whole. A page starting at 60 is also appended
				// right after item 50, so positions are not kept.
				for (PlayerInfoItemData data : list.players) {
					existingList.add(data);
					// Prefetches each avatar with this activity as the listener, so the finished
					// load reaches onEvent.
					loadPlayerImage(data.id, data.imageUrl, "PlayerImage", this);
				}
			}
		}

	}

	public int restartWithScreen(int listCode) {
		// Returns 0 before any list arrives and for an unknown code.
		return (playerCounts == null) ? 0 : playerCounts.get(listCode);
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void onDataReceived2(Message2 message) {
		// Messages handled completely here set callSuper to false. BUDDY_UPDATE, ACCOUNT_INFO and
		// every colorA message are still passed to the base class.
		boolean callSuper = true;
		BillingEventType type = message.getType();
		if (type.getCode() == ColorIds2.colorB) {
			ServerMessageType msgType = (ServerMessageType) type;
			switch (msgType) {
			case FRIENDS_INVITATION:
				callSuper = false;
				sendInvite((FriendsInvitation) message);
				break;
			case BUDDY_UPDATE:
				// Buddy moves are ignored until the first lists have loaded.
				if (playerLists != null) {
					handleBuddyUpdate((BuddyUpdate) message);
					logFragmentStack();
				}
				break;
			case ACCOUNT_INFO:
				refreshBadges();
				break;
			case CREATE_PROMOTION:
				callSuper = false;
				CreatePromotion createPromo = (CreatePromotion) message;
				AppLog.log(this, "CREATE_PROMOTION response recieved: ", createPromo.status);
				Toast.makeText(getApplicationContext(), createPromo.createPromotionMessage, Toast.LENGTH_LONG).show();
				break;
			case LIST_PLAYER_INFO:
				callSuper = false;
				PlayerInfoList[] lists = (PlayerInfoList[]) ((ListData) message)
						.getElements();

				if (!searchMode) {
					addPlayerLists(lists);
					logFragmentStack();
				} else {
					// Only the first list's players are shown; an empty reply opens an empty
					// results dialog.
					if (lists.length > 0)
						showSearchResults(lists[0].players);
					else
						showSearchResults(new PlayerInfoItemData[0]);

					ProgressManager.stopKeyedProgress(loadingTag);
					// Reset so the next list reply is merged normally again.
					searchMode = false;
				}

				break;
			case LIST_SEARCH_ONLINE_PLAYERS:
				callSuper = false;
				// Progress is stopped before the dialog opens.
				ProgressManager.stopKeyedProgress(loadingTag);
				showSearchResults((PlayerInfoItemData[]) ((ListData) message)
						.elements);
				break;
			default:
				break;
			}
		}
		else if (type.getCode() == ColorIds2.colorA) {
			ServerCommand cmd = (ServerCommand) type;
			switch (cmd) {
			case LIST_MULTIPLE_PROMOTIONS_CODE:
				 // Shows a localized toast when a promotions list reply arrives.
				 Toast.makeText(getApplicationContext(), SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("SEND_GIFTS_TEXT"),
				 Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
		if (callSuper)
			super.onDataReceived2(message);
	}

	private void handleBuddyUpdate(BuddyUpdate buddyUpdate) {
		
		// For each source list, removes the first entry whose id matches and appends it to every
		// destination list that exists. Counts become list sizes instead of server totals: moving
		// a buddy from list 2 (5 items) to list 1 (10 items) leaves counts of 4 and 11.
		PlayerInfoItemData buddy = null;
		for (int fromStack : buddyUpdate.fromList) {
			// Reset for each source, so a miss in one list never reuses the buddy found in an
			// earlier one. A buddy found in two source lists is added to each destination twice.
			buddy = null;
			ArrayList<PlayerInfoItemData> fromStackList = this.playerLists.get(fromStack);
			if (fromStackList != null) {
				for (int i = 0; i < fromStackList.size(); ++i)
				{
					if (fromStackList.get(i).id.equals(buddyUpdate.buddyId)) {
						buddy = fromStackList.remove(i);
						playerCounts.put(fromStack, fromStackList.size());
						break;
					}
				}
				if (buddy != null) {
					for (int toStack : buddyUpdate.toList) {
						ArrayList<PlayerInfoItemData> toStackList = this.playerLists.get(toStack);
						// Destination lists that don't exist yet are skipped, so the buddy is
						// dropped for those codes.
						if (toStackList != null) {
							toStackList.add(buddy);
							playerCounts.put(toStack, toStackList.size());
						}
					}
				}
			}	
		}
	}

	public boolean hasPendingRequests() {
		if (playerLists == null)
			return false;
		
		// Checks the stored entries of list code 2, not the server count.
		ArrayList<PlayerInfoItemData> friendsInRequests = playerLists.get(2);
		return (friendsInRequests != null)? !friendsInRequests.isEmpty() : false;
	}

	@Override
	public void onResume() {
		// Badges are refreshed before the base resume runs.
		refreshBadges();
		super.onResume();
	}

	private void sendInvite(FriendsInvitation invitation) {
		// inviteType is set through setInviteType. Any value other than 1000 or 1001 sends
		// nothing, and the invitation is still kept from the base class.
		switch (inviteType) {
		case 1000:
			InvitationSender.send(this, invitation,
					"Invite Via Email");
			break;
		case 1001:
			InvitationSender.send(this, invitation,
					"Invite Via Sms");
			break;
		}
	}

	private void loadInitialPlayers() {

		// Existing lists are emptied first so the reply fills them from index 0.
		clearPlayerLists();

		SlotMachinesApplication.getSlotsInstance().getSlotDataStore()
				.requestList(-1, 50, -1, 1, -1, false);

	}

	public void clearPlayerLists() {
		
		// Empties each list but keeps its key and its count. After this, addPlayerLists accepts
		// pages starting at 0 again.
		if (playerLists != null) {
			for (int i = 0; i < playerLists.size(); ++i) {
				ArrayList list = playerLists.valueAt(i);
				if (list != null) {
					list.clear();
				}
			}
		}
	}

	@Override
	public void onEvent(Event event) {
		// Only macro type 7 is handled, and it is treated as an HTTP result.
		switch (event.getMacroType2()) {
		case 7:
			handleImageResponse((HttpEvent) event);
		}
	}

	protected void handleImageResponse(HttpEvent event) {
		HttpBundle bundle = (HttpBundle) event.bundle;
		// Only successful loads are stored, keyed by URL. The bundle parameter picks the table,
		// and "PlayerImage" is checked first.
		switch (event.getResultType()) {
		case SUCCEEDED:
			if (bundle.getParam("PlayerImage") != null) {
				playerImages.put(bundle.url,
						(Bitmap) bundle.out.data);
			} else if (bundle.getParam("AchievmentImage") != null) {
				achievementImages.put(bundle.url,
						(Bitmap) bundle.out.data);
			}
		}
	}

	// Returns the cached image or starts loading it; player images fall back to a placeholder meanwhile
	public Bitmap loadPlayerImage(String buddyId, String url, String type,
			FragmentEventListener listener) {

		// The type string picks the table; any other type returns null without starting a load.
		Hashtable imageTBL = null;

		if (type.equals("PlayerImage")) {
			imageTBL = playerImages;
		} else if (type.equals("AchievmentImage")) {
			imageTBL = achievementImages;
		}

		Bitmap image = null;

		if (imageTBL != null) {
			image = (Bitmap) imageTBL.get(url);

			if (image == null) {
				// On a miss, a load is started and its result goes to the listener. It is saved to
				// the database only when the URL is not an HTTP URL.
				HttpBundle bundle = new HttpBundle(url, listener,
						StringUtils.isNotHttpUrl(url) ? SaveMode.SAVE_TO_DB
								: SaveMode.DONT_SAVE, BitmapLoader2.class);
				bundle.putParam(type, url);
				bundle.putParam("PlayerId", buddyId);

				BaseApplication.getInstance()
						.getResourceLoader().load(bundle);
				// Player images get the application's placeholder bitmap, which is stored under
				// the URL below. Later calls then return the placeholder without loading again
				// until handleImageResponse overwrites it. Achievement misses store nothing, so
				// each call starts another load until the image arrives.
				if (type.equals("PlayerImage")) {
					image = (Bitmap) BaseApplication.getInstance()
							.getCachedBitmap();
				}
			}

			if (image != null) {
				imageTBL.put(url, image);
			}
		}

		return image;
	}

	@Override
	public void close3() {
		// Hides the social view, then recycles every cached bitmap and empties the caches.
		super.close3();
		findViewById(ViewIds.socialScrollView)
				.setVisibility(View.INVISIBLE);

		onUpdate();
		Bitmap bitmap = BaseApplication.getInstance()
				.getCachedBitmap();

		Bitmap image;
		for (String uri : playerImages.keySet()) {
			image = playerImages.get(uri);
			// The shared placeholder is skipped because other code may still be using it. The
			// achievement table never gets the placeholder from loadPlayerImage, so it is recycled
			// without that check.
			if (image != bitmap && !image.isRecycled()) {
				image.recycle();
			}
		}

		for (String uri : achievementImages.keySet()) {
			image = achievementImages.get(uri);
			if (!image.isRecycled()) {
				image.recycle();
			}
		}
		playerImages.clear();
		achievementImages.clear();
		
		for (int i = 0; i < cachedBitmaps.size(); ++i) {
		    image = cachedBitmaps.valueAt(i);
            if (image != null && !image.isRecycled()) {
            	image.recycle();
            }
        }
		cachedBitmaps.clear();
		// addCachedBitmap can't be used after this.
		cachedBitmaps = null;
	}

	public ArrayList<PlayerInfoItemData> getPlayerList(int listCode) {
		// Returns null before the first lists arrive and for an unknown code.
		return (playerLists == null)? null : playerLists.get(listCode);
	}

	public void setSearchMode(boolean b) {
		searchMode = b;
	}

	/**
	 * Stores a bitmap under the given key, the same way loaded player images are cached.
	 */
	public void putPlayerImage(String string,
			Bitmap avatarImage) {
		playerImages.put(string, avatarImage);
	}

	public void putAchievementImage(String string,
			Bitmap achievBitmap) {
		achievementImages.put(string, achievBitmap);
	}

	@Override
	protected boolean onPrepareFragment(FragmentTransaction ft, int screen, Bundle args, ScreenData sd) {
		boolean success = true;
		
		// 102 opens the social center on the requested or most relevant tab
		if (screen == 102) {
			GameSettings2 dataStore = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
			int pendingRequests = dataStore.getSecondaryIndex();
			int unreadSMS = dataStore.getPrimaryIndex();
			
			// An explicit screen from the intent wins, and its tab becomes currentTab. Otherwise
			// the inbox opens only with no pending requests and at least one unread message: 0
			// requests and 3 messages gives 202, while 1 request and 3 messages gives 201.
			if (requestedScreen != -1) {
				screen = requestedScreen;
				// 200 or 23 gives tab 2, 202 or 11 gives tab 1, and anything else gives tab 3. For
				// example, requestedScreen 13 opens the gifts fragment on tab 3. A code that
				// matches no case below is handed to the base class, still with tab 3.
				currentTab = (screen == 200 || screen == 23) ? 2 : (screen == 202 || screen == 11) ? 1 : 3;
			}
			else if ((pendingRequests == 0) && (unreadSMS > 0)) {
				screen = 202;
				currentTab = 1;	
			} else {			
				screen = 201;
				currentTab = 3;			
			}		
		}
				
		// Each pair of codes shares a fragment: 13/201 is gifts, 23/200 is the social center,
		// 11/202 is the conversation.
		switch (screen) {
		case 13:
		case 201:
			ft.replace(ViewIds.fragmentContainer, new SocialGiftsFragment());
			break;
		case 23:
		case 200:
			ft.replace(ViewIds.fragmentContainer, new SocialCenterFragment());
			break;
		case 11:
		case 202:
			ft.replace(ViewIds.fragmentContainer, new ConversationFragment());
			break;
		default:
			success = super.onPrepareFragment(ft, screen, args, sd);
		}
		return success;
	}
	
	@Override
	protected void notifyScreenChanged(int screen) {
		super.notifyScreenChanged(screen);
		
		ImageView giftsBtn = (ImageView) findViewById(ViewIds.giftsTab);
		ImageView friendsBtn = (ImageView) findViewById(ViewIds.friendsTab);
		ImageView requestsBtn = (ImageView) findViewById(ViewIds.requestsTab);
		
		// Screen 102 is mapped back to a tab screen through the currentTab that onPrepareFragment
		// chose. Screens that match no case leave the tab highlights and currentTab unchanged.
		if (screen == 102) {
			switch (currentTab) {
			case 3:
				screen = 201;
				break;
			case 2:
				screen = 200;
				break;
			case 1:
				screen = 202;			
				break;
			}
		}
		switch (screen) {
		case 13:
		case 201:
			currentTab = 3;
			friendsBtn.setBackgroundResource(DrawableIds.friendsTabNormal);
			requestsBtn.setBackgroundResource(DrawableIds.requestsTabSelected);
			giftsBtn.setBackgroundResource(DrawableIds.giftsTabNormal);
			break;
		case 23:
		case 200:
			currentTab = 2;
			// Screen analytics are reported only for the friends and inbox tabs.
			AppAnalytics.reportAppScreen("Friends");
			friendsBtn.setBackgroundResource(DrawableIds.friendsTabSelected);
			requestsBtn.setBackgroundResource(DrawableIds.requestsTabNormal);
			giftsBtn.setBackgroundResource(DrawableIds.giftsTabNormal);
			break;
		case 11:
		case 202:			
			currentTab = 1;
			AppAnalytics.reportAppScreen("Inbox");
			friendsBtn.setBackgroundResource(DrawableIds.friendsTabNormal);
			requestsBtn.setBackgroundResource(DrawableIds.requestsTabNormal);
			giftsBtn.setBackgroundResource(DrawableIds.giftsTabSelected);
			break;
		}
		
	}
	
}
