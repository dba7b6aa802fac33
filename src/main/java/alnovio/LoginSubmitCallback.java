/*
 * Handles the reply to the register request sent by the submit listener. On success it marks the
 * language ready when tracking is on, a tracker exists and the tracker is not forced. Then, if the
 * screen is still processing, it clears processing and screen exit and starts the loading check.
 * It always pauses the activity last. Failure only clears processing, so the user can submit
 * again.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotLoginRegisterActivity;

class LoginSubmitCallback implements AccountListener {

    final LoginSubmitClickListener clickListener;

    LoginSubmitCallback(LoginSubmitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(AccountRequest request, AccountInfo account) {
        LanguageManager tracker = BaseApplication.getInstance().getTracker();

        if (BaseApplication.getInstance().hasTracking() && tracker != null && !tracker.getForce()) {
            SlotLoginRegisterActivity.setLanguageReady(clickListener.activity, true);
        }

        if (SlotLoginRegisterActivity.isProcessing(clickListener.activity)) {
            SlotLoginRegisterActivity.setProcessing(clickListener.activity, false);
            SlotLoginRegisterActivity.setScreenExit(clickListener.activity, false);
            SlotLoginRegisterActivity.startLoadingCheck(clickListener.activity);
        }

        clickListener.activity.pauseActivity();
    }

    @Override
    public void onFailure(AccountRequest request, ServerErrorType errorCode, String errorMessage) {
        SlotLoginRegisterActivity.setProcessing(clickListener.activity, false);
    }
}
