/*
 * Opens the top bar's info popup whenever the attached view is clicked.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.fragments.menutopbar.SlotMenuTopBar;

public class TopBarActionListener implements View.OnClickListener
{
	final SlotMenuTopBar topBar;

	public TopBarActionListener(SlotMenuTopBar slotMenuTopBar)
	{
		topBar = slotMenuTopBar;
	}
	
	@Override
	public void onClick(View v)
	{
		topBar.openInfoPopup();
	}
}
