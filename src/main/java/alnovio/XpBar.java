/*
 * Draws an experience bar: a background sprite, a wipe sprite used as the fill to its right, a
 * number text over the background and a percent text over the fill. TopBar drives it through
 * setFill and releaseCache, which write and read the fill's progress, and through setAmount,
 * setPercentText and setLabelTextSize. TopBar also keeps its animation target in xpTarget.
 */
package alnovio;

import android.graphics.Color;
import android.graphics.Paint;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.activities.GameActivity;

public class XpBar extends UiGroup implements TwoStepListener{

	protected BitmapActor xpBackground;
	protected int backgroundWidth;
	protected int backgroundHeight;
	private WipeSprite fillBar;
	protected int fillX, fillY;
	
	private TextPanel valueText;
	private TextPanel xpLabel;	
	
	//Timers and values
	public float xpTarget;
	
	private Paint paint2;

	public XpBar(StageView view, BaseSlotGame screen) throws Exception {
		super(view);
		this.setName("coinsLayoutId");
		
		fillBar = new WipeSprite(view, 289, 290, 0);
		fillX = (int) fillBar.getScaledWidth();
		fillY = (int) fillBar.getScaledHeight();
		
		xpBackground = new BitmapActor(view);	
		xpBackground.setResource(291, false);
		backgroundWidth = xpBackground.getBitmap().getWidth();
		backgroundHeight = xpBackground.getBitmap().getHeight();
		
		valueText = new TextPanel(view);
		// The number text is 65% of the background wide and is placed 35% in, so it covers the
		// background's right part.
		valueText.setSize(backgroundWidth * 0.65f, backgroundHeight);
		
		xpLabel = new TextPanel(view);

		//Set the background width and height
		setSize(fillX + backgroundWidth, backgroundHeight);
		
		screen.addChildPart((TwoStepListener) this);
	}

	@Override
	public void layoutChildren() {
		addChild(fillBar);
		addChild(xpBackground);
		addChild(valueText);
		addChild(xpLabel);
	}
	
	@Override
	public void layout(ScreenResolution scr) {
		
		// The fill sits right of the background and is centered vertically against it.
		fillBar.setPosition(backgroundWidth, (xpBackground.getScaledHeight() - fillBar.getScaledHeight()) / 2);
		
		// Value text
		xpLabel.setName("xp label");
		valueText.setPosition(backgroundWidth * 0.35f, 0);
		paint2 = valueText.getPaint();
		paint2.setFlags(Paint.FAKE_BOLD_TEXT_FLAG| Paint.DITHER_FLAG| Paint.ANTI_ALIAS_FLAG);
		paint2.setColor(Color.WHITE);
		valueText.setAnchor(0,0, HAlign.CENTER, VAlign.CENTER);
				
		// Percent label
		xpLabel.setSize((getScaledWidth() - backgroundWidth), backgroundHeight);
		// The percent label lies over the fill: it starts at the background's right edge, and its
		// width, set just above, equals the fill width fixed in the constructor.
		xpLabel.setPosition(backgroundWidth, 0);
		paint2 = xpLabel.getPaint();
		paint2.setFlags(Paint.FAKE_BOLD_TEXT_FLAG| Paint.DITHER_FLAG| Paint.ANTI_ALIAS_FLAG);
		paint2.setColor(Color.WHITE);
		xpLabel.setAnchor(0,0, HAlign.CENTER, VAlign.CENTER);
	}
	
	public void setFill(float value) {
		fillBar.setProgress(value);
	}
	
	public float releaseCache() {
		return fillBar.getProgress();
	}
	
	public void setAmount(int value, GameActivity act) {
		// Runs the rank achievement check for the value before showing it.
		AchievementHelper.checkRankAchievements(act, value);
		valueText.setText(String.valueOf(value));
	}
	
	public void setPercentText(float part, float whole){
		
		// Keeps two truncated decimals: 1 of 8 gives 12.5, shown as 12.50 %, 1 of 32 gives 3.125,
		// shown as 3.12 %, 1 of 2048 pads to 0.04 %, and exactly 0 prints 0 % without decimals.
		float percentage = (float)(part / whole) * 100.0f;
		int fullPercentWhole = (int) percentage;
		int decimals = (int) ((percentage - fullPercentWhole) * 100);
		String z = "";
		
		// special case for 0, do not want to print .00%
		if (fullPercentWhole == 0 && decimals == 0) {
			xpLabel.setText(fullPercentWhole +" %");
		}
		else {
			if(decimals == 0) {
				z = "00";	
			}
			else if(decimals < 10) {
				z = "0"+decimals;
			}
			else {
				z = ""+decimals;
			}
			xpLabel.setText(fullPercentWhole + "." + z+ " %");
		}
	}
	
	/**
	 * Applies one size to both labels; TopBar passes its barWidth.
	 */
	public void setLabelTextSize(float size) {
		paint2 = valueText.getPaint();
		paint2.setTextSize(size);
		paint2 = xpLabel.getPaint();
		paint2.setTextSize(size);
	}

	@Override
	public void releaseAssets() {
		fillBar.releaseAssets();
		xpBackground.releaseBitmap();
	}

	@Override
	public void reloadAssets() {
		fillBar.reloadAssets();
		xpBackground.setResource(291, false);
	}

}
