/*
 * Int constants: three literal ids and five copied from R.manager_ids; ACCOUNT, accountManager and
 * accountService all hold the same ACCOUNT_MANAGER value, and WIDGET_UPDATE takes GENERAL_MANAGER.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

public final class DimenIds2 {
    public static final int dimenA = 2131755010;
    public static final int dimenB = 2131755009;
    public static final int dimenC = 2131755014;
    public static final int ACCOUNT = R.manager_ids.ACCOUNT_MANAGER;
    public static final int accountManager = R.manager_ids.ACCOUNT_MANAGER;
    public static final int accountService = R.manager_ids.ACCOUNT_MANAGER;
    public static final int SERVER_HOST = R.manager_ids.SERVER_HOST_MANAGER;
    public static final int WIDGET_UPDATE = R.manager_ids.GENERAL_MANAGER;
}
