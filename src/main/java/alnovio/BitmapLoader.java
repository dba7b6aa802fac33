/*
 * Loads a bitmap from a file already in local storage without using the request queue or the
 * network. It wraps the path in a bundle, gives it to a new BitmapLoader2 parser and calls
 * loadLocalFile directly. An empty path, a missing file or any read error returns null.
 */
package alnovio;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileLockInterruptionException;

public class BitmapLoader {

    public static Bitmap loadBitmap(String m_smallPicPath) {
        if (TextUtils.isEmpty(m_smallPicPath))
            return null;

        if(!FileStorage.exists2(m_smallPicPath))
            return null;

        Bitmap bitmap = null;

        HttpBundle bundle = new HttpBundle(
                m_smallPicPath,
                new EmptyEventListener(),
                SaveMode.SAVE_TO_DB, BitmapLoader2.class);
        bundle.createNewInstance = true;

        HttpParser dr = new BitmapLoader2();
        dr.init(bundle);

        try {
            if (dr.loadLocalFile()) {
                // init gave the parser its own copy of the bundle, so the bitmap is read from that
                // copy and not from the local bundle.
                bitmap = (Bitmap) dr.getBundle().out.data;
            }

        } catch (FileNotFoundException e) {
            // bitmap stays null
        } catch (FileLockInterruptionException e) {
            // bitmap stays null
        } catch (IOException e) {
            // bitmap stays null
        }

        return bitmap;
    }
}
