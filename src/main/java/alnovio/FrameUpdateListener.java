/*
 * StateTracker that also receives an onUpdate call with no arguments.
 */
package alnovio;

public  interface FrameUpdateListener extends StateTracker {
	
	 void onUpdate( );

}
