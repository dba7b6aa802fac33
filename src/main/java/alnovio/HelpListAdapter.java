/*
 * List adapter for the help dialogs. Each row shows a title and, when the subclass returns a
 * nonzero icon, an icon block with an optional description. Subclasses fill items and descriptions
 * in loadItems, which the constructor calls, and choose icons by position. The description font
 * comes from the owning dialog.
 */
package alnovio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class HelpListAdapter extends BaseAdapter {
	final AbstractListDialog dialog;
	protected ArrayList<String> items;
	protected ArrayList<String> descriptions;
	
	/**
	 * loadItems runs here, before any subclass constructor body, so subclass fields such as its
	 * own dialog reference are still null inside it.
	 */
	public HelpListAdapter(AbstractListDialog dialog) {
		this.dialog = dialog;
		
		loadItems();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and the branches below set visibility again, so state left
		// over from another position is overwritten.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.dialog.getActivity());
			convertView = inflater.inflate(LayoutResources.help_list_item, null);
		}
		
		TextView title = (TextView)convertView.findViewById(IdResources.item_title);
		title.setText(items.get(position));
		
		LinearLayout itemLayout = (LinearLayout)convertView.findViewById(IdResources.item_layout);
		
		ImageView icon = (ImageView)convertView.findViewById(IdResources.item_icon);
		int iconRes = getIconResource(position);
		
		// An icon id of 0 hides the whole icon and description block. descriptions is read only
		// for positions that have an icon, so it needs entries for those positions only.
		if (iconRes == 0) {
			itemLayout.setVisibility(View.GONE);
			
		} else {
			TextView subText = (TextView)convertView.findViewById(IdResources.item_subtext);
			subText.setTypeface(dialog.typeface);
			
			String subTextString = this.descriptions.get(position);
			
			// Null or empty text hides the description line.
			if (subTextString != null && subTextString.length() > 0) {
				subText.setText(subTextString);
				subText.setVisibility(View.VISIBLE);
				
			} else {
				subText.setVisibility(View.GONE);
			}
			
			itemLayout.setVisibility(View.VISIBLE);
			icon.setBackgroundResource(iconRes);
		}

		return convertView;
	}
	
	protected abstract void loadItems();
	
	protected abstract int getIconResource(int position);
}
