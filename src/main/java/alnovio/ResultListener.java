package alnovio;

import java.util.Map;

/**
 * Receives either a String result or a map of String results.
 */
public interface ResultListener {
    public void onStringResult(String result);

    public void onMapResult(Map<String, String> result);
}
