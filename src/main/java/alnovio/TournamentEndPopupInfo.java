/*
 * Facebook share action for the tournament-end popup that also reads "<prefix>Text", falling back
 * to the configured TOURNAMENT_END_POPUP_SHARE_TEXT.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class TournamentEndPopupInfo extends FacebookShareAction {
	public String shareText;

	public TournamentEndPopupInfo(ProtocolMessage msg, String prefix) {
		super(msg, prefix);

		this.shareText = msg.getString(prefix + "Text", false,
				SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("TOURNAMENT_END_POPUP_SHARE_TEXT"));
	}
}
