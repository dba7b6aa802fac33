package com.telletia.infra.engine.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telletia.infra.application.BaseApplication;

import alnovio.DeviceInfo;
import alnovio.AppLog;
import alnovio.Disposable;
import alnovio.StageGroup;
import alnovio.StageEventRelay;
import alnovio.UiComponent;
import alnovio.EnterFrameEvent;
import alnovio.EventType;
import alnovio.Event;
import alnovio.EventDispatcher;
import alnovio.StateTracker;
import alnovio.FragmentEventListener;
import alnovio.TouchEvent;
import alnovio.TouchType;
import alnovio.ViewEvent;
import alnovio.ViewEventType;

import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * High Level View to access all the UI Components
 */
public class StageView extends View implements Disposable, StateTracker {

	private RectF bounds = new RectF();
	private boolean drawn = false;

	public boolean touchEnabled = true;

	/**
	 * Static, so every StageView draws through one shared back bitmap. It is sized to the renderer
	 * on the first software draw and is not resized afterwards.
	 */
	private static Bitmap cacheBitmap;

	private Canvas backCanvas;
	private Bitmap backBitmap;
	public Paint paint = new Paint();

	private LinkedList<UiComponent> children = new LinkedList<UiComponent>();

	/**
	 * Static and shared by all views. Once it is set true, checkHardwareAcceleration never probes
	 * again.
	 */
	public static boolean hardwareAccelerated;

	private long frameStartTime = 0;
	private long currentTime;
	private long accumulatedTime = 0;
	private long lastUpdateTime = 0;
	private long deltaTime = 0;
	private long pendingTime = -1;

	private ViewEvent enterFrameEvent = new ViewEvent(ViewEventType.ENTER_FRAME);
	private EnterFrameEvent frameEvents = new EnterFrameEvent(EventType.ENTER_FRAME);
	private EventDispatcher eventDispatcher = new EventDispatcher(this);
	private String stageName = "StageView";
	private int frameCount = 0;
	private long lastInputTime = 0;

	public final StageGroup stage = new StageGroup(this);

	/**
	 * View to intermediate between the activity containers and the
	 * backend engine.
	 */
	public StageView(Context context){
		super(context);
		frameStartTime = SystemClock.elapsedRealtime();
		stage.setName("Stage");
		initPaint();
	}

	/**
	 * View to intermediate between the activity containers and the
	 * backend engine. This constructor is usually used by the
	 * xml layout inflater.
	 */
	public StageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		frameStartTime = SystemClock.elapsedRealtime();
		stage.setName("Stage");
		initPaint();
	}

	/**
	 * Basic Paint setup
	 */
	private void initPaint() {
		paint.setAntiAlias(true);
		paint.setFilterBitmap(false);
		paint.setDither(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {		 
		// Acceleration can only be asked of a Canvas, so the probe runs once per view, on its
		// first draw.
		if(!drawn){
			checkHardwareAcceleration(canvas);		
			drawn = true;
		}

		try {
			if(hardwareAccelerated){
				renderFrame(canvas);
			 }else{
				// Software path: the frame is rendered into the shared bitmap, then copied to the
				// screen in a single drawBitmap call.
				if(backCanvas == null || backBitmap != cacheBitmap){
					if (cacheBitmap == null) {
						cacheBitmap = Bitmap.createBitmap((int) getStageWidth(), (int) getStageHeight(), 
								BaseApplication.getInstance().getRenderer().getPreferredConfig());
					}
					backCanvas = new Canvas(cacheBitmap);		
					backBitmap = cacheBitmap;
					bounds.set(0, 0, getStageWidth(), getStageHeight());
				}				

				renderFrame(backCanvas);

				canvas.drawBitmap(cacheBitmap, 0f, 0f, null);
			}
		}catch(Exception ex){
			AppLog.log(StageView.this, ex);
		}
	}

	/**
	 * Initializes the stage with the registered children and
	 * starts relaying click events.
	 */
	public void start(){	
		// The order matters: children are initialised and laid out, then layoutDone is set, and
		// only then are clicks relayed.
		stage.initAll(children);
		stage.layoutChildren();
		
		stage.layoutStage();
		stage.layoutDone = true;
		
		stage.addEventListener(ViewEventType.CLICK, new StageEventRelay(this));
    }
   
	private void checkHardwareAcceleration(Canvas canvas) {
		Method method = null;
		 try {
			 // Canvas.isHardwareAccelerated does not exist below API 11, so it is looked up by
			 // reflection and older devices stay on the software path.
			 if(hardwareAccelerated || DeviceInfo.getSdkVersion() < 11)
				 method = null;
			 else
			    method = Canvas.class.getMethod("isHardwareAccelerated");
			 
			 if(method != null)
			     hardwareAccelerated = (Boolean)method.invoke(canvas);
		 } catch (Exception ex) {
			 // Any reflection failure falls back to software rendering.
			 hardwareAccelerated = false;
		 }
	}
	
	/**
	 * Get the stage height to be used by the layer
	 */
	public final float getStageHeight() {		
        return BaseApplication.getInstance().getRenderer().getHeight();
	}

	/**
	 * Get the stage width to be used by the layer
	 */
	public final float getStageWidth() {
        return BaseApplication.getInstance().getRenderer().getWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:			
			TouchEvent evt = new TouchEvent(TouchType.TOUCH_EVENT, event.getX(), event.getY(), event.getAction());			
			// View-level listeners get every touch even when touchEnabled is false; only the stage
			// is skipped.
			eventDispatcher.dispatch(evt);

			if (touchEnabled) {
				stage.handleTouch(evt);
				invalidateView();
				// Returning false, for disabled touch or other actions such as ACTION_CANCEL,
				// tells Android this view does not consume the gesture.
				return true;
			}
		}
		return false;
	}

	public void invalidateView(){
		invalidate();
	}	

	public long getFrameStartTime() {
		return frameStartTime;
	}

	/**
	 * Renders a frame into the rendering device.
	 */	
	private void renderFrame(Canvas canvas) {
		currentTime = SystemClock.elapsedRealtime();

		frameStartTime = currentTime;

		dispatchEvent(enterFrameEvent);
		dispatchEvent(frameEvents);
		/*
		 * Draw the scene to the canvas
		 */
		if (canvas != null) {
			drawStage(canvas);
			
			// The view redraws continuously only while ENTER_FRAME listeners exist. Otherwise it
			// stays idle until something invalidates it.
			if(eventDispatcher.hasListeners(ViewEventType.ENTER_FRAME))
				invalidateView();
		}
		
	}

	/**
	 * Draws the stage into the device's canvas
	 * @param canvas
	 */
	private void drawStage(Canvas canvas) {
		// The software back bitmap is reused between frames, so it is cleared to transparent
		// first.
		if(!hardwareAccelerated)
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		stage.draw(canvas);
	}

	@Override
	public String getKey() {
		return stageName;
	}

	/**
	 * Add a new event listener to the view
	 */
	public void addEventListener(Enum<?> type,
			FragmentEventListener listener) {
		eventDispatcher.addListener(type, listener);
	}

	/**
	 * Dispatches an event into the view	 
	 */
	public void dispatchEvent(Event event) {
		eventDispatcher.dispatch(event);
	}

	@Override
	public void dispose() {
		stage.dispose();		
		eventDispatcher.dispose();
		UiComponent.clearSizeEvent();
		
		// This recycles the bitmap shared by all instances. Nulling both fields makes the next
		// software draw create a new bitmap and canvas.
		if (cacheBitmap != null) {
			cacheBitmap.recycle(); 
			cacheBitmap = null;
		}
		backCanvas = null;
		backBitmap = null;
	}

	@Override
	public void onUpdate() {
		eventDispatcher.onUpdate();
	}

	public boolean hasEventListener(Enum<?> type, FragmentEventListener listener) {
		return eventDispatcher.removeListener(type, listener);
	}

	/**
	 * Refresh the view. it should be used to anounce change in the data of
	 * the view. it will recall the draw method and update the state into
	 * the device.
	 * 
	 */
	public void refresh() {
		invalidateView();
	}

	/**
	 * Add a child into the child list
	 * @param child
	 */
	public void addChild(UiComponent child) {		
		// Children are handed to the stage only by start(), so children added after start() are
		// not initialised unless start() runs again.
		children.add(child);
	}
	
	/**
	 * Remove child from children list
	 * @param child
	 */
	public void removeChild(UiComponent child) {		
		children.remove(child);
	}
}
