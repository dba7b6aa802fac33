package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

/**
 * The slot app's settings between the infra data store and GameSettings2. It reads the account,
 * the translations and the server's slot config that BaseDataStore holds under the names the slot
 * screens use, counts the app's sessions and keeps the mini-game state the server last sent.
 * Numbers are stored in LocalDataStore as decimal text.
 */
public abstract class AppSettings extends BaseDataStore {
	private int sessionCount;
	private long freeSpins;
	private long freeRoundsCount;
	private Long nextClaimTime;
	private boolean updatingMenu;

	/**
	 * Each settings load is one app session: the stored count goes up by one before the base
	 * settings load, so the first run reads 1.
	 */
	@Override
	protected boolean initSettings(int translationId) {
		String stored = LocalDataStore.INSTANCE.getString("SessionCount");
		sessionCount = (stored != null ? Integer.parseInt(stored) : 0) + 1;
		LocalDataStore.INSTANCE.putOrUpdateString("SessionCount", Integer.toString(sessionCount));

		return super.initSettings(translationId);
	}

	public int getSessionCount() {
		return sessionCount;
	}

	/**
	 * The session time GameSettings2 keeps in milliseconds, in whole seconds.
	 */
	public long getSessionTimeSeconds() {
		return getSessionTime() / 1000;
	}

	public abstract long getSessionTime();

	// ----- translations: every name returns the translated text of the key, or the key itself
	// when the translations have no such entry.

	public String getLocalizedText(String key) {
		return translate(key);
	}

	public String getLocalizedString(String key) {
		return translate(key);
	}

	public String getSharedValue(String key) {
		return translate(key);
	}

	// ----- the player's account, 0 while no account info has arrived.

	public long getBalance() {
		return getAccountCredits();
	}

	public void setBalance(long balance) {
		setAccountCredits(balance);
	}

	/**
	 * The fill of the experience bar, from 0 at the rank's lower bound to 1 at the next rank.
	 */
	public float getXp() {
		return getAccountProgress();
	}

	public long getCurrentXp() {
		return getAccountExperience();
	}

	public long getNextRankXp() {
		return getAccountMaxValue();
	}

	public int getRank() {
		return getAccountRank();
	}

	// ----- the slot config the server sent (GameSettings as the slot app parses it).

	public SlotMachineConfig getConfig() {
		return (SlotMachineConfig) getGameSettings();
	}

	public SlotMachineConfig onConfigChanged() {
		return getConfig();
	}

	public SlotMachineConfig getGameConfig() {
		return getConfig();
	}

	public SlotMachineConfig getUserConfig() {
		return getConfig();
	}

	public SlotMachineConfig getSettings() {
		return getConfig();
	}

	public SlotMachineConfig getUrls() {
		return getConfig();
	}

	public SlotMachineConfig getFeatures() {
		return getConfig();
	}

	public SlotMachineConfig getSnapshotSettings() {
		return getConfig();
	}

	public SlotMachineConfig getSocialInfo() {
		return getConfig();
	}

	/**
	 * The other games on offer: the download games that are not installed.
	 */
	public DownloadGame[] getOffers() {
		return getMissingApps();
	}

	/**
	 * Boost purchases go through the slot app's request presenter.
	 */
	public SlotPopupPresenter getBoostHandler() {
		return SlotMachinesApplication.getSlotsInstance().getSlotDataStore();
	}

	/**
	 * Closing a slot stops its load session.
	 */
	public void stop() {
		SlotMachinesApplication.getSlotsInstance().setCurrentSession((SlotWorldLoadTask) null);
	}

	// ----- mini-game state, as the server's MiniGameData and the wheel's replies send it.

	public void resetMiniGameData() {
		freeSpins = 0;
		freeRoundsCount = 0;
		nextClaimTime = null;
	}

	public void reset() {
		resetMiniGameData();
		updatingMenu = false;
	}

	public void setNextClaimTime(Long nextClaimTime) {
		this.nextClaimTime = nextClaimTime;
	}

	public void setFreeRoundsCount(long freeRoundsCount) {
		this.freeRoundsCount = freeRoundsCount;
	}

	public void setFreeSpins(long freeSpins) {
		this.freeSpins = freeSpins;
	}

	/**
	 * The wheel's free rounds: from its last spin reply, else from the stored mini-game data.
	 */
	public long getDynamicBgSound() {
		return freeSpins > 0 ? freeSpins : freeRoundsCount;
	}

	public void setUpdatingMenu(boolean updatingMenu) {
		this.updatingMenu = updatingMenu;
	}
}
