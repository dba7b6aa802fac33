package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Layouts (R.layout) of the infra screens.
 */
public final class LayoutIds3 {
    public static final int addressItem = R.layout.address_item;
    public static final int d = R.layout.d;
    public static final int dynamicMenu = R.layout.dynamic_menu;
    public static final int formLayout = R.layout.form_layout;
    public static final int friendRow = R.layout.friend_row;
    public static final int infoPanel = R.layout.info_panel;
    public static final int m = R.layout.m_x;
    public static final int openingLayout = R.layout.opening_layout;
    public static final int pagerPage = R.layout.pager_page;
    public static final int paymentMethodItem = R.layout.payment_method_item;
    public static final int popupDialog = R.layout.popup_dialog;
    public static final int promotion_dialog = R.layout.promotion_dialog;
    public static final int selectAddress = R.layout.select_address;
}
