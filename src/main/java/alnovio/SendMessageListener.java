/*
 * Click handler that sends the typed text to the selected conversation's buddy through the
 * application's data store. It then asks the store for that conversation's messages and empties
 * the input box.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;

class SendMessageListener implements View.OnClickListener {

	final ConversationFragment fragment;

	SendMessageListener(ConversationFragment gui) {
		fragment = gui;
	}

	@Override
	public void onClick(View v) {
		Conversation cf = null;
		String toBuddyId = null;
		
		if(fragment.selectedConversation != null){
			toBuddyId = fragment.selectedConversation.buddyId;
		}
		
		String text = fragment.messageInput.getText().toString();
		
		// Nothing is sent when no conversation is selected, the buddyId is empty, or the text is
		// only whitespace.
		if(toBuddyId != null && toBuddyId.length() > 0 && text.trim().length() > 0){
			BaseApplication.getInstance().getDataStore().sendMessage(toBuddyId, text);
			cf = fragment.detachListeners();
			// The message request uses the buddyId of the conversation that detachListeners
			// returns.
			BaseApplication.getInstance().getDataStore().requestConversationMessages(cf.buddyId);
			// The input is cleared only when a message was sent.
			fragment.messageInput.setText("");
		}
	}

}
