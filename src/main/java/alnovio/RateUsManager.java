/*
 * Decides whether to show the rate-us popup and which texts to use. showRateUsPopup2 checks the
 * settings flag, the rated version from getRateStatus and, when a rate is pending, the cooling
 * period since the last cancel. It then picks a translated title and body by trigger and status.
 * The popup's buttons run ClaimRateAction or CancelRateAction, which write the two preference keys
 * read here. The pending flag lives only in memory and is reset once a call reaches the cooling
 * check or the trigger switch.
 */
package alnovio;

import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

public enum RateUsManager {
    INSTANCE;
    static final String TAG = RateUsManager.class.getSimpleName();
    /**
     * Key for the cancel time, stored as epoch milliseconds in a decimal string; CancelRateAction
     * writes it and ClaimRateAction clears it.
     */
    public static final String RATE_IS_PENDING = "RateUsLastShownTime";
    /**
     * Key for the app version string stored when the user confirmed rating.
     */
    public static final String LAST_RATED_VERSION = "RateUsShownForVersion";

    /**
     * Set by markRatePending, and the cooling period is checked only while it is true.
     */
    private boolean ratePending;

    public void markRatePending() {
        ratePending = true;
    }

    public boolean isRatePending() { return ratePending; }

    /**
     * A missing key means NEVER_RATED; otherwise the stored string is compared with String.valueOf
     * of the current version, so a stored "41" with a current version of 42 gives
     * RATED_PREVIOUS_VERSION.
     */
    public  RateStatus getRateStatus() {
        RateStatus status;
        String shownForVersionString = PreferenceStore.INSTANCE.getString(LAST_RATED_VERSION);
        if (shownForVersionString == null) {
            AppLog.warnTagged(TAG, "wasRateUsShown() = FALSE");
            status = RateStatus.NEVER_RATED;
        }
        else {
            String currentVersionString = String.valueOf(AppUtils.getAppVersion());
            AppLog.warnTagged(TAG, "wasRateUsShown()", "shownForVersion=", shownForVersionString, "currentVersion=", currentVersionString);
            boolean isSameVersion = currentVersionString.equals(shownForVersionString);
            status = isSameVersion ? RateStatus.RATED_CURRENT_VERSION :
                                     RateStatus.RATED_PREVIOUS_VERSION;
        }
        return status;
    }

    public void showRateUsPopup2(ScreenHost activity, RateTrigger trigger) {
        AppLog.warnTagged(TAG, "showRateUsPopup()", "activity=", activity);
        final BaseDataStore config = BaseApplication.getInstance().getConfig();
        final GameSettings settings = BaseApplication.getInstance().getConfig().getGameSettings();

        // A null settings object or a false flag ends the call without touching ratePending.
        if (settings == null) {
            AppLog.log(TAG, ">>> GameSettings returned as NULL, cannot continue...");
            return;
        }

        boolean canContinue = settings.rateUsPopupActive;
        if (!canContinue) {
            AppLog.logTagged(TAG, ">>> GameSettings rate us flag was send as FALSE");
            return;
        }

        RateStatus status = getRateStatus();

        // Once the current version has been rated, no trigger shows the popup again.
        if (status == RateStatus.RATED_CURRENT_VERSION) {
            AppLog.logTagged(TAG, ">>> Rate us popup was already shown for current version! No need to show again.");
            return;
        }

        // Without a pending mark the cooling period is not checked, so a saved cancel time does
        // not block the popup.
        if (ratePending) {
            if (!isCoolingPeriodOver()) {
                AppLog.logTagged(TAG, ">>> Too soon, interval time has not yet elapsed.");
                // Clearing the mark here means the next request skips the time check unless
                // markRatePending is called again.
                ratePending = false;
                return;
            }
        }

        // Only NEVER_RATED and RATED_PREVIOUS_VERSION get this far, so the inner defaults are
        // never reached; for example, LEAVE_TABLE with RATED_PREVIOUS_VERSION pairs the
        // leave-table title with the re-rate text.
        switch (trigger) {
            case EARN_GOLD: {
                switch (status) {
                    case NEVER_RATED: {
                        showPopup(activity, config.translate("RATE_DAILY_DRAW_TITLE"), config.translate("RATE_DAILY_DRAW_TEXT"));
                        break;
                    }
                    case RATED_PREVIOUS_VERSION: {
                        showPopup(activity, config.translate("RATE_DAILY_DRAW_TITLE"), config.translate("RE_RATE_US_POPUP_TEXT"));
                        break;
                    }
                    default:
                        break;
                }

                break;
            }
            case LEAVE_TABLE: {
                switch (status) {
                    case NEVER_RATED: {
                        showPopup(activity, config.translate("RATE_ON_LEAVE_TABLE_TITLE"), config.translate("RATE_ON_LEAVE_TABLE_TEXT"));
                        break;
                    }
                    case RATED_PREVIOUS_VERSION: {
                        showPopup(activity, config.translate("RATE_ON_LEAVE_TABLE_TITLE"), config.translate("RE_RATE_US_POPUP_TEXT"));
                        break;
                    }
                    default:
                        break;
                }

                break;
            }
            case DYNAMIC_BUTTON: {
                switch (status) {
                    case NEVER_RATED: {
                        // The dynamic button uses the re-rate text for both statuses.
                        showPopup(activity, config.translate("RATE_US_POPUP_TITLE"), config.translate("RE_RATE_US_POPUP_TEXT"));
                        break;
                    }
                    case RATED_PREVIOUS_VERSION: {
                        showPopup(activity, config.translate("RATE_US_POPUP_TITLE"), config.translate("RE_RATE_US_POPUP_TEXT"));
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }

        // Reached after every trigger, whether or not a popup was shown.
        ratePending = false;
    }

    /**
     * The claim action captures the version string read here, and that is the version it stores
     * when pressed.
     */
    private void showPopup(ScreenHost activity, String title, String popupText) {
        AppLog.warnTagged(TAG, ">>> Showing rate us popup");
        final BaseDataStore config = BaseApplication.getInstance().getConfig();
        final String currentVersionString = String.valueOf(AppUtils.getAppVersion());

        ServerPopup popup = AppFactoryRegistry.getInstance().getDataFactory().createPopup();
        popup.setCancelableAndShown(false);
        popup.setTexts(title, null, popupText);
        popup.setButtons(AppFactoryRegistry.getInstance().getDataFactory().createButton(new ClaimRateAction(this, config, currentVersionString, activity), config.translate("BUTTON_RANK_DAILY_DRAW")),
                AppFactoryRegistry.getInstance().getDataFactory().createButton(new CancelRateAction(this), config.translate("BUTTON_CANCEL")));
        popup.visible = true;
        popup.title2 = "RATE_US_POPUP";
        activity.addPopup(popup);
    }

    /**
     * A missing or empty saved time counts as elapsed; with rateUsInterval 24 the limit is
     * 86,400,000 ms, so a cancel 20 hours ago (72,000,000 ms) returns false.
     */
    private static boolean isCoolingPeriodOver() {
        AppLog.warnTagged(TAG, "isCoolingPeriodOver()");
        final String timeString = PreferenceStore.INSTANCE.getString(RATE_IS_PENDING);

        boolean isIntervalElapsed = true;

        if (TextUtils.isEmpty(timeString)) {
            AppLog.warnTagged(TAG, ">>> No saved time was found, assuming interval elapsed...");
            isIntervalElapsed = true; // didnt find it so lets assume
        } else {
            // The stored string is parsed as a long, having been written from
            // System.currentTimeMillis by CancelRateAction.
            long periodStartTime  = Long.valueOf(timeString);
            // interval is configured in hours
            long rateUsIntervalInMilliseconds = BaseApplication.getInstance()
                                                            .getConfig()
                                                            .getGameSettings()
                                                            .rateUsInterval * 60 * 60 * 1000;
            long timeElapsedSinceLastCheck = System.currentTimeMillis() - periodStartTime;
            isIntervalElapsed = timeElapsedSinceLastCheck >= rateUsIntervalInMilliseconds;
        }

        return isIntervalElapsed;
    }
}
