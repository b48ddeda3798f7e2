/*
 * Walks the help screen. The page index stays within 0 to 2, and the story panel scrolls once its
 * highlight reaches the last visible row. Each page turn builds a new panel object. The right soft
 * key returns to the very menu object that opened help.
 */
package cytenia;

import static cytenia.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 4: the help pages. */
public class HelpTest {
	@Test
	public void pagesTurnWithinThreeScrollAndReturn() throws Exception {
		start();
		toMenu();
		Object menu = scene();
		press(LEFT, LEFT, FIRE);
		waitScene("InfoScreen", 1000);
		Object info = scene();

		// Left on the first page leaves the index at 0.
		press(LEFT);
		assertEquals(0, intField(info, "pageIndex"));
		Object story = field(info, "panel");
		assertEquals("== 故事简介 ==", field(story, "title"));

		// The story is longer than its box: down moves the highlight, then scrolls.
		int rows = intField(story, "visibleRows");
		// rows + 1 downs: rows - 1 presses bring the highlight to the last visible row, and the
		// remaining two scroll by one each, so firstRow ends at 2.
		for (int i = 0; i < rows + 1; i++) {
			press(DOWN);
		}
		assertEquals(rows - 1, intField(story, "selectedRow"));
		assertEquals(2, intField(story, "firstRow"));
		// The same number of ups undoes both, leaving the highlight and the scroll at 0.
		for (int i = 0; i < rows + 1; i++) {
			press(UP);
		}
		assertEquals(0, intField(story, "selectedRow"));
		assertEquals(0, intField(story, "firstRow"));

		// Three rights from page 0 stop at page 2, the last.
		press(RIGHT, RIGHT, RIGHT);
		assertEquals(2, intField(info, "pageIndex"));
		assertEquals("== ABOUT ==", field(field(info, "panel"), "title"));
		press(LEFT);
		assertEquals("== 操作说明 ==", field(field(info, "panel"), "title"));
		// Coming back to the second page gives a different panel object from the story's, so
		// panels are built again on each turn.
		assertTrue(field(info, "panel") != story);

		press(RIGHT_SOFT);
		waitScene("MenuCanvas", 1000);
		assertSame(menu, scene());
	}
}
