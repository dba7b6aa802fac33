/*
 * Feeds a list widget from a SparseArray of ListItem entries. getView gets row views from the
 * TertiaryController supplied by ServiceLocator and keeps an ItemViewHolder as each view's tag. It
 * fills the row's icon and label from the item, then lets the controller update the row.
 */
package alnovio;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telletia.infra.application.BaseApplication;

public class ItemListAdapter extends BaseAdapter {

	private TertiaryController viewFactory;

	/**
	 * Overwritten on each getView call, so it holds only the holder of the row bound last.
	 */
	protected ItemViewHolder currentHolder;

	public SparseArray<ListItem> items;

	@Override
	public Object getItem(int position) {
		return this.getItemAt(position);
	}

	public ItemListAdapter(BaseFragment fragment) {
		this.viewFactory = ServiceLocator.instance.getComponentFactory().createTertiaryController(fragment);

		this.items = new SparseArray<ListItem>();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	public ListItem getItemAt(int position) {
		// Positions are indexes, not keys: with keys 3 and 7, position 1 reads keyAt(1) = 7, so
		// rows follow ascending key order.
		return this.items != null ? this.items.get(this.items.keyAt(position)) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewPanel) {
		// A recycled view without a holder tag is rebuilt, because the cast in the other branch
		// needs that tag.
		if (view == null || view.getTag() == null) {
			view = this.viewFactory.createView((LayoutInflater) null);
			this.currentHolder = (ItemViewHolder) this.viewFactory.bindView(view);
			view.setTag(this.currentHolder);
		} else {
			this.currentHolder = (ItemViewHolder) view.getTag();
		}

		ListItem currentItem = this.getItemAt(position);

		this.currentHolder.textView
				.setIcon(BaseApplication.getInstance().getRenderer().loadDrawable(currentItem.iconId, false), 0);
		this.currentHolder.textView.label.setText(currentItem.text);
		this.viewFactory.update(currentHolder, position);

		return view;
	}

}
