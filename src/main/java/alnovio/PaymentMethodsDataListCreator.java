/*
 * Parcelable creator whose untyped interface methods forward to typed helpers: fromParcel asks the
 * registry's data factory to build a PaymentMethodsDataList from the parcel, and createArray
 * allocates an empty typed array.
 */
package alnovio;

import android.os.Parcel;
import android.os.Parcelable;

import com.telletia.infra.protocol.dataobjects.PaymentMethodsDataList;

public class PaymentMethodsDataListCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public PaymentMethodsDataList fromParcel(Parcel in) {
        return AppFactoryRegistry.getInstance().getDataFactory().createPaymentMethodsList(in);
    }

    public PaymentMethodsDataList[] createArray(int size) {
        return new PaymentMethodsDataList[size];
    }

}
