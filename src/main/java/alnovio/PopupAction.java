/*
 * Menu action that reads a nested popup protocol string from the owner's params, parses it and
 * builds a server popup from it. It then adds that popup to the host.
 */
package alnovio;

class PopupAction extends ActionResult {
   final MenuActionFactory owner;
   private final ScreenHost activity;
   
   PopupAction(MenuActionFactory owner, ScreenHost activity) {
      this.owner = owner;
      this.activity = activity;
   }
   
   @Override
   protected boolean execute() {
      try {
         // Any failure in reading, parsing or building is printed and dropped, so no popup is
         // added and execute still returns false.
         String popupData = owner.getParams().getString(owner.paramPrefix + "PopupProtocol", true);
         ProtocolMessage data = ProtocolMessage.parse(popupData);
         ServerPopup popup = ButtonFactory.getInstance().getBuilder().createResponseBase(data, "");
         activity.addPopup(popup);
      } catch (Exception e) {e.printStackTrace();}
      return false;
   }
}
