/*
 * Concurrent cache of bitmaps and StateBitmapDrawables keyed by string; close3 recycles every
 * cached value and then empties the map.
 */
package alnovio;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentHashMap;

public class ImageCache implements Releasable {
	    
	private ConcurrentHashMap<String, Object> entries = new ConcurrentHashMap<String, Object>();

	public ImageCache() {
	}

	@Override
	public final void close3() {
		if (entries != null) {
			for (String key : entries.keySet()) {
				Object cachedValue = entries.get(key);
				if (cachedValue != null) {
					// Any value that is not a Bitmap is cast to StateBitmapDrawable, the only
					// other type the put methods accept.
					if (cachedValue instanceof Bitmap) {
						((Bitmap)cachedValue).recycle();
					} else {
						((StateBitmapDrawable)cachedValue).recycleBitmaps();
					}
				}
			}
			entries.clear();
		}
	}

	public final Bitmap putBitmap(String key, Bitmap value) {
		return (Bitmap)put(key, value);
	}

	public final StateBitmapDrawable putResource(String key, StateBitmapDrawable value) {
		return (StateBitmapDrawable)put(key, value);
	}

	private Object put(String key, Object value) {
		// Null values are ignored and return null. Otherwise returns the value previously under
		// the key, which is replaced but not recycled.
		return value != null? entries.put(key, value) : null;
	}

}
