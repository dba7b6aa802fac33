/*
 * Contract for an ad component: it is attached to an activity, reports tracked events and prices,
 * gates display on settings and readiness, and is reset or released.
 */
package alnovio;

import android.app.Activity;

public interface AdController {
	void reset();

	void attach(Activity activity);

	void setCallback(AdvertiserInfo controller);

	void trackValue(String event, double price, String currency);

	void trackCount(String event, int count);

	void trackEvent(String name, GameSettings settings);

	void setEnabled(boolean conditionForEnabled);

	boolean canShow(GameSettings settings);

	void setMuted(boolean set);

	boolean isReady();

	void show();

	void release();
}
