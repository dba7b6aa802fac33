/*
 * Holds one player row's child views, filled by PlayerListAdapter.findViews and kept as the row's
 * tag for reuse.
 */
package alnovio;

import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.infra.ui.components.EnhancedTextView;

class ViewHolder
{
	final PlayerListAdapter adapter;
	TextView nameText;
	ImageView playerImage;
	ImageView achievementIcon;
	ImageView rankBadge;
	TextView rankText;
	EnhancedTextView scoreView;
	TextView levelText;

	ViewHolder(PlayerListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
