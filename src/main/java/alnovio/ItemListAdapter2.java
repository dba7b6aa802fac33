/*
 * List adapter that shows the ListItem2 entries of a SparseArray, in key order, as icon-and-label
 * rows made by a TertiaryController from the component factory. getView reuses a convertView only
 * if it carries a tag; otherwise it creates and binds a new view and tags it with the holder. It
 * stores the holder in the shared holder field, sets the icon and text from the item, then passes
 * the holder to the controller's update.
 */
package alnovio;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telletia.infra.application.BaseApplication;

public class ItemListAdapter2 extends BaseAdapter {

    private TertiaryController viewFactory;

    protected ItemViewHolder holder;

    public SparseArray<ListItem2> items;

    public ItemListAdapter2(BaseFragment fragment) {
        viewFactory = ServiceLocator.instance.getComponentFactory().createTertiaryController(fragment);
        items = new SparseArray<ListItem2>();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ListItem2 getItemAt(int position) {
        // The position is an index into the sorted keys, so with keys 3 and 7, position 1 returns
        // the item stored under key 7.
        return items != null ? items.get(items.keyAt(position)) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, not the sparse-array keys.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse view or create a new one
        View view;

        if (convertView != null && convertView.getTag() != null)  {

            view = convertView;
            holder = (ItemViewHolder)view.getTag();

        } else {

            view = viewFactory.createView((LayoutInflater) null);
            holder = (ItemViewHolder) viewFactory.bindView(view);
            view.setTag(holder);
        }
        final ListItem2 item = getItemAt(position);
        holder.textView.setIcon(
                BaseApplication.getInstance().getRenderer().loadDrawable(item.imageId, false), 0);
        holder.textView.label.setText(item.text);

        viewFactory.update(holder, position);
        return view;
    }
}
