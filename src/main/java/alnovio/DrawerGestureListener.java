/*
 * Gesture callbacks for a LoyaltyDrawerViewGroup: a single tap toggles the drawer and a fling
 * opens or closes it, both through forceDrawerOpen with true as the last argument.
 * DrawerTouchListener forwards raw touches to the drawer's gesture detector, and scrolls and long
 * presses are left unhandled.
 */
package alnovio;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.telletia.infra.managers.loyalty.LoyaltyDrawerViewGroup;

public class DrawerGestureListener implements GestureDetector.OnGestureListener {

    final LoyaltyDrawerViewGroup drawer;
    private DrawerGestureListener(LoyaltyDrawerViewGroup parent) {
        drawer = parent;
    }

    public DrawerGestureListener(LoyaltyDrawerViewGroup parent, DrawerGestureListener unused) {
        this(parent);
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        AppLog.warnTagged("LoyaltyDrawerViewGroup","onDown()");
        // Returning true from onDown is what lets GestureDetector go on to report the tap or fling
        // of the same gesture.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        AppLog.warnTagged("LoyaltyDrawerViewGroup","onSingleTapUp()");
        // Passes the inverse of the current drawerOpen flag, so each tap flips the state.
        LoyaltyDrawerViewGroup.forceDrawerOpen(drawer, !drawer.drawerOpen , true);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        AppLog.warnTagged("LoyaltyDrawerViewGroup","onFling()");
        // A rightward fling (positive velocityX) opens the drawer; a zero or leftward one closes
        // it.
        LoyaltyDrawerViewGroup.forceDrawerOpen(drawer, velocityX > 0 ? true : false ,true);
        return true;
    }

}
