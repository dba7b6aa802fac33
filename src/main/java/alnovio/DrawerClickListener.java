/*
 * Click handler that hides the given drawer's tutorial through
 * LoyaltyDrawerViewGroup.hideTutorialFor, passing true.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.managers.loyalty.LoyaltyDrawerViewGroup;

public class DrawerClickListener implements View.OnClickListener {
    final LoyaltyDrawerViewGroup drawer;

    public DrawerClickListener(LoyaltyDrawerViewGroup drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        LoyaltyDrawerViewGroup.hideTutorialFor(drawer, true);
    }

}
