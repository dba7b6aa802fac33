/*
 * Combines weighted progress items into one percentage and animates a ProgressBar toward it,
 * posting itself on the bar every 50 ms and moving 5 points per tick. Items and milestones must be
 * registered before attach, which marks the tracker started and begins ticking. When the bar
 * catches up with the computed percent, the loop pauses until an updateProgress call restarts it.
 * Reaching the bar's maximum dispatches a COMPLETED event, and each crossed milestone dispatches
 * one MILESTONE event.
 */
package alnovio;

import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgressTracker implements Releasable, FrameUpdateListener, Runnable {

    private static final String TAG = ProgressTracker.class.getSimpleName();

    private EventDispatcher dispatcher;
    private ProgressBar progressBar;
    private HashMap<String, ProgressItem> items;
    /**
     * Never set to true in this class, so run always uses the milestone list.
     */
    private boolean emitMilestones = false;
    /**
     * Bar value in percent points, advanced 5 per tick and capped at the computed percent.
     */
    private int barPosition;
    private boolean completed = false;
    /**
     * True while a run is posted or looping, so scheduleUpdate does not post twice.
     */
    private boolean scheduled = false;
    /**
     * Sum of the weights of all registered items; the divisor in computePercent.
     */
    private int totalProgress;
    private boolean started;
    /**
     * Set when the bar caught up and the loop paused; flushPendingUpdate uses it to restart
     * ticking.
     */
    private boolean needsUpdate = false;
    /**
     * Milestone values in percent points; each is overwritten with -1 once it has fired.
     */
    private ArrayList<Integer> milestones;

    public ProgressTracker() {
        dispatcher = new EventDispatcher(this);
        items = new HashMap<String, ProgressItem>();
    }

    /**
     * Marks the tracker started, which locks addProgress and setMilestone, and begins ticking at
     * once.
     */
    public void attach(final ProgressBar progress) {
        this.progressBar = progress;
        this.started = true;
        scheduleUpdate();
    }

    public void addProgress(ProgressItem object) {
        if (object == null) {
            throw new IllegalArgumentException("addProgress(): object cannot be null!");
        }

        if (started) {
            throw new IllegalArgumentException(
                    "addProgress(): Trying to add progress after start of progressbar. Please don't...");
        }

        // An item with an existing name is ignored, and its weight is not added again.
        if (items.containsKey(object.getName())) {
            return;
        }

        items.put(object.getName(), object);
        totalProgress = totalProgress + object.getWeight();
    }

    public void updateProgress(String itemName, int currentProgress, int maxWork) {
        AppLog.warnTagged(TAG, "updateProgress()", "update of " + itemName, "currentProgress=", currentProgress,
                "totalProgress=", maxWork);

        if (items.containsKey(itemName)) {
            items.get(itemName).update(currentProgress, maxWork);
        } else {
            // Unknown names throw, so every item must be added before it is updated.
            throw new IllegalArgumentException("updateProgress(): Can't update progress which doesn't exist!");
        }

        flushPendingUpdate();
    }

    /**
     * Restarts ticking only if the loop paused because it caught up; a running loop already picks
     * up the new value.
     */
    private void flushPendingUpdate() {
        if (progressBar != null) {
            if (needsUpdate) {
                needsUpdate = false;
                if (!completed) {
                    scheduleUpdate();
                }
            }
        }
    }

    /**
     * The names the opening screens use; updateProgress2 takes the done count before the total, as
     * the download and language events carry them (e.g. BlockManager's total field holds the responses).
     */
    public void addProgress2(ProgressItem item) {
        addProgress(item);
    }

    public void updateProgress2(String itemName, int currentProgress, int maxWork) {
        updateProgress(itemName, currentProgress, maxWork);
    }

    public void setMilestone2(int newMilestone) {
        setMilestone(newMilestone);
    }

    public boolean isCompleted() {
        return completed;
    }

    public void detach() {
        started = false;
        if (progressBar != null) {
            progressBar.removeCallbacks(this);
        }
        scheduled = false;
        progressBar = null;
    }

    /**
     * Weighted fractions are summed and divided by the total weight. With weights 30 and 70, where
     * the first is half done, the sum is 15, giving 15 percent.
     */
    private float computePercent() {

        AppLog.warnTagged(TAG, "** Progress", "barPosition:", barPosition, " **");

        float totalPercent = 0;
        float itemPercentage;
        for (ProgressItem item : items.values()) {
            itemPercentage = item.getFraction();
            totalPercent = totalPercent + itemPercentage;
        }
        AppLog.warnTagged(TAG, "progress=", ((totalPercent / totalProgress) * 100));
        return (totalPercent / totalProgress) * 100;
    }

    public void setMilestone(int newMilestone) {
        if (started) {
            throw new IllegalStateException("setMilestone(): Trying to set a milestone after start of progressbar. Please don't...");
        }

        if (milestones == null) {
            milestones = new ArrayList<Integer>();
        }

        milestones.add(Integer.valueOf(newMilestone));
    }

    /**
     * Marks the item fully done as 1 of 1; an unknown name is ignored instead of throwing.
     */
    public void completeProgress(String itemName) {
        ProgressItem item = items.get(itemName);
        if (item != null) {
            updateProgress(itemName, 1, 1);
        }
    }

    /**
     * Removes any pending post before posting, so at most one run is queued on the bar.
     */
    private synchronized void scheduleUpdate() {
        if (!scheduled) {
            scheduled = true;
            progressBar.removeCallbacks(this);
            progressBar.post(this);
        }
    }

    @Override
    public void run() {
        if (progressBar == null) {
            return;
        }
        float calculatedPercent = computePercent();
        // With a computed 15 percent, the bar goes 5, 10, 15; the next tick reaches 20 and is
        // capped back to 15, pausing the loop.
        barPosition = barPosition + 5;

        if (barPosition > calculatedPercent) {
            barPosition = (int) (calculatedPercent);
            needsUpdate = true;
        }

        // Reaching the bar's maximum finishes instead of drawing or checking milestones.
        if (barPosition >= progressBar.getMax()) {
            finish();
        } else {
            setBarPosition(barPosition);

            if (emitMilestones) {
                dispatchEvent(new CompletionEvent(CompletionType.MILESTONE, barPosition));
            } else if (milestones != null) {
                int numMilestones = milestones.size();
                Integer milestone;
                for (int i = 0; i < numMilestones; ++i) {
                    milestone = milestones.get(i);
                    // A milestone fires once, the first time the bar is at or past it, and is then
                    // marked -1.
                    if (milestone.intValue() != -1 && milestone.intValue() <= barPosition) {
                        dispatchEvent(new CompletionEvent(CompletionType.MILESTONE, milestone.intValue()));
                        milestones.set(i, Integer.valueOf(-1));
                    }
                }
            }
        }

        // The loop stops after finish, after a pause to catch up, or after stop; otherwise it
        // reposts in 50 ms.
        if (!started || (needsUpdate || completed)) {
            progressBar.removeCallbacks(this);
            scheduled = false;
        } else {
            progressBar.postDelayed(this, 50);
        }
    }

    /**
     * Clearing started locks nothing again but ends the loop on this run.
     */
    private void finish() {
        setBarPosition(progressBar.getMax());
        started = false;
        dispatchEvent(new CompletionEvent(CompletionType.COMPLETED, progressBar.getMax()));
    }

    /**
     * Clears the stop flag and resumes ticking only when a bar is attached and the tracker is
     * started.
     */
    public void start() {
        completed = false;
        if (progressBar != null && started) {
            scheduleUpdate();
        }
    }

    /**
     * Stops the loop at its next run without touching the bar.
     */
    public void stop() {
        completed = true;
    }

    private void setBarPosition(int newPos) {
        progressBar.setProgress(newPos);
    }

    @Override
    public String getKey() {
        return dispatcher.getKey();
    }

    public void addListener(Enum<?> aType, FragmentEventListener listener) {
        dispatcher.addListener(aType, listener);
    }

    public void dispatchEvent(Event evt) {
        dispatcher.dispatch(evt);
    }

    /**
     * Releases the dispatcher's listeners and detaches the bar, cancelling any queued run.
     */
    @Override
    public void close3() {
        dispatcher.release();
        detach();
    }

    @Override
    public void onUpdate() {
        dispatcher.onUpdate();
    }

}
