/*
 * Adds slots and tournaments connection hosts once the parent has handled the host list. Both
 * hosts use the default settings address and the port arrays from the slot config, and each is
 * skipped when its port array is null or empty.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class ConnectingMessageSender extends VideoConnectHandler {

	@Override
	protected void onHostList(GameSettings configData) {		
		super.onHostList(configData);
		// The cast assumes the config passed in is a SlotMachineConfig; any other subtype throws
		// ClassCastException.
		SlotMachineConfig settings = (SlotMachineConfig)configData;

		String deviceId = (defaultSettings.getAddress());

		GameSettings2 aManager = SlotMachinesApplication.getSlotsInstance().getSlotConfig(); 
		if (settings.slotPorts != null && settings.slotPorts.length > 0) {
			// The first port is the one tried first, while the whole array is also passed on. The
			// label text is looked up from the slot config strings.
			ConnectorSettings hostSettings = new ConnectorSettings(deviceId, settings.slotPorts[0], settings.slotPorts, aManager.getString("CONNECTING_TO_SLOTS"));
			this.addHost(StringIds.SLOTS, hostSettings);
		}
		if (settings.slotTournamentsPorts != null && settings.slotTournamentsPorts.length > 0) {
			ConnectorSettings tournamentSettings = new ConnectorSettings(deviceId, settings.slotTournamentsPorts[0], settings.slotTournamentsPorts, aManager.getString("CONNECTING_TO_TOURNAMENTS"));
			this.addHost(StringIds.TOURNAMENTS, tournamentSettings);
		}
	}

}
