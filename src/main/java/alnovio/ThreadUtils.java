/*
 * Checks whether the calling thread is the main looper's thread.
 */
package alnovio;

import android.os.Looper;

public class ThreadUtils {

  public static boolean isMainThread(Thread thread) {
    // The argument only gates on null. The ID compared is the calling thread's, not the
    // argument's.
    return (thread != null && (Looper.getMainLooper().getThread().getId() == Thread.currentThread()
        .getId()));
  }

}
