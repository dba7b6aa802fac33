package alnovio;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Drag handler for the slider handle. On move, the handle's left margin follows the raw screen X less the touch-down offset,
 * clamped to sliderMinX..sliderMaxX, and the bet is derived from that position.
 */
class SliderHandleTouchListener implements View.OnTouchListener
{
	final BonusBetDialog dialog;
	private int difX;

	SliderHandleTouchListener(BonusBetDialog bonusBetDialog)
	{
		this.dialog = bonusBetDialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		final int X = (int) event.getRawX();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			difX = X - params.leftMargin;
			break;
		case MotionEvent.ACTION_MOVE:
			int diffX = X - difX;
			int newX = diffX;
			if (newX < dialog.sliderMinX)
				newX = dialog.sliderMinX;
			else if (newX > dialog.sliderMaxX)
				newX = dialog.sliderMaxX;

			params.leftMargin = newX;
			view.setLayoutParams(params);

			// With min 200 and range 533, newX 466 gives a ratio of about 0.499, so the bet is 5 +
			// 32 = 37. At max the bet is 70.
			float posRatio = (float) (newX - dialog.sliderMinX)
					/ dialog.sliderRange;
			dialog.bet = (int) (posRatio * 65.0f)
					+ 5;
			dialog.valueText.setText(String.valueOf(dialog.bet));
			dialog.sliderHandle.invalidate();
			break;
		}
		// Returning true for every event keeps the whole gesture coming to the handle.
		return true;
	}
}
