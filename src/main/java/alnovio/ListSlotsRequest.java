/*
 * Slots list request with all three paging arguments set to -1, sending the category as SlotId and
 * the joined-status flag as the string "true" or "false".
 */
package alnovio;

public class ListSlotsRequest extends GetListRequest
{
    boolean enabled;
    
    public ListSlotsRequest(String category, boolean returnJoinedStatus,boolean enabled){
        super(-1, -1, -1);
        this.enabled = enabled;
        putParam("SlotId",category);
        putParam("ReturnJoinedStatus",(returnJoinedStatus)?"true":"false");
    }
    
    @Override
    protected String getListKey()
    {
        return ServerCommand.LIST_SLOTS.getName();
    }

    @Override
    public BillingEventType getResponseType()
    {
        // A disabled request expects no response type and does not block.
        return enabled ? ServerCommand.LIST_SLOTS : null;
    }

    @Override public boolean isBlocking()
    {
        return enabled;
    }

}
