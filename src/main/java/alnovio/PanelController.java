/*
 * FragmentSkin for an info panel made of a header layout, a title inside that header and a list,
 * all bound into a PanelViewHolder. After setup it sets the list width and the header height from
 * the skin's dimensions. The header takes a background image, and a height scaled from that
 * bitmap, only when getBackgroundResId returns something other than -1, which a subclass can
 * supply. The default -1 gives no background and a fixed proportion of the width.
 */
package alnovio;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;

public class PanelController extends FragmentSkin {

    public PanelController(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public int getLayoutId() {
        return LayoutIds.infoPanel;
    }

    @Override
    protected Object createData() {
        return new PanelViewHolder();
    }

    public PanelViewHolder getPanelHolder() {
        return (PanelViewHolder)super.getData();
    }

    @Override
    public Object getData() {
        return getPanelHolder();
    }

    @Override
    protected void onPostSetup() {
        sizeList();
        sizeBackground();
    }

    @Override
    protected void onBindView(View view) {
        PanelViewHolder data = getPanelHolder();
        data.list = (ListView)view.findViewById(ViewIds.panelList);
        data.layout = (RelativeLayout)view.findViewById(ViewIds.panelHeader);
        // The title is searched inside the header layout, so the header must be found first.
        data.title = (TextView)data.layout.findViewById(ViewIds.panelTitle);
    }

    protected void sizeList() {
        final PanelViewHolder data = getPanelHolder();
        final ViewGroup.LayoutParams params = data.list.getLayoutParams();
        // The list width is 70% of the skin height, so a height of 800 gives 560.
        params.width = (int)(((double) getHeight() * 0.7));
    }

    protected void sizeBackground() {
        final PanelViewHolder data = getPanelHolder();
        final int id = getBackgroundResId();
        final ViewGroup.LayoutParams params = data.layout.getLayoutParams();
        if (id != -1) {
            BitmapDrawable background = BaseApplication.getInstance().getRenderer().loadDrawable(id, true);
            data.layout.setBackgroundDrawable(background);
            params.height = BitmapUtils.computeScaledSizeFromBitmap(false, background.getBitmap(), getHeight());
        } else {
            // Without a background, the header is 15% of the width, so 1000 gives 150.
            params.height = (int)(((double) getWidth() * 0.15));
        }
    }

    protected int getBackgroundResId() {
        return -1;
    }
}
