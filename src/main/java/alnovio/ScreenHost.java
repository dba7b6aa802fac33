/*
 * Contract that a hosting activity fulfils for Loader and GameFragment. It exposes the Android
 * activity and the service registry, builds and shows popup dialogs, and registers screen
 * navigation. It also reports busy, loading and ready state and accepts lifecycle and listener
 * callbacks.
 */
package alnovio;

import android.app.Activity;
import android.os.Bundle;

public interface ScreenHost
{
	void showBlockError();

	int getState();

	Activity getHostActivity();

	void restoreState(Bundle extras);

	void onEvent(InternalMessage message);

	void addPopup(ServerPopup popup);

	void updatePopup(ServerPopup popup, int size);

	boolean tryShowPopup(ServerPopup popup, boolean enqueue);

	void registerListener(ResultHandler listener);

	void registerHandler(ScreenParams params);

	BaseDialog showPopup(ServerPopup popupData);

	void removeListener(ResultHandler listener);

	void showPopupDialog(ServerPopup popup);

	void setBusy(boolean busy);

	void onAlive();

	void setLoading(boolean loading);

	boolean isReady();

	ManagerRegistry getServices();

	JumpPolicy getLaunchMode();

	void onBackPressed();

	void pauseActivity();

	void resumeActivity();
	

}
