package alnovio;

/**
 * A dirty flag that is consumed once after being marked.
 * 
 *
 */
class DirtyFlag {
    final Tracker tracker;
    private boolean dirty = false;
    public DirtyFlag(Tracker tracker) {
        this.tracker = tracker;
    }
    
    /**
     * Returns true at most once per mark; several marks before a consume collapse into one.
     */
    public boolean consumeDirty() {
        if (dirty) {
            dirty = false;
            return true;
        }
        return false;
    }
    
    public void markDirty() {
        dirty = true;
    }
}
