/*
 * Holds one options-menu entry: its icon, label, action type and owning dialog; the dialog
 * replaces the icon and label when sound or music is toggled.
 */
package alnovio;

import android.graphics.drawable.Drawable;

public  class OptionItem {	
		final OptionsDialog owner;
		
		Drawable icon;
		String label;
		OptionType option;
		
		public OptionItem(OptionsDialog owner, Drawable icon, String label, OptionType option) {
			super();
			
			this.owner = owner;
			
			this.icon = icon;
			this.label = label;
			this.option = option;
		}
		
	}
