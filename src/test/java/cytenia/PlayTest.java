/*
 * Plays the first chapter of stage 2. It checks the loaded level and boss, the player's movement
 * bounds, and that the player's shots down an enemy in their line. It also checks that an enemy
 * above that line reaches the player and costs life, and that level columns spawn enemies that
 * move and fire. spawnTopEnemy sends enemies with right soft and finds each one as a new pattern-7
 * actor in ActorManager's group 0. Group 1 holds the enemies' shots and group 2 the player's.
 */
package cytenia;

import static cytenia.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** Job 5: stage start and play. */
public class PlayTest {
	@Test
	public void stageLoadsEnemiesMoveAndFireShotsAndContactsCount() throws Exception {
		start();
		toMenu();
		play(0);

		// Chapter 1 of start stage 2: its background, its level (boss in row 3) and its boss.
		assertTrue(field(scene(), "background") != null);
		byte[][] level = (byte[][]) get("cytenia.logic.LevelLoader", "levelData");
		// Nine rows, and the last cell of row 3 marks the boss; SaveContinueTest uses the same
		// cell to tell level files apart.
		assertEquals(9, level.length);
		assertEquals(26, level[3][level[3].length - 1]);
		assertEquals(300, intField(call("cytenia.logic.actor.BossActor", "getInstance"), "health"));

		// The player moves by key within its bounds and fires by itself.
		for (int i = 0; i < 23; i++) {
			press(RIGHT);
		}
		press(DOWN, DOWN, DOWN);
		assertEquals(120, playerX());
		assertEquals(110, playerY());
		for (int i = 0; i < 23; i++) {
			press(LEFT);
		}
		for (int i = 0; i < 19; i++) {
			press(UP);
		}
		assertEquals(-10, playerX());
		assertEquals(0, playerY());
		// With no fire key pressed, group 2 already holds a player shot.
		assertEquals(32, intField(actors("group2Head").get(0), "pattern"));

		// Once in line with the player's shots, an enemy is shot down far from the player.
		press(DOWN, DOWN);
		final Object target = spawnTopEnemy();
		press(UP, UP);
		waitUntil(5000, new Condition() {
			public boolean holds() throws Exception {
				return intField(target, "health") <= 0;
			}
		});
		// The enemy still has x over 40 when it dies, so it fell well before reaching the player
		// at the left edge.
		assertTrue(intField(target, "x") > 40);

		// Just above the shots' line (once the shots in flight are gone), an enemy reaches the
		// player unharmed and costs it life.
		press(DOWN, DOWN, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
		Thread.sleep(600);
		final Object player = player();
		final int life = intField(player, "curLife");
		final Object rammer = spawnTopEnemy();
		waitUntil(5000, new Condition() {
			public boolean holds() throws Exception {
				// The rammer must reach x under 40 and the player's curLife must drop; its health
				// still at 1 shows that no shot hit it.
				return intField(rammer, "x") < 40 && intField(player, "curLife") < life;
			}
		});
		assertEquals(1, intField(rammer, "health"));

		// The level's columns spawn enemies that move and fire.
		final Object[] enemy = new Object[1];
		waitUntil(5000, new Condition() {
			public boolean holds() throws Exception {
				for (Object a : actors("group0Head")) {
					// The rammer is skipped so the enemy found comes from the level's columns; the
					// last match in the list is kept.
					if (a != rammer && !(Boolean) invoke(a, "isFinished")) {
						enemy[0] = a;
					}
				}
				return enemy[0] != null;
			}
		});
		int x = intField(enemy[0], "x"), y = intField(enemy[0], "y");
		// After 1.1 s a moving enemy must have left its recorded x and y.
		Thread.sleep(1100);
		assertTrue(intField(enemy[0], "x") != x || intField(enemy[0], "y") != y);
		// A shot appearing in group 1 shows that enemies fire.
		waitUntil(8000, new Condition() {
			public boolean holds() throws Exception {
				return !actors("group1Head").isEmpty();
			}
		});
	}

	/** The right soft key in play sends one enemy in along the top of the screen. */
	static Object spawnTopEnemy() throws Exception {
		// actors returns a new list on each call, so this snapshot taken before the key lets the
		// new enemy be found as the pattern-7 actor missing from it.
		final List<Object> before = actors("group0Head");
		final Object[] found = new Object[1];
		press(RIGHT_SOFT);
		waitUntil(1000, new Condition() {
			public boolean holds() throws Exception {
				for (Object a : actors("group0Head")) {
					if (!before.contains(a) && intField(a, "pattern") == 7) {
						found[0] = a;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}
}
