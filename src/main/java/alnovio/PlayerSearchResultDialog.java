/*
 * Popup showing one searched player's name, rank, balance and image, with a button to send chips.
 * setPlayer must be called before the view is built, because initViews reads player. The player
 * image is requested through the hosting SlotSocialCenterActivity with this dialog as listener.
 * Image results come back through onEvent, are cached in the activity and shown if the view still
 * exists.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class PlayerSearchResultDialog extends BaseDialogFragment implements SocialEventListener {

	SlotSocialCenterActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.M, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a SlotSocialCenterActivity or this cast throws; later steps use it for
		// image loading and caching.
		activity = (SlotSocialCenterActivity) getActivity();
	}
	
	@Override
	protected void initViews(View view) {
		// Without a player only the close button gets a listener; the labels and values stay as
		// laid out.
		if(player != null) {
		((TextView) view.findViewById(ViewIds.ez)).
		setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("SEARCH_RESULT_PLAYER_NAME_TITLE"));
		((TextView) view.findViewById(ViewIds.eB)).
		setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("SEARCH_RESULT_PLAYER_RANK_TITLE"));
		((TextView) view.findViewById(ViewIds.ew)).
		setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("SEARCH_RESULT_PLAYER_BALANCE_TITLE"));
		
		TextView txtPlayerName = (TextView) view.findViewById(ViewIds.ey);
		ImageView userImage = (ImageView) view.findViewById(ViewIds.eC);
		TextView txtPlayerBalance = (TextView) view.findViewById(ViewIds.ev),
		txtPlayerRank = (TextView) view.findViewById(ViewIds.eA);
		
		ImageButton sendChipsBtn = (ImageButton) view.findViewById(ViewIds.gx);
		
		txtPlayerName.setText(this.player.name);
		
		// Shows whatever bitmap the activity returns now; a later download reaches
		// handleImageResult, which updates this same ImageView.
		userImage.setImageBitmap(this.activity.loadPlayerImage(player.id, player.imageUrl, "PlayerImage", this));
		
		txtPlayerRank.setText(String.valueOf(player.rankValue));
		// Balance is shown with thousands separators, while rank is shown as a plain number.
		txtPlayerBalance.setText(NumberUtils.formatWithSeparators(player.balance));
		
		sendChipsBtn.setOnClickListener(new ShowDialogClickListener(this));
		
		}
		((ImageButton) view.findViewById(ViewIds.cF)).setOnClickListener(new SearchResultCloseListener(this));
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Width is 70% of the renderer width, rounded: 1000 px gives 700 px; height wraps the
		// content.
		int mDialogWidth = Math.round(BaseApplication.getInstance().getRenderer().getWidth() * 0.7f);
		getDialog().getWindow().setLayout(mDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	public void onEvent(Event event) {
		
		// Events of macro type 7 are treated as HTTP results; every other type is ignored.
		switch(event.getMacroType2()) {
		case 7:
			this.handleImageResult((HttpEvent) event);
			break;
			
		default:
		}
	}
	
	protected void handleImageResult(HttpEvent event)	{
		HttpBundle b = (HttpBundle) event.bundle;
		
		switch (event.getResultType()) {
		case SUCCEEDED:
			// Cache the downloaded image under its URL
			if(b.get("PlayerImage") != null) {
				this.activity.putPlayerImage(b.url, (Bitmap) b.out.data);
				// The view may already be gone if the download finishes after the dialog is
				// closed, so only the cache is updated then.
				if (getView() != null)
					((ImageView) getView().findViewById(ViewIds.eC)).setImageBitmap((Bitmap) b.out.data);
				break;
			}
			if(b.get("AchievmentImage") != null){
				this.activity.putAchievementImage(b.url, (Bitmap) b.out.data);
			}
			break;

		default:
			break;
		}
	}
	
	PlayerInfoData player;

	public void setPlayer(PlayerInfoData player) {
		this.player = player;
	}
	
	
}
