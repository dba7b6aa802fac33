// Stand-in for the item adapter of the kankan "android-wheel" widget library (its AbstractWheelAdapter,
// copied into package alnovio under this name): gives a WheelView its number of items and the view of
// each.
package alnovio;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseListAdapter {

	/** The number of items. */
	public abstract int getCount();

	/** The view of the item at index; convertView is an old view to reuse, or null. */
	public abstract View getView(int index, View convertView, ViewGroup parent);
}
