/*
 * Abstract factory for the app's dialogs, loaders, game controller, navigator and helpers.
 * Subclasses supply the abstract parts. The defaults here build promotion dialogs, notification
 * data, error dialogs and countdown rows. The resource-backed defaults read strings and integers
 * from the application's Resources at call time, so BaseApplication must already exist when they
 * run.
 */
package alnovio;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.telletia.infra.activities.GameGenActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.CountDownTimerText;

public abstract class ActivityFactory {

	/**
	 * Returns a PromotionDialog for every popup; subclasses override this to choose another
	 * dialog.
	 */
	public BaseDialog createScreenView(ScreenHost pNetworkActivity, ServerPopup popup) {
		return new PromotionDialog(pNetworkActivity, popup);
	}

	public abstract BaseDialog createScreen(ScreenHost owner, ServerPopup popup);
	public abstract ServerRequests createBaseScreen();
	public abstract Loader createLoader(ScreenHost owner);
	public abstract GameController createGameController(GameGenActivity activity, TableData table);
	public abstract BaseDataStore getUiRouter();
	
	/**
	 * Defaults to null, so callers must handle null unless a subclass overrides this.
	 */
	public SoundEntry createSecondaryView() {
		return null;
	}

	/**
	 * Opens the app's parameter store on its own, for services (GCMGenService) that may run while
	 * the application has not started and LocalDataStore holds no store.
	 */
	public ParamDataStore getDataStore() {
		// Builds a new ParamDataStore on every call from the DB name, table name, version and
		// revision resources, with a fixed last argument.
		Resources res = BaseApplication.getInstance().getResources();
		return new ParamDataStore(res.getString(DbResources.DB_NAME), res.getString(DbResources.TABLE_NAME),
				res.getInteger(DbResources.DB_VERSION), res.getInteger(DbResources.DB_REVISION), "rpc");
	}

	public NotificationData createStartupHandler(Context context, Bundle messageDetails) {
		return new NotificationData(context, messageDetails);
	}
	
	public ErrorDialog createDefaultDialog() {
		Resources res = BaseApplication.getInstance().getResources();
		// Title, message and the two integer values all come from DialogResources entries; the
		// last constructor argument is always null.
		return new ErrorDialog(
				res.getString(DialogResources.defaultTitle), 
				res.getString(DialogResources.defaultMessage), 
				res.getInteger(DialogResources.defaultPrimaryValue), 
				res.getInteger(DialogResources.defaultSecondaryValue), 
				null);
	}
	
	public abstract TelleTiaGame createTransition(ScreenHost owner);

	public CountDownTimerText createCountDownTimer(LinearLayout wrapper, RowItem info, int countdownFontStyleId, int labelFontStyleId, boolean expired, Integer... days) {
		// Delegates to the shared TimerRowFactory instance, not to a factory made by
		// createTimerFactory.
		return TimerRowFactory.getInstance().createRow(wrapper, info, countdownFontStyleId, labelFontStyleId, expired, days);
	}
	
	public TimerRowFactory createTimerFactory() {
		// Each call returns a fresh factory, separate from the shared instance that
		// createCountDownTimer uses.
		return new TimerRowFactory();
	}

	public abstract ScreenNavigator2 getScreenNavigator();

}
