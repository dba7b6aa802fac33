/*
 * Wraps the requested number of results as an Integer under the Count key.
 */
package alnovio;

public class CountParameter extends RequestParameter {

    public CountParameter(int numberOfResults) {
        this.value = Integer.valueOf(numberOfResults);
    }

    @Override
    public String getKey() {
        return "Count";
    }

}
