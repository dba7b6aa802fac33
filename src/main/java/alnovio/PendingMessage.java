/*
 * Wraps a bus message with a creation time from the monotonic elapsedRealtime clock, so changes to
 * the wall clock do not affect expiry.
 */
package alnovio;

import android.os.SystemClock;

class PendingMessage {
	private BusMessage message;
	private long createdAt;
	final ServerBridge2 owner;
	
	public PendingMessage(ServerBridge2 owner, BusMessage message) {
		this.owner = owner;
		this.message = message;
		this.createdAt = SystemClock.elapsedRealtime();
	}

	public BusMessage getMessage() {
		return this.message;
	}

	public boolean isExpired() {
		// Becomes true only once strictly more than 15000 ms have passed since construction.
		return this.createdAt + 15000L < SystemClock.elapsedRealtime();
	}

}
