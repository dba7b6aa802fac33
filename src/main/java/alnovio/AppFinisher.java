/*
 * Shuts the app down in a fixed order. It publishes APP_FINISHING on its own router, disposes the
 * application, then starts the staged network shutdown. NetworkShutdownHandler runs that shutdown
 * and calls onConnectionClosed once the last stage completes.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class AppFinisher implements MessageListener2 {

	final String tag = getClass().getSimpleName();
	private MessageRouter bus;

	public AppFinisher() {
		bus = new MessageRouter(this);
	}

	public static void sendRestartEvent(ScreenHost host, boolean restart) {
		// Posts SM_APP_RESTART on the network bus only when restart is false; passing true does
		// nothing.
		if (!restart) {
			BusMessage bme2 = new BusMessage(ServiceMessage.SM_APP_RESTART, null);
			BaseApplication.getInstance().getNetworkServices().getBus().post(bme2);
		}
	}

	private void startNetworkShutdown() {
		AppLog.warnTagged(tag, "starting network shutdown...");
		
		// A new handler is made for each shutdown. Handler() binds to the calling thread's Looper,
		// so every stage runs on that thread.
		NetworkShutdownHandler targetHandler = new NetworkShutdownHandler(this);
		targetHandler.obtainMessage(0, ShutdownStage.NC_START).sendToTarget();
	}

	public void finishApp() {
		AppLog.warnTagged(tag, "finishing app...");
		bus.publish(new TypedMessage(AppEvent.APP_FINISHING));
		AppLog.warnTagged(tag, "after bus publish...");

		BaseApplication.getInstance().disposeApp();
		AppLog.warnTagged(tag, "after disposing services...");
		
		startNetworkShutdown();
	}

	@Override
	public String getName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onEvent(BillingEventType sender, Message2 messageType, Object data) {
	}

	/**
	 * Last step of the shutdown chain, called by NetworkShutdownHandler after the conductor stage
	 * has been handled.
	 */
	final void onConnectionClosed() {
		BaseApplication.getInstance().getNetworkServices().closeConnection();
		AppLog.warnTagged(tag, "connection closed...");
	}

}
