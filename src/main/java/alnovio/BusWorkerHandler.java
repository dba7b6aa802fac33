/*
 * Runs on the bus worker's looper and dispatches by message code: 1 subscribe, 2 unsubscribe, 3
 * broadcast of the BusMessage in obj, 4 flush, 0 stop.
 */
package alnovio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BusWorkerHandler extends Handler
{
	final BusWorker worker;
	
	BusWorkerHandler(final BusWorker worker, Looper looper)
	{
		super(looper);
		this.worker = worker;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			worker.handleSubscribe(msg);
			break;
		case 2:
			worker.handleUnsubscribe(msg);
			break;
		case 3:
			AppLog.warnTagged("BusShort", "posted. message:" + msg.obj);
			worker.broadcast((BusMessage) msg.obj);
			break;
		case 4:
			worker.flush(msg);
			break;	
		case 0:
			AppLog.warnTagged("Bus", "MSG_STOP recevied. quiting worker thread...");
			// The bus callback, when set, is dispatched only after the worker has been told to
			// quit.
			worker.quit();
			if (worker.bus.callback != null)
				worker.bus.callback.dispatch();
			break;
			
		}
	}
}
