package alnovio;

/**
 * Login request. Its method stays -1 because only the type is passed to super.
 */
public class LoginRequest2 extends AccountRequest
{
  private int loginType;
  private int deviceType;
  private int platform;
  /**
   * Nothing in the factory sets this flag, so it defaults to false.
   */
  private boolean flag;
  
  LoginRequest2(int loginType, int deviceType, int platform, AccountListener listener)
  {
    super(RequestType.TYPE_LOGIN);
    this.loginType = loginType;
    this.deviceType = deviceType;
    this.platform = platform;
    // The listener is set after construction because super(type) stores null.
    setListener(listener);
  }
  
  public int getLoginType() {
    return this.loginType;
  }
  
  public int getDeviceType()
  {
    return this.deviceType;
  }
  
  public int getPlatform()
  {
    return this.platform;
  }
  
  /**
   * The login source sent with the login, as passed in as platform.
   */
  public int getRequestMethod()
  {
    return getPlatform();
  }
  
  /**
   * The flag tells whether the login details are saved once the login succeeds.
   */
  public void setSaveDetails(boolean saveDetails)
  {
    setFlag(saveDetails);
  }
  
  public boolean shouldSaveDetails()
  {
    return isFlag();
  }
  
  public boolean isFlag()
  {
    return this.flag;
  }
  
  public void setFlag(boolean flag)
  {
    this.flag = flag;
  }
}
