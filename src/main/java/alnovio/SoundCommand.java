/*
 * Commands accepted by SoundPlayerManager.command; only DISPOSE runs while music and sound are
 * both off.
 */
package alnovio;

public enum SoundCommand { 
DISPOSE,
PAUSE,
RESET;
}
