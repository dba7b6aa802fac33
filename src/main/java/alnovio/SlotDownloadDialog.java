/*
 * Downloads a slot's data while showing a progress bar. setSlotSource must be called before
 * onCreate, which starts a load task registered for complete, progress and failure events; those
 * events arrive through onEvent. Completion and failure both stop the task. On completion the task
 * is handed to the application as the current session and the slot selection is recorded; on
 * failure an error popup is shown. Dismissing stops the task, and with no slot source the dialog
 * closes itself in onResume.
 */
package alnovio;

import android.content.DialogInterface;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class SlotDownloadDialog extends BaseDialogFragment implements SocialEventListener {
   /**
    * The running load task, null until startDownload runs.
    */
   private SlotWorldLoadTask httpBlock;
   private SlotSelection slotSource;
   /**
    * Taken from the application when the dialog object is created.
    */
   private DiskCache slotTracker = SlotMachinesApplication.getSlotsInstance().getTimerPool();
   private ImageView progressImage;

    void handleDownloadEvent(DownloadEvent event) {
        SlotInfo slotData = this.getSlotData();
        switch(event.getType12()) {
            case COMPLETE:
                AppLog.log(this, "onHttpBlockEvent() COMPLETE", new Object[]{"slotId=", slotData.slotId});
                slotData.highlighted = true;
                // Stopping first removes this dialog's listeners from the task before the session
                // setup below.
                this.stopDownload();
                SlotMachinesApplication.putSharedValue("SlotMinLevel", Integer.valueOf(slotData.rankLevel));
                this.slotTracker.trimCache(slotData.slotId);
                MiniGameManager.INSTANCE.setup(slotData);
                this.onDownloadComplete();
                break;
            case FAILURE:
                AppLog.log(this, "onHttpBlockEvent() FAILURE", new Object[]{"slotId=", slotData.slotId});
                this.stopDownload();
                ServerPopup popup = new ServerPopup();
                AppSettings settings = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
                // A full disk gets its own title and message; every other failure reason shows the
                // general download error. The middle text is null in both cases.
                if(event.getResultCode() == FailureReason.NO_SPACE_LEFT) {
                    popup.setTexts(settings.translate("DOWNLOAD_ERROR_NO_SPACE_TITLE"), (String)null, settings.translate("DOWNLOAD_ERROR_NO_SPACE"));
                } else {
                    popup.setTexts(settings.translate("DOWNLOAD_ERROR_TITLE"), (String)null, settings.translate("DOWNLOAD_ERROR_MSG"));
                }

                ((BaseActivity)this.getActivity()).addPopup(popup);
                // falls through to the progress update
            case PROGRESS:
                AppLog.log(this, "onHttpBlockEvent() PROGRESS", new Object[]{"slotId=", slotData.slotId, "Progress", Float.valueOf((float)event.progress / (float)event.total), Boolean.valueOf(slotData != null), event.progress + "/" + event.total});
                // Fraction done, scaled to the ClipDrawable level range of 0 to 10000: 3 of 4
                // parts gives 0.75 and level 7500. A total of 0 gives NaN or Infinity, which the
                // int cast turns into 0 or Integer.MAX_VALUE.
                float number = (float)event.progress / (float)event.total;
                ((ClipDrawable)this.progressImage.getBackground()).setLevel((int)(10000.0F * number));
                break;
            default:
                break;
        }

    }

    @Override
    protected void initViews(View root) {
        // Cancelable, so back or an outside tap goes through onCancel.
        this.setCancelable(true);
        ImageView slot = (ImageView)root.findViewById(IdResources.slot_image);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)slot.getLayoutParams();
        int height = SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight();
        // The slot image is a square 70% of the screen height, pulled up by 10% of the height: a
        // height of 1080 gives 756 with a margin of -108.
        int size = (int)((double)height * 0.7D);
        params.height = size;
        params.width = size;
        params.topMargin = (int)((double)height * -0.1D);
        this.progressImage = (ImageView)root.findViewById(IdResources.progress_image);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)this.progressImage.getLayoutParams();
        // The bar is 70% of the slot size wide and 0.201 of that width tall, placed half the
        // height down: a size of 756 gives 529 by 106 at 540.
        params2.width = (int)((double)size * 0.7D);
        params2.height = (int)((double)params2.width * 0.201D);
        params2.topMargin = (int)((double)height * 0.5D);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The download starts when the fragment is created, before its views exist. Without a
        // slot source nothing is started, and onResume closes the dialog.
        if(this.getSlotData() != null) {
            this.startDownload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // No source means startDownload never ran in onCreate, so the error is logged and the
        // dialog is closed.
        if(this.getSlotData() == null) {
            SlotMachinesApplication.getSlotsInstance().logError(this.getClass().getSimpleName() + " - slotData is null");
            this.dismiss();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.slot_download_dialog, container, false);
        return view;
    }

    @Override
    public void onEvent(Event event) {
        switch(event.getMacroType2()) {
            // Type 8 is treated as a download event and cast; all other types are ignored.
            case 8:
                this.handleDownloadEvent((DownloadEvent)event);
            default:
        }
    }

    public void startDownload() {
        // slotData must be non-null here, because its slotId is read below.
        SlotInfo slotData = this.getSlotData();
        this.httpBlock = new SlotWorldLoadTask();
        this.httpBlock.addListener(DownloadEventType.COMPLETE, this);
        this.httpBlock.addListener(DownloadEventType.PROGRESS, this);
        this.httpBlock.addListener(DownloadEventType.FAILURE, this);
        // Listeners are added before loading starts, so events raised as loading begins reach this
        // dialog.
        this.httpBlock.startLoading(slotData);
        this.slotTracker.trimCache(slotData.slotId);
    }

    public void onDownloadComplete() {
        SlotInfo slotData = this.getSlotData();
        // The finished task becomes the application's current session.
        SlotMachinesApplication.getSlotsInstance().setCurrentSession(this.httpBlock);
        SpinState.setBet(slotData.slotType);
        // The same funnel step is reported on both paths. selected decides whether the store
        // selects or deselects the slot at slotSource.index.
        if(this.slotSource.selected) {
            SlotFunnelTracker.reportSlotStep(16, slotData.slotId);
            SlotMachinesApplication.getSlotsInstance().getSlotDataStore().selectSlot(slotData.slotId, this.slotSource.index, true);
        } else {
            SlotFunnelTracker.reportSlotStep(16, slotData.slotId);
            SlotMachinesApplication.getSlotsInstance().getSlotDataStore().deselectSlot(slotData.slotId, this.slotSource.index);
        }

        // If the screen behind the dialog is the tournament selection, its refresh is stopped.
        Fragment f = this.getFragmentManager().findFragmentById(IdResources.fragment_container);
        if(f instanceof TournamentSelectionFragment) {
            TournamentSelectionFragment tourFrag = (TournamentSelectionFragment)f;
            tourFrag.cancelRefresh();
        }

    }

    public void stopDownload() {
        if(this.httpBlock != null) {
            // Listeners are removed first, then the task is cancelled. This also runs on dismiss
            // after a completed or failed load, so it can reach the same task twice.
            this.httpBlock.removeAllListeners();
            this.httpBlock.cancel();
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling also tells a tournament selection screen behind the dialog that the slot
        // dialog is gone.
        Fragment f = this.getFragmentManager().findFragmentById(IdResources.fragment_container);
        if(f instanceof TournamentSelectionFragment) {
            TournamentSelectionFragment tourFrag = (TournamentSelectionFragment)f;
            tourFrag.dismissSlotDialog();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing the dialog by any path stops an unfinished download.
        this.stopDownload();
    }

    public SlotInfo getSlotData() {
        // Returns null when no source was set.
        return this.slotSource != null?this.slotSource.slot:null;
    }

    public void setSlotSource(SlotSelection slotSource) {
        this.slotSource = slotSource;
    }
}
