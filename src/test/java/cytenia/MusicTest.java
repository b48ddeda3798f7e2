/*
 * Writes a "music" record holding a boolean and then an int. It checks that hiding the canvas
 * reads these into GameManager.musicEnabled and volume. Afterwards MidiSoundManager must still
 * have three players and no current track.
 */
package cytenia;

import static cytenia.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** Job 12: hiding the canvas stops the music. */
public class MusicTest {
	@Test
	public void hidingStopsTrackAndReadsStoredSettings() throws Exception {
		start();
		toMenu();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		// The values go in as boolean then int, and the asserts on musicEnabled false and volume
		// 55 show the game reads them back in that order.
		data.writeBoolean(false);
		data.writeInt(55);
		putRecord("music", out.toByteArray());

		invoke(canvas(), "hideNotify");
		waitScene("ListCanvas", 1000);
		assertEquals(Boolean.FALSE, get("cytenia.skeleton.GameManager", "musicEnabled"));
		assertEquals(55, getInt("cytenia.skeleton.GameManager", "volume"));
		Object music = get("cytenia.skeleton.MidiSoundManager", "instance");
		// Hiding stops playback: current becomes null while all three players remain.
		assertEquals(3, ((Object[]) field(music, "players")).length);
		assertNull(field(music, "current"));
	}
}
