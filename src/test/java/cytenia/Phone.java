package cytenia;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless launcher, presses keys through the
 * host and reads the game's state through the MIDlet's class loader.
 */
public final class Phone {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6,
			RIGHT_SOFT = -7, SKILL = Canvas.KEY_NUM1;

	private static MIDlet midlet;

	/** Starts the MIDlet; the previous one's game loop, if any, is ended first. */
	public static void start() throws Exception {
		if (midlet != null) {
			set("cytenia.skeleton.GameCanvas", "running", Boolean.FALSE);
		}
		final MIDlet old = midlet;
		Thread host = new Thread() {
			public void run() {
				Headless.main(new String[] { "midp.GunBird" });
			}
		};
		host.setDaemon(true);
		host.start();
		waitUntil(10000, new Condition() {
			public boolean holds() {
				MIDlet m = MIDletBridge.getCurrentMIDlet();
				return m != null && m != old && m.getClass().getName().equals("midp.GunBird");
			}
		});
		midlet = MIDletBridge.getCurrentMIDlet();
		waitScene("SplashCanvas", 5000);
	}

	public static MIDlet midlet() {
		return MIDletBridge.getCurrentMIDlet();
	}

	public static Class<?> type(String name) throws Exception {
		return Class.forName(name, true, midlet.getClass().getClassLoader());
	}

	public static Object get(String className, String field) throws Exception {
		Field f = type(className).getDeclaredField(field);
		f.setAccessible(true);
		return f.get(null);
	}

	public static int getInt(String className, String field) throws Exception {
		return ((Number) get(className, field)).intValue();
	}

	public static void set(String className, String field, Object value) throws Exception {
		Field f = type(className).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	public static Object call(String className, String method) throws Exception {
		Method m = type(className).getDeclaredMethod(method);
		m.setAccessible(true);
		return m.invoke(null);
	}

	public static Object scene() throws Exception {
		return call("cytenia.skeleton.GameManager", "getCurrentScene");
	}

	public static String sceneName() throws Exception {
		Object s = scene();
		return s == null ? null : s.getClass().getSimpleName();
	}

	public static void press(int key) throws Exception {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
		Thread.sleep(60);
	}

	public static void press(int... keys) throws Exception {
		for (int key : keys) {
			press(key);
		}
	}

	public static void hold(int key, long ms) throws Exception {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		Thread.sleep(ms);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void waitUntil(long ms, Condition c) throws Exception {
		long end = System.currentTimeMillis() + ms;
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
			throw new AssertionError("expected scene " + name + " but was " + sceneName());
		}
	}

	/** From the splash: waits for the slide-in, presses a key and waits for the sprites. */
	public static void toMenu() throws Exception {
		Thread.sleep(300);
		press(FIRE);
		waitScene("MenuCanvas", 2000);
		waitUntil(10000, new Condition() {
			public boolean holds() throws Exception {
				return Boolean.TRUE.equals(get("cytenia.logic.ImageLoader", "loaded"));
			}
		});
	}

	/** Puts a record store holding one UTF string in place, as a phone that ran the game before. */
	public static void putRecord(String store, String text) throws Exception {
		try {
			RecordStore.deleteRecordStore(store);
		} catch (Exception e) {
		}
		RecordStore rs = RecordStore.openRecordStore(store, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new DataOutputStream(out).writeUTF(text);
		rs.addRecord(out.toByteArray(), 0, out.size());
		rs.closeRecordStore();
	}
}
