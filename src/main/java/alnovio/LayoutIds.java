/*
 * Int constants for the app's layouts, each equal to the R.layout field it reads. Resource file
 * names must be lower case, so camelCase and upper-case constant names map to lower-case,
 * underscore-separated files, and two constants whose names differ only in case need two different
 * files. Snake_case names such as bonus_bet_dialog keep the same name.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Layouts (R.layout). Names that cannot be file names map to lower-case files.
 */
public final class LayoutIds {
    public static final int aa = R.layout.aa;
    /**
     * camelCase splits at each capital: addressItem reads R.layout.address_item.
     */
    public static final int addressItem = R.layout.address_item;
    public static final int avatarItem = R.layout.avatar_item;
    /**
     * A one-letter upper-case name reads the lower-case file: B reads b, as N, O, P, Q and W do
     * below.
     */
    public static final int B = R.layout.b;
    public static final int bonus_bet_dialog = R.layout.bonus_bet_dialog;
    /**
     * Upper-case names are lowered with their underscores kept: BONUS_DAY_LAYOUT reads
     * bonus_day_layout; DAILY_BONUS and MAIN_MENU follow the same rule.
     */
    public static final int BONUS_DAY_LAYOUT = R.layout.bonus_day_layout;
    public static final int buyBoostsActivity = R.layout.buy_boosts_activity;
    public static final int buyBoostsItem = R.layout.buy_boosts_item;
    public static final int c = R.layout.c;
    public static final int compose_message = R.layout.compose_message;
    public static final int customNotification = R.layout.custom_notification;
    public static final int d = R.layout.d;
    public static final int DAILY_BONUS = R.layout.daily_bonus;
    public static final int dynamicMenu = R.layout.dynamic_menu;
    public static final int formLayout = R.layout.form_layout;
    public static final int fragment_promotion_list = R.layout.fragment_promotion_list;
    public static final int fragment_social_gifts = R.layout.fragment_social_gifts;
    public static final int fragmentConversations = R.layout.fragment_conversations;
    public static final int friendListItem = R.layout.friend_list_item;
    public static final int friendRow = R.layout.friend_row;
    public static final int friendsList = R.layout.friends_list;
    /**
     * H and h would both lower to h; H takes R.layout.h, so h takes R.layout.h_x.
     */
    public static final int H = R.layout.h;
    public static final int h = R.layout.h_x;
    public static final int imageDialog = R.layout.image_dialog;
    public static final int infoPanel = R.layout.info_panel;
    public static final int inviteFriendsDialog = R.layout.invite_friends_dialog;
    /**
     * Lower-case one-letter names such as k read the file of the same name.
     */
    public static final int k = R.layout.k;
    public static final int listPanel = R.layout.list_panel;
    /**
     * Same collision as H and h: M takes m and m takes m_x.
     */
    public static final int M = R.layout.m;
    public static final int m = R.layout.m_x;
    public static final int MAIN_MENU = R.layout.main_menu;
    public static final int menuActivity = R.layout.menu_activity;
    public static final int N = R.layout.n;
    public static final int O = R.layout.o;
    public static final int offerPopupDialog = R.layout.offer_popup_dialog;
    public static final int openingLayout = R.layout.opening_layout;
    public static final int optionsMenu = R.layout.options_menu;
    public static final int P = R.layout.p;
    public static final int pageButtonRow = R.layout.page_button_row;
    /**
     * Both spellings appear side by side: pager_dialog is kept as is while pagerPage becomes
     * pager_page; either way the file is snake_case.
     */
    public static final int pager_dialog = R.layout.pager_dialog;
    public static final int pagerPage = R.layout.pager_page;
    public static final int payment_activity = R.layout.payment_activity;
    public static final int payment_header = R.layout.payment_header;
    public static final int payment_option_check = R.layout.payment_option_check;
    public static final int payment_option_item = R.layout.payment_option_item;
    public static final int paymentMethodItem = R.layout.payment_method_item;
    public static final int playerRow = R.layout.player_row;
    public static final int popupDialog = R.layout.popup_dialog;
    public static final int promotion_dialog = R.layout.promotion_dialog;
    public static final int Q = R.layout.q;
    public static final int selectAddress = R.layout.select_address;
    public static final int sendGiftDialog = R.layout.send_gift_dialog;
    public static final int slot_menu_top_bar = R.layout.slot_menu_top_bar;
    public static final int slotCityWidget = R.layout.slot_city_widget;
    public static final int slotMenuBottomBar = R.layout.slot_menu_bottom_bar;
    public static final int slotOfFameLoader = R.layout.slot_of_fame_loader;
    public static final int slotSelection = R.layout.slot_selection;
    public static final int social_center_item = R.layout.social_center_item;
    public static final int socialCenter = R.layout.social_center;
    public static final int socialCenterActivity = R.layout.social_center_activity;
    public static final int socialPlayerItem = R.layout.social_player_item;
    public static final int specialOfferDialog = R.layout.special_offer_dialog;
    public static final int tournamentItem = R.layout.tournament_item;
    public static final int tournamentSlotItem = R.layout.tournament_slot_item;
    public static final int u = R.layout.u;
    /**
     * W reads R.layout.w; no lower-case w constant exists here, so no suffix is needed.
     */
    public static final int W = R.layout.w;
    public static final int welcomeActivity = R.layout.welcome_activity;
    /**
     * wof_dialog is already a valid file name and reads wof_dialog unchanged.
     */
    public static final int wof_dialog = R.layout.wof_dialog;
}
