/*
 * Base activity for a game table screen: it takes the current TableData from an application-wide
 * shared value and builds a GameController from it. It then forwards lifecycle, key, server data
 * and connection events to that controller. When no table is found, it skips setup and finishes on
 * the next resume. Background and effect sounds are created lazily by subclasses, started when the
 * screen becomes alive, disposed on pause, disconnect or storage change, and restarted when table
 * data arrives after such a disposal. It also manages an optional chat input field, a
 * leave-confirmation popup and blocking of game touches while popups are shown.
 */
package com.telletia.infra.activities;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.EditTextExtra;

import alnovio.AccountManager2;
import alnovio.AppFactoryRegistry;
import alnovio.AppLog;
import alnovio.BaseDataStore;
import alnovio.BillingEventType;
import alnovio.ConnectedMessage;
import alnovio.ConnectionError;
import alnovio.DialogUtils;
import alnovio.GameController;
import alnovio.InputBackListener;
import alnovio.InputDoneListener;
import alnovio.JumpPolicy;
import alnovio.LeaveTableSignal;
import alnovio.Message2;
import alnovio.MessageCategory;
import alnovio.MessageMeta;
import alnovio.MessageScope;
import alnovio.ServerMessageType;
import alnovio.ServerPopup;
import alnovio.ServerSavedDataMessage;
import alnovio.ServiceLocator;
import alnovio.ServiceMessage;
import alnovio.Signal2;
import alnovio.SoundCommand;
import alnovio.SoundEntry;
import alnovio.SoundPlayerManager;
import alnovio.TableData;
import alnovio.WebDialogOptions;

public abstract class GameGenActivity extends BaseActivity {
    /**
     * Stays null when no table was found, so every lifecycle and event path checks it before use.
     */
    protected GameController                 gameController;
    /**
     * Comes from the loaded table, is written to the saved state and is read back from it on
     * restore.
     */
    public String                      tableId;
    /**
     * Built by createBackgroundTracks in getCurrentScreen only while null, and reset to null by a
     * DISPOSE command so the next start builds a fresh array.
     */
    public SoundEntry[]                backgroundTracks;
    public SoundEntry[]                soundEffectTracks;

    /**
     * Set when initActivity2 finds no table; it makes onResume finish the activity and
     * onRestoreInstanceState skip restoring the id.
     */
    private   boolean                  tableMissing;
    /**
     * Stays null unless a subclass overrides createInputField; setupInput assigns it during
     * reloadUi.
     */
    private   EditTextExtra            inputField;

    /**
     * Set when checkConnectionReady runs without a session; onConnect2 clears it and retries once
     * a connection exists.
     */
    private   boolean                  musicPending;

    /**
     * True after a disconnect or storage change has disposed the sounds; a TABLE_DATA message then
     * restarts them, and resetMusicState clears it.
     */
    private   boolean                  musicDisposed;

    public GameGenActivity () {
        super();
        musicPending = false;
        musicDisposed = false;
    }

    /**
     * Called once, at the end of initActivity2, after the controller exists and base
     * initialisation has run; never called when the table is missing.
     */
    protected abstract void onTableLoaded(TableData tableData);

    @Override
    protected void reloadUi() {
        AppLog.log(this, "initLayout()");
        setupInput();
    }

    @Override
    protected void setupViews() {
        gameController.initContentView2();
    }

    @Override
    protected final void initActivity2() {
        AppLog.log(this, "initActivity()");

        TableData tableData = (TableData) BaseApplication.getSharedValue("TableData");
        if (tableData == null) {
            tableMissing = true;
        } else {

            tableId = tableData.id;
            // Created before super.initActivity2(), because setupViews uses gameController without
            // a null check.
            gameController = ServiceLocator.instance.getActivityFactory().createGameController(this, tableData);

            super.initActivity2();

            // Let the volume keys control the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            AppLog.log(this, "Game Screen created");

            // Runs only after the stream setup, so subclasses see a fully prepared screen.
            onTableLoaded(tableData);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // A screen without a table will finish on resume, so its saved id is not restored.
        if (!tableMissing) {
            if (savedInstanceState != null) {
                tableId = savedInstanceState.getString("tableId");
            }
        }
    }

    @Override
    public void onAlive(){

        AppLog.log(this, "onAliveAndFocused()");

        // Creates the track arrays if needed and starts the looping background tracks before the
        // base handling and the controller callback.
        getCurrentScreen();

        super.onAlive();

        if (gameController != null) 
            gameController.onAliveAndFocused3();

    }

    @Override
    protected void onResume(){

        AppLog.log(this, "onResume()");

        super.onResume();

        if (tableMissing) {
            // Finishing happens here rather than in initActivity2, so a screen with no table
            // closes once it reaches the resumed state.
            finish();
        } else if (gameController != null)
            gameController.onResume3();
    }



    @Override
    public void onMessage(ServiceMessage type, Message2 message, MessageMeta meta) {

        // use raw
        if (!meta.isHandledBy(this) || type != ServiceMessage.SM_RAW_SERVER_MESSAGE)
            super.onMessage(type, message, meta);

    }

    @Override
    protected void onPause() {

        AppLog.log(this, "onPause()");
        
        // Clearing the flag on pause means a TABLE_DATA received later restarts music only if
        // another disconnect or storage change sets it again.
        resetMusicState();

        if (gameController != null)
            gameController.pause2();

        super.onPause();
    }

    @Override
    protected void onStop() {
        AppLog.log(this, "onStop()");
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLog.log(this, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        if (tableId != null) {
            outState.putString("tableId", tableId);
        }
    }

    @Override
    public void close3() {

        AppLog.log(this, "dispose()");
        
        // The inherited disposed flag keeps the controller teardown and sound disposal from
        // running twice.
        if (gameController != null && !disposed){
            gameController.setVisibility2(View.INVISIBLE);
            gameController.close3();    
            notifyPaused();
            System.gc();
        }

        super.close3();
    }

    @Override
    protected void finishActivity() {

        // Instead of finishing directly, this refreshes the stage view and then opens the
        // leave-confirmation popup through isFirstFragmentOnly.
        if (gameController != null) {
            gameController.getStageView().refresh();
        }

        isFirstFragmentOnly();

    }

    /**
     * Subclass hook: returning true skips all default handling below, including TABLE_DATA,
     * LEAVE_TABLE and sound reset, but not the pinger reset above.
     */
    public boolean handleMessage(Message2 message) {
        return false;
    }

    @Override
    public final void onDataReceived2(Message2 data) {

        AppLog.log(this, "onDataReceived - ", data.getType());

        // Any external message counts as proof of life, even one a subclass later consumes.
        if (gameController != null && data.getScope() == MessageScope.EXTERNAL) {
            gameController.resetGamePinger();
        }

        if (!handleMessage(data)) {

            boolean processed = false;

            BillingEventType t = data.getType();
            // Only types whose code is SERVER are cast to ServerMessageType; other categories skip
            // the switch.
            if (t.getCode() == MessageCategory.SERVER) {
                ServerMessageType st = (ServerMessageType) t;
                switch (st) {

                case TABLE_DATA:
                {
                    // If a disconnect disposed the sounds, they are rebuilt and restarted and the
                    // flag is cleared before the table map is sent.
                    if (shouldAddToBackStack()) {
                        getCurrentScreen();
                        resetMusicState();
                    }

                    TableData tableData = (TableData) data;
                    BaseApplication.getInstance().getDataStore().sendTableMap(this, tableData.id);
                }
                break;

                case LEAVE_TABLE:
                    // The message still reaches the controller below after finish(), because the
                    // switch does not mark it processed.
                    pauseActivity();
                    finish();
                    break;

                default:
                    break;
                }
            }

            // The controller gets the first chance; handleSoundReset runs only when the controller
            // returns false. It always returns false, so a RESET_SOUND message ignored by the
            // controller restarts the sounds and is then passed to super.onDataReceived2.
            if ((gameController != null && gameController.handleData(data)) || handleSoundReset(data)) {
                processed = true;
            }

            if (!processed) {
                super.onDataReceived2(data);
            }
        }
    }

    @Override
    public void onConnect2(ConnectedMessage message) {
        super.onConnect2(message);        
        if(gameController!=null)
            gameController.setMusicMode(message.getServerId());
        
        if(musicPending) {
            // Cleared before the retry so that a retry still lacking a session can set it again.
            musicPending = false;
            checkConnectionReady();
        }
    }

    @Override
    protected void onServerSavedData(ServerSavedDataMessage response) {
        // nothing by default
    }

    /**
     * Disposes and rebuilds all tracks on RESET_SOUND; the result is always false, so the message
     * continues to the base class.
     */
    protected boolean handleSoundReset(Message2 data) {
        BillingEventType t = data.getType();
        if (t.getCode() == MessageCategory.SERVER) {
            ServerMessageType st = (ServerMessageType) t;
            if (st == ServerMessageType.RESET_SOUND) {
                notifyPaused();
                getCurrentScreen();
                AppLog.error(this, "Error: Your sound been restarted");
            }

        }
        return false;
    }

    public void resetMusicState() {
        musicDisposed = false;
    }

    public boolean shouldAddToBackStack() {
        return musicDisposed;
    }

    @Override
    public void onDisconnect2(ConnectionError error) {

        super.onDisconnect2(error);

        notifyPaused();
        // Marks the sounds as disposed, so the next TABLE_DATA restarts them.
        musicDisposed = true;
        if (gameController != null) {
            gameController.stopGamePinger();
        }
    }

    @Override
    public void onStorageStateChanged() {

        super.onStorageStateChanged();

        notifyPaused();
        musicDisposed = true;
        
        if (gameController != null) {
            gameController.stopGamePinger();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down events go to the controller's onKeyUp; if it consumes the key, the base class
        // never sees it.
        if (gameController != null && gameController.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void isFirstFragmentOnly() {
        showLeaveDialog(false);
    }

    @Override
    public JumpPolicy getLaunchMode() {
        return JumpPolicy.DISALLOW_JUMP;
    }

    /**
     * With forceLeave false, this shows the popup with the default leave signal and text.
     */
    public final void showLeaveDialog(boolean forceLeave)
    {
        showLeaveConfirm(forceLeave, null,null,null);
    }

    /**
     * A null yesButton becomes a LeaveTableSignal, a null msg becomes the translated
     * LEAVE_TABLE_TEXT, and forceLeave fires the yes signal at once without any popup.
     */
    public void showLeaveConfirm(boolean forceLeave,Signal2 yesButton,Signal2 noButton,String msg) {
        if(yesButton == null) {
            yesButton = new LeaveTableSignal(this);
        }
        
        if (forceLeave) {
            yesButton.triggerWithoutValue();
            return;
        }        
        
        BaseDataStore config = BaseApplication.getInstance().getConfig();
        String message = msg == null ? config.translate("LEAVE_TABLE_TEXT") : msg;
        ServerPopup sp = AppFactoryRegistry.getInstance().getDataFactory().createPopup();
        sp.text = message;
        sp.setButtons(AppFactoryRegistry.getInstance().getDataFactory().createButton(yesButton, config.translate("BUTTON_YES")),
                AppFactoryRegistry.getInstance().getDataFactory().createButton(noButton, config.translate("BUTTON_NO")));
        sp.visible = true;
        sp.title2 = null;
        // Goes through the overridden addPopup, so the game's touch events are also blocked.
        addPopup(sp);
    }

    public abstract SoundEntry[] createBackgroundTracks();

    public abstract SoundEntry[] createEffectTracks();

    public void getCurrentScreen() {
        AppLog.log(this, "startMusic()");
        // Each array is built only while null, so repeated calls reuse the existing tracks and
        // just restart background playback.
        if (backgroundTracks == null) {
            backgroundTracks = createBackgroundTracks();
        }
        if (soundEffectTracks == null) {
            soundEffectTracks = createEffectTracks();
        }
        logFragmentStack();
    }

    @Override
    public void notifyPaused() {

        AppLog.log(this, "disposeMusic()");

        // Both arrays are disposed and set to null, so the next getCurrentScreen rebuilds them.
        stopBackgroundMusic2(SoundCommand.DISPOSE);
        stopSoundEffects2(SoundCommand.DISPOSE);

        super.notifyPaused();
    }

    public void logFragmentStack() {

        AppLog.log(this, "startBackgroundMusic()");

        if (backgroundTracks != null) {
            for (SoundEntry t : backgroundTracks) {
                SoundPlayerManager.INSTANCE.start(t);
                // Every background track is started and then set to loop, so it plays until a
                // later command stops it.
                SoundPlayerManager.INSTANCE.setLooping(t, true);
            }
        }
    }

    public void stopBackgroundMusic2(SoundCommand command) {
        AppLog.log(this, "stopBackgroundMusic()");
        if (backgroundTracks != null) {
            for (SoundEntry t : backgroundTracks) {
                // Background tracks get the command only while playing, except DISPOSE, but effect
                // tracks always get it.
                if (command == SoundCommand.DISPOSE || SoundPlayerManager.INSTANCE.isPlaying(t)) {
                    SoundPlayerManager.INSTANCE.command(t, command);
                }
            }
            if (command == SoundCommand.DISPOSE) {
                // Dropping the array after DISPOSE lets the next start create new entries.
                backgroundTracks = null;
            }
        }
    }

    public void stopSoundEffects2(SoundCommand command) {
        AppLog.log(this, "stopSoundEffects()");
        if (soundEffectTracks != null) {
            for (SoundEntry t : soundEffectTracks) {
                SoundPlayerManager.INSTANCE.command(t, command);
            }
            if (command == SoundCommand.DISPOSE) {
                soundEffectTracks = null;
            }
        }
    }


    public void setInputVisible(boolean flag) {
        if (inputField != null) {

            // only shown when the game settings allow it
            boolean visible = flag && BaseApplication.getInstance().getConfig().getGameSettings().chatActive;

            inputField.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (flag) {
                // simulate a tap on the input field
                inputField.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                inputField.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }
    }

    private void setupInput() {

        inputField = createInputField();

        if (inputField != null) {
            // Both listeners get this activity, which they need in order to reach it after back or
            // done.
            inputField.setBackListener(new InputBackListener(this));

            // The Done action gives the keyboard a finish key, which is routed to
            // InputDoneListener.
            inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            inputField.setOnEditorActionListener(new InputDoneListener(this));
        }

    }


    /**
     * Static entry point that lets code outside the class reach the private submitInput.
     */
    public static void submitFromActivity(GameGenActivity ga) {
        ga.submitInput();
    }

    private void submitInput() {
        // submit the inputs
        String test = inputField.getText().toString().trim();
        // Trimmed text such as "  " has length 0 and is not submitted, but the field is still
        // hidden, cleared and the keyboard closed.
        if (test.length() > 0) {
            onInputSubmitted(test);
        }

        setInputVisible(false);
        inputField.setText("");
        hideKeyboard(inputField);
    }

    protected void onInputSubmitted(String s) {

    }

    /**
     * The default null means no chat field exists, so setupInput attaches nothing.
     */
    protected EditTextExtra createInputField() {
        return null;
    }

    public GameController getGameController() {
        return gameController;
    }


    protected void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        IBinder windowToken = editText.getWindowToken();
        imm.hideSoftInputFromWindow(windowToken, 0);
    }


    public void checkConnectionReady(){
        // Without a session the help dialog is deferred; onConnect2 retries it when a connection
        // arrives.
        if(!AccountManager2.hasSession()){
            musicPending = true;
            return;
        }
        final String url = BaseApplication.getInstance().getConfig().getGameSettings().helpUrl;
        DialogUtils.showHelp(this, new WebDialogOptions(url));
    }

    @Override
    public void addPopup(ServerPopup sp) {
        super.addPopup(sp);
        // Any popup shown through this activity stops touches from reaching the game until
        // updatePopup releases them.
        if(gameController!=null)
            gameController.blockTouchEvents2();
    }

    @Override
    public void onDialogMessage(String message, String titleTxt, String dialogId) {
        super.onDialogMessage(message, titleTxt, dialogId);
        if(gameController!=null)
            gameController.blockTouchEvents2();
    }

    @Override
    public void updatePopup(ServerPopup popup, int value) {
        super.updatePopup(popup,value);
        // Updating a popup gives touch input back to the game.
        if(gameController!=null)
            gameController.releaseTouchEvents2();
    }

    
}
