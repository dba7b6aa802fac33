/*
 * Sends AppUtils.getClientName(true), read at construction, under the ClientName key.
 */
package alnovio;

public class ClientNameParameter extends RequestParameter {

    public ClientNameParameter() {
        this.value = AppUtils.getClientName(true);
    }

    @Override
    public String getKey() {
        return "ClientName";
    }

}
