/*
 * Drives the menus through Phone's taps and reads Menu's static menuState by reflection. The tests
 * check which screen each button and the back button lead to, and which level and squares Start,
 * Continue, Select level and Random begin with. The constants name the menuState values that the
 * assertions compare against. The menu state lives on between tests, so each Phone first returns
 * to the main menu.
 */
package com.GalriDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menus, and the ways into a level. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private static final int PRINCIPAL = 0, SETTINGS = 1, HELP = 2, PLAY = 3, SELECT_LEVEL = 4;

	@Test
	public void buttonsOpenTheirScreensAndBackReturnsToTheParent() throws Exception {
		Phone phone = new Phone();
		phone.principal(0);
		assertEquals(PLAY, Phone.menuState());
		phone.play(1);
		assertEquals(SELECT_LEVEL, Phone.menuState());
		phone.back();
		assertEquals(PLAY, Phone.menuState());
		phone.back();
		assertEquals(PRINCIPAL, Phone.menuState());
		phone.principal(2);
		assertEquals(SETTINGS, Phone.menuState());
		// Called with null, onCreateOptionsMenu brings the settings screen back to the main menu,
		// as back does.
		phone.game.onCreateOptionsMenu(null);
		assertEquals(PRINCIPAL, Phone.menuState());
		phone.principal(3);
		assertEquals(HELP, Phone.menuState());
		phone.back();
		assertEquals(PRINCIPAL, Phone.menuState());
	}

	@Test
	public void startBeginsLevelOneWithItsGeneratorsAndBarredSquares() throws Exception {
		Phone phone = new Phone();
		phone.start(0);
		assertEquals(1, phone.level());
		// Level 1 starts with six squares as GeneratorOFF and six as Barred.
		for (int n : new int[] { 0, 25, 1, 26, 9, 11 })
			assertEquals(Square.GeneratorOFF, phone.square(n).getTipe());
		for (int n : new int[] { 4, 7, 10, 13, 19, 22 })
			assertEquals(Square.Barred, phone.square(n).getTipe());
		assertEquals(GLColor.BLUE, phone.square(25).getColor());
		assertEquals(Cube.PLAYING, phone.cube().getState());
	}

	@Test
	public void continueBeginsTheHighestLevelReached() throws Exception {
		// reached saves level 5 before launching, so Continue (main button 1) opens it; the 25
		// frames let its start finish.
		Phone phone = Phone.reached(5);
		phone.principal(1);
		phone.frames(25);
		assertEquals(5, phone.level());
		// Square 24 is not among level 1's generators, so finding it as a generator shows that
		// level 5 was loaded.
		assertEquals(Square.GeneratorOFF, phone.square(24).getTipe());
	}

	@Test
	public void selectLevelStartsUnlockedLevelsAndTurnsPages() throws Exception {
		Phone phone = Phone.reached(20);
		phone.principal(0);
		phone.play(1);
		// nextPage moves the level grid to page 1.
		phone.nextPage();
		assertEquals(1, Phone.get(Menu.class, "selectPage"));
		// Level 23 is locked.
		phone.levelTag(2, 1);
		// The tap on the locked tag does nothing: the menu stays on select level and the renderer
		// stays in state 0.
		assertEquals(SELECT_LEVEL, Phone.menuState());
		assertEquals(0, Phone.rendererState());
		phone.previousPage();
		assertEquals(0, Phone.get(Menu.class, "selectPage"));
		// On page 0, this tag is level 6, which is unlocked, so the level starts and the renderer
		// moves to state 1.
		phone.levelTag(1, 2);
		assertEquals(6, phone.level());
		assertEquals(1, Phone.rendererState());
	}

	@Test
	public void randomBeginsALevelAlreadyReached() throws Exception {
		Phone phone = Phone.reached(3);
		phone.start(2);
		// Random may only pick among the levels reached, 1 to 3 here.
		assertTrue(phone.level() >= 1 && phone.level() <= 3);
		assertEquals(Cube.PLAYING, phone.cube().getState());
	}

	@Test
	public void helpIsDrawnInTheChosenLanguage() throws Exception {
		Phone phone = new Phone();
		phone.principal(3);
		assertTrue(phone.screen.cropped(0, 762, 480, -762));
		phone.back();
		phone.principal(2);
		// The right half of the language row switches away from English.
		phone.setting(0, false);
		phone.back();
		// The crops are cleared so that only the help drawn after the change counts; its crop is
		// the English one shifted 480 to the right.
		phone.screen.crops.clear();
		phone.principal(3);
		assertTrue(phone.screen.cropped(480, 762, 480, -762));
	}
}
