/*
 * Loads seven game sound clips into one SoundPool and plays them by the constant indexes declared
 * here. The constructor must run before play, because play reads the context, pool and flag arrays
 * that only the constructor fills. A slot plays only once it is marked loaded and sound has not
 * been switched off with sound_switch.
 */
package com.GalriDex;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundEffects {
	public static final int NORMAL_CLICK_SOUND = 0;
	public static final int GENERATOR_CLICK_SOUND = 1;
	public static final int PATH_COMPLETED_SOUND = 2;
	public static final int LEVEL_COMPLETED_SOUND = 3;
	public static final int START_LEVEL_SOUND = 4;
	public static final int MENU_SELECT_SOUND = 5;
	public static final int PATH_BROKEN_SOUND = 6;
	
	private static Context mContext;
	private static SoundPool soundPool;
	private static int[] soundID;
	private static boolean[] loaded;
	private static boolean sound_ON = true;

	public SoundEffects (Context c) {
		// Both arrays have seven slots, matching the seven sound constants 0..6.
		soundID = new int[7];
		loaded = new boolean[7];
		mContext = c;
				
		// AudioSettings
		((Activity) mContext).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Up to 10 streams can play at once, on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		
        // From Froyo on, flags start false and are set by the load-complete listener. Earlier
        // platforms mark every slot as playable straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
        	for (int i = 0; i < loaded.length; i++)
				loaded[i] = false;
			
        	compatibility.setOnLoadCompleteListener(soundPool);
        }
        else
        	for (int i = 0; i < loaded.length; i++)
				loaded[i] = true;
		
		// Cargar sonidos
		soundID[NORMAL_CLICK_SOUND] = soundPool.load(c, R.raw.bip, 1);
		soundID[GENERATOR_CLICK_SOUND] = soundPool.load(c, R.raw.generator_on, 1);
		soundID[PATH_COMPLETED_SOUND] = soundPool.load(c, R.raw.path_ok, 1);
		soundID[LEVEL_COMPLETED_SOUND] = soundPool.load(c, R.raw.level_completed, 1);
		soundID[START_LEVEL_SOUND] = soundPool.load(c, R.raw.game_started, 1);
		soundID[MENU_SELECT_SOUND] = soundPool.load(c, R.raw.menu_select, 1);
		soundID[PATH_BROKEN_SOUND] = soundPool.load(c, R.raw.path_broken, 1);
	}
	
	public static void play(int ID){
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Follows the device's music volume; for example a level of 10 out of 15 plays at about
		// 0.67.
		float volume =  actualVolume/ maxVolume;
		
		if(loaded[ID] && sound_ON)
			soundPool.play(soundID[ID], volume, volume, 1, 0, 1.0f);
	}

	public static void sound_switch(boolean state) {
		sound_ON = state;
	}

	/**
	 * The listener code sits in its own nested class, which is reached only from the
	 * Froyo-or-later branch.
	 */
	private static class compatibility{
		public static void setOnLoadCompleteListener(SoundPool soundPool) {
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				int n = 0;
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					// Each completion callback marks the next slot, counted by n, as loaded.
					loaded[n++] = true;
				}
			});
		}
	}
}
