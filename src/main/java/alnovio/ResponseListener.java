/*
 * Account listener that MenuActionFactory.showPopup attaches to upgrade requests; of its
 * callbacks, only onSwitchSuccess does any work.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

class ResponseListener implements ExtendedAccountListener {
   final MenuActionFactory owner;
   private final ScreenHost activity;
   
   ResponseListener(MenuActionFactory owner, ScreenHost activity) {
      this.owner = owner;
      this.activity = activity;
   }
   
   @Override
   public void onSwitchSuccess(AccountRequest request, AccountInfo response) {
      try {
         // Wraps the returned account info in a request and passes it to the host, which must be a
         // BaseActivity. Any exception is printed and dropped.
         AccountInfoRequest infoRequest = new AccountInfoRequest(response);
         ((BaseActivity) activity).onDataReceived2(infoRequest);
      } catch (Exception e) {e.printStackTrace();}
   }
   
   /**
    * Failure, cancel and plain success are deliberately ignored.
    */
   @Override public void onFailure(AccountRequest request, ServerErrorType error, String message) {}
   @Override public void onCancel(AccountRequest request) {}
   @Override public void onSuccess(AccountRequest request, AccountInfo accountInfo) {}
}
