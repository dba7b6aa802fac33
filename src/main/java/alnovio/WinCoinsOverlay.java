/*
 * Plays the full-screen win celebration: a title with rays scales in, a coin counter ticks up to
 * the win amount, animated coins fly out, and the title and counter fade away while a dark
 * backdrop fades in and out. The caller must run createTimers and setWinData before releaseCache,
 * which picks timings from the turbo level, starts the counter and the enter animation, and arms
 * the delay timer. Every animation and timer reports back through onEvent, and
 * handleAnimationEvent routes each event by the key string of its target, so the keys set here and
 * in createTimers must match the strings tested there. startExit fades everything out and hands
 * control back to the host game; dispose stops everything and closes the timers.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.Random;

/**
 * Each title, counter and exit animation has its own key, while all 50 coin animators share one
 * key, so events tell the title stages apart but not the coins.
 */
public class WinCoinsOverlay extends UiGroup implements TwoStepListener, FragmentEventListener
{

	private RaysAnimationPanel winLabelTitle;
	private CoinsCounterView winCoinsLabel;	
	private TweenAnimation enterAnimation;
	private TweenAnimation coinsEnterAnimation;
	private TweenAnimation coinsExitAnimation;
	
	private TweenAnimation exitAnimation;
	private SparseArray<BallisticAnimator> coinAnimations;
	private SparseArray<FramesPlayer> coinFrames;
	private RepeatingTimer coinsDelayTimer;
	private RepeatingTimer coinsCounterTimer;
	private RepeatingTimer delayTimer;
	private WinInfo winData;
	private boolean running;
	
	private int coinsLaunched;
	private int runningIndex;
	private int coinsPerTick;
	private int coinsCounted;
	BaseSlotGame stageHost;
	private int alphaStep;
	/**
	 * Backdrop opacity from 0 to 100, changed by alphaStep on every drawn frame.
	 */
	private int overlayAlpha;
	private int framesPerAlphaStep;
	int enterDuration=350;
	int exitDuration=450;
    int coinsPerStep=1;
	int countDuration=1;
	long totalDuration=1;

	/**
	 * stageHost is set before createCoinAnimations, which reads its coin bitmaps. Only the counter
	 * timer is made here; delayTimer and coinsDelayTimer exist only after createTimers.
	 */
	public WinCoinsOverlay(StageView gameStage, BaseSlotGame owner)
	{
		super(gameStage);
		stageHost=owner;
		winLabelTitle=new RaysAnimationPanel(gameStage);		
		winCoinsLabel=new CoinsCounterView(gameStage);
		
		// The title grows from zero to full scale at full opacity; FINISHED moves on to the coins
		// and the delay timer.
		enterAnimation = new TweenAnimation(gameStage, winLabelTitle);
		enterAnimation.setKey("You Win Enter Animation");
		enterAnimation.startScaleX = 0;
		enterAnimation.startScaleY = 0;
		enterAnimation.endScaleX = 1;
		enterAnimation.endScaleY = 1;
		enterAnimation.scale = 3;		
		enterAnimation.startAlpha = 1;
		enterAnimation.endAlpha = 1;

		enterAnimation.addListener(ViewEventType.FINISHED, this);
		
		coinsEnterAnimation = new TweenAnimation(gameStage, winCoinsLabel);
		coinsEnterAnimation.setKey("You Win Coins Enter Animation");
		coinsEnterAnimation.startAlpha = 0;
		coinsEnterAnimation.endAlpha = 1;
		coinsEnterAnimation.addListener(ViewEventType.FINISHED, this);
		
		coinsExitAnimation = new TweenAnimation(gameStage, winCoinsLabel);
		coinsExitAnimation.setKey("You Win Coins Exit Animation");
		coinsExitAnimation.startAlpha = 1;
		coinsExitAnimation.endAlpha = 0;
		coinsExitAnimation.addListener(ViewEventType.FINISHED, this);

		
		// The title exits by growing to 1.5× while fading; its starting alpha is replaced in
		// startExit.
		exitAnimation = new TweenAnimation(gameStage, winLabelTitle);
		exitAnimation.setKey("You Win Exit Animation");
		exitAnimation.startScaleX = 1;
		exitAnimation.startScaleY = 1;
		exitAnimation.endScaleX = 1.5f;
		exitAnimation.endScaleY = 1.5f;
		exitAnimation.startAlpha = 1;
		exitAnimation.endAlpha = 0;		
        exitAnimation.addListener(ViewEventType.FINISHED, this);

    	coinAnimations=new SparseArray<BallisticAnimator>();
    	coinFrames = new SparseArray<FramesPlayer>();
    	
        createCoinAnimations(gameStage);
        
        coinsCounterTimer=new RepeatingTimer(gameStage);
        coinsCounterTimer.setKey("Coins counter Timer");
        coinsCounterTimer.addListener(ViewEventType.SCHEDULE, this);
        coinsCounterTimer.addListener(ViewEventType.FINISHED, this);
        ResourceManager manager = SlotMachinesApplication.getSlotsInstance().getRenderer(); 
        setSize(manager.getWidth(), manager.getHeight());
         
        owner.addChildPart(this);

	
	}
	
	@Override
	protected void layoutChildren()
	{
		addChild(winLabelTitle);
		addChild(winCoinsLabel);
		// The count of 50 matches createCoinAnimations; every coin frame starts hidden until it is
		// launched.
		for (int i = 0; i < 50; i++) {
			addChild(coinFrames.get(i));
			coinFrames.get(i).setVisible(false);
			
		}
		
	}
	
	@Override
	protected void layout(ScreenResolution screenResolution)
	{
        float verticalOffset2=0;
        float labelScale=4f;
        // Larger screens push the title down by a share of the renderer height and use a smaller
        // counter scale; any resolution not listed leaves labelScale at 0, so the counter's scale
        // becomes zero.
        switch (screenResolution) 
        {			        			        	
			case LARGE:
			{
				verticalOffset2=0;
				labelScale=4f;
				break;
			}
			
	        case X_LARGE:
	        {
				verticalOffset2=0;
				labelScale=4f;
	        	
				break;
	        }
	        
	        case XX_LARGE: 				
	        {	        
	         
	        			verticalOffset2 =  0.13f * SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight();
	        			labelScale=2.5f;
	        			
	        		
		        	break;
		        }
	        case WUXGA:
	        {
        		verticalOffset2 = 0.20f * SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight();
        		labelScale=2.5f;
        			
	        	break;
	        }
	        case WQXGA:
	        {
	        	verticalOffset2 = (0.22f * SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight());    	               
	            labelScale=1.5f;           
	            break;
	        }
	        default:
	        {
	        	verticalOffset2=0;
	        	labelScale=0;
	        	break;
	        }
		
		}
        
        winLabelTitle.setAlignment(0, verticalOffset2, HAlign.CENTER, VAlign.TOP);
        // The counter is scaled relative to the title's left ray, so it follows any scale the ray
        // panel applies.
        winCoinsLabel.scaleY = labelScale*winLabelTitle.rayLeft.scaleY;
        winCoinsLabel.scaleX = labelScale*winLabelTitle.rayLeft.scaleX;        
        winCoinsLabel.setAlignment(0, verticalOffset2+(winLabelTitle.getScaledHeight()*1.1f), HAlign.CENTER, VAlign.TOP);
        
        for (int i = 0; i < 50; i++) {
        	coinFrames.get(i).setAlignment(0,  0, HAlign.CENTER, VAlign.TOP);
            coinAnimations.get(i).setAlignment(0, 0, HAlign.CENTER, VAlign.CENTER);
            coinAnimations.get(i).setKey("Coins Animation ID");

		}
        winLabelTitle.setAlpha(1);
        winCoinsLabel.setAlpha(1);
		
	}
	
	public void setWinData(WinInfo winData2)
	{
		
		winData=winData2;
		// Each listed win type picks its own ray image; any other type uses the default image.
		switch (winData.winType) {
		case 4:
			winLabelTitle.setRayImage(299);
			break;
		case 5:
			winLabelTitle.setRayImage(298);
			break;
		case 3:
			winLabelTitle.setRayImage(296);
			break;
		case 37:
			winLabelTitle.setRayImage(294);
			break;
		case 31:
			winLabelTitle.setRayImage(295);
			break;
		case 32:			
			winLabelTitle.setRayImage(293);
			break;
		case 36:			
			winLabelTitle.setRayImage(297);
			break;
		default:
			winLabelTitle.setRayImage(292);
			break;
		}
		
	
	}
	
	
	/**
	 * Starts the win show. Turbo levels 4 and 8 (8 also when spin state 8 is on) take 250+1500+300
	 * = 2050 ms, level 1 takes 350+5000+450 = 5800 ms with coins by win type, and level 2 takes
	 * 350+2000+450 = 2800 ms. Any other level keeps the values left from the previous call,
	 * including a coinsPerStep rewritten by startCoinCounter. Reads winData and delayTimer, so
	 * setWinData and createTimers must come first.
	 */
	public void releaseCache()
	{
		int turboLevel = SpinState.isStateEnabled(8)? 8: SpinState.getTurboLevel();		
		
		switch (turboLevel)
		{
			case 4:
			case 8:	
			{
				
				coinsPerStep=15;
				enterDuration=250;
				countDuration=1500;
				exitDuration=300;
				totalDuration=enterDuration+countDuration+exitDuration;

				break;
			}
			case 1:
			{
				countDuration=5000;	
				coinsPerStep=coinsForWin();
				enterDuration=350;
				exitDuration=450;
				totalDuration=enterDuration+countDuration+exitDuration;
				
				break;
			}
			case 2:
			{
				countDuration=2000;			
				coinsPerStep=20;	
				enterDuration=350;			
				exitDuration=450;
				totalDuration=enterDuration+countDuration+exitDuration;
				break;
			}
		}
		
		for (int i = 0; i < coinAnimations.size(); i++) 
		{
			if(coinAnimations.get(i).isPlaying())
				coinAnimations.get(i).stop();
		}
		
		startCoinCounter();		
		delayTimer.configure(countDuration, 1);	
		startEnterAnimation(enterDuration);
		winLabelTitle.update(totalDuration);
		
	}
	
	private void startEnterAnimation(int duration) {
		enterAnimation.resetToStart();
		enterAnimation.setDuration(duration);
		// the dark backdrop fades in over the same number of frames as the animation
		framesPerAlphaStep = ((((duration*60)/1000)));
		alphaStep =100/framesPerAlphaStep + 1;
		running = true;
		enterAnimation.start();
	}
	
	/**
	 * At the slow turbo level, bigger win types count up in more steps over the same 5000 ms: type
	 * 4 in 100, type 3 in 70, type 5 in 50, others in 20.
	 */
	private int coinsForWin() {
		int coins =20;
		switch (winData.winType) 
		{
			case 4:					
			{
			coins = 100;
			break;
			}
			case 3:
			{
				coins = 70;
				break;				
			}
			case 5:
			{
				coins = 50;
				break;
			}
		}
		return coins;
	}

	/**
	 * Only win types 2 to 5 show the coin counter and its fade animations.
	 */
	private boolean hasCoinWin() {
		return winData != null && (winData.winType == 3  || winData.winType == 5 || winData.winType == 4 || winData.winType == 2); 
	}

	
	/**
	 * The counter fades only for coin wins. The title fades from whatever alpha its ray has now,
	 * over 450 ms in the default spin state or 300 ms otherwise (step 100 / 27 + 1 = 4 or 100 / 18
	 * + 1 = 6). Clearing running makes drawContent fade the backdrop out, and the host result is
	 * flushed at once without waiting for the fade.
	 */
	public void startExit(boolean autoSpin) {
		
		if(hasCoinWin())
		{
			coinsExitAnimation.resetToStart();
			coinsExitAnimation.start();
		}		
		
		enterAnimation.stop();
		delayTimer.stopTimer();
		
		
		exitAnimation.startAlpha = winLabelTitle.rayLeft.getAlpha2();
		exitAnimation.endAlpha = 0;
		int duration = 450;
		if	(!SpinState.isDefaultState())
			duration = 300;
		exitAnimation.setDuration(duration);

		framesPerAlphaStep = ((((duration*60)/1000)));
		alphaStep =100/framesPerAlphaStep + 1;
		running = false;
		
		exitAnimation.start();
		stageHost.flushResult(autoSpin);
	}

	@Override
	public void onEvent(Event msg)
	{
		// Only events of macro type 5 are handled; they are treated as view events.
		switch (msg.getMacroType2())
		{
			case 5:
			{				
				handleAnimationEvent((ViewEvent) msg);				
				break;
			}
		}
	}

	private void handleAnimationEvent(ViewEvent vm) {
		// Events without a keyed target are ignored, since every branch below matches on the key
		// string.
		if(vm==null||vm.getTarget()==null||vm.getTarget().getKey() == null)
		 	return;
	
		
		switch (vm.getType11())
		{
			case FINISHED:				
			{				
				
				// When the title finishes entering, the coins are launched and the delay timer
				// starts; its FINISHED later triggers startExit.
				if(vm.getTarget().getKey().equals("You Win Enter Animation"))
			  	{				
					enterAnimation.stop();
				  	showCoins();
				  	delayTimer.restart();
				  	
			  	}
				else if(vm.getTarget().getKey().equals("Delay Timer id"))
			  	{					
					
					delayTimer.stopTimer();
					startExit(false);
			  	}
				else if(vm.getTarget().getKey().equals("You Win Exit Animation"))
			  	{				
					exitAnimation.stop();
					winLabelTitle.stopAnimation();
					winLabelTitle.reset();
			  	}
				else
				{
					// The counter timer's FINISHED snaps the label to the exact win amount, hiding
					// any remainder lost in the integer division of startCoinCounter.
					if(vm.getTarget().getKey().equals("Coins counter Timer"))
					{
						updateCoinCounter((int)winData.winAmount);
					}
					else if(vm.getTarget().getKey().equals("You Win Coins Exit Animation"))
				  	{
						
						coinsCounterTimer.stopTimer();
						coinsExitAnimation.stop();

				  	}					
	
					else if(vm.getTarget().getKey().equals("Coin Running Aniamtion ID"))
				  	{
						
						// The frame at runningIndex is hidden and reset, runningIndex moves on,
						// and the animator is rewound and updated.
						coinFrames.get(runningIndex).reset();
						coinFrames.get(runningIndex).setVisible(false);
						runningIndex++;
						((CurveAnimator)vm.getTarget()).resetToStart();
						vm.getTarget().onUpdate();
				  	}
				}
									
				break;
			}
			case SCHEDULE:				
			{
				// Each tick of the coin delay timer launches the next coin in index order, after
				// the first coin started in showCoins.
				if(vm.getTarget().getKey().equals("Coins Delay Timer id"))
			  	{			
					
					coinAnimations.get(coinsLaunched).resetToStart();
					coinFrames.get(coinsLaunched).setVisible(true);
					coinAnimations.get(coinsLaunched).start();
					coinFrames.get(coinsLaunched).play();
					coinsLaunched++;
				}
				else if(vm.getTarget().getKey().equals("Coins counter Timer"))
			  	{			
					
					coinsCounted+=coinsPerTick;
					updateCoinCounter(coinsCounted);
				}
				
				break;
			}
		}
	
	}
	
	@Override
	protected void drawContent(Canvas canvas)
	{
		// fade the dark backdrop in while running, out otherwise
		if(running)
		{
			overlayAlpha += alphaStep;
			if(overlayAlpha > 100)overlayAlpha = 100;
		}
		else if(overlayAlpha > 0)
		{
			overlayAlpha -= alphaStep;
			if (overlayAlpha < 0)overlayAlpha = 0;
		}
		canvas.drawARGB(overlayAlpha, 0, 0, 0);
		super.drawContent(canvas);
	}

	
	/**
	 * Sets the value, recentres the scale pivot on the new width, and places the label at a share
	 * of the renderer height with a sideways shift tied to its own width; resolutions not listed
	 * use zero for both.
	 */
	private void updateCoinCounter(int value) {
		
		winCoinsLabel.setValue(value);
		winCoinsLabel.scalePivotX = winCoinsLabel.getScaledWidth()/2;
		winCoinsLabel.scalePivotY = winCoinsLabel.getScaledHeight()/2;
		
        float verticalOffset=0;
        float horizontalOffset=0;
        ScreenResolution screenResolution = SlotMachinesApplication.getSlotsInstance().getRenderer().getScreenRes();
         
       int y;
       y=SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight();
       switch (screenResolution)
		{			        			        	
			case LARGE:
			{
				verticalOffset=0.6f;
				horizontalOffset = (winCoinsLabel.getScaledWidth() * 0.75f) ; 
				break;
			}
			
	        case X_LARGE:
	        {
	        	verticalOffset=0.6f;
				horizontalOffset = (winCoinsLabel.getScaledWidth() * 0.7f) ;
				break;
	        }
	        
	        case XX_LARGE: 				
	        {
	        	
	        	 verticalOffset=0.6f;
	        	 horizontalOffset=winCoinsLabel.getScaledWidth()*0.55f;
	        
	        	break;
	        }
	        case WUXGA:
	        {
	        	
	        	 verticalOffset=0.7f;
	        	 horizontalOffset=winCoinsLabel.getScaledWidth()*1f;
	        	
	        	break;
	        }
	        case WQXGA:
	        {
	        	verticalOffset=0.6f; 
	        	horizontalOffset=winCoinsLabel.getScaledWidth()*0.75f;
	             
	        	break;
	        }
	        
		}
		
	        winCoinsLabel.setAlignment(horizontalOffset, verticalOffset*y, HAlign.CENTER, VAlign.TOP);		  
		
	}
	
	/**
	 * True from the start of the enter animation until startExit.
	 */
	public boolean isRunning() {
		return running;
	}
	
	
	/**
	 * Nothing is launched for win type 0 or no effect. SPRINKLE and RAIN start coin 0 right away
	 * and leave the rest to the delay timer; EXPLOSION starts every coin at once; any other effect
	 * only gets its targets from placeCoins.
	 */
	public void showCoins() {
		
		coinsLaunched = 0;
		if(winData.winType != 0 && winData.animationType!= WinEffectType.NONE)
		{	
			
			placeCoins();
			switch (winData.animationType) 
			{
				case SPRINKLE:
				{
					for (int i = 0; i < coinAnimations.size(); i++) 
					{
						coinAnimations.get(i).setAlignment(0, 0, HAlign.CENTER, VAlign.CENTER);
					}
					coinAnimations.get(coinsLaunched).resetToStart();
					coinFrames.get(coinsLaunched).setVisible(true);
					coinAnimations.get(coinsLaunched).start();
					coinFrames.get(coinsLaunched).play();
					coinsLaunched++;
					coinsDelayTimer.restart();
					
					break;
				}
				case EXPLOSION:
				{					
					for (int i = 0; i < winData.coinCount; i++) 
					{
						coinAnimations.get(i).setAlignment(0, 0, HAlign.CENTER, VAlign.CENTER);					
						coinAnimations.get(i).resetToStart();
						coinFrames.get(i).setVisible(true);
						coinAnimations.get(i).start();
						coinFrames.get(i).play();
					}				
					
					break;
				}
				case RAIN:
				{
					ResourceManager renderer = BaseApplication.getInstance().getRenderer();
					int divisor = 11;
					int numOfCol = 10;
					
					
					// Ten columns start 5% in from the left edge, spaced by the narrower of
					// renderer and stage width over 11: a 1000-wide stage and renderer give
					// columns at -450, -359, -268 and so on.
					float startPosX = -stageHost.getGameStage().getWidth()/2 + (stageHost.getGameStage().getWidth() * 0.05f);
					float offset =  (renderer.getWidth() < stageHost.getGameStage().getWidth()? renderer.getWidth(): stageHost.getGameStage().getWidth()) / divisor;
					float[] columnPositions = new float[numOfCol];
					
					for (int i = 0; i < numOfCol; i++) {
						columnPositions[i] = i * offset + startPosX;
					}
					
					Random random = new Random();
					for (int i = 0; i <= numOfCol; i++) 
					{
						
						// Coins are visited column by column with a stride of 10, each given a
						// random column and the stage's top edge as its start.
						for (int y = i; y < coinAnimations.size(); y+=numOfCol) 
						{
							int idx = random.nextInt(numOfCol-1);
							float posX = columnPositions[idx];
							coinAnimations.get(y).setAlignment(posX, -stageHost.getGameStage().getHeight()/2, HAlign.CENTER, VAlign.TOP);
						}
						
					}
					
					
					coinAnimations.get(coinsLaunched).resetToStart();
					coinFrames.get(coinsLaunched).setVisible(true);
					coinAnimations.get(coinsLaunched).start();
					coinFrames.get(coinsLaunched).play();
					coinsLaunched++; 
					coinsDelayTimer.restart();	
					
					break;
				}
			}
			
			
		}
		
	}
	

	private void startCoinCounter()
	{		
		if(hasCoinWin())
		{
			winCoinsLabel.setVisible(true);
			coinsCounted=1;
			// For a win of 1000 over 20 steps each tick adds 50; a win of 7 over 20 steps would
			// give 0 per tick, so it becomes 1 per tick over 7 steps instead.
			coinsPerTick=(int) (winData.winAmount/ coinsPerStep);
			if (coinsPerTick==0) 
			{
				coinsPerTick=1;
				coinsPerStep=(int) winData.winAmount;
			}
			
			coinsCounterTimer.configure(50L, coinsPerStep);
			coinsCounterTimer.restart();
			
			coinsEnterAnimation.setDuration(enterDuration);
			coinsExitAnimation.setDuration(300L);
			
			coinsEnterAnimation.resetToStart();
			coinsEnterAnimation.start();
		}
		else
			winCoinsLabel.setVisible(false);
		
	}
	/**
	 * FOUNTAIN sends every coin to (maxX, maxY). Other effects spread launches over 2000 ms (1500
	 * ms when spin state 8 is on), e.g. 10 coins give 200 ms across 9 ticks, since coin 0 starts
	 * at once.
	 */
	private void placeCoins()
	{
		if(winData.animationType!= WinEffectType.NONE)
		{
			coinsDelayTimer.markStartTime();
			if(winData.animationType== WinEffectType.FOUNTAIN)
	        {
	        	for ( int i = 0; i < winData.coinCount; i++) 
				{
					coinAnimations.get(i).setTarget(winData.maxX,winData.maxY);
				}
	        	
	        }        	
	        else
	        {
	        	
	        	int totalDelay = SpinState.isStateEnabled(8)?1500:2000;        	
	            coinsDelayTimer.configure(totalDelay/winData.coinCount, winData.coinCount -1);
	            Random random=new Random();
	            
	            // coins alternate between a left and a right target range
	            for ( int i = 0; i < winData.coinCount; i++) 
				{
	            	int posX1 = random.nextInt((winData.splitX + 20)-winData.minX);
	                int speedX=winData.minX+posX1;		                
	                int posY1 = random.nextInt(winData.maxY-winData.minY);
	                int speedY= winData.minY + posY1;
					coinAnimations.get(i).setTarget(speedX,speedY);
					int idx = i+1;
					if(idx< winData.coinCount)
					{
						int posX2 = random.nextInt(winData.maxX-(winData.splitX-20));
		                int speedX2=(winData.splitX-20)+posX2;		                
						int posY2 = random.nextInt(winData.maxY-winData.minY);
		                int speedY2= winData.minY + posY2;
						coinAnimations.get(idx).setTarget(speedX2,speedY2);
						i++;
					}
				}	
			}
			
		}
	
	}

	
	/**
	 * Builds 50 coin frame players from the host's bitmaps, each moved by its own ballistic
	 * animator; index i in both arrays belongs to the same coin.
	 */
	public void createCoinAnimations(StageView gameStage)
	{
		Bitmap[] frames = stageHost.getBitmaps();			
		for (int i = 0; i < 50; i++) {
			
			FramesPlayer currentCoin = new FramesPlayer(gameStage,frames);
			currentCoin.setKey("Coin Frames player " + i);
			
			BallisticAnimator currentBaddy=new BallisticAnimator(gameStage,  stageHost, currentCoin);		
			currentBaddy.setKey("Coins Animation ID");
			currentCoin.setVisible(false);
			coinAnimations.append(i, currentBaddy);
			coinFrames.append(i, currentCoin);
		}
	
	}

	/**
	 * Stops the title animations and any running coin frames, then closes and nulls all three
	 * timers, so createTimers must run again before the next show.
	 */
	public void dispose(){ 
		if(enterAnimation != null && enterAnimation.isPlaying())
			enterAnimation.stop();
		
		if(exitAnimation != null && exitAnimation.isPlaying())
			exitAnimation.stop();
		
		winLabelTitle.reset();
		
		if(coinFrames != null) 
		{
			for (int i = 0; i < coinFrames.size(); i++) 
			{
				FramesPlayer coinFrame = coinFrames.valueAt(i);
				if(coinFrame != null && coinFrame.isRunning())
				{
					
					coinFrame.stopTimer();
					coinFrame.setVisible(false);
					
				}	
				
			}
			
		}
		
		
		if(coinsDelayTimer != null)
		{
			coinsDelayTimer.close3();
			coinsDelayTimer = null;
		}
		if(delayTimer != null)
		{
			delayTimer.close3();
			delayTimer = null;
		}
		
		if(coinsCounterTimer != null)
		{
			coinsCounterTimer.close3();
			coinsCounterTimer = null;
		}
		
		overlayAlpha = 0;
		
	}

	/**
	 * Creates only the timers that are missing, so it is safe to call before every show and
	 * restores the timers that dispose closed.
	 */
	public void createTimers()
	{	
		if(delayTimer == null)
		{
			delayTimer=new RepeatingTimer(stageView);
			delayTimer.addListener(ViewEventType.FINISHED, this);
			delayTimer.setKey("Delay Timer id");
		}
		if(coinsDelayTimer == null)
		{
			coinsDelayTimer=new RepeatingTimer(stageView);
			coinsDelayTimer.addListener(ViewEventType.SCHEDULE, this);
			coinsDelayTimer.setKey("Coins Delay Timer id");
		}
		if(coinsCounterTimer == null)
		{
			coinsCounterTimer=new RepeatingTimer(stageView);
	        coinsCounterTimer.setKey("Coins counter Timer");
	        coinsCounterTimer.addListener(ViewEventType.SCHEDULE, this);
	        coinsCounterTimer.addListener(ViewEventType.FINISHED, this);
			
		}
	
	}
	
	@Override
	public void releaseAssets()
	{
	
	}
	
	/**
	 * Reapplies the host's current coin bitmaps to every frame player.
	 */
	@Override
	public void reloadAssets() {
		Bitmap[] frames = stageHost.getBitmaps();			
		for(int i = 0; i < coinFrames.size(); i++)
		{
			coinFrames.get(i).setFrames(false, frames);
		}
		
	}
}
