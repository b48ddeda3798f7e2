/*
 * Runs the game loop on its own thread from construction, calling the current scene's update, then
 * repainting and waiting for paint to finish, aiming for one frame every 50 ms. Key presses and
 * releases are mapped to fixed negative codes before the scene sees them, so scenes need no device
 * key codes. Hiding the canvas stops music and switches to scene 8, as does every showing after
 * the first.
 */
package cytenia.skeleton;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {
	/**
	 * Static, so clearing it ends the loop of every canvas after its current frame.
	 */
	public static boolean running = true;
	private int lastKey = 0;

	public GameCanvas() {
		setFullScreenMode(true);
		startThread();
	}

	public final void update() {
		if (GameManager.getCurrentScene() != null) {
			GameManager.getCurrentScene().update();
		}
	}

	public final void paint(Graphics g) {
		if (GameManager.getCurrentScene() != null) {
			// Any exception thrown while rendering is swallowed, so one bad frame does not stop
			// painting.
			try {
				GameManager.getCurrentScene().render(g);
			} catch (Exception ex) {
			}
		}
	}

	public final void startThread() {
		new Thread(this).start();
	}

	public final void run() {
		try {
			while (running) {
				long start = System.currentTimeMillis();

				update();
				repaint();
				serviceRepaints();

				long end = System.currentTimeMillis();

				// A 20 ms frame sleeps 30 ms; a frame of 50 ms or more still sleeps 5 ms.
				if ((end - start) < 50) {
					Thread.sleep(50 - (end - start));
				} else {
					Thread.sleep(5);
				}
			}
		} catch (Exception ex) {
		}
	}

	// Game actions and number keys are mapped to the scene's own negative key codes
	protected final void keyPressed(int keyCode) {
		lastKey = keyCode;

		if (GameManager.getCurrentScene() != null) {
			int gameAction = getGameAction(keyCode);

			if (gameAction == Canvas.UP) {
				keyCode = -1;
			} else if (gameAction == Canvas.DOWN) {
				keyCode = -2;
			} else if (gameAction == Canvas.LEFT) {
				keyCode = -3;
			} else if (gameAction == Canvas.RIGHT) {
				keyCode = -4;
			} else if (gameAction == Canvas.FIRE) {
				keyCode = -5;
			} else if (keyCode == Canvas.KEY_NUM1) {
				keyCode = -8;
			} else if (keyCode == Canvas.KEY_NUM3) {
				keyCode = -9;
			} else if (keyCode == Canvas.KEY_NUM0) {
				keyCode = -10;
			}

			// Soft keys are tested on the raw code and override any mapping above; -21 is in both
			// lists, so it becomes -6.
			if (isLeftSoftKey(lastKey)) {
				keyCode = -6;
			} else if (isRightSoftKey(lastKey)) {
				keyCode = -7;
			}

			GameManager.getCurrentScene().onKeyPressed(keyCode);
		}
	}

	protected final void keyReleased(int keyCode) {
		if (GameManager.getCurrentScene() != null) {
			int gameAction = getGameAction(keyCode);

			if (gameAction == Canvas.UP) {
				keyCode = -1;
			} else if (gameAction == Canvas.DOWN) {
				keyCode = -2;
			} else if (gameAction == Canvas.LEFT) {
				keyCode = -3;
			} else if (gameAction == Canvas.RIGHT) {
				keyCode = -4;
			} else if (gameAction == Canvas.FIRE) {
				keyCode = -5;
			} else if (keyCode == Canvas.KEY_NUM1) {
				keyCode = -8;
			} else if (keyCode == Canvas.KEY_NUM3) {
				keyCode = -9;
			} else if (keyCode == Canvas.KEY_NUM0) {
				// Unlike keyPressed, soft keys are tested here only when nothing above matched.
				keyCode = -10;
			} else if (isLeftSoftKey(keyCode)) {
				keyCode = -6;
			} else if (isRightSoftKey(keyCode)) {
				keyCode = -7;
			}

			GameManager.getCurrentScene().onKeyReleased(keyCode);
		}
	}

	private boolean isLeftSoftKey(int keyCode) {
		if (keyCode == -6 || keyCode == 6
				|| keyCode == -21 || keyCode == 21 || keyCode == -20) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isRightSoftKey(int keyCode) {
		if (keyCode == -7 || keyCode == 7
				|| keyCode == -22 || keyCode == 22 || keyCode == -21) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The first showing only sets the flag; each later one switches to scene 8.
	 */
	public final void showNotify() {
		if (!GameManager.shownOnce) {
			GameManager.shownOnce = true;
		} else {
			GameManager.switchScene((byte) 8);
		}
	}

	public final void hideNotify() {
		GameManager.stopMusic();

		GameManager.switchScene((byte) 8);
	}
}
