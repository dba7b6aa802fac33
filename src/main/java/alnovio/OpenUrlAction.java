/*
 * Opens the rank daily draw URL from the slot machine config with an ACTION_VIEW intent, started
 * from the activity given at construction; the settings fragment attaches it to a popup button.
 * When no installed app handles the intent, the exception is logged instead of propagating, and
 * execute() returns false either way.
 */
package alnovio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

class OpenUrlAction extends Signal2
{
    final SettingsFragment parentFragment;
    private final BaseActivity activity;
    
    OpenUrlAction( SettingsFragment parentFragment, BaseActivity activity )
    {
        this.parentFragment = parentFragment;
        this.activity = activity;
    }
    
    @Override
    protected boolean execute()
    {
        final Intent intent = new Intent( Intent.ACTION_VIEW,
                                          Uri.parse( SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().rankDailyDrawUrl ) );
        try
        {
            activity.startActivity( intent );
        }
        catch ( ActivityNotFoundException e )
        {
            AppLog.log( this, e );
        }
        return false;
    }
    
}
