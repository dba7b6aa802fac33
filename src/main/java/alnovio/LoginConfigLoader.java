/*
 * Loads saved login credentials once and caches them. getLoginInfo takes encrypted text from the
 * first source that yields any: the local login file, then the legacy shared login from the slot
 * configuration, then the shared root file. It decrypts that text with AesCipher, parses it as a
 * ProtocolMessage and copies the named fields into a LoginInfo2, which later calls return
 * unchanged.
 */
package alnovio;

import android.content.Context;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LoginConfigLoader {

   public static int unsetValue = -1;
   public static int defaultTimeout = 15000;
   LoginInfo2 loginInfo;


   /**
    * Falls back only when the local read gives null; each source yields file content, not a path.
    */
   private String readSavedLogin() {
      String s = this.getLocalLoginPath();
      return s == null?this.getDefaultLoginPath():s;
   }


   /**
    * Reads one string in the DataInputStream.readUTF format, a two-byte length followed by
    * modified UTF-8. A missing stream or any Throwable gives null, and only the Throwable is
    * logged.
    */
   private String readFile(String path) {
      InputStream is = null;
      DataInputStream dis = null;
      String s = null;

      try {
         is = FileStorage.openStream(path, true, BaseApplication.getInstance().createPlatformSettings());
         if(is != null) {
            dis = new DataInputStream(is);
            s = dis.readUTF();
         }
      } catch (Throwable e) {
         AppLog.log(this, e);
      } finally {
         try {
            // The DataInputStream is closed before the raw stream it wraps.
            if(dis != null) {
               dis.close();
            }

            if(is != null) {
               is.close();
            }
         } catch (IOException e) {
            AppLog.log(this, e);
         }

      }

      return s;
   }


   public LoginInfo2 getLoginInfo(String source, Context context) {
      // The cached object is kept even when decryption or parsing failed, so a bad saved login is
      // not read again on later calls.
      if(this.loginInfo != null) {
         return this.loginInfo;
      } else {
         this.loginInfo = new LoginInfo2(this, source);
         String data = this.readSavedLogin();
         if(data != null) {
            try {
               String decrypted = AesCipher.decrypt(data, "LOGIN_ENCRYPTION_KEY");
               ProtocolMessage message = ProtocolMessage.parse(decrypted);
               String loginName = message.get("Login name");
               String password = message.get("Password");
               String loginMethodString = message.get("Login method");
               // A missing login method becomes -1, the same unset value LoginInfo2 starts with. A
               // non-numeric value throws here, before any setter runs, so the catch below leaves
               // every field of loginInfo at its default.
               int loginMethod = loginMethodString != null?Integer.parseInt(loginMethodString):-1;
               String fbUid = message.get("FB uid");
               String accountId = message.get("Account id");
               String signature = message.get("Signature");
               this.loginInfo.setLoginName(loginName);
               this.loginInfo.setPassword(password);
               this.loginInfo.setLoginMethod(loginMethod);
               this.loginInfo.setFbUid(fbUid);
               this.loginInfo.setAccountId(accountId);
               this.loginInfo.setSignature(signature);
               String guestAccountId = message.get("Guest Account id");
               String guestSignature = message.get("Guest Signature");
               this.loginInfo.setGuestCredentials(guestAccountId, guestSignature);
            } catch (Exception e) {
               AppLog.log(this, e);
            }
         }

         return this.loginInfo;
      }
   }

   protected String getRootLoginPath() {
      // Returns the content of the shared root login file, or null when it cannot be read.
      return this.readFile("@ROOTshared/login.dragon");
   }

   protected String getDefaultLoginPath() {
      // The app's settings exist once an activity has started the app; the widget may run before.
      GameSettings2 settings = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
      String s = settings == null?null:settings.readLegacySharedLogin();
      return s == null?this.getRootLoginPath():s;
   }

   protected String getLocalLoginPath() {
      return this.readFile("login.dragon");
   }
}
