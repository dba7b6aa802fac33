package alnovio;

import android.graphics.Bitmap;

/**
 * Recycles bitmaps when not needed anymore
 *
 */
class BitmapRecycler implements ValueReleaser<Object> {

	@Override
	public void release(Object bitmap) {
		// Values that are null or not a Bitmap are ignored; only Bitmaps are recycled.
		if (bitmap != null && bitmap instanceof Bitmap) {
			((Bitmap)bitmap).recycle();
		}
	}

}
