/*
 * Keeps bitmaps and typefaces in one keyed BitmapCache and loads them only when nothing is stored.
 * The typed getters wrap the Object-level putObject, getObject and removeObject, so every kind of
 * value shares one key space, and a key holding another type fails the cast. getAssetBitmap and
 * getTypeface check the cache first. Only when nothing is stored do they load from the
 * application's renderer, Android resources or assets, then store the result. clear empties the
 * whole store through releaseAll.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.telletia.slotmachines.application.SlotMachinesApplication;

/**
 * In memory cache to reuse application allocated images.
 */
public class AssetCache
{
    private BitmapCache cache = new BitmapCache();

    public Object putObject(String theString, Object bitmap, boolean persist){ return cache.putRetained(theString, bitmap, persist); }
    public Object getObject(String theString, boolean persist){ return cache.getRetained(theString, persist); }
    public Object removeObject(String theString) { return cache.remove(theString); }
    public boolean hasKey(String key) { return cache.containsKey(key);}

    public Bitmap removeBitmap(String rezIndex)
    {
        Object result = removeObject(rezIndex);
        return (result != null) ? (Bitmap)result : null;
    }

    public Bitmap getAssetBitmap(final boolean decodeResource, final int rezIndex, boolean persist)
    {
        Bitmap image = null;
        // Resource ids get an "AssetId_" prefix, so id 42 is stored as "AssetId_42", apart from
        // string keys such as typeface paths.
        String key = "AssetId_" + String.valueOf(rezIndex);
        image = getBitmap(key, persist);

        if (image == null)
        {
            // With decodeResource false the bitmap comes from the application's renderer; with
            // true it is decoded straight from Android resources.
            if (decodeResource == false)
            {
                image = SlotMachinesApplication.getSlotsInstance().getRenderer().loadBitmap(rezIndex, false);
            }
            else
            {
                image = BitmapFactory.decodeResource(SlotMachinesApplication.getSlotsInstance().getResources(), rezIndex);
            }

            putBitmap(key, image, persist);
        }

        return image;
    }

    public Bitmap getBitmap(String rezIndex, boolean persist)
    {
        Object result = getObject(rezIndex, persist);
        return (result != null) ? (Bitmap)result : null;
    }

    public Bitmap putBitmap(String rezIndex, Bitmap bitmap, boolean persist)
    {
        Object result = putObject(rezIndex, bitmap, persist);
        return (result != null) ? (Bitmap)result : null;
    }

    public Typeface getTypeface(String theString)
    {
        Object typeface = getObject(theString, false);
        if (typeface != null){
            return (Typeface)typeface;
        }
        else{
            Typeface tf = null;
            // Typefaces are keyed by their asset path and always stored with persist false.
            tf = Typeface.createFromAsset(SlotMachinesApplication.getSlotsInstance().getResources().getAssets(), theString);
            putObject(theString, tf, false);
            return tf;
        }
    }

    public void clear()
    {
        cache.releaseAll();
    }


}
