/*
 * Picks the count sound and the closing sound from the prize level of the wheel model's current
 * spin. initSound loads five count sounds and five finish sounds into a pool of two streams.
 * playSound uses the count set while counting, and finish plays from the finish set, then calls
 * resumeSpin so the wheel carries on. setModel must be called before animateTo, because playSound
 * reads the model without a null check.
 */
package com.telletia.slotmachines.components.base;

import android.content.Context;
import android.util.AttributeSet;

import alnovio.SoundPoolWrapper;
import alnovio.SoundResources;
import alnovio.WheelOfFortuneDialog;

/**
 * Count-up text view for the wheel of fortune; it plays a different sound depending on the prize.
 */
public class WOFCountToTextView extends CountToTextView {

    private WheelOfFortuneDialog wofModel;
    private int[] altSoundIds;

    public WOFCountToTextView(Context context) {
        super(context);
    }

    public WOFCountToTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WOFCountToTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs inside the superclass constructor, before this class's field initializers, and
     * altSoundIds has no initializer, so the array assigned here is kept.
     */
    @Override
    protected void initSound() {
        soundIds = new int[5];
        altSoundIds = new int[5];
        soundPlayer = new SoundPoolWrapper(2);
        for (int i = 0; i < 5; i++) {
            soundIds[i] = soundPlayer.loadSound(soundResFor(i));
            altSoundIds[i] = soundPlayer.loadSound(altSoundResFor(i));
        }
    }

    @Override
    protected void finish() {
        super.finish();

        // play the prize-dependent closing sound and let the wheel continue
        if (wofModel != null) {
            // The base finish has already stopped the count sound and sent FINISHED, and soundId
            // now holds the closing sound so a later stopSound can stop it.
            soundId = soundPlayer.playSound(altSoundIdFor(wofModel.getCurrentSpin().prizeLevel - 1), 0);
            wofModel.resumeSpin();
        }

    }

    @Override
    protected void playSound() {        
        soundId = soundPlayer.playSound(soundIdFor(wofModel.getCurrentSpin().prizeLevel - 1), 0);        
    }

    /**
     * Maps prizeLevel - 1 to a loaded sound: levels 1 and 2 share slot 0, levels 3 to 6 use slots
     * 1 to 4, and any other level falls back to slot 0. Example: prize level 4 gives item 3 and
     * slot 2, which holds wofCountSound3.
     */
    private int soundIdFor(int wofItem) {
        switch (wofItem) {
        case 0:
        return soundIds[0];
        case 1:
        return soundIds[0];
        case 2:
        return soundIds[1];
        case 3: return soundIds[2];
        case 4: return soundIds[3];
        case 5: return soundIds[4];
        default:
        return soundIds[0];
        }
    }

    private int altSoundIdFor(int wofItem) {
        switch (wofItem) {
        case 0:
        return altSoundIds[0];
        case 1:
        return altSoundIds[0];
        case 2:
        return altSoundIds[1];
        case 3: return altSoundIds[2];
        case 4: return altSoundIds[3];
        case 5: return altSoundIds[4];
        default:
        return altSoundIds[0];
        }

    }

    /**
     * Slot k is loaded with the sound numbered k + 1, and any other index gets sound 1.
     */
    private int soundResFor(int wofItem) {
        switch (wofItem) {
        case 1: return SoundResources.wofCountSound2;
        case 2: return SoundResources.wofCountSound3;
        case 3: return SoundResources.wofCountSound4;
        case 4: return SoundResources.wofCountSound5;
        default: return SoundResources.wofCountSound1;
        }
    }

    private int altSoundResFor(int wofItem) {
        switch (wofItem) {
        case 1: return SoundResources.wofFinishSound2;
        case 2: return SoundResources.wofFinishSound3;
        case 3: return SoundResources.wofFinishSound4;
        case 4: return SoundResources.wofFinishSound5;
        default: return SoundResources.wofFinishSound1;
        }
    }

    public void setModel(WheelOfFortuneDialog model) {
        wofModel = model;
    }

}
