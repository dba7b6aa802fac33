/*
 * Sizes a horizontal scrolling menu layout from the renderer's width, using ratios chosen by
 * screen-resolution class. The ratios are set in onPrepare and must be set before the sizes are
 * computed. The results are stored in a MenuLayoutHolder that the superclass creates through
 * createData.
 */
package alnovio;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.telletia.infra.application.BaseApplication;

public class ScrollLayoutSizer extends FragmentSkin {
	public float widthRatio;

	@Override
	public Object getData() {
		return getHolder();
	}

	/**
	 * Uses the width already truncated by getWidth3. For example, MEDIUM on a 1000-pixel renderer
	 * gives 250 × 0.07 = 17.5, which truncates to 17.
	 */
	public int loadScreenSize() {
		return (int) (getWidth3() * heightRatio);
	};

	public int getWidth3() {
		// Renderer width times widthRatio, truncated to an int; it stays 0 until onPrepare sets
		// the ratio.
		return (int) (BaseApplication.getInstance().getRenderer().getWidth() * widthRatio);
	}

	public ScrollLayoutSizer(BaseFragment f) {
		super(f);
	}

	public float heightRatio;

	@Override
	protected void onBindView(View view) {
		// Stores the container and scroll view in the shared holder for later use.
		MenuLayoutHolder holder = getHolder();
		holder.container = (LinearLayout) view.findViewById(MenuViewIds.ae);
		holder.scrollView = (HorizontalScrollView) view.findViewById(MenuViewIds.ad);
	}

	@Override
	protected void onPostSetup() {
		// Sets the ratios first; without this, width and margin would both be computed as 0.
		onPrepare();
		MenuLayoutHolder holder = getHolder();
		holder.width = getWidth3();
		holder.margin = loadScreenSize();
	}

	@Override
	public void close3() {

	}

	@Override
	public int getLayoutId() {
		return LayoutIds.d;
	}

	public MenuLayoutHolder getHolder() {
		// Calls super.getData because this class's getData delegates here, and calling it would
		// recurse without end.
		return (MenuLayoutHolder) super.getData();
	}

	@Override
	protected Object createData() {
		return new MenuLayoutHolder();
	}

	@Override
	protected void onPrepare() {
		ResourceManager res = BaseApplication.getInstance().getRenderer();
		// Smaller screens get a wider share: SMALL uses 0.30, MEDIUM 0.25, any other class 0.28.
		switch (res.getScreenRes()) {
		case SMALL:
			widthRatio = 0.30f;
			heightRatio = 0.1300f;
			break;
		case MEDIUM:
			widthRatio = 0.25f;
			heightRatio = 0.0700f;
			break;
		default:
			widthRatio = 0.28f;
			heightRatio = 0.050f;
			break;
		}
	}
}
