/*
 * Parcelable creator that rebuilds PaymentMethodData from a parcel through the registry's data
 * factory. The untyped interface methods forward to the typed fromParcel and createArray, so
 * callers holding the concrete creator avoid casts.
 */
package alnovio;

import android.os.Parcel;
import android.os.Parcelable;

import com.telletia.infra.protocol.dataobjects.PaymentMethodData;

public class PaymentMethodDataCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public PaymentMethodData fromParcel(Parcel in) {
        return AppFactoryRegistry.getInstance().getDataFactory().createPaymentMethodData(in);
    }

    public PaymentMethodData[] createArray(int size) {
        return new PaymentMethodData[size];
    }

}
