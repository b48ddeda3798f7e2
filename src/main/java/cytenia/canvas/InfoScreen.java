/*
 * Shows a three-page information screen with story, controls and about text. Each page is built
 * into a Vector of lines and handed to a ListCanvas panel. Left and right keys move pageIndex
 * between 0 and 2 and rebuild the panel, up and down are forwarded to the panel, and -7 pops back
 * to the previous scene. render clears a 128x128 area, draws the panel, and then draws an arrow on
 * each side where another page exists.
 */
package cytenia.canvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import cytenia.skeleton.GameManager;
import cytenia.skeleton.GameScene;
import cytenia.skeleton.GameUtil;

/**
* 关于画面
*/
public final class InfoScreen extends GameScene {
	private byte pageIndex = 0;
	private ListCanvas panel = null;
	private Image[] arrows = null;
	public InfoScreen(){
		// Page 0 is built during construction, so a panel exists before the first render.
		loadPages(pageIndex);
		arrows = new Image[2];
		// Both arrows are cut from the same 7x4 pattern and rotated in opposite directions;
		// arrows[0] marks earlier pages and arrows[1] later ones.
		arrows[0] = Image.createImage(GameUtil.createRedPattern(), 0, 0, 7, 4,
            Sprite.TRANS_ROT90);
		arrows[1] = Image.createImage(GameUtil.createRedPattern(), 0, 0, 7, 4,
            Sprite.TRANS_ROT270);
	}

	public final void render(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0,0, 128, 128);
		if(panel != null){
			panel.render(g);
		}
		if(pageIndex > 0){
			g.drawImage(arrows[0], 57, 115, 0);
		}
		if(pageIndex < 2){
			g.drawImage(arrows[1], 68, 115, 0);
		}
	}
	public final void update() {
	}
	public final void reset() {
		// Dropping the panel releases its lines; render skips drawing when panel is null.
		panel = null;
	}
	protected final void onKeyPressed(int key){
        switch(key){
            case -7:
                GameManager.popScene();
                break;
            case -4:
                if(pageIndex < 2){
                    // loadPages switches on the field rather than on its argument, so the
                    // pre-increment has to change pageIndex before the call.
                    loadPages(++pageIndex);
                    return;
                }
                break;
            case -3:
                if(pageIndex > 0){
                    loadPages(--pageIndex);
                    return;
                }
                break;
            case -2:
            case -1:
                panel.onKeyPressed(key);
                return;
            default:
                break;
        }
	}
	protected final void onKeyReleased(int key){
	}

	private void loadPages(byte page){
		Vector lines = new Vector();
		// Long text is wrapped by GameUtil.wrapText to a width of 110, while the controls page
		// adds its lines already split.
		switch(pageIndex){
			case 0:
				GameUtil.wrapText(lines, "2081年，在发现外星系生物30年之后，人类"
                    +"最担心的事情还是发生了。哈勃星系中存在一种生物，他们相当于人"
                    +"类体积的1/10，却先于人类几百万年前就存在了。他们以寄生的方式依赖于他们的生存环境。如今，他们派了无数的机甲部队来侵犯地球，抢夺地球资源。" +
                            "人类的和平梦想再一次被打破，面对机器部队，地球的捍卫者们用智慧和勇气来告戒所有入侵者——永远不要来入侵地球!", 110);
				panel = new ListCanvas("故事简介",lines);
				break;
			case 1:
				lines.addElement("方向键控制角色移动");
				lines.addElement("2/上,4/左,8/下,6/右");
				lines.addElement("1、3键释放大绝招");
				lines.addElement("左软键：确定/菜单");
				lines.addElement("右软键：取消/返回");
				panel = new ListCanvas("操作说明",lines);
				break;
			case 2:
				GameUtil.wrapText(lines, "Version:Version 1.0.0", 110);
				GameUtil.wrapText(lines, "Copy-right:EXAMPLESOFT", 110);
				GameUtil.wrapText(lines, "Phone:+0000-00000000", 110);
				GameUtil.wrapText(lines, "Fax:+0000-00000000", 110);
				panel = new ListCanvas("ABOUT",lines);
				break;
		}
		System.gc();
	}
}
