/*
 * Background loop that drives the widget's server connection under a single lock. While working is
 * false, it starts a connection, waits 1.5 s for it, and then requests widget data, retries, or
 * gives up after too many failed checks. While working is true, it only waits. Setting running to
 * false ends the loop and stops the connection.
 */
package alnovio;

import com.telletia.slotmachines.widget.SlotCityWidgetService;

public class WidgetUpdateThread extends Thread {
   public boolean running;
   public boolean working;
   Object lock;
   final SlotCityWidgetService service;
   private final long waitMillis;

   private WidgetUpdateThread(SlotCityWidgetService service) {
      super();
      this.running = true;
      this.working = false;
      this.lock = new Object();
      this.service = service;
      this.waitMillis = 1500L;
   }

   public WidgetUpdateThread(SlotCityWidgetService service, WidgetUpdateThread ignored) {
      this(service);
   }

   @Override
   public void run() {
      while(this.running) {
         synchronized(this.lock) {
            if(this.working) {
               try {
                  // A notify on lock can end this wait early. An interrupt is only logged, so the
                  // loop continues until running is false, which is checked after each wait.
                  this.lock.wait(this.waitMillis);
               } catch (InterruptedException e) {
                  AppLog.log(this, e);
               }
            } else {
               this.working = true;
               SlotCityWidgetService.connectFor(this.service);
               try {
                  // the connector connects on its own thread: give it the wait before looking
                  this.lock.wait(this.waitMillis);
               } catch (InterruptedException e) {
                  AppLog.log(this, e);
               }
               if(SlotCityWidgetService.getServerConnectionFor(this.service).isConnected()) {
                  // give up after too many retries or when the data request fails
                  if(this.service.retryCount > 2 || !SlotCityWidgetService.requestWidgetDataFor(this.service)) {
                     this.service.retryCount = 0;
                     SlotCityWidgetService.showReadyViewFor(this.service);
                     SlotCityWidgetService.stopConnectionFor(this.service);
                  }
               } else if(this.service.retryCount > 2) {
                  this.service.retryCount = 0;
                  SlotCityWidgetService.showConnectingViewFor(this.service);
                  SlotCityWidgetService.stopConnectionFor(this.service);
               } else {
                  ++this.service.retryCount;
                  SlotCityWidgetService.scheduleDelayedCheckFor(this.service);
               }
            }
         }
      }

      SlotCityWidgetService.stopConnectionFor(this.service);
   }
}
