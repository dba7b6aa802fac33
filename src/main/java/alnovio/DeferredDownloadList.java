/*
 * Reads the DeferredDownloadUrls string list and logs its size as a warning under the
 * DownloadManager tag.
 */
package alnovio;

public class DeferredDownloadList extends StringList {

	public DeferredDownloadList(ProtocolMessage data, String prefix) {
		super(data, prefix + "DeferredDownloadUrls" + ".");
		AppLog.warnTagged("DownloadManager", "deferred download has:" + items.size());
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.LIST_DEFERRED_DOWNLOAD;
	}

}
