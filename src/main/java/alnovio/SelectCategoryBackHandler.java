/*
 * Back handler that closes the category activity when executed and returns false to Signal2.
 */
package alnovio;

import com.telletia.videopoker.activities.SelectCategoryActivity;

public class SelectCategoryBackHandler extends Signal2 {

    final SelectCategoryActivity activity;

    public SelectCategoryBackHandler(SelectCategoryActivity activity1) {
        activity = activity1;
    }

    @Override
    protected boolean execute() {
        activity.finish();
        return false;
    }
}
