/*
 * Shows a character selection screen: a stat window and three coloured bars for the player chosen
 * by selectedPlayer, plus that player's image. Left and right change selectedPlayer modulo 3 and
 * reset two x positions. Each render then moves the new image 10 px toward x=45 and slides the
 * previous image off the other side. Confirm stores the choice in GameManager.playerType, asks
 * GameScreen to build the actors, then switches to scene 4.
 */
package cytenia.canvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import cytenia.skeleton.GameManager;
import cytenia.skeleton.GameScene;
import cytenia.skeleton.GameUtil;

/**  选择玩家画面
 */
public final class PlayerCanvas extends GameScene {

    /** 玩家图形 */
    private Image[] playerImages = null;
    /** 属性框的图片 */
    private Image windowImage = null;
    /** 选中的玩家索引 */
    private byte selectedPlayer = 0;
    /** 玩家图片的X起点*/
    private int leftX = 0;
    /** 过渡图片点Ｘ起点 */
    private int rightX = 60;
    /** 向右移动标志 */
    private boolean slidingRight = true;
    /** 玩家属性值*/
    private byte statOneValues[] = {50,40,45};
    /**
     * The three arrays are parallel: entry i is a bar length in pixels, starting at x=40, for
     * player i.
     */
    private byte statTwoValues[] = {30,50,70};
    private byte statThreeValues[] = {20,60,55};
    /** "确定"的闪烁计数器 */
    private byte blinkCounter = 0;

    /** 构造函数 */
    public PlayerCanvas() {

        this.playerImages = new Image[3];
        for(int i = 0 ; i < 3 ; i++){
           this.playerImages[i] = GameUtil.loadImage("/player" + (i + 1));
        }
        this.windowImage = GameUtil.loadImage("/window");
        leftX = -40;
        rightX = 45;
    }

    /** 图形的渲染 */
    public final void render(final Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 128, 128);

        //绘制分割线
        g.setColor(0xffffff);
        g.drawLine(0, 27, 64, 27);
        g.drawLine(0, 72, 64, 72);

        //绘制图形
        if(slidingRight){
           //绘制原图形的位置
           leftX +=10;
           // When sliding right, the new image enters from -40 and settles after 9 frames: it
           // reaches 40, then 50 is clamped to 45.
           if(leftX > 45){
               leftX = 45;
           }
           g.drawImage(this.playerImages[selectedPlayer], leftX, 77, Graphics.LEFT | Graphics.TOP);
           //绘制过渡图形
           rightX +=10;
           if(rightX < 128){
                // (selectedPlayer + 2) % 3 is the player shown before a right step. It starts at
                // x=55 and is drawn until it passes x=127.
                g.drawImage(this.playerImages[(selectedPlayer + 2)%3], rightX, 77, Graphics.LEFT | Graphics.TOP);
           }
        }else{
           leftX -=10;
           // When sliding left, the new image enters from 128 and clamps to 45 once it would go
           // below. The old image, (selectedPlayer + 1) % 3, moves left from 35 and is drawn while
           // x > -40.
           if(leftX < 45){
               leftX = 45;
           }
           g.drawImage(this.playerImages[selectedPlayer], leftX, 77, Graphics.LEFT | Graphics.TOP);
            //绘制过渡图形
           rightX -=10;
           if(rightX > -40){
               g.drawImage(this.playerImages[(selectedPlayer + 1)%3], rightX, 77, Graphics.LEFT | Graphics.TOP);
           }

        }

        //绘制属性框
        g.drawImage(this.windowImage, 0, 0, Graphics.LEFT | Graphics.TOP);

        //绘制属性柱
        //绘制属性1
        g.setColor(0x0fffff00);
        g.fillRect(40, 31, this.statOneValues[this.selectedPlayer], 10);
        //绘制属性2
        g.setColor(0x0024ff);
        g.fillRect(40, 46, this.statTwoValues[this.selectedPlayer], 10);
        //绘制属性3
        g.setColor(0xff0000);
        g.fillRect(40, 60, this.statThreeValues[this.selectedPlayer], 10);

        /* "确定"画面指示符 */
        if(++blinkCounter < 4){
            // blinkCounter is pre-incremented: 1–3 gives white and 4–7 gives red. On 8 no colour
            // is set, so the red from the third bar is kept, and the count restarts.
            g.setColor(255 << 16 | 255 << 8 | 255);
        }else if(blinkCounter < 8){
            g.setColor(0xff0000);
        }else{
            blinkCounter = 0;
        }
        // 显示"确定"的指示符
        g.drawString("确定", 5,
                128 - Font.getDefaultFont().getHeight() -9,
                Graphics.LEFT | Graphics.TOP);
    }

    /** 无需更新处理 */
    public final void update() {
    }

    /** 释放玩家图片 */
    public final void reset() {
        // Only the player images are released; windowImage stays referenced.
        for(int i = 0 ; i < 3 ; i++){
           playerImages[i] = null;
        }
    }

    /** 按键处理 */
    protected final void onKeyPressed(final int keyCode) {
        // 根据按下的键进行相应的处理
        switch (keyCode) {
            // 切换到下一个玩家
            case -4:
                this.rightX = 45;
                this.leftX = -40;
                this.slidingRight = true;
                // Adding 1 mod 3 steps forward (2 → 0). Case -3 adds 2 mod 3 to step back without
                // going negative (0 → 2).
                selectedPlayer = (byte)((selectedPlayer + 1)%3);
                break;
            case -3:
                this.rightX = 45;
                this.leftX = 128;
                this.slidingRight = false;
                selectedPlayer = (byte)((selectedPlayer + 2)%3);
                break;
                //确定: 选中玩家并开始游戏
            case -5:
            case -6:
              System.out.println("2000000000000000000000000000000");
              GameManager.playerType = selectedPlayer;
              System.out.println("211111111111111111111111111111112");
              GameScreen.getInstance().initActors();
              System.out.println("222222222222222222222222222");
              GameManager.switchScene((byte) 4);
              System.out.println("22333333333333333333333333333333");
              break;
            case -7:
              // -7 returns to scene 2 without storing a choice.
              GameManager.switchScene((byte) 2);
        }
    }

    protected final void onKeyReleased(final int keyCode) {
    }
}
