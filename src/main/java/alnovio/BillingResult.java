package alnovio;

/**
 * Outcome of one in-app billing operation: the store's response code (0 is OK, the negative
 * -1001..-1010 codes are GoogleInAppBilling's own) and a message, which may be null.
 */
public class BillingResult
{
	int responseCode;
	String message;

	public BillingResult(int responseCode, String message)
	{
		this.responseCode = responseCode;
		this.message = message;
	}

	public int getResponse()
	{
		return this.responseCode;
	}

	public String getMessage()
	{
		return this.message;
	}

	/** Only response code 0 is a success. */
	public boolean isSuccess()
	{
		return this.responseCode == 0;
	}

	/** A result is valid for reporting when it carries a message. */
	public boolean isValid()
	{
		return this.message != null;
	}

	@Override
	public String toString()
	{
		return "BillingResult: " + this.responseCode + " (" + GoogleInAppBilling.getResponseDescription(this.responseCode) + ") " + this.message;
	}
}
