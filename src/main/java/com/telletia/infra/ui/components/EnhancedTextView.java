/*
 * A LinearLayout that pairs an optional icon with a text label. The label sits inside a
 * FrameLayout container so that an outlined copy of it can be stacked underneath. setIcon rebuilds
 * the child order and orientation from a position code (0 left, 1 top, 2 right, 3 bottom), and
 * setIconMargin uses the stored code to pick which container margin to set. setShadow creates or
 * refreshes a second TextView drawn as a coloured stroke behind the label, and setLabelTextSize
 * keeps it in step through updateShadow. Visibility changes are pushed to the label, the shadow
 * and the icon.
 */
package com.telletia.infra.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import alnovio.BitmapUtils;
import alnovio.SizeAxis;

public class EnhancedTextView extends LinearLayout
{
	public ImageView icon;
	public TextView label;
	public FrameLayout container;
	private TextView shadowLabel;
	private int iconPosition;
	
	public EnhancedTextView(Context context)
	{
		super(context);
		initViews(context);
	}

	public EnhancedTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context)
	{
		// -1 means no icon has been placed yet, and while it holds setIconMargin matches no case
		// and changes nothing.
		iconPosition = -1;
		icon = new ImageView(context);
		icon.setClickable(false);
        label = new TextView(context);
        label.setClickable(false);
		// This is the label's built-in blurred shadow, separate from the stroked shadow view that
		// setShadow adds.
		label.setShadowLayer(3,0,0,Color.BLACK);
        container = new FrameLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(lp);

        container.addView(label);
        // The label fills its container and is centred; setShadow copies these params so that the
        // shadow copy overlaps it exactly.
        FrameLayout.LayoutParams frameLayotuParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		frameLayotuParams.gravity = Gravity.CENTER;
        label.setLayoutParams(frameLayotuParams);
        // At first only the container is a child. The icon is added only by setIcon with a
        // non-null drawable.
        this.addView(container);
	}
	
	// icon positions: 0 left, 1 top, 2 right, 3 bottom
	public void setIcon(Drawable value, int iconPositionS)
	{
		// A null drawable only clears the image and leaves the layout and iconPosition unchanged.
		if(value == null)
		{
			icon.setImageDrawable(value);
		}
		else
		{
			// Both children are removed and re-added in the order the position requires. The
			// position must be 0 to 3: any other value matches no case, so after removeAllViews
			// neither view is added back.
			this.removeAllViews();
			switch (iconPositionS)
			{
				case 1: {
					this.setOrientation(LinearLayout.VERTICAL);
					this.addView(icon);
					this.addView(container);
					break;
				}
				case 3: {
					this.setOrientation(LinearLayout.VERTICAL);
					this.addView(container);
					this.addView(icon);
					break;
				}
				case 0: {
					this.setOrientation(LinearLayout.HORIZONTAL);
					this.addView(icon);
					this.addView(container);
					break;
				}
				case 2: {
					this.setOrientation(LinearLayout.HORIZONTAL);
					this.addView(container);
					this.addView(icon);
					break;
				}
		
			}
			iconPosition=iconPositionS;
			icon.setImageDrawable(value);
		}
	}

	public void setIconSize(int _width, int _height)
	{
		// Both sizes must be positive, otherwise the call is ignored.
		if (_width>0 && _height>0)
		{
			LayoutParams params = new LayoutParams(_width,_height);
			icon.setLayoutParams(params);
		}
	}
	
	public void setIconSizeByType(int _dimension, SizeAxis _axis)
	{
		if (_dimension>0) 
		{
			// The cast requires the current icon drawable to be a BitmapDrawable; with no
			// drawable, a null bitmap is passed to the helper.
			BitmapDrawable d = ((BitmapDrawable)icon.getDrawable());
			Bitmap bitmap = null;
			if (d!=null)
				bitmap = d.getBitmap();
			
			switch (_axis) 
			{
				// For HEIGHT the given dimension becomes the height and the helper, called with
				// true, supplies the width; WIDTH does the reverse with false.
				case HEIGHT:{
					setIconSize(BitmapUtils.computeScaledSizeFromBitmap(true, bitmap, _dimension), _dimension);
					break;
				}
				case WIDTH:{
					setIconSize(_dimension,BitmapUtils.computeScaledSizeFromBitmap(false, bitmap, _dimension));
					break;
				}
	
				default:
					break;
			}

		}
	}
	

	public void setContainerMargins(int _left, int _top, int _right, int _bottom)
	{
		// The container was given LinearLayout.LayoutParams in initViews, which are margin params,
		// so the cast holds.
		MarginLayoutParams p = (MarginLayoutParams)container.getLayoutParams();
		p.setMargins(_left, _top, _right, _bottom);
	}

	
	public void setIconMargin(int _width)
	{
		MarginLayoutParams p = (MarginLayoutParams)container.getLayoutParams();
		// Sets the margin on the side of the container that faces the icon; for example, an icon
		// on top (1) sets topMargin.
		switch (iconPosition)
		{
			case 1: {
				p.topMargin = _width;
				break;
			}
			case 3: {
				p.bottomMargin = _width;
				break;
			}
			case 0: {
				p.leftMargin = _width;
				break;
			}
			case 2: {
				p.rightMargin = _width;
				break;
			}
	
		}
	}

	public void setLabelTextSize(int size) {
		if (size>0) {
			// The size is applied in raw pixels, not scaled units, and the shadow copy is resized
			// to match.
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			updateShadow();
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Each child's visibility is set directly as well as the layout's own.
		label.setVisibility(visibility);
		setShadowVisibility(visibility);
		icon.setVisibility(visibility);
		super.setVisibility(visibility);
	}
	
	private void setShadowVisibility(int visibility) {
		if (shadowLabel!=null) {
			shadowLabel.setVisibility(visibility);
		}
	}
	
	/**
	 * Does nothing until setShadow has been called once. It reuses the shadow's current stroke
	 * width and colour and copies the label's current text and size.
	 */
	private void updateShadow() {
		if (shadowLabel!=null) {
			// This resyncs text and size and keeps the stroke width. The shadow colour is kept as
			// it was set.
			setShadow(shadowLabel.getPaint().getStrokeWidth(), shadowLabel.getTextColors().getDefaultColor());
		}
	}
	
	/**
	 * For example, setShadow(4f, Color.BLACK) draws a 4-pixel black outline of the label text
	 * beneath the label. Text set on the label later is not copied automatically; it is copied
	 * again only by another setShadow call or by setLabelTextSize.
	 */
	public void setShadow(float thickness, int color) {
		boolean initialize = false;
		if (shadowLabel==null) {
			shadowLabel = new TextView(getContext());
			initialize = true;
		}
		shadowLabel.setLayoutParams(label.getLayoutParams());
		shadowLabel.setText(label.getText());
		shadowLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, label.getTextSize());
		shadowLabel.setTextColor(color);
		// Fake bold together with the stroke style thickens the outline.
		shadowLabel.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		TextPaint textPaint = shadowLabel.getPaint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setStrokeWidth(thickness);
		// Only on creation is the container rebuilt, with the shadow added first; a FrameLayout
		// draws later children on top, so the label stays above its outline.
		if (initialize) {
			container.removeAllViews();
			container.addView(shadowLabel);
			container.addView(label);
		}
	}
}
