/*
 * Sends whatever the application instance's getLocale returns, read once at construction, under
 * the ClientIP key.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class ClientIpParameter extends RequestParameter {

    public ClientIpParameter() {
        this.value = BaseApplication.getInstance().getLocale();
    }

    @Override
    public String getKey() {
        return "ClientIP";
    }

}
