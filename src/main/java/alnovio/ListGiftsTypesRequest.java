/*
 * Gift-types list request with all three paging arguments set to -1; only when enabled does it
 * expect a typed response and block.
 */
package alnovio;

public class ListGiftsTypesRequest extends GetListRequest
{
    boolean enabled;
    
    public ListGiftsTypesRequest(boolean enabled){
        super(-1, -1, -1);
        this.enabled = enabled;
    }
    
    @Override
    protected String getListKey()
    {
        return ServerCommand.LIST_GIFTS_TYPES.getName();
    }

    @Override
    public BillingEventType getResponseType()
    {
        return enabled ? ServerCommand.LIST_GIFTS_TYPES : null;
    }

    @Override public boolean isBlocking()
    {
        return enabled;
    }

}
