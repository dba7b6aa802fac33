/*
 * Shows the tournament list as a paged carousel and, for the selected open tournament, a slide-up
 * panel with one icon per slot. Data arrives through onRawEvent. A full list is stored, its images
 * are queued, and the pager adapter is built or reloaded. The selected card is then re-pointed,
 * the refresh timer is restarted and any pending slot selection from the arguments is opened. The
 * refresh timer posts ResetRunnable after the list's update interval, and an updates response
 * either patches tournaments in place or asks for a full list. Slot icons load through their own
 * BlockManager, and its PROGRESS events are routed by icon URL to the matching PageViewHolder.
 */
package alnovio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class TournamentSelectionFragment extends SlotMachinesMenuFragment
{
	CarouselPagerAdapter pagerAdapter;
	FrameLayout infoPanel;
	private LinearLayout slotsContainer;
	TournamentItemView currentSlot;
	private BlockManager imageLoader;
	private TournamentListResponse tournaments;
	/**
	 * Holders of the slot icon views, keyed by icon URL, so a PROGRESS event for that URL can swap
	 * the spinner for the bitmap.
	 */
	private Hashtable<String, PageViewHolder> slotViewHolders;

	/**
	 * Slot image requests keyed by URL, so a URL repeated across slots or icon kinds becomes a
	 * single request.
	 */
	private HashMap<String, HttpBundle> pendingImages;

	private SlotDownloadDialog slotDialog;

	/**
	 * Created once and reused, so cancelCallback removes the same instance that postDelayed
	 * queued.
	 */
	private Runnable refreshTask;

	/**
	 * Key of the keyed progress indicator started in onResume; it is stopped when a list arrives
	 * or the fragment pauses.
	 */
	private final String progressTag = "TournamentSelectionProgressId";

	/**
	 * Pending slot selection, read from the arguments or set by setSlotSelection, and consumed by
	 * openPendingSlot once a list is held.
	 */
	private int tournamentTypeId;
	private String slotId;
	private boolean fromSavedData = false;

	@Override
	protected void onViewReady(View v, Bundle savedInstanceState)
	{
		super.onViewReady(v, savedInstanceState);

		slotViewHolders = new Hashtable<String, PageViewHolder>();
		resourceUsers = new Hashtable<String, Hashtable<String, Object>>();
		// The help dialog shows only while the config flag is unset; storing 1 right after showing
		// it keeps it from appearing again.
		if (!SlotMachinesApplication.getSlotsInstance().getSlotConfig().isShowTournamentHelp())
		{
			TournamentsHelpDialog help = new TournamentsHelpDialog();
			getBaseActivity().showDialogFragment((DialogFragment) help);
			SlotMachinesApplication.getSlotsInstance().getSlotConfig().setShowTournamentHelp((byte) 1);
		}

		readArguments();

		if (pagerAdapter != null)
		{
			// Its pages rebuild their cards with this view, from the images their views' dispose let go: the
			// loader takes them again first.
			resourceManager.start(null, -1, resources.values().toArray(new HttpBundle[resources.size()]));
			this.pager.setAdapter(pagerAdapter);
		}

		pager.setOnPageChangeListener(new TournamentPageChangeListener(this));


		int w = SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth();
		infoPanel = (FrameLayout) v.findViewById(ViewIds.tournamentSlotsPanel);
		infoPanel.setVisibility(View.INVISIBLE);

		slotsContainer = (LinearLayout) v.findViewById(ViewIds.tournamentSlotsContainer);

		ImageButton handle = (ImageButton) v.findViewById(ViewIds.tournamentSlotsHandle);
		FrameLayout.LayoutParams btnParams = (FrameLayout.LayoutParams) handle.getLayoutParams();
		// The handle is 10% of the renderer width and 23% of that high, e.g. a width of 1280 gives
		// 128 by 29.
		btnParams.width = (int) (0.1 * w);
		btnParams.height = (int) (btnParams.width * 0.23);

		handle.setOnTouchListener(new TouchListener(this));
	}

	private void readArguments()
	{
		// Each key is removed after reading, so a later onArgumentsChanged does not reapply a
		// selection already handled; a missing type id reads as 0, which openPendingSlot treats as
		// no selection.
		Bundle args = getArguments();
		if (args != null)
		{
			tournamentTypeId = args.getInt("TournamentTypeId");
			args.remove("TournamentTypeId");

			slotId = args.getString("SlotId");
			args.remove("SlotId");

			fromSavedData = args.getBoolean("FromSavedData", false);
			args.remove("FromSavedData");
		}
	}

	private void restartRefreshTimer(boolean updatesOnly)
	{
		// Cancelling first keeps at most one refresh queued, whichever branch runs next.
		if (refreshTask == null)
		{
			refreshTask = new ResetRunnable(this);
		}

		SlotMachinesApplication.getSlotsInstance().cancelCallback(refreshTask);

		// With updatesOnly the updates are requested at once and nothing is reposted; otherwise
		// the task is posted after the interval, which needs tournaments to be non-null.
		if (updatesOnly)
		{
			SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestTournamentUpdates();
		}
		else
		{
			SlotMachinesApplication.getSlotsInstance().postDelayed(refreshTask, tournaments.getUpdateIntervalMs());
		}
	}

	public void cancelRefresh()
	{
		if (refreshTask != null)
		{
			SlotMachinesApplication.getSlotsInstance().cancelCallback(refreshTask);
		}
	}

	private void loadTournamentImages()
	{
		if (tournaments != null)
		{
			List<Tournament> list = tournaments.getTournaments();
			for (Tournament item : list)
			{
				// Entries flagged by isNoType contribute only their background image.
				if (!item.isNoType())
				{
					addResource(item.getInitialSlot().iconUrl);
					addResource(item.getInfoIconUrl());
					addResource(item.getMoreItemsDefaultImageUrl());
					addResource(item.getMoreItemsPressedImageUrl());
					addResource(item.getPrizePoolBgImageUrl());
				}

				addResource(item.getBackground());
			}

			HttpBundle[] requests = new HttpBundle[resources.size()];
			int i = 0;
			// Every held request gets the low priority, including ones added by earlier list
			// loads.
			for (String key : resources.keySet())
			{
				requests[i] = resources.get(key);
				requests[i].priority = -1000;
				i++;
			}

			resourceManager.start(null, -1, requests);
		}
	}

	public void onArgumentsChanged()
	{
		readArguments();
		if (tournaments != null)
		{
			openPendingSlot();
		}
	}

	public void setSlotSelection(int typeId, String slotId)
	{
		this.tournamentTypeId = typeId;
		this.slotId = slotId;
		if (tournaments != null)
		{
			openPendingSlot();
		}
	}

	private boolean openPendingSlot()
	{
		boolean changed = false;
		ArrayList<Tournament> list = tournaments.getTournaments();
		// Both a positive type id and a non-empty slot id are needed; otherwise the selection is
		// left as is and false is returned.
		if (tournamentTypeId > 0 && slotId != null && slotId.length() > 0)
		{
			for (int t = 0; t < list.size(); t++)
			{
				Tournament item = list.get(t);
				if (item.getTypeId() == tournamentTypeId)
				{
					// Three tournaments share a page, so the tournament at index 7 scrolls the
					// pager to page 2.
					int page = t / 3;
					pager.setCurrentItem(page, true);

					SlotInfo slot = null;
					for (int s = 0; s < item.getSlots().size(); s++)
					{
						slot = item.getSlots().get(s);
						if (slot.slotId.equals(slotId))
						{
							break;
						}

						// Clearing on each mismatch leaves slot non-null after the loop only when
						// a slot id matched.
						slot = null;
					}

					if (slot != null)
					{
						showSlotDialog(new SlotSelection(tournamentTypeId, slot, fromSavedData));
					}
					break;
				}
			}

			// reset
			tournamentTypeId = 0;
			slotId = null;

			changed = true;
		}
		return changed;
	}

	private void loadSlotImages(List<SlotInfo> slots)
	{
		if (slots != null)
		{
			// clearSlots closes the previous slot loader before a new one replaces it.
			clearSlots();
			imageLoader = new BlockManager();
			imageLoader.setKey("Tournament Slots Block");
			// Only PROGRESS events from this loader are subscribed; those are what onResourceReady
			// uses to fill slot icons.
			imageLoader.addListener(DownloadEventType.PROGRESS, this);

			for (int i = 0; i < slots.size(); i++)
			{
				SlotInfo slot = slots.get(i);
				queueImage(slot.iconUrl);
				queueImage(slot.modeIconUrl);
			}

			// load slots images
			HttpBundle[] slotRequests = new HttpBundle[pendingImages.size()];
			int index = 0;
			for (String key : pendingImages.keySet())
			{
				slotRequests[index] = pendingImages.get(key);
				slotRequests[index].priority = -1000;
				index++;
			}

			imageLoader.start(null, -1, slotRequests);
		}
	}

	private void queueImage(String imageUrl)
	{
		if (imageUrl != null)
		{
			if (pendingImages == null)
			{
				pendingImages = new HashMap<String, HttpBundle>();
			}

			HttpBundle bundle = new HttpBundle(imageUrl, null, SaveMode.SAVE_TO_DB, BitmapLoader2.class);
			// Keyed by bundle.url, so a later put for the same URL replaces the earlier request.
			bundle.createNewInstance = true;

			pendingImages.put(bundle.url, bundle);
		}
	}

	@Override
	public void onResume()
	{
		// With a list already held only the timer restarts; otherwise a spinner is shown and the
		// list is requested. onStop clears the list, so coming back from a stopped state fetches
		// it again.
		if (tournaments != null)
		{
			restartRefreshTimer(false);
		}
		else
		{
			ProgressManager.startKeyedProgress(progressTag, SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("CONNECTING_TO_TOURNAMENTS"));
			SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestTournaments(true);
		}

		SlotMachinesMenuActivity activity = (SlotMachinesMenuActivity) getBaseActivity();
		if (!activity.isBottomBarHidden() && activity.isBottomBarEnabled())
		{
			activity.updateBottomBar(MenuMode.TOURNAMENT);
		}

		activity.restartWithScreen(0);

		AppAnalytics.reportAppScreen("Tournament Selection");

		super.onResume();
	}

	@Override
	public void onPause()
	{
		// Stops the periodic refresh while paused; onResume restarts it or refetches.
		SlotMachinesApplication.getSlotsInstance().cancelCallback(refreshTask);

		super.onPause();

		ProgressManager.stopKeyedProgress(progressTag);
		dismissSlotDialog();
	}

	@Override
	protected EventFlags getEvents()
	{
		EventFlags flags = new EventFlags();
		flags.registerEvents = true;
		flags.registerBackKey = true;
		return flags;
	}

	@Override
	public void onItemChanged(int position, boolean fromClick)
	{
		switch (position)
		{
			// Moving to position 2 or 3 requests a fresh list and closes the slot dialog and the
			// info panel.
			case 2:
			case 3:
				SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestTournaments(true);
				dismissSlotDialog();
				hideInfoPanel();
				break;
		}
		super.onItemChanged(position, fromClick);
	}

	@Override
	public void onRawEvent(Message2 source)
	{
		BillingEventType type = source.getType();
		// The type code selects which enum the event type is cast to before the switch.
		if (type.getCode() == ColorIds2.colorB)
		{
			ServerMessageType messageType = (ServerMessageType) type;
			switch (messageType)
			{
				case SERVER_ERROR:
					dismissSlotDialog();
					// After a server error the refresh cycle is also stopped, not only the dialog.
					cancelRefresh();
					break;

				case SERVER_POPUP:
					dismissSlotDialog();
					break;
			}
		}
		else if (type.getCode() == ColorIds2.colorA)
		{
			ServerCommand commandType = (ServerCommand) type;
			switch (commandType)
			{
				case SINGLE_TOURNAMENT:
					// Single-tournament pushes are ignored until a full list is held.
					if (tournaments != null)
					{
						Tournament t = (Tournament) source;
						tournaments.updateTournament(t);
						loadTournamentImages();
						pagerAdapter.setFilter(t);
					}
					break;

				case LIST_TOURNAMENTS:
					ProgressManager.stopKeyedProgress(progressTag);
					if (loadingBar.getVisibility() == View.VISIBLE)
					{
						loadingBar.setVisibility(View.GONE);
					}

					tournaments = (TournamentListResponse) source;

					Hashtable<Integer, Tournament> tournamentsById = tournaments.getTournamentsById();
					// An empty list leaves the adapter, the selection and the timer untouched.
					if (tournamentsById.size() > 0)
					{
						loadTournamentImages();

						if (pagerAdapter == null)
						{
							pagerAdapter = new CarouselPagerAdapter(getChildFragmentManager(), this);
							this.pager.setAdapter(pagerAdapter);
						}
						else
						{
							pagerAdapter.reloadData();
							pagerAdapter.notifyDataSetChanged();
						}
						pagerAdapter.updateArrowVisibility(this.pager.getCurrentItem());

						if (currentSlot != null)
						{
							// update the surfaced tournament values
							Tournament tournament = tournamentsById.get(currentSlot.getTournament().getTypeId());
							// The list object has been replaced, so the selected view is pointed
							// at the new Tournament with the same type id, when it is still listed.
							if (tournament != null)
							{
								currentSlot.setTournament(tournament);
							}

							// The slot row is rebuilt only while neither the bar menu nor the
							// drawer is open, so it is not redrawn under them.
							if (tournament != null && !isMenuOpen() && !isDrawerOpen())
							{
								ArrayList<SlotInfo> slots = currentSlot.getTournament().getSlots();
								if (slots != null)
								{
									populateSlots(slots);
								}
							}
						}

						refreshPageIndicator();
						restartRefreshTimer(false);
						// Runs after the adapter is set, so the pager can scroll to the pending
						// tournament's page.
						openPendingSlot();
					}
					break;

				case LIST_TOURNAMENTS_UPDATES:
					applyPositionsUpdate((TournamentUpdatesResponse) source);
					break;
			}
		}

		super.onRawEvent(source);
	}

	private void applyPositionsUpdate(TournamentUpdatesResponse update)
	{
		if (tournaments != null)
		{
			SparseArray<TournamentBase> updates = update.getTournamentUpdates();
			Hashtable<Integer, Tournament> lookup = tournaments.getTournamentsById();

			boolean refreshPositions = false;
			// Update entries matching a held tournament are merged in place; an unknown type id
			// means the list has changed and needs a full reload.
			for (int tt = 0; tt < updates.size(); tt++)
			{
				TournamentBase item = updates.valueAt(tt);
				Tournament rootItem = lookup.get(item.getTypeId());
				if (rootItem != null)
				{
					rootItem.updateFrom(item);
				}
				else
				{
					refreshPositions = true;
				}
			}

			ArrayList<Tournament> list = tournaments.getTournaments();

			// The reverse check also forces a reload: a typed tournament with no entry in the
			// update. E.g. held types 1 and 2 with an update for 1 and 3 triggers both checks.
			for (int t = 0; t < list.size(); t++)
			{
				Tournament item = list.get(t);

				if (!item.isNoType())
				{
					TournamentBase updateItem = updates.get(item.getTypeId());
					if (updateItem == null)
					{
						refreshPositions = true;
					}
				}
			}

			// Either the full list is requested, whose arrival restarts the timer, or the timer is
			// posted again directly.
			if (refreshPositions)
			{
				SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestTournaments(false);
			}
			else
			{
				restartRefreshTimer(false);
			}
			pagerAdapter.pauseAll();
		}
	}

	@Override
	protected void onResourceReady(DownloadEvent status)
	{
		switch (status.getType12())
		{
			case COMPLETE:
			case FAILURE:
			case COMPLETE_WITH_FAILURE:
				// On any terminal event the request's bitmap reference is dropped, and the pager
				// is refreshed 200 ms later.
				if (status.request != null)
				{
					status.request.out.data = null;
				}
				BaseApplication.getInstance().postDelayed(new PagerRefreshRunnable(this), 200L);
				break;

			case PROGRESS:
				// display the slot images if ready
				if (status.request != null && status.request.out.data != null)
				{
					String tag = status.getTarget().getKey();
					// Only the slot loader's events update slot views; holders are keyed by icon
					// URL, so mode icon events find no holder.
					if (tag.equals("Tournament Slots Block"))
					{
						PageViewHolder holder = slotViewHolders.get(status.request.url);
						if (holder != null)
						{
							holder.progressBar.setVisibility(View.INVISIBLE);
							holder.thumbnail.setImageBitmap((Bitmap) status.request.out.data);
							holder.thumbnail.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
		}
	}

	@Override
	protected void onBonusResult(TournamentFinishedVisibilityEvent event)
	{
		super.onBonusResult(event);

		switch (event.getVisibility())
		{
			case HIDE_FINISHED:
				showInfoPanel();
				break;
		}
	}

	public void showInfoPanel()
	{
		if (infoPanel != null)
		{
			// Slides the panel up from one panel height below its place to its place over 200 ms.
			TranslateAnimation animation = new TranslateAnimation(0, 0, infoPanel.getHeight(), 0);

			animation.setDuration(200);
			animation.setAnimationListener(new MenuBusyAnimationListener(this));
			infoPanel.startAnimation(animation);

			infoPanel.setVisibility(View.VISIBLE);
		}
	}


	public void hideInfoPanel()
	{
		if (currentSlot != null)
		{
			currentSlot.getBadgeImageView().setVisibility(View.INVISIBLE);
		}

		if (infoPanel != null)
		{
			// Slides the panel down by its own height; only the animation is started here, with
			// HideAnimationListener attached.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, infoPanel.getHeight());
			animation.setDuration(200);
			animation.setAnimationListener(new HideAnimationListener(this));
			infoPanel.startAnimation(animation);
		}
	}

	@Override
	protected void onEvent3(Event nativeEvent)
	{
		// While the bar menu or drawer is open the event goes on to the base class after the
		// dialog closes; otherwise it just closes the info panel and is stopped from propagating.
		if (isMenuOpen() || isDrawerOpen())
		{
			dismissSlotDialog();
			SlotMachinesMenuActivity activity = (SlotMachinesMenuActivity) getBaseActivity();
			activity.updateBottomBar(MenuMode.NORMAL);
			super.onEvent3(nativeEvent);
		}
		else
		{
			hideInfoPanel();
			nativeEvent.propagating = false;
		}
	}

	public void dismissSlotDialog()
	{
		if (slotDialog != null)
		{
			// The download is stopped before dismissal, and the field is cleared so showSlotDialog
			// can open a new dialog.
			slotDialog.stopDownload();
			slotDialog.dismiss();
			slotDialog = null;
		}
	}


	public void setCurrentSlot(TournamentItemView itemView)
	{
		// Selecting a card of the same tournament type again does nothing; a closed tournament is
		// ignored and the previous selection stays.
		if (currentSlot == null || itemView.getTournament().getTypeId() != currentSlot.getTournament().getTypeId())
		{
			if (itemView.getTournament().isOpen())
			{
				if (currentSlot != null)
				{
					currentSlot.getBadgeImageView().setVisibility(View.INVISIBLE);
				}
				currentSlot = itemView;
				ArrayList<SlotInfo> slots = currentSlot.getTournament().getSlots();
				// Image loading starts before the row is built, so addSlotView can look up each
				// icon's request in the new loader.
				loadSlotImages(slots);

				populateSlots(slots);
			}
		}
	}

	private void populateSlots(ArrayList<SlotInfo> slots)
	{
		currentSlot.getBadgeImageView().setVisibility(View.VISIBLE);
		slotsContainer.removeAllViews();
		for (int i = 0; i < slots.size(); i++)
		{
			SlotInfo info = slots.get(i);
			addSlotView(info);
		}

		// fill the row up to 7 entries with placeholders
		for (int i = slotsContainer.getChildCount(); i < 7; i++)
		{
			addSlotView(null);
		}
	}

	private void addSlotView(SlotInfo slotInfo)
	{
		if (slotInfo == null || !slotInfo.slotId.equals(currentSlot.getTournament().getInitialSlot().slotId))
		{
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int w = SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth();
			// Icons are 9% of the renderer width with a margin of a tenth of that, e.g. a width of
			// 1280 gives 115 px icons with 11 px margins.
			int size = (int) (0.09 * w);
			int margin = (int) (0.1 * size);

			RelativeLayout slotRoot = (RelativeLayout) inflater.inflate(LayoutIds.tournamentSlotItem, null);
			slotRoot.setGravity(Gravity.CENTER);

			ProgressBar progressBar = (ProgressBar) slotRoot.findViewById(ViewIds.slotProgress);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size, 1f);
			params.setMargins(margin, margin, margin, margin);

			if (slotInfo != null)
			{
				HttpBundle resource = imageLoader.getRequest(slotInfo.iconUrl);
				// The holder is registered whether or not the icon has loaded, so an icon that loads
				// later reaches it (onResourceReady); until then the spinner is shown.
				if (resource != null)
				{
					PageViewHolder viewHolder = new PageViewHolder(this);

					viewHolder.thumbnail = (ImageView) slotRoot.findViewById(ViewIds.slotImage);
					viewHolder.thumbnail.setImageBitmap((Bitmap) resource.out.data);

					SlotSelection source = new SlotSelection(currentSlot.getTournament().getTypeId(), slotInfo, fromSavedData);
					viewHolder.thumbnail.setTag(source);
					viewHolder.thumbnail.setOnClickListener(new ItemClickListener(this, slotInfo));
					viewHolder.progressBar = progressBar;
					viewHolder.badge = (ImageView) slotRoot.findViewById(ViewIds.slotBadge);

					if (slotInfo.modeIconUrl != null)
					{
						HttpBundle badge = imageLoader.getRequest(slotInfo.modeIconUrl);
						// The mode badge shows only on closed slots whose badge bitmap has already
						// loaded, sized 25% of the icon high and 0.797 of that wide.
						if (!slotInfo.open && badge != null && badge.out.data != null)
						{
							ViewGroup.LayoutParams badgeParams = viewHolder.badge.getLayoutParams();
							badgeParams.height = (int) (0.25 * size);
							badgeParams.width = (int) (0.797 * badgeParams.height);

							viewHolder.badge.setImageBitmap((Bitmap) badge.out.data);
							viewHolder.badge.setVisibility(View.VISIBLE);
						}
					}

					slotViewHolders.put(slotInfo.iconUrl, viewHolder);

					progressBar.setVisibility(resource.out.data != null ? View.GONE : View.VISIBLE);
				}
				else
				{
					// With no request for the icon URL only the spinner is shown, and no click
					// listener or holder is set.
					progressBar.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// A null slot adds a placeholder using the empty-slot drawable.
				ImageView thumbnail = (ImageView) slotRoot.findViewById(ViewIds.slotImage);
				thumbnail.setImageResource(DrawableIds.emptySlot);
				thumbnail.setVisibility(View.VISIBLE);

				progressBar.setVisibility(View.GONE);
			}

			slotsContainer.addView(slotRoot, params);
		}
	}

	public void showSlotDialog(SlotSelection item)
	{
		// Only one dialog at a time; a call while one is showing is ignored.
		if (slotDialog == null)
		{
			slotDialog = new SlotDownloadDialog();
			slotDialog.setSlotSource(item);
			getBaseActivity().showDialogFragment((DialogFragment) slotDialog);
		}
	}

	public void clearSlots()
	{
		if (slotsContainer != null)
		{
			slotsContainer.removeAllViews();
		}

		if (imageLoader != null)
		{
			// Closing and clearing the loader lets the next selection create a fresh one.
			imageLoader.close3();
			imageLoader = null;
		}
	}

	@Override
	protected FragmentSkin createSkin()
	{
		return null;
	}

	public TournamentListResponse getTournaments()
	{
		return tournaments;
	}

	public TournamentItemView getCurrentSlot()
	{
		return currentSlot;
	}

	public void assignCurrentSlot(TournamentItemView selected)
	{
		currentSlot = selected;
	}

	public boolean isMenuOpen()
	{
		// True while the activity's bottom bar is enabled.
		return (((SlotMachinesMenuActivity) getBaseActivity()).isBottomBarEnabled());
	}

	public boolean isDrawerOpen()
	{
		// True while the activity's bottom bar is hidden.
		return (((SlotMachinesMenuActivity) getBaseActivity()).isBottomBarHidden());
	}

	@Override
	public void dispose()
	{
		super.dispose();

		if (pagerAdapter != null)
		{
			// Releases the pager's pages, then the slot row and its loader, and forgets the
			// selected card.
			pagerAdapter.releaseAll();
		}

		clearSlots();
		currentSlot = null;
	}

	@Override
	public void onStop()
	{
		// Dropping the list makes onResume request it again; until it arrives, pushes and updates
		// are ignored.
		tournaments = null;
		super.onStop();
	}
}
