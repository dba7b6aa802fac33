/*
 * Intercepts general and game server messages to update slot state, popups, the app badge and the
 * home screen widget before passing them up the handler chain. GAME_SETTINGS, ACCOUNT_INFO and
 * LOGIN_INFO each send a different widget broadcast, typed 8, 5 and 6. The three sender methods
 * share one intent action and component. Each sends only when the widget-enabled key exists in the
 * widget preferences. A message reaches the parent dispatcher unless a handled case clears the
 * dispatch flag.
 */
package alnovio;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;
import com.telletia.slotmachines.widget.SlotCityWidget;

import java.io.File;

/**
 * Handles server messages and keeps the home screen widget up to date.
 */
public class WidgetUpdateHandler extends GeneralManager {

    @Override
    public void dispatchMessage(BillingEventType msgType, Message2 msg, Object sender) {
        // Only the LIST_ASSET_ITEMS case can clear this flag. Every other message is always passed
        // to the parent afterwards.
        boolean dispatch = true;
        GameSettings2 manager = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
        SlotPopupPresenter builder = SlotMachinesApplication.getSlotsInstance().getSlotDataStore();
        if (msgType.getCode() == MessageCategory.GENERAL) {
            switch ((ServerMessageType) msgType) {
                case ACCOUNT_INFO:
                    // The primary and secondary indices are sent to the widget as its conversation
                    // and gift counts.
                    sendSlotWidgetCounts(manager.getPrimaryIndex(),manager.getSecondaryIndex());
                    break;
                case GAME_SETTINGS:
                    SlotMachineConfig settings = manager.getSlotMachineConfig();
                    if (settings != null) {
                        sendPromoImageUpdate(settings.widgetPromoImage);
                        if (settings.deleteThemeAssets) {
                            try{
                                ScreenResolution screenResolution=SlotMachinesApplication.getSlotsInstance().getRenderer().getScreenRes();
                                // The marker file makes the theme cleanup run once. Deletion
                                // happens only on WQXGA screens and only until the marker exists.
                                // Any exception before the marker is written leaves it absent, so
                                // the cleanup is retried on the next GAME_SETTINGS.
                                if (!FileStorage.exists2("DeletedThemes.dragon") && screenResolution.toString().equals("WQXGA")) {
                                    File[] files = FileStorage.listFiles(new SlotWorldBlockFilter());
                                    if (files != null) {
                                        for (File file : files) {
                                            FileStorage.deleteFile(file.getName());
                                        }
                                    }
                                    // The marker is written after all matching files are deleted,
                                    // even when the filter matched none.
                                    FileStorage.writeBytes("DeletedThemes.dragon", new byte[]{1}, BaseApplication.getInstance().createPlatformSettings());
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                        // When badges are off, any badge already shown is cleared instead of
                        // capping the count.
                        if(settings.badgeActive) {
                            BadgeSettings badgeSettings = BadgeSettings.getInstance(SlotMachinesApplication.getSlotsInstance());
                            badgeSettings.setMaxBadgeCount(settings.badgeMaxCount);
                        }
                        else {
                            BadgeUpdater.clearBadge(SlotMachinesApplication.getSlotsInstance());
                        }
                    }
                    break;
                case LOGIN_INFO:
                    // The boost and option popups are only shown in connect mode 0, but the badge
                    // and widget updates below run in every mode.
                    if (((ServerConnector) ManagerRegistry.instantiate(ServiceKeys.SERVER_CONNECTOR)).getConnectMode() == 0) {
                        int dailyBoostGroup = manager.getSlotMachineConfig().boostsGroupId;
                        // A boosts group id of -1 means there is no daily boost, so only the
                        // option popup is shown.
                        if(dailyBoostGroup!=-1)
                            builder.showBoostPopup(false, true, true, dailyBoostGroup);
                        builder.showOptionPopup(false);
                    }
                    // The badge shows the sum of both indices; for example, 3 and 2 give a badge
                    // of 5.
                    BadgeUpdater.updateBadge(manager.getPrimaryIndex() + manager.getSecondaryIndex(), SlotMachinesApplication.getSlotsInstance()
                            .getApplicationContext());
                    sendWidgetRefresh();
                    break;
                case POPULATION_CHANGED:
                    manager.reset();
                    builder.showToggleOnPopup(false);
                    break;
                case CLAIM_PROMOTION:
                    PromotionClaim promotionClaim = (PromotionClaim) msg;
                    // Only a claim with status 2 applies its detail to the account config. Other
                    // statuses just fall through to the parent dispatcher.
                    if(promotionClaim.status == 2) {
                        BaseApplication.getInstance().getConfig().applyAccountUpdate(
                                    promotionClaim.detail);
                    }
                    break;
                case LIST_ASSET_ITEMS:
                    AssetItemList assetItemList = (AssetItemList) msg;
                    // When the slot config accepts the asset groups, the message is consumed here
                    // and not dispatched further.
                    if (SlotMachinesApplication.getSlotsInstance().getSlotConfig()
                            .selectSlot((AssetGroup[]) assetItemList.elements))
                        dispatch = false;
                    break;
                case TABLE_DATA:
                    TableDataMessage tableData = (TableDataMessage) msg;
                    // A table index of -1 means no tournament popup is shown.
                    if (tableData.tableIndex != -1)
                        SlotMachinesApplication.getSlotsInstance().getSlotDataStore()
                                .showTournamentPopup(tableData.tableName, tableData.tableIndex);
                    break;
            }
        } else if (msgType.getCode() == MessageCategory.GAME) {
            switch ((ServerCommand) msgType) {
                case UPDATE_PLAYER_EXPERIENCE:
                    BoostState boostState = (BoostState) msg;
                    manager.setAccountProgress(boostState.experience, boostState.progress, boostState.nextLevel, boostState.levelIndex);
                    break;
                case UPDATE_PLAYER_GAME_DATA:
                    PlayerGameData playerGameData = (PlayerGameData) msg;
                    manager.setAccountProgress(playerGameData.boosts.experience, playerGameData.boosts.progress, playerGameData.boosts.nextLevel, playerGameData.boosts.levelIndex);
                    break;
                case LIST_SLOTS:
                    // Only the mode of the first listed slot decides whether the whole response
                    // becomes the current session.
                    if (((SlotInfo[]) ((SlotListResponse) msg).getElements())[0].mode == 0) {
                        SlotMachinesApplication.getSlotsInstance().getSlotConfig().setSession(((SlotListResponse) msg));
                    }
                    break;
                case LIST_GIFTS_TYPES:
                    SlotMachinesApplication.getSlotsInstance().getSlotConfig().setSlots((PromotionGift[]) ((GiftsTypesResponse) msg).getElements());
                    break;
                case CHECK_WOF_DATA:
                    TimeLeftResponse timeLeftResponse = (TimeLeftResponse) msg;
                    // The seconds left and session time both come from the same response and are
                    // stored together.
                    manager.setSavedTimestamp(timeLeftResponse.secondsLeft);
                    manager.setSessionTime(timeLeftResponse.sessionTime);
                    break;
            }
        }

        if (dispatch) {

            super.dispatchMessage(msgType, msg, sender);
        }
    }

    private void sendSlotWidgetCounts(int numConversations, int numGifts) {
        // Only the presence of the enabled key matters; its stored value is never read.
        if (getWidgetPrefs().contains("WIDGET_SHARED_PREFS_WIDGET_ENABLED")) {
            try {
                Context context = SlotMachinesApplication.getSlotsInstance().getApplicationContext();
                Intent updateIntent = new Intent("SLOT_CITY_WIDGET_UPDATE_VIA_RECEIVER_KEY");
                updateIntent.setComponent(new ComponentName(context, SlotCityWidget.class));
                // Update type 5 marks a count update, as opposed to 6 for a refresh and 8 for a
                // promo image.
                updateIntent.putExtra("SLOT_CITY_WIDGET_UPDATE_TYPE", 5);
                // A negative count is left out of the intent instead of being sent.
                if (numConversations >= 0)
                    updateIntent.putExtra("SLOT_CITY_WIDGET_CONVERSATIONS_KEY", numConversations);
                if (numGifts >= 0)
                    updateIntent.putExtra("SLOT_CITY_WIDGET_GIFTS_KEY", numGifts);
                // Request code 0 with the same action and component gives every sender in this
                // class the same PendingIntent. FLAG_UPDATE_CURRENT replaces its extras with this
                // intent's.
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    // A cancelled intent is ignored. The outer catch also silently drops any other
                    // failure while building or sending the broadcast.
                    pi.send();
                } catch (PendingIntent.CanceledException e) {
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Synchronized on this handler instance; the other two senders are not, so this does not order
     * them against each other.
     */
    synchronized public void sendWidgetRefresh() {
        if (getWidgetPrefs().contains("WIDGET_SHARED_PREFS_WIDGET_ENABLED")) {
            Context context = SlotMachinesApplication.getSlotsInstance().getApplicationContext();
            Intent updateIntent = new Intent("SLOT_CITY_WIDGET_UPDATE_VIA_RECEIVER_KEY");
            updateIntent.setComponent(new ComponentName(context, SlotCityWidget.class));
            // A refresh carries no data extras, only the update type.
            updateIntent.putExtra("SLOT_CITY_WIDGET_UPDATE_TYPE", 6);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
            }
        }
    }

    private void sendPromoImageUpdate(String promoImage) {
        if (getWidgetPrefs().contains("WIDGET_SHARED_PREFS_WIDGET_ENABLED")) {
            Context context = SlotMachinesApplication.getSlotsInstance().getApplicationContext();
            Intent updateIntent = new Intent("SLOT_CITY_WIDGET_UPDATE_VIA_RECEIVER_KEY");
            updateIntent.setComponent(new ComponentName(context, SlotCityWidget.class));
            updateIntent.putExtra("SLOT_CITY_WIDGET_UPDATE_TYPE", 8);
            // The promo image string is passed as given, including null when the config has none.
            updateIntent.putExtra("SLOT_CITY_WIDGET_PROMO_IMAGE_KEY", promoImage);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
            }
        }
    }

    /**
     * Private preferences file named for the widget; the enabled key checked above is read from
     * it.
     */
    private SharedPreferences getWidgetPrefs() {
        return SlotMachinesApplication.getSlotsInstance().getApplicationContext().getSharedPreferences("SlotCityWidgetPrefsFile", Context.MODE_PRIVATE);
    }
}
