package alnovio;

import android.graphics.Bitmap;
import android.view.View;

import com.telletia.infra.activities.MainMenuGenActivity;
import com.telletia.infra.ui.components.CountDownTimerText;

import java.util.ArrayList;

/**
 * Holds and manages the dynamic menu buttons which appear in the application's main menu.
 *
 */
public class DynamicMenuButtons implements Releasable {
	
	/**
	 * Holds a pointer for the fragment that will contain the dynamic menu, as
	 * well as used to determine the screen resolution
	 */
	final DynamicLinksFragment context;
	
	/**
	 * The collection of dynamic buttons in the menu. The collection is cleared
	 * and built anew on each refresh.
	 */
	private ArrayList<PrioritizedDrawable> dynamicButtons;
	
	/**
	 * After we build the UI elements for the buttons, we keep a reference pointer to them so that we release
	 * resources in the future. For that, we save the drawn <code>RowItem</code>s.
	 */
    private ArrayList<RowItem> drawnButtons;

	
	/**
	 * Constructor
	 * 
	 * @param context for determining the correct display-resolution settings
	 */
	public DynamicMenuButtons(DynamicLinksFragment context) {
		// The fragment supplies the base activity, bitmap cache, link factories and the layout
		// holder used for sizing.
		this.context = context;
		dynamicButtons = new ArrayList<>();
	    drawnButtons = new ArrayList<>();
	}
	
	/**
	 * This method refreshes the collection of dynamic links and it's drawables,
	 * and draws the buttons.<br/>
	 * The buttons are sized with the width and margin of the current layout. If there
	 * are no dynamic links, the collection is only cleared.
	 */
	public synchronized void setMenuButtons2() {
		
		AppLog.log( this, "setMenuButtons()" );
		// The holder gives the container plus button width and margin, both already scaled to the
		// current resolution.
		final MenuLayoutHolder layout = context.getMenuLayoutHolder();
		
		if( DynamicLinksManager.INSTANCE.hasDynamicLinks() == true ) {
			refreshDynamicButtons(layout.width, layout.margin);
            drawDynamicButtons();
		} else {
			// Only the data list is cleared. Views already in the container stay as they are.
			dynamicButtons.clear();
		}
	}

	/**
	 * Prepares the dynamic buttons, their images and data, after an update (or on first run).
	 * The collection is cleared and filled with a button for every link of the current menu
	 * whose bitmap is cached, downloaded or available as a default.
	 *
	 * @param btnWidth is the button's width
	 * @param btnMarginSize
	 *            is the margin between the buttons. Value should take the current resolution into account.
	 */
	private void refreshDynamicButtons(int btnWidth, int btnMarginSize) {
		
		AppLog.log( this, "refreshDynamicButtonsArray()", "width=", btnWidth, "margin=", btnMarginSize );

        dynamicButtons.clear();
		AppLog.log( this, "()() dynamicLinksButtons cleared", "size=", dynamicButtons.size() );
		
		final MainMenuGenActivity menu = (MainMenuGenActivity)context.getBaseActivity();
		// This keyed progress is stopped at the end of drawDynamicButtons, which setMenuButtons2
		// always calls next, even when this method returns early.
		ProgressManager.startKeyedProgress("DynamicProgress", null);
		final int newMenuId = menu.getLayoutResId();
		ArrayList<DynamicLink> dynamicLinks = DynamicLinksManager.INSTANCE.getDynamicLinksByMenuId(newMenuId);
		if( dynamicLinks == null ) {
			AppLog.log( this, "~~~~~~~~> no buttons for this menu (wait for the event...)", "menuId=", newMenuId );
			// The list stays empty, so the following draw removes all views and adds none.
			return;
		}
		AppLog.log( this, "()() buttons for current menu", "size=", dynamicLinks.size() );
			
		for( final DynamicLink dynamicLink : dynamicLinks ) {
			// Each link starts with no bitmap and no default image of its own.
			Bitmap bitmap = null;
			DefaultButtonImage backupImage = null;
			if( context.bitmapCache != null ) {
				bitmap = context.bitmapCache.get( dynamicLink.iconUrl );
			}
			if( bitmap == null ) {
				bitmap = DynamicLinksManager.INSTANCE.getIconBitmap( dynamicLink.iconUrl );
				if( bitmap != null && context.bitmapCache != null ) {
					context.bitmapCache.put(dynamicLink.iconUrl, bitmap);
				}
			}
			if( bitmap == null ) {						
				// Failed to download the bitmap, try getting it from the default bitmaps (if exists)
				AppLog.log( this, "*** failed download bitmap... trying get default!", "url=", dynamicLink.iconUrl );
				// The default image is looked up by the link's action, and it can carry text
				// regions as well as a bitmap.
				backupImage = context.createLinkItem(dynamicLink.action, null);
				if( backupImage != null ) {
					AppLog.log( this, "\t\t*** SUCCESSFULLY found a default bitmap!");
					bitmap = backupImage.bitmap;
				}
			}
			if( bitmap != null ) {
				final StateBitmapDrawable drawable = new StateBitmapDrawable(DrawableState.PRESSED, bitmap, null);
				final PrioritizedDrawable priorityDrawable = new PrioritizedDrawable(dynamicLink, drawable, btnWidth, btnMarginSize);
				// Text regions exist only when the default image supplied the bitmap.
				if (backupImage != null) {
					priorityDrawable.items = backupImage.regions;
				}
				// Links with no cached, downloaded or default bitmap are not added and so are
				// never drawn.
				dynamicButtons.add(priorityDrawable);
				AppLog.log( this, "dynamic button " + priorityDrawable + " added." );
			} else {
				// If we still don't have a bitmap we have a problem. 
				AppLog.log( this, null, "THIS BUTTON WILL NOT BE SHOWN!!!! URL=" + dynamicLink.iconUrl);
			}
		}
	}

    /**
     * Rebuilds all the dynamic menu buttons.
     * <p/>
     * After clearing all buttons from the current view, it adds a view for every valid button
     * of the <code>dynamicButtons</code> collection and registers the timers of the added buttons.
     * <p/>
     * After all the buttons are drawn, hides the progress.<p/>
     */
    private void drawDynamicButtons() {
        AppLog.log(this, "drawDynamicLinksButtons()");
        final MenuLayoutHolder layout = context.getMenuLayoutHolder();
        //clear the drawables
        close3();
        layout.container.removeAllViews();
        layout.container.postInvalidate();
        AppLog.log(this, "@@@@@@ all buttons removed, going to draw " + this.dynamicButtons.size() + " new buttons..." );

        RowItem rowItem;
        // redraw all buttons in correct order
        for( PrioritizedDrawable button : this.dynamicButtons ) {
            // Only valid buttons with an icon get a view. The rest stay in the list but are not
            // shown.
            if( button.isValid() == true && button.icon != null) {
                final ArrayList<TextStyle> styles;
                if (button.items != null) {
                    styles = new ArrayList<>();
                    for (TextPart part : button.items) {
                        styles.add(new TextStyle(part.text, part.position, part.style));
                    }
                } else {
                    styles = null;
                }
                // A link without an action gets no click factory.
                rowItem = new RowItem(
                        (StateBitmapDrawable)button.icon,
                        button.info.action != null ? context.createLinkFactory(button.info) : null,
                        button.info,
                        styles != null ? styles.toArray(new TextStyle[styles.size()]) : null);
                // The last argument is the current child count, so each button goes at the end, in
                // list order.
                final CountDownTimerText timer = ServiceLocator.instance.getActivityFactory().createCountDownTimer(
                        layout.container, rowItem, button.priority, button.minValue, true, layout.container.getChildCount());
                if (timer != null) {
                    // Timers are registered by link id so the manager can reach them later.
                    DynamicLinksManager.INSTANCE.addTimer(button.info.id, timer);
                }
                // Kept so close3 can reset every drawn item.
                this.drawnButtons.add( rowItem );
            }
        }

        ProgressManager.stopKeyedProgress("DynamicProgress");
    }
	
	/**
	 * Removes a dynamic button from the view.<p/>
	 * Iterates through the components on the view and searches for a dynamic button
	 * with the given id. The index of the first matching button is collected in an
	 * <code>ArrayList<Integer></code> and the button is then removed from the view.
	 *
	 * @param identifier the <code>String</code> representation of the Identifier.
	 */
	final void removeDynamicLinksFromView2(final String identifier) {
		AppLog.log( this, "removeDynamicLinksFromView()", "id=", identifier );

		final MenuLayoutHolder layout = context.getMenuLayoutHolder();
		int removedCount = 0;
		// A null identifier removes nothing.
		if(identifier != null) {
			ArrayList<Integer> items2Delete = new ArrayList<>();

			for (int i = 0; i < layout.container.getChildCount(); i++) {
				final View child = layout.container.getChildAt(i);
				// Only children tagged with a DynamicLink are dynamic buttons. Other views are
				// skipped.
				if (child.getTag() == null || child.getTag() instanceof DynamicLink == false) {
					continue;
				}
				final DynamicLink dynamicLink = (DynamicLink) child.getTag();
				if(dynamicLink.id.equals( identifier ) == true) {
					items2Delete.add(Integer.valueOf(i));
					// Stops at the first match, so at most one button is removed.
					break;
				}
			}

			for (Integer i : items2Delete) {
				// Each removal shifts later children left by one. For collected indices 2 and 5,
				// the calls would be removeViewAt(2), then removeViewAt(4).
				layout.container.removeViewAt(i.intValue() - removedCount);
				removedCount++;
			}

			layout.container.postInvalidate();
		}
	}
	
	@Override
	public void close3() {
		// Resets each drawn item, then empties the list so it is not reset twice.
		for (RowItem btn : this.drawnButtons) {
			btn.reset();
		}
		this.drawnButtons.clear();
	}
	
}
