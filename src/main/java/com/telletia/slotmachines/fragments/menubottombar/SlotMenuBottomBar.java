/*
 * Builds the slot game's bottom menu bar: a menu button, a flipper of server-supplied dynamic
 * buttons, and a bonus-wheel area with an hours:minutes:seconds countdown. onViewReady finds the
 * views, sizes the bonus area from the renderer width, and applies NORMAL mode. secondsLeft is
 * shared between this fragment, a one-second OnSecondTimerTask, server CHECK_WOF_DATA replies and
 * the saved timestamp in the slot config. onPause stores the countdown and the pause time, and
 * onResume restores it by calling attachListeners then detachListeners. detachListeners takes the
 * time spent paused off the countdown and starts the timer, and attachListeners switches the bonus
 * button between its waiting and collect looks.
 */
package com.telletia.slotmachines.fragments.menubottombar;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telletia.infra.activities.MainMenuGenActivity;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;
import com.telletia.slotmachines.widget.SlotCityWidget;

import alnovio.AppLog;
import alnovio.BaseFragment;
import alnovio.BillingEventType;
import alnovio.BonusButtonClickListener;
import alnovio.BonusWheelClickListener;
import alnovio.BottomButtonFlipperClickListener;
import alnovio.ColorIds2;
import alnovio.FragmentSkin;
import alnovio.DimenIds;
import alnovio.DrawableIds;
import alnovio.DrawableState;
import alnovio.DynamicButtonInfo;
import alnovio.DynamicLink;
import alnovio.DynamicLinkClickListener;
import alnovio.Event;
import alnovio.FocusChangeType;
import alnovio.FocusChangedEvent;
import alnovio.GameSettings2;
import alnovio.LayoutIds;
import alnovio.MenuButtonClickListener;
import alnovio.MenuToggleClickListener;
import alnovio.Message2;
import alnovio.MenuMode;
import alnovio.OnSecondTimerTask;
import alnovio.ServerCommand;
import alnovio.ServiceMessage;
import alnovio.SocialEventListener;
import alnovio.SoundCommand;
import alnovio.SoundManager;
import alnovio.StateBitmapDrawable;
import alnovio.TimeLeftResponse;
import alnovio.TournamentMenuClickListener;
import alnovio.ViewEvent;
import alnovio.ViewEventType;
import alnovio.ViewIds;
import alnovio.EventFlags;
import alnovio.WheelOfFortuneDialog;
import alnovio.DynamicLinksManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SlotMenuBottomBar extends BaseFragment implements SocialEventListener {

	private Timer bonusTimer;
	private ImageButton menuButton;
	private ImageButton menuToggleButton;
	private ViewFlipper bottomButtonFlipper;
	private ViewFlipper bonusFlipper;
	private MenuMode mode;
	private TextView hoursText;
	private TextView minutesText;
	private TextView secondsText;
	private Button bonusButton;
	private LinearLayout bonusLayout;
	private long secondsLeft;
	private Date pausedAt;
	private Animation bottomFadeIn;
	private Animation bottomFadeOut;
	private Animation bonusFadeIn;
	private Animation bonusFadeOut;
	private WheelOfFortuneDialog bonusDialog;
	
	/**
	 * No skin object is supplied for this fragment; it returns null.
	 */
	@Override
	protected FragmentSkin createSkin() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(LayoutIds.slotMenuBottomBar, container, false);
		return mainView;
	}

	@Override
	protected EventFlags getEvents(){
		// Asks the base fragment to deliver events to onEvent but not to route the back key here.
		EventFlags opts = new EventFlags();
		opts.registerEvents = true;
		opts.registerBackKey = false;
		return opts;
	}

	@Override
	protected void onViewReady(View view, Bundle bundle) {
		
		menuButton = (ImageButton) view.findViewById(ViewIds.menuButton);
		setupMenuButton(view);
		
		bottomButtonFlipper = (ViewFlipper) view.findViewById(ViewIds.bottomButtonFlipper);
		
		setupBonusViews(view);
		
		// mode starts as null, so this call always passes setMode's change check and runs
		// setNormalMode. menuButton, menuToggleButton and bottomButtonFlipper must be assigned
		// before this point.
		setMode(MenuMode.NORMAL);
		
		bottomButtonFlipper.setOnClickListener(new BottomButtonFlipperClickListener(this));
	}

	private void setupMenuButton(View view) {

		menuToggleButton = (ImageButton) view.findViewById(ViewIds.menuToggleButton);
		menuToggleButton.setOnClickListener(new MenuToggleClickListener(this));
	}
	
	private void setupBonusViews(View view){
		
		// Every bonus-area size is a fraction of the renderer width. For a width of 1000 the wheel
		// is 170 by 126 with a left margin of 10, the bonus button is 102 by 31 with a bottom
		// margin of 10, and the status flipper is 110 square with a top margin of 7.
		int screenWidth = SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth();
		
		RelativeLayout bonusWheelButton = (RelativeLayout) view.findViewById(ViewIds.bonusWheelButton);
		RelativeLayout.LayoutParams bonusWheelParams = (RelativeLayout.LayoutParams) bonusWheelButton.getLayoutParams();

		bonusWheelParams.width = (int) (screenWidth * 0.17D);
		bonusWheelParams.height = (int) (bonusWheelParams.width * 0.743);
		bonusWheelParams.leftMargin = (int) (screenWidth * 0.01D);
		
		bonusWheelButton.setOnClickListener(new BonusWheelClickListener(this));
		
		bonusButton = (Button) view.findViewById(ViewIds.bonusButton);
		
		RelativeLayout.LayoutParams bonusLp = (RelativeLayout.LayoutParams) bonusButton.getLayoutParams();
		bonusLp.width = (int) (bonusWheelParams.width * 0.6D);
		bonusLp.height = (int) (bonusLp.width * 0.312D);
		bonusLp.bottomMargin = (int) (bonusWheelParams.height * 0.08D);
		
		bonusButton.setOnClickListener(new BonusButtonClickListener(this));
		

		// The fade animations must exist before they are handed to bonusFlipper below.
		createBonusAnimations();
		
		bonusFlipper = (ViewFlipper) view.findViewById(ViewIds.bonusFlipper);
		RelativeLayout.LayoutParams bonusLayoutParams = (RelativeLayout.LayoutParams) bonusFlipper.getLayoutParams();  
		
		// The status flipper is square, and its width also sets the timer font. A width of 110
		// gives 110 * 0.19 = 20.9 px.
		int bonusStatusWidth = bonusLayoutParams.width = bonusLayoutParams.height = (int) (bonusWheelParams.width * 0.65D);
		bonusLayoutParams.topMargin = (int) (bonusStatusWidth * 0.07D); 
		
		// Shows each child for 1100 ms, and each fade takes 1000 ms.
		bonusFlipper.setFlipInterval(1100);
		bonusFlipper.setInAnimation(bonusFadeIn);
		bonusFlipper.setOutAnimation(bonusFadeOut);
		
		bonusLayout = (LinearLayout) view.findViewById(ViewIds.bonusTimerLayout);
		hoursText = (TextView) view.findViewById(ViewIds.hoursText);
		minutesText = (TextView) view.findViewById(ViewIds.minutesText);
		secondsText = (TextView) view.findViewById(ViewIds.secondsText);
		TextView semiColonOne = (TextView) view.findViewById(ViewIds.firstSeparator);
		TextView semiColonTwo = (TextView) view.findViewById(ViewIds.secondSeparator);

		float textSize = bonusStatusWidth * 0.19f;
		hoursText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		minutesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		secondsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		semiColonOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		semiColonTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
	}
	
	/**
	 * Static entry point that lets helper objects holding this fragment open the private bonus
	 * dialog.
	 */
	public static void openBonusDialog(SlotMenuBottomBar slotMenuBottomBar) {
		
		slotMenuBottomBar.showBonusDialog();
		
	}

	
	private void showBonusDialog(){
		// Runs only while no dialog is showing, so repeated clicks cannot stack dialogs. The
		// countdown timer is stopped while the wheel is open.
		if (bonusDialog == null) {
			
			bonusDialog = new WheelOfFortuneDialog();
			cancelBonusTimer();
			bonusDialog.setBottomBar(this);
			((BaseActivity)getActivity()).showDialogFragment((DialogFragment) bonusDialog);

			// Clears the slot config's initialized flag. The next detachListeners run that finds a
			// pausedAt therefore subtracts the paused time and sets the flag back.
			SlotMachinesApplication.getSlotsInstance().getSlotConfig().setInitialized(false);
			
		}
	}
	
	/**
	 * Updates the bonus area from secondsLeft. A value of 0 hides the countdown and shows the
	 * collect background, and any other value shows the countdown with the waiting background. The
	 * status flipper cycles when the social session time is positive or the bonus is ready.
	 * Otherwise it is stopped and reset to its first child.
	 */
	public void attachListeners() {
		
		long socialSessionTimeSeconds = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSessionTimeSeconds();
		
		if (bonusLayout != null && secondsLeft == 0) {
			bonusLayout.setVisibility(View.GONE);
			bonusButton.setBackgroundResource(DrawableIds.bonusButtonCollect);
		}
		else {
			bonusButton.setBackgroundResource(DrawableIds.bonusButtonWaiting);
			bonusLayout.setVisibility(View.VISIBLE);
		}
		
		if (bonusFlipper != null && (socialSessionTimeSeconds > 0 || secondsLeft == 0))
			bonusFlipper.startFlipping();
		else 
			if(bonusFlipper.isFlipping()){
				bonusFlipper.stopFlipping();
				bonusFlipper.setDisplayedChild(0);
			}
		
		bonusButton.setEnabled(true);
		
	}
	
	/**
	 * Creates the bottom-button fades only once, so calling this again on each NORMAL-mode refresh
	 * reuses the same objects.
	 */
	private void createBottomAnimations (){
		
		if (bottomFadeIn == null){
			bottomFadeIn = new AlphaAnimation(0.0f, 1.0f); 
			bottomFadeIn.setInterpolator(new DecelerateInterpolator());
			bottomFadeIn.setDuration(1000); 
		}
		
		if (bottomFadeOut == null){
			bottomFadeOut = new AlphaAnimation(1.0f, 0.0f); 
			bottomFadeOut.setInterpolator(new AccelerateInterpolator());
			bottomFadeOut.setDuration(1000);
		}
		
	}
	
	private void createBonusAnimations (){
		
		if (bonusFadeIn == null){
			bonusFadeIn = new AlphaAnimation(0.0f, 1.0f); 
			bonusFadeIn.setInterpolator(new DecelerateInterpolator());
			bonusFadeIn.setDuration(1000); 
		}
		
		if (bonusFadeOut == null){
			bonusFadeOut = new AlphaAnimation(1.0f, 0.0f); 
			bonusFadeOut.setInterpolator(new AccelerateInterpolator());
			bonusFadeOut.setDuration(1000);
		}
		
	}
	
	/**
	 * Reloads secondsLeft from the saved timestamp. If the config is not initialized and a pause
	 * time was recorded, it subtracts the pause length in whole seconds. It then starts the
	 * one-second timer if none is running.
	 */
	public void detachListeners() {
		GameSettings2 gs = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		secondsLeft = gs.getSavedTimestamp();
		if (gs.isInitialized()) {
			pausedAt = null;
		}
		else {
			Date resumeDate = new Date();

			if (pausedAt != null) {
				if (secondsLeft != -1) {
					// subtract the time spent paused
					long diff = (resumeDate.getTime() - pausedAt.getTime())
							/ 1000;
					secondsLeft = secondsLeft - diff;

					// If the pause outlasted the countdown, the value is held at 1 instead of 0 or
					// below. Saved 50 with a 120 s pause gives 1, not -70. A saved value of -1 is
					// left as it is.
					if (secondsLeft <= 0)
						secondsLeft = 1;

					gs.setSavedTimestamp(secondsLeft);					
				}

				pausedAt = null;

				gs.setInitialized(true);
			}
		}

		// bonusTimer is non-null only while a countdown is running, so a second call does not
		// create another timer. cancelBonusTimer sets it back to null.
		if (bonusTimer == null) {
			bonusTimer = new Timer("BonusTimer");

			TimerTask tt = new OnSecondTimerTask(this);
			// Starts at once and then runs every 1000 ms. The task receives this fragment.
			bonusTimer.schedule(tt, 0, 1000);

			attachListeners();
		}
	}

	@Override
	public void onRawEvent(Message2 message) {
		
		BillingEventType bet = message.getType();
		ServerCommand sc = null;
		// Only messages whose type code equals ColorIds2.colorA are cast to ServerCommand. The
		// base handler is still called for every message after the switch.
		if (bet.getCode() == ColorIds2.colorA) {
			sc = (ServerCommand) bet;

			switch (sc) {
			case CHECK_WOF_DATA:

				TimeLeftResponse tlr = (TimeLeftResponse) message;

				// Marks the config initialized before detachListeners runs, so the server's fresh
				// value is not reduced by any earlier pause.
				SlotMachinesApplication.getSlotsInstance().getSlotConfig().setInitialized(true);

				secondsLeft = tlr.secondsLeft;
				SlotMachinesApplication.getSlotsInstance().getSlotConfig().setSavedTimestamp(secondsLeft);
				updateWidgetSeconds(secondsLeft);

				// Shows the new state, then starts the countdown if it is not already running.
				attachListeners();
				detachListeners();

				break;

			case ACCOUNT_INFO_ON_SWITCH_ACCOUNT:
				
				// After an account switch, the current mode is rebuilt so the buttons and dynamic
				// links match the new account.
				switch (mode) {
				case NORMAL:
					setNormalMode();
					break;
				case TOURNAMENT:
					setTournamentMode();
					break;
				default:
					break;
				}
				
				break;

			default:
				break;
			}

		}
		
		super.onRawEvent(message);
	}
	
	@Override
	public void handle(ServiceMessage serviceMessage, Message2 message) {
		super.handle(serviceMessage, message);
		if(serviceMessage == ServiceMessage.SM_USER_ACCOUNT_SWITCHED){
			switch (mode) {
			case NORMAL:
				setNormalMode();
				break;
			case TOURNAMENT:
				setTournamentMode();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Does nothing unless the widget preferences hold the enabled key. It stores the remaining
	 * seconds there and sends a broadcast to SlotCityWidget with update type 3. Any exception is
	 * ignored, so a failed widget update leaves the bar unaffected.
	 */
	private void updateWidgetSeconds(long secondsLeft) {

		SharedPreferences prefs = getBaseActivity().getSharedPreferences("SlotCityWidgetPrefsFile", Context.MODE_PRIVATE);
		if(!prefs.contains("WIDGET_SHARED_PREFS_WIDGET_ENABLED")) return;
		
		try {
			Context ctx = SlotMachinesApplication.getSlotsInstance().getApplicationContext();

			Intent updateWidgetIntent = new Intent("SLOT_CITY_WIDGET_UPDATE_VIA_RECEIVER_KEY");
			updateWidgetIntent.setComponent(new ComponentName(ctx, SlotCityWidget.class));
			updateWidgetIntent.putExtra("SLOT_CITY_WIDGET_UPDATE_TYPE", 3);

			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putLong("WIDGET_SHARED_PREFS_SECONDS_LEFT", secondsLeft);
			localEditor.commit();

			PendingIntent.getBroadcast(ctx, 0, updateWidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT).send();
			
		} catch (Exception ex) {
		}
		
	}
	
	@Override
	public void onPause() {
		
		GameSettings2 gs = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		// The config counts as initialized only when the stored countdown is 0 or below. Only in
		// the other case is pausedAt recorded, so the next detachListeners can subtract the time
		// spent away.
		gs.setSavedTimestamp(secondsLeft);
		gs.setInitialized(gs.getSavedTimestamp() <= 0);
		
		if (!gs.isInitialized())			
			pausedAt = new Date();

		// Stops the countdown so the timer does not tick while paused. detachListeners then
		// creates a new timer on resume.
		cancelBonusTimer();
		
		SoundManager.INSTANCE.releaseUiSound(1000, SoundCommand.DISPOSE);
		
		// Auto-flipping only ever runs with two or more dynamic buttons, and onResume uses the
		// same test.
		if(bottomButtonFlipper.getChildCount() > 1)
			bottomButtonFlipper.stopFlipping();
		
		if(bonusFlipper != null)
			bonusFlipper.stopFlipping();
		
		// Any open wheel dialog is closed and forgotten, so showBonusDialog can create a new one
		// later.
		if (bonusDialog != null) {
			bonusDialog.dismiss();
			bonusDialog = null;
		}

		getBaseActivity().hasPopupFor(FocusChangeType.FOCUS_CHANGED, this);
		
		super.onPause();
	}

	private void cancelBonusTimer (){

		if (bonusTimer != null) {
			bonusTimer.cancel();
			bonusTimer.purge();
			bonusTimer = null;
		}
		
	}
	
	@Override
	public void onResume() {

		super.onResume();
		
		if(bottomButtonFlipper.getChildCount() > 1)
			bottomButtonFlipper.startFlipping();
		
		// Shows the bonus area from the current secondsLeft first, then corrects it for the pause
		// and restarts the timer. detachListeners calls attachListeners again only when it creates
		// a new timer.
		attachListeners();
		detachListeners();

		getBaseActivity().showPopupFor(FocusChangeType.FOCUS_CHANGED, this);

	}

	@Override
	protected void onEvent3(Event e) {
	}

	@Override
	public void onEvent(Event e) {
		
		switch (e.getMacroType2()) {
		case 5:
			// view events

			handleButtonEvent((ViewEvent) e);

			break;
		case 100:
			// focus changes
			FocusChangedEvent focusChangedEvent = (FocusChangedEvent) e;
			setButtonsClickable(focusChangedEvent);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Handles only FINISHED events whose target key is DYNAMIC_BOTTOM_BUTTON. Other events and
	 * targets return with no change.
	 */
	private void handleButtonEvent(ViewEvent view) {
		
		switch (view.getType11()) {
		case FINISHED:

			if (view.getTarget() == null
			    || !view.getTarget().getKey()
				.equals("DYNAMIC_BOTTOM_BUTTON"))
				return;

			View theView = (View) view.getTarget();
			
			// Advancing first keeps the flipper from showing a removed child.
			if (bottomButtonFlipper.getCurrentView().equals(theView))
				bottomButtonFlipper.showNext();
			
			bottomButtonFlipper.removeView((View) view.getTarget());
			
			// With no dynamic buttons left, the flipper goes back to its fixed height and default
			// background. With one left, flipping stops because there is nothing to alternate
			// with.
			if(bottomButtonFlipper.getChildCount() == 0){
				
				RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) bottomButtonFlipper.getLayoutParams();
				bottomLp.height = (int) getResources().getDimension(DimenIds.bottomButtonHeight);
				bottomButtonFlipper.setBackgroundResource(DrawableIds.bottomButtonBackground);
				
			}else if(bottomButtonFlipper.getChildCount() == 1){
				
				bottomButtonFlipper.stopFlipping();
				
			}
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Static hook through which the per-second task can refresh the private timer text.
	 */
	public static void refreshTimerText(SlotMenuBottomBar self) {

		self.updateTimerText();

	}

	private void updateTimerText() {

		// The remainder after whole hours is split into minutes and seconds. For example, 3725
		// gives 1 hour and a remainder of 125, which becomes 2 minutes and 5 seconds and shows as
		// 01, 02, 05. A negative total shows as 00.
		int hours = (int) (secondsLeft / 3600);
		int minutes = (int) (secondsLeft % 3600);
		int seconds = minutes % 60;
		minutes = minutes / 60;

		if (hours < 0)
			hours = 0;
		if (minutes < 0)
			minutes = 0;
		if (seconds < 0)
			seconds = 0;

		String hoursText = String.valueOf(hours);
		String minuteText = String.valueOf(minutes);
		String secondsText = String.valueOf(seconds);

		hoursText = hours > 9 ? hoursText : "0" + hoursText;
		minuteText = minutes > 9 ? minuteText : "0" + minuteText;
		secondsText = seconds > 9 ? secondsText : "0" + secondsText;

		this.hoursText.setText(hoursText);
		this.minutesText.setText(minuteText);
		this.secondsText.setText(secondsText);
		
	}
	
	/**
	 * Static accessors give helper objects that hold this fragment access to its private timer,
	 * countdown and bonus views.
	 */
	public static Timer getBonusTimer(SlotMenuBottomBar self) {
		return self.bonusTimer;
	}

	public static void setSecondsLeft(SlotMenuBottomBar self, long secondsLeft) {
		self.secondsLeft = secondsLeft;
	}

	public static long getSecondsLeft(SlotMenuBottomBar self) {
		return self.secondsLeft;
	}

	public static Button getBonusButton(SlotMenuBottomBar self) {
		return self.bonusButton;
	}

	public static LinearLayout getBonusLayout(SlotMenuBottomBar self) {
		return self.bonusLayout;
	}

	public void setMode(MenuMode menuMode) {
		// Rebuilds the bar only when the mode actually changes. Account-switch handling calls the
		// mode setters directly so it can rebuild the same mode.
		if (mode != menuMode) {
			mode = menuMode;
			switch (mode) {
			case NORMAL:
				setNormalMode();
				break;
			case TOURNAMENT:
				setTournamentMode();
				break;
			default:
				break;
			}
		}

	}

	private void setTournamentMode() {
		menuButton.setImageResource(DrawableIds.tournamentMenuIcon);
		menuButton.setOnClickListener(new TournamentMenuClickListener(this));
		// In tournament mode the menu button opens the tournament menu, and the toggle button
		// becomes visible.
		menuToggleButton.setVisibility(Button.VISIBLE);
	}

	private void setNormalMode() {
		
		menuButton.setImageResource(DrawableIds.menuIcon);
		// First restores the default menu button, flipper background and flipper size. Dynamic
		// links for the current menu's layout id then override these.
		bottomButtonFlipper.setBackgroundResource(DrawableIds.bottomButtonBackground);
		bottomButtonFlipper.getLayoutParams().width = (int) getResources().getDimension(DimenIds.bottomButtonWidth);
		bottomButtonFlipper.getLayoutParams().height = (int) getResources().getDimension(DimenIds.bottomButtonHeight);
		menuToggleButton.setVisibility(Button.INVISIBLE);
		menuButton.setOnClickListener(new MenuButtonClickListener(this));
		
		int menuId = ((MainMenuGenActivity) getBaseActivity()).getLayoutResId();
		
		ArrayList<DynamicLink> bottomButtons = DynamicLinksManager.INSTANCE.getSubDynamicLinksByMenuId(menuId);
		
		// A null or empty link list leaves the defaults in place, along with any children already
		// in the flipper.
		if (bottomButtons != null && bottomButtons.size() > 0) {
			
			int bottomBtnSwitchTime = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().buttonFlipTime;
			
			createBottomAnimations();
			
			// Clears earlier dynamic buttons so a rebuild does not add duplicates.
			bottomButtonFlipper.removeAllViews();
			bottomButtonFlipper.setFlipInterval(bottomBtnSwitchTime);
			bottomButtonFlipper.setInAnimation(bottomFadeIn);
			bottomButtonFlipper.setOutAnimation(bottomFadeOut);
			
			for (DynamicLink link : bottomButtons) {

				AppLog.log(this, ">>>>> Dynamic Link #", link.id, " generated");
				
				DynamicButtonInfo di = new DynamicButtonInfo();
				
				// The link id must be numeric, or parseInt throws NumberFormatException.
				di.id  = Integer.parseInt(link.id);
				di.action = link.action;
				di.bitmap = DynamicLinksManager.INSTANCE.getIconBitmap(link.iconUrl);
				
				// Links whose icon bitmap is unavailable are skipped.
				if (di.bitmap != null) {
					
					// A link with orderIndex 0 replaces the menu button's image and, when it has
					// an action, its click handling. A link with orderIndex 1 becomes a flipper
					// child, and any other index is ignored.
					if (link.orderIndex == 0) {
						
						new DynamicBottomButton(getBaseActivity(), getBaseActivity(), di, link);
						
						if (di.bitmap != null) {
							StateBitmapDrawable stbd = new StateBitmapDrawable(DrawableState.PRESSED, di.bitmap, null);
							getProperty(String.valueOf(di.id), stbd);
							menuButton.setBackgroundResource(0);
							menuButton.setImageDrawable(stbd);
						}
						
						if (di.action != null) 
							menuButton.setOnClickListener(new DynamicLinkClickListener(this, di));
						
					} else if (link.orderIndex == 1) {
						
						DynamicBottomButton dbb = null;
						
						if (di.bitmap != null) {
							
							RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) bottomButtonFlipper.getLayoutParams(); 
							// Dynamic buttons bring their own image, so the flipper wraps its
							// content and drops the default background.
							bottomLp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
							
							bottomButtonFlipper.setBackgroundResource(0);
							
							dbb = new DynamicBottomButton(getBaseActivity(), getBaseActivity(), di, link);
							
							// A FINISHED listener is added only while the link has not yet
							// expired, and handleButtonEvent uses that event to remove the button.
							if (link.expires > System.currentTimeMillis()) 
								dbb.addListener(ViewEventType.FINISHED, this);	
						}
						
						bottomButtonFlipper.addView(dbb);
						
					}
				}
			}
		}
		
		// Forces a redraw after the flipper's children, background or size have changed.
		bottomButtonFlipper.invalidate();
		
	}
	
	/**
	 * Lets the dialog pass in the reference to keep, including null, so showBonusDialog can open a
	 * new dialog afterwards.
	 */
	public void setBonusDialog(WheelOfFortuneDialog bonusDialog) {
		
		this.bonusDialog = bonusDialog;
		
	}
	protected void setButtonsClickable(FocusChangedEvent focusChangedEvent) {
		// Only a focus gain is handled, and it makes the menu and toggle buttons clickable. A
		// focus loss changes nothing here.
		if(focusChangedEvent.focused){
			
			if(menuButton != null) 
				menuButton.setClickable(true);
			
			if(menuToggleButton != null)
				menuToggleButton.setClickable(true);
			
		}
	}
}
