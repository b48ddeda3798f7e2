/*
 * Opens character select, backs out with right soft and comes back in. It then checks that the
 * selection wraps both ways. Confirming must set GameManager.playerType, build GameScreen's player
 * with that type and show the first stage's title.
 */
package cytenia;

import static cytenia.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 2: character select. */
public class PlayerSelectTest {
	@Test
	public void charactersCycleAndConfirmBuildsPlayerAndStageTitle() throws Exception {
		start();
		toMenu();
		press(FIRE);
		waitScene("PlayerCanvas", 1000);
		press(RIGHT_SOFT);
		waitScene("MenuCanvas", 1000);
		press(FIRE);
		waitScene("PlayerCanvas", 1000);

		// Three steps right wrap to the first character, one left wraps to the third.
		press(RIGHT, RIGHT, RIGHT, LEFT, FIRE);
		waitScene("MessageScreen", 1000);
		assertEquals(2, getInt("cytenia.skeleton.GameManager", "playerType"));
		Object player = field(call("cytenia.canvas.GameScreen", "getInstance"), "player");
		assertEquals(2, intField(player, "type"));
		assertEquals("第一关", field(scene(), "text"));
	}
}
