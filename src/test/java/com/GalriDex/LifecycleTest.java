/*
 * Launches the GalriDex activity under Robolectric and checks several things: the settings row
 * written on first launch; the wake lock across pause and resume; the database being closed after
 * finish; and that a sound effect plays only once the SoundPool has reported its loads, at the
 * music stream's volume ratio.
 */
package com.GalriDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.PowerManager.WakeLock;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSoundPool;

/** Launch, pause, resume and close, and the sound effects. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@Test
	public void launchCreatesTheSettingsRowAndDrawsTheMainMenu() throws Exception {
		Phone phone = new Phone();
		DateBase db = phone.settings();
		// A fresh launch stores level 1, language true (the English side), sound and vibration on,
		// and the game not completed.
		assertEquals(1, db.getActualLevel());
		assertTrue(db.getLanguage());
		assertTrue(db.getSound());
		assertTrue(db.getVibration());
		assertFalse(db.getCompleted());
		assertEquals(phone.h / 8, Textures.HOME_BUTTON_SCALED);
		// The launch frame went to GameStart's own PhoneGL, so one frame must be drawn through
		// phone.screen before its crop list holds anything.
		phone.frames(1);
		// The English column of the main menu's crop in menu.png.
		assertTrue(phone.screen.cropped(0, 280, 300, -280));
	}

	@Test
	public void wakeLockFollowsPauseAndResumeAndFinishClosesTheDatabase() throws Exception {
		Phone phone = new Phone();
		// This is the latest wake lock created, and it is held right after launch.
		WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		phone.controller.pause();
		assertFalse(lock.isHeld());
		phone.controller.resume();
		assertTrue(lock.isHeld());
		// The handle is taken before finish so that the same database object can be checked
		// afterwards.
		SQLiteDatabase db = ((DateBase) Phone.get(phone.game.mRenderer, "db")).getReadableDatabase();
		phone.game.finish();
		// Under Robolectric, finish does not run the lifecycle by itself, so the controller drives
		// pause, stop and destroy.
		phone.controller.pause().stop().destroy();
		assertFalse(db.isOpen());
	}

	@Test
	public void effectsPlayAtTheMusicVolumeOnceLoaded() throws Exception {
		// The activity is built directly rather than through GameStart.launch, which would mark
		// every sound loaded at once.
		ActivityController<GalriDex> controller = Robolectric.buildActivity(GalriDex.class).setup();
		AudioManager audio = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		ShadowSoundPool pool = GameStart.soundPool();
		SoundEffects.play(SoundEffects.MENU_SELECT_SOUND);
		// Before the loads are reported, play leaves no playback of menu_select.
		assertFalse(pool.wasResourcePlayed(R.raw.menu_select));
		GameStart.finishSoundLoads();
		SoundEffects.play(SoundEffects.MENU_SELECT_SOUND);
		List<ShadowSoundPool.Playback> played = pool.getResourcePlaybacks(R.raw.menu_select);
		// Only the play after finishSoundLoads is recorded; its volume is 3 over the stream
		// maximum.
		assertEquals(1, played.size());
		float volume = 3f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals(volume, played.get(0).leftVolume, 1e-6);
		assertEquals(volume, played.get(0).rightVolume, 1e-6);
	}
}
