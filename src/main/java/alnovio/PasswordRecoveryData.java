/*
 * Password recovery reply holding a single integer status, read from the "Status" key under the
 * prefix.
 */
package alnovio;

public class PasswordRecoveryData extends Message2 {

    public int status;

    public PasswordRecoveryData(ProtocolMessage passwordRecoveryReqData, String prefix) {
        status = passwordRecoveryReqData.getInt(prefix + "Status", true);
    }

    @Override
    public BillingEventType defaultType() {
        return ServerMessageType.PASSWORD_RECOVERY;
    }

}
