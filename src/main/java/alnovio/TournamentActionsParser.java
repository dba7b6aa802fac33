/*
 * Adds a tournament-update marker to the batch, then the elements of each tournament action,
 * finding each action's factory by its action type.
 */
package alnovio;

import java.util.List;

public class TournamentActionsParser extends ElementListFactory
{

    @Override
    public void addElements(List<BatchItem> list, ProtocolMessage message, String prefix) throws ProtocolException
    {
        list.add(new TypedMessage(ServerCommand.TOURNAMENT_UPDATE));
        // The passed prefix is replaced, so actions are always read from the TournamentActions
        // root: the count from TournamentActions.~Count and action 0 from keys under
        // TournamentActions0. With no count, only the marker is added.
        prefix = "TournamentActions";
        int actionCount = message.getInt(prefix + "." + "~Count", false, 0);
        for (int i = 0; i < actionCount; ++i)
        {
            String actionType = message.getString(prefix + i + ".~ActionType", true);
            ElementListFactory factory = (ElementListFactory) ButtonFactory.getInstance().getFactory(actionType);
            String actionPrefix = prefix + i + ".";
            if (factory == null)
            {
                // An unknown action type stops the parse, and items already added stay in the
                // list.
                throw new ProtocolException("No factory found for game action [" + actionType + "]");
            }
            factory.addElements(list, message, actionPrefix);
        }
    }

}
