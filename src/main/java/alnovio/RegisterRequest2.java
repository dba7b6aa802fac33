/*
 * Request for registration or a profile change, carrying an optional e-mail, password and screen
 * name along with a method code and a flag. The request type is passed in, so the same class
 * serves both registration and change requests.
 */
package alnovio;

public class RegisterRequest2 extends AccountRequest
{
  private final String email;
  private final String user;
  private final String password;
  private boolean flag;
  
  /**
   * Arguments arrive in the order email, password, user. Callers must keep to that order, since
   * all three are Strings.
   */
  RegisterRequest2(RequestType type, int method, String email, String password, String user)
  {
    super(type);
    this.user = user;
    this.email = email;
    this.password = password;
    // Set after super, which leaves method at -1, so the code given here takes effect.
    this.method = method;
  }
  
  RegisterRequest2(RequestType type, int method, String email, String password, String user, AccountListener listener) {
    this(type, method, email, password, user);
    setListener(listener);
  }
  
  /**
   * Credential-free form used for quick, auto and social registration; all three strings stay
   * null.
   */
  RegisterRequest2(RequestType type, int method) {
    super(type);
    this.email = null;
    this.user = null;
    this.password = null;
    this.method = method;
  }
  
  RegisterRequest2(RequestType type, int method, AccountListener listener) {
    this(type, method);
    setListener(listener);
  }
  
  public String getUser() {
    return this.user;
  }
  
  public String getScreenName() {
    return getUser();
  }
  
  public String getEmail() {
    return this.email;
  }
  
  public String getPassword() {
    return this.password;
  }
  
  public void setFlag(boolean flag) {
    this.flag = flag;
  }
  
  public boolean isFlag() {
    return this.flag;
  }
  
  @Override
  public String toString() {
    // Shows the type, method and user only, so the e-mail and password are kept out of logs.
    return super.toString() + " Method:" + getMethod() + " User:" + getUser();
  }
}
