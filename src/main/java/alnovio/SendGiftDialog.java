/*
 * Shows a dialog of gifts, laid out three to a row as tappable icons, and sends the tapped gift to
 * the player given through setListener. initViews shows the gifts already held in the slot config.
 * When the config holds none, it calls showOptionPopup(false) instead, and the gifts appear once a
 * LIST_GIFTS_TYPES message is stored into the config. Icons that are not yet downloaded show a
 * shared placeholder and are requested from the resource loader. The HTTP result comes back
 * through onEvent, and handleResponse finds the waiting view through giftViews by URL. showGifts
 * relies on views bound in onCreateView and initViews, and on the config fetched in onCreate.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.Hashtable;
import java.util.Set;

public class SendGiftDialog extends BaseDialogFragment implements FragmentEventListener
{
	private SlotSocialCenterActivity activity;
	private ProgressBar progressBar;
	private RelativeLayout emptyLayout;
	private LinearLayout giftContainer;
	/**
	 * Decoded lazily on first use and shared by every icon that has no image yet.
	 */
	private Bitmap placeholderBitmap;
	/**
	 * Keyed by icon URL. If two gifts share a URL, the later put wins, and only that view gets the
	 * downloaded image.
	 */
	private Hashtable<String,ImageView> giftViews;
	/**
	 * Package-private so SendGiftClickListener can read its id. It stays null until setListener is
	 * called.
	 */
	PlayerInfoItemData listener;
	private TextView titleView; 
	private GameSettings2 manager;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(LayoutIds.sendGiftDialog, container, false);
		TextView title = (TextView) root.findViewById(ViewIds.dialogTitle);
		// Bound to the empty-text view, not the title.
		titleView = (TextView) root.findViewById(ViewIds.emptyText);
		emptyLayout = (RelativeLayout) root.findViewById(ViewIds.emptyLayout);
		title.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getString("SEND_GIFT_PAGE_1_TITLE"));
		return root;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the dialog is hosted by any other activity.
		activity = (SlotSocialCenterActivity) this.getActivity();
		giftViews  = new Hashtable<String, ImageView>();
		manager = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
	}
	
	private void showGifts()
	{
		// Hidden before the empty check, so an empty list leaves the empty layout and text
		// showing.
		progressBar.setVisibility(View.GONE);
		SparseArray<PromotionGift> arrayMap = manager.getSlotsById();
		int width = (int) getResources().getDimension(DimenIds.giftWidth);
		int height = (int) getResources().getDimension(DimenIds.giftHeight);
		int margin = (int) getResources().getDimension(DimenIds.giftMargin);
		
		// With no gifts it returns here, before any rows are built.
		if(arrayMap == null || arrayMap.size() <= 0)
		{
			return;
		}
		
		progressBar.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		// three gifts per row
		for(int i = 0; i < arrayMap.size(); i +=3)
		{
			LinearLayout horizontalLayout = new LinearLayout(activity);
			// -1 is MATCH_PARENT for both width and height.
			horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
			horizontalLayout.setGravity(Gravity.CENTER);
			
			for(int j = i; j < i+3 && j < arrayMap.size(); j++)
			{
				PromotionGift entry = arrayMap.valueAt(j);
				entry.loadPackage(true);
				HttpBundle httpBundle = entry.getPromotionPackage();
				final ImageView imageView = new ImageView(getActivity()); 
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
				linearParams.setMargins(margin, 0, margin, 0);
				imageView.setLayoutParams(linearParams);
				// Each listener keeps its own gift's id, so a tap sends the gift shown on that
				// icon.
				imageView.setOnClickListener(new SendGiftClickListener(this,entry.getId()));
				if(httpBundle != null)
					giftViews.put(httpBundle.url, imageView);

				LinearLayout verticalLayout = new LinearLayout(activity);
				verticalLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
				verticalLayout.setGravity(Gravity.CENTER);
				
				
				// The image is already in the bundle, so it is used directly and no download is
				// started.
				if(httpBundle != null && httpBundle.out.data != null)
				{
					Bitmap icon = (Bitmap) httpBundle.out.data;
					imageView.setImageBitmap(icon);
					activity.addCachedBitmap(icon);					
				}
				else
				{				
					if(placeholderBitmap == null)
					{
						placeholderBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.giftPlaceholder);
						activity.addCachedBitmap(placeholderBitmap);
					}
					imageView.setImageBitmap(placeholderBitmap);
					// the icon is downloaded and delivered back through onEvent
					if(httpBundle != null)
					{
						// Makes this dialog the receiver, so the finished download comes back
						// through onEvent.
						httpBundle.listener = this;
						SlotMachinesApplication.getSlotsInstance().getResourceLoader().load(httpBundle);
					}
				}
				horizontalLayout.addView(imageView);
			}
			
			// giftContainer is not cleared here, so each call appends more rows.
			giftContainer.addView(horizontalLayout);
		}
	}
	
	
	@Override
	public void onEvent(Event event) {
		// Only macro type 7 is treated as an HttpEvent; all other events are ignored.
		switch (event.getMacroType2()) {
		
		case 7:
			handleResponse((HttpEvent) event);
			break;

		default:
			break;
		}

	}

	/**
	 * Only SUCCEEDED is handled. On any other result the icon keeps the placeholder.
	 */
	protected void handleResponse(HttpEvent event) {
		switch (event.getResultType()) {
		

		case SUCCEEDED:
			HttpBundle httpBundle = (HttpBundle) event.bundle;
			// Returns null after dismiss has cleared the map, so late responses are dropped.
			ImageView iconImage = giftViews.get(httpBundle.url);
			if(iconImage != null)
			{
				iconImage.setBackgroundResource(0);
				iconImage.setImageBitmap((Bitmap) httpBundle.out.data);
			}

			break;
		}
	}
	
	@Override
	public void handleMessage(Message2 msg) {
		BillingEventType eventType = msg.getType();
		// Only when the code matches is the type cast to ServerCommand.
		if (eventType.getCode() == ColorIds2.colorA) {
			ServerCommand eType = (ServerCommand) eventType;
			switch (eType) {
			case LIST_GIFTS_TYPES:
				ListData listData = (ListData) msg;
				PromotionGift[] promotionGifts = (PromotionGift[]) listData.getElements();
				// Stored before showGifts, which reads the gifts back from the config.
				manager.setSlots(promotionGifts);
				showGifts();
				// Returning keeps the handled message from reaching the base class; every other
				// message goes to super.
				return;

			default:
				break;
			}
		}
		super.handleMessage(msg);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		Set<String> keys = giftViews.keySet(); 
		for(String key : keys)
		{
			ImageView imageView = giftViews.get(key);
			// Hides each registered icon before the map is cleared.
			imageView.setVisibility(View.INVISIBLE);
		}
		giftViews.clear();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		ResourceManager gameRenderer = BaseApplication.getInstance().getRenderer();
	    float width = 0.75f;
	    float height = 0.8f;
		// The dialog takes 75% of the renderer's width and 80% of its height; for example,
		// 1280x720 gives a 960x576 window.
		int intWidth = Math.round(gameRenderer.getWidth() * width);
		int intHeight = Math.round(gameRenderer.getHeight() * height);
		getDialog().getWindow().setLayout(intWidth, intHeight);
	}	
	
	@Override
	protected void initViews(View v) {
		RelativeLayout backImage = (RelativeLayout)v.findViewById(ViewIds.dialogBackground);
		backImage.setBackgroundResource(DrawableIds.dialogBackground);
		ImageButton cancelButton = (ImageButton) v.findViewById(ViewIds.closeButton);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new SendGiftDismissClickListener(this));
		this.progressBar = (ProgressBar) v.findViewById(ViewIds.progressBar);
		this.giftContainer = (LinearLayout) v.findViewById(ViewIds.giftContainer);
		// No gifts in the config yet, so the list cannot be built now.
		if(manager.getSlotsById() == null)
		{
			SlotMachinesApplication.getSlotsInstance().getSlotDataStore().showOptionPopup(false);
		}
		else
		{
			showGifts();
		}
	}

	public void setListener(PlayerInfoItemData playerInfoItemData) 
	{
		this.listener = playerInfoItemData;
	}
	
	
}
