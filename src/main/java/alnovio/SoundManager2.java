/*
 * Holds the sound and music on/off flags, each stored as a one-byte value under its own key. init
 * loads both flags, and a flag that was never set takes its value from the phone's ringer mode.
 * The setters update the field and write the byte at once.
 */
package alnovio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;

public enum SoundManager2 implements Disposable {

    INSTANCE;

    private SoundPool soundPool;
    private HashMap<Integer, Integer> streamIds;
    private ArrayList<Integer> loadedSounds;

    private boolean soundEnabled, musicEnabled;

    public void init() {
        streamIds = new HashMap<Integer, Integer>();
        loadedSounds = new ArrayList<Integer>();

        loadSoundSetting();
        loadMusicSetting();
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    public void setSoundEnabled(boolean val) {
        soundEnabled = val;
        persistFlag("Sound", soundEnabled);
    }

    public void setMusicEnabled(boolean val) {
        musicEnabled = val;
        persistFlag("Music", musicEnabled);
    }


    /**
     * Normal ringer mode counts as on, while silent and vibrate count as off.
     */
    public boolean isRingerOn(){
        AudioManager aM = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        return aM.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    @Override
    public void dispose() {
        // Releases the pool and drops the reference, so a second call does nothing.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            streamIds.clear();
        }
    }

    // loading settings
    private void loadSoundSetting() {
        byte[] data = PreferenceStore.INSTANCE.getBytes("Sound");
        if (data == null) {
            // means it is not set, so we will enable or disable it with the value taken from the phone itself
            if (isRingerOn()) {
                // With the ringer on, the flag becomes true only if the write succeeds; otherwise
                // it keeps its current value.
                if (persistFlag("Sound", true)) {
                    soundEnabled = true;
                }
            } else {
                // With the ringer off nothing is written, so the next load checks the ringer
                // again.
                soundEnabled = false;
            }

        } else {
            // have to convert to boolean
            soundEnabled = data.length == 1 && data[0] == 1;
        }
    }

    private void loadMusicSetting() {
        byte[] data = PreferenceStore.INSTANCE.getBytes("Music");

        if (data == null) {
            // means it is not set, so we will enable or disable it with the value taken from the phone itself
            if (isRingerOn()) {
                persistFlag("Music", true);
                // Music is enabled only if this second write succeeds.
                if (PreferenceStore.INSTANCE.putOrUpdate("Music", new byte[]{1})) {
                    musicEnabled = true;
                }
            } else {
                musicEnabled = false;
            }
        } else {
            // have to convert to boolean
            musicEnabled = data.length == 1 && data[0] == 1;
        }
    }

    /**
     * Encodes true as byte 1 and false as 0; the loaders read back true only for a single byte
     * equal to 1, so any other stored data means off.
     */
    private boolean persistFlag(String key, boolean value) {
        byte converted = (byte) (value ? 1 : 0);
        return PreferenceStore.INSTANCE.putOrUpdate(key, new byte[]{converted});
    }

}
