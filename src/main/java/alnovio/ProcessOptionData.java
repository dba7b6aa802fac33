/*
 * One process option from a server list, holding an id, a status, text, an optional bonus and
 * link, and a permission list parsed from a comma-separated string.
 */
package alnovio;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class ProcessOptionData extends Message2 {

    public int processId;
    public int status;
    public String text;
    public String bonus;
    public String likeUrl;
    public List<String> facebookPermissions;

    public ProcessOptionData(ProtocolMessage data, String prefix) {
        processId = data.getInt(prefix + "Process", true);
        text = data.getString(prefix + "Text", true);
        status = data.getInt(prefix + "Status", true);
        bonus = data.getString(prefix + "Bonus", false);
        likeUrl = data.getString(prefix + "LikeUrl", false);

        String fbPermission = data.getString(prefix + "FacebookPermission", false, "publish_actions");
        // The key's fallback is "publish_actions"; an empty value leaves facebookPermissions null.
        // For example, "a,b" gives the fixed-size list [a, b], and spaces are not trimmed.
        if (!TextUtils.isEmpty(fbPermission)) {
            facebookPermissions = Arrays.asList(fbPermission.split(","));
        }
    }

    @Override
    public BillingEventType defaultType() {
        return null;
    }

}
