/*
 * Renders Amazon in-app purchasing items, receipts and failed SKU sets as multi-line text for
 * logs. Each method returns a bracketed placeholder message instead of throwing when its input is
 * null or empty.
 */
package alnovio;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;

import java.util.Map;
import java.util.Set;

public class PurchaseTextFormatter {
    public static String formatItems(Map<String, Item> items) {
        if (items == null || items.size() == 0) return "[No items to print]";
        StringBuilder sb = new StringBuilder();
        // Items follow the map's key order, each as six labelled lines, each starting with a
        // newline, and then one more newline.
        for (String skuKey : items.keySet()) {
            Item item = items.get(skuKey);
            sb.append("\nTitle = " + item.getTitle());
            sb.append("\nSKU = " + item.getSku());
            sb.append("\nDescription = " + item.getDescription());
            sb.append("\nType = " + item.getItemType());
            sb.append("\nPrice = " + item.getPrice());
            sb.append("\nSmall Icon = " + item.getSmallIconUrl());
            sb.append("\n");
        }
        return sb.toString();
    }

    public static String formatReceipts(Set<Receipt> receipts) {
        if (receipts == null || receipts.size() == 0) return "[No receptions to print]";
        StringBuilder sb = new StringBuilder();

        // A receipt's text ends without a newline, so each following receipt header starts on the
        // same line as the previous token.
        for (Receipt r : receipts) {
            sb.append(formatReceipt(r));
        }

        return sb.toString();
    }

    public static String formatReceipt(Receipt r) {
        if (r == null) return "[No receipt to print]";
        StringBuilder sb = new StringBuilder();
        sb.append("********* Receipt *********")
            .append("\nSKU = " + r.getSku())
            .append("\nType = " + r.getItemType());
        // Only subscription receipts add start and end dates from their subscription period.
        if (r.getItemType() == Item.ItemType.SUBSCRIPTION) {
            SubscriptionPeriod sp = r.getSubscriptionPeriod();
            sb.append("\nSubscription Start = " + sp.getStartDate())
                .append("\nSubscription End = " + sp.getEndDate());
        }
        sb.append("\nToken = " + r.getPurchaseToken());
        return sb.toString();
    }

    public static String formatFailedItems(Set<String> skus) {
        if (skus == null || skus.size() == 0) return "[No failed items to print]";
        StringBuilder sb = new StringBuilder();
        sb.append("********* Failed Items *********");

        // Each SKU goes on its own line after the header, in the set's iteration order.
        for (String sku : skus) {
            sb.append("\n" + sku);
        }

        return sb.toString();
    }
}
