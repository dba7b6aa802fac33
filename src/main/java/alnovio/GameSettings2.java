/*
 * Keeps the slot app's settings and per-run state on top of AppSettings. Flags and numbers are
 * persisted in PreferenceStore: sound, music, fame registration, snapshot, age gate state and
 * lock-down time. Session data stays in memory: the slot list, promotion gifts by id, the selected
 * asset group and reel ranges. isAvailable loads settings from SettingsSource, applies the stored
 * sound and music flags and loads achievement state. readLocalLoginDetails resets run state and
 * sets a lock that readSharedLoginDetails lifts. Booleans are stored as a one-byte array holding 1
 * or 0, and integers as decimal text.
 */
package alnovio;

import android.util.SparseArray;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

public class GameSettings2 extends AppSettings {
	private SlotListResponse session;
	private SparseArray<PromotionGift> slotsById;
	/**
	 * A value of -1 means no timestamp, and getSavedTimestamp also turns any other negative value
	 * into -1.
	 */
	private long savedTimestamp = -1;
	/**
	 * While locked, setSavedTimestamp is ignored and setInitialized accepts only true.
	 */
	private boolean initialized = false, locked = false;
	private AssetGroup selectedSlot;
	private boolean promoActive = false;
	private long sessionTime;
	private boolean canSpin = true;
	private ArrayList<ReelRange> ranges;
	private boolean musicOn, soundOn;
	/**
	 * Only key presence matters: readLoginFile reports true for a key until markSeen adds it.
	 */
	private Hashtable<String, Boolean> seenKeys = new Hashtable<String, Boolean>();

	@Override
	public GameSettings getGameSettings() {
		return getSlotMachineConfig();
	}

	@Override
	public boolean isAvailable() {
		// The base settings load first. Then the stored music and sound flags are pushed to
		// SoundManager2, achievement state is loaded, and the age gate default is written if
		// absent. Only the base result is returned.
		boolean ok = super.initSettings(SettingsSource.instance);
		clearLoginIdentities();
		clearCaches();
		ensureAgeGateDefault();

		return ok;
	}

	public SlotMachineConfig getSlotMachineConfig() {
		return (SlotMachineConfig) super.getGameSettings();
	}

	@Override
	public String getKey() {
		return null;
	}

	@Override
	public void setGameSettings(GameSettings settings, String source) {

		super.setGameSettings(settings, source);

		// When the new settings carry a promotion URL, its image is queued on the shared resource
		// loader, passing this object, with the image kept in the database.
		String url = settings.fbPromotionUrl;
		if (url != null) {
			HttpBundle p = new HttpBundle(url, this,
					ImageStorageMode.SAVE_TO_DB, BitmapLoader2.class);
			BaseApplication.getInstance().getResourceLoader().load(p);
		}
	}

	/**
	 * Reads a flag stored as a one-byte array: a first byte of 1 is true and any other value is
	 * false. A missing or empty entry yields defaultValue.
	 */
	public boolean readBoolean(String key, boolean defaultValue) {
		byte[] arr = PreferenceStore.INSTANCE.getBytes(key);
		boolean value = defaultValue;
		if (arr != null && arr.length > 0)
			value = (arr[0] == 1);
		return value;
	}

	/**
	 * Reads a value written by writeInt as decimal text. Text that is not an integer throws
	 * NumberFormatException instead of falling back to defaultValue.
	 */
	public int isLoginMethodInFile(String key, int defaultValue) {
		byte[] arr = PreferenceStore.INSTANCE.getBytes(key);
		int value = defaultValue;
		if (arr != null && arr.length > 0)
			value = Integer.parseInt(new String(arr));
		return value;
	}

	public boolean writeInt(String key, int value) {
		return PreferenceStore.INSTANCE.putOrUpdateString(key,
				String.valueOf(value));
	}

	/**
	 * Keeps the player's current bet in the preference store, written as writeInt writes.
	 */
	public boolean saveBet(int bet) {
		return writeInt("SavedBet", bet);
	}

	public boolean setDeviceId(String key) {
		return PreferenceStore.INSTANCE.remove(key);
	}

	/**
	 * Re-applies the cached music flag to SoundManager2 and returns it, without writing the
	 * preference.
	 */
	public boolean patchGooglePlusLogin() {
		SoundManager2.INSTANCE.setMusicEnabled(musicOn);
		return musicOn;
	}

	/**
	 * Copies SoundManager2's current sound state into the cached flag and returns it. Nothing is
	 * persisted.
	 */
	public boolean resetLoginCredentials() {
		boolean value = SoundManager2.INSTANCE.isSoundEnabled();
		if (value != soundOn)
			soundOn = value;
		return soundOn;
	}

	/**
	 * Loads the stored music and sound flags, defaulting to on, and applies them through the
	 * setters, which also write them back.
	 */
	public void clearLoginIdentities() {
		setMusicEnabled(readBoolean("BackgroundMusic", true));
		setSoundEnabled(readBoolean("SoundEffects", true));
	}

	/**
	 * Writes STATE_BET only when no state is stored, so an existing state survives restarts.
	 */
	private void ensureAgeGateDefault() {
		if (!PreferenceStore.INSTANCE.containsKey("Age Gate Status")) {
			setAgeGateState(BonusBetDialog.STATE_BET);
		}
	}

	public void setSession(SlotListResponse session) {
		this.session = session;
	}

	/**
	 * The session's elements are cast to SlotInfo[]. With no session the result is null.
	 */
	public SlotInfo[] clearLoginNames() {
		return session != null ? (SlotInfo[]) session.elements : null;
	}

	public SlotListResponse saveLoginDetailsToFile() {
		return session;
	}

	public void clearSession() {
		session = null;
	}

	public void readSharedLoginDetails() {
		locked = false;
	}

	/**
	 * Resets the run: clears the session, writes false and 0 for fame registration and snapshot,
	 * and forgets the timestamp, session time, seen keys and selected slot. It then clears
	 * achievement state and marks the object initialized and locked.
	 */
	public void readLocalLoginDetails() {
		clearSession();
		setFameRegistration(false);
		setSnapshot((byte) 0);
		savedTimestamp = -1;
		sessionTime = 0;
		initialized = true;
		locked = true;
		seenKeys.clear();
		selectedSlot = null;
		AchievementHelper.clearState();
	}

	@Override
	public String readLegacySharedLogin() {
		// A value from this app's own login file wins, and the base class is consulted only when
		// that value is null.
		String value = readUserLoginFile("JackpotMadness");
		if (value == null) {
			value = super.readLegacySharedLogin();
		}

		return value;
	}

	/**
	 * True only when login method 1 is available and both fame keys are already stored.
	 */
	public boolean canRegisterFame() {
		return AccountManager2
				.isLoginMethodAvailable(1)
				&& PreferenceStore.INSTANCE.containsKey("FameAssetId")
				&& PreferenceStore.INSTANCE.containsKey("FameRegistration");
	}

	public boolean isFameRegistration() {
		return readBoolean("FameRegistration", false);
	}

	public Integer getFameAssetId() {
		byte[] arr = PreferenceStore.INSTANCE.getBytes("FameAssetId");
		Integer value = null;
		// Missing or empty data gives null. Non-numeric text throws NumberFormatException.
		if (arr != null && arr.length > 0)
			value = Integer.valueOf(new String(arr));
		return value;
	}

	public void setFameRegistration(boolean value) {
		byte val = (byte) (value ? 1 : 0);
		PreferenceStore.INSTANCE.putOrUpdate("FameRegistration",
				new byte[] { val });
	}

	public void setShowTournamentHelp(byte value) {
		PreferenceStore.INSTANCE.putOrUpdate("ShowTournamentHelp",
				new byte[] { value });
	}

	public boolean isShowTournamentHelp() {
		return readBoolean("ShowTournamentHelp", false);
	}

	public void setSnapshot(byte value) {
		PreferenceStore.INSTANCE.putOrUpdate("Snapshot", new byte[] { value });
	}

	public boolean isSnapshot() {
		return readBoolean("Snapshot", false);
	}

	public boolean readLoginFile(String layout) {
		return seenKeys.get(layout) == null;
	}

	public void markSeen(String id) {
		// The stored value is unused; the key's presence alone marks it seen.
		seenKeys.put(id, false);
	}

	/**
	 * Returns the bonus type of the gift with this id, or -1 when no gifts are loaded or the id is
	 * unknown.
	 */
	public int clearLoginIdentity(int id) {
		if (slotsById != null) {
			PromotionGift slot = slotsById.get(id);
			if (slot != null)
				return slot.getBonusType();
		}

		return -1;
	}

	public SparseArray<PromotionGift> getSlotsById() {
		return slotsById;
	}

	/**
	 * Adds or replaces gifts by id, and gifts from earlier calls stay. A null array throws
	 * NullPointerException. Stale promotion files are pruned afterwards.
	 */
	public void setSlots(PromotionGift[] slots) {
		if (slotsById == null)
			slotsById = new SparseArray<PromotionGift>();

		for (int i = 0; i < slots.length; i++) {
			slotsById.put(slots[i].getId(), slots[i]);
		}
		deleteStalePromotions();
	}

	/**
	 * Deletes each listed file whose base name matches no loaded gift's image name. When slotsById
	 * was never set nothing is deleted; when it is empty every listed file is deleted.
	 */
	private void deleteStalePromotions() {
		if (slotsById != null) {
			File[] files = FileStorage
					.listFiles(new PromotionsTypeFilter(this));

			if (files != null) {
				for (File file : files) {
					// found stays true while no gift matches, and a true value marks the file for
					// deletion.
					boolean found = true;
					for (int i = 0; i < slotsById.size(); i++) {
						PromotionGift slot = slotsById.valueAt(i);

						// The base name is the text between the last slash and the last dot, e.g.
						// "…/gift12.png" gives "gift12". If no dot follows the last slash,
						// substring throws.
						String promoName = slot.getImageUrl().substring(
								slot.getImageUrl().lastIndexOf("/") + 1,
								slot.getImageUrl().lastIndexOf("."));

						String fileName = file.getPath().substring(
								file.getPath().lastIndexOf("/") + 1,
								file.getPath().lastIndexOf("."));

						if (fileName.equals(promoName)) {
							found = false;
						}
					}
					if (found) {
						file.delete();
					}
				}
			}
		}
	}

	public long getSavedTimestamp() {
		return savedTimestamp >= 0 ? savedTimestamp : -1;
	}

	/**
	 * Ignored while locked. When unlocked, a null argument throws NullPointerException on
	 * unboxing.
	 */
	public void setSavedTimestamp(Long savedTimestamp) {
		if (!locked)
			this.savedTimestamp = savedTimestamp;
	}

	public void setInitialized(boolean initialized) {
		// While locked only true is accepted, so a reset run cannot be marked uninitialized until
		// readSharedLoginDetails unlocks it.
		if (!locked || initialized)
			this.initialized = initialized;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Picks the first group whose groupId equals the config's boostsGroupId. If none matches, the
	 * previous selection stays.
	 */
	public boolean selectSlot(AssetGroup... slots) {
		int groupId = getSlotMachineConfig().boostsGroupId;
		if (slots != null) {
			for (AssetGroup slot : slots) {
				if (slot.groupId == groupId) {
					selectedSlot = slot;
					return true;
				}
			}
		}
		return false;
	}

	public AssetGroup getSelectedSlot() {
		return selectedSlot;
	}

	@Override
	public void applyAccountUpdate(AccountBalanceInfo balance) {
		super.applyAccountUpdate(balance);

		// Each asset becomes a ReelRange of (id, amount), and ranges accumulate across updates
		// until clearRanges.
		if (balance != null && balance.assets != null) {
			for (AssetInfo asset : balance.assets)
				addRange(asset.id, asset.amount);
		}
	}

	private void addRange(int start, int end) {
		if (ranges == null)
			ranges = new ArrayList<ReelRange>();
		ranges.add(new ReelRange(this, start, end));
	}

	public ArrayList<ReelRange> getRanges() {
		// Returns the list itself, so callers see later additions and clears.
		return (ranges == null) ? null : ranges;
	}

	public void clearRanges() {
		if (ranges != null) {
			ranges.clear();
		}
	}

	@Override
	public void setPrimaryIndex(int primaryIndex) {
		super.setPrimaryIndex(primaryIndex);
		updateSlotWidget();
	}

	@Override
	public void setSecondaryIndex(int secondaryIndex) {
		super.setSecondaryIndex(secondaryIndex);
		updateSlotWidget();
	}

	protected void updateSlotWidget() {
		// The badge shows the sum of both indexes, e.g. 2 and 3 give 5. A sum of zero or less
		// removes the badge.
		int count = getPrimaryIndex() + getSecondaryIndex();
		if (count > 0)
			BadgeUpdater.updateBadge(count,
					SlotMachinesApplication.getSlotsInstance());
		else
			BadgeUpdater.clearBadge(SlotMachinesApplication.getSlotsInstance());
	}

	public boolean isPromoActive() {
		return promoActive;
	}

	public void setPromoActive(boolean promoActive) {
		this.promoActive = promoActive;
	}

	public long getSessionTime() {
		return sessionTime;
	}

	public void setSessionTime(long elapsedmillis) {
		this.sessionTime = elapsedmillis;
	}

	public boolean isCanSpin() {
		return canSpin;
	}

	public void setCanSpin(boolean canSpin) {
		this.canSpin = canSpin;
	}

	private void clearCaches() {
		AchievementHelper.loadState();
	}

	public void setFlag(String key) {
		PreferenceStore.INSTANCE.putOrUpdate(key, new byte[] { 1 });
	}

	public int getAgeGateState() {
		// An absent key reads as STATE_BET. A stored value that is not an integer throws
		// NumberFormatException.
		return !PreferenceStore.INSTANCE.containsKey("Age Gate Status") ? BonusBetDialog.STATE_BET
				: Integer.valueOf(PreferenceStore.INSTANCE
						.getString("Age Gate Status"));
	}

	public void setAgeGateState(int value) {
		PreferenceStore.INSTANCE.putOrUpdateString("Age Gate Status",
				String.valueOf(value));
	}

	/**
	 * The age gate's bonus step is the stored age gate state: STATE_ACTIVE once the player
	 * confirmed.
	 */
	public int getBonusState() {
		return getAgeGateState();
	}

	public void setBonusState(int value) {
		setAgeGateState(value);
	}

	/**
	 * A refused age gate keeps the app locked for the config's entry delay.
	 */
	public boolean isAgeGateRefused() {
		return isLockedDown();
	}

	public void setLockDownTime(long value) {
		PreferenceStore.INSTANCE.putOrUpdateString("LockDownTime",
				String.valueOf(value));
	}

	/**
	 * Locked when the config's entryDelay is non-zero and the stored lock-down time is fewer whole
	 * hours old than that delay. A missing key means not locked.
	 */
	public boolean isLockedDown() {
		boolean value = false;
		int lockDownPeriod = SlotMachinesApplication.getSlotsInstance()
				.getSlotConfig().getSlotMachineConfig().entryDelay;

		if (lockDownPeriod != 0) {
			if (PreferenceStore.INSTANCE.containsKey("LockDownTime")) {

				long lastLockdown = Long.parseLong(PreferenceStore.INSTANCE
						.getString("LockDownTime"));

				// Example: with entryDelay 24, a time stored 23.9 hours ago gives 23 after integer
				// division and is still locked; at 24 hours it unlocks.
				long today = System.currentTimeMillis();

				// lock-down period is given in hours
				if ((today - lastLockdown) / (1000 * 60 * 60) < lockDownPeriod) {
					value = true;
				}
			}
		}
		return value;
	}

	public void clearLockDown() {
		PreferenceStore.INSTANCE.remove("LockDownTime");
	}

	/**
	 * Updates the cache and SoundManager2, then persists the flag and returns the store's result.
	 * setSoundEnabled does the same for sound effects.
	 */
	public boolean setMusicEnabled(boolean value) {
		musicOn = value;
		SoundManager2.INSTANCE.setMusicEnabled(musicOn);
		byte val = (byte) (value ? 1 : 0);
		return PreferenceStore.INSTANCE.putOrUpdate("BackgroundMusic",
				new byte[] { val });
	}

	public boolean isMusicEnabled() {
		return musicOn;
	}

	public boolean isSoundEnabled() {
		return soundOn;
	}

	public boolean setSoundEnabled(boolean value) {
		soundOn = value;
		SoundManager2.INSTANCE.setSoundEnabled(soundOn);
		byte val = (byte) (value ? 1 : 0);
		return PreferenceStore.INSTANCE.putOrUpdate("SoundEffects", new byte[] { val });
	}
}
