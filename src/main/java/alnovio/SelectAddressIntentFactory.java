/*
 * Supplies the intent that opens JackpotSelectAddressActivity, using the application instance
 * rather than an activity as its context.
 */
package alnovio;

import android.content.Intent;

import com.rentevo.jackpotmadness.global.activities.JackpotSelectAddressActivity;
import com.rentevo.jackpotmadness.global.application.JackpotApplication;

public class SelectAddressIntentFactory extends SelectAddressIntent
{
  @Override
  public Intent createIntent()
  {
    return new Intent(JackpotApplication.getInstance(), JackpotSelectAddressActivity.class);
  }
}
