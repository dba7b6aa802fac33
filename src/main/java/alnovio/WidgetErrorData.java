/*
 * Parses a widget error message: a required port and, only when a notification title is present, a
 * WidgetNotification read from the "WidgetNotification." keys. Otherwise notification stays null.
 */
package alnovio;

import com.telletia.slotmachines.widget.SlotCityWidget;

public class WidgetErrorData extends Message2 {
   private WidgetNotification notification;
   private int port;

   public WidgetErrorData(ProtocolMessage message) {
      this(message, "");
   }

   public WidgetErrorData(ProtocolMessage message, String prefix) {
      int port = message.getInt(prefix + "Port", true);
      WidgetNotification notification = null;
      // The title is first probed as optional, so the WidgetNotification, which requires a title,
      // is built only when one exists.
      if(message.getString(prefix + "WidgetNotification.Title", false) != null) {
         notification = new WidgetNotification(message, prefix + "WidgetNotification.");
      }

      this.notification = notification;
      this.port = port;
      AppLog.warnTagged(SlotCityWidget.TAG, new Object[]{"Created widget-error data with notificationData =", this.notification, "and port =", Integer.valueOf(this.port)});
   }

   @Override
   protected BillingEventType defaultType() {
      return null;
   }
}
