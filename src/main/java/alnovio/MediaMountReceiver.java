/*
 * Broadcast receiver that reads the current external storage state on each media broadcast. It
 * then resets FileStorage's media state and asks the owning plugin to refresh storage, whether the
 * outcome is mounted or unmounted.
 */
package alnovio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

class MediaMountReceiver extends BroadcastReceiver
{
  final MediaMountPlugin owner;

  MediaMountReceiver(MediaMountPlugin paramMediaMountPlugin)
  {
    this.owner = paramMediaMountPlugin;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    AppLog.log(this, new Object[] { "onReceive()" + Environment.getExternalStorageState() });

    // The state is read from Environment rather than from the intent, so any state other than
    // mounted or checking takes the unmounted path.
    if (Environment.getExternalStorageState().equals("mounted"))
      onStorageMounted();
    else
      // "checking" is transient; wait for the final state
      if (!Environment.getExternalStorageState().equals("checking"))
        onStorageUnmounted();
  }

  private void onStorageUnmounted()
  {
    updateStorageState(false);
  }

  private void onStorageMounted()
  {
    updateStorageState(true);
  }

  private void updateStorageState(boolean paramBoolean)
  {
    FileStorage.resetMediaState();
    this.owner.refreshStorage();
  }
}
