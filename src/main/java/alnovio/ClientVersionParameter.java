/*
 * Sends the app version as text under ClientVersion; for example, 2.5f becomes "2.5" and 3f
 * becomes "3.0".
 */
package alnovio;

public class ClientVersionParameter extends RequestParameter {

    public ClientVersionParameter() {
        this.value = Float.toString(AppUtils.getAppVersion());
    }

    @Override
    public String getKey() {
        return "ClientVersion";
    }

}
