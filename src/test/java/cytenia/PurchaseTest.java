/*
 * With the "regist" record set to "end", new game opens the purchase screen instead of character
 * select. Both answers lead back to the title menu and leave the stored value at "end", read back
 * through loadRegistration.
 */
package cytenia;

import static cytenia.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 11: the purchase screen, always answered unpaid here. */
public class PurchaseTest {
	@Test
	public void endedRegistrationAsksToBuyAndStaysEnded() throws Exception {
		start();
		toMenu();
		putRecord("regist", "end");

		press(FIRE);
		waitScene("PurchaseCanvas", 1000);
		// Right soft turns the purchase down.
		press(RIGHT_SOFT);
		waitScene("MenuCanvas", 1000);
		assertEquals("end", call("cytenia.skeleton.GameManager", "loadRegistration"));

		// Yes tries the two messages; the phone has no messaging, so nothing is bought.
		press(RIGHT, FIRE);
		waitScene("PurchaseCanvas", 1000);
		press(LEFT_SOFT);
		waitScene("MenuCanvas", 2000);
		assertEquals("end", call("cytenia.skeleton.GameManager", "loadRegistration"));
	}
}
