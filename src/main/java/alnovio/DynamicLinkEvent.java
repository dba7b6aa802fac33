/*
 * Base event for dynamic-link status changes. The status passed to the constructor is stored as
 * the event's type and read back as a DynamicLinkStatus, along with an optional link key.
 */
package alnovio;

public abstract class DynamicLinkEvent extends Event
{
    public String linkKey;

    @Override
    public Enum getType()
    {
        return getStatus();
    }

    @Override
    public int getMacroType2()
    {
        return 12;
    }

    public DynamicLinkEvent(DynamicLinkStatus status)
    {
        super(status);
    }

    public DynamicLinkEvent(String key, DynamicLinkStatus status)
    {
        this(status);
        this.linkKey = key;
    }

    public DynamicLinkStatus getStatus()
    {
        return (DynamicLinkStatus)type;
    }
   
}
