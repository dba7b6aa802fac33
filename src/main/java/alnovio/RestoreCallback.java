/*
 * Callback with success, failure and restored events, each carrying a string map or a message.
 */
package alnovio;

import java.util.Map;

public interface RestoreCallback {
	void onSuccess(Map<String, String> paramMap);
	void onFailure(String message);
	void onRestored(Map<String, String> paramMap);
}
