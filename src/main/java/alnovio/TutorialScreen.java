/*
 * Tutorial overlay shown before the mini-game. The constructor builds hidden placeholder actors,
 * and layoutChildren attaches them. loadTutorial then fills them with bitmaps from MiniGameManager
 * and sizes the button and text as fractions of the background bitmap. A click on the start button
 * plays a sound and hands control to the owner's onTick. releaseCache frees the bitmaps, and
 * close3 hides the screen and releases them before the base close.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import com.telletia.infra.engine.components.StageView;

public class TutorialScreen extends UiGroup implements FragmentEventListener
{
	MiniGame owner4;
	
	BitmapActor background;
	BitmapActor startButtonNormal;
	BitmapActor startButtonPressed;
	ButtonStateUpdater startButton;
	TextPanel messageLabel;
	
	/**
	 * Fractions of the background bitmap's size; e.g. for a 1000x600 background the label is
	 * 400x162 with text size 35.4 and its top at 228, and the start button's top is at 390.
	 */
	private final float textWidthRatio = 0.4f;
	private final float textHeightRatio = 0.27f;
	private final float textSizeRatio = 0.059f;
	private final float textTopRatio = 0.38f;
	private final float textSpacingRatio = 0.32f;
	private final float buttonTopRatio = 0.65f;
	
	public TutorialScreen(StageView screenManager, MiniGame owner)
	{
		super(screenManager);
		
		enabled = true;
		owner4 = owner;
		
		background = new BitmapActor(screenManager);
		background.setSize(1, 1);
		
		startButtonNormal = new BitmapActor(screenManager);
		startButtonNormal.setSize(1, 1);
		
		startButtonPressed = new BitmapActor(screenManager);
		startButtonPressed.setSize(1, 1);
		
		startButton = new ButtonStateUpdater(screenManager);
		startButton.setSize(1, 1);
		startButton.setImages(startButtonNormal, startButtonPressed, null);
		
		messageLabel = new TextPanel(screenManager);
		messageLabel.setSize(1, 1);
		
		this.setSize(1, 1);
		setVisible(false);
		
		enabled = true;
	}
	
	@Override
	protected void layout(ScreenResolution p_Targetresolution)
	{
	}
	
	@Override
	protected void layoutChildren()
	{
		addChild(background);	
		addChild(startButton);
		addChild(messageLabel);
	}
	
	public void loadTutorial(final String p_TutorialText)
	{
		AppLog.warnTagged("newminigame", "Loading the tutorial assets");
		
		Bitmap backgroundBitmap = MiniGameManager.INSTANCE.getBitmap("tutorial_background");
		
		// The screen takes the background bitmap's size and is centered, with the background
		// pinned to its top-left corner.
		setSize(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
		setAlignment(0.0f, 0.0f, HAlign.CENTER, VAlign.CENTER);
		background.setBitmap(backgroundBitmap, true, "");
		background.setAlignment(0, 0, HAlign.LEFT, VAlign.TOP);
		
		Bitmap buttonNormalBitmap = MiniGameManager.INSTANCE.getBitmap("tutorial_start_btn_normal"); 
		startButtonNormal.setBitmap(buttonNormalBitmap, true, "");
		
		Bitmap buttonPressedBitmap = MiniGameManager.INSTANCE.getBitmap("tutorial_start_btn_pressed");
		startButtonPressed.setBitmap(buttonPressedBitmap, true, "");
		
		startButton.setImages(startButtonNormal, startButtonPressed, null);
		
		// The button takes the pressed bitmap's scaled size.
		startButton.setSize(startButtonPressed.getScaledWidth(), startButtonPressed.getScaledHeight());
		startButton.setAlignment(0.0f, buttonTopRatio * backgroundBitmap.getHeight(), HAlign.CENTER, VAlign.TOP);
		
		startButton.addEventListener(ViewEventType.CLICK, this);
		
		// Label styling is applied only while the label has no text yet, so later calls just
		// replace the text.
		if(messageLabel.getText() == null && p_TutorialText != null)
		{
			messageLabel.setSize(textWidthRatio * backgroundBitmap.getWidth(), textHeightRatio * backgroundBitmap.getHeight());
			messageLabel.setTextSize(backgroundBitmap.getHeight() * textSizeRatio);
			messageLabel.setTextColor(Color.parseColor(MiniGameManager.INSTANCE.getBackgroundColor()));
	
			messageLabel.setAnchor(0, 0, HAlign.CENTER, VAlign.TOP);
			messageLabel.setLineSpacing(textSpacingRatio);
			
			messageLabel.setAlignment(0.0f, textTopRatio * backgroundBitmap.getHeight(), HAlign.CENTER, VAlign.TOP);
			
			try
			{
				// If the font asset cannot be loaded, the error is swallowed and the label keeps
				// its current typeface.
				Typeface face = Typeface.createFromAsset(owner4.gameData.getActivity().getAssets(), "fonts/aerzzo_rounded.ttf");
				messageLabel.getPaint2().setTypeface(face);
			} 
			catch(Throwable e)
			{
				// Do nothing
			}
			
			messageLabel.setWrapText(true);
		}
		
		messageLabel.setText(p_TutorialText);
		
		AppLog.warnTagged("newminigame", "Tutorial loaded OK");
	}
	
	// Fragment event notification
	@Override
	public void onEvent(Event event)
	{
		switch(event.getMacroType2())
		{
			// View events.
			case 5:
			{
				onEvent((ViewEvent)event);
			}
			break;
		}
	}
	
	// View event notification
	protected void onEvent(ViewEvent p_ViewEvent)
	{
		switch (p_ViewEvent.getType11())
		{
			case CLICK:
				// A click refreshes the button state, plays the start sound and hands control to
				// the owner's onTick.
				startButton.onUpdate();
				MiniGameManager.INSTANCE.playSound("sound_collect_start_button", false);
				
				owner4.onTick();       
			break;
		}
	}

	@Override
	public void close3()
	{
		setVisible(false);
		
		// Bitmaps are released before the base close.
		releaseCache();
		
		super.close3();
	}
	
	public void releaseCache()
	{
		background.releaseBitmap();
		
		startButtonNormal.releaseBitmap();
		startButtonPressed.releaseBitmap();
	}
}
