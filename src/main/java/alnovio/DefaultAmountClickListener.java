/*
 * Click listener that writes a fixed default value into the text field it was built with,
 * whichever view is clicked.
 */
package alnovio;

import android.view.View;
import android.widget.EditText;

import com.telletia.infra.activities.SelectAddressGenActivity;

public class DefaultAmountClickListener implements View.OnClickListener {

    final SelectAddressGenActivity activity;
    private final EditText textField;

    public DefaultAmountClickListener( SelectAddressGenActivity activity, EditText textField ) {
        this.activity = activity;
        this.textField = textField;
    }

    @Override
    public void onClick(View button) {
        textField.setText("600000");
    }
}
