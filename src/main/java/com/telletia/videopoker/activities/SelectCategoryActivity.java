/*
 * Shows a screen where the player picks a video poker coin value from a three-row wheel.
 * setupViews sizes the title, coin panel, wheel and OK button from two renderer bitmaps while a
 * loading spinner rotates. When the server sends LIST_COIN_VALUES, the options are stored and
 * their payout images are downloaded through a BlockManager. A COMPLETE event reveals the panel,
 * wheel and button, while a FAILURE event shows a popup with an exit button. TABLE_DATA stores the
 * table for the next screen and routes to screen 301, replacing this one.
 */
package com.telletia.videopoker.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

import alnovio.AppAnalytics;
import alnovio.BaseDataStore;
import alnovio.BillingEventType;
import alnovio.BitmapLoader2;
import alnovio.BlockManager;
import alnovio.ButtonInfo;
import alnovio.CategoryListAdapter;
import alnovio.CoinValueData;
import alnovio.DownloadEvent;
import alnovio.DownloadEventType;
import alnovio.DrawableState;
import alnovio.Event;
import alnovio.FragmentEventListener;
import alnovio.HttpBundle;
import alnovio.ListData;
import alnovio.Message2;
import alnovio.MessageType;
import alnovio.OkButtonClickListener;
import alnovio.ConnectedMessage;
import alnovio.ResourceManager;
import alnovio.SaveMode;
import alnovio.ScreenNavigator;
import alnovio.SelectCategoryBackHandler;
import alnovio.SelectCategoryWheelListener;
import alnovio.ServerErrorData;
import alnovio.ServerPopup;
import alnovio.SoundEntry;
import alnovio.SoundPlayerManager;
import alnovio.SoundType;
import alnovio.StateBitmapDrawable;
import alnovio.TableDataMessage2;
import alnovio.AppLog;
import alnovio.ActivityRouter;
import alnovio.WidgetArrayIds;
import alnovio.WidgetDrawableIds;
import alnovio.WidgetLayoutIds;
import alnovio.WidgetIds;
import alnovio.WidgetRawIds;

import kankan.wheel.widget.WheelView;

public class SelectCategoryActivity extends BaseActivity implements FragmentEventListener {

    /**
     * Screen height and width come from the dimensions of bitmap 72, not from the display, and
     * every proportional size below is derived from them.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Reset to 0 in setupViews and changed only through setSelectedIndex.
     */
    private int selectedIndex;
    /**
     * Set to 28% of the category bitmap height and read only through getCoinRowOffset.
     */
    private int coinRowOffset;
    /**
     * Height of the coin panel, used by logFragmentStack to place the OK button in the space left
     * over.
     */
    private int categoryHeight;
    private WheelView coinWheel;
    /**
     * Stays null until a coin list arrives, which is why close3 checks it.
     */
    private BlockManager downloader;
    /**
     * Null until LIST_COIN_VALUES is received, so getCoinOptions returns null before that.
     */
    private CoinValueData[] coinOptions;
    private View coinsPanel;
    /**
     * Created lazily on the first shouldAddToBackStack call, so getSelectSound returns null before
     * the first resume.
     */
    private SoundEntry selectSound;
    private Button okButton;
    private ImageView loadingSpinner;

    /**
     * Cleared on resume, on connect and on server error, and never set to true in this class.
     */
    public boolean isBusy;

    @Override
    protected void setupViews() {
        ResourceManager renderer = BaseApplication.getInstance().getRenderer();

        // The background bitmap is loaded first because its size fixes screenHeight and
        // screenWidth, which the later margins and text sizes depend on.
        Bitmap backgroundBitmap = renderer.loadBitmap(72, false);
        screenHeight = backgroundBitmap.getHeight();
        screenWidth = backgroundBitmap.getWidth();

        setContentView(WidgetArrayIds.select_category);

        ImageView backgroundImage = (ImageView) findViewById(WidgetIds.background_image);
        backgroundImage.setBackgroundResource(WidgetDrawableIds.select_category_background);

        loadingSpinner = (ImageView) findViewById(WidgetIds.loading_spinner);
        Animation rotation = AnimationUtils.loadAnimation(this, WidgetLayoutIds.loading_rotation);
        // A repeat count of -1 equals Animation.INFINITE, so the spinner turns until the COMPLETE
        // event detaches the animation.
        rotation.setRepeatCount(-1);
        loadingSpinner.startAnimation(rotation);

        View titleSection = findViewById(WidgetIds.title_section);
        titleSection.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        ViewGroup.LayoutParams params = titleSection.getLayoutParams();
        params.height = screenHeight;
        params.width = screenWidth;

        // The selection goes back to the first coin each time the views are built.
        selectedIndex = (int) (0);

        coinWheel = (WheelView) findViewById(WidgetIds.coin_wheel);
        coinWheel.setVisibleItems(3);
        coinWheel.setViewAdapter(new CategoryListAdapter(this, this));
        coinWheel.addChangingListener(new SelectCategoryWheelListener(this));

        TextView titleText = (TextView) findViewById(WidgetIds.title_text);
        ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
        // The title's top margin and text size are both 10% of screenHeight; for example, 720
        // gives a 72 px margin and 72 px text.
        textParams.topMargin = (int)(screenHeight * 0.1);
        titleText.setText(BaseApplication.getInstance().getConfig().translate("VDO_SELECT_COIN"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(screenHeight * 0.1));

        params = titleSection.getLayoutParams();
        params.height = screenHeight;
        params.width = screenWidth;

        Bitmap categoryBitmap = renderer.loadBitmap(99, false);

        // For example, a category bitmap 250 px tall gives an offset of 70 px.
        coinRowOffset = (int)(categoryBitmap.getHeight() * 0.28);

        coinsPanel = findViewById(WidgetIds.coins_panel);
        params = coinsPanel.getLayoutParams();
        categoryHeight = categoryBitmap.getHeight();
        params.height = categoryHeight;
        params.width = categoryBitmap.getWidth();
        coinsPanel.setBackgroundDrawable(new BitmapDrawable(getResources(), categoryBitmap));

        // The same gap of 4.5% of screenHeight goes above and below the wheel; for example, 720 ×
        // 0.045 = 32.4, which truncates to 32 px.
        int wheelMarginTop = (int)(screenHeight * 0.045);
        int wheelMarginBottom = wheelMarginTop;
        ViewGroup.MarginLayoutParams wheelParams = (ViewGroup.MarginLayoutParams) coinWheel.getLayoutParams();
        wheelParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wheelParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wheelParams.setMargins(0,wheelMarginTop,0,wheelMarginBottom);

        // This must run after screenHeight and categoryHeight are set, because the OK button
        // margin is computed from both.
        logFragmentStack();

    }

    @Override
    protected void initActivity2() {
        // The volume keys are pointed at the music stream before the base initialisation runs.
        super.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.initActivity2();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume clears the busy flag, plays the select sound, shows the main screen and
        // reports the screen name to analytics.
        isBusy = false;
        shouldAddToBackStack();
        ScreenNavigator.getInstance().showMainScreen();
        
        AppAnalytics.reportAppScreen("Video Poker - Select Coins Category");
        
    }

    @Override
    public void close3() {
        super.close3();

        // The listeners are removed before release, so later download events no longer reach this
        // activity.
        if (downloader != null) {
            downloader.removeListener(DownloadEventType.COMPLETE, this);
            downloader.removeListener(DownloadEventType.FAILURE, this);
            downloader.release();
        }
    }

    @Override
    public void onBackPressed() {
        finish();

        super.onBackPressed();
    }

    public void shouldAddToBackStack() {
        // The sound entry is built once and reused, but it is played on every call.
        if (selectSound == null) {
            selectSound = new SoundEntry(WidgetRawIds.select_sound, SoundType.SOUND_EFFECT);
        }

        SoundPlayerManager.INSTANCE.play(selectSound);
    }

    private void logFragmentStack() {
        BaseDataStore config = BaseApplication.getInstance().getConfig();

        okButton = (Button) findViewById(WidgetIds.ok_button);
        ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams) okButton.getLayoutParams();

        // The pressed-state drawable is built from ids 96 and 95, and its height drives both the
        // button margin and the text size.
        StateBitmapDrawable drawable = new StateBitmapDrawable(DrawableState.PRESSED,96,95,false);

        // The division runs on ints before the 0.8 scaling. For example, screenHeight 720,
        // categoryHeight 400 and a button 60 px tall give (320/2 − 60) × 0.8 = 80 px. The margin
        // goes negative when the button is taller than half the leftover height.
        int buttonOffset = (int)( ((screenHeight - categoryHeight) / 2 - drawable.getHeight()) * 0.8);
        buttonParams.bottomMargin = buttonOffset;

        okButton.setBackgroundDrawable(drawable);
        okButton.setOnClickListener(new OkButtonClickListener(this));
        okButton.setText(config.translate("BUTTON_OK"));
        // The label text is half the button's height.
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(drawable.getHeight() * 0.5));
    }

    @Override
    public void onConnect2(ConnectedMessage message) {
        super.onConnect2(message);

        isBusy = false;
        // After a reconnect, the busy flag is cleared and the main screen is shown again.
        ScreenNavigator.getInstance().showMainScreen();
    }

    @Override
    public void onServerError(ServerErrorData serverErrorData) {
        super.onServerError(serverErrorData);
        isBusy = false;
    }

    @Override
    public void onDataReceived2(Message2 message) {
        BillingEventType billingWrapper = message.getType();

        // Only a type code of 20 is treated as a MessageType; every other message goes straight to
        // the superclass handler.
        if (billingWrapper.getCode() == 20) {
            MessageType type = (MessageType) billingWrapper;
            switch (type) {
                case TABLE_DATA: {
                    TableDataMessage2 tableData = (TableDataMessage2) message;
                    // The session id and the shared "TableData" value are stored before routing,
                    // so they are in place when screen 301 opens. setReplaceCurrent swaps out this
                    // activity.
                    ScreenNavigator.getInstance().setSessionId(tableData.id);
                    BaseApplication.putSharedValue("TableData", (TableDataMessage2) message);
                    handleIntent(ActivityRouter
                            .forScreen(this, 301)
                            .setReplaceCurrent(true)
                            .build());
                    // The break lets TABLE_DATA, BET_OPTIONS and unmatched types fall through to
                    // the superclass handler.
                    break;
                }
                case BET_OPTIONS:
                    // The table's options come in the batch of its TABLE_DATA, before the table screen opens.
                    BaseApplication.putSharedValue("BetOptions", message);
                    break;
                case LIST_COIN_VALUES:
                {
                    // The list elements are cast straight to CoinValueData[]. The early return
                    // means the superclass never sees this message.
                    coinOptions = (CoinValueData[]) ((ListData) message).elements;
                    startCoinDownloads();
                    return;
                }
                default: break;
            }
        }

        super.onDataReceived2(message);
    }

    private void startCoinDownloads() {
        String downloadUrl = ScreenNavigator.getInstance().getGameState().downloadBaseUrl;
        int version = ScreenNavigator.getInstance().getGameState().downloadVersion;

        // The wheel is made non-cyclic, so scrolling stops at the first and last coin instead of
        // wrapping.
        coinWheel.setCyclic(false);

        // A new BlockManager is created for every coin list that is received.
        downloader = new BlockManager();

        HttpBundle[] bundle = new HttpBundle[coinOptions.length];

        for(int index = 0; index < coinOptions.length; index++)
        {
            // Each request URL is the base URL followed by the coin's payoutUrl. The result is
            // saved to the database, loaded with BitmapLoader2 and tagged with the coin id.
            bundle[index] = new HttpBundle(downloadUrl + coinOptions[index].payoutUrl, null, SaveMode.SAVE_TO_DB, BitmapLoader2.class);
            bundle[index].createNewInstance = false;
            bundle[index].setIdentity(coinOptions[index].id);

            AppLog.log(this, "VDO", "HttpBundle" + index + "\n",
                    "downloadUrl=" + downloadUrl,
                    "payoutUrl=" + coinOptions[index].payoutUrl,
                    "downloadVersion=" + version);
        }

        // The listeners are attached before start, so any event raised during the download can be
        // delivered to this activity.
        downloader.addListener(DownloadEventType.COMPLETE, this);
        downloader.addListener(DownloadEventType.FAILURE, this);
        downloader.start(null, version, bundle);
    }

    @Override
    public void onEvent(Event event) {
        AppLog.log(this, "onReceivingEvent()", "event=", event);

        // Only macro type 8 is cast to a DownloadEvent; every other event is logged and ignored.
        switch(event.getMacroType2()) {
            case 8: {
                DownloadEvent httpBlockEvent = (DownloadEvent) event;
                handleHttpBlockEvent(httpBlockEvent);
                return;
            }
        }
    }

    private void handleHttpBlockEvent(DownloadEvent event) {
        DownloadEventType eventType = event.getType12();

        switch(eventType) {
            case COMPLETE: {
                AppLog.log(this, "onHttpBlockEvent():COMPLETE", "showing coins list and buttons");

                // Clearing the animation as well as hiding the spinner stops the endless rotation
                // started in setupViews.
                loadingSpinner.setVisibility(View.INVISIBLE);
                loadingSpinner.setAnimation(null);

                coinsPanel.setVisibility(View.VISIBLE);
                coinWheel.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                return;
            }
            case FAILURE:
            {
                AppLog.log(this, "onHttpBlockEvent():FAILURE");

                // On failure, the popup's only button is an exit action handled by
                // SelectCategoryBackHandler; event types other than COMPLETE and FAILURE do
                // nothing.
                ServerPopup popup = new ServerPopup();

                BaseDataStore config = BaseApplication.getInstance().getConfig();
                popup.title = config.translate("FAILED_TEXT");
                popup.setButtonArray(new ButtonInfo[]{
                        new ButtonInfo(
                                new SelectCategoryBackHandler(this),
                                config.translate("BUTTON_EXIT")
                        )
                });

                addPopup(popup);
            }
        }
    }

    /**
     * These static accessors read or write private state on the instance they are given, so other
     * classes can reach the options, selection, row offset and sound.
     */
    public static CoinValueData[] getCoinOptions(SelectCategoryActivity activity) {
        return activity.coinOptions;
    }

    public static void setSelectedIndex(SelectCategoryActivity activity, int index) {
        activity.selectedIndex = index;
    }

    public static int getSelectedIndex(SelectCategoryActivity activity) {
        return activity.selectedIndex;
    }

    public static int getCoinRowOffset(SelectCategoryActivity activity) {
        return activity.coinRowOffset;
    }

    public static SoundEntry getSelectSound(SelectCategoryActivity activity) {
        return activity.selectSound;
    }
}
