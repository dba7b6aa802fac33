/*
 * An abstract dialog that shows a positioned list of menu entries over a GameGenActivity, with
 * layout animations for showing and hiding. onCreate has the subclass fill items, sizes the menu
 * from the screen height and resolution class, wraps an OptionsListView in a LinearLayout, sets
 * the window attributes, then wires the adapter and list styling through the subclass hooks and
 * loads the animations. Tapping an item either toggles sound or vibration in place, keeping the
 * menu open, or asks for help or payment navigation and closes the menu. Closing goes through
 * hideMenu, which swaps in the hide animation; dismiss then comes from the list's animation end or
 * from a delayed MenuDismisser, and the dismissing flag stops it from running twice.
 */
package com.telletia.infra.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telletia.infra.activities.GameGenActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

import alnovio.AnimationRes;
import alnovio.BaseDataStore;
import alnovio.AppUtils;
import alnovio.DeviceInfo2;
import alnovio.DialogStyles;
import alnovio.Margins;
import alnovio.MenuDismisser;
import alnovio.MenuIcons;
import alnovio.MenuItemKind;
import alnovio.OptionsMenuAdapter;
import alnovio.OptionsMenuItem;
import alnovio.ResourceManager;
import alnovio.ScreenNavigator2;
import alnovio.ScreenParamsBuilder;
import alnovio.SoundManager2;

import java.util.ArrayList;

public abstract class OptionsMenu extends Dialog implements AdapterView.OnItemClickListener {

	private int itemSize;
	private float density;
	private int padding;
	private int menuWidth;
	
	public ArrayList<OptionsMenuItem> items;
	public GameGenActivity ownerActivity;

	protected OptionsMenuAdapter adapter;
	protected OptionsListView listView;

	private MenuIcons toggleDrawables;
	private MenuIcons vibrationDrawables;
	private LinearLayout container;
	private Animation showAnimation;
	private Animation hideAnimation;
	private LayoutAnimationController layoutAnimation;
	private Runnable hideRunnable;
	private boolean dismissing = false;
	private int posX, posY;

	public OptionsMenu(Context context, int posX, int posY) {
		super(context,DialogStyles.optionsMenu);
		// The context must be a GameGenActivity, or this cast throws.
		ownerActivity = (GameGenActivity)context;
		setOwnerActivity(ownerActivity);
		this.posX = posX;
		this.posY = posY;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The dialog receives ACTION_OUTSIDE because applyWindowAttributes sets
		// FLAG_WATCH_OUTSIDE_TOUCH.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
			hideMenu();
		}
	    return super.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here. The items must exist before setupList creates the adapter, and
		// computeSizes must run before applyWindowAttributes reads menuWidth.
		populateItems();
		computeSizes();
		container = new LinearLayout(ownerActivity);
		FrameLayout.LayoutParams cntParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(cntParams);
		listView = new OptionsListView(ownerActivity);
		LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(paramsL);
		listView.setCacheColorHint(Color.TRANSPARENT);
		container.addView(listView);
		setContentView(container);
		applyWindowAttributes();
		setupList();
		container.setAnimationCacheEnabled(false);
		// Runs after the container exists, because setupAnimations installs the layout animation
		// on it.
		setupAnimations();
	}

	@Override
	public void show() {
		// The window is made non-focusable while it is shown and the owner's immersive flags are
		// copied onto it, so showing it does not bring back the system bars. Focus is then
		// restored so that keys reach onKeyDown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.show();
		AppUtils.applyImmersiveFlags(getOwnerActivity().getWindow(), getWindow());
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		AppUtils.applyImmersiveFlags(getOwnerActivity().getWindow(), getWindow());
	}

	protected void applyWindowAttributes() {
		// The attributes object is changed in place. Gravity LEFT|TOP makes posX and posY offsets
		// from the top-left corner. dimAmount 0 leaves the activity undimmed.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = menuWidth;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = posX;
		layoutParams.y = posY;
		layoutParams.dimAmount = 0.0f;
		// The flags are assigned, not ORed, so any earlier window flags are replaced.
		// FLAG_NOT_TOUCH_MODAL lets touches outside the menu reach the activity.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
	}
	
	private void setupList() {
		listView.setMenu(this);
		adapter = new OptionsMenuAdapter(this, getItemLayoutId());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The background has to be set before getDividerDrawable, which mutates
		// listView.getBackground().
		listView.setBackgroundDrawable(getBackgroundDrawable());
		Drawable dDrawable = getDividerDrawable();
		applyTopDrawable(dDrawable);
		applyBottomDrawable(dDrawable);
		GradientDrawable d = new GradientDrawable();
		d.setColor(getDividerColor());
		listView.setDivider(d);
		listView.setDividerHeight(getDividerHeight());
		listView.setFooterDividersEnabled(false);
	}
	
	protected abstract void applyTopDrawable(Drawable dDrawable);

	protected abstract void applyBottomDrawable(Drawable dDrawable);

	protected Drawable getBackgroundDrawable() {
		GradientDrawable bg = new GradientDrawable();
		Margins corners = getCornerRadii();
		// setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left.
		// Here left is used for top-left, top for top-right, bottom for bottom-right and right for
		// bottom-left, each with equal x and y.
		float[] radii = { Margins.getLeft(corners), Margins.getLeft(corners),
				Margins.getTop(corners), Margins.getTop(corners), Margins.getBottom(corners),
				Margins.getBottom(corners), Margins.getRight(corners), Margins.getRight(corners) };
		bg.setCornerRadii(radii);
		return bg;
	}
	
	protected final Drawable getDividerDrawable() {
		// mutate() gives the caller a drawable whose changes do not spread to other drawables
		// sharing the same state.
		return listView.getBackground().mutate();
	}

	private void setupAnimations() {
		showAnimation = AnimationUtils.loadAnimation(ownerActivity, AnimationRes.menuShow);
		hideAnimation = AnimationUtils.loadAnimation(ownerActivity, AnimationRes.menuHide);
		// A single controller serves both directions: hideMenu swaps in hideAnimation, onStart
		// swaps showAnimation back, and isHiding compares against it.
		layoutAnimation = new LayoutAnimationController(showAnimation);
		container.setLayoutAnimation(layoutAnimation);
		hideRunnable = new MenuDismisser(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resets the state a previous hide left behind, so a dialog that is shown again is visible
		// and can be dismissed once more.
		dismissing = false;
		container.setVisibility(View.VISIBLE);
		layoutAnimation.setAnimation(showAnimation);
		container.startLayoutAnimation();
	}

	protected abstract int getDividerHeight();

	protected abstract int getDividerColor();

	protected abstract Margins getCornerRadii();

	protected Drawable getItemBackground(int i) {
		return BaseApplication.getInstance().getRenderer().loadDrawable(i, false);
	}

	protected Drawable getSoundIcon() {
		// The normal icon means sound is on and the pressed icon means it is off; toggleDrawables
		// comes from setItemSize.
		return SoundManager2.INSTANCE.isSoundEnabled() ? toggleDrawables.normalIcon : toggleDrawables.pressedIcon;
	}

	protected String getSoundLabel() {
		BaseDataStore config = BaseApplication.getInstance().getConfig();
		// The label names the action, not the state: while sound is on it shows the "off" text.
		return SoundManager2.INSTANCE.isSoundEnabled() ? config.translate("SOUND_TEXT_OFF") : config.translate("SOUND_TEXT_ON");
	}

	protected Drawable getVibrationIcon() {
		return DeviceInfo2.INSTANCE.isVibrationEnabled() ? vibrationDrawables.normalIcon : vibrationDrawables.pressedIcon;
	}

	protected String getVibrationLabel() {
		BaseDataStore config = BaseApplication.getInstance().getConfig();
		return DeviceInfo2.INSTANCE.isVibrationEnabled() ? config.translate("VIBRATION_TEXT_OFF") : config.translate("VIBRATION_TEXT_ON");
	}

	protected abstract int getItemLayoutId();

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		boolean autoDismiss = true;
		// The click position indexes items directly, so list rows and items must line up
		// one-to-one.
		OptionsMenuItem item = items.get(arg2);
		// item.key must be a MenuItemKind, or the cast throws.
		switch((MenuItemKind)item.key) {
			case SOUND:
				// Music and sound are both set to the opposite of the current sound state, so one
				// tap moves them together.
				boolean enable = !SoundManager2.INSTANCE.isSoundEnabled();
				SoundManager2.INSTANCE.setMusicEnabled(enable);
				SoundManager2.INSTANCE.setSoundEnabled(enable);
				if(!enable){
					ownerActivity.notifyPaused();
				}else{
					ownerActivity.getCurrentScreen();
				}
				item.title = getSoundLabel();
				item.icon = getSoundIcon();
				// Toggles keep the menu open, and notifyDataSetChanged redraws the row with its
				// new title and icon.
				autoDismiss = false;
				adapter.notifyDataSetChanged();
				break;
			case VIBRATION:
				enable = !DeviceInfo2.INSTANCE.isVibrationEnabled();
				DeviceInfo2.INSTANCE.setVibrationEnabled(enable);
				item.title = getVibrationLabel();
				item.icon = getVibrationIcon();
				autoDismiss = false;
				adapter.notifyDataSetChanged();
				break;
			case HELP:		
				ownerActivity.checkConnectionReady();	
				break;
			case BUY_GOLD:
				// Builds a screen request with the payment extras and hands it to the activity;
				// the menu then closes.
				Bundle args = new Bundle();
				args.putInt(BasePaymentsActivity.getPaymentCurrencyKey(), 5);
				ScreenParamsBuilder b = ScreenNavigator2.buildScreen(ownerActivity, 3);
				b.addExtras(args);
				ownerActivity.handleIntent(b.build());
				break;
			default:break;
		}

		if(autoDismiss){
			hideMenu();
		}
	}
	
	/**
	 * Calling this while already hiding does nothing. The 700 ms delayed MenuDismisser backs up
	 * the dismiss that OptionsListView triggers when the animation ends.
	 */
	protected void hideMenu(){
		if(!isHiding()){
			layoutAnimation.setAnimation(hideAnimation);
			container.startLayoutAnimation();
			container.postDelayed(hideRunnable, 700);
		}
	}
	
    boolean isHiding(){
    	// True from hideMenu until onStart swaps the show animation back in.
    	return container.getLayoutAnimation().getAnimation() == hideAnimation;
    }
	
	@Override
	public void dismiss() {
		// Whichever of the animation end or the delayed runnable arrives second finds dismissing
		// set and does nothing; onStart clears the flag.
		if(!dismissing){
			dismissing = true;
			if(container != null){
				container.setVisibility(View.INVISIBLE);
			}
	        super.dismiss();
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
    	// Both MENU and BACK close the menu with the hide animation and are reported as handled;
    	// other keys go to the superclass.
    	switch(keyCode) {
    	case KeyEvent.KEYCODE_MENU:
    	case KeyEvent.KEYCODE_BACK:
    		hideMenu();
    		break;
    	default:
    		result = super.onKeyDown(keyCode, event);
    	}
    	return result;
    }

	protected abstract void populateItems();

	/**
	 * The first call creates the icons at this size, and later calls reload the same MenuIcons
	 * object.
	 */
	public void setItemSize(int width, int height) {
		if(toggleDrawables == null){
			toggleDrawables = new MenuIcons(this, width, height);
		}else{
			MenuIcons.reloadIcons(this.toggleDrawables, width, height);
		}
	} 

	/**
	 * These return the values from computeSizes, which are 0 before onCreate has run.
	 */
	public static int getPadding(OptionsMenu instance) {return instance.padding;}
	public static float getDensity(OptionsMenu instance) {return instance.density;}
	public static int getItemSize(OptionsMenu instance) {return instance.itemSize;}
	public static int getMenuWidth(OptionsMenu instance) { return instance.menuWidth;	}
	
	/**
	 * Example with a 1920x1080 renderer in MEDIUM: menuWidth = 576, padding = (int)9.72 = 9,
	 * itemSize = (int)72.9 = 72 and density = 47.52. In XX_LARGE with a display density of 3.0:
	 * itemSize = 64 and density = 64 * 0.66 / 3.0 = 42.24 / 3.0 = 14.08.
	 */
	private void computeSizes(){
		ResourceManager renderer = BaseApplication.getInstance().getRenderer();
		int screenHeight = renderer.getHeight();
		int screenWidth = renderer.getWidth();
		DisplayMetrics metrics = ownerActivity.getResources().getDisplayMetrics();
		menuWidth = (int) (screenWidth*0.3);
		switch(renderer.getScreenRes()){
		case MEDIUM:
		    padding = (int) (screenHeight*0.009);
			itemSize = (int) (screenHeight*0.0675);
			density = itemSize*0.66f;
			break;
		case X_LARGE:
		    padding = (int) (screenHeight*0.02);
			itemSize = (int) (screenHeight*0.0675);
			density = itemSize*0.5f;
			break;
		case XX_LARGE:
		    padding = (int) (screenHeight*0.009);
			itemSize = (int) (screenHeight*0.06);
			density = itemSize*0.66f / metrics.density;
			break;
		case WUXGA:
		case WQXGA:
		    padding = (int) (screenHeight*0.009);
			itemSize = (int) (screenHeight*0.06);
			density = itemSize*0.6f / metrics.density;
			break;
		default:
			padding = (int) (screenHeight*0.015);
			itemSize = (int) (screenHeight*0.0675);
			density = itemSize*0.5f;
			break;
		}
	}

	public static class OptionsListView extends ListView {

		/**
		 * Set by setupList; onAnimationEnd uses it, so it must be set before any layout animation
		 * ends.
		 */
		private OptionsMenu menu;

		public OptionsListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		public OptionsListView(Context context) {
			super(context);
		}
		
		public void setMenu(OptionsMenu menu){
			this.menu = menu;
		}
		
		@Override
		protected void onAnimationStart() {
			super.onAnimationStart();
		}
		
		@Override
		protected void onAnimationEnd() {
			super.onAnimationEnd();
			// Only the end of the hide animation dismisses the menu; the end of the show animation
			// is ignored.
			if(menu.isHiding()){
				menu.dismiss();
			}
		}
	}
}
