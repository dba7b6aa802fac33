/*
 * Holds one set of login credentials together with the source string it was loaded for.
 * LoginConfigLoader fills it through the package-private setters after decrypting saved data, and
 * readers use the public getters. loginMethod stays -1 when no method was stored.
 */
package alnovio;

public class LoginInfo2 {
   private String loginName;
   private String password;
   private int loginMethod;
   private String fbUid;
   private String accountId;
   private String signature;
   public String sourcePath;
   private String guestAccountId;
   private String guestSignature;
   final LoginConfigLoader owner;


   /**
    * owner refers back to the loader that built this object; sourcePath is the source string that
    * was passed to getLoginInfo.
    */
   public LoginInfo2(LoginConfigLoader owner, String source) {
      this.owner = owner;
      this.loginMethod = -1;
      this.sourcePath = source;
   }

   final void setLoginName(String value) {
      this.loginName = value;
   }

   final void setPassword(String value) {
      this.password = value;
   }

   final void setAccountId(String value) {
      this.accountId = value;
   }

   final void setFbUid(String value) {
      this.fbUid = value;
   }

   public int getLoginMethod() {
      return this.loginMethod;
   }

   public String getAccountId() {
      return this.accountId;
   }

   public String getLoginName() {
      return this.loginName;
   }

   public String getFbUid() {
      return this.fbUid;
   }

   public void setLoginMethod(int loginMethod) {
      this.loginMethod = loginMethod;
   }

   public String getSignature() {
      return this.signature;
   }

   public void setSignature(String signature) {
      this.signature = signature;
   }

   /**
    * Both guest values are set in one call, so neither can be changed without the other.
    */
   public  void setGuestCredentials(String accountId, String signature) {
      this.guestAccountId = accountId;
      this.guestSignature = signature;
   }
}
