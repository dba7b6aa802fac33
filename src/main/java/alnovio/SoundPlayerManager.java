/*
 * Singleton that creates, starts, commands and releases one SafeMediaPlayer per SoundEntry. play
 * must come before start, because play releases any earlier player and builds the new one that
 * start then runs. activePlayers, guarded by activeLock, holds entries with a live player so
 * releaseAll can free them. loopingPlayers, guarded by playLock, holds looping entries so
 * resumeLooping can restart them when another sound completes.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SoundPlayerManager {
   /**
    * Built eagerly when the class loads; the constructor is private.
    */
   public final static SoundPlayerManager INSTANCE = new SoundPlayerManager();
   
   private Object playLock;
   private Object activeLock;
   private ArrayList<SoundEntry> activePlayers;
   private ArrayList<SoundEntry> loopingPlayers;
   
   private SoundPlayerManager() {
      playLock = new Object();
      activeLock = new Object();
      activePlayers = new ArrayList<SoundEntry>();
      loopingPlayers = new ArrayList<SoundEntry>();
   }
   
   public void releaseAll() {
      synchronized (activeLock) {
         // release removes the entry from activePlayers, and the lock is reentrant for this
         // thread, so each pass shrinks the list until it is empty.
         while (activePlayers.size() > 0) {
            SoundEntry entry = activePlayers.get(0);
            if (entry != null) {
               release(entry);
            }
         }
         activePlayers.clear();
      }
      
      synchronized (playLock) {
         loopingPlayers.clear();
      }
   }
   
   public boolean isPlaying(SoundEntry entry) {
      return entry.player == null ? false : entry.player.isPlaying();
   }
   
   public void play(SoundEntry entry) {
      // Any player from an earlier play is released first, together with its listeners and
      // callback, so playing an entry again replaces its player.
      release(entry);

      if (entry.soundFile != null) {
         entry.player = createPlayer(entry.soundFile, entry.soundType);
      }
      else {
         entry.player = createPlayer(entry.resourceId, entry.soundType);
      }
      // A failed creation leaves player null; the entry is then not tracked, and start does
      // nothing with it.
      if (entry.player != null) {
         synchronized (activeLock) { 
            activePlayers.add(entry); 
         }
         entry.player.setOnErrorListener(new SoundErrorListener(this, entry));
         entry.player.setOnCompletionListener(new SoundCompletionListener(this, entry));
      }
   }
   
   /**
    * starts player if possible and deals with the mechanism to resume
    * looping after a sound was played once
    */
   public void start(SoundEntry entry) {
      if (null != entry && null != entry.player
              && (SoundManager2.INSTANCE.isMusicEnabled() || SoundManager2.INSTANCE.isSoundEnabled())) {
         // addLooping registers the entry only if its player is already set to loop.
         addLooping(entry);
         try {
            entry.player.start();
         }
         catch (Exception e) {
            entry.player.fireError();
         }
      }
   }
   
   public void setLooping(SoundEntry entry, boolean looping) {
      if (entry == null || entry.player == null) return;
      // Turning looping off takes the entry off the list. Turning it on adds the entry only while
      // the player is playing, because addLooping itself skips non-looping players.
      if (entry.player.isLooping() && !looping) {
         removeLooping(entry);
      }
      entry.player.setLooping(looping);
      if (entry.player.isPlaying()) {
         addLooping(entry);
      }
   }
   
   public void command(SoundEntry entry, SoundCommand command) {
      if (entry == null || entry.player == null) return;
      BaseApplication.getInstance().getConfig();
      BaseApplication.getInstance().getConfig();
      
      // Commands other than DISPOSE are ignored while both music and sound are disabled.
      if ((SoundManager2.INSTANCE.isMusicEnabled() || SoundManager2.INSTANCE.isSoundEnabled())
              || command == SoundCommand.DISPOSE) {
         // A looping entry leaves the list before any command runs, so a paused or reset sound is
         // not restarted by resumeLooping.
         if (entry.player.isLooping()) {
            removeLooping(entry);
         } 
         switch (command) {
	         case DISPOSE:
	            release(entry);
	            break;
	         case PAUSE:
	            entry.player.pause();
	            break;
	         case RESET:
	            // A player that is not playing is left unchanged.
	            if (entry.player.isPlaying()) {               
                   entry.player.setVolume(0, 0);
                   entry.player.setLooping(false);
                   entry.player.seekTo(entry.player.getDuration());
	            }
	            break;
         }
      }
   }
   
   private void addLooping(SoundEntry entry) {
      if (!entry.player.isLooping()) return;
      boolean found = false;
      // The size is rechecked inside the lock because the list can change between iterations.
      // Entries are compared by identity, so an entry already listed is not added again.
      for (int i = 0; i < loopingPlayers.size() && !found; i++) {
         synchronized (playLock) {
            if (i >= loopingPlayers.size()) { return; }
            if (loopingPlayers.get(i) == entry) {
               found = true;
               break;
            }
         }     
      }
      if (!found) {
         synchronized (playLock) {
            loopingPlayers.add(entry);
         }
      }
   }
   
   private SafeMediaPlayer createPlayer(File file, SoundType soundType) {
      SafeMediaPlayer player =  null;
      // Every exception is logged and turned into a null player, which play checks for.
      try {
         player = new SafeMediaPlayer(file, soundType);
      }
      catch (IllegalArgumentException e) { AppLog.log(this, e); }
      catch (SecurityException e)        { AppLog.log(this, e); }
      catch (IllegalStateException e)    { AppLog.log(this, e); }
      catch (IOException e)              { AppLog.log(this, e); }
      catch (Exception e)                { AppLog.log(this, e); }  
      
      return player;
   }
   
   private SafeMediaPlayer createPlayer(int resourceId, SoundType soundType) {
      SafeMediaPlayer player =  null;
      try {
         player = new SafeMediaPlayer(resourceId, soundType);
      }
      catch (IllegalArgumentException e) { AppLog.log(this, e); }
      catch (SecurityException e)        { AppLog.log(this, e); }
      catch (IllegalStateException e)    { AppLog.log(this, e); }
      catch (IOException e)              { AppLog.log(this, e); }
      catch (Exception e)                { AppLog.log(this, e); }  
      
      return player;
   }
   
   private void release(SoundEntry entry) {
      try {
         if (entry.player != null) {
            // Listeners are cleared before release, so the old player cannot call back into the
            // manager for this entry.
            entry.player.setOnErrorListener(null);
            entry.player.setOnCompletionListener(null);
            entry.player.release();
            entry.player = null;   
         }
         entry.clearCallback();
         // With a null player, the callback is still cleared and the entry is still removed from
         // both lists.
         removeLooping(entry);
         synchronized (activeLock) { activePlayers.remove(entry); }
      }
      catch (Exception e)     { AppLog.log(this, e); }
   }
   
   private void removeLooping(SoundEntry entry) {
      // Each index is rechecked under playLock because the list can change between iterations.
      for (int i = 0; i < loopingPlayers.size(); i++) {
         synchronized (playLock) {
            if (i < loopingPlayers.size()) {
               if (loopingPlayers.get(i) == entry){
                  loopingPlayers.remove(i);
               }
            }
            else { break; }   
         }      
      }
   }
   
   /**
    * Called by the completion listener. Restarts each listed entry whose player loops and is not
    * marked started; the entry is read under playLock, but started is checked outside it.
    */
   final void resumeLooping() {
      for (int i = 0; i < loopingPlayers.size(); i++) { 
         SoundEntry entry = null;
         synchronized (playLock) {
            if (i >= loopingPlayers.size()) { break; }
            entry = loopingPlayers.get(i);
         }
         if (entry != null && entry.player != null){ 
            if (entry.player.isLooping() && !entry.player.started) {
               try {
                  entry.player.start();
               }
               catch (Exception e) {
                  AppLog.log(this, e);
                  // onPlayerError has an empty body, so a failed restart is only logged.
                  onPlayerError(entry);
               }
            }
         }
      }
   }
   
   void onPlayerError(SoundEntry entry) {
   }
   
   /**
    * Empty body; releaseAll is what frees the players.
    */
   public void dispose() {
      
   }

   /**
    * The counterpart of dispose: players are made when a sound is played, so nothing is prepared.
    */
   public void init() {
   }
   
   
}
