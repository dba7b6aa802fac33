package alnovio;

/**
 * Implemented by ThirdPartyLoginController. Provider 1 is Facebook and 3 is Play Games.
 */
public interface ThirdPartyListener {
	
	void onConnected(int thirdPartyProvider, boolean isAccountChanged, boolean sendToServer);
	
	/**
	 * Called when connecting to the given third party provider failed.
	 */
	void onConnectionFailed(int thirdPartyProvider, boolean userCanceled);

	void onLengthyOperationStarted(int thirdPartyProvider);
	
	void onLengthyOperationEnded(int thirdPartyProvider);
}
