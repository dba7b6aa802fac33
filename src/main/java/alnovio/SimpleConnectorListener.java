/*
 * Adapts socket callbacks to the owning SimpleConnector's listener. It measures the time from the
 * first data-start signal to the delivered data and reports that time with each payload to the
 * screen manager. Exceptions are logged, reported as a statistics event and forwarded as error id
 * 1.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class SimpleConnectorListener implements SocketListener {

	final SimpleConnector owner;

	/**
	 * -1 means no receive is in progress.
	 */
	private long receiveStartTime;

	SimpleConnectorListener(SimpleConnector owner) {
		this.owner = owner;
		this.receiveStartTime = -1;
	}

	@Override
	public void onClosed() {
		if (owner.listener != null) {
			owner.listener.onClosed();
		}
	}

	@Override
	public void onDataStarted() {
		AppLog.warnTagged("SimpleConnector", new Object[] { "onDataReceived." });
		// Only the first start signal sets the time, so repeated signals before the data arrives
		// do not shorten the measured latency.
		if (this.receiveStartTime == -1) {
			this.receiveStartTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onData(byte[] data, int length) {
		// Latency is 0 when no start signal arrived. A start at 1000 ms and data at 1250 ms give a
		// latency of 250.
		final long latency = (this.receiveStartTime == -1L) ? 0 : System
				.currentTimeMillis() - this.receiveStartTime;

		// Latency is reported even when no listener is set.
		BaseApplication.getInstance().getScreenManager().reportNetworkLatency(data, length, latency);

		if (owner.listener != null) {
			if (this.receiveStartTime == -1) {
				this.receiveStartTime = System.currentTimeMillis();
			}

			// Only the first length bytes are decoded, using the platform default charset.
			final String message = new String(data, 0, length);
			AppLog.warnTagged("SimpleConnector", new Object[] { "GET " + message });
			owner.listener.onMessage2(message);
		}

		// Always reset, with or without a listener, so the next message's timing starts fresh.
		this.receiveStartTime = -1L;
	}

	@Override
	public void onException(Throwable t, String errorMsg) {
		AppLog.log("SimpleConnector",
				new Object[] { "Exception message:" + t.getMessage() });


		BaseApplication.getInstance()
				.getScreenManager().reportEvent("Statistics",
						"Socket Exception", t.getMessage());
		if (owner.listener != null) {
			String msg = null;

			if (errorMsg != null) {

				// errorMsg is appended with no separator, so "timeout" and " on read" give
				// "timeout on read".
				msg = t.getMessage() + errorMsg;
			} else {
				msg = t.getMessage();
			}
			
			owner.listener.onError(1, msg);
		}
	}

} // End class.
