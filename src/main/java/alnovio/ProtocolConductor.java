/*
 * Implements ConductorApi by posting each call as a message to its own ParserThread, so parsing,
 * serializing and connection changes run off the caller's thread in call order. start must run
 * before any other call, because the thread's handler exists only once its looper is prepared.
 * Protocols are kept in the order they were added. The first protocol is used for both incoming
 * and outgoing text. setShutdownStep posts the stop request that ends the thread.
 */
package alnovio;

import android.os.Message;

import java.util.ArrayList;

public class ProtocolConductor implements ConductorApi
{
	static final String TAG = "N2_DL_" + ProtocolConductor.class.getSimpleName();
	private final ArrayList<MessageProtocol> protocols = new ArrayList<MessageProtocol>();
	private final ParserThread parser = new ParserThread(this, "ParserThread");
	ShutdownStep shutdownStep;
	
	public ProtocolConductor()
	{}
	
	public void start()
	{
		parser.start();
	}
	
	public void addProtocol(final MessageProtocol protocol)
	{
		protocols.add(protocol);
	}

	@Override
	public void receive(String message)
	{
		AppLog.warnTagged(TAG, "handling message");
		Message.obtain(parser.handler, ParserHandler.MSG_PARSE, message).sendToTarget();
	}
	
	@Override
	public void onError(int code, String description)
	{
		AppLog.warnTagged(TAG, "handle error:" + code + " desc:" + description);
		// The code goes in arg1 and the description in obj, while arg2 is 0.
		Message.obtain(parser.handler, ParserHandler.MSG_ERROR, code, 0, description).sendToTarget();
	}

	@Override
	public void send(MessageBatch transporter) {
		AppLog.warnTagged(TAG, "send transporter:" + transporter);
		Message.obtain(parser.handler, ParserHandler.MSG_GENERATE, transporter).sendToTarget();
	}

	@Override
	public void reconnect(ConnectorSettings settings) {
		AppLog.warnTagged(TAG, "reconnect settings:" + settings);
		Message.obtain(parser.handler, ParserHandler.MSG_RECONNECT, settings).sendToTarget();
	}
	
	@Override
	public void connect(ConnectorSettings settings)
	{
		AppLog.warnTagged(TAG, "connect settings:" + settings);
		Message.obtain(parser.handler, ParserHandler.MSG_CONNECT, settings).sendToTarget();		
	}

	@Override
	public void disconnect()
	{
		AppLog.warnTagged(TAG, "disconnect");
		Message.obtain(parser.handler, ParserHandler.MSG_DISCONNECT).sendToTarget();				
	}
	
	/**
	 * Returns the first protocol added, whatever the message is; throws when no protocol was
	 * added.
	 */
	MessageProtocol identifyProtocol(String message) throws SettingsParseException
	{
		AppLog.warnTagged(TAG, "Identifing protocol.");
		if (protocols.isEmpty()) {
			throw new SettingsParseException("No protocols where added to the Protocol Conductor");
		}
		return protocols.get(0);
	}
	
	/**
	 * Like identifyProtocol, the request does not affect the choice.
	 */
	MessageProtocol protocolFor(final ProtocolRequest request) throws SettingsParseException
	{
		if (protocols.isEmpty()) {
			throw new SettingsParseException("No protocols where added to the Protocol Conductor");
		}
		return protocols.get(0);
	}

	@Override public void setShutdownStep(ShutdownStep shutdownStep)
	{
		this.shutdownStep = shutdownStep;
		// The step is stored before posting, so the parser thread can read it when it handles
		// MSG_STOP.
		Message.obtain(parser.handler, ParserHandler.MSG_STOP, null).sendToTarget();
	}
}
