/*
 * Builds the credits display of the top bar: a background sprite, a frame animation overlapping
 * its left edge, a text panel and a buy button. The constructor sizes the group from those assets
 * and layout positions them. The owner then drives it through setText, setTextSize2, setBuyEnabled
 * and the play and reset calls on the animation. A buy click, accepted only in certain spin
 * states, routes the activity to another screen.
 */
package alnovio;

import android.graphics.Color;
import android.graphics.Paint;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class CoinsBar extends UiGroup implements TwoStepListener, SocialEventListener{

	private BaseSlotGame screen;

	//Assets
	
	// background
	protected BitmapActor coinsBackground;
	protected FramesPlayer coinsLabel;
	
	// text
	private TextPanel coinsText;
	
	//Size and offset
	private int iconWidth, iconHeight, offsetX, offsetY, buyOffset;
	
	//Buy button
	private ButtonStateUpdater buyButton;
	private BitmapActor defaultBuySprite;
	private BitmapActor selectedBuySprite;
	
	
	public CoinsBar(StageView stageView, BaseSlotGame screen) {
		super(stageView);
		this.enabled = true;
		this.screen = screen;
		
		//Name set
		setName("coinsLayoutId");

		//Coin sprite
		coinsBackground = new BitmapActor(stageView);	
		coinsBackground.setResource(277, false);
		
		//Coins animation
		coinsLabel = new FramesPlayer(stageView, this.screen.getBitmaps());
		
		//Coins text and buy status
		coinsText = new TextPanel(stageView);
		
		//Sizes
		iconWidth = coinsBackground.getBitmap().getWidth();
		iconHeight = coinsBackground.getBitmap().getHeight();
		//Offsets
		offsetX = (int) coinsLabel.getScaledWidth();
		offsetY = (int) coinsLabel.getScaledHeight();
				
		//Buy button
		buyButton = new ButtonStateUpdater(stageView);
		buyButton.setName("buyButton");
		buyButton.addEventListener(ViewEventType.CLICK, this);
		defaultBuySprite = new BitmapActor(stageView);
		selectedBuySprite = new BitmapActor(stageView);
		defaultBuySprite.setBitmap(this.screen.getAssetBitmap(33) ,true, "defaultBuyBtn");
		selectedBuySprite.setBitmap(this.screen.getAssetBitmap(34) ,true, "selectedBuyBtn");
		buyButton.setImages(defaultBuySprite, selectedBuySprite, null);
		// The buy offset is 4.5% of the renderer width, e.g. 45 pixels on a 1000-pixel-wide
		// renderer, and is taken out of the text width below.
		buyOffset = (int) (0.045f * SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth());
		
		// Width = background + half the coins animation + half the buy button
		setSize(iconWidth + offsetX / 2 + buyButton.getScaledWidth() / 2, offsetY);
		
		// The text width is the background width minus the half of the animation that overlaps it
		// and minus the buy offset.
		coinsText.setSize((iconWidth - offsetX / 2) - buyOffset, iconHeight);
	
		this.screen.addChildPart((TwoStepListener) this);
	}

	@Override
	public void layoutChildren() {
		addChild(coinsBackground);
		addChild(coinsLabel);
		addChild(coinsText);
		addChild(buyButton);
	}
	
	@Override
	public void layout(ScreenResolution scr) {
		// The background starts half an animation width in, so the animation at x 0 overlaps its
		// left part, and the text starts one full animation width in.
		coinsBackground.setAlignment(offsetX / 2, 0, HAlign.LEFT, VAlign.CENTER);
		coinsLabel.setAlignment(0, 0, HAlign.LEFT, VAlign.CENTER);
		
		coinsText.setAlignment(offsetX, 0, HAlign.LEFT, VAlign.CENTER);
		coinsText.setAnchor(0,0,HAlign.CENTER,VAlign.CENTER);
		Paint p = coinsText.getPaint();
		p.setColor(Color.argb(255, 241, 210, 0));
		p.setFlags(Paint.FAKE_BOLD_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
		
		// The buy button is right-aligned and shares the background's vertical position.
		buyButton.setAlignment(0, coinsBackground.positionY, HAlign.RIGHT, VAlign.TOP);
	}

	public void setText(String text) {
		this.coinsText.setText(text);
	}

	public void setTextSize2(float barWidth) {
		coinsText.getPaint().setTextSize(barWidth);
	}

	public void setBuyEnabled(boolean enabled) {
		buyButton.setEnabled(enabled);
	}

	@Override
	public void onEvent(Event event) {
		switch (event.getMacroType2()) {
			case 5:
				handleClickEvent((ViewEvent)event);
				break;
			default:
				break;
		}
	}

	private void handleClickEvent(ViewEvent evt) {
		switch (evt.getType11()) {
			case CLICK:
				// Clicks count only in the default state or with state 4 enabled, and then only in
				// the normal state; other clicks are ignored.
				if (SpinState.isDefaultState() || SpinState.isStateEnabled(4)) {
					if (SpinState.isNormalState()) {
						if (evt.getTarget().getKey().equals("buyButton")) {
							GameActivity act = screen.getSlotActivity();
							act.handleIntent(ScreenRouter.buildScreen(act, 3).build());			
						}
					}
				}
				break;
		}
	}

	/**
	 * Starts the coins frame animation; TopBar calls it when a credits count-up begins.
	 */
	public void releaseCache() {
		if (coinsLabel != null)
		coinsLabel.play();
	}

	/**
	 * Resets the coins animation; TopBar calls it when a count-up ends or is skipped.
	 */
	public void stopAnimation() {
		if (coinsLabel != null)
		coinsLabel.reset();
	}

	@Override
	public void releaseAssets() {
		coinsBackground.releaseBitmap();
		defaultBuySprite.releaseBitmap();
		selectedBuySprite.releaseBitmap();
	}

	@Override
	public void reloadAssets() {
		coinsBackground.setResource(277, false);
		defaultBuySprite.setBitmap(screen.getAssetBitmap(33), true, "defaultBuyBtn");
		selectedBuySprite.setBitmap(screen.getAssetBitmap(34), true, "selectedBuyBtn");
		// Besides reloading the three sprites, the animation frames are taken again from the
		// screen's bitmaps.
		coinsLabel.setFrames(false, screen.getBitmaps());
	}

}
