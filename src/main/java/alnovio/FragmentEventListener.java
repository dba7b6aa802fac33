/*
 * Callback that receives an Event; implemented by the forwarder and by the dynamic-link fragments.
 */
package alnovio;

public interface FragmentEventListener {

	void onEvent(Event event);


}
