/*
 * Action kinds that GameAction parses from setting strings and dispatches on.
 */
package alnovio;

public enum ActionType {
	
	Close, CloseScreen, Exit, InAppHelpLink, InAppLink, Link, LinkExit, Notify, Screen, FacebookPost, RateUs, 
	ServerRequest, Interstitial, 
	SwitchAndRelogin, StartGoogleQuest
	
}
