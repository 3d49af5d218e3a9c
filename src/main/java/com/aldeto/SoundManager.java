/*
 * Loads 28 sounds into a SoundPool from the asset paths at string indices 110 to 137 and plays
 * them by index. Each sound's volume is the product of the chosen volume step and the device's
 * current music volume as a fraction of its maximum. Playback is skipped while enabled is false.
 */
package com.aldeto;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public final class SoundManager {
	/**
	 * SoundPool ids; playSound's index selects one of these 28 entries.
	 */
	private int[] soundIds;
	public boolean enabled;
	private final AssetManager assets;
	public final AudioManager audioManager;
	/** Index into volumeSteps, 0 to 15. */
	public int volumeLevel;
	/** Volume multipliers for the sixteen volume levels. */
	final float[] volumeSteps;
	public SoundPool soundPool;

	public SoundManager(KGame game) throws IOException {
		this.soundIds = new int[28];
		this.enabled = true;
		// Step i equals i/15, so level 0 is silent and level 15 is full.
		this.volumeSteps = new float[] { 0.0f, 0.06666667f, 0.13333334f, 0.2f, //
				0.26666668f, 0.33333334f, 0.4f, 0.46666667f, //
				0.53333336f, 0.6f, 0.6666667f, 0.73333335f, //
				0.8f, 0.8666667f, 0.93333334f, 1.0f };
		this.volumeLevel = 15;
		this.assets = game.getAssets();
		this.audioManager = game.audioManager;
		final String[] strings = game.strings.strings;
		// At most four sounds play at once, on the music stream.
		this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// Sound index n loads the path at string index n + 110.
		this.soundIds[0] = loadSound(strings[110]);
		this.soundIds[1] = loadSound(strings[111]);
		this.soundIds[2] = loadSound(strings[112]);
		this.soundIds[3] = loadSound(strings[113]);
		this.soundIds[4] = loadSound(strings[114]);
		this.soundIds[5] = loadSound(strings[115]);
		this.soundIds[6] = loadSound(strings[116]);
		this.soundIds[7] = loadSound(strings[117]);
		this.soundIds[8] = loadSound(strings[118]);
		this.soundIds[9] = loadSound(strings[119]);
		this.soundIds[10] = loadSound(strings[120]);
		this.soundIds[11] = loadSound(strings[121]);
		this.soundIds[12] = loadSound(strings[122]);
		this.soundIds[13] = loadSound(strings[123]);
		this.soundIds[14] = loadSound(strings[124]);
		this.soundIds[15] = loadSound(strings[125]);
		this.soundIds[16] = loadSound(strings[126]);
		this.soundIds[17] = loadSound(strings[127]);
		this.soundIds[18] = loadSound(strings[128]);
		this.soundIds[19] = loadSound(strings[129]);
		this.soundIds[20] = loadSound(strings[130]);
		this.soundIds[21] = loadSound(strings[131]);
		this.soundIds[22] = loadSound(strings[132]);
		this.soundIds[23] = loadSound(strings[133]);
		this.soundIds[24] = loadSound(strings[134]);
		this.soundIds[25] = loadSound(strings[135]);
		this.soundIds[26] = loadSound(strings[136]);
		this.soundIds[27] = loadSound(strings[137]);
	}

	public final int playSound(int index) {
		int streamId = 0;
		if (this.enabled) {
			final float curVol = this.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			final float maxVol = this.audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Example: level 9 with device volume 10 of 15 gives 0.6 × 0.667 = 0.4.
			final float vol = this.volumeSteps[this.volumeLevel] * (curVol / maxVol);
			// Priority 1, no loop, normal rate; a disabled manager returns stream id 0.
			streamId = this.soundPool.play(this.soundIds[index], vol, vol, 1,
					0, 1.0f);
		}
		return streamId;
	}

	/**
	 * The descriptor is closed in finally even if load throws; an openFd failure propagates out of
	 * the constructor.
	 */
	public final int loadSound(String path) throws IOException {
		final AssetFileDescriptor fd = this.assets.openFd(path);
		try {
			return this.soundPool.load(fd, 1);
		} finally {
			fd.close();
		}
	}
}
