package com.GalriDex;

import java.nio.IntBuffer;

/**
 * A corner of a square. Coordinates are kept in 16.16 fixed point, as GLWorld draws them with
 * GL_FIXED; index is the vertex's place in the world's vertex list.
 */
public class GLVertex {

	public final int x;
	public final int y;
	public final int z;
	public final short index;
	/**
	 * Null until a face sets it; only a face's last vertex gets one.
	 */
	public GLColor color;

	public GLVertex(float x, float y, float z, int index) {
		this.x = toFixed(x);
		this.y = toFixed(y);
		this.z = toFixed(z);
		this.index = (short) index;
	}

	/**
	 * 1.0f gives 0x10000.
	 */
	static int toFixed(float x) {
		return (int) (x * 65536.0f);
	}

	/**
	 * Appends x, y, z and the four colour components, so vertex n's colour starts at n * 4.
	 */
	public void put(IntBuffer vertexBuffer, IntBuffer colorBuffer) {
		vertexBuffer.put(x);
		vertexBuffer.put(y);
		vertexBuffer.put(z);
		put(colorBuffer);
	}

	/**
	 * Appends the colour's red, green, blue and alpha, or four zeros when there is none.
	 */
	public void put(IntBuffer colorBuffer) {
		if (color == null) {
			colorBuffer.put(0);
			colorBuffer.put(0);
			colorBuffer.put(0);
			colorBuffer.put(0);
		} else {
			colorBuffer.put(color.red);
			colorBuffer.put(color.green);
			colorBuffer.put(color.blue);
			colorBuffer.put(color.alpha);
		}
	}
}
