/*
 * Sends a buddy request for one search-result row when its button is tapped, then updates that
 * row. The status it writes back makes PlayerSearchAdapter keep the button hidden when the row is
 * drawn again.
 */
package alnovio;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

class BuddyRequestListener implements View.OnClickListener {

	final PlayerSearchAdapter owner;
	private final PlayerInfoItemData player;
	private final ImageButton button;

	BuddyRequestListener(PlayerSearchAdapter playerSearchAdapter,PlayerInfoItemData player, ImageButton button ) {
		this.owner = playerSearchAdapter;
		this.player = player;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		// Sends a player request to this player's id, then shows the configured BUDDY_REQUEST text
		// as a short toast.
		SlotMachinesApplication.getSlotsInstance().getSlotDataStore().sendPlayerRequest(player.id,5,false);
		Toast.makeText(BaseApplication.getInstance(),BaseApplication.getInstance().getConfig().getText("BUDDY_REQUEST"), Toast.LENGTH_SHORT).show();
		button.setVisibility(View.GONE);
		// Status 2 makes canSendRequest return false, so a redrawn or recycled row shows no button
		// for this player.
		player.status=2;
	}

}
