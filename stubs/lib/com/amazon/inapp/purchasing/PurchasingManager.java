// Stand-in for PurchasingManager of Amazon In-App Purchasing v1. There is no Amazon Appstore here, so
// the store answers unpaid: the user id, item data and purchase requests all complete FAILED (a purchase
// never succeeds). Answers go to the registered observer on the main thread, as the SDK does; each
// request method returns the request id its answer carries. A test that wants another answer builds the
// response itself and hands it to its observer.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class PurchasingManager {

	private static volatile BasePurchasingObserver observer;

	private PurchasingManager() {
	}

	/** Registers the observer; it is told that the SDK is available, in production (not sandbox) mode. */
	public static void registerObserver(final BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
		post(new Runnable() {
			@Override
			public void run() {
				purchasingObserver.onSdkAvailable(false);
			}
		});
	}

	public static String initiateGetUserIdRequest() {
		final String requestId = newRequestId();
		final BasePurchasingObserver target = observer;
		if (target != null) {
			post(new Runnable() {
				@Override
				public void run() {
					target.onGetUserIdResponse(new GetUserIdResponse(requestId,
							GetUserIdResponse.GetUserIdRequestStatus.FAILED, null));
				}
			});
		}
		return requestId;
	}

	public static String initiateItemDataRequest(Set<String> skus) {
		final String requestId = newRequestId();
		final BasePurchasingObserver target = observer;
		final Set<String> unavailable = new HashSet<String>(skus);
		if (target != null) {
			post(new Runnable() {
				@Override
				public void run() {
					target.onItemDataResponse(new ItemDataResponse(requestId, unavailable,
							ItemDataResponse.ItemDataRequestStatus.FAILED, Collections.<String, Item>emptyMap()));
				}
			});
		}
		return requestId;
	}

	public static String initiatePurchaseRequest(String sku) {
		final String requestId = newRequestId();
		final BasePurchasingObserver target = observer;
		if (target != null) {
			post(new Runnable() {
				@Override
				public void run() {
					target.onPurchaseResponse(new PurchaseResponse(requestId, null, null,
							PurchaseResponse.PurchaseRequestStatus.FAILED));
				}
			});
		}
		return requestId;
	}

	private static String newRequestId() {
		return UUID.randomUUID().toString();
	}

	private static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
