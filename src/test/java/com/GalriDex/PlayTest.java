/*
 * Plays levels through Phone. The tests paint paths from generator squares and check square types,
 * colours, sounds and vibration. They also cover rotation by drag and trackball, the limits of
 * pinch zoom, the accelerometer shake, the home button, and the end of the last level, after which
 * Continue draws a mirrored level. A tap finds its square through PhoneGL's glReadPixels answer
 * for the vertex under the finger, so no projection is involved.
 */
package com.GalriDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.MotionEvent;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSoundPool;

/** Playing a level, rotating, zooming, shaking, home and the end of the game. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	@Test
	public void pathsJoinBreakAndFinishTheLevel() throws Exception {
		Phone phone = new Phone();
		ShadowSoundPool pool = GameStart.soundPool();
		phone.start(0);
		// This path from generator 0 joins it to square 25: both become GeneratorOK, and the path
		// squares hold the very T_BLUE object, which is why assertSame is used.
		phone.paint(0, 3, 6, 18, 21, 24);
		assertSame(GLColor.T_BLUE, phone.square(18).getColor());
		assertEquals(Square.GeneratorOK, phone.square(0).getTipe());
		assertEquals(Square.GeneratorOK, phone.square(25).getTipe());
		assertTrue(pool.wasResourcePlayed(R.raw.path_ok));
		// Green painted over the blue path breaks it.
		phone.paint(1, 3);
		// Both ends of the broken path return to GeneratorOFF.
		assertEquals(Square.GeneratorOFF, phone.square(0).getTipe());
		assertEquals(Square.GeneratorOFF, phone.square(25).getTipe());
		assertTrue(pool.wasResourcePlayed(R.raw.path_broken));
		phone.paint(0, 3);
		phone.paint(1, 2, 5, 8, 20, 23);
		phone.paint(9, 12, 15, 16, 17);
		// The completion sound is checked just before the last square, so only the tap on 14 can
		// have triggered it.
		assertFalse(pool.wasResourcePlayed(R.raw.level_completed));
		phone.tapSquare(14);
		assertTrue(pool.wasResourcePlayed(R.raw.level_completed));
		// Completion vibrates for 777 ms and starts the cube's FADE_AWAY.
		assertEquals(777, shadowOf(phone.game.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(Cube.FADE_AWAY, phone.cube().getState());
		// After 20 frames level 2 is loaded, but the saved level only changes on the frame after.
		phone.frames(20);
		assertEquals(2, phone.level());
		phone.frames(1);
		assertEquals(2, phone.settings().getActualLevel());
	}

	@Test
	public void theAppearingAnimationRampsEachSquareUpToItsColour() throws Exception {
		Phone phone = new Phone();
		phone.principal(0);
		// The tap on Start draws two frames.
		phone.play(0);
		phone.frames(9);
		// Square 0 is blue: step 10 of 20 shows 65536 / 20 * 10 of it, 127 of 255.
		assertEquals(127, phone.shown(0)[2] & 0xFF);
		// Two frames from the tap and 18 more leave the cube STARTING; the 21st frame switches it
		// to PLAYING, with blue at its full 255.
		phone.frames(9);
		assertEquals(Cube.STARTING, phone.cube().getState());
		phone.frames(1);
		assertEquals(Cube.PLAYING, phone.cube().getState());
		assertEquals(0xFF, phone.shown(0)[2] & 0xFF);
	}

	@Test
	public void draggingOverNoSquareAndTheTrackballTurnTheCube() throws Exception {
		Phone phone = new Phone();
		phone.start(0);
		// vertexUnderFinger is -1 here, so glReadPixels answers zeros and no square is hit; the
		// drag turns the cube instead.
		phone.touch(MotionEvent.ACTION_DOWN, 100, 100);
		phone.frames(1);
		// A 50-pixel move in x gives 20 degrees about Y; the angles are read right after each
		// move, with no frame drawn in between.
		phone.touch(MotionEvent.ACTION_MOVE, 150, 100);
		assertEquals(20, phone.game.mRenderer.getAngleY(), 1e-3);
		phone.touch(MotionEvent.ACTION_MOVE, 300, 300);
		assertEquals(0, phone.game.mRenderer.getAngleY(), 1e-3);
		assertEquals(90, phone.game.mRenderer.getAngleX(), 1e-3);
		phone.touch(MotionEvent.ACTION_UP, 300, 300);
		// Y grows by 18 with each trackball event of (0.5, -1): 18 after one event, 54 after
		// three.
		MotionEvent ball = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.5f, -1f, 0);
		phone.game.onTrackballEvent(ball);
		assertEquals(54, phone.game.mRenderer.getAngleX(), 1e-3);
		assertEquals(18, phone.game.mRenderer.getAngleY(), 1e-3);
		phone.game.onTrackballEvent(ball);
		phone.game.onTrackballEvent(ball);
		assertEquals(0, phone.game.mRenderer.getAngleX(), 1e-3);
		assertEquals(54, phone.game.mRenderer.getAngleY(), 1e-3);
	}

	/**
	 * Sends a two-finger event with both fingers at the view's middle x, starting at y 10 and
	 * spaced vertically by spacing.
	 */
	private static void pinch(Phone phone, int action, float spacing) {
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			fingers[i].id = i;
			at[i].x = phone.w / 2;
			at[i].y = 10 + i * spacing;
		}
		MotionEvent e = MotionEvent.obtain(0, 0, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
		phone.game.onTouchEvent(e);
		e.recycle();
	}

	@Test
	public void pinchZoomsWithinItsBoundsOnlyWhilePlaying() throws Exception {
		Phone phone = new Phone();
		// In the main menu the pinch leaves zoomFactor at 0, because zoom works only while
		// playing.
		pinch(phone, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
		pinch(phone, MotionEvent.ACTION_MOVE, 200);
		assertEquals(0, phone.game.mRenderer.zoomFactor(), 1e-6);
		// The lift ends the gesture before a level is started.
		phone.touch(MotionEvent.ACTION_UP, 10, 10);
		phone.start(0);
		pinch(phone, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
		pinch(phone, MotionEvent.ACTION_MOVE, 300);
		float zoomed = phone.game.mRenderer.zoomFactor();
		assertEquals(0.5f * (1 - 0.42f / 0.62f), zoomed, 1e-4);
		// Past the closest zoom and past the widest view nothing changes.
		pinch(phone, MotionEvent.ACTION_MOVE, 400);
		assertEquals(zoomed, phone.game.mRenderer.zoomFactor(), 1e-6);
		pinch(phone, MotionEvent.ACTION_MOVE, 100);
		assertEquals(zoomed, phone.game.mRenderer.zoomFactor(), 1e-6);
		// At spacing 90 the factor moves off its limit, from the 0.42 term to the 0.43 one.
		pinch(phone, MotionEvent.ACTION_MOVE, 90);
		assertEquals(0.5f * (1 - 0.43f / 0.62f), phone.game.mRenderer.zoomFactor(), 1e-4);
		phone.touch(MotionEvent.ACTION_UP, 10, 10);
		phone.frames(1);
	}

	/**
	 * Delivers one accelerometer reading of (0, 0, z) to every registered listener.
	 */
	private static void shake(float z) {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
						.setValues(new float[] { 0, 0, z }).build());
	}

	@Test
	public void shakingRestartsTheLevelOnlyWhilePlaying() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensors);
		// The accelerometer is added before the Phone launches the game, so that it exists from
		// the start.
		shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Phone phone = new Phone();
		// A shake in a menu does nothing; the next ten readings are ignored.
		shake(20);
		assertEquals(0, Phone.rendererState());
		// Twelve calm readings at plain gravity use up the ignored ones before play starts.
		for (int i = 0; i < 12; i++)
			shake(SensorManager.GRAVITY_EARTH);
		phone.start(0);
		phone.paint(0, 3, 6);
		assertSame(GLColor.T_BLUE, phone.square(6).getColor());
		// A shake during play takes effect on the next frame: square 6 goes back to T_WHITE and
		// generator 0 to GeneratorOFF.
		shake(20);
		phone.frames(1);
		assertSame(GLColor.T_WHITE, phone.square(6).getColor());
		assertEquals(Square.GeneratorOFF, phone.square(0).getTipe());
	}

	@Test
	public void homeButtonReturnsToTheMainMenu() throws Exception {
		Phone phone = new Phone();
		phone.start(0);
		// home taps (1, 1), the bottom-left corner.
		phone.home();
		assertEquals(0, Phone.rendererState());
		assertTrue(Menu.principal());
	}

	@Test
	public void finishingTheLastLevelEndsTheGameAndMirrorsLaterLevels() throws Exception {
		Phone phone = Phone.reached(70);
		phone.principal(1);
		phone.frames(25);
		assertEquals(70, phone.level());
		// Six paths, from generators 3, 10, 6, 14, 21 and 23, fill level 70, the last level.
		phone.paint(3, 2, 1, 0, 36, 42, 43, 49, 55, 54, 60, 66, 67, 68, 69, 70, 71, 102, 103, 104);
		phone.paint(10, 16, 22, 28, 34, 76, 82, 81, 87, 93, 94, 100, 101);
		phone.paint(6, 12, 18, 39, 45, 46, 47, 78, 84);
		phone.paint(14, 20, 26, 27, 33, 75, 74, 80, 86, 92);
		phone.paint(21, 15, 9, 8, 7, 13, 19, 25, 31, 73, 79, 85, 91, 97, 96, 65, 64, 63, 62, 56, 50, 44, 38);
		phone.paint(23, 29, 35, 77, 83, 89);
		// After 22 frames of fading, the menu reaches state 5 and the completed flag is saved.
		phone.frames(22);
		assertEquals(5, Phone.menuState());
		assertTrue(phone.settings().getCompleted());
		phone.back();
		// The mirror's type comes from the first draw.
		Game.rand = new Random() {
			@Override
			public int nextInt(int bound) {
				// A draw of 1 selects mirror type 1, following RulesTest's rule 10 * (type - 1) +
				// 1.
				return 1;
			}
		};
		phone.principal(1);
		// Continue now loads Game.mirrorLevel itself, and square 3 no longer starts as a
		// generator.
		assertSame(Game.mirrorLevel, Phone.get(phone.cube(), "actualLevel"));
		assertNotEquals(Square.GeneratorOFF, phone.square(3).getTipe());
	}
}
