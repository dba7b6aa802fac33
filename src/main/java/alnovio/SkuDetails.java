package alnovio;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
  private String json;
  private JSONObject jsonObject;
  private Object source;

  /**
   * Throws JSONException if the string is not a JSON object; the getters return "" for any missing
   * key.
   */
  public SkuDetails(String paramString)
    throws JSONException
  {
    this.json = paramString;
    this.jsonObject = new JSONObject(this.json);
  }

  /**
   * Details of a product built from its parts (the parsed Google reply, or an Amazon Item); source
   * is the object they were read from. The type reads "subs" for a subscription and "inapp"
   * otherwise, as in the Google reply.
   */
  public SkuDetails(String sku, ItemType type, String price, String title, String description, Object source)
  {
    Map<String, String> fields = new HashMap<String, String>();
    fields.put("productId", sku);
    fields.put("type", type == ItemType.SUBSCRIPTION ? "subs" : "inapp");
    fields.put("price", price);
    fields.put("title", title);
    fields.put("description", description);
    this.jsonObject = new JSONObject(fields);
    this.json = this.jsonObject.toString();
    this.source = source;
  }

  public String getSku()
  {
    return getProductId();
  }

  public String getProductId()
  {
    return this.jsonObject.optString("productId");
  }

  public String getType()
  {
    return this.jsonObject.optString("type");
  }

  public String getPrice()
  {
    return this.jsonObject.optString("price");
  }

  public String getTitle()
  {
    return this.jsonObject.optString("title");
  }

  public String getDescription()
  {
    return this.jsonObject.optString("description");
  }

  @Override
  public String toString()
  {
    return "GoogleInAppBillingSkuDetails:" + this.json;
  }
}
