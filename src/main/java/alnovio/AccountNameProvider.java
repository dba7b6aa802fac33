/*
 * Collects the names of the accounts registered on the device that pass an e-mail check, keeping
 * them in first-seen order.
 */
package alnovio;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AccountNameProvider
{
  public List<String> getAccountNames(Context c)
  {
    List<String> names = new ArrayList<>();
    AccountManager manager = AccountManager.get(c);
    Account[] accounts = manager.getAccounts();

    for (Account account : accounts) {
      // Names that are not valid e-mails are skipped, and a name already taken from another
      // account is not added again.
      if ((StringUtils.isValidEmail(account.name)) && (!names.contains(account.name))) {
        names.add(account.name);
      }
    }
    return names;
  }
}
