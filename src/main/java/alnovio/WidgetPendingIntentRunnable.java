/*
 * Fires the service's update PendingIntent obtained with argument 1; if that intent was cancelled,
 * the CanceledException is swallowed and nothing is sent.
 */
package alnovio;

import android.app.PendingIntent;

import com.telletia.slotmachines.widget.SlotCityWidgetService;

public class WidgetPendingIntentRunnable implements Runnable {
   final SlotCityWidgetService service;


   public WidgetPendingIntentRunnable(SlotCityWidgetService service) {
      this.service = service;
   }

   @Override
   public void run() {
      try {
         SlotCityWidgetService.getUpdatePendingIntentFor(this.service, 1).send();
      } catch (PendingIntent.CanceledException e) {
      }

   }
}
