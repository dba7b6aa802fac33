/*
 * Full-screen dialog that asks the data store for the player's tournament history and shows it as
 * a table once the server answers. initViews sends the request, loads the shared font, and sizes
 * the background, header row, tab, logo, close button and list. handleMessage later passes a
 * LIST_TOURNAMENTS_HISTORY response to showHistory. showHistory hides the loading bar and either
 * installs a HistoryListAdapter or shows the empty-history text. The adapter reads font,
 * contentWidth and contentHeight from this dialog, so initViews must have run before any rows are
 * drawn.
 */
package alnovio;

import android.app.Dialog;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class TournamentHistoryDialog extends BaseDialogFragment {
    private ImageView headerImage;
    private ImageView logoImage;
    private ImageView tabImage;
    private ImageButton closeButton;
    private LinearLayout headerRow;
    private ListView historyList;
    private ProgressBar loadingBar;

    private TextView emptyText;

    /**
     * Shared with HistoryListAdapter, which applies it to every text in each row.
     */
    Typeface font;

    /**
     * Content box in pixels. It is set in initViews and read by the adapter to size rows, fonts
     * and columns.
     */
    int contentWidth;
    int contentHeight;

    /**
     * The last response passed to showHistory; null until the server answers.
     */
    TournamentHistoryResponse history;

    @Override
    protected void initViews(View view) {
        setCancelable(true);
        // The reply is handled in handleMessage and showHistory, which use loadingBar, emptyText
        // and historyList as assigned below.
        SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestTournamentHistory();
        headerImage = (ImageView) view.findViewById(ViewIds.history_header_image);
        logoImage = (ImageView) view.findViewById(ViewIds.history_logo_image);
        tabImage = (ImageView) view.findViewById(ViewIds.history_tab_image);
        closeButton = (ImageButton) view.findViewById(ViewIds.history_close_button);
        historyList = (ListView) view.findViewById(ViewIds.history_list);
        headerRow = (LinearLayout) view.findViewById(ViewIds.history_header_row);
        loadingBar = (ProgressBar) view.findViewById(ViewIds.history_loading_bar);
        emptyText = (TextView) view.findViewById(ViewIds.history_empty_text);

        int screenHeight = SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight();
        int screenWidth = SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth();

        // Background keeps a fixed aspect ratio
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
        // Content height is 80% of screen height, and width keeps a 1.573 ratio to it. For
        // example, a 1080 px screen gives 864 and (int)1359.07 = 1359.
        contentHeight = (int) (screenHeight * 0.8);
        contentWidth = (int) (contentHeight * 1.573);
        params.height = contentHeight;
        params.width = contentWidth;

        // The font is loaded from the app's assets each time initViews runs.
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/aerzzo_rounded.ttf");

        RelativeLayout.LayoutParams rowParams = (RelativeLayout.LayoutParams) headerRow.getLayoutParams();
        // The header row's top margin is based on screen height, not content height, which places
        // the titles 15.8% down the screen.
        rowParams.setMargins(0, (int)(screenHeight * 0.158), 0, 0);

        int marginCol2 = (int)(contentWidth * 0.060);
        int marginCol1 = (int)(contentWidth * 0.120);
        int fontSizeHeader = (int) (contentHeight * 0.05);


        // Vertical gradient from y 0 to 50 px; CLAMP keeps the end colours beyond that range. One
        // shader instance is shared by all five title paints.
        Shader gradientHeader = new LinearGradient(0,0,0,50,new int[]{getResources().getColor(Colors.history_header_gradient_top), getResources().getColor(Colors.history_header_gradient_bottom)}, null, Shader.TileMode.CLAMP);

        RelativeLayout.LayoutParams tabParams = (RelativeLayout.LayoutParams) tabImage.getLayoutParams();
        tabParams.height = (int) (contentHeight * 0.07);
        // The tab keeps a 10.131 width-to-height ratio; a content height of 864 gives a height of
        // 60 and a width of (int)607.86 = 607.
        tabParams.width = (int) (tabParams.height * 10.131);
        tabParams.topMargin = (int) (screenHeight * 0.135);

        GameSettings2 gs = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
        // All titles and the empty text come from config keys and use the header font size of 5%
        // of content height, which is 43 px for 864.
        emptyText.setText(gs.getString("TOURNAMENT_EMPTY_HISTORY_TEXT"));
        emptyText.setTextSize(0, fontSizeHeader);
        emptyText.setTypeface(font);

        TextView textCol1 = (TextView) headerRow.findViewById(ViewIds.history_col_1_title);
        textCol1.getPaint().setShader(gradientHeader);
        textCol1.setText(gs.getString("TOURNAMENT_HISTORY_COL_1_TITLE"));
        textCol1.setTextSize(0, fontSizeHeader);
        textCol1.setTypeface(font);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) textCol1.getLayoutParams();
        // Column margins are fractions of content width: column 1 is indented 12% and has 6% of
        // space after it.
        params1.setMargins(marginCol1, 0, (int)(contentWidth * 0.060), 0);

        TextView textCol2 = (TextView) headerRow.findViewById(ViewIds.history_col_2_title);
        textCol2.getPaint().setShader(gradientHeader);
        textCol2.setText(gs.getString("TOURNAMENT_HISTORY_COL_2_TITLE"));
        textCol2.setTextSize(0, fontSizeHeader);
        textCol2.setTypeface(font);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) textCol2.getLayoutParams();
        params2.setMargins(0, 0, marginCol2, 0);

        TextView textCol3 = (TextView) headerRow.findViewById(ViewIds.history_col_3_title);
        textCol3.getPaint().setShader(gradientHeader);
        textCol3.setText(gs.getString("TOURNAMENT_HISTORY_COL_3_TITLE"));
        textCol3.setTextSize(0, fontSizeHeader);
        textCol3.setTypeface(font);
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) textCol3.getLayoutParams();
        params3.setMargins(0, 0, (int)(contentWidth * 0.080), 0);

        TextView textCol4 = (TextView) headerRow.findViewById(ViewIds.history_col_4_title);
        textCol4.getPaint().setShader(gradientHeader);
        textCol4.setText(gs.getString("TOURNAMENT_HISTORY_COL_4_TITLE"));
        textCol4.setTextSize(0, fontSizeHeader);
        textCol4.setTypeface(font);
        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) textCol4.getLayoutParams();
        params4.setMargins(0, 0, (int)(contentWidth * 0.120), 0);

        TextView textCol5 = (TextView) headerRow.findViewById(ViewIds.history_col_5_title);
        textCol5.getPaint().setShader(gradientHeader);
        textCol5.setText(gs.getString("TOURNAMENT_HISTORY_COL_5_TITLE"));
        textCol5.setTextSize(0, fontSizeHeader);
        textCol5.setTypeface(font);
        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) textCol5.getLayoutParams();



        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();
        logoParams.height = (int) (contentHeight * 0.25);
        // The logo is 25% of content height, with width at 0.953 of its height; 864 gives 216 by
        // 205.
        logoParams.width = (int) (logoParams.height * 0.953);
        logoParams.setMargins(0,(int) (screenHeight * 0.06),0,0);

        // The close button uses the same 0.953 ratio at 8% of content height, with margins taken
        // from screen size.
        closeButton.setOnClickListener(new HistoryDialogCloseListener(this));
        RelativeLayout.LayoutParams closeBtnParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        closeBtnParams.height = (int) (contentHeight * 0.08);
        closeBtnParams.width = (int) (closeBtnParams.height * 0.953);
        closeBtnParams.setMargins(0, (int) (screenHeight * 0.03), (int) (screenWidth * 0.015), 0);

        RelativeLayout.LayoutParams tableParams = (RelativeLayout.LayoutParams) historyList.getLayoutParams();
        // The list fills 64% of content height and 95% of content width, starting 32% down; 864
        // gives a height of 552 and a top margin of 276.
        tableParams.height = (int) (contentHeight * 0.64);
        tableParams.width = (int) (contentWidth * 0.950);
        tableParams.topMargin = (int) (contentHeight * 0.32);
    }

    @Override
    protected void applyDialogLayout() {
        // Stretches the window to MATCH_PARENT in both directions; does nothing while getDialog
        // returns null.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }



    @Override
    public void onResume() {
        // The screen view is reported before the base resume runs.
        AppAnalytics.reportAppScreen("Tournament History");
        super.onResume();
    }

    @Override
    public void handleMessage(Message2 message) {
        BillingEventType eventType = message.getType();
        // Only server commands are examined, and their type is cast to ServerCommand; other server
        // commands are ignored here. super.handleMessage runs for every message, whether it was
        // handled or not.
        if (eventType.getCode() == MessageCodes.SERVER_COMMAND) {
            switch ((ServerCommand) eventType) {
                case LIST_TOURNAMENTS_HISTORY:
                    showHistory((TournamentHistoryResponse)message);
                    break;
                default:
                    break;
            }
        }
        super.handleMessage(message);
    }

    public void showHistory(TournamentHistoryResponse history)
    {
        // The loading bar is hidden whether or not any entries came back.
        loadingBar.setVisibility(ProgressBar.GONE);
        this.history = history;
        // A non-empty history gets a new adapter over this response. An empty one only shows the
        // empty text and leaves any earlier adapter in place.
        if(this.history.history.size() > 0)
        {
            emptyText.setVisibility(TextView.INVISIBLE);
            HistoryListAdapter adapter = new HistoryListAdapter(this, this.history);
            historyList.setAdapter(adapter);
        }
        else
            emptyText.setVisibility(TextView.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.tournament_history_dialog, container, false);
        return view;
    }
}
