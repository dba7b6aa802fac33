/*
 * Runs the table factory's dispatch first, then the tournament actions parser over the same batch
 * list and arguments.
 */
package alnovio;

import java.util.List;

public class TournamentActionsDispatcher extends TableFactory
{

    @Override
    public void dispatch(List<BatchItem> list, Object origin, Object... args) throws ProtocolException
    {
        super.dispatch(list, origin, args);
        new TournamentActionsParser().dispatch(list, origin, args);
    }
}
