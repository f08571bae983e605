/*
 * Defines a fixed set of puzzle levels and tracks the player's progress through them. Each level
 * has a board size, a list of colored generators (a start cell and an end cell per color) and a
 * list of barred cells. Cell numbers run across three size-by-size faces. The constructor builds
 * every level, and getLevel and getNextLevel hand them out while advancing the shared actualLevel
 * counter. Once mirror mode is on, either from the constructor flag or from gameFinished, each
 * level handed out may instead be a mirrored copy. That copy is built by mirrorLevel, which remaps
 * each cell through mirrorPosition and newPos and shuffles the generator colors.
 */
package com.GalriDex;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

/**
 * All progress fields are static, so they are shared by every Game instance. Each new Game
 * overwrites them, resetting progress for all holders.
 */
public class Game {

	/**
	 * Zero-based index of the level getNextLevel will return next. getLevel sets it to one past
	 * the level it returned, so after getLevel(2) it is 3 and getNextLevel continues with index 3.
	 */
	static int actualLevel;
	/**
	 * Set once at the end of the constructor from levels.size(). gameFinished and getNextLevel
	 * compare actualLevel against it.
	 */
	static int nLevels;
	/**
	 * The index is the level number minus one, so the entry at index 0 is the constructor's "level
	 * 1".
	 */
	static ArrayList<Level> levels;
	/**
	 * Holds the most recently built mirrored level. Each non-identity call to mirrorLevel replaces
	 * it, while callers keep whatever Level object they were given.
	 */
	static Level mirrorLevel;
	/**
	 * Created in the constructor. mirrorLevel uses it both to pick the mirror type and to shuffle
	 * colors.
	 */
	static Random rand;
	/**
	 * When true and the caller allows it, getLevel and getNextLevel return mirrored levels. The
	 * constructor sets it from its argument, and gameFinished turns it on. It is never turned off
	 * again.
	 */
	static boolean mirrorMode = false;
	/**
	 * Mirror type codes. mirrorLevel only produces values 1 to 5, using an unmirrored level for
	 * its own zero case. mirrorPosition has no branch for NORMAL, so passing it there yields -1.
	 */
	private static final int NORMAL = 0, MIRROR_LEFT = 1, MIRROR_RIGHT = 2,
			MIRROR_UP_LEFT = 3, MIRROR_UP_RIGHT = 4, MIRROR_LEFT_RIGHT = 5;

	/**
	 * One colored pair of cells. Being a non-static inner class, it can only be created within a
	 * Game instance, here by Level.addGenerator. It has no setters, so a pair never changes after
	 * it is added.
	 */
	private class Generator {
		public Generator(GLColor color, int start, int end) {
			this.color = color;
			this.start = start;
			this.end = end;
		}

		public GLColor getColor() {
			return color;
		}

		public int getStart() {
			return start;
		}

		public int getEnd() {
			return end;
		}

		GLColor color;
		int start, end;
	}

	/**
	 * A non-static inner class, so creating one requires an enclosing Game, as in the constructor
	 * and mirrorLevel. Generators are addressed by their insertion index, which is the order of
	 * addGenerator calls.
	 */
	public class Level {
		/**
		 * Starts with no generators and no barred cells. Callers then fill the level through
		 * addGenerator and setBarreds.
		 */
		public Level(int size) {
			// A size above 32 only prints a message to standard error. The level is still built
			// with that size. Negative sizes, such as the -1 from getRandomLevel, are not
			// reported.
			if (size > 32)
				System.err.println("ERROR: MAX LEVEL: " + MAX_LEVEL);

			// Both lists start empty, so a level with no generators makes every index-based getter
			// return its not-found value.
			generators = new ArrayList<Generator>();
			barreds = new ArrayList<Integer>();

			nGenerator = 0;
			this.size = size;

		}

		/**
		 * Adds a new generator to the level.
		 * 
		 * @param color
		 * @param start
		 * @param end
		 */
		public void addGenerator(GLColor color, int start, int end) {
			// nGenerator is incremented alongside the list so it always equals generators.size().
			// Nothing rejects a repeated color or cell, and the new generator's index is the
			// previous count.
			generators.add(new Generator(color, start, end));
			nGenerator++;
		}

		public int getSize() {
			return size;
		}

		/**
		 * Returns the starting cell of that generator.
		 * 
		 * @param generator
		 * @return
		 */
		public int getStart(int generator) {
			// An index at or beyond nGenerator yields -1 instead of throwing. A negative index is
			// not caught and reaches ArrayList.get, which throws.
			return (generator < nGenerator) ? generators.get(generator)
					.getStart() : -1;
		}

		/**
		 * Returns the end cell of that generator.
		 * 
		 * @param generator
		 * @return
		 */
		public int getEnd(int generator) {
			// Same bounds rule as getStart: -1 for an index at or beyond the generator count.
			return (generator < nGenerator) ? generators.get(generator)
					.getEnd() : -1;
		}

		/**
		 * Returns the color of that generator.
		 * 
		 * @param generator
		 * @return
		 */
		public GLColor getColor(int generator) {
			// Returns null rather than -1 for an out-of-range index, since the result is an
			// object.
			return (generator < nGenerator) ? generators.get(generator)
					.getColor() : null;
		}

		/**
		 * Returns the number of generators of the level.
		 * 
		 * @return
		 */
		public int getnGenerator() {
			// Matches generators.size(), because addGenerator is the only place that changes
			// either value.
			return nGenerator;
		}

		/**
		 * Sets the barred cells in the level.
		 * 
		 * @param b
		 */
		public void setBarreds(int[] b) {
			// Appends to the existing list rather than replacing it, so calling it twice keeps
			// both sets. An empty array, as used by several levels, leaves the list empty.
			for (int i = 0; i < b.length; i++) {
				barreds.add(b[i]);
			}
		}

		/**
		 * Returns the number of the starting node of the generator with that
		 * color.
		 * 
		 * @return
		 */
		public int getGenerator(GLColor actualColor) {
			// Compares with equals and returns the start cell of the first generator with that
			// color, not its index. It returns -1 when no generator has the color.
			for (int i = 0; i < generators.size(); i++) {
				if (generators.get(i).getColor().equals(actualColor)) {
					return generators.get(i).getStart();
				}
			}
			return -1;
		}

		/**
		 * Returns the index of the generator which has the a node with number
		 * gen.
		 * 
		 * @param gen
		 * @return
		 */
		public int getIndexGen(int gen) {
			// A cell matches whether it is the generator's start or its end, and the first
			// matching generator wins. For example, with RED at 9 to 11, both 9 and 11 give RED's
			// index.
			for (int i = 0; i < generators.size(); i++) {
				if (generators.get(i).getStart() == gen
						|| generators.get(i).getEnd() == gen) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Returns the index of the generator which has that color.
		 * 
		 * @param c
		 * @return
		 */
		public int getIndexGen(GLColor c) {
			for (int i = 0; i < generators.size(); i++) {
				// Compares colors with ==, that is by object identity, unlike getGenerator, which
				// uses equals. It returns the first index or -1.
				if (generators.get(i).getColor() == c) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Returns the barred cells.
		 * 
		 * @return
		 */
		public ArrayList<Integer> getBarreds() {
			// Returns the level's own list, not a copy, so changes made through it alter the
			// level. mirrorLevel only reads it.
			return barreds;
		}

		/**
		 * Insertion-ordered, and the position in this list is the generator index used by the
		 * getters.
		 */
		private ArrayList<Generator> generators;
		private ArrayList<Integer> barreds;
		private int size;
		/**
		 * Kept equal to generators.size() by addGenerator.
		 */
		private int nGenerator;
		/**
		 * The limit printed by the constructor's size check, which compares against the literal
		 * 32.
		 */
		public static final int MAX_LEVEL = 32;

	}

	/**
	 * Returns the actual level.
	 * 
	 * @return
	 */
	public int getActualLevel() {
		// Right after getLevel(n) this is n + 1, the one-based number of the returned level. After
		// a run of getNextLevel calls it equals the number of levels handed out.
		return actualLevel;
	}

	/**The construct for the class Game. Generates all the levels.
	 * 
	 * @param completed whether the game was already completed, which enables
	 *            mirror mode
	 */
	public Game(boolean completed) {

		// Resets the shared progress counter, so building a new Game restarts from the first level
		// for every caller.
		actualLevel = 0;
		rand = new Random();

		// Rebuilt on each construction. Entries are appended in order, and that order defines the
		// level numbers.
		levels = new ArrayList<Level>();
		Level nivel;
		// Each level is built the same way: the board size, then one addGenerator per color with
		// its two cells, then the barred cells, then appending to levels. Cell numbers stay below
		// 3 * size * size: 27 cells for size 3, 48 for 4, 75 for 5 and 108 for 6. This keeps them
		// inside the three faces mirrorPosition handles.
		nivel = new Level(3);
		nivel.addGenerator(GLColor.BLUE, 0, 25);
		nivel.addGenerator(GLColor.GREEN, 1, 26);
		nivel.addGenerator(GLColor.RED, 9, 11);
		nivel.setBarreds(new int[] { 4, 7, 10, 13, 19, 22 });
		levels.add(nivel); // level 1

		nivel = new Level(3);
		nivel.addGenerator(GLColor.RED, 1, 5);
		nivel.addGenerator(GLColor.GREEN, 3, 7);
		nivel.addGenerator(GLColor.BLUE, 10, 19);
		nivel.addGenerator(GLColor.ORANGE, 13, 22);
		nivel.setBarreds(new int[] { 2, 4 });
		levels.add(nivel); // level 2

		nivel = new Level(3);
		nivel.addGenerator(GLColor.BLUE, 9, 17);
		nivel.addGenerator(GLColor.YELLOW, 20, 24);
		nivel.addGenerator(GLColor.PURPLE, 18, 8);
		nivel.addGenerator(GLColor.ORANGE, 3, 2);
		nivel.setBarreds(new int[] { 4, 5, 12, 13, 15, 16, 19, 21, 22 });
		levels.add(nivel); // level 3

		nivel = new Level(3);
		nivel.addGenerator(GLColor.PURPLE, 10, 15);
		nivel.addGenerator(GLColor.RED, 11, 13);
		nivel.addGenerator(GLColor.YELLOW, 0, 26);
		nivel.addGenerator(GLColor.BLUE, 4, 6);
		nivel.setBarreds(new int[] { 7, 14, 21 });
		levels.add(nivel); // level 4

		nivel = new Level(3);
		nivel.addGenerator(GLColor.RED, 8, 15);
		nivel.addGenerator(GLColor.YELLOW, 4, 24);
		nivel.addGenerator(GLColor.GREEN, 3, 22);
		nivel.setBarreds(new int[] { 12, 13 });
		levels.add(nivel); // level 5

		// Level 6
		nivel = new Level(3);
		nivel.addGenerator(GLColor.PURPLE, 2, 26);
		nivel.addGenerator(GLColor.BLUE, 1, 17);
		nivel.addGenerator(GLColor.YELLOW, 7, 14);
		nivel.setBarreds(new int[] { 4, 11, 22, 23 });
		levels.add(nivel);

		// level 7
		nivel = new Level(3);
		nivel.addGenerator(GLColor.RED, 8, 12);
		nivel.addGenerator(GLColor.GREEN, 7, 13);
		nivel.addGenerator(GLColor.BLUE, 5, 11);
		nivel.addGenerator(GLColor.YELLOW, 4, 18);
		nivel.setBarreds(new int[] {});
		levels.add(nivel);

		// level 8
		nivel = new Level(3);
		nivel.addGenerator(GLColor.PURPLE, 13, 22);
		nivel.addGenerator(GLColor.YELLOW, 6, 25);
		nivel.setBarreds(new int[] { 18, 21, 24 });
		levels.add(nivel); // level 8

		// level 9
		nivel = new Level(3);
		nivel.addGenerator(GLColor.PURPLE, 13, 20);
		nivel.addGenerator(GLColor.GREEN, 14, 15);
		nivel.addGenerator(GLColor.RED, 5, 21);
		nivel.addGenerator(GLColor.YELLOW, 4, 22);
		nivel.setBarreds(new int[] {});
		levels.add(nivel); // level 9

		// level 10
		nivel = new Level(3);
		nivel.addGenerator(GLColor.GREEN, 9, 24);
		nivel.addGenerator(GLColor.RED, 8, 25);
		nivel.addGenerator(GLColor.YELLOW, 4, 26);
		nivel.setBarreds(new int[] { 12, 15, 18 });
		levels.add(nivel); // level 10

		// level 11
		nivel = new Level(3);
		nivel.addGenerator(GLColor.RED, 14, 20);
		nivel.addGenerator(GLColor.GREEN, 1, 26);
		nivel.addGenerator(GLColor.BLUE, 2, 6);
		nivel.addGenerator(GLColor.YELLOW, 8, 13);
		nivel.setBarreds(new int[] {});
		levels.add(nivel);

		// level 12
		nivel = new Level(3);
		nivel.addGenerator(GLColor.BLUE, 11, 17);
		nivel.addGenerator(GLColor.PURPLE, 16, 24);
		nivel.addGenerator(GLColor.RED, 15, 25);
		nivel.setBarreds(new int[] { 2, 18 });
		levels.add(nivel);

		// level 13
		nivel = new Level(3);
		nivel.addGenerator(GLColor.RED, 11, 16);
		nivel.addGenerator(GLColor.GREEN, 8, 21);
		nivel.addGenerator(GLColor.MAGENTA, 4, 23);
		nivel.addGenerator(GLColor.ORANGE, 13, 26);
		nivel.setBarreds(new int[] {});
		levels.add(nivel); // level 13

		// level 14
		nivel = new Level(3);
		nivel.addGenerator(GLColor.MAGENTA, 5, 11);
		nivel.addGenerator(GLColor.YELLOW, 4, 26);
		nivel.addGenerator(GLColor.ORANGE, 7, 23);
		nivel.setBarreds(new int[] { 2 });
		levels.add(nivel); // level 14

		// level 15
		nivel = new Level(3);
		nivel.addGenerator(GLColor.RED, 10, 26);
		nivel.addGenerator(GLColor.YELLOW, 5, 22);
		nivel.addGenerator(GLColor.PURPLE, 2, 13);
		nivel.addGenerator(GLColor.ORANGE, 4, 21);
		nivel.setBarreds(new int[] {});
		levels.add(nivel); // level 15

		// level 16: first 4x4x4 level
		nivel = new Level(4);
		// From here the board size is 4, so valid cells run 0 to 47 and each face holds 16 cells.
		nivel.addGenerator(GLColor.MAGENTA, 6, 34);
		nivel.addGenerator(GLColor.RED, 33, 35);
		nivel.setBarreds(new int[] { 12, 13, 14, 15, 19, 32 });
		levels.add(nivel);

		// level 17
		nivel = new Level(4);
		nivel.addGenerator(GLColor.PURPLE, 2, 33);
		nivel.addGenerator(GLColor.GREEN, 3, 26);
		nivel.addGenerator(GLColor.RED, 22, 41);
		nivel.addGenerator(GLColor.YELLOW, 27, 37);
		nivel.setBarreds(new int[] { 42 });
		levels.add(nivel);

		// level 18
		nivel = new Level(4);
		nivel.addGenerator(GLColor.GREEN, 2, 26);
		nivel.addGenerator(GLColor.BLUE, 9, 15);
		nivel.addGenerator(GLColor.YELLOW, 27, 34);
		nivel.setBarreds(new int[] { 1, 5, 6, 12, 17, 18, 19, 21, 28, 47 });
		levels.add(nivel);

		// level 19
		nivel = new Level(4);
		nivel.addGenerator(GLColor.GREEN, 8, 33);
		nivel.addGenerator(GLColor.RED, 24, 34);
		nivel.addGenerator(GLColor.YELLOW, 23, 44);
		nivel.setBarreds(new int[] { 9, 12, 20, 21, 22, 26, 28, 36, 47 });
		levels.add(nivel);

		// level 20
		nivel = new Level(4);
		nivel.addGenerator(GLColor.PURPLE, 0, 15);
		nivel.addGenerator(GLColor.RED, 30, 32);
		nivel.addGenerator(GLColor.MAGENTA, 25, 38);
		nivel.addGenerator(GLColor.GREEN, 12, 31);
		nivel.addGenerator(GLColor.ORANGE, 26, 42);
		nivel.addGenerator(GLColor.YELLOW, 8, 14);
		nivel.setBarreds(new int[] { 9 });
		levels.add(nivel);

		// level 21
		nivel = new Level(4);
		nivel.addGenerator(GLColor.PURPLE, 20, 9);
		nivel.addGenerator(GLColor.RED, 21, 4);
		nivel.addGenerator(GLColor.MAGENTA, 5, 47);
		nivel.addGenerator(GLColor.ORANGE, 23, 43);
		nivel.setBarreds(new int[] { 22 });
		levels.add(nivel);

		// level 22
		nivel = new Level(4);
		nivel.addGenerator(GLColor.GREEN, 28, 42);
		nivel.addGenerator(GLColor.RED, 6, 32);
		nivel.addGenerator(GLColor.MAGENTA, 9, 19);
		nivel.addGenerator(GLColor.ORANGE, 20, 31);
		nivel.setBarreds(new int[] { 10, 22, 29, 30, 35 });
		levels.add(nivel);

		// level 23
		nivel = new Level(4);
		nivel.addGenerator(GLColor.GREEN, 47, 1);
		nivel.addGenerator(GLColor.BLUE, 16, 6);
		nivel.addGenerator(GLColor.YELLOW, 25, 35);

		nivel.setBarreds(new int[] { 0, 4, 10, 42, 46 });
		levels.add(nivel);

		// level 24
		nivel = new Level(4);
		nivel.addGenerator(GLColor.PURPLE, 47, 9);
		nivel.addGenerator(GLColor.MAGENTA, 42, 19);
		nivel.addGenerator(GLColor.RED, 41, 23);
		nivel.addGenerator(GLColor.YELLOW, 1, 31);
		nivel.setBarreds(new int[] { 2, 3, 10, 16, 20, 24, 28, 29, 30, 35 });
		levels.add(nivel);

		// level 25
		nivel = new Level(4);
		nivel.addGenerator(GLColor.RED, 6, 23);
		nivel.addGenerator(GLColor.GREEN, 0, 46);
		nivel.addGenerator(GLColor.BLUE, 19, 28);
		nivel.addGenerator(GLColor.YELLOW, 16, 32);
		nivel.addGenerator(GLColor.ORANGE, 18, 42);
		nivel.setBarreds(new int[] {});
		levels.add(nivel);

		// level 26
		nivel = new Level(4);
		nivel.addGenerator(GLColor.RED, 24, 42);
		nivel.addGenerator(GLColor.GREEN, 32, 35);
		nivel.addGenerator(GLColor.YELLOW, 6, 28);
		nivel.addGenerator(GLColor.PURPLE, 0, 19);
		nivel.setBarreds(new int[] { 16, 12, 30, 31 });
		levels.add(nivel);

		// level 27
		nivel = new Level(4);
		nivel.addGenerator(GLColor.PURPLE, 3, 41);
		nivel.addGenerator(GLColor.GREEN, 25, 37);
		nivel.addGenerator(GLColor.BLUE, 22, 2);
		nivel.addGenerator(GLColor.RED, 12, 47);
		nivel.addGenerator(GLColor.YELLOW, 31, 33);
		nivel.setBarreds(new int[] {});
		levels.add(nivel);

		// level 28
		nivel = new Level(4);
		nivel.addGenerator(GLColor.GREEN, 17, 44);
		nivel.addGenerator(GLColor.BLUE, 4, 13);
		nivel.addGenerator(GLColor.YELLOW, 3, 28);
		nivel.addGenerator(GLColor.MAGENTA, 23, 35);
		nivel.addGenerator(GLColor.ORANGE, 9, 42);
		nivel.addGenerator(GLColor.RED, 33, 40);
		nivel.setBarreds(new int[] { 10 });
		levels.add(nivel);

		// level 29
		nivel = new Level(4);
		nivel.addGenerator(GLColor.GREEN, 30, 45);
		nivel.addGenerator(GLColor.YELLOW, 10, 28);
		nivel.addGenerator(GLColor.MAGENTA, 3, 17);
		nivel.addGenerator(GLColor.ORANGE, 29, 35);
		nivel.addGenerator(GLColor.RED, 42, 44);
		nivel.setBarreds(new int[] { 2, 9, 31 });
		levels.add(nivel);

		// level 30
		nivel = new Level(4);
		nivel.addGenerator(GLColor.GREEN, 0, 19);
		nivel.addGenerator(GLColor.BLUE, 32, 35);
		nivel.addGenerator(GLColor.YELLOW, 31, 18);
		nivel.addGenerator(GLColor.PINK, 34, 6);
		nivel.addGenerator(GLColor.RED, 21, 42);
		nivel.addGenerator(GLColor.ORANGE, 25, 38);

		nivel.setBarreds(new int[] {});
		levels.add(nivel);

		// level 31: first 5x5x5 level
		nivel = new Level(5);
		// From here the board size is 5, giving 75 cells and 25 per face.
		nivel.addGenerator(GLColor.BLUE, 2, 37);
		nivel.addGenerator(GLColor.RED, 7, 33);
		nivel.addGenerator(GLColor.ORANGE, 21, 35);
		nivel.setBarreds(new int[] { 3, 4, 9, 20, 26, 27, 28, 29, 34, 39, 40,
				45, 46, 50, 51, 52, 55, 60, 69, 73, 74 });
		levels.add(nivel);

		// level 32
		nivel = new Level(5);
		nivel.addGenerator(GLColor.BLUE, 4, 71);
		nivel.addGenerator(GLColor.RED, 12, 28);
		nivel.addGenerator(GLColor.ORANGE, 17, 32);
		nivel.addGenerator(GLColor.GREEN, 5, 39);
		nivel.addGenerator(GLColor.MAGENTA, 26, 68);
		nivel.addGenerator(GLColor.YELLOW, 41, 61);

		nivel.setBarreds(new int[] {});
		levels.add(nivel);

		// level 33
		nivel = new Level(5);
		nivel.addGenerator(GLColor.PINK, 6, 66);
		nivel.addGenerator(GLColor.ORANGE, 4, 41);
		nivel.addGenerator(GLColor.GREEN, 29, 65);
		nivel.addGenerator(GLColor.MAGENTA, 74, 48);
		nivel.setBarreds(new int[] { 3, 8, 13, 18, 23, 25, 26, 27, 28, 63, 68,
				73 });
		levels.add(nivel);

		// level 34
		nivel = new Level(5);
		nivel.addGenerator(GLColor.RED, 22, 37);
		nivel.addGenerator(GLColor.PURPLE, 33, 63);
		nivel.addGenerator(GLColor.GREEN, 36, 59);
		nivel.addGenerator(GLColor.BLUE, 54, 74);

		nivel.setBarreds(new int[] { 12, 17, 25, 26, 56, 61, 66 });
		levels.add(nivel);

		// level 35
		nivel = new Level(5);
		nivel.addGenerator(GLColor.RED, 1, 8);
		nivel.addGenerator(GLColor.MAGENTA, 2, 22);
		nivel.addGenerator(GLColor.PURPLE, 6, 55);
		nivel.addGenerator(GLColor.ORANGE, 15, 68);
		nivel.addGenerator(GLColor.GREEN, 38, 50);
		nivel.addGenerator(GLColor.BLUE, 39, 56);
		nivel.setBarreds(new int[] {});
		levels.add(nivel);

		// level 36
		nivel = new Level(5);
		nivel.addGenerator(GLColor.PINK, 25, 29);
		nivel.addGenerator(GLColor.MAGENTA, 30, 54);
		nivel.addGenerator(GLColor.YELLOW, 40, 63);
		nivel.addGenerator(GLColor.GREEN, 41, 7);
		nivel.setBarreds(new int[] { 0, 20, 27, 28, 45, 46, 47, 48, 49, 62 });
		levels.add(nivel);

		// level 37
		nivel = new Level(5);
		nivel.addGenerator(GLColor.ORANGE, 38, 50);
		nivel.addGenerator(GLColor.BLUE, 32, 55);
		nivel.addGenerator(GLColor.YELLOW, 37, 65);
		nivel.addGenerator(GLColor.GREEN, 48, 62);
		nivel.addGenerator(GLColor.PURPLE, 21, 49);
		nivel.setBarreds(new int[] {});
		levels.add(nivel);

		// level 38
		nivel = new Level(5);
		nivel.addGenerator(GLColor.ORANGE, 28, 60);
		nivel.addGenerator(GLColor.RED, 5, 19);
		nivel.addGenerator(GLColor.BLUE, 10, 34);
		nivel.addGenerator(GLColor.YELLOW, 14, 52);
		nivel.addGenerator(GLColor.GREEN, 31, 53);
		nivel.addGenerator(GLColor.PURPLE, 61, 74);
		nivel.setBarreds(new int[] { 8, 12, 29, 36, 41 });
		levels.add(nivel);

		// level 39
		nivel = new Level(5);
		nivel.addGenerator(GLColor.MAGENTA, 12, 64);
		nivel.addGenerator(GLColor.PINK, 14, 60);
		nivel.addGenerator(GLColor.BLUE, 16, 63);
		nivel.addGenerator(GLColor.YELLOW, 23, 39);

		nivel.setBarreds(new int[] { 3, 4, 9, 10, 15, 27, 28, 37, 40, 45, 46,
				50, 69, 73, 74 });
		levels.add(nivel);

		// level 40
		nivel = new Level(5);
		nivel.addGenerator(GLColor.GREEN, 37, 18);
		nivel.addGenerator(GLColor.BLUE, 20, 9);
		nivel.addGenerator(GLColor.RED, 4, 58);
		nivel.setBarreds(new int[] { 1, 6, 11, 13, 16, 26, 33, 50 });
		levels.add(nivel);

		// level 41
		nivel = new Level(5);
		nivel.addGenerator(GLColor.PURPLE, 8, 36);
		nivel.addGenerator(GLColor.MAGENTA, 12, 37);
		nivel.addGenerator(GLColor.PINK, 41, 68);
		nivel.addGenerator(GLColor.YELLOW, 32, 54);
		nivel.setBarreds(new int[] { 20, 22, 23, 26, 27, 29, 50, 53, 58, 59,
				60, 65 });
		levels.add(nivel);

		// level 42
		nivel = new Level(5);
		nivel.addGenerator(GLColor.GREEN, 26, 56);
		nivel.addGenerator(GLColor.MAGENTA, 28, 61);
		nivel.addGenerator(GLColor.ORANGE, 29, 1);
		nivel.addGenerator(GLColor.YELLOW, 41, 50);
		nivel.addGenerator(GLColor.RED, 8, 60);
		nivel.setBarreds(new int[] {});
		levels.add(nivel);

		// level 43
		nivel = new Level(5);
		nivel.addGenerator(GLColor.GREEN, 3, 66);
		nivel.addGenerator(GLColor.BLUE, 9, 46);
		nivel.addGenerator(GLColor.PINK, 17, 65);
		nivel.addGenerator(GLColor.YELLOW, 28, 67);
		nivel.addGenerator(GLColor.RED, 32, 63);
		nivel.setBarreds(new int[] { 4, 29, 45, 74 });
		levels.add(nivel);

		// level 44
		nivel = new Level(5);
		nivel.addGenerator(GLColor.GREEN, 12, 72);
		nivel.addGenerator(GLColor.PURPLE, 25, 29);
		nivel.addGenerator(GLColor.MAGENTA, 30, 59);
		nivel.addGenerator(GLColor.YELLOW, 38, 64);
		nivel.addGenerator(GLColor.RED, 41, 69);
		nivel.addGenerator(GLColor.BLUE, 50, 54);
		nivel.setBarreds(new int[] {});
		levels.add(nivel);

		// level 45
		nivel = new Level(5);
		nivel.addGenerator(GLColor.ORANGE, 20, 44);
		nivel.addGenerator(GLColor.PURPLE, 41, 73);
		nivel.addGenerator(GLColor.YELLOW, 42, 72);
		nivel.addGenerator(GLColor.RED, 43, 71);
		nivel.addGenerator(GLColor.BLUE, 50, 74);
		nivel.setBarreds(new int[] {});
		levels.add(nivel);

		// level 46
		nivel = new Level(5);
		nivel.addGenerator(GLColor.ORANGE, 1, 38);
		nivel.addGenerator(GLColor.PURPLE, 7, 67);
		nivel.addGenerator(GLColor.YELLOW, 16, 39);
		nivel.addGenerator(GLColor.RED, 20, 74);
		nivel.addGenerator(GLColor.GREEN, 23, 62);
		nivel.addGenerator(GLColor.BLUE, 30, 56);

		nivel.setBarreds(new int[] { 0, 4, 25, 45 });
		levels.add(nivel);

		// level 47
		nivel = new Level(5);
		nivel.addGenerator(GLColor.PINK, 1, 4);
		nivel.addGenerator(GLColor.BLUE, 16, 74);
		nivel.addGenerator(GLColor.YELLOW, 19, 56);
		nivel.addGenerator(GLColor.RED, 30, 71);
		nivel.addGenerator(GLColor.GREEN, 33, 59);
		nivel.addGenerator(GLColor.MAGENTA, 45, 48);
		nivel.setBarreds(new int[] { 0, 15, 20, 21, 24, 25, 28, 29, 34, 49,
				50, 51, 54, 55, 70 });
		levels.add(nivel);

		// level 48
		nivel = new Level(5);
		nivel.addGenerator(GLColor.ORANGE, 4, 34);
		nivel.addGenerator(GLColor.BLUE, 20, 74);
		nivel.addGenerator(GLColor.YELLOW, 43, 54);
		nivel.addGenerator(GLColor.RED, 45, 52);
		nivel.addGenerator(GLColor.GREEN, 46, 63);
		nivel.setBarreds(new int[] { 7, 12 });
		levels.add(nivel);

		// level 49
		nivel = new Level(5);
		nivel.addGenerator(GLColor.PINK, 8, 65);
		nivel.addGenerator(GLColor.BLUE, 17, 63);
		nivel.addGenerator(GLColor.YELLOW, 19, 45);
		nivel.addGenerator(GLColor.RED, 32, 61);
		nivel.addGenerator(GLColor.GREEN, 37, 55);
		nivel.addGenerator(GLColor.PURPLE, 44, 52);
		nivel.setBarreds(new int[] { 74 });
		levels.add(nivel);

		// level 50
		nivel = new Level(5);
		nivel.addGenerator(GLColor.PINK, 30, 32);
		nivel.addGenerator(GLColor.MAGENTA, 67, 29);
		nivel.addGenerator(GLColor.YELLOW, 56, 41);
		nivel.addGenerator(GLColor.ORANGE, 20, 68);
		nivel.addGenerator(GLColor.GREEN, 6, 57);
		nivel.addGenerator(GLColor.PURPLE, 5, 15);
		nivel.setBarreds(new int[] { 4, 13, 18, 54, 25 });
		levels.add(nivel);

		// level 51: first 6x6x6 level
		nivel = new Level(6);
		// From here the board size is 6, giving 108 cells and 36 per face.
		nivel.addGenerator(GLColor.RED, 5, 20);
		nivel.addGenerator(GLColor.ORANGE, 19, 56);
		nivel.addGenerator(GLColor.MAGENTA, 21, 68);
		nivel.addGenerator(GLColor.YELLOW, 34, 65);
		nivel.addGenerator(GLColor.BLUE, 72, 93);
		nivel.addGenerator(GLColor.GREEN, 103, 80);
		nivel.setBarreds(new int[] { 4, 10, 16, 22, 28, 27, 26, 25, 24, 40, 46,
				52, 58, 64 });
		levels.add(nivel);

		// level 52
		nivel = new Level(6);
		nivel.addGenerator(GLColor.RED, 6, 94);
		nivel.addGenerator(GLColor.PINK, 11, 106);
		nivel.addGenerator(GLColor.MAGENTA, 17, 49);
		nivel.addGenerator(GLColor.YELLOW, 20, 80);
		nivel.addGenerator(GLColor.BLUE, 41, 93);
		nivel.addGenerator(GLColor.PURPLE, 45, 82);
		nivel.setBarreds(new int[] { 5, 14, 26, 32, 52, 66, 74, 107 });
		levels.add(nivel);

		// level 53
		nivel = new Level(6);
		nivel.addGenerator(GLColor.GREEN, 9, 51);
		nivel.addGenerator(GLColor.ORANGE, 12, 59);
		nivel.addGenerator(GLColor.MAGENTA, 14, 80);
		nivel.addGenerator(GLColor.YELLOW, 22, 90);
		nivel.addGenerator(GLColor.BLUE, 31, 98);
		nivel.addGenerator(GLColor.PURPLE, 49, 92);
		nivel.setBarreds(new int[] { 0, 5, 20, 30, 35, 36, 41, 66, 71, 72, 77,
				102, 107 });
		levels.add(nivel);

		// level 54
		nivel = new Level(6);
		nivel.addGenerator(GLColor.PINK, 0, 15);
		nivel.addGenerator(GLColor.RED, 6, 20);
		nivel.addGenerator(GLColor.MAGENTA, 12, 56);
		nivel.addGenerator(GLColor.YELLOW, 18, 86);
		nivel.addGenerator(GLColor.GREEN, 24, 93);
		nivel.addGenerator(GLColor.PURPLE, 30, 51);
		nivel.setBarreds(new int[] { 9, 14, 21, 25, 34, 50, 57, 55, 65, 87, 92,
				73, 81, 84, 99, 103, 107 });
		levels.add(nivel);

		// level 55
		nivel = new Level(6);
		nivel.addGenerator(GLColor.BLUE, 8, 70);
		nivel.addGenerator(GLColor.RED, 30, 61);
		nivel.addGenerator(GLColor.MAGENTA, 32, 60);
		nivel.addGenerator(GLColor.ORANGE, 52, 90);
		nivel.addGenerator(GLColor.GREEN, 50, 93);
		nivel.setBarreds(new int[] { 7, 18, 20, 33, 42, 39, 58, 72, 74, 75, 78,
				91, 94, 100, 103 });
		levels.add(nivel);

		// level 56
		nivel = new Level(6);
		nivel.addGenerator(GLColor.YELLOW, 13, 57);
		nivel.addGenerator(GLColor.RED, 14, 47);
		nivel.addGenerator(GLColor.MAGENTA, 17, 93);
		nivel.addGenerator(GLColor.PINK, 30, 91);
		nivel.addGenerator(GLColor.GREEN, 33, 84);
		nivel.setBarreds(new int[] { 11, 7, 15, 19, 23, 27, 31, 35, 38, 40, 49,
				51, 53, 62, 64, 66, 79, 81, 83, 92, 94, 103, 105, 107 });
		levels.add(nivel);

		// level 57
		nivel = new Level(6);
		nivel.addGenerator(GLColor.ORANGE, 12, 72);
		nivel.addGenerator(GLColor.PINK, 14, 83);
		nivel.addGenerator(GLColor.BLUE, 26, 107);
		nivel.addGenerator(GLColor.GREEN, 45, 73);
		nivel.addGenerator(GLColor.MAGENTA, 75, 98);
		nivel.setBarreds(new int[] { 1, 2, 7, 8, 18, 24, 25, 31, 32, 46, 47,
				74, 78, 89, 95, 99, 101, 104, 105 });
		levels.add(nivel);

		// level 58
		nivel = new Level(6);
		nivel.addGenerator(GLColor.YELLOW, 20, 93);
		nivel.addGenerator(GLColor.RED, 91, 45);
		nivel.addGenerator(GLColor.BLUE, 58, 8);
		nivel.addGenerator(GLColor.PURPLE, 62, 28);
		nivel.addGenerator(GLColor.GREEN, 42, 81);
		nivel.setBarreds(new int[] { 0, 5, 24, 30, 31, 36, 40, 41, 47, 60, 66,
				67, 71, 72, 73, 78, 102, 101, 106, 107 });
		levels.add(nivel);

		// level 59
		nivel = new Level(6);
		nivel.addGenerator(GLColor.YELLOW, 0, 82);
		nivel.addGenerator(GLColor.RED, 1, 86);
		nivel.addGenerator(GLColor.BLUE, 5, 33);
		nivel.addGenerator(GLColor.PURPLE, 9, 40);
		nivel.addGenerator(GLColor.GREEN, 34, 41);
		nivel.addGenerator(GLColor.MAGENTA, 49, 74);
		nivel.setBarreds(new int[] { 37, 56, 64, 66, 67, 68, 69, 70, 88, 96,
				104, 105, 106, 107 });
		levels.add(nivel);

		// level 60
		nivel = new Level(6);
		nivel.addGenerator(GLColor.ORANGE, 5, 102);
		nivel.addGenerator(GLColor.PINK, 100, 78);
		nivel.addGenerator(GLColor.BLUE, 6, 72);
		nivel.addGenerator(GLColor.PURPLE, 30, 65);
		nivel.addGenerator(GLColor.GREEN, 61, 98);
		nivel.addGenerator(GLColor.MAGENTA, 62, 96);
		nivel.setBarreds(new int[] { 15, 21, 27, 33, 75, 81, 86, 87 });
		levels.add(nivel);

		// level 61
		nivel = new Level(6);
		nivel.addGenerator(GLColor.RED, 30, 102);
		nivel.addGenerator(GLColor.PINK, 9, 65);
		nivel.addGenerator(GLColor.BLUE, 2, 79);
		nivel.addGenerator(GLColor.PURPLE, 37, 47);
		nivel.addGenerator(GLColor.YELLOW, 56, 97);
		nivel.addGenerator(GLColor.MAGENTA, 61, 82);
		nivel.setBarreds(new int[] { 8, 14, 15, 57, 75, 76, 81, 87, 91, 93 });
		levels.add(nivel);

		// level 62
		nivel = new Level(6);
		nivel.addGenerator(GLColor.RED, 50, 82);
		nivel.addGenerator(GLColor.ORANGE, 40, 27);
		nivel.addGenerator(GLColor.BLUE, 19, 72);
		nivel.addGenerator(GLColor.PURPLE, 63, 93);
		nivel.addGenerator(GLColor.YELLOW, 16, 66);
		nivel.addGenerator(GLColor.MAGENTA, 51, 75);
		nivel.addGenerator(GLColor.GREEN, 54, 71);
		nivel.setBarreds(new int[] { 10, 53, 60 });
		levels.add(nivel);

		// level 63
		nivel = new Level(6);
		nivel.addGenerator(GLColor.RED, 18, 53);
		nivel.addGenerator(GLColor.ORANGE, 9, 87);
		nivel.addGenerator(GLColor.BLUE, 30, 98);
		nivel.addGenerator(GLColor.PURPLE, 39, 84);
		nivel.addGenerator(GLColor.YELLOW, 41, 56);
		nivel.addGenerator(GLColor.GREEN, 72, 94);
		nivel.setBarreds(new int[] { 33, 38, 51, 59, 90, 75, 100 });
		levels.add(nivel);

		// level 64
		nivel = new Level(6);
		nivel.addGenerator(GLColor.RED, 33, 66);
		nivel.addGenerator(GLColor.ORANGE, 13, 106);
		nivel.addGenerator(GLColor.MAGENTA, 25, 39);
		nivel.addGenerator(GLColor.PINK, 15, 84);
		nivel.addGenerator(GLColor.YELLOW, 94, 62);
		nivel.addGenerator(GLColor.GREEN, 22, 46);
		nivel.setBarreds(new int[] { 6, 7, 28, 30, 34, 37, 41, 43, 64, 65, 72,
				76, 82, 96, 97 });
		levels.add(nivel);

		// level 65
		nivel = new Level(6);
		nivel.addGenerator(GLColor.PINK, 9, 91);
		nivel.addGenerator(GLColor.BLUE, 13, 94);
		nivel.addGenerator(GLColor.MAGENTA, 39, 63);
		nivel.addGenerator(GLColor.RED, 38, 62);
		nivel.addGenerator(GLColor.YELLOW, 37, 57);
		nivel.addGenerator(GLColor.GREEN, 56, 102);
		nivel.setBarreds(new int[] { 6, 7, 8, 10, 30, 32, 50, 99 });
		levels.add(nivel);

		// level 66
		nivel = new Level(6);
		nivel.addGenerator(GLColor.PINK, 5, 96);
		nivel.addGenerator(GLColor.RED, 76, 66);
		nivel.addGenerator(GLColor.PURPLE, 67, 100);
		nivel.addGenerator(GLColor.ORANGE, 31, 99);
		nivel.addGenerator(GLColor.YELLOW, 20, 69);
		nivel.addGenerator(GLColor.GREEN, 8, 57);
		nivel.addGenerator(GLColor.BLUE, 93, 90);
		nivel.setBarreds(new int[] {});
		levels.add(nivel);

		// level 67
		nivel = new Level(6);
		nivel.addGenerator(GLColor.MAGENTA, 30, 9);
		nivel.addGenerator(GLColor.RED, 74, 53);
		nivel.addGenerator(GLColor.PURPLE, 14, 56);
		nivel.addGenerator(GLColor.ORANGE, 32, 84);
		nivel.addGenerator(GLColor.YELLOW, 60, 64);
		nivel.addGenerator(GLColor.GREEN, 72, 92);
		nivel.addGenerator(GLColor.BLUE, 41, 55);
		nivel.setBarreds(new int[] { 12, 33, 38, 75, 86, 90 });
		levels.add(nivel);

		// level 68
		nivel = new Level(6);
		nivel.addGenerator(GLColor.MAGENTA, 58, 81);
		nivel.addGenerator(GLColor.RED, 55, 85);
		nivel.addGenerator(GLColor.PURPLE, 46, 100);
		nivel.addGenerator(GLColor.PINK, 20, 62);
		nivel.addGenerator(GLColor.YELLOW, 66, 97);
		nivel.addGenerator(GLColor.GREEN, 30, 38);
		nivel.addGenerator(GLColor.BLUE, 33, 59);
		nivel.setBarreds(new int[] {});
		levels.add(nivel);

		// level 69
		nivel = new Level(6);
		nivel.addGenerator(GLColor.MAGENTA, 15, 49);
		nivel.addGenerator(GLColor.RED, 27, 57);
		nivel.addGenerator(GLColor.PURPLE, 30, 85);
		nivel.addGenerator(GLColor.PINK, 33, 51);
		nivel.addGenerator(GLColor.YELLOW, 36, 68);
		nivel.addGenerator(GLColor.GREEN, 66, 94);
		nivel.addGenerator(GLColor.ORANGE, 72, 35);
		nivel.setBarreds(new int[] { 67, 100 });
		levels.add(nivel);

		// level 70
		nivel = new Level(6);
		nivel.addGenerator(GLColor.RED, 3, 105);
		nivel.addGenerator(GLColor.ORANGE, 10, 107);
		nivel.addGenerator(GLColor.GREEN, 6, 90);
		nivel.addGenerator(GLColor.YELLOW, 14, 98);
		nivel.addGenerator(GLColor.BLUE, 21, 37);
		nivel.addGenerator(GLColor.PURPLE, 23, 88);
		nivel.setBarreds(new int[] { 30, 32, 41, 48, 51, 61, 72 });
		levels.add(nivel);

		// Taken after the last append, so it counts exactly the levels built above.
		nLevels = levels.size();
		// A game already completed starts in mirror mode. Otherwise, mirror mode waits until
		// gameFinished sees the last level reached.
		mirrorMode = completed;
	}

	/**
	 * Returns the requested level.
	 * 
	 * @param level
	 * @return
	 */
	public Level getLevel(int level, boolean mirrorAllowed) {
		// Only the upper bound is checked, so a negative level is a caller error and ArrayList.get
		// throws on it. An index at or past the end returns null and leaves actualLevel unchanged.
		if (levels.size() > level) {

			// Points the counter past the returned level so a following getNextLevel continues
			// with the next one.
			actualLevel = level + 1;

			// The original Level object is returned unless both the caller's flag and mirrorMode
			// are true. In that case mirrorLevel builds, or occasionally passes through, a
			// variant.
			return (mirrorAllowed && mirrorMode) ? mirrorLevel(level) : levels
					.get(level);

		} else {
			return null;
		}
	}

	/**
	 * Returns the next level.
	 * 
	 * @return
	 */
	public Level getNextLevel(boolean mirrorAllowed)

	{
		
		System.out.println("actualLevel " + actualLevel);
		// Returns the level at actualLevel and then increments it, in both branches. Once
		// actualLevel reaches nLevels it returns null without changing the counter. For example,
		// after getLevel(68) sets the counter to 69, the next call returns the last level and the
		// one after returns null.
		return (actualLevel < nLevels) ? ((mirrorAllowed && mirrorMode) ? mirrorLevel(actualLevel++)
				: levels.get(actualLevel++))
				: null;
	}

	/**
	 * This method takes one of the original levels and makes a mirror of it.
	 * 
	 * @param level
	 * @return
	 */
	public Level mirrorLevel(int level) {
		// The stored level is only read here, so mirroring never changes the original.
		Level normal = levels.get(level);
		// The draw is 0 to 998 reduced modulo 50, giving 0 to 49. Zero comes from 20 of the 999
		// possible draws.
		int type = rand.nextInt(999) % 50;
		// Returns the stored original itself, not a copy, and leaves the mirrorLevel field
		// untouched.
		if (type == 0) // level normal
			return normal;
		else {
			// Maps 1 to 49 onto the mirror types 1 to 5 in bands of ten. For example, 7 gives 0 +
			// 1 = 1 (MIRROR_LEFT), and 37 gives 3 + 1 = 4 (MIRROR_UP_RIGHT). Draws 1 to 9 form a
			// band one value short, so MIRROR_LEFT is slightly less likely.
			type = (type / 10) + 1;
			Log.println(Log.DEBUG, "mios", "type: " + type);

			int nGen = normal.getnGenerator();
			int size = normal.getSize();
			ArrayList<Integer> normalBarreds = normal.getBarreds();
			int barreds[] = new int[normalBarreds.size()];
			// Overwrites the shared field with a fresh level of the same size, which the loops
			// below fill.
			mirrorLevel = new Level(size);

			// Copies the colors in generator order, so the shuffle can remove from this list
			// without touching the original level.
			ArrayList<GLColor> colors = new ArrayList<GLColor>();

			for (int i = 0; i < nGen; i++) {
				colors.add(normal.getColor(i));
			}

			// colors are reassigned to the generators in random order
			for (int i = 0; i < nGen; i++) {
				// Removing a randomly chosen entry means each color is used exactly once. A
				// generator keeps its mirrored cells but may take another generator's color. For
				// example, with 3 colors, a draw of 998 removes index 998 % 3 = 2.
				GLColor color = colors.remove(rand.nextInt(999)
						% colors.size());

				// Both endpoints go through the same mapping, so each pair stays a pair. Because
				// the mapping is one-to-one over the three faces, no two cells collide.
				mirrorLevel.addGenerator(
						color,
						mirrorPosition(type, size, normal.getStart(i)),
						mirrorPosition(type, size, normal.getEnd(i)));
			}

			// Barred cells use the same mirror type as the generators so the board layout stays
			// consistent. The array was sized to the original count, so each slot is filled.
			for (int i = 0; i < normalBarreds.size(); i++) {
				int oldPos = normalBarreds.get(i);
				barreds[i] = mirrorPosition(type, size, oldPos);
			}
			mirrorLevel.setBarreds(barreds);
			return mirrorLevel;
		}
	}

	/**
	 * A mirror function is applied to the node.
	 * 
	 * @param type
	 * @param size
	 * @param old
	 * @return
	 */
	private int mirrorPosition(int type, int size, int old) {
		// Splits a cell number into a face and a one-based row F and column C within that face.
		// For example, with size 3 and cell 5: face_size is 9, face is 0, the position is 5, F is
		// 5 / 3 + 1 = 2 and C is 5 % 3 + 1 = 3.
		int face_size = size * size;
		int face = old / face_size;
		int pos_in_face = old % face_size;
		int F = pos_in_face / size + 1;
		int C = pos_in_face % size + 1;

		// Each type sends the three faces to a permutation of faces 0 to 2, and uses F and C once
		// each, possibly swapped or counted from the end, so every mapping is one-to-one.
		// MIRROR_LEFT moves face 0 to 1, 1 to 2 and 2 to 0. For example, size 3, cell 5:
		// newPos(-2, -3, 3, 9) gives row 1, column 0, and 9 + 3 + 0 = 12.
		if (type == MIRROR_LEFT) {
			if (face == 0) {
				return newPos(-F, -C, size, face_size);
			} else if (face == 1) {
				return newPos(-C, F, size, face_size * 2);

			} else if (face == 2) {
				return newPos(-C, F, size, 0);
			}
		} else if (type == MIRROR_RIGHT) {
			// MIRROR_RIGHT moves face 0 to 2, face 1 to 0 and face 2 to 1. Faces 0 and 2 swap row
			// and column, with the new column counted from the end.
			if (face == 0) {
				return newPos(C, -F, size, face_size * 2);
			} else if (face == 1) {
				return newPos(-F, -C, size, 0);

			} else if (face == 2) {
				return newPos(C, -F, size, face_size);
			}
		} else if (type == MIRROR_UP_LEFT) {
			// MIRROR_UP_LEFT swaps faces 0 and 1 and keeps face 2, transposing row and column on
			// every face. For example, size 3, cell 5 (F 2, C 3) becomes newPos(3, 2, 3, 9) = 9 +
			// 2 * 3 + 1 = 16.
			if (face == 0) {
				return newPos(C, F, size, face_size);
			} else if (face == 1) {
				return newPos(C, F, size, 0);

			} else if (face == 2) {
				return newPos(C, F, size, face_size * 2);
			}
		} else if (type == MIRROR_UP_RIGHT) {
			if (face == 0) {
				// MIRROR_UP_RIGHT swaps faces 0 and 2 and keeps face 1. Face 1 is transposed with
				// both coordinates counted from the end.
				return newPos(-F, C, size, face_size * 2);
			} else if (face == 1) {
				return newPos(-C, -F, size, face_size);

			} else if (face == 2) {
				return newPos(-F, C, size, 0);
			}
		} else if (type == MIRROR_LEFT_RIGHT) {
			if (face == 0) {
				// MIRROR_LEFT_RIGHT keeps face 0, transposed and reversed, and swaps faces 1 and
				// 2.
				return newPos(-C, -F, size, 0);
			} else if (face == 1) {
				return newPos(F, -C, size, face_size * 2);

			} else if (face == 2) {
				return newPos(F, -C, size, face_size);
			}
		}
		// Reached for a face number of 3 or more, or for a type outside 1 to 5, such as NORMAL.
		return -1;
	}

	// positive coordinates are 1-based, negative ones count from the end
	private int newPos(int x, int y, int size, int ini) {
		// A positive coordinate is made zero-based. A negative one is left for the wrap on the
		// next line.
		x = (x > 0) ? x - 1 : x;
		// Adding size before the modulo turns -k into size - k, so -1 becomes the last index,
		// while a zero-based positive value passes through unchanged. For example, with size 4, -1
		// becomes 3 and 2 becomes 1.
		x = (size + x) % size;

		y = (y > 0) ? y - 1 : y;
		y = (size + y) % size;
		// Row-major index inside the target face, offset by that face's first cell. For example,
		// newPos(2, -1, 4, 16) gives x 1 and y 3, so 16 + 4 + 3 = 23.
		return ini + (x * size + y);
	}

	public boolean gameFinished() {
		// True only when actualLevel equals nLevels, that is, right after the last level was
		// handed out through getNextLevel or getLevel.
		boolean res = (actualLevel == nLevels);
		// A side effect of the check: from then on, callers that allow mirroring get mirrored
		// levels.
		if (res)
			mirrorMode = true;
		return res;
	}

	/**
	 * Returns an empty level; the size is not used.
	 * 
	 * @param size
	 * @return
	 */
	public Level getRandomLevel(int size) {
		// Passes -1 as the size, which the size check does not report. The level has no generators
		// and no barred cells.
		return new Level(-1);
	}

	/**
	 * Resets the level to initial.
	 */
	public void resetLevel() {
		// Only the counter is reset, so the next getNextLevel returns the first level. Mirror mode
		// stays as it was.
		actualLevel = 0;
	}

	public int getNLevels() {
		// Fixed after construction, since nothing else in this class changes the level list.
		return nLevels;
	}
}
