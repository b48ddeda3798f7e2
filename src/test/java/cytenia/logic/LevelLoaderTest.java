/*
 * Loads stage1 through LevelLoader inside the MIDlet's class loader, then steps spawnColumn one
 * column per call. Column 0 spawns nothing and column 1 one enemy. The last of the 12 columns
 * turns bossActive on, and a call past the end spawns nothing. Loading a name that cannot be read
 * keeps the same levelData and resets the column position.
 */
package cytenia.logic;

import static cytenia.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Runs in the MIDlet's class loader, which serves the level files to the code's own resource
 * call.
 */
public class LevelLoaderTest {
	private static final String LEVEL = "cytenia.logic.LevelLoader";

	@Test
	public void eachCallSpawnsOneColumnAndAnUnreadableFileKeepsTheLevel() throws Exception {
		start();
		call(LEVEL, "loadLevel", "stage1");
		Object level = get(LEVEL, "levelData");
		// Each row of stage1 has 12 columns.
		assertEquals(12, ((byte[][]) level)[0].length);

		// Column 0 is empty, column 1 holds one enemy.
		call(LEVEL, "spawnColumn");
		assertEquals(0, actors("group0Head").size());
		call(LEVEL, "spawnColumn");
		assertEquals(1, actors("group0Head").size());
		// Columns 2 to 10 are spawned here, so the next call handles column 11, the last.
		for (int i = 2; i < 11; i++) {
			call(LEVEL, "spawnColumn");
		}
		assertEquals(Boolean.FALSE, get("cytenia.logic.actor.ActorManager", "bossActive"));
		call(LEVEL, "spawnColumn");
		assertEquals(Boolean.TRUE, get("cytenia.logic.actor.ActorManager", "bossActive"));
		int spawned = actors("group0Head").size();
		// Past the last column nothing more spawns.
		call(LEVEL, "spawnColumn");
		assertEquals(spawned, actors("group0Head").size());

		// A file that cannot be read keeps the level and starts it again from column 0.
		call(LEVEL, "loadLevel", "missing");
		assertSame(level, get(LEVEL, "levelData"));
		call(LEVEL, "spawnColumn");
		call(LEVEL, "spawnColumn");
		// Two more calls raise the count, so spawning restarted from column 0 of the kept level
		// instead of staying past its end.
		assertTrue(actors("group0Head").size() > spawned);
	}
}
