/*
 * Abstract source of the intent that ExitToHomeAction starts to leave the current screen.
 */
package alnovio;

import android.content.Intent;

public abstract class ExitIntentProvider {

	public abstract Intent createIntent();
	
}
