/*
 * Drives the network shutdown as a chain of messages on its Looper. Each message carries a
 * ShutdownStage. Every stage but the last posts a ShutdownStep for the next stage to one network
 * service, in the order bus, bridge, cache, conductor. After the conductor stage, AppFinisher
 * closes the connection.
 */
package alnovio;

import android.os.Handler;
import android.os.Message;

import com.telletia.infra.application.BaseApplication;

class NetworkShutdownHandler extends Handler {

	final AppFinisher owner;

	NetworkShutdownHandler(AppFinisher owner) {
		super();
		this.owner = owner;
	}

	// Each stage disposes one service, which posts the next stage back to this handler.
	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a ShutdownStage; AppFinisher and ShutdownStep both send it that way.
		ShutdownStage stage = (ShutdownStage)msg.obj;
		switch (stage) {
		case NC_START:
			AppLog.warnTagged(owner.tag, "starting dispose...");
			BaseApplication.getInstance().getNetworkServices().getBus().post(new ShutdownStep(ShutdownStage.NC_BUS, this));
			break;
		case NC_BUS:
			AppLog.warnTagged(owner.tag, "bus disposed...");
			BaseApplication.getInstance().getNetworkServices().getBridge().post(new ShutdownStep(ShutdownStage.NC_BRIDGE, this));
			break;
		case NC_BRIDGE:
			AppLog.warnTagged(owner.tag, "bridge disposed...");
			BaseApplication.getInstance().getNetworkServices().getCache().post(new ShutdownStep(ShutdownStage.NC_CACHE, this));
			break;
		case NC_CACHE:
			AppLog.warnTagged(owner.tag, "cache disposed...");
			BaseApplication.getInstance().getNetworkServices().getConductor().post(new ShutdownStep(ShutdownStage.NC_CONDUCTOR, this));
			break;
		case NC_CONDUCTOR:
			AppLog.warnTagged(owner.tag, "conductor disposed...");
			// Final stage: posts nothing further and hands control back to the finisher.
			owner.onConnectionClosed();
			break;
		}
	}

}
