/*
 * Sends the Android release string Build.VERSION.RELEASE under
 * ClientInfo.AndroidMobile.VersionRelease.
 */
package alnovio;

import android.os.Build;

public class VersionReleaseParameter extends RequestParameter {

    public VersionReleaseParameter() {
        this.value = Build.VERSION.RELEASE;
    }

    @Override
    public String getKey() {
        return "ClientInfo.AndroidMobile.VersionRelease";
    }

}
