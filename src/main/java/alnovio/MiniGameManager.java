/*
 * Loads and serves the assets of one slot's mini-game as a single shared instance. setup derives
 * the definition URL and type from a SlotInfo, and start downloads that JSON definition through
 * one BlockManager. When its COMPLETE event reaches handleLoadEvent, a second BlockManager
 * downloads the images it lists and the sounds set through setSoundFiles. loadState records the
 * progress that callers poll through getLoadState. Bitmaps and sound files are then looked up by
 * key on the assets loader, and sounds must pass through loadSounds before playSound or
 * applySoundCommand act on them.
 */
package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton manager for the mini-game assets.
 */
public enum MiniGameManager implements FragmentEventListener {
	
	/**
	 * The only instance, so its fields are shared by every caller, and a new setup replaces the
	 * previous slot's URL and type.
	 */
	INSTANCE;
	
	/**
	 * Prefix of the storage paths of the mini-game files.
	 */
	public static String blockName = "block_SlotWorld";
	
	private String jsonUrl;
	/**
	 * Holds the downloaded definition; loadAssets reads its out.data as a map from image key to
	 * image file name.
	 */
	private HttpBundle jsonBlock;
	private BlockManager jsonLoader;
	
	/**
	 * Stays null until loadAssets builds it, so getBitmap and getSoundFile use a null value to
	 * know the assets were never requested.
	 */
	private BlockManager assetsLoader;
	private SlotInfo miniGameInfo;
	private int miniGameType = 0;
	private int loadState = 0; // See getLoadState()
	private String backgroundColor;
	
	private HashMap<String, Integer> intValues;
	private HashMap<String, Float> floatValues;
	
	private BackgroundAnimation[] extraComponents;
	
	private MiniGameScene2 gameLogic;
	
	private HashMap<String, String> soundFiles;
	private HashMap<String, SoundEntry> loadedSounds = null;
	
	/**
	 * Keys passed to getBitmap since the last start or releaseUnusedImages; releaseUnusedImages
	 * frees these unless they are in pinnedNames.
	 */
	private ArrayList<String> usedImageNames;
	ArrayList<String> pinnedNames;
	
	private MiniGameManager(){}
	
	public void setup(SlotInfo info) {
		miniGameInfo = info;
		// Type 0 means there is no mini-game, and start then goes straight to state 3 without
		// downloading.
		miniGameType = miniGameInfo.miniGameType;
		
		// The definition file is expected at cdnPath2 + themeUrl + "json/mini_game_json.txt".
		jsonUrl = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getConfig().cdnPath2;
		jsonUrl += info.themeUrl;
		jsonUrl += "json/";
		jsonUrl += "mini_game_json.txt";
		
		AppLog.warnTagged("newminigame", "Mini Game type =", miniGameType);
		AppLog.warnTagged("newminigame", "jsonUrl =", jsonUrl);
	}
	
	public void setBackgroundColor(String backgroundColor) {
		// A null argument throws NullPointerException here.
		this.backgroundColor = new String(backgroundColor);
	}
	
	public String getBackgroundColor() {
		if (backgroundColor == null)
			return "#ffffff";
		return backgroundColor;
	}
	
	/*
	 * Returns 0 if it's not loaded yet,
	 * 1 if the JSON definition is loading
	 * 2 if the assets are now being loaded,
	 * 3 if everything is okay,
	 * and 4 if there was an error.
	 */
	public int getLoadState() {
		return loadState;
	}
	
	/**
	 * Sets the load state, see getLoadState().
	 * States 3 and 4 drop the game logic and finish both loaders.
	 */
	public void setLoadState(int state) {
		loadState = state;
		// States 3 and 4 end loading, so the loaders' listeners are detached and the scene
		// reference dropped.
		if (loadState == 3 || loadState == 4) {
			gameLogic = null;
			
			assetsLoader.removeAllListeners();
			jsonLoader.removeAllListeners();
		}
	}
	
	/**
	 * Returns the ID of the type of the mini-game.
	 * @return the mini-game type, 0 if there is none
	 */
	public int getMiniGameType() {
		return miniGameType;
	}
	
	public void start(MiniGameScene2 gameLogic) {
		try {
			// With no mini-game there is nothing to load, so the state is reported as ready at
			// once.
			if (miniGameType == 0) {
				loadState = 3;
			}
			else {
				if (usedImageNames == null)
					usedImageNames = new ArrayList<String>();
				else
					usedImageNames.clear();
				
				if (jsonUrl != null) {
					this.gameLogic = gameLogic;
					
					jsonBlock = new HttpBundle(null, null, null, null);
					jsonBlock.url = jsonUrl;
					// Storage path built from the slot ID, e.g. slotId 7 gives
					// "block_SlotWorld7/minigame/mini_game_json.txt".
					jsonBlock.setFileName(blockName + miniGameInfo.slotId + "/" + "minigame/" + "mini_game_json.txt");
					jsonBlock.listener = null;
					jsonBlock.saveMode = SaveMode.SAVE_TO_DB;
					// Only type 1 gets a parser; other types pass null.
					jsonBlock.parserClass = getJsonBlockClass();
					jsonBlock.runOnUiThread = true;
					// Identity is slotId + "_" + type, e.g. "7_1" for slot 7 with type 1.
					jsonBlock.setIdentity(miniGameInfo.slotId + "_" + miniGameType);
					jsonBlock.priority = -1000;
					
					jsonLoader = new BlockManager();
					// handleLoadEvent tells the two loaders apart by this key and the one set in
					// loadAssets, so the strings must match the ones compared there.
					jsonLoader.setKey("Mini Game JSON Block");
					jsonLoader.addListener(DownloadEventType.COMPLETE, this);
					jsonLoader.addListener(DownloadEventType.FAILURE, this);
					jsonLoader.start(null, -1, new HttpBundle[] {jsonBlock});
					
					loadState = 1;
				}
				else {
					loadState = 4;
					INSTANCE.logError("jsonUrl is null");
				}
			}
		}
		catch (Throwable e) {
			loadState = 4;
			INSTANCE.logError("error loading the mini-game JSON file");
		}
	}
	
	private void loadAssets(boolean loadAllInCurrentContext) {
		// Runs only once until release or clearAssets sets assetsLoader back to null.
		if (assetsLoader == null) {
			assetsLoader = new BlockManager();
			assetsLoader.setKey("Mini Game Assets Block");
			
			// Requires the JSON download to have completed, since its parsed map names the images
			// to fetch.
			HashMap<String, String> images = (HashMap<String, String>) jsonBlock.out.data;
			String[] imageNames = new String[images.size()];
			images.keySet().toArray(imageNames);
			
			ArrayList<HttpBundle> assets = new ArrayList<HttpBundle>();
			
			for (int i = 0; i < imageNames.length; i++) {
				// Image URLs have no cdnPath2 prefix, unlike the sound URLs below.
				String url = miniGameInfo.themeUrl + "minigame/" +  images.get(imageNames[i]);
				HttpBundle bundle = new HttpBundle(url, null, SaveMode.SAVE_TO_DB, BitmapLoader2.class);
				bundle.runOnUiThread = false;
				bundle.setFileName(blockName + miniGameInfo.slotId + "/" 
						+ "minigame/" 
						+ "images/"
						+ imageNames[i]);
				// The identity is the asset key, which getBitmap and getSoundFile pass to
				// getRequest to find this bundle.
				bundle.setIdentity(imageNames[i]);
				assets.add(bundle);
			}
			
			// setSoundFiles must have been called first, since soundFiles is read here without a
			// null check.
			String[] soundKeys = new String[soundFiles.size()];
			soundFiles.keySet().toArray(soundKeys);
			for (int i = 0; i < soundKeys.length; i++) {
				String url = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getConfig().cdnPath2 + miniGameInfo.themeUrl + "sound/" + "minigame/"
						+ soundFiles.get(soundKeys[i]);
				HttpBundle bundle = new HttpBundle(url, null, SaveMode.SAVE_TO_DB, DefaultFileLoader.class);
				bundle.runOnUiThread = false;
				bundle.setFileName(blockName + miniGameInfo.slotId + "/minigame/sounds/" + soundKeys[i]);
				bundle.setIdentity(soundKeys[i]);
				assets.add(bundle);
			}
			
			HttpBundle[] bundles = new HttpBundle[assets.size()];
			assets.toArray(bundles);
			
			// With listeners attached, completion or failure advances loadState through
			// handleLoadEvent; loadBlock runs with none, so it leaves the state untouched.
			if (loadAllInCurrentContext) {
				assetsLoader.addListener(DownloadEventType.COMPLETE, this);
				assetsLoader.addListener(DownloadEventType.FAILURE, this);
				assetsLoader.addListener(DownloadEventType.COMPLETE_WITH_FAILURE, this);
				assetsLoader.start(null, -1, bundles);
			}
			else {
				assetsLoader.loadBlock(null, -1, bundles);
			}
		}
	}
	
	private void loadAssetsAsync()  {
		loadAssets(true);
	}
	
	private Class<? extends HttpParser> getJsonBlockClass() {
		// Only mini-game type 1 has a JSON parser
		switch (miniGameType) {
		case 1:
			return MiniGameConfigParser.class;
		}
		
		return null;
	}
	
	public MiniGame createLogic(StageView stageView, MiniGameScene2 miniGameScene) {
		// Type 1 builds a CollectMiniGame; any other type falls back to MiniGameScene.
		switch (miniGameType) {
		case 1:
			return new CollectMiniGame(stageView, miniGameScene);
		}
		return new MiniGameScene(stageView, miniGameScene);
	}
	
	@Override
	public void onEvent(Event event) {
		// Only macro type 8 is handled, and those events are cast to DownloadEvent; other events
		// are ignored.
		switch (event.getMacroType2()) {
		case 8:
				handleLoadEvent((DownloadEvent) event);
			break;
		}
	}
	
	private void handleLoadEvent(DownloadEvent event) {
		switch (event.getType12()) {
		// JSON completion moves to state 2 and starts the assets; assets completion moves to 3 and
		// arms the scene's popup delay timer.
		case COMPLETE:
			if (event.getSource().getKey().equals("Mini Game JSON Block")) {
				
				loadState = 2;
				
				// Detached so that no further events from the JSON loader reach this handler.
				jsonLoader.removeAllListeners();
				AppLog.warnTagged("newminigame", "JSON loaded OK. We can now download the assets.");
				loadAssetsAsync();
			}
			else if (event.getSource().getKey().equals("Mini Game Assets Block")) {
				
				loadState = 3;
				
				assetsLoader.removeAllListeners();

				AppLog.warnTagged("newminigame", "All assets loaded - We're good to go!");
				
				if (gameLogic != null)
					gameLogic.ensurePopupDelayTimer();
				else {
					INSTANCE.logError("The GameLogic is null! a Delayed mini-game won't be able to run");
				}
			}
			break;
		case FAILURE:
			// A failure from either loader ends in state 4, and the assets loader is cancelled
			// even when it was the JSON download that failed.
			loadState = 4;
			if (assetsLoader != null)
				assetsLoader.cancel();
			
			if (event.getSource().getKey().equals("Mini Game JSON Block")) {
					INSTANCE.logError("Failed to download the JSON file from " + jsonUrl);
			}
			else if (event.getSource().getKey().equals("Mini Game Assets Block")) {
					INSTANCE.logError("Error downloading a mini-game asset from " + event.request.url);
			}
			break;
		case COMPLETE_WITH_FAILURE:
			// A partial failure leaves loadState unchanged and only asks the scene to ensure its
			// auto-spin timer.
			if (gameLogic != null)
				gameLogic.ensureAutoSpinTimer();
			break;
		}
	}

	public void release() {
		if (jsonLoader != null) {
			jsonLoader.release();
			jsonLoader = null;
		}
		
		if (assetsLoader != null) {
			assetsLoader.release();
			assetsLoader = null;
		}
		
		if (jsonBlock != null) {
			jsonBlock.release();
			jsonBlock = null;
		}
		
		// Must run before loadedSounds and soundFiles are cleared below, because it walks
		// soundFiles and disposes through loadedSounds; afterwards it would return early.
		unloadSounds();
		
		// intValues is emptied but kept, while floatValues is dropped and rebuilt on the next put.
		if (intValues != null)
			intValues.clear();
		if (floatValues != null) {
			floatValues.clear();
			floatValues = null;
		}

		extraComponents = null;
		
		gameLogic = null;
		
		if (loadedSounds != null) {
			loadedSounds.clear();
			loadedSounds = null;
		}
		
		if (soundFiles != null) {
			soundFiles.clear();
			soundFiles = null;
		}
	}
	
	public void unloadSounds() {
		if (loadedSounds == null || soundFiles == null)
			return;
		
		String[] soundKeys = new String[soundFiles.size()];
		soundFiles.keySet().toArray(soundKeys);
		// Each DISPOSE also removes its key from loadedSounds; the clear afterwards drops any
		// entries left.
		for (int i = 0; i < soundKeys.length; i++) {
			applySoundCommand(soundKeys[i], SoundCommand.DISPOSE);
		}
		
		loadedSounds.clear();
	}
	
	public void logError(String errorDescription) {
		try {
			// Reports only when the config enables it; any Throwable while building the report,
			// such as before setup, is swallowed so logging cannot throw.
			if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().getConfig().reportMiniGameErrors)
				SlotMachinesApplication.getSlotsInstance().logError("Mini-Game error: [Theme="+ miniGameInfo.slotId
						+ ", Type=" + miniGameType 
						+ ", Size=" + SlotMachinesApplication.getSlotsInstance().getRenderer().getScreenRes() 
						+ ", Error=" + errorDescription + "]");
		}
		catch (Throwable e) {}
		
	}
	
	public void logException(Throwable e, String errorDescription) {
		try {
			if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().getConfig().reportMiniGameErrors)
				SlotMachinesApplication.getSlotsInstance().reportError( e, "Mini-Game error: [Theme=" + miniGameInfo.slotId
						+ ", Type=" + miniGameType 
						+ ", Size=" + SlotMachinesApplication.getSlotsInstance().getRenderer().getScreenRes() 
						+ ", Error=" + errorDescription + "]");
		}
		catch (Throwable e1) {}
		
	}
	
	/**
	 * Sets the keys of the images that releaseUnusedImages() keeps.
	 * Each call replaces the previously pinned keys.
	 * @param keys the image keys to keep
	 */
	public void setPinnedNames(String... keys) {
		if (pinnedNames == null)
			pinnedNames = new ArrayList<String>();
		else
			pinnedNames.clear();
		
		if (keys != null && keys.length > 0) {
			for (String key : keys) {
				pinnedNames.add(key);
			}
		}
	}
	
	public Bitmap getBitmap(String key) {
		Bitmap result = null;
		
		// Assets not yet requested are fetched with loadBlock, which attaches no listeners and so
		// never changes loadState.
		if (assetsLoader == null)
			loadAssets(false);
		
		// Log it down for future disposing
		if (!usedImageNames.contains(key))
			usedImageNames.add(key);
		
		HttpBundle pngBlock = assetsLoader.getRequest(key);
		// Returns null when no bundle exists for the key; otherwise the bundle's data is cast to
		// Bitmap.
		result = pngBlock == null ? null : (Bitmap) pngBlock.out.data;
		
		return result;
	}
	
	public void releaseUnusedImages() {
		if (assetsLoader != null && usedImageNames != null) {
			// For example used {a, b} with pinned {b} releases only a, and then both are
			// forgotten.
			for (String string : usedImageNames) {
				if (pinnedNames != null && pinnedNames.contains(string))
					continue;
				
				HttpBundle bundle = assetsLoader.getRequest(string);
				// Bundles that are missing or hold no data are skipped.
				if (bundle == null || bundle.out.data == null)
					continue;
				bundle.release();
			}
			
			usedImageNames.clear();
		}
	}
	
	public void clearAssets() {
		pinnedNames.clear();
		// The next getBitmap or getSoundFile rebuilds the loader through loadAssets(false).
		assetsLoader.release();
		assetsLoader = null;
	}
	
	public void putIntValue(String key, Integer value) {
		if (intValues == null)
			intValues = new HashMap<String, Integer>();
		intValues.put(key, value);
	}
	
	public void putFloatValue(String key, Float value) {
		if (floatValues == null)
			floatValues = new HashMap<String, Float>();
		floatValues.put(key, value);
	}
	
	public Integer getIntValue(String key) {
		return intValues == null ? null : intValues.get(key);
	}
	
	public Float getFloatValue(String key) {
		return floatValues == null ? null : floatValues.get(key);
	}

	public void setSoundFiles(HashMap<String, String> keysToFileNames) {
		soundFiles = keysToFileNames;
	}
	
	public void setExtraComponents(BackgroundAnimation[] e) {
		extraComponents = e;
	}
	
	public BackgroundAnimation[] getExtraComponents() {
		return extraComponents;
	}
	
	public boolean loadSounds() {
		boolean result = true;
		if (soundFiles == null)
			return false;
		else {
			try {
				// Each call starts a new map of loaded sounds.
				loadedSounds = new HashMap<String, SoundEntry>();
				String[] soundKeys = new String[soundFiles.size()];
				soundFiles.keySet().toArray(soundKeys);
				
				for (int i = 0; i < soundKeys.length; i++) {
					// Only this key loads as background music; every other key loads as a sound
					// effect.
					if (soundKeys[i].equals("sound_collect_ambiance"))
						loadSound(soundKeys[i], SoundType.BACKGROUND_MUSIC);
					else
						loadSound(soundKeys[i], SoundType.SOUND_EFFECT);
				}
				
				AppLog.warnTagged("newminigame", "Mini-Game sounds loaded OK");
			}
			catch (Throwable t) {
				AppLog.log(this, t);
				result = false;
			}
			
		}
		
		return result;
	}
	
	private void loadSound(String key, SoundType type) {
		// Keys already loaded are skipped, and nothing happens before loadSounds creates the map.
		if (loadedSounds != null && loadedSounds.get(key) == null) {
			SoundEntry entry = null;
			
			File soundFile = getSoundFile(key);
			// A key with no downloaded file gets no entry, so playSound ignores it later.
			if (soundFile != null)
				entry = new SoundEntry(soundFile, type);
			if (entry != null) {
				SoundPlayerManager.INSTANCE.play(entry);
				loadedSounds.put(key, entry);
			}
		}
	}
	
	private File getSoundFile(String key) {
		File result = null;
		if (assetsLoader == null)
			loadAssets(false);
		HttpBundle soundFileBlock = assetsLoader.getRequest(key);
		if (soundFileBlock != null) {
			Object obj = soundFileBlock.out.data;
			
			// The data must be a File; anything else throws ClassCastException.
			result = obj == null ? null : (java.io.File)java.io.File.class.cast(obj);
		}
		return result;
	}
	
	public void playSound(String key, boolean isLooping) {
		if (loadedSounds != null) {
			SoundEntry e = (SoundEntry) loadedSounds.get(key);
			// Effects play only while sound is enabled and background music only while music is
			// enabled; keys not loaded do nothing.
			if (e != null && ((e.soundType == SoundType.SOUND_EFFECT && SlotMachinesApplication.getSlotsInstance().getSlotConfig().isSoundEnabled())
					|| (e.soundType == SoundType.BACKGROUND_MUSIC && SlotMachinesApplication.getSlotsInstance().getSlotConfig().isMusicEnabled()))) {
				SoundPlayerManager.INSTANCE.setLooping(e, isLooping);
				SoundPlayerManager.INSTANCE.start(e);
			}
		}
	}
	
	public void applySoundCommand(String key, SoundCommand useThis) {
		if (loadedSounds != null) {
			SoundEntry e = (SoundEntry) loadedSounds.get(key);
			if (e != null) {
				
				// Looping is turned off before every command.
				SoundPlayerManager.INSTANCE.setLooping(e, false);
				SoundPlayerManager.INSTANCE.command(e, useThis);
				// A disposed key leaves loadedSounds, so playSound ignores it until loadSounds
				// loads it again.
				if (useThis == SoundCommand.DISPOSE)
					loadedSounds.remove(key);
			}
		}
	}
	
}
