/*
 * Renders either the menu or the cube world each frame through a state machine of MENU, PLAYING
 * and PICKING. Touch input arrives in picking, which records the point, handles menu choices and
 * the home button, and switches to PICKING. The next onDrawFrame then runs the pick pass, returns
 * to PLAYING and sets pickReaded so that input is accepted again. Settings and progress are loaded
 * from DateBase in the constructor and written back only when a value changes. zoom changes
 * FRUSTUM_SIZE and raises a flag, so the projection is rebuilt at the start of the next frame.
 */
package com.GalriDex;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameRenderer implements GLSurfaceView.Renderer {
	// Ángulos de rotación
	private float mAngleX, mAngleY;
	private Context mContext;
	private GLWorld mWorld;
	// Representa la relacion X / Y del la superficie OpenGL
	static private float ratio;
	private DateBase db;
	// Nivel máximo alcanzado y nivel actual
	private int maxLevel = 1;
	private int actualLevel = 1;
	private static int state;
	private static final int MENU = 0;
	private static final int PLAYING = 1;
	private static final int PICKING = 2;
	/**
	 * False while a pick waits for the next frame; picking ignores all input until it becomes true
	 * again.
	 */
	private boolean pickReaded = true;
	private static int pickTipe;
	private boolean homePushed = false;
	/**
	 * True during a drag that began off the cube; it blocks further picks until a release clears
	 * it.
	 */
	private static boolean moving;
	private static Random rand;
	//opciones de menú
	private static boolean language = true;
	private static boolean vibration = true;
	private static boolean sound = true;
	private static boolean completed = false;

	public GameRenderer(Context c) {
		db = new DateBase(c);
		maxLevel = db.getActualLevel();
		language = db.getLanguage();
		vibration = db.getVibration();
		sound = db.getSound();
		completed = db.getCompleted();
		mWorld = new GLWorld(c, completed);
		mAngleY = 45;
		mAngleX = 45;
		mContext = c;
		state = MENU;
		moving = false;
		rand = new Random();
		mWorld.setVibration(vibration);
		SoundEffects.sound_switch(sound);
		// FRUSTUM_SIZE is static, so each new renderer starts at the default zoom.
		FRUSTUM_SIZE = OPTIMUM_FRUSTUM_SIZE;
	}

	private static final float OPTIMUM_FRUSTUM_SIZE = 0.62f;
	// Proporciones de la imagen:
	private static float FRUSTUM_SIZE;
	private static boolean zoom = false;

	// Establecer las áreas visibles en 3d ...
	public void setFrustum(GL10 gl) {
		// The horizontal half-width is FRUSTUM_SIZE and the vertical one is divided by the aspect
		// ratio: at 800x480, ratio is 1.667, so 0.62 gives ±0.372. ratio must be set by
		// onSurfaceChanged before this runs.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Indicamos el zoom
		gl.glFrustumf(-FRUSTUM_SIZE, FRUSTUM_SIZE, -FRUSTUM_SIZE / ratio,
				FRUSTUM_SIZE / ratio, 2, 12);
	}

	// Configurar la matriz modelview de rotar, escalar..
	private void setModelview(GL10 gl) {
		// The cube is moved 3 units away, inside the 2..12 depth range of the frustum, halved in
		// size, and then turned about X and Y by the current angles.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glTranslatef(0, 0, -3);
		gl.glScalef(0.5f, 0.5f, 0.5f);
		gl.glRotatef(mAngleX, 1, 0, 0);
		gl.glRotatef(mAngleY, 0, 1, 0);
	}

	// Cuando el tamaño de la superficie cambie
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.println(Log.ERROR, "mios", "-------> tamaño de la pantalla "
				+ width + " " + height);
		// The frustum depends on ratio, so it is recomputed on every size change.
		gl.glViewport(0, 0, width, height);
		// configurar la matriz de proyección.
		ratio = (float) width / height;
		setFrustum(gl);
		gl.glDisable(GL10.GL_DITHER);
		gl.glActiveTexture(GL10.GL_TEXTURE0);
	}

	// Cuando se crea la superficie
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES10.glEnable(GL10.GL_TEXTURE_2D);
		GLES10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);	
		// Textures are loaded here because they need the newly created GL context.
		new Textures(gl, mContext);
	}

	// Establecer los modos necesarios para interpolar las texturas y
	// el color. Se dibuja el mundo o el menú.
	@Override
	public void onDrawFrame(GL10 gl) {
		// A pending zoom is applied before anything is drawn, so the whole frame uses the new
		// projection.
		if (zoom) {
			zoom = false;
			setFrustum(gl);
		}
		GLES10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL10.GL_MODULATE);
		// configurar la matrix
		gl.glClearColor(0.5f, 0.5f, 0.5f, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		int level = mWorld.getLevel();
		int n_levels = mWorld.getNLevels();
		// A newly reached level is saved as the highest one, which the continue, random and
		// level-selection options depend on.
		if (level > maxLevel) {
			db.updateActualLevel(level);
			maxLevel = level;
		}
		// The angles return to 45 degrees whenever the world moves to another level, including the
		// automatic advances made inside GLWorld.draw.
		if (level != actualLevel) {
			mAngleY = 45;
			mAngleX = 45;
			actualLevel = level;
		}
		// The world reports a finish only once; the first completion is stored so later games
		// start with completed set.
		if(mWorld.gameFinished()){
			state = MENU;
			Menu.gameOver(completed);
			if(!completed){
				completed = true;
				db.updateCompleted(true);
			}
		}
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		// Level 0 selects the menu background.
		Textures.renderBackground(gl, (state != MENU)?actualLevel:0);
		if (state == PLAYING || state == PICKING) {
			setModelview(gl);
			if (state == PICKING) {
				vArray(gl);
				int selected = mWorld.pickDraw(gl, pickTipe);
				noVarray(gl);
				// A press that hits no face starts a rotation drag.
				if (selected == -1 && pickTipe == GalriDex.CURSOR_DOWN)
					moving = true;
				state = PLAYING;
				pickReaded = true;
				// The pick pass clears the color buffer, so the background is drawn again
				// afterwards.
				Textures.renderBackground(gl, actualLevel);
			}
			Textures.renderBackToHome(gl);
			Textures.renderLevelTag(gl, level);
			Textures.loadSquareTextures(gl);
			// Depth is cleared so the overlay images drawn just before do not hide the cube.
			gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
			vArray(gl);
			mWorld.draw(gl);
			noVarray(gl);
		} else {
			if (state == MENU) {
				Menu.renderMenu(gl, language, vibration, sound, maxLevel, n_levels);
				if(!Menu.principal())
					Textures.renderBackButton(gl);
			}
		}
	}

	public void vArray(GL10 gl) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
	}

	public void noVarray(GL10 gl) {
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}

	/**
	 * Input is ignored until the previous pick has been processed. A release ends a drag.
	 */
	public void picking(int x, int y, int tipe) {
		if (pickReaded) {
			mWorld.pick(x, y);
			pickTipe = tipe;
			int homeB_Size = Textures.HOME_BUTTON_SCALED;
			if (tipe == GalriDex.CURSOR_UP)
				moving = false;
			if (state == MENU) {
				homePushed = false;
				if (tipe == GalriDex.CURSOR_DOWN) {
					int option = Menu.menuPick(x, y, maxLevel, mWorld.getNLevels());
					// Levels are passed 0-based, hence the "- 1" on levels counted from 1.
					if (option == Menu.START_OPTION) {
						// Empezar desde el primer nivel
						mAngleY = 45;
						mAngleX = 45;
						mWorld.startLevel(0, false);
						state = PLAYING;
					} else if(option == Menu.CONTINUE_OPTION){
						// Empezar en el nivel máximo alcanzado
						mAngleY = 45;
						mAngleX = 45;
						mWorld.startLevel(maxLevel - 1, true);
						state = PLAYING;
					} else if(option == Menu.RANDOM_OPTION){
						// Nivel aleatorio
						mAngleY = 45;
						mAngleX = 45;
						// Gives an index in 0..maxLevel - 1; with maxLevel 5, a draw of 731 starts
						// index 1.
						mWorld.startLevel(rand.nextInt(999) % maxLevel, true);
						state = PLAYING;
					} else if(option == Menu.SELECT_LEVEL_OPTION){
						// Nivel seleccionado en el menú
						mAngleY = 45;
						mAngleX = 45;
						mWorld.startLevel(Menu.levelSelected() - 1, true);
						state = PLAYING;
					} else if(option == Menu.ENGLISH){
						// The database is written only when the setting actually changes; the same
						// pattern holds for vibration and sound.
						if(!language)
							db.updateLanguage(true);
						language = true;
					} else if(option == Menu.SPANISH){
						if(language)
							db.updateLanguage(false);
						language = false;
					} else if(option == Menu.VIB_ON){
						mWorld.setVibration(true);
						if(!vibration)
							db.updateVibration(true);
						vibration = true;
					} else if(option == Menu.VIB_OFF){
						mWorld.setVibration(false);
						if(vibration)
							db.updateVibration(false);
						vibration = false;
					} else if(option == Menu.SOUND_ON){
						SoundEffects.sound_switch(true);
						if(!sound)
							db.updateSound(true);
						sound = true;
					} else if(option == Menu.SOUND_OFF){
						SoundEffects.sound_switch(false);
						if(sound)
							db.updateSound(false);
						sound = false;
					}
				} else {
					if (!Menu.principal() && tipe == GalriDex.CURSOR_UP) {
						// The back button is centred at the top and is homeB_Size wide: with width
						// 480 and size 64, it accepts x from 208 to 272 and y up to 64.
						int screenWidth = GalriDex.mView.getWidth();
						if (x <= screenWidth / 2 + (homeB_Size / 2)
								&& x >= screenWidth / 2 - (homeB_Size / 2)
								&& y <= homeB_Size) {
							Menu.back(state == MENU);
							state = MENU;
						}
					}
				}
			} else {
				/*Limites del botón home*/
				if (x <= homeB_Size && y <= homeB_Size) {
					// A press on the top-left home square still runs a pick pass. The menu opens
					// only on a release that follows such a press, so a drag that merely ends
					// there does nothing.
					if (tipe == GalriDex.CURSOR_DOWN) {
						homePushed = true;
						pickReaded = false;
						state = PICKING;
					} else {
						if (tipe == GalriDex.CURSOR_UP && homePushed) {
							Menu.back(state == MENU);
							state = MENU;
						}
					}
				} else {
					// Moves and presses elsewhere trigger a pick unless a rotation drag is under
					// way.
					if (!moving && tipe != GalriDex.CURSOR_UP) {
						homePushed = false;
						pickReaded = false;
						state = PICKING;
					}
				}
			}
		}
	}

	// Para rotar en el plano YZ
	public void setAngleX(float angle) {
		mAngleX = angle;
	}

	public float getAngleX() {
		return mAngleX;
	}

	// Para rotar en sentido XZ
	public void setAngleY(float angle) {
		mAngleY = angle;
	}

	public float getAngleY() {
		return mAngleY;
	}
	
	public void close(){
		System.out.println("close");
		Menu.back(state == MENU);
		db.close();
	}
	
	public void resetLevel(){
		// Only acts while in a level; the rebuild itself waits for the next frame.
		if(state == PLAYING || state == PICKING){
			mAngleY = 45;
			mAngleX = 45;
			SoundEffects.play(SoundEffects.START_LEVEL_SOUND);
			mWorld.resetLevel();
		}
	}
	
	public void zoom(float move){
		// A positive move zooms in, down to a size of 0.4. A negative move zooms out up to
		// OPTIMUM_FRUSTUM_SIZE, and in that case the second check alone decides. From 0.62, a move
		// of 0.1 gives 0.52 and is applied, while -0.1 would give 0.72 and is refused. Changes
		// apply only while PLAYING.
		boolean valid = false;
		/*Zoom máximo*/
		if(FRUSTUM_SIZE - move >= 0.4 )
		  valid = true;
		/*Zoom mínimo*/
		if(move < 0){
			if(FRUSTUM_SIZE - move <= OPTIMUM_FRUSTUM_SIZE)
				valid = true;
			else
				valid = false;
		}
		/*Validar*/
		if(valid)
            if(state == PLAYING){
			  FRUSTUM_SIZE -= move;
			  zoom = true;
		    }
	}
	
	public float zoomFactor(){
		// Returns 0 at the default size and rises as the view zooms in: at 0.4 it is 0.5 * (1 -
		// 0.645), about 0.177.
		return 0.5f * (1 - (FRUSTUM_SIZE / OPTIMUM_FRUSTUM_SIZE));
	}
}
