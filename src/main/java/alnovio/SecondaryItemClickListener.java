/*
 * Forwards EarnGold-list taps to handleEarnGoldAction with the row position and the action of the
 * item at that row, found by mapping the row to its key with keyAt.
 */
package alnovio;

import android.view.View;
import android.widget.AdapterView;

class SecondaryItemClickListener implements AdapterView.OnItemClickListener {
    final BaseOptionsFragment owner;

    SecondaryItemClickListener(BaseOptionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.handleEarnGoldAction(position, owner.adapter.items.get(owner.adapter.items.keyAt(position)).action);
    }
}
