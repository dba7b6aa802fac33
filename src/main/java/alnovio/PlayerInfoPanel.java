/*
 * Builds and fills one tournament player card: a themed frame, an avatar, a place number or a
 * badge, a score line and a one-line name. layout(w, badge) sizes every child from the card width,
 * picks the frame bitmap and text colours by theme, and chooses between showing the badge or the
 * place number. bind then fills the texts and picks an avatar bitmap, returning the previous
 * avatar key so the caller can release it, and unbind clears the card the same way. layout must
 * run before bind, since bind reads badgeShown and builds the default avatar at avatarSize.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class PlayerInfoPanel extends UiGroup {

	public float avatarSize;
	BitmapSprite frame;
	BitmapSprite avatar;
	BitmapSprite badge;
	TextPanel nameLabel;
	TextPanel scoreLabel;
	TextPanel positionLabel;
	protected TournamentPlayer player;
	private boolean lightTheme;
	private boolean badgeShown;
	private float heightOffset;
	/**
	 * Default card width, read once when the class loads; releaseCache lays the card out at this
	 * width.
	 */
	public static float panelWidth = BaseApplication.getInstance().getRenderer().getImageSize(284)[0];	
	/**
	 * Equals the avatar size at the default width (width × 0.67 × 0.6) and is the gap from the
	 * avatar's left edge to the text column; a default width of 284 would give about 114.2.
	 */
	public static float padding = panelWidth * 0.67f * 0.6f; 
	
	/**
	 * Every child starts at zero size until layout runs, and the avatar starts with the
	 * placeholder key that bind tests when it returns the old key.
	 */
	public PlayerInfoPanel(CachedStageView gameStage, boolean lightTheme) {

		super(gameStage);
		setSize(0, 0);
		this.lightTheme= lightTheme;
		nameLabel = new TextPanel(gameStage);
		nameLabel.setSize(0, 0);
		scoreLabel = new TextPanel(gameStage);	
		scoreLabel.setSize(0, 0);
		frame = new BitmapSprite(gameStage);	
		frame.setSize(0, 0);
		avatar = new BitmapSprite(gameStage);	
		avatar.setSize(0, 0);
		avatar.setKey("PlayerHolderId");
		positionLabel = new TextPanel(gameStage);
		positionLabel.setSize(0, 0);
		badge = new BitmapSprite(gameStage);
		badge.setSize(0, 0);
	}
	
	
	/**
	 * Re-lays the card out at the default width with no badge (-1).
	 */
	public void releaseCache()
	{
		layout(panelWidth,-1); 
	}


	public void layout(float w, int badgEnum)
	{
		// The height is 67% of the width and the avatar is 60% of the height: for w = 284, h ≈
		// 190.3 and avatarSize ≈ 114.2.
		float h = w*0.67f;		
		avatarSize = h*0.6f;      	   
		setSize(w, h);   
		// Ten percent of the height becomes the avatar's inset from the top-left corner; x0 below
		// adds it to padding to get the width taken by the avatar column, so the labels get the
		// rest.
		heightOffset = getScaledHeight() * 0.1f;
		CachedStageView cachedStage = (CachedStageView)stageView;
		if(lightTheme)
			frame.setBitmap(cachedStage.getBitmap(true, DrawableIds.playerHolderLight), false, "PlayerHolderLight");
		else
			frame.setBitmap(cachedStage.getBitmap(true, DrawableIds.playerHolder), false, "PlayerHolder");
		
		frame.setSize(w,  h);
		avatar.setSize(avatarSize, avatarSize);
		
		Typeface typeface = ((CachedStageView)stageView).getTypeface("fonts/arezzo_rounded_demi.ttf");
		scoreLabel.getPaint2().setTypeface(typeface);
		scoreLabel.getPaint2().setFlags(scoreLabel.getPaint2().getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		scoreLabel.setAnchor(0, 0, HAlign.CENTER, VAlign.BOTTOM);
		float x0 = padding + heightOffset;
		scoreLabel.setSize(getScaledWidth() - x0, padding * 0.3f);
		scoreLabel.setTextSize(scoreLabel.getScaledHeight()* 0.8f);		
		positionLabel.getPaint2().setTypeface(typeface);
		positionLabel.getPaint2().setFlags(positionLabel.getPaint2().getFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		positionLabel.setAnchor(0, 0, HAlign.CENTER, VAlign.TOP);
		positionLabel.setSize(getScaledWidth() - x0, avatarSize * 0.5f);
		positionLabel.setTextSize(positionLabel.getScaledHeight());
		nameLabel.setWrapText(true);
		nameLabel.setMaxLines(1);
		nameLabel.setSize(w * 0.85f, h * 0.9f - padding);
		nameLabel.getPaint2().setTypeface(typeface);
		nameLabel.getPaint2().setFlags(nameLabel.getPaint2().getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		if(!lightTheme)
		{
			nameLabel.setTextColor(Color.WHITE);
			positionLabel.setTextColor(Color.WHITE);
			scoreLabel.setTextColor(Color.WHITE);
		}
		else
		{
			int textColor = BaseApplication.getInstance().getResources().getColor(ColorIds.lobbyTextColor);
			nameLabel.setTextColor(textColor);
			positionLabel.setTextColor(textColor);
			scoreLabel.setTextColor(textColor);
		}
		nameLabel.setAnchor(0, 0, HAlign.LEFT, VAlign.CENTER);	
		// The name text is 60% of the smaller of 35% of the height and the name label's height;
		// for w = 284 and padding ≈ 114.2 that is min(66.6, 57.1) × 0.6 ≈ 34.3.
		float textSize = Math.min(h * 0.35f, h * 0.9f - padding) * 0.6f;
		nameLabel.setTextSize(textSize);
		nameLabel.setAlignment(0, 0, HAlign.CENTER, VAlign.BOTTOM);
		avatar.setPosition(heightOffset, heightOffset);
		positionLabel.setAlignment(avatar.positionX + padding, scoreLabel.positionY + scoreLabel.getScaledHeight(), HAlign.LEFT, VAlign.TOP);
		// With a badge, the place number is not shown by bind; the badge is centred in the space
		// right of the avatar column and the score goes directly under it.
		if(badgEnum != -1)
		{
			badgeShown = true;
			badge.loadDrawable(badgeResId(badgEnum));
			badge.setVisible(true);
			float x = (getScaledWidth() - (badge.getScaledWidth() + x0)) / 2f;
			badge.setAlignment(x + (avatar.positionX + padding), 0, HAlign.LEFT, VAlign.TOP);
			scoreLabel.setAlignment(avatar.positionX + padding, badge.positionY + badge.getScaledHeight(), HAlign.LEFT, VAlign.TOP);
		}
		else
		{
			// Without a badge, the badge is hidden and shrunk to zero so its width drops out of
			// the centring sum, and the score sits under the place number instead.
			badgeShown = false;
			badge.setVisible(false);
			badge.setSize(0, 0);
			float x = (getScaledWidth() - (badge.getScaledWidth() + x0)) / 2f;
			badge.setAlignment(x + (avatar.positionX + padding), 0, HAlign.LEFT, VAlign.TOP);
			scoreLabel.setAlignment(avatar.positionX + padding, positionLabel.positionY + positionLabel.getScaledHeight(), HAlign.LEFT, VAlign.TOP);
		}
	}

	@Override
	protected void layoutChildren() {
		addChild(frame);
		addChild(avatar);
		addChild(positionLabel);
		addChild(badge);
		addChild(scoreLabel);
		addChild(nameLabel);

	}

	@Override
	protected void layout(ScreenResolution obj) {
	}

	/**
	 * The score is shown with thousands separators plus the configured short points word; the
	 * place number is set only when layout left the badge hidden.
	 */
	public String bind(TournamentPlayer tournamentPlayer) {
		player = tournamentPlayer;
		Bitmap avatarBitmap;
		GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		scoreLabel.setText(NumberUtils.formatWithSeparators(player.score) + " " + config.getString("POINTS_SHORT"));
		if(!badgeShown)
			positionLabel.setText(String.valueOf(player.position));
		nameLabel.setText(tournamentPlayer.name);
		String currentKey, nextKey;
		CachedStageView cachedStage = (CachedStageView)stageView;
		currentKey = avatar.getKey();
		nextKey = "PlayerHolderId";
		// The signed-in account uses its profile image and keeps the placeholder key; any other
		// player uses the stage's cached bitmap for its image URL and records that URL as the key.
		if(tournamentPlayer.accountId.equals(config.getAccountId()))
		{
			avatarBitmap = BaseApplication.getInstance().getConfig().getProfileImage();
		}
		else
		{
			avatarBitmap = cachedStage.getBitmap(tournamentPlayer.imageUrl, true); 
			nextKey = tournamentPlayer.imageUrl;
		}
		// When no avatar bitmap is available, a shared default avatar is taken from the stage
		// cache, or built once by scaling a renderer bitmap to avatarSize and stored under the
		// default key for later cards.
		if(avatarBitmap == null)
		{
			avatarBitmap = cachedStage.getBitmap("DefaultAvatarKey");
			if(avatarBitmap == null){
				Bitmap original = BaseApplication.getInstance().getRenderer().loadBitmap(9, false);
				avatarBitmap = FormatUtils.scaleBitmap(original, avatarSize, avatarSize);
				cachedStage.putBitmap("DefaultAvatarKey", avatarBitmap);
			}
			if(avatarBitmap != null)
				nextKey = "DefaultAvatarKey";
		}
		avatar.setBitmap(avatarBitmap, false, nextKey);
		// Returns the key the avatar had before this call, unless it was the placeholder or the
		// shared default; only URL-keyed bitmaps are handed back to the caller.
		return currentKey.equals("PlayerHolderId") || currentKey.equals("DefaultAvatarKey") ? null : currentKey;
	}

	/**
	 * Badge values 1 to 3 map to three badge drawables; any other value yields -1.
	 */
	private int badgeResId(int badgeEnum) {
		int res = -1;
		switch(badgeEnum)
		{
		case 1:
			res = 232;
			break;
		case 2:
			res = 233;
			break;
		case 3:
			res = 234;
			break;
		}
		return res;
	}

	/**
	 * Returns the avatar key before resetting it, recycles the avatar, restores the placeholder
	 * key and clears the name and score texts with full alpha for the next bind.
	 */
	public String unbind()
	{
		String key = avatar.getKey();
		avatar.setAlpha(1);
		avatar.recycle();
		avatar.setKey("PlayerHolderId");
		nameLabel.setAlpha(1);
		nameLabel.setText((String)null);
		scoreLabel.setAlpha(1);
		scoreLabel.setText((String)null);
		return key;
	}
}
