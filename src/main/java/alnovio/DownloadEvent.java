/*
 * Event reporting a download's outcome, with progress counts, attempt count, HTTP status and the
 * originating request. Its type is a DownloadEventType, its macro type is 8, and its result code
 * defaults to FailureReason.NONE.
 */
package alnovio;

public class DownloadEvent extends Event
{

	protected Enum<FailureReason> resultCode;
	public int progress;
	public int total;
	public int attempts;
	public int statusCode;
	public HttpBundle request;

	@Override
	public DownloadEventType getType()
	{
		return this.getType12();
	}

	public DownloadEvent(DownloadEventType type)
	{
		super(type);
		resultCode = FailureReason.NONE;
	}

	public DownloadEvent(DownloadEventType type, FailureReason code)
	{
		super(type);
		resultCode = code;
	}

	@Override
	public int getMacroType2()
	{
		return 8;
	}

	public DownloadEventType getType12()
	{
		return (DownloadEventType) super.getType();
	}

	public FailureReason getResultCode()
	{
		return (FailureReason) resultCode;
	}

}
