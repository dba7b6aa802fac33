/*
 * Kinds of readiness that a ReadyStateEvent carries as its type.
 */
package alnovio;

public enum ReadyState
{
	PROFILE_IMAGE_READY, MUST_DOWNLOADS_READY, GAME_SETTING_READY;

}
