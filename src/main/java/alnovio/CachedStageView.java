/*
 * Stage view that owns an AssetCache, hands out cached bitmaps and typefaces, and clears the cache
 * on dispose. Overloads without isThemed pass false. The context must be a GameActivity, since the
 * constructor casts it.
 */
package alnovio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.activities.GameActivity;

public class CachedStageView extends StageView {
	
	private AssetCache bitmapCache = new AssetCache();
	private GameActivity activity;
	
	public CachedStageView(Context context) {
		super(context);
		activity = (GameActivity)context;
	}

	/**
	 * Despite its name, it only returns the activity captured in the constructor.
	 */
	public GameActivity initPaint() {
		return activity;
	}
	
	public Bitmap getBitmap(boolean isAndroidAsset, int id) {
		return getBitmap(isAndroidAsset, id, false);
	}
	
	public Bitmap getBitmap(String key) {
		return getBitmap(key, false);
	}
	
	public void putBitmap(String key, Bitmap bitmap) {
		putBitmap(key, bitmap, false);
	}
	
	public void removeBitmap(String key) {
		bitmapCache.removeBitmap(key);
	}
	
	public boolean hasBitmap(String key) {
		return bitmapCache.hasKey(key);
	}
	
	public Bitmap getBitmap(boolean isAndroidAsset, int id, boolean isThemed) {
		return bitmapCache.getAssetBitmap(isAndroidAsset, id, isThemed);
	}
	
	public Bitmap getBitmap(String key, boolean isThemed) {
		return bitmapCache.getBitmap(key, isThemed);
	}	
	
	public void putBitmap(String key, Bitmap bitmap, boolean isThemed) {
		bitmapCache.putBitmap(key, bitmap, isThemed);
	}
	
	public Typeface getTypeface(String resourceName) {
		return bitmapCache.getTypeface(resourceName);
	}
	
	/**
	 * Parent disposal runs first, then the cache is cleared.
	 */
	@Override
	public void dispose() {
		super.dispose();
		bitmapCache.clear();
	}
}
