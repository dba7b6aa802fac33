/*
 * Drives a loading screen for one slot. It resolves the slot id, asks the data store for that
 * slot, downloads the slot's assets while a progress bar moves, and then shows three buttons.
 * Server replies arrive in onDataReceived2: a matching LIST_SLOTS reply stores slotInfo and
 * creates the download queue, and a TABLE_DATA reply hands a bundle of theme and game data to the
 * next screen and finishes this one. Download events and BarTimer ticks both arrive through
 * onEvent; progress events store a ratio on slotInfo, and each tick moves the bar one step towards
 * it. The downloader and slotInfo are set only by the LIST_SLOTS reply, so stopping or starting
 * the slot relies on that reply having come first.
 */
package com.telletia.slotmachines.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.button.BackButton;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import alnovio.AppAnalytics;
import alnovio.AppLog;
import alnovio.AppSettings;
import alnovio.ButtonFactory;
import alnovio.ButtonInfo;
import alnovio.ColorIds2;
import alnovio.BillingEventType;
import alnovio.FameBackPendingAction;
import alnovio.FameFinishPendingAction;
import alnovio.FameJoinClickListener;
import alnovio.FameRetryClickListener;
import alnovio.FameShowDialogClickListener;
import alnovio.GameSettings2;
import alnovio.DownloadEvent;
import alnovio.LayoutIds;
import alnovio.Event;
import alnovio.ServerMessageType;
import alnovio.Message2;
import alnovio.MiniGameManager;
import alnovio.PreferenceStore;
import alnovio.RepeatingTimer;
import alnovio.ScreenResolution;
import alnovio.ScreenRouter;
import alnovio.ServerCommand;
import alnovio.ServerErrorData;
import alnovio.ServerPopup;
import alnovio.SlotFunnelTracker;
import alnovio.BlockManager;
import alnovio.SlotInfo;
import alnovio.SlotListResponse;
import alnovio.SlotWorldLoadQueue;
import alnovio.SlotWorldLoadTask;
import alnovio.SocialEventListener;
import alnovio.SpinState;
import alnovio.TableDataMessage;
import alnovio.ViewEvent;
import alnovio.ViewEventType;
import alnovio.ViewIds;

public class SlotOfFameLoaderActivity extends BaseActivity implements SocialEventListener {
   /**
    * Id of the slot to load. It comes from the intent or else from a shared value, and
    * onSaveInstanceState keeps it when the activity is recreated.
    */
   String slotId;
   public SlotInfo slotInfo;
   public boolean startRequested;
   SlotWorldLoadQueue downloader;
   /**
    * Cleared when a server error arrives and when asset registration succeeds.
    */
   public boolean downloadPending;
   /**
    * Drives updateProgress by dispatching SCHEDULE events under the name BarTimer, which
    * handleTimerEvent checks.
    */
   RepeatingTimer barTimer;
   /**
    * Requests a start once the window regains focus; onWindowFocusChanged consumes it and onResume
    * clears it.
    */
   public boolean pendingStart;
   private Handler handler2;
   ProgressBar progressBar;
   /**
    * Value shown on the bar. It grows by at most one per timer tick and is compared with the bar
    * maximum.
    */
   private int progressCounter;
   Button playButton;
   Button becomeStarButton;
   Button topLeadersButton;
   int screenHeight, screenWidth;
   /**
    * Latched by updateProgress when the bar reaches its maximum; the next tick then stops the
    * download and shows the buttons.
    */
   boolean downloadComplete = false;

   @Override
   protected void setupViews() {
      this.setContentView(LayoutIds.slotOfFameLoader);
   }

   @Override
   protected void initActivity2() {
      super.initActivity2();
      // The intent extra wins, and the shared value stored under SlotOfFameId is the fallback;
      // close3 removes that shared value.
      this.slotId = this.getIntent().getStringExtra("SlotId");
      if (this.slotId == null) {
         this.slotId = (String) SlotMachinesApplication.getSharedValue("SlotOfFameId");
      }

      this.handler2 = new Handler();
      // Only the listener is attached here; the period is set and the timer started once the slot
      // list arrives.
      this.startTimer();
      this.progressCounter = 0;
      this.startRequested = false;
   }

   @Override
   protected void onResume() {
      super.onResume();
      AppAnalytics.reportAppScreen("Slot Of Fame Loader");
      // 4 is View.INVISIBLE, so the bar keeps its space but stays hidden until LIST_SLOTS starts a
      // download.
      this.progressBar.setVisibility(4);
      this.pendingStart = false;
      // Asks for the slot only while no matching reply has been stored, so resuming after the
      // download began does not request it again.
      if (this.slotInfo == null) {
         SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestSlot(true, this.slotId, true);
      }

   }

   @Override
   protected void reloadUi() {
      super.reloadUi();

      ((BackButton)this.findViewById(ViewIds.backButton)).attachToManager();
      // The sizes in the layout helpers are fractions of the renderer's size, so these must be
      // read before the helpers run.
      this.screenHeight = SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight();
      this.screenWidth = SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth();
      this.layoutBecomeStarButton();
      this.layoutTopAndPlayButtons();
      this.layoutProgressBar();
   }

   @Override
   public void onBackPressed() {
      if (this.slotInfo != null) {
         // slotInfo is set in the same handler that creates the downloader, so this guard also
         // keeps stopDownload2 from using a null queue.
         this.stopDownload2(this.slotInfo.slotId);
      }

      super.onBackPressed();
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // Runs a deferred start when focus returns; the flag is cleared first so a later focus
      // change does not join twice.
      if (hasFocus && this.pendingStart) {
         this.pendingStart = false;
         this.startSlot2(this.slotInfo.slotId);
      }

   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Same key as the shared value that initActivity2 uses as its fallback.
      outState.putString("SlotOfFameId", this.slotId);
   }

   @Override
   protected void onRestoreInstanceState(Bundle savedState) {
      // Restores the id written by onSaveInstanceState before the base class handles the rest of
      // the bundle.
      this.slotId = savedState.getString("SlotOfFameId");
      super.onRestoreInstanceState(savedState);
   }

   @Override
   public void onServerError(ServerErrorData errData) {
      super.onServerError(errData);
      this.downloadPending = false;
   }

   @Override
   public void onDataReceived2(Message2 message) {
      BillingEventType type = message.getType();
      // The code is checked first, then the type is cast to ServerMessageType for base messages or
      // to ServerCommand for slot commands.
      if (type.getCode() == ColorIds2.baseMessageCode) {
         switch ((ServerMessageType) type) {
            case TABLE_DATA:
               TableDataMessage tableData = (TableDataMessage) message;
               SlotFunnelTracker.reportSlotStep(32, tableData.themeId);
               SlotMachinesApplication.getSlotsInstance().getSlotDataStore().sendTableMap(this, tableData.themeId);
               BaseApplication.putSharedValue("TableData", message);
               BaseApplication.getInstance().getConfig().setTableInfo(tableData.tableInfo.tableId, tableData.tableInfo.roomId, tableData.tableInfo.seatId, tableData.tableInfo.gameId);
               this.setLoading(false);
               // Bundle for the next screen with the theme id, theme url, slot type and the
               // session's game data.
               Bundle savedState = new Bundle();
               savedState.putString("Extra Theme Id", tableData.themeId);
               savedState.putString("Extra Theme Url", tableData.themeUrl);
               savedState.putInt("Extra Slot Type", tableData.slotType);
               SlotWorldLoadTask loaderTask = SlotMachinesApplication.getSlotsInstance().getCurrentSession();
               // The game data is copied before the loader task is closed and the current session
               // cleared.
               savedState.putSerializable("GameData", loaderTask.getData());
               loaderTask.close3();
               SlotMachinesApplication.getSlotsInstance().setCurrentSession((SlotWorldLoadTask) null);
               SlotMachinesApplication.getSlotsInstance().setSavedState(savedState);
               MiniGameManager.INSTANCE.setup(this.slotInfo);
               this.handleIntent(ScreenRouter.forScreen(this, 4).buildIntent());
               this.finish();
               // Handled replies return here so the base class never sees them; ASSET_REGISTRATION
               // only breaks, so it still reaches super.
               return;
            default:
               break;
         }
      } else if (type.getCode() == ColorIds2.slotCommandCode) {
         switch ((ServerCommand) type) {
            case ASSET_REGISTRATION:
               SlotMachinesApplication.getSlotsInstance().getSlotConfig().setFameRegistration(true);
               this.showMessage(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("HOW_TO_JOIN_CONNECTED"), true);
               this.downloadPending = false;
               // Registration goes straight on to joining; slotInfo must already have been set by
               // LIST_SLOTS.
               this.startSlot2(this.slotInfo.slotId);
               break;
            case LIST_SLOTS:
               SlotListResponse slotRes = (SlotListResponse) message;
               SlotInfo[] lst = (SlotInfo[]) slotRes.elements;
               // Only the first element is checked. A reply for another slot shows a download
               // error whose OK button runs the back action.
               if (lst[0].slotId.equals(this.slotId)) {
                  this.slotInfo = lst[0];
                  SlotMachinesApplication.getSlotsInstance().getSlotConfig().setFameRegistration(this.slotInfo.joinedStatus);
                  if (this.slotInfo.assetId != null) {
                     // Stores the asset id as bytes from String.getBytes, which uses the platform
                     // default charset.
                     PreferenceStore.INSTANCE.putOrUpdate("FameAssetId", this.slotInfo.assetId.getBytes());
                  }

                  this.downloader = new SlotWorldLoadQueue(this);
                  this.downloader.addSlotNoTag(this.slotInfo);
                  SlotWorldLoadTask task = this.downloader.getTask(this.slotInfo.slotId);
                  // Restarts the bar timer so its ticks begin to drive updateProgress.
                  this.barTimer.configure(20L, 0);
                  this.barTimer.restart();
                  // The bar is made visible only while no progress has been counted, for example
                  // on the first reply.
                  if (this.progressCounter == 0) {
                     this.progressBar.setVisibility(0);
                  }

                  this.downloader.restartLoading(task, this.slotInfo);
               } else {
                  FameBackPendingAction backAction = new FameBackPendingAction(this);
                  GameSettings2 settings = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
                  ServerPopup popup = new ServerPopup();
                  popup.setTexts(settings.getText("DOWNLOAD_ERROR_TITLE"), null, settings.getText("DOWNLOAD_ERROR_MSG"));
                  popup.setButtons(new ButtonInfo(backAction, settings.getText("BUTTON_OK")), null);
                  popup.actionResult = backAction;
                  this.addPopup(popup);
               }
               return;
            default:
               break;
         }
      }

      super.onDataReceived2(message);
   }

   private void layoutBecomeStarButton() {
      this.becomeStarButton = (Button) this.findViewById(ViewIds.becomeStarButton);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.becomeStarButton.getLayoutParams();
      final String buttonText = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("BECOME_A_STAR").toUpperCase();
      // Height is a quarter of the screen and width three times that. With screenHeight 1000 the
      // button is 250 by 750, centred horizontally, with a top margin of (1000 - 250) * 0.55 =
      // 412.
      layoutParams.height = (int) ((float) this.screenHeight * 0.25F);
      ScreenResolution screenLevel = SlotMachinesApplication.getSlotsInstance().getRenderer().getScreenRes();
      int sz;
      // Text size is a share of the button height chosen by screen class. With height 250 it is 50
      // for LARGE and X_LARGE, 37 for XX_LARGE and unlisted classes, and 25 for WUXGA and WQXGA.
      switch (screenLevel) {
         case LARGE:
            sz = (int) ((double) layoutParams.height * 0.2);
            break;
         case X_LARGE:
            sz = (int) ((double) layoutParams.height * 0.2);
            break;
         case XX_LARGE:
            sz = (int) ((double) layoutParams.height * 0.15);
            break;
         case WUXGA:
            sz = (int) ((double) layoutParams.height * 0.1);
            break;
         case WQXGA:
            sz = (int) ((double) layoutParams.height * 0.1);
            break;
         default:
            sz = (int) ((double) layoutParams.height * 0.15);
      }

      this.becomeStarButton.setTextSize((float) sz);
      this.becomeStarButton.setTextColor(Color.WHITE);
      // 33 is Paint.ANTI_ALIAS_FLAG (1) plus Paint.FAKE_BOLD_TEXT_FLAG (32).
      this.becomeStarButton.setPaintFlags(33);
      this.becomeStarButton.setText(buttonText);
      layoutParams.width = 3 * layoutParams.height;
      // 14 is RelativeLayout.CENTER_HORIZONTAL.
      layoutParams.addRule(14);
      layoutParams.topMargin = (int) ((float) (this.screenHeight - layoutParams.height) * 0.55F);
      // Hidden until showButtons runs after the bar completes.
      this.becomeStarButton.setVisibility(4);
      this.becomeStarButton.setOnClickListener(new FameJoinClickListener(this));
   }

   private void layoutTopAndPlayButtons() {
      this.topLeadersButton = (Button) this.findViewById(ViewIds.topLeadersButton);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.topLeadersButton.getLayoutParams();
      layoutParams.height = (int) ((float) this.screenHeight * 0.12F);
      layoutParams.width = (int) ((float) this.screenWidth * 0.275F);
      // The two buttons sit either side of the centre, each leaving a gap of a tenth of its width.
      // With screenWidth 2000 each is 550 wide; this one starts at 1000 - 605 = 395 and ends at
      // 945, and the play button starts at 1055.
      layoutParams.leftMargin = (int) ((float) this.screenWidth * 0.5F - (float) layoutParams.width * 1.1F);
      // Both buttons share this top margin of 85% of the screen height.
      layoutParams.topMargin = (int) ((float) this.screenHeight * 0.85F);
      this.topLeadersButton.setTextColor(Color.WHITE);
      this.topLeadersButton.setPaintFlags(33);
      this.topLeadersButton.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("TOP_LEADERS").toUpperCase());
      this.topLeadersButton.setVisibility(4);
      this.topLeadersButton.setOnClickListener(new FameShowDialogClickListener(this));
      this.playButton = (Button) this.findViewById(ViewIds.playButton);
      RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) this.playButton.getLayoutParams();
      layoutParams1.height = (int) ((float) this.screenHeight * 0.12F);
      layoutParams1.width = (int) ((float) this.screenWidth * 0.275F);
      layoutParams1.leftMargin = (int) ((float) this.screenWidth * 0.5F + (float) layoutParams1.width * 0.1F);
      layoutParams1.topMargin = (int) ((float) this.screenHeight * 0.85F);
      this.playButton.setTextColor(Color.WHITE);
      this.playButton.setPaintFlags(33);
      String buttonText = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("PLAY_NOW").toUpperCase();
      this.playButton.setText(buttonText);
      this.playButton.setVisibility(4);
      this.playButton.setOnClickListener(new FameRetryClickListener(this));
   }

   private void layoutProgressBar() {
      this.progressBar = (ProgressBar) this.findViewById(ViewIds.progressBar);
      // Height is 5% of the screen, and the 25% side margins leave the bar half the screen width.
      RelativeLayout.LayoutParams coinsLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ((float) this.screenHeight * 0.05F));
      // 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, so the bar sits 45% of the screen height above
      // the bottom.
      coinsLp.addRule(12);
      coinsLp.bottomMargin = (int) ((float) this.screenHeight * 0.45F);
      coinsLp.leftMargin = (int) ((float) this.screenWidth * 0.25F);
      coinsLp.rightMargin = (int) ((float) this.screenWidth * 0.25F);
      this.progressBar.setLayoutParams(coinsLp);
   }

   private void startTimer() {
      this.barTimer = new RepeatingTimer(null);
      this.barTimer.setDispatcherName("BarTimer");
      this.barTimer.addEventListener(ViewEventType.SCHEDULE, this);
   }

   @Override
   public void close3() {
      super.close3();
      this.onUpdate();
      SlotMachinesApplication.removeSharedValue("SlotOfFameId");
      // The null checks let close3 run more than once. The timer is stopped and dropped, and any
      // pending handler callbacks are removed.
      if (this.barTimer != null) {
         this.barTimer.stopTimer();
         this.barTimer.onUpdate();
         this.barTimer = null;
      }

      if (this.handler2 != null) {
         this.handler2.removeCallbacksAndMessages((Object) null);
         this.handler2 = null;
      }

   }

   @Override
   public void onEvent(Event event) {
      // Events with macro type 5 are cast to ViewEvent and those with 8 to DownloadEvent; any
      // other type is ignored.
      switch (event.getMacroType2()) {
         case 5:
            this.handleTimerEvent((ViewEvent) event);
            break;
         case 8:
            this.handleHttpEvent((DownloadEvent) event);
      }

   }

   private void handleHttpEvent(DownloadEvent event) {
      // The slot id from the event bundle is only used in the logs below.
      String slotId = (String) event.bundle.get("slot id");
      switch (event.getType12()) {
         case PROGRESS:
            AppLog.log(this, "onHttpBlockEvent() PROGRESS", new Object[]{"slotId=", slotId, "Progress", Float.valueOf((float) event.total / (float) event.progress), Boolean.valueOf(this.slotInfo != null), "" + event.total + "/" + event.progress});
            // Progress that arrives before slotInfo exists is dropped; the bar reads the stored
            // ratio on its next tick.
            if (this.slotInfo != null) {
               // Fraction of the download from 0 to 1. For example, 10 of 40 assets gives 0.25,
               // so updateProgress moves the bar towards 25.
               float ratio = (float) event.total / (float) event.progress;
               this.slotInfo.ratio = ratio;
            }
            break;
         case COMPLETE:
            AppLog.log(this, "onHttpBlockEvent() COMPLETE", new Object[]{"slotId=", slotId});
            // Only sets the bet from the slot type, then falls into default; updateProgress, not
            // this event, marks the download as done.
            SpinState.setBet(this.slotInfo.slotType);
         default:
            break;
         case FAILURE:
            AppLog.log(this, "onHttpBlockEvent() FAILURE", new Object[]{"slotId=", slotId});
            // Stops the timer and cancels the task before showing the error popup, whose OK button
            // runs the finish action.
            this.stopDownload2(this.slotInfo.slotId);
            FameFinishPendingAction finishAction = new FameFinishPendingAction(this);
            ServerPopup popup = new ServerPopup();
            AppSettings settings = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
            popup.setTexts(settings.translate("DOWNLOAD_ERROR_TITLE"), null, settings.translate("DOWNLOAD_ERROR_MSG"));
            popup.setButtonArray(new ButtonInfo[]{ButtonFactory.getInstance().getDefaultStyle().createButton(finishAction, settings.translate("BUTTON_OK"))});
            popup.actionResult = finishAction;
            this.addPopup(popup);
      }

   }

   private void handleTimerEvent(ViewEvent event) {
      switch (event.getType11()) {
         case SCHEDULE:
            // Only ticks from the timer named BarTimer in startTimer move the bar.
            if (event.getSource().getKey().equals("BarTimer")) {
               this.updateProgress();
            }
         default:
      }
   }

   private void showButtons() {
      this.playButton.setVisibility(0);
      this.becomeStarButton.setVisibility(0);
      this.topLeadersButton.setVisibility(0);
   }

   /**
    * Precondition: downloader is set, which happens only in the LIST_SLOTS handler.
    */
   private void stopDownload2(String slotId) {
      AppLog.log(this, "stopDownload() of Slot of Fame", new Object[]{"slotId=", slotId});
      this.cleanupDownload(slotId);
      // Cleanup has already run whatever this lookup returns, and a missing task is simply not
      // cancelled.
      BlockManager loaderTask = this.downloader.getTask(slotId);
      if (loaderTask != null) {
         loaderTask.cancel();
      }

   }

   private void updateProgress() {
      // The tick after completion stops the timer, cancels the task, shares the slot's rank level
      // and shows the buttons.
      if (this.downloadComplete) {
         this.stopDownload2(this.slotInfo.slotId);
         SlotMachinesApplication.putSharedValue("SlotMinLevel", this.slotInfo.rankLevel);
         this.showButtons();
      } else if (this.progressBar != null && this.slotInfo != null) {
         // The bar moves at most one step per tick towards the downloaded percentage.
         float nextProgress = this.slotInfo.ratio * 100.0F;
         // Example: a ratio of 0.25 rounds to 25. A counter of 24 goes to 25, while at 25 it waits
         // until the ratio grows.
         if (this.progressCounter + 1 <= Math.round(nextProgress)) {
            ++this.progressCounter;
         }

         // Reaching the bar maximum clamps the bar and latches downloadComplete for the next tick.
         if (this.progressCounter >= this.progressBar.getMax()) {
            this.progressBar.setProgress(this.progressBar.getMax());
            this.downloadComplete = true;
         } else {
            this.progressBar.setProgress(this.progressCounter);
         }
      }

   }

   private void cleanupDownload(String slotId) {
      this.barTimer.stopTimer();
      this.barTimer.onUpdate();
      // 8 is View.GONE, so the bar gives up its space once loading stops.
      this.progressBar.setVisibility(8);
   }

   /**
    * Static entry point that lets code outside this class start the slot.
    */
   public static void startSlotById(SlotOfFameLoaderActivity activity, String slotId) {
      activity.startSlot2(slotId);
   }

   private void startSlot2(String slotId) {
      AppLog.log(this, "startSlot()", new Object[]{"slotId=", slotId});
      // The session is the task found by slotInfo's id, not by the id passed in, which is used
      // only for the log and joinSlot. The TABLE_DATA reply later reads and closes this session.
      SlotWorldLoadTask loader = this.downloader.getTask(this.slotInfo.slotId);
      SlotMachinesApplication.getSlotsInstance().setCurrentSession(loader);
      SlotFunnelTracker.reportSlotStep(16, this.slotInfo.slotId);
      SlotMachinesApplication.getSlotsInstance().getSlotDataStore().joinSlot(slotId);
   }
}
