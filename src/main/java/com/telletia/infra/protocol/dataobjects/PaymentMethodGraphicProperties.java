package com.telletia.infra.protocol.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import alnovio.PaymentMethodGraphicPropertiesCreator;

/**
 * How the options screen of a payment method looks, as the PaymentMethods reply gives it: the
 * title font and its color, the header banner and logo images, the check image of the best-value
 * option, the background image and color, and the payments operator's caption text. Any of them
 * may be null.
 */
public class PaymentMethodGraphicProperties
        implements Parcelable {
    public static final Parcelable.Creator<PaymentMethodGraphicProperties> CREATOR = new PaymentMethodGraphicPropertiesCreator();
    public String titleFontUrl;
    public String titleFontColor;
    public String titleImageUrl;
    public String freeImageUrl;
    public String bestValueImageUrl;
    public String backgroundImageUrl;
    public String backgroundColor;
    public String paymentsOperator;

    public PaymentMethodGraphicProperties(String titleFontUrl, String titleFontColor, String titleImageUrl, String freeImageUrl,
            String bestValueImageUrl, String backgroundImageUrl, String backgroundColor, String paymentsOperator) {
        this.titleFontUrl = titleFontUrl;
        this.titleFontColor = titleFontColor;
        this.titleImageUrl = titleImageUrl;
        this.freeImageUrl = freeImageUrl;
        this.bestValueImageUrl = bestValueImageUrl;
        this.backgroundImageUrl = backgroundImageUrl;
        this.backgroundColor = backgroundColor;
        this.paymentsOperator = paymentsOperator;
    }

    /**
     * Must read in the order writeToParcel writes.
     */
    public PaymentMethodGraphicProperties(Parcel paramParcel) {
        this.titleFontUrl = paramParcel.readString();
        this.titleFontColor = paramParcel.readString();
        this.titleImageUrl = paramParcel.readString();
        this.freeImageUrl = paramParcel.readString();
        this.bestValueImageUrl = paramParcel.readString();
        this.backgroundImageUrl = paramParcel.readString();
        this.backgroundColor = paramParcel.readString();
        this.paymentsOperator = paramParcel.readString();
    }

    /** Font of the options screen title. */
    public String getFontUrl() {
        return this.titleFontUrl;
    }

    /** Color of the options screen title, e.g. "#RRGGBB". */
    public String getTextColor() {
        return this.titleFontColor;
    }

    /** Header banner image. */
    public String getBannerUrl() {
        return this.titleImageUrl;
    }

    /** Header logo image. */
    public String getLogoUrl() {
        return this.freeImageUrl;
    }

    /** Check image shown beside the best-value option. */
    public String getExtraUrl() {
        return this.bestValueImageUrl;
    }

    public String getBackgroundUrl() {
        return this.backgroundImageUrl;
    }

    /** Caption text that replaces the rows' default caption. */
    public String getCustomText() {
        return this.paymentsOperator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeString(this.titleFontUrl);
        paramParcel.writeString(this.titleFontColor);
        paramParcel.writeString(this.titleImageUrl);
        paramParcel.writeString(this.freeImageUrl);
        paramParcel.writeString(this.bestValueImageUrl);
        paramParcel.writeString(this.backgroundImageUrl);
        paramParcel.writeString(this.backgroundColor);
        paramParcel.writeString(this.paymentsOperator);
    }
}
