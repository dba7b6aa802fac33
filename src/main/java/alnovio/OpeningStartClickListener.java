package alnovio;

import android.view.View;

import com.rentevo.jackpotmadness.global.activities.JackpotOpeningActivity;

/**
 * Handles taps on the start layout by calling setUpSlotBlock. It requires the screen's activity to
 * be a JackpotOpeningActivity, because it casts to that type.
 */
class OpeningStartClickListener
    implements View.OnClickListener
{
    final OpeningScreen screen;

    OpeningStartClickListener(OpeningScreen screen)
    {
      this.screen = screen;
    }

    @Override
    public void onClick(View v)
    {
      ((JackpotOpeningActivity)screen.activity).setUpSlotBlock();
    }
}
