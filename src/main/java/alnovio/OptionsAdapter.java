/*
 * Feeds the dialog's options list to a ListView as one text view with an icon per entry. Every
 * call reads the list and the size values from the dialog, so those must already be set, as
 * onCreate does, before the list shows. The dialog calls notifyDataSetChanged after changing an
 * entry.
 */
package alnovio;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telletia.infra.ui.components.EnhancedTextView;

public class OptionsAdapter extends BaseAdapter {

	public OptionsAdapter(OptionsDialog owner) {
		this.dialog = owner;
	}

	final OptionsDialog dialog;
	
	@Override
	public int getCount() {
		return dialog.options.size();	
	} 

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the OptionItem; the dialog indexes options directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,	ViewGroup parent) {
		EnhancedTextView convertedView = null;
		
		// Styling is applied only to newly created views; a recycled view keeps its styling and
		// only its icon and label are rebound.
		if (convertView == null) {
			convertedView = new EnhancedTextView(dialog.getContext());
			convertedView.setLabelTextSize(dialog.topMargin);
			
			convertedView.label.setTextColor(Color.WHITE);
			convertedView.setPadding(dialog.itemPadding, dialog.itemPadding, 2 * dialog.itemPadding, dialog.itemPadding);
			convertedView.setGravity(Gravity.CENTER_VERTICAL);
		}
		else {
			convertedView = (EnhancedTextView) convertView;
		}
		
		
		OptionItem item = dialog.options.get(position);
		if (item != null ) {
			
			convertedView.setIcon(item.icon, Gravity.NO_GRAVITY);
			convertedView.label.setText(item.label);
			// The icon height is the dialog's sideMargin, 5% of the screen height.
			convertedView.setIconSizeByType(dialog.sideMargin, SizeAxis.HEIGHT);
		}
		
		return convertedView;
	}

}
