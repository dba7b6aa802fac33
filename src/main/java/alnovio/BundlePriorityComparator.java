/*
 * Orders bundles for the manager's sorted queue by their int priority field alone.
 */
package alnovio;

import java.util.Comparator;

class  BundlePriorityComparator implements Comparator {

    final HttpManager manager;
    @Override
    public int compare(Object o1, Object o2) {
        return compareBundles((HttpBundle)o1, (HttpBundle)o2);
    }
    BundlePriorityComparator(HttpManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * Compares explicitly rather than subtracting, so extreme priorities cannot overflow; priority
     * 2 against 5 gives -1, and equal priorities give 0.
     */
    public int compareBundles(HttpBundle x,HttpBundle y) {
        int result;

        if ((x).priority < (y).priority) {
            result = -1;
        } else if ((x).priority > (y).priority) {
            result = 1;
        } else {
            result = 0;
        }

        return result;
    }
}
