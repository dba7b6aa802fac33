/*
 * Draws a non-negative integer as a row of digit bitmaps with a comma after every three digits, so
 * 1234567 appears as "1,234,567". setValue reuses a growing list of BitmapActor children, gives
 * each one the cached bitmap for its digit or comma, hides the leftovers, then places the actors
 * right to left and sizes the group to fit. Bitmaps are loaded lazily into one SparseArray and
 * preloaded in the constructor. releaseCache, which close3 also runs, recycles the bitmaps and
 * closes the actors.
 */
package alnovio;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

public class CoinsCounterView extends ClippedGroup
{

	/**
	 * Holds actors least significant digit first, with commas in between. Each actor is added as a
	 * group child in the same order it is appended here.
	 */
	private ArrayList<BitmapActor> sprites = new ArrayList<BitmapActor>();

	/**
	 * Keys 0–9 hold the digit bitmaps and key 10 holds the comma.
	 */
	private SparseArray<Bitmap> digitBitmaps = new SparseArray<Bitmap>();

	public CoinsCounterView(StageView stageView)
	{
		super(stageView);
		preloadBitmaps();
		setName("coins counter");
	}

	/**
	 * Both layout hooks are empty, because positions and size are set only inside setValue.
	 */
	@Override
	protected void layoutChildren()
	{
	}

	@Override
	protected void layout(ScreenResolution r)
	{
	}

	public void setValue(int value)
	{
		int commaCount = 0;
		// Makes a glyph 7% of the renderer height tall, measured against the digit-0 bitmap: a
		// 1000 px renderer and a 50 px bitmap give 70 / 50 = 1.4. Only actors created during this
		// call receive it.
		float scale = (SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight() * 0.07f) / getDigitBitmap(0).getHeight();
		int i = 0;
		int digit = 0;
		// Digits come out least significant first. Zero or a negative value skips this loop, so
		// every actor ends up hidden.
		while (value > 0)
		{
			digit = value % 10;
			value = value / 10;

			BitmapActor sprite;
			if (i < sprites.size())
			{
				sprite = sprites.get(i);
			}
			else
			{
				sprite = new BitmapActor(stageView);
				sprite.scaleX = scale;
				sprite.scaleY = scale;
				sprites.add(sprite);
				addChild(sprite);
			}

			sprite.setBitmap(getDigitBitmap(digit), true, "Digit " + digit);
			sprite.setVisible(true);
			i++;
			// number counts digits only, so a comma follows the 3rd, 6th and later digits while
			// more digits remain. For 1234567 the actors become 7,6,5,",",4,3,2,",",1, leaving i
			// at 9.
			int number = i - commaCount;
			if (value > 0)
			{
				if (number > 0 && number % 3 == 0)
				{
					BitmapActor commaActor;
					if (i < sprites.size())
					{
						commaActor = sprites.get(i);
					}
					else
					{
						commaActor = new BitmapActor(stageView);
						commaActor.scaleX = scale;
						commaActor.scaleY = scale;
						sprites.add(commaActor);
						addChild(commaActor);
					}
					commaActor.setBitmap(getCommaBitmap(), true, "Comma " + digit);
					commaActor.setVisible(true);
					i++;

					commaCount++;
				}
			}
		}

		for (; i < sprites.size(); i++)
		{
			BitmapActor bitmapActor = sprites.get(i);
			bitmapActor.setVisible(false);
		}

		int total = 0;
		// Walks pairs from the end. The child at childIndex is placed at the summed width of the
		// visible children after it, so the highest index (the most significant digit) is leftmost
		// and child 0 is rightmost. The last child is not moved here.
		int childIndex = countChildren() - 1 - 1;

		while (childIndex >= 0)
		{
			UiComponent child = getChild(childIndex + 1);
			UiComponent previousChild = getChild(childIndex);

			if (child.isVisible())
			{
				total += child.getScaledWidth();
			}

			// Right to left
			previousChild.setPosition(total, 0);

			// Child 0's own width is added only once it is reached, which makes total the full row
			// width.
			if (childIndex == 0)
			{
				total += previousChild.getScaledWidth();
			}

			childIndex--;

		}

		// With one child the pair loop never runs, so that child's width is added here.
		if (countChildren() == 1 && getChild(0).isVisible())
		{
			total += getChild(0).getScaledWidth();
		}

		setSize(total, sprites.isEmpty() ? 0 : sprites.get(0).getScaledHeight());
	}

	private void preloadBitmaps()
	{
		for (int i = 0; i < 10; i++)
		{
			getDigitBitmap(i);
		}
		getCommaBitmap();
	}

	private Bitmap getDigitBitmap(int digit)
	{
		ResourceManager resourceManager = SlotMachinesApplication.getSlotsInstance().getRenderer();
		Bitmap bitmap = digitBitmaps.get(digit);
		if (bitmap == null)
		{
			switch (digit)
			{
				case 0:
					bitmap = resourceManager.loadBitmap(222, false);
					break;
				case 1:
					bitmap = resourceManager.loadBitmap(223, false);
					break;
				case 2:
					bitmap = resourceManager.loadBitmap(224, false);
					break;
				case 3:
					bitmap = resourceManager.loadBitmap(225, false);
					break;
				case 4:
					bitmap = resourceManager.loadBitmap(226, false);
					break;
				case 5:
					bitmap = resourceManager.loadBitmap(227, false);
					break;
				case 6:
					bitmap = resourceManager.loadBitmap(228, false);
					break;
				case 7:
					bitmap = resourceManager.loadBitmap(229, false);
					break;
				case 8:
					bitmap = resourceManager.loadBitmap(230, false);
					break;
				case 9:
					bitmap = resourceManager.loadBitmap(231, false);
					break;
				default:
					break;
			}
			digitBitmaps.put(digit, bitmap);
		}
		return bitmap;
	}

	private Bitmap getCommaBitmap()
	{
		Bitmap bitmap = digitBitmaps.get(10);
		if (bitmap == null)
		{
			ResourceManager resourceManager = SlotMachinesApplication.getSlotsInstance().getRenderer();
			bitmap = resourceManager.loadBitmap(209, false);
			digitBitmaps.put(10, bitmap);
		}
		return bitmap;
	}

	/**
	 * After the clear, the next getDigitBitmap or getCommaBitmap call loads fresh bitmaps.
	 */
	public void releaseCache()
	{
		for (int i = 0; i < digitBitmaps.size(); i++)
		{
			Bitmap bmp = digitBitmaps.get(i);
			bmp.recycle();
		}

		for (BitmapActor bitmapActor : sprites)
		{
			bitmapActor.close3();
		}

		digitBitmaps.clear();
		sprites.clear();
	}

	@Override
	public void close3()
	{
		super.close3();
		releaseCache();
	}

}
