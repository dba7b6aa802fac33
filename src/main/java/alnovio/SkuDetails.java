package alnovio;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
  private String json;
  private JSONObject jsonObject;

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
