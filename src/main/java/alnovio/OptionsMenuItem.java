package alnovio;

import android.graphics.drawable.Drawable;

import com.telletia.infra.ui.components.OptionsMenu;

/**
 * One options menu entry. The key is any enum constant the caller supplies, and title and icon are
 * shown by OptionsMenuAdapter.
 */
public class OptionsMenuItem
{
	final OptionsMenu menu;
	public Enum key;

	public Drawable icon;
	public String title;
	public boolean enabled;

	public OptionsMenuItem(OptionsMenu p_menu, Drawable p_icon, String p_title, Enum p_key)
	{
		menu = p_menu;

		// by default the item is enabled
		// you can change this to false after item creation
		enabled = true;

		icon = p_icon;
		title = p_title;

		key = p_key;
	}
}
