/*
 * Shows a row of consecutive daily bonus day tiles, two bonus amounts and an animated total, all
 * read from the DailyBonusData in the app config. initActivity2 checks that data and starts a
 * BlockManager download when there are remote images. reloadUi then finds the views, keeps the
 * content hidden behind a loading bar while images load, wires the click listeners and builds the
 * tiles. A COMPLETE or COMPLETE_WITH_FAILURE download event fills the background and tile images
 * and reveals the content. Three secret buttons bounce in and slide out; the bonusShown flag
 * decides what back does. close3 releases the bitmap, the loader, the URL map and the UI sound.
 */
package com.telletia.slotmachines.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;
import com.telletia.slotmachines.components.base.CountToTextView;

import alnovio.AppAnalytics;
import alnovio.Message2;
import alnovio.FriendsInvitation;
import alnovio.ConnectedMessage;
import alnovio.SoundCommand;
import alnovio.DimenIds;
import alnovio.DrawableIds;
import alnovio.ColorIds2;
import alnovio.ViewIds;
import alnovio.LayoutIds;
import alnovio.InviteFacebookClickListener;
import alnovio.DailyBonusSmallClickListener;
import alnovio.DailyBonusLargeClickListener;
import alnovio.DailyBonusClaimClickListener;
import alnovio.ExitClickListener;
import alnovio.DailyBonusClickListener;
import alnovio.DailyBonusDialogClickListener;
import alnovio.HideLeftAnimationListener;
import alnovio.HideMiddleAnimationListener;
import alnovio.HideRightAnimationListener;
import alnovio.ServerCommand;
import alnovio.DailyBonusData;
import alnovio.BonusDay;
import alnovio.SlotListResponse;
import alnovio.InviteSender;
import alnovio.SoundManager;
import alnovio.Event;
import alnovio.FragmentEventListener;
import alnovio.BillingEventType;
import alnovio.ServerMessageType;
import alnovio.BlockManager;
import alnovio.HttpBundle;
import alnovio.SaveMode;
import alnovio.DownloadEvent;
import alnovio.DownloadEventType;
import alnovio.BitmapLoader2;

import java.util.ArrayList;
import java.util.Hashtable;

public class SlotDailyBonusActivity extends BaseActivity implements
		FragmentEventListener
{

	/* UI */
	private RelativeLayout		bonusContainer;
	private RelativeLayout		bonusesLayout;
	private RelativeLayout		overlay;
	/**
	 * Collects every text view built in addBonusViews and fillStaticTexts so that applyTypeface
	 * can give them all the same font in one pass.
	 */
	private ArrayList<TextView>	textViews	= new ArrayList<TextView>();
	private ImageButton			leftButton;
	private ImageButton			middleButton;
	private ImageButton			rightButton;
	private Bitmap				backgroundBitmap;
	private ProgressBar			loadingBar;

	/* DATA */
	private DailyBonusData		bonusData;
	/**
	 * True from the moment the three buttons start sliding in until hideBonuses starts sliding
	 * them out; onBackPressed and hideBonuses both branch on it.
	 */
	private boolean				bonusShown	= false;
	private boolean				trackedScreen	= false;
	private BlockManager imageLoader;
	/**
	 * Maps each remote image URL to all the tile image views that use it, so one downloaded bitmap
	 * fills several tiles.
	 */
	private Hashtable<String, ArrayList<ImageView>> imageViewsByUrl;
	/**
	 * Set from outside through setRequestType; sendInvite reads it to pick the invite channel
	 * label.
	 */
	private int					requestType;

	@Override
	protected void setupViews()
	{
		setContentView(LayoutIds.DAILY_BONUS);
	}

	@Override
	protected void reloadUi()
	{
		super.reloadUi();

		bonusContainer = (RelativeLayout) findViewById(ViewIds.DAILY_BONUS_CONTAINER);
		loadingBar = (ProgressBar) findViewById(ViewIds.LOADING_BAR);
		overlay = (RelativeLayout) findViewById(ViewIds.BONUS_SHADOW_OVERLAY);

		// While remote images are pending, the tiles and overlay stay hidden and only the loading
		// bar shows; onImageLoadEvent reverses this.
		if (bonusData.hasImagesToLoad()) {
			bonusContainer.setVisibility(4); // INVISIBLE
			loadingBar.setVisibility(0); // VISIBLE
			overlay.setVisibility(4); // INVISIBLE
		}

		leftButton = (ImageButton) findViewById(ViewIds.SECRET_BUTTON_LEFT);
		middleButton = (ImageButton) findViewById(ViewIds.SECRET_BUTTON_MIDDLE);
		rightButton = (ImageButton) findViewById(ViewIds.SECRET_BUTTON_RIGHT);

		leftButton.setOnClickListener(new InviteFacebookClickListener(this));
		middleButton
				.setOnClickListener(new DailyBonusSmallClickListener(this));
		rightButton
				.setOnClickListener(new DailyBonusLargeClickListener(this));
		overlay.setOnClickListener(new DailyBonusClaimClickListener(this));
		((Button) findViewById(ViewIds.BACK_BUTTON))
				.setOnClickListener(new ExitClickListener(this));
		((Button) findViewById(ViewIds.DAILY_BONUS_BUTTON))
				.setOnClickListener(new DailyBonusClickListener(this));
		((ImageButton) findViewById(ViewIds.DAILY_BONUS_INFO))
				.setOnClickListener(new DailyBonusDialogClickListener(this));

		// Order matters: both builders add to textViews, which applyTypeface walks, so the font is
		// applied only after every text view exists.
		addBonusViews();
		fillStaticTexts();
		applyTypeface();

		// The overlay only accepts taps once logFragmentStack has shown the buttons.
		overlay.setClickable(false);
	}

	@Override
	protected void onResume()
	{
		// The flag lives on the instance, so the screen is reported once per activity even across
		// repeated resumes.
		if (!trackedScreen)
		{
			trackedScreen = true;
			AppAnalytics.reportAppScreen("Consecutive Bonus");
		}

		super.onResume();
	}

	/**
	 * Static entry point so click listeners outside this class can trigger the show animation on a
	 * given activity.
	 */
	public static void showBonusesFor(SlotDailyBonusActivity activity)
	{
		activity.logFragmentStack();
	}

	private void logFragmentStack()
	{
		// Color.TRANSPARENT is 0, so the sum is ARGB 0x80000000: black at roughly half opacity,
		// dimming the screen behind the buttons.
		overlay.setBackgroundColor(Color.TRANSPARENT + 0x80000000);
		overlay.setClickable(true);
		// Start offsets come from the laid-out sizes. With a left button 60 px high and a middle
		// button 100 px wide, the left button starts at (100, 120) and bounces to its place, the
		// middle starts 120 px lower, and the right starts at (-100, 120).
		int buttonHeight = leftButton.getHeight() * 2;
		int buttonWidth = middleButton.getWidth();

		BounceInterpolator bounce = new BounceInterpolator();
		TranslateAnimation leftAnim = new TranslateAnimation(buttonWidth, 0, buttonHeight, 0);
		leftAnim.setDuration(800);
		leftAnim.setInterpolator(bounce);

		TranslateAnimation midAnim = new TranslateAnimation(0, 0, buttonHeight, 0);
		midAnim.setDuration(800);
		midAnim.setInterpolator(bounce);

		TranslateAnimation rightAnim = new TranslateAnimation(-buttonWidth, 0, buttonHeight, 0);
		rightAnim.setDuration(800);
		rightAnim.setInterpolator(bounce);

		leftButton.startAnimation(leftAnim);
		middleButton.startAnimation(midAnim);
		rightButton.startAnimation(rightAnim);

		// The buttons are made visible right after their animations start, so they appear already
		// at the offset start position.
		leftButton.setVisibility(View.VISIBLE);
		middleButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		bonusShown = true;
		// The sound is loaded here and released in close3.
		SoundManager.INSTANCE.loadUiSound(1003);
		SoundManager.INSTANCE.playUiSound(1003, false);
	}

	public static void hideBonusesFor(SlotDailyBonusActivity activity)
	{
		activity.hideBonuses();
	}

	private void hideBonuses()
	{
		// The guard makes repeated calls, such as back pressed during the slide-out, harmless.
		if (bonusShown)
		{
			overlay.setClickable(false);
			
			int buttonHeight = leftButton.getHeight() * 2;
			int buttonWidth = middleButton.getWidth();

			// Mirrors the show offsets in reverse and takes 300 ms instead of 800 ms. The
			// per-button listeners handle what happens when each slide ends.
			TranslateAnimation leftAnim = new TranslateAnimation(0, buttonWidth, 0,
					buttonHeight);
			leftAnim.setDuration(300);
			leftAnim.setAnimationListener(new HideLeftAnimationListener(this));

			TranslateAnimation midAnim = new TranslateAnimation(0, 0, 0, buttonHeight);
			midAnim.setDuration(300);
			midAnim.setAnimationListener(new HideMiddleAnimationListener(this));

			TranslateAnimation rightAnim = new TranslateAnimation(0, -buttonWidth, 0,
					buttonHeight);
			rightAnim.setDuration(300);
			rightAnim.setAnimationListener(new HideRightAnimationListener(this));

			leftButton.startAnimation(leftAnim);
			middleButton.startAnimation(midAnim);
			rightButton.startAnimation(rightAnim);

			bonusShown = false;
		}
	}

	private void addBonusViews()
	{
		// Needs bonusData and imageViewsByUrl, both set in initActivity2, before reloadUi runs.
		ArrayList<BonusDay> bonusDays = bonusData.getBonusDays();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Sizes are fractions of the renderer size. For a 1920x1080 renderer, each tile is 268x302
		// px (14% and 28%) and the row sits 453 px (42%) above the bottom.
		int screenHeight = SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight();
		int screenWidth = SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth();

		bonusesLayout = (RelativeLayout) findViewById(ViewIds.BONUS_CONTAINER);
		RelativeLayout.LayoutParams bonusesLayoutParams = (RelativeLayout.LayoutParams) bonusesLayout
				.getLayoutParams();
		bonusesLayoutParams.setMargins(0, 0, 0, (int) (screenHeight * 0.42f));

		// Tiles are inflated from the last day to the first, so child 0 of bonusesLayout is the
		// last day.
		for (int i = bonusDays.size() - 1; i >= 0; i--)
		{
			RelativeLayout bonusLayout = (RelativeLayout) inflater.inflate(
					LayoutIds.BONUS_DAY_LAYOUT, null);
			// IDs are (i + 1) * 100, so day 0 gets 100 and day 6 gets 700. They are never zero,
			// which keeps them usable as RIGHT_OF anchors below.
			bonusLayout.setId((i + 1) * 100);

			bonusLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					(int) (screenWidth * 0.14f), (int) (screenHeight * 0.28f)));

			bonusLayout.setBackgroundResource(getBonusBackground(i));

			BonusDay bonusDay = bonusDays.get(i);

			TextView dayText = (TextView) bonusLayout.findViewById(ViewIds.BONUS_DAY_TEXT);
			dayText.setText(bonusDay.getTitleIndex());

			// Only the current day's tile gets the larger day number and its right margin.
			if (i == bonusData.getCurrentDayIndex())
			{
				dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimensionPixelSize(
								DimenIds.DAILY_BONUS_DAY_TEXT_SIZE_BIG));
				int margin = (int) getResources().getDimension(
						DimenIds.DAILY_BONUS_DAY_TEXT_RIGHT_MARGIN_BIG);
				((RelativeLayout.LayoutParams) dayText.getLayoutParams())
						.setMargins(0, 0, margin, 0);
			}
			textViews.add(dayText);

			TextView textTitle = (TextView) bonusLayout
					.findViewById(ViewIds.BONUS_DAY_TITLE_TEXT);
			textTitle.setText(bonusDay.getLabel());
			textViews.add(textTitle);

			TextView textAmount = (TextView) bonusLayout
					.findViewById(ViewIds.DAILY_BONUS_BONUS_AMOUNT);
			textAmount.setText(bonusDay.getSubtitle());
			textViews.add(textAmount);

			ImageView bonusImage = (ImageView) bonusLayout
					.findViewById(ViewIds.BONUS_IMAGE);
			// A day with no URL uses a bundled drawable chosen by its position. A day with a URL
			// is registered in imageViewsByUrl and gets its picture in onImageLoadEvent.
			if (bonusDay.getImageUrl() == null)
			{
				bonusImage.setBackgroundResource(restartWithScreen(i));
			}
			else
			{
				if(imageViewsByUrl.containsKey(bonusDay.getImageUrl()))
				{
					imageViewsByUrl.get(bonusDay.getImageUrl()).add(bonusImage);
				}
				else
				{
					ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
					imageViews.add(bonusImage);
					imageViewsByUrl.put(bonusDay.getImageUrl(), imageViews);
				}
			}
		
			bonusesLayout.addView(bonusLayout);
		}

		// The loop stops before the last child, which is day 0. That tile gets no RIGHT_OF rule
		// and anchors the row. With 7 days, maxIndex is 6 and six rules are added.
		int maxIndex = bonusesLayout.getChildCount() - 1;
		int bonusViewsMargin = (int) getResources().getDimension(
				DimenIds.DAILY_BONUS_BONUS_VIEWS_MARGIN);

		// each day is placed to the right of the next child (children were added last day first)
		for (int i = 0; i < maxIndex; i++)
		{
			RelativeLayout bonusLayout = (RelativeLayout) bonusesLayout
					.getChildAt(i);
			RelativeLayout rightLayout = (RelativeLayout) bonusesLayout
					.getChildAt(i + 1);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bonusLayout
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.RIGHT_OF, rightLayout.getId());
			layoutParams.setMargins(bonusViewsMargin, 0, 0, 0);
		}
	}

	/**
	 * Maps tile position 0 to 6 to the seven day drawables. Any other index, including one past 6,
	 * falls back to the day 7 drawable.
	 */
	private int restartWithScreen(int index)
	{
		switch (index)
		{
		case 0:
			return DrawableIds.BONUS_DAY_1;
		case 1:
			return DrawableIds.BONUS_DAY_2;
		case 2:
			return DrawableIds.BONUS_DAY_3;
		case 3:
			return DrawableIds.BONUS_DAY_4;
		case 4:
			return DrawableIds.BONUS_DAY_5;
		case 5:
			return DrawableIds.BONUS_DAY_6;
		case 6:
			return DrawableIds.BONUS_DAY_7;
		default:
			return DrawableIds.BONUS_DAY_7;
		}
	}

	/**
	 * Reads titles and amounts at indices 1 and 2. initActivity2 only continues when amounts has
	 * more than two entries.
	 */
	private void fillStaticTexts()
	{
		TextView freeBonusTitle = (TextView) findViewById(ViewIds.FREE_BONUS_TEXT_TITLE);
		// The trailing space separates the title from the amount view shown next to it.
		freeBonusTitle.setText(new StringBuilder(String.valueOf(bonusData.titles[1])).append(" ")
				.toString());
		textViews.add(freeBonusTitle);

		TextView freeBonusAmount = (TextView) findViewById(ViewIds.FREE_BONUS_TEXT_AMOUNT);
		freeBonusAmount.setText(String.valueOf(bonusData.amounts[1]));
		textViews.add(freeBonusAmount);

		TextView freeBonusSecond = (TextView) findViewById(ViewIds.FREE_BONUS_TEXT_SECOND);
		textViews.add(freeBonusSecond);

		TextView bonusTitle = (TextView) findViewById(ViewIds.BONUS_TEXT_TITLE);
		bonusTitle.setText(new StringBuilder(String.valueOf(bonusData.titles[2])).append(" ")
				.toString());
		textViews.add(bonusTitle);

		TextView bonusAmount = (TextView) findViewById(ViewIds.BONUS_TEXT_AMOUNT);
		bonusAmount.setText(String.valueOf(bonusData.amounts[2]));
		textViews.add(bonusAmount);

		// total
		TextView totalTextTitle = (TextView) findViewById(ViewIds.TOTAL_BONUS_TEXT_TITLE);
		totalTextTitle.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText(
				"CONSECUTIVE_BONUS_TOTAL_PREFIX"));
		textViews.add(totalTextTitle);

		CountToTextView textTotal = (CountToTextView) findViewById(ViewIds.TOTAL_BONUS_TEXT_AMOUNT);
		// The total counts up from 0 to bonusData.total with the suffix attached. The view's text
		// is set to the suffix right after the count starts.
		textTotal.setSuffix(bonusData.getTotalSuffix());
		textTotal.animateTo(0, bonusData.total);
		textTotal.setText(bonusData.getTotalSuffix());
		textViews.add(textTotal);

	}

	/**
	 * Picks a tile background from its position relative to the current day. With 7 days and
	 * current day 2: tiles 0 and 1 are done, 2 is gold, 3 to 5 are feather, and 6 is last. Tile 6
	 * would be last gold only if it were the current day.
	 */
	private int getBonusBackground(int index)
	{
		if (index == bonusData.getBonusDays().size() - 1)
		{
			return index == bonusData.getCurrentDayIndex() ? DrawableIds.BONUS_DAY_LAST_GOLD
					: DrawableIds.BONUS_DAY_LAST;
		}

		if (index < bonusData.getCurrentDayIndex())
		{
			return DrawableIds.BONUS_DAY_DONE;
		}
		else if (index > bonusData.getCurrentDayIndex())
		{
			return DrawableIds.BONUS_DAY_FEATHER;
		}

		return DrawableIds.BONUS_DAY_GOLD;
	}

	@Override
	public void onBackPressed()
	{
		// While the bonus buttons are shown, back only hides them. A later press claims the daily
		// bonus and closes the screen.
		if (bonusShown)
		{
			hideBonuses();
		}
		else
		{
			SlotMachinesApplication.getSlotsInstance().getSlotDataStore().showBoxPopup();
			super.onBackPressed();
		}
	}

	private void applyTypeface()
	{
		// The font asset is loaded once and shared by every collected view.
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/aerzzo_rounded.ttf");
		for (TextView tv : textViews)
		{
			tv.setTypeface(type);
		}
	}

	@Override
	protected void initActivity2()
	{
		bonusData = (DailyBonusData) BaseApplication.getInstance().getConfig()
				.getDailyBonuses();
		imageViewsByUrl = new Hashtable<String, ArrayList<ImageView>>();

		// When the data is missing or too short, the error is logged and the screen backs out
		// without calling super.initActivity2.
		if (bonusData == null)
		{
			BaseApplication.getInstance().logError(
					"BonusData cannot be null at this point!");
			onBackPressed();
		}
		else if (bonusData.amounts.length <= 2)
		{
			BaseApplication.getInstance().logError(
					"bonusesAmount in BonusData cannot be smaller than 2 [recieved -> "
							+ bonusData.amounts.length + "]");
			onBackPressed();
		}
		else
		{
			ArrayList<HttpBundle> images = new ArrayList<HttpBundle>();

			// The queue holds the background URL plus every day URL that is non-null and
			// non-empty. Tile views are grouped by the same URLs in addBonusViews.
			if (bonusData.hasImagesToLoad())
			{
				if (bonusData.imageUrl != null && bonusData.imageUrl.length() > 0)
				{
					images.add(new HttpBundle(bonusData.imageUrl,
							this, SaveMode.SAVE_TO_DB,
							BitmapLoader2.class));
				}

				for (BonusDay day : bonusData.getBonusDays())
				{
					if (day.getImageUrl() != null && day.getImageUrl().length() > 0)
					{
						HttpBundle bnd = new HttpBundle(day.getImageUrl(), this,
								SaveMode.SAVE_TO_DB, BitmapLoader2.class);
						images.add(bnd);
					}
				}

				imageLoader = new BlockManager();
				// Both a full success and a finish with failures are routed to onEvent, so the
				// loading bar is removed in either case.
				imageLoader.addListener(DownloadEventType.COMPLETE, this);
				imageLoader.addListener(DownloadEventType.COMPLETE_WITH_FAILURE, this);
				HttpBundle[] ouputImages = new HttpBundle[images.size()];
				images.toArray(ouputImages);
				imageLoader.start(null, -1, ouputImages);
			}

			pauseActivity();
			super.initActivity2();
		}
	}

	@Override
	public void onDataReceived2(Message2 message)
	{
		// The code check picks the enum family first; the switch then acts only on the one message
		// type it handles there.
		BillingEventType macroType = message.getType();

		// The casts below depend on this code check. colorB codes are ServerMessageType values and
		// colorA codes are ServerCommand values.
		if (macroType.getCode() == ColorIds2.colorB)
		{
			ServerMessageType type = (ServerMessageType) macroType;

			switch (type)
			{
			case FRIENDS_INVITATION:
				// Sends the invitation through InviteSender with the channel chosen by
				// requestType.
				sendInvite((FriendsInvitation) message);
				break;
			}
		}
		else if (macroType.getCode() == ColorIds2.colorA)
		{
			ServerCommand type = (ServerCommand) macroType;

			switch (type)
			{
			case LIST_SLOTS:
				// loaded list
				SlotMachinesApplication.getSlotsInstance().getSlotConfig()
						.setSession((SlotListResponse) message);
				break;
			}
		}
		
		// Every message reaches the base class, whether or not it was handled above.
		super.onDataReceived2(message);
	}
	
	private void sendInvite(FriendsInvitation answer)
	{
		// Only codes 1000 and 1001 send anything; any other requestType sends no invite.
		switch (requestType)
		{
			case 1000:
				InviteSender.send(this, answer, "Invite Via Email");
				break;
			case 1001:
				InviteSender.send(this, answer, "Invite Via Sms");
				break;
		}
	}

	@Override
	public void onEvent(Event event)
	{
		switch(event.getMacroType2())
		{
		case 8: // image download event
			onImageLoadEvent((DownloadEvent) event);
			break;
		}
	}
	
	private void onImageLoadEvent(DownloadEvent macroEvent)
	{
		switch (macroEvent.getType12())
		{
		case COMPLETE:
		case COMPLETE_WITH_FAILURE:
			
			//background
			if (bonusData.imageUrl != null)
			{
				applyBackgroundImage();
			}
			
			// A URL with no resource in the loader leaves its tiles without a downloaded image,
			// but the screen is still revealed below.
			for(String url : imageViewsByUrl.keySet())
			{
				ArrayList<ImageView> imageViews = imageViewsByUrl.get(url);
				HttpBundle bundle = imageLoader.getResource(url);
				if(bundle != null && imageViews != null)
				{
					Bitmap imageBitmap = (Bitmap)bundle.out.data;
					for(ImageView imageView : imageViews)
					{
						imageView.setBackgroundDrawable(new BitmapDrawable(imageBitmap));
					}		
				}	
			}

			// Views are null-checked because they are only looked up in reloadUi.
			if (bonusContainer != null)
			{
				bonusContainer.setVisibility(0); // VISIBLE
			}

			if (loadingBar != null)
			{
				loadingBar.setVisibility(4); // INVISIBLE
			}

			if (overlay != null)
			{
				overlay.setVisibility(0); // VISIBLE
			}

			break;
		}

	}

	private void applyBackgroundImage()
	{
		// The bitmap is kept in a field so close3 can recycle it.
		HttpBundle backgroundImage = imageLoader.getResource(bonusData.imageUrl);
		if (backgroundImage != null && bonusContainer != null)
		{
			backgroundBitmap = (Bitmap) backgroundImage.out.data;
			bonusContainer.setBackgroundDrawable(new BitmapDrawable(
					backgroundBitmap));
		}
	}

	@Override
	public void close3()
	{
		if (backgroundBitmap != null && backgroundBitmap != null)
		{
			// The container is hidden before its background bitmap is recycled, so a recycled
			// bitmap is never drawn.
			bonusContainer.setVisibility(4); // INVISIBLE
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

		if (imageLoader != null)
		{
			// Closes the download manager and drops the URL map, so late download events find
			// nothing to fill.
			imageLoader.close3();
			imageLoader = null;
		}
		
		if(imageViewsByUrl != null)
		{
			imageViewsByUrl.clear();
			imageViewsByUrl = null;
		}

		// Releases the UI sound that logFragmentStack loaded.
		SoundManager.INSTANCE.releaseUiSound(1003, SoundCommand.DISPOSE);
		super.close3();
	}

	@Override
	public void onConnect2(ConnectedMessage message)
	{
		super.onConnect2(message);
		// A connected message closes this screen once the base class has handled it.
		finish();
	}

	/**
	 * Static accessors let the click and animation listener classes in another package read and
	 * set this activity's private state.
	 */
	public static RelativeLayout getOverlay(SlotDailyBonusActivity activity)
	{
		return activity.overlay;
	}

	public static ImageButton getLeftButton(SlotDailyBonusActivity activity)
	{
		return activity.leftButton;
	}
	
	public static ImageButton getMiddleButton(SlotDailyBonusActivity activity)
	{
		return activity.middleButton;
	}
	
	public static ImageButton getRightButton(SlotDailyBonusActivity activity)
	{
		return activity.rightButton;
	}

	public static boolean isBonusShown(SlotDailyBonusActivity activity)
	{
		return activity.bonusShown;
	}

	public static void setRequestType(SlotDailyBonusActivity activity,
			int requestType)
	{
		activity.requestType = requestType;
	}

}
