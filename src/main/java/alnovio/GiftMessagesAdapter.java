package alnovio;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adapter that shows the conversation list, one row per conversation.
 */
public class GiftMessagesAdapter extends ArrayAdapter<Conversation> implements SocialEventListener {

	ConversationFragment								fragment;
	private SlotSocialCenterActivity					activity;

	/**
	 * Constructs this adapter
	 * @param gc
	 *            The fragment which instantiated this adapter.
	 * @param textViewResourceId
	 *            Identifies the resource to use when creating rows to reflect item data.
	 * @param model
	 *            The conversations shown by this adapter.
	 */
	public GiftMessagesAdapter(ConversationFragment gc, int textViewResourceId, ArrayList<Conversation> model) {
		super(gc.getActivity(), textViewResourceId, model);
		fragment = gc;
		// Requires the base activity to be a SlotSocialCenterActivity; any other activity fails
		// the cast here.
		activity = (SlotSocialCenterActivity)gc.getBaseActivity();

	}

	/**
	 * Fills the row of the conversation at the given index.
	 * @param index
	 *            The index to the conversation in the model.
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
			v = vi.inflate(LayoutIds.h, null);
		}

		// finds all elements in the row layout.
		RelativeLayout layout = (RelativeLayout)v.findViewById(ViewIds.co);
		ImageView fromImage = (ImageView)v.findViewById(ViewIds.cr);
		TextView fromText = (TextView)v.findViewById(ViewIds.cs);
		TextView messageText = (TextView)v.findViewById(ViewIds.cq);
		TextView dateText = (TextView)v.findViewById(ViewIds.cp);
		ImageButton profileButton = (ImageButton)v.findViewById(ViewIds.cz);

		// A null item leaves the views' previous content in place.
		Conversation conversation = getItem(index);

		if (conversation != null) {
			// Load image
			Bitmap bm = activity.loadPlayerImage(conversation.buddyId, conversation.imageUrl, "PlayerImage", GiftMessagesAdapter.this);
			fromImage.setImageBitmap(bm);

			fromText.setText(conversation.screenName);
			messageText.setText(conversation.messageText);

			// show only the time for messages of today, the date otherwise
			Calendar cal1 = Calendar.getInstance();
			cal1.setTimeInMillis(conversation.lastMessageTime);
			Calendar cal2 = Calendar.getInstance();
			// Compares calendar day, month and year in the default time zone, not a 24-hour span.
			// For example, 23:50 yesterday viewed at 00:10 shows the date.
			boolean sameDay = cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);

			if (sameDay)
				dateText.setText(android.text.format.DateFormat.getTimeFormat(getContext()).format(cal1.getTime()));
			else
				dateText.setText(android.text.format.DateFormat.getLongDateFormat(getContext()).format(conversation.lastMessageTime));

			// shows the icon on the message item
			if (conversation.isNew)
				v.findViewById(ViewIds.ct).setVisibility(View.VISIBLE);
			else
				v.findViewById(ViewIds.ct).setVisibility(View.INVISIBLE);

			// Rows alternate colors: odd indexes use one color, even indexes the other.
			if (index % 2 != 0) {
				layout.setBackgroundColor(fragment.getResources().getColor(ColorIds.g));
			} else {
				layout.setBackgroundColor(fragment.getResources().getColor(ColorIds.h));
			}

			// Rows from the system sender id get no profile button.
			if (conversation.buddyId.equals("TelletiaSystem"))
				profileButton.setVisibility(View.INVISIBLE);
			else
				profileButton.setVisibility(View.VISIBLE);

			// The row index is captured at bind time and handed to the fragment on click.
			profileButton.setOnClickListener(new PlayerInfoClickListener(this, index, conversation));
			layout.setOnClickListener(new MessageRowClickListener(this, conversation));
		} // if conversation

		return v;
	}

	@Override
	public void onEvent(Event message) {

		// Only type 7 is handled; every other event is ignored.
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
}
