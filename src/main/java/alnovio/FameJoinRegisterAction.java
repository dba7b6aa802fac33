package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

/**
 * Join choice from the join popup: shows a message, then registers or requests.
 */
class FameJoinRegisterAction extends ActionResult
{
	final FameJoinClickListener parent;
	
	FameJoinRegisterAction(FameJoinClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override protected boolean execute()
	{
		String message;
		GameSettings2 config =
			SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		
		// The message depends on login method availability and join state.
		if(AccountManager2.isLoginMethodAvailable(1))
		{
			message = config.getString("HOW_TO_JOIN_REGISTRATION_MSG");
		}
		else if(parent.activity.slotInfo.joinedStatus)
		{
			message = config.getString("HOW_TO_JOIN_FCONNECT_MSG");
		}
		else
		{
			// Neither available nor joined: both messages, separated by a newline.
			message = config.getString("HOW_TO_JOIN_FCONNECT_MSG") + "\n"
				+ config.getString("HOW_TO_JOIN_REGISTRATION_MSG");
		}
		
		parent.activity.showMessage(message, true);
		
		if(AccountManager2.isLoginMethodAvailable(1))
		{
			// Only a player not yet joined gets the pending download and request.
			if(!parent.activity.slotInfo.joinedStatus)
			{
				parent.activity.downloadPending = true;
				
				SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestAssetRegistration(Integer.valueOf(parent.activity.slotInfo.assetId), 1);
			}
		}
		else
		{
			// Without method 1, an upgrade request runs and the start is flagged.
			AccountManager2 accountManager = (AccountManager2) parent.activity.getServices().getService(DimenIds2.accountService);
			accountManager.handleUpgradeAccount(AccountRequestFactory.createUpgradeRequest(1, new FameJoinCallback(this)));
			parent.activity.startRequested = true;
		}
		
		return false;
	}
}
