/*
 * An event carrying a request's result type and failure reason; its macro type 7 marks it as an
 * HTTP event for listeners that switch on it.
 */
package alnovio;

public class HttpEvent extends Event{
	@Override
	public Enum getType() {
		return (Enum)getResultType();
	}

	Enum<FailureReason> reason = null;
	boolean consumed = false;

	public HttpEvent(ResultType result) {
		super(result);
		// With no reason given, a failure gets GENERAL_ERROR and a success gets NONE.
		if (result == ResultType.FAILURE) {
			reason = FailureReason.GENERAL_ERROR;
		} else {
			reason = FailureReason.NONE;
		}
	}

	public HttpEvent(ResultType result,
			FailureReason reason) {
		super(result);
		this.reason = reason;
	}

	@Override
	public int getMacroType2() {
		return 7;
	}

	public ResultType getResultType() {
		return (ResultType) super.getType();
	}

	public FailureReason getReason() {
		return (FailureReason) reason;
	}
}
