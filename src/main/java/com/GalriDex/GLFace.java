package com.GalriDex;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * A square of four corners given clockwise, drawn as two triangles that both end on the last
 * corner, so that GL's flat shading paints the whole square with the last vertex's colour.
 */
public class GLFace {

	/**
	 * casillas.png holds one cell per square type (Normal, GeneratorOFF, GeneratorON, GeneratorOK,
	 * Barred), side by side.
	 */
	private static final int N_CELLS = 5;

	private ArrayList<GLVertex> mVertexList = new ArrayList<GLVertex>();
	private GLColor mColor;

	public GLFace(GLVertex p0, GLVertex p1, GLVertex p2, GLVertex p3) {
		mVertexList.add(p0);
		mVertexList.add(p1);
		mVertexList.add(p2);
		mVertexList.add(p3);
	}

	/**
	 * The very object is kept, as Cube compares colours with ==.
	 */
	public void setColor(GLColor c) {
		mColor = c;
		getLastVertex().color = c;
	}

	public GLColor getColor() {
		return mColor;
	}

	public int getIndexCount() {
		return 6;
	}

	public GLVertex getLastVertex() {
		return mVertexList.get(mVertexList.size() - 1);
	}

	/**
	 * Appends the two triangles (p0, p1, p3) and (p1, p2, p3), then the texture coordinates of the
	 * cell for tipe.
	 */
	public void putIndices(ShortBuffer indices, FloatBuffer texBuffer, int tipe) {
		GLVertex p0 = mVertexList.get(0);
		GLVertex p1 = mVertexList.get(1);
		GLVertex p2 = mVertexList.get(2);
		GLVertex p3 = mVertexList.get(3);
		indices.put(p0.index);
		indices.put(p1.index);
		indices.put(p3.index);
		indices.put(p1.index);
		indices.put(p2.index);
		indices.put(p3.index);
		int offset = texBuffer.position();
		updateTexture(offset, texBuffer, tipe);
		texBuffer.position(offset + 8);
	}

	/**
	 * Writes the 8 coordinates from offset on, each corner's (u, v) at its vertex's place among the
	 * face's four consecutive vertices. p0 takes the cell's bottom-left, p1 top-left, p2 top-right
	 * and p3 bottom-right; v is 0 at the bitmap's top row.
	 */
	public void updateTexture(int offset, FloatBuffer texBuffer, int tipe) {
		float u0 = tipe / (float) N_CELLS;
		float u1 = (tipe + 1) / (float) N_CELLS;
		float[] uv = { u0, 1, u0, 0, u1, 0, u1, 1 };
		int first = mVertexList.get(0).index;
		for (int i = 1; i < mVertexList.size(); i++)
			first = Math.min(first, mVertexList.get(i).index);
		for (int i = 0; i < mVertexList.size(); i++) {
			int at = offset + (mVertexList.get(i).index - first) * 2;
			texBuffer.put(at, uv[i * 2]);
			texBuffer.put(at + 1, uv[i * 2 + 1]);
		}
	}
}
