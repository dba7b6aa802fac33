/*
 * Hosts the menu's fragment screens, maps numeric screen ids to fragment classes, and manages a
 * bottom-bar fragment and a screenshot background. setupViews finds the content and bottom-bar
 * fragments that onFragmentTransaction later hides for screens 14, 18 and 24, and sets the
 * background through logFragmentStack. When the saved bitmap is unusable, getCurrentScreen asks
 * the application for an alternative background with this activity as listener; the HTTP result
 * returns through onEvent and onBackgroundEvent, which calls logFragmentStack again on success.
 * onResume can send a first-session player to screen 100 once, guarded by the promo flag.
 * Fragments are tagged with their screen id as text, which onFragmentSwitch uses to find the one
 * already shown.
 */
package com.telletia.slotmachines.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.telletia.infra.activities.MainMenuGenActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;
import com.telletia.slotmachines.fragments.menubottombar.SlotMenuBottomBar;

import alnovio.ActionParams;
import alnovio.ScreenData;
import alnovio.BaseFragment;
import alnovio.ConnectionError;
import alnovio.DailyBonuses;
import alnovio.FocusChangeType;
import alnovio.FocusChangedEvent;
import alnovio.GameSettings2;
import alnovio.HttpBundle;
import alnovio.HttpEvent;
import alnovio.LayoutIds;
import alnovio.LeaderboardFragment;
import alnovio.MainLobbyFragment;
import alnovio.MenuHideAnimationListener;
import alnovio.MenuMode;
import alnovio.MenuShowAnimationListener;
import alnovio.Event;
import alnovio.ProtocolProblemEvent;
import alnovio.ProtocolProblemType;
import alnovio.ScreenParamsBuilder;
import alnovio.ScreenRouter;
import alnovio.SettingsFragment;
import alnovio.SlotInfo;
import alnovio.SlotSelectionFragment;
import alnovio.SocialEventListener;
import alnovio.TournamentSelectionFragment;
import alnovio.ViewIds;
import alnovio.AccountEditFragment;

public class SlotMachinesMenuActivity extends MainMenuGenActivity implements SocialEventListener {

	private SlotMenuBottomBar bottomBar;
	private Fragment contentFragment;

	/**
	 * Plain flags: setting them changes no view, and the slide animations in shouldAddToBackStack
	 * and isFirstFragmentOnly neither read nor write them.
	 */
	private boolean bottomBarHidden = false;
	private boolean bottomBarEnabled = true;

	/**
	 * Writes the same field as the instance setBottomBarHidden.
	 */
	public static void setBottomBarHidden(SlotMachinesMenuActivity activity, boolean hidden) {
		activity.bottomBarHidden = hidden;
	}

	/**
	 * The only setter for bottomBarEnabled; it has no instance counterpart.
	 */
	public static void setBottomBarEnabled(SlotMachinesMenuActivity activity, boolean enabled) {
		activity.bottomBarEnabled = enabled;
	}

	@Override
	protected void setupViews() {
		setContentView(LayoutIds.menuActivity);
		// Both lookups depend on setContentView above; a layout without bottomBarFragment leaves
		// bottomBar null, which the animation and mode methods check for.
		contentFragment = getSupportFragmentManager().findFragmentById(ViewIds.menuFragment);
		bottomBar = (SlotMenuBottomBar) getSupportFragmentManager().findFragmentById(ViewIds.bottomBarFragment);
		logFragmentStack();
	}

	public void restartWithScreen(int screen) {

	}

	/**
	 * Updates the bottom bar to a new mode
	 *
	 */
	public void updateBottomBar(MenuMode mode) {
		// Does nothing while bottomBar is null.
		if (bottomBar != null)
			bottomBar.setMode(mode);
	}

	/**
	 * Slides the bottom bar view out of sight
	 */
	public void shouldAddToBackStack() {

		if (bottomBar != null) {
			View bottomBarView = bottomBar.getView();
			// Moves down from its place by its own height in pixels; a view not yet laid out has
			// height 0 and does not move. Example: a 120 px bar slides 120 px down over the 1000
			// ms set below.
			TranslateAnimation menuHide = new TranslateAnimation(0, 0, 0, bottomBarView.getHeight());
			menuHide.setDuration(1000);
			// What happens once the slide ends is left to MenuHideAnimationListener, which gets
			// this activity and the view.
			menuHide.setAnimationListener(new MenuHideAnimationListener(this, bottomBarView));
			bottomBarView.startAnimation(menuHide);
		}
	}
	/**
	 * Shows the bottom bar view
	 */
	public void isFirstFragmentOnly() {
		if (bottomBar != null) {
			View bottomBarView = bottomBar.getView();
			// Mirror of the hide animation: starts one bar height below and ends at the view's own
			// place, over 1000 ms.
			TranslateAnimation menuShow = new TranslateAnimation(0, 0, bottomBarView.getHeight(), 0);
			menuShow.setDuration(1000);
			menuShow.setAnimationListener(new MenuShowAnimationListener(this, bottomBarView));
			bottomBarView.startAnimation(menuShow);
		}
	}

	/**
	 * Returns the saved screenshot as a drawable if it is usable; otherwise requests the alternative background
	 * (when one is configured) and returns null.
	 */
	protected Drawable getCurrentScreen() {
		Bitmap currentBackground = SlotMachinesApplication.getSlotsInstance().getBackgroundBitmap();
		String currentAltBackground = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().altMenuBackground;
		Drawable back = null;

		// A recycled bitmap counts as missing, since drawing it would fail.
		if (currentBackground != null && !currentBackground.isRecycled()) {
			back = new BitmapDrawable(getResources(), currentBackground);
		} else {
			// Without altMenuBackground configured nothing is requested and null is returned, so
			// the ImageView keeps its layout drawable.
			if (currentAltBackground != null) {
				// The load reports back to this activity; onEvent routes the result through
				// onBackgroundEvent, which reruns logFragmentStack after success.
				SlotMachinesApplication.getSlotsInstance().loadAltBackground((SocialEventListener) this);
			}
		}
		return back;
	}

	@Override
	protected boolean canFinishOnPause() {
		return true;
	}

	@Override
	public int getLayoutResId() {
		return 1;
	}

	/**
	 * attempt to retrieve the current background from the saved screenshot image
	 */
	public void logFragmentStack() {
		ImageView im = (ImageView)findViewById(ViewIds.backgroundImage);
		if (im != null) {
			Drawable image = getCurrentScreen();
			// A null drawable leaves the current image in place; a later successful background
			// load calls this method again.
			if (image != null) {
				im.setImageDrawable(image);
			}
		}
	}

	@Override
	public void close3() {
		ImageView im = (ImageView)findViewById(ViewIds.backgroundImage);
		if (im != null) {
			// Hidden before calling super.close3.
			im.setVisibility(View.INVISIBLE);
		}
		super.close3();
	}

	@Override
	protected void onResume() {
		DailyBonuses bonuses = BaseApplication.getInstance().getConfig().getDailyBonuses();
		// Bonuses count as placeholders when none were loaded or the loaded set is marked
		// fallback; read before super.onResume runs.
		boolean placeholderBonuses = bonuses == null || bonuses.fallback;
		super.onResume();
		GameSettings2 commonConfig = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		// Example: session count 1, promo inactive and null bonuses open screen 100 and then set
		// the promo flag, so a later onResume finds isPromoActive true and skips this block while
		// the flag holds; a session count of 2 never enters it.
		if (placeholderBonuses && commonConfig.getSessionCount() == 1 && !commonConfig.isPromoActive()) {
			ScreenParamsBuilder paramsBuilder = ScreenRouter.forScreen(this, 100);
			if (commonConfig.getSlotMachineConfig().autoJumpToSlot) {
				Bundle extras = new Bundle();
				SlotInfo slot = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().defaultTheme;
				// Without a defaultTheme the literal "first slot" is sent as SlotId.
				String gkId = slot != null ? slot.slotId : "first slot";
				extras.putString("SlotId", gkId);
				paramsBuilder.addExtras(extras);
			}
			handleIntent(paramsBuilder.build());
			commonConfig.setPromoActive(true);
		}
	}

	@Override
	public String getKey() {
		// Uses the runtime class, so a subclass gets its own simple name as key.
		return this.getClass().getSimpleName();
	}

	@Override
	public void onEvent(Event event) {
		switch (event.getMacroType2()) {
		// Only macro type 7 is handled, cast to HttpEvent; other event types are ignored.
		case 7:
			onBackgroundEvent((HttpEvent) event);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDisconnect2(ConnectionError connectionError) {
		super.onDisconnect2(connectionError);
		// After the superclass handles the disconnect, error code 2 alone also raises a
		// protocol-problem popup.
		if (connectionError.getCode() == 2) {
			notifyPopupEvent(new ProtocolProblemEvent(ProtocolProblemType.PROTOCOL_PROBLEM));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasfocus) {
		super.onWindowFocusChanged(hasfocus);
		// Every focus change, gained or lost, is forwarded to popups with the new state.
		notifyPopupEvent(new FocusChangedEvent(FocusChangeType.FOCUS_CHANGED, hasfocus));
	}

	protected void onBackgroundEvent(HttpEvent httpEvent) {
		// Whatever the result, the bundle's response data is set to null after the switch,
		// dropping this reference to the downloaded data.
		switch (httpEvent.getResultType()) {
		case SUCCEEDED:
			// No break: SUCCEEDED falls into default, which only breaks; other results skip the
			// refresh.
			logFragmentStack();
		default:
			break;
		}
		((HttpBundle) httpEvent.bundle).out.data = null;
	}

	public boolean isBottomBarHidden() {
		return bottomBarHidden;
	}

	public void setBottomBarHidden(boolean bottomBarHidden) {
		this.bottomBarHidden = bottomBarHidden;
	}

	public boolean isBottomBarEnabled() {
		return bottomBarEnabled;
	}

	@Override
	protected void onFirstFragment(int screenId) {
		// screen 104 is shown on top of screen 100, so everything above screen 100 is dropped
		if (screenId == 104) {
			// Inclusive: the back stack entry named "100" is popped too, along with every entry
			// above it; with no entry of that name nothing is popped.
			getSupportFragmentManager().popBackStackImmediate(String.valueOf(100),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	@Override
	/**
	 * Prepares a fragment, that is responsible for loading the requested screen.
	 *
	 */
	protected boolean onPrepareFragment(FragmentTransaction ft, int screen, Bundle prevFragmentArgs,
										ScreenData params) {
		boolean handled = false;
		BaseFragment fragToAdd = null;
		// Example: screen 19 creates an AccountEditFragment tagged "19" and returns true; an id
		// with no case, such as 17, is left to the superclass to decide.
		switch (screen) {
			case 14:
				fragToAdd = new SettingsFragment();
				break;
			case 15:
				fragToAdd = new MainLobbyFragment();
				break;
			case 18:
				fragToAdd = new SettingsFragment();
				break;
			case 19:
				fragToAdd = new AccountEditFragment();
				break;
			case 20:
				fragToAdd = new AccountEditFragment();
				break;
			case 21:
				fragToAdd = new AccountEditFragment();
				break;
			case 24:
				fragToAdd = new LeaderboardFragment();
				break;
			case 100:
				fragToAdd = new SlotSelectionFragment();
				break;
			case 104:
				fragToAdd = new TournamentSelectionFragment();
				break;
			default:
				break;
		}
		if (fragToAdd != null) {
			if (prevFragmentArgs != null) {
				// Arguments carry over only when prevFragmentArgs is non-null; otherwise the new
				// fragment gets none from here.
				fragToAdd.setArguments(prevFragmentArgs);
			}
			// The tag is the screen id as text, which onFirstFragment and onFragmentSwitch rely
			// on. Screens 14 and 18 share SettingsFragment, and 19 to 21 share
			// AccountEditFragment. Unknown ids go to the superclass.
			ft.replace(ViewIds.fragmentContainer, fragToAdd, String.valueOf(screen));
			handled = true;
		} else {
			handled = super.onPrepareFragment(ft, screen, prevFragmentArgs, params);
		}
		return handled;
	}

	/**
	 * Hands new arguments to the fragment that is already shown for screen 104, and a slot asked for to the lobby
	 * (screen 100).
	 *
	 * @param screenId
	 */
	@Override
	protected void onFragmentSwitch(int screenId, Bundle params) {
		super.onFragmentSwitch(screenId, params);
		switch (screenId) {
			case 104:
				if (params != null) {
					// Precondition: a TournamentSelectionFragment tagged "104" with an arguments
					// bundle already set is in the fragment manager.
					Fragment f = getSupportFragmentManager().findFragmentByTag(String.valueOf(screenId));
					Bundle currentBundle = f.getArguments();
					// New keys are merged into the existing arguments, overwriting same-named
					// ones, and onArgumentsChanged lets the fragment react without being
					// recreated.
					currentBundle.putAll(params);
					TournamentSelectionFragment tsf = (TournamentSelectionFragment)f;
					tsf.onArgumentsChanged();
				}
				break;
			case 100:
				// A slot asked for while the lobby is shown (a friend's table joined from the social centre).
				if (params != null && params.getString("SlotId") != null) {
					// Likewise expects a SlotSelectionFragment under tag "100"; params without
					// SlotId do nothing.
					SlotSelectionFragment lobby = (SlotSelectionFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(screenId));
					lobby.selectSlot(params.getString("SlotId"));
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onFragmentTransaction(FragmentTransaction ft, int screenId) {
		// Settings and leaderboard screens (14, 18, 24) hide the content fragment and bottom bar
		// instead of taking the superclass path; other ids use the default.
		switch (screenId) {
			case 14:
			case 18:
			case 24: {
				ft.hide(contentFragment);
				ft.hide(bottomBar);
				break;
			}
			default:
				super.onFragmentTransaction(ft, screenId);
		}
	}
}
