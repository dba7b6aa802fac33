package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Manager key (R.manager_ids) of the account manager.
 */
public final class Ids {
    public static final int accountManager = R.manager_ids.ACCOUNT_MANAGER;
}
