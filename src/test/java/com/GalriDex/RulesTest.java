/*
 * Checks Game's level data directly, without launching the activity. Consecutive levels must place
 * their generators and barred squares differently. Every mirrored level, under each of the five
 * forced mirror types, must keep its cells distinct and within 0 to 3 * size * size.
 */
package com.GalriDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the game: the levels in turn, and the mirrored ones after the game is finished. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Collects every barred cell and both ends of each generator pair; as a set, it shrinks if any
	 * cell repeats.
	 */
	private static Set<Integer> cells(Game.Level level) {
		Set<Integer> cells = new HashSet<Integer>(level.getBarreds());
		for (int i = 0; i < level.getnGenerator(); i++) {
			cells.add(level.getStart(i));
			cells.add(level.getEnd(i));
		}
		return cells;
	}

	@Test
	public void eachLevelDiffersFromTheOneBefore() {
		Game game = new Game(false);
		// getNextLevel returns null after the last level, which ends the loop.
		Game.Level before = game.getNextLevel(false);
		for (Game.Level next; (next = game.getNextLevel(false)) != null; before = next)
			assertNotEquals("level " + game.getActualLevel(), cells(before), cells(next));
	}

	@Test
	public void everyMirrorKeepsEachCellOnTheCubeAndDistinct() {
		Game game = new Game(true);
		for (int type = 1; type <= 5; type++) {
			// The first draw picks the mirror: 10 * (type - 1) + 1 gives that type.
			final int draw = 10 * (type - 1) + 1;
			// Every nextInt returns draw, so the mirror type is fixed for the whole inner loop.
			Game.rand = new Random() {
				@Override
				public int nextInt(int bound) {
					return draw;
				}
			};
			for (int n = 0; n < game.getNLevels(); n++) {
				Game.Level normal = game.getLevel(n, false);
				Game.Level mirror = game.mirrorLevel(n);
				int size = normal.getSize();
				Set<Integer> cells = cells(mirror);
				// Equal sizes mean the mirror mapped no two cells onto one.
				assertEquals("level " + (n + 1) + " type " + type, cells(normal).size(), cells.size());
				for (int cell : cells)
					assertTrue("level " + (n + 1) + " type " + type, cell >= 0 && cell < 3 * size * size);
			}
		}
	}
}
