/*
 * Plays one sound from a raw resource or a file through MediaPlayer, preparing it synchronously in
 * the constructor. start() plays only when SoundManager2 has the setting for this soundType
 * enabled. Under the shared lock, start() defers itself through PlayerPreparedListener until
 * preparation has finished. Most overridden calls are wrapped so that an exception is reported to
 * the error listener with codes 0 and 0, and getters return 0 or false instead of throwing.
 */
package alnovio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.telletia.infra.application.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

//subclasses Android's MediaPlayer, to make sure methods can be called at any stage without crashing the application.
//in case a method is called before the media player is prepared, or on a player that is no longer usable,
//the exception is caught, logged and reported to the error listener instead of crashing.
public class SafeMediaPlayer extends MediaPlayer {

	/**
	 * Created by prepareSource. It holds the prepared and start-pending flags that start() and
	 * stop() read.
	 */
	private PlayerPreparedListener preparedListener;
	public boolean started;
	/**
	 * Tells a resume after pause() apart from a fresh start.
	 */
	private boolean paused;

	public SoundType soundType;
	public File file;
	public int resourceId;
	public DataSourceType sourceType;

	/**
	 * Shared with PlayerPreparedListener so that a start request and the end of preparation cannot
	 * interleave.
	 */
	Object lock = new Object();

	public SafeMediaPlayer(int resourceId, SoundType type) throws IOException {

		// A null descriptor raises IllegalArgumentException; otherwise the descriptor is closed
		// after setDataSource.
		AssetFileDescriptor afd = BaseApplication.getInstance().getResources().openRawResourceFd(resourceId);

		if (afd == null) {
			throw new IllegalArgumentException("resourceId not found");
		}

		this.soundType = type;
		this.resourceId = resourceId;
		this.sourceType = DataSourceType.RAW;
		setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		afd.close();
		prepareSource();
	}

	public SafeMediaPlayer(File file, SoundType type) throws IOException {
		if (file == null) {
			throw new NullPointerException("file is null");
		}

		this.soundType = type;
		this.file = file;
		this.sourceType = DataSourceType.FILE;

		// The stream is closed in the finally block once setDataSource has the descriptor, even if
		// that call fails.
		FileInputStream finStream = new FileInputStream(file);
		try {
			setDataSource(finStream.getFD());
		} finally {
			finStream.close();
		}
		prepareSource();
	}

	/**
	 * Runs last in both constructors. start() and stop() dereference preparedListener, so it must
	 * exist before the player is used.
	 */
	private void prepareSource() throws IOException {
		preparedListener = new PlayerPreparedListener(this);

		setOnPreparedListener(preparedListener);
		setOnCompletionListener(new PlayerCompletionListener(this));
		prepare();

	}

	private MediaPlayer.OnErrorListener errorListener;

	/**
	 * Reports the error with what and extra both set to 0. Without a listener it does nothing.
	 */
	public void fireError() {
		if (errorListener != null) {
			errorListener.onError(this, 0, 0);
		}
	}

	/**
	 * The listener is also kept in a field, because fireError must call it directly.
	 */
	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		super.setOnErrorListener(listener);
		this.errorListener = listener;
	}

	/**
	 * Music and sound effects each obey their own setting, and a null soundType never plays.
	 */
	private boolean shouldPlay() {
		return (
				((soundType == SoundType.BACKGROUND_MUSIC) && SoundManager2.INSTANCE.isMusicEnabled()) ||
						((soundType == SoundType.SOUND_EFFECT) && SoundManager2.INSTANCE.isSoundEnabled())
		);
	}

	/**
	 * A fresh start restores full volume and rewinds to 0. After pause(), neither happens, so
	 * playback resumes where it stopped, for example at 5000 ms.
	 */
	@Override
	public void start() {
		if (!shouldPlay()) {
			return;
		}

		started = true;

		if (!paused) {
			setVolume(1, 1);
			seekTo(0);
		}
		paused = false;

		// Checked under the lock so that either onPrepared sees startPending or this call sees
		// prepared.
		synchronized (lock) {
			if (preparedListener.prepared) {
				super.start();
			} else {
				preparedListener.startPending = true;
			}
		}
	}

	@Override
	public void pause() {
		paused = true;
		super.pause();
	}

	/**
	 * Ends playback by turning looping off and seeking to the end, instead of calling
	 * MediaPlayer.stop, after which start() would fail until the player was prepared again. It
	 * also cancels any pending deferred start.
	 */
	@Override
	public void stop() {
		if (isPlaying() || started) {
			setLooping(false);
			seekTo(getDuration());
		}

		synchronized (lock) {
			paused = false;
			preparedListener.startPending = false;
		}
	}

	@Override
	public void seekTo(int msec) {
		try {
			// Exceptions such as IllegalStateException in a wrong player state are caught here,
			// logged and reported instead of propagating.
			super.seekTo(msec);
		} catch (Exception e) {
			fireError();
			AppLog.log(this, e);
		}
	}

	/**
	 * Returns 0 on failure, so stop() then seeks to 0.
	 */
	@Override
	public int getDuration() {
		try {
			return super.getDuration();
		} catch (Exception e) {
			fireError();
			AppLog.log(this, e);
			return 0;
		}
	}

	@Override
	public boolean isPlaying() {
		try {
			return super.isPlaying();
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
			return false;
		}
	}

	@Override
	public void setLooping(boolean looping) {
		try {
			super.setLooping(looping);
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
		}
	}

	/**
	 * Unlike the other wrappers, a failure here is reported without logging.
	 */
	@Override
	public boolean isLooping() {
		try {
			return super.isLooping();
		} catch (Exception e) {
			fireError();
			return false;
		}
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		try {
			super.setDisplay(sh);
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
		}
	}

	@Override
	public void setWakeMode(Context context, int mode) {
		try {
			super.setWakeMode(context, mode);
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
		}
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		try {
			super.setScreenOnWhilePlaying(screenOn);
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
		}
	}

	@Override
	public int getVideoWidth() {
		try {
			return super.getVideoWidth();
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
			return 0;
		}
	}

	@Override
	public int getVideoHeight() {
		try {
			return super.getVideoHeight();
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
			return 0;
		}
	}

	@Override
	public void release() {
		try {
			super.release();
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
		}
	}

	@Override
	public void reset() {
		try {
			super.reset();
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
		}
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		try {
			super.setAudioStreamType(streamtype);
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
		}
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		try {
			super.setVolume(leftVolume, rightVolume);
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
		}
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		try {
			super.setOnPreparedListener(listener);
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
		}
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		try {
			super.setOnCompletionListener(listener);
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
		}
	}

	@Override
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		try {
			super.setOnBufferingUpdateListener(listener);
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
		}
	}

	@Override
	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
		try {
			super.setOnSeekCompleteListener(listener);
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
		}
	}

	@Override
	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
		try {
			super.setOnVideoSizeChangedListener(listener);
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
		}
	}

	@Override
	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		try {
			super.setOnInfoListener(listener);
		} catch (Exception e) {
			AppLog.log(this, e);
			fireError();
		}
	}
}
