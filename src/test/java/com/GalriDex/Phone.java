package com.GalriDex;

import android.view.MotionEvent;

import dalvik.system.CloseGuard;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the game as a phone and its player do: the start, touches, frames, and the state where the
 * game keeps it. y is counted from the bottom, as GalriDex.onTouchEvent flips it.
 */
class Phone {

	final ActivityController<GalriDex> controller;
	final GalriDex game;
	final Screen screen = new Screen();
	final int w, h;

	/**
	 * The GL stand-in, keeping the crop rectangles that Textures sets.
	 */
	static class Screen extends PhoneGL {
		final List<int[]> crops = new ArrayList<int[]>();

		@Override
		public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
			if (m.getName().equals("glTexParameteriv") && args[2] instanceof int[])
				crops.add(((int[]) args[2]).clone());
			return super.invoke(proxy, m, args);
		}

		boolean cropped(int... rect) {
			for (int[] c : crops)
				if (Arrays.equals(c, rect))
					return true;
			return false;
		}
	}

	Phone() throws Exception {
		// The game keeps its database open while it runs.
		CloseGuard.setEnabled(false);
		controller = GameStart.launch();
		game = controller.get();
		w = GalriDex.mView.getWidth();
		h = GalriDex.mView.getHeight();
		// The menu's state lives on between tests in one run.
		if (!Menu.principal())
			Menu.back(false);
	}

	/** Launches with the highest level reached saved first. */
	static Phone reached(int level) throws Exception {
		DateBase db = new DateBase(RuntimeEnvironment.getApplication());
		db.updateActualLevel(level);
		db.close();
		return new Phone();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++)
			game.mRenderer.onDrawFrame(screen.gl);
	}

	void touch(int action, float x, float y) {
		int[] location = new int[2];
		GalriDex.mView.getLocationInWindow(location);
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, location[1] + h - y, 0);
		game.onTouchEvent(e);
		e.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** Button i of the main menu: Play, Continue, Settings, Help. */
	void principal(int i) {
		menuButton(i, 0.93333, Menu.N_PRINCIPAL_BUTTONS);
	}

	/** Button i of the play menu: Start, Select level, Random. */
	void play(int i) {
		menuButton(i, 0.7, Menu.N_PLAY_BUTTONS);
	}

	private void menuButton(int i, double scale, int buttons) {
		int menuHeight = (int) ((int) (w * 0.7) * scale);
		int buttonHeight = menuHeight / buttons;
		int top = (int) (h / 2 - (1.5 * menuHeight / 2.0) + menuHeight);
		tap(w / 2, top - i * buttonHeight - buttonHeight / 2);
	}

	/** Row 0 language, 1 vibration, 2 sound; the left half picks English or on. */
	void setting(int row, boolean left) {
		int titleHeight = (int) (0.125f * (int) (w * Menu.SETTINGS_SCALE));
		int width = (int) (w * Menu.SETTINGS_SCALE / 2);
		int height = (int) (0.42f * width);
		float margin = 0.2f * height;
		int y = (int) (h - height - margin / 2.0 - titleHeight);
		y -= row * (int) (titleHeight + height + (double) margin);
		tap(left ? w / 2 - width / 4 : w / 2 + width / 4, y + height / 2);
	}

	private int snap() {
		return (int) (h / Menu.BUTTONS_SCALE * 1.3f);
	}

	private int levelsLeft() {
		return w / 2 - snap() - h / Menu.BUTTONS_SCALE / 2;
	}

	/** The level tag at row and column of the select level page. */
	void levelTag(int row, int column) {
		int size = h / Menu.BUTTONS_SCALE;
		int top = h / 2 + size / 2 + snap() + size / 2;
		tap(levelsLeft() + column * snap() + snap() / 2, top - row * snap() + snap() / 2);
	}

	void nextPage() {
		tap(levelsLeft() + snap() * 5 / 2, snap() / 2);
	}

	void previousPage() {
		tap(levelsLeft() + snap() / 2, snap() / 2);
	}

	/** The back button, bottom centre, on release. */
	void back() {
		tap(w / 2, 1);
	}

	/** The home button, bottom left. */
	void home() {
		tap(1, 1);
	}

	Cube cube() throws Exception {
		Object world = get(game.mRenderer, "mWorld");
		return (Cube) ((List<?>) get(world, "mShapeList")).get(0);
	}

	Square square(int n) throws Exception {
		return (Square) cube().mFaceList.get(n);
	}

	int level() throws Exception {
		return ((GLWorld) get(game.mRenderer, "mWorld")).getLevel();
	}

	/** Starts a level from the play menu and waits out its appearing animation. */
	void start(int playButton) throws Exception {
		principal(0);
		play(playButton);
		frames(25);
	}

	/** A tap on a square of the cube: the screen shows that square's colour under the finger. */
	void tapSquare(int n) throws Exception {
		screen.vertexUnderFinger = cube().getLastVertexIndex(n);
		tap(w / 2, h / 2);
		screen.vertexUnderFinger = -1;
	}

	/** Selects a generator and paints the squares given, in order. */
	void paint(int generator, int... path) throws Exception {
		tapSquare(generator);
		for (int n : path)
			tapSquare(n);
	}

	/** What the screen shows at a square, as RGBA bytes. */
	byte[] shown(int n) throws Exception {
		screen.vertexUnderFinger = cube().getLastVertexIndex(n);
		ByteBuffer pixel = ByteBuffer.allocate(4);
		screen.gl.glReadPixels(0, 0, 1, 1, 0, 0, pixel);
		screen.vertexUnderFinger = -1;
		return pixel.array();
	}

	/** Joins every pair of level 1. */
	void solveLevel1() throws Exception {
		paint(0, 3, 6, 18, 21, 24);
		paint(1, 2, 5, 8, 20, 23);
		paint(9, 12, 15, 16, 17, 14);
	}

	DateBase settings() {
		return new DateBase(game);
	}

	static Object get(Object o, String name) throws Exception {
		Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o instanceof Class ? null : o);
	}

	static int menuState() throws Exception {
		return (Integer) get(Menu.class, "menuState");
	}

	static int rendererState() throws Exception {
		return (Integer) get(GameRenderer.class, "state");
	}
}
