/*
 * Appends a table item read under the "Table." prefix, then passes the same message to the
 * game-actions dispatcher.
 */
package alnovio;

import java.util.List;

public class TableFactory implements MessageDispatcher {

    @Override
    public void dispatch(List<BatchItem> answers, Object data, Object... optionalParams) throws ProtocolException {
        answers.add(buildTable((ProtocolMessage) data, "Table."));
        // Requires a dispatcher registered for the game-actions type. It is called with no prefix,
        // so a list factory there reads from the root.
        AppFactoryRegistry.getInstance().getFactory(ServerMessageType.GAME_ACTIONS.getName()).dispatch(answers, data);
    }

    protected BatchItem buildTable(ProtocolMessage stringTableResponse, String prefix) {
        return AppFactoryRegistry.getInstance().getDataFactory().createMessageDetails(stringTableResponse, prefix);
    }

}
