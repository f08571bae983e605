/*
 * Hosts a translucent GLSurfaceView drawn by GameRenderer and turns device input into renderer
 * calls. One-finger drags and the trackball set the two view angles, each clamped to 0..90.
 * Touches also go to picking, with y flipped so it counts from the bottom of the view. Two-finger
 * pinches zoom, and a sharp accelerometer jolt resets the level. The wake lock is held from
 * onResume to onPause. The shake listener is registered in onCreate and onResume and unregistered
 * in onStop.
 */
package com.GalriDex;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;

public class GalriDex extends Activity {

	public static final int CURSOR_DOWN = 0;

	public static final int CURSOR_UP = 1;

	public static final int CURSOR_MOVE = 2;

	static GLSurfaceView mView;

	GameRenderer mRenderer;
	private static int nShakesWaiting = 0;
	private static boolean listenShake = true;
	private final float TOUCH_SCALE_FACTOR = 0.5f;
	private final float TRACKBALL_SCALE_FACTOR = 36.0f;
	private final static int SHAKED = 7;
	private SensorManager mSensorManager;
	private float mPreviousX;
	private float mPreviousY;

	private float mAccel;
	private float mAccelCurrent;
	private float mAccelLast;
	private WakeLock wakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mView = new GLSurfaceView(getApplication());
		System.out.println("---------------INICIANDO----------------");
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW: {
			Log.println(Log.DEBUG, "mios", "Low density");
			break;
		}

		case DisplayMetrics.DENSITY_MEDIUM: {
			Log.println(Log.DEBUG, "mios", "Medium density");
			break;
		}

		case DisplayMetrics.DENSITY_HIGH: {
			Log.println(Log.DEBUG, "mios", "Hight density");
			break;
		}
		default:
			break;
		}

		Log.println(Log.ERROR, "mios", "-------> egl chooser 8 8 8 16 0 ");

		// The nested helper uses the static mView, so it runs only after mView is assigned above.
		// It is called only on ECLAIR or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
			compatibility.setZOrderOnTop(true);
		// Asks for 8 bits per RGBA channel, a 16-bit depth buffer and no stencil. Together with
		// the TRANSLUCENT format this gives the surface an alpha channel.
		mView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		mRenderer = new GameRenderer(this);
		mView.setRenderer(mRenderer);
		mView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

		setContentView(mView);

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorManager.registerListener(mSensorListener, mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		mAccel = 0.00f;
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;
	}

	private final SensorEventListener mSensorListener = new SensorEventListener() {

		public void onSensorChanged(SensorEvent se) {
			if (listenShake) {
				float x = se.values[0];
				float y = se.values[1];
				float z = se.values[2];
				mAccelLast = mAccelCurrent;
				// The acceleration magnitude stays near 9.8 at rest. mAccel sums its changes and
				// decays by 0.9 each event. For example, a jump from 9.8 to 17.0 adds 7.2, which
				// reaches SHAKED on its own.
				mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
				float delta = mAccelCurrent - mAccelLast;
				mAccel = mAccel * 0.9f + delta;
				if (mAccel >= SHAKED) {
					mRenderer.resetLevel();
					listenShake = false;
				}
			} else {
				// After a reset, the next ten sensor events are ignored, and then shake detection
				// turns back on.
				nShakesWaiting++;
				if (nShakesWaiting >= 10) {
					listenShake = true;
					nShakesWaiting = 0;
				}
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	public boolean onTrackballEvent(MotionEvent e) {
		// Trackball y moves the x angle and trackball x moves the y angle, each scaled by 36. For
		// example, angle 80 plus 0.5 × 36 gives 98, which is clamped to 90.
		float x = mRenderer.getAngleX() + e.getY() * TRACKBALL_SCALE_FACTOR;
		float y = mRenderer.getAngleY() + e.getX() * TRACKBALL_SCALE_FACTOR;
		if (x < 0)
			mRenderer.setAngleX(0);
		else if (x > 90)
			mRenderer.setAngleX(90);
		else
			mRenderer.setAngleX(x);
		if (y < 0)
			mRenderer.setAngleY(0);
		else if (y > 90)
			mRenderer.setAngleY(90);
		else
			mRenderer.setAngleY(y);
		mView.requestRender();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		// Stays true unless a pinch is in progress. In that case rotation and picking are skipped
		// for the event.
		boolean mUnichanged = true;
		int tipe = -1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			mUnichanged = compatibility.multitouch(e, mRenderer);
		}
		if (mUnichanged) {
			// Drag sensitivity goes down as the renderer's zoom factor goes up.
			float scalar = TOUCH_SCALE_FACTOR - mRenderer.zoomFactor();
			switch (e.getAction()) {
			case MotionEvent.ACTION_MOVE: {

				tipe = CURSOR_MOVE;
				float dx = -(x - mPreviousX) * scalar;
				float dy = -(y - mPreviousY) * scalar;

				float antX = mRenderer.getAngleX();
				float antY = mRenderer.getAngleY();
				if (dy + antX < 0) {
					mRenderer.setAngleX(0);
				} else if (dy + antX > 90) {
					mRenderer.setAngleX(90);
				} else {
					mRenderer.setAngleX(dy + antX);
				}

				if (dx + antY < 0) {
					mRenderer.setAngleY(0);
				} else if (dx + antY > 90) {
					mRenderer.setAngleY(90);
				} else {
					mRenderer.setAngleY(dx + antY);
				}

				mView.requestRender();
			}

			// The cases fall through on purpose: a move also runs the picking below. tipe keeps
			// the first value set, so a move picks as CURSOR_MOVE and an up picks as CURSOR_UP.
			case MotionEvent.ACTION_UP:
				if (tipe == -1) {
					tipe = CURSOR_UP;
				}

			case MotionEvent.ACTION_DOWN:
				if (tipe == -1) {
					tipe = CURSOR_DOWN;
				}

				int[] location = new int[2];
				mView.getLocationInWindow(location);

				int mBot = mView.getHeight();
				// Flips y so it is measured from the bottom of the view. For example, with offset
				// 0 and height 800, a touch at 100 becomes 700.
				int newYValue = location[1] + mBot - (int) e.getY();

				mRenderer.picking((int) x, newYValue, tipe);

				mView.requestRender();
			}
		}
		// The previous position is stored even for skipped pinch events, so the next drag delta
		// starts from the latest finger position.
		mPreviousX = x;
		mPreviousY = y;
		return true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		mView.onResume();
		wakeLock.acquire();
		mSensorManager.registerListener(mSensorListener, mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onStop() {
		mSensorManager.unregisterListener(mSensorListener);
		super.onStop();
	}

	@Override
	protected void onPause() {
		// Releases the lock taken in onResume; the acquire and release must stay paired.
		wakeLock.release();
		super.onPause();
		mView.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The renderer is closed only when the activity is really finishing, not when it is
		// destroyed and recreated.
		if (isFinishing()) {
			mRenderer.close();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		System.out.println("Home");
		// The menu key sends two CURSOR_UP picks, at the left edge and at mid-width of the bottom
		// row. Returning false means no options menu is shown.
		mRenderer.picking(0, 0, CURSOR_UP);
		mRenderer.picking(mView.getWidth() / 2, 0, CURSOR_UP);
		return false;
	}

	private static class compatibility {
		public static void setZOrderOnTop(boolean onTop) {
			mView.setZOrderOnTop(onTop);
		}

		static final int NONE = 0;
		static final int ZOOM = 1;
		static int mode = NONE;
		static float oldDist = 1f;
		static final float TOUCH_ZOOM_FACTOR = 0.001f;

		public static boolean multitouch(MotionEvent e, GameRenderer mRenderer) {
			boolean mUnichanged = true;
			// Zoom mode lasts until an event with one pointer or fewer arrives, and that event is
			// still kept from rotating or picking.
			if (mode == ZOOM) {
				mUnichanged = false;
				if (e.getPointerCount() <= 1) {
					mode = NONE;
					Log.d("mios", "mode=NORMAL " + e.getPointerCount());
				}
			}
			// The mask removes the pointer index bits, so any second finger going down matches
			// ACTION_POINTER_DOWN.
			switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(e);
				Log.d("mios", "oldDist=" + oldDist);
				if (oldDist > 10f) {
					mode = ZOOM;
					Log.d("mios", "mode=ZOOM");
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (mode == ZOOM) {
					float newDist = spacing(e);
					if (newDist > 10f)
						mRenderer.zoom((newDist - oldDist) * TOUCH_ZOOM_FACTOR);
					oldDist = newDist;
				}
				break;
			}
			return mUnichanged;
		}

		private static float spacing(MotionEvent e) {
			// Uses the first two pointers, so the event must carry at least two.
			float x = e.getX(0) - e.getX(1);
			float y = e.getY(0) - e.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		}

	}

}
