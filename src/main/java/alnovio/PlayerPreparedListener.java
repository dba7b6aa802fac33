/*
 * Records that the player is prepared. Under the player's lock, it then runs a start() that was
 * requested earlier and deferred until preparation finished.
 */
package alnovio;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	final SafeMediaPlayer player;
	public boolean prepared;
	public boolean startPending;

	PlayerPreparedListener(SafeMediaPlayer player) {
		super();
		this.player = player;
		this.prepared = false;
		this.startPending = false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		synchronized (this.player.lock) {
			prepared = true;

			if (startPending) {
				startPending = false;
				this.player.start();
			}
		}
	}

}
