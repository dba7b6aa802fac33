/*
 * Called by the completion listener when an entry's sound finishes playing.
 */
package alnovio;

public interface SoundReleaseCallback {
   public void onRelease();
}
