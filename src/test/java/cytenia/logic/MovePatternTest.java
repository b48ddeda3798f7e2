/*
 * Checks MovePattern.step, which turns a pattern, a phase and the current step (dx, dy) into the
 * next step, against worked cases of growing, shrinking, stopping, mirrored and two-part codes. It
 * also checks that every call hands back one shared array.
 */
package cytenia.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MovePatternTest {
	private static byte[] step(int pattern, int phase, int dx, int dy) {
		// The clone is needed because step returns the same buffer each time (see
		// everyResultSharesOneBuffer), so without it a later call would overwrite a result that is
		// still being compared.
		return MovePattern.step((byte) pattern, (byte) phase, (byte) dx, (byte) dy).clone();
	}

	@Test
	public void growingShrinkingAndStoppingCodes() {
		// Pattern 1 phase 0 (code 5) grows the step by one: from 2, then from the fed-back 3.
		assertArrayEquals(new byte[] { -3, 0 }, step(1, 0, 2, 0));
		assertArrayEquals(new byte[] { -4, 0 }, step(1, 0, 3, 0));
		// Pattern 4 phase 0 (code 25) keeps x and shrinks y; pattern 5 (code 16) shrinks it upward.
		assertArrayEquals(new byte[] { -4, 14 }, step(4, 0, 4, 15));
		assertArrayEquals(new byte[] { -4, -14 }, step(5, 0, 4, 15));
		// Pattern 2 phase 1 (code 0) stops.
		assertArrayEquals(new byte[] { 0, 0 }, step(2, 1, 5, 5));
	}

	@Test
	public void mirroredAndCombinedCodes() {
		// With the same step (3, 2), patterns 27 to 30 give each of the four sign pairs in turn,
		// so each pattern fixes one x and y direction.
		assertArrayEquals(new byte[] { -3, -2 }, step(27, 0, 3, 2));
		assertArrayEquals(new byte[] { -3, 2 }, step(28, 0, 3, 2));
		assertArrayEquals(new byte[] { 3, -2 }, step(29, 0, 3, 2));
		assertArrayEquals(new byte[] { 3, 2 }, step(30, 0, 3, 2));
		// Codes built from two helpers keep each part: 13 (phase 22 of pattern 51) and 15 (phase 5).
		assertArrayEquals(new byte[] { -3, -3 }, step(51, 22, 3, 2));
		assertArrayEquals(new byte[] { -3, 3 }, step(51, 5, 3, 2));
	}

	@Test
	public void everyResultSharesOneBuffer() {
		byte[] first = MovePattern.step((byte) 0, (byte) 0, (byte) 2, (byte) 0);
		byte[] second = MovePattern.step((byte) 32, (byte) 0, (byte) 5, (byte) 0);
		// The second call wrote into the first result's array, so first now reads {5, 0}, the
		// second call's output.
		assertSame(first, second);
		assertArrayEquals(new byte[] { 5, 0 }, first);
	}
}
