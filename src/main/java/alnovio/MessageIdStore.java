package alnovio;

import android.content.Context;
import android.content.SharedPreferences;

import com.telletia.infra.application.BaseApplication;

/**
 * <p>
 * responsible for storing message #id in a persistent location, until it is marked as consumed.
 * </p>
 * 
 */
class MessageIdStore {

	final GateManager manager;
	/**
	 * The name is persisted; renaming it loses any stored message-id.
	 */
	private final String prefsName = "MessageIdPreference";
	private Context context;

	public MessageIdStore(GateManager manager) {
		this.manager = manager;
		context = BaseApplication.getInstance().getApplicationContext();
	}
	
	/**
	 * saves the argument message-id to storage. an existing message-id will NOT be overwritten (thus any other calls to this method are ignored).
	 * a message-id value of zero will be ignored (thus no message-id zero will be saved.)
	 */
	public void saveMessageId(int messageId) {
		// The first non-zero id wins until consumed. Example: save 7, then save 9, and 7 remains.
		// After a consume, saving 9 stores 9.
		int currentMessageId = getMessageId();
		if (messageId != 0 && currentMessageId == 0) {
			SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("id", messageId);
			// commit writes synchronously, so getMessageId sees the value right away.
			editor.commit();
		}
	}
	
	/**
	 * returns current message-id, zero if does not exist.
	 */
	public int getMessageId() {
		// 0 doubles as absence, which is why an id of 0 is never stored.
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("id", 0);
	}
	
	/**
	 * call method to signal that you consider the message-id as 'consumed', i.e. no longer returnable.
	 * @return whether there was a message-id that was marked as consumed, or false if none (no message-id or already consumed / reported.)
	 */
	public boolean consumeMessageId() {
		boolean result = false;
		// Returns false and writes nothing when no id is stored.
		if (getMessageId() != 0) {
			SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("id");
			editor.commit();
			result = true;
		}
		return result;
	}
	
}
