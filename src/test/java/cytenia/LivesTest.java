/*
 * Follows the player through a two-life game. One collision costs a life and starts a respawn: the
 * player drops past y 110 and comes back in from the left with a full life. Once invulnerability
 * ends, a second collision ends the game. State is read from the PlayerActor's fields and from
 * GameManager's statics.
 */
package cytenia;

import static cytenia.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: lives and game over. */
public class LivesTest {
	@Test
	public void lifeLostFallsAndWalksBackThenLastLifeEndsTheGame() throws Exception {
		start();
		toMenu();
		// Two lives.
		setLimit(LEFT, 9);
		play(0);
		final Object player = player();

		ram();
		waitUntil(3000, new Condition() {
			public boolean holds() throws Exception {
				return (Boolean) field(player, "respawning");
			}
		});
		// The first collision turns respawning on and lowers lives from 2 to 1.
		assertEquals(1, intField(player, "lives"));
		waitUntil(3000, new Condition() {
			public boolean holds() throws Exception {
				// During the respawn the player falls past y 110, the bottom bound seen in
				// PlayTest.
				return playerY() > 110;
			}
		});
		waitUntil(5000, new Condition() {
			public boolean holds() throws Exception {
				return !(Boolean) field(player, "respawning");
			}
		});
		// The player comes back at x over 20 with curLife refilled to 10.
		assertTrue(playerX() > 20);
		assertEquals(10, intField(player, "curLife"));

		// Back in, the player cannot be hurt for a while; after that the last life goes.
		waitUntil(5000, new Condition() {
			public boolean holds() throws Exception {
				return !(Boolean) field(player, "invulnerable");
			}
		});
		ram();
		waitScene("MessageScreen", 3000);
		// At game over startChapter holds 5 and the message screen is of type 5; confirming resets
		// startChapter to 1 and opens character select.
		assertEquals(5, getInt("cytenia.skeleton.GameManager", "startChapter"));
		assertEquals(5, intField(scene(), "messageType"));
		press(FIRE);
		waitScene("PlayerCanvas", 1000);
		assertEquals(1, getInt("cytenia.skeleton.GameManager", "startChapter"));
	}

	/** Ten enemies sent along the top, just above the shots' line, take a full life at once. */
	private static void ram() throws Exception {
		// (20, 10) puts the player in the top lane where right soft sends enemies; the 600 ms wait
		// lets shots already in flight clear before the ten arrive.
		moveTo(20, 10);
		Thread.sleep(600);
		for (int i = 0; i < 10; i++) {
			tap(RIGHT_SOFT);
		}
	}
}
