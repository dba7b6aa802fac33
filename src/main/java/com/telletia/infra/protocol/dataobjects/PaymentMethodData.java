/*
 * Describes one payment method offered to the user: its code, currency, title, icon, styling,
 * button text and list of payment options. The protocol constructor reads keys under a
 * caller-supplied prefix and delegates each option to the data factory from AppFactoryRegistry,
 * passing a per-option prefix. The Parcel constructor and writeToParcel mirror each other field
 * for field, so the object can be passed between Android components. The no-argument constructor
 * leaves every field at its default.
 */
package com.telletia.infra.protocol.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import alnovio.AppFactoryRegistry;
import alnovio.BillingEventType;
import alnovio.Message2;
import alnovio.PaymentMethodDataCreator;
import alnovio.ProtocolException;
import alnovio.ProtocolMessage;

public class PaymentMethodData
        extends Message2
        implements Parcelable {
    public static final Parcelable.Creator<PaymentMethodData> CREATOR = new PaymentMethodDataCreator();
    public String buttonText;
    public int code;
    public int currency;
    /**
     * Set from the protocol only when code is 1 or 2, like recipient and merchantName; for other
     * codes all three stay null.
     */
    public String customData;
    public PaymentMethodGraphicProperties graphicProperties;
    public String iconUrl;
    public String merchantName;
    public String methodTitle;
    public PaymentOptionData[] paymentOptions;
    public String recipient;

    public PaymentMethodData() {
    }

    public PaymentMethodData(ProtocolMessage paramProtocolMessage, String paramString)
            throws ProtocolException {
        // The prefix is concatenated without a separator, so callers pass it ending in a dot; for
        // example, "Elements0." gives "Elements0.MethodTitle".
        this.methodTitle = paramProtocolMessage.getString(paramString + "MethodTitle", false);
        this.code = paramProtocolMessage.getInt(paramString + "Code", true);
        this.currency = paramProtocolMessage.getInt(paramString + "Currency", true);
        this.iconUrl = paramProtocolMessage.getString(paramString + "IconUrl", false);
        String arrayPrefix = paramString + "PaymentOptions";
        // The array length comes from the "~Count" entry; prefix "Elements0." reads
        // "Elements0.PaymentOptions.~Count". A count of 3 then parses options at
        // "Elements0.PaymentOptions0." through "Elements0.PaymentOptions2.".
        this.paymentOptions = new PaymentOptionData[paramProtocolMessage.getInt(arrayPrefix + "." + "~Count", true)];
        for (int i = 0; i < this.paymentOptions.length; i++) {
            this.paymentOptions[i] = AppFactoryRegistry.getInstance().getDataFactory().createPaymentOptionData(paramProtocolMessage, arrayPrefix + i + ".");
        }

        // These styling keys and ButtonText are read without the prefix, so every method built
        // from the same message receives the same values.
        this.graphicProperties = new PaymentMethodGraphicProperties(paramProtocolMessage.getString("TitleFontUrl", false), paramProtocolMessage.getString("TitleFontColor", false), paramProtocolMessage.getString("TitleImageUrl", false), paramProtocolMessage.getString("FreeImageUrl", false), paramProtocolMessage.getString("BestValueImageUrl", false), paramProtocolMessage.getString("BackgroundImageUrl", false), paramProtocolMessage.getString("BackgroundColor", false), paramProtocolMessage.getString("PaymentsOperator", false));
        this.buttonText = paramProtocolMessage.getString("ButtonText", false);
        // Codes 1 and 2 carry recipient and merchant details. Recipient and merchant name are read
        // with an empty-string third argument, while Custom is read with the flag set to true.
        switch (this.code) {
            case 1:
            case 2:
                this.recipient = paramProtocolMessage.getString(paramString + "Recipient", false, "");
                this.merchantName = paramProtocolMessage.getString(paramString + "MerchantName", false, "");
                this.customData = paramProtocolMessage.getString(paramString + "Custom", true);
                break;
            default:
                break;
        }
    }

    public PaymentMethodData(Parcel paramParcel) {
        this.code = paramParcel.readInt();
        this.currency = paramParcel.readInt();
        this.customData = paramParcel.readString();
        this.iconUrl = paramParcel.readString();
        this.merchantName = paramParcel.readString();
        this.recipient = paramParcel.readString();
        this.methodTitle = paramParcel.readString();
        this.buttonText = paramParcel.readString();
        // The class loader lets the parcel instantiate PaymentOptionData elements. The returned
        // array's runtime type is Parcelable[], so it is copied with arraycopy into a
        // PaymentOptionData[] instead of being cast.
        Parcelable[] temp = paramParcel.readParcelableArray(PaymentOptionData.class.getClassLoader());
        this.paymentOptions = new PaymentOptionData[temp.length];
        System.arraycopy(temp, 0, this.paymentOptions, 0, temp.length);
        this.graphicProperties = (PaymentMethodGraphicProperties) paramParcel.readParcelable(PaymentMethodGraphicProperties.class.getClassLoader());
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
        // Write order must stay identical to the Parcel constructor's read order: code, currency,
        // customData, iconUrl, merchantName, recipient, methodTitle, buttonText, options, then
        // graphics.
        paramParcel.writeInt(this.code);
        paramParcel.writeInt(this.currency);
        paramParcel.writeString(this.customData);
        paramParcel.writeString(this.iconUrl);
        paramParcel.writeString(this.merchantName);
        paramParcel.writeString(this.recipient);
        paramParcel.writeString(this.methodTitle);
        paramParcel.writeString(this.buttonText);
        // The options array is written with flags 0, while graphicProperties receives the caller's
        // flags.
        paramParcel.writeParcelableArray(this.paymentOptions, 0);
        paramParcel.writeParcelable(this.graphicProperties, paramInt);
    }
}
