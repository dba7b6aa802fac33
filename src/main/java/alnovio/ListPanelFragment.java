/*
 * Panel that finds a header, title and list in its layout and stores them in a SettingsSubscreen
 * holder, then wires the back button. getHolder and loadScreenSize cast the base holder to
 * SettingsSubscreen, the type createData creates.
 */
package alnovio;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListPanelFragment extends LobbyListPanel {

	public ListPanelFragment(BaseFragment parent) {
		super(parent);
	}

	@Override
	public ListViewHolder getHolder() {
		return loadScreenSize();
	}

	public SettingsSubscreen loadScreenSize() {
		return (SettingsSubscreen) super.getHolder();
	}

	@Override
	protected Object createData() {
		return new SettingsSubscreen();
	}

	@Override
	protected void onPostSetup() {
	}

	@Override
	protected void onBindView(View view) {

		SettingsSubscreen holder = loadScreenSize();
		holder.list = (ListView) view.findViewById(ViewIds.list);
		holder.layout = (RelativeLayout) view.findViewById(ViewIds.header);
		// The title is searched inside the header layout, so the header must be found first.
		holder.title = (TextView) holder.layout.findViewById(ViewIds.headerTitle);

		// the list takes 70% of the available width
		loadScreenSize().list.getLayoutParams().width = (int)(getWidth() * 0.7);

		View backBtn = view.findViewById(ViewIds.backButton);
		backBtn.setOnClickListener(new ListPanelBackClickListener(this));

	}
	@Override
	public int getLayoutId() {
		return LayoutIds.listPanel;
	}

}
