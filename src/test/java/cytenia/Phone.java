/*
 * Runs the game's MIDlet in MicroEmulator's headless launcher on a daemon thread and gives tests a
 * small phone API. It presses keys through the display access, reads and writes the game's static
 * and instance fields, and calls its methods by reflection. It also waits for scenes and puts
 * record stores in place. Every class lookup goes through the loader of the MIDlet started last,
 * so start must run before get, set or call. toMenu, setLimit and play chain key presses with
 * waitScene so that each step begins on a known screen.
 */
package cytenia;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless launcher, presses keys through the
 * host and reads the game's state through the MIDlet's class loader.
 */
public final class Phone {
	/**
	 * Key codes passed unchanged to the display's keyPressed and keyReleased.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6,
			RIGHT_SOFT = -7;

	/**
	 * The MIDlet from the last start; its class loader resolves every type lookup, and the next
	 * start uses it to tell the new MIDlet from the old one.
	 */
	private static MIDlet midlet;

	/** Starts the MIDlet on a phone with empty record stores. */
	public static void start() throws Exception {
		start(false);
	}

	/**
	 * Starts the MIDlet; the previous one's game loop, if any, is ended first. keepRecords keeps the
	 * record stores of the previous start, as a phone does between two runs.
	 */
	public static void start(boolean keepRecords) throws Exception {
		RecordStoreManager records = null;
		if (midlet != null) {
			set("cytenia.skeleton.GameCanvas", "running", Boolean.FALSE);
			// The record store manager is taken before the new launcher starts, so it can be put
			// back when keepRecords is set.
			records = MIDletBridge.getRecordStoreManager();
		}
		final MIDlet old = midlet;
		Thread host = new Thread() {
			public void run() {
				// Headless.main does not return while the emulator runs, so it gets its own daemon
				// thread, which will not keep the JVM alive after the tests.
				Headless.main(new String[] { "midp.GunBird" });
			}
		};
		host.setDaemon(true);
		host.start();
		waitUntil(10000, new Condition() {
			public boolean holds() {
				MIDlet m = MIDletBridge.getCurrentMIDlet();
				// Requiring a MIDlet other than old and of the game's class skips both the
				// previous instance and any launcher that is briefly current.
				return m != null && m != old && m.getClass().getName().equals("midp.GunBird");
			}
		});
		midlet = MIDletBridge.getCurrentMIDlet();
		if (keepRecords) {
			((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(records);
		}
		waitScene("SplashCanvas", 5000);
	}

	public static MIDlet midlet() {
		// Unlike the midlet field, this asks the emulator each time, so it sees a launcher that
		// has replaced the game.
		return MIDletBridge.getCurrentMIDlet();
	}

	public static Class<?> type(String name) throws Exception {
		// Resolving through the MIDlet's class loader makes the statics read and written here
		// those of the running game.
		return Class.forName(name, true, midlet.getClass().getClassLoader());
	}

	public static Object get(String className, String field) throws Exception {
		Field f = type(className).getDeclaredField(field);
		f.setAccessible(true);
		// A null receiver reads a static field; getDeclaredField finds only fields declared in
		// that class itself.
		return f.get(null);
	}

	public static int getInt(String className, String field) throws Exception {
		// Any boxed numeric field, such as a byte or short, is widened through Number.
		return ((Number) get(className, field)).intValue();
	}

	public static void set(String className, String field, Object value) throws Exception {
		Field f = type(className).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Reads an instance field, declared in the object's class or a superclass. */
	public static Object field(Object obj, String name) throws Exception {
		// Walks up the superclass chain because getDeclaredField skips inherited fields; the first
		// class that declares the name wins.
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(obj);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static int intField(Object obj, String name) throws Exception {
		return ((Number) field(obj, name)).intValue();
	}

	/** The actors of one of ActorManager's lists, e.g. "group0Head". */
	public static List<Object> actors(String head) throws Exception {
		List<Object> list = new ArrayList<Object>();
		Object manager = call("cytenia.logic.actor.ActorManager", "getInstance");
		// Follows the list from its head field through getNext until it returns null.
		for (Object a = field(manager, head); a != null; a = invoke(a, "getNext")) {
			list.add(a);
		}
		return list;
	}

	/** Calls a public method by name, for instance getNext or spawnPickup. */
	public static Object invoke(Object obj, String method, Object... args) throws Exception {
		// Matches by name and argument count only, taking the first such method from getMethods;
		// boxed arguments such as the Byte values in SkillTest are unboxed by Method.invoke.
		for (Method m : obj.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				return m.invoke(obj, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	/** The game's canvas, for the host's hideNotify and showNotify. */
	public static Object canvas() {
		// The displayable the emulator currently shows, which the tests treat as the game canvas.
		return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
	}

	/** Calls a public static method of the game by name. */
	public static Object call(String className, String method, Object... args) throws Exception {
		for (Method m : type(className).getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	public static Object scene() throws Exception {
		return call("cytenia.skeleton.GameManager", "getCurrentScene");
	}

	public static String sceneName() throws Exception {
		Object s = scene();
		// Returns null while no scene is set, so waitScene keeps polling instead of throwing.
		return s == null ? null : s.getClass().getSimpleName();
	}

	/** Presses and releases a key, then gives the game a moment to handle it. */
	public static void press(int key) throws Exception {
		// The 40 ms sleep gives the game loop time to act on the key before the next one; tap
		// alone sends without waiting, for bursts.
		tap(key);
		Thread.sleep(40);
	}

	public static void tap(int key) {
		// Press and release go back to back, so each call is one full key stroke.
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
	}

	public static void press(int... keys) throws Exception {
		for (int key : keys) {
			press(key);
		}
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void waitUntil(long ms, Condition c) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// The condition is tested before the deadline, so a condition that already holds returns
		// at once even with ms 0. Otherwise it polls every 20 ms and throws AssertionError after
		// the deadline, which JUnit reports as a failure.
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	public static void waitScene(final String name, long ms) throws Exception {
		try {
			waitUntil(ms, new Condition() {
				public boolean holds() throws Exception {
					return name.equals(sceneName());
				}
			});
		} catch (AssertionError e) {
			// Rethrown with the scene actually shown, read again at the moment of failure.
			throw new AssertionError("expected scene " + name + " but was " + sceneName());
		}
	}

	/** From the splash: waits for the slide-in, presses a key and waits for the sprites. */
	public static void toMenu() throws Exception {
		// The key comes only after the slide-in delay, and the wait for ImageLoader.loaded matters
		// because the menu ignores confirm until it is true (see MenuTest).
		Thread.sleep(300);
		press(FIRE);
		waitScene("MenuCanvas", 2000);
		waitUntil(10000, new Condition() {
			public boolean holds() throws Exception {
				return Boolean.TRUE.equals(get("cytenia.logic.ImageLoader", "loaded"));
			}
		});
	}

	/** From the title menu: opens the difficulty screen, moves by key to the limit row, confirms. */
	public static void setLimit(int key, int presses) throws Exception {
		// Two rights from the first option open difficulty, and three downs from the top row reach
		// the limit row.
		press(RIGHT, RIGHT, FIRE);
		waitScene("DifficultyCanvas", 1000);
		press(DOWN, DOWN, DOWN);
		for (int i = 0; i < presses; i++) {
			press(key);
		}
		press(FIRE);
		waitScene("MenuCanvas", 1000);
	}

	/** From the title menu: new game, the given character, the stage title, then play. */
	public static void play(int character) throws Exception {
		// Fire on the first option starts a new game; each right then moves one character along.
		press(FIRE);
		waitScene("PlayerCanvas", 1000);
		for (int i = 0; i < character; i++) {
			press(RIGHT);
		}
		press(FIRE);
		waitScene("MessageScreen", 1000);
		// The second fire dismisses the stage title.
		press(FIRE);
		waitScene("GameScreen", 2000);
	}

	public static int playerX() throws Exception {
		return getInt("cytenia.logic.actor.PlayerActor", "posX");
	}

	public static int playerY() throws Exception {
		return getInt("cytenia.logic.actor.PlayerActor", "posY");
	}

	/** Moves the player by key, 6 px a press, to within 6 px of (x, y). */
	public static void moveTo(int x, int y) throws Exception {
		// Fixes y first, then x. Each press moves 6 px, so stopping within 6 px avoids stepping
		// back and forth; e.g. going from y 0 toward 10, one down reaches 6, which is 4 away, and
		// the loop stops.
		while (Math.abs(playerY() - y) >= 6) {
			press(playerY() > y ? UP : DOWN);
		}
		while (Math.abs(playerX() - x) >= 6) {
			press(playerX() > x ? LEFT : RIGHT);
		}
	}

	/** The PlayerActor of the game screen. */
	public static Object player() throws Exception {
		// Reads the PlayerActor held by GameScreen's singleton, while playerX and playerY read
		// PlayerActor's static positions.
		return field(call("cytenia.canvas.GameScreen", "getInstance"), "player");
	}

	/** Puts a record store holding one UTF string in place, as a phone that ran the game before. */
	public static void putRecord(String store, String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// writeUTF writes a two-byte length before the text, the form DataInputStream.readUTF
		// reads back.
		new DataOutputStream(out).writeUTF(text);
		putRecord(store, out.toByteArray());
	}

	public static void putRecord(String store, byte[] data) throws Exception {
		try {
			// Deleting first leaves the store holding only this record; the exception raised when
			// no store exists is ignored.
			RecordStore.deleteRecordStore(store);
		} catch (Exception e) {
		}
		// Passing true to openRecordStore creates the store again.
		RecordStore rs = RecordStore.openRecordStore(store, true);
		rs.addRecord(data, 0, data.length);
		rs.closeRecordStore();
	}
}
