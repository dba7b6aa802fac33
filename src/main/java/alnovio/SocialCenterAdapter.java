/*
 * List adapter for the player rows of one tab; it reads the list from the activity each time it is
 * asked. View holders are kept per player id and rebound to whichever row view is showing that
 * player. selectedKey names the holder that getView must return to its default look. getView
 * builds or rebinds the tab's action buttons through buildActionView and requests the player's
 * picture. When an image result arrives, onEvent stores the bitmap in the activity and refreshes
 * the list.
 */
package alnovio;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialCenterAdapter extends BaseAdapter implements SocialEventListener {
	


	/**
	 * When true, getView casts fragment to GiftSendFragment, so it must only be set on adapters
	 * built with that fragment type.
	 */
	protected boolean showImages = false;
	
	SlotSocialCenterActivity activity;
	int tabType;
	
	/**
	 * Keyed by player id rather than row position, and nothing in this class removes entries, so a
	 * holder outlives the row views it has been bound to.
	 */
	private HashMap<String, SlotViewHolder> holders;
	
	/**
	 * Key of the holder to reset on the next getView; it is set through setSelectedKey and
	 * replaced with "none" once that reset is done.
	 */
	private String selectedKey;

	
	BaseFragment fragment;

	
	public SocialCenterAdapter(BaseFragment fr, int tabType) {
		this.fragment = fr;
		// The fragment must already be attached to a SlotSocialCenterActivity, because the cast
		// fails otherwise and every later lookup goes through activity.
		activity = (SlotSocialCenterActivity) fragment.getActivity();
	

		holders = new HashMap<String, SlotViewHolder>();
		
		this.tabType = tabType;
	}

	@Override
	public int getCount() {
		// A tab with no list counts as zero rows.
		ArrayList<PlayerInfoItemData> List2 = activity.getPlayerList(tabType);      
      return List2 == null ? 0 : List2.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Always null; rows are read through getItemAt instead.
		return null;
	}
	
	public PlayerInfoItemData getItemAt(int position) {
	   ArrayList<PlayerInfoItemData> List2 = activity.getPlayerList(tabType); 
      // Indexes the live list from the activity, so position must stay below the count taken from
      // that same list.
      return List2 != null ? List2.get(position) : null;
   }

	public boolean isStatusActive(PlayerInfoItemData item){
		
		// Online status values 2 and 3 count as active; every other value counts as inactive.
		if(item.onlineStatus == 2 || item.onlineStatus == 3)
			return true;
		else
			return false;
			
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		View view = convertView;
		// A new row is inflated only when the list offers no recycled view; otherwise the old
		// row's views are reused and rebound below.
		if(view == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			view = inflater.inflate(LayoutIds.social_center_item, null);
		}
		
		//reset last
		SlotViewHolder holdToReset = holders.get(selectedKey);
		// Undoes the previous selection before binding this row: the slot container is shown, the
		// scroller hidden and the frame background cleared. Because this runs on the next getView
		// call, a selection lasts only until some row is drawn again.
		if(holdToReset != null) {
			holdToReset.slotContainer.setVisibility(View.VISIBLE);
			holdToReset.scroller.setVisibility(View.INVISIBLE);	
			holdToReset.slotFrame.setBackgroundResource(0);
			selectedKey = "none";
		}
		

		
		
		PlayerInfoItemData item = getItemAt(position);
		
		// Holders belong to players, and a recycled view may have shown another player, so the
		// holder's view fields are reassigned to this view on every bind.
		SlotViewHolder hold = holders.get(item.id);
		
      if (hold == null) {             
			
			holders.put(item.id, new SlotViewHolder(this));
			hold = holders.get(item.id);

		}
		
		hold.slotFrame = (FrameLayout) view.findViewById(ViewIds.slot_frame);
		hold.scroller = (HorizontalScrollView) view.findViewById(ViewIds.slot_scroller);
		hold.slotContainer = (RelativeLayout) view.findViewById(ViewIds.slot_container);
		hold.progress = (ProgressBar)view.findViewById(ViewIds.slot_progress);
		hold.image = (ImageView)view.findViewById(ViewIds.level_image);
		hold.bottomFrame = (FrameLayout)view.findViewById(ViewIds.bottom_frame);
		
		final ImageView picture = (ImageView) view.findViewById(ViewIds.player_picture);
		TextView nameText = (TextView) view.findViewById(ViewIds.player_name);
		ImageView status = (ImageView) view.findViewById(ViewIds.player_status);
	      
		if (showImages) {
			int playerLevel = ((GiftSendFragment) fragment).getSelectedGiftId() ;

			setLevelBackground(SlotMachinesApplication.getSlotsInstance().getSlotConfig().clearLoginIdentity(playerLevel), hold.image);
		}
		
		// buildActionView returns a new view only when the container lacks its action child. On
		// later calls for the same container it rebinds listeners and returns null, so nothing is
		// added twice.
		View actions = buildActionView(item, holders.get(item.id));
		
		if (actions != null) {
            holders.get(item.id).slotContainer.addView(actions);
		}
			
		//set onClickListeners 
				
		ImageButton infoButton = (ImageButton) view.findViewById(ViewIds.info_button);
		// Fresh listeners are set on every bind, because reused buttons may still carry listeners
		// for another player.
		infoButton.setOnClickListener(new ShowInfoDialogClickListener(this, item));
  
		ImageButton betButton = (ImageButton) view.findViewById(ViewIds.bet_button);
		betButton.setOnClickListener(new ShowBetDialogClickListener(this, item));
		
		ImageButton promoButton = (ImageButton) view.findViewById(ViewIds.promo_button);
		promoButton.setOnClickListener(new PromotionClickListener(this, item));
            
        
        setStatusBackground(item, status);
        // The adapter itself is passed along with the id, the URL and the tag "PlayerImage", which
        // is the tag onImageResult checks for.
        picture.setImageBitmap(activity.loadPlayerImage(item.id, item.imageUrl, "PlayerImage", this));
        
        nameText.setText(item.name);
		
		return view;
	}
	
	private void setLevelBackground(int level, ImageView image) {
		image.setVisibility(View.VISIBLE);
		// Only levels 1000 and 5 have their own badges; any other level gets the default badge.
		switch(level){
		case 1000:
			image.setBackgroundResource(DrawableIds.level_badge_1000);
			break;
		case 5:
			image.setBackgroundResource(DrawableIds.level_badge_5);
			break;
		default:
			image.setBackgroundResource(DrawableIds.level_badge_default);
			
		}
	}

	
	public void setStatusBackground(PlayerInfoItemData item, ImageView status) {
		
		if(isStatusActive(item))
			status.setBackgroundResource(DrawableIds.status_active);
		else
			status.setBackgroundResource(DrawableIds.status_inactive);
			
	}

	
	@Override
	public void onEvent(Event event) {
		// Only macro type 7 is handled, and it is treated as an HttpEvent; other events are
		// ignored.
		switch(event.getMacroType2()) {
    	
		case 7:
			onImageResult((HttpEvent)event);
			break;
		}
	}
	
	protected void onImageResult(HttpEvent result) {

		HttpBundle payload = (HttpBundle)result.bundle;
		
		switch (result.getResultType()) {
		case SUCCEEDED:
			// The tag decides which activity cache receives the bitmap. The list is refreshed
			// after any success, even when neither tag matches, and the refresh reruns getView for
			// visible rows.
			if(payload.findByTag("PlayerImage") != null)
				activity.putPlayerImage(payload.url, (Bitmap)payload.out.data);
			else
			if(payload.findByTag("AchievmentImage") != null)
				activity.putAchievementImage(payload.url, (Bitmap)payload.out.data);
			notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
	
	public String getSelectedKey() {
	   return selectedKey;
	}
	
	public void setSelectedKey(String key) {
	   selectedKey = key;
	}
	
	public HashMap<String, SlotViewHolder> getHolders() {
     return holders;
  }
	
	/**
	 * The container's child at index 2 is treated as the action view. With fewer than three
	 * children, a new view is built and returned for getView to add. Otherwise the existing view
	 * gets fresh listeners and null is returned.
	 */
	public View buildActionView(PlayerInfoItemData data, SlotViewHolder holder) {
		View toPlace = null;
		switch(tabType) {
		
		case 0:
		case 1:
		   int playButtonHeight = (int) activity.getResources().getDimension(DimenIds.play_button_height);
		   int playButtonWidth = (int) activity.getResources().getDimension(DimenIds.play_button_width);
			
			if (holder.slotContainer.getChildCount() < 3) {
				ImageButton playButton = new ImageButton(activity);
				toPlace = playButton;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playButtonWidth, playButtonHeight);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				playButton.setLayoutParams(params);
				playButton.setBackgroundResource(DrawableIds.play_button);
				playButton.setOnClickListener(new SlotSwitchClickListener(this, holder, data));
				holder.progress.setVisibility(View.INVISIBLE);

			}
			else {

				holder.slotContainer.setVisibility(View.VISIBLE);
				// On a rebind, child 0 is made visible and the click listener goes on child 2, the
				// play button added earlier.
				holder.slotContainer.getChildAt(0).setVisibility(View.VISIBLE);
				holder.slotContainer.getChildAt(2).setOnClickListener(new SlotSwitchClickListener(this, holder, data));
				holder.progress.setVisibility(View.INVISIBLE);

			}
			break;
			
		case 2:
		   // Tab 2 uses a full-size RelativeLayout holding two buttons, one aligned left and one
		   // aligned right, both centred vertically.
		   int achievementPlyHeight = (int) activity.getResources().getDimension(DimenIds.achievement_button_height);
		   int achievementPlyWidth = (int) activity.getResources().getDimension(DimenIds.achievement_button_width);
			
			if (holder.slotContainer.getChildCount() < 3) {
				ImageButton playButton = new ImageButton(activity);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(achievementPlyWidth, achievementPlyHeight);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				playButton.setLayoutParams(params);
				playButton.setBackgroundResource(DrawableIds.achievement_play_button);
				playButton.setOnClickListener(new SlotLevelThreeClickListener(this, data, holder));
				
				
				ImageButton dummy = new ImageButton(activity);
				RelativeLayout.LayoutParams paramsDummy = new RelativeLayout.LayoutParams(achievementPlyWidth, achievementPlyHeight);
				paramsDummy.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				paramsDummy.addRule(RelativeLayout.CENTER_VERTICAL);
				dummy.setLayoutParams(paramsDummy);
				dummy.setBackgroundResource(DrawableIds.achievement_dummy_button);
				dummy.setOnClickListener(new SlotLevelFourClickListener(this, data, holder));
				
				RelativeLayout buttons = new RelativeLayout(activity);
				toPlace = buttons;
				buttons.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				
					buttons.addView(playButton);
					buttons.addView(dummy);
			}
			else {
				
				// While the holder is loaded, the button pair is hidden and the progress bar
				// shown; otherwise the reverse.
				if(holder.loaded) {
					View buttons = holder.slotContainer.getChildAt(2);
					buttons.setVisibility(View.INVISIBLE);	
					holder.progress.setVisibility(View.VISIBLE);
				}
				else {
					View buttons = holder.slotContainer.getChildAt(2);
					buttons.setVisibility(View.VISIBLE);	
					holder.progress.setVisibility(View.INVISIBLE);
				}
				
				
				RelativeLayout buttons = (RelativeLayout) holder.slotContainer.getChildAt(2);
				// Children 0 and 1 are the two buttons, in the order they were added when the pair
				// was built.
				View playButton = buttons.getChildAt(0);
				playButton.setOnClickListener(new SlotLevelThreeClickListener(this, data, holder));
				View dummy = buttons.getChildAt(1);
				dummy.setOnClickListener(new SlotLevelFourClickListener(this, data, holder));
				
			}
         break;

		}
		// Null for any other tab type, or when the action view already exists.
		return toPlace;
	}

}
