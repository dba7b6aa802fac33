/*
 * Decodes an HTTP response stream into a Bitmap through BitmapUtils and handles how that bitmap is
 * shared, copied and recycled among bundles. parseStream hands the stream to decodeBitmap.
 * onBundleDispatch passes a template's result to a target bundle. onBundle recycles a bundle's
 * bitmap, and newResult returns a shared 1x1 placeholder.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

import java.io.InputStream;

public class BitmapLoader2 extends HttpParser
{
	static public Bitmap placeholder = Bitmap.createBitmap(1,1,Config.ALPHA_8);
	
	public BitmapLoader2()
	{
		setDispatcherName(BitmapLoader2.class.getName());
	}
	
	@Override
	protected Object parseStream(InputStream stream, HttpBundle bundle)
	{
		return decodeBitmap(stream, bundle);
	}

	protected Bitmap decodeBitmap(InputStream stream,HttpBundle bundle)
	{
		return BitmapUtils.decodeStreamWithOptions(stream, bundle);
	}
	
	@Override
	protected void onBundleDispatch(EventBundle target,EventBundle template,int id)
	{
		HttpBundle t = (HttpBundle)target;
		HttpBundle te = (HttpBundle)template;
		//copy result
		if(te.out.data!=null)
		{
			// Only id 0 receives the template's own bitmap; every other id gets a separate copy,
			// so recycling one bundle's bitmap in onBundle leaves the others intact.
			if(id==0)
			{
				// pass the data on without copying
				t.out.data = te.out.data;				
			}
			else
			{
				// create a copy of the data
				Bitmap bitmap = (Bitmap)te.out.data;
				if (bitmap!=null)
				{
					Config config = bitmap.getConfig();
					// getConfig can return null, and ARGB_8888 is used in that case.
					if (config==null) config = Config.ARGB_8888;
					try
					{
						t.out.data = bitmap.copy(config, false);
					}
					catch (OutOfMemoryError e)
					{
						AppLog.log(this, e,">>> Error copying bitmap for the first time with ARGB_8888");
						try
						{
							// The copy is retried once with ARGB_4444, which uses half the bytes
							// per pixel; if that fails too, t.out.data keeps its previous value.
							config = Config.ARGB_4444;
							t.out.data = bitmap.copy(config, false);
						}
						catch (OutOfMemoryError e2)
						{
							AppLog.log(this, e2,">>> Error copying bitmap for the second time with ARGB_4444");
						}
					}
				}
			}
		}
	}

	@Override
	protected void onBundle(HttpBundle bundle)
	{
		if(bundle.out.data!=null)
		{
			((Bitmap)bundle.out.data).recycle();
			bundle.out.data = null;
		}
	}
	
	@Override
	public Object newResult()
	{
		// The static placeholder may have been recycled through onBundle, so a fresh one is
		// created before it is handed out again.
		if(placeholder.isRecycled())
		{
			placeholder = Bitmap.createBitmap(1,1,Config.ALPHA_8);
		}
		return placeholder;
	}
}
