/*
 * Video poker game screen on top of a generic game activity. setupInput casts the inherited game
 * controller to VideoPokerTableScreen, and back handling, the leave confirmation and
 * getGameController all use it. A back press the betting panel does not consume opens a leave
 * confirmation whose text depends on whether the controller accepts input. A server LEAVE_TABLE
 * message shows a dialog only while leaveRequested is set. createEffectTracks builds eight effect
 * entries, keeps them in static fields and plays each one before returning them.
 */
package com.telletia.videopoker.activities;

import com.telletia.infra.activities.GameGenActivity;
import com.telletia.infra.application.BaseApplication;

import alnovio.AppAnalytics;
import alnovio.BaseDataStore;
import alnovio.GameController;
import alnovio.LocalDataStore;
import alnovio.Message2;
import alnovio.MessageDialog;
import alnovio.MessageCategory;
import alnovio.BillingEventType;
import alnovio.ScreenNavigator;
import alnovio.ServerMessageType;
import alnovio.ServerPopup;
import alnovio.Signal2;
import alnovio.SoundEntry;
import alnovio.SoundId;
import alnovio.SoundPlayerManager;
import alnovio.SoundType;
import alnovio.TableData;
import alnovio.VideoPokerTableScreen;
import alnovio.BaseDialog;

public class GameActivity extends GameGenActivity
{

    /**
     * Controls the LEAVE_TABLE dialog: a message shows it only while this is true, and the flag is
     * cleared so a repeated message is ignored.
     */
    public boolean leaveRequested;

    /**
     * Assigned in createEffectTracks and null until it runs; each call replaces them for every
     * instance, since they are static.
     */
    public static SoundEntry
        soundEffect1,
        soundEffect2,
        soundEffect3,
        soundEffect4,
        soundEffect5,
        soundEffect6,
        soundEffect7,
        soundEffect8;

    @Override
    public GameController getGameController()
    {
        // Returns the same object as setupInput, typed as GameController.
        return setupInput();
    }

    @Override
    public void close3()
    {
        System.gc();
        super.close3();
    }

    @Override
    protected void isFirstFragmentOnly()
    {
        VideoPokerTableScreen controller = setupInput();
        // The leave confirmation appears only when a controller exists and its betting panel does
        // not take the back press itself (closing its payouts panel).
        if (controller != null)
        {
            if (!controller.bettingPanel.handleBack())
            {
                // Passes no lobby flag and no actions; the overload below picks the message text.
                showLeaveConfirm(false, null, null);
            }
        }
    }

    @Override
    protected void onTableLoaded(TableData table)
    {
    }

    protected VideoPokerTableScreen setupInput()
    {
        // The cast throws ClassCastException if the controller is another type; a null controller
        // passes through as null.
        return (VideoPokerTableScreen) super.getGameController();
    }

    @Override
    public BaseDialog showPopup(ServerPopup p)
    {
        // Every server popup is shown as a MessageDialog, whatever its content.
        return new MessageDialog(this, p);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AppAnalytics.reportAppScreen("Video Poker - Game");
    }

    public void submitInput()
    {
        // null means the key was never stored; the first call stores a marker value, so the
        // message shows only once.
        if (LocalDataStore.INSTANCE.getString("VP_FIRST_TIME") == null)
        {
            BaseDataStore config = BaseApplication.getInstance().getConfig();
            showMessage(config.translate("VDO_FIRST_TIME_MESSAGE"));

            LocalDataStore.INSTANCE.putOrUpdateString("VP_FIRST_TIME", "VP_FIRST_TIME");
        }
    }

    public void showLeaveConfirm(boolean lobby, Signal2 cancelAction, Signal2 submitAction)
    {
        BaseDataStore config = BaseApplication.getInstance().getConfig();
        VideoPokerTableScreen controller = setupInput();
        // The controller is read without a null check, so callers need one present; while input is
        // enabled the plain text is used, otherwise the warning text.
        String translation = controller.inputEnabled ? config.translate("VDO_LEAVE_TABLE_TEXT") : config.translate("VDO_LEAVE_TABLE_WITH_WARNING");
        super.showLeaveConfirm(lobby, cancelAction, submitAction, translation);
    }

    @Override
    public boolean handleMessage(Message2 m)
    {
        BillingEventType type = m.getType();
        // The cast to ServerMessageType depends on this category check.
        if (type.getCode() == MessageCategory.SERVER_MESSAGE)
        {
            switch ((ServerMessageType) type)
            {
                case LEAVE_TABLE:
                    if (leaveRequested)
                    {
                        leaveRequested = false;
                        ScreenNavigator.getInstance().showDialog(this, m);
                    }
                    break;
                default:

                    break;
            }
        }

        // Returns false in every case, even after the dialog is shown.
        return false;
    }

    @Override
    public SoundEntry[] createBackgroundTracks()
    {
        // null means this screen has no background tracks.
        return null;
    }

    @Override
    public SoundEntry[] createEffectTracks()
    {
        soundEffect1 = new SoundEntry(SoundId.effect1, SoundType.SOUND_EFFECT);
        soundEffect2 = new SoundEntry(SoundId.effect2, SoundType.SOUND_EFFECT);
        soundEffect3 = new SoundEntry(SoundId.effect3, SoundType.SOUND_EFFECT);
        soundEffect4 = new SoundEntry(SoundId.effect4, SoundType.SOUND_EFFECT);
        soundEffect5 = new SoundEntry(SoundId.effect5, SoundType.SOUND_EFFECT);
        soundEffect6 = new SoundEntry(SoundId.effect6, SoundType.SOUND_EFFECT);
        soundEffect7 = new SoundEntry(SoundId.effect7, SoundType.SOUND_EFFECT);
        soundEffect8 = new SoundEntry(SoundId.effect8, SoundType.SOUND_EFFECT);

        SoundEntry[] list = new SoundEntry[] { soundEffect1, soundEffect2, soundEffect3, soundEffect4, soundEffect5,
                                                soundEffect6, soundEffect7, soundEffect8};
        // Each effect is played as soon as it is created, before the list is returned.
        for (SoundEntry sound : list)
        {
            SoundPlayerManager.INSTANCE.play(sound);
        }

        return list;
    }


}
