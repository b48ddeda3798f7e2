/*
 * Starts the app, checks that the splash scene shows, moves to the menu, then checks the state
 * ImageLoader holds afterwards.
 */
package cytenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void splashThenKeyOpensTitleMenuAndLoadsSprites() throws Exception {
		Phone.start();
		assertEquals("SplashCanvas", Phone.sceneName());
		Phone.toMenu();
		// The ImageLoader values are looked up by class and member name given as strings.
		assertEquals(84, Phone.getInt("cytenia.logic.ImageLoader", "loadedCount"));
		assertTrue(Phone.get("cytenia.logic.ImageLoader", "flashImage") != null);
	}
}
