/*
 * Dialog that lists player-search results and reacts to image downloads for its rows. setPlayers
 * and setItemClickable must be called before the view is created: onCreateView reads
 * players.length and decides whether to attach the row-click handler. onCreate stores the hosting
 * SlotSocialCenterActivity, which the adapter and the listeners use for images and dialogs.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class SocialSearchDialog extends BaseDialogFragment implements SocialEventListener {
	private ListView resultList;
    private PlayerSearchAdapter adapter;
    private ImageButton closeButton;

	/**
	 * Read by the adapter and SearchResultClickListener; it must not be null when the view is
	 * created.
	 */
	PlayerInfoItemData players[];
	SlotSocialCenterActivity activity;
	boolean itemClickable=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		View root = inflater.inflate(LayoutIds.N, container, false);
		resultList = (ListView) root.findViewById(ViewIds.fz);
		// The built-in layout id is only passed on; PlayerSearchAdapter inflates its own row
		// layout.
		adapter = new PlayerSearchAdapter(this,getActivity(), android.R.layout.simple_list_item_1, players);
		resultList.setAdapter(adapter);
		TextView title = (TextView) root.findViewById(ViewIds.eP);
		TextView resultText = (TextView) root.findViewById(ViewIds.cC);
		resultText.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("SEARCH_RESULT_EMPTY_TEXT"));
		// Shows the empty-result text only for zero players; otherwise the text keeps the
		// visibility set in the layout.
		if(players.length==0)
		resultText.setVisibility(View.VISIBLE);
		title.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("SOCIAL_SEARCH_RESULT_TITLE"));
		if(itemClickable)
		resultList.setOnItemClickListener(new SearchResultClickListener(this));
		closeButton=(ImageButton)root.findViewById(ViewIds.bW);
		closeButton.setOnClickListener(new SearchDialogCloseListener(this));
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();

		ResourceManager resMgr = BaseApplication.getInstance().getRenderer();
		// Takes 75% of the renderer width and 80% of its height, rounded; for example, 1280x720
		// gives 960x576.
		int width = Math.round(resMgr.getWidth() * .75f);
		int height = Math.round(resMgr.getHeight() * .8f);
		getDialog().getWindow().setLayout(width, height);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// Set in onCreate, which runs before onCreateView, so the adapter built there already has
    	// an activity.
    	activity=(SlotSocialCenterActivity)getActivity();
        
    }
	
	

    @Override
    public void onEvent(Event command) {
        // Only macro type 7 is handled, as an image download result.
        switch(command.getMacroType2()){
		case 7:
			onImageLoaded((HttpEvent)command);
        }
    }
    protected void onImageLoaded(HttpEvent command) {
		HttpBundle payload = (HttpBundle)command.bundle;
		// The "PlayerImage" or "AchievmentImage" parameter decides which activity cache gets the
		// bitmap, keyed by URL. notifyDataSetChanged then redraws rows so loadPlayerImage can find
		// it. Failures are ignored.
		switch(command.getResultType()){
		case SUCCEEDED:
		if(payload.getParam("PlayerImage")!=null)
		activity.putPlayerImage(payload.url,(Bitmap)payload.out.data);
		else if(payload.getParam("AchievmentImage")!=null)
			activity.putAchievementImage(payload.url,(Bitmap)payload.out.data);
		adapter.notifyDataSetChanged();
		break;
		case FAILURE:
			break;
		}
	}   
    public void setPlayers(PlayerInfoItemData[] players) {
		this.players = players;
	}

	@Override
	protected void initViews(View view) {

	}
	public void setItemClickable(boolean itemClickable) {
		this.itemClickable = itemClickable;
	}

}
