/*
 * Places the lines, coins, bet-max and spin items (and stop, at spin's slot) in one row with equal
 * gaps, each centred vertically on the bar background. Each layout method takes fractions of the
 * bar width and background height, or -1f for the default. The default uses gap = (width -
 * itemWidth × itemCount) / (itemCount + 1) and puts slot k at gap + k × (gap + itemWidth).
 * Example: width 1000 and items 200 wide give gap 40, so the x positions are 40, 280, 520 and 760.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.Hashtable;

public class BottomBarLayout {

    final BottomBar bottomBar;


    int screenWidth;
    int gap;
    float posX;
    float posY;

    protected PanelZOrder zOrder1;
    protected PanelZOrder zOrder2;
    protected PanelZOrder zOrder3;
    protected PanelZOrder zOrder4;
    /**
     * Slot-to-item map. BottomBar adds children in slot order, and its size is the item count in
     * the gap formula.
     */
    private Hashtable<PanelZOrder, BottomBarItem> itemsByZOrder;

    public BottomBarLayout(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
        this.itemsByZOrder = new Hashtable<PanelZOrder, BottomBarItem>();

        screenWidth = SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth();

        assignZOrders(PanelZOrder.Z_ORDER_1, PanelZOrder.Z_ORDER_2, PanelZOrder.Z_ORDER_3,PanelZOrder.Z_ORDER_4);
    }

    /**
     * Reads the bar's item fields, so those items must exist first. A Hashtable put replaces on a
     * repeated key, so passing the same slot twice keeps only the later item and shrinks the
     * count.
     */
    public void assignZOrders(PanelZOrder zOrder1, PanelZOrder zOrder2, PanelZOrder zOrder3, PanelZOrder zOrder4) {

        this.zOrder1 = zOrder1;
        this.zOrder2 = zOrder2;
        this.zOrder3 = zOrder3;
        this.zOrder4 = zOrder4;
        
        itemsByZOrder.put(zOrder1, bottomBar.linesItem);
        itemsByZOrder.put(zOrder2, bottomBar.coinsItem);
        itemsByZOrder.put(zOrder3, bottomBar.betMaxItem);
        itemsByZOrder.put(zOrder4, bottomBar.spinItem);
    }

    public void layoutLinesItem(float x, float y) {
    	if (x == -1f) {
    		// Uses the bar's screenWidth, which may be the indicator width, rather than this
    		// class's renderer-width field.
    		this.gap = (int) (((this.bottomBar.screenWidth - (this.bottomBar.linesItem.getScaledWidth() * itemsByZOrder.size())) / (itemsByZOrder.size() + 1)));
    		posX =gap ;
    	}
    	else 
    		posX = bottomBar.screenWidth * x;
    	
    	// The default y is half the height left over by the item, cut to an int.
    	if (y == -1f)
    		posY =(int) ((bottomBar.background.getScaledHeight() - bottomBar.linesItem
    	                .getScaledHeight()) / 2);
    	else
    		posY = bottomBar.background.getScaledHeight() * y;
    	
        bottomBar.linesItem.setPosition(posX, posY);
    }

    public void layoutCoinsItem(float x, float y) {

    	if (x == -1f) {
    		this.gap = (int) ((this.bottomBar.screenWidth - (this.bottomBar.linesItem.getScaledWidth() * itemsByZOrder.size())) / (itemsByZOrder.size() + 1));
        	
        	posX = gap +(bottomBar.coinsItem
                    .getScaledWidth() + gap) ;
    	}
    	else 
    		posX = bottomBar.screenWidth * x;
    	
    	if (y == -1f)
	         posY = (int) ((bottomBar.background.getScaledHeight() - bottomBar.coinsItem
	                 .getScaledHeight()) / 2);
    	else
    		 posY = bottomBar.background.getScaledHeight() * y;
    	
        bottomBar.coinsItem.setPosition(posX, posY);
    }

    public void layoutBetMaxItem(float x, float y) {

    	if (x == -1f) {
    		gap = (int) ((this.bottomBar.screenWidth - (this.bottomBar.betMaxItem.getScaledWidth() * itemsByZOrder.size())) / (itemsByZOrder.size() + 1));

        	posX = gap + ((gap + bottomBar.betMaxItem.getScaledWidth()) * 2);
    	}
    	else 
    		posX = bottomBar.screenWidth * x;
    	
    	if (y == -1f)
    		posY = (int) ((bottomBar.background.getScaledHeight() - bottomBar.betMaxItem
                .getScaledHeight()) / 2);
    	else
    		posY = bottomBar.background.getScaledHeight() * y;
    	
        bottomBar.betMaxItem.setPosition(posX, posY);
    }

    public void layoutSpinItem(float x, float y) {

    	if (x == -1f) {
    		gap = (int) ((bottomBar.screenWidth - (bottomBar.spinItem.getScaledWidth() * itemsByZOrder.size())) / (itemsByZOrder.size() + 1));
        	
        	posX = gap + ((gap + bottomBar.spinItem.getScaledWidth()) * 3);
    	}
    	else 
    		posX = bottomBar.screenWidth * x;
    	
    	if (y == -1f)
    		posY = (int) ((bottomBar.background.getScaledHeight() - bottomBar.spinItem
                .getScaledHeight()) / 2);
    	else
    		posY = bottomBar.background.getScaledHeight() * y;
    	
        bottomBar.spinItem.setPosition(posX, posY);
    }

    public void layoutStopItem(float x, float y) {

    	if (x == -1f) {
    		gap = (int) ((bottomBar.screenWidth - (bottomBar.stopItem.getScaledWidth() * itemsByZOrder.size())) / (itemsByZOrder.size() + 1));
        	
        	// The stop item takes the fourth slot, the same x as spin.
        	posX = gap + ((gap + bottomBar.stopItem.getScaledWidth()) * 3);
    	}
    	else 
    		posX = bottomBar.screenWidth * x;
    	
    	if (y == -1f)
    		posY = (int) ((bottomBar.background.getScaledHeight() - bottomBar.stopItem
                .getScaledHeight()) / 2);
    	else
    		posY = bottomBar.background.getScaledHeight() * y;
    	
        bottomBar.stopItem.setPosition(posX, posY);
    }
    
    
    
    /**
     * Returns the live map rather than a copy.
     */
    public Hashtable<PanelZOrder, BottomBarItem> getItems() {
		return itemsByZOrder;
	}
}
