/*
 * Loads bitmaps from the app's assets by integer id, choosing which asset folder to read from by
 * matching the screen size against a fixed ladder of resolution buckets. setScreenSize measures
 * width and height against the bucket sizes, picks the bucket whose scale is closest to 1, and
 * reads that bucket's ResourcesMap.txt into resourceNames, whose index is the resource id. Every
 * decode and size query goes through resourceNames and one shared BitmapFactory.Options, so
 * setScreenSize must run before any load. Bitmaps asked for as cacheable are kept in a
 * BitmapCache2 keyed by id until clearCache recycles them.
 */
package alnovio;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.telletia.infra.application.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceManager {
    /**
     * Read by fitsScreen during setScreenSize, so a change takes effect only at the next
     * setScreenSize call.
     */
    public ScaleMode scaleMode = ScaleMode.AUTOFIT;
    /**
     * Last size passed to setScreenSize, truncated to int; 0 until then.
     */
    private int height = 0;
    private int width = 0;
    /**
     * Null until the first setScreenSize; the chosen bucket selects which asset map folder is
     * read.
     */
    private ScreenResolution screenRes;
    /**
     * Asset paths from the first line of the bucket's map file, split on commas; a resource id is
     * an index into this array, which stays null until a map has been read.
     */
    private String[] resourceNames;

    private AssetManager assets;
    /**
     * One options object shared by every decode and by getImageSize, which switches it to
     * bounds-only decoding while it runs.
     */
    private BitmapFactory.Options options;
    private BitmapCache2 cache;
    /**
     * One size per bucket, indexed by ScreenResolution ordinal and rebuilt for the current
     * orientation on each setScreenSize.
     */
    public ScreenSize[] screenSizes;
    /**
     * Saved preferred config that resetConfig restores after a temporary setPreferredConfig.
     */
    private Bitmap.Config config;

    public ResourceManager() {
        this.cache = new BitmapCache2();
        this.assets = BaseApplication.getInstance().getAssets();
        options = new BitmapFactory.Options();
        config = Bitmap.Config.ARGB_8888;
        options.inPreferredConfig = config;
        options.inPurgeable = true;
        // With inScaled off, decoded bitmaps keep the pixel size of the asset file whatever the
        // density.
        options.inScaled = false;
        options.inTargetDensity = 160;
    }
    
    public BitmapFactory.Options getOptions() {
		return options;
	}
    
    public void setPreferredConfig(Config config) 
    {
		// Changes only the decode options, not the saved config, so resetConfig can undo it.
		options.inPreferredConfig = config;
    }
    
    public Config getPreferredConfig() {
    	return options.inPreferredConfig;    	
    }

    public void setConfig(Config c) {
        BitmapFactory.Options op = options;
    	this.config = c;
    	// Unlike setPreferredConfig, this also replaces the value resetConfig restores.
    	op.inPreferredConfig = c;
    }
    public void resetConfig() {
    	options.inPreferredConfig = config;
    }

    private ScreenSize[] createScreenSizes(boolean lanscape) {
        // The array is indexed by ordinal and its sizes grow with ordinal, which fitsScreen relies
        // on when it treats ordinal + 1 as the next larger bucket.
        ScreenSize[] res = new ScreenSize[ScreenResolution.values().length];

        for (ScreenResolution xR : ScreenResolution.values()) {
            switch (xR) {
                case SMALL:
                    // Landscape swaps the dimensions: LARGE is 854x480 in landscape and 480x854 in
                    // portrait.
                    if (lanscape) {
                        res[xR.ordinal()] = new ScreenSize(400, 240);
                    } else {
                        res[xR.ordinal()] = new ScreenSize(240, 400);
                    }
                    break;
                case MEDIUM:
                    if (lanscape) {
                        res[xR.ordinal()] = new ScreenSize(480, 320);
                    } else {
                        res[xR.ordinal()] = new ScreenSize(320, 480);
                    }
                    break;
                case LARGE:
                    if (lanscape) {
                        res[xR.ordinal()] = new ScreenSize(854, 480);
                    } else {
                        res[xR.ordinal()] = new ScreenSize(480, 854);
                    }
                    break;
                case X_LARGE:
                    if (lanscape) {
                        res[xR.ordinal()] = new ScreenSize(1024, 640);
                    } else {
                        res[xR.ordinal()] = new ScreenSize(640, 1024);
                    }
                    break;
                case XX_LARGE:
                    if (lanscape) {
                        res[xR.ordinal()] = new ScreenSize(1280, 800);
                    } else {
                        res[xR.ordinal()] = new ScreenSize(800, 1280);
                    }
                    break;
                case WUXGA:
                    if (lanscape) {
                        res[xR.ordinal()] = new ScreenSize(1920, 1200);
                    } else {
                        res[xR.ordinal()] = new ScreenSize(1200, 1920);
                    }
                    break;
                case WQXGA:
                    if (lanscape) {
                        res[xR.ordinal()] = new ScreenSize(2560, 1600);
                    } else {
                        res[xR.ordinal()] = new ScreenSize(1600, 2560);
                    }
                    break;
            }
        }
        return res;
    }

    public void clearCache() {
        // After this, a cacheable load that finds a recycled entry decodes a fresh copy.
        cache.recycleAll();
    }

    public Bitmap loadBitmap(int resourceName, boolean cacheable) {
        // Negative ids are rejected with a NullPointerException rather than an index error.
        if (resourceName < 0) {
            throw new NullPointerException("ResourceName can't be null");
        }
        Bitmap resource = null;
        boolean fromCache = false;
        if (cacheable) {
            resource = cache.get(resourceName);
            if (resource != null) {
                fromCache = true;
                // A cached bitmap that has been recycled is logged and dropped; clearing fromCache
                // makes the fresh decode below replace it in the cache.
                if (resource.isRecycled()) {
                    BaseApplication.logMessage("trying to use recycled cacheable: " + resourceName);
                    resource = null;
                    fromCache = false;
                }
            }
        }

        if (resource == null) {
            // Non-cacheable requests always decode anew, so each call returns a separate bitmap.
            resource = decodeBitmap(resourceName);
        }


        // A null decode result is never cached, and a cache hit is not put back.
        if (resource != null && cacheable && !fromCache) {
            cache.put(resourceName, resource);
        }

        return resource;
    }

    public BitmapDrawable loadDrawable(int resourceName, boolean cacheable) {
        Bitmap b = loadBitmap(resourceName, cacheable);
        // Returns null when decoding produced no bitmap.
        if (b != null) {
            return new BitmapDrawable(BaseApplication.getInstance().getResources(), b);
        }
        return null;
    }

    public int[] getImageSize(int resourceName) {
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels; the flag
        // must be cleared afterwards or every later decode through the shared options would return
        // no bitmap.
        options.inJustDecodeBounds = true;
        try {
            InputStream in = assets.open(resourceNames[resourceName]);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // On an I/O failure the error is printed and the returned pair holds whatever outWidth
            // and outHeight the options already carry.
            e.printStackTrace();

        }
        options.inJustDecodeBounds = false;
        return new int[] {options.outWidth, options.outHeight};
    }

    public BitmapDrawable loadScaledDrawable(int resourceName, float scaleW, float scaleH) {
        BitmapDrawable result = null;
        // A negative id yields null here instead of the exception loadBitmap would throw.
        if (resourceName >= 0) {
            // Loaded uncached, so the unscaled original can be recycled below without invalidating
            // a cache entry.
            Bitmap b = loadBitmap(resourceName, false);
            if (b != null && (scaleW != 1 || scaleH != 1)) {
                // Target size is rounded per axis: a 200x100 bitmap with scaleW 1.5 and scaleH 0.5
                // becomes 300x50, while a scale of exactly 1 on both axes skips scaling.
                Bitmap temp = Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * scaleW), Math.round(b.getHeight() * scaleH), true);
                b.recycle();
                b = temp;
            }
            if (b != null) {
                result = new BitmapDrawable(b);
            }
        }
        return result;
    }

    public int getHeight() {
        return height;
    }

    public ScreenResolution getScreenRes() {
        return screenRes;
    }

    public int getWidth() {
        return width;
    }

    public void setScreenSize(float width, float height, boolean landscape) {
        // override is true, so the bucket and resource map are recomputed on every call, even when
        // a bucket is already set.
        updateScreenSize(width, height, landscape, true);
    }

    public String getResourceFileName(int resourceId) {
        String s = resourceNames[resourceId];
        // Keeps the text after the last slash: large/ui/button.png gives button.png, and a path
        // without a slash gives back the whole string because lastIndexOf returns -1.
        int position = s.lastIndexOf("/") + 1;
        return new String(s.substring(position)); // make copy of the string
    }

    private Bitmap decodeBitmap(int resourceName) {
        Bitmap res = null;

        if (resourceName < 0) {
            throw new NullPointerException("File not found " + resourceName);
        }
        InputStream is = null;

        try {
            is = assets.open(resourceNames[resourceName]);
            // Returns null when the stream can't be decoded as an image; loadBitmap then neither
            // caches nor wraps it.
            res = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            if (resourceNames[resourceName] != null) {
                throw new NullPointerException("Failed opening file " + resourceNames[resourceName]);
            } else {
                throw new NullPointerException("Failed opening file " + resourceName);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    private void updateScreenSize(float width, float height, boolean landscape, boolean override) {
        float scaleW;
        float scaleH;
        ScreenResolution xW;
        ScreenResolution xH;

        // Sizes are stored before the recompute check, so they update even when the bucket does
        // not.
        this.height = (int) height;
        this.width = (int) width;
        // Width and height are each matched to the first bucket, in ascending order, that
        // fitsScreen accepts, falling back to WQXGA, and each scale is the actual size over that
        // bucket's size. Example in AUTOFIT portrait 720x1280: width 720 passes at X_LARGE (80
        // over 640, 80 under 800) with scaleW 1.125, and height 1280 fits XX_LARGE exactly with
        // scaleH 1.0.
        if (this.screenRes == null || override) {
            this.screenSizes = createScreenSizes(landscape);

            // check for width resolution
            if (fitsScreen(ScreenResolution.SMALL, width, true)) {
                xW = ScreenResolution.SMALL;
                scaleW = width / this.screenSizes[ScreenResolution.SMALL.ordinal()].width;
            } else if (fitsScreen(ScreenResolution.MEDIUM, width, true)) {
                xW = ScreenResolution.MEDIUM;
                scaleW = width / this.screenSizes[ScreenResolution.MEDIUM.ordinal()].width;
            } else if (fitsScreen(ScreenResolution.LARGE, width, true)) {
                xW = ScreenResolution.LARGE;
                scaleW = width / this.screenSizes[ScreenResolution.LARGE.ordinal()].width;
            } else if (fitsScreen(ScreenResolution.X_LARGE, width, true)) {
                xW = ScreenResolution.X_LARGE;
                scaleW = width / this.screenSizes[ScreenResolution.X_LARGE.ordinal()].width;
            } else if (fitsScreen(ScreenResolution.XX_LARGE, width, true)) {
                xW = ScreenResolution.XX_LARGE;
                scaleW = width / this.screenSizes[ScreenResolution.XX_LARGE.ordinal()].width;
            } else if (fitsScreen(ScreenResolution.WUXGA, width, true)) {
                xW = ScreenResolution.WUXGA;
                scaleW = width / this.screenSizes[ScreenResolution.WUXGA.ordinal()].width;
            } else {
                // WQXGA is never tested with fitsScreen; anything past WUXGA lands here, possibly
                // with a scale above 1.
                xW = ScreenResolution.WQXGA;
                scaleW = width / this.screenSizes[ScreenResolution.WQXGA.ordinal()].width;
            }

            // check for height resolution
            if (fitsScreen(ScreenResolution.SMALL, height, false)) {
                xH = ScreenResolution.SMALL;
                scaleH = height / this.screenSizes[ScreenResolution.SMALL.ordinal()].height;
            } else if (fitsScreen(ScreenResolution.MEDIUM, height, false)) {
                xH = ScreenResolution.MEDIUM;
                scaleH = height / this.screenSizes[ScreenResolution.MEDIUM.ordinal()].height;
            } else if (fitsScreen(ScreenResolution.LARGE, height, false)) {
                xH = ScreenResolution.LARGE;
                scaleH = height / this.screenSizes[ScreenResolution.LARGE.ordinal()].height;
            } else if (fitsScreen(ScreenResolution.X_LARGE, height, false)) {
                xH = ScreenResolution.X_LARGE;
                scaleH = height / this.screenSizes[ScreenResolution.X_LARGE.ordinal()].height;
            } else if (fitsScreen(ScreenResolution.XX_LARGE, height, false)) {
                xH = ScreenResolution.XX_LARGE;
                scaleH = height / this.screenSizes[ScreenResolution.XX_LARGE.ordinal()].height;
            } else if (fitsScreen(ScreenResolution.WUXGA, height, false)) {
                xH = ScreenResolution.WUXGA;
                scaleH = height / this.screenSizes[ScreenResolution.WUXGA.ordinal()].height;
            } else {
                xH = ScreenResolution.WQXGA;
                scaleH = height / this.screenSizes[ScreenResolution.WQXGA.ordinal()].height;
            }

            // determine the best resolution to use
            if (xW == xH) {
                this.screenRes = xW;
            } else if (Math.abs(1 - scaleW) <= Math.abs(1 - scaleH)) {
                // When the buckets differ, the one whose scale is closer to 1 wins, and a tie goes
                // to the width bucket.
                this.screenRes = xW;
            } else {
                // In the 720x1280 example, |1 - 1.125| exceeds |1 - 1.0|, so XX_LARGE is chosen
                // here.
                this.screenRes = xH;
            }
            // The map is reread after every recompute, replacing resourceNames, so ids refer to
            // the new bucket's asset list.
            loadResourceMap();
        }
    }

    private void loadResourceMap() {
        BufferedReader reader = null;
        try {
            // Each bucket has its own asset folder holding a ResourcesMap.txt.
            switch (screenRes) {
                case SMALL:
                    reader = new BufferedReader(new InputStreamReader(assets.open("small/ResourcesMap.txt")));
                    break;
                case MEDIUM:
                    reader = new BufferedReader(new InputStreamReader(assets.open("medium/ResourcesMap.txt")));
                    break;
                case LARGE:
                    reader = new BufferedReader(new InputStreamReader(assets.open("large/ResourcesMap.txt")));
                    break;
                case X_LARGE:
                    reader = new BufferedReader(new InputStreamReader(assets.open("xlarge/ResourcesMap.txt")));
                    break;
                case XX_LARGE:
                    reader = new BufferedReader(new InputStreamReader(assets.open("xxlarge/ResourcesMap.txt")));
                    break;
                case WUXGA:
                    reader = new BufferedReader(new InputStreamReader(assets.open("wuxga/ResourcesMap.txt")));
                    break;
                case WQXGA:
                    reader = new BufferedReader(new InputStreamReader(assets.open("wqxga/ResourcesMap.txt")));
                    break;
                default:
                    throw new IllegalStateException("screenRes is not initalized yet!!!!");
            }

            String line;
            // Only the first line is read; ids are comma-separated positions on it, so the line's
            // order must match the ids callers use.
            line = reader.readLine();
            // An empty map file leaves resourceNames as it was.
            if (line != null) {
                resourceNames = line.split(",");
            }
        } catch (IOException e) {
            // A read failure is logged and leaves resourceNames as it was, so later loads use the
            // previous map, or fail if none was read.
            AppLog.log(this, new Throwable("There was a problem with reading from asset map file"));
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private boolean fitsScreen(ScreenResolution xRes, float size, boolean isWidth) {
        int theBiggerBox;
        int theSmallerBox;
        boolean fit = false;

        // The comparison uses this bucket's size and the next bucket's size along the same axis;
        // at the top bucket the next index would run past the array, so its own size is used for
        // both.
        if (isWidth) {
            theBiggerBox = this.screenSizes[xRes.ordinal()].width;
            int index;
            if (xRes.ordinal() + 1 < ScreenResolution.values().length) {
                index = xRes.ordinal() + 1;
            } else {
                index = xRes.ordinal();
            }
            theSmallerBox = this.screenSizes[index].width;
        } else {
            theBiggerBox = this.screenSizes[xRes.ordinal()].height;
            int index;
            if (xRes.ordinal() + 1 < ScreenResolution.values().length) {
                index = xRes.ordinal() + 1;
            } else {
                index = xRes.ordinal();
            }

            theSmallerBox = this.screenSizes[index].height;
        }
        // A size at or under the bucket always fits; scaleMode decides only overshoots.
        if (size <= theBiggerBox) {
            fit = true;
        } else {
            switch (scaleMode) {
                case AUTOFIT:
                    // AUTOFIT keeps an overshoot in this bucket when it is no farther above this
                    // size than below the next: with 640 and 800, 720 fits (80 <= 80) but 730 does
                    // not (90 > 70).
                    if ((size - theBiggerBox) <= (theSmallerBox - size) && size < theSmallerBox) {
                        fit = true;
                    }
                    break;
                case BIG:
                    // A size above this bucket fails here and moves up to the next bucket.
                    fit = false;
                    break;
                case SMALL:
                    // SMALL keeps any overshoot that stays below the next bucket's size, so 799
                    // fits the 640 bucket when the next is 800.
                    fit = size < theSmallerBox;
                    break;
            }
        }

        return fit;
    }
}
