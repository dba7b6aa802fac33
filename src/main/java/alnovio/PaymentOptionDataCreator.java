/*
 * Parcelable creator for PaymentOptionData: instances come from the registry's data factory
 * reading the parcel, and arrays are allocated empty at the requested size. The interface methods
 * only forward to these typed helpers.
 */
package alnovio;

import android.os.Parcel;
import android.os.Parcelable;

import com.telletia.infra.protocol.dataobjects.PaymentOptionData;

public class PaymentOptionDataCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public PaymentOptionData fromParcel(Parcel in) {
        return AppFactoryRegistry.getInstance().getDataFactory().createPaymentOptionData(in);
    }

    public PaymentOptionData[] createArray(int size) {
        return new PaymentOptionData[size];
    }

}
