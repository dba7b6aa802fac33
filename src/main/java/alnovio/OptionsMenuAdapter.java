/*
 * Supplies the options menu rows as single-line TextViews that show the item's icon, scaled to the
 * item size, beside its title. Disabled items are shown in grey. The first pass over the rows fits
 * each row's text to the height and the width. The smallest text size and horizontal scale seen
 * are kept as running minimums. At the last position the adapter marks itself measured and posts a
 * refresh, so every row is rebuilt with one shared size and scale.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.OptionsMenu;

public class OptionsMenuAdapter extends BaseAdapter
{
	final OptionsMenu menu;

	/**
	 * These are running minimums, lowered only by updateMinimums, and fitTextHeight also uses the
	 * current values as its reference size.
	 */
	private float maxTextSize = 100;
	private float maxTextScale = 1;
	private boolean measured = false;

	private int textColor;

	public OptionsMenuAdapter(OptionsMenu p_menu, int p_textColor)
	{
		super();
		menu = p_menu;
		textColor = p_textColor;
	}

	@Override
	public int getCount()
	{
		return menu.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Items are identified by position, so this returns the index and not the OptionsMenuItem.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView textView;

		if(convertView == null)
		{
			textView = new TextView(menu.getContext());
			textView.setWidth(OptionsMenu.getMenuWidth(menu));
			textView.setPadding(OptionsMenu.getPadding(menu), OptionsMenu.getPadding(menu), OptionsMenu.getPadding(menu), OptionsMenu.getPadding(menu));
			textView.setTextColor(textColor);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setSingleLine();
			// The view tags itself, so a recycled convertView is read back from its tag.
			textView.setTag(textView);
		}
		else
		{
			textView = (TextView)convertView.getTag();
		}

		OptionsMenuItem item = menu.items.get(position);

		if(item != null)
		{
			textView.setText(item.title);

			// adjust image size
			applyIcon(textView, item, OptionsMenu.getItemSize(menu));

			// A clickable row view takes the touch itself, so a disabled row does not reach the
			// list's item click handling.
			if(item.enabled)
			{
				textView.setTextColor(textColor);
				textView.setClickable(false);
			}
			else
			{
				textView.setTextColor(Color.GRAY);
				textView.setClickable(true);
			}

			// if text already measured apply the minimum for this menu
			if(measured)
			{
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
				textView.setTextScaleX(maxTextScale);
				textView.setText(item.title);
			}
			else
			{
				// Each row is as tall as the item size plus padding above and below.
				textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, OptionsMenu.getItemSize(menu)
						+ (2 * OptionsMenu.getPadding(menu))));

				String text = textView.getText().toString();

				// fit text in height
				fitTextHeight(textView, text, OptionsMenu.getDensity(menu));

				// fit text in width
				fitTextWidth(textView, text, OptionsMenu.getItemSize(menu));

				updateMinimums(textView.getPaint());

				// if measured for all elements
				if(position == getCount() - 1 && !measured)
				{
					measured = true;
					// Posting runs the refresh after this getView call returns, rather than during
					// it.
					BaseApplication.getInstance().post(new NotifyDataChangedTask(this));
				}
			}
		}

		return textView;
	}

	private void applyIcon(TextView textView, OptionsMenuItem item, int iconSize)
	{
		BitmapDrawable draw = (BitmapDrawable)item.icon;
		Bitmap scaled = Bitmap.createScaledBitmap(draw.getBitmap(), iconSize, iconSize, true);

		draw = new BitmapDrawable(scaled);
		draw.setBounds(0, 0, scaled.getWidth(), scaled.getHeight());
		textView.setCompoundDrawables(draw, null, null, null);
	}

	/**
	 * Fit the text in the menu height
	 * 
	 * @param textView
	 * @param text
	 * @param mutliplier
	 */
	private void fitTextHeight(TextView textView, String text, float mutliplier)
	{
		if(!measured)
		{
			Paint paint = textView.getPaint();
			paint.setTextSize(maxTextSize);
			paint.setTextScaleX(maxTextScale);

			Rect rect = new Rect();
			paint.getTextBounds(text, 0, text.length(), rect);

			// The size is scaled so that the bounds height matches mutliplier. For example, bounds
			// 80 px tall at size 100 with mutliplier 40 give size 50.
			paint.setTextSize((mutliplier / rect.height()) * maxTextSize);
		}
	}

	/**
	 * Fit text in the menu width
	 * 
	 * @param textView
	 * @param text
	 * @param iconSize
	 */
	private void fitTextWidth(TextView textView, String text, int iconSize)
	{
		if(!measured)
		{
			int textFixedWidths = iconSize + (2 * OptionsMenu.getPadding(menu)) + textView.getCompoundPaddingLeft();
			// The usable width is the menu width minus the icon, both paddings and the compound
			// paddings, then floored at 90%. For example, 400 - (48 + 16 + 60) - 8 = 268 gives
			// 241.
			float recWidth = (float)Math.floor((OptionsMenu.getMenuWidth(menu) - textFixedWidths - textView.getCompoundPaddingRight()) * 0.90f);

			Paint paint = textView.getPaint();
			float textWidth;

			Rect rect = new Rect();
			paint.getTextBounds(text, 0, text.length(), rect);

			// The larger of the advance width and the ink bounds width is used, so neither can
			// overflow.
			if(paint.measureText(text) > rect.width())
			{
				textWidth = paint.measureText(text);
			}
			else
			{
				textWidth = rect.width();
			}

			float multiplier = 1.0f;

			if(textWidth >= recWidth)
			{
				multiplier = (recWidth / textWidth);
				// A ratio between 0.9 and 1 snaps to 0.9. For example, 241/255 ≈ 0.945 becomes
				// 0.9, while 241/400 ≈ 0.60 is kept.
				if(multiplier < 1 && multiplier > 0.9f)
				{
					multiplier = 0.9f;
				}
				paint.setTextScaleX(multiplier);
			}
		}
	}

	private void updateMinimums(Paint paint)
	{
		if(!measured)
		{
			// Only smaller values are recorded, so the whole menu ends up with the tightest size
			// and scale any row needed.
			if(paint.getTextSize() < maxTextSize)
			{
				maxTextSize = paint.getTextSize();
			}

			if(paint.getTextScaleX() < maxTextScale)
			{
				maxTextScale = paint.getTextScaleX();
			}
		}
	}
}
