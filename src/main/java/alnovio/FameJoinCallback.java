/*
 * Receives the outcome of the account upgrade started by the join-register action. Success and
 * account switch take the same path. If the slot info still says not joined, the slot's asset
 * registration is requested. Otherwise the connected message is shown and the slot is started by
 * its id. Failure and cancel only clear the activity's downloadPending flag, so the retry and
 * dialog clicks respond again.
 */
package alnovio;

import com.telletia.slotmachines.activities.SlotOfFameLoaderActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

class FameJoinCallback implements ExtendedAccountListener
{
	final FameJoinRegisterAction action;
	
	FameJoinCallback(FameJoinRegisterAction action2)
	{
		this.action = action2;
	}
	
	@Override public void onSuccess(AccountRequest request, AccountInfo account)
	{
		// Still not joined after success: the registration is requested instead of starting the slot.
		if(!action.parent.activity.slotInfo.joinedStatus)
		{
			SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestAssetRegistration(Integer.valueOf(action.parent.activity.slotInfo.assetId),
				1);
		}
		else
		{
			// Joined: confirm the connection, then start the slot by its id.
			action.parent.activity.showMessage(SlotMachinesApplication.getSlotsInstance()
				.getSlotConfig().getString("HOW_TO_JOIN_CONNECTED"), true);
			
			SlotOfFameLoaderActivity.startSlotById(action.parent.activity,
				action.parent.activity.slotInfo.slotId);
		}
	}
	
	@Override public void onFailure(AccountRequest req, ServerErrorType err, String msg)
	{
		action.parent.activity.downloadPending = false;
	}
	
	@Override public void onSwitchSuccess(AccountRequest request, AccountInfo account)
	{
		onSuccess(request, account);
	}
	
	@Override public void onCancel(AccountRequest request)
	{
		action.parent.activity.downloadPending = false;
	}
}
