/*
 * Maps integer screen keys to the activities, extras and screen names of the slot-machine
 * application, passing any key not handled here to ActivityRouter. resolveScreenClass picks the
 * activity class, configureScreen builds an optional Bundle of extras and resolveScreenName gives
 * a readable name. The three switches cover different key sets, so a key can take its class from
 * the parent and its extras from here, as key 14 does.
 */
package alnovio;

import android.content.Intent;
import android.os.Bundle;

import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.activities.SlotDailyBonusActivity;
import com.telletia.slotmachines.activities.SlotLoginRegisterActivity;
import com.telletia.slotmachines.activities.SlotMachineWelcomeActivity;
import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;
import com.telletia.slotmachines.activities.SlotOfFameLoaderActivity;
import com.telletia.slotmachines.activities.SlotSelectAvatarActivity;
import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.activities.payments.SlotMachinesBuyBoostsActivity;
import com.telletia.slotmachines.activities.payments.SlotMachinesPaymentActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

/**
 * Resolves generic navigation requests into concrete application flows.
 */
public class ScreenRouter extends ActivityRouter
{

	@Override
	protected Class<?> resolveScreenClass(ScreenHost host, int screenKey)
	{
		// Several keys share one activity and are told apart by extras from configureScreen, e.g.
		// 19, 20 and 21 all open the menu with ScreenMode 0, 1 and 2.
		switch (screenKey)
		{
		case 1:
		case 2:
			return SlotLoginRegisterActivity.class;
		case 3:
		case 9:
			return SlotMachinesPaymentActivity.class;
		case 4:
			return GameActivity.class;
		case 8:
		case 12:
			return SlotMachineWelcomeActivity.class;
		case 11:
		case 13:
		case 23:
		case 102:
		case 200:
		case 201:
		case 202:
			return SlotSocialCenterActivity.class;
		case 15:
		case 18:
		case 19:
		case 20:
		case 21:
		case 24:
		case 100:
		case 104:
			return SlotMachinesMenuActivity.class;
		case 16:
		case 17:
			return SlotSelectAvatarActivity.class;
		case 25:
			return SlotDailyBonusActivity.class;
		case 101:
			return SlotOfFameLoaderActivity.class;
		case 103:
			return SlotMachinesBuyBoostsActivity.class;
		}

		return super.resolveScreenClass(host, screenKey);
	}

	@Override
	protected void configureScreen(ScreenHost host, ScreenParamsBuilder builder, int screenKey, ScreenData params, String...tags)
	{
		// Null params pass the cast; every case that reads a value checks for them first.
		ActionParams actionParams = (ActionParams) params;
		Bundle bundle = null;
		switch (screenKey)
		{
		case 14:
			bundle = new Bundle();
			bundle.putInt("ListType", MenuListType.EarnGold.ordinal());
			break;
		case 17:
			bundle = new Bundle();
			bundle.putInt("SCREEN_MODE",1);
			break;
		case 18:
			bundle = new Bundle();
			bundle.putInt("ListType", MenuListType.Settings.ordinal());
			break;
		case 19:
			bundle = new Bundle();
			bundle.putInt("ScreenMode", 0);
			break;			
		case 20:
			bundle = new Bundle();
			bundle.putInt("ScreenMode", 1);
			break;
		case 21:
			bundle = new Bundle();
			bundle.putInt("ScreenMode", 2);
			break;
		case 100:
		case 101:
			// The loading screen is hidden for keys 100 and 101 before the extras are built, even
			// when no SlotId is given.
			SlotMachinesApplication.getSlotsInstance().hideLoadingScreen();
			
			bundle = buildSlotBundle(actionParams);
			break;
		case 102:
			if (actionParams != null)
			{
				bundle = new Bundle();
				// The OpenSideBar value is unboxed, so it must be present whenever params are
				// given.
				bundle.putBoolean("OpenSideBar", (Boolean) actionParams.getParam("OpenSideBar"));
			}
			break;
		case 103:
			// Key 103 uses the parent overload without tags and adds no extras of its own.
			super.configureScreen(host, builder, screenKey, actionParams);
			break;
		case 104:
			bundle = buildSlotBundle(actionParams);
			// TournamentTypeId is only added when a SlotId bundle exists; without a SlotId no
			// extras are sent.
			if (bundle != null)
			{
					bundle.putInt("TournamentTypeId", (Integer) actionParams.getParam("TournamentTypeId"));
			}
			break;
			
		default:
			super.configureScreen(host, builder, screenKey, actionParams, tags);
			break;
		}

		// Cases that left bundle null add nothing, so their screens start without these extras.
		if (bundle != null)
			builder.addExtras(bundle);
	}
	
	private Bundle buildSlotBundle(ActionParams actionParams)
	{
		// Returns null when params are null or carry no SlotId string, which leaves the caller
		// without extras.
		Bundle bundle = null;
		if (actionParams != null)
		{
				String slotId = (String) actionParams.getParam("SlotId");
				
				if (slotId != null)
				{
					bundle = new Bundle();
					bundle.putString("SlotId", slotId);
				}
		}
		return bundle;
	}

	@Override
	protected String resolveScreenName(int screenKey)
	{
		// Keys 3 and 9 open the same payment activity but get distinct names, coins versus
		// diamonds.
		switch (screenKey)
		{
		case 3:
			return "Payment - Coins";
		case 9:
			return "Payment - Diamonds";
		case 24:
			return "LeaderBoard";
		case 100:
			return "Slot Selection";
		case 101:
			return "Slot Of Fame - Pre Loader";
		case 102:
			return "Social Center";
		case 103:
			return "BUY_BOOSTS";
		case 104:
			return "Tournament Selection";
		case 200:
			return "Social Center - Friends";
		case 201:
			return "Social Center - Gifts";
		case 202:
			return "Social Center - Inbox";
		case 300:
			return "Video Poker";
		}

		return super.resolveScreenName(screenKey);
	}

	@Override
	protected void startScreenActivity(int screenKey, Intent intent)
	{
		
	}
}
