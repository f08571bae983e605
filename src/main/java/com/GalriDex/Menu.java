/*
 * Keeps the menu navigation state in static fields and turns screen touches into either a screen
 * change or an action code for the caller. renderMenu draws whichever screen menuState names, and
 * menuPick sends the same touch to the hit-test for that screen. Each hit-test rebuilds its button
 * rectangles from the current view size, so the layout follows the size of the view. Codes of 100
 * and above are actions returned to the caller. Smaller values are screen ids that are stored in
 * menuState.
 */
package com.GalriDex;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class Menu {
	
	public static final int N_PRINCIPAL_BUTTONS = 4;
	public static final int N_PLAY_BUTTONS = 3;
	/**
	 * Parent screen for each screen id, indexed by menuState: SELECT_LEVEL (4) goes back to PLAY
	 * (3), and every other screen goes back to PRINCIPAL.
	 */
	private static final int [] FATHER_MENU = {0, 0, 0, 0, 3, 0};
	
	public static final int MENU_TITLE_WIDTH = 400;
	public static final int MENU_TITLE_HEIGHT = 50;
	public static final int MENU_BUTTON_WIDTH = 300;
	public static final int MENU_BUTTON_HEIGHT = 70;
	public static final int BUTTONS_SCALE = 8;
	public static final float SETTINGS_SCALE = (float) 0.85;
	public static final float MENU_SCALE = (float) 0.7;
	public static final int MENU_SETTING_WIDTH = 250;
	public static final int MENU_SETTING_HEIGHT = 105;
	public static final int GAME_OVER_TITLE_HEIGHT = 160;
	
	public static final int CONTINUE_OPTION = 101;
	public static final int START_OPTION = 100;
	
	public static final int SELECT_LEVEL_OPTION = 109;
	public static final int RANDOM_OPTION = 108;
	
	public static final int ENGLISH = 102;
	public static final int SPANISH = 103;
	
	public static final int VIB_ON = 104;
	public static final int VIB_OFF = 105;
	
	public static final int SOUND_ON = 106;
	public static final int SOUND_OFF = 107;
	
	private static final int PRINCIPAL = 0;
	private static final int SETTINGS = 1;
	private static final int HELP = 2;
	private static final int PLAY = 3;
	private static final int SELECT_LEVEL = 4;
	private static final int GAME_OVER = 5;
	
	/**
	 * Entries are listed in hit-test order, so index i is the i-th band stepping down from the top
	 * y of the menu.
	 */
	private static final int [] PRINCIPAL_MENU =  {PLAY, CONTINUE_OPTION, SETTINGS, HELP};
	private static final int [] PLAY_MENU =  {START_OPTION, SELECT_LEVEL, RANDOM_OPTION};
	
	/**
	 * One row per setting, indexed by row; column 0 is chosen by a touch on the left half of the
	 * screen and column 1 by a touch on the right half.
	 */
	private static final int [][] SETTINGS_MENU = new int[][] {
		{ENGLISH, SPANISH},
		{VIB_ON, VIB_OFF},
		{SOUND_ON, SOUND_OFF}
	};
	
	/**
	 * All menu state is static, so every caller shares one navigation position.
	 */
	private static int menuState = PRINCIPAL;
	private static int selectPage = 0;
	private static int levelSelected = 1;
	private static boolean completed = false;
	
	
	public static void renderMenu (GL10 gl, boolean language, boolean vibration, boolean sound, int actual_lev, int max_lev){
		
		if(menuState == PRINCIPAL)
			Textures.renderPrincipalMenu(gl, language);
		else if(menuState == PLAY)
			Textures.renderPlayMenu(gl, language);
		else if(menuState == SETTINGS)
			Textures.renderSettingsMenu(gl, language, vibration, sound);
		else if (menuState == SELECT_LEVEL)
			Textures.renderSelectLevelMenu(gl, selectPage, actual_lev, max_lev);
		else if (menuState == HELP)
			Textures.renderHelpMenu(gl, language);
		else if(menuState == GAME_OVER)
			Textures.renderGameOver(gl, language, completed);
	}
	
	/**
	 * HELP and GAME_OVER have no hit-test here and always return -1.
	 */
	public static int menuPick (int x, int y, int actual_level, int max_level){
		
		return (menuState == PRINCIPAL) ? principalPick (x, y) :
			(menuState == PLAY) ? playPick(x, y) :
			(menuState == SETTINGS) ? settingsPick (x, y) :
			(menuState == SELECT_LEVEL) ? selectLevelPick (x, y, actual_level, max_level) : -1;
	}

	private static int principalPick(int x, int y) {
		
		int y_End;
		int x_End;
		int menu_Height;
		int button_Height;
		int width_Center;
		int Height_Center;
		
		int x_Real, y_Real;
		
		int w = GalriDex.mView.getWidth();
		int h = GalriDex.mView.getHeight();
		
		// The menu is 0.7 of the screen width wide. Its height is that width times 0.93333,
		// truncated by the compound assignment; for example w=480 gives 336, then 313, so each
		// button is 78 tall.
		menu_Height = (int)(w * 0.7);
		menu_Height *= 0.93333;
		button_Height = menu_Height / N_PRINCIPAL_BUTTONS;
		width_Center = w/2 - (int)(w * 0.7)/2; 
		// With h=800 this gives 400 - 234.75 + 313 = 478. That value is the top edge of the bands,
		// and each band extends downward from it.
		Height_Center = (int)(h/2 - (1.5 * menu_Height/2.0) + menu_Height);
		
		x_Real = width_Center;
		y_Real = Height_Center;
		x_End = (int) (w * 0.7) + x_Real;
		
		if(x >= x_Real && x <= x_End)
			for(int i = 0; i < N_PRINCIPAL_BUTTONS; i++){
				// Button i covers y from y_Real-(i+1)*button_Height to y_Real-i*button_Height,
				// both ends inclusive; for example button 0 covers 400..478.
				y_End = y_Real - i * (button_Height);
				if(y <= (y_End) && y >= (y_Real - ((i+1)*button_Height))){
					if(isOption (PRINCIPAL_MENU [i])){
						SoundEffects.play(SoundEffects.START_LEVEL_SOUND);
						return PRINCIPAL_MENU [i]; 
					}else{
						SoundEffects.play(SoundEffects.MENU_SELECT_SOUND);
						menuState = PRINCIPAL_MENU [i];
					}
				}
			}
		
		return -1;
	}
	
	private static int playPick(int x, int y) {
		
		int y_End;
		int x_End;
		int menu_Height;
		int button_Height;
		int width_Center;
		int Height_Center;
		
		int x_Real, y_Real;
		
		int w = GalriDex.mView.getWidth();
		int h = GalriDex.mView.getHeight();
		
		// Same layout as principalPick, but the height factor is 0.7 to fit three buttons.
		menu_Height = (int)(w * 0.7);
		menu_Height *= 0.7;
		button_Height = menu_Height / N_PLAY_BUTTONS;
		width_Center = w/2 - (int)(w * 0.7)/2; 
		Height_Center = (int)(h/2 - (1.5 * menu_Height/2.0) + menu_Height);
		
		x_Real = width_Center;
		y_Real = Height_Center;
		x_End = (int) (w * 0.7) + x_Real;
		
		if(x >= x_Real && x <= x_End)
			for(int i = 0; i < N_PLAY_BUTTONS; i++){
				y_End = y_Real - i * (button_Height);
				if(y <= (y_End) && y >= (y_Real - ((i+1)*button_Height))){
					if(isOption (PLAY_MENU [i])){
						SoundEffects.play(SoundEffects.START_LEVEL_SOUND);
						return PLAY_MENU [i];
					}else{
						SoundEffects.play(SoundEffects.MENU_SELECT_SOUND);
						menuState = PLAY_MENU [i];
					}
				}
			}
		
		// If the state ends up on any screen other than principal, play or select-level, it drops
		// back to that screen's parent in FATHER_MENU.
		if(menuState != PRINCIPAL && menuState != PLAY && menuState != SELECT_LEVEL)
			menuState = FATHER_MENU[menuState];
		
		return -1;
	}
	
	public static int settingsPick(int x, int y) {
		
		int y_End;
		int x_End;
		int button_Height;
		int width_Center;
		int Height_Center;
		
		int x_Real, y_Real;
		
		int title_width = MENU_TITLE_WIDTH;
		int title_height = MENU_TITLE_HEIGHT;
		int settings_width = MENU_SETTING_WIDTH;
		int settings_height = MENU_SETTING_HEIGHT;
		float margin = (float) 0.2;
		
		
		// Aspect ratios of the design sizes (50/400 = 0.125 for the title, 105/250 = 0.42 for a
		// setting row). They scale the rows to the screen width.
		float title_Proportion = title_height / (float) title_width;
		float settings_Proportion = settings_height / (float) settings_width;


		int w = GalriDex.mView.getWidth();
		int h = GalriDex.mView.getHeight();
		title_width = (int) ((w*SETTINGS_SCALE));
		title_height =  (int) (title_Proportion * title_width);
		settings_width = (int) (w*SETTINGS_SCALE/2);
		settings_height =  (int) (settings_Proportion * settings_width);		
		button_Height = settings_height;
		margin *= button_Height;
		
		width_Center = w/2 - settings_width/2; 
		// Example with w=480 and h=800: the title is 51 tall, a row is 85 tall, and the margin is
		// 17. The first row starts at (int)(800-85-8.5-51) = 655 and covers 655..740.
		Height_Center = (int) (h - button_Height - margin/2.0 - title_height);
		
		x_Real = width_Center;
		y_Real = Height_Center;
		x_End = settings_width + x_Real;
		
		if(x >= x_Real && x <= x_End)
			for(int i = 0; i < N_PLAY_BUTTONS; i++){
				y_End = y_Real + button_Height;
				if(y <= (y_End) && y >= (y_Real)){
					SoundEffects.play(SoundEffects.MENU_SELECT_SOUND);
					// The screen's vertical centre line picks the column, even though the hit area
					// is only settings_width wide.
					return x <= w / 2 ? SETTINGS_MENU [i][0] : SETTINGS_MENU [i][1];
				}
				// Each further row sits one title height, one row height and one margin lower; in
				// the example that is 153 lower, giving rows at 502..587 and 349..434.
				y_Real -= (int) (title_height + button_Height + (double) margin);
			}
		
		return -1;
	}
	
	/**
	 * Levels are laid out 3 per row and 5 rows per page, so each page holds 15 levels. Levels
	 * above actual_level are treated as locked and cannot be picked.
	 */
	public static int selectLevelPick(int x, int y, int actual_level, int max_levels) {
	
		int posicion_x, posicion_y;
		int y_start, x_start;
		int horizontal = 3;
		int vertical = 5;
		int initial_level = vertical * horizontal * selectPage + 1;
		int level = initial_level;
		
		int x_End, y_End;
		int x_Real, y_Real;
		
		int w = GalriDex.mView.getWidth();
		int h = GalriDex.mView.getHeight();
		// Example with h=800 and w=480: l_size=100 and snap=130. That gives y_start=630 and
		// x_start=60.
		int l_size = h / BUTTONS_SCALE;
		int snap = (int)(l_size * 1.3f);
		
		y_start = h / 2 + l_size / 2 + snap + snap / 2 - snap / 2 + l_size / 2;
		x_start = w / 2 - snap - snap / 2 + snap / 2 - l_size / 2;
		
		// Next page button, only when there are more levels
		if (initial_level + vertical * horizontal <= max_levels){
			// The next-page button is the third column strip from 0 to snap in y; in the example
			// that is x 320..450 and y 0..130. It appears only when a following page would start
			// at or below max_levels.
			x_Real = x_start + snap * 2;
			y_Real = 0;
			x_End = x_start + snap * 3;
			y_End = snap;
		
			if(x_Real < x && x_End > x && y > y_Real && y_End > y){
				SoundEffects.play(SoundEffects.MENU_SELECT_SOUND);
				selectPage++;
				return -1;
			}
		}
		
		// The previous-page button is the first column strip at the same height, shown from page 1
		// onward. A page change returns -1 so the caller only redraws.
		if (selectPage != 0){
			x_Real = x_start;
			y_Real = 0;
			x_End = x_start + snap;
			y_End = snap;
			
			if(x_Real < x && x_End > x && y > y_Real && y_End > y){
				SoundEffects.play(SoundEffects.MENU_SELECT_SOUND);
				selectPage--;
				return -1;
			}
		}
		
		// The update part recomputes the first level of the new row, initial_level + 3*i, after i
		// has been incremented.
		for(int i = 0; i < vertical ; i++, level = initial_level + horizontal * i){
			posicion_y = y_start - i * snap;
			// Rows start at increasing levels, so once a row begins above actual_level every later
			// row is locked too.
			if(level > actual_level) break;
			
			level = initial_level + horizontal * i;
			
			// Cell bounds are exclusive on both sides. Row i spans y from posicion_y to
			// posicion_y+snap, so row 0 in the example spans 630..760.
			if(posicion_y < y && posicion_y + snap > y)
				for(int j = 0; j < horizontal ; j++, level++){
					posicion_x = x_start + j * snap;
					if(level > actual_level) break;
					if(posicion_x < x && posicion_x + snap > x){
						SoundEffects.play(SoundEffects.START_LEVEL_SOUND);
						levelSelected = level;
						selectPage = 0;
						return SELECT_LEVEL_OPTION;
					}
				}
		}
		
		return -1;
	}
		

	/**
	 * Separates action codes (100 and above) from screen ids (0 to 5).
	 */
	private static boolean isOption (int tipe){
		return tipe >= 100;
	}

	/**
	 * A false argument jumps straight to the principal menu; true steps to the parent screen. Both
	 * paths reset the select-level page.
	 */
	public static void back(boolean fromMenu) {
		if(!fromMenu)
			menuState = PRINCIPAL;
		else
			menuState = FATHER_MENU[menuState];
		
		selectPage = 0;
		SoundEffects.play(SoundEffects.MENU_SELECT_SOUND);
	}
	

	public static boolean principal() {
		return menuState == PRINCIPAL;
	}

	/**
	 * Also writes the value to the log at error priority.
	 */
	public static int levelSelected() {
		Log.println(Log.ERROR, "mios" ,"-------> level "+ levelSelected);
		return levelSelected;
	}
	
	/**
	 * The flag is passed on to renderGameOver so it can show completion.
	 */
	public static void gameOver(boolean comp) {
		completed = comp;
		menuState = GAME_OVER;
	}
}
