/*
 * Holds the scene's vertices and shapes, with the cube kept at index 0, and packs them into direct
 * native-order buffers for OpenGL ES fixed-point drawing. ini rebuilds a level in order: it clears
 * the lists, lets the cube regenerate its squares, then fills the pick-color buffer, followed by
 * the vertex, color, texture and index buffers. draw renders each frame, moves to the next level
 * when the cube reports COMPLETED and applies a pending reset. For touch selection, pick stores a
 * screen point, and pickDraw renders in pick colors, reads that pixel and turns it into a face and
 * square.
 */
package com.GalriDex;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public class GLWorld {
	private ArrayList<GLShape> mShapeList;
	private ArrayList<GLVertex> mVertexList;
	private IntBuffer mColorBuffer;
	private IntBuffer mVertexBuffer;
	private FloatBuffer mTexBuffer;
	private ShortBuffer mIndexBuffer;
	private IntBuffer mPickRef;
	private int mIndexCount;
	private int pickingX;
	private int pickingY;
	private Game myGame;
	private boolean gameFinished;
	/**
	 * Slot of the cube in mShapeList; draw, pickDraw and the level methods all read the cube from
	 * here.
	 */
	private static final int CUBE_INDEX = 0;
	private boolean mirrorAllowed;
	int count = 0;
	/**
	 * Set by resetLevel and consumed by the next draw, which reinitialises the cube and rebuilds
	 * the buffers there.
	 */
	boolean reset = false;

	public GLWorld(Context c, boolean completed) {
		mShapeList = new ArrayList<GLShape>();
		mVertexList = new ArrayList<GLVertex>();
		mIndexCount = 0;
		myGame = new Game(completed);
		gameFinished = false;
		Cube myCube = new Cube(this, c);
		addShape(myCube);
	}

	/**
	 * The lists are cleared and mIndexCount zeroed first, so addShape takes its appending branch
	 * and counts the cube's indices afresh.
	 */
	private void ini(Cube myCube) {
		mVertexList.clear();
		mShapeList.clear();
		mIndexCount = 0;
		myCube.generateSquares();
		addShape(myCube);
		genPickRef();
		myCube.inicialize();
		generate();
	}

	/**
	 * Once the list is non-empty, a cube replaces slot 0 and its indices are not added to
	 * mIndexCount again; any other shape is appended and counted.
	 */
	public void addShape(GLShape shape) {
		if (shape instanceof Cube) {
			if (mShapeList.isEmpty()) {
				mShapeList.add(shape);
				mIndexCount += shape.getIndexCount();
			} else {
				mShapeList.set(CUBE_INDEX, shape);
			}
		} else {
			mShapeList.add(shape);
			mIndexCount += shape.getIndexCount();
		}
	}

	/**
	 * Sized at four ints (16 bytes) per vertex. The buffer is not rewound here; pickDraw sets its
	 * position to 0 before use.
	 */
	public void genPickRef() {
		ByteBuffer cc = ByteBuffer.allocateDirect(mVertexList.size() * 4 * 4);
		cc.order(ByteOrder.nativeOrder());
		mPickRef = cc.asIntBuffer();
		for (Iterator<GLVertex> iter2 = mVertexList.iterator(); iter2.hasNext();) {
			GLVertex vertex = iter2.next();
			vertex.put(mPickRef);
		}
	}

	/**
	 * Color takes four ints per vertex and position three, while texture coordinates take two
	 * floats per index and the index buffer one short per index. With 100 vertices and 300 indices
	 * that is 1600, 1200, 2400 and 600 bytes. Every shape is cast to Cube, so a non-Cube shape
	 * would throw here. The final flips set each limit to what was written and each position to 0
	 * for GL to read.
	 */
	public void generate() {
		// Vertex Color Allocation
		ByteBuffer bb = ByteBuffer.allocateDirect(mVertexList.size() * 4 * 4);
		bb.order(ByteOrder.nativeOrder());
		mColorBuffer = bb.asIntBuffer();
		// Vertex Position Allocation
		bb = ByteBuffer.allocateDirect(mVertexList.size() * 4 * 3);
		bb.order(ByteOrder.nativeOrder());
		mVertexBuffer = bb.asIntBuffer();
		// Texture positions allocation
		bb = ByteBuffer.allocateDirect(mIndexCount * 4 * 2);
		bb.order(ByteOrder.nativeOrder());
		mTexBuffer = bb.asFloatBuffer();
		// Index Allocation
		bb = ByteBuffer.allocateDirect(mIndexCount * 2);
		bb.order(ByteOrder.nativeOrder());
		mIndexBuffer = bb.asShortBuffer();

		// for each vertex in the world
		for (Iterator<GLVertex> iter2 = mVertexList.iterator(); iter2.hasNext();) {
			// put the vertex into the byteBuffers
			GLVertex vertex = iter2.next();
			vertex.put(mVertexBuffer, mColorBuffer);
		}
		// For each shape in the world
		for (Iterator<GLShape> iter3 = mShapeList.iterator(); iter3.hasNext();) {
			Cube shape = (Cube) iter3.next();
			// put the shape into the indexBuffers
			shape.putIndices(mIndexBuffer, mTexBuffer);
		}
		// Diagnostic output of the sizes just filled.
		System.out.println("N Vertex: " + mVertexList.size());
		System.out.println("Tam VertexBuffer: " + mVertexBuffer.capacity());
		System.out.println("Tam mColorBuffer: " + mColorBuffer.capacity());
		System.out.println("Tam IndexBuffer: " + mIndexBuffer.capacity());
		System.out.println("Tam mTexBuffer: " + mTexBuffer.capacity());
		System.out.println("mIndexCount: " + mIndexCount);
		mVertexBuffer.flip();
		mColorBuffer.flip();
		mIndexBuffer.flip();
		mTexBuffer.flip();
	}

	public GLVertex addVertex(float x, float y, float z) {
		GLVertex vertex = new GLVertex(x, y, z, mVertexList.size());
		mVertexList.add(vertex);
		return vertex;
	}

	/**
	 * Positions are rewound each frame because pickDraw and processAnimations share these buffers.
	 * When the level is completed and no levels are left, it only raises gameFinished and returns
	 * without drawing. Otherwise the next level is loaded and all buffers are rebuilt before this
	 * frame is drawn.
	 */
	public void draw(GL10 gl) {
		mColorBuffer.position(0);
		mVertexBuffer.position(0);
		mIndexBuffer.position(0);
		mTexBuffer.position(0);
		gl.glColor4x(GLColor.T_ONE, GLColor.T_ONE, GLColor.T_ONE, GLColor.T_ONE);
		Cube myCube = (Cube) mShapeList.get(CUBE_INDEX);
		// Nivel terminado: se pasa al siguiente
		if (myCube.getState() == Cube.COMPLETED) {
			if (myGame.gameFinished()) {
				gameFinished = true;
				return;
			}
			myCube.startLevel(myGame.getNextLevel(mirrorAllowed));
			ini(myCube);
		}
		if (reset) {
			reset = false;
			myCube.inicialize();
			generate();
		}
		// Animations write into the color buffer before it is handed to glColorPointer, so their
		// changes show in this same frame.
		myCube.processAnimations(mColorBuffer);
		gl.glColor4x(GLColor.ONE - 1, GLColor.ONE - 1, GLColor.ONE - 1, GLColor.ONE - 1);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);
		gl.glFrontFace(GL10.GL_CW);
		gl.glShadeModel(GL10.GL_FLAT);
		// Positions and colors are GL_FIXED to match the 16.16 integers written in generate.
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexBuffer);
		gl.glColorPointer(4, GL10.GL_FIXED, 0, mColorBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndexCount,
				GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		count++;
	}

	/**
	 * Texturing is off so the pick colors reach the framebuffer unchanged, and the frame is
	 * cleared before and after so the pick image is never shown. A hit needs exactly one zero
	 * channel among red, green and blue: zero red gives face 0, zero green face 1 and zero blue
	 * face 2. Anything else, such as the grey clear color, returns -1 and picks nothing.
	 */
	public int pickDraw(GL10 gl, int tipe) {
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		mVertexBuffer.position(0);
		mIndexBuffer.position(0);
		mPickRef.position(0);
		gl.glFrontFace(GL10.GL_CW);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
		gl.glColorPointer(4, GL10.GL_FIXED, 0, mPickRef);
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndexCount,
				GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
		ByteBuffer PixelBuffer = ByteBuffer.allocateDirect(4);
		PixelBuffer.order(ByteOrder.nativeOrder());
		gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 1);
		gl.glReadPixels(pickingX, pickingY, 1, 1, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, PixelBuffer);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		byte[] b = new byte[4];
		PixelBuffer.get(b);
		int levelSize = ((Cube) mShapeList.get(CUBE_INDEX)).getLevelSize();
		int tamSide = levelSize * levelSize;
		int cara = -1;
		int square = -1;
		if (b[0] == 0 && b[1] != 0 && b[2] != 0) {
			cara = 0;
			// Bytes are signed, so 256 is added to negative values to read them as 0..255. For
			// unsigned {0, 248, 240}, the row is (256 - 248) / 8 = 1 and the column (256 - 240) /
			// 8 = 2, giving square 1 * 16 + 2 = 18 on face 0.
			int cubeX = 256 - (b[1] < 0 ? b[1] + 256 : b[1]);
			cubeX = cubeX / 8;
			square = cubeX * 16;
			square += (256 - (b[2] < 0 ? b[2] + 256 : b[2])) / 8;
		} else {
			if (b[0] != 0 && b[1] == 0 && b[2] != 0) {
				cara = 1;
				int cubeZ = 256 - (b[0] < 0 ? b[0] + 256 : b[0]);
				cubeZ = cubeZ / 8;
				square = cubeZ * 16;
				// Faces 1 and 2 add tamSide or twice tamSide, so square numbers continue across
				// faces; with levelSize 3, square 4 on face 1 becomes 13.
				square += (256 - (b[2] < 0 ? b[2] + 256 : b[2])) / 8 + tamSide;
			} else {
				if (b[0] != 0 && b[1] != 0 && b[2] == 0) {
					cara = 2;
					int cubeZ = 256 - (b[0] < 0 ? b[0] + 256 : b[0]);
					cubeZ = cubeZ / 8;
					square = cubeZ * 16;
					square += (256 - (b[1] < 0 ? b[1] + 256 : b[1])) / 8 + tamSide * 2;
				}
			}
		}
		if (cara != -1) {
			((Cube) mShapeList.get(CUBE_INDEX)).processPick(square, mTexBuffer, tipe);
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		return cara;
	}

	/**
	 * Only records the point; pickDraw reads it on the next pick pass.
	 */
	public void pick(int x, int y) {
		pickingX = x;
		pickingY = y;
	}

	/**
	 * Converts 16.16 fixed point to float; for example, 0x8000 gives 0.5.
	 */
	public static float toFloat(int x) {
		return x / 65536.0f;
	}

	public int getLevel() {
		return myGame.getActualLevel();
	}

	public int getNLevels() {
		return myGame.getNLevels();
	}

	/**
	 * level is 0-based; mirrorAllowed is stored here and reused when draw fetches the following
	 * levels.
	 */
	public void startLevel(int level, boolean mirror) {
		mirrorAllowed = mirror;
		Cube myCube = (Cube) mShapeList.get(CUBE_INDEX);
		myCube.startLevel(myGame.getLevel(level, mirrorAllowed));
		ini(myCube);
	}

	/**
	 * The reset is deferred: the next draw call performs the reinitialisation and the buffer
	 * rebuild.
	 */
	public void resetLevel() {
		reset = true;
	}

	public void setVibration(boolean state) {
		Cube myCube = (Cube) mShapeList.get(CUBE_INDEX);
		myCube.setVibration(state);
	}

	/**
	 * Read-and-clear, so a finished game is reported only once.
	 */
	public boolean gameFinished() {
		boolean fin = gameFinished;
		gameFinished = false;
		return fin;
	}
}
