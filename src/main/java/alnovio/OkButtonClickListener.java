/*
 * Handles the OK click on the category screen: it shows loading, marks the activity busy and opens
 * the text screen for the coin option at the currently selected index.
 */
package alnovio;

import android.view.View;

import com.telletia.videopoker.activities.SelectCategoryActivity;

public class OkButtonClickListener implements android.view.View.OnClickListener {
    
    final SelectCategoryActivity activity;
    
    public OkButtonClickListener(SelectCategoryActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        // This class sets isBusy but never clears it, so once a click is accepted, further clicks
        // are ignored until the activity resets the flag.
        if(!activity.isBusy) {
            AppLog.log(this, new Object[] {"okButton(): Click"});
            activity.setLoading(true);
            activity.isBusy = true;
            CoinValueData option = SelectCategoryActivity.getCoinOptions(activity)[SelectCategoryActivity.getSelectedIndex(activity)];
            ScreenNavigator.getInstance().showTextScreen(option.id);
        }
    }
}
