/*
 * Re-exports raw audio ids from the generated R.raw class as public int constants, one per file,
 * sorted by field name. Most fields camel-case the file name, so count_sound becomes countSound.
 * reel_sound and the wof_ multiplier, slice and spin fields keep the file name unchanged.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Sounds (R.raw).
 */
public final class SoundResources {
    public static final int backgroundMusic = R.raw.background_music;
    public static final int countSound = R.raw.count_sound;
    public static final int defaultUiMusic = R.raw.default_ui_music;
    /**
     * Numbered names carry the file's number unchanged, e.g. gameSound114 reads game_sound114.
     */
    public static final int gameSound114 = R.raw.game_sound114;
    public static final int gameSound115 = R.raw.game_sound115;
    /**
     * optionalSound400 to 404 and tournamentSound500 to 502 each run without gaps.
     */
    public static final int optionalSound400 = R.raw.optional_sound400;
    public static final int optionalSound401 = R.raw.optional_sound401;
    public static final int optionalSound402 = R.raw.optional_sound402;
    public static final int optionalSound403 = R.raw.optional_sound403;
    public static final int optionalSound404 = R.raw.optional_sound404;
    public static final int reel_sound = R.raw.reel_sound;
    public static final int sharedSound = R.raw.shared_sound;
    public static final int tournamentSound500 = R.raw.tournament_sound500;
    public static final int tournamentSound501 = R.raw.tournament_sound501;
    public static final int tournamentSound502 = R.raw.tournament_sound502;
    /**
     * The uiSound numbers are not consecutive: 1000 to 1002, then 1005 and 9000.
     */
    public static final int uiSound1000 = R.raw.ui_sound1000;
    public static final int uiSound1001 = R.raw.ui_sound1001;
    public static final int uiSound1002 = R.raw.ui_sound1002;
    public static final int uiSound1005 = R.raw.ui_sound1005;
    public static final int uiSound9000 = R.raw.ui_sound9000;
    /**
     * wof_multiplier_1 to wof_multiplier_5 and wof_slice_1 to wof_slice_8 are numbered from 1, not
     * 0.
     */
    public static final int wof_multiplier_1 = R.raw.wof_multiplier_1;
    public static final int wof_multiplier_2 = R.raw.wof_multiplier_2;
    public static final int wof_multiplier_3 = R.raw.wof_multiplier_3;
    public static final int wof_multiplier_4 = R.raw.wof_multiplier_4;
    public static final int wof_multiplier_5 = R.raw.wof_multiplier_5;
    public static final int wof_slice_1 = R.raw.wof_slice_1;
    public static final int wof_slice_2 = R.raw.wof_slice_2;
    public static final int wof_slice_3 = R.raw.wof_slice_3;
    public static final int wof_slice_4 = R.raw.wof_slice_4;
    public static final int wof_slice_5 = R.raw.wof_slice_5;
    public static final int wof_slice_6 = R.raw.wof_slice_6;
    public static final int wof_slice_7 = R.raw.wof_slice_7;
    public static final int wof_slice_8 = R.raw.wof_slice_8;
    public static final int wof_spin = R.raw.wof_spin;
    /**
     * wofCountSound and wofFinishSound each run 1 to 5 and camel-case their files, e.g.
     * wofCountSound1 reads wof_count_sound1.
     */
    public static final int wofCountSound1 = R.raw.wof_count_sound1;
    public static final int wofCountSound2 = R.raw.wof_count_sound2;
    public static final int wofCountSound3 = R.raw.wof_count_sound3;
    public static final int wofCountSound4 = R.raw.wof_count_sound4;
    public static final int wofCountSound5 = R.raw.wof_count_sound5;
    public static final int wofFinishSound1 = R.raw.wof_finish_sound1;
    public static final int wofFinishSound2 = R.raw.wof_finish_sound2;
    public static final int wofFinishSound3 = R.raw.wof_finish_sound3;
    public static final int wofFinishSound4 = R.raw.wof_finish_sound4;
    public static final int wofFinishSound5 = R.raw.wof_finish_sound5;
}
