/*
 * Listener for a publish result and for a changed permissions list.
 */
package alnovio;

import java.util.List;

public interface PermissionsListener
{
  public void onResult(PublishResult result);
  public void onPermissionsChanged(List<String> permissionsList);
}
