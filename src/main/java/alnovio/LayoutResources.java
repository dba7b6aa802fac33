/*
 * Layout ids for help list rows, the list dialog, avatar selection and the slot download dialog,
 * each equal to its R.layout field.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Layouts (R.layout) of lists and dialogs.
 */
public final class LayoutResources {
    public static final int help_list_item = R.layout.help_list_item;
    public static final int list_dialog = R.layout.list_dialog;
    public static final int selectAvatarLayout = R.layout.select_avatar_layout;
    public static final int slot_download_dialog = R.layout.slot_download_dialog;
}
