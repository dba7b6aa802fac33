// Stand-in for OnWheelChangedListener of the kankan "android-wheel" widget library, copied into package
// alnovio under this name: told when the chosen item of a WheelView changes.
package alnovio;

import kankan.wheel.widget.WheelView;

public interface WheelChangedListener {
	void onChanged(WheelView wheel, int oldIndex, int newIndex);
}
