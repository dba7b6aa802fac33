/*
 * Holds the service error code of a failed sign-in and an optional activity result code.
 */
package alnovio;

public class SignInFailureReason
{
  int serviceErrorCode = 0;
  /**
   * -100 is the default when no activity result code is given, and toString leaves it out.
   */
  int activityResultCode = -100;
  
  public int getServiceErrorCode()
  {
    return serviceErrorCode;
  }
  
  public int getActivityResultCode()
  {
    return activityResultCode;
  }

  public SignInFailureReason(int serviceErrorCode, int activityResultCode)
  {
    this.serviceErrorCode = serviceErrorCode;
    this.activityResultCode = activityResultCode;
  }

  public SignInFailureReason(int serviceErrorCode)
  {
    this(serviceErrorCode, -100);
  }
  
  @Override
  public String toString()
  {
    // For example, new SignInFailureReason(c) prints only the service error name, while both names
    // appear when a result code is set.
    return "SignInFailureReason(serviceErrorCode:" + ErrorCodeNames.serviceErrorToString(serviceErrorCode) + (activityResultCode == -100 ? ")" : ",activityResultCode:" + ErrorCodeNames.activityResultToString(activityResultCode) + ")");
  }
}
