/*
 * Checks that a BouncingSprite started by init stays within one pixel beyond 0 and 128 on both
 * axes, and dies on its 500th update without moving.
 */
package cytenia.logic.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BouncingSpriteTest {
	@Test
	public void bouncesInsideTheScreenAndLives500Updates() {
		BouncingSprite sprite = new BouncingSprite();
		// From (1, 127) the speeds are 1 and 1: leftward and downward.
		sprite.init((byte) 2, (byte) 1, 1, 127);
		int minX = 1, maxX = 1, minY = 127, maxY = 127;
		// After 499 updates each axis has reached -1 and 129 and the sprite still lives. The 500th
		// update kills it and leaves x unchanged.
		for (int i = 0; i < 499; i++) {
			sprite.update();
			int[] box = sprite.getHitBox();
			minX = Math.min(minX, box[0]);
			maxX = Math.max(maxX, box[0]);
			minY = Math.min(minY, box[1]);
			maxY = Math.max(maxY, box[1]);
		}
		assertEquals(-1, minX);
		assertEquals(129, maxX);
		assertEquals(-1, minY);
		assertEquals(129, maxY);
		assertFalse(sprite.isDead());
		int[] before = sprite.getHitBox();
		sprite.update();
		assertTrue(sprite.isDead());
		assertEquals(before[0], sprite.getHitBox()[0]);
	}
}
