/*
 * Runnable that, when run, dispatches a DYNAMIC_LINKS_COMPLETE event through the given manager to
 * its registered listeners.
 */
package alnovio;

class DynamicLinksCompleteTask implements Runnable
{
    final DynamicLinksManager manager;

    DynamicLinksCompleteTask(DynamicLinksManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        DynamicLinksEvent e = new DynamicLinksEvent(DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE);
        this.manager.dispatchEvent(e);
    }
}
