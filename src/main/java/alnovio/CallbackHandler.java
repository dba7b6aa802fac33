/*
 * Hands a BusMessage to a MessageCallback on the looper of the thread that built this handler,
 * because the no-argument Handler constructor binds to that thread.
 */
package alnovio;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler
{
	final MessageRouter router;
	private final MessageCallback callback;
	
	CallbackHandler(final MessageRouter router, final MessageCallback callback)
	{
		super();
		this.router = router;
		this.callback = callback;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		callback.deliver((BusMessage) msg.obj);
	}
}
