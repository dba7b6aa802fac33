/*
 * Routes tournament server messages to the scene. Status updates go straight to the banner, while
 * position and top-three updates first download missing player avatars. Each show call closes the
 * panel's previous BlockManager and builds a new one. It then queues downloads for players other
 * than the local account whose image is not cached, and either shows the data at once or parks it
 * until its block reports completion. Progress events scale each downloaded bitmap and store it in
 * the shared cache under its URL.
 */
package alnovio;

import android.graphics.Bitmap;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

public class TournamentPanelController implements SocialEventListener {

    private BlockManager topPanelBlock;
    private BlockManager leftPanelBlock;

    /**
     * Responses waiting for their avatar downloads, one per panel; a newer response overwrites an
     * older one.
     */
    private TopPlayersResponse pendingTop3;
    private PositionsUpdate pendingLeft;

    private CachedStageView imageCache;
    private BaseSlotGame scene;

    public TournamentPanelController(CachedStageView imageCache, BaseSlotGame scene) {
        this.imageCache = imageCache;
        this.scene = scene;
    }

    public void onMessage(Message2 response){
	    BillingEventType type = response.getType();
	    // Only SERVER_COMMAND messages are handled, and every other message is ignored.
	    if (type.getCode() == MessageCategory.SERVER_COMMAND) {
	        ServerCommand command = (ServerCommand) type;
	        switch (command) {
                case TOURNAMENT_INFO_UPDATE: {
                    TournamentInfo status = (TournamentInfo) response;
                    scene.tournamentBanner.updateFromStatus(status);
                    break;
                }

                case POSITIONS_UPDATE: {
                    PositionsUpdate status = (PositionsUpdate) response;
                    showLeftPanel(status);
                    break;
                }

                case TOP_PLAYERS_UPDATE: {
                    TopPlayersResponse top3Status = (TopPlayersResponse) response;
                    showTop3Panel(top3Status);
                    break;
                }
            }
	    }
	}

    public void onReset() {
    }

    /**
     * Closes whichever blocks exist; the pending responses are left as they are.
     */
    public void disposeBlocks() {
        if (topPanelBlock != null) topPanelBlock.close3();
        if (leftPanelBlock != null) leftPanelBlock.close3();
    }

    public boolean queueMissingDownloads(BlockManager blockManager, ArrayList<TournamentPlayer> players) {
        ArrayList<HttpBundle> missingDownloads = new ArrayList<HttpBundle>();
        String myId = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getAccountId();
        for (int i = 0; i < players.size(); ++i) {
            TournamentPlayer player = players.get(i);
            String imageUrl = player.imageUrl;
            // Players using the local account id and images already cached are skipped; a URL
            // repeated across players is queued once per player.
            if (!player.accountId.equals(myId) && !imageCache.hasBitmap(imageUrl)) {
                HttpBundle request = new HttpBundle(imageUrl, this,
                        StringUtils.isNotHttpUrl(imageUrl) ? SaveMode.UPDATE_DB : SaveMode.DONT_SAVE, BitmapLoader2.class);
                request.shouldNotify = false;
                missingDownloads.add(request);
            }
        }

        // For three players where one is the local account and one is cached, a single request is
        // queued and the method returns true.
        if (missingDownloads.size() != 0) {
            blockManager.start(null, -1,
                    missingDownloads.toArray(new HttpBundle[missingDownloads.size()]));
            return true;
        }

        return false;
    }

	public void showTop3Panel(TopPlayersResponse response) {
        if (topPanelBlock != null) {
            topPanelBlock.close3();
        }
        topPanelBlock = new BlockManager();
        topPanelBlock.addListener(DownloadEventType.PROGRESS, this);
        topPanelBlock.addListener(DownloadEventType.COMPLETE, this);
        topPanelBlock.addListener(DownloadEventType.COMPLETE_WITH_FAILURE, this);
        // This name is the key onEvent compares to decide which pending response to show.
        topPanelBlock.setDispatcherName(TOP_3_BLOCK_ID);
        // Show right away when no avatar is missing, otherwise wait for the downloads.
        if (!queueMissingDownloads(topPanelBlock, response.players)) {
            scene.reelsBoard.onTournamentUpdate(response);
        } else {
            pendingTop3 = response;
        }
	}

    public void showLeftPanel(PositionsUpdate status) {
        if (leftPanelBlock != null) {
            leftPanelBlock.close3();
        }
        leftPanelBlock = new BlockManager();
        leftPanelBlock.addListener(DownloadEventType.PROGRESS, this);
        leftPanelBlock.addListener(DownloadEventType.COMPLETE, this);
        leftPanelBlock.addListener(DownloadEventType.COMPLETE_WITH_FAILURE, this);
        leftPanelBlock.setDispatcherName(LEFT_PANEL_BLOCK_ID);
	    if (!queueMissingDownloads(leftPanelBlock, status.players)) {
            scene.tournamentBanner.updateBanner(status);
        } else {
	        pendingLeft = status;
        }
    }

    private static final String TOP_3_BLOCK_ID = "Top3PanelBlockId";
    private static final String LEFT_PANEL_BLOCK_ID = "LeftPanelBlockId";

    @Override
    public void onEvent(Event event) {
        switch (event.getMacroType2()) {
            // download events
            case 8:
            DownloadEvent downloadEvent = (DownloadEvent) event;
            String dispatchId = ((BlockManager) event.getTarget()).getKey();
            switch (downloadEvent.getType12()) {
                case COMPLETE:
                // Completion with failure still shows the pending data, so the panel appears even
                // when some avatars did not load.
                case COMPLETE_WITH_FAILURE: {
                    if (dispatchId.equals(TOP_3_BLOCK_ID)) {
                        scene.reelsBoard.onTournamentUpdate(pendingTop3);
                        pendingTop3 = null;
                    } else if (dispatchId.equals(LEFT_PANEL_BLOCK_ID)) {
                        scene.tournamentBanner.updateBanner(pendingLeft);
                        pendingLeft = null;
                    }
                    break;
                }

                case PROGRESS: {
                    Bitmap bitmap = (Bitmap) downloadEvent.request.out.data;
                    if (bitmap != null) {
                        // Scales the bitmap to PlayerInfoPanel.padding in both dimensions and
                        // caches it under the request URL.
                        Bitmap scaled = FormatUtils.scaleBitmap(bitmap, PlayerInfoPanel.padding, PlayerInfoPanel.padding);
                        imageCache.putBitmap(downloadEvent.request.url, scaled);
                        // The request is released only when scaling produced a new bitmap, with
                        // shouldNotify set first.
                        if (bitmap != scaled) {
                            downloadEvent.request.shouldNotify = true;
                            downloadEvent.request.release();
                        }
                    }
                }
            }
            break;
        }
    }
}
