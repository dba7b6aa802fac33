/*
 * Builds a rank bar out of stacked child views, all set up in the constructor. At the back is a
 * clipped bar image. Above it sits a name label with a bitmap from the application's
 * ResourceManager as its background. The rank text is drawn twice, a black stroke under a white
 * fill, to give an outlined number.
 */
package com.telletia.slotmachines.components.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import alnovio.ResourceManager;

public class RankBarView extends RelativeLayout {

	private TextView nameLabel;
	
	private Bitmap barBitmap;
			
	private ImageView barImage;
	private TextView rankText, rankOutlineText;
	
	private ClipDrawable clipDrawable;
		
	public RankBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
									
		ResourceManager renderer = SlotMachinesApplication.getSlotsInstance().getRenderer();
		
		nameLabel = new TextView(context);
		nameLabel.setId(10101);
		
		// Kept in a field and wrapped as the label's background, which stretches it to the label's
		// bounds.
		barBitmap = renderer.loadBitmap(207, false);
		
		BitmapDrawable nameLabelBackgroundDrawable = new BitmapDrawable(getResources(), barBitmap);
		
		nameLabel.setBackgroundDrawable(nameLabelBackgroundDrawable);		
		nameLabel.setGravity(Gravity.RIGHT | Gravity.CENTER);
		nameLabel.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		nameLabel.setTextColor(Color.BLACK);
		
		BitmapDrawable barDrawable = new BitmapDrawable(getResources(), renderer.loadBitmap(206, false));
		// Clipped from the left. A ClipDrawable starts at level 0, fully hidden; the level set here
		// is 10000, the whole bar.
		clipDrawable = new ClipDrawable(barDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		clipDrawable.setLevel(10000);

		barImage = new ImageView(context);
		barImage.setId(10102);
		// FIT_XY stretches the clipped bar to fill the whole image view.
		barImage.setScaleType(ImageView.ScaleType.FIT_XY);
		barImage.setImageDrawable(clipDrawable);		
										
		rankText = new TextView(context);
		rankText.setGravity(Gravity.CENTER);
		rankText.setTextColor(Color.WHITE);
		
		rankOutlineText = new TextView(context);
		rankOutlineText.setGravity(Gravity.CENTER);
		rankOutlineText.setTextColor(Color.BLACK);
		
		// The outline copy draws with a 3-pixel black stroke, and rankText is added after it so
		// its white fill lands on top.
		TextPaint outlinePaint = rankOutlineText.getPaint();
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStrokeWidth(3.0f);						
				
		// Later children draw over earlier ones, so the bar sits behind the label and both rank
		// texts.
		addView(barImage);
		addView(nameLabel);
		
		addView(rankOutlineText);
		addView(rankText);
	}			
}
