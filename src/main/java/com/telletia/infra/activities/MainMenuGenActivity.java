/*
 * Main-menu screen base: on init it creates a home-screen shortcut when the game settings enable
 * it. Each resume after the first refreshes account info if a session exists. An ACCOUNT_INFO
 * reply or a reconnect then shows the rate-us popup if one is pending. The daily bonus is checked
 * on every resume and on every reconnect.
 */
package com.telletia.infra.activities;

import android.content.Intent;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

import alnovio.Message2;
import alnovio.GameSettings;
import alnovio.ConnectedMessage;
import alnovio.ShortcutHelper;
import alnovio.DebugLog;
import alnovio.MessageCategory;
import alnovio.LayoutIds;
import alnovio.BillingEventType;
import alnovio.ServerMessageType;
import alnovio.AccountManager2;
import alnovio.RateUsManager;
import alnovio.RateTrigger;

public abstract class MainMenuGenActivity extends BaseActivity {
	
	/**
	 * Cleared at the end of the first onResume, so only later resumes request account info.
	 */
	protected boolean firstTime = true;
	
	public abstract int getLayoutResId();
	
	
	@Override
	protected void initActivity2() {
		DebugLog.log(this, "initActivity()");
		super.initActivity2();
		
		GameSettings config=BaseApplication.getInstance().getConfig().getGameSettings();
		// With no game settings, shortcut creation is skipped entirely.
		if(config!=null)
		{
			if(config.isShortcutActive()){
				ShortcutHelper.createShortcut(BaseApplication.getInstance().getIntsValue(),
						BaseApplication.getInstance().getDimensValue(), false);
			}
		}
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume(){
		super.onResume();
		boolean notFirstTime = !firstTime;
		DebugLog.log(this,"notFirstTime=",notFirstTime,"isLoggedIn=",AccountManager2.hasSession());
		
		// Example: on the first resume firstTime is true, so notFirstTime is false and no request
		// is sent even with a session; the second resume sends one.
		if(notFirstTime && AccountManager2.hasSession()){
			DebugLog.log(this, "-------->>>> requesting AccountInfo...");
			BaseApplication.getInstance().getDataStore().requestAccountInfo();
		}
		
		firstTime = false;
		checkDailyBonus();
		
	}

	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		
		// A missing "Account" extra reads as false, so such intents trigger no request.
		boolean goToAccount = intent.getBooleanExtra("Account", false);
		DebugLog.log(this, "onNewIntent FLAG_TO_ACCOUNT",goToAccount);
		if(goToAccount){
			
		
			BaseApplication.getInstance().getDataStore().requestAccountInfo();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.telletia.infra.activities.base.BaseActivity#onDataReceived2(alnovio.Message2)
	 */
	@Override
	public void onDataReceived2(Message2 msg) {
		
		BillingEventType msgType = msg.getType();
		// Only GENERAL-category messages are inspected; every message still reaches the base
		// handler below.
		if (msgType.getCode() == MessageCategory.GENERAL) {
			// This cast holds only if every message with the GENERAL category code is a
			// ServerMessageType; any other type would throw ClassCastException.
			switch ((ServerMessageType)msgType) {
			case ACCOUNT_INFO:{
				
				if (RateUsManager.INSTANCE.isRatePending()) {
					RateUsManager.INSTANCE.showRateUsPopup2(this,RateTrigger.LEAVE_TABLE);
				}
				break;
			}
			default:
				break;
			}
		}

		// Runs after the popup check for every message type, so base handling is never skipped.
		super.onDataReceived2(msg);

	}
	
	
	
	/*
	 * (non-Javadoc)
	 * @see com.telletia.infra.activities.base.BaseActivity#onConnect2(alnovio.ConnectedMessage)
	 */
	@Override
	public void onConnect2(ConnectedMessage connectProgress) {
		super.onConnect2(connectProgress);

		// An initial connection does nothing here; only reconnects recheck the bonus and the
		// popup.
		if (connectProgress.isReconnecting()) { // Reconnect
			checkDailyBonus();
			if (RateUsManager.INSTANCE.isRatePending()) {
				RateUsManager.INSTANCE.showRateUsPopup2(this,RateTrigger.LEAVE_TABLE);
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.telletia.infra.activities.base.BaseActivity#isReady()
	 */
	@Override
	public boolean isReady(){
		// Always reports ready, without waiting on any data.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.telletia.infra.activities.base.BaseActivity#setupViews()
	 */
	@Override
	protected void setupViews() {
		setContentView(LayoutIds.MAIN_MENU);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telletia.infra.activities.base.BaseActivity#finishActivity()
	 */
	@Override
	protected void finishActivity() {
		// Leaving this screen exits the whole app rather than just finishing the activity.
		BaseApplication.getInstance().exitApp(this,true);
	}
}
