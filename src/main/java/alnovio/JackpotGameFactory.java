package alnovio;

import com.rentevo.jackpotmadness.global.activities.JackpotMenuActivity;
import com.rentevo.jackpotmadness.global.activities.JackpotWelcomeActivity;
import com.telletia.slotmachines.activities.SlotMachineWelcomeActivity;
import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

/**
 * The slot factory of this app: its navigator opens the app's own menu and welcome activities wherever the slot
 * navigator opens the slot ones.
 */
public class JackpotGameFactory extends GameFactory
{
	@Override
	public ScreenNavigator2 getScreenNavigator()
	{
		return new ScreenRouter()
		{
			@Override
			protected Class<?> resolveScreenClass(ScreenHost host, int screenKey)
			{
				Class<?> screenClass = super.resolveScreenClass(host, screenKey);
				if (screenClass == SlotMachinesMenuActivity.class)
					return JackpotMenuActivity.class;
				return screenClass == SlotMachineWelcomeActivity.class ? JackpotWelcomeActivity.class : screenClass;
			}
		};
	}
}
