package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * View ids (R.id) of the infra screens and dialogs.
 */
public final class ViewIds2 {
    public static final int actionButton = R.id.actionButton;
    public static final int addressField = R.id.addressField;
    public static final int aq = R.id.aq;
    public static final int ar = R.id.ar;
    public static final int autoCheckBox = R.id.autoCheckBox;
    public static final int backButton = R.id.backButton;
    public static final int background = R.id.background;
    public static final int closeButton = R.id.closeButton;
    public static final int confirmInput = R.id.confirmInput;
    public static final int customButton = R.id.customButton;
    public static final int customTab = R.id.customTab;
    public static final int descriptionText = R.id.descriptionText;
    public static final int finishButton = R.id.finishButton;
    public static final int footerText = R.id.footerText;
    public static final int formContainer = R.id.formContainer;
    public static final int friendCheckBox = R.id.friendCheckBox;
    public static final int friendSubtitle = R.id.friendSubtitle;
    public static final int friendTitle = R.id.friendTitle;
    public static final int headerImage = R.id.headerImage;
    public static final int hostField = R.id.hostField;
    public static final int list = R.id.list;
    public static final int loadingBottomImage = R.id.loadingBottomImage;
    public static final int loadingIndicator = R.id.loadingIndicator;
    public static final int loadingProgressBar = R.id.loadingProgressBar;
    public static final int loadingTopImage = R.id.loadingTopImage;
    public static final int loyaltyDrawer = R.id.loyaltyDrawer;
    public static final int loyaltyTutorial = R.id.loyaltyTutorial;
    public static final int loyaltyWebContainer = R.id.loyaltyWebContainer;
    public static final int menuButtonsContainer = R.id.menuButtonsContainer;
    public static final int menuScrollView = R.id.menuScrollView;
    public static final int messageText = R.id.messageText;
    public static final int optionSpinner = R.id.optionSpinner;
    public static final int p = R.id.p;
    public static final int pageContainer = R.id.pageContainer;
    public static final int panelHeader = R.id.panelHeader;
    public static final int panelList = R.id.panelList;
    public static final int panelTitle = R.id.panelTitle;
    public static final int pathField = R.id.pathField;
    public static final int paymentMethodIcon = R.id.paymentMethodIcon;
    public static final int paymentMethodLabel = R.id.paymentMethodLabel;
    public static final int paymentMethodRow = R.id.paymentMethodRow;
    public static final int popupBackground = R.id.popupBackground;
    public static final int popupExtraView = R.id.popupExtraView;
    public static final int portField = R.id.portField;
    public static final int primaryButton = R.id.primaryButton;
    public static final int primaryInput = R.id.primaryInput;
    public static final int promotion_action_button = R.id.promotion_action_button;
    public static final int promotion_background = R.id.promotion_background;
    public static final int promotion_close_layout = R.id.promotion_close_layout;
    public static final int promotion_message_text = R.id.promotion_message_text;
    public static final int promotion_text_container = R.id.promotion_text_container;
    public static final int promotion_timer_text = R.id.promotion_timer_text;
    public static final int secondaryButton = R.id.secondaryButton;
    public static final int secureCheckBox = R.id.secureCheckBox;
    public static final int sendButton = R.id.sendButton;
    public static final int serverGrid = R.id.serverGrid;
    public static final int serversButton = R.id.serversButton;
    public static final int serversTab = R.id.serversTab;
    public static final int serverTypeSpinner = R.id.serverTypeSpinner;
    public static final int singleInput = R.id.singleInput;
    public static final int subtitle = R.id.subtitle;
    public static final int subtitleText = R.id.subtitleText;
    public static final int tabHost = R.id.tabHost;
    public static final int title = R.id.title;
    public static final int titleText = R.id.titleText;
}
