/*
 * Value object pairing a slot with its index and whether it is selected; it has no response type.
 */
package alnovio;

public class SlotSelection extends Message2
{

    public int index;
    public SlotInfo slot;
    public boolean selected;

    public SlotSelection(int index, SlotInfo slot, boolean selected)
    {
        this.index = index;
        this.slot = slot;
        this.selected = selected;
    }

    @Override
    protected BillingEventType defaultType()
    {
        return null;
    }
}
