/*
 * When executed, reads the user login file for the activity's current table id from the
 * application data store, then flags the activity as leave-requested, and returns false.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class LeaveTableCallback extends Signal2
{

    final VideoPokerTableScreen scene;

    LeaveTableCallback(VideoPokerTableScreen screen)
    {
        super();
        scene = screen;
    }

    @Override
    protected boolean execute()
    {
        BaseApplication.getInstance().getDataStore().readUserLoginFile(scene.getGameActivity().tableId);
        scene.getGameActivity().leaveRequested = true;
        return false;
    }
}
