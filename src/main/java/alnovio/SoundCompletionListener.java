/*
 * When a player finishes, runs the entry's release callback if one is set, then lets the manager
 * restart looping players that are not marked started.
 */
package alnovio;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
   final SoundPlayerManager manager;
   private SoundEntry sound;
   
   public SoundCompletionListener(SoundPlayerManager manager, SoundEntry sound) { 
      this.manager = manager;
      this.sound = sound;
   }

   @Override
   public void onCompletion(MediaPlayer mp) {
      if (sound != null && sound.callback != null) {
         sound.callback.onRelease();
      }
      manager.resumeLooping();
   }
   
}
