/*
 * Tests the skill keys on a PlayerActor. With no charge the 3 key leaves mode at 0. After
 * giveCharge, the 1 key spends the charge, switches to mode 1 and finishes every enemy shot that
 * existed. It also puts bomb actors with patterns 27 to 30 in group 2. The second test checks that
 * the player stays within the 120 by 110 bounds through skill mode.
 */
package cytenia;

import static cytenia.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 7: the skill keys. */
public class SkillTest {
	@Test
	public void skillSpendsChargeClearsEnemyShotsAndRunsBombs() throws Exception {
		start();
		toMenu();
		play(0);
		final Object player = player();

		// With no charge nothing happens.
		press(Canvas.KEY_NUM3);
		Thread.sleep(100);
		assertEquals(0, intField(player, "mode"));

		giveCharge(player);

		// Waits for enemy shots so that the skill has something to clear.
		waitUntil(8000, new Condition() {
			public boolean holds() throws Exception {
				return !actors("group1Head").isEmpty();
			}
		});
		List<Object> shots = actors("group1Head");
		press(Canvas.KEY_NUM1);
		waitUntil(1000, new Condition() {
			public boolean holds() throws Exception {
				return intField(player, "curSkillCount") == 0;
			}
		});
		Thread.sleep(20);
		assertEquals(1, intField(player, "mode"));
		List<Object> now = actors("group1Head");
		for (Object shot : shots) {
			// Every shot from before the key must be finished or gone from the list; shots fired
			// since are not checked.
			assertTrue((Boolean) invoke(shot, "isFinished") || !now.contains(shot));
		}
		waitUntil(2000, new Condition() {
			public boolean holds() throws Exception {
				for (Object a : actors("group2Head")) {
					if (intField(a, "pattern") >= 27 && intField(a, "pattern") <= 30) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void skillModeKeepsPlayerOnScreen() throws Exception {
		start();
		toMenu();
		play(1);
		final Object player = player();
		giveCharge(player);
		press(Canvas.KEY_NUM1);
		assertEquals(1, intField(player, "mode"));
		for (int i = 0; i < 10; i++) {
			// Ten down and right pairs push toward the bottom-right corner while the skill runs.
			press(DOWN, RIGHT);
		}
		waitUntil(4000, new Condition() {
			public boolean holds() throws Exception {
				return intField(player, "mode") == 0;
			}
		});
		// Once mode is back to 0, the player is still within the bounds seen in PlayTest.
		assertTrue(playerY() <= 110 && playerX() <= 120);
	}

	/** Puts a skill charge at the player while the in-game menu holds the game still. */
	private static void giveCharge(final Object player) throws Exception {
		press(LEFT_SOFT);
		waitScene("ListCanvas", 1000);
		// The pickup is placed 5 px right of and 4 px below the player's position, and the wait
		// below shows the player collects it once the game resumes.
		invoke(call("cytenia.logic.actor.ActorManager", "getInstance"), "spawnPickup", (byte) 1,
				(byte) 4, playerX() + 5, playerY() + 4);
		press(FIRE);
		waitScene("GameScreen", 1000);
		waitUntil(1000, new Condition() {
			public boolean holds() throws Exception {
				return intField(player, "curSkillCount") == 1;
			}
		});
	}
}
