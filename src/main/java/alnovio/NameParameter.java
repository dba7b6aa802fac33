/*
 * Sends the given name under the key ~Name, tilde included.
 */
package alnovio;

public class NameParameter extends RequestParameter {

    public NameParameter(String name) {
        this.value = name;
    }

    @Override
    public String getKey() {
        return "~Name";
    }

}
