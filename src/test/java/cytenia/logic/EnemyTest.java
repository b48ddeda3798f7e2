/*
 * Unit tests for ListNode as an enemy, run without the emulator. configure sets its pattern,
 * position, speed and health, and each advance is one tick. Shots it fires are counted through
 * ActorManager's collectPickups over a rectangle far larger than the screen. ActorManager.instance
 * is cleared before each test so shots from one test do not carry into the next.
 */
package cytenia.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import cytenia.logic.actor.ActorManager;

public class EnemyTest {
	private final ListNode enemy = new ListNode();

	@Before
	public void freshManager() {
		ActorManager.instance = null;
	}

	private void configure(int pattern, int x, int y, int absDx, int health) {
		// Only pattern, x, y, absDx and health vary; every other argument is fixed.
		enemy.configure((byte) 0, x, y, (byte) 0, (byte) 0, 10, 10, new byte[] { 0 }, (byte) 1, true,
				(byte) pattern, (byte) absDx, (byte) 0, (byte) 1, health, (byte) 0, (byte) 0);
	}

	private int x() {
		return enemy.getBounds()[0];
	}

	/** Shots alive in the manager, counted by the strength they would take off a player. */
	private static int shots() {
		return ActorManager.getInstance().collectPickups(new int[] { -1000, -1000, 3000, 3000 })[1];
	}

	@Test
	public void phasesFollowOneAnotherAndSpeedCarriesOver() {
		// Pattern 1: five growing steps left from speed 2, then steady at the last speed.
		configure(1, 100, 50, 2, 1);
		for (int i = 0; i < 5; i++) {
			enemy.advance();
		}
		// Steps grow by one from absDx 2, giving 3, 4, 5, 6 and 7, so x goes from 100 to 75.
		assertEquals(100 - 3 - 4 - 5 - 6 - 7, x());
		enemy.advance();
		enemy.advance();
		// Two more ticks keep the last speed of 7, taking x from 75 to 61.
		assertEquals(75 - 7 - 7, x());
		assertFalse(enemy.isFinished());

		// Pattern 26 has one 125-tick phase; the tick after it finishes the enemy.
		enemy.reset();
		configure(26, 130, 50, 1, 1);
		for (int i = 0; i < 125; i++) {
			enemy.advance();
		}
		assertFalse(enemy.isFinished());
		enemy.advance();
		assertTrue(enemy.isFinished());
	}

	@Test
	public void leavingTheScreenFinishes() {
		// Starting at x -6 and moving 2 left per tick, x goes -8, -10, -12; the enemy is still
		// live at -10 and finished at -12.
		configure(0, -6, 50, 2, 1);
		enemy.advance();
		enemy.advance();
		assertFalse(enemy.isFinished());
		enemy.advance();
		assertTrue(enemy.isFinished());
		assertEquals(-12, x());
	}

	@Test
	public void attacksComeAtTheirAges() {
		// Pattern 2 fires one shot at age 18.
		enemy.reset();
		configure(2, 100, 50, 0, 1);
		for (int i = 0; i < 17; i++) {
			enemy.advance();
		}
		// Nothing is fired after 17 ticks; the 18th fires exactly one shot.
		assertEquals(0, shots());
		enemy.advance();
		assertEquals(1, shots());
	}

	@Test
	public void damageWearsHealthAndZeroFinishesAtOnce() {
		configure(0, 50, 50, 0, 3);
		// 3 health minus 2 leaves 1, so the enemy is still alive.
		enemy.damage((byte) 2);
		assertFalse(enemy.isFinished());
		enemy.damage((byte) 1);
		assertTrue(enemy.isFinished());
		enemy.reset();
		configure(0, 50, 50, 0, 100);
		// Damage 0 finishes the enemy even at 100 health, so zero counts as a kill, not as no
		// damage.
		enemy.damage((byte) 0);
		assertTrue(enemy.isFinished());
	}
}
