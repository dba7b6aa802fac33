/*
 * Recreates bundle assets from a parcel by delegating to the data factory. It also allocates typed
 * arrays for that factory.
 */
package alnovio;

import android.os.Parcel;
import android.os.Parcelable;

import com.telletia.infra.protocol.dataobjects.BundleAssetData;

public class BundleAssetCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createAsset(source);
	}

	@Override
	public Object[] newArray(int size) {
		// Gives back a BundleAssetData array, not a plain Object array, so callers can cast it to
		// the asset type.
		return createAssetArray(size);
	}

	public BundleAssetData createAsset(Parcel source) {
		return AppFactoryRegistry.getInstance().getDataFactory().createBundleAssetData(source);
	}

	public BundleAssetData[] createAssetArray(int size) {
		return new BundleAssetData[size];
	}

}
