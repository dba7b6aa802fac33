/*
 * Coordinates Facebook and Play Games sign-in for a screen. Activity lifecycle calls are forwarded
 * to the two managers. Routed messages trigger login, logout, sign-out on server errors, applying
 * game settings and posting Open Graph requests. The managers report back through the
 * ThirdPartyListener callbacks, which post ThirdPartyLoginDone messages. onCreate must run first
 * because it creates both managers. The handler is registered on resume and unregistered on pause,
 * so messages are only received while the screen is resumed. Provider code 1 means Facebook and 3
 * means Google throughout.
 */
package alnovio;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class ThirdPartyLoginController extends BaseMessageHandler implements ThirdPartyListener, Releasable {
	private static final String tag = ThirdPartyLoginController.class.getSimpleName();

	private FacebookManager facebookManager;
	private PlayGamesManager googleManager;

	/**
	 * Each call replaces both managers with new instances and passes this controller as their
	 * listener.
	 */
	public void onCreate(ScreenHost screen, Bundle savedInstanceState) {
		AppLog.warn(tag, "onCreate from activity - ", screen);
		facebookManager = new FacebookManager();
		googleManager = new PlayGamesManager();
		facebookManager.init(screen, savedInstanceState, this);
		googleManager.attach(screen.getHostActivity(), this);
	}
	
	public void onStart(ScreenHost screen) {
		AppLog.warn(tag, "onStart from activity - ", screen);
		googleManager.onStart(screen.getHostActivity());
	}

	public void onResume(ScreenHost screen) {
		AppLog.warn(tag, "onResume from activity - ", screen);
		startHandler(getHandler());
		facebookManager.resume(screen);
	}

	public void onStop(ScreenHost screen) {
		AppLog.warn(tag, "onStop from activity - ", screen);
		googleManager.onStop();
	}

	public void onPause(ScreenHost screen) {
		AppLog.warn(tag, "onPause from activity - ", screen);
		getHandler().unregister();
		facebookManager.pause();
	}
	
	public void onDestroy(ScreenHost screen) {
		AppLog.warn(tag, "onDestroy from activity - ", screen);
		//TODO: Should we really destroy the Facebook session with its callbacks on each call of destroy()?
		facebookManager.destroy();
	}

	public void onSaveInstanceState(ScreenHost screen, Bundle outState) {
		AppLog.warn(tag, "onSaveInstanceState from activity - ", screen);
		facebookManager.saveState(outState);
	}
	
	public void onActivityResult(ScreenHost screen, int requestCode, int resultCode, Intent data) {
		AppLog.warn(tag, "onActivityResult from activity - ", screen);
		// Both managers receive every activity result, whatever its request code.
		facebookManager.onActivityResult2(requestCode, resultCode, data);
		googleManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String getName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	protected void startHandler(MessageRouter handler) {
		// This registration set matches the cases in dispatchMessage; a type added here also needs
		// a case there.
		handler.register(AppEvent.THIRD_PARTY_LOGIN_REQUIRED, 
				  AppEvent.THIRD_PARTY_LOGOUT_REQUIRED, 
				  AppEvent.THIRD_PARTY_SERVER_ERROR, 
				  ServerMessageType.POST_REQUEST,
				  ServerMessageType.GAME_SETTINGS);
	}

	@Override
	protected void dispatchMessage(BillingEventType what, Message2 msg, Object fromNetwork) {
		// The message category decides which enum the type is cast to; registered values without a
		// case fall through silently.
		if (what.getCode() == MessageCategory.APP_EVENT) {
			switch ((AppEvent)what) {
			case THIRD_PARTY_LOGIN_REQUIRED:
				handleLoginRequest((ThirdPartyLoginRequired) msg);
				break;
			case THIRD_PARTY_LOGOUT_REQUIRED:
				handleLogoutRequest((ThirdPartyLogoutRequired) msg);
				break;
			case THIRD_PARTY_SERVER_ERROR:
				handleServerError((ThirdPartyServerError) msg);
				break;
			}
		} else if (what.getCode() == MessageCategory.SERVER_MESSAGE) {
			switch ((ServerMessageType)what) {
			case GAME_SETTINGS:
				facebookManager.applyAppConfig((GameSettings) msg);
				break;
			case POST_REQUEST:
				// A fresh task is created for each batch because an AsyncTask instance can only be
				// executed once.
				new OpenGraphPostTask().execute(((OpenGraphRequestBatch)msg).requests);
				break;
			}
		}
	}
	
	protected void handleLoginRequest(ThirdPartyLoginRequired msg) {
		// Any code other than 1 or 3 is ignored.
		if (msg.code == 1)
			facebookManager.login2();
		else if (msg.code == 3)
			googleManager.connect();
	}

	protected void handleLogoutRequest(ThirdPartyLogoutRequired msg) {
		// The done message is posted right after the sign-out call; codes other than 1 or 3 post
		// nothing.
		if (msg.loginMethod == 1) {
			facebookManager.logout2();
			getHandler().post(new ThirdPartyLogoutDone(1));
		} else if (msg.loginMethod == 3) {
			googleManager.signOut();
			getHandler().post(new ThirdPartyLogoutDone(3));
		}
	}

	/**
	 * Unlike handleLogoutRequest, this signs out without posting a ThirdPartyLogoutDone.
	 */
	public void handleServerError(ThirdPartyServerError msg) {
		if (msg.code == 1)
			facebookManager.logout2();
		else if (msg.code == 3)
			googleManager.signOut();
	}

	public static FacebookManager getFacebookManager(ScreenHost current) {
		// Reads the instance's managers from the controller registered under
		// THIRD_PARTY_CONTROLLER; the cast throws if another type is registered there.
		ThirdPartyLoginController controller = (ThirdPartyLoginController) current.getServices().getManager(ServiceKeys.THIRD_PARTY_CONTROLLER);
		return controller.facebookManager;
	}
	
	public static PlayGamesManager getGoogleManager(ScreenHost current) {
		ThirdPartyLoginController controller = (ThirdPartyLoginController) current.getServices().getManager(ServiceKeys.THIRD_PARTY_CONTROLLER);
		return controller.googleManager;
	}
	
	/**
	 * Answers from static session state, so no controller instance is needed; any code other than
	 * 1 or 3 throws.
	 */
	public static boolean isThirdPartyLoggedIn(int thirdParty) {
		switch (thirdParty) {
		case 1:
			return FacebookManager.isSessionOpenForApp();
		case 3:
			return PlayGamesManager.hasAccessToken();
		}
		
		throw new IllegalArgumentException("Asked for unknown third party provider");	
	}

	@Override
	protected KeepPolicy createCodec() {
		return KeepPolicy.KEEP_ALL;
	}

	@Override
	public void onConnected(int thirdPartyProvider, boolean isAccountChanged, boolean sendToServer) {
		AppLog.warn(tag, "onConnected with thirdPartyProvider", thirdPartyProvider,"isAccountChanged:"+isAccountChanged);
		ThirdPartyLoginDone done = null;
		String tpToken = null;
		String tpData = null;
		
		// Any provider code other than 1 or 3 leaves token and data null, yet a done message
		// marked successful is still posted.
		switch (thirdPartyProvider) {
		case 1:
			tpToken = FacebookManager.getAccessToken();
			tpData = FacebookManager.getCurrentUser().getId();
			break;
		case 3:
			tpToken = PlayGamesManager.getAccessToken();
			tpData = PlayGamesManager.getCurrentUser().getId();
			break;
		}
		
		done = new ThirdPartyLoginDone(thirdPartyProvider, true, tpToken, tpData);
		// sendToServer is carried in the enabled field and isAccountChanged in the processed flag
		// of the posted message.
		done.enabled = sendToServer;
		done.setProcessed(isAccountChanged);
		getHandler().post(done);
	}

	@Override
	public void onConnectionFailed(int thirdPartyProvider, boolean userCanceled) {
		AppLog.warn(tag, "onConnectionFailed with thirdPartyProvider", thirdPartyProvider);

		// The provider is signed out before failure is reported, so a failed connect leaves no
		// partial session; the message carries success false, a null token and null data.
		switch (thirdPartyProvider) {
		case 1:
			facebookManager.logout2();
			break;
		case 3:
			googleManager.signOut();
			break;
		}
	
		ThirdPartyLoginDone done = new ThirdPartyLoginDone(thirdPartyProvider, false, null, null, userCanceled);
		getHandler().post(done);
	}

	@Override
	public void onLengthyOperationStarted(int thirdPartyProvider) {
		AppLog.warn(tag, "onLengthyOperationStarted");
		// Start and end use the same progress key, so each ended call stops the indicator
		// whichever provider started it.
		ProgressManager.startKeyedProgress("TPMlengthyOp", null);
	}
	
	@Override
	public void onLengthyOperationEnded(int thirdPartyProvider) {
		AppLog.warn(tag, "onLengthyOperationEnded");
		ProgressManager.stopKeyedProgress("TPMlengthyOp");		
	}

	public static void logoutFacebook() {
		FacebookManager.dispose2();
	}
}
