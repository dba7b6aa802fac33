/*
 * Holds bitmaps under non-negative integer ids, refusing to overwrite an existing entry, and can
 * recycle every bitmap it holds in one call.
 */
package alnovio;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class BitmapCache2
{
  private HashMap<String, Bitmap> bitmapsByKey = new HashMap<>();
  private SparseArray<Bitmap> bitmapsById = new SparseArray<>();
  private Object lock = new Object();
  
  public void put(int key, Bitmap bitmap) {
    // A null bitmap and a negative key both raise NullPointerException, before the lock is taken.
    if ((bitmap == null) || (key < 0)) {
      throw new NullPointerException("Null exception - Key " + key + " , " + bitmap);
    }
    synchronized (lock) {
      // A second put for the same key throws IllegalArgumentException instead of replacing the
      // first bitmap.
      if (bitmapsById.get(key) != null) {
        throw new IllegalArgumentException("Key " + key  + " already exist");
      }
      bitmapsById.put(key, bitmap);
    }
  }
  
  /**
   * Recycled bitmaps stay in both maps, so a later get can return one.
   */
  public void recycleAll() {
    for (Map.Entry<String, Bitmap> bitmap : bitmapsByKey.entrySet()) {
      bitmap.getValue().recycle();
    }
    int size = bitmapsById.size();
    for (int  i = 0 ; i < size ; i++) {
      int key = bitmapsById.keyAt(i);
      bitmapsById.get(key).recycle();
    }
  }
  
  public Bitmap get(int id) {
    return bitmapsById.get(id);
  }
}
