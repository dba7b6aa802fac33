/*
 * Key for resource lookups that matches by index and type when the index is zero or more, and by
 * drawable equality otherwise. hashCode follows the same split, so equal keys hash alike in
 * hash-based collections. The constructor sets index to -1, so keys built from a drawable compare
 * by that drawable.
 */
package alnovio;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class ResourceKey
{
	private ResourceType type;
	private Activity activity;
	private int index;
	private Drawable drawable;

	public ResourceKey(Drawable p_drawable)
	{
		super();

		index = -1;
		drawable = p_drawable;
	}

	/**
	 * @return index
	 */
	public int getIndex()
	{
		return index;
	}

	/**
	 * @return type
	 */
	public ResourceType getType()
	{
		return type;
	}

	/**
	 * @return activity
	 */
	public Activity getActivity()
	{
		return activity;
	}

	/**
	 * @return drawable
	 */
	public Drawable getDrawable()
	{
		return drawable;
	}

	@Override
	public boolean equals(Object p_key)
	{
		boolean ret = false;

		if(p_key != null)
		{
			ResourceKey key = (ResourceKey)p_key;

			if(index >= 0)
			{
				if(index == key.index && type == key.type)
				{
					ret = true;
				}
			}
			else
			{
				if(drawable != null)
				{
					ret = drawable.equals(key.drawable);
				}
			}
		}

		return ret;
	}

	@Override
	public int hashCode()
	{
		if(index >= 0)
		{
			// The index and the type hash are combined with the usual multiplier of 31, and a null
			// type counts as 0.
			return 31 * index + (type == null ? 0 : type.hashCode());
		}

		return drawable == null ? 0 : drawable.hashCode();
	}

}
