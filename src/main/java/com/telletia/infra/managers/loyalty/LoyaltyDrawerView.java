/*
 * A gauge-style view that stacks three bitmaps: a background, a fill image turned about the left
 * edge's vertical centre by an angle taken from a percentage, and a density-scaled icon on top. At
 * creation it reads the icon and percent from the loyalty manager's state, and the group view
 * later pushes new values through setProgress and scaleImage. onMeasure keeps the fill image's
 * aspect ratio, and onSizeChanged records the size that onDraw stretches the icon to. Detaching
 * drops all bitmaps, and attaching reloads them through init2.
 */
package com.telletia.infra.managers.loyalty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import alnovio.AppLog;
import alnovio.Dimens;
import alnovio.ServiceKeys;
import alnovio.ManagerRegistry;
import alnovio.LoyaltyManager;
import alnovio.LoyaltyState;

public class LoyaltyDrawerView extends View {

	/**
	 * Holds a rotation angle in degrees, not a percent: 0 is empty and -180 is full, written by
	 * setProgress and read only by onDraw.
	 */
	private int		  mProgress;

	private Paint paint;

	/**
	 * mainImage is the density-scaled icon, while fillImage and backgroundImage are decoded from
	 * resources; onDetachedFromWindow nulls all three.
	 */
	Bitmap mainImage, fillImage, backgroundImage;

	private Context	context;

	/**
	 * The last size passed to onSizeChanged; onDraw uses it to stretch the icon and to find the
	 * vertical centre.
	 */
	int width, height;
	/**
	 * On API levels without animation support, onMeasure gives the view one tenth of the parent's
	 * measured width.
	 */
	private final int	sizeFactor	= 10;

	public LoyaltyDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init2(context);
	}

	/**
	 * Replaces mainImage with a filtered copy of sourceImage scaled by the display's scaledDensity
	 * on both axes, so a 40x40 icon at scaledDensity 2 becomes 80x80.
	 */
	void scaleImage(Bitmap sourceImage) {

		DisplayMetrics display = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(display);

	    int width = sourceImage.getWidth();
	    int height = sourceImage.getHeight();
	    float scaleWidth = ((float) display.scaledDensity);
	    float scaleHeight = ((float) display.scaledDensity);
		// CREATE A MATRIX FOR THE MANIPULATION
	    Matrix matrix = new Matrix();


		matrix.postScale(scaleWidth, scaleHeight);

	    mainImage = Bitmap.createBitmap(sourceImage, 0, 0, width, height, matrix, true);
	    AppLog.warnTagged(LoyaltyDrawerView.class.getSimpleName(), "main image w:"+ mainImage.getWidth() +" h:"+mainImage.getHeight());
	  }


	/**
	 * Nothing here redraws the view, so callers invalidate afterwards. Input is not clamped: 50
	 * gives -90 and 33 gives -59 (the int cast truncates -59.4), while 150 would give -270.
	 */
	void setProgress(int progress) {
		// percent 0..100 -> rotation 0..-180 degrees
		this.mProgress = (int) -((progress/100f)*180f);
		AppLog.warnTagged(LoyaltyDrawerView.class.getSimpleName(), "setProgress mProgress:"+ mProgress +" percent:"+progress);
	}

	private void init2(Context context) {

		AppLog.warnTagged(LoyaltyDrawerView.class.getSimpleName(), "init()");
		// init paint and property's
		paint = new Paint();

		// The icon and angle are set only when the manager has a state, whereas the fill and
		// background bitmaps load regardless.
		LoyaltyState loyaltyState = ((LoyaltyManager)ManagerRegistry.instantiate(ServiceKeys.LOYALTY)).getLoyaltyState();
		// Load the drawer image
		if (loyaltyState != null) {
			scaleImage(loyaltyState.getIcon());
			setProgress(loyaltyState.getPercent());
		}

		fillImage = BitmapFactory.decodeResource(getResources(), Dimens.loyaltyFill);
		backgroundImage = BitmapFactory.decodeResource(getResources(), Dimens.loyaltyBackground);
        AppLog.warnTagged(LoyaltyDrawerView.class.getSimpleName(), "imageFill w:"+ fillImage.getWidth() +" h:"+fillImage.getHeight());
        AppLog.warnTagged(LoyaltyDrawerView.class.getSimpleName(), "imageBG w:"+ backgroundImage.getWidth() +" h:"+backgroundImage.getHeight());
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		AppLog.warnTagged(LoyaltyDrawerView.class.getSimpleName(), "onSizedChanged w:"+w+" h:"+h);
		this.height = h;
		this.width = w;
		invalidate();
	}




	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		AppLog.warnTagged(LoyaltyDrawerView.class.getSimpleName(), "onLayout changed:"+changed+" left:"+l+" top:"+t+" right:"+r+" bottom:"+b);
	}

	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         float scaleX, scaleY, widthForScale = 0;  // width derived from the parent on old API levels
    	 AppLog.warnTagged(LoyaltyDrawerView.class.getSimpleName(), "onMeasure widthMeasureSpec:" + MeasureSpec.toString(widthMeasureSpec) +
    			 " heightMeasureSpec:" + MeasureSpec.toString(heightMeasureSpec));

         if (LoyaltyDrawerViewGroup.isApiSupported()){
                // The two ratios show how far the fill image could grow to fill each side. With
                // specs of 100 by 300 and a 50x100 fill image, scaleX is 2 and scaleY is 3.
                scaleX = (float)MeasureSpec.getSize(widthMeasureSpec)/fillImage.getWidth();
                scaleY = (float)MeasureSpec.getSize(heightMeasureSpec)/fillImage.getHeight();

         }
         else {
        	 	 // The parent has to be measured before this child, because its width is read
        	 	 // directly; integer division turns 725 into 72.
        	 	 int parentWidth = ((View)getParent()).getMeasuredWidth(); 
                 widthForScale = parentWidth/sizeFactor;
                 scaleX = (float)(widthForScale)/fillImage.getWidth();
                 scaleY = (float)MeasureSpec.getSize(heightMeasureSpec)/fillImage.getHeight();
         }

         // The smaller factor wins so the fill image fits both sides. In the 2-versus-3 example
         // the width comes from the spec and the height is 2*100=200; otherwise the width follows
         // scaleY and the height comes from the spec.
         if (scaleX < scaleY) {
                 setMeasuredDimension(
                                 LoyaltyDrawerViewGroup.isApiSupported() ? getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec) : (int)widthForScale,
                                 (int) (scaleX * fillImage.getHeight()));
         } else
                 setMeasuredDimension((int) (scaleY * fillImage.getWidth()),
                                 getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
         AppLog.warnTagged(LoyaltyDrawerView.class.getSimpleName(), "onMeasure getMeasuredWidth:" + getMeasuredWidth() + " getMeasuredHeight:" + getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		AppLog.warnTagged(LoyaltyDrawerView.class.getSimpleName(), "onDraw");

		float scaleX = (float) width / mainImage.getWidth();
		float scaleY = (float) height / mainImage.getHeight();
		AppLog.warnTagged(LoyaltyDrawerView.class.getSimpleName(), "onDraw scaleX:" + scaleX + " ScaleY:" + scaleY +
				" mImage:"+mainImage);

		// Scaling about the left edge's vertical centre stretches the icon to exactly width by
		// height while keeping the rotation pivot used below fixed.
		canvas.scale(scaleX, scaleY, 0, height / 2f);

		// The background is placed with the icon's height, so both share one vertical offset.
		// fillX puts the fill image's right edge at x=1, just left of the pivot, so a 180 degree
		// turn moves it to the right of the pivot.
		float y = height / 2 - mainImage.getHeight() / 2,
				fillX = 0 - fillImage.getWidth()+1,
				fillY = height / 2 - fillImage.getHeight() / 2;


		canvas.drawBitmap(backgroundImage, 0, y, paint);
		// part of the image depends on the value of the progress
		canvas.save();
		canvas.rotate(mProgress, 0, height / 2f);
		canvas.drawBitmap(fillImage, fillX, fillY, paint);
		canvas.restore();

		// Drawn last so the icon lies over the rotated fill.
		canvas.drawBitmap(mainImage, 0, y, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean willConsume=super.onTouchEvent(event);
  		AppLog.warnTagged(LoyaltyDrawerView.class.getSimpleName(), "onTouchEvent will return:" + willConsume);
		return willConsume; 
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// fillImage is null only after a detach, so init2 runs again only then and not on the
		// first attach, when the constructor has already loaded everything.
		if (fillImage == null) {
			init2(context);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		AppLog.warnTagged(LoyaltyDrawerView.class.getSimpleName(), "onDetachedFromWindow()");
		super.onDetachedFromWindow();
		// onAttachedToWindow runs init2 again, so these bitmaps are reloaded if the view is
		// attached again.
		mainImage = null;
		fillImage = null;
		backgroundImage = null;
	}

}
