/*
 * Runnable that dismisses the given options menu when run.
 */
package alnovio;

import com.telletia.infra.ui.components.OptionsMenu;

public class MenuDismisser implements Runnable
{
	final OptionsMenu menu;

	public MenuDismisser(OptionsMenu p_menu)
	{
		menu = p_menu;
	}

	@Override
	public void run()
	{
		menu.dismiss();
	}
}
