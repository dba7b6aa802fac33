/*
 * Holds the image view of one grid cell and is stored as that cell's tag.
 */
package alnovio;

import android.widget.ImageView;

public class AvatarViewHolder
{
	public ImageView imageView;
	final AvatarGridAdapter adapter;
	protected AvatarViewHolder(AvatarGridAdapter adapter2)
	{
		this.adapter = adapter2;
	}
}
