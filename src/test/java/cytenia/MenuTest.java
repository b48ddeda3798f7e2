/*
 * Checks the title menu. Confirm does nothing while ImageLoader.loaded is false. The five options
 * wrap in both directions, and each option opens its own screen. Setting loaded to false by
 * reflection recreates the loading state, and it is set back to true before the menu is walked.
 */
package cytenia;

import static cytenia.Phone.*;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job 1: the title menu. */
public class MenuTest {
	@Test
	public void keysWaitForSpritesThenOptionsWrapAndLeadOn() throws Exception {
		start();
		toMenu();
		Object menu = scene();

		// While ImageLoader has not finished, a confirm does nothing.
		set("cytenia.logic.ImageLoader", "loaded", Boolean.FALSE);
		press(FIRE);
		Thread.sleep(100);
		assertSame(menu, scene());
		set("cytenia.logic.ImageLoader", "loaded", Boolean.TRUE);

		// Five steps right come back to new game.
		press(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, FIRE);
		waitScene("PlayerCanvas", 1000);
		press(RIGHT_SOFT);
		waitScene("MenuCanvas", 1000);

		// Two rights reach the difficulty option.
		press(RIGHT, RIGHT, FIRE);
		waitScene("DifficultyCanvas", 1000);
		press(RIGHT_SOFT);
		waitScene("MenuCanvas", 1000);

		// The menu is read again here, so the identity check below covers only the trip through
		// help.
		menu = scene();
		press(LEFT, LEFT, FIRE);
		waitScene("InfoScreen", 1000);
		press(RIGHT_SOFT);
		waitScene("MenuCanvas", 1000);
		assertSame(menu, scene());

		// From help (3) three steps left reach new game, one more wraps to quit, which ends the
		// MIDlet: the host's launcher takes its place.
		press(LEFT, LEFT, LEFT, LEFT, FIRE);
		waitUntil(3000, new Condition() {
			public boolean holds() {
				return midlet() != null && !midlet().getClass().getName().equals("midp.GunBird");
			}
		});
	}
}
