/*
 * Supplies the Locale key prefix; it sets no value of its own.
 */
package alnovio;

public class LocaleKeyParameter extends RequestParameter {

    @Override
    public String getKey() {
        return "Locale";
    }

}
