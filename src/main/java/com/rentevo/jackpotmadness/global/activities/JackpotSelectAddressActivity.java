/*
 * Adds one more entry to the inherited list of server choices. Each choice's label is read from
 * the first element of its triple and its port from the third, and the opening step is directed to
 * JackpotOpeningActivity.
 */
package com.rentevo.jackpotmadness.global.activities;

import com.telletia.slotmachines.activities.SlotMachinesSelectAddressActivity;

import alnovio.StringTriple;

public class JackpotSelectAddressActivity extends SlotMachinesSelectAddressActivity {
	@Override
	protected void populateAddresses() {
		super.populateAddresses();
		addresses.add(new StringTriple("Staging Acme", "games.staging.example", "20054"));
	}
	@Override
	protected String getAddressLabel(int inx) {
		return addresses.get(inx).first;
	}
	@Override
	protected int getAddressPort(int inx) {
		// Integer.parseInt throws NumberFormatException if the third element is not a plain
		// integer.
		return Integer.parseInt(addresses.get(inx).third);
	}
	@Override
	protected Class getOpeningActivityClass() {
		return JackpotOpeningActivity.class;
	}

}
