/*
 * Shows a scrolling gallery of avatars the player can pick from and reacts to the account calls
 * that follow a choice. setupViews must run first: it inflates the layout, stores the views and
 * sizes the upload button and its icon from the renderer's dimensions. initActivity2 then builds
 * the adapter, wires the four listeners, hides the upload button when settings turn Facebook off,
 * and applies the shared background bitmap. Each resume, and each connect from a server other than
 * id 1, empties the adapter and requests the avatar list, which the LIST_AVATARS reply refills.
 */
package com.telletia.slotmachines.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import alnovio.AppAnalytics;
import alnovio.AccountInfo;
import alnovio.AccountRequest;
import alnovio.BaseDataStore;
import alnovio.AvatarBackClickListener;
import alnovio.AvatarData;
import alnovio.AvatarGridAdapter;
import alnovio.AvatarRefreshClickListener;
import alnovio.AvatarSaveClickListener;
import alnovio.AvatarSelectionListener;
import alnovio.AvatarWaitRunnable;
import alnovio.Message2;
import alnovio.ConnectedMessage;
import alnovio.DimenResources;
import alnovio.BillingEventType;
import alnovio.ExtendedAccountListener;
import alnovio.GameSettings;
import alnovio.IdResources;
import alnovio.LayoutResources;
import alnovio.ListData;
import alnovio.LoginDetailsStatus;
import alnovio.MessageCategory;
import alnovio.ServerMessageType;
import alnovio.ProgressManager;
import alnovio.ResourceManager;
import alnovio.ScreenRouter;
import alnovio.ServerErrorType;

public class SlotSelectAvatarActivity extends BaseActivity implements ExtendedAccountListener {

	/**
	 * Key for the loading progress that onSuccess starts when no profile image exists yet.
	 */
	private final String progressIdKey = "AvatarProgressId";
	
	public AvatarGridAdapter galleryAdapter;
	
	private Gallery gallery;

	private Button setPictureButton;
	private Button uploadButton;
	private Button confirmButton;
	
	private TextView titleView;
	
	protected int screenMode;

	public int cachedIndex = Integer.MIN_VALUE;	
	
	@Override
	protected void initActivity2() {
		super.initActivity2();
		// A missing extra gives mode 0, which makes back open screen 15 with the stack cleared
		// instead of simply finishing.
		screenMode = getIntent().getIntExtra("SCREEN_MODE", 0);
		float scale = getResources().getDimension(DimenResources.avatarDimension);
		galleryAdapter = new AvatarGridAdapter(this, this, scale);
		// Uses gallery and the three buttons, so it would throw if setupViews had not already
		// assigned them.
		isFirstFragmentOnly();
		GameSettings globalSettings = BaseApplication.getInstance().getConfig().getGameSettings();
		// Hide the Facebook upload option when Facebook is disabled
		if (globalSettings != null && !globalSettings.facebookActive) {
			uploadButton.setVisibility(View.INVISIBLE);
		}
		
		gallery.setAdapter(galleryAdapter);

		shouldAddToBackStack();
	}
	
	protected void shouldAddToBackStack(){
		Bitmap bitmap = SlotMachinesApplication.getSlotsInstance().getBackgroundBitmap();
		// A recycled bitmap cannot be drawn, so the layout's own background is kept in that case.
		if(bitmap != null && !bitmap.isRecycled()){
			ImageView background = (ImageView)findViewById(IdResources.backgroundImage);
			if(background != null){
				// Clears the layout's background resource so only the shared bitmap shows.
				background.setBackgroundResource(0);
				background.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
			}
		}
	}
	
	@Override
	public boolean isReady() {
		// Ready as soon as the login details status is anything but NONE.
		return SlotMachinesApplication.getSlotsInstance().getSlotConfig().loadOrGetLoginDetails().getDetailsStatus() != LoginDetailsStatus.NONE;
	}

	@Override
	protected void setupViews() {
		setContentView(LayoutResources.selectAvatarLayout);
		gallery = (Gallery)findViewById(IdResources.avatarGallery);
		uploadButton = (Button)findViewById(IdResources.uploadFacebookButton);
		setPictureButton = (Button)findViewById(IdResources.setPictureButton);
		titleView = (TextView)findViewById(IdResources.selectAvatarTitle);
		confirmButton = (Button)findViewById(IdResources.confirmButton);

		setPictureButton.setText(BaseApplication.getInstance().getConfig().translate("BUTTON_SET_PICUTE"));
		titleView.setText(BaseApplication.getInstance().getConfig().translate("SELECT_PROFILE_IMAGE"));
		
		uploadButton.setText(BaseApplication.getInstance().getConfig().translate("UPLOAD_FACEBOOK_IMAGE"));
		
		ResourceManager resourceManager = SlotMachinesApplication.getSlotsInstance().getRenderer();

		int boxHeight = resourceManager.getHeight();
		int boxWidth = resourceManager.getWidth();

		ViewGroup.LayoutParams params = uploadButton.getLayoutParams();
		// For a 1280x720 renderer the button becomes 640 by 144 px with 36 px text, since each
		// product is truncated by the int cast.
		double percentage = 0.5;
		params.width = (int)(boxWidth * percentage);
		percentage = 0.2;
		params.height = (int)(boxHeight * percentage);
		uploadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, boxHeight * 0.05f);

		ImageView refreshIcon = (ImageView)findViewById(IdResources.uploadIcon);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)refreshIcon.getLayoutParams();
		percentage = 0.65;
		// The icon is a square sized from the button height set just above, so this must follow
		// it: 144 * 0.65 = 93.6 gives 93 px.
		params2.width = params2.height = (int)(params.height * percentage);
		
		percentage = 0.04;
		// Margin comes from the button width: 640 * 0.04 = 25.6 gives 25 px.
		params2.leftMargin = (int)(params.width * percentage);
	}

	protected void isFirstFragmentOnly() {
		gallery.setOnItemSelectedListener(new AvatarSelectionListener(this));		
		setPictureButton.setOnClickListener(new AvatarSaveClickListener(this));
		uploadButton.setOnClickListener(new AvatarRefreshClickListener(this));
		confirmButton.setOnClickListener(new AvatarBackClickListener(this));
	}

	@Override
	public void onDataReceived2(Message2 event2) {
		BillingEventType type = event2.getType();
		// Only types in this category are cast to ServerMessageType, so other types never reach
		// the switch.
		if(type.getCode() == MessageCategory.colorB){
			switch((ServerMessageType)type){
			case LIST_AVATARS:
				ListData data = (ListData)event2;
				galleryAdapter.setAvatars((AvatarData[])data.getElements());
				// Returning here consumes the avatar list; everything else falls through to the
				// base handler.
				return;
			default:
				break;
			}
		}
		super.onDataReceived2(event2);
	}

	@Override
	public void onConnect2(ConnectedMessage message) {
		// Connects from server id 1 skip the refresh; the base handler runs for every connect.
		if(message.getServerId() != 1){
			getCurrentScreen();
		}
		super.onConnect2(message);
	}
	
	@Override
	public void onBackPressed(){
		if(screenMode == 0){
			addPopup(ScreenRouter.forScreen(this, 15).setClearStack(true).build());
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		AppAnalytics.reportAppScreen("Avatar Selection Screen");
		getCurrentScreen();
	}
	
	@Override
	public void close3(){
		super.close3();
		// Bitmaps are released only after the base close has run.
		galleryAdapter.releaseBitmaps();
	}

	protected void getCurrentScreen() {
		// Emptying first keeps stale avatars off screen until the new list arrives.
		galleryAdapter.clearAvatars();
		BaseApplication.getInstance().getDataStore().requestAvatars();
	}

	@Override
	public void onSuccess(AccountRequest request, AccountInfo accountInfo) {
		BaseDataStore config = BaseApplication.getInstance().getConfig();
		// With a profile image already set the screen is left through onBackPressed, so screenMode
		// decides where it goes.
		if(config.hasProfileImage()){
			onBackPressed();
		}else{
			ProgressManager.startKeyedProgress(progressIdKey, config.translate("LOADING"));
			// The wait runs on its own thread, leaving the UI thread free while the progress
			// shows.
			new Thread(new AvatarWaitRunnable(this)).start();
		}
	}

	@Override
	public void onSwitchSuccess(AccountRequest request, AccountInfo accountInfo) {
		// A switch success is handled exactly like a plain success.
		onSuccess(request, accountInfo);
	}

	@Override
	public void onFailure(AccountRequest request, ServerErrorType errorType,
			String e) {
	}

	@Override
	public void onCancel(AccountRequest request) {
	}

}
