/*
 * Base account request carrying its type, a method code, an optional listener and the third-party
 * login result, along with pending and responded flags that callers set as the request progresses.
 * Several accessor pairs are aliases: getLoginMethod and setLoginMethod work on method,
 * getLoginResult and setLoginResult on accountInfo, and getRequestType on type.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class AccountRequest
{
  protected final RequestType type;
  /**
   * Filled at construction from the stored login details' login method, or -1 when no details are
   * stored; it never changes afterwards.
   */
  protected final int userId;
  /**
   * Method code, which stays -1 unless a constructor or a subclass sets it.
   */
  protected int method;
  protected AccountListener listener;
  private boolean pending;
  private boolean responded;
  protected ThirdPartyLoginDone accountInfo;

  AccountRequest(RequestType type)
  {
    this(type, -1, null);
  }

  AccountRequest(RequestType type, int method) {
    this(type, method, null);
  }

  AccountRequest(RequestType type, AccountListener listener) {
    this(type, -1, listener);
  }

  /**
   * The application instance and its config must already exist, because the saved login details
   * are read while the request is built.
   */
  AccountRequest(RequestType type, int method, AccountListener listener) {
    this.type = type;
    this.method = method;
    LoginDetails loginDetails = BaseApplication.getInstance().getConfig().getLoginDetails();
    this.userId = (loginDetails != null ? loginDetails.getLoginMethod() : -1);
    this.listener = listener;
  }

  public void setAccountInfo(ThirdPartyLoginDone accountInfo) {
    this.accountInfo = accountInfo;
  }
  public ThirdPartyLoginDone getAccountInfo() {
    return this.accountInfo;
  }
  public RequestType getType() {
    return this.type;
  }
  public AccountListener getListener() {
    return this.listener; } 
  public void setListener(AccountListener listener) {
    this.listener = listener; } 
  public int getMethod() {
    return this.method; } 
  public void setMethod(int method) {
    this.method = method; } 
  public int getLoginMethod() {
    return getMethod(); }
  public void setLoginMethod(int method) {
    setMethod(method); }
  /**
   * The third-party login result is kept in accountInfo.
   */
  public ThirdPartyLoginDone getLoginResult() {
    return getAccountInfo(); }
  public void setLoginResult(ThirdPartyLoginDone loginResult) {
    setAccountInfo(loginResult); }
  public RequestType getRequestType() {
    return getType(); }
  /**
   * Set once the server answered this request.
   */
  public void setResponded(boolean responded) {
    this.responded = responded; }
  public boolean isResponded() {
    return this.responded; }
  public int getUserId() {
    return this.userId; } 
  public void setPending(boolean pending) {
    this.pending = pending;
  }
  public boolean isPending() {
    return this.pending;
  }

  @Override
  public String toString()
  {
    return "AccountRequest object with type:" + getType();
  }
}
