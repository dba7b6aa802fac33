/*
 * Animated win popup that counts a coin amount up from zero. loadAmount prepares the target, digit
 * bitmaps and digit sprites. releaseCache then shows the popup and starts a chain of steps: header
 * fade-in, coin slide, count-up ticks, and the back button's two-part entrance, after which the
 * button is enabled. Each step starts from the previous tween's FINISHED event, matched by name in
 * onEvent. A touch on the back button, or tryFinishPopup once the button is enabled, runs
 * closePopup's fade-out. When the fade-out finishes, the popup hides and calls the owner's
 * onRelease.
 */
package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;

public class WinPopup extends UiGroup implements FragmentEventListener
{
	MiniGame owner5;
	
	BitmapActor headerImage;
	BitmapActor coinImage;
	BitmapActor backButtonNormal;
	BitmapActor backButtonPressed;
	ButtonStateUpdater backButton;
	
	/**
	 * Actor names; the tween and timer names below are also the keys onEvent compares against the
	 * event target's key to move the chain on.
	 */
	private final String headerImageId = "Header Image ID";
	private final String coinImageId = "Coin Image ID";
	private final String backButtonId = "Back to Game Button ID";
	private final String digitIdPrefix = "Digit ID ";
	
	RepeatingTimer countTimer;
	
	ArrayList<BitmapActor> digitSprites;
	Bitmap[] digitBitmaps;
	
	TweenAnimation headerFadeInTween;
	private final String headerFadeInAnimation = "Header Fade In Animation";
	private final long headerFadeInDuration = 500;
	
	TweenAnimation headerFadeOutTween;
	private final String headerFadeOutAnimation = "Header Fade Out Animation";
	private final long headerFadeOutDuration = 300; 
	
	TweenAnimation coinAppearTween;
	private final String coinAppearsAnimation = "Coin Appears Animation";
	private final long coinAppearDuration = 500;
	
	private final long countInterval = 75;
	
	TweenAnimation exitPart1Tween;
	private final String exitAppearsAnimationPart1 = "Exit Appears Animation part 1"; 
	private final long exitPart1Duration = 250;
	
	TweenAnimation exitPart2Tween;
	private final String exitAppearsAnimationPart2 = "Exit Appears Animation part 2"; 
	private final long exitPart2Duration = 100;
	
	private final String winTextTimerName = "Win Text Timer";
	
	private final long popupHoldDuration = 2000;
	
	
	/**
	 * currentValue counts from 0 up to targetValue; getCurrentValue and getTargetValue expose
	 * both.
	 */
	int targetValue;
	int	currentValue;
	
	int digitCount;
	/**
	 * countStep is the per-tick increment that loadAmount sets.
	 */
	int countStep;
	
	public WinPopup(StageView screenManager, MiniGame owner)
	{
		super(screenManager);
		
		owner5 = owner;
		enabled = true;
		
		headerImage = new BitmapActor(screenManager);
		headerImage.setName(headerImageId);
		headerImage.setSize(1, 1);
		headerImage.setVisible(false);

		coinImage = new BitmapActor(screenManager);
		coinImage.setName(coinImageId);
		coinImage.setSize(1, 1);
		coinImage.setVisible(false);
	
		backButtonNormal = new BitmapActor(screenManager);
		backButtonNormal.setSize(1, 1);
	
		backButtonPressed = new BitmapActor(screenManager);
		backButtonPressed.setSize(1, 1);
		
		backButton = new ButtonStateUpdater(screenManager);
		backButton.setName(backButtonId);
		backButton.setImages(backButtonNormal, backButtonPressed, null);
		backButton.setVisible(false);
		// The button stays invisible and ignores touches until exit part 2 finishes.
		backButton.enabled = false;
		
		headerFadeInTween = new TweenAnimation(screenManager, headerImage);
		headerFadeInTween.setName(headerFadeInAnimation);
		headerFadeInTween.setDuration(headerFadeInDuration);
		
		headerFadeInTween.startSize = 0;
		headerFadeInTween.endSize = 1;
	
		// The fade-out animates the whole popup, not just the header.
		headerFadeOutTween = new TweenAnimation(screenManager, this);
		headerFadeOutTween.setName(headerFadeOutAnimation);
		headerFadeOutTween.setDuration(headerFadeOutDuration);
		
		headerFadeOutTween.startSize = 1;
		headerFadeOutTween.endSize = 0;
		
		coinAppearTween = new TweenAnimation(screenManager, coinImage);
		coinAppearTween.setName(coinAppearsAnimation);
		coinAppearTween.setDuration(coinAppearDuration);
		
		coinAppearTween.startSize = 0;
		coinAppearTween.endSize = 1;
		
		coinAppearTween.scale = 2.0f;
		
		exitPart1Tween = new TweenAnimation(screenManager, backButton);
		exitPart1Tween.setName(exitAppearsAnimationPart1);
		exitPart1Tween.setDuration(exitPart1Duration);
		
		exitPart1Tween.startAlpha = 0.0f;
		exitPart1Tween.startRotation = 0.0f;
		// The back button overshoots to 1.25 in part 1 and settles back to 1.0 in part 2, over 250
		// and then 100.
		exitPart1Tween.endAlpha = 1.25f;
		exitPart1Tween.endRotation = 1.25f;
		exitPart1Tween.startSize = 0;
		exitPart1Tween.endSize = 1;
		
    exitPart2Tween = new TweenAnimation(screenManager, backButton);
    exitPart2Tween.setName(exitAppearsAnimationPart2);
    exitPart2Tween.setDuration(exitPart2Duration);
		
    exitPart2Tween.startAlpha = 1.25f;
    exitPart2Tween.startRotation = 1.25f;
    exitPart2Tween.endAlpha = 1.0f;
    exitPart2Tween.endRotation = 1.0f;

    createCountTimer();
	}
	
	@Override
	protected void layout(ScreenResolution p_Targetresolution)
	{
	}
	
	@Override
	protected void layoutChildren()
	{
		addChild(headerImage);		
		addChild(coinImage);
		addChild(backButton);
	}
	
	private void createCountTimer()
	{
		if(countTimer == null)
		{
			countTimer = new RepeatingTimer(stageView);
			countTimer.setDispatcherName(winTextTimerName);
			
			// Fires SCHEDULE events every countInterval; it is created lazily because
			// clearAnimations and close3 null it.
			countTimer.configure(countInterval, 0);
			countTimer.addEventListener(ViewEventType.SCHEDULE, this);
		}
	}
	
	public void loadAmount(int p_WinAmount)
	{
		// Must run before releaseCache, since startCoinAppear and startDigitCountUp read the digit
		// bitmaps and sprites built here.
		targetValue = p_WinAmount;
		currentValue = 0;
		
		digitCount = 0;
		
		int digits = targetValue;
		
		// digitCount is the number of decimal digits, e.g. 1234 gives 4; an amount of 0 or less
		// gives 0 and no digit sprites.
		while(digits > 0)
		{
			digitCount++;
			digits /= 10;
		}
		
		// Targets about 26 ticks: 1234 gives a step of 47, which reaches 1222 after 26 ticks and
		// clamps to 1234 on the 27th; amounts under 26 count by 1.
		countStep = targetValue / 26;
		
		if(countStep == 0)
		{
			countStep = 1;
		}
		
		digitBitmaps = new Bitmap[10];
		
		for(int i = 0; i < digitBitmaps.length; i++)
		{
			digitBitmaps[i] = MiniGameManager.INSTANCE.getBitmap("end_popup_num" + i);
		}
		
		digitSprites = new ArrayList<BitmapActor>();
		
		for(int i = 0; i < digitCount; i++)
		{
			BitmapActor digitSprite = new BitmapActor(stageView);
			digitSprite.setName(digitIdPrefix + i);
			// Every digit sprite takes digit 0's bitmap size.
			digitSprite.setSize(digitBitmaps[0].getWidth(), digitBitmaps[0].getHeight());
			digitSprite.setVisible(false);
			
			digitSprites.add(digitSprite);
			addChild(digitSprite);
		}
		
		Bitmap headerBitmap = MiniGameManager.INSTANCE.getBitmap("end_popup_header");
		headerImage.setBitmap(headerBitmap, true, headerImage.getKey());
			
		Bitmap coinBitmap = MiniGameManager.INSTANCE.getBitmap("end_popup_coin");
		coinImage.setBitmap(coinBitmap, true, coinImage.getKey());
		
		backButtonNormal.setBitmap(MiniGameManager.INSTANCE.getBitmap("back_to_game_btn_normal"), true, "");
	
		backButtonPressed.setBitmap(MiniGameManager.INSTANCE.getBitmap("back_to_game_btn_pressed"), true, "");
	
		backButton.setImages(backButtonNormal, backButtonPressed, null);
		
		// The height fits the header plus the taller of the coin and the digit row; e.g. a 600x200
		// header, a 120-high coin and 100-high digits give 600x320.
		setSize(headerBitmap.getWidth(), headerBitmap.getHeight() + Math.max(coinBitmap.getHeight(), digitBitmaps[0].getHeight()));
		// A positive scene offsetY moves the popup up by that amount; zero or negative leaves it
		// centered.
		setAlignment(0, -((owner5.gameData.offsetY > 0) ? owner5.gameData.offsetY : 0), HAlign.CENTER, VAlign.CENTER);
		
		AppLog.warnTagged("minigame", "You-Win loaded OK");
	}
	
	// Fragment event notification
	@Override
	public void onEvent(Event event)
	{
		switch(event.getMacroType2())
		{
			// Touch events.
			case 4:
			{
				onTouchEvent((TouchEvent)event);
			}
			break;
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
			case FINISHED:
			{
				// Each FINISHED branch first applies the tween's final values with onUpdate, then
				// starts the next step.
				if(p_ViewEvent.getTarget().getKey().equals(headerFadeInAnimation))
				{
					headerFadeInTween.onUpdate();
					
					startCoinAppear();
				}
				else if(p_ViewEvent.getTarget().getKey().equals(coinAppearsAnimation))
				{
					coinAppearTween.onUpdate();	// sets final values
				
					startDigitCountUp();
				}
				else if(p_ViewEvent.getTarget().getKey().equals(exitAppearsAnimationPart1))
				{
					exitPart1Tween.onUpdate();	// sets final values
				
					exitPart2Tween.addEventListener(ViewEventType.FINISHED, this);
					exitPart2Tween.resetToStart();
					
					exitPart2Tween.start();
				}
				else if(p_ViewEvent.getTarget().getKey().equals(exitAppearsAnimationPart2))
				{
					// Only at this point does the back button start accepting touches.
					backButton.addEventListener(TouchType.TOUCH_EVENT, this);
					backButton.enabled = true;
				}
				else if(p_ViewEvent.getTarget().getKey().equals(headerFadeOutAnimation))
				{
					headerFadeOutTween.onUpdate();
					
					// The popup hides itself, then hands control back through the owner's
					// onRelease.
					setVisible(false);
					
					owner5.onRelease();
				}
			}
			break;
		
			case SCHEDULE:
			{
				// Only the count timer's ticks advance the number.
				if(p_ViewEvent.getTarget().getKey().equals(winTextTimerName))
				{
					advanceCount();
				}
			}	
			break;
		}
	}
	
	private void onTouchEvent(TouchEvent p_TouchEvent)
	{
		if(p_TouchEvent.getType10() == TouchType.TOUCH_EVENT)
		{
			// Only touch events with pointerId 1 close the popup; they arrive through the
			// back-button listener added when exit part 2 finishes or in releaseCache.
			switch(p_TouchEvent.pointerId)
			{
				case 1:
				{
					closePopup();
				}
				break;
			}
		}
	}
	
	public void releaseCache()
	{
		headerImage.setVisible(true);
		
		// The first call shows the popup and starts the chain with the header fade-in and the
		// congrats sound. A call while already visible jumps the tweens to their end, re-enables
		// the back button and resumes counting from currentValue.
		if(!visible)
		{
			backButton.enabled = false;
			headerFadeInTween.resetToStart();
			
			setVisible(true);
	
			// Animate the win popup:
			headerFadeInTween.addEventListener(ViewEventType.FINISHED, this);
			headerFadeInTween.start();
			
			MiniGameManager.INSTANCE.playSound("sound_collect_win_congrats", false);
		}
		else
		{
			headerFadeInTween.skipToEnd();
			coinAppearTween.skipToEnd();
			
			exitPart2Tween.skipToEnd();
			headerFadeOutTween.resetToStart();
			
			backButton.enabled = true;
			backButton.addEventListener(TouchType.TOUCH_EVENT, this);
	
			startDigitCountUp();
		}
	}
	
	private void moveBackButtonIn()
	{
		// The button sits above the bottom edge by its own height plus a quarter of the coin's
		// height; its pivot is its center, so the exit tweens act about the middle.
		backButton.setAlignment(0, -(backButton.getScaledHeight() + (coinImage.getScaledHeight()/4.0f)), HAlign.CENTER, VAlign.BOTTOM);
		backButton.scalePivotX = backButton.getScaledWidth() / 2;
		backButton.scalePivotY = backButton.getScaledHeight() / 2;
		
		exitPart1Tween.addEventListener(ViewEventType.FINISHED, this);
		exitPart1Tween.resetToStart();
		backButton.setVisible(true);
		exitPart1Tween.start();
	}
	
	private void startCoinAppear()
	{
		// The coin starts just right of the digit row: a 600-wide header, four 50-wide digits and
		// a 120-wide coin make a 320 row, so the start x is (600-320)/2 + 200 = 340.
		float digitsWidth = digitCount * digitBitmaps[0].getWidth();
		
		float totalWidth = coinImage.getScaledWidth() + digitsWidth;
		
		float positionEndX = (headerImage.getScaledWidth() - totalWidth) / 2.0f + digitsWidth;
		
		// The y centers the coin on the digit row under the header: a header 200 high, digits 100
		// and a coin 120 high give 190.
		coinAppearTween.setEndPosition(0, 
									   headerImage.getScaledHeight() + (digitBitmaps[0].getHeight() - coinImage.getScaledHeight()) / 2.0f, 
									   HAlign.LEFT, VAlign.TOP);
		
		coinAppearTween.setStartPosition(positionEndX,
										 headerImage.getScaledHeight()  + (digitBitmaps[0].getHeight() - coinImage.getScaledHeight()) / 2.0f, 
										 HAlign.LEFT, VAlign.TOP);
		
		coinAppearTween.addEventListener(ViewEventType.FINISHED, this);
		coinAppearTween.resetToStart();
		coinImage.setVisible(true);
		coinAppearTween.start();
	}
	
	private void startDigitCountUp()
	{
		float digitsWidth = digitCount * digitBitmaps[0].getWidth();
		 float totalWidth = coinImage.getScaledWidth() + digitsWidth;
		 
		 // Sprite i holds the i-th digit from the right, so sprite 0 is placed last: with the
		 // row's left at 140 and digits 50 wide, sprite 3 sits at 140 and sprite 0 at 290, ending
		 // where the coin starts.
		 for(int i = 0; i < digitCount; i++)
		 {
         digitSprites.get(i).setAlignment((headerImage.getScaledWidth() - totalWidth) / 2.0f  + (digitCount - 1 - i) * digitBitmaps[0].getWidth(), 
        		 								 headerImage.getScaledHeight(), 
        		 								 HAlign.LEFT, 
        		 								 VAlign.TOP);
             
         digitSprites.get(i).setVisible(true); 
		 }

		 // Start the count:
		 if(currentValue < targetValue)
		 {
			 createCountTimer();
			 countTimer.restart();
			 
			 MiniGameManager.INSTANCE.playSound("sound_collect_win_countup", true);
		 }
	}
	
	private void advanceCount()
	{
		// Steps up and clamps to the target, so the last tick lands exactly on it.
		currentValue += countStep;
		
		if(currentValue > targetValue)
		{
			currentValue = targetValue;
		}
		
		int tmpValue = currentValue;

		int lastDigit = 0;

		// Writes digits least significant first, and places above the value show 0; e.g. 47 in a
		// four-digit row shows 0047.
		for(int i = 0; i < digitCount; i++)
		{
			lastDigit = tmpValue % 10;
			tmpValue /= 10;
			
			digitSprites.get(i).setBitmap(digitBitmaps[lastDigit], true, "");
		}
		
		// The owner is notified after every tick.
		owner5.onReady();
		
		// Reaching the target stops the ticks and the looping sound, and starts the back-button
		// entrance.
		if(currentValue >= targetValue)
		{
			countTimer.stopTimer();
			
			MiniGameManager.INSTANCE.applySoundCommand("sound_collect_win_countup", SoundCommand.RESET);
			
			moveBackButtonIn();
		}
	}

	public void clearAnimations()
	{
		 // Every tween still playing is stopped and jumped to its end state.
		 if(headerFadeInTween != null && headerFadeInTween.isPlaying())
		 {
			 headerFadeInTween.stop();
			 headerFadeInTween.skipToEnd();
		 }
		 
		if(headerFadeOutTween != null && headerFadeOutTween.isPlaying())
		{
		  headerFadeOutTween.stop();
		  headerFadeOutTween.skipToEnd();
		}
			
		if(coinAppearTween != null && coinAppearTween.isPlaying())
		{
		  coinAppearTween.stop();
		  coinAppearTween.skipToEnd();
		}

		if(exitPart1Tween != null && exitPart1Tween.isPlaying())
		{
			exitPart1Tween.stop();
			exitPart1Tween.skipToEnd();
		}
	
		if(exitPart2Tween != null && exitPart2Tween.isPlaying())
		{
			exitPart2Tween.stop();
			exitPart2Tween.skipToEnd();
		}
	
		if(countTimer != null)
		{
			// Closing and nulling the timer lets createCountTimer build a new one.
			countTimer.close3();
			countTimer = null;
		}
		
		// Stop the count-up and congrats sounds
		MiniGameManager.INSTANCE.applySoundCommand("sound_collect_win_countup", SoundCommand.RESET);
		MiniGameManager.INSTANCE.applySoundCommand("sound_collect_win_congrats", SoundCommand.RESET);
	}

	public int getCurrentValue()
	{
		return currentValue;
	}

	public int getTargetValue()
	{
		return targetValue;
	}

	public void onFinish()
	{
	}
	
	public void tryFinishPopup()
	{
		// Only close once the back button has been enabled
		if(isVisible() && backButton != null && backButton.enabled)
		{
			closePopup();
		}
	}

	private void closePopup()
	{
		// Disabling first makes tryFinishPopup ignore further calls while the fade-out runs.
		backButton.enabled = false;
		backButton.onUpdate();
		
		headerFadeOutTween.addEventListener(ViewEventType.FINISHED, this);
		headerFadeOutTween.resetToStart();
		headerFadeOutTween.start();
	}

	@Override
	public void close3()
	{
		setVisible(false);
		
		// Resources are released before the timer and the base close.
		disposeResources();
		
		if(countTimer != null)
		{
			countTimer.close3();
			countTimer = null;
		}
		
		super.close3();
	}
	
	public void disposeResources()
	{
		headerImage.releaseBitmap();
		coinImage.releaseBitmap();
		backButtonNormal.releaseBitmap();
		backButtonPressed.releaseBitmap();
		
		// Digit sprites are removed from the group and released, and digit bitmaps are recycled
		// unless already recycled; loadAmount must run again before the popup is shown.
		if(digitSprites != null)
		{
			for(BitmapActor digitSprite : digitSprites)
			{
				removeChild(digitSprite);
				digitSprite.releaseBitmap();
			}

			digitSprites.clear();
			digitSprites = null;
		}
	
		if(digitBitmaps != null)
		{
			for(Bitmap bitmap : digitBitmaps)
			{
				if(bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
			}
			
			digitBitmaps = null;
		}
	}
}
