/*
 * A dialog fragment for writing a message to another player, sized from the renderer's screen
 * dimensions each time it resumes. If setRecipient was called before the views are built, it shows
 * that player's name, avatar and a send button. Otherwise it shows a recipient text field and an
 * invite button, and hides send. The click and editor listeners call back into its package-visible
 * fields. Through onEvent it receives avatar downloads requested via the host activity and hands
 * the bitmaps back to that activity.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class ComposeMessageDialog extends BaseDialogFragment implements FragmentEventListener {

	PlayerInfoItemData recipient;
	EditText recipientInput;
	EditText messageInput;
	private TextView nameView;
	private ImageView avatarView;
	private ImageButton inviteButton;
	private ImageButton sendButton;
	private ImageButton closeButton;
	private RelativeLayout recipientPanel;
	/**
	 * Set in onCreate by casting the host activity, so the dialog must be hosted by
	 * SlotSocialCenterActivity or onCreate throws ClassCastException.
	 */
	private SlotSocialCenterActivity socialActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.compose_message, container, false);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		socialActivity = (SlotSocialCenterActivity)getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		ResourceManager res = BaseApplication.getInstance().getRenderer();
		// Window size is a fixed fraction of the renderer size: 1280x720 gives 960 by 576 after
		// rounding. By onResume the dialog's window exists, so setLayout can be applied.
		int w = Math.round(res.getWidth() * 0.75f);
		int h = Math.round(res.getHeight() * 0.8f);
        getDialog().getWindow().setLayout(w, h);
	}

	@Override
	public void onEvent(Event event) {
	        // Only macro type 7 is handled, and it is assumed to be an HttpEvent.
	        switch (event.getMacroType2()) {
	            case 7:
	                HttpEvent httpEvent = (HttpEvent) event;
	                handleImageResult(httpEvent);
	                break;
	            default:
	                break;
	        }
	}
	
	protected void handleImageResult(HttpEvent httpEvent) {
	        HttpBundle outEvent = (HttpBundle) httpEvent.bundle;
	        // Non-success results are ignored, so a failed avatar download leaves the image view
	        // unchanged.
	        switch (httpEvent.getResultType()) {
	            case SUCCEEDED:
	            	// The request tag picks the activity store; PlayerImage is checked first, and
	            	// a bundle with neither tag is dropped.
	            	if(outEvent.findByTag("PlayerImage") != null) {
	            		socialActivity.putPlayerImage(outEvent.url, (Bitmap)outEvent.out.data);
	            	}
	            	else if(outEvent.findByTag("AchievmentImage") != null) {
	            		socialActivity.putAchievementImage(outEvent.url, (Bitmap)outEvent.out.data);
	            	}
	                break;
	            default:
	                break;
	        }
	        
	}

	@Override
	protected void initViews(View v) {
		nameView = (TextView)v.findViewById(ViewIds.name);
		avatarView = (ImageView)v.findViewById(ViewIds.avatar);
		recipientInput = (EditText)v.findViewById(ViewIds.recipient_input);
		inviteButton = (ImageButton)v.findViewById(ViewIds.invite);
		messageInput = (EditText)v.findViewById(ViewIds.message_input);
		sendButton = (ImageButton)v.findViewById(ViewIds.send);
		// updateView sets the send button's visibility again, so this only matters if updateView
		// is later changed.
		if(recipient !=  null) {
			sendButton.setVisibility(View.VISIBLE);
		}
		else {
			sendButton.setVisibility(View.INVISIBLE);
		}
		closeButton = (ImageButton)v.findViewById(ViewIds.close);
		recipientPanel = (RelativeLayout)v.findViewById(ViewIds.recipient_panel);
		updateView();
	}

	/**
	 * Can be called again after setRecipient to switch layouts, but nameView and the other views
	 * must already be bound by initViews.
	 */
	public void updateView() {
		if(recipient != null) {
			nameView.setText(recipient.name);
			// Passing this as listener makes the download result arrive later through onEvent,
			// then handleImageResult.
			avatarView.setImageBitmap(socialActivity.loadPlayerImage(recipient.id, recipient.imageUrl,
										"PlayerImage", this));
			nameView.setVisibility(View.VISIBLE);
			recipientPanel.setVisibility(View.VISIBLE);
			recipientInput.setVisibility(View.GONE);
			inviteButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		} else {
			// The invite listener is only attached in the no-recipient layout, where the invite
			// button is visible.
			inviteButton.setOnClickListener(new InviteClickListener(this));
			nameView.setVisibility(View.GONE);
			recipientPanel.setVisibility(View.GONE);
			recipientInput.setVisibility(View.VISIBLE);
			inviteButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.INVISIBLE);
		}
		// New listener objects are created on every call and replace the previous ones.
		sendButton.setOnClickListener(new SendMessageClickListener(this));
		closeButton.setOnClickListener(new ComposeMessageCloseClickListener(this));
		recipientInput.setHint(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getLocalizedString("COMPOSE_TO_LABEL"));
		recipientInput.setOnEditorActionListener(new EditorActionListener(this));
	}

	public void setRecipient(PlayerInfoItemData recipient) {
		this.recipient = recipient;
	}

}
