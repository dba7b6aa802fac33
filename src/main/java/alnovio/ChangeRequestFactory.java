/*
 * Builds password and screen-name change requests as RegisterRequest2 with method 0 and no
 * listener, filling in only the value being changed.
 */
package alnovio;

class ChangeRequestFactory {
  public static RegisterRequest2 createChangePasswordRequest(String newPassword) {
    return new RegisterRequest2(RequestType.TYPE_CHANGE_PASSWORD, 0, null, newPassword, null);
  }
  
  public static RegisterRequest2 createChangeScreenNameRequest(String newScreenName) {
    return new RegisterRequest2(RequestType.TYPE_CHANGE_SCREEN_NAME, 0, null, null, newScreenName);
  }
}
