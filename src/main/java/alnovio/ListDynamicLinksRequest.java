/*
 * Lists dynamic links through the shared GetList request, which is keyed by and answered with
 * LIST_DYNAMIC_LINKS. The no-argument form passes -1 for index, count and list code, so none of
 * them is sent.
 */
package alnovio;

/**
 * Request for listing the available dynamic links.
 */


public class ListDynamicLinksRequest extends GetListRequest {

	public ListDynamicLinksRequest() {
		this(-1, -1, -1);
	}
	
	public ListDynamicLinksRequest(int startIndex, int count, int listCode) {
		super(startIndex, count, listCode);
	}

	@Override
	protected String getListKey() {
		return ServerMessageType.LIST_DYNAMIC_LINKS.getName();
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.LIST_DYNAMIC_LINKS;
	}
}
