/*
 * Singleton catalog of sound entries keyed by int id, split into effect, music and UI
 * SparseArrays. loadSounds picks ids from the current bet and mode. Each new entry is passed to
 * SoundPlayerManager.play and stored in the array that matches its type. File-based ids go through
 * assetIndex, so setAssetIndex must come before loading or those entries get null files. The play
 * methods look an entry up, check the config's sound or music switch, set looping and start it.
 * The release methods send a command to playing entries and delete them on DISPOSE. In soundMode
 * 2, dynamic sounds occupy effect keys 0 to dynamicSoundCount-1 and are rotated by nextSoundIndex.
 */
package alnovio;

import android.util.SparseArray;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.io.File;
import java.util.ArrayList;

public enum SoundManager {
	INSTANCE;

	/**
	 * While null, findSoundFile and findDynamicSoundFile return null.
	 */
	private BlockManager assetIndex;

	private SparseArray<SoundEntry> effectSounds = null;
	private SparseArray<SoundEntry> musicSounds = null;
	/**
	 * Created lazily by loadUiSound and set back to null by releaseUiSounds.
	 */
	private SparseArray<SoundEntry> uiSounds;
	private int nextDynamicIndex = 0;
	/**
	 * Entry i names the file for effect key i in dynamic mode.
	 */
	private ArrayList<String> dynamicSoundPaths;

	public static final String[] soundFileNames = { "coins.ogg", "coins_win.ogg", "coins_win_short.ogg", "bonus_animation.ogg",
		"bonus_mini_game.ogg", "free_spins.ogg", "lines.ogg", "popup_congrats.ogg", "reel_stop.ogg", "scatter_animation.ogg",
		"icon_animation.ogg", "spin_music.ogg", "wild_animation.ogg", "game_music.ogg" };

	/**
	 * 2 selects dynamic sounds; any other value uses fixed id 111 in nextSoundIndex and
	 * releaseEffects.
	 */
	public static int soundMode = 1;
	public static int dynamicSoundCount;

	SoundManager() {
		effectSounds = new SparseArray<SoundEntry>();
		musicSounds = new SparseArray<SoundEntry>();
		dynamicSoundPaths = new ArrayList<String>();
	}

	private void loadOptionalSounds() {
		loadSound(400);
		loadSound(401);
		loadSound(402);
		loadSound(403);
		loadSound(404);
	}

	private void loadGameSounds() {
		loadSound(115);
		loadSound(114);
		loadSound(100);
		loadSound(101);
		loadSound(102);
		loadSound(103);
		loadSound(105);
		loadSound(106);
		loadSound(109);
		loadSound(110);
		loadSound(111);
		loadSound(112);
		loadSound(116);

		// The bet adds extra ids: 1, 2 and 4 add 104, 107 and 108; 3 and 6 also add 200 and 201; 5
		// adds 107 and 300 to 304. Id 300 is already loaded as music by loadBackgroundMusic, so it
		// is skipped here.
		switch (SpinState.getBet()) {
		case 1:
		case 2:
		case 4:
			loadSound(104);
			loadSound(107);
			loadSound(108);
			break;
		case 3:
		case 6:
			loadSound(104);
			loadSound(107);
			loadSound(108);
			loadSound(200);
			loadSound(201);
			break;
		case 5:
			loadSound(107);
			loadSound(300);
			loadSound(301);
			loadSound(302);
			loadSound(303);
			loadSound(304);
			break;
		default:
			break;
		}

		if (soundMode == 2) {
			dynamicSoundPaths.clear();
			for (int i = 0; i < dynamicSoundCount; i++) {
				// Names count up from the counter, e.g. counter 5 and two sounds give
				// DynamicSound_5 and DynamicSound_6.
				dynamicSoundPaths.add("DynamicSound_" + (ExpandingWildHandler.counter + i));
				loadDynamicSound(i);
			}
		}

		SoundEntry[] sounds = new SoundEntry[effectSounds.size()];
		for (int i = 0; i < effectSounds.size(); i++) {
			sounds[i] = effectSounds.valueAt(i);
		}
	}

	private void loadMenuSounds() {
		loadSound(500);
		loadSound(501);
		loadSound(502);
	}

	private void loadBackgroundMusic() {
		switch (SpinState.getBet()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
			loadSound(113);
			break;
		case 5:
			loadSound(300);
			break;
		default:
			break;
		}

		SoundEntry[] sounds = new SoundEntry[musicSounds.size()];
		for (int i = 0; i < musicSounds.size(); i++) {
			sounds[i] = musicSounds.valueAt(i);
		}
	}

	private String resolveFileName(int id) {
		// Ids 200 and 300 map to the same file name. Unknown ids return a placeholder name that is
		// still requested from assetIndex.
		switch (id) {
		case 100:
			return "coins.ogg";
		case 101:
			return "coins_win.ogg";
		case 102:
			return "coins_win_short.ogg";
		case 103:
			return "bonus_animation.ogg";
		case 104:
			return "bonus_mini_game.ogg";
		case 105:
			return "free_spins.ogg";
		case 106:
			return "lines.ogg";
		case 107:
			return "popup_congrats.ogg";
		case 108:
			return "reel_stop.ogg";
		case 109:
			return "scatter_animation.ogg";
		case 110:
			return "icon_animation.ogg";
		case 111:
			return "spin_music.ogg";
		case 112:
			return "wild_animation.ogg";
		case 113:
			return "game_music.ogg";
		case 200:
			return "DynamicSound_0";
		case 201:
			return "DynamicSound_1";
		case 300:
			return "DynamicSound_0";
		case 301:
			return "DynamicSound_2";
		case 302:
			return "DynamicSound_1";
		case 303:
			return "DynamicSound_3";
		case 304:
			return "DynamicSound_4";
		default:
			return "UNKNOWN_FILE_NAME";
		}
	}

	public String getDynamicSoundPath(int index) {
		return dynamicSoundPaths.get(index);
	}

	/**
	 * Returns {id to play, loop flag}. 2000 becomes looping music: 300 for bet 5, otherwise 113.
	 * Other ids pass through without looping.
	 */
	private int[] resolveSoundRequest(int soundId) {
		int[] result = new int[2];
		switch (soundId) {
		case 2000:
			if (SpinState.getBet() == 5) {
				result[0] = 300;
				result[1] = 1;
			} else {
				result[0] = 113;
				result[1] = 1;
			}
			break;
		// For bet 5, plays 301. If state 8 or 4 is enabled, plays 114. Otherwise the rotating
		// index loops, e.g. mode 2 with three dynamic sounds gives keys 0, 1, 2, 0.
		case 2001:
			if (SpinState.getBet() == 5) {
				result[0] = 301;
				result[1] = 0;
			} else if (SpinState.isStateEnabled(8)) {
				result[0] = 114;
				result[1] = 0;
			} else if (SpinState.isStateEnabled(4)) {
				result[0] = 114;
				result[1] = 0;
			} else {
				result[0] = nextSoundIndex();
				result[1] = 1;
			}
			break;
		default:
			result[0] = soundId;
			result[1] = 0;
		}
		return result;
	}

	private void loadSound(int id) {
		SoundEntry entry = null;

		// Ids already held in either array are not reloaded, so a second loadSounds keeps the
		// existing entries.
		if (effectSounds.get(id) == null && musicSounds.get(id) == null) {
			switch (id) {
			case 100:
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 200:
			case 201:
			case 301:
			case 302:
			case 303:
			case 304:
				// The file may be null when no asset index is set or no bundle matches the name.
				File sfxFile = findSoundFile(id);
				entry = new SoundEntry(sfxFile, SoundType.SOUND_EFFECT);
				break;
			case 113:
			case 300:
				File bgmFile = findSoundFile(id);
				entry = new SoundEntry(bgmFile, SoundType.BACKGROUND_MUSIC);
				break;
			case 114:
				entry = new SoundEntry(SoundResources.gameSound114, SoundType.SOUND_EFFECT);
				break;
			case 115:
				entry = new SoundEntry(SoundResources.gameSound115, SoundType.SOUND_EFFECT);
				break;
			case 116:
				entry = new SoundEntry(SoundResources.sharedSound, SoundType.SOUND_EFFECT);
				break;
			case 400:
				entry = new SoundEntry(SoundResources.optionalSound400, SoundType.SOUND_EFFECT);
				break;
			case 401:
				entry = new SoundEntry(SoundResources.optionalSound401, SoundType.SOUND_EFFECT);
				break;
			case 402:
				entry = new SoundEntry(SoundResources.optionalSound402, SoundType.SOUND_EFFECT);
				break;
			case 403:
				entry = new SoundEntry(SoundResources.optionalSound403, SoundType.SOUND_EFFECT);
				break;
			case 404:
				entry = new SoundEntry(SoundResources.optionalSound404, SoundType.SOUND_EFFECT);
				break;
			case 500:
				entry = new SoundEntry(SoundResources.tournamentSound500, SoundType.SOUND_EFFECT);
				break;
			case 501:
				entry = new SoundEntry(SoundResources.tournamentSound501, SoundType.SOUND_EFFECT);
				break;
			case 502:
				entry = new SoundEntry(SoundResources.tournamentSound502, SoundType.SOUND_EFFECT);
				break;
			}

			// An id outside the switch creates no entry and stores nothing.
			if (entry != null) {
				SoundPlayerManager.INSTANCE.play(entry);
				if (entry.soundType == SoundType.SOUND_EFFECT) {
					effectSounds.put(id, entry);
				} else if (entry.soundType == SoundType.BACKGROUND_MUSIC) {
					musicSounds.put(id, entry);
				}
			}
		}
	}

	private void loadDynamicSound(int index) {
		// Sends DISPOSE for whatever entry already holds this index before replacing it.
		SoundPlayerManager.INSTANCE.command(effectSounds.get(index), SoundCommand.DISPOSE);
		File sfxFile = findDynamicSoundFile(index);
		SoundEntry soundEntry = new SoundEntry(sfxFile, SoundType.SOUND_EFFECT);

		if (soundEntry != null) {
			SoundPlayerManager.INSTANCE.play(soundEntry);
			if (soundEntry.soundType == SoundType.SOUND_EFFECT) {
				effectSounds.put(index, soundEntry);
			} else if (soundEntry.soundType == SoundType.BACKGROUND_MUSIC) {
				musicSounds.put(index, soundEntry);
			}
		}
	}

	public void loadUiSound(int id) {
		SoundEntry entry = null;
		if (uiSounds == null) {
			uiSounds = new SparseArray<SoundEntry>();
		}
		// Ids already present are not loaded again.
		if (uiSounds.indexOfKey(id) < 0) {
			switch (id) {
			case 1000:
				entry = new SoundEntry(SoundResources.uiSound1000, SoundType.SOUND_EFFECT);
				break;
			case 1001:
				entry = new SoundEntry(SoundResources.uiSound1001, SoundType.SOUND_EFFECT);
				break;
			case 1002:
				entry = new SoundEntry(SoundResources.uiSound1002, SoundType.SOUND_EFFECT);
				break;
			case 1003:
				entry = new SoundEntry(SoundResources.sharedSound, SoundType.SOUND_EFFECT);
				break;
			case 1004:
				// Uses the downloaded background music file when its bundle carries data,
				// otherwise the bundled default.
				HttpBundle pendingMusic = SlotMachinesApplication.getSlotsInstance().getDynamicBgSound();
				if (pendingMusic != null && pendingMusic.out.data != null) {
					File musicFile = (File) pendingMusic.out.data;
					entry = new SoundEntry(musicFile, SoundType.BACKGROUND_MUSIC);
				} else {
					entry = new SoundEntry(SoundResources.defaultUiMusic, SoundType.BACKGROUND_MUSIC);
				}
				break;
			case 1005:
				entry = new SoundEntry(SoundResources.uiSound1005, SoundType.SOUND_EFFECT);
				break;
			case 9000:
				entry = new SoundEntry(SoundResources.uiSound9000, SoundType.SOUND_EFFECT);
				break;
			}
			SoundPlayerManager.INSTANCE.play(entry);
			uiSounds.put(id, entry);
		}
	}

	private File findSoundFile(int id) {
		File result = null;
		if (assetIndex != null) {
			String fileName = resolveFileName(id);
			HttpBundle response = assetIndex.requestBundle(fileName);
			if (response != null) {
				result = (File) response.out.data;
			}
		}
		return result;
	}

	private File findDynamicSoundFile(int index) {
		File result = null;
		if (assetIndex != null) {
			String fileName = getDynamicSoundPath(index);
			HttpBundle response = assetIndex.requestBundle(fileName);
			if (response != null) {
				result = (File) response.out.data;
			}
		}
		return result;
	}

	public void loadSounds(boolean isDynamicMode) {
		// Music loads before game sounds. Optional sounds load only when the argument is true, and
		// menu sounds only in a tournament.
		loadBackgroundMusic();
		loadGameSounds();

		if (isDynamicMode) {
			loadOptionalSounds();
		}

		if (SpinState.isTournament()) {
			loadMenuSounds();
		}
	}

	public void releaseAll() {
		releaseEffectSounds(SoundCommand.DISPOSE);
		releaseMusic(SoundCommand.DISPOSE);

		// UI sounds are left alone; releaseUiSounds handles them.
		musicSounds.clear();
		effectSounds.clear();
	}

	public void releaseUiSounds() {
		if (uiSounds != null) {
			for (int i = 0; i < uiSounds.size(); i++) {
				applyReleaseAction(uiSounds.valueAt(i), SoundCommand.DISPOSE);
			}

			uiSounds.clear();
			uiSounds = null;
		}
	}

	public void playUiSound(int soundId, boolean repeat) {
		if (uiSounds != null) {
			final SoundEntry entry = uiSounds.get(soundId);
			if (entry != null && entry.soundType == SoundType.SOUND_EFFECT) {
				// The sound switch is read on every call, so turning it off takes effect at the
				// next play.
				if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().isSoundEnabled()) {
					SoundPlayerManager.INSTANCE.setLooping(entry, repeat);
					SoundPlayerManager.INSTANCE.start(entry);
				}
			}
		}
	}

	public void playUiMusic(int soundId, boolean repeat) {
		if (uiSounds != null) {
			final SoundEntry entry = uiSounds.get(soundId);
			if (entry != null && entry.soundType == SoundType.BACKGROUND_MUSIC) {
				if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().isMusicEnabled()) {
					SoundPlayerManager.INSTANCE.setLooping(entry, repeat);
					SoundPlayerManager.INSTANCE.start(entry);
				}
			}
		}
	}

	public void playEffect(int soundId, boolean repeat, SoundReleaseCallback endListener) {
		final SoundEntry entry = effectSounds.get(soundId);
		if (entry != null && entry.soundType == SoundType.SOUND_EFFECT) {
			if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().isSoundEnabled()) {
				// A null listener keeps any callback set earlier.
				if (endListener != null) {
					entry.setCallback(endListener);
				}
				SoundPlayerManager.INSTANCE.setLooping(entry, repeat);
				SoundPlayerManager.INSTANCE.start(entry);
			}
		}
	}

	public void playSound(int requestedId, SoundReleaseCallback endListener) {
		int[] resolved = resolveSoundRequest(requestedId);
		// A positive loop flag from resolveSoundRequest makes the sound repeat.
		playEffect(resolved[0], resolved[1] > 0, endListener);
	}

	public void playMusic(int requestedId, SoundReleaseCallback endListener) {
		int[] resolved = resolveSoundRequest(requestedId);
		// Looks up the resolved id in musicSounds only, so an id that resolves to an effect plays
		// nothing here.
		final SoundEntry entry = musicSounds.get(resolved[0]);
		if (entry != null && entry.soundType == SoundType.BACKGROUND_MUSIC) {
			if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().isMusicEnabled()) {
				if (endListener != null) {
					entry.setCallback(endListener);
				}
				SoundPlayerManager.INSTANCE.setLooping(entry, resolved[1] > 0);
				SoundPlayerManager.INSTANCE.start(entry);
			}
		}
	}

	public void releaseSound(int id, SoundCommand command) {
		final SoundEntry entryAsMusic = musicSounds.get(id);
		// Music is checked first. Only DISPOSE removes the entry; other commands keep it.
		if (entryAsMusic != null) {
			applyReleaseAction(entryAsMusic, command);
			if (command == SoundCommand.DISPOSE) {
				musicSounds.delete(id);
			}
		} else {
			final SoundEntry entryAsEffect = effectSounds.get(id);
			if (entryAsEffect != null) {
				applyReleaseAction(entryAsEffect, command);
				if (command == SoundCommand.DISPOSE) {
					effectSounds.delete(id);
				}
			}
		}
	}

	public void releaseEffects(SoundCommand command) {
		// Mode 2 releases dynamic keys 0 to dynamicSoundCount-1; any other mode releases only 111.
		if (soundMode == 2) {
			for (int i = 0; i < dynamicSoundCount; i++) {
				releaseSound(i, command);
			}
		} else {
			releaseSound(111, command);
		}
	}

	public void releaseMusic(SoundCommand command) {
		if (musicSounds != null) {
			for (int i = 0; i < musicSounds.size(); i++) {
				applyReleaseAction(musicSounds.get(musicSounds.keyAt(i)), command);
			}

			if (command == SoundCommand.DISPOSE) {
				musicSounds.clear();
			}
		}
	}

	public void releaseEffectSounds(SoundCommand command) {
		if (effectSounds != null) {
			for (int i = 0; i < effectSounds.size(); i++) {
				applyReleaseAction(effectSounds.get(effectSounds.keyAt(i)), command);
			}

			if (command == SoundCommand.DISPOSE) {
				effectSounds.clear();
			}
		}
	}

	public void releaseUiSound(int id, SoundCommand command) {
		if (uiSounds != null) {
			SoundEntry entry = uiSounds.get(id);
			if (entry != null) {
				applyReleaseAction(entry, command);

				if (command == SoundCommand.DISPOSE) {
					uiSounds.delete(id);
				}
			}
		}
	}

	private void applyReleaseAction(SoundEntry entry, SoundCommand command) {
		if (entry != null) {
			// Commands reach only entries that are currently playing, although callers still
			// delete non-playing entries on DISPOSE.
			if (SoundPlayerManager.INSTANCE.isPlaying(entry)) {
				SoundPlayerManager.INSTANCE.command(entry, command);
			}
		}
	}

	public void startEffect(int id, SoundReleaseCallback endListener, boolean repeat) {
		SoundEntry entry = effectSounds.get(id);
		if (entry == null) {
			// A missing entry is created straight from the id and registered before it starts.
			entry = new SoundEntry(id, SoundType.SOUND_EFFECT);
			effectSounds.put(id, entry);
			SoundPlayerManager.INSTANCE.play(entry);
		}

		if (entry != null && entry.soundType == SoundType.SOUND_EFFECT) {
			if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().isSoundEnabled()) {
				if (endListener != null) {
					entry.setCallback(endListener);
				}
				SoundPlayerManager.INSTANCE.setLooping(entry, repeat);
				SoundPlayerManager.INSTANCE.start(entry);
			}
		}
	}

	public void startMusic(int id, SoundReleaseCallback endListener, boolean repeat) {
		SoundEntry entry = musicSounds.get(id);
		if (entry == null) {
			entry = new SoundEntry(id, SoundType.BACKGROUND_MUSIC);
			musicSounds.put(id, entry);
			SoundPlayerManager.INSTANCE.play(entry);
		}

		if (entry.soundType == SoundType.BACKGROUND_MUSIC) {
			if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().isMusicEnabled()) {
				if (endListener != null) {
					entry.setCallback(endListener);
				}
				SoundPlayerManager.INSTANCE.setLooping(entry, repeat);
				SoundPlayerManager.INSTANCE.start(entry);
			}
		}
	}

	public void setAssetIndex(BlockManager index) {
		assetIndex = index;
	}

	public int nextSoundIndex() {
		int activeIndex;
		switch (soundMode) {
		case 2:
			activeIndex = advanceDynamicIndex();
			break;
		default:
			activeIndex = 111;
			break;
		}
		return activeIndex;
	}

	private int advanceDynamicIndex() {
		int currentIndex;
		// Wraps round, e.g. a count of 3 yields 0, 1, 2, 0; a count of 0 always yields 0.
		if (nextDynamicIndex >= dynamicSoundCount) {
			nextDynamicIndex = 0;
		}
		currentIndex = nextDynamicIndex;
		nextDynamicIndex = nextDynamicIndex + 1;
		return currentIndex;
	}
}
