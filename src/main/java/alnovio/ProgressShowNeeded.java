/*
 * Carries progress text and a Runnable callback under SM_PROGRESS_SHOW_NEEDED. This class stores
 * the callback but never runs it.
 */
package alnovio;

public class ProgressShowNeeded extends Message2 {
	private String text;
	private Runnable callback;

	public ProgressShowNeeded(String text, Runnable callback) {
		super();
		this.text = text;
		this.callback = callback;
	}

	public String getText() {
		return text;
	}

	public Runnable getCallback() {
		return callback;
	}

	@Override
	protected BillingEventType defaultType() {
		 return ServiceMessage.SM_PROGRESS_SHOW_NEEDED;
	}
}
