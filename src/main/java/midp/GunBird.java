/*
 * Starts the game. startApp shows a new GameCanvas, switches to scene 1 and records this MIDlet in
 * GameManager.game, which the screens use to exit; destroyApp saves the game state.
 */
package midp;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import cytenia.skeleton.GameCanvas;
import cytenia.skeleton.GameManager;

public class GunBird extends MIDlet {
 
    //设置当前画面为GameCanvas，并启动应用程序
    protected final void startApp() throws MIDletStateChangeException {
        // A resume after pauseApp keeps the running canvas and scene.
        if (GameManager.game == this) {
            // The check works because game is set only after the first canvas and scene are in
            // place.
            return;
        }
        Display.getDisplay(this).setCurrent(new GameCanvas());
        GameManager.switchScene((byte) 1);
        //将Midlet的引用传递给GameManager
        GameManager.game = this;
    System.out.println("number: " + 33585543L);
    }

    protected final void pauseApp() { // 什么事情都不用做
    }

    /** 退出程序的时候保存游戏状态 */
    protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        GameManager.saveState();
    }
}
