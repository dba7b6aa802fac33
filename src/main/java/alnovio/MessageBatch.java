/*
 * Holds the items of one transmission together with its muid, a timeout and a server timing stamp.
 */
package alnovio;

import java.util.List;

public class MessageBatch
{
	private final List<BatchItem> items;
	private final String muid;
	private long timeout;
	private long serverBeginOut;
	public MessageBatch(final List<BatchItem> items, String muid)
	{
		this.items = items;
		this.muid = muid;
	}

	public List<BatchItem> getItems() { return items; }
	public String getMuid() { return muid; }
	public void setTimeout(long timeout)
	{
		// Every item must be a Message2, or the cast throws ClassCastException; each item receives
		// the same timeout before the batch stores it.
		for (BatchItem i : items)
			((Message2)i).setTimeout(timeout);
		this.timeout = timeout;
	}
	public long getTimeout() { return this.timeout; }
	/**
	 * Server timing stamp (MUIdServerAlazBeginOut), 0 when absent.
	 */
	public void setServerAlazBeginOut(long serverBeginOut) { this.serverBeginOut = serverBeginOut; }
	public long getServerAlazBeginOut() { return this.serverBeginOut; }
	public String toString()
	{
		// A null item list is reported as 0 items instead of throwing.
		return "Transporter with " + (items != null ? items.size() : 0) + " items and muid:" + muid;
	}
}
