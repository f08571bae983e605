package com.GalriDex;

import android.content.Context;
import android.os.Vibrator;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Figura geométrica que es un CUBO
 *
 */
public class Cube extends GLShape{
	
	private Game.Level actualLevel;
	
	/* Animaciones */
	Animations anims;
	
	/* Tipos de plano del cubo */
	public static final int kTop   = 0;
	public static final int kLeft  = 1;
	public static final int kFront = 2;
	
    // radius from the centre to a vertex
    private static final int CUBE_RADIUS = 1;
    
    /* Lista de si los caminos estan completados o no */
    ArrayList<Boolean> pathCompleted;
    
    /* Vibracion */
    Vibrator vibrator;
    private boolean vibration_ON = true;
    
    /* Constantes de estados */
    public static final int PATH_INCOMPLETED = 0;
    public static final int PATH_COMPLETED = 1;
    public static final int PATH_BROKEN = 2;
    
    /* Estado del juego */
    public static final int PLAYING = 2;
    public static final int FADE_AWAY = 3;
    public static final int STARTING = 4;
    public static final int COMPLETED = 5;
    private int state;
    
    /* Constantes ANIMACION */
    private static final int ANIM_STEPS = 20;
    private static final int T_ANIM_STEPS = 18;
    
    /*
     * Constructor de Cubo
     * param contexto: contexto
     * param world: mundo en el que se va a representar (donde tenemos el canvas)
     */
    public Cube(GLWorld world, Context c) {
        // The SoundEffects instance is not kept; sounds go through the static SoundEffects.play.
        super(world);
        // Vibrator
        vibrator = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
        // SoundEffects
        new SoundEffects(c);
    }

	/**
	 * Clears the faces and takes levelSize; generateSquares and then inicialize must follow.
	 */
	public void startLevel(Game.Level nLevel){
		actualLevel = nLevel;	
		mFaceList.clear();
        levelSize = actualLevel.getSize();
	}
	
	/* genera el cubo a los vertices
	 * param world: mundo en el que se va a representar (donde tenemos el canvas)
	 * float x,y,x2,y2,z: coordenadas del cuadro
	 * */
	public void addSquare(GLWorld world, float x, float y, float x2, float y2, float z, int tipo) {

        GLVertex v1 = null;
        GLVertex v2 = null;
        GLVertex v3 = null;
        GLVertex v4 = null;

        // LEFT puts z on the x axis and x/x2 on depth; TOP puts z on the y axis. Any other tipo
        // leaves the vertices null.
        if (tipo == kFront) {
        	v1 = addVertex(x, y2, z);
            v2 = addVertex(x2, y2, z);
            v3 = addVertex(x2, y, z);
            v4 = addVertex(x, y, z);
		} else if (tipo == kLeft) {
	        v1 = addVertex(z, y2, x);
	        v2 = addVertex(z, y2, x2);
	        v3 = addVertex(z, y, x2);
	        v4 = addVertex(z, y, x);
	    } else if (tipo == kTop) {
	        v1 = addVertex(x, z, y2);
	        v2 = addVertex(x2, z, y2);
	        v3 = addVertex(x2, z, y);
	        v4 = addVertex(x, z, y);
	    }

        addFace(new Square(v4, v1, v2, v3));
	}
	
	/* 
	 * Genera los indices de los colores del cubo
	 * param faceBuffer: buffer que contiene los indices de los colores
	 * param texBuffer: buffer que contiene los indices de las texturas
	 */
	public void putIndices(ShortBuffer faceBuffer, FloatBuffer mTexBuffer) {
	    Iterator<GLFace> iter = mFaceList.iterator();
	    while (iter.hasNext()) {
	        // Every face must be a Square, otherwise the cast throws ClassCastException.
	        Square face = (Square)(iter.next());
	        face.putIndices(faceBuffer, mTexBuffer);
	    }
	}
	
	/*
	 * Modifica el indice de la textura
	 * param faceBuffer: buffer que contiene los indices de los colores
	 * param texBuffer: buffer que contiene los indices de las texturas
	 */
	public void updateTexture(int n, FloatBuffer mTexBuffer) {
	    // The same n is passed to every face.
	    Iterator<GLFace> iter = mFaceList.iterator();
	    while (iter.hasNext()) {
	        Square face = (Square)(iter.next());
	        face.updateTexture(n, mTexBuffer);
	    }
	}
	
	/*
	 * Modifica el tipo de ese plano
	 */
	public void setSquareTipe(int n, int t) {
		Square s = (Square)mFaceList.get(n);
		s.setTipe(t);
	}
	
	public void setSquareGenMate(int n, int mate) {
		((Square)mFaceList.get(n)).setGenMate(mate);
	}
	
	public void addSquareNear(int n, int cerca) {
		((Square)mFaceList.get(n)).addNear(cerca);
	}
	
	/* Ultima casilla pulsada */
	private int prevSquare = -1;
	
	/**
	 * Procesa la pulsacion sobre una casilla
	 */
	public void processPick(int square, FloatBuffer mTexBuffer, int tipe) {
		// A barred square is ignored. A drag only paints an empty square different from the last
		// one picked, so holding over one square paints it once.
		if (square < mFaceList.size()) {
			Square cas = (Square)mFaceList.get(square);
			// Se intenta pulsar una casilla vacia
			if (cas.getTipe() == Square.Normal && (prevSquare != square || tipe != GalriDex.CURSOR_MOVE)) {
				// Cambiamos de color la casilla pulsada
				GLColor oldColor = cas.getColor();
				cas.setColor(actualColor);
				// Animacion
				boolean clickSound = true;
				// Checked before adding the animation; a square already animating plays no click.
				if (anims.casillaAnimated(square) != -1) clickSound = false;
				anims.addDarkenAnimation(square, 0, T_ANIM_STEPS, actualColor, Animations.NORMAL);
				// Si ha cambiado el color
				if (actualColor != GLColor.T_WHITE && oldColor != actualColor) {
					// Si se ha "traspasado" el camino
					int index = actualLevel.getIndexGen(GLColor.transToNormal(oldColor));
					if (index != -1 && pathCompleted.get(index) == true) {
						int esta = checkPathCompleted(oldColor, mTexBuffer);
						if (esta == PATH_BROKEN) clickSound = false;
					}
					// Comprovar si se ha completado el camino
					index = actualLevel.getIndexGen(GLColor.transToNormal(actualColor));
					if (index != -1 && pathCompleted.get(index) == false) {
						int esta = checkPathCompleted(actualColor, mTexBuffer);
						if (esta == PATH_COMPLETED) clickSound = false;
					}
					// Comprovar si se ha completado el nivel
					if (levelCompleted()) {
						clickSound = false;
						nextLevel();
					}
				}
				if (clickSound) SoundEffects.play(SoundEffects.NORMAL_CLICK_SOUND);
			}
			// Se intenta pulsar un generador
			else if (cas.getTipe() == GENERATOR && tipe != GalriDex.CURSOR_MOVE) {
				if (anims.casillaAnimated(square) == -1) SoundEffects.play(SoundEffects.GENERATOR_CLICK_SOUND);
				// Guardamos el generador elegido actualmente
				if (actualGenerator != -1) {
					int index = actualLevel.getIndexGen(actualGenerator);
					if (pathCompleted.get(index) == false) 
						updateGenerator(actualGenerator, GENERATOR, mTexBuffer);
				}
				actualGenerator = square;
				actualColor = cas.getColor();
				updateGenerator(square, GENERATOR_SELECTED, mTexBuffer);
				int mate = cas.getGenMate();
				// Animacion
				anims.addDarkenAnimation(square, 0, ANIM_STEPS, actualColor, Animations.NORMAL);
				anims.addDarkenAnimation(mate, 0, ANIM_STEPS, actualColor, Animations.NORMAL);
				// From here actualColor is the transparent variant, which empty squares are
				// painted with and the path search expects.
				actualColor = GLColor.normalToTrans(actualColor);
			}
			// Se intenta pulsar un generador seleccionado
			else if (cas.getTipe() == GENERATOR_SELECTED && tipe != GalriDex.CURSOR_MOVE) {
				if (anims.casillaAnimated(square) == -1) SoundEffects.play(SoundEffects.GENERATOR_CLICK_SOUND);
				// Solo se anima la casilla
				anims.addDarkenAnimation(square, 0, ANIM_STEPS, GLColor.transToNormal(actualColor), Animations.NORMAL);
			}
			// Se intenta pulsar un generador completado
			else if (cas.getTipe() == GENERATOR_COMPLETED && tipe != GalriDex.CURSOR_MOVE) {
				if (anims.casillaAnimated(square) == -1) SoundEffects.play(SoundEffects.GENERATOR_CLICK_SOUND);
				// Guardamos el generador elegido actualmente y lo seleccionamos
				if (actualGenerator != -1) {
					int index = actualLevel.getIndexGen(actualGenerator);
					if (pathCompleted.get(index) == false) 
						updateGenerator(actualGenerator, GENERATOR, mTexBuffer);
				}
				// A completed generator is selected without changing its type or animating its
				// mate.
				actualGenerator = square;
				actualColor = cas.getColor();
				// Animacion
				anims.addDarkenAnimation(square, 0, ANIM_STEPS, actualColor, Animations.NORMAL);
				actualColor = GLColor.normalToTrans(actualColor);
			}
			// Updated for any in-range square, including barred ones.
			prevSquare = square;
		}
	}
	
	/**
	 * Nivel completado: animacion de desaparicion, sonido y vibracion
	 */
	private void nextLevel() {
		// Vibrates for 777 ms only while vibration_ON is true.
		state = FADE_AWAY;
		SoundEffects.play(SoundEffects.LEVEL_COMPLETED_SOUND);
		for (int i = 0; i < mFaceList.size(); i++) {
			anims.addDisappearAnimation(i, T_ANIM_STEPS, ANIM_STEPS, mFaceList.get(i).getColor());
		}
		System.out.println ("LEVEL COMPLETED");
		// Vibration
		if (vibration_ON) vibrator.vibrate(777);	
	}
	
	/**
	 * Comprueba si todos los caminos estan completados
	 * @return True: Si todos los caminos estan completos
	 */
	private boolean levelCompleted() {
		// With no generators the list is empty and the level counts as completed.
		for (int i = 0; i < pathCompleted.size(); i++) {
			if (pathCompleted.get(i) == false)
				return false;
		}
		return true;
	}
	
	/**
	 * Comprueba que el color elegido tiene el camino completo
	 * @param color: Color a estudiar
	 * @return Estado del camino, o -1 si no hay generador de ese color
	 */
	private int checkPathCompleted(GLColor color, FloatBuffer mTexBuffer) {
		// PATH_BROKEN is returned only for a colour other than actualColor; -1 means the level has
		// no generator of this colour.
		int res = PATH_INCOMPLETED;
		int from = actualLevel.getGenerator(GLColor.transToNormal(color));
		int index = actualLevel.getIndexGen(GLColor.transToNormal(color));
		if (from != -1) {
			boolean[] visited = new boolean[mFaceList.size()];
			for (int i = 0; i < visited.length; i++) 
				visited[i] = false;
			// The start is marked visited so only its mate can end the search.
			visited[from] = true;
			ArrayList<Integer> camino = new ArrayList<Integer>();
			boolean esta = checkPathCompletedRecursive(from, visited, color, camino);
			if (esta == true) {
				res = PATH_COMPLETED;
				pathCompleted.set(index, true);
				// Pintamos los generadores del color correspondiente.
				updateGenerator(from, GENERATOR_COMPLETED, mTexBuffer);
				// Si ha sido el mismo color con el que has pasado
				if (color == actualColor) {
					// Se a completado el nivel?
					if (!levelCompleted()) SoundEffects.play(SoundEffects.PATH_COMPLETED_SOUND);
					// Animacion de iluminacion de camino completado
					for (int i = 0; i < camino.size(); i++) {
						// The end generators use the normal colour and ANIM_STEPS. The start
						// argument is -2*i, e.g. -8 for i = 4.
						if (i == 0 || i == camino.size()-1)
							anims.addDarkenAnimation(camino.get(i), 0-i*2, ANIM_STEPS, GLColor.transToNormal(actualColor), Animations.FORCED);
						else anims.addDarkenAnimation(camino.get(i), 0-i*2, T_ANIM_STEPS, actualColor, Animations.FORCED);
					}
				}
			} else {
				// Si el fallo es en el color que estas pasando
				if (color != actualColor) {
					// Fallo en el color antiguo
					res = PATH_BROKEN;
					pathCompleted.set(index, false);
					updateGenerator(from, GENERATOR, mTexBuffer);
					SoundEffects.play(SoundEffects.PATH_BROKEN_SOUND);
					// Hay que acabar la animacion del color anterior sobre la forma rapida
					anims.endAnimation(color);
				}
			}
			System.out.println("Camino completo?: "+esta);
			return res;
		}
		return -1;
	}
	
	/**
	 * Comprueba si el camino es continuo hasta el otro generador
	 * @param cas: Casilla actual
	 * @param visited: Lista con las casillas ya visitadas
	 * @param color: Color al que se esta comprobando
	 * @return Boolean que indica si el camino esta completo
	 */
	private boolean checkPathCompletedRecursive(int cas, boolean[] visited, GLColor color, ArrayList<Integer> camino) {
		boolean res = false;
		Square square = (Square)mFaceList.get(cas);
		int problemScape = camino.size();
		camino.add(cas);
		ArrayList<Integer> cerca = square.getNear();
		int i = 0;
		while (i < cerca.size() && res == false) {
			if (visited[cerca.get(i)] == false) {
				int casi = cerca.get(i);
				Square squi = (Square)mFaceList.get(casi);
				int tipe = squi.getTipe();
				GLColor colo = squi.getColor();
				// Colours are compared with ==, so they match only when they are the same GLColor
				// instance. Painted squares hold the transparent instance and generators hold the
				// normal one.
				if ((tipe == GENERATOR_SELECTED || tipe == GENERATOR_COMPLETED) && colo == GLColor.transToNormal(color)) {
					res = true;
					camino.add(casi);
				} else if (tipe == Square.Normal && colo == color) {
					// Visited marks are never cleared during one check, so each square is explored
					// at most once. The path found is the first one reached, not necessarily the
					// shortest.
					visited[casi] = true;
					res = checkPathCompletedRecursive(casi, visited, color, camino);
				}
			}
			++i;
		}
		if (res == false) camino.remove(problemScape);
		return res;
	}
	
	/**
	 * Updatea los generadores con su nuevo tipo
	 * @param casi: Casilla a modificar
	 * @param tipe: Nuevo tipo
	 */
	private void updateGenerator(int casi, int tipe, FloatBuffer mTexBuffer) {
		// Generator and mate always change type together. The texture offset is index*8, e.g.
		// square 5 starts at 40.
		int mate = ((Square)mFaceList.get(casi)).getGenMate();
		((Square)mFaceList.get(casi)).setTipe(tipe);
		((Square)mFaceList.get(mate)).setTipe(tipe);
		((Square)mFaceList.get(casi)).updateTexture(casi*8, mTexBuffer);
		((Square)mFaceList.get(mate)).updateTexture(mate*8, mTexBuffer);
	}
	
	/**
	 * Processa las animaciones y actualiza los colores
	 * @param mColorBuffer: Buffer de colores
	 */
	public void processAnimations(IntBuffer mColorBuffer) {
		anims.animation(this, mColorBuffer, state);
		// COMPLETED is checked before PLAYING. Once PLAYING, the state stays until nextLevel sets
		// FADE_AWAY.
		if (state != PLAYING) {
			// Cuando la animacion de aparicion se ha terminado se puede empezar a jugar
			if (anims.isRdyToChangeLevel()) {
				state = COMPLETED;
			}
			else if (anims.isRdyToPlay()) state = PLAYING;
		}
	}
	
    private GLColor actualColor;
    private int actualGenerator;
    /**
     * Square types, matching the tipe values tested in processPick; 0 is an empty square.
     */
    private static final int GENERATOR = 1;
    private static final int GENERATOR_SELECTED = 2;
    private static final int GENERATOR_COMPLETED = 3;
    private static final int BARRED = 4;
    int levelSize;
    public int getLevelSize() {
    	return levelSize;
    }
    
    /**
     * Gets the state of the game
     * @return Estado
     */
    public int getState() {
    	return state;
    }
    
    /**
     * Change Vibration Bool
     * @param vib
     */
    public void setVibration(boolean vib) {
    	vibration_ON = vib;
    }
    
    /**
     * Crea todos los planos del cubo
     */
	public void generateSquares() {
   	 	// Coordenadas del cubo
        float TamSqu = (2f / levelSize);
        // Rojo y Verde
        int RG_W = 2048;
        // G steps down by 2048 from 65536 to 34816 (16 values), then resets while R drops by 2048,
        // e.g. the 17th square gets R 63488. inicialize later overwrites all these colours.
        int R = GLColor.ONE; int G = R;

        // CARA TOP
        for (int i = 0; i < levelSize; i++) {
	        for (int j = 0; j < levelSize; j++) {
	            // TamSqu = 2/levelSize spans -1..1; with levelSize 4 each square is 0.5 wide.
	            addSquare(mWorld, -1f+TamSqu*j, -1f+TamSqu*(i+1), -1f+TamSqu*(j+1), -1f+TamSqu*i, 1f, kTop);
        		setFaceColor(i*levelSize+j, new GLColor(0, R, G));
        		G -= RG_W;
        		if (G <= GLColor.HALF) {
        			R -= RG_W;
        			G = GLColor.ONE;
        		}
            }
        }
        // Each face restarts the gradient; faces differ by which channel is 0.
        R = GLColor.ONE; G = R;
        // CARA LEFT
        for (int i = 0; i < levelSize; i++) {
	        for (int j = 0; j < levelSize; j++) {
	    		addSquare(mWorld, -1f+TamSqu*j, 1f-TamSqu*(i+1), -1f+TamSqu*(j+1), 1f-TamSqu*i, -1, kLeft);
            	setFaceColor(i*levelSize + levelSize*levelSize+j, new GLColor(R,0,G));
            	G -= RG_W;
            	if (G <= GLColor.HALF) {
            		R -= RG_W;
            		G = GLColor.ONE;
            	}
            }
        }
        R = GLColor.ONE; G = R;
        // CARA FRONT
        for (int i = 0; i < levelSize; i++) {
	        for (int j = 0; j < levelSize; j++) {
	    		addSquare(mWorld, -1f+TamSqu*j, 1f-TamSqu*(i+1), -1f+TamSqu*(j+1), 1f-TamSqu*i, 1f, kFront);
            	setFaceColor(i*levelSize + 2*levelSize*levelSize+j, new GLColor(R,G,0));
            	G -= RG_W;
            	if (G <= GLColor.HALF) {
            		R -= RG_W;
            		G = GLColor.ONE;
            	}
            }
        }
	}
	
	/**
	 * Inicializa el nivel: colores, generadores, animaciones y casillas cercanas
	 */
	public void inicialize() {
		// Se crea la lista con los caminos a incompletados	
		actualColor = GLColor.T_WHITE;
		// Needs startLevel and generateSquares first. anims is created here, so processPick and
		// processAnimations must not run before this. pathCompleted is indexed like the level's
		// generators (getIndexGen).
		actualGenerator = -1;
		int nGens = actualLevel.getnGenerator();
		pathCompleted = new ArrayList<Boolean>(nGens);
		for (int i = 0; i < nGens; i++) pathCompleted.add(i, false); 
		anims = new Animations();
		// Squares are indexed by face: TOP 0..n²-1, LEFT n²..2n²-1, FRONT 2n²..3n²-1, with row i,
		// column j at i*levelSize+j inside the face.
		int levSquTotal = (levelSize*levelSize);
		
		// COLORES DE TODOS LOS CUADROS A BLANCO
		for (int i = 0; i < levelSize; i++) {
	        for (int j = 0; j < levelSize; j++) {
	        	// TOP
	            setSquareTipe(i*levelSize + j, Square.Normal);
	            setFaceColor(i*levelSize + j, GLColor.T_WHITE);
	            // LEFT
	        	setSquareTipe(i*levelSize + j + levSquTotal, Square.Normal);
	            setFaceColor(i*levelSize + j + levSquTotal, GLColor.T_WHITE);
	        	// FRONT
	            setSquareTipe(i*levelSize + j + 2*levSquTotal, Square.Normal);
	            setFaceColor(i*levelSize + j + 2*levSquTotal, GLColor.T_WHITE);
	        }
        }
		
		// GENERADORES EN SU LUGAR
		for (int x = 0; x < nGens; x++) {
			// Inicio
			setFaceColor(actualLevel.getStart(x), actualLevel.getColor(x));
			setSquareTipe(actualLevel.getStart(x), GENERATOR);
			setSquareGenMate(actualLevel.getStart(x), actualLevel.getEnd(x));
			// Fin
			setFaceColor(actualLevel.getEnd(x), actualLevel.getColor(x));
			setSquareTipe(actualLevel.getEnd(x), GENERATOR);
			setSquareGenMate(actualLevel.getEnd(x), actualLevel.getStart(x));
		}
		// Barred squares are applied after the generators, so a barred index overrides a generator
		// on the same square.
		ArrayList<Integer> barreds = actualLevel.getBarreds();
		for (int i = 0; i < barreds.size(); i++) {
			setSquareTipe(barreds.get(i), BARRED);
			setFaceColor(barreds.get(i), GLColor.GREY);
		}
		
		// STARTING (aparicion del nivel)
		state = STARTING;			
		// Appear animations take each square's current colour, so all colours must be set before
		// this loop.
		for (int i = 0; i < mFaceList.size(); i++) {
			anims.addAppearAnimation(i, 0, ANIM_STEPS, mFaceList.get(i).getColor());
		}
        
		// LISTA CON LAS CASILLAS CERCANAS A CADA CASILLA
		// Bordes entre caras: LEFT -> TOP, FRONT -> TOP, FRONT -> LEFT
	    for (int i = 0; i < levelSize; i++) {
	    	addSquareNear(levSquTotal + i, levelSize*i);
	    	addSquareNear(levSquTotal*2 + i, levSquTotal - levelSize + i);
	    	addSquareNear(levSquTotal*2 + levelSize*i, levSquTotal + levelSize*(i+1) - 1);
	    }
	    // Links each square to the one a row above; the loop after next adds the downward link.
	    // Each square's list is filled in this order: cross-face, up, left, right, down,
	    // cross-face. That order decides which branch the search tries first.
	    for (int i = 0; i < levelSize; i++) {
	    	for (int j = 1; j < levelSize; j++) {
		    	// TOP
		        addSquareNear(j*levelSize + i, (j-1)*levelSize + i);
		    	// LEFT
		        addSquareNear((j*levelSize + levSquTotal) + i, (j-1)*levelSize + levSquTotal + i);
		    	// FRONT
		        addSquareNear((j*levelSize + levSquTotal*2) + i, (j-1)*levelSize + levSquTotal*2 + i);
	    	}
	    }
	    for (int i = 0; i < levelSize; i++) {
	    	for (int j = 1; j < levelSize; j++) {
		    	// TOP
		        addSquareNear(i*levelSize + j, i*levelSize + j-1);
		    	// LEFT
		        addSquareNear(i*levelSize + levSquTotal + j, i*levelSize + levSquTotal + j-1);
		    	// FRONT
		        addSquareNear(i*levelSize + levSquTotal*2 + j, i*levelSize + levSquTotal*2 + j-1);
		    	// TOP
		        addSquareNear(i*levelSize + j-1, i*levelSize + j);
		    	// LEFT
		        addSquareNear(i*levelSize + levSquTotal + j-1, i*levelSize + levSquTotal + j);
		    	// FRONT
		        addSquareNear(i*levelSize + levSquTotal*2 + j-1, i*levelSize + levSquTotal*2 + j);
	    	}
	    }
	    for (int i = 0; i < levelSize; i++) {
	    	for (int j = 1; j < levelSize; j++) {
		    	// TOP
		        addSquareNear((j-1)*levelSize + i, j*levelSize + i);
		    	// LEFT
		        addSquareNear((j-1)*levelSize + levSquTotal + i, j*levelSize + levSquTotal + i);
		    	// FRONT
		        addSquareNear((j-1)*levelSize + levSquTotal*2 + i, levSquTotal*2 + j*levelSize + i);
	    	}
	    }
	    for (int i = 0; i < levelSize; i++) {
		    // TOP -> LEFT
	    	addSquareNear(i*levelSize, levSquTotal + i);
		    // TOP -> FRONT
	    	addSquareNear(levSquTotal - levelSize + i, levSquTotal*2 + i);
		    // LEFT -> FRONT
	    	addSquareNear(levSquTotal + levelSize*(i+1) - 1, levSquTotal*2 + i*levelSize);
	    }

	}
	
}
