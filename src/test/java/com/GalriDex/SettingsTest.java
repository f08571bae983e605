/*
 * Changes each setting by tapping the settings screen. It then checks the DateBase values, the
 * texture crops drawn at the next launch, and the SoundEffects flag. It also checks that, with
 * sound and vibration off, solving a level plays no effect and vibrates for 0 ms.
 */
package com.GalriDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** The settings, saved in SQLite and read back at the next launch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void eachOptionIsSavedAndReadBackAtTheNextLaunch() throws Exception {
		Phone phone = new Phone();
		phone.principal(2);
		// The right half of each row turns the option off, or away from English.
		phone.setting(0, false);
		phone.setting(1, false);
		phone.setting(2, false);
		DateBase db = phone.settings();
		assertFalse(db.getLanguage());
		assertFalse(db.getVibration());
		assertFalse(db.getSound());
		phone = new Phone();
		phone.principal(2);
		// At this second launch the settings screen's crops follow the values saved before it.
		assertTrue(phone.screen.cropped(0, 360, 250, -105));
		assertTrue(phone.screen.cropped(250, 512, 250, -105));
		assertFalse((Boolean) Phone.get(SoundEffects.class, "sound_ON"));
		phone.setting(0, true);
		phone.setting(1, true);
		phone.setting(2, true);
		// db, opened before the second launch, reads the changes made there.
		assertTrue(db.getLanguage());
		assertTrue(db.getVibration());
		assertTrue(db.getSound());
		phone.screen.crops.clear();
		// The crops are cleared, then a frame is drawn, so only the crops for the options turned
		// back on are checked.
		phone.frames(1);
		assertTrue(phone.screen.cropped(0, 255, 250, -105));
		assertTrue(phone.screen.cropped(0, 512, 250, -105));
		db.close();
	}

	@Test
	public void soundOffSilencesEffectsAndVibrationOffStopsVibrating() throws Exception {
		Phone phone = new Phone();
		ShadowSoundPool pool = GameStart.soundPool();
		phone.principal(2);
		phone.setting(1, false);
		phone.setting(2, false);
		phone.back();
		// Playbacks from the launch and the menu taps are cleared, so the checks cover only the
		// level.
		pool.clearPlayed();
		phone.start(0);
		phone.solveLevel1();
		// Twenty-five frames carry the game past the fade into level 2.
		phone.frames(25);
		assertEquals(2, phone.level());
		assertTrue(pool.getResourcePlaybacks(R.raw.level_completed).isEmpty());
		assertTrue(pool.getResourcePlaybacks(R.raw.bip).isEmpty());
		assertEquals(0, shadowOf(phone.game.getSystemService(Vibrator.class)).getMilliseconds());
	}
}
