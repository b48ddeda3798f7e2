/*
 * Round-trips GameManager's static settings and registration string through its save and load
 * calls on the phone's record stores.
 */
package cytenia.skeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import cytenia.Phone;

/** GameManager's record stores, on the phone's record store manager. */
public class RecordStoresTest {
	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
	}

	@Test
	public void settingsRoundTrip() {
		GameManager.musicEnabled = false;
		GameManager.volume = 77;
		GameManager.saveSettings();
		// Other values are set between save and load, so the assertions pass only if load restores
		// the stored ones.
		GameManager.musicEnabled = true;
		GameManager.volume = 30;
		GameManager.loadSettings();
		assertFalse(GameManager.musicEnabled);
		assertEquals(77, GameManager.volume);
	}

	@Test
	public void registrationRoundTripAndNullClearsIt() {
		GameManager.saveRegistration("registed");
		assertEquals("registed", GameManager.loadRegistration());
		// Saving null clears the registration, so a later load gives null rather than the old
		// string.
		GameManager.saveRegistration(null);
		assertNull(GameManager.loadRegistration());
	}
}
