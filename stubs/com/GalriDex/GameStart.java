package com.GalriDex;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Stand-in for the phone's host part, and the start: it builds the GalriDex activity, lets the
 * SoundPool finish its loads, hands the renderer its surface with the GL stand-in as GLSurfaceView's
 * thread would, and draws the main menu frame. The game's own output (System.out and Log) is
 * printed. Run it with: mvn -B test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	/**
	 * The screen of the phone launched last.
	 */
	public static PhoneGL screen;

	public static ActivityController<GalriDex> launch() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<GalriDex> phone = Robolectric.buildActivity(GalriDex.class).setup();
		finishSoundLoads();
		// What GLSurfaceView's thread does once the surface exists.
		screen = new PhoneGL();
		GameRenderer renderer = phone.get().mRenderer;
		renderer.onSurfaceCreated(screen.gl, null);
		renderer.onSurfaceChanged(screen.gl, GalriDex.mView.getWidth(), GalriDex.mView.getHeight());
		renderer.onDrawFrame(screen.gl);
		return phone;
	}

	/**
	 * The SoundPool the game's sound effects play on.
	 */
	public static ShadowSoundPool soundPool() throws Exception {
		Field pool = SoundEffects.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(null));
	}

	/**
	 * The phone's SoundPool finishes loading the seven sounds.
	 */
	public static void finishSoundLoads() throws Exception {
		ShadowSoundPool sounds = soundPool();
		for (int id : new int[] { R.raw.bip, R.raw.generator_on, R.raw.path_ok, R.raw.level_completed,
				R.raw.game_started, R.raw.menu_select, R.raw.path_broken })
			sounds.notifyResourceLoaded(id, true);
	}

	@Test
	public void start() throws Exception {
		launch();
	}
}
