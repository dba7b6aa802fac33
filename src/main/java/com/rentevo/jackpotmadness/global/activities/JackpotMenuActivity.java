/*
 * Hides or shows the slot menu's top bar buttons for a given screen by forwarding the screen to
 * the top bar fragment.
 */
package com.rentevo.jackpotmadness.global.activities;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;
import com.telletia.slotmachines.fragments.menutopbar.SlotMenuTopBar;
import com.rentevo.jackpotmadness.global.R;

public class JackpotMenuActivity extends SlotMachinesMenuActivity
{
		/**
		 * Passes the screen to the top bar fragment, if it is present.
		 */
		@Override
	    public void restartWithScreen(int screen)
		{		
			// The cast assumes whatever fragment sits at R.id.TopFragment is a SlotMenuTopBar, and
			// findFragmentById yields null when no fragment is attached there.
			SlotMenuTopBar aSlotMenuTopBar = (SlotMenuTopBar) getSupportFragmentManager().findFragmentById(R.id.TopFragment);
			if(aSlotMenuTopBar!=null)
			{
				aSlotMenuTopBar.setMenuButtonVisibility(screen);
			}
		}
	
}
