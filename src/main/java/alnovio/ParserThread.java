/*
 * HandlerThread for protocol work; its handler is created on the new thread once the looper is
 * prepared and stays null until then.
 */
package alnovio;

import android.os.Handler;
import android.os.HandlerThread;

class ParserThread extends HandlerThread
{
	final ProtocolConductor conductor;
	
	Handler handler;
	
	public ParserThread(ProtocolConductor conductor, String name)
	{
		super(name);
		this.conductor = conductor;
	}

	@Override
	protected void onLooperPrepared()
	{
		super.onLooperPrepared();
		handler = new ParserHandler(this);
	}
}
