package alnovio;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.ui.components.CountDownTimerText;

public class TimerRowFactory
{
	private static TimerRowFactory instance;

	/**
	 * Created lazily by the activity factory on first call. There is no synchronization, so the
	 * first call should happen on one thread.
	 */
	public static TimerRowFactory getInstance()
	{
		if (instance == null)
		{
			instance = ServiceLocator.instance.getActivityFactory().createTimerFactory();
		}
		return instance;
	}

	/**
	 * Instances are meant to come from getInstance, which asks the activity factory.
	 */
	@Deprecated
	public TimerRowFactory()
	{
	}

	/**
	 * Creates a row with a collapsing timer.
	 * 
	 * @param container
	 *            The layout container to add the row to.
	 * @param item
	 *            A {@link RowItem} with details on the row's content.
	 * @param height
	 *            Height of the row.
	 * @param paddingWidth
	 *            Left and right margin of the row.
	 * @param countdown
	 *            Whether to show the countdown or not.
	 * @param index
	 *            Row index.
	 * @return A CountDownTimerText object, or null if timer is not used.
	 */
	public CountDownTimerText createRow(LinearLayout container, RowItem item, int height, int paddingWidth,
			boolean countdown, Integer... index)
	{
		RelativeLayout row = new RelativeLayout( container.getContext() );
		ViewGroup rowView = row;

		// scale the row to the background's aspect ratio
		Drawable textBackground = item.icon;
		int textBackgroundWidth = textBackground.getIntrinsicWidth();
		int textBackgroundHeight = textBackground.getIntrinsicHeight();
		int rowHeight = BitmapUtils.computeScaledDimension( true, textBackgroundWidth, textBackgroundHeight, height );
		CountDownTimerText timer = null;
		LinearLayout wrapper = null;
		// The scaled aspect-ratio size goes in as the row's width, and the given height as its
		// height.
		applyLayout( row, item.icon, paddingWidth, item.clickListener, item.tag, rowHeight, height );

		// Button 0 supplies the title and button 1 the subtitle.
		if (item.buttons != null && item.buttons.size() > 0)
		{
			if (item.buttons.get( 0 ) != null)
				addTitle( container, row, item.buttons.get( 0 ).text, item.buttons.get( 0 ).textColor,
						item.buttons.get( 0 ).textStyle, rowHeight, height );

			if (item.buttons.size() > 1 && item.buttons.get( 1 ) != null)
				addSubtitle( container, row, item.buttons.get( 1 ).text, item.buttons.get( 1 ).textColor,
						item.buttons.get( 1 ).textStyle, rowHeight, height );
		}

		// The hook runs before any countdown wrapper is built, so it always receives the bare row.
		// Its third argument is the scaled row width.
		onRowCreated( container, row, rowHeight, height, item.tag );

		// check if should show and if there is a timer at all (if a counter
		// should be shown)
		if (countdown && ((DynamicLink) item.tag).expires > 0)
		{
			// expand the row to contain the countdown
			wrapper = new LinearLayout( row.getContext() );
			// This is reached only when countdown is set. The cast of item.tag to DynamicLink must
			// then hold.
			wrapper.setOrientation( LinearLayout.VERTICAL );
			wrapper.setGravity( Gravity.TOP | Gravity.CENTER_HORIZONTAL );

			// The countdown strip is 15% of the row height, reserved above and below the row.
			// Height 100 gives padding 15 and a wrapper height of 130.
			int paddingHeight = (int) (height * 0.15f);
			LinearLayout.LayoutParams wparams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
					height + paddingHeight * 2 );

			wrapper.setLayoutParams( wparams );
			// The countdown is added to the vertical wrapper before the row, so it shows above the
			// row.
			wrapper.setTag( item.tag );
			// add the countdown
			timer = addCountdown( wrapper, row, (DynamicLink) item.tag, paddingHeight );

			// add the row
			wrapper.addView( row );
		}

		// if there is no timer created we do not wrap the rows view
		if (timer != null)
		{
			// When a countdown exists, the wrapper goes into the container and the row lives
			// inside it.
			rowView = wrapper;
		}

		// Only the first index is used. Without one, the view is appended at the end.
		if (index != null && index.length > 0)
		{
			container.addView( rowView, index[0] );
		}
		else
		{
			container.addView( rowView );
		}

		// Null when no countdown was created.
		return timer;
	}

	/**
	 * Holds a hook for derived classes which adds custom UI to the row.
	 * 
	 * @param container
	 *            The row's container.
	 * @param row
	 *            The row.
	 * @param width
	 *            Row width.
	 * @param height
	 *            Row height.
	 * @param dlink
	 *            The row's data bound object.
	 */
	public void onRowCreated(LinearLayout container, RelativeLayout row, int width, int height, Object dlink)
	{

	}

	/**
	 * Sets the row's size, margins, background, click listener and tag.
	 */
	private void applyLayout(RelativeLayout row, Drawable textBackground, int paddingWidth,
			View.OnClickListener clickListener, Object tag, int width, int height)
	{
		// LinearLayout params, because the row is placed in a LinearLayout: either the container
		// or the wrapper.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( width, height );
		params.leftMargin = paddingWidth;
		params.rightMargin = paddingWidth;
		row.setLayoutParams( params );
		row.setBackgroundDrawable( textBackground );
		if (clickListener != null)
		{
			row.setOnClickListener( clickListener );
		}
		else
		{
			// Rows without a listener are marked not clickable.
			row.setClickable( false );
		}

		row.setTag( tag );
	}

	/**
	 * 
	 * @param wrapper
	 *            The wrapper container for the countdown and the row itself.
	 * @param row
	 *            The row itself.
	 * @param link
	 *            A dynamic link object, used to calculate the time left.
	 * @param padding
	 *            Padding margin.
	 * @return A CountDownTimerText object.
	 */
	private CountDownTimerText addCountdown(LinearLayout wrapper, RelativeLayout row, DynamicLink link, int padding)
	{
		CountDownTimerText countdown = new CountDownTimerText( row.getContext() );

		// Remaining time is expires minus the current wall-clock time, so expires must be in epoch
		// milliseconds.
		countdown.startTimer( link.expires - System.currentTimeMillis(), 100 );
		// calculate initial dimensions
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
				padding );
		countdown.setLayoutParams( params );

		// Text size in pixels is 90% of the strip height. Padding 15 gives 13.5 px.
		countdown.setTextSize( TypedValue.COMPLEX_UNIT_PX, padding * 0.9f );

		countdown.setTextColor( Color.WHITE );
		countdown.setTypeface( null, Typeface.BOLD );
		countdown.setPaintFlags( Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG );

		wrapper.addView( countdown );

		return countdown;
	}

	/**
	 * Adds the title text view to the row.
	 */
	private void addTitle(View container, RelativeLayout row, String title, int titleColor, int titleFont, int width,
			int height)
	{
		TextView titleTextView = new TextView( container.getContext() );

		// calculate initial dimensions
		RelativeLayout.LayoutParams texParams = new RelativeLayout.LayoutParams( width, height );

		// add padding from the top
		texParams.topMargin = (int) (height * 0.085f);
		// The title sits 8.5% of the height down and 10% of the width in. Width 400 and height 100
		// give a left margin of 40 and a top margin of 8.
		texParams.leftMargin = (int) (width * 0.1f);

		titleTextView.setLayoutParams( texParams );
		titleTextView.setTextColor( titleColor );
		titleTextView.setTypeface( null, titleFont );
		// Font size is 12.5% of the row height in pixels, truncated to an int. Height 100 gives
		// 12.
		titleTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, (int) (height * 0.125f) );

		titleTextView.setPaintFlags( Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG );
		// The text views never take focus.
		titleTextView.setFocusableInTouchMode( false );
		titleTextView.setFocusable( false );
		titleTextView.setText( title );

		row.addView( titleTextView );
	}

	/**
	 * Adds the subtitle text view to the row.
	 */
	private void addSubtitle(View container, RelativeLayout row, String title, int titleColor, int titleFont,
			int width, int height)
	{
		TextView titleTextView = new TextView( container.getContext() );

		// calculate initial dimensions
		RelativeLayout.LayoutParams texParams = new RelativeLayout.LayoutParams( width, height );

		// add padding from the top
		texParams.topMargin = (int) (height * 0.25f);
		// The subtitle starts a quarter of the height down, below the title's 8.5%. Left margin
		// and font size match the title.
		texParams.leftMargin = (int) (width * 0.1f);

		titleTextView.setLayoutParams( texParams );
		titleTextView.setTextColor( titleColor );
		titleTextView.setTypeface( null, titleFont );
		titleTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, (int) (height * 0.125f) );

		titleTextView.setPaintFlags( Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG );
		titleTextView.setFocusableInTouchMode( false );
		titleTextView.setFocusable( false );
		titleTextView.setText( title );

		row.addView( titleTextView );
	}
}
