package com.GalriDex;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A shape made of faces whose vertices live in the world's vertex list. Each face gets vertices
 * of its own, never shared, so that each has its own last vertex and texture coordinates.
 */
public class GLShape {

	protected GLWorld mWorld;
	protected ArrayList<GLFace> mFaceList = new ArrayList<GLFace>();

	public GLShape(GLWorld world) {
		mWorld = world;
	}

	public GLVertex addVertex(float x, float y, float z) {
		return mWorld.addVertex(x, y, z);
	}

	public void addFace(GLFace face) {
		mFaceList.add(face);
	}

	public void setFaceColor(int face, GLColor color) {
		mFaceList.get(face).setColor(color);
	}

	public int getIndexCount() {
		int count = 0;
		for (Iterator<GLFace> iter = mFaceList.iterator(); iter.hasNext();)
			count += iter.next().getIndexCount();
		return count;
	}

	/**
	 * The world index of the face's last vertex, the one whose colour shows.
	 */
	public int getLastVertexIndex(int face) {
		return mFaceList.get(face).getLastVertex().index;
	}
}
