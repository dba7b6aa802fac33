/*
 * Logs a player error and forwards it to the manager. Returning true marks the error as handled,
 * so MediaPlayer does not also call the completion listener.
 */
package alnovio;

import android.media.MediaPlayer;

class SoundErrorListener implements MediaPlayer.OnErrorListener {
   final SoundPlayerManager manager;
   
   SoundEntry sound;
   
   public SoundErrorListener(SoundPlayerManager manager, SoundEntry sound) { 
      this.manager = manager;
      this.sound = sound;
   }
      
   @Override
   public boolean onError(MediaPlayer mp, int what, int extra) {
      AppLog.log(this, "Media Player error", sound);
      manager.onPlayerError(sound);
      return true;
   }
}
