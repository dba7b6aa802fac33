/*
 * Adapts the video poker application base to the slot machine game by supplying its own factories
 * and fixed answers (landscape only, no tracking, not fragment based) and by narrowing the shared
 * data store and config to their slot types. It also owns per-app resources: the optional
 * alternate menu background and dynamic background sound downloads, a copied saved-state bundle,
 * the current world load task, and a lazily built disk cache and funnel tracker. onBootstrap
 * registers the manager classes that showLoadingScreen and hideLoadingScreen later instantiate,
 * and close3 releases the player and cancels both downloads.
 */
package com.telletia.slotmachines.application;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.telletia.infra.application.BaseApplication;
import com.telletia.videopoker.application.VideoPokerApplication;

import alnovio.AbstractComponent;
import alnovio.ActivityFactory;
import alnovio.AppSettings;
import alnovio.ServerRequests;
import alnovio.ButtonFactory;
import alnovio.ComponentFactory;
import alnovio.ComponentFactory2;
import alnovio.ConnectingMessageSender;
import alnovio.DefaultFileLoader;
import alnovio.DefaultGameFactory;
import alnovio.DiskCache;
import alnovio.DimenIds2;
import alnovio.EncodingType;
import alnovio.ExitIntentProvider;
import alnovio.FileStorage;
import alnovio.ScreenHost;
import alnovio.GameFactory;
import alnovio.GameSettings2;
import alnovio.ImageStorageMode;
import alnovio.ManagerRegistry;
import alnovio.HttpBundle;
import alnovio.SafeMediaPlayer;
import alnovio.SlotFunnelTracker;
import alnovio.SelectAddressIntent;
import alnovio.ServerHostManager;
import alnovio.AppFactoryRegistry;
import alnovio.ServiceLocator;
import alnovio.SlotWorldLoadTask;
import alnovio.BitmapLoader2;
import alnovio.SlotPopupPresenter;
import alnovio.SocialEventListener;
import alnovio.SoundCommand;
import alnovio.SoundManager;
import alnovio.StringIds;
import alnovio.WidgetUpdateHandler;

public class SlotMachinesApplication extends VideoPokerApplication {
   /**
    * Created only on the first getTimerPool call and reused afterwards.
    */
   private DiskCache bgRenderer;
   private Bundle savedState;
   private SafeMediaPlayer videoPlayer;
   private HttpBundle altBgTimeline;
   private HttpBundle dynamicBgSound;
   private SlotWorldLoadTask currentSession;
   /**
    * Static, so one tracker is shared by the whole process and outlives any single application
    * method call.
    */
   private static SlotFunnelTracker gameCore;

   @Override
   public ServerRequests getDataStore() {
      // Routes the base getter through the slot-typed getter, so callers of either get the same
      // object.
      return this.getSlotDataStore();
   }

   @Override
   public AppSettings getConfig() {
      return this.getSlotConfig();
   }

   public static SlotMachinesApplication getSlotsInstance() {
      // The cast throws ClassCastException if the base singleton was created as a different
      // application subclass.
      return (SlotMachinesApplication)BaseApplication.getInstance();
   }

   public static SlotFunnelTracker getFunnelTracker() {
      // Lazy creation: the service locator's activity factory must already be a GameFactory when
      // this first runs, or the cast fails.
      if(gameCore == null)
         gameCore = ((GameFactory) ServiceLocator.instance.getActivityFactory()).createFunnelTracker();

      return gameCore;
   }

   @Override
   public String getAppName() {
      return "SlotMachines";
   }

   @Override
   public void close3() {
      // Each resource is released and then nulled, so a second close3 call skips work already
      // done.
      if(this.videoPlayer != null) {
         this.videoPlayer.release();
         this.videoPlayer = null;
      }

      if(this.altBgTimeline != null) {
         this.altBgTimeline.cancel();
         this.altBgTimeline = null;
      }

      if(this.dynamicBgSound != null) {
         this.dynamicBgSound.cancel();
         this.dynamicBgSound = null;
      }

      SoundManager.INSTANCE.releaseUiSounds();
   }

   @Override
   public void setScreenSize(float density, float screenSize) {
      super.setScreenSize(density, screenSize);
      // Runs after super so the RGB_565 preference, at 2 bytes per pixel with no alpha, is what
      // the renderer keeps.
      this.getRenderer().setPreferredConfig(Bitmap.Config.RGB_565);
   }

   public SlotPopupPresenter getSlotDataStore() {
      // Cast narrows whatever the base created to the slot type.
      return (SlotPopupPresenter)super.getDataStore();
   }

   public GameSettings2 getSlotConfig() {
      return (GameSettings2)super.getConfig();
   }

   public DiskCache getTimerPool() {
      if(this.bgRenderer == null) {
         this.bgRenderer = new DiskCache(7);
      }

      return this.bgRenderer;
   }

   @Override
   public boolean isLandscape() {
      return true;
   }

   @Override
   protected ComponentFactory2 createCacheFactory() {
      return new ComponentFactory();
   }

   @Override
   protected ExitIntentProvider createNetworkFactory() {
      return new SelectAddressIntent();
   }

   @Override
   protected ActivityFactory createPlatformFactory() {
      return new GameFactory();
   }

   @Override
   protected AbstractComponent createLogFactory() {
      return new DefaultGameFactory();
   }

   @Override
   protected int[] getSoundIds() {
      // Null reports that there are no sound ids to preload.
      return null;
   }

   @Override
   public Bitmap getBackgroundBitmap() {
      // Returns null until loadAltBackground has run and its bundle holds loaded data.
      return this.altBgTimeline != null && this.altBgTimeline.out.data != null?(Bitmap)this.altBgTimeline.out.data:null;
   }

   public void loadAltBackground(SocialEventListener aListener) {
      // Nothing happens when the slot machine config has no altMenuBackground.
      String altBackgroundFileName = getSlotsInstance().getSlotConfig().getSlotMachineConfig().altMenuBackground;
      if(altBackgroundFileName != null) {
         // Keeps only the text after the last slash, so "menus/winter.png" becomes
         // "AltBgs/winter.png"; a name without a slash gives lastIndexOf -1, so the whole name is
         // kept.
         String fileName = "AltBgs/" + altBackgroundFileName.substring(altBackgroundFileName.lastIndexOf("/") + 1, altBackgroundFileName.length());
         if(!FileStorage.exists2(fileName)) {
            // When the expected local file is missing, the whole AltBgs/ path is handed to
            // deleteFile before the new download is queued.
            FileStorage.deleteFile("AltBgs/");
         }

         // The bundle is kept in a field so getBackgroundBitmap can read its result and close3 can
         // cancel it; aListener is passed to the bundle.
         this.altBgTimeline = new HttpBundle(altBackgroundFileName, aListener, ImageStorageMode.SAVE_TO_DB, BitmapLoader2.class);
         this.altBgTimeline.setIdentity("AltBgBundle");
         this.altBgTimeline.setFileName(fileName);
         getSlotsInstance().getResourceLoader().load(this.altBgTimeline);
      }

   }

   public void loadDynamicBgSound(SocialEventListener aListener) {
      String dynamicBgSoundFileName = getSlotsInstance().getSlotConfig().getSlotMachineConfig().backgroundSound;
      if(dynamicBgSoundFileName != null) {
         // Same path rule as the background, under the DynamicBgSound/ prefix.
         String fileName = "DynamicBgSound/" + dynamicBgSoundFileName.substring(dynamicBgSoundFileName.lastIndexOf("/") + 1, dynamicBgSoundFileName.length());
         if(!FileStorage.exists2(fileName)) {
            FileStorage.deleteFile("DynamicBgSound/");
         }

         this.dynamicBgSound = new HttpBundle(dynamicBgSoundFileName, aListener, ImageStorageMode.SAVE_TO_DB, DefaultFileLoader.class);
         // The identity here matches the folder prefix, whereas the background bundle uses its own
         // identity string.
         this.dynamicBgSound.setIdentity("DynamicBgSound/");
         this.dynamicBgSound.setFileName(fileName);
         getSlotsInstance().getResourceLoader().load(this.dynamicBgSound);
      }

   }

   @Override
   public boolean hasTracking() {
      return false;
   }

   @Override
   public boolean isFragmentBased() {
      return false;
   }

   public void showLoadingScreen() {
      ((ServerHostManager)ManagerRegistry.instantiate(DimenIds2.SERVER_HOST)).selectHost(StringIds.LOADING_ON);
   }

   public void hideLoadingScreen() {
      ((ServerHostManager)ManagerRegistry.instantiate(DimenIds2.SERVER_HOST)).selectHost(StringIds.LOADING_OFF);
   }

   @Override
   public String getKey() {
      return SlotMachinesApplication.class.getSimpleName();
   }

   public void setSavedState(Bundle state) {
      // The old bundle is cleared before being dropped, then replaced by a new Bundle built from
      // state, so later changes to the caller's bundle do not touch the stored one.
      if(this.savedState != null) {
         this.savedState.clear();
         this.savedState = null;
      }

      this.savedState = new Bundle(state);
   }

   public Bundle getSavedState() {
      return this.savedState;
   }

   public void resetSession() {
      this.getSlotConfig().readLocalLoginDetails();
   }

   @Override
   public void startSound() {
      SoundManager.INSTANCE.startMusic(2002, null, true);
   }

   @Override
   public void stopSound() {
      SoundManager.INSTANCE.releaseMusic(SoundCommand.DISPOSE);
   }

   @Override
   public String getAppKey() {
      return null;
   }

   public SlotWorldLoadTask getCurrentSession() {
      return this.currentSession;
   }

   public void setCurrentSession(SlotWorldLoadTask aSession) {
      // The previous task is disposed only when it is replaced by a different object; passing the
      // same task again keeps it alive, and passing null disposes the old one.
      if(this.currentSession != null && this.currentSession != aSession) {
         this.currentSession.dispose();
      }

      this.currentSession = aSession;
   }

   public HttpBundle getDynamicBgSound() {
      return this.dynamicBgSound;
   }

   @Override
   public void logError(String message) {
      // Creates a placeholder Throwable so the base reporter always gets a non-null throwable.
      super.reportError(new Throwable("*throwable"), message);
   }

   @Override
   public void reportError(Throwable throwable, String message) {
      if(throwable == null) {
         // Substitutes the same placeholder used by logError when the caller passes null.
         throwable = new Throwable("*throwable");
      }

      super.reportError(throwable, message);
   }

   @Override
   public void onBootstrap() {
      // Registrations come after the base bootstrap and must happen before any
      // ManagerRegistry.instantiate call for these ids.
      super.onBootstrap();
      ManagerRegistry.register(DimenIds2.SERVER_HOST, ConnectingMessageSender.class);
      ManagerRegistry.register(DimenIds2.WIDGET_UPDATE, WidgetUpdateHandler.class);
   }

   @Override
   public AppFactoryRegistry createUiFactory() {
      return new ButtonFactory();
   }

   @Override
   protected void onPostStart(ScreenHost activity) {
   }

   @Override
   public EncodingType createPlatformSettings() {
      return EncodingType.EXTENSION_4_BYTES;
   }
}
