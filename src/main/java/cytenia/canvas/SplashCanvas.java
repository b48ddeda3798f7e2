/*
 * Plays a splash animation. Four copies of the top logo start offset up, down, left and right and
 * move 4 px per update toward a common point. Then the bottom logo is uncovered from left to right
 * as a white rectangle shrinks. update drives animate and the blink counter, and render only draws
 * from those positions. Key presses switch to scene 2 only after finished is set. Image load
 * failures are ignored and leave the images null.
 */
package cytenia.canvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import cytenia.skeleton.GameManager;
import cytenia.skeleton.GameScene;

/**  欢迎画面
 */
public final class SplashCanvas extends GameScene {

    /** 上面部分的喷图 */
    private Image topLogo;
    /** 下面的部分喷图(已切図) */
    private Image bottomLogo;
    /** 上面的图片的移动距离 */
    private int topY = 0;
    /** 下面图片的移动像素*/
    private int bottomY = 0;
    /** 右边两个圈Ｘ坐标 */
    private int rightX = 0;
    /** 左边两个圈Ｘ坐标 */
    private int leftX = 0;
    /** 四个圈的Ｘ坐标 */
    private int centerX = 0;
    /** 四个圈的Ｙ坐标 */
    private int centerY = 0;
    /**
     * revealWidth is how many pixels of the bottom logo are uncovered; it grows by 2 up to 100.
     */
    private int revealWidth = 0;
    /**
     * logoGap sets both how far the copies start from the centre and when their movement stops.
     */
    private int logoGap = 5;
    private boolean finished;

    /** "press any key"的闪烁计数器 */
    private byte blinkCounter = 0;
    /** 提示文字 */
    private String promptText = "press any key";

    public SplashCanvas() {
        // Starting positions: the top copy at y 0, the bottom copy at y 10, the left copy at x 34
        // and the right copy at x 44. All of them end at (39, 5).
        bottomY = logoGap * 2;
        finished = false;

        rightX = 64 + logoGap - 25;
        leftX = 64 - logoGap - 25;
        centerX = 39;
        centerY = logoGap;


        try {
            topLogo = Image.createImage("/logo/logo3.png");
            bottomLogo = Image.createImage("/logo/logo4.png");
        } catch (Exception e) {
        }
    }

    public final void render(final Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, 128, 128);

        /* 动画尚未播放完毕 */
        if (!finished) {
            g.drawImage(topLogo, centerX, topY, Graphics.LEFT | Graphics.TOP);
            g.drawImage(topLogo, centerX, bottomY, Graphics.LEFT | Graphics.TOP);
            g.drawImage(topLogo, leftX, centerY, Graphics.LEFT | Graphics.TOP);
            g.drawImage(topLogo, rightX, centerY, Graphics.LEFT | Graphics.TOP);

        } else {
            g.drawImage(topLogo, centerX, centerY, Graphics.LEFT | Graphics.TOP);
            g.drawImage(bottomLogo, 14, 58, Graphics.LEFT | Graphics.TOP);
            // blinkCounter runs 0–19: the prompt shows for 0–9 and is hidden for 10–19.
            if (blinkCounter < 10) {
                g.setColor(0x15e);
                g.drawString(promptText, 64 - Font.getDefaultFont().stringWidth(promptText) / 2, 103,
                        Graphics.LEFT | Graphics.TOP);
            }
            g.setColor(0xffffff);
            // The white cover starts at x=13 and narrows as revealWidth grows, from 101 px wide at
            // 0 to 1 px wide at 100.
            g.fillRect(13 + revealWidth, 57, 101 - revealWidth, 45);
        }
    }

    private void animate() {
        // Each copy moves 4 px per tick while topY < logoGap. With a gap of 5 that is two moves
        // (topY 0→4→8). The next tick snaps every copy to the resting point and starts the
        // reveal.
        if (!finished && topY < logoGap) {
            topY += 4;
            bottomY -= 4;
            rightX -= 4;
            leftX += 4;
        } else {
            finished = true;
            topY = bottomY = centerY;
            rightX = leftX = centerX;
            // After the snap, the reveal grows 2 px per update, so it takes 50 updates to reach
            // 100.
            if (revealWidth < 100) {
                revealWidth += 2;
            }
        }
    }

    /**
     * 动画播放完毕后,按下任意键跳转到下一画面
     */
    protected final void onKeyPressed(int keyCode) {
        // Keys pressed before the animation finishes are ignored.
        if (finished) {
            GameManager.switchScene((byte) 2);
        }
    }

    public final void onKeyReleased(int keyCode) {
    }

  public final void update() {
    animate();
        // "press any key"闪烁处理
        blinkCounter++;
        if (blinkCounter == 20) {
            blinkCounter = 0;
        }
    }

    public final void reset() {
        topLogo = null;
        bottomLogo = null;
    }
}
