/*
 * Event carrying a dynamic-link status with progress counts; a completion status gets 1 of 1, and
 * every other status leaves both counts at zero for the caller to fill in.
 */
package alnovio;

public class DynamicLinksEvent extends DynamicLinkEvent {


    public int completedCount;
    public int totalCount;

    public DynamicLinksEvent(DynamicLinkStatus link_status) {

        super(link_status);

        /*no progress value associated with this event. Consider as 100%*/
        switch (link_status) {

            case DYNAMIC_LINKS_COMPLETE:
                this.completedCount = 1;
                this.totalCount = 1;
                break;
            default:
                break;
        }
    }
}
