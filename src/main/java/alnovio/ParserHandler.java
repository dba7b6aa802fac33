/*
 * Runs on the parser thread and carries out each request that ProtocolConductor posts. These are
 * parsing incoming text and handing the batch to the server link, serializing outgoing batches and
 * sending the text, connect, reconnect and disconnect, forwarding errors, and stopping the thread.
 * All of them run on one looper, so they execute one at a time in posting order. A
 * SettingsParseException from parsing or serializing is reported through onError with code 2
 * instead of being thrown.
 */
package alnovio;

import android.os.Handler;
import android.os.Message;

import com.telletia.infra.application.BaseApplication;

import java.util.List;

class ParserHandler extends Handler
{
	ParserThread thread;
	ParserHandler(ParserThread thread)
	{
		super();
		this.thread = thread;
	}
	
	@Override
	public void handleMessage(Message msg)
	{		
		// The base Handler method does nothing, so this call has no effect on the dispatch.
		super.handleMessage(msg);
		switch (msg.what)
		{
			case MSG_PARSE:
				try {
					AppLog.warnTagged(ProtocolConductor.TAG, "Parser thread received incoming message");
					String in = (String) msg.obj;
					
					//first identify the protocol the current incoming message is using
					MessageProtocol protocol = thread.conductor.identifyProtocol(in);
					//parse the incoming message using the selected protocol
					MessageBatch transporter = protocol.parse(in);
					//send the parsed message to the DA layer
					AppLog.warnTagged(ProtocolConductor.TAG, "Sending message to DA layer");
					BaseApplication.getInstance().getScreenManager().reportFramework(in, "Parsing");
					BaseApplication.getInstance().getNetworkServices().getServerLink().onReceive(transporter);
				}
				catch(SettingsParseException ex) {
					AppLog.log(ProtocolConductor.TAG, ex, "Sending protocol problem to NetworkProvider on in message, "+msg.obj);
					BaseApplication.getInstance().getNetworkServices().onError(2, "parsing exception");
					
				}
				break;
				
			case MSG_GENERATE:
				try {
					AppLog.warnTagged(ProtocolConductor.TAG, "Parser thread received outgoing message");
					MessageBatch batch = (MessageBatch) msg.obj;
					List<BatchItem> requests = batch.getItems();
					if(!requests.isEmpty()) {
						// Only the first item of the batch is serialized, and an empty batch sends
						// nothing.
						final ProtocolRequest request = (ProtocolRequest) requests.get(0);
						final MessageProtocol protocol = thread.conductor.protocolFor(request);
						final String out = protocol.serialize(request, batch.getMuid());
						// A null result from serialize sends nothing.
						if (out != null) {
							AppLog.warnTagged(ProtocolConductor.TAG, "Sending message to DC layer");
							BaseApplication.getInstance().getNetworkServices().send(out);
						}
					}
				}catch(SettingsParseException ex)
				{
					AppLog.log(ProtocolConductor.TAG, ex, "Sending protocol problem to NetworkProvider on out message, "+msg.obj);
					BaseApplication.getInstance().getNetworkServices().onError(2, "generator exception");
				}
				break;
			case MSG_RECONNECT:
				AppLog.warnTagged(ProtocolConductor.TAG,"reconnecting using settings:",(ConnectorSettings)msg.obj); 
				BaseApplication.getInstance().getNetworkServices().reconnect((ConnectorSettings) msg.obj);
				break;
			case MSG_CONNECT:
				AppLog.warnTagged(ProtocolConductor.TAG,"connecting using settings:",(ConnectorSettings)msg.obj);
				BaseApplication.getInstance().getNetworkServices().connect((ConnectorSettings) msg.obj);
				break;
			case MSG_DISCONNECT:
				AppLog.warnTagged(ProtocolConductor.TAG,"disconnecting");
				BaseApplication.getInstance().getNetworkServices().disconnect();				
				break;
			case MSG_ERROR:
				// The error code arrives in arg1 and the description in obj, as
				// ProtocolConductor.onError packs them.
				AppLog.warnTagged(ProtocolConductor.TAG, "Parser thread received incoming error message. error code:" + msg.arg1 + " desc:" + msg.obj);
				BaseApplication.getInstance().getNetworkServices().getServerLink().onError(msg.arg1, (String) msg.obj);
				break;
			case MSG_STOP:
				// Messages handled before this one have already run; the shutdown step, when set,
				// is dispatched after the quit call.
				thread.quit();
				if (thread.conductor.shutdownStep != null)
					thread.conductor.shutdownStep.dispatch();
				break;
		}
	}

	/**
	 * Message codes shared with ProtocolConductor, which posts each code together with the obj
	 * this handler casts for it.
	 */
	public static final int MSG_PARSE = 0;
	public static final int MSG_GENERATE = 1;
	public static final int MSG_RECONNECT = 2;
	public static final int MSG_CONNECT = 3;
	public static final int MSG_DISCONNECT = 4;
	public static final int MSG_ERROR = 5;
	public static final int MSG_STOP = 9;
}
