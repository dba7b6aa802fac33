/*
 * Aspect-ratio helpers that take one known side (htOrWidth) and return the matching other side,
 * rounded. With heightSet true the known side is the height and the width is returned; otherwise
 * the reverse. Each helper reads the source size from a different place: a Bitmap, raw floats,
 * resource bounds, a Drawable's intrinsic size, or the renderer's image-size cache. The class also
 * decodes resources with downsampling, and decodes streams with a lower-memory retry that records
 * failure on the HttpBundle.
 */
package alnovio;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.telletia.infra.application.BaseApplication;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    private static final String TAG = BitmapUtils.class.getSimpleName();

    public static int computeScaledSizeFromBitmap(boolean heightSet, Bitmap bitmap, float htOrWidth) {
        int result = 0;
        if (bitmap != null && htOrWidth > 0) {
            if (heightSet) {
                // For example, a bitmap 200 wide and 100 high with heightSet and htOrWidth=50
                // gives round((50/100)*200) = 100.
                result = Math.round((htOrWidth / bitmap.getHeight()) * bitmap.getWidth());
            } else {
                result = Math.round((htOrWidth / bitmap.getWidth()) * bitmap.getHeight());
            }
        }

        return result;
    }

    public static int computeScaledDimension(boolean heightSet, float width, float height, float htOrWidth) {
        int result = 0;
        // Any non-positive input returns 0 instead of dividing.
        if (width > 0 && height > 0 && htOrWidth > 0) {
            if (heightSet) {
                result = Math.round((htOrWidth / height) * width);
            } else {
                result = Math.round((htOrWidth / width) * height);
            }
        }

        return result;
    }

    public static int computeScaledSizeFromResource(Resources res, boolean heightSet, int resId, float htOrWidth) {
        int result = 0;
        if (htOrWidth > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // With inJustDecodeBounds set, the decode only fills outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.decodeResource(res, resId, options);
            options.inJustDecodeBounds = false;

            if (heightSet) {
                result = Math.round((htOrWidth / options.outHeight) * options.outWidth);
            } else {
                result = Math.round((htOrWidth / options.outWidth) * options.outHeight);
            }
        }

        return result;
    }

    public static int computeScaledSizeFromDrawable(Drawable drawable, boolean heightSet, float htOrWidth) {
        int result = 0;
        if (htOrWidth > 0) {
            if (heightSet) {
                result = Math.round((htOrWidth / drawable.getIntrinsicHeight()) * drawable.getIntrinsicWidth());
            } else {
                result = Math.round((htOrWidth / drawable.getIntrinsicWidth()) * drawable.getIntrinsicHeight());
            }
        }

        return result;
    }

    public static int computeScaledSizeFromCache(boolean heightSet, int resId, float htOrWidth) {
        int dimensions[];

        // The renderer's array is read as width at [0] and height at [1], matching
        // computeScaledDimension's argument order.
        dimensions = BaseApplication.getInstance().getRenderer().getImageSize(resId);
        return computeScaledDimension(heightSet, dimensions[0], dimensions[1], htOrWidth);
    }

    public static BitmapDrawable decodeScaledDrawable(Resources res, int resId, float targetWidth, float targetHeight) {
        Bitmap bitmap = null;
        BitmapDrawable drawable = null;

        // Returns null unless both targets are positive.
        if (targetWidth > 0 && targetHeight > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            // With inScaled false, outWidth and outHeight are the resource's raw pixel size, not a
            // density-scaled size, so the sample size matches the real image.
            options.inScaled = false;
            // A bounds-only decode returns null, so the recycle branch below normally has nothing
            // to free.
            bitmap = BitmapFactory.decodeResource(res, resId, options);

            // For example, a 1000x500 source with a 250x250 target uses the height ratio,
            // round(500/250) = 2, which halves each side.
            options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight);
            options.inJustDecodeBounds = false;
            Bitmap scaledBitmap = BitmapFactory.decodeResource(res, resId, options);

            if (bitmap != null) {
                bitmap.recycle();
            }
            drawable = new BitmapDrawable(scaledBitmap);
        }

        return drawable;
    }

    /**
     * On out-of-memory it retries once with ARGB_4444, half the bytes per pixel of ARGB_8888. That
     * config change stays on the options object, including the renderer's default one. If the
     * stream cannot be rewound or the retry also fails, errorMode is set and null is returned.
     */
    public static Bitmap decodeStreamWithOptions(InputStream stream, HttpBundle requestPayload) {
        Bitmap b = null;
        BitmapFactory.Options options = requestPayload.getOptions();
        if (options == null) {
            options = BaseApplication.getInstance().getRenderer().getOptions();
        }
        boolean canRewind = stream.markSupported();
        if (canRewind) {
            // Marking with the largest limit lets reset() rewind to the very start even after the
            // first decode has read the whole stream.
            stream.mark(Integer.MAX_VALUE);
        }
        try {
            b = BitmapFactory.decodeStream(stream, null, options);

        } catch (OutOfMemoryError e) {
            AppLog.formatLines(Constants.class.getName(), "Image creation failed, out of memory");
            if (!canRewind) {
                requestPayload.errorMode = ErrorMode.OUT_OF_MEMORY;
                return null;
            }
            try {
                stream.reset();
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                b = BitmapFactory.decodeStream(stream, null, options);

            } catch (OutOfMemoryError e1) {
                // In either failure b stays null, so the caller must check errorMode as well as
                // the returned bitmap.
                requestPayload.errorMode = ErrorMode.OUT_OF_MEMORY;
            } catch (IOException e2) {
                requestPayload.errorMode = ErrorMode.OUT_OF_MEMORY;
            }
        }

        return b;
    }

    /**
     * Returns 1 when the source already fits. Otherwise it divides the smaller source side by its
     * own target: width when width < height, height otherwise. For example, width 600, height 100
     * and target 100x1000 gives round(100/1000) = 0, and BitmapFactory treats values below 1 as 1.
     */
    private static int computeSampleSize(int width, int height, float targetWidth, float targetHeight) {
        if (width > targetWidth || height > targetHeight) {
            if (width < height) {
                return Math.round((float) width / targetWidth);
            } else {
                return Math.round((float) height / targetHeight);
            }
        }
        return 1;
    }
}
