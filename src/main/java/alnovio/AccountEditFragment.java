/*
 * Runs one account-editing form in one of three modes, taken from the fragment arguments: changing
 * the screen name, changing the password, or asking for password recovery by email. onCreateView
 * reads the mode. onViewReady then sets up the shared widgets for that mode (titles, hints, length
 * filters, keyboard actions, spinner) and wires the send button. Keyboard actions reach submit
 * through a click on the send button. submit validates the input for the current mode and hands it
 * to the account service or the data store. onSuccess, or a PASSWORD_RECOVERY server event
 * answered with a confirmation popup, closes the screen.
 */
package alnovio;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;

public class AccountEditFragment extends BaseFragment implements AccountListener
{
	/**
	 * Mode values, read from the "ScreenMode" argument and compared in submit and validateInput.
	 */
	static final int SCREEN_NAME = 0;
	static final int PASSWORD = 1;
	static final int FORGOT_PASSWORD = 2;

	/**
	 * Set in onCreateView; it stays SCREEN_NAME when there are no arguments or no "ScreenMode"
	 * key.
	 */
	private int screenMode;
	/**
	 * Taken from the skin data in onViewReady and stays null until then. The helper listeners
	 * reach the send button, inputs and spinner through this field.
	 */
	protected AccountEditViews views;
	private String screenName;
	private ArrayAdapter<String> optionsAdapter;
	/**
	 * Filled by validateInput in PASSWORD mode before submit sends it; email is filled the same
	 * way in FORGOT_PASSWORD mode.
	 */
	private String password;
	private String email;

	protected int getScreenMode()
	{
		return screenMode;
	}

	@Override
	public void onRawEvent(Message2 e)
	{
		BillingEventType type = e.getType();

		// Only server messages are inspected. A PASSWORD_RECOVERY reply shows a success popup
		// whose OK button runs DismissAction, and returns without passing the event on; everything
		// else goes to the superclass.
		if (type.getCode() == MessageCategory.SERVER)
		{
			switch ((ServerMessageType) type)
			{
				case PASSWORD_RECOVERY:
					ServerPopup popup = new ServerPopup();
					popup.setTexts(null, null, BaseApplication.getInstance().getConfig().translate("FORGOT_PASSWORD_SUCCESS"));
					popup.setButtons(ButtonFactory.getInstance().getPopupButtons().createButton(new DismissAction(this), BaseApplication.getInstance().getConfig().translate("BUTTON_OK")), null);
					getBaseActivity().showPopup(popup);
					return;
				default:
					break;
			}
		}

		super.onRawEvent(e);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// The mode is read before calling the superclass, so it is already set when the view is
		// built and onViewReady switches on it.
		Bundle extras = getArguments();
		screenMode = SCREEN_NAME;
		if (extras != null)
		{
			screenMode = extras.getInt("ScreenMode", SCREEN_NAME);
		}

		View root = super.onCreateView(inflater, container, savedInstanceState);
		return root;
	}

	@Override
	protected void onViewReady(View root, Bundle savedInstanceState)
	{
		// The skin made by createSkin supplies this holder, and the cast depends on its data being
		// AccountEditViews.
		views = (AccountEditViews) getSkin().getData();
		BaseDataStore config = BaseApplication.getInstance().getConfig();
		String sendText = config.translate("SAVE");
		views.sendButton.setText(sendText);
		StringUtils.autoFitText(views.sendButton);
		InputFilter[] filters;
		String text;
		switch (screenMode)
		{
			case SCREEN_NAME:
				String title = BaseApplication.getInstance().getConfig().translate("CHANGE_NICKNAME_TITLE");
				views.titleText.setText(title);
				String nick = config.getAccountDisplayName();

				filters = new InputFilter[1];
				// Caps the typed nickname at the configured maximum; the minimum is only checked
				// in submit.
				filters[0] = new InputFilter.LengthFilter(BaseApplication.getInstance().getConfig().getGameSettings().screenNameMaxLength);
				views.primaryInput.setFilters(filters);
				// Pre-fills the current display name, so submitting it unchanged counts as a
				// cancel.
				views.primaryInput.setText(nick);
				views.primaryInput.setImeOptions(EditorInfo.IME_ACTION_GO);
				views.primaryInput.setOnEditorActionListener(new NicknameEditorListener(this));

				text = config.translate("ABUSIVE_WORDS");
				views.messageText.setText(text);
				AppAnalytics.reportAppScreen("Change Nickname");
				break;

			case PASSWORD:
				text = config.translate("CHANGE_PASSWORD_TITLE");
				views.titleText.setText(text);

				text = config.translate("PASSWORD_NAME");
				views.primaryInput.setHint(text);
				views.primaryInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				// An empty filter array removes any length cap from both password fields; the
				// 5-character minimum is enforced in validateInput.
				filters = new InputFilter[0];
				views.primaryInput.setFilters(filters);

				text = config.translate("RE_PASSWORD_NAME");
				views.confirmInput.setHint(text);
				views.confirmInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
				// The confirm field's send action triggers the send button through the same
				// listener as the nickname field.
				views.confirmInput.setOnEditorActionListener(new NicknameEditorListener(this));
				views.confirmInput.setFilters(filters);
				AppAnalytics.reportAppScreen("Change Password");
				break;

			case FORGOT_PASSWORD:
				text = config.translate("BUTTON_SEND");
				views.sendButton.setText(text);

				text = config.translate("FORGOT_PASSWORD");
				views.titleText.setText(text);
				text = config.translate("EMAIL");
				views.primaryInput.setHint(text);
				views.primaryInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
				views.primaryInput.setOnEditorActionListener(new EmailEditorListener(this));

				// The adapter starts with no items. Choosing the spinner's last entry swaps it for
				// the email text field (see OtherOptionSelectedListener).
				optionsAdapter = new ArrayAdapter<String>(getBaseActivity(), android.R.layout.simple_spinner_item);
				views.spinner.setAdapter(optionsAdapter);
				optionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				views.spinner.setOnItemSelectedListener(new OtherOptionSelectedListener(this));

				break;
		}

		// Wired after the switch so the send button submits in every mode.
		bindSubmitListener(config);
	}

	/**
	 * Reached through the send button's click listener, including keyboard actions that call
	 * performClick. Any exception is printed and swallowed, leaving the screen as it is.
	 */
	final void submit()
	{
		try
		{
			BaseApplication application = BaseApplication.getInstance();
			if (screenMode == SCREEN_NAME)
			{// change nickname
				screenName = views.primaryInput.getText().toString();

				// Empty text, or a name equal to the current display name, navigates back instead
				// of calling the service.
				if ((screenName.length() == 0) || (screenName.equals(application.getConfig().getAccountDisplayName())))
				{
					// cancel
					getBaseActivity().onBackPressed();
				}
				else
				{ // not empty
					if (screenName.length() <= 0)
					{ 
						
					}
					else if (screenName.trim().length() == 0)
					{ // screenName cannot be spaces only (exp:
						// "  "). it must have at least 1 character
						views.primaryInput.setError(BaseApplication.getInstance().getConfig().translate("ERROR_SCREENNAME_INVALID"));
						views.primaryInput.requestFocus();
					}
					else if (screenName.trim().equals(BaseApplication.getInstance().getConfig().getAccountDisplayName()))
					{
						// same - cancel
						getBaseActivity().onBackPressed();
					}
					else
					{
						// The length check uses the untrimmed text, so spaces count. With a
						// minimum of 3, "ab " passes, but "ab" gets SCREEN_NAME_TOO_SHORT with
						// {CHARS} replaced by 3.
						int minimumChars = BaseApplication.getInstance().getConfig().getGameSettings().screenNameMinLength;

						if (screenName.length() < minimumChars)
						{
							String error = BaseApplication.getInstance().getConfig().translate("SCREEN_NAME_TOO_SHORT");
							views.primaryInput.setError(error.replace("{CHARS}", String.valueOf(minimumChars)));
							views.primaryInput.requestFocus();
						}
						else
						{
							((AccountManager2) getBaseActivity().getServices().getService(DimenIds2.ACCOUNT))
								.handleChangeScreenName(screenName, this);
						}
					}
				}
			}
			else if (screenMode == PASSWORD)
			{// change password
				// validateInput stores the typed password in the password field, which is why that
				// field is only read after validation passes.
				if (validateInput())
				{
					((AccountManager2) getBaseActivity().getServices().getService(DimenIds2.ACCOUNT))
						.handleChangePassword(password, this);
				}
			}

			else if (screenMode == FORGOT_PASSWORD)
			{// forgot password
				if (validateInput())
				{
					// No callback is passed here; the success popup comes from onRawEvent when the
					// PASSWORD_RECOVERY server message arrives.
					BaseApplication.getInstance().getDataStore().recoverPassword(email);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onEvent3(Event e)
	{
	}

	private void bindSubmitListener(BaseDataStore config)
	{
		views.sendButton.setOnClickListener(new AccountEditSubmitClickListener(this));
	}

	/**
	 * Returns true when no error was flagged; a failing check sets an error on the offending view
	 * and focuses it. In PASSWORD mode, fewer than 5 characters or invalid characters fail first
	 * (for example "abcd"); otherwise the confirm text must equal the password exactly. In
	 * FORGOT_PASSWORD mode the email comes from whichever of the text field or the spinner is
	 * visible, and it must be non-empty and pass isValidEmail. In SCREEN_NAME mode nothing is
	 * checked.
	 */
	private boolean validateInput()
	{
		AppLog.warnTagged("validation", "starting validtion");
		TextView view = null;

		boolean validationError = false;
		String match;
		if (screenMode == PASSWORD)
		{
			password = views.primaryInput.getText().toString();

			if (password.length() < 5 || !StringUtils.containsNoInvalidChars(password))
			{
				views.primaryInput.setError(BaseApplication.getInstance().getConfig().translate("ERROR_NEW_PASSWORD_INVALID"));
				views.primaryInput.requestFocus();
				validationError = true;
				AppLog.warnTagged("validation", "Password : " + password.length());
			}
			else if (password.length() > 0)
			{
				match = views.confirmInput.getText().toString();
				if (!match.equals(password))
				{
					views.confirmInput.setError(BaseApplication.getInstance().getConfig().translate("ERROR_PASSWORD_MISMATCH"));
					views.primaryInput.requestFocus();
					views.confirmInput.requestFocus();
					validationError = true;
					AppLog.warnTagged("validation", "match: " + password.length() + " = " + match.length());

				}
			}
		}
		else if (screenMode == FORGOT_PASSWORD)
		{
			// Reset so a value from an earlier attempt is never reused.
			email = null;
			// The text field takes priority once visible, since choosing the spinner's last entry
			// hides the spinner and shows this field.
			if (views.primaryInput.getVisibility() == View.VISIBLE)
			{
				email = views.primaryInput.getText().toString();
				view = views.primaryInput;
			}
			else if (views.spinner.getVisibility() == View.VISIBLE)
			{
				email = ((TextView) views.spinner.getSelectedView()).getText().toString();
				view = (TextView) views.spinner.getSelectedView();
			}

			if (view != null
				&& (email == null || email.length() == 0 || !StringUtils.isValidEmail(email)))
			{

				if (view != null)
				{
					view.setError(BaseApplication.getInstance().getConfig().translate("ERROR_EMAIL_INVALID"));
					view.requestFocus();
					validationError = true;
				}
				AppLog.warnTagged("validation", "Screen name : " + email.length());
			}
		}

		return validationError == false;
	}

	@Override
	public void dispose()
	{
		views.sendButton.setBackgroundDrawable(null);
		super.dispose();
	}

	@Override
	protected FragmentSkin createSkin()
	{
		// onViewReady casts this skin's data to AccountEditViews.
		return new ResponsiveFormPresenter(this);
	}

	@Override
	protected EventFlags getEvents()
	{
		// Event registration is turned on and the back key is left unregistered.
		EventFlags events = new EventFlags();
		events.registerEvents = true;
		events.registerBackKey = false;
		return events;
	}

	@Override
	public void onSuccess(AccountRequest request, AccountInfo springData)
	{
		// Clears the loading indicator and leaves the screen after a successful name or password
		// change.
		getBaseActivity().setLoading(false);
		getBaseActivity().onBackPressed();
	}

	@Override
	public void onFailure(AccountRequest request, ServerErrorType resultCode, String resultMessage)
	{
	}
}
