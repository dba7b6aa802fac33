/*
 * Runs on a worker Looper and dispatches integer commands to the owning ServerBridge2, one at a
 * time on that looper's thread. Command 0 subscribes the owner on the message bus to session,
 * connection, host-switch, connection-established and game-settings events. Command 1 unsubscribes
 * the owner, quits the looper and fires the configured shutdown listener. Commands 2 to 7 forward
 * sends, response batches, timeout checks, pings, idle ticks and connection errors. Any other what
 * value is ignored.
 */
package alnovio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telletia.infra.application.BaseApplication;

class ServerBridgeHandler extends Handler {

	final ServerBridge2 owner;
	
	ServerBridgeHandler(ServerBridge2 owner, Looper looper) {

		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
			// commands
			case 0: { // start
				AppLog.warnTagged("ServerBridge", new Object[] { "MSG_START recevied. doing startup code..." });
				// add message listeners for message types.
				BaseApplication.getInstance().getNetworkServices().getMessageBus().subscribe(owner, new TargetOrTypeFilter(ServerBridge.TAG,
						AppEvent.ACCOUNT_SESSION_STARTED,
						AppEvent.ACCOUNT_SESSION_ENDED,
						AppEvent.HOST_SWITCH_REQUEST,
						AppEvent.CONNECTION_REQUEST_CONNECT,
						AppEvent.CONNECTION_REQUEST_RECONNECT,
						AppEvent.CONNECTION_REQUEST_DISCONNECT,
						ServerMessageType.CONNECTION_ESTABLISHED,
						ServerMessageType.GAME_SETTINGS));
				break;
			}
			case 1: { // stop
				AppLog.warnTagged("ServerBridge", new Object[] { "MSG_STOP recevied. quiting worker thread..." });
				// remove message listeners.
				BaseApplication.getInstance().getNetworkServices().getMessageBus().unsubscribe(owner);
				// Quitting stops the looper from delivering further messages. The shutdown
				// listener then runs on this thread, after the owner is unsubscribed.
				Looper.myLooper().quit();
				if (owner.config.listener != null) {
					owner.config.listener.dispatch();
				}
				break;
			}
			
			case 2: { // send
				// For command 2, msg.obj must be a BusMessage, and for command 3 it must be a
				// MessageBatch, otherwise the cast throws.
				owner.handleMessage((BusMessage)msg.obj);
				break;
			}

			case 3: { // send batch
				owner.onResponse((MessageBatch) msg.obj);
				break;
			}

			case 4: // check sent messages for timeouts
				owner.checkOrphans();
				break;
			case 5: // ping
				owner.sendPing();
				break;
			case 6: // idle
				owner.onIdle();
				break;

			case 7 : { // connection error
				// arg1 carries the error id; tracked requests are dropped.
				int errorId = msg.arg1;
				owner.clearPending(errorId);
				break;
			}
		}
	}

} // End class.
