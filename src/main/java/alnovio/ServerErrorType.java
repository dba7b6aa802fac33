/*
 * Error codes that ServerErrorData looks up by exact name; it may remap login codes to
 * provider-specific ones.
 */
package alnovio;

public enum ServerErrorType {
    FacebookLogin, General, Login, OtherClientLogin, Redirect, Registration, ReLogin, UnknownApplicationError, UnSupported, ValidateFacebook, ExistingAccount,
    ThirdPartyLogin, ThirdPartyLoginFailed, ThirdPartyLoginCanceled, GoogleLoginError, FacebookLoginError;
}
