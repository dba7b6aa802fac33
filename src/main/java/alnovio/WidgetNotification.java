/*
 * Reads a widget notification's title, message text and delay in minutes from a ProtocolMessage
 * under a key prefix, each as a required field. WidgetErrorData builds it only when a title key
 * exists.
 */
package alnovio;

public class WidgetNotification extends Message2 {
   private String message;
   private String title;
   private int delayMinutes;

   public WidgetNotification(ProtocolMessage message, String prefix) {
      String title = message.getString(prefix + "Title", true);
      String text = message.getString(prefix + "Message", true);
      int delayMinutes = message.getInt(prefix + "DelayMinutes", true);
      this.title = title;
      this.message = text;
      this.delayMinutes = delayMinutes;
   }

   @Override
   protected BillingEventType defaultType() {
      return null;
   }

   @Override
   public String toString() {
      return "WidgetNotification: Title = " + this.title + "Message = " + this.message + "DelayMinutes = " + this.delayMinutes;
   }
}
