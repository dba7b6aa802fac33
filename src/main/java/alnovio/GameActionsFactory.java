/*
 * Adds a scores item read from the message root, then passes the message, with an empty prefix, to
 * the list factory registered for the game-actions type. It throws a ProtocolException if no
 * factory is registered for that type, and the given prefix is not used.
 */
package alnovio;

import java.util.List;

public class GameActionsFactory extends ElementListFactory {

    @Override
    public void addElements(List<BatchItem> elements, ProtocolMessage message, String prefix) throws ProtocolException {
        elements.add(AppFactoryRegistry.getInstance().getDataFactory().createScores(message, ""));
        ElementListFactory factory = (ElementListFactory) AppFactoryRegistry.getInstance().getFactory(ServerMessageType.GAME_ACTIONS.getName());
        if (factory == null) {
            throw new ProtocolException("", "No factory found for - "
                    + ServerMessageType.GAME_ACTIONS.getName());
        }
        factory.addElements(elements, message, "");
    }

}
