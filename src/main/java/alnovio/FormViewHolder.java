/*
 * Extends the account-edit view holder with the container that wraps the form's fields.
 */
package alnovio;

import android.view.View;

public class FormViewHolder extends AccountEditViews {
	public View formContainer;

	protected FormViewHolder() {
	}
}
