/*
 * Holds the game's global state in static fields: the active scene, two back references for
 * returning from overlays, the start chapter and stage, and music settings. switchScene builds a
 * scene by numeric id; most ids reset the active scene first, while 5, 7 and 8 keep it in
 * previousScene so popScene can return to it. Settings, progress and the player name each live in
 * their own record store as a single record, deleted and recreated on every save so the loaders
 * can read record 1.
 */
package cytenia.skeleton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import midp.GunBird;

import cytenia.canvas.DifficultyCanvas;
import cytenia.canvas.GameScreen;
import cytenia.canvas.InfoScreen;
import cytenia.canvas.ListCanvas;
import cytenia.canvas.MenuCanvas;
import cytenia.canvas.MessageScreen;
import cytenia.canvas.PlayerCanvas;
import cytenia.canvas.PurchaseCanvas;
import cytenia.canvas.SplashCanvas;

public final class GameManager {
	public static boolean initialized = false;
	public static GunBird game = null;

	public static byte playerType = 0;
	/**
	 * saveState packs chapter and stage as chapter * 10 + stage in one signed byte, so stage must
	 * stay within 0 to 9 and the packed value at most 127.
	 */
	public static byte startChapter = 1;
	public static byte startStage = 2;
	public static byte maxLives = 11;
	private static GameScene currentScene = null;
	public static GameScene previousScene = null;
	public static GameScene savedScene = null;
	/**
	 * Id of the last switch; 7 and 8 are ignored when repeated, and popScene sets -1 so either can
	 * open again.
	 */
	private static byte lastState = 0;
	public static boolean musicEnabled = true;
	public static int volume = 30;
	public static boolean shownOnce = false;
	public static String playerName = null;
	private static Vector menuItems = new Vector();

	/**
	 * Ids 2, 3, 4, 6 and 9 call reset on the current scene, so a scene must already be active;
	 * only id 1 starts from none. An unknown id changes nothing but is still stored in lastState.
	 */
	public static final void switchScene(byte stateID) {
		switch (stateID) {
		case 1:
			currentScene = new SplashCanvas();
			break;

		case 2:
			currentScene.reset();
			savedScene = null;
			previousScene = null;

			System.gc();
			currentScene = new MenuCanvas();
			break;

		case 3:
			currentScene.reset();

			System.gc();
			currentScene = new PlayerCanvas();
			break;

		case 4:
			currentScene.reset();

			System.gc();
			currentScene = new MessageScreen(startChapter);
			break;

		case 5:
			// If a return scene is already held, it moves to savedScene, which popScene prefers;
			// so after 8 then 5, popping returns to the scene that opened 8.
			if (previousScene != null) {
				savedScene = previousScene;
			}

			previousScene = currentScene;
			currentScene = new InfoScreen();
			break;

		case 6:
			currentScene.reset();

			System.gc();
			currentScene = new DifficultyCanvas();
			break;

		case 7:
			// Repeats are skipped, so hideNotify followed by showNotify opens scene 8 once and
			// previousScene keeps the scene from before it.
			if (lastState == stateID) {
				break;
			}

			previousScene = currentScene;
			currentScene = new PurchaseCanvas();
			break;

		case 8:
			if (lastState == stateID) {
				break;
			}

			previousScene = currentScene;
			buildMenuItems();
			currentScene = new ListCanvas(playerName, menuItems);
			break;

		case 9:
			currentScene.reset();
			System.gc();

			currentScene = GameScreen.getInstance();
			break;
		}

		lastState = stateID;
	}

	public static final GameScene getCurrentScene() {
		return currentScene;
	}

	/**
	 * Resets and drops the current scene, then returns to savedScene if set, else previousScene;
	 * with neither, the current scene stays null and GameCanvas skips update and paint. savedScene
	 * is kept, and only switchScene id 2 clears it.
	 */
	public static final void popScene() {
		lastState = -1;

		currentScene.reset();
		currentScene = null;

		if (savedScene != null) {
			previousScene = savedScene;
		}

		if (previousScene != null) {
			currentScene = previousScene;
			previousScene = null;
		}

	}

	public static final void stopMusic() {
		MidiSoundManager.getInstance().stopCurrent();
	}

	public static final void loadSettings() {
		RecordStore rs = null;

		try {
			rs = RecordStore.openRecordStore("music", false);

			if (rs == null) {
				saveSettings();
			} else {
				// Reads the boolean then the int, in the order saveSettings writes them; a missing
				// store leaves both defaults unchanged.
				byte[] byteArray = rs.getRecord(1);
				ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
				DataInputStream dis = new DataInputStream(bais);

				musicEnabled = dis.readBoolean();
				volume = dis.readInt();

				dis.close();
				bais.close();
				rs.closeRecordStore();
				rs = null;
			}
		} catch (RecordStoreNotFoundException ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception ex1) {
			}
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception ex1) {
			}
		}
	}

	public static final void saveSettings() {
		RecordStore rs = null;

		try {
			// Deleting the whole store first means addRecord in a fresh store gets record id 1,
			// which loadSettings reads.
			RecordStore.deleteRecordStore("music");
		} catch (Exception ex) {
		}

		try {
			// open a record store for a given midlet
			rs = RecordStore.openRecordStore("music", true);

			// Write the settings to a ByteArrayOutputStream
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream daos = new DataOutputStream(baos);

			daos.writeBoolean(musicEnabled);
			daos.writeInt(volume);

			// Commit a byte array as a record to the
			// open record store
			rs.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);

			daos.close();
			baos.close();
			rs.closeRecordStore();
			rs = null;
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception ex1) {
			}
		}
	}

	private static void buildMenuItems() {
		// Cleared first so each call yields exactly these five labels in this order.
		menuItems.removeAllElements();

		menuItems.addElement("继续游戏");
		menuItems.addElement("游戏帮助");
		menuItems.addElement("回主画面");
		menuItems.addElement("回主菜单");
		menuItems.addElement("离开游戏");
	}

	public static final void saveState() {
		RecordStore rs = null;
		System.out.println("read: ????????????????????????????");

		try {
			// Opening before deleting throws when the store is missing, so the delete runs only
			// when a store exists; either way the create below starts empty.
			rs = RecordStore.openRecordStore("state", false);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore("state");
		} catch (Exception e) {
			System.out.println("read: " + e);
		}

		try {
			rs = RecordStore.openRecordStore("state", true);

			// Write chapter and stage to a ByteArrayOutputStream
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream daos = new DataOutputStream(baos);

			System.out.println("read: " + (startChapter * 10 + startStage));
			// Chapter 1, stage 2 is written as the byte 12.
			daos.writeByte(startChapter * 10 + startStage);

			// Commit a byte array as a record to the open record store
			rs.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);

			daos.close();
			baos.close();
			rs.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("record the winner information error!" + ex);

			try {
				rs.closeRecordStore();
			} catch (Exception ex1) {
			}
		}
	}

	public static final void saveRegistration(String playerName) {
		RecordStore rs = null;

		System.out.println("read: regist");

		try {
			rs = RecordStore.openRecordStore("regist", false);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore("regist");
		} catch (Exception e) {
			System.out.println("read: " + e);
		}

		try {
			rs = RecordStore.openRecordStore("regist", true);

			// Write the string to a ByteArrayOutputStream
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream daos = new DataOutputStream(baos);

			// writeUTF stores a two-byte length followed by modified UTF-8, which loadRegistration
			// reads back with readUTF.
			daos.writeUTF(playerName);

			// Commit a byte array as a record to the open record store
			rs.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);

			daos.close();
			baos.close();
			rs.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("record the winner information error!" + ex);

			try {
				rs.closeRecordStore();
			} catch (Exception ex1) {
			}
		}
	}

	public static final void loadState() {
		byte state = (byte) (startChapter * 10 + startStage);
		RecordStore rs = null;

		try {
			rs = RecordStore.openRecordStore("state", false);

			byte[] byteArray = rs.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
			DataInputStream dis = new DataInputStream(bais);

			state = dis.readByte();

			dis.close();
			bais.close();
			rs.closeRecordStore();

			rs = null;
		} catch (Exception ex) {
			System.out.println("read error: " + ex);

			try {
				rs.closeRecordStore();
			} catch (Exception ex1) {
			}
		}

		System.out.println("record:" + state);
		// Unpacks the byte from saveState: 12 gives chapter 1, stage 2. A read failure leaves
		// state packed from the current chapter and stage, so both stay.
		startChapter = (byte) (state / 10);
		startStage = (byte) (state % 10);
		System.out.println("record: " + startChapter + " : " + startStage);
	}

	public static final String loadRegistration() {
		// Stays null when the store is missing or unreadable, and null is returned.
		String playerName = null;
		RecordStore rs = null;

		try {
			rs = RecordStore.openRecordStore("regist", false);

			byte[] byteArray = rs.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
			DataInputStream dis = new DataInputStream(bais);

			playerName = dis.readUTF();

			dis.close();
			bais.close();
			rs.closeRecordStore();

			rs = null;
		} catch (Exception ex) {
			System.out.println("read error: " + ex);

			try {
				rs.closeRecordStore();
			} catch (Exception ex1) {
			}
		}

		System.out.println("record:" + playerName);

		return playerName;
	}
}
