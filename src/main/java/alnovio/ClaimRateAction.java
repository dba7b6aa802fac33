/*
 * Handles the confirm button of the rate popup. It records the running version as rated and clears
 * any stored cancel time. It then asks the data store to send the rate claim and opens the
 * download URI from the game settings in a new task.
 */
package alnovio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telletia.infra.application.BaseApplication;

class ClaimRateAction extends ActionResult {

    private final String version;

    final RateUsManager owner;
    private final BaseDataStore settings;
    private final ScreenHost activity;

    ClaimRateAction(final RateUsManager owner, final BaseDataStore settings, String version, ScreenHost activity) {
        this.owner = owner;
        this.settings = settings;
        this.version = version;
        this.activity = activity;
    }

    @Override
    protected boolean execute() {
        // The target URI is read from the settings when the button is pressed, not when the popup
        // was built.
        final Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse(settings.getGameSettings().versionDownloadUri));
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Storing this version makes getRateStatus report RATED_CURRENT_VERSION until the app
        // version changes.
        boolean wasUpdated = PreferenceStore.INSTANCE.putOrUpdateString(RateUsManager.LAST_RATED_VERSION, version);
        // The cancel time is cleared only when the version was saved, but the claim and the store
        // launch below run in both cases.
        if (wasUpdated) {
            // clear the saved cancel time
            PreferenceStore.INSTANCE.remove(RateUsManager.RATE_IS_PENDING);
            AppLog.warnTagged(RateUsManager.TAG, ">>>>>> Rate us value was successfully set to DB and time reseted!");
        } else {
            AppLog.log(RateUsManager.TAG, ">>>>>> Setting rate us value in DB has failed!");
        }

        // incentive claim request - send to server
        BaseApplication.getInstance().getDataStore().sendRateClaim();
        AppLog.warnTagged(RateUsManager.TAG, ">>>>>> Claim request was sent to the server");
        ((Activity) activity).startActivity(marketIntent);

        return false;
    }
}
