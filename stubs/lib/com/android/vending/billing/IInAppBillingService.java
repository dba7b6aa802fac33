// Stand-in for com.android.vending.billing.IInAppBillingService, the AIDL interface of Google Play's
// in-app billing service (version 3), with the SKU details call under the name the code uses
// (fetchSkuDetails). Google Play is not here: Stub.asInterface gives a service that answers unpaid,
// i.e. every call reports BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE (3) and no purchase succeeds.
// A test that wants other answers binds its own Stub subclass, which asInterface returns as it is.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle fetchSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/** The service side of the interface. */
	public abstract static class Stub extends Binder implements IInAppBillingService {

		static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		/** The response code every call of the unpaid service answers. */
		static final int BILLING_UNAVAILABLE = 3;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The service behind the binder: a Stub in this process is returned as it is; any other binder
		 * (or null) gets the unpaid service, as there is no Google Play to talk to.
		 */
		public static IInAppBillingService asInterface(IBinder binder) {
			if (binder != null) {
				IInterface local = binder.queryLocalInterface(DESCRIPTOR);
				if (local instanceof IInAppBillingService) {
					return (IInAppBillingService) local;
				}
			}
			return new Unavailable();
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static Bundle unavailable() {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
			return bundle;
		}

		/** The service used when Google Play isn't there: billing is unavailable for every call. */
		static final class Unavailable extends Stub {

			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				return BILLING_UNAVAILABLE;
			}

			@Override
			public Bundle fetchSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
				return unavailable();
			}

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
				return unavailable();
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				return unavailable();
			}

			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
				return BILLING_UNAVAILABLE;
			}
		}
	}
}
