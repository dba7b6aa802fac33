/*
 * Dialog where a user enters an email address to request password recovery. initViews binds the
 * widgets, fills their texts from the translated config and attaches listener objects: cancel
 * dismisses, send and the keyboard's send action both go through submit. submit validates the
 * field and, if valid, passes the stored email to readLoginFile. The server's PASSWORD_RECOVERY
 * reply arrives in handleMessage, which shows a success popup whose OK button dismisses this
 * dialog.
 */
package alnovio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

public class ForgotPasswordDialog extends BaseDialogFragment {

	public Button cancelButton;
	public Button sendButton;
	public TextView headerText;
	public EditText emailField;
	private String email;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getActivity().getLayoutInflater().inflate(LayoutIds.k, container, false);
	}

	@Override
	protected void initViews(View view) {
		cancelButton = ((Button) view.findViewById(ViewIds.ej));
		sendButton = ((Button) view.findViewById(ViewIds.cI));
		headerText = ((TextView) view.findViewById(ViewIds.cK));
		emailField = ((EditText) view.findViewById(ViewIds.cJ));

		TextView title = (TextView) view.findViewById(ViewIds.ek);
		BaseDataStore config = BaseApplication.getInstance().getConfig();
		title.setText(config.translate("FORGOT_PASSWORD_TITLE"));
		sendButton.setText(config.translate("BUTTON_SEND"));
		// Unit 0 is pixels, so the send label is 40% of the dimension: a 50 px dimension gives 20
		// px text.
		sendButton.setTextSize(0, getResources().getDimension(DimenIds.c) * 0.4F);
		headerText.setText(config.translate("FORGOT_PASSWORD"));
		emailField.setHint(config.translate("EMAIL"));
		// Makes the keyboard show a send action, which ForgotPasswordEditorListener turns into a
		// click on sendButton.
		emailField.setImeOptions(EditorInfo.IME_ACTION_SEND);

		emailField.setOnEditorActionListener(new ForgotPasswordEditorListener(this));

		cancelButton.setOnClickListener(new DismissClickListener(this));
		sendButton.setOnClickListener(new SubmitClickListener(this));

		AppAnalytics.reportAppScreen("Forgot Password");
	}

	@Override
	public void handleMessage(Message2 msg) {
		BillingEventType t = msg.getType();
		// Only server message types are handled here
		if (t.getCode() == MessageGroupIds.SERVER) {
			// Only PASSWORD_RECOVERY is handled here; other server types break out of the switch
			// and reach super.handleMessage.
			switch ((ServerMessageType) t) {
			case PASSWORD_RECOVERY:
				ServerPopup p = new ServerPopup();
				p.setTexts(null, null, BaseApplication.getInstance().getConfig().translate("FORGOT_PASSWORD_SUCCESS"));
				p.setButtons(ButtonFactory.getInstance().builder()
				                          .createButton(new DismissOnBackListener(this), BaseApplication.getInstance().getConfig().translate("BUTTON_OK")), null);
				((BaseActivity) getActivity()).addPopup(p);
				// Returning here keeps a handled recovery reply from also going to the base class
				// handler.
				return;
			default:
				break;
			}
		}
		super.handleMessage(msg);
	}

	/**
	 * Runs only after validation passes. Any exception from the data store call is printed and
	 * swallowed, so the dialog stays open without showing an error.
	 */
	final void submit() {
		try {
			if (validateEmail()) {
				BaseApplication.getInstance().getDataStore().readLoginFile(email);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the field text into the email field used by submit and returns true when it is valid.
	 * An empty or malformed address sets a translated error on the field, moves focus there and
	 * returns false.
	 */
	private boolean validateEmail() {
		AppLog.warnTagged("validation", "starting validtion");
		boolean errorFound = false;
		EditText field = emailField;
		this.email = null;
		this.email = field.getText().toString();
		if (field != null && (email == null || email.length() == 0 || !StringUtils.isValidEmail(email))) {
			if (field != null) {
				field.setError(BaseApplication.getInstance().getConfig().translate("ERROR_EMAIL_INVALID"));
				field.requestFocus();
				errorFound = true;
			}
			AppLog.warnTagged("validation", "Screen name : " + email.length());
		}

		return !errorFound;
	}

}
