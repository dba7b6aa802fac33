/*
 * A single shared player for one-shot sound resources. playResource creates and starts a new
 * player on each call, and stopPlayback or completion releases it. playResource, stopPlayback and
 * onCompletion are synchronized on the enum instance.
 */
package alnovio;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;

public enum MediaManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	INSTANCE;
	private MediaPlayer player;

	public synchronized void playResource(final Context context, final int resourceId) {
		try {
			// Each call assigns a new player to the field and overwrites the reference to any
			// earlier one.
			player = MediaPlayer.create(context, resourceId);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setLooping(false);
			final float volume = 100.0f;
			player.setVolume(volume, volume);
			player.start();
		} catch (final Resources.NotFoundException e1) {
			AppLog.warnTagged("MEDIA_MANAGER", "cannot find resource with id " + resourceId);
		} catch (final Throwable e) {
			AppLog.warnTagged("MEDIA_MANAGER", "start general exception - " + e.getMessage());
		}
	}

	public synchronized void stopPlayback() {
		if (player != null) {
			try {
				// Stop and release happen only while the player is playing, and a player that
				// finished is released by onCompletion.
				if (player.isPlaying()) {
					player.stop();
					player.release();
					player = null;
				}
			} catch (final Throwable e) {
				AppLog.warnTagged("MEDIA_MANAGER", "stop general exception - " + e.getMessage());
			}
		}
	}

    @Override
	public synchronized void onCompletion(final MediaPlayer becameMp) {
		// Releases the player that is passed in, not the one read from the field.
		becameMp.release();
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		AppLog.warnTagged("MEDIA_MANAGER", "MediaManager reported an error " + "with code " + what + "," + extra);
		return false;
	}

}
