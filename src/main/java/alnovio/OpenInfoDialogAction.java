/*
 * Menu action that shows a new wheel of fortune dialog through the host. The host must be a
 * BaseActivity for the cast to succeed, and execute returns false.
 */
package alnovio;

import android.support.v4.app.DialogFragment;

import com.telletia.infra.activities.base.BaseActivity;

class OpenInfoDialogAction extends ActionResult {
   final MenuActionFactory owner;
   private final ScreenHost activity;
   
   OpenInfoDialogAction(MenuActionFactory owner, ScreenHost activity) {
      this.owner = owner;
      this.activity = activity;
   }
   
   @Override
   protected boolean execute() {
      WheelOfFortuneDialog dialog = new WheelOfFortuneDialog();
      ((BaseActivity) activity).showDialogFragment((DialogFragment) dialog);
      return false;
   }
}
