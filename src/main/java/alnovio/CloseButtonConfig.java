/*
 * Server popup that also reads the close button's visibility delay from the
 * ExtraData.closeBtn.VisibilityDelay key under the prefix, passing 0L as the last argument.
 */
package alnovio;

public class CloseButtonConfig extends ServerPopup {
   public long closeButtonDelay;
   
   public CloseButtonConfig(ProtocolMessage msg, String prefix) {
      super(msg, prefix);
      
      closeButtonDelay = msg.getLong(prefix + "ExtraData" + ".closeBtn.VisibilityDelay", false, 0L);
   }
}
