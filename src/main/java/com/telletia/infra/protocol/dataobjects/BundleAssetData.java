/*
 * Holds one bundle item of a payment option: its amount, name, type and icon URL. It is filled
 * either from protocol message fields under a given key prefix or from a Parcel, and writeToParcel
 * writes the fields in the same order the Parcel constructor reads them.
 */
package com.telletia.infra.protocol.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import alnovio.BillingEventType;
import alnovio.BundleAssetCreator;
import alnovio.Message2;
import alnovio.ProtocolMessage;

public class BundleAssetData
        extends Message2
        implements Parcelable {
    public static final Parcelable.Creator<BundleAssetData> CREATOR = new BundleAssetCreator();
    public int amount;
    public String iconUrl;
    public String name;
    public int type2;

    public BundleAssetData(ProtocolMessage paramProtocolMessage, String paramString) {
        // The prefix arrives without a trailing dot, so one is added here. For example, prefix
        // "Elements0.PaymentOptions1.BundleItems2" yields the key
        // "Elements0.PaymentOptions1.BundleItems2.Amount".
        this.amount = paramProtocolMessage.getInt(paramString + "." + "Amount", true);
        this.name = paramProtocolMessage.getString(paramString + "." + "Name", true);
        this.type2 = paramProtocolMessage.getInt(paramString + "." + "Type", true);
        this.iconUrl = paramProtocolMessage.getString(paramString + "." + "IconUrl", false);
    }

    public BundleAssetData(Parcel paramParcel) {
        // Order must match writeToParcel: amount, name, iconUrl, type2. Here iconUrl precedes
        // type2, although the protocol constructor reads Type before IconUrl.
        this.amount = paramParcel.readInt();
        this.name = paramParcel.readString();
        this.iconUrl = paramParcel.readString();
        this.type2 = paramParcel.readInt();
    }

    @Override
    public BillingEventType defaultType() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(this.amount);
        paramParcel.writeString(this.name);
        paramParcel.writeString(this.iconUrl);
        paramParcel.writeInt(this.type2);
    }
}
