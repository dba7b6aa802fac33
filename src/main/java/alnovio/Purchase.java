/*
 * Serializable purchase record parsed from a purchase JSON string; the item type, raw JSON and
 * signature are kept exactly as given. Fields are read once in the constructor with optString,
 * optLong and optInt, so missing keys become an empty string or zero rather than errors. Only
 * malformed JSON throws JSONException.
 */
package alnovio;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
  implements Serializable
{
  private String itemType;
  private String originalJson;
  private String orderId;
  private String packageName;
  private String productId;
  private long purchaseTime;
  private int purchaseState;
  private String developerPayload;
  private String token;
  private String signature;
  private String price;

  public Purchase(String paramString1, String paramString2, String paramString3)
    throws JSONException
  {
    this.itemType = paramString1;
    this.originalJson = paramString2;
    JSONObject localJSONObject = new JSONObject(this.originalJson);
    this.orderId = localJSONObject.optString("orderId");
    this.packageName = localJSONObject.optString("packageName");
    this.productId = localJSONObject.optString("productId");
    this.price = localJSONObject.optString("price");
    this.purchaseTime = localJSONObject.optLong("purchaseTime");
    this.purchaseState = localJSONObject.optInt("purchaseState");
    this.developerPayload = localJSONObject.optString("developerPayload");
    // Takes the token key if present, then falls back to purchaseToken, and gives an empty string
    // when neither key exists.
    this.token = localJSONObject.optString("token", localJSONObject.optString("purchaseToken"));
    this.signature = paramString3;
  }

  public String getItemType()
  {
    return this.itemType;
  }

  public String getOrderId()
  {
    return this.orderId;
  }

  public String getProductId()
  {
    return this.productId;
  }

  public String getDeveloperPayload()
  {
    return this.developerPayload;
  }

  public String getToken()
  {
    return this.token;
  }

  public String getOriginalJson()
  {
    return this.originalJson;
  }

  public String getSignature()
  {
    return this.signature;
  }

  @Override
  public String toString()
  {
    // Prints the whole raw JSON, so every field in it, the token included, appears in the output.
    return "GoogleInAppPurchase:" + this.originalJson;
  }
}
