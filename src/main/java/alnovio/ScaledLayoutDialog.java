/*
 * Popup dialog that keeps the base layout computation, then sets the popup width to 70% of the
 * renderer width and the bottom margin to 10% of the popup height.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class ScaledLayoutDialog extends PopupDialog 
{
    public ScaledLayoutDialog(ScreenHost activity, ServerPopup dialogData) {
        super(activity, dialogData);
    }

    @Override
    protected void computeLayout() {
        super.computeLayout();
        
        popupWidth = Math.round(BaseApplication.getInstance().getRenderer().getWidth() * 0.7f);
        marginBottom = (int) ( popupHeight * 0.1 );
    }
}
