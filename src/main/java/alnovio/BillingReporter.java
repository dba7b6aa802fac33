/*
 * Logging contract for billing diagnostics: plain, tagged, warning and error messages, plus Amazon
 * receipts, item maps and an item map paired with the set of SKUs that failed.
 */
package alnovio;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.Receipt;

import java.util.Map;
import java.util.Set;

public interface BillingReporter {
    void logMessage(String message);
    void logTagged(String tag, String message);
    void logReceipt(String tag, String message, Receipt r);
    void logItems(String tag, final Map<String, Item> items);
    void logItemsFailed(String tag, final Map<String, Item> items, final Set<String> skus);

    /**
     * Turns debug output on or off; what it suppresses is left to implementations.
     */
    void setDebugEnabled(boolean enabled);

    public void logWarning(String message);

    public void logWarningTagged(String tag, String message);

    public void logError(String tag, String message);
}
