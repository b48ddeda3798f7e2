/*
 * Checks that the stage chosen on the difficulty screen survives the MIDlet being destroyed and
 * started again with the same record stores. After the restart, startStage reads 2 at the title
 * menu and becomes 3 only once continue opens character select. The boss cell of the loaded level
 * then shows which level file was used.
 */
package cytenia;

import static cytenia.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import org.microemu.MIDletBridge;

/** Job 10: save on exit, continue on the next start. */
public class SaveContinueTest {
	private static final String GM = "cytenia.skeleton.GameManager";

	@Test
	public void exitSavesAndContinueReadsBack() throws Exception {
		// With nothing saved, continue keeps chapter 1 of stage 2, and that stage loads.
		start();
		toMenu();
		press(RIGHT, FIRE);
		waitScene("PlayerCanvas", 1000);
		assertEquals(1, getInt(GM, "startChapter"));
		assertEquals(2, getInt(GM, "startStage"));
		press(FIRE, FIRE);
		waitScene("GameScreen", 1000);
		// Stage 2's level has its boss marker at the end of row 3.
		assertEquals(26, bossCell(3));

		// Stage 3 chosen, then the phone ends the MIDlet.
		press(LEFT_SOFT, DOWN, DOWN, DOWN, FIRE);
		waitScene("MenuCanvas", 1000);
		press(RIGHT, RIGHT, FIRE);
		waitScene("DifficultyCanvas", 1000);
		// Two downs from the top row reach the third level.
		press(DOWN, DOWN, FIRE);
		waitScene("MenuCanvas", 1000);
		// The emulator calls destroyApp(true), ending the MIDlet as the phone would, before
		// start(true) brings the stores back.
		MIDletBridge.getMIDletAccess().destroyApp(true);

		start(true);
		toMenu();
		assertEquals(2, getInt(GM, "startStage"));
		press(RIGHT, FIRE);
		waitScene("PlayerCanvas", 1000);
		assertEquals(1, getInt(GM, "startChapter"));
		assertEquals(3, getInt(GM, "startStage"));
		press(FIRE);
		waitScene("MessageScreen", 1000);
		assertEquals("第一关", field(scene(), "text"));
		press(FIRE);
		waitScene("GameScreen", 1000);
		// Stage 3's level has the marker in row 6 instead.
		assertEquals(26, bossCell(6));
	}

	/** The last cell of a row of the loaded level; the boss row tells the level files apart. */
	private static int bossCell(int row) throws Exception {
		byte[][] level = (byte[][]) get("cytenia.logic.LevelLoader", "levelData");
		return level[row][level[row].length - 1];
	}
}
