package alnovio;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Views are filled in MenuLayoutController.onBindView. Width and margin are filled in onPostSetup.
 */
public class MenuLayoutHolder {
    /**
     * Holds a pointer to the <code>LinearLayout</code> that holds the dynamic buttons of the menu.
     */
    public LinearLayout container;

    /**
     * Holds pointers to the <code>HorizontalScrollView</code> where the buttons are place in
     */
    public HorizontalScrollView scrollView;

    /**
     * width of a dynamic menu button.<p/>
     * The value is updated according to the current resolution.
     */
    public int width;

    /**
     * margin size of a dynamic menu button.<p/>
     * The value is updated according to the current resolution.
     */
    public int margin;
}
