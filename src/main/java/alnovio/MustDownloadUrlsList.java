/*
 * String list read from keys under prefix plus "MustDownloadUrls."; once parsed, its size is
 * logged under the download manager tag.
 */
package alnovio;

public class MustDownloadUrlsList extends StringList {

    public MustDownloadUrlsList(ProtocolMessage data, String prefix) {
        super(data, prefix + "MustDownloadUrls.");
        AppLog.warnTagged("DownloadManager", "must download has:" + items.size());
    }

    @Override
    protected BillingEventType defaultType() {
        return ServerMessageType.LIST_MUST_DOWNLOAD;
    }
}
