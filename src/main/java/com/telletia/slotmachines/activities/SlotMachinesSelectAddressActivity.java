/*
 * Fills the inherited addresses list with thirteen labelled host and port entries and answers
 * label and port lookups by list index. Eleven entries use the default port read from resources;
 * the last two carry fixed port numbers.
 */
package com.telletia.slotmachines.activities;

import com.telletia.infra.activities.SelectAddressGenActivity;

import alnovio.AttrIds;
import alnovio.StringTriple;

public class SlotMachinesSelectAddressActivity extends SelectAddressGenActivity {


	@Override
	protected void populateAddresses() {
		// The port resource is an integer, but each StringTriple holds text, so it is stored as a
		// string and getAddressPort parses it back.
		String lastPort = Integer.toString(getResources().getInteger(AttrIds.defaultPort));

		// Production

		addresses.add(new StringTriple("Production","games.example",lastPort));

		// Company:
		addresses.add(new StringTriple("Office","192.168.0.3",lastPort));
		addresses.add(new StringTriple("Alex","192.168.0.101",lastPort));
		addresses.add(new StringTriple("Blake","192.168.0.106",lastPort));
		addresses.add(new StringTriple("Casey","192.168.0.178",lastPort));
		addresses.add(new StringTriple("Dana","192.168.0.97",lastPort));
		addresses.add(new StringTriple("Ellis","192.168.0.153",lastPort));
		addresses.add(new StringTriple("Flynn","192.168.0.139",lastPort));
		addresses.add(new StringTriple("Gale","192.168.0.85",lastPort));
		addresses.add(new StringTriple("Hollis","192.168.0.82",lastPort));

		// QA:
		addresses.add(new StringTriple("QA","192.168.0.5",lastPort));

		// Staging:

		addresses.add(new StringTriple("Staging (SC)","games.example","20014"));



		// Infra:
		addresses.add(new StringTriple("Infra Slot","192.168.0.5","9652"));
	}

	@Override
	protected String getAddressLabel(int serverIndex) {
		// serverIndex must lie within the list built by populateAddresses, or get throws
		// IndexOutOfBoundsException.
		return addresses.get(serverIndex).first;
	}

	@Override
	protected int getAddressPort(int serverIndex) {
		// Example: default-port entries return that resource value; a non-numeric third field
		// would throw NumberFormatException.
		return Integer.parseInt(addresses.get(serverIndex).third);
	}
}
