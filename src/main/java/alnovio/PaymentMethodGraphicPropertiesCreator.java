/*
 * Parcelable creator for PaymentMethodGraphicProperties that calls the class's Parcel constructor
 * directly instead of going through the data factory. Its untyped interface methods forward to the
 * typed fromParcel and createArray.
 */
package alnovio;

import android.os.Parcel;
import android.os.Parcelable;

import com.telletia.infra.protocol.dataobjects.PaymentMethodGraphicProperties;

public class PaymentMethodGraphicPropertiesCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public PaymentMethodGraphicProperties fromParcel(Parcel in) {
        return new PaymentMethodGraphicProperties(in);
    }

    public PaymentMethodGraphicProperties[] createArray(int size) {
        return new PaymentMethodGraphicProperties[size];
    }

}
