/*
 * Shows a transition message chosen by a type code. Types 1–3 show a stage title, type 4 a
 * stage-cleared text and type 5 a defeat text; the last two are wrapped into lines. A blinking ok
 * prompt sits at the bottom, and a confirm key leaves for a scene that depends on the type.
 */
package cytenia.canvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import cytenia.logic.actor.ActorManager;
import cytenia.skeleton.GameManager;
import cytenia.skeleton.GameScene;
import cytenia.skeleton.GameUtil;

/**
* 过渡画面
*/
public final class MessageScreen extends GameScene {
	private String text = null;
	private byte tick = 0;
	private byte messageType = 0;
	private Vector lines = null;
	public MessageScreen(byte type){
		messageType = type;
		switch(type){
			case 1:
				text="第一关";
				break;
			case 2:
				text="第二关";
				break;
			case 3:
				text="第三关";
				break;
			case 4:
				lines = new Vector();
				// Constructing a type 4 screen advances startStage, up to 3, and resets
				// startChapter to 1, so each construction counts as one cleared stage.
				if(GameManager.startStage < 3){
					text = "由于你的勇敢表现，粉碎了敌人的这轮进犯，不过你得准备好了，敌人下一轮更加猛烈的攻击就要来临了...";
					GameManager.startStage++;
					GameManager.startChapter = 1;
				}else{
					text = "恭喜你，你的战斗结束了，你是人类的英雄，你的事迹将载入史册！,";
				}
				GameUtil.wrapText(lines, text, 110);
				break;
			case 5:
				lines = new Vector();
				text = "很抱歉，你已经尽力了。不过请放心，你的任务将会有人来完成！";
				GameUtil.wrapText(lines, text, 110);
				break;
		}
	}

	public final void render(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0,0, 128, 128);
		g.setColor(0xffffff);
		if(messageType != 4 && messageType != 5){
			g.drawString(text, 20, 60, 0);
		}else{
			for(int i=0;i<lines.size();i++){
				g.drawString((String)lines.elementAt(i), 18,
						i * Font.getDefaultFont().getHeight() + 10, 0);
			}
		}

		// tick cycles through 0–7 in update, so ok is white for four frames and red for the next
		// four.
		if(tick < 4){
			g.setColor(0xffffff);
		}else{
			g.setColor(0xff0000);
		}
		g.drawString("ok", 1, 128 - Font.getDefaultFont().getHeight(), 0);
	}

	public final void update() {
		tick++;
		if(tick == 8){
			tick = 0;
		}
	}
	public final void reset() {
	}

	protected final void onKeyPressed(int key){
		switch(key){
			case -6:
			case -5:
				// Types 5 and 4 reset all actors and leave for scenes 3 and 2. Stage titles load
				// the stage numbered by startChapter into GameScreen before switching to scene 9.
				if(messageType == 5){
					GameManager.startChapter = 1;
					ActorManager.getInstance().resetAll();
					GameManager.switchScene((byte) 3);
				}else if(messageType == 4){
					GameManager.startChapter = 1;
					ActorManager.getInstance().resetAll();
					GameManager.switchScene((byte) 2);
				}else{
					//点击确定切换到主场景
					GameScreen.getInstance().loadStage(GameManager.startChapter);
					GameManager.switchScene((byte) 9);
				}
				break;
		}
	}
	protected final void onKeyReleased(int key){
	}
}
