/*
 * Hosts a slot game screen and manages its theme assets, sounds and lifecycle. setupInput reads
 * the saved theme data into the name maps and icon groups. buildImageList turns those maps into
 * one cached array of download requests for sounds, icon frames, payout pages, game, mini game and
 * bonus images. getImageCache lazily starts a BlockManager with that array, and the bitmap getters
 * and releasers look up entries in it by key. The name maps must be filled before the cache is
 * first built, and close3 or releaseImageCache drop both the cache and the request array so that
 * the next call rebuilds them.
 */
package com.telletia.slotmachines.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.telletia.infra.activities.GameGenActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import alnovio.ActivityUpdateRunnable;
import alnovio.AppAnalytics;
import alnovio.AppLog;
import alnovio.BaseDialog;
import alnovio.BaseSlotGame;
import alnovio.ButtonFactory;
import alnovio.ButtonInfo;
import alnovio.ConnectedMessage;
import alnovio.ConnectionError;
import alnovio.DefaultFileLoader;
import alnovio.BillingEventType;
import alnovio.GameController;
import alnovio.GameMode;
import alnovio.GameSettings2;
import alnovio.GameStartTask;
import alnovio.GameTeardownTask;
import alnovio.IconFrames;
import alnovio.Message2;
import alnovio.MessageCategory;
import alnovio.ServerMessageType;
import alnovio.HttpBundle;
import alnovio.ScreenRouter;
import alnovio.ServerPopup;
import alnovio.SlotFunnelTracker;
import alnovio.BlockManager;
import alnovio.BitmapLoader2;
import alnovio.SlotIconData;
import alnovio.SlotWorldData;
import alnovio.SlotWorldLoadTask;
import alnovio.SnapshotTaker;
import alnovio.SoundCommand;
import alnovio.SoundEntry;
import alnovio.SoundManager;
import alnovio.SoundReleaseCallback;
import alnovio.SpinState;
import alnovio.ImageStorageMode;
import alnovio.TableData;

import java.util.ArrayList;
import java.util.HashMap;

public class GameActivity extends GameGenActivity {
	
	/**
	 * Set by onPause and read and cleared by consumeResumeFlag.
	 */
	private boolean pausedFlag;
	
	// storage
	private ArrayList<SlotIconData> themeGroups;
	/**
	 * Returned unchanged by getIconNames; nothing else in this class reads it.
	 */
	private SparseArray<String> iconNames;	// Boost menu icons
	/**
	 * Int keys map to image file names; getImage, restartWithScreen and releaseImageAt look names
	 * up by these keys. When the saved fallback names are empty, buildImageList fills this with
	 * gameImageNames using keys 0 to n-1.
	 */
	private SparseArray<String> imageNames;
	/**
	 * buildImageList reads its values through the keys DynamicSound_0 upward.
	 */
	private HashMap<String, String> dynamicSoundMap;
	/**
	 * buildImageList reads exactly six keys, PayoutImage_0 to PayoutImage_5, whenever the map is
	 * non-empty.
	 */
	public HashMap<String, String> payoutImageMap;
	/**
	 * Default theme images; with defaults the array index is the imageNames key, so getImage(0,
	 * false) loads game_bg.jpg. The last entry, payout.jpg, is treated as the payout page:
	 * buildImageList skips it in the general image loop.
	 */
	public static final String[] gameImageNames = {
		"game_bg.jpg",
		"blur_1.jpg",
		"blur_2.jpg",
		"blur_3.jpg",
		"blur_4.jpg",
		"blur_5.jpg",
		"bottom_bar.png",
		"top_bar.png",
		"youwin1.png",
		"youwin2.png",
		"btn_coins_disabled.png",
		"btn_coins_normal.png",
		"btn_coins_pressed.png",
		"btn_lines_disabled.png",
		"btn_lines_normal.png",
		"btn_lines_pressed.png",
		"btn_betmax_disabled.png",
		"btn_betmax_normal.png",
		"btn_betmax_pressed.png",
		"btn_spin_disabled.png",
		"btn_spin_normal.png",
		"btn_spin_pressed.png",
		"btn_free_spin_disabled.png",
		"btn_free_spin_normal.png",
		"btn_free_spin_pressed.png",
		"btn_payouts_normal.png",
		"btn_payouts_pressed.png",
		"btn_settings_normal.png",
		"btn_settings_pressed.png",
		"exit_btn_default.png",
		"exit_btn_pressed.png",
		"game_btn_back_normal.png",
		"game_btn_back_pressed.png",
		"btn_buy_gold_normal.png",
		"btn_buy_gold_pressed.png",
		"text_area.png",
		"free_spin_box.png",
		"btn_maxlines_disabled.png",
		"btn_maxlines_normal.png",
		"btn_maxlines_pressed.png",
		"lines_box_left.png",
		"lines_box_right.png",
		"payout.jpg",
	};
	
	/**
	 * Indexed directly by getImage and releaseImage when isMiniGame is true, so the index must be
	 * 0 to 2.
	 */
	public static final String[] miniGameImageNames = {
		"mini_game_bg.jpg",
		"minigame_bubble.png",
		"mini_game_select_text.png",
	};
	
	
	@Override
	public boolean handleMessage(Message2 msg) {
		BillingEventType type = msg.getType();
		
		// Only GENERAL category messages are cast to ServerMessageType. LEAVE_TABLE exits the game
		// and returns false without reaching super; every other message goes to super.
		if (type.getCode() == MessageCategory.GENERAL) {
			switch ((ServerMessageType)type) {
		
			case LEAVE_TABLE:
				exitGame();
				return false;
				
			default:
				break;
			}
		}
		return super.handleMessage(msg);
	}

	public static boolean firstRun = true;
	
	public String themeTitle;
	public boolean isShowing;
	/**
	 * Created on first use by getHelper and dropped in close3.
	 */
	private SnapshotTaker helper2 = null;
	Bundle gameExtras;
	BlockManager imageCache;
	/**
	 * The cached result of buildImageList, cleared together with the cache in releaseImageCache.
	 */
	HttpBundle[] imageRequests;	
	/**
	 * Set by onLowMemory and cleared only by clearLowMemory.
	 */
	private boolean lowMemory;
	
	@Override
	protected void onTableLoaded(TableData data) {
		// The screen name reported depends on whether the current spin state is a tournament.
		if (SpinState.isTournament()) {
			AppAnalytics.reportAppScreen("Game Tournament");
		} else {
			AppAnalytics.reportAppScreen("Game");
		}
	}
	
	public void submitInput() {
		GameSettings2 state = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		// In snapshot mode it plays effect sound 115 and takes a snapshot with the lazily created
		// helper. Otherwise it queues a popup of type 100 whose only button runs a GameStartTask.
		if (state.isSnapshot()) {			
			sendStop();	
			getHelper().takeSnapshot();
		} else {
			GameStartTask task = new GameStartTask((GameActivity) this, state);
			ServerPopup popup = new ServerPopup();
			popup.setTexts(state.getText("SNAPSHOT_POPUP_TITLE"), null, state.getText("SNAPSHOT_POPUP_MSG"));
			popup.setButtons(new ButtonInfo(task, state.getText("BUTTON_YES")), null);
			popup.popupType = 100;
			addPopup(popup);
		}
	}
	
	@Override
	protected boolean handleSoundReset(Message2 msg) {
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Without a game controller the activity finishes at once. Otherwise the game is restored,
		// the image cache is created if needed (building the request list on first use), and the
		// cache is passed to SoundManager before sounds are loaded.
		if (gameController != null) {
		    ((BaseSlotGame) gameController).restoreGame(false);
		    if (imageCache == null) {
		    	imageCache = getImageCache();
		    }
		    SoundManager.INSTANCE.setAssetIndex(imageCache);
		    SoundManager.INSTANCE.loadSounds(getGameView().wheelOfFortune != null);
		} else {
			this.finish();
		}				
	}
	
	@Override
	protected boolean canFinishOnPause() {
		return true;
	}
	
	/**
	 * Same lookup as getImage(index, false): the key is an imageNames key, not an array index.
	 */
	public Bitmap restartWithScreen(int bitmap) { 
		return loadBitmap(imageNames.get(bitmap));	
	}
	
	public Bitmap getImage(int bitmap, boolean isMiniGame) { 
		if (isMiniGame) {
			return loadBitmap(miniGameImageNames[bitmap]);
		} else {
			return loadBitmap(imageNames.get(bitmap));
		}		
	}
	
	/**
	 * Looks the key up in the cache and returns the decoded object from the request's output. When
	 * the key is unknown or its data is still null, it shows the block error popup and returns
	 * null. imageCache must already exist here; unlike releaseBitmap, there is no null check.
	 */
	public Bitmap loadBitmap(String page) {
		HttpBundle request = imageCache.getRequest(page);
		Bitmap bitmap = null;
		if (request != null) {
			bitmap = (Bitmap) request.out.data;
			if (bitmap == null) {
				activityDelegate.showBlockErrorPopup(page);
			}
		} else {
			activityDelegate.showBlockErrorPopup(page);
		}
		return bitmap;
	}
	
	public void releaseImageAt(int index) {
		releaseBitmap(imageNames.get(index));
	}
	
	public void releaseImage(int index, boolean isMiniGame) {
		if (isMiniGame) {
			releaseBitmap(miniGameImageNames[index]);
		} else {
			releaseBitmap(imageNames.get(index));
		}
	}
	
	/**
	 * Does nothing when the cache has been released, the key is unknown, or the data is already
	 * null, so only loaded entries are released.
	 */
	public void releaseBitmap(String page) {
		if (imageCache != null) {
		HttpBundle request = imageCache.getRequest(page);
		if (request != null) {
			if (request.out.data != null) {
				request.release();
			}
		}
		}
	}
	
	public Object getThemeGroups() {
		return themeGroups;
	}
	
	@Override
	protected void onPause() {
		// Marks the screen as hidden and paused and resets the round state before super.onPause
		// runs.
		isShowing = false;
		pausedFlag = true;
		if (gameController != null) {
			((BaseSlotGame) gameController).resetRoundState();
		}
		super.onPause();
	}
			
	/**
	 * True only when more than one popup is queued.
	 */
	public boolean hasMultipleTasks() {
		return (activityDelegate.getPopupCount() > 1);
	}
	
	@Override
	protected void isFirstFragmentOnly() {
		// Acts only when the game is not busy. It pauses, shows the data store with no argument,
		// and reports funnel step 2048 with the game state id, but only if no spin is in progress,
		// and then exits.
		if (!getGameView().isBusy()) {
			pauseActivity();
			SlotMachinesApplication.getSlotsInstance().getSlotDataStore().show(null);
			if (!getGameView().isSpinInProgress()) {
				SlotFunnelTracker.reportSlotStep(2048, getGameView().getGameState().id);
			}
			exitGame();
		}				
	}
	
	public void exitGame() {
		// The mode is read before it is reset to REGULAR, so the switch acts on the previous mode:
		// a tournament routes to screen 104 with a cleared stack, and any other mode finishes the
		// activity.
		GameMode mode = SpinState.getMode();
		SpinState.setMode(GameMode.REGULAR);
		switch (mode) {
		case TOURNAMENT:
			// back to Tournament
			handleIntent(ScreenRouter.create(this, 104).setClearStack(true).build());
			break;
		default:
			this.finish();
			break;
		}					
	}
	
	@Override
	public void checkConnectionReady() {
		// Toggles auto spin before the superclass check runs.
		getGameView().onAutoSpinToggle();
		super.checkConnectionReady();
	}	
	
	@Override
	public void getCurrentScreen() {
		// Sounds are reloaded only when shouldAddToBackStack is true, but logFragmentStack runs in
		// both cases.
		if (shouldAddToBackStack()) {
			SoundManager.INSTANCE.loadSounds(getGameView().wheelOfFortune != null);
		}
		logFragmentStack();
	}
	
	@Override
	public void logFragmentStack() {
		BaseSlotGame game = getGameView();
		// Music 2000 starts with no release callback, and only when a game exists and isSpinnable
		// returns true.
		if (game != null && game.isSpinnable()) {
			SoundManager.INSTANCE.playMusic(2000, (SoundReleaseCallback) null);
		}
	}
	
	@Override
	public void stopSoundEffects2(SoundCommand attachment) {
		SoundManager.INSTANCE.releaseEffectSounds(attachment);
	}
	
	@Override
	public void stopBackgroundMusic2(SoundCommand attachment) {
		SoundManager.INSTANCE.releaseMusic(attachment);
	}	
	
	@Override
	public void notifyPaused() {
		SoundManager.INSTANCE.releaseAll();
	}
	
	public void setupInput() {
		// If the saved bundle has no GameData, every field keeps its previous value and no cache
		// is created. getImageCache at the end builds the request list at once, which is why the
		// maps are assigned first.
		gameExtras = SlotMachinesApplication.getSlotsInstance().getSavedState();
		SlotWorldData extraObject = (SlotWorldData) gameExtras.getSerializable("GameData");
		if (extraObject != null) {
			themeGroups = extraObject.getBlocks();
			payoutImageMap = extraObject.getPayoutImages();
			iconNames = extraObject.getBoostImages();
			dynamicSoundMap = extraObject.getDynamicSounds();	
			imageNames = extraObject.getFallbackNames();
			imageCache = getImageCache();
		}
	}
	
	@Override
	public SoundEntry[] createBackgroundTracks() {
		return null;
	}
	
	@Override
	public SoundEntry[] createEffectTracks() {
		return null;
	}
	
	@Override
	public void onAlive() {
		super.onAlive();
	}
	
	@Override
	public void close3() {
		// Releasing the cache also clears imageRequests, so a later getImageCache rebuilds the
		// list from the current fields.
		super.close3();
		releaseImageCache();
		SoundManager.INSTANCE.releaseAll();
		helper2 = null;
	}
	
	public static void requestStop(GameActivity listener) {
		listener.sendStop();
	}
	
	private void sendStop() {
		SoundManager.INSTANCE.playEffect(115, false, null);
	}
	
	public BaseDialog getEngine() {
		return activityDelegate.popup;
	}
	
	public BaseSlotGame getGameView() {
		// Casts the superclass controller; the getGameController override returns this same
		// object, so callers get the BaseSlotGame type.
		return (BaseSlotGame) super.getGameController();
	}
	
	@Override
	public GameController getGameController() {
		return getGameView();
	}
	
	@Override
	public void onLowMemory() {
		AppLog.log(this, "onLowMemory() called");
		super.onLowMemory();
		// After logging and calling super, it requests garbage collection, sets the flag, and
		// posts an ActivityUpdateRunnable to a Handler on the current thread's looper, so it runs
		// after this callback returns.
		System.gc();
		lowMemory = true;
		Handler fragmentHandler = new Handler(); 
		fragmentHandler.post(new ActivityUpdateRunnable(this));
	}
	
	public boolean isLowMemory() {
		return lowMemory;
	}
	
	public void clearLowMemory() {
		lowMemory = false;
	}
	
	public static SnapshotTaker getHelperFor(GameActivity listener) {
		return listener.getHelper();
	}
	
	private SnapshotTaker getHelper() {
		if (helper2 == null) {
			helper2 = new SnapshotTaker(this);
		}
		return helper2;
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the game menu and is consumed; all other keys go to super.
		if (keyCode == android.view.KeyEvent.KEYCODE_MENU) {
			getGameView().showMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean consumeResumeFlag() {
		// True if the activity was paused since the last call or no spin is in progress, and the
		// paused flag is then cleared. Example: paused mid-spin gives true on the first call and
		// false on the next call while the spin continues.
		boolean shouldResume = pausedFlag || !getGameView().isSpinInProgress();
		pausedFlag = false;
		return shouldResume;
	}
	
	@Override
	public void onDisconnect2(ConnectionError err) {
		// After a disconnect the round is reset, input is disabled and the game is restored with
		// true.
		super.onDisconnect2(err);
		BaseSlotGame gv = getGameView();
		if (gv != null) {
			gv.resetRoundState();
			gv.setInteractive(false);
			gv.restoreGame(true);
		}
	}
	
	@Override
	public void onConnect2(ConnectedMessage m) {
		// Like the disconnect handler, but setInteractive is not called here, so input is not
		// re-enabled by this method.
		super.onConnect2(m);
		BaseSlotGame gv = getGameView();
		if (gv != null) {
			gv.resetRoundState();
			gv.restoreGame(true);
		}		
	}
	
	@Override
	public void showBlockError() {
		// The popup's action result and its single OK button both use the same GameTeardownTask.
		ServerPopup popup = new ServerPopup();
		GameTeardownTask task = new GameTeardownTask(this);
		popup.actionResult = task;
		ButtonInfo button = ButtonFactory.getInstance().getDefaultStyle().createButton(task, BaseApplication.getInstance().getConfig().getText("BUTTON_OK"));
		popup.setButtonArray(new ButtonInfo[] { button });
		popup.title = BaseApplication.getInstance().getConfig().getText("ERROR_GENERAL");
		popup.text = BaseApplication.getInstance().getConfig().getText("ERROR_GAME_DATA");
		addPopup(popup);
	}
	
	public HttpBundle[] buildImageList() {
		// Built only once; later calls return the cached array until releaseImageCache sets it
		// back to null.
		if (imageRequests == null) {
		
			ArrayList<HttpBundle> imagePayloads = new ArrayList<HttpBundle>();
			HttpBundle payload;
			int index;
			
			// Load Default Images
			if (imageNames.size() == 0) {
				for (int i = 0; i < gameImageNames.length; i++) {
					imageNames.append(i, gameImageNames[i]);
				}
			}		
			
			// Images List
			String extraThemeURL = '/' + gameExtras.getString("Extra Theme Url");
			// Every stored file is urlPrefix (the slot's block folder) plus a path starting with
			// extraThemeURL, so for "Extra Theme Url" = "t/" and sound "a.ogg" the path is "/t/a.ogg".
			String urlPrefix = SlotWorldLoadTask.SWORLD_FOLDER + gameExtras.getString("Extra Theme Id");
			
			// Load theme sounds
			String imageName;
			// One request per SoundManager sound file, keyed by the bare file name, which is also
			// the name appended to extraThemeURL for the URL.
			for (int i = 0; i < SoundManager.soundFileNames.length; i++) {
				String soundURL = extraThemeURL + SoundManager.soundFileNames[i]; 
				payload = new HttpBundle(soundURL, null, ImageStorageMode.SAVE_TO_DB, DefaultFileLoader.class);
				payload.setIdentity(SoundManager.soundFileNames[i]);
				payload.setFileName(urlPrefix + soundURL);
				imagePayloads.add(payload);
			}
			
			// Dynamic Sounds
			if (dynamicSoundMap.size() > 0) {
				// Assumes keys DynamicSound_0..DynamicSound_{size-1}. The download URL comes from
				// the map value, but the stored file and key use the key name.
				for (int i = 0; i < dynamicSoundMap.size(); i++) {
					// For example, with two entries the keys DynamicSound_0 and DynamicSound_1
					// become the request keys and file names, and their map values become the
					// URLs.
					payload = new HttpBundle(null, null, null, null);
					payload.url = dynamicSoundMap.get("DynamicSound_" + i);
					payload.out.data = null;
					payload.saveMode = ImageStorageMode.SAVE_TO_DB;
					payload.parserClass = DefaultFileLoader.class;
					payload.setFileName(urlPrefix + extraThemeURL + "DynamicSound_" + i);
					payload.setIdentity("DynamicSound_" + i);
					imagePayloads.add(payload);
				}
			}
			
			// Load theme icon frames
			for (int i = 0; i < themeGroups.size(); i++) {
				// each slot Block from the theme 
				SlotIconData themeGroup = themeGroups.get(i);
				// Each frame of each theme group adds one request per URL.
				for (int j = 0; j < themeGroup.frames.size(); j++) {
					 IconFrames theme = themeGroup.frames.get(j);
					 // each resource per block (loop URLs)
					 for (int k = 0; k < theme.urls.length; k++) {
						payload = new HttpBundle(null, null, null, null);
						payload.url = theme.urls[k];
						payload.out.data = null;
						payload.saveMode = ImageStorageMode.SAVE_TO_DB;
						payload.parserClass = BitmapLoader2.class;
						// A frame named N with three urls yields keys N_0, N_1, N_2. The url entry
						// is the download URL, while the stored file name is built from the key.
						payload.setFileName(urlPrefix + extraThemeURL + theme.name + "_" + k);
						payload.setIdentity(theme.name + "_" + k);
						imagePayloads.add(payload);
					}
				}
			}
		
			// Example for a value that already contains the theme path: with extraThemeURL "/t/"
			// and a value "x/t/p.jpg", the URL stays "x/t/p.jpg" and the file is urlPrefix +
			// "/t/p.jpg".
			if (payoutImageMap.size() > 0) {
				// Load Pay Out page images (from theme)
				String payoutPageName = null;
				for (int i = 0; i < 6; i++)  {
					payload = new HttpBundle(null, null, null, null);
					payoutPageName = payoutImageMap.get("PayoutImage_" + i);
					// Values lacking the theme path get it prefixed. Values that already contain
					// it keep the full value as URL, but the stored file uses only the part from
					// the theme path onward, so the prefix is not doubled.
					if (! payoutPageName.contains(extraThemeURL)) {
						payoutPageName = extraThemeURL + payoutPageName;
						payload.url = payoutPageName;
					} else {
						payload.url = payoutPageName;
						payoutPageName = payoutPageName.substring(payoutPageName.indexOf(extraThemeURL));
					}
					payload.out.data = null;
					payload.saveMode = ImageStorageMode.SAVE_TO_DB;
					payload.parserClass = BitmapLoader2.class;
					payload.setFileName(urlPrefix + payoutPageName);
					payload.setIdentity("PayoutImage_" + i);
					imagePayloads.add(payload);
				}
			} else {
				// Load Pay Out page images
				String payoutPageName = extraThemeURL + imageNames.get(imageNames.size()-1);
				// With no payout map, the last imageNames entry (payout.jpg when defaults are
				// used) is loaded on its own as the payout page and keyed by its bare name.
				payload = new HttpBundle(payoutPageName, null, ImageStorageMode.SAVE_TO_DB, BitmapLoader2.class);
				payload.setFileName(urlPrefix + payoutPageName);
				payload.setIdentity(imageNames.get(imageNames.size()-1));
				imagePayloads.add(payload);
			}
			
			// Load theme images, except the payout page
			for (index = 0; index < imageNames.size(); index++) {
				imageName = imageNames.valueAt(index);
				// Only entries equal to payout.jpg are skipped. With default names it is therefore
				// loaded once, by the branch above. When a payout map is present, payout.jpg
				// itself is not requested at all.
				if (!imageName.equals(gameImageNames[gameImageNames.length-1])) {
					String imagePath = extraThemeURL + imageName;
					payload = new HttpBundle(imagePath, null, ImageStorageMode.SAVE_TO_DB, BitmapLoader2.class);
					payload.setFileName(urlPrefix + imagePath);
					payload.setIdentity(imageName);
					imagePayloads.add(payload);
				}
			}
			
			// Load mini game images
			for (index = 0; index < miniGameImageNames.length; index++) {
				imageName = extraThemeURL + miniGameImageNames[index]; 
				payload = new HttpBundle(imageName, null, ImageStorageMode.SAVE_TO_DB, BitmapLoader2.class);
				// Mini game images may share an instance the parser already loaded. Their keys are
				// the bare file names getImage(index, true) uses.
				payload.createNewInstance = false;
				payload.setFileName(urlPrefix + imageName);
				payload.setIdentity(miniGameImageNames[index]);
				imagePayloads.add(payload);
			}
			
			// The icon count and each name "Bonus Striker Icon i" come from the saved extras; each
			// request is keyed by the bare icon name.
			if (gameExtras.getBoolean("Bonus Striker Active")) {
				// Load Bonus Striker images
				index = gameExtras.getInt("Bonus Striker Icon Count");
				String icon;
				for (int i = 0; i < index; i++) {
					icon = gameExtras.getString("Bonus Striker Icon " + i);
					imageName = extraThemeURL + icon; 
					payload = new HttpBundle(imageName, null, ImageStorageMode.SAVE_TO_DB, BitmapLoader2.class);
					payload.setFileName(urlPrefix + imageName);
					payload.setIdentity(icon);
					imagePayloads.add(payload);
				}				
			}
	
			imageRequests = new HttpBundle[imagePayloads.size()];
			imagePayloads.toArray(imageRequests);
		} 
		
		return imageRequests;
	}
	
	public BlockManager getImageCache() {
		// Created lazily and started with the full request list; repeated calls return the same
		// instance.
		if (imageCache != null) {
			return imageCache;
		}
		imageCache = new BlockManager();	
		imageCache.start(null, -1, buildImageList());
		return imageCache;
	}
	
	public void releaseImageCache() {
		// Both the cache and the request list are cleared so that the next getImageCache rebuilds
		// them together.
		if (imageCache != null) {
			imageCache.release();
			imageCache = null;
			imageRequests = null;
		}
	}
	
	public SparseArray<String> getIconNames() {
		return iconNames;
	}
}
