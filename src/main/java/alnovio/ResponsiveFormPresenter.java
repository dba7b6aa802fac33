/*
 * Skin for the account-edit form: it keeps its view references in a FormViewHolder created by
 * createData. onBindView binds the title, button, message and container, plus the inputs that the
 * fragment's screen mode uses. It then hides the fields that mode leaves out. onPostSetup reads
 * those bound fields to size text, inputs, the container and the send button from the skin's width
 * and height, so it relies on binding having happened first. Mode 0 uses a single input, mode 1 a
 * primary and a confirm input, and mode 2 a primary input with a spinner.
 */
package alnovio;

import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;

public class ResponsiveFormPresenter extends FragmentSkin {

	@Override
	public Object getData() {
		return getViewHolder();
	}

	@Override
	public BaseFragment getFragment() {
		return getFormModel();
	}

	public ResponsiveFormPresenter(BaseFragment fragment) {
		super(fragment);
	}

	@Override
	protected void onBindView(View view) {
		// Each field assigned here is read again in onPostSetup.
		FormViewHolder v = getViewHolder();

		v.titleText = (TextView) view.findViewById(ViewIds.titleText);
		v.sendButton = (Button) view.findViewById(ViewIds.sendButton);
		v.messageText = (TextView) view.findViewById(ViewIds.messageText);
		v.formContainer = view.findViewById(ViewIds.formContainer);

		// bind the input fields used by the current screen mode
		switch (getFormModel().getScreenMode()) {
		// Mode 0 binds the single input into primaryInput and leaves confirmInput and spinner
		// unbound.
		case 0: {
			v.primaryInput = (EditText) view
					.findViewById(ViewIds.singleInput);
			break;
		}

		case 1: {
			v.primaryInput = (EditText) view
					.findViewById(ViewIds.primaryInput);
			v.confirmInput = (EditText) view
					.findViewById(ViewIds.confirmInput);
			break;
		}
		case 2: {
			v.primaryInput = (EditText) view
					.findViewById(ViewIds.primaryInput);
			v.spinner = (Spinner) view
					.findViewById(ViewIds.optionSpinner);
			break;
		}
		}

		// Any mode other than 0–2 binds no input and hides nothing, so primaryInput stays null and
		// onPostSetup skips input sizing.
		applyModeVisibility(view);
	}

	private void applyModeVisibility(View view) {
		// hide the fields the current screen mode does not use
		switch (getFormModel().getScreenMode()) {
		case 0: {
			view.findViewById(ViewIds.primaryInput)
					.setVisibility(View.GONE);
			view.findViewById(ViewIds.confirmInput)
					.setVisibility(View.GONE);
			break;
		}

		// Modes 1 and 2 both hide the message text; mode 1 keeps the confirm field, mode 2 the
		// spinner.
		case 1: {
			view.findViewById(ViewIds.singleInput)
					.setVisibility(View.GONE);
			view.findViewById(ViewIds.optionSpinner)
					.setVisibility(View.GONE);
			view.findViewById(ViewIds.messageText)
					.setVisibility(View.GONE);
			break;
		}
		case 2: {
			view.findViewById(ViewIds.singleInput)
					.setVisibility(View.GONE);
			view.findViewById(ViewIds.confirmInput)
					.setVisibility(View.GONE);
			view.findViewById(ViewIds.messageText)
					.setVisibility(View.GONE);
			break;
		}
		}
	}

	@Override
	protected void onPostSetup() {
		// Container width comes from the height, not the width: e.g. height 480 gives 360 px.
		int paramWidth = (int) (getHeight() * 0.75f);
		// Font is 7% of the width with a 16 px floor, e.g. width 400 gives 28.
		int fontSize = (int) (getWidth() * .07f);
		fontSize = fontSize > 16 ? fontSize : 16;
		FormViewHolder v = getViewHolder();
		ScreenResolution r = BaseApplication.getInstance().getRenderer()
				.getScreenRes();
		switch (r) {
		case SMALL: {
			// The compound assignment truncates back to int: 28 * 0.7 = 19.6 becomes 19, then the
			// 16 floor applies again.
			fontSize *= .7f;
			fontSize = fontSize > 16 ? fontSize : 16;
		}
		}
		v.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * .85f);
		// E.g. fontSize 19 gives 13, raised to the 16 px floor.
		int messageSize = (int) (fontSize * 0.7);
		messageSize = messageSize > 16 ? messageSize : 16;
		v.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize);
		// Centres the container under the title at the computed width, replacing the params it had
		// from the layout.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				paramWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param.addRule(RelativeLayout.BELOW, ViewIds.titleText);
		v.formContainer.setLayoutParams(param);

		// Inputs are sized only when bound and visible; height equals fontSize and text is 70% of
		// it, e.g. 19 gives height 19 and text 13.
		if (v.primaryInput != null && v.primaryInput.getVisibility() != View.GONE) {
			int mode = getFormModel().getScreenMode();
			if (mode == 1) {
				v.confirmInput.getLayoutParams().height = (int) (fontSize);
				v.confirmInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (fontSize *.7));
			}else if (mode == 2) {
				// Mode 2 switches the primary input to an email text type.
				v.primaryInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                       | InputType.TYPE_CLASS_TEXT);
			}
			v.primaryInput.getLayoutParams().height = (int) (fontSize);
			v.primaryInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (fontSize *.7));
		}
		// Null-checked because only mode 1 binds confirmInput.
		if(v.confirmInput != null && v.confirmInput.getVisibility() != View.GONE){
			v.confirmInput.getLayoutParams().height = (int) (fontSize);
			v.confirmInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (fontSize *.7));
		}
		StateBitmapDrawable background = new StateBitmapDrawable(
				DrawableState.PRESSED, 16, 15, true);

		// Button height is a tenth of the width with a 20 px floor, e.g. 400 gives 40; its width
		// comes from scaling the background drawable to that size.
		int estimatedButtonSize = (int) (getWidth() * 0.1);
		estimatedButtonSize = estimatedButtonSize >= 20 ? estimatedButtonSize : 20;

		int estimatedWidth = (int) background.scaleToSize(true,
				estimatedButtonSize);

		ViewGroup.LayoutParams buttonParams = v.sendButton.getLayoutParams();
		// The cast needs the button's parent to give margin-capable params, otherwise it throws
		// ClassCastException.
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) buttonParams;
		p.height = estimatedButtonSize;
		p.width = estimatedWidth;
		v.sendButton.setBackgroundDrawable(background);
		// Half the button height on every side, e.g. 40 gives 20 px.
		int margin = estimatedButtonSize / 2;
		p.setMargins(margin, margin, margin, margin);
		v.sendButton.setLayoutParams(p);
	}

	@Override
	public void close3() {
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.formLayout;
	}

	/**
	 * @return the viewHolder
	 */
	public FormViewHolder getViewHolder() {
		// Calls super.getData() rather than the overridden getData(), which would recurse back
		// here.
		return (FormViewHolder) super.getData();
	}

	@Override
	protected Object createData() {
		return new FormViewHolder();
	}

	/**
	 * @return the fragment
	 */
	public AccountEditFragment getFormModel() {
		// The presenter must be built with an AccountEditFragment, or this cast throws.
		return (AccountEditFragment) super.getFragment();
	}
}
