/*
 * Task that, when executed, opens FacebookManager.FACEBOOK_URI with an ACTION_VIEW intent from the
 * manager's host activity.
 */
package alnovio;

import android.content.Intent;

class OpenUriTask extends Signal2 {
    final FacebookManager manager;

    OpenUriTask(FacebookManager manager) {
        this.manager = manager;
    }

    @Override
    protected boolean execute() {
        Intent intent = new Intent(Intent.ACTION_VIEW, FacebookManager.FACEBOOK_URI);
        manager.host.getHostActivity().startActivity(intent);
        return false;
    }
}
