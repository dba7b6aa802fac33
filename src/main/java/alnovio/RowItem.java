/*
 * Mutable holder for one scroll-view row's icon, click listener, tag and button texts. reset()
 * clears it for reuse.
 */
package alnovio;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Contains data for creating a row in a scroll view.
 */
public class RowItem
{
	public Drawable icon;
	public ArrayList<ButtonData> buttons;
	public int position;
	public View.OnClickListener clickListener;
	public Object tag;

	public RowItem(StateBitmapDrawable drawable, View.OnClickListener listener, Object data, ButtonData... buttonData)
	{
		icon = drawable;
		clickListener = listener;
		tag = data;
		if (buttonData != null && buttonData.length > 0)
		{
			// buttons stays null when no button data is given, and readers check for that.
			buttons = new ArrayList<ButtonData>( Arrays.asList( buttonData ) );
		}
	}

	public void reset()
	{
		icon = null;
		if (buttons != null)
		{
			buttons.clear();
			buttons = null;
		}
		// -1 marks the row as having no position after a reset.
		position = -1;
		clickListener = null;
		tag = null;
	}
}
