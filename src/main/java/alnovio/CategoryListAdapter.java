/*
 * Feeds a list with one centered, bold, black label per coin option of a SelectCategoryActivity,
 * showing that option's creditValue, with rows sized from the activity's coin row offset.
 */
package alnovio;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.telletia.videopoker.activities.SelectCategoryActivity;

public class CategoryListAdapter extends BaseListAdapter {
    final SelectCategoryActivity activity;

    public CategoryListAdapter(SelectCategoryActivity activity1, Context context) {
        activity = activity1;
    }

    @Override
    public int getCount() {
        // Reports zero rows while the activity has no coin options, so the list requests no row
        // from the null array.
        return SelectCategoryActivity.getCoinOptions(activity) == null ? 0 : SelectCategoryActivity.getCoinOptions(activity).length;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        TextView textview = new TextView(activity.getApplicationContext());
        // Width -1 fills the parent; the height is the same row offset used for the text size
        // below.
        textview.setLayoutParams(new AbsListView.LayoutParams(-1, SelectCategoryActivity.getCoinRowOffset(activity)));
        textview.setGravity(17);
        textview.setTextColor(0xff000000);
        textview.setTypeface(Typeface.DEFAULT_BOLD);
        // Text size is set in pixels at 70% of the row height, truncated to int; for a row offset
        // of 90 the text is 63 px.
        textview.setTextSize(0, (int)(SelectCategoryActivity.getCoinRowOffset(activity) * 0.7));
        textview.setText(Integer.toString(SelectCategoryActivity.getCoinOptions(activity)[i].creditValue));
        return textview;
    }
}
