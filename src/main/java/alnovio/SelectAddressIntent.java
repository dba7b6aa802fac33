package alnovio;

import android.content.Intent;

import com.telletia.slotmachines.activities.SlotMachinesSelectAddressActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

/**
 * Builds the intent that opens the address selection screen.
 */

public class SelectAddressIntent extends BaseGameElement{
	
	@Override
	public Intent createIntent() {
		// The object returned by getSlotsInstance() is the Context, so no activity is needed to
		// build this intent.
		return new Intent(SlotMachinesApplication.getSlotsInstance(),
				SlotMachinesSelectAddressActivity.class);
	}
}
