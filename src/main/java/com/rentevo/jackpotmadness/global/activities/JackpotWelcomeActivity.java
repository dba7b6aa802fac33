/*
 * Overrides the isFirstFragmentOnly hook on the welcome screen to look up the sign-in button and
 * hide it with GONE, so it takes no layout space.
 */
package com.rentevo.jackpotmadness.global.activities;

import android.view.View;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotMachineWelcomeActivity;
import com.rentevo.jackpotmadness.global.R;

public class JackpotWelcomeActivity extends SlotMachineWelcomeActivity {

	@Override
	protected void isFirstFragmentOnly() {
		signInButton = (TextView) findViewById(R.id.btnWelcomeScreenTelletiaConnect);
		signInButton.setVisibility(View.GONE);
	}
}
