/*
 * Shows payment methods in a two-column grid sized from the renderer's width and height, and keeps
 * the bitmaps the payment screen uses. The activity calls computeSizes once the view is found and
 * then setPaymentList to fill it. The adapter is built in every constructor with this grid and the
 * activity, and static accessors expose sizes and drawables to other classes. Bitmaps downloaded
 * by the activity are stored in bitmapCache, and recycleDrawables recycles them together with the
 * grid's own icons and drops the payment list, which setPaymentList recreates when it is next
 * called.
 */
package com.telletia.slotmachines.activities.payments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

import alnovio.BitmapUtils;
import alnovio.CommonDrawableIds;
import alnovio.PaymentMethod;
import alnovio.PaymentMethodGridAdapter;
import alnovio.PaymentMethodTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SlotMachinesPaymentMethodGridView extends GridView
{
	private ArrayList<PaymentMethod> payments = new ArrayList<PaymentMethod>();
	public PaymentMethodGridAdapter adapter;
	public BasePaymentsActivity activity;
	private Drawable[] iconDrawables;
	private int rowHeight;
	private int iconSize;
	/**
	 * Sized from the first list passed to setPaymentList and never resized after that.
	 */
	private Drawable[] cachedDrawables;
	private int spacing;
	private int innerSize;
	private Drawable topDrawable;
	private Drawable bottomDrawable;
	private Drawable backgroundDrawable;
	private int textSize;
	public int columnWidth;
	private HashMap<String, Drawable> bitmapCache;
	private HashMap<String, Drawable> fontCache;
	
	public static ArrayList getPayments(SlotMachinesPaymentMethodGridView gridView)
	{
		return gridView.payments;
	}
	
	public static Drawable[] getIconDrawables(SlotMachinesPaymentMethodGridView gridView)
	{
		return gridView.iconDrawables;
	}
	
	public static int getRowHeight(SlotMachinesPaymentMethodGridView gridView)
	{
		return gridView.rowHeight;
	}
	
	public static void setIconSize(SlotMachinesPaymentMethodGridView gridView, int iconSize)
	{
		gridView.iconSize = iconSize;
	}
	
	public static int getIconSize(SlotMachinesPaymentMethodGridView gridView)
	{
		return gridView.iconSize;
	}
	
	public static Drawable[] getCachedDrawables(SlotMachinesPaymentMethodGridView gridView)
	{
		return gridView.cachedDrawables;
	}
	
	public static int getSpacing(SlotMachinesPaymentMethodGridView gridView)
	{
		return gridView.spacing;
	}
	
	public static int getInnerSize(SlotMachinesPaymentMethodGridView gridView)
	{
		return gridView.innerSize;
	}
	public static int getTextSize(SlotMachinesPaymentMethodGridView gridView)
	{
		return gridView.textSize;
	}
	
	private void setupAdapter(Context context)
	{
		// In the layout editor the context is not cast, so activity stays null, but the adapter is
		// still created.
		if (!isInEditMode())
		{
			activity = (BasePaymentsActivity) context;
		}
		adapter = new PaymentMethodGridAdapter(this, activity);
	}

	public SlotMachinesPaymentMethodGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setupAdapter(context);
	}
	
	public SlotMachinesPaymentMethodGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setupAdapter(context);
	}
	
	public SlotMachinesPaymentMethodGridView(Context context)
	{
		super(context);
		setupAdapter(context);
	}
	
	public void recycleDrawables()
	{
		// Recycling cannot be undone, so the grid must not draw these drawables after this. Each
		// one is checked for null because it may never have been loaded.
		if (iconDrawables != null)
		{
			if (iconDrawables[0] != null)
			{
				((BitmapDrawable) iconDrawables[0]).getBitmap().recycle();
			}
			
			if (iconDrawables[1] != null)
			{
				((BitmapDrawable) iconDrawables[1]).getBitmap().recycle();
			}
		}
		
		if (bottomDrawable != null)
		{
			((BitmapDrawable) bottomDrawable).getBitmap().recycle();
		} 
		if (topDrawable != null)
		{
			((BitmapDrawable) topDrawable).getBitmap().recycle();
		} 
		if (backgroundDrawable != null)
		{
			for (Drawable draw : iconDrawables)
			{
				if (draw != null)
				{
					((BitmapDrawable)draw).getBitmap().recycle();
				}
			}
			((BitmapDrawable) backgroundDrawable).getBitmap().recycle();
		}
		// Dropped to null; setPaymentList creates a new list in that case.
		if (payments != null) 
		{
			payments.clear();
			payments = null;
		}
		
		// The cached bitmaps are recycled, but the maps keep their entries.
		recycleMap(bitmapCache);
		recycleMap(fontCache);
	}
	
	
	public void computeSizes()
	{
		// Example on an 800x480 renderer: column 640, row 96, text 19, padding 14, spacing 19,
		// inner 15, vertical spacing 14, horizontal spacing 19.
		columnWidth = (int) (BaseApplication.getInstance().getRenderer().getWidth() * 0.8);
		rowHeight = (int) (BaseApplication.getInstance().getRenderer().getHeight() * 0.2);
		textSize = (int) (rowHeight * 0.2);
		// Floors the text size. For example, a 250 px height gives row 50 and text 10, which is
		// raised to 12.
		if (textSize < 12)
		{
			textSize = 12;
		}
		int groupPadding = (int) (rowHeight * 0.15);
		spacing = (int) (rowHeight * 0.2);
		innerSize = (int) (textSize * 0.8);
		// Must follow the rowHeight assignment, because the icons are scaled to it.
		loadIcons();
		applyLayoutParams();
		setVerticalSpacing((int) (rowHeight * 0.15));
		setHorizontalSpacing((int) (rowHeight * 0.2));
		setPadding(groupPadding, groupPadding, groupPadding, groupPadding);
	}
	
	public void setPaymentList(List<PaymentMethod> paymentMethod) 
	{
		if (payments == null) 
		{
			payments = new ArrayList<PaymentMethod>();
		} else 
		{
			payments.clear();
		}
		// Copies the entries, so later changes to the caller's list do not reach the grid.
		payments.addAll(paymentMethod);
		setVisibility(View.VISIBLE);
		setNumColumns(2);
		if (cachedDrawables == null)
		{
			cachedDrawables = new Drawable[payments.size()];
		}
		
		// Setting the adapter again makes the grid rebuild its items from the new list.
		setAdapter(adapter);
		applyLayoutParams();
	}
	
	/**
	 * Keeps a downloaded bitmap under its url, so recycleDrawables recycles it with the grid's own.
	 */
	public void cacheBitmap(String url, Bitmap bitmap)
	{
		if (bitmapCache == null)
		{
			bitmapCache = new HashMap<String, Drawable>();
		}
		bitmapCache.put(url, new BitmapDrawable(getResources(), bitmap));
	}

	/**
	 * Expects every non-null value to be a BitmapDrawable.
	 */
	private void recycleMap(HashMap<String, Drawable> drawables)
	{
		if (drawables != null)
		{
			Set<Map.Entry<String, Drawable>> entrySet =  drawables.entrySet();
			  for (Map.Entry<String, Drawable> entry : entrySet)
			  {
				  Drawable draw = entry.getValue();
				  if (draw != null)
				  {
					  ((BitmapDrawable) draw).getBitmap().recycle();
				  }
			  }
		}
	}
	
	private void loadIcons() 
	{
		// Only the first call decodes. Both icons use the size computed from payment_grid_item at
		// the current rowHeight, and a later computeSizes with another height keeps the old icons.
		if (iconDrawables == null)
		{
			iconDrawables = new Drawable[2];
			iconSize = BitmapUtils.computeScaledSizeFromResource(getResources(), true, CommonDrawableIds.payment_grid_item, rowHeight);
			iconDrawables[0] = BitmapUtils.decodeScaledDrawable(getResources(), CommonDrawableIds.payment_grid_item, iconSize, rowHeight);
			iconDrawables[1] = BitmapUtils.decodeScaledDrawable(getResources(), CommonDrawableIds.payment_grid_item_alt, iconSize, rowHeight);
		}
	}
	
	private void applyLayoutParams()
	{
		// FrameLayout params fit a FrameLayout parent; they make the grid one column width wide
		// (80% of the renderer width) and centered.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		setLayoutParams(layoutParams);
	}
	
	public PaymentMethodTouchListener createPaymentView(PaymentMethod paymentMethod)
	{
		// Each call returns a new touch listener bound to this grid and the given method.
		return new PaymentMethodTouchListener(this, paymentMethod);
	}
}
