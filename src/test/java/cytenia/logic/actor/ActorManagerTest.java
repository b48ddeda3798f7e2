/*
 * Drives the ActorManager singleton through its spawn, remove and collect calls. It reads the
 * private list heads by reflection to check list caps, pool reuse after removal, and the overlap
 * rules for pickups and player shots.
 */
package cytenia.logic.actor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import cytenia.logic.AnimatedSprite;
import cytenia.logic.ListNode;

public class ActorManagerTest {
	private ActorManager manager;

	@Before
	public void freshManager() {
		// Clearing the static instance makes getInstance build a new manager, so lists left by an
		// earlier test never carry over.
		ActorManager.instance = null;
		manager = ActorManager.getInstance();
	}

	/** The members of one list, walked the way ActorManager walks it. */
	private List<Object> list(String head) throws Exception {
		Field f = ActorManager.class.getDeclaredField(head);
		f.setAccessible(true);
		List<Object> members = new ArrayList<Object>();
		// ListNode members link onward through getNext, sprites through getPrev, so index 0 is
		// always the head field's value and the rest follow those links.
		for (Object o = f.get(manager); o != null;) {
			members.add(o);
			if (o instanceof ListNode) {
				o = ((ListNode) o).getNext();
			} else if (o instanceof AnimatedSprite) {
				o = ((AnimatedSprite) o).getPrev();
			} else {
				o = ((BouncingSprite) o).getPrev();
			}
		}
		return members;
	}

	private void shot(int x, int y, int type) {
		manager.spawnPlayerShot((byte) 0, x, y, (byte) 0, (byte) 0, (byte) type, (byte) 32);
	}

	@Test
	public void actorPoolIsReusedAfterRemoval() throws Exception {
		// Spawning 102 shots leaves 101 in group2, so the last spawn adds nothing once the list
		// holds 101.
		for (int i = 0; i < 102; i++) {
			shot(10, 10, 1);
		}
		List<Object> shots = list("group2Head");
		assertEquals(101, shots.size());

		// The first removal refills an empty pool, the second queues behind it.
		ListNode first = (ListNode) shots.get(0);
		ListNode last = (ListNode) shots.get(100);
		// Two removals drop the list to 99, and three spawns bring it back to 101. The two removed
		// nodes come back as members, and the third spawn is refused at the cap.
		manager.removeActor(first, (byte) 2);
		manager.removeActor(last, (byte) 2);
		assertEquals(99, list("group2Head").size());
		for (int i = 0; i < 3; i++) {
			shot(10, 10, 1);
		}
		shots = list("group2Head");
		assertEquals(101, shots.size());
		assertTrue(shots.contains(first) && shots.contains(last));
	}

	@Test
	public void effectAndPickupPoolsAreReusedAfterRemoval() throws Exception {
		// 32 spawns leave 31 effects; removing one gives 30, and two more spawns give 31 again
		// with the removed effect back in the list.
		for (int i = 0; i < 32; i++) {
			manager.spawnEffect((byte) 100, 10, 10, (byte) 1);
		}
		assertEquals(31, list("effectsHead").size());
		AnimatedSprite effect = (AnimatedSprite) list("effectsHead").get(5);
		manager.removeEffect(effect);
		assertEquals(30, list("effectsHead").size());
		manager.spawnEffect((byte) 100, 10, 10, (byte) 1);
		manager.spawnEffect((byte) 100, 10, 10, (byte) 1);
		assertEquals(31, list("effectsHead").size());
		assertTrue(list("effectsHead").contains(effect));

		// 12 spawns leave 11 pickups; after removing the head and spawning twice there are 11
		// again, and the removed pickup is the last one reached, at index 10.
		for (int i = 0; i < 12; i++) {
			manager.spawnPickup((byte) 0, (byte) 1, 10, 10);
		}
		assertEquals(11, list("pickupsHead").size());
		BouncingSprite pickup = (BouncingSprite) list("pickupsHead").get(0);
		manager.removePickup(pickup);
		manager.spawnPickup((byte) 0, (byte) 1, 10, 10);
		manager.spawnPickup((byte) 0, (byte) 1, 10, 10);
		assertEquals(11, list("pickupsHead").size());
		assertEquals(pickup, list("pickupsHead").get(10));
	}

	@Test
	public void pickupsCountWhatOverlapsButNotWhatTouches() throws Exception {
		// Stage enemy 0 in row 0 stands at {131, 8, 16, 10} and takes 1 life.
		manager.spawnStage((byte) 0, (byte) 0);
		// The enemy spans x 131 to 147 and y 8 to 18. A box starting at x 147 or at y 18 only
		// meets its edge, so {-1, 0} comes back.
		assertArrayEquals(new byte[] { -1, 0 }, manager.collectPickups(new int[] { 147, 8, 5, 5 }));
		assertArrayEquals(new byte[] { -1, 0 }, manager.collectPickups(new int[] { 131, 18, 5, 5 }));

		// An enemy shot of strength 3 at {140, 10, 8, 8} and a life pickup at {140, 10, 22, 32}.
		manager.spawnEnemyShot((byte) 0, 140, 0, (byte) 0, (byte) 0, (byte) 26);
		manager.spawnPickup((byte) 2, (byte) 1, 140, 10);
		// The box {146, 17, 5, 5} overlaps the enemy, the shot and the pickup. The 4 matches the
		// shot's 3 plus the enemy's 1, and the 2 matches the pickup's first argument.
		assertArrayEquals(new byte[] { 2, 4 }, manager.collectPickups(new int[] { 146, 17, 5, 5 }));
		assertTrue(((ListNode) list("group0Head").get(0)).isFinished());
		assertTrue(((BouncingSprite) list("pickupsHead").get(0)).isDead());
	}

	@Test
	public void scoreSumsThePlayerShotsItMeets() throws Exception {
		shot(100, 40, 2);
		shot(0, 0, 1);
		List<Object> shots = list("group2Head");
		// Only the shot at (100, 40) meets the box. The returned 2 matches that shot's type, and
		// only that shot is finished.
		assertEquals(2, manager.collectDamage(new int[] { 100, 45, 20, 20 }));
		assertTrue(((ListNode) shots.get(0)).isFinished());
		assertFalse(((ListNode) shots.get(1)).isFinished());
	}
}
