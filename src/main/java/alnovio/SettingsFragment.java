/*
 * Builds and drives the in-game settings and earn-coins menus. setupSettingsList and
 * setupEarnGoldList fill SparseArrays of ListItem rows, each carrying a numeric code that
 * handleItemAction and handleEarnGoldAction switch on. Row labels and icons come from private
 * helpers that read the current flags from the slot config on every call, so after a toggle the
 * handler rewrites the row's text and iconId and calls notifyDataSetChanged. Joining the slot of
 * fame is a round trip: code 100 sends a registration request, and only the ASSET_REGISTRATION
 * event in onRawEvent flips the stored flag and refreshes that row. onRawEvent also shares friend
 * invitations through ACTION_SEND, and onSignOutFinished resets the session and sends an update
 * broadcast to SlotCityWidget.
 */
package alnovio;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;
import com.telletia.slotmachines.widget.SlotCityWidget;

public class SettingsFragment extends BaseOptionsFragment
{
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState )
    {
        // attachToRoot is false because the fragment framework adds the returned view to parent
        // itself; attaching it here as well would make that later add fail.
        final View root = inflater.inflate( getSkin().getLayoutId(), parent, false );
        bindBackButton(root);
        getSkin().bindView(root);
        return root;
    }
    
    /**
     * Keys, not append order, decide row order, since SparseArray keeps entries sorted by key: the
     * Google Play rows appended last under keys 0 and 1 still come before fame (3), snapshot (4)
     * and music (5).
     */
    @Override
    protected void setupSettingsList( SparseArray<ListItem> listItems )
    {
        final GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
        getViewHolder().title.setText(config.translate("SETTINGS_TITLE"));
        if (config.canRegisterFame())
        {
            // The fame row's icon and label both follow the current registration flag, and its
            // code 100 is handled in handleItemAction.
            listItems.append(3, new ListItem(getNotificationText(), showFacebookRegisterDialog(), 100));
        }
        if (config.getSnapshotSettings().getSnapshotMode() == 1)
        {
            final SlotMachineConfig scParams = config.getSlotMachineConfig();
            // A null scParams counts as no server control, and the && stops before dereferencing
            // it, so the screenshotAvailable read below is only reached when scParams is non-null.
            final boolean serverControllSnapshot = scParams != null && scParams.screenshotServerControl;
            // Server control on with screenshotAvailable false hides the row; server control off
            // shows it whatever screenshotAvailable holds.
            if (serverControllSnapshot == false || scParams.screenshotAvailable == true)
            {
                listItems.append( 4, new ListItem(getSnapshotIconId(), getNotificationIcon(), 101 ) );
            }
        }
        // The leaderboard and achievements rows exist only if the game activity is ready when the
        // list is built; their codes 103 and 104 go to the Google manager.
        if ( AccountManager2.isGameActivityReady() )
        {
            listItems.append( 0, new ListItem(176, config.translate( "GOOGLE_PLAY_LEADERBOARD" ), 103 ) );
            listItems.append( 1, new ListItem(175, config.translate( "GOOGLE_PLAY_ACHIEVEMENTS" ), 104 ) );
            
        }


        // The music row is added unconditionally, under the highest key in this list.
        listItems.append( 5, new ListItem(getMusicIconId(), getMusicText(), 102 ) );
    }
    
    @Override
    protected void setupEarnGoldList( SparseArray<ListItem> listItems )
    {
        final GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
        getViewHolder().title.setText(config.translate("EARN_COINS"));
        final SlotMachineConfig scParams = config.getSlotMachineConfig();

        // Testing for null first lets a missing offers array hide the row instead of throwing; an
        // empty array hides it too.
        if ( config.getOffers() != null && config.getOffers().length > 0 )
        {
            listItems.append( 0, new ListItem( 160,
                                               SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate( "OFFERS" ),
                                               202 ) );
        }
        
        if ( scParams != null && scParams.promotionsActive )
        {
            listItems.append( 2, new ListItem( 179,
                                               SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate( "COLLECT_PROMOTIONS" ),
                                               203 ) );
        }

        // Unlike promotions, a null machine config still shows the invite row; only a config with
        // inviteFriendsActive false hides it.
        if ( scParams == null || scParams.inviteFriendsActive )
        {
        listItems.append( 3, new ListItem( 314,
                                           SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate( "INVITE_FRIENDS" ),
                                           201 ) );
        }

        // Buy coins is always added and, with key 7, sorts after every other earn-coins row.
        listItems.append( 7, new ListItem( 154,
                                           SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate( "BUY_COINS_TITLE" ),
                                           200 ) );
        
    }
    
    /**
     * group is the row key in adapter.items that the sound and music toggles relabel; codes
     * without a case here fall through to the superclass.
     */
    @Override
    protected void handleItemAction( int group, int itemId )
    {
        final SlotMachinesApplication app = SlotMachinesApplication.getSlotsInstance();
        switch ( itemId )
        {
            case 4:
                // The value read from resetLoginCredentials() is negated and written through
                // setSoundEnabled, then the row is relabelled from getSoundText() and
                // getSoundIcon(), which read resetLoginCredentials() again.
                final boolean muted = app.getSlotConfig().resetLoginCredentials();
                app.getSlotConfig().setSoundEnabled( muted ? false : true );
                adapter.items.get( group ).text = getSoundText();
                adapter.items.get( group ).iconId = getSoundIcon();
                adapter.notifyDataSetChanged();
                break;

                
                
            case 11:
                // The About message is the translated title, two spaces, then version and code;
                // version 2.1 with code 45 ends the message in "  2.1 (45)".
                String MASSAGE=getTitle();
                MASSAGE+="  ";
                final GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
                config.getSlotMachineConfig();
                final String versionCode = " (" + AppUtils.getAppVersionCode() + ")";
                String string = AppUtils.getAppVersion()+versionCode;
                MASSAGE+=string;
                ServerPopup popup=new ServerPopup();
                popup.setTexts(config.translate("ABOUT"),null,MASSAGE);
                getBaseActivity().addPopup(popup);
                break;

            case 100:
                final GameSettings2 config2 = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
                // Requests the opposite of the current state, 1 to join when not registered and 0
                // to leave; the local flag is left alone until the ASSET_REGISTRATION event
                // arrives.
                final boolean isRegister = !config2.isFameRegistration();
                SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestAssetRegistration(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getFameAssetId(),
                        isRegister == true ? 1 : 0);
                break;

            case 101:
                final GameSettings2 config3 = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
                // Unlike fame, the snapshot toggle is applied locally at once and stored as byte 1
                // or 0.
                final boolean isSnapShot = !config3.isSnapshot();
                SlotMachinesApplication.getSlotsInstance().getSlotConfig().setSnapshot((byte) (isSnapShot ? 1 : 0));
                if (isSnapShot == false)
                {
                    AppLog.log(this, "turningSnapshot= OFF");
                }
                else
                {
                    AppLog.log(this, "turningSnapshot= ON");
                }
                // Key 4 is the key setupSettingsList gives the snapshot row; its text and icon are
                // recomputed from the flag just written.
                final ListItem item = adapter.items.get( 4 );
                item.text = getNotificationIcon();
                item.iconId = getSnapshotIconId();
                adapter.notifyDataSetChanged();
                break;

            case 102:
                // Negates the value of patchGooglePlusLogin() into setMusicEnabled, then reads
                // patchGooglePlusLogin() again after the write, so playback starts or stops to
                // match what it now returns.
                final boolean musicEnabled = app.getSlotConfig().patchGooglePlusLogin();
                app.getSlotConfig().setMusicEnabled( musicEnabled ? false : true );
                adapter.items.get( group ).text = getMusicText();
                adapter.items.get( group ).iconId = getMusicIconId();
                if ( app.getSlotConfig().patchGooglePlusLogin() )
                {
                    SlotMachinesApplication.getSlotsInstance().startSound();
                }
                else
                {
                    SlotMachinesApplication.getSlotsInstance().stopSound();
                }
                adapter.notifyDataSetChanged();
                break;
            case 103:
                ThirdPartyLoginController.
                getGoogleManager( getBaseActivity() ).showLeaderboard(null);
        break;
            case 104:
                 ThirdPartyLoginController.
                 getGoogleManager( getBaseActivity() ).showAchievements((ExtendedAccountListener)null);
        		break;

                
            default:
                super.handleItemAction( group, itemId );
        }
    }



    @Override
    protected void handleEarnGoldAction( int group, int itemId )
    {
        // The superclass handler runs first for every code, so codes with no case here, such as
        // 202 for offers, get only that handling.
        super.handleEarnGoldAction( group, itemId );
        final BaseActivity activity = getBaseActivity();
        final BaseDataStore dataStore = BaseApplication.getInstance().getConfig();
        switch ( itemId )
        {
            case 200:
                // Codes 200 and 203 open screens 3 and 102 through ScreenRouter and
                // showOnActivity.
                ScreenParams params1 = ScreenRouter.forScreen( activity, 3 ).getParams();
                showOnActivity( params1 );
                break;


            case 201:
                // Only sends the request; the ACTION_SEND intent is built later from the
                // FRIENDS_INVITATION message in onRawEvent.
                BaseApplication.getInstance().getDataStore().requestFriendsInvitation(1);
                break;
                
            case 203:
                ScreenParams params2 = ScreenRouter.forScreen( activity, 102 ).getParams();
                showOnActivity( params2 );
                break;
      
      
            case 204:
                   ServerPopup popup = new ServerPopup();
                   popup.setTexts( dataStore.translate( "RANK_DAILY_DRAW_TITLE" ), null,
                                   dataStore.translate( "RANK_DAILY_DRAW_TEXT" ) );
                   // The popup's single button runs OpenUrlAction; null is passed for the second
                   // button.
                   popup.setButtons( new ButtonInfo(new OpenUrlAction( this, activity ),
                           dataStore.translate( "BUTTON_RANK_DAILY_DRAW" )), null );
                   activity.addPopup( popup );
                break;
                
            default:
                break;
        }
    }

    @Override
    public void onRawEvent( Message2 serverMessage )
    {
        final BillingEventType type = serverMessage.getType();
        // The type's code is compared with colorB or colorA before casting, so a type is cast to
        // ServerMessageType or ServerCommand only when its code matches; FRIENDS_INVITATION and
        // ASSET_REGISTRATION return early and skip super.onRawEvent, while every other message
        // reaches it.
        if ( type.getCode() == ColorIds2.colorB )
        {
            switch ( (ServerMessageType) type )
            {
                case POPULATION_CHANGED:
                    // Population changes and account switches both register a handler for screen
                    // 15's params on the activity.
                    final ScreenParams accountInfoParams = ScreenRouter.forScreen(getBaseActivity(), 15).getParams();
                    getBaseActivity().registerHandler(accountInfoParams);
                    break;

                case FRIENDS_INVITATION:
                    AppLog.log( this, "friendsInvitation()", serverMessage);
                    FriendsInvitation friendsInvitation = (FriendsInvitation) serverMessage;
                    Intent sendIntent = new Intent( Intent.ACTION_SEND );
                    sendIntent.setType( "text/plain" );
                    sendIntent.putExtra( Intent.EXTRA_SUBJECT, friendsInvitation.subject );
                    sendIntent.putExtra( Intent.EXTRA_TEXT, friendsInvitation.body );
                    FragmentActivity myact = getActivity();
                    // getActivity() is null while the fragment is detached, so both the start and
                    // the toast are guarded; resolveActivity is checked first because
                    // startActivity throws when nothing handles ACTION_SEND.
                    if (myact != null && sendIntent.resolveActivity(myact.getPackageManager()) != null)
                    {
                        startActivity( sendIntent );
                        return;
                    }
                    if(myact != null)
                    {
                        Toast.makeText( myact,
                                SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate( "APP_UNAVAILABLE" ),
                                Toast.LENGTH_LONG).show();
                    }
                    return;

                default:
                    break;
            }
        }
        else if (type.getCode() ==ColorIds2.colorA)
        {
            switch ( (ServerCommand) type)
            {
                case ASSET_REGISTRATION:
                    final GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
                    final boolean lastAssetStatus = config.isFameRegistration();
                    // Inverts the stored fame flag on the server's reply to the code 100 request,
                    // then relabels the row under key 3.
                    config.setFameRegistration(lastAssetStatus == true ? false : true);
                    final ListItem item = adapter.items.get( 3 );
                    item.text = showFacebookRegisterDialog();
                    item.iconId = getNotificationText();
                    adapter.notifyDataSetChanged();
                    return;

            case ACCOUNT_INFO_ON_SWITCH_ACCOUNT:
                final ScreenParams accountInfoParams = ScreenRouter.forScreen(getBaseActivity(), 15).getParams();
                getBaseActivity().registerHandler(accountInfoParams);
                break;

                default:
                    break;
            }
        }
        
        super.onRawEvent( serverMessage );
    }

    /**
     * Empty body, so events passed to onEvent3 are ignored by this fragment.
     */
    @Override
    protected void onEvent3( Event event )
    {
    }
    /**
     * Not registered yields JOIN_SLOT_OF_FAME, registered yields UNJOIN_SLOT_OF_FAME.
     */
    private String showFacebookRegisterDialog()
    {
        final GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
        final boolean soundEnabled = SlotMachinesApplication.getSlotsInstance().getSlotConfig().isFameRegistration();
        return ( soundEnabled == false ) ? config.translate( "JOIN_SLOT_OF_FAME" ) : config.translate( "UNJOIN_SLOT_OF_FAME" );
    }
    /**
     * Snapshot off yields SNAPSHOT_TEXT_ON and snapshot on yields SNAPSHOT_TEXT_OFF, so the label
     * names the state a tap switches to.
     */
    private String getNotificationIcon()
    {
        final GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
        final boolean soundEnabled = SlotMachinesApplication.getSlotsInstance().getSlotConfig().isSnapshot();
        return ( soundEnabled == false ) ? config.translate( "SNAPSHOT_TEXT_ON" ) : config.translate( "SNAPSHOT_TEXT_OFF" );
    }
    /**
     * Icon id 335 when not registered, 336 when registered.
     */
    private int getNotificationText()
    {
        final boolean isFame = SlotMachinesApplication.getSlotsInstance().getSlotConfig().isFameRegistration();
        return ( isFame == false ) ?  335 : 336;
    }
    /**
     * Icon 247 when snapshot is on, 248 when off.
     */
    private int getSnapshotIconId()
    {
        final boolean soundEnabled = SlotMachinesApplication.getSlotsInstance().getSlotConfig().isSnapshot();
        return ( soundEnabled == true ) ? 247 : 248;
    }
    /**
     * true from resetLoginCredentials() selects SOUND_TEXT_OFF, false selects SOUND_TEXT_ON, each
     * with a leading space.
     */
    @Override
    protected String getSoundText()
    {
        final GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
        final boolean soundEnabled = config.resetLoginCredentials();
        return ( soundEnabled == true ) ? " " + config.translate( "SOUND_TEXT_OFF" ) : " " + config.translate( "SOUND_TEXT_ON" );
    }

    /**
     * false gives icon 37, true gives 38.
     */
    @Override
    protected int getSoundIcon()
    {
        final boolean soundEnabled = SlotMachinesApplication.getSlotsInstance().getSlotConfig().resetLoginCredentials();
        return ( soundEnabled == false ) ? 37 : 38;
    }

    /**
     * A false music flag gives icon 338, true gives 240.
     */
    private int getMusicIconId()
    {
        final boolean musicEnabled = SlotMachinesApplication.getSlotsInstance().getSlotConfig().patchGooglePlusLogin();
        return ( musicEnabled == false ) ? 338 : 240;
    }

    /**
     * As with sound, true yields the OFF text and false the ON text.
     */
    private String getMusicText()
    {
        final GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
        final boolean musicEnabled = config.patchGooglePlusLogin();
        return ( musicEnabled == true ) ? config.translate( "MUSIC_TEXT_OFF" ) : config.translate( "MUSIC_TEXT_ON" );
    }
    @Override
    public void onSignOutFinished()
    {
        super.onSignOutFinished();
        SlotMachinesApplication.getSlotsInstance().resetSession();
        // Superclass sign-out and the session reset always run; the widget is told only when its
        // prefs file holds the enabled key, whatever value is stored under it.
        if (getWidgetPrefs().contains("WIDGET_SHARED_PREFS_WIDGET_ENABLED"))
        {
            final Context ctx = BaseApplication.getInstance().getApplicationContext();
            final Intent widgetIntent = new Intent("SLOT_CITY_WIDGET_UPDATE_VIA_RECEIVER_KEY");
            // The explicit component sends the broadcast to SlotCityWidget alone, with update type
            // 7 as an extra; request code 0 with FLAG_UPDATE_CURRENT reuses any matching
            // PendingIntent and replaces its extras.
            widgetIntent.setComponent(new ComponentName(ctx, SlotCityWidget.class));
            widgetIntent.putExtra("SLOT_CITY_WIDGET_UPDATE_TYPE", 7);
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx,
                    0 /* no requestCode */, widgetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try
            {
                // A CanceledException is swallowed, so sign-out finishes without the widget
                // update.
                pendingIntent.send();
            }
            catch (PendingIntent.CanceledException e)
            {
               
            }

        }
    }
    private SharedPreferences getWidgetPrefs()
    {
        // Uses the application context, so the prefs lookup does not depend on the fragment being
        // attached.
        return BaseApplication.getInstance().getApplicationContext().
                getSharedPreferences("SlotCityWidgetPrefsFile", Context.MODE_PRIVATE);
    }

    @Override
    protected String getTitle()
    {
           // Supplies the title that code 11 in handleItemAction puts at the start of the About
           // message.
           return BaseApplication.getInstance().getConfig().translate("ABOUT_TEXT");
    }

}
