/*
 * Event wrapper for widget traffic, typed by WidgetMessageType. Depending on the constructor used,
 * it carries either a Message2 payload or a WidgetErrorData, never both.
 */
package alnovio;

public class WidgetMessage extends Event {

   private WidgetErrorData error;
   private Message2 data;

   public WidgetMessage(WidgetMessageType type) {
      super(type);
   }

   public WidgetMessage(WidgetMessageType type, Message2 data) {
      super(type);
      this.data = data;
   }

   /**
    * Java chooses this overload for a WidgetErrorData argument because it is more specific than
    * Message2.
    */
   public WidgetMessage(WidgetMessageType type, WidgetErrorData error) {
      super(type);
      this.error = error;
   }

   public WidgetMessageType getMessageType() {
      return (WidgetMessageType)this.type;
   }

   @Override
   public Enum getType() {
      return this.getMessageType();
   }

   public Message2 getData() {
      return this.data;
   }

   public WidgetErrorData getError() {
      return this.error;
   }

   @Override
   public int getMacroType2() {
      return 1042;
   }
}
