/*
 * Deferred callback sent out with each show request; running it asks the owning ProgressManager to
 * hide that one progress id.
 */
package alnovio;

class HideProgressRunnable implements Runnable
{
    final ProgressManager owner;
    private int progressId;

    public HideProgressRunnable(ProgressManager owner, int progressId)
    {
        this.owner = owner;
        this.progressId = progressId;
    }

    @Override
    public void run()
    {
        owner.hideProgress(progressId);
    }
}
