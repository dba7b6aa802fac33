/*
 * Keeps config.amount sprites in two maps, idle and active, and spawns them over the indicator
 * area. start picks the spawn lane from direction and arms the delay timer. When the timer
 * finishes, spawnNext takes an idle sprite, launches its tween and arms the timer again. When a
 * tween finishes, its sprite goes back to the idle map. If the pool is empty, waitingForItem holds
 * the spawn until a tween finishes. loadFrames must run before any spawn because spawnNext reads
 * frames, and stopAll discards the timer, which ensureTimer rebuilds.
 */
package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.engine.components.StageView;

import java.util.HashMap;
import java.util.Random;

/**
 * Spawns decorative sprites over the indicator area. With locationMissing, each sprite slides
 * across on its own TweenAnimation and a timer schedules the next one. Otherwise sprites appear at a
 * fixed percentage position.
 */
public class BackgroundAnimator extends UiGroup implements FragmentEventListener {
	BackgroundAnimation config;
	FramesPlayer[] objects;
	TweenAnimation[] animations;
	Bitmap[] frames;
	/**
	 * Sprites now moving, keyed by their tween's key as spawnNext stores them, so a tween's
	 * FINISHED event can find its sprite.
	 */
	private HashMap<String, FramesPlayer> activeObjects;
	/**
	 * Sprites free for the next spawn, keyed by their own key; spawnNext takes from here and
	 * onAnimationFinished puts them back.
	 */
	private HashMap<String, FramesPlayer> idleObjects;
	/**
	 * Each sprite's tween, keyed by the sprite's key; filled only when locationMissing is set.
	 */
	private HashMap<String, TweenAnimation> animationsByName;
	
	private final String objectNamePrefix = "Animated Object #";
	private final String animationNamePrefix = "Animation #";
	private final String delayTimerName = "Next Background Animation Delay Timer #";
	private RepeatingTimer delayTimer;
	private int minDelay, maxDelay;
	
	private int index2;
	private int width, height2;
	private int offsetX, offsetY;
	private Random random;
	/**
	 * Set when a spawn found no idle sprite; the next finished tween then spawns at once.
	 */
	private boolean waitingForItem;
	private boolean running;
	
	
	/**
	 * Pixel range for the random lane coordinate across the direction of travel, set by start.
	 */
	private int minPos, maxPos;
	
	public BackgroundAnimator(StageView engine, MiniGameScene2 gameData, int index, BackgroundAnimation config) {
		super(engine);
		
		this.setSize(gameData.getIndicatorWidth(), gameData.getIndicatorHeight());
		setVisible(false);
		enabled = false;
		
		this.config = config;
		this.index2 = index;
		// Negative offsets are clamped to 0; spawnNext uses them to place start and end points
		// just outside the area.
		offsetX = (int)(gameData.offsetX > 0 ? gameData.offsetX : 0);
		offsetY = (int)(gameData.offsetY > 0 ? gameData.offsetY : 0);
		
		width = gameData.getIndicatorWidth(); 
		height2 = gameData.getIndicatorHeight();
		
		random = new Random(System.currentTimeMillis());
		
		activeObjects = new HashMap<String, FramesPlayer>();
		idleObjects = new HashMap<String, FramesPlayer>();
		animationsByName = new HashMap<String, TweenAnimation>();
		ensureTimer();
		
		objects = new FramesPlayer[this.config.amount];
		animations = new TweenAnimation[this.config.amount];
		
		for(int i = 0; i < this.config.amount; i++)
		{
			objects[i] = new FramesPlayer(engine, 1.0F, 1.0F);
			objects[i].setDispatcherName(objectNamePrefix + i);
			objects[i].setVisible(false);
			if(this.config.locationMissing)
			{
				animations[i] = new TweenAnimation(engine, objects[i]);
				animations[i].setDispatcherName(animationNamePrefix + i);
				// Keyed by the sprite, not the tween, because spawnNext looks the tween up from
				// the sprite it took from idleObjects.
				animationsByName.put(objects[i].getKey(), animations[i]);
			}
		}
	}
	
	public void loadFrames()
	{
		int framesCount = config.itemCount;
		frames = new Bitmap[framesCount]; 
		for(int i = 0; i < frames.length; i++)
		{
			// Keys join this animator's index and the item number: index 2, item 0 gives
			// background_animation_item_2_0.
			String targetKey = "background_animation_item_" + index2 + "_" + i;
			frames[i] = MiniGameManager.INSTANCE.getBitmap(targetKey); 
		}
		// Every sprite returns to the idle pool, so reloading frames also forgets which sprites
		// were active.
		activeObjects.clear();
		idleObjects.clear();
		
		for(int i = 0; i < objects.length; i++)
		{
			idleObjects.put(objects[i].getKey(), objects[i]);
			if(config.locationMissing)
			{
				animationsByName.get(objects[i].getKey()).onUpdate();
			}
		}
		
		// stopAll drops the timer, so it is rebuilt here before the next start.
		ensureTimer();
	}
	
	public void start()
	{
		boolean doStart = false;
		// Fixed-position mode needs no lane, so it always starts.
		if(!config.locationMissing)
		{
			doStart = true;
		} else {
			doStart = false;
			// Vertical travel takes its lane from the width and horizontal travel from the height,
			// as percentages: startArea 10 and endArea 90 on a width of 500 give a lane from 50 to
			// 450. An unknown direction leaves doStart false, and nothing starts.
			if(config.direction.equals("up"))
			{
				minPos = (int)(config.startArea * (float)width/100f);
				maxPos = (int)(config.endArea * (float)width/100f);
				doStart = true;
			} else if(config.direction.equals("down"))
			{
				minPos = (int)(config.startArea * (float)width/100f);
				maxPos = (int)(config.endArea * (float)width/100f);
				doStart = true;
			} else if(config.direction.equals("right"))
			{
				minPos = (int)(config.startArea * (float)height2/100f);
				maxPos = (int)(config.endArea * (float)height2/100f);
				doStart = true;
			} else if(config.direction.equals("left"))
			{	
				minPos = (int)(config.startArea * (float)height2/100f);
				maxPos = (int)(config.endArea * (float)height2/100f);
				doStart = true;
			}
		}
		
		if(doStart)
		{
			running = true;
			this.setVisible(true);
			if(config.locationMissing)
			{
				ensureTimer();
				minDelay = (int) config.spawnMinInterval;
				maxDelay = (int) config.spawnMaxInterval;
				
				// The first spawn waits from minDelay to maxDelay - 1: with 1000 and 3000 the
				// delay is 1000 to 2999. maxDelay must exceed minDelay, since Random.nextInt
				// throws on a bound of zero or less.
				long delay = random.nextInt(maxDelay - minDelay) + minDelay;
				delayTimer.configure(delay, 1);
				delayTimer.restart();
			} else {
				// Fixed-position mode shows one sprite at once instead of scheduling spawns.
				spawnNext();
			}
		}
	}
	
	public void stop(boolean doHide)
	{
		// Clearing running alone lets moving sprites finish while spawnNext refuses new ones;
		// doHide also stops the tweens and the timer.
		running = false;
		if(doHide)
		{
			setVisible(false);
			stopAll();
		}
	}
	
	@Override
	protected void layoutChildren()
	{
		if (objects != null && objects.length > 0)
		{
			for (int i = 0; i < objects.length; i++)
			{
				addChild(objects[i]);
			}
		}
	}
	
	private void ensureTimer()
	{
		// Built lazily because stopAll closes and drops the timer; the listener routes its
		// FINISHED event to onAnimationFinished.
		if(delayTimer == null)
		{
			delayTimer = new RepeatingTimer(stageView);	
			delayTimer.setDispatcherName(delayTimerName);
			delayTimer.addEventListener(ViewEventType.FINISHED, this);
		}
	}
	
	@Override
	protected void layout(ScreenResolution resolution)
	{
	}

	@Override
	public void onEvent(Event event)
	{
		// Only macro type 5 is handled, and the event is then treated as a ViewEvent.
		switch(event.getMacroType2())
		{			
			case 5:
				onAnimationFinished((ViewEvent)event);
			break;
		}
	}

	private void onAnimationFinished(ViewEvent event)
	{
		switch(event.getType11())
		{
			case FINISHED:
				// Tween names start with animationNamePrefix, so this branch handles a sprite that
				// reached its end: it leaves activeObjects, is hidden and returns to idleObjects.
				if(event.getTarget().getKey().startsWith(animationNamePrefix))
				{
					event.getTarget().onUpdate();

					FramesPlayer op = activeObjects.remove(event.getTarget().getKey());
					op.setVisible(false);
					
					idleObjects.put(op.getKey(), op);

					// A spawn that found the pool empty did not arm the timer again, so it is
					// taken up here.
					if(waitingForItem)
					{
						waitingForItem = false;
						spawnNext();
					}
				} else if(event.getTarget().getKey().equals(delayTimerName)){
					// The timer firing spawns the next sprite; spawnNext arms it again, which
					// keeps spawning going while running.
					spawnNext();
				}
			break;
		}
	}
	
	
	public void spawnNext()
	{
		if(!running)
		{
			waitingForItem = false;
		} else {
			if(!idleObjects.isEmpty())
			{
				// Takes whichever key the HashMap iterates first, so the sprite chosen is
				// arbitrary, not the one idle longest.
				FramesPlayer op = idleObjects.remove(idleObjects.keySet().toArray()[0]);
				// Animated sprites get all frames and play at config.animationFps; static ones
				// show one frame picked at random.
				if(config.animated)
				{
					op.setFrames(false, frames);
					op.setFps(config.animationFps);
				} else {
					int randomIndex = random.nextInt(frames.length);
					op.setImage(false, frames[randomIndex]);
				}
					
				if(config.locationMissing)
				{
					TweenAnimation tween = animationsByName.get(op.getKey());
					
					int minDuration = (int) config.minDuration;
					int maxDuration = (int) config.maxDuration;
					
					// Duration runs from minDuration to maxDuration - 1, which needs maxDuration
					// above minDuration.
					tween.setDuration(minDuration + random.nextInt(maxDuration - minDuration));
					tween.addEventListener(ViewEventType.FINISHED, this);
					
					// Lane coordinate within [minPos, maxPos) as set by start.
					int position = random.nextInt(maxPos - minPos) + minPos;
					
					// Up and down keep x on the lane and run between offsetY minus the sprite
					// height and height2 minus offsetY; left and right keep y on the lane and run
					// between offsetX minus the sprite width and width minus offsetX.
					if(config.direction.equals("up"))
					{
						tween.setEndPosition(position, height2 - offsetY, HAlign.LEFT, VAlign.TOP);
						tween.setStartPosition(position, offsetY - op.getScaledHeight(), HAlign.LEFT, VAlign.TOP);
					} else if(config.direction.equals("down"))
					{
						tween.setEndPosition(position, offsetY - op.getScaledHeight(), HAlign.LEFT, VAlign.TOP);
						tween.setStartPosition(position, height2 - offsetY, HAlign.LEFT, VAlign.TOP);
					}
					
					if(config.direction.equals("left"))
					{
						tween.setEndPosition(width - offsetX, position, HAlign.LEFT, VAlign.TOP);
						tween.setStartPosition(offsetX - op.getScaledWidth(), position, HAlign.LEFT, VAlign.TOP);
					} else if(config.direction.equals("right"))
					{
						tween.setEndPosition(offsetX - op.getScaledWidth(), position,  HAlign.LEFT, VAlign.TOP);
						tween.setStartPosition(width - offsetX, position, HAlign.LEFT, VAlign.TOP);
					}
					
					// Moves the sprite to its start point before it is shown.
					tween.resetToStart();

					activeObjects.put(tween.getKey(), op);
					op.setVisible(true);
					tween.getTarget().setVisible(true);

					tween.addEventListener(ViewEventType.FINISHED, this);
					tween.start();
					
					// Each spawn schedules the next one, from minDelay to maxDelay - 1.
					int delay = random.nextInt(maxDelay - minDelay) + minDelay;
					delayTimer.configure(delay, 1);
					delayTimer.restart();
				} else {
					// Percentages of the area: locationX 25 on a width of 400 puts the sprite at x
					// = 100.
					op.setAlignment(config.locationX*(float)width/100f, config.locationY*(float)height2/100f, HAlign.LEFT, VAlign.TOP);
					op.setVisible(true);
				}
				if(config.animated) op.play();
			} else {
				// The timer is not armed again here; the next finished tween calls spawnNext
				// instead.
				waitingForItem = true;
			}
		}
	}
	
	public void stopAll()
	{
		running = false;
		if(animations != null)
		{
			for(TweenAnimation tween : animations)
			{
				if(tween != null)
				{
					tween.stop();
					tween.onUpdate();
					tween.skipToEnd();
				}
			}
		}		
		// Once closed and dropped, the timer is rebuilt by ensureTimer in start or loadFrames.
		if(delayTimer != null)
		{
			delayTimer.close3();
			delayTimer = null;
		}
	}
	
	public void resetAll()
	{
		// Puts every sprite back in the idle pool and then runs start, so spawning begins again
		// from a full pool.
		activeObjects.clear();
		idleObjects.clear();
		for(int i = 0; i < objects.length; i++)
		{
			idleObjects.put(objects[i].getKey(), objects[i]);
		}
		
		start();
	}
	
	@Override
	public void close3()
	{
		super.close3();
		// Recycles the bitmaps loadFrames fetched, so loadFrames must run again before any further
		// spawn.
		if(frames != null)
		{
			int length = frames.length;
			for(int i = 0; i < length; i++)
			{
				if(frames[i] != null && !frames[i].isRecycled())
				{
					frames[i].recycle();
				}
			}
			frames = null;
		}
	}
}
