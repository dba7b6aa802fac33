package alnovio;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import com.telletia.infra.application.BaseApplication;

/**
 * Custom bitmap drawable resource.
 */
public class StateBitmapDrawable extends StateListDrawable
{
	private Bitmap normalBitmap;
	private Bitmap pressedBitmap;
	private boolean cacheBitmaps = false;
	private int[] stateSet;
	private boolean tintOnPress = false;

	/**
	 * Initializes a new instance of bitmap drawable.
	 * 
	 * @param normalResId
	 *            The id of the bitmap resource to use in normal view state.
	 * @param pressedResId
	 *            The id of the bitmap resource to use in pressed view state.
	 * @param cacheBitmaps
	 *            Indicates whether the bitmaps are cached (cached bitmaps are
	 *            not recycled).
	 */
	public StateBitmapDrawable(DrawableState state, int normalResId, int pressedResId, boolean cacheBitmaps)

	{
		BaseApplication app = BaseApplication.getInstance();
		ResourceManager rm = app.getRenderer();

		normalBitmap = null;
		pressedBitmap = null;

		// A negative resource id means no bitmap for that state. With no pressed bitmap, the
		// normal one is tinted on press.
		if (normalResId > -1)
		{
			normalBitmap = rm.loadBitmap( normalResId, cacheBitmaps );
		}
		if (pressedResId > -1)
		{
			pressedBitmap = rm.loadBitmap( pressedResId, cacheBitmaps );
		}

		this.cacheBitmaps = cacheBitmaps;
		setStates( null, state );
	}

	/**
	 * Initializes a new instance of bitmap drawable with bitmaps.
	 * 
	 * @param normalBitmap
	 *            The bitmap resource to use in normal view state.
	 * @param pressedBitmap
	 *            The bitmap resource to use in pressed view state.
	 */
	public StateBitmapDrawable(DrawableState state, Bitmap normalBitmap, Bitmap pressedBitmap)
	{
		// Bitmaps passed here count as uncached, so recycleBitmaps will recycle them.
		this.normalBitmap = normalBitmap;
		this.pressedBitmap = pressedBitmap;
		setStates( null, state );
	}

	/**
	 * Recycles the drawable's bitmaps.
	 */
	public void recycleBitmaps()
	{
		// Cached bitmaps are never recycled here. Otherwise each bitmap is recycled once and its
		// reference dropped, so repeat calls do nothing.
		if (!cacheBitmaps)
		{
			if (normalBitmap != null)
			{
				if (!normalBitmap.isRecycled())
				{
					normalBitmap.recycle();
				}

				normalBitmap = null;
			}
			if (pressedBitmap != null)
			{
				if (!pressedBitmap.isRecycled())
				{
					pressedBitmap.recycle();
				}

				pressedBitmap = null;
			}
		}
	}

	public int getHeight()
	{
		// Requires a normal bitmap. After recycleBitmaps of uncached bitmaps, the reference is
		// null.
		return normalBitmap.getHeight();
	}

	public int getWidth()
	{
		return normalBitmap.getWidth();
	}

	public Bitmap getBitmap()
	{
		return normalBitmap;
	}

	/**
	 * Scales the other dimension of the bitmap to match the given size.
	 * 
	 * @param scaleByWidth
	 *            If true, value is a height and the matching width is
	 *            returned; otherwise value is a width and the matching height
	 *            is returned.
	 * @param value
	 *            The size value (of the scaling field).
	 * @return The scaled size, or 0 if there is no bitmap or value is not
	 *         positive.
	 */
	public float scaleToSize(boolean scaleByWidth, float value)
	{
		if (normalBitmap == null || value <= 0) return 0;

		// Keeps the aspect ratio. A 200x100 bitmap given height 50 returns width 100. Float
		// division happens before rounding.
		return scaleByWidth ? Math.round( value / normalBitmap.getHeight() * normalBitmap.getWidth() ) : Math
				.round( value / normalBitmap.getWidth() * normalBitmap.getHeight() );
	}

	/**
	 * Sets the drawable's allowed states.
	 * 
	 * @param states
	 *            The view's states.
	 * @param state
	 *            The corresponding drawable resource state.
	 */
	private void setStates(int[] states, DrawableState state)
	{

		// Both constructors pass null states, so only the DrawableState picks the state set. A
		// null state leaves just the default entry.
		if (state != null)
		{
			switch (state)
			{
				case CHECKED:
					states = new int[] { android.R.attr.state_checked };
					break;
				case PRESSED:
					states = new int[] { android.R.attr.state_pressed };
					break;
				case SELECTED:
					states = new int[] { android.R.attr.state_selected };
					break;
				default:
					break;
			}
		}

		Resources res = BaseApplication.getInstance().getResources();

		if (states != null)
		{
			if (pressedBitmap == null)
			{
				tintOnPress = true;
				// no second bitmap: the normal one is tinted when pressed
				addState( states, new BitmapDrawable( res, normalBitmap ) );
			}
			else
			{
				addState( states, new BitmapDrawable( res, pressedBitmap ) );
			}
		}
		// The default entry, with an empty state set, goes last. StateListDrawable uses the first
		// matching entry, and an empty set matches every state.
		addState( new int[0], new BitmapDrawable( res, normalBitmap ) );

		stateSet = states;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.graphics.drawable.StateListDrawable#onStateChange(int[])
	 */
	@Override
	protected boolean onStateChange(int[] states)
	{
		// Tinting applies only when no pressed bitmap was given. The loop stops at the first
		// pressed state. Any other state clears the filter, and an empty array leaves it
		// unchanged.
		if (tintOnPress)
		{
			// tint the bitmap when pressed
			for (int s : states)
			{
				if (s == android.R.attr.state_pressed)
				{
					this.setColorFilter( Color.GRAY, PorterDuff.Mode.MULTIPLY );
					break;
				}
				else
				{
					this.setColorFilter( null );
				}
			}
		}

		return super.onStateChange( states );
	}

}
