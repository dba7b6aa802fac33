/*
 * Handles the cancel button of the rate popup by storing the current time under the pending key,
 * so a later popup request can measure the cooling period from it.
 */
package alnovio;

class CancelRateAction extends ActionResult {

    final RateUsManager owner;

    CancelRateAction(final RateUsManager owner) {
        this.owner = owner;
    }

    @Override
    protected boolean execute() {
        // user canceled the rate process, save the time to start the cooling period
        final boolean updated = PreferenceStore.INSTANCE.putOrUpdateString(RateUsManager.RATE_IS_PENDING, String.valueOf(System.currentTimeMillis()));
        // Only the log message depends on the save result, and the method returns the same value
        // either way.
        if (updated) {
            AppLog.warnTagged( RateUsManager.TAG, ">>>>>> User canceled rate us option, time has been saved.");
        } else {
            AppLog.log( RateUsManager.TAG, ">>>>>> User canceled rate us option, failed saving time.");
        }
        return false;
    }
}
