/*
 * Sends the given user id under the MUId key.
 */
package alnovio;

public class MuIdParameter extends RequestParameter {

    public MuIdParameter(String userId) {
        this.value = userId;
    }

    @Override
    public String getKey() {
        return "MUId";
    }


}
