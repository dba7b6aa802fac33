/*
 * Sends SessionConfig.cachedSignature, as it stands at construction, under ManualPopulations.
 */
package alnovio;

public class ManualPopulationsParameter extends RequestParameter {

    public ManualPopulationsParameter() {
        this.value = SessionConfig.cachedSignature;
    }

    @Override
    public String getKey() {
        return "ManualPopulations";
    }
}
