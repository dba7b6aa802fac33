package alnovio;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Tracks the processing of a range of integers.
 *
 */
class RangeTracker {

    private final BitSet bits = new BitSet();
    private final int lowerBound;
    private final int upperBound;
    private RangeTracker parent;

    /**
     * A tracker with no parent starts complete. One with a parent becomes complete only once the
     * parent's range has no gap.
     */
    public RangeTracker(int lowerBound, int upperBound, RangeTracker parent) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.parent = parent;
        if (parent == null) {
            complete = true;
        }
        this.pending = new HashSet<>();
        // Marks indices 0 to lowerBound-1 as received, so bits.length() and the run in propagate
        // see them as done.
        bits.set(0, lowerBound);
    }
    /**
     * If true, we have all the states of the range.
     */
    private boolean complete;

    /**
     * Indices that are treated as already received and are not reported.
     */
    private Set<Integer> pending;

    /**
     * Accepts an received index and returns true for valid, in-bound index.
     *
     * @param index
     * @return false if the index doesn't belong to this range
     */
    public boolean accept(int index) {
        // A duplicate inside the range changes nothing and still returns true. An index outside
        // the range goes to the parent. The result is true only if the parent accepted it, has no
        // gap, and this tracker was not yet complete. That case completes this tracker and reports
        // from lowerBound.
        if (index >= this.lowerBound
                && index <= this.upperBound) {
            if (!bits.get(index)) {
                if (parent != null && parent.canComplete()) {
                    complete = true;
                }

                bits.set(index);
                if (complete) {
                    propagate(index);
                }
            }
        } else if (parent != null) {
            // re-send the index to the parent range.
            if (parent.accept(index) && parent.canComplete()
                    && !complete) {
                complete = true;
                propagateParent();
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Index 0 skips the gap check. Otherwise an index is reported only when lowerBound..index-1
     * has no gap, then the run continues through the following set bits. Pending indices are not
     * reported but do not break the run. Example with lowerBound 3: receiving 3, 5, then 4 reports
     * 3, then 4 and 5 together.
     */
    private void propagate(int index) {
        boolean needPropagation = true;
        if (index != 0) {
            needPropagation = !hasGap(index);
        }

        if (needPropagation) {
            // pending indices are not reported.
            if (!isPending(index)) {
                AppAnalytics.access$1400(index);
            }

            // stops at max index
            if (bits.length() - 1 != index) {
                if (bits.get(index + 1)) {
                    propagate(index + 1);
                }
            }
        }
    }

    private boolean isPending(int index) {
        for (int review : pending) {
            if (index == review) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks lowerBound to upperBound-1; the bit at upperBound itself is not looked at.
     */
    private boolean canComplete() {
        return !hasGap(upperBound);
    }

    private boolean hasGap(int index) {
        for (int i = this.lowerBound; i < index; i++) {
            if (!bits.get(i)) {
                return true;
            }
        }
        return false;
    }

    private void propagateParent() {
        if (bits.get(this.lowerBound)) {
            propagate(this.lowerBound);
        }
    }

    /**
     * Pending indices stay marked after clearing; a root tracker keeps complete set.
     */
    final void reopen() {
        bits.clear(lowerBound, upperBound + 1);
        applyPending();
        if (parent != null) {
            this.complete = false;
        }
    }

    /**
     * marks the whole range as received.
     */
    final void seal() {
        bits.set(0, upperBound + 1);
        this.complete = true;
    }

    private void applyPending() {
        for (int review : pending) {
            bits.set(review);
        }
    }

    /**
     * Static accessor for adding pending indices.
     */
    static void access$1300(RangeTracker tracker, Integer[] review) {
        tracker.addPending(review);
    }

    /**
     * Pending indices are marked received at once and are never passed to the report in propagate.
     */
    void addPending(Integer... review) {
        for (int i = 0; i < review.length; i++) {
            pending.add(review[i]);
        }
        applyPending();
    }
}
