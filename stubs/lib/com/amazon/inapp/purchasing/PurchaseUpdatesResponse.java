// Stand-in for PurchaseUpdatesResponse of Amazon In-App Purchasing v1: the answer to a purchase updates
// request (the user's receipts from an offset on).
package com.amazon.inapp.purchasing;

import java.util.Set;

public final class PurchaseUpdatesResponse {

	public enum PurchaseUpdatesRequestStatus {
		SUCCESSFUL,
		FAILED
	}

	private final String requestId;
	private final String userId;
	private final PurchaseUpdatesRequestStatus status;
	private final Set<Receipt> receipts;
	private final String offset;

	public PurchaseUpdatesResponse(String requestId, String userId, PurchaseUpdatesRequestStatus status, Set<Receipt> receipts, String offset) {
		this.requestId = requestId;
		this.userId = userId;
		this.status = status;
		this.receipts = receipts;
		this.offset = offset;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getUserId() {
		return userId;
	}

	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
		return status;
	}

	public Set<Receipt> getReceipts() {
		return receipts;
	}

	public String getOffset() {
		return offset;
	}
}
