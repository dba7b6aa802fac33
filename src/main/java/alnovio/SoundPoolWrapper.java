/*
 * Wraps a SoundPool on the music stream. loadSound returns the pool's sound id, or -1 without a
 * pool. playSound plays at full volume only when sound is enabled in the slot config and returns
 * the stream id, otherwise 0.
 */
package alnovio;

import android.media.AudioManager;
import android.media.SoundPool;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class SoundPoolWrapper {
	private SoundPool soundPool;
	private int maxStreams;

	public SoundPoolWrapper(int streamCount) {
		soundPool = new SoundPool(streamCount, AudioManager.STREAM_MUSIC, 0);
		maxStreams = streamCount;
	}

	public int loadSound(int resId) {
		if (soundPool != null) {
			return soundPool.load(SlotMachinesApplication.getSlotsInstance().getApplicationContext(), resId, 1);
		} else {
			return -1;
		}
	}

	public int playSound(int soundId, int loop) {
		float volume = SlotMachinesApplication.getSlotsInstance().getSlotConfig().isSoundEnabled() ? 1 : 0;
		if (soundPool != null && volume > 0) {
			// loop is passed straight to SoundPool, where 0 plays once and -1 repeats until
			// stopped.
			return soundPool.play(soundId, 1f, 1f, 1, loop, 1f);
		}
		return 0;
	}

	public void stopSound(int streamId) {
		if (soundPool != null) {
			soundPool.stop(streamId);
		}
	}

	public void releasePool() {
		if (soundPool != null) {
			soundPool.release();
		}
	}
}
