/*
 * Describes a button: display text, an optional validated text colour, optional image URLs and a
 * GameAction. The action comes from the data factory, built from a signal, from an enum source and
 * stage, or from a prefixed ProtocolMessage. buildLabel passes a ScreenHost to that action to get
 * a Signal2.
 */
package alnovio;

import android.graphics.Color;

public class ButtonInfo extends Message2 {

	public String text;
	public GameAction action;
	public String defaultImageUrl;
	public String pressedImageUrl;
	public String textColor;	

	public ButtonInfo(String text) {
		// The cast picks the Signal2 overload; a bare null would match both it and the
		// ProtocolMessage constructor.
		this((Signal2) null, text);
	}

	public ButtonInfo(Enum<?> source, int stage, String text) {
		super();
		if (source == null || text == null) {
			throw new IllegalArgumentException("actionType and text must not be null");
		}
		this.text = text;		
		this.action = AppFactoryRegistry.getInstance().getDataFactory().createAction(source, stage);
	}

	public ButtonInfo(Signal2 signal, String text) {
		super();
		if (text == null) {
			throw new IllegalArgumentException("Text must not be null");
		}
		this.text = text;		
		this.action = AppFactoryRegistry.getInstance().getDataFactory().createAction(signal);		
	}

	public ButtonInfo(ProtocolMessage data, String prefix) {
		super();
		// Keys are the prefix followed by the field name, e.g. prefix "Ok" reads "OkText" and
		// "OkTextColor".
		text = data.getString(prefix + "Text", true);
		textColor = data.getString(prefix + "TextColor", false);
		if (textColor != null) {
			try {
				// Color.parseColor throws IllegalArgumentException for strings it cannot read; the
				// catch logs it and clears textColor, so the field is only null or parseable.
				Color.parseColor(textColor);
			} catch (RuntimeException e) {
				AppLog.warn(this, "illegal color:" + textColor);
				textColor = null;
			}
		}
		action = AppFactoryRegistry.getInstance().getDataFactory().createActionByType(data, prefix);
		defaultImageUrl = data.getString(prefix + "DefaultImageUrl", false);
		if (defaultImageUrl != null) {
			// The pressed image is only looked up when a default image exists.
			pressedImageUrl = data.getString(prefix + "PressedImageUrl", true);
		}
	}

	public Signal2 buildLabel(ScreenHost viewHandler) {
		return this.action.createResult(viewHandler);
	}

	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.BUTTON;
	}

}
