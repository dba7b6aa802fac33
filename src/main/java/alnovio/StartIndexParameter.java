/*
 * Wraps the index of the first result as an Integer under the StartIndex key.
 */
package alnovio;

public class StartIndexParameter extends RequestParameter {

    public StartIndexParameter(int startIndex) {
        this.value = Integer.valueOf(startIndex);
    }

    @Override
    public String getKey() {
        return "StartIndex";
    }

}
