package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Manager key (R.manager_ids) under which the video poker host manager is registered.
 */
public final class ManagerKeys {
    public static final int connect_handler = R.manager_ids.SERVER_HOST_MANAGER;
}
