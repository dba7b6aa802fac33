/*
 * Supplies the device brand from Build.BRAND, read once at construction, under the
 * ClientInfo.AndroidMobile.Brand request key.
 */
package alnovio;

import android.os.Build;

public class BrandParameter extends RequestParameter {

    public BrandParameter() {
        this.value = Build.BRAND;
    }

    @Override
    public String getKey() {
        return "ClientInfo.AndroidMobile.Brand";
    }

}
