/*
 * Holds a normal and a pressed drawable for an options menu, both loaded by resource id through
 * the application's renderer. reloadIcons replaces both fields on an existing instance, so holders
 * keep the same object.
 */
package alnovio;

import android.graphics.drawable.Drawable;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.OptionsMenu;

public class MenuIcons
{
	final OptionsMenu menu;

	public Drawable normalIcon;
	public Drawable pressedIcon;

	public MenuIcons(OptionsMenu p_menu, int p_normalId, int p_pressedId)
	{
		menu = p_menu;

		loadIcons(p_normalId, p_pressedId);
	}

	public static void reloadIcons(MenuIcons p_icons, int p_normalId, int p_pressedId)
	{
		p_icons.loadIcons(p_normalId, p_pressedId);
	}

	private void loadIcons(int p_normalId, int p_pressedId)
	{
		ResourceManager manager = BaseApplication.getInstance().getRenderer();
		normalIcon = manager.loadDrawable(p_normalId, false);
		pressedIcon = manager.loadDrawable(p_pressedId, false);
	}
}
