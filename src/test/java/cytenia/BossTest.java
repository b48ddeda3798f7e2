/*
 * Drives two boss fights through the Phone helpers. The first raises the lives limit, starts on
 * stage 2 and beats its boss. The second writes a raw "state" record, continues from it and beats
 * the next boss. fightBoss reads the game's statics by reflection: it waits for
 * ActorManager.bossActive, then steers the player up and down toward the boss until
 * ActorManager.paused turns true.
 */
package cytenia;

import static cytenia.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** Job 8: the boss and the next stage. */
public class BossTest {
	private static final String GM = "cytenia.skeleton.GameManager";
	private static final String AM = "cytenia.logic.actor.ActorManager";

	@Test
	public void bossComesFallsToShotsAndStagesFollow() throws Exception {
		start();
		toMenu();
		// 99 lives, so that the boss's shots cannot end the game.
		setLimit(RIGHT, 88);
		play(2);

		fightBoss(300);
		waitScene("MessageScreen", 10000);
		assertEquals(2, getInt(GM, "startChapter"));
		assertEquals("第二关", field(scene(), "text"));

		// A game saved at chapter 3 of stage 2, continued: its boss ends the round.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// One byte is the whole "state" record; what it means is up to the game's loader, and the
		// test only checks the title and boss that follow.
		new DataOutputStream(out).writeByte(32);
		putRecord("state", out.toByteArray());
		press(FIRE);
		waitScene("GameScreen", 2000);
		// Left soft opens the in-game menu, and its fourth row returns to the title menu; one
		// right and fire there choose continue, which reads the record.
		press(LEFT_SOFT, DOWN, DOWN, DOWN, FIRE);
		waitScene("MenuCanvas", 1000);
		press(RIGHT, FIRE);
		waitScene("PlayerCanvas", 1000);
		// Two rights pick the third character, and fire confirms it.
		press(RIGHT, RIGHT, FIRE);
		waitScene("MessageScreen", 1000);
		assertEquals("第三关", field(scene(), "text"));
		press(FIRE);
		waitScene("GameScreen", 2000);
		fightBoss(1000);
		waitScene("MessageScreen", 10000);
		// After this boss the message screen is of type 4 rather than a stage title, and
		// startStage has moved on to 3.
		assertEquals(4, intField(scene(), "messageType"));
		assertEquals(3, getInt(GM, "startStage"));
		press(FIRE);
		waitScene("MenuCanvas", 1000);
	}

	/**
	 * Waits for the level's boss cell to bring the boss in, then keeps the player in line with it
	 * until it falls, checking that the shots lower its health.
	 */
	private static void fightBoss(int health) throws Exception {
		// BossActor is fetched through getInstance before it appears, so this same object is the
		// one whose health is read during the fight.
		final Object boss = call("cytenia.logic.actor.BossActor", "getInstance");
		waitUntil(20000, new Condition() {
			public boolean holds() throws Exception {
				return (Boolean) get(AM, "bossActive");
			}
		});
		assertEquals(health, intField(boss, "health"));
		// The 150 s cap makes a boss that never falls fail the test instead of hanging it.
		long end = System.currentTimeMillis() + 150000;
		while (!(Boolean) get(AM, "paused")) {
			assertTrue("boss still standing", System.currentTimeMillis() < end);
			// Aims 8 px below the boss's posY with a 3 px dead band; e.g. boss posY 40 gives
			// target 48, so the player moves only when its y is under 45 or over 51.
			int target = intField(boss, "posY") + 8;
			if (playerY() < target - 3) {
				tap(DOWN);
			} else if (playerY() > target + 3) {
				tap(UP);
			}
			Thread.sleep(50);
		}
		assertTrue(intField(boss, "health") <= 0);
	}
}
