/*
 * Row adapter that shows the entries of one tournament history response in the history dialog's
 * list. It keeps no data-set observers, so the list shows new data only when the dialog installs a
 * new adapter. Each row's height, font size, column widths and typeface come from the dialog's
 * contentWidth, contentHeight and font. The dialog must therefore set those fields before the list
 * draws any rows.
 */
package alnovio;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

public class HistoryListAdapter implements ListAdapter {
    final TournamentHistoryDialog dialog;
    TournamentHistoryResponse history;

    public HistoryListAdapter(TournamentHistoryDialog _dialog, TournamentHistoryResponse _lobbyResponse)
    {
        dialog = _dialog;
        history = _lobbyResponse;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Rows are never enabled, so the list does not select them or react to clicks on them.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Observers are dropped; new data reaches the list only through a fresh adapter, as
     * showHistory does.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return history.history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.history.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every id is 0 and hasStableIds is false, so the list identifies rows by position only.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no recycled view to reuse; recycled rows are
        // fully restyled below on every call.
        if(convertView == null)
        {
            LayoutInflater inflater =  LayoutInflater.from(dialog.getActivity());
            convertView = inflater.inflate(Layouts.tournament_history_row, null);
        }

        // Font size in pixels is 4% of content height. For example, contentHeight 864 gives
        // (int)34.56 = 34.
        int fontSize = (int) (dialog.contentHeight * 0.040);

        TournamentHistoryEntry entry = history.history.get(position);

        LinearLayout layout = (LinearLayout)convertView.findViewById(ViewIds.history_row_layout);

        // Row colours alternate: positions 0, 2, 4 and so on take the even colour.
        if(position % 2 == 0) {
            layout.setBackgroundColor(dialog.getResources().getColor(Colors.history_row_even));
        }else{
            layout.setBackgroundColor(dialog.getResources().getColor(Colors.history_row_odd));
        }

        // Row height is 10% of content height, so 864 gives (int)86.4 = 86 px.
        int itemHeight = (int) (dialog.contentHeight * 0.1);
        AbsListView.LayoutParams tableParams = (AbsListView.LayoutParams)layout.getLayoutParams();
        // A freshly inflated row may have no layout params yet, so it gets full width (-1 is
        // MATCH_PARENT) and the row height. The height is assigned again on the next line so that
        // recycled rows also follow the current content height.
        if (tableParams == null)
        {
            tableParams = new AbsListView.LayoutParams(-1, itemHeight);
            layout.setLayoutParams(tableParams);
        }
        tableParams.height = itemHeight;

        // A null entry leaves the row with only its background colour and height applied.
        if(entry == null)
            return convertView;

        TextView textView = (TextView) convertView.findViewById(ViewIds.history_row_date);
        textView.setText(entry.getDate());
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so fontSize is in raw pixels and is not scaled by
        // the user's text-size setting.
        textView.setTextSize(0, fontSize);
        textView.setTypeface(dialog.font);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // Column widths and margins are fractions of contentWidth, so they scale with the dialog
        // background. The date column is 12% wide, with a 3.5% left margin and a 7.3% right
        // margin.
        params.width = (int)(dialog.contentWidth * 0.120);
        params.setMargins((int)(dialog.contentWidth * 0.035),0, (int)(dialog.contentWidth * 0.073),0);

        textView = (TextView) convertView.findViewById(ViewIds.history_row_duration);
        textView.setText(entry.getDuration());
        textView.setTextSize(0, fontSize);
        textView.setTypeface(dialog.font);
        params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.width = (int)(dialog.contentWidth * 0.110);
        params.setMargins(0,0,(int)(dialog.contentWidth * 0.075),0);

        textView = (TextView) convertView.findViewById(ViewIds.history_row_position);
        textView.setText(entry.getFinalPosition());
        textView.setTextSize(0, fontSize);
        textView.setTypeface(dialog.font);
        params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.width = (int)(dialog.contentWidth * 0.150);
        params.setMargins(0,0,(int)(dialog.contentWidth * 0.042),0);

        ImageView image = (ImageView) convertView.findViewById(ViewIds.history_row_player_prize_icon);
        params = (LinearLayout.LayoutParams) image.getLayoutParams();
        // Both prize icons are square, 2.5% of content width on each side.
        params.width = params.height = (int)(dialog.contentWidth * 0.025);
        params.setMargins(0,0,(int)(dialog.contentWidth * 0.006),0);

        textView = (TextView) convertView.findViewById(ViewIds.history_row_player_prize);
        // Prize amounts are shown in abbreviated form through NumberUtils.formatAbbreviated.
        textView.setText(NumberUtils.formatAbbreviated(entry.getPlayerPrize()));
        textView.setTextSize(0, fontSize);
        textView.setTypeface(dialog.font);
        params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.setMargins(0, 0, (int) (dialog.contentWidth * 0.020), 0);
        params.width = (int) (dialog.contentWidth * 0.140);

        image = (ImageView) convertView.findViewById(ViewIds.history_row_first_prize_icon);
        params = (LinearLayout.LayoutParams) image.getLayoutParams();
        params.setMargins(0,0,(int)(dialog.contentWidth * 0.006),0);
        params.width = params.height = (int)(dialog.contentWidth * 0.025);

        textView = (TextView) convertView.findViewById(ViewIds.history_row_first_prize);
        textView.setText(NumberUtils.formatAbbreviated(entry.getFirstPrize()));
        textView.setTextSize(0, fontSize);
        textView.setTypeface(dialog.font);
        params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.width = (int)(dialog.contentWidth * 0.090);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return history.history.size() == 0;
    }
}
