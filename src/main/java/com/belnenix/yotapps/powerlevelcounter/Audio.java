/*
 * Plays two sound effects through one shared static SoundPool on the music stream. loadSounds must
 * run first: it builds the pool, queues both samples and fixes the volume. The play methods stay
 * silent until a load completes, and while Settings.soundEnabled is false.
 */
package com.belnenix.yotapps.powerlevelcounter;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public  class Audio  {
	private static SoundPool soundPool;
	private static int selectSound;
	private static int calculationSound;
	private static boolean soundLoaded;
	private static float volume;
	
	static {
		soundLoaded = false;
		volume = 1.0f;
	}
	
	@SuppressWarnings("deprecation")
	public static void loadSounds(Activity activity, Context context) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// At most ten sounds can overlap in this pool.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				soundLoaded = true;
			}
		});
		selectSound = soundPool.load(context, R.raw.scouter, 1);
		calculationSound = soundPool.load(context, R.raw.dit, 1);
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Fraction of the music stream's maximum, e.g. level 6 of 15 gives 0.4; it is read only
		// here, so the field keeps this value until the next loadSounds.
		volume = actualVolume / maxVolume;
	}
	
	public static void playSelect() {
		if (soundLoaded && Settings.soundEnabled) {	
			soundPool.play(selectSound, volume, volume, 1, 0, 1f);	
		}
	}
	
	public static void playCalculating() {
		if (soundLoaded && Settings.soundEnabled) {	
			soundPool.play(calculationSound, volume, volume, 1, 0, 1f);	
		}
	}
	
	/**
	 * soundPool is null until loadSounds runs, so pause and resume must come after it.
	 */
	public static void pauseSound() {
		soundPool.autoPause();
	}

	public static void resumeSound() {
		soundPool.autoResume();
	}
}
