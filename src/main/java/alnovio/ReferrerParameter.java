/*
 * Sends GateManager's referrer, requested with false, under the Referrer key.
 */
package alnovio;

public class ReferrerParameter extends RequestParameter {

    public ReferrerParameter() {
        this.value = GateManager.getInstance().getReferrer(false);
    }

    @Override
    public String getKey() {
        return "Referrer";
    }

}
