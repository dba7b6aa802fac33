/*
 * Reacts to a change on the category wheel by playing the activity's select sound and storing j as
 * the selected index, which OkButtonClickListener later uses to pick the coin option.
 */
package alnovio;

import com.telletia.videopoker.activities.SelectCategoryActivity;

import kankan.wheel.widget.WheelView;

public class SelectCategoryWheelListener implements WheelChangedListener {

    final SelectCategoryActivity activity;

    public SelectCategoryWheelListener(SelectCategoryActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j) {
        SoundPlayerManager.INSTANCE.start(SelectCategoryActivity.getSelectSound(activity));
        SelectCategoryActivity.setSelectedIndex(activity, j);
    }
}
