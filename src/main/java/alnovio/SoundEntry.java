/*
 * One sound for SoundPlayerManager. Its source is a file or a resource id, and the file is used
 * whenever it is non-null. The manager sets player on play and clears both player and callback on
 * release.
 */
package alnovio;

import java.io.File;

public class SoundEntry {
   public File soundFile;
   public SoundType soundType;
   public int resourceId;
   SafeMediaPlayer player;
   SoundReleaseCallback callback;
   
   public SoundEntry(File soundFile, SoundType soundType) {
      this.soundFile = soundFile;
      this.soundType = soundType;
   }
   
   public SoundEntry(int resourceId, SoundType soundType) {
      this.resourceId = resourceId;
      this.soundType = soundType;
   }
   
   public void setCallback(SoundReleaseCallback callback) {
      this.callback = callback;
   }
   
   public void clearCallback() {
      callback = null;
   }

   @Override
   public String toString() {
      return ", soundFile=" + soundFile
             + ", soundType=" + soundType + ", resourceId=" + resourceId + ", player=" + player + "]";
   }
   
   
}
