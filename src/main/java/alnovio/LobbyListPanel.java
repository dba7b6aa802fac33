/*
 * Before sizing can run, onBindView must have filled the holder with the list, header layout and
 * title, because both sizing steps read those fields. The list's width is derived from the skin's
 * height. The header's height comes either from a loaded bitmap or from the width alone.
 * Subclasses choose between these by overriding getHeaderImageId.
 */
package alnovio;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;

/**
 * FragmentSkin whose data object is the ListViewHolder from createData; the list and header are
 * sized once setup completes.
 */
public class LobbyListPanel extends FragmentSkin
{
	@Override
    public Object getData()
	{
		// getData and getHolder return the same object, which is whatever createData stored in the
		// base class.
		return getHolder();
	}

	public LobbyListPanel(BaseFragment group)
	{
	    super(group);
    }

	@Override
	public void close3()
	{
	}

	@Override
    protected Object createData()
	{
	    return new ListViewHolder();
    }

	public ListViewHolder getHolder()
	{
		// The cast holds only while createData keeps returning a ListViewHolder.
		return (ListViewHolder) super.getData();
	}

	@Override
    public int getLayoutId()
	{
	    return LayoutIds.m;
    }

	@Override
    protected void onPostSetup()
	{
		sizeListView();
	    applyHeaderBackground();
    }

	protected void applyHeaderBackground()
	{
		ListViewHolder data = getHolder();
		int drawableId = getHeaderImageId();
		ViewGroup.LayoutParams headLayoutParams = data.layout.getLayoutParams();
	    // -1 is the "no image" marker returned by the default getHeaderImageId.
	    if (drawableId != -1)
	    {
			BitmapDrawable headerDraw = BaseApplication.getInstance().getRenderer().loadDrawable(drawableId, true);
			data.layout.setBackgroundDrawable(headerDraw);
			// The bitmap is loaded before sizing because its dimensions feed BitmapUtils together
			// with this skin's height.
			headLayoutParams.height = BitmapUtils.computeScaledSizeFromBitmap(false, headerDraw.getBitmap(), getHeight());
	    }
	    else
	    	headLayoutParams.height = (int) (getWidth() * 0.15);
    }
	
	/** Returns the header drawable id, or -1 to use a plain header sized from the width. */
	protected int getHeaderImageId()
    {
	    return -1;
    }
	
	protected void sizeListView()
	{
		ListViewHolder data = getHolder();
		ViewGroup.LayoutParams layoutParams = data.list.getLayoutParams();
		// Example: a height of 600 makes the list 420 wide; its height is left as the layout set
		// it.
		layoutParams.width = (int) (getHeight() * 0.7);
	}

	@Override
    protected void onBindView(View view)
    {
		ListViewHolder data = getHolder();
		data.list = (ListView) view.findViewById(ViewIds.p);
		data.layout = (RelativeLayout) view.findViewById(ViewIds.ar);
		// The title is searched inside the header layout, so the header lookup must come first.
		data.title = (TextView)data.layout.findViewById(ViewIds.aq);
    }
}
