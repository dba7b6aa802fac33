/*
 * A fixed-size group whose children keep whatever positions are set on them; it also makes
 * removeChild and getChildCount public.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

public class PlainGroup extends UiGroup {

    public PlainGroup(StageView s, float w, float h) {
        super(s, w, h);
    }

    /**
     * StageGroup.relayoutAll calls this for nested groups; doing nothing leaves the children where
     * they were placed.
     */
    @Override
    protected void layoutChildren() {
        // NOOP - we do nothing
    }

    @Override
    protected void layout(ScreenResolution res) {

    }

    @Override
    public void addChild(UiComponent child) {
        super.addChild(child);
    }

    @Override
    public void addChild(int i, UiComponent child) {
        super.addChild(i, child);
    }

    @Override
    public boolean removeChild(UiComponent ch) {
        return super.removeChild(ch);
    }

    @Override
    public int getChildCount() {
        return super.getChildCount();
    }
}
