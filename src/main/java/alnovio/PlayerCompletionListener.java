/*
 * Clears the player's started flag when playback ends, so a later stop() skips its seek unless the
 * player is still playing.
 */
package alnovio;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final SafeMediaPlayer player;

	PlayerCompletionListener(SafeMediaPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.player.started = false;
	}
}
