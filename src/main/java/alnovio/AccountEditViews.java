/*
 * Holds the form widgets shared by all three edit modes. The fragment gets this holder from its
 * skin's data and configures each widget for the current mode.
 */
package alnovio;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class AccountEditViews
{
	public Spinner spinner;
	public EditText primaryInput;
	public EditText confirmInput;
	public Button sendButton;
	public TextView titleText;
	public TextView messageText;

	protected AccountEditViews()
	{
	}
}
