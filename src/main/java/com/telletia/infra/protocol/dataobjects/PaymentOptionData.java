/*
 * Represents one purchasable option inside a payment method: price, credits, texts, product id,
 * bonus and optional bundle items. The protocol constructor reads keys under a caller-supplied
 * prefix ending in a dot, derives a value-for-price text when none is sent, and asks the
 * registry's data factory for each bundle item. The Parcel constructor and writeToParcel share one
 * fixed field order. extraCount and extraText are not read by the protocol constructor; they
 * travel only through the Parcel path.
 */
package com.telletia.infra.protocol.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import alnovio.AppFactoryRegistry;
import alnovio.BillingEventType;
import alnovio.Message2;
import alnovio.NumberUtils;
import alnovio.PaymentOptionDataCreator;
import alnovio.ProtocolException;
import alnovio.ProtocolMessage;

public class PaymentOptionData
        extends Message2
        implements Parcelable {
    public static final Parcelable.Creator<PaymentOptionData> CREATOR = new PaymentOptionDataCreator();
    public float amount;
    public BundleAssetData[] bundleItems;
    public String bonus;
    public boolean bestValue;
    public int code;
    public String currencySymbol;
    public String description;
    public long credits;
    public long creditsAmount;
    public String iconUrl;
    public String productId;
    public String text;
    public String uri;
    public int extraCount;
    public String extraText;
    public String valueForPriceUnit;

    public PaymentOptionData(ProtocolMessage paramProtocolMessage, String arrayPrefix, BillingEventType convData)
            throws ProtocolException {
        // convData goes to the Message2 constructor, whereas the Parcel constructor relies on
        // Message2's no-argument constructor.
        super(convData);
        this.code = paramProtocolMessage.getInt(arrayPrefix + "Code", true);
        this.text = paramProtocolMessage.getString(arrayPrefix + "Text", true);
        this.bonus = paramProtocolMessage.getString(arrayPrefix + "Bonus", false);
        // For URI, CurrencySymbol and CreditsAmount, the third argument supplies the fallback used
        // when the key is absent: an empty string or 0L.
        this.uri = paramProtocolMessage.getString(arrayPrefix + "URI", false, "");
        this.amount = paramProtocolMessage.getFloat(arrayPrefix + "Amount", true);
        this.currencySymbol = paramProtocolMessage.getString(arrayPrefix + "CurrencySymbol", false, "");
        this.creditsAmount = paramProtocolMessage.getLong(arrayPrefix + "CreditsAmount", false, 0L);
        this.credits = paramProtocolMessage.getLong(arrayPrefix + "Credits", true);
        this.iconUrl = paramProtocolMessage.getString(arrayPrefix + "IconURL", false);
        this.bestValue = paramProtocolMessage.getBoolean(arrayPrefix + "BestValue", false, false);
        this.valueForPriceUnit = paramProtocolMessage.getString(arrayPrefix + "ValueForPriceUnit", false);
        // When the server sends no ValueForPriceUnit text, it is built from the integer
        // ValueForMoney entry, formatted with separators by NumberUtils.
        if (this.valueForPriceUnit == null) {
            this.valueForPriceUnit = NumberUtils.formatWithSeparators(paramProtocolMessage.getInt(arrayPrefix + "ValueForMoney", false));
        }
        this.description = paramProtocolMessage.getString(arrayPrefix + "Description", false);
        this.productId = paramProtocolMessage.getString(arrayPrefix + "ProductId", true);
        String bundleArrayPrefix = arrayPrefix + "BundleItems";
        // A missing bundle count defaults to 0. For a zero or negative count, bundleItems stays
        // null rather than becoming an empty array, so writeToParcel later writes a null array.
        int ITEM_COUNT = paramProtocolMessage.getInt(bundleArrayPrefix + "." + "~Count", false, 0);
        if (ITEM_COUNT > 0) {
            this.bundleItems = new BundleAssetData[ITEM_COUNT];
            for (int i = 0; i < this.bundleItems.length; i++) {
                // The bundle prefix has no trailing dot, as in
                // "Elements0.PaymentOptions1.BundleItems0"; BundleAssetData inserts the dot before
                // each field name.
                this.bundleItems[i] = AppFactoryRegistry.getInstance().getDataFactory().createBundleAssetData(paramProtocolMessage, bundleArrayPrefix + i);
            }
        }
    }

    public PaymentOptionData(Parcel paramParcel) {
        // Read order must mirror writeToParcel exactly: amount, code, extraCount, creditsAmount
        // and credits first, then ten strings, then the bundle array.
        this.amount = paramParcel.readFloat();
        this.code = paramParcel.readInt();
        this.extraCount = paramParcel.readInt();
        this.creditsAmount = paramParcel.readLong();
        this.credits = paramParcel.readLong();
        this.bonus = paramParcel.readString();
        this.currencySymbol = paramParcel.readString();
        this.valueForPriceUnit = paramParcel.readString();
        this.description = paramParcel.readString();
        this.iconUrl = paramParcel.readString();
        this.productId = paramParcel.readString();
        this.text = paramParcel.readString();
        this.uri = paramParcel.readString();
        this.extraText = paramParcel.readString();
        Parcelable[] arr = paramParcel.readParcelableArray(BundleAssetData.class.getClassLoader());
        // options without bundle items were written with a null array
        if (arr != null) {
            // The returned array's runtime type is Parcelable[], so it is copied into a
            // BundleAssetData[] instead of being cast.
            this.bundleItems = new BundleAssetData[arr.length];
            System.arraycopy(arr, 0, this.bundleItems, 0, arr.length);
        }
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
        // Any field added here must be added at the same position in the Parcel constructor;
        // otherwise every later value is read into the wrong field.
        paramParcel.writeFloat(this.amount);
        paramParcel.writeInt(this.code);
        paramParcel.writeInt(this.extraCount);
        paramParcel.writeLong(this.creditsAmount);
        paramParcel.writeLong(this.credits);
        paramParcel.writeString(this.bonus);
        paramParcel.writeString(this.currencySymbol);
        paramParcel.writeString(this.valueForPriceUnit);
        paramParcel.writeString(this.description);
        paramParcel.writeString(this.iconUrl);
        paramParcel.writeString(this.productId);
        paramParcel.writeString(this.text);
        paramParcel.writeString(this.uri);
        paramParcel.writeString(this.extraText);
        paramParcel.writeParcelableArray(this.bundleItems, 0);
    }
}
