/*
 * Expands one game-update message into batch items. It reads the scores through the registry's
 * data factory. It goes on only when the update has no table id or the id equals the session id
 * from ScreenNavigator. It then adds a LastActionData and, for each indexed action, an item chosen
 * by its ~ActionType, handing unknown types to the factory registered under that name.
 */
package alnovio;

import java.util.List;

public class GameUpdateFactory extends ElementListFactory
{
  @Override
  public void addElements(List<BatchItem> elements, ProtocolMessage protocol, String prefix) throws ProtocolException
  {
    GameUpdate gameUpdate = AppFactoryRegistry.getInstance().getDataFactory().createScores(protocol, "");
    String currentSessionId = ScreenNavigator.getInstance().getSessionId();
    // An update for another table is dropped, and elements is left unchanged.
    if ((gameUpdate.tableId == null) || (gameUpdate.tableId.equals(currentSessionId)))
    {
      elements.add(new LastActionData(protocol, prefix));
      String basePrefix = "Actions";
      // The count is read from Actions.~Count and defaults to 0, so a message with no actions adds
      // only the LastActionData.
      int count = protocol.getInt(basePrefix + "." + "~Count", false, 0);
      AppLog.warnTagged("VIDEOPOKER", new Object[] { "GameUpdate StringProtocol = " + protocol});
      for (int i = 0; i < count; i++) {
        // Per-action keys have no dot after the base: action 2 is read from Actions2.~ActionType,
        // and its fields are read under the prefix Actions2.
        String actionType = protocol.getString(basePrefix + i + ".~ActionType", true);
        AppLog.warnTagged("VIDEOPOKER", new Object[] { "GameUpdate ~ActionType [" + i + "] = " + actionType});
        if (actionType.equals(MessageType.END_GAME.getName()))
          elements.add(new EndGameData(protocol, basePrefix + i + "."));
        else if (actionType.equals(MessageType.UPDATE_PLAYER_BET.getName()))
          elements.add(new UpdatePlayerBetMessage(protocol, basePrefix + i + "."));
        else if (actionType.equals(MessageType.GAME_POPUP.getName())) {
          elements.add(new GamePopupData(protocol, basePrefix + i + "."));
        } else {
          // A type with no registered factory raises ProtocolException, and any items already
          // added stay in the list.
          ElementListFactory factory = (ElementListFactory)AppFactoryRegistry.getInstance().getFactory(actionType);
          if (factory == null)
            throw new ProtocolException("[VPGameUpdateFactory] No factory found for game action [" + actionType + "]");
          factory.addElements(elements, protocol, basePrefix + i + ".");
        }
      }
    }
  }
}
