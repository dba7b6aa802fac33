/*
 * On click, builds the parameters for screen 3 through ScreenRouter for the top bar's activity and
 * shows it through the top bar.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.fragments.menutopbar.SlotMenuTopBar;

public class TopBarMenuListener implements View.OnClickListener
{
	final SlotMenuTopBar topBar;

	public TopBarMenuListener(SlotMenuTopBar slotMenuTopBar)
	{
		topBar = slotMenuTopBar;
	}
	
	@Override
	public void onClick(View v)
	{
		ScreenParams params = ScreenRouter.buildScreen(topBar.getBaseActivity(), 3)
				.build();
		topBar.showOnActivity(params);
	}
}
