/*
 * Wraps a list code as an Integer under the ListCode key.
 */
package alnovio;

public class ListCodeParameter extends RequestParameter {

    public ListCodeParameter(int listCode) {
        this.value = Integer.valueOf(listCode);
    }

    @Override
    public String getKey() {
        return "ListCode";
    }

}
