/*
 * Static builders for account requests. Login requests become LoginRequest2, logout and upgrade
 * requests are plain AccountRequest, and every registration variant is a RegisterRequest2 of type
 * TYPE_REGISTER that differs only by its method code and payload.
 */
package alnovio;

public class AccountRequestFactory {
  public static LoginRequest2 createLoginRequest(int loginType, int deviceType, int platform, AccountListener listener) {
    return new LoginRequest2(loginType, deviceType, platform, listener);
  }
  
  public static AccountRequest createLogoutRequest(AccountListener listener) {
    return new AccountRequest(RequestType.TYPE_LOGOUT, listener);
  }
  
  public static AccountRequest createUpgradeRequest(int loginMethod, ExtendedAccountListener listener) {
    return new AccountRequest(RequestType.TYPE_UPGRADE_ACCOUNT, loginMethod, listener);
  }
  
  /**
   * Quick, auto, social and e-mail registrations use method codes 1, 2, 3 and 0. Only the e-mail
   * variant carries credentials.
   */
  public static RegisterRequest2 createQuickRegisterRequest(AccountListener listener) {
    return new RegisterRequest2(RequestType.TYPE_REGISTER, 1, listener);
  }
  
  public static RegisterRequest2 createSocialRegisterRequest(AccountListener listener) {
    return new RegisterRequest2(RequestType.TYPE_REGISTER, 3, listener);
  }
  
  public static RegisterRequest2 createRegisterRequest(String eMail, String password, String user, AccountListener listener) {
    return new RegisterRequest2(RequestType.TYPE_REGISTER, 0, eMail, password, user, listener);
  }
  
  public static RegisterRequest2 createAutoRegisterRequest(AccountListener listener, boolean cookieLogin) {
    // The flag carries the cookie-login choice along with the auto-registration request.
    RegisterRequest2 request = new RegisterRequest2(RequestType.TYPE_REGISTER, 2, listener);
    request.setFlag(cookieLogin);
    return request;
  }
}
