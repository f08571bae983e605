package com.GalriDex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import static android.opengl.GLES10.GL_BLEND;
import static android.opengl.GLES10.GL_CLAMP_TO_EDGE;
import static android.opengl.GLES10.GL_CW;
import static android.opengl.GLES10.GL_LINEAR;
import static android.opengl.GLES10.GL_NEAREST;
import static android.opengl.GLES10.GL_ONE;
import static android.opengl.GLES10.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES10.GL_TEXTURE_2D;
import static android.opengl.GLES10.GL_TEXTURE_ENV;
import static android.opengl.GLES10.GL_TEXTURE_ENV_MODE;
import static android.opengl.GLES10.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES10.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES10.GL_TEXTURE_WRAP_S;
import static android.opengl.GLES10.GL_TEXTURE_WRAP_T;

/**
 * Loads every sprite atlas and draws the screens with the OES draw-texture extension. All state is
 * static and is filled by the constructor, so a Textures instance must be built on the GL thread
 * before any render method runs. The GL10 passed in must also implement GL11 and GL11Ext, or the
 * casts throw ClassCastException.
 */
public class Textures {
	
private static Context mContext;
private static int[] mTextureID;
/**
 * Pixel size of the square buttons: one eighth of the screen height, e.g. 100 on an 800-pixel-high
 * screen.
 */
public static int HOME_BUTTON_SCALED;

// Screen data
private static int  SCREEN_WIDTH;
private static int  SCREEN_HEIGHT;

// The size of the app menu icons
private static final int HOME_BUTTON_SIZE  = 60;

// Ids of the background textures
private static final int BACKGROUND_ID []= {0,4,5,6,11,8};
// The number of textures
private static final int N_TEXTURES        = 12;

// Ids of the texture slots
private static final int BACK_BUTTONS_ID      = 2;
/**
 * These ids index mTextureID and must stay below N_TEXTURES. Together with BACKGROUND_ID they
 * cover slots 0 to 11, and the constructor loads each slot once.
 */
private static final int CASILLAS_ID         = 1;
private static final int LEVEL_ID           = 2;
private static final int MENU_ID            = 3;
/**
 * Texel size of a full-screen image (background, help, game over). Crops use the height both as
 * the starting row and as the row count.
 */
private static final int BACKGROUND_WIDTH = 480;
private static final int BACKGROUND_HEIGHT = 762;
private static final int SETTINGS_ID = 7;
private static final int HELP_ID = 9;
private static final int GAME_OVER_ID = 10;


// Constructor
public Textures(GL10 gl, Context context){
    mContext = context;
    // Generate the texture names
    int texturas[] = new int [N_TEXTURES];
    // Needs a current GL context on the calling thread; the names are only valid in that context.
    GLES10.glGenTextures(N_TEXTURES, texturas, 0);
    
    // Save the screen size
    SCREEN_WIDTH  = GalriDex.mView.getWidth();
    // Read only here, so the render methods never see later size changes. Every sprite is
    // positioned from these two fields.
    SCREEN_HEIGHT = GalriDex.mView.getHeight();
   Log.println(Log.ERROR, "mios", "-------> tamaño de la pantalla que reciben las texturas " + SCREEN_WIDTH + " " + SCREEN_HEIGHT);
    
    // Home button size follows the screen height
    HOME_BUTTON_SCALED = SCREEN_HEIGHT / 8;
    
    // Copy the handlers
    mTextureID = new int[N_TEXTURES];
    for(int i = 0; i < mTextureID.length; i += 1)
            mTextureID[i] = texturas[i];
    
   
    // Load the textures
    // Bind the texture handle to the 2D texture target.
    GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[BACKGROUND_ID[0]]);
    // setTextureAttributes and LoadTexture both act on whatever is bound to GL_TEXTURE_2D, so each
    // slot must be bound before them.
    setTextureAttributes();
    LoadTexture(gl, R.drawable.background0,false);
    
    // Bind the texture handle to the 2D texture target.
    GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[BACKGROUND_ID[1]]);
    setTextureAttributes();
    LoadTexture(gl, R.drawable.background1,false);


    // Bind the texture handle to the 2D texture target.
    GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[BACKGROUND_ID[2]]);
    setTextureAttributes();
 LoadTexture(gl, R.drawable.background2,false);


    // Bind the texture handle to the 2D texture target.
    GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[BACKGROUND_ID[3]]);
            setTextureAttributes();
    LoadTexture(gl, R.drawable.background3,false);
    
    // Bind the texture handle to the 2D texture target.
    GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[BACKGROUND_ID[4]]);
    setTextureAttributes();
    // BACKGROUND_ID[4] (slot 11) holds background5 and BACKGROUND_ID[5] (slot 8) holds
    // background6. renderBackground selects by the position in BACKGROUND_ID, not by the drawable
    // number.
    LoadTexture(gl, R.drawable.background5,false);
    
    // Bind the texture handle to the 2D texture target.
    GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[BACKGROUND_ID[5]]);
    setTextureAttributes();
    LoadTexture(gl, R.drawable.background6,false);

    
    // Bind the texture handle to the 2D texture target.
    GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[CASILLAS_ID]);
    setTextureAttributes();  
    LoadTexture(gl, R.drawable.casillas,false);
    
    
    // Bind the texture handle to the 2D texture target.
    GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[LEVEL_ID]);
    setTextureAttributes();
    LoadTexture(gl, R.drawable.level,false);
    
    
 // Bind the texture handle to the 2D texture target.
    GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[MENU_ID]);
    setTextureAttributes();
    LoadTexture(gl, R.drawable.menu,true);
    

	    // Bind the texture handle to the 2D texture target.
	    GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[SETTINGS_ID]);
	    setTextureAttributes();
        LoadTexture(gl, R.drawable.settings,false);
        

	    // Bind the texture handle to the 2D texture target.
	    GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[HELP_ID]);
	    setTextureAttributes();
        LoadTexture(gl, R.drawable.help,false);
	    

	    // Bind the texture handle to the 2D texture target.
	    GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[GAME_OVER_ID]);
	    setTextureAttributes();
        LoadTexture(gl, R.drawable.gameover,false);

    
    // Enable alpha blending
    gl.glEnable(GL_BLEND);
    // Source factor ONE expects premultiplied alpha, which is how GLUtils.texImage2D uploads a
    // decoded Bitmap.
    gl.glBlendFunc (GL_ONE, GL_ONE_MINUS_SRC_ALPHA);

}


/**
 * Applies to the currently bound texture. No mipmaps are built, so the minifying filter must stay
 * a non-mipmap mode or the texture is incomplete.
 */
public static void setTextureAttributes(){
  
    GLES10.glTexParameterf( GL_TEXTURE_2D,
                                    GL_TEXTURE_MIN_FILTER,
                                    GL_NEAREST );
    GLES10.glTexParameterf( GL_TEXTURE_2D,
                                    GL_TEXTURE_MAG_FILTER,
                                    GL_LINEAR );
   GLES10.glTexParameterf( GL_TEXTURE_2D,
	         GL_TEXTURE_WRAP_S,
	         GL_CLAMP_TO_EDGE );
    GLES10.glTexParameterf( GL_TEXTURE_2D,
	         GL_TEXTURE_WRAP_T,
	         GL_CLAMP_TO_EDGE );
    // With REPLACE, drawn pixels take the texture's color and alpha, unchanged by the current
    // color.
    GLES10.glTexEnvf( GL_TEXTURE_ENV,
                              GL_TEXTURE_ENV_MODE,
                              GLES10.GL_REPLACE );

}


/**
 * Decodes a drawable into the texture bound to GL_TEXTURE_2D, at mip level 0. The stream is closed
 * even if decoding throws. A failing close is ignored because decoding has already finished.
 */
public static void LoadTexture (GL10 gl, int R_RAW_ID, boolean scaled){
	// Read the file
	InputStream is = mContext.getResources().openRawResource(R_RAW_ID);
	
	Bitmap bitmap;
	try {
		bitmap = BitmapFactory.decodeStream(is);
	} finally {
		try {
			is.close();
		} catch(IOException e) {
			// Ignore.
		}
	}
	GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
	// texImage2D has copied the pixels into GL, so the Bitmap's memory can be released at once.
	bitmap.recycle();		
}


/**
 * Picks a background by level and stretches its 480x762 crop over the whole screen, whatever the
 * screen's aspect ratio.
 */
public static void renderBackground(GL10 gl, int level){

	// Full white, opaque color
    gl.glColor4x(ONE, ONE, ONE, ONE);
   
    int THE_CHOSEN_BACKGROUND=BACKGROUND_ID[0];
    // The thresholds must ascend, because the loop stops at the first one that level does not
    // exceed. Level 0 or below keeps [0]; 1..15 gives [1], 16..30 [2], 31..50 [3], 51..70 [4] and
    // anything above 70 gives [5].
    int values[]={0,0,15,30,50,70};
    for (int i=1;i<values.length && level>values[i]; i+=1)
    	THE_CHOSEN_BACKGROUND=BACKGROUND_ID[i];

    GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[THE_CHOSEN_BACKGROUND]);
    // Crop rows count from the bitmap's top row, while glDrawTexiOES fills upward from the bottom
    // of the screen. So every crop here starts at its lowest row V and uses a negative height. A
    // positive height would draw the sprite upside down.
    gl.glFrontFace(GL_CW);
    ((GL11)gl).glTexParameteriv(  GL_TEXTURE_2D,
    		GL11Ext.GL_TEXTURE_CROP_RECT_OES,
                                  new int[] {  0,                            // U
                                               BACKGROUND_HEIGHT,            // V
                                               BACKGROUND_WIDTH,			// W
                                               -BACKGROUND_HEIGHT },        // H
                                               0);

    // Draw the background
            ((GL11Ext)gl).glDrawTexiOES (0,                                 // X
    		                                 0,                      // Y
                                      1,                                 // Z
                        			SCREEN_WIDTH,                      // W
                                    SCREEN_HEIGHT );                    // H


}

// Numbers data
private static final int LEVEL_TAG_SIZE_Y = 20;
private static final int LEVEL_TAG_SIZE_BACK = 60;

// Cargar numeros y el nivel
public static void renderLevelTag (GL10 gl, int num){

	// Full white, opaque color
  gl.glColor4x(ONE, ONE, ONE, ONE);
  
  // Bind the texture with the numbers
   GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[LEVEL_ID]);
   // The tag sits in the top-right corner, since draw-texture coordinates start at the
   // bottom-left. The tens digit ends near the tag's centre and the units digit starts there.
   gl.glFrontFace(GL_CW);

   // Tag size is one eighth of the screen height, e.g. 100 on an 800-pixel screen.
   int tamBackgroundScaled=SCREEN_HEIGHT/8;
   // The last digit of num picks which 60-texel tag background is cropped: num 23 starts at U=180.
   // num must be 0..99, because num/10 is used as a single glyph index.
   int indice_x_background =   num%10;
   
   // Digit glyphs are 14.2 texels apart and crops truncate: digit 3 starts at (int)42.6 = 42 and
   // is 14 wide.
   double tamNumX=14.2;
   int tamNumY=LEVEL_TAG_SIZE_Y;
   // Multiplying before dividing keeps precision: 20*100/60 = 33, while dividing 100/60 first
   // would give 20. The width then keeps the glyph's 14.2:20 ratio, (int)(33*14.2/20) = 23.
   int tamNumY_Scaled=tamNumY*tamBackgroundScaled/LEVEL_TAG_SIZE_BACK;
   int tamNumX_Scaled= (int) (tamNumY_Scaled*tamNumX/tamNumY);
   ((GL11)gl).glTexParameteriv(  GL_TEXTURE_2D,
                                 GL11Ext.GL_TEXTURE_CROP_RECT_OES,
                                 new int[] {  indice_x_background*LEVEL_TAG_SIZE_BACK,	// U
                                              256,									// V
                                              LEVEL_TAG_SIZE_BACK,					// W
                                              -LEVEL_TAG_SIZE_BACK }, 0);			// H

   // Draw the background tag
   ((GL11Ext)gl).glDrawTexiOES(SCREEN_WIDTH-tamBackgroundScaled,    // X
                               SCREEN_HEIGHT-tamBackgroundScaled,    // Y
                                1,                                   // Z
                                tamBackgroundScaled,					// W
                                tamBackgroundScaled );				// H

   // Draw the tenths tag
   ((GL11)gl).glTexParameteriv(  GL_TEXTURE_2D,
	                               GL11Ext.GL_TEXTURE_CROP_RECT_OES,
		                           new int[] {  (int) (num/10*tamNumX),		// U
		                                        tamNumY,					// V
		                                        (int) tamNumX,				// W
		                                        -tamNumY },0);				// H

   ((GL11Ext)gl).glDrawTexiOES((int)(SCREEN_WIDTH-0.95*tamBackgroundScaled/2-tamNumX_Scaled),			// X
                               (int)(SCREEN_HEIGHT-1.02*tamBackgroundScaled/2-tamNumY_Scaled/2),			// Y
                               1,																		// Z
                               tamNumX_Scaled,														    // W
                               tamNumY_Scaled );													    // H
   
   // Render the unit tag
   ((GL11)gl).glTexParameteriv(  GL_TEXTURE_2D,
	                               GL11Ext.GL_TEXTURE_CROP_RECT_OES,
	                               new int[] {  (int) (num%10*tamNumX),
                                                tamNumY,
                                                (int) tamNumX,
                                               -tamNumY }, 0);

   ((GL11Ext)gl).glDrawTexiOES((int)(SCREEN_WIDTH-0.95*tamBackgroundScaled/2-0),                       // X
                               (int)(SCREEN_HEIGHT-1.02*tamBackgroundScaled/2-tamNumY_Scaled/2), // Y
                                1,                                                   				// Z
                                tamNumX_Scaled,                                                    // W
                                tamNumY_Scaled );                                                  // H
}

final static int ZERO=0;
/**
 * 1.0 in the 16.16 fixed-point format that glColor4x takes.
 */
final static int ONE=65536;
/**
* Draws the main menu.
*/
public static void renderPrincipalMenu(GL10 gl, boolean english){
  // Bind the texture with the strings
  GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[MENU_ID]);
  gl.glFrontFace(GL_CW);

  // Render the menu options
  int ANCHO=300;
  // Each menu screen sits in two 300-texel-wide columns of the atlas: English at U=0, Spanish at
  // U=300.
  int ALTO=280;
  float PROPORCION=((float)ALTO)/ANCHO; 
  // 70% of the screen width, with the height keeping the 280:300 crop ratio. A 480-wide screen
  // gives 336x313.
  int menu_width=(int)(SCREEN_WIDTH*0.7f);
  // The bottom edge is placed 0.75 heights below the screen centre, so most of the menu lies below
  // it. For a height of 313 that is about 235 pixels under centre.
  int menu_height=(int)(menu_width*PROPORCION);
  ((GL11)gl).glTexParameteriv( GL_TEXTURE_2D,
          GL11Ext.GL_TEXTURE_CROP_RECT_OES,
          new int[] {  english ? ZERO : ANCHO,                     			// U
                       ALTO,                     						// V
                       ANCHO,                                                 // W
                       -ALTO },0);                                           // H
  
  ((GL11Ext)gl).glDrawTexiOES(SCREEN_WIDTH/2 - menu_width/2 , (int)(SCREEN_HEIGHT/2-1.5*menu_height/2), 1, menu_width,menu_height  );
  }

public static void renderPlayMenu(GL10 gl, boolean english){
	  // Bind the texture with the strings
	  GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[MENU_ID]);
	  gl.glFrontFace(GL_CW);

	  // Render the play options
	  int ANCHO=300;
	  // Same layout as the main menu, with a 210-row crop whose lowest row is 490.
	  int ALTO=210;
	  float PROPORCION=((float)ALTO)/ANCHO; 
	  int menu_width=(int)(SCREEN_WIDTH*0.7f);
	  int menu_height=(int)(menu_width*PROPORCION);
	  ((GL11)gl).glTexParameteriv( GL_TEXTURE_2D,
	          GL11Ext.GL_TEXTURE_CROP_RECT_OES,
	          new int[] {  english ? ZERO : ANCHO,                     			// U
	                       490,                     						// V
	                       ANCHO,                                                 // W
	                       -ALTO },0);                                           // H
	  
	  ((GL11Ext)gl).glDrawTexiOES(SCREEN_WIDTH/2 - menu_width/2 , (int)(SCREEN_HEIGHT/2-1.5*menu_height/2), 1, menu_width,menu_height  );
	  }

/**
 * Redraws the whole screen: clear, the last background, then three label rows with a switch under
 * each, from the top down.
 */
public static void renderSettingsMenu(GL10 gl, boolean english, boolean vibracion, boolean sonido){
	  gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	  // 77 is above the highest threshold in renderBackground, so the last background is drawn.
	  renderBackground(gl, 77);
	  // Bind the texture with the strings
	  GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[SETTINGS_ID]);
	  gl.glFrontFace(GL_CW);

	  // Label crops are 400x50, with lowest rows 50, 100 and 150; English is at U=0 and Spanish at
	  // U=400.
	  int ANCHO=400;
	  int ALTO=50;
	  float PROPORCION=((float)ALTO)/ANCHO; 
	  
	  // Switch crops are 250x105. The first switch shows the language (row 255 or 360). Vibration
	  // and sound share row 512, at U=0 when on and U=250 when off.
	  int ANCHO_MUSICA=250;
	  int ALTO_MUSICA=105;
	  float PROPORCION_MUSICA=((float)ALTO_MUSICA)/ANCHO_MUSICA;
	  int musica_width=(int)(SCREEN_WIDTH*0.85f/2.0f);
	  int musica_height=(int)(musica_width*PROPORCION_MUSICA);
	  
	  
	  // On a 480-wide screen, labels are 408x51, switches 204x85 and the gap 17. Each row
	  // therefore steps down 51+85+17 = 153 pixels from the top edge, with each switch half a gap
	  // below its label.
	  int menu_width=(int)(SCREEN_WIDTH*0.85f);
	  int menu_height=(int)(menu_width*PROPORCION);
	  double menu_height2=musica_height*0.2f;
	  
	  ((GL11)gl).glTexParameteriv( GL_TEXTURE_2D,
	          GL11Ext.GL_TEXTURE_CROP_RECT_OES,
	          new int[] {  english ? ZERO : ANCHO,                     			// U
	                       ALTO,                     						// V
	                       ANCHO,                                                 // W
	                       -ALTO },0);                                           // H
	  
	  ((GL11Ext)gl).glDrawTexiOES(SCREEN_WIDTH/2-menu_width/2 , SCREEN_HEIGHT-menu_height, 1, menu_width,menu_height  );
	  
	  
	  ((GL11)gl).glTexParameteriv( GL_TEXTURE_2D,
	          GL11Ext.GL_TEXTURE_CROP_RECT_OES,
	          new int[] {  english ? ZERO : ANCHO,                     			// U
	                       100,                     						// V
	                       ANCHO,                                                 // W
	                       -ALTO },0);                                           // H
	  
	  ((GL11Ext)gl).glDrawTexiOES(SCREEN_WIDTH/2-menu_width/2 , (int)(SCREEN_HEIGHT-  (menu_height+musica_height+menu_height2)*1.0  -menu_height), 1, menu_width,menu_height  );
	  
	  ((GL11)gl).glTexParameteriv( GL_TEXTURE_2D,
	          GL11Ext.GL_TEXTURE_CROP_RECT_OES,
	          new int[] {  english ? ZERO : ANCHO,                     			// U
	                       150,                     						// V
	                       ANCHO,                                                 // W
	                       -ALTO },0);                                           // H
	  
	  ((GL11Ext)gl).glDrawTexiOES(SCREEN_WIDTH/2-menu_width/2 , (int)(SCREEN_HEIGHT-  (menu_height+musica_height+menu_height2)*2  -menu_height), 1, menu_width,menu_height  );
	  
	  // Render the setting switches
		  ((GL11)gl).glTexParameteriv( GL_TEXTURE_2D,
		          GL11Ext.GL_TEXTURE_CROP_RECT_OES,
		          new int[] {  ZERO,                     			// U
		                       english ? 255 : 360,                     						// V
		                       ANCHO_MUSICA,                                                 // W
		                       -ALTO_MUSICA },0);                                           // H
		  
		  ((GL11Ext)gl).glDrawTexiOES(SCREEN_WIDTH/2-musica_width/2 ,(int) (SCREEN_HEIGHT-   (menu_height+musica_height)*0     -musica_height-menu_height2/2    -menu_height), 1, musica_width, musica_height  );
		  
		  ((GL11)gl).glTexParameteriv( GL_TEXTURE_2D,
		          GL11Ext.GL_TEXTURE_CROP_RECT_OES,
		          new int[] {  vibracion ? ZERO : ANCHO_MUSICA,                     			// U
		                       512,                     						// V
		                       ANCHO_MUSICA,                                                 // W
		                       -ALTO_MUSICA },0);                                           // H
		  
		  ((GL11Ext)gl).glDrawTexiOES(SCREEN_WIDTH/2-musica_width/2 , (int)(SCREEN_HEIGHT-  (menu_height+musica_height+menu_height2)*1  -musica_height-menu_height2/2-menu_height), 1, musica_width,musica_height  );
		  
		  ((GL11)gl).glTexParameteriv( GL_TEXTURE_2D,
		          GL11Ext.GL_TEXTURE_CROP_RECT_OES,
		          new int[] {  sonido ? ZERO : ANCHO_MUSICA,                     			// U
		                       512,                     						// V
		                       ANCHO_MUSICA,                                                 // W
		                       -ALTO_MUSICA },0);                                           // H
		  
		  ((GL11Ext)gl).glDrawTexiOES(SCREEN_WIDTH/2-musica_width/2 , (int)(SCREEN_HEIGHT-  (menu_height+musica_height+menu_height2)*2    -musica_height-menu_height2/2-menu_height), 1, musica_width,musica_height  );

	  
	  
}


/**
 * Draws one page of up to 15 level tags in 3 columns by 5 rows, then the page buttons.
 */
public static void renderSelectLevelMenu(GL10 gl, int page, int actual_level, int max_level){
	  gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	  renderBackground(gl, 77);
  // Bind the texture with the numbers
	  GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[LEVEL_ID]);
	  gl.glFrontFace(GL_CW);

  int tamBackgroundScaled=SCREEN_HEIGHT/8;
  // Page 0 shows levels 1..15, page 1 shows 16..30.
  int numero_inicial=page*15+1;
  
  double tamNumX=14.2;
  int tamNumY=LEVEL_TAG_SIZE_Y;
  int tamNumY_Scaled=tamNumY*tamBackgroundScaled/LEVEL_TAG_SIZE_BACK;
  int tamNumX_Scaled= (int) (tamNumY_Scaled*tamNumX/tamNumY);
  int background_distance=((int) (1.3f*tamBackgroundScaled));
  // The +d/2-d/2 terms cancel. On an 800x480 screen, tags are 100, spacing 130, initial_x 60 and
  // initial_y 630. Columns at 60, 190 and 320 centre the middle tag, and the rows run down to 110.
  int initial_y=(int) (SCREEN_HEIGHT/2+tamBackgroundScaled/2+background_distance+background_distance/2-background_distance/2+tamBackgroundScaled/2);
  int initial_x=(int) (SCREEN_WIDTH/2-background_distance-background_distance/2+background_distance/2-tamBackgroundScaled/2);
  
  // Offsets of the two digits inside a level tag
  int escala_num1=(int)(1.05*tamBackgroundScaled/2)-tamNumX_Scaled,escala_num2=(int)(1.05*tamBackgroundScaled/2);			
  // For a 100-pixel tag, the tens digit is placed 29 pixels and the units digit 52 pixels from the
  // tag's left edge.
  int escala_semiX= (int)(0.98*tamBackgroundScaled/2)-tamNumY_Scaled/2;											    
 
  
 int  i=numero_inicial;
  for(int level_y=0;level_y<5 && i<=max_level;level_y+=1){ // filas
	     // Compute the gameboard y position
	     int  y = initial_y - level_y*(background_distance);
	     // Recomputed for each row because the inner loop can stop early. The outer test only
	     // checks the level that follows the previous row against max_level.
	     i=numero_inicial+level_y*3;
	     for( int level_x = 0; level_x < 3 && i<=max_level; level_x+=1, i+=1){ // columnas 
	    	 
	    	 // Levels up to actual_level use the unlocked tag at U=60, later ones the tag at
	    	 // U=120. As in renderLevelTag, only levels up to 99 map to digit glyphs.
	    	 int x = initial_x + level_x*(background_distance);
	    	 // Unlocked levels use a different tag
	    	 int indice_x_background=i<=actual_level ? 1 : 2;
	    	 // Bind the texture with the numbers
	         ((GL11)gl).glTexParameteriv(  GL_TEXTURE_2D,
	                                       GL11Ext.GL_TEXTURE_CROP_RECT_OES,
	                                       new int[] {  indice_x_background*LEVEL_TAG_SIZE_BACK,	// U
	                                                    256,									// V
	                                                    LEVEL_TAG_SIZE_BACK,					// W
	                                                    -LEVEL_TAG_SIZE_BACK }, 0);			// H

	         // Draw the background tag
	         ((GL11Ext)gl).glDrawTexiOES(x,    																 // X
	                                     y,    											                     // Y
	                                      1,                                   															// Z
	                                      tamBackgroundScaled,																			// W
	                                      tamBackgroundScaled );																		// H

	         // Draw the tenths tag
	         ((GL11)gl).glTexParameteriv(  GL_TEXTURE_2D,
	      	                               GL11Ext.GL_TEXTURE_CROP_RECT_OES,
	      		                           new int[] {  (int) (i/10*tamNumX),		// U
	      		                                        tamNumY,					// V
	      		                                        (int) tamNumX,				// W
	      		                                        -tamNumY },0);				// H

	         ((GL11Ext)gl).glDrawTexiOES(x + escala_num1,			// X1
	                                     y + escala_semiX,			// Y ,
	                                     1,						// Z,
	                                     tamNumX_Scaled,     // W,
	                                     tamNumY_Scaled );   // H
	         
	         // Render the unit tag
	         ((GL11)gl).glTexParameteriv(  GL_TEXTURE_2D,
		                                   GL11Ext.GL_TEXTURE_CROP_RECT_OES,
		                                   new int[] {  (int) (i%10*tamNumX),
	                                                        tamNumY,
	                                                        (int) tamNumX,
	                                                       -tamNumY }, 0);

	         ((GL11Ext)gl).glDrawTexiOES(x + escala_num2,                       // X
	                                     y + escala_semiX, // Y
	                                      1,                                                   				// Z
	                                      tamNumX_Scaled,                                                    // W
	                                      tamNumY_Scaled );                                                  // H
    }
  }
  
  // Button sprites share a 60-texel strip with lowest row 128 in the level texture: U=0 home, 60
  // back, 120 previous, 180 next. Page buttons sit on the bottom edge, under the first and third
  // columns.
  if(page!=0){
	  // Previous page button
	  ((GL11)gl).glTexParameteriv(  GL_TEXTURE_2D,
              GL11Ext.GL_TEXTURE_CROP_RECT_OES,
              new int[] {  HOME_BUTTON_SIZE*2,                    // U
                           128,                     // V
                           HOME_BUTTON_SIZE,                            // W
                           -HOME_BUTTON_SIZE }
              ,0);  // H
	
		((GL11Ext)gl).glDrawTexiOES(initial_x , 0, 1, HOME_BUTTON_SCALED, HOME_BUTTON_SCALED  );
  }
	// Shown when the next page has at least one level: page 0 with max_level 16 shows it.
	if((numero_inicial+15)<=max_level){
		  // Next page button
		  ((GL11)gl).glTexParameteriv(  GL_TEXTURE_2D,
	              GL11Ext.GL_TEXTURE_CROP_RECT_OES,
	              new int[] {  HOME_BUTTON_SIZE*3,                    // U
	                           128,                     // V
	                           HOME_BUTTON_SIZE,                            // W
	                           -HOME_BUTTON_SIZE }
	              ,0);  // H
		
			((GL11Ext)gl).glDrawTexiOES(initial_x + background_distance*2 , 0 , 1, HOME_BUTTON_SCALED, HOME_BUTTON_SCALED  );
	  }
	
}



/**
 * Only binds the casillas texture for the caller's following draws; nothing is loaded.
 */
public static void  loadSquareTextures(GL10 gl){
       GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[CASILLAS_ID]);
}

/**
* Draws the back button on the game.
*/
public static void renderBackToHome (GL10 gl)
{
// Full white, opaque color
gl.glColor4x(ONE, ONE, ONE, ONE);

  // Home button in the bottom-left corner, cut from U=0 of the button strip.
  GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[LEVEL_ID]);
  gl.glFrontFace(GL_CW);

  ((GL11)gl).glTexParameteriv(  GL_TEXTURE_2D,
                                GL11Ext.GL_TEXTURE_CROP_RECT_OES,
                                new int[] {  0,                    // U
                                             128,                     // V
                                             HOME_BUTTON_SIZE,                            // W
                                             -HOME_BUTTON_SIZE }
                                ,0);  // H

  // Draw the back button (another sprite)
  ((GL11Ext)gl).glDrawTexiOES(0, 0, 1, HOME_BUTTON_SCALED, HOME_BUTTON_SCALED  );
}

public static void renderBackButton(GL10 gl)
{
// Full white, opaque color
gl.glColor4x(ONE, ONE, ONE, ONE);

  // BACK_BUTTONS_ID equals LEVEL_ID, so this crops the same strip at U=60 and centres the button
  // on the bottom edge.
  GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[BACK_BUTTONS_ID]);
  gl.glFrontFace(GL_CW);

  ((GL11)gl).glTexParameteriv(  GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
                                             new int[] { HOME_BUTTON_SIZE, 128, HOME_BUTTON_SIZE, -HOME_BUTTON_SIZE }, 0);


  
  ((GL11Ext)gl).glDrawTexiOES(SCREEN_WIDTH/2-HOME_BUTTON_SCALED/2, 0, 1, HOME_BUTTON_SCALED, HOME_BUTTON_SCALED  );
  
  }

/**
 * No background is drawn because the full-screen help image covers it. English is at U=0, Spanish
 * at U=480.
 */
public static void renderHelpMenu(GL10 gl, boolean english){
	  gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	  // Full white, opaque color
	gl.glColor4x(ONE, ONE, ONE, ONE);
	
	  // Bind the texture with the strings
	  GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[HELP_ID]);
	  gl.glFrontFace(GL_CW);

	  // Render the help screen
	  
	  ((GL11)gl).glTexParameteriv( GL_TEXTURE_2D,
	          GL11Ext.GL_TEXTURE_CROP_RECT_OES,
	          new int[] {  english ? ZERO : BACKGROUND_WIDTH,                     			// U
	                       BACKGROUND_HEIGHT,                     						// V
	                       BACKGROUND_WIDTH,                                                 // W
	                       -BACKGROUND_HEIGHT },0);                                           // H
	  // Draw the background
      ((GL11Ext)gl).glDrawTexiOES (0,                                 // X
		                                 0,                      // Y
                                   1,                                 // Z
                     			SCREEN_WIDTH,                      // W
                                 SCREEN_HEIGHT );                    // H
	  
	  

}

/**
 * A loss fills the screen with the 480x762 image. A win draws a 160-row band whose bottom is the
 * screen's middle. Its height stays 160 pixels while its width follows the screen.
 */
public static void renderGameOver(GL10 gl,boolean english, boolean win){
	 gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	 renderBackground(gl, 77);
	// Full white, opaque color
	gl.glColor4x(ONE, ONE, ONE, ONE);
	
	  GLES10.glBindTexture (GL_TEXTURE_2D, mTextureID[GAME_OVER_ID]);
	  gl.glFrontFace(GL_CW);

	  if(!win){
	  
		  ((GL11)gl).glTexParameteriv( GL_TEXTURE_2D,
		          GL11Ext.GL_TEXTURE_CROP_RECT_OES,
		          new int[] {  english ? ZERO : BACKGROUND_WIDTH,                     			// U
		                       BACKGROUND_HEIGHT,                     						// V
		                       BACKGROUND_WIDTH,                                                 // W
		                       -BACKGROUND_HEIGHT },0);                                           // H
		
		  ((GL11Ext)gl).glDrawTexiOES (0,                                 // X
		                                 0,                      // Y
		                                  1,                                 // Z
			                			SCREEN_WIDTH,                      // W
		                                 SCREEN_HEIGHT );                    // H
	  }else{
		  ((GL11)gl).glTexParameteriv( GL_TEXTURE_2D,
		          GL11Ext.GL_TEXTURE_CROP_RECT_OES,
		          new int[] {  english ? ZERO : BACKGROUND_WIDTH,                     			// U
		                       160,                     						// V
		                       BACKGROUND_WIDTH,                                                 // W
		                       -160 },0);                                           // H
		
		  ((GL11Ext)gl).glDrawTexiOES (0,                                 // X
		                                 SCREEN_HEIGHT/2,                      // Y
		                                  1,                                 // Z
			                			SCREEN_WIDTH,                      // W
			                			160 );                    // H 
	  }
	  

}

} // end class
