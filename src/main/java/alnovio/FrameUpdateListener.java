package alnovio;

/**
 * Listener notified through onUpdate; it must also implement KeyProvider.
 */
public  interface FrameUpdateListener extends KeyProvider {
	
	 void onUpdate( );

}
