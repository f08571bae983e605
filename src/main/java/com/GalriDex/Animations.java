/*
 * Runs per-cell color animations on the cube's vertex color buffer, kept in three queues: darken,
 * appear and disappear. Each call to animation advances the one queue that matches the cube's
 * state by a single step and writes the resulting RGBA into the buffer at the cell's vertex
 * offset. An effect ends when its level reaches its step count: its own color is written and it is
 * dropped. When the disappear or appear queue runs empty, a one-shot flag is raised, and
 * isRdyToChangeLevel or isRdyToPlay reports it once.
 */
package com.GalriDex;

import java.nio.IntBuffer;
import java.util.ArrayList;

public class Animations {

	private ArrayList<ColorEffect> nDarken = new ArrayList<ColorEffect>();

	private ArrayList<ColorEffect> nAppear = new ArrayList<ColorEffect>();

	private ArrayList<ColorEffect> nDisappear = new ArrayList<ColorEffect>();

	private boolean rdyToChangeLevel;

	private boolean rdyToPlay;

	public final static int NORMAL = 0;

	public final static int FORCED = 1;

	private final static int NOT = -1;

	public Animations() {

	}

	/**
	 * Adds a darken effect if the cell has none yet or mode is FORCED, so FORCED can queue a
	 * second one for the same cell. Otherwise a new effect is added only when the color reference
	 * differs from the first one found. In that case, effects with the old color are first forced
	 * to their last step. The same color adds nothing.
	 */
	public void addDarkenAnimation(int cas, int step, int steps, GLColor color,
			int mode) {
		int exist = casillaAnimated(cas);
		if (exist == NOT || mode == FORCED) {
			nDarken.add(new ColorEffect(cas, step, steps, color));
		} else if (color != nDarken.get(exist).getColor()) {
			endAnimation(nDarken.get(exist).getColor());
			nDarken.add(new ColorEffect(cas, step, steps, color));
		}
	}

	/**
	 * Colors are compared by reference, against both the given color and its transToNormal form.
	 * Setting level to steps makes the next pass write the plain color and remove the effect.
	 */
	public void endAnimation(GLColor color) {
		GLColor t_color = GLColor.transToNormal(color);
		for (int i = 0; i < nDarken.size(); i++) {
			if (nDarken.get(i).getColor() == color
					|| nDarken.get(i).getColor() == t_color) {
				nDarken.get(i).setLevel(nDarken.get(i).getSteps());
			}
		}
	}

	public void addAppearAnimation(int cas, int step, int steps, GLColor color) {
		nAppear.add(new ColorEffect(cas, step, steps, color));
	}

	public void addDisappearAnimation(int cas, int step, int steps, GLColor color) {
		nDisappear.add(new ColorEffect(cas, step, steps, color));
	}

	/**
	 * @param cas
	 * @return index of the darken animation for the cell, or -1
	 */
	public int casillaAnimated(int cas) {
		for (int i = 0; i < nDarken.size(); i++) {
			if (nDarken.get(i).getCas() == cas)
				return i;
		}
		return -1;
	}

	public void animation(Cube cube, IntBuffer colorBuffer,
			int state) {
		if (state == Cube.FADE_AWAY) { // disappear

			processColorEffect(nDisappear, cube, colorBuffer, state);
			
			// Clearing the darken queue drops any darkening still pending for the level being
			// left.
			if (nDisappear.isEmpty()) {
				rdyToChangeLevel = true;
				nDarken.clear();
			}
		} else if (state == Cube.STARTING) { // appear
			processColorEffect(nAppear, cube, colorBuffer, state);
			if (nAppear.isEmpty()) {
				rdyToPlay = true;
			}
		} else {
			processColorEffect(nDarken, cube, colorBuffer, state);
		}
	}

	private void processColorEffect(ArrayList<ColorEffect> effectArray,
			Cube cube, IntBuffer colorBuffer, int state) {
		int step;
		int steps;
		int vertexIndex;
		for (int i = 0; i < effectArray.size(); i++) {
			step = effectArray.get(i).getLevel();
			steps = effectArray.get(i).getSteps();
			// Each vertex takes four consecutive ints (red, green, blue, alpha), so the vertex
			// index is multiplied by four.
			vertexIndex = cube.getLastVertexIndex(effectArray.get(i).getCas())*4;
			GLColor color;
			if (step == steps) {
				color = effectArray.get(i).getColor();
				updateBufferColor(vertexIndex, colorBuffer, color);
				// Decrementing i makes the loop revisit the slot that the next effect shifts into.
				effectArray.remove(i--);
			} else {
				// A negative level writes nothing but still moves toward zero, so when counting up
				// it delays the effect's start.
				if (step >= 0) {
					if (state == Cube.PLAYING) { // darken
						color = GLColor.darkenColor(effectArray.get(i)
								.getColor(), step, steps);
					} else {
						color = GLColor.transColor(effectArray.get(i)
								.getColor(), step, steps);
					}
					updateBufferColor(vertexIndex, colorBuffer, color);
				}
				if (state == Cube.FADE_AWAY) { // disappear: count steps down
					if (step == 0)
						effectArray.remove(i--);
					else
						effectArray.get(i).setLevel(step - 1);
				} else
					effectArray.get(i).setLevel(step + 1);
			}
		}
	}

	private void updateBufferColor(int vertexIndex, IntBuffer colorBuffer,
			GLColor color) {
		colorBuffer.put(vertexIndex, color.red);
		colorBuffer.put(vertexIndex + 1, color.green);
		colorBuffer.put(vertexIndex + 2, color.blue);
		colorBuffer.put(vertexIndex + 3, color.alpha);
	}

	/**
	 * The flag clears on read, so only the first call after the disappear queue empties returns
	 * true.
	 */
	public boolean isRdyToChangeLevel() {
		if (rdyToChangeLevel) {
			rdyToChangeLevel = false;
			return true;
		} else
			return false;
	}

	private class ColorEffect {
		int cas;

		int level;

		int steps;

		GLColor color;

		public ColorEffect(int cas, int level, int steps, GLColor color) {
			this.cas = cas;
			this.level = level;
			this.steps = steps;
			this.color = color;
		}

		public int getCas() {
			return cas;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public GLColor getColor() {
			return color;
		}

		public int getSteps() {
			return steps;
		}
	}

	public boolean isRdyToPlay() {
		if (rdyToPlay) {
			rdyToPlay = false;
			return true;
		} else
			return false;
	}

}
