/*
 * Handles taps on the slider bar. On touch-down it centres the handle under the finger's raw
 * screen X, clamped to the dialog's slider range, then recomputes the bet and the shown value.
 */
package alnovio;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class SliderBarTouchListener implements View.OnTouchListener
{
	final BonusBetDialog dialog;

	SliderBarTouchListener(BonusBetDialog bonusBetDialog)
	{
		this.dialog = bonusBetDialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// Subtracting half the handle's width places its centre, not its left edge, under the
		// finger.
		int diffX = (int) event.getRawX() - dialog.sliderHandle.getWidth() / 2;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialog.sliderHandle
				.getLayoutParams();

		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			int newX = diffX;
			if (newX < dialog.sliderMinX)
				newX = dialog.sliderMinX;
			else if (newX > dialog.sliderMaxX)
				newX = dialog.sliderMaxX;

			params.leftMargin = newX;
			dialog.sliderHandle.setLayoutParams(params);

			// The ratio of 0 to 1 across the range maps to a bet of 5 to 70. With a range of 639
			// and a margin of 240 plus 320, the ratio is about 0.50 and the bet is (int) 32.55 + 5
			// = 37.
			float posRatio = (float) (newX - dialog.sliderMinX)
					/ dialog.sliderRange;
			dialog.bet = (int) (posRatio * 65.0f)
					+ 5;
			dialog.valueText.setText(String.valueOf(dialog.bet));
			dialog.sliderHandle.invalidate();
			return true;
		}
		// Returning false leaves move and up events on the bar unhandled here, so only the initial
		// tap moves the handle.
		return false;
	}
}
