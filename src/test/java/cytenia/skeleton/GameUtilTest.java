/*
 * Checks GameUtil.wrapText with the phone's default font. Joined pieces give back the line, each
 * piece is narrower than the width, and adding the next piece's first character would reach it.
 */
package cytenia.skeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import cytenia.Phone;

public class GameUtilTest {
	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
	}

	@Test
	public void wrapBreaksBeforeTheCharacterThatReachesTheWidth() {
		Font font = Font.getDefaultFont();
		String line = "由于你的勇敢表现，粉碎了敌人的这轮进犯abc";
		// The width is one pixel more than "由于你的勇", so that piece fits under the strict < test
		// while adding "敢" reaches the width.
		int width = font.stringWidth("由于你的勇") + 1;
		Vector pieces = new Vector();
		GameUtil.wrapText(pieces, line, width);

		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < pieces.size(); i++) {
			String piece = (String) pieces.elementAt(i);
			joined.append(piece);
			// The test is strict, so a piece exactly as wide as the width would already fail.
			assertTrue(piece, font.stringWidth(piece) < width);
			if (i + 1 < pieces.size()) {
				String next = piece + ((String) pieces.elementAt(i + 1)).charAt(0);
				assertTrue(next, font.stringWidth(next) >= width);
			}
		}
		assertEquals(line, joined.toString());
		assertEquals("由于你的勇", pieces.elementAt(0));

		// A last character that reaches the width stands alone; an empty line adds nothing.
		pieces.removeAllElements();
		// "由于你的勇敢" splits after five characters, leaving "敢" as a second piece.
		GameUtil.wrapText(pieces, "由于你的勇敢", width);
		assertEquals(2, pieces.size());
		assertEquals("敢", pieces.elementAt(1));
		pieces.removeAllElements();
		GameUtil.wrapText(pieces, "", width);
		assertEquals(0, pieces.size());
	}
}
