package alnovio;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adapter that shows the messages of a conversation.
 */
public class GiftRequestsAdapter extends ArrayAdapter<ConversationMessage> implements SocialEventListener {

	SlotSocialCenterActivity	activity;
	ConversationFragment		fragment;

	/**
	 * Constructs this adapter
	 * @param gc
	 *            The fragment which instantiated this adapter.
	 * @param textViewResourceId
	 *            Identifies the resource to use when creating rows to reflect item data.
	 * @param model
	 *            The messages shown by this adapter.
	 */
	public GiftRequestsAdapter(ConversationFragment gc, int textViewResourceId, ArrayList<ConversationMessage> model) {
		super(gc.getActivity(), textViewResourceId, model);
		// Requires the hosting activity to be a SlotSocialCenterActivity; any other activity fails
		// the cast here.
		activity = (SlotSocialCenterActivity)gc.getActivity();
		fragment = gc;
	}

	/**
	 * Fills the row of the message at the given index.
	 * @param index
	 *            The index to the message in the model.
	 * @param convertView
	 *            If not null, the view to use for display.
	 * @param parent
	 *            The view to which this row exists.
	 * @return The row.
	 */
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());
			v = vi.inflate(LayoutIds.u, null);
		}

		TextView messageToText = (TextView)v.findViewById(ViewIds.bN);
		TextView messageFromText = (TextView)v.findViewById(ViewIds.bP);
		TextView dateText = (TextView)v.findViewById(ViewIds.dI);

		ConversationMessage message = getItem(index);

		if (message != null) {
			// show only the time for messages of today, the date otherwise
			Calendar cal1 = Calendar.getInstance();
			cal1.setTimeInMillis(message.messageTime);
			Calendar cal2 = Calendar.getInstance();
			boolean sameDay = cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);

			if (sameDay)
				dateText.setText(android.text.format.DateFormat.getTimeFormat(getContext()).format(cal1.getTime()));
			else
				dateText.setText(android.text.format.DateFormat.getLongDateFormat(getContext()).format(message.messageTime));

			// The same listener is set on both text views; only the visible one can receive
			// clicks.
			AcceptRequestClickListener actionClickListener = new AcceptRequestClickListener(this, message);
			messageToText.setOnClickListener(actionClickListener);
			messageFromText.setOnClickListener(actionClickListener);
			// The account's own messages use messageToText and all others use messageFromText. The
			// unused view is GONE, so each row shows one bubble.
			if (message.senderId.equals(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getAccountId())) {
				messageFromText.setVisibility(View.GONE);
				messageToText.setVisibility(View.VISIBLE);
				messageToText.setText(message.messageText);
			} else {
				messageToText.setVisibility(View.GONE);
				messageFromText.setVisibility(View.VISIBLE);
				messageFromText.setText(message.messageText);
			}

			// limit the message text width to a share of the screen width, set through reflection.
			int screenWidth = SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth();
			Field field;
			try {
				// Writes TextView's private mMaxWidth through reflection. If the field is absent
				// or refused, the trace is printed and the width stays as it was.
				field = TextView.class.getDeclaredField("mMaxWidth");
				field.setAccessible(true);
				field.set(messageFromText, screenWidth * 66 / 100);
				field.set(messageToText, screenWidth * 66 / 100);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			// Only messages from the system sender id get a delete icon.
			if (message.senderId.equals("TelletiaSystem")) {
				ImageButton deleteIcon = (ImageButton)v.findViewById(ViewIds.bO);
				deleteIcon.setVisibility(View.VISIBLE);

				// The listener receives the row index and the message itself.
				RemoveRequestClickListener deleteListener = new RemoveRequestClickListener(GiftRequestsAdapter.this, index, message);
				deleteIcon.setOnClickListener(deleteListener);
			} else {
				v.findViewById(ViewIds.bO).setVisibility(View.GONE);
			}
		} // if message

		return v;
	}

	@Override
	public void onEvent(Event message) {

		switch (message.getMacroType2()) {
		case 7:
			onImageLoaded((HttpEvent)message);
			break;
		}
	}

	/**
	 * Only successful results are cached and trigger a refresh. The param keys must match those
	 * used when the request was made, including "AchievmentImage" as spelled.
	 */
	protected void onImageLoaded(HttpEvent message) {
		HttpBundle payload = (HttpBundle)message.bundle;

		switch (message.getResultType()) {
		case SUCCEEDED:
			// Is it friend image?
			if (payload.getParam("PlayerImage") != null) {
				// Add to cache
				activity.putPlayerImage(payload.url, (Bitmap)payload.out.data);
			} else if (payload.getParam("AchievmentImage") != null) {
				activity.putAchievementImage(payload.url, (Bitmap)payload.out.data);
			}

			notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	/**
	 * True only when the list is non-empty and its first message comes from the system sender id.
	 */
	public boolean isFirstItemSystem() {
		ConversationMessage bm = getCount() > 0 ? getItem(0) : null;
		if (bm != null) {
			if (bm.senderId.equals("TelletiaSystem"))
				return true;
			else
				return false;
		}
		return false;
	}

}
