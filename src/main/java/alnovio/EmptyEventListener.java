/*
 * A listener that ignores every event, for callers such as BitmapLoader that read the result
 * directly.
 */
package alnovio;

class EmptyEventListener implements FragmentEventListener {
    @Override
    public void onEvent(Event event) {

    }
}
