/*
 * Builds and shows the join popup for a fame slot. The title, main text and terms text come from
 * the slot config, and the terms end in a link tag pointing at the configured help link. When
 * login method 1 is available and the slot is joined, the only button plays through
 * FameJoinPlayAction and no terms are shown. Otherwise the button registers through
 * FameJoinRegisterAction and the terms appear under the main text. The popup is given type 7 and
 * handed to the activity.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotOfFameLoaderActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class FameJoinClickListener implements View.OnClickListener
{
	final SlotOfFameLoaderActivity activity;
	
	public FameJoinClickListener(SlotOfFameLoaderActivity activity2)
	{
		this.activity = activity2;
	}
	
	@Override public void onClick(View v)
	{
		GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		
		String title = config.getString("BECOME_A_STAR");
		String mainText = config.getString("HOW_TO_JOIN_MSG");
		String subText = config.getString("HOW_TO_JOIN_TERMS_PART1") +
			DialogUtils.buildLinkTag(
				config.getString("HOW_TO_JOIN_TERMS_PART2"),
				SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().fameHelpLink,
				"InAppHelpLink");
		
		String okText;
		
		ButtonInfo o1;
		ButtonInfo o2;
		
		ServerPopup popup = new ServerPopup();
		
		// Joined with method 1 available: a play button and no terms text.
		if(AccountManager2.isLoginMethodAvailable(1) && activity.slotInfo.joinedStatus)
		{
			o1 = new ButtonInfo(new FameJoinPlayAction(this), okText = config.getString("PLAY_NOW"));
			// A null second button leaves the popup with a single action.
			o2 = null;
			
			popup.setTexts(title, null, mainText);
		}
		else
		{
			o1 = new ButtonInfo(new FameJoinRegisterAction(this), okText = config.getString("JOIN_NOW"));
			o2 = null;
			
			popup.setTextsWithSubText(title, null, mainText, subText);
		}
		
		popup.setButtons(o1, o2);
		popup.popupType = 7;
		
		activity.addPopup(popup);
	}
}
