/*
 * Plain mutable holder for one purchase transaction's identifiers, type and payload.
 */
package alnovio;

public class TransactionRecord {
    public String purchaseId;
    public String transactionType;
    public String productId;
    public String developerPayload;
    public String receiptToken;
}
