/*
 * Carries the next shutdown stage; dispatch posts that stage to the handler as the message's obj.
 */
package alnovio;

public class ShutdownStep {

	private ShutdownStage stage;
	private NetworkShutdownHandler handler;

	ShutdownStep(ShutdownStage stage, NetworkShutdownHandler handler) {
		this.stage = stage;
		this.handler = handler;
	}

	public void dispatch() {
		handler.obtainMessage(0, stage).sendToTarget();
	}

}
