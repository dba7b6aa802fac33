/*
 * Touch listener that hands every MotionEvent to the drawer's gesture detector and returns whether
 * the detector consumed it.
 */
package alnovio;

import android.view.MotionEvent;
import android.view.View;

import com.telletia.infra.managers.loyalty.LoyaltyDrawerViewGroup;

public class DrawerTouchListener implements View.OnTouchListener {
    final LoyaltyDrawerViewGroup drawer;
    private DrawerTouchListener(LoyaltyDrawerViewGroup parent) {
        drawer = parent;
    }

    public DrawerTouchListener(LoyaltyDrawerViewGroup parent, DrawerTouchListener unused) {
        this(parent);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return LoyaltyDrawerViewGroup.getGestureDetector(drawer).onTouchEvent(event);
    }
}
