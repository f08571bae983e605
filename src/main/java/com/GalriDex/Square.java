/*
 * A four-vertex GLFace that also carries a tile kind, a genMate integer and a list of near
 * integers. It hands its current kind to the GLFace index and texture methods.
 */
package com.GalriDex;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class Square extends GLFace {
	
	public static final int Normal = 0;
	public static final int GeneratorOFF = 1;
	public static final int GeneratorON = 2;
	public static final int GeneratorOK = 3;
	public static final int Barred = 4;
	
	/**
	 * tipe holds one of the five kind constants above and is passed unchanged to GLFace.
	 */
	private int tipe, genMate;
	private ArrayList<Integer> near = new ArrayList<Integer>();

	public Square(GLVertex p0, GLVertex p1, GLVertex p2, GLVertex p3) {
		super(p0,p1,p2,p3);
		
	}

	public void putIndices(ShortBuffer indices, FloatBuffer mTexBuffer) {
		super.putIndices(indices, mTexBuffer, tipe);
	}
	
	public void updateTexture(int offset, FloatBuffer mTexBuffer) {
		super.updateTexture(offset,mTexBuffer,tipe);
	}

	public int getTipe() {
		return tipe;
	}

	public void setTipe(int tipe) {
		this.tipe = tipe;
	}
	
	public int getGenMate() {
		return genMate;
	}
	
	public void setGenMate(int genMate) {
		this.genMate = genMate;
	}
	
	/**
	 * Returns the live list, so changes made by callers alter this square's list.
	 */
	public ArrayList<Integer> getNear(){
		return near;
	}
	
	public void addNear(int i){
		near.add(i);
	}
}
