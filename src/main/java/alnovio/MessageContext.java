/*
 * Bundles a bus message with its sender, priority, timeout and owning bridge, and stamps the
 * creation time from the wall clock. This constructor does not set expiresAt, so it stays 0 until
 * assigned.
 */
package alnovio;

class MessageContext  {

    public BusMessage message;
	public PendingStatus sender;
	public int priority;
	public long timeout;
    public long createdAt;
    public long expiresAt;	
	final ServerBridge2 owner;

	public MessageContext(ServerBridge2 owner, PendingStatus sender, BusMessage message, int priority, long timeout) {
		this.owner = owner;
		this.sender = sender;
		this.message = message;
		this.createdAt = System.currentTimeMillis();
		this.priority = priority;
		this.timeout = timeout;
	}

	@Override
	public String toString() {
		return "[MessageContext BusMessage:" + message + "]";
	}

} // End class.
