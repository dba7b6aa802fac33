/*
 * FragmentSkin for the dynamic menu layout. It binds the button container and the horizontal
 * scroll view into a MenuLayoutHolder and fills in its button width and margin. onPostSetup runs
 * onPrepare first, so the ratios match the current screen-resolution class before getWidth4 and
 * loadScreenSize read them. The width is the renderer width times widthRatio, and the margin is
 * that button width times marginRatio, both truncated to int.
 */
package alnovio;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.telletia.infra.application.BaseApplication;

public class MenuLayoutController extends FragmentSkin {

    public float widthRatio;

    public float marginRatio;


    @Override
    public Object getData() {
        return getHolder();
    }

    public MenuLayoutController(BaseFragment context) {
        super(context);
    }

    public int loadScreenSize() {
        return (int)((float) getWidth4() * this.marginRatio);
    }

    public int getWidth4() {
        return (int)((float)BaseApplication.getInstance().getRenderer().getWidth() * this.widthRatio);
    }

    @Override
    protected void onBindView(View view) {
        final MenuLayoutHolder holder = getHolder();
        holder.container = (LinearLayout) view.findViewById(ViewIds.menuButtonsContainer);
        holder.scrollView = (HorizontalScrollView) view.findViewById(ViewIds.menuScrollView);
    }

    @Override
    protected void onPostSetup() {
        onPrepare();
        final MenuLayoutHolder holder = getHolder();
        holder.width = getWidth4();
        holder.margin = loadScreenSize();
    }

    @Override
    public void close3() {

    }

    @Override
    public int getLayoutId() {
        return LayoutIds.dynamicMenu;
    }

    public MenuLayoutHolder getHolder() {
        return (MenuLayoutHolder)super.getData();
    }

    @Override
    protected Object createData() {
        return new MenuLayoutHolder();
    }

    @Override
    protected void onPrepare() {
        final ResourceManager renderer = BaseApplication.getInstance().getRenderer();
        // With a 1000-pixel renderer width, MEDIUM gives a width of 250 and a margin of 17 (17.5
        // truncated), while any class other than SMALL or MEDIUM gives 230 and 23.
        switch(renderer.getScreenRes()) {
            case SMALL:
                this.widthRatio = 0.30f;
                this.marginRatio = 0.13f;
                break;
            case MEDIUM:
                this.widthRatio = 0.25f;
                this.marginRatio = 0.07f;
                break;
            default:
                this.widthRatio = 0.23f;
                this.marginRatio = 0.10f;
                break;
        }
    }
}
