package alnovio;

//used by safe media player to determine whether current setting allows sound play (from sound manager).
public enum SoundType {
	SOUND_EFFECT,
	BACKGROUND_MUSIC,
}
