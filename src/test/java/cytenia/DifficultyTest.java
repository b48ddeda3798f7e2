/*
 * Checks the difficulty screen. Left and right on a level row leave maxLives alone, and on the
 * limit row they change it within 1 to 99. Confirming on the limit row keeps startStage, while
 * confirming on a level row sets startStage from that row. Rows are reached by counted arrow
 * presses from the top row.
 */
package cytenia;

import static cytenia.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 3: the difficulty screen. */
public class DifficultyTest {
	private static final String GM = "cytenia.skeleton.GameManager";

	@Test
	public void levelsAndLimitRow() throws Exception {
		start();
		toMenu();
		press(RIGHT, RIGHT, FIRE);
		waitScene("DifficultyCanvas", 1000);

		// On a level row left and right leave the limit alone.
		press(LEFT, RIGHT, RIGHT);
		assertEquals(11, getInt(GM, "maxLives"));

		// Down stops at the limit row, where left and right change it within 1 to 99.
		press(DOWN, DOWN, DOWN, DOWN, RIGHT);
		assertEquals(12, getInt(GM, "maxLives"));
		// Twelve lefts from 12 would reach 0, so a result of 1 proves the lower clamp.
		for (int i = 0; i < 12; i++) {
			press(LEFT);
		}
		assertEquals(1, getInt(GM, "maxLives"));
		// tap skips the per-key sleep so 100 rights go quickly; the 200 ms pause lets the game
		// handle them, and 1 + 100 would pass 99.
		for (int i = 0; i < 100; i++) {
			tap(RIGHT);
		}
		Thread.sleep(200);
		assertEquals(99, getInt(GM, "maxLives"));

		// Confirm on the limit row keeps the start stage.
		press(FIRE);
		waitScene("MenuCanvas", 1000);
		assertEquals(2, getInt(GM, "startStage"));

		// Up stops at the first level; confirm on the third sets stage 3.
		press(RIGHT, RIGHT, FIRE);
		waitScene("DifficultyCanvas", 1000);
		// Up first shows the top row stops; two downs then land on the third level.
		press(UP, DOWN, DOWN, FIRE);
		waitScene("MenuCanvas", 1000);
		assertEquals(3, getInt(GM, "startStage"));
		press(RIGHT, RIGHT, FIRE);
		waitScene("DifficultyCanvas", 1000);
		// Left soft confirms like fire: one down and two ups end on the first level, so startStage
		// becomes 1.
		press(DOWN, UP, UP, LEFT_SOFT);
		waitScene("MenuCanvas", 1000);
		assertEquals(1, getInt(GM, "startStage"));
	}
}
