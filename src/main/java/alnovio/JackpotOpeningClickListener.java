/*
 * Click listener that calls setUpSlotBlock on the opening activity it holds, whichever view was
 * clicked.
 */
package alnovio;

import android.view.View;

import com.rentevo.jackpotmadness.global.activities.JackpotOpeningActivity;

public class JackpotOpeningClickListener
  implements View.OnClickListener
{
  final JackpotOpeningActivity activity;

  public JackpotOpeningClickListener(JackpotOpeningActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.setUpSlotBlock();
  }
}
