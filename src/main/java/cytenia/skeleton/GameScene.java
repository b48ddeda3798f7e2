/*
 * Scene contract: GameCanvas calls update, render and the key callbacks, and GameManager calls
 * reset when discarding a scene.
 */
package cytenia.skeleton;

import javax.microedition.lcdui.Graphics;

public abstract class GameScene {
	public abstract void render(Graphics g);

	public abstract void update();

	public abstract void reset();

	protected abstract void onKeyPressed(int keyCode);

	protected abstract void onKeyReleased(int keyCode);
}
