/*
 * Sends Build.MODEL, read at construction, under the ClientInfo.AndroidMobile.Model key.
 */
package alnovio;

import android.os.Build;

public class ModelParameter extends RequestParameter {

    public ModelParameter() {
        this.value = Build.MODEL;
    }

    @Override
    public String getKey() {
        return "ClientInfo.AndroidMobile.Model";
    }

}
