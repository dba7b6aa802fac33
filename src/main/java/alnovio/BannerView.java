/*
 * Draws a banner made of a background sprite, an icon, a text label and five rating rows, and
 * turns clicks on its background into clicks on itself. The constructor builds the children,
 * layoutChildren adds them with the background first, and layout styles the text and hides every
 * row. setText and setRatingItems resize the label, the background and the banner itself when the
 * background is a nine-patch. releaseCache frees the bitmaps and hides the rows again so the view
 * can be refilled.
 */
package alnovio;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;

public class BannerView extends ClippedGroup implements SocialEventListener
{

	protected BitmapSprite		backgroundSprite;

	protected BitmapSprite		iconSprite;
	
	protected TextPanel textLabel;

	protected BannerPanel[]		ratingIcons;
	
	private float maxTextWidth;
	private float bannerHeight;
	private float bannerWidth;
	
	public BannerView(StageView stageView, final float width, final float height)
	{
		super(stageView, width, height);
		bannerHeight = height;
		bannerWidth = width;
		enabled = true;

		backgroundSprite = new BitmapSprite(stageView);
		backgroundSprite.enabled = true;
		
		backgroundSprite.setSize(bannerWidth, bannerHeight);
		backgroundSprite.addEventListener(ViewEventType.CLICK, this);
		
		iconSprite = new BitmapSprite(stageView);
		iconSprite.setSize(0, 0);
		
		textLabel = new TextPanel(stageView);
		
		iconSprite.setDispatcherName("Banner Icon");

		// Widest the banner may grow for text in setText: 1.45 times its starting scaled width, so
		// a 200-wide banner caps at 290.
		maxTextWidth = getScaledWidth() * 1.45f;
		
		textLabel.setWrapText(true);
		textLabel.setDispatcherName("Banner Text");
		textLabel.setSize(-1, bannerHeight);
		
		ratingIcons = new BannerPanel[5];
		
		for (int i = 0; i < ratingIcons.length; i++)
		{
			ratingIcons[i] = new BannerPanel(stageView);
		}

		addEventListener(TouchType.TOUCH_EVENT, this);
	}
	
	@Override
	public boolean handleTouch(TouchEvent event)
	{
		// Only touches outside the banner go on to the base handling; any touch inside returns
		// true and stops here.
		if (!this.containsPoint(event.x, event.y))
		{
			return super.handleTouch(event);
		}
		
		return true;
	}

	@Override
	protected void layoutChildren()
	{
		addChild(backgroundSprite);
		
		addChild(iconSprite);
		
		addChild(textLabel);
		
		for (int i = 0; i < ratingIcons.length; i++)
		{
			addChild(ratingIcons[i]);
		}
		
	}

	@Override
	protected void layout(ScreenResolution res)
	{
		textLabel.setAnchor(0, 0, HAlign.CENTER, VAlign.CENTER);
		textLabel.setTextStyle(Typeface.BOLD);
		textLabel.setTextColor(Color.WHITE);
		
		for (int i = 0; i < ratingIcons.length; i++)
		{
			ratingIcons[i].setVisible(false);
		}
	}
	
	public void setRatingScale(float ratingIconScale)
	{
		textLabel.setTextSize(ratingIconScale);
		
		for (int i = 0; i < ratingIcons.length; i++)
		{
			ratingIcons[i].setLabelSize(ratingIconScale);
		}
	}
	
	public void setText(String text)
	{
		if (text == null)
		{
			textLabel.setText(text);
		}
		else 
		{
			// A nine-patch background lets the banner resize to fit the text; otherwise the text
			// is fitted into 80% of the fixed background, less the icon's height.
			if (backgroundSprite.ninePatch)
			{
				textLabel.setWrapText(false);
				textLabel.setSize(-1, bannerHeight);
				
				textLabel.setText(text);
				
				// Single-line width plus 20% padding; if that passes maxTextWidth the width is
				// capped and the text wraps instead.
				float newWidth = textLabel.getScaledWidth() * 1.20f;

				float newHeight = bannerHeight;
				
				if (newWidth > maxTextWidth)
				{
					newWidth = maxTextWidth;
					textLabel.setWrapText(true);
					
					textLabel.setSize(newWidth, bannerHeight);
					// Clearing to an empty string first means the real text is always set as a
					// change from a different value, after the new size and wrap mode are in
					// place.
					textLabel.setText("");
					textLabel.setText(text);
					
					// Height grows by 1.2 banner heights per extra line plus room for the icon:
					// bannerHeight 100, 3 lines and a 40-high icon give 100*2*1.2+40 = 280.
					newHeight = (bannerHeight * (textLabel.getLineCount() - 1) * 1.2f) + iconSprite.getScaledHeight();
				}
				
				backgroundSprite.setSize(newWidth, newHeight);
				setSize(newWidth, newHeight);
			}	
			else 
			{
				textLabel.setWrapText(true);
				
				textLabel.setSize(backgroundSprite.getScaledWidth() * 0.8f, backgroundSprite.getScaledHeight() * 0.8f - iconSprite.getScaledHeight());
				
				textLabel.setText("");
				textLabel.setText(text);
			}
			
			// When iconSprite.releaseCache() returns non-null the text is top-aligned just below
			// the icon's height; otherwise it is centered.
			if (iconSprite.releaseCache() != null)
			{
				textLabel.setAlignment(0, iconSprite.getScaledHeight(), HAlign.CENTER, VAlign.TOP);
			}
			else 
			{
				textLabel.setAlignment(0, 0, HAlign.CENTER, VAlign.CENTER);
			}
		}
	}
	
	public void setRatingItems(final BannerLine[] ratingItems, final BlockManager imageManager)
	{
		if (ratingItems == null)
		{
			return;
		}
		
		int listSize = ratingItems.length;
		
		float totalHeight = 0;
		
		final float width = getScaledWidth() * 0.82f;
		
		for (int i = 0; i < listSize && i < 5; i++)
		{
			BannerLine rankItem = ratingItems[i];
			
			Bitmap bmp = (Bitmap) imageManager.findResult(rankItem.iconUrl).result;
			
			ratingIcons[i].setBanner(width, bmp, rankItem.message, rankItem.value);
			ratingIcons[i].backgroundView.setVisible(true);
			
			totalHeight += ratingIcons[i].getScaledHeight();
		}
		
		if (backgroundSprite.ninePatch)
		{
			backgroundSprite.setSize(width * 1.1f, totalHeight * 1.1f);
			setSize(backgroundSprite.getScaledWidth(), backgroundSprite.getScaledHeight());
		}
		
		// Centers the stack of rows vertically: a 300-high banner with 200 of rows starts them at
		// 50.
		float yStartPoint = (getScaledHeight() - totalHeight) / 2.0f;
		
		if (listSize >= 1)
		{
			ratingIcons[0].setVisible(true);
			ratingIcons[0].setAlignment(0, yStartPoint, HAlign.CENTER, VAlign.TOP);
			// The last shown row has its background hidden; with seven items only rows 0 to 4 are
			// used, so row 4.
			ratingIcons[Math.min(listSize, 5) - 1].backgroundView.setVisible(false);
		}
		
		// Each later row copies the previous row's x and sits right under it, so row 0 must be
		// placed first; rows at or past listSize are not touched here.
		for (int i = 1; i < listSize && i < 5; i++)
		{
			ratingIcons[i].setVisible(true);
			ratingIcons[i].positionX = ratingIcons[i - 1].positionX;
			ratingIcons[i].positionY = ratingIcons[i - 1].positionY + ratingIcons[i - 1].getScaledHeight();
		}
		
	}
	
	public void releaseCache()
	{
		for (int i = 0; i < ratingIcons.length; i++)
		{
			ratingIcons[i].releaseCache();
			ratingIcons[i].setVisible(false);
		}
		
		// Icon size goes back to zero so text offsets that use the icon's height become 0 until it
		// is sized again.
		backgroundSprite.recycle();
		iconSprite.recycle();
		iconSprite.setSize(0, 0);
	}

	public void setBackground(Bitmap bmp)
	{
		backgroundSprite.setBitmap(bmp, false, "BannerBg");
		
		setSize(backgroundSprite.getScaledWidth(), backgroundSprite.getScaledHeight());
		// Text sits 1.2 icon heights down from center, e.g. 48 for a 40-high icon.
		textLabel.setAlignment(0, iconSprite != null ? iconSprite.getScaledHeight() * 1.20f : 0, HAlign.CENTER, VAlign.CENTER);
	}

	public void setIcon(Bitmap bmp)
	{
		iconSprite.setBitmap(bmp, false, "BannerIcon");
	}
	
	public void setDefaultBackground()
	{
		Resources res = BaseApplication.getInstance().getResources();
		
		Bitmap bgBitmap = BitmapFactory.decodeResource(res, DrawableIds.defaultBannerBackground);
		backgroundSprite.setBitmap(bgBitmap, true, "DefaultBannerBackground");

		backgroundSprite.setSize(bannerWidth, bannerHeight);
		setSize(backgroundSprite.getScaledWidth(), backgroundSprite.getScaledHeight());
		textLabel.setAlignment(0, 0, HAlign.CENTER, VAlign.CENTER);
	}
	
	/* --- SocialEventListener methods --- */

	@Override
	public void onEvent(Event event)
	{

		switch (event.getMacroType2())
		{
		case 5: // view event
			handleClickEvent((ViewEvent) event);
			break;
		}

	}

	/** Re-dispatches clicks on the background as clicks on the banner */
	private void handleClickEvent(ViewEvent scrollEvent)
	{
		// Only CLICK is re-sent, as a new event from the banner; other view event types are
		// ignored.
		switch (scrollEvent.getType11())
		{
		case CLICK:
			dispatch(new ViewEvent(ViewEventType.CLICK));
			break;
		}
	}

}
