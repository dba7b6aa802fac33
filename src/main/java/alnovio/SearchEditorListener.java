/*
 * Runs the activity's name validation when the soft keyboard's done action fires on the attached
 * text field.
 */
package alnovio;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

public class SearchEditorListener implements TextView.OnEditorActionListener {
    final SlotSocialCenterActivity activity;

    public SearchEditorListener (SlotSocialCenterActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
        // "done" key of the soft keyboard
        if (actionId == EditorInfo.IME_ACTION_DONE) {

           SlotSocialCenterActivity.isNameValid(activity);
        }

        // Returns false for every action, so the text view's default handling still runs, such as
        // hiding the keyboard on done.
        return false;
    }
}
