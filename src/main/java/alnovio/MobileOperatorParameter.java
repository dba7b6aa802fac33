/*
 * Sends the network operator name under MobileOperator; NetworkOperatorNameParameter sends the
 * same value under a ClientInfo key.
 */
package alnovio;

public class MobileOperatorParameter extends RequestParameter {

    public MobileOperatorParameter() {
        this.value = DeviceInfo2.INSTANCE.getNetworkOperatorName();
    }

    @Override
    public String getKey() {
        return "MobileOperator";
    }

}
