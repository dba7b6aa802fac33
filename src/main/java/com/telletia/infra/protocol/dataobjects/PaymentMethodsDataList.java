/*
 * Holds the list of payment methods returned by the server, together with a server payload string,
 * in the elements array inherited from ListData. The protocol constructor passes the "Elements."
 * prefix to the ListData constructor, sizes the array from the inherited count, and asks the data
 * factory for one PaymentMethodData per index. The Parcel path restores the same payload and
 * array. The default type is ServerMessageType.LIST_PAYMENT_METHODS.
 */
package com.telletia.infra.protocol.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import alnovio.AppFactoryRegistry;
import alnovio.BillingEventType;
import alnovio.ListData;
import alnovio.Message2;
import alnovio.PaymentMethodsDataListCreator;
import alnovio.ProtocolException;
import alnovio.ProtocolMessage;
import alnovio.ServerMessageType;

import java.util.ArrayList;

public class PaymentMethodsDataList
        extends ListData
        implements Parcelable {
    public static final Parcelable.Creator<PaymentMethodsDataList> CREATOR = new PaymentMethodsDataListCreator();
    public ArrayList<PaymentMethodData> paymentMethods = new ArrayList();
    public String serverPayload;

    public PaymentMethodsDataList(Parcel paramParcel) {
        this.serverPayload = paramParcel.readString();
        Parcelable[] arr = paramParcel.readParcelableArray(PaymentMethodData.class.getClassLoader());
        // A PaymentMethodData[] is allocated, not a Message2[], so the casts in getPaymentMethods
        // and writeToParcel succeed at runtime.
        this.elements = new PaymentMethodData[arr.length];
        System.arraycopy(arr, 0, this.elements, 0, arr.length);
    }

    public PaymentMethodsDataList(ProtocolMessage paramProtocolMessage, String paramString)
            throws ProtocolException {
        super(paramProtocolMessage, paramString + "Elements" + ".");
        // With prefix "" the payload key is "Elements.ServerPayload", while element i is read from
        // "Elements" + i + ".", such as "Elements0.".
        this.serverPayload = paramProtocolMessage.getString(paramString + "Elements" + ".ServerPayload", false);
        this.elements = new PaymentMethodData[this.count];
        for (int i = 0; i < this.elements.length; i++) {
            this.elements[i] = AppFactoryRegistry.getInstance().getDataFactory().createPaymentMethodData(paramProtocolMessage, paramString + "Elements" + i + ".");
        }

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Message2[] getElements() {
        // Returns the same array as getPaymentMethods, which relies on both constructors
        // allocating PaymentMethodData[].
        return this.getPaymentMethods();
    }

    public PaymentMethodData[] getPaymentMethods() {
        return (PaymentMethodData[]) this.elements;
    }

    @Override
    protected BillingEventType defaultType() {
        return ServerMessageType.LIST_PAYMENT_METHODS;
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        // The payload is written before the elements, matching the Parcel constructor's read
        // order.
        paramParcel.writeString(this.serverPayload);
        paramParcel.writeParcelableArray((PaymentMethodData[]) this.elements, 0);
    }

}
