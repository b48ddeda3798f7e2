/*
 * Runs the main play scene as one shared instance that is created lazily. Each update scrolls the
 * tiled background and spawns an enemy column through LevelLoader every 21 frames. It then updates
 * all managed actors and the player, and replays the last key every 40 ms while a direction is
 * held. Key presses track a single held direction, turn two soft keys into a stage spawn or a
 * switch to the menu scene, and pass every key on to the player. loadStage chooses the background
 * and level data, and initActors must run first.
 */
package cytenia.canvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import cytenia.logic.LevelLoader;
import cytenia.logic.actor.ActorManager;
import cytenia.logic.actor.BossActor;
import cytenia.logic.actor.PlayerActor;
import cytenia.skeleton.GameManager;
import cytenia.skeleton.GameScene;
import cytenia.skeleton.GameUtil;

/**
* 主游戏画面
*/
public final class GameScreen extends GameScene {
	/**
	 * Created on the first getInstance call; the constructor is private, so every caller shares
	 * this one screen.
	 */
	private static GameScreen instance = null;
	private byte frameCounter = 0;
    private boolean pressedUp = false;
    private boolean pressedDown = false;
    private boolean pressedLeft = false;
    private boolean pressedRight = false;
	/**
	 * Holds the most recent key of any kind; update replays it while a direction flag is set.
	 */
	private int lastKey = 0;
	private long lastKeyTime = 0;
	private PlayerActor player = null;
	private Image background = null;
	private int scrollX = 0;
	private int scrollY = 0;
	/**
	 * Horizontal period of the background: the second copy is drawn this far to the right, and
	 * scrollX wraps to 0 when it reaches the negative of this value.
	 */
	private static int backgroundWidth = 154;
	public static final GameScreen getInstance(){
		if(instance == null){
			instance = new GameScreen();
		}
		return instance;
	}

	private GameScreen(){
	}

    /**
     * Must run before render, update or key handling, since those use player without a null check.
     */
    public final void initActors(){
    	player = new PlayerActor(GameManager.playerType);
    }

	public final void render(Graphics g) {
		// Two copies side by side keep the view covered while scrollX runs from 0 down to -153.
		g.drawImage(background, scrollX, 0, 0);
		g.drawImage(background, backgroundWidth+scrollX, 0, 0);
		ActorManager.getInstance().draw(g);
		// The player is drawn last, so it appears over the other actors.
		player.draw(g);
	}
	public final void update() {
		if(--scrollX == -backgroundWidth){
			scrollX = 0;
		}
		// scrollY steps by 2 and wraps on the same 154 period: 0, -2, … -152, then -154 resets it
		// to 0.
		scrollY-=2;
		if(scrollY <= -backgroundWidth){
			scrollY = 0;
		}
		// The post-increment compares the old value, so a column spawns when the counter reads 20:
		// first on the 21st update, then every 21 updates after each reset.
		if(frameCounter++ == 20){
			LevelLoader.spawnColumn();
			frameCounter = 0;
		}

		ActorManager.getInstance().update();
		player.update();

		// 按键保持按下时每40毫秒重复一次
		if((pressedUp || pressedDown || pressedLeft || pressedRight) &&
				(System.currentTimeMillis() - lastKeyTime) >= 40){
			// Repeats the last pressed key; that call refreshes lastKeyTime, keeping repeats 40
			// ms apart.
			onKeyPressed(lastKey);
		}
	}
	public final void reset() {
	}

	protected final void onKeyPressed(int key) {
		switch (key) {
            // Each direction key sets its own flag and clears the other three, so at most one
            // direction counts as held.
            case -4 :
                pressedDown = false;
                pressedLeft = false;
                pressedUp = false;
                pressedRight = true;
                break;
            case -3 :
                pressedDown = false;
                pressedRight = false;
                pressedUp = false;
                pressedLeft = true;
                break;
            case -2 :
                pressedLeft = false;
                pressedRight = false;
                pressedUp = false;
                pressedDown = true;
                break;
            case -1 :
                pressedDown = false;
                pressedLeft = false;
                pressedRight = false;
                pressedUp = true;
                break;
			default :
		}
		lastKey = key;

		switch(key){
			// Soft keys are handled after lastKey is recorded: -7 asks ActorManager for a spawn
			// with fixed arguments, and -6 sets the name field and opens scene 8.
			case -7:
				ActorManager.getInstance().spawnStage((byte) 6, (byte) -106);
				break;
			case -6:
				//查看菜单
				GameManager.playerName = "菜单";
				GameManager.switchScene((byte) 8);
				break;
		}
		lastKeyTime = System.currentTimeMillis();
		// Every key reaches the player, including soft keys and the repeats sent from update.
		player.handleKey(key);
	}

	protected final void onKeyReleased(int key) {
		// Releasing a direction clears only its own flag; any other key clears all four, which
		// stops the repeat in update.
		switch (key) {
            case -4 :pressedRight = false;break;
            case -3 :pressedLeft = false;break;
            case -2 :pressedDown = false;break;
            case -1 :pressedUp = false;break;
			default :
                pressedDown = false;
                pressedLeft = false;
                pressedRight = false;
                pressedUp = false;
		}
	}

	public final void loadStage(byte stageNumber){
        // Actors are unpaused before the new level loads; a stage number outside 1–3 keeps the
        // previous background and level.
        ActorManager.paused = false;
		switch(stageNumber){
			case 1:
				background = GameUtil.loadImage("/new1");
				LevelLoader.loadLevel("stage1");
                BossActor.getInstance().setStage(GameManager.startChapter);
				break;
			case 2:
				background = GameUtil.loadImage("/new2");
				LevelLoader.loadLevel("stage2");
                BossActor.getInstance().setStage(GameManager.startChapter);
				break;
			case 3:
				background = GameUtil.loadImage("/new3");
				LevelLoader.loadLevel("stage3");
                BossActor.getInstance().setStage(GameManager.startChapter);
				break;
		}
		System.gc();
	}
}
