/*
 * Lazily created singleton that, on first use, creates and realizes a MIDI player for each track
 * under /sound/ and then loads the music settings; stopCurrent stops and frees whichever player is
 * held in current.
 */
package cytenia.skeleton;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class MidiSoundManager {
	private static MidiSoundManager instance;
	private static final String[] TRACK_NAMES = new String[] { "game1", "game2",
			"game3" };
	public Player[] players;
	public boolean[] loaded;
	public Player current;

	private MidiSoundManager() {
		loadAll();
		GameManager.loadSettings();
	}

	public static final MidiSoundManager getInstance() {
		if (instance == null) {
			instance = new MidiSoundManager();
		}

		return instance;
	}

	public final void loadAll() {
		players = new Player[TRACK_NAMES.length];
		loaded = new boolean[TRACK_NAMES.length];

		for (int i = 0; i < TRACK_NAMES.length; i++) {
			loadTrack(i);
		}

	}

	public final void loadTrack(int i) {
		try {
			// Stays false when the resource can't be opened or realized, and the error is only
			// printed.
			loaded[i] = false;
			InputStream is = getClass().getResourceAsStream(
					"/sound/" + TRACK_NAMES[i] + ".mid");
			players[i] = Manager.createPlayer(is, "audio/midi");

			players[i].realize();
			loaded[i] = true;
		} catch (Exception ex) {
			System.out.println("加裁声音资源出错!");
		}
	}

	public synchronized final void stopCurrent() {
		try {
			if (current != null) {
				current.stop();
				// deallocate releases resources held for playback; current is cleared so a second
				// call does nothing.
				current.deallocate();
				current = null;
			}
		} catch (Exception ex) {
			System.out.println("停止当前播放的声音时出错!");
		}
	}
}
