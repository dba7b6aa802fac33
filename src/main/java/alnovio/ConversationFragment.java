package alnovio;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

/**
 * Shows either the conversation list or one conversation's messages in the same ListView by
 * swapping adapters. messagesMode records which one is showing.
 */
public class ConversationFragment extends BaseFragment {

	private ListView listView;
	private GiftRequestsAdapter messageAdapter;
	/**
	 * True only while listView shows messageAdapter. The toggle button, onEvent3 and
	 * NEW_CONVERSATION_MESSAGE handling all branch on it.
	 */
	private boolean messagesMode = false;
	private Button toggleButton;
	private TextView emptyView;
	private GiftMessagesAdapter conversationAdapter;
	private RelativeLayout inputLayout;
	private ImageButton sendButton;
	TextView messageInput;
	/**
	 * Set from outside. It is read as a position in messageAdapter for DELETE_SYSTEM_MESSAGE and
	 * in conversationAdapter for DELETE_CONVERSATION.
	 */
	private int selectedIndex;
	/**
	 * Must be non-null before LIST_CONVERSATION_MESSAGES arrives, because that handler writes to
	 * it.
	 */
	Conversation selectedConversation;
	
	@Override
	protected EventFlags getEvents() {
		EventFlags res = new EventFlags();
		res.registerEvents = true;
		res.registerBackKey = true;
		return  res;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(LayoutIds.fragmentConversations, container, false);

		return mainView;
	}

	@Override
	protected void onViewReady(View view, Bundle savedInstanceState) {
		// The result arrives later as a LIST_CONVERSATIONS event in onRawEvent.
		BaseApplication.getInstance().getDataStore().requestConversations();
		RelativeLayout relLayout = (RelativeLayout) view.findViewById(ViewIds.conversationsContainer);
		ViewGroup.LayoutParams param = relLayout.getLayoutParams();
		param.width = SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth();

		listView = (ListView) view.findViewById(ViewIds.conversationsList);

		toggleButton = (Button) view.findViewById(ViewIds.toggleButton);

		emptyView = (TextView) view.findViewById(ViewIds.emptyText);
		emptyView.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("EMPTY_LIST_INBOX"));

		inputLayout = (RelativeLayout) view.findViewById(ViewIds.messageInputLayout);
		sendButton = (ImageButton) view.findViewById(ViewIds.sendButton);
		messageInput = (TextView) view.findViewById(ViewIds.messageInput);
		messageInput.setHint(SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("CONVERSATION_MESSAGES_SEND_TEXTBOX_HINT"));
	}

	@Override
	public void onItemChanged(int position, boolean isResume) {
		if (position != 1)
			BaseApplication.getInstance().getDataStore().requestConversations();
		super.onItemChanged(position, isResume);
	}

	@Override
	public void onRawEvent(Message2 m) {
		BillingEventType evt = m.getType();
		// Events with any other code, and types the switch doesn't handle, go to super.
		// BUDDY_UPDATE returns here, so super never sees it.
		if (evt.getCode() == ColorIds2.colorB) {

			switch ((ServerMessageType) evt) {

				case BUDDY_UPDATE:
					return;

				case LIST_CONVERSATIONS: {
					ConversationList cl = (ConversationList) m;

					// The received count replaces the stored unread count. At zero, the pending
					// inbox notification is cancelled.
					BaseApplication.getInstance().getConfig().setPrimaryIndex(cl.newConversations);
					if (cl.newConversations == 0) {
						attachListeners();
					}
					showConversations((Conversation[]) cl.getElements());

					if (conversationAdapter == null || conversationAdapter.getCount() < 1) {
						emptyView.setVisibility(View.VISIBLE);
					} else {
						emptyView.setVisibility(View.INVISIBLE);
					}
				}
					return;

				case LIST_CONVERSATION_MESSAGES: {
					selectedConversation.isNew = false;
					ListData cl = (ListData) m;
					showMessages((ConversationMessage[]) cl.getElements());
				}
					return;

				case NEW_CONVERSATION_MESSAGE: {

					ConversationMessage msg = (ConversationMessage) m;
					boolean isNew = true;
					int oldUnreadCount = BaseApplication.getInstance().getConfig().getPrimaryIndex();

					// A message is appended to the open conversation only if its sender is that
					// conversation's buddy. Such a message is then not treated as unread.
					if (messagesMode && messageAdapter != null && msg.senderId.equals(selectedConversation.buddyId)) {
						messageAdapter.add(msg);
						messageAdapter.notifyDataSetChanged();
						isNew = false;
					}

					if (conversationAdapter != null) {
						for (int i = 0; i < conversationAdapter.getCount(); i++) {
							// A row matches on either senderId or the message's buddyId. Every
							// matching row gets the new text, time and unread flag.
							if (msg.senderId.equals(conversationAdapter.getItem(i).buddyId) || msg.buddyId.equals(conversationAdapter.getItem(i).buddyId)) {
								conversationAdapter.getItem(i).isNew = isNew;
								conversationAdapter.getItem(i).lastMessageTime = msg.messageTime;
								conversationAdapter.getItem(i).messageText = msg.messageText;
								
								Conversation conv = conversationAdapter.getItem(i);
								BaseApplication.getInstance().getDataStore().updateConversation(conv.buddyId,true);

								conversationAdapter.notifyDataSetChanged();
							}
						}
					}

					if (!messagesMode) {
						BaseApplication.getInstance().getDataStore().requestConversations();
					}
					if (isNew) {
						((SlotSocialCenterActivity) getActivity()).updateNotificationBadge();
					} else {
						// Subtracts from the count read before the updates above.
						BaseApplication.getInstance().getConfig().setPrimaryIndex(oldUnreadCount - 1);
					}
					listView.setSelection(listView.getCount() - 1);
				}
					return;

				case DELETE_SYSTEM_MESSAGE: {
					DeleteSystemMessage ok = (DeleteSystemMessage) m;

					if (ok.deleted) {
						// Here selectedIndex is a position in messageAdapter.
						ConversationMessage message = messageAdapter.getItem(selectedIndex);
						if (message != null) {
							messageAdapter.remove(message);
						}
						
						// Once the last message is gone, row 0 of the conversation list is removed
						// and the list is shown again.
						if(messageAdapter.getCount() == 0){
							Conversation conv = conversationAdapter.getItem(0);
							if(conv != null){
								conversationAdapter.remove(conv);
							}
							showConversationList();
						}
					
						
					}

					return;
				}

				case DELETE_CONVERSATION: {

					// Here selectedIndex is a position in conversationAdapter. The unread count
					// drops only if that row was still new.
					Conversation conv = conversationAdapter.getItem(selectedIndex);
					if (conv.isNew) {
						SlotSocialCenterActivity activity = (SlotSocialCenterActivity) getActivity();
						BaseApplication.getInstance().getConfig().setPrimaryIndex(BaseApplication.getInstance().getConfig().getPrimaryIndex() - 1);
						activity.updateNotificationBadge();
					}
					conversationAdapter.remove(conv);
					
					if (conversationAdapter.getCount() < 1){
						emptyView.setVisibility(View.VISIBLE);
					}
					return;
				}
			}

		}
		super.onRawEvent(m);
	}

	// Cancels the pending inbox notification.
	protected void attachListeners() {
		final NotificationManager mNotificationManager = (NotificationManager) getBaseActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(1000);
	}

	private void showConversations(Conversation[] conversation) {

		updateToggleButton();
		ArrayList<Conversation> conversations = new ArrayList<Conversation>();

		// With null or empty input an empty adapter is still built, so later count checks see 0.
		// The ListView, however, keeps its previous adapter and mode.
		if (conversation != null && conversation.length > 0) {

			for (int i = 0; i < conversation.length; i++) {
				conversations.add(conversation[i]);
			}

			conversationAdapter = new GiftMessagesAdapter(ConversationFragment.this, android.R.layout.simple_list_item_1, conversations);
			listView.setDivider(getActivity().getResources().getDrawable(DrawableIds.listDivider));

			listView.setAdapter(conversationAdapter);

			messagesMode = false;

			inputLayout.setVisibility(View.GONE);
		} else {
			conversationAdapter = new GiftMessagesAdapter(ConversationFragment.this, android.R.layout.simple_list_item_1, conversations);
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	private void showMessages(ConversationMessage[] messages) {
		// With null or empty input the current view and mode stay as they are; only the empty text
		// is shown.
		if (messages != null && messages.length > 0) {
			ArrayList<ConversationMessage> gifts = new ArrayList<ConversationMessage>();

			for (int i = 0; i < messages.length; i++) {
				gifts.add(messages[i]);
			}

			messageAdapter = new GiftRequestsAdapter(ConversationFragment.this, android.R.layout.simple_list_item_1, gifts);

			listView.setDivider(null);
			listView.setAdapter(messageAdapter);
			listView.setSelection(listView.getCount() - 1);
			messagesMode = true;

			updateToggleButton();

			// Input is offered only when the first item is not a system message. A fresh send
			// listener is attached on every call.
			if (!messageAdapter.isFirstItemSystem()) {
				inputLayout.setVisibility(View.VISIBLE);
				sendButton.setOnClickListener(new SendMessageListener(this));
			}

			((SlotSocialCenterActivity) getBaseActivity()).updateNotificationBadge();

		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Compose action in list mode, back action in message mode.
	 */
	private void updateToggleButton() {
		if (!messagesMode) {
			toggleButton.setBackgroundResource(DrawableIds.composeButton);
			toggleButton.setOnClickListener(new OpenDialogClickListener(this));
		} else {
			toggleButton.setBackgroundResource(DrawableIds.backButton);
			toggleButton.setOnClickListener(new BackClickListener(this));
		}
	}

	@Override
	protected void onEvent3(Event m) {
		// Setting propagating to false stops the event here. In list mode the activity is closed
		// instead.
		if (messagesMode) {
			clearMessageMode();
			m.propagating = false;
		} else {
			getBaseActivity().finish();
		}
	}

	final void clearMessageMode() {
		showConversationList();
		messageInput.setText("");
	}

	@Override
	protected FragmentSkin createSkin() {
		return null;
	}

	// Returns the conversation that is currently open.
	public Conversation detachListeners() {
		return selectedConversation;
	}

	/**
	 * Reuses the existing conversationAdapter without requesting new data.
	 */
	private void showConversationList() {
		listView.setDivider(getActivity().getResources().getDrawable(DrawableIds.listDivider));

		listView.setAdapter(conversationAdapter);
		messagesMode = false;

		updateToggleButton();

		inputLayout.setVisibility(View.GONE);
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setSelectedConversation(Conversation selectedConversation) {
		this.selectedConversation = selectedConversation;
	}
	
}
