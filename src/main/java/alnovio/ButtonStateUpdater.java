/*
 * Shows one of the inherited images at a time, chosen from the enabled, dirty (pressed) and
 * selected flags; imageC and imageD may be absent.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

/** Shows the image matching the current enabled, pressed and selected state. */
public class ButtonStateUpdater extends MultiImageView {

    public ButtonStateUpdater(StageView s) {
        super(s);
    }

    @Override
    protected void releaseCache() {
        if (null != imageC)
            imageC.setVisible(!isEnabled());
        if (null != imageD)
            imageD.setVisible(!isDirty() && isSelected() && isEnabled());
        imageB.setVisible(isDirty() && isEnabled());

        // With no imageC, imageA also stands in for the disabled look.
        imageA.setVisible(!isDirty() && !isSelected() && (isEnabled() || imageC == null));
    }
}
