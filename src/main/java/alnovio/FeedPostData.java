/*
 * Holds the fields of a feed post and turns them into a Bundle of string parameters or a
 * multi-line text dump. The fallback flag is fixed at construction, while the other fields are
 * public and can be set at any time before conversion.
 */
package alnovio;

import android.os.Bundle;

public class FeedPostData
{
  public final boolean fallback;
  
  public String message;
  public String name;
  public String caption;
  public String link;
  public String description;
  public String picture;
  public String source;

  public FeedPostData(boolean fallback)
  {
    this.fallback = fallback;
  }
  
  public Bundle toBundle()
  {
    Bundle params = new Bundle();
    
    // Only non-null fields become keys, so an unset field is absent from the Bundle rather than
    // stored; an empty string is still added.
    if (message != null) params.putString("message", message);
    if (name != null) params.putString("name", name);
    if (caption != null) params.putString("caption", caption);
    if (link != null) params.putString("link", link);
    if (description != null) params.putString("description", description);
    if (picture != null) params.putString("picture", picture);
    if (source != null) params.putString("source", source);

    return params;
  }
  
  @Override
  public String toString()
  {
    String sMessage = "message=" + message;
    String sName = "name=" + name;
    String sLink = "link=" + link;
    String sPicture = "picture=" + picture;
    String sSource = "source=" + source;
    String sDescription = "description=" + description;

    // Null fields print as, for example, "name=null".
    return "***FacebookFeedPostData***\n" + sMessage + "\n" + sName + "\n" + sLink + "\n" + sPicture + "\n" + sSource + "\n" + sDescription + "\n" + "*********";
  }
}
