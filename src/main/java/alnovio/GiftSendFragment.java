/*
 * Runs the send-gift screen on a ViewFlipper whose child 0 is the gift picker and child 1 the
 * friend grid, as the guards in showGiftSelection, showPage and onEvent3 show. onViewReady wires
 * the views and the parent fragment's buttons and footer. It then either requests gift types or
 * calls showPage with the known count. Server replies come through onRawEvent: gift types go to
 * giftManager and then showPage, player lists set the scroll limit, and promotion results update
 * waiting players. showPage skips the picker when there is one gift type; otherwise it builds an
 * image grid whose bitmaps load asynchronously and are swapped in by handleImageLoaded.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;
import java.util.Timer;

public class GiftSendFragment extends BaseFragment implements SocialEventListener
{
	
	/**
	 * Child 0 is gift selection and child 1 is friend selection; the back and send buttons are
	 * shown only for child 1.
	 */
	ViewFlipper giftFlipper;
	SlotSocialCenterActivity activity;
	GiftFriendsAdapter friendsAdapter;
	/**
	 * Maps each gift image request URL to its view, so a finished load can find the view to
	 * update; a repeated URL keeps only the last view.
	 */
	private Hashtable<String, ImageView> giftImageViews;
	private LinearLayout giftRowsContainer;
	private GridView friendsGrid;
	private RelativeLayout loadingLayout; 
	ProgressBar progressBar;
	private SocialGiftsFragment parentListener;
	Button backButton;
	Button sendButton;
	TextView emptyText;
	TextView messageText;
	ProgressBar listProgressBar;
	/**
	 * Players waiting on a CREATE_PROMOTION reply, keyed by receiver id; an entry is removed when
	 * its reply arrives.
	 */
	HashMap<String, PlayerInfoItemData> pendingPromotions;
	LinearLayout bottomBar;
	/**
	 * Stays -1 until a gift is picked or showPage finds a single gift type; GiftSendClickListener
	 * sends this id.
	 */
	int selectedGiftId = -1;
	GameSettings2 giftManager;
	private InfiniteScrollListener scrollListener;
	private Bitmap placeholderBitmap;
	/**
	 * At most one pending error timer exists, because populateGiftGrid cancels the old one before
	 * scheduling and dispose cancels it.
	 */
	private Timer errorTimer;

	@Override
	protected EventFlags getEvents()
	{
		EventFlags d = new EventFlags();
		d.registerEvents = true;
		d.registerBackKey = true;
		return d;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(LayoutIds.Q, container, false);
	}

	/**
	 * bottomBar is assigned last in onViewReady, so before that this only forwards to super and
	 * reports nothing.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if(bottomBar != null)
		{
			if(isVisibleToUser)
			{
				// A visible back button means the friend page is showing, which picks the screen
				// name reported.
				if(backButton != null && backButton.getVisibility() == View.VISIBLE)
					AppAnalytics.reportAppScreen("Send Gift - Friend selection");
				else
					AppAnalytics.reportAppScreen("Send Gift - Gift Selection");
				bottomBar.setVisibility(View.VISIBLE);
			}
			else
			{
				AppAnalytics.reportAppScreen("Collect Gifts");
				bottomBar.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * activity must be set before getScrollListener runs, because that method builds the listener
	 * from the activity.
	 */
	@Override
	protected void onViewReady(View view, Bundle savedInstanceState)
	{
		parentListener = (SocialGiftsFragment) getParentFragment();
		activity = (SlotSocialCenterActivity) getBaseActivity();
		loadingLayout = (RelativeLayout) view.findViewById(ViewIds.dM);
		progressBar = (ProgressBar) view.findViewById(ViewIds.dl);
		listProgressBar = (ProgressBar) view.findViewById(ViewIds.fn);
		messageText = (TextView) view.findViewById(ViewIds.cE);
		giftImageViews = new Hashtable<String, ImageView>();
		
		giftManager = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		GameSettings2 resources = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		messageText.setText(resources.getText("PROMOTION_SYSTEM_DOWN_MESSAGE"));
		giftFlipper = (ViewFlipper) view.findViewById(ViewIds.gz);
		giftRowsContainer = (LinearLayout) view.findViewById(ViewIds.dE);
		friendsGrid = (GridView) view.findViewById(ViewIds.fm);
		friendsGrid.setOnScrollListener(getScrollListener());
		 
		// Gift types not loaded yet: ask the server for them
		if(giftManager.getSlotsById() == null)
		{
			SlotPopupPresenter socialRequestManager = SlotMachinesApplication.getSlotsInstance().getSlotDataStore();
			socialRequestManager.showOptionPopup(false);
		}
		else
			showPage(giftManager.getSlotsById().size());
		TextView textView = (TextView) view.findViewById(ViewIds.eV);
		textView.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("SEND_GIFT_PAGE_1_TITLE"));
		
		friendsGrid.setHorizontalFadingEdgeEnabled(false);
		friendsGrid.setVerticalFadingEdgeEnabled(false);
								
		emptyText = (TextView) view.findViewById(ViewIds.cA);
		emptyText.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("BUDDIES_LIST_EMPTY"));
		// A null or empty first page of players shows the empty text and hides the list spinner.
		ArrayList<PlayerInfoItemData> playerList = activity.getPlayerList(1);
		if ((playerList == null) || (playerList.size() < 1))
		{
			emptyText.setVisibility(View.VISIBLE);
			listProgressBar.setVisibility(View.INVISIBLE);
		}
		
		// The parent fragment owns the back and send buttons and the footer; this fragment only
		// attaches its click handlers to them.
		backButton = parentListener.attachListeners();
		backButton.setOnClickListener(new BackButtonListener(GiftSendFragment.this));
		
		sendButton = parentListener.detachListeners();
		sendButton.setOnClickListener(new GiftSendClickListener(this));
		
		bottomBar = parentListener.getFooter();
		
	}

	/**
	 * Invalidates the friend adapter even when already on the picker. It flips back to child 0 and
	 * hides the friend-page controls.
	 */
	final void showGiftSelection()
	{
		friendsAdapter.notifyDataSetInvalidated();
		if(giftFlipper.getDisplayedChild() == 0)
			return;
		giftFlipper.setInAnimation(getActivity(), Anims.c);
		giftFlipper.setOutAnimation(getActivity(), Anims.d);
		
		giftFlipper.showNext();
		backButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
		bottomBar.setVisibility(View.INVISIBLE);
		AppAnalytics.reportAppScreen("Send Gift - Gift Selection");
	}
	
	/**
	 * Shows the gift types as rows of images and hides the loading views. If there are no types,
	 * it arms a 30-second error timer instead.
	 */
	private void populateGiftGrid()
	{
		SparseArray<PromotionGift> giftMap = giftManager.getSlotsById();
		int giftImageSize = (int)getResources().getDimension(DimenIds.w);
		int giftImageHeight = (int)getResources().getDimension(DimenIds.u);
		int imagePadding = (int)getResources().getDimension(DimenIds.v);

		if(giftMap != null && giftMap.size() > 0)
		{
			if(giftRowsContainer.getChildCount() != giftMap.size() + 1)
			{
				giftRowsContainer.removeAllViews();
				progressBar.setVisibility(View.GONE);
				messageText.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				// Three gift images per row
				for (int i= 0; i < giftMap.size(); i += 3)
				{
					LinearLayout ll = new LinearLayout(activity);
					LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT);
					ll.setLayoutParams(params);
					ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					for(int j = i; j < i+3 && j < giftMap.size(); j++)
					{
						PromotionGift packageGift = giftMap.valueAt(j);
						packageGift.loadPackage(true);
						HttpBundle requestPayload = packageGift.getPromotionPackage();
						ImageView iv = new ImageView(getBaseActivity());
						LayoutParams lp = new LayoutParams(giftImageSize, giftImageHeight);
						lp.setMargins(imagePadding, 0, imagePadding, 0);
						iv.setLayoutParams(lp);
						iv.setOnClickListener(new BackToFriendsClickListener(this, packageGift.getId()));
						if(requestPayload != null)
							giftImageViews.put(requestPayload.url, iv);
						// With no request or no data yet, a shared placeholder is shown; it is
						// decoded once and reused for all later images.
						if(requestPayload == null || requestPayload.out.data == null)
						{
							if(placeholderBitmap == null)
							{
								placeholderBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.am);
								activity.addCachedBitmap(placeholderBitmap);
							}
							iv.setImageBitmap(placeholderBitmap);
						}
						else
						{
							Bitmap bitmap = (Bitmap) requestPayload.out.data;
							iv.setImageBitmap(bitmap);
							activity.addCachedBitmap(bitmap);
						}
						// The request is loaded even when cached data is already shown; a
						// SUCCEEDED reply for its URL then replaces the image in
						// handleImageLoaded.
						if(requestPayload != null)
						{
							requestPayload.listener = this;
							SlotMachinesApplication.getSlotsInstance().getResourceLoader().load(requestPayload);
						}
						ll.addView(iv);
					}
					giftRowsContainer.addView(ll);
				}
			}
		}
		else
		{
			// Covers both a null and an empty gift map. Any earlier timer is cancelled first, so
			// repeated calls leave only the latest 30000 ms task.
			if(errorTimer != null)
				errorTimer.cancel();
			errorTimer = new Timer("ErrorTimer");
			errorTimer.schedule(new ErrorTimerTask(this), 30000);
		}
	}
	
	/**
	 * Cancels the error timer, hides every registered gift image and empties the URL map, so late
	 * image replies no longer match a view.
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		if(errorTimer != null)
		{
			errorTimer.cancel();
			errorTimer = null;
		}
		Set<String> keys = giftImageViews.keySet();
		for(String key : keys)
		{
			ImageView image = giftImageViews.get(key);
			image.setVisibility(View.INVISIBLE);
		}
		giftImageViews.clear();
	}

	/**
	 * Only macro type 7 is handled, as an HttpEvent carrying an image load; other types are
	 * ignored.
	 */
	@Override
	public void onEvent(Event message)
	{
		switch(message.getMacroType2())
		{
		case 7:
			handleImageLoaded((HttpEvent) message);
			break;
		default:
		}
	}

	/**
	 * Only successful loads whose URL is still in giftImageViews update a view. The background is
	 * cleared and the bitmap is also registered with the activity's cache.
	 */
	protected void handleImageLoaded(HttpEvent message)
	{
		switch(message.getResultType())
		{
		case SUCCEEDED:
			HttpBundle requestPayload = (HttpBundle) message.bundle;
			ImageView image = giftImageViews.get(requestPayload.url);
			if(image != null)
			{
				image.setBackgroundResource(0);
				image.setImageBitmap((Bitmap) requestPayload.out.data);
				activity.addCachedBitmap((Bitmap) requestPayload.out.data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Back-key handling: on the friend page it returns to gift selection; otherwise it finishes
	 * the activity. Either way the event stops propagating.
	 */
	@Override
	protected void onEvent3(Event message)
	{
		if(giftFlipper != null && giftFlipper.getDisplayedChild() > 0)
			showGiftSelection();
		else
			getBaseActivity().finish();
		message.propagating = false;
	}

	
	@Override
	protected FragmentSkin createSkin()
	{
		return null;
	}
	
	/**
	 * Two reply families are told apart by their code. Cases that return are fully handled here,
	 * while LIST_PLAYER_INFO and any unmatched type still reach super.onRawEvent.
	 */
	@Override
	public void onRawEvent(Message2 message)
	{
		BillingEventType responseType = message.getType();
		
			if(responseType.getCode() == ColorIds2.colorB)
			{
				ServerMessageType reply = (ServerMessageType) responseType;
				switch(reply)
				{
					case LIST_PLAYER_INFO:
						ListData listData = (ListData)message;
						PlayerInfoList[] itemDataList = (PlayerInfoList[]) listData.getElements();
						for(PlayerInfoList item : itemDataList)
						{
							// Only category 1, the same screen id passed to getPlayerList and the
							// scroll listener, sets the scroll limit.
							if(item.category == 1)
								getScrollListener().setMaxItems(item.totalCount);
						}
						if(friendsAdapter != null)
							friendsAdapter.notifyDataSetChanged();
						break;
					case CREATE_PROMOTION:
						CreatePromotion createPromotionMessage = (CreatePromotion)message;
						AppLog.log(this, "CREATE_PROMOTION response recieved: ", createPromotionMessage.status);
						PlayerInfoItemData player = pendingPromotions.remove(createPromotionMessage.receiverId);
						if(player != null)
						{
							player.syncing = false;
							player.selected = false;
							// Only status 1 counts as synced; any other status leaves the player
							// unsynced, but its message text is still stored.
							player.synced = (createPromotionMessage.status == 1);
							player.changeText = createPromotionMessage.createPromotionMessage;
						}
						return;
				}
				
			}
			else if(responseType.getCode() == ColorIds2.colorA)
			{
				ServerCommand reply = (ServerCommand) responseType;
				switch(reply)
				{
					case LIST_GIFTS_TYPES:
						ListData listData = (ListData)message;
						PromotionGift[] giftsList = (PromotionGift[]) listData.getElements();
						giftManager.setSlots(giftsList);
						SparseArray<PromotionGift> slots = giftManager.getSlotsById();
						// A null map passes -1, which leads through populateGiftGrid to the error
						// timer.
						if(slots == null)
							showPage(-1);
						else
							showPage(slots.size());
						return;
					default:
				}
			}
			super.onRawEvent(message);
	}
	
	/**
	 * A count of 1 moves to the friend page and selects the only gift. Any other count, including
	 * 0 or -1, goes to populateGiftGrid. A new friend adapter then replaces any earlier one.
	 */
	public void showPage(int count)
	{
		// A single gift type skips gift selection
		if(count == 1)
		{
			// Already on the friend page: this returns before the adapter is rebuilt, so the
			// current adapter and selections stay.
			if(giftFlipper.getDisplayedChild() == 1)
				return;
			giftFlipper.setInAnimation(getActivity(), Anims.b);
			giftFlipper.setOutAnimation(getActivity(), Anims.e);
			giftFlipper.showPrevious();
			selectedGiftId = giftManager.getSlotsById().valueAt(0).getId();
		}
		else
			populateGiftGrid();
		
		friendsAdapter = new GiftFriendsAdapter(this, this);
		friendsGrid.setAdapter(friendsAdapter);
	}

	/**
	 * Lazily created once, for screen 1; later calls return the same listener.
	 */
	public InfiniteScrollListener getScrollListener()
	{
		if(scrollListener == null)
		{
			scrollListener = new InfiniteScrollListener(activity.getApplicationContext(), 1, activity.restartWithScreen(1));
			return scrollListener;
		}
		else
			return scrollListener;
	}

	public int getSelectedGiftId()
	{
		return selectedGiftId;
	}

	public void setSelectedGiftId(int selectedGiftId)
	{
		this.selectedGiftId = selectedGiftId;
	}
}
