/*
 * On click, reports the "Menu Settings" screen to analytics first, then builds screen 18 through
 * ScreenRouter and shows it through the top bar.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.fragments.menutopbar.SlotMenuTopBar;

public class TopBarSettingsListener implements View.OnClickListener
{
	final SlotMenuTopBar topBar;

	public TopBarSettingsListener(SlotMenuTopBar slotMenuTopBar)
	{
		topBar = slotMenuTopBar;
	}
	
	@Override
	public void onClick(View v)
	{
		AppAnalytics.reportAppScreen("Menu Settings");
		ScreenParams params = ScreenRouter.buildScreen(topBar.getBaseActivity(),
				18).build();
		topBar.showOnActivity(params);
	}
}
