/*
 * Plain int constants for view ids in this package, each holding the same value as the generated
 * R.id field it reads, so passing one where the R.id field is expected finds the same view.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * View ids (R.id). fragment_container names the menu activity's fragment container.
 */
public final class IdResources {
    public static final int avatarGallery = R.id.avatarGallery;
    public static final int backgroundImage = R.id.backgroundImage;
    public static final int close_button = R.id.close_button;
    public static final int confirmButton = R.id.confirmButton;
    /**
     * The only name here that differs from its id: the snake_case constant reads the camelCase
     * R.id.fragmentContainer.
     */
    public static final int fragment_container = R.id.fragmentContainer;
    public static final int item_icon = R.id.item_icon;
    public static final int item_layout = R.id.item_layout;
    public static final int item_subtext = R.id.item_subtext;
    public static final int item_title = R.id.item_title;
    public static final int list = R.id.list;
    public static final int progress_image = R.id.progress_image;
    public static final int selectAvatarTitle = R.id.selectAvatarTitle;
    public static final int setPictureButton = R.id.setPictureButton;
    public static final int slot_image = R.id.slot_image;
    public static final int title = R.id.title;
    public static final int uploadFacebookButton = R.id.uploadFacebookButton;
    public static final int uploadIcon = R.id.uploadIcon;
}
