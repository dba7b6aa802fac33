/*
 * Menu action that opens a URL, here the SlotRateUs Link parameter, in an external viewer started
 * from the host's activity. It first marks the slot data store active.
 */
package alnovio;

import android.content.Intent;
import android.net.Uri;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class OpenLinkAction extends ActionResult {
   final MenuActionFactory owner;
   private final String url;
   private final ScreenHost activity;
   
   OpenLinkAction(MenuActionFactory owner, String url, ScreenHost activity) {
      this.owner = owner;
      this.url = url;
      this.activity = activity;
   }
   
   @Override
   protected boolean execute() {
      SlotMachinesApplication.getSlotsInstance().getSlotDataStore().setActive(true);
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      // FLAG_ACTIVITY_NEW_TASK makes the viewer start in its own task, not on top of the host's
      // stack.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.getHostActivity().startActivity(intent);
      return false;
   }
}
