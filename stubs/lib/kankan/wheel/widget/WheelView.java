// Stand-in for WheelView of the kankan "android-wheel" widget library, with its setters under the short
// names the code calls: a View (usable from layout XML) that shows the items of a BaseListAdapter as a
// vertical wheel, the chosen item in the middle. Dragging turns it item by item; each change of the
// chosen item is told to the WheelChangedListeners.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import alnovio.BaseListAdapter;
import alnovio.WheelChangedListener;

public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int DEFAULT_ITEM_HEIGHT = 40;

	private final List<WheelChangedListener> listeners = new ArrayList<WheelChangedListener>();
	private final LinearLayout itemsLayout;
	private final Paint framePaint = new Paint();

	private BaseListAdapter adapter;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int currentItem;
	private boolean cyclic;

	/** Index of the first item in itemsLayout. */
	private int firstItem;
	private int itemHeight;
	/** Drag distance not yet turned into items, in pixels (positive = dragged down). */
	private int scrollingOffset;
	private float lastTouchY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		framePaint.setColor(0x40000000);
		framePaint.setStrokeWidth(2f);
	}

	/** Sets how many items are shown at once. */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/** Sets the adapter whose items are shown; the first item is chosen. */
	public void setViewAdapter(BaseListAdapter listAdapter) {
		adapter = listAdapter;
		currentItem = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/** Adds a listener told of each change of the chosen item. */
	public void addChangingListener(WheelChangedListener listener) {
		listeners.add(listener);
	}

	/** Sets whether the wheel wraps around from the last item to the first. */
	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	private int itemCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Chooses the item at index (wrapped when cyclic, else clamped) and tells the listeners of a change. */
	private void setCurrentItem(int index) {
		int count = itemCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (WheelChangedListener listener : new ArrayList<WheelChangedListener>(listeners)) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	/** Fills itemsLayout with the views of the items around the chosen one and measures it. */
	private void buildItems(int widthSpec) {
		itemsLayout.removeAllViews();
		int count = itemCount();
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			int index = i;
			if (cyclic && count > 0) {
				index = ((i % count) + count) % count;
			}
			View view;
			if (index >= 0 && index < count) {
				view = adapter.getView(index, null, itemsLayout);
			} else {
				view = new View(getContext());
				view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						itemHeight > 0 ? itemHeight : DEFAULT_ITEM_HEIGHT));
			}
			itemsLayout.addView(view);
		}
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			int index = firstItem + i;
			if (cyclic || (index >= 0 && index < count)) {
				itemHeight = itemsLayout.getChildAt(i).getMeasuredHeight();
				break;
			}
		}
		if (itemHeight <= 0) {
			itemHeight = DEFAULT_ITEM_HEIGHT;
		}
	}

	private int innerWidthSpec(int width) {
		return MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int innerWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		buildItems(widthMode == MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = resolveSize(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemCount() == 0) {
			return;
		}
		buildItems(innerWidthSpec(getWidth()));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());

		int innerTop = getPaddingTop();
		int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		int center = innerTop + innerHeight / 2;
		// The chosen item's row is centred, moved by the drag not yet turned into items.
		int chosenRowTop = (currentItem - firstItem) * itemHeight;
		int top = center - itemHeight / 2 - chosenRowTop + scrollingOffset;

		canvas.save();
		canvas.clipRect(getPaddingLeft(), innerTop, getWidth() - getPaddingRight(), innerTop + innerHeight);
		canvas.translate(getPaddingLeft(), top);
		itemsLayout.draw(canvas);
		canvas.restore();

		float frameTop = center - itemHeight / 2f;
		canvas.drawLine(getPaddingLeft(), frameTop, getWidth() - getPaddingRight(), frameTop, framePaint);
		canvas.drawLine(getPaddingLeft(), frameTop + itemHeight, getWidth() - getPaddingRight(), frameTop + itemHeight, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				lastTouchY = event.getY();
				scroll(delta);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Settles on the nearest item.
			if (Math.abs(scrollingOffset) > itemHeight / 2) {
				scroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
			}
			scrollingOffset = 0;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** Turns the wheel by delta pixels: a full item height dragged down chooses the item before. */
	private void scroll(int delta) {
		scrollingOffset += delta;
		int count = itemCount();
		int steps = scrollingOffset / itemHeight;
		int target = currentItem - steps;
		if (!cyclic) {
			if (target < 0) {
				steps = currentItem;
				target = 0;
			} else if (target >= count) {
				steps = currentItem - count + 1;
				target = count - 1;
			}
		}
		scrollingOffset -= steps * itemHeight;
		setCurrentItem(target);
		if (!cyclic) {
			// No drag past the first or last item.
			if (currentItem == 0 && scrollingOffset > 0) {
				scrollingOffset = Math.min(scrollingOffset, itemHeight / 2);
			} else if (currentItem == count - 1 && scrollingOffset < 0) {
				scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2);
			}
		}
		invalidate();
	}
}
