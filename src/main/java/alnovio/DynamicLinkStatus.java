/*
 * The outcomes that a dynamic-link event can report through its status.
 */
package alnovio;

public enum DynamicLinkStatus
{
    DYNAMIC_LINK_PROGRESS,
    DYNAMIC_LINK_FAILED,
    DYNAMIC_LINKS_COMPLETE,
    DYNAMIC_LINKS_COMPLETE_WITH_FAILURES,
    DYNAMIC_LINK_EXPIRED
}
