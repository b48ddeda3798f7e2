/*
 * Checks each row of the in-game list menu and what hiding, pausing and showing the canvas do to
 * it. hideNotify and showNotify are called by reflection on the displayable the emulator shows,
 * and pauseApp and startApp go through MIDletBridge. Identity checks confirm that the canvas, menu
 * and game objects survive each step. The last row passes once the current MIDlet is no longer the
 * game's class.
 */
package cytenia;

import static cytenia.Phone.*;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 9: the in-game menu. */
public class InGameMenuTest {
	@Test
	public void everyRowLeadsWhereItSays() throws Exception {
		start();
		toMenu();
		play(0);
		Object game = scene();

		// The first row, confirmed with fire, resumes the same GameScreen object.
		press(LEFT_SOFT);
		waitScene("ListCanvas", 1000);
		press(FIRE);
		waitScene("GameScreen", 1000);
		assertSame(game, scene());

		// Hiding the canvas opens the menu; showing it again keeps that one menu.
		invoke(canvas(), "hideNotify");
		waitScene("ListCanvas", 1000);
		Object list = scene();
		invoke(canvas(), "showNotify");
		assertSame(list, scene());
		// A pause and resume, as a phone call makes, keeps the canvas, the menu and the game.
		Object shown = canvas();
		invoke(canvas(), "hideNotify");
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		invoke(canvas(), "showNotify");
		assertSame(shown, canvas());
		assertSame(list, scene());
		// The second row opens help, and right soft returns to the game.
		press(DOWN, FIRE);
		waitScene("InfoScreen", 1000);
		press(RIGHT_SOFT);
		waitScene("GameScreen", 1000);

		// The third row opens character select; two fires pick a character and dismiss the stage
		// title.
		press(LEFT_SOFT, DOWN, DOWN, FIRE);
		waitScene("PlayerCanvas", 1000);
		press(FIRE, FIRE);
		waitScene("GameScreen", 1000);
		// The fourth row returns to the title menu.
		press(LEFT_SOFT, DOWN, DOWN, DOWN, FIRE);
		waitScene("MenuCanvas", 1000);

		// Once the registration is "end", back to the main screen goes to the title menu.
		play(0);
		putRecord("regist", "end");
		press(LEFT_SOFT, DOWN, DOWN, FIRE);
		waitScene("MenuCanvas", 1000);

		// Hiding and then showing the canvas from the title menu brings up the list menu; its
		// fifth row ends the MIDlet.
		invoke(canvas(), "hideNotify");
		invoke(canvas(), "showNotify");
		waitScene("ListCanvas", 1000);
		press(DOWN, DOWN, DOWN, DOWN, FIRE);
		waitUntil(3000, new Condition() {
			public boolean holds() {
				// Any current MIDlet other than the game's class means the launcher has taken
				// over.
				return !midlet().getClass().getName().equals("midp.GunBird");
			}
		});
	}
}
