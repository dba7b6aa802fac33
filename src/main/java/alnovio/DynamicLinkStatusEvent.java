/*
 * Concrete dynamic-link event that carries a link key and a status; it adds no state of its own.
 */
package alnovio;

public class DynamicLinkStatusEvent extends DynamicLinkEvent
{
    public DynamicLinkStatusEvent(String key, DynamicLinkStatus status)
    {
        super(key, status);
    }

    @Override
    public DynamicLinkStatus getStatus()
    {
        return (DynamicLinkStatus)type;
    }
    
}
