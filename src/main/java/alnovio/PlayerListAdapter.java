/*
 * Supplies list rows for one page of leaderboard entries held by the owning fragment, looking the
 * page up by page number on each call rather than keeping a copy. Stub entries become previous or
 * next paging buttons wired to PageClickListener, and other entries become player rows whose child
 * views sit in a ViewHolder, sized once at inflate time and refilled on every bind. Player and
 * achievement images come from two static hashtables shared by all adapter instances. A miss hands
 * a request to the application's resource loader, and a later successful image event stores the
 * bitmap and calls notifyDataSetChanged so the rows rebind. clearCaches recycles and empties both
 * tables.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.EnhancedTextView;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class PlayerListAdapter extends BaseAdapter implements SocialEventListener
{
	/**
	 * The screen.
	 */
	LeaderboardFragment screen;

	/**
	 * The image cache.
	 */
	protected static Hashtable<String, Bitmap> playerImageCache = new Hashtable<String, Bitmap>();

	/**
	 * The image cache.
	 */
	private static Hashtable<String, Bitmap> achievementImageCache = new Hashtable<String, Bitmap>();

	/**
	 * The inflater.
	 */
	private LayoutInflater inflater;

	/**
	 * The page number.
	 */
	private int pageNumber;

	// ========================================================================================================================
	// Functions
	// ========================================================================================================================
	/**
	 * Constructor.
	 */
	public PlayerListAdapter(BaseFragment screen, int page)
	{
		// The cast below requires the fragment to be a LeaderboardFragment; any other BaseFragment
		// throws ClassCastException here.
		super();
		// initialize data
		this.screen = ((LeaderboardFragment) screen);
		inflater = LayoutInflater.from(this.screen.getBaseActivity());
		// pageNumber selects which PlayerInfoList the screen returns from getEntry, both in
		// getItems and in getView.
		pageNumber = page;
	}

	/**
	 * clear caches.
	 */
	protected static void clearCaches()
	{
		// Both caches are static, so this clears images for every adapter instance, not only this
		// one.
		recycleAchievementImages();
		recyclePlayerImages();
	}

	/**
	 * recycle the image caches.
	 */
	private static void recycleAchievementImages()
	{
		if (achievementImageCache != null)
		{
			for (Map.Entry<String, Bitmap> entry : achievementImageCache.entrySet())
			{
				Bitmap bitmap = entry.getValue();
	
				if (bitmap != null)
				{
					// A recycled bitmap cannot be drawn again, so callers must make sure no row
					// still displays these images.
					bitmap.recycle();
				}
			}
	
			// Emptying the table after recycling keeps loadBitmap from returning recycled bitmaps
			// and makes it request fresh copies.
			achievementImageCache.clear();
		}
	}

	/**
	 * recycle the image cache.
	 */
	protected static void recyclePlayerImages()
	{
		if (playerImageCache != null)
		{
			for (Map.Entry<String, Bitmap> entry : playerImageCache.entrySet())
			{
				Bitmap bitmap = entry.getValue();
	
				// loadBitmap stores the application's shared placeholder bitmap under pending
				// player urls, so it is skipped here to leave it usable; values are never null
				// because Hashtable rejects null.
				if (bitmap != BaseApplication.getInstance().getCachedBitmap())
				{
					bitmap.recycle();
				}
			}
	
			playerImageCache.clear();
		}
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount()
	{
		Vector<PlayerInfoItemData> r = getItems();
		// A missing page counts as zero rows.
		return r != null ? r.size() : 0;
	}

	/**
	 * Returns this page's entries vector, or null when the screen holds no list for pageNumber.
	 */
	public Vector<PlayerInfoItemData> getItems()
	{
		PlayerInfoList res = screen.getEntry(pageNumber);
		return res != null ? res.entries : null;
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position)
	{
		// The item is just the boxed position, not the entry; callers that need data use getItems.
		return position;
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		ViewHolder holder = null;
		Vector<PlayerInfoItemData> clientsList = null;
		// The page list is fetched separately because stub rows need its startIndex and listCode
		// to build paging requests.
		PlayerInfoList super_list = screen.getEntry(pageNumber);
		clientsList = getItems();
		// A missing page or an out-of-range position yields a bare empty View rather than an
		// exception.
		if (clientsList != null && position < clientsList.size())
		{
			PlayerInfoItemData data = (PlayerInfoItemData) clientsList.get(position);

			if (data.isStub)
			{
				// Stub rows always inflate a fresh page-button row and never reuse convertView,
				// and holder stays null, so the player-row filling below is skipped for them.
				v = inflater.inflate(LayoutIds.pageButtonRow, null);

				BaseDataStore config = BaseApplication.getInstance().getConfig();
				Button nextButton = (Button) v.findViewById(ViewIds.pageButton);
				String buttonText = config.translate("BUTTON_NEXT_PAGE");
				// The default is the next-page button, which fetches 15 entries starting 15 past
				// this page's start: startIndex 30 gives offset 45.
				PageClickListener listener = new PageClickListener(this, super_list.startIndex + 15, 15, super_list.listCode);

				// A stub at position 0 is the previous-page button; a stub at any other position
				// means next page.
				if (position == 0)
				{
					// The previous offset is clamped at 0: startIndex 30 gives 15, while
					// startIndex 10 gives 0 instead of -5.
					listener = new PageClickListener(this, super_list.startIndex - 15 > 0 ? super_list.startIndex - 15 : 0, 15, super_list.listCode);
					buttonText = config.translate("BUTTON_PREV_PAGE");
				}

				nextButton.setOnClickListener(listener);
				styleButton(nextButton);
				nextButton.setText(buttonText);
				StringUtils.autoFitText(nextButton);
			}
			else
			{
				// try to reuse a view if possible
				if (v != null && v.getTag() != null)
				{
					holder = (ViewHolder) v.getTag();
				}
				else
				{
					// Only player rows carry a ViewHolder tag, so a recycled page-button row,
					// whose tag is null, comes here and is re-inflated instead of being cast.
					v = inflater.inflate(LayoutIds.playerRow, null);

					holder = new ViewHolder(this);
					findViews(v, holder);
					// Sizing happens only at inflate time; reused rows keep the dimensions
					// layoutRow computed.
					layoutRow(holder, v);
					v.setTag(holder);
				}
			}

			if (holder != null)
			{
				fillRow(position, data, holder);

				// Ranks 1, 2 and 3 get the top, middle and bottom frame drawables; any other rank
				// clears the badge background and shows "#n" text.
				switch (data.position)
				{
				case 1:
					holder.rankBadge.setBackgroundDrawable(screen.topFrameDrawable);
					break;
				case 2:
					holder.rankBadge.setBackgroundDrawable(screen.middleFrameDrawable);
					break;
				case 3:
					holder.rankBadge.setBackgroundDrawable(screen.bottomFrameDrawable);
					break;
				default:
					holder.rankBadge.setBackgroundDrawable(null);
					holder.rankText.setText("#" + data.position);
					break;
				}

				// Both rank views are hidden first and at most one is shown again: the text for
				// ranks above 3, the badge for ranks 1 to 3, and neither for 0 or below. The reset
				// matters because holders move between positions.
				holder.rankBadge.setVisibility(View.INVISIBLE);
				holder.rankText.setVisibility(View.INVISIBLE);

				if (data.position > 3)
				{
					holder.rankText.setVisibility(View.VISIBLE);
				}
				else if (data.position > 0)
				{
					holder.rankBadge.setVisibility(View.VISIBLE);
				}
				
			}

			if (v != null)
			{
				// Row colour alternates by list position, evenRow for 0, 2, 4 and so on, and it
				// applies to stub rows too.
				v.setBackgroundColor(position % 2 == 0 ? screen.getResources().getColor(ColorIds.evenRow) : screen.getResources().getColor(ColorIds.oddRow));
			}
		}
		else
		{
			v = new View(screen.getBaseActivity());
		}

		return v;
	}

	/**
	 * Sizes the paging button from the screen: the height is 12% of the skin height, the width
	 * comes from scaling the background drawable to that height, and the margins use 2% of
	 * detachListeners().size, doubled on top. A skin height of 800 gives height 96 and vertical
	 * padding 4. The button's params must be RelativeLayout params or the cast fails.
	 */
	@SuppressWarnings("deprecation")
	private void styleButton(Button btn)
	{
		int width = 0;
		int border = (int) (screen.detachListeners().size * 0.02);

		int height = (int) (screen.getSkin().getHeight() * 0.12);
		StateBitmapDrawable backgroundDrawable = new StateBitmapDrawable(DrawableState.PRESSED, 16, 15, false);

		width = (int) backgroundDrawable.scaleToSize(true, height);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn.getLayoutParams();
		params.width = width;
		params.height = height;
		params.setMargins(0, border * 2, 0, border);

		int paddingHorizontal = (int) (width * 0.05);
		int paddingVertical = (int) (height * 0.05);
		btn.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
		btn.setBackgroundDrawable(backgroundDrawable);
	}

	/**
	 * Looks each child up once so rebinds skip findViewById; the casts require the row layout's
	 * views to have these types.
	 */
	private void findViews(View layout, ViewHolder holder)
	{
		holder.nameText = (TextView) layout.findViewById(ViewIds.playerName);
		holder.playerImage = (ImageView) layout.findViewById(ViewIds.playerImage);
		holder.rankBadge = (ImageView) layout.findViewById(ViewIds.rankBadge);
		holder.achievementIcon = (ImageView) layout.findViewById(ViewIds.achievementIcon);
		holder.rankText = (TextView) layout.findViewById(ViewIds.rankText);
		holder.levelText = (TextView) layout.findViewById(ViewIds.levelText);
		holder.scoreView = (EnhancedTextView) layout.findViewById(ViewIds.scoreView);
	}

	/**
	 * Fills the UI elements with the matching data.
	 * 
	 * @param position
	 * @param data
	 */
	private void fillRow(int position, PlayerInfoItemData data, ViewHolder holder)
	{
		BaseDataStore config = BaseApplication.getInstance().getConfig();

		holder.nameText.setText(data.name);

		// On a cache miss this is the shared placeholder bitmap, and a later rebind after the
		// image event can show the real one.
		Bitmap bitmap = loadBitmap(data.imageUrl, "PlayerImage");
		holder.playerImage.setImageBitmap(bitmap);
		
		if (data.lastAchievement != null)
		{
			// Achievement images have no placeholder: a miss returns null and the icon stays
			// hidden until a successful load triggers a rebind.
			Bitmap aBitmap = loadBitmap(data.lastAchievement.url, "AchievmentImage");
	
			if (aBitmap != null)
			{
				holder.achievementIcon.setImageBitmap(aBitmap);
				holder.achievementIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.achievementIcon.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			holder.achievementIcon.setVisibility(View.INVISIBLE);
		}
		
		// The label is set for every row; getView decides afterwards whether it is visible.
		holder.rankText.setText("#" + data.position);
		
		holder.levelText.setText(config.translate("LEVEL") + " " + data.rankValue);
		holder.scoreView.setClickable(false);
		holder.scoreView.label.setClickable(false);
		holder.scoreView.label.setText(NumberUtils.formatWithSeparators(data.experience));
		holder.scoreView.setIcon(BaseApplication.getInstance().getRenderer().loadDrawable(221, false), 2);
	}

	/**
	 * Picks the cache by tag, and any other tag gives no cache and a null result. The tag strings
	 * must match those tested in onImageLoaded, because they also become the request param keys.
	 */
	private Bitmap loadBitmap(String url, String tag)
	{
		Bitmap bitmap = null;

		// load bitmap from cache
		Hashtable<String, Bitmap> cache = null;

		if (tag.equals("PlayerImage"))
		{
			cache = playerImageCache;
		}
		else if (tag.equals("AchievmentImage"))
		{
			cache = achievementImageCache;
		}

		if (cache != null)
		{
			// Hashtable.get throws NullPointerException for a null key, so url must not be null.
			bitmap = cache.get(url);

			// On a miss the request names this adapter as the event listener and stores the url
			// under the tag. Non-HTTP urls use SAVE_TO_DB storage and HTTP urls use DONT_SAVE.
			if (bitmap == null)
			{
				// request the bitmap from the resource loader
				HttpBundle rp = new HttpBundle(url, this, StringUtils.isNotHttpUrl(url) ? ImageStorageMode.SAVE_TO_DB : ImageStorageMode.DONT_SAVE, BitmapLoader2.class);
				rp.putParam(tag, url);
				BaseApplication.getInstance().getResourceLoader().load(rp);

				if (tag.equals("PlayerImage"))
				{
					// The placeholder is cached under this url, so later binds of the same url
					// find it and issue no further request; achievement misses cache nothing, so
					// every bind requests again until a bitmap is stored.
					bitmap = BaseApplication.getInstance().getCachedBitmap();
				}
			}

			// Hashtable rejects null values
			if (bitmap != null)
			{
				cache.put(url, bitmap);
			}
		}

		return bitmap;

	}

	// ========================================================================================================================
	// EVENTS
	// ========================================================================================================================

	@Override
	public void onEvent(Event message)
	{
		// Events of macro type 7 are cast to HttpEvent and handled as image results; every other
		// type is ignored.
		switch (message.getMacroType2())
		{
		case 7:
			onImageLoaded((HttpEvent) message);
			break;
		}
	}

	private void onImageLoaded(HttpEvent event)
	{
		HttpBundle requestPayload = (HttpBundle) event.bundle;

		// Only SUCCEEDED results change anything, so on failure a player row keeps its placeholder
		// and the achievement icon stays hidden.
		switch (event.getResultType())
		{
		case SUCCEEDED:

			if (requestPayload.getParam("PlayerImage") != null)
			{
				// The entry is keyed by getFilePath2(), which must equal the url loadBitmap looks
				// up for the bitmap to be found on the next bind.
				playerImageCache.put(requestPayload.getFilePath2(), (Bitmap) requestPayload.out.data);
			}
			else if (requestPayload.getParam("AchievmentImage") != null)
			{
				achievementImageCache.put(requestPayload.getFilePath2(), (Bitmap) requestPayload.out.data);
			}

			// Rebinding the visible rows lets fillRow pick up the newly cached bitmap.
			this.notifyDataSetChanged();

			break;
		}
	}

	private void layoutRow(ViewHolder holder, View view)
	{
		// Every dimension scales from ITEM_HEIGHT, 22% of detachListeners().size, or from the skin
		// width. Size 500 gives ITEM_HEIGHT 110, icon 33, font 36, image gap 16 and top/bottom
		// padding 20.
		final int ITEM_HEIGHT = (int) (0.22 * screen.detachListeners().size);
		final int RANK_TEXT_WIDTH = (int) (screen.getSkin().getWidth() * 0.18F);
		final int IMAGE_DIST_BORDER = (int) (ITEM_HEIGHT * 0.15);
		final int ICON_SIZE = (int) (ITEM_HEIGHT * 0.3);
		final int TOP_BOTTOM_MARGIN = (int) (0.04 * screen.detachListeners().size);
		final int BASE_FONT_SIZE = (int) (ITEM_HEIGHT * 0.33);
		final int RIGHT_COLUMN_MARGIN = (int) (screen.getSkin().getWidth() * 0.12F);
		final int TEXTVIEW_INFO_HEIGHT = ITEM_HEIGHT / 2;
		
		View rowBackground = view.findViewById(ViewIds.rowBackground);
		rowBackground.setPadding(0, TOP_BOTTOM_MARGIN, 0, TOP_BOTTOM_MARGIN);
		
		// player rank
		RelativeLayout.LayoutParams rankTextParams = (RelativeLayout.LayoutParams) holder.rankText.getLayoutParams();
		rankTextParams.width = RANK_TEXT_WIDTH;
		rankTextParams.height = ITEM_HEIGHT;
		holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_FONT_SIZE);
		holder.rankText.setLayoutParams(rankTextParams);
	
		// player rank frame
		RelativeLayout.LayoutParams rankBadgeParams = (RelativeLayout.LayoutParams) holder.rankBadge.getLayoutParams();
		rankBadgeParams.width = BitmapUtils.computeScaledSizeFromBitmap(true, screen.topFrameDrawable.getBitmap(), ITEM_HEIGHT);
		rankBadgeParams.height = ITEM_HEIGHT;
		// Centres the badge in the rank-text column: a 150 column and a 90 badge give leftMargin
		// 30. The width comes from topFrameDrawable alone, so all three frames share it.
		rankBadgeParams.leftMargin = (RANK_TEXT_WIDTH - rankBadgeParams.width) / 2;
		holder.rankBadge.setLayoutParams(rankBadgeParams);
	
		// player image
		RelativeLayout.LayoutParams playerImageParams = (RelativeLayout.LayoutParams) holder.playerImage.getLayoutParams();
		playerImageParams.width = ITEM_HEIGHT;
		playerImageParams.height = ITEM_HEIGHT;
		playerImageParams.rightMargin = IMAGE_DIST_BORDER;
		holder.playerImage.setLayoutParams(playerImageParams);
	
		// level
		RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) holder.levelText.getLayoutParams();
		playerLayoutParams.height = ITEM_HEIGHT / 2;
		playerLayoutParams.rightMargin = RIGHT_COLUMN_MARGIN;
		holder.levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_FONT_SIZE * 0.75f);
		holder.levelText.setTextColor(Color.WHITE);
		holder.levelText.setLayoutParams(playerLayoutParams);
	
		// score
		RelativeLayout.LayoutParams scoreParams = (RelativeLayout.LayoutParams) holder.scoreView.getLayoutParams();
		// This right margin is 12% of the renderer width, not the skin width used for
		// RIGHT_COLUMN_MARGIN.
		scoreParams.rightMargin = (int) (BaseApplication.getInstance().getRenderer().getWidth() * 0.12F);
		scoreParams.height = TEXTVIEW_INFO_HEIGHT;
		holder.scoreView.setIconSize(ICON_SIZE, ICON_SIZE);
		holder.scoreView.setContainerMargins(0, 0, IMAGE_DIST_BORDER / 2, 0);
		holder.scoreView.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_FONT_SIZE);
		holder.scoreView.label.setTextColor(Color.WHITE);
		holder.scoreView.label.setGravity(Gravity.RIGHT);
		// The minimum width reserves room for a grouped nine-digit score plus the icon and gap. It
		// is measured with the label's paint, so it must come after the label text size is set
		// above.
		holder.scoreView.setMinimumWidth(IMAGE_DIST_BORDER / 2 + (int) holder.scoreView.label.getPaint().measureText("444,444,444") + ICON_SIZE);
		holder.scoreView.setLayoutParams(scoreParams);
	
		// name
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The name gets new params rather than the inflated ones, so any XML rules are replaced:
		// it sits right of the player image, aligned to its baseline, half the item height tall.
		nameParams.height = ITEM_HEIGHT / 2;
		nameParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.playerImage);
		nameParams.addRule(RelativeLayout.ALIGN_BASELINE, ViewIds.playerImage);
		holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_FONT_SIZE);
		holder.nameText.setLayoutParams(nameParams);
	}
}
