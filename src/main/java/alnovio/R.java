package alnovio;

/**
 * Resources named through a bare R by the files of this package that do not import the app's R.
 * drawable and color are the app's resources; drawable10 holds engine image indexes, positions in
 * the bucket's assets ResourcesMap.txt that ResourceManager.loadBitmap reads, not Android ids.
 */
public final class R {

    public static final class drawable {
        public static final int round_rect_black_alpha_25_br_30 = com.rentevo.jackpotmadness.global.R.drawable.round_rect_black_alpha_25_br_30;
    }

    public static final class color {
        public static final int white = com.rentevo.jackpotmadness.global.R.color.white;
        public static final int left_side_label0 = com.rentevo.jackpotmadness.global.R.color.left_side_label0;
    }

    public static final class drawable10 {
        public static final int pick_game_bonus_ray_left = 335;
        public static final int pick_game_bonus_ray_right = 336;
        public static final int toast_bg = 337;
    }
}
