/*
 * Shows one friends list in a grid, picked by the "listCode" argument: 0, 1 or 2 select the
 * online, buddies or requests list and its empty-message key. onViewReady reads the argument,
 * casts the host activity to the social center activity, and wires the adapter, the lazily built
 * scroll listener and the empty label. Afterwards, BUDDY_UPDATE and LIST_PLAYER_INFO server
 * messages reread the activity's list for this code. A non-empty list refreshes the adapter and a
 * null or empty one shows the label. onEvent3 finishes the host activity.
 */
package alnovio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

public class FriendsListFragment extends BaseFragment {

	private SlotSocialCenterActivity socialActivity;
	/**
	 * Overwritten from the fragment arguments in onViewReady before any other use.
	 */
	private int listCode = 1;
	private SocialCenterAdapter listAdapter;

	private GridView gridView;
	private InfiniteScrollListener scrollListener;
	private TextView emptyLabel;

	@Override
	protected EventFlags getEvents() {
		EventFlags e = new EventFlags();
		e.registerBackKey = true;
		e.registerEvents = true;
		return e;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.friendsList, container,
				false);
	}

	@Override
	protected void onViewReady(View view, Bundle savedInstanceState) {
		// Needs arguments set before the view is ready; a bundle without the key yields 0, the
		// online list.
		listCode = getArguments().getInt("listCode");
		socialActivity = (SlotSocialCenterActivity) getBaseActivity();
		gridView = (GridView) view.findViewById(ViewIds.friendsGrid);
		gridView.setHorizontalFadingEdgeEnabled(false);
		gridView.setVerticalFadingEdgeEnabled(false);
		listAdapter = new SocialCenterAdapter(this, listCode);
		gridView.setAdapter(listAdapter);
		gridView.setOnScrollListener(getScrollListener());

		emptyLabel = (TextView) view.findViewById(ViewIds.emptyLabel);
		emptyLabel.setText(getEmptyMessage(listCode));

		// The label starts visible only when the adapter has no rows; server events toggle it
		// afterwards.
		if (gridView.getCount() < 1) {
			emptyLabel.setVisibility(View.VISIBLE);
		}

		view.findViewById(ViewIds.loadingView)
				.setVisibility(View.INVISIBLE);
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void onRawEvent(Message2 msg) {
		BillingEventType type = msg.getType();
		// The code check gates the cast to ServerMessageType; other event types go straight to the
		// base handler.
		if (type.getCode() == EventCodes.serverMessage) {
			switch ((ServerMessageType) type) {
			case BUDDY_UPDATE:
			case LIST_PLAYER_INFO: {
				ArrayList<PlayerInfoItemData> list = socialActivity.getPlayerList(listCode);
				// A null or empty list shows the empty label and skips the adapter refresh.
				if (list != null && list.size() > 0) {
					emptyLabel.setVisibility(View.INVISIBLE);
					listAdapter.notifyDataSetChanged();
				} else {
					emptyLabel.setVisibility(View.VISIBLE);
				}
				break;
			}
			}
		}
		// Every event, handled here or not, still reaches the base class.
		super.onRawEvent(msg);
	}

	private String getEmptyMessage(int listCode) {
		// List codes other than 0, 1 and 2 fall back to this empty string.
		String s = "";
		switch (listCode) {
		case 0: {
			s = SlotMachinesApplication.getSlotsInstance().getSlotConfig()
					.translate("ONLINE_BUDDIES_LIST_EMPTY");
			break;
		}
		case 1: {
			s = SlotMachinesApplication.getSlotsInstance().getSlotConfig()
					.translate("BUDDIES_LIST_EMPTY");
			break;
		}
		case 2: {
			s = SlotMachinesApplication.getSlotsInstance().getSlotConfig()
					.translate("BUDDIES_REQUESTS_LIST_EMPTY");
			break;
		}
		}

		return s;
	}

	@Override
	protected void onEvent3(Event msg) {
		getBaseActivity().finish();
	}

	@Override
	protected FragmentSkin createSkin() {
		return null;
	}

	/**
	 * @return the scrollListener
	 */
	public InfiniteScrollListener getScrollListener() {
		// Built once and kept. It reads socialActivity and gridView, so it works only after
		// onViewReady has assigned both.
		if (scrollListener == null) {
			scrollListener = new InfiniteScrollListener(
					socialActivity.getApplicationContext(), listCode,
					socialActivity
							.restartWithScreen(listCode));
			gridView.setOnScrollListener(scrollListener);
		}

		return scrollListener;
	}

	/**
	 * @return the emptyLabel
	 */
	public TextView getEmptyLabel() {
		return emptyLabel;
	}
}
