/*
 * Shows the difficulty screen: three level rows and a fourth row that changes GameManager.maxLives
 * with left and right. render draws the box, the rows, the highlight, the limit value with its
 * arrows and a blinking soft-key label. While left or right is held, render also replays that key,
 * so it repeats about every 100 ms at the frame rate. onKeyPressed moves selectedLevel through 0–3
 * and, on confirm, writes startStage and switches to scene 2. onKeyReleased ends the hold.
 */
package cytenia.canvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import cytenia.skeleton.GameManager;
import cytenia.skeleton.GameScene;
import cytenia.skeleton.GameUtil;

/**   设置等级画面
 */
public final class DifficultyCanvas extends GameScene {

    /** 当前所选择的难易程度 */
    private byte selectedLevel = 0;
    /** 闪烁计数器 */
    private byte blinkCounter = 0;
    /** 默认字体 */
    private Font font = Font.getDefaultFont();
    /** 字体的高度 */
    private byte lineHeight = (byte) font.getHeight();
    /** 等级名称 */
    private Vector levelNames = new Vector();
    /** 左右箭头 */
    private Image[]arrowImages = null;

    /**
     * Auto-repeat state: onKeyPressed sets it for keys -3 and -4, onKeyReleased clears it on any
     * key, and the end of render reads it.
     */
    private boolean holding = false;
    private long holdStart = 0;
    private int holdKey = 0;
    /**
     * 构造函数,
     */
    public DifficultyCanvas() {
        levelNames.addElement("简   单");
        levelNames.addElement("普   通");
        levelNames.addElement("较   难");

        // Both arrows come from the same 7x4 region of the red pattern, rotated 90 and 270 degrees
        // so they point opposite ways.
        this.arrowImages = new Image[2];
        this.arrowImages[0] = Image.createImage(GameUtil.createRedPattern(), 0, 0, 7, 4, Sprite.TRANS_ROT90);
        this.arrowImages[1] = Image.createImage(GameUtil.createRedPattern(), 0, 0, 7, 4, Sprite.TRANS_ROT270);

    }

    public final void render(final Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 128, 128);

        // 渲染文本框
        g.setColor(0xffffff);
        // The box width and the x of every row come only from the first name's width, so all rows
        // start at the left edge of that name centred on x=64.
        g.drawRect(64 - font.stringWidth(levelNames.elementAt(0).toString()) / 2 - 10, 10,
                font.stringWidth(levelNames.elementAt(0).toString()) + 20, lineHeight * 3 + 20);

        // 渲染每行文本
        for (int i = 0; i < 3; i++) {
            g.setColor(0xffffff);
            g.drawString(levelNames.elementAt(i).toString(),
                    64 - font.stringWidth(levelNames.elementAt(0).toString()) / 2,
                    20 + i * lineHeight, Graphics.LEFT | Graphics.TOP);
        }

        // 高亮显示项目
        if (selectedLevel < levelNames.size()) {
            // Rows 0–2 are highlighted by drawing the name again in red, 1 px right and 1 px down,
            // over the white copy.
            g.setColor(0xff0000);
            g.drawString(levelNames.elementAt(selectedLevel).toString(),
                    64 - font.stringWidth(levelNames.elementAt(0).toString()) / 2 + 1,
                    20 + selectedLevel * lineHeight + 1, Graphics.LEFT | Graphics.TOP);
        } else if (selectedLevel == 3) {
            // Row 3 has no name in levelNames, so the limit label and its value are framed
            // instead, with a red rectangle two lines tall.
            g.setColor(0xff0000);
            g.drawRect(64 - font.stringWidth("玩家人数上限") / 2 - 3,
                    18 + 4 * lineHeight, font.stringWidth("玩家人数上限") + 6, lineHeight * 2);
        }

        /* 人数限制 */
        g.setColor(0xffffff);
        g.drawString("玩家人数上限", 64 - font.stringWidth("玩家人数上限") / 2,
                20 + 4 * lineHeight, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xffff00);
        // The value and both arrows sit on the line below the label. arrowImages[0] is at x=74 and
        // arrowImages[1] at x=82, one pixel lower than the value.
        g.drawString(GameManager.maxLives + "", 44,
                22 + 5 * lineHeight, Graphics.LEFT | Graphics.TOP);
        /* 绘制箭头 */
        g.drawImage(arrowImages[0],74, 23 + 5 * lineHeight,
                Graphics.LEFT | Graphics.TOP);
        g.drawImage(arrowImages[1],82, 23 + 5 * lineHeight,
                Graphics.LEFT | Graphics.TOP);

        /* "确定"画面指示符 */

        if (++blinkCounter < 5) {
            // blinkCounter is pre-incremented each frame: 1–4 gives white and 5–9 gives red. On 10
            // no colour is set, so the yellow from the lives value is kept for one frame and the
            // count restarts from 0.
            g.setColor(255 << 16 | 255 << 8 | 255);
        } else if (blinkCounter < 10) {
            g.setColor(0xff0000);
        } else {
            blinkCounter = 0;
        }

        g.drawString("确定", 1, 128 - Font.getDefaultFont().getHeight(),
                Graphics.LEFT | Graphics.TOP);
        g.drawString("返回", 63 - Font.getDefaultFont().stringWidth("返回"),
                128 - Font.getDefaultFont().getHeight(),
                Graphics.LEFT | Graphics.TOP);
        /* 左右键长按超过一定时间后,重复处理该按键 */
        if(holding && System.currentTimeMillis() - holdStart > 100){
           // Calling onKeyPressed again also resets holdStart, so each repeat needs another wait
           // of more than 100 ms.
           this.onKeyPressed(this.holdKey);
        }
    }

    /** 无需更新处理 */
    public final void update() {
    }

    protected final void onKeyPressed(final int keyCode) {
        /* 响应按键长按功能 */
        if(keyCode  == -4 || keyCode  == -3){
           // Only left (-3) and right (-4) start a hold. The switch below still handles them, so
           // the first press takes effect at once.
           this.holding = true;
           this.holdKey = keyCode;
           this.holdStart = System.currentTimeMillis();
        }

        switch (keyCode) {
            // -7 leaves without changing startStage.
            case -7:
                GameManager.switchScene((byte) 2);
                return;
            // -5 and -6 confirm. On the limit row (3) the scene switches without touching
            // startStage, and the maxLives already set is kept.
            case -5:
            case -6:
                if (selectedLevel < 3) {
                    // 难易程度索引由0开始,而难易程度由1开始,所以此处+1
                    GameManager.startStage = (byte) (selectedLevel + 1);
                }
                GameManager.switchScene((byte) 2);
                return;
            case -3:
                // maxLives stays within 1–99 and changes only while the limit row is selected.
                if (selectedLevel == 3 && GameManager.maxLives > 1) {
                    GameManager.maxLives--;
                }
                return;
            case -4:
                if (selectedLevel == 3 && GameManager.maxLives < 99) {
                    GameManager.maxLives++;
                }
                return;
            // Up and down clamp selectedLevel to 0–3 with no wrap-around.
            case -1:
                if (selectedLevel > 0) {
                    selectedLevel--;
                }
                return;
            case -2:
                if (selectedLevel < 3) {
                    selectedLevel++;
                }
                return;
            default:
        }
    }

    protected final void onKeyReleased(final int keyCode) {
        this.holding = false;
    }

    public final void reset() {
    }
}
