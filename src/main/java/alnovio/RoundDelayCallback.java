/*
 * When the attached sound is released, starts music 2000 with no further callback.
 */
package alnovio;

class RoundDelayCallback implements SoundReleaseCallback {
	final RoundScene scene;
	
	RoundDelayCallback(RoundScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onRelease() {
		SoundManager.INSTANCE.playMusic(2000, (SoundReleaseCallback) null);
	}
}
