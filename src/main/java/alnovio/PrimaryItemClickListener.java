/*
 * Forwards Settings-list taps to handleItemAction with the row position and the action of the item
 * at that row, found by mapping the row to its key with keyAt.
 */
package alnovio;

import android.view.View;
import android.widget.AdapterView;

class PrimaryItemClickListener implements AdapterView.OnItemClickListener {
    final BaseOptionsFragment owner;

    PrimaryItemClickListener(BaseOptionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.handleItemAction(position, owner.adapter.items.get(owner.adapter.items.keyAt(position)).action);
    }
}
