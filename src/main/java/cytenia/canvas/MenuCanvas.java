/*
 * Runs the title screen. It shows a logo, then a loading bar while an ImageLoader thread loads
 * images, then a selectable option strip with animated arrows on both sides. The constructor cuts
 * the option image into five equal frames. It starts the loader only while GameManager.initialized
 * is false. Keys are ignored until ImageLoader.loaded is set. After that, left and right cycle
 * selectedIndex through the five frames, and confirm switches scene according to the index and the
 * saved registration state. update moves the arrow offset that render draws from, and reset drops
 * the image references.
 */
package cytenia.canvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import cytenia.logic.ImageLoader;
import cytenia.skeleton.GameManager;
import cytenia.skeleton.GameScene;
import cytenia.skeleton.GameUtil;

/**  标题画面
 */
public final class MenuCanvas extends GameScene {

    /** GUNBIRT图片 */
    private Image logo = null;
    /**
     * Index 0 is the loaded arrow image, used on the left. Index 1 is its horizontal mirror, used
     * on the right.
     */
    private Image[]directionImages = null;
    /** 版权图片 */
    private Image copyrightImage = null;
    /** 箭头动画的偏移量 */
    private byte arrowOffset = 0;
    /** 选中项目 */
    private byte selectedIndex = 0;
    /** 选项名称的图片 */
    private Image[] nameFrames = null;

    /** 构造函数 */
    public MenuCanvas() {
        logo = GameUtil.loadImage("/logo");
        this.directionImages = new Image[2];
        this.directionImages[0] = GameUtil.loadImage("/direction");
        this.directionImages[1] = Image.createImage(this.directionImages[0], 0, 0, this.directionImages[0].getWidth(),
                this.directionImages[0].getHeight(), Sprite.TRANS_MIRROR);

        copyrightImage = GameUtil.loadImage("/copyright1");
        this.nameFrames = new Image[5];
        Image names = GameUtil.loadImage("/name");
        // Each frame is one fifth of the strip's width and 9 px high. For example, a 200 px strip
        // gives 40 px frames at x = 0, 40, 80, 120 and 160. The byte cast limits a frame to 127
        // px.
        byte frameWidth = (byte)(names.getWidth()/5);
        for(int i = 0 ; i < this.nameFrames.length; i++){
            this.nameFrames[i] = Image.createImage(names, i*frameWidth, 0 , frameWidth, 9, Sprite.TRANS_NONE);
        }

        // 开始读取图片资源
        if (!GameManager.initialized) {
            // The flag keeps a menu that is created again from starting a second loader.
            new ImageLoader().start();
            GameManager.initialized = true;
        }

    }

    /** MENU_CANVAS的画面与拉绘处理 */
    public final void render(final Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 128, 128);
        g.drawImage(logo, 0, 0, Graphics.TOP | Graphics.LEFT);

        // 图片尚未读取完毕
        if (!ImageLoader.loaded) {
            g.setColor(0xffffff);
            // The bar grows 2 px per loaded count up to 57 (114 px), then stays at full width.
            g.fillRect(7, 110, 114, 10);
            g.setColor(0xff0000);
            // 处理进度条的变化
            if (ImageLoader.loadedCount <= 57) {
                g.fillRect(7, 111, ImageLoader.loadedCount * 2, 8);
            } else {
                g.fillRect(7, 111, 114, 8);
            }
        } else {
            // 箭头动画处理
            g.setClip(20, 100, 5, 8);
            // Each side draws two copies 5 px apart inside a 5-px-wide clip. arrowOffset slides
            // the left pair left and the right pair right through the clip.
            g.drawImage(this.directionImages[0], 20 - arrowOffset, 100,
                    Graphics.LEFT | Graphics.TOP);
            g.drawImage(this.directionImages[0], 25 - arrowOffset, 100,
                    Graphics.LEFT | Graphics.TOP);
            g.setClip(103, 100, 5, 8);
            g.drawImage(this.directionImages[1], 98 + arrowOffset, 100,
                    Graphics.LEFT | Graphics.TOP);
            g.drawImage(this.directionImages[1], 103 + arrowOffset, 100,
                    Graphics.LEFT | Graphics.TOP);
            g.setClip(0,0,128, 128);
            // 绘制版权信息
            g.drawImage(copyrightImage, (128 - copyrightImage.getWidth()) / 2, 115, Graphics.LEFT | Graphics.TOP);
            // 选项文字
            g.setColor(0xffffff);
            g.drawImage(this.nameFrames[selectedIndex], 43, 100, Graphics.LEFT | Graphics.TOP);
        }
    }

    /** 箭头的坐标变化 */
    public final void update() {
        // The offset runs 1 to 6 and restarts at 1; 0 appears only before the first update.
        arrowOffset++;
        if (arrowOffset >= 7) {
            arrowOffset = 1;
        }
    }

    /** 在卸载画面的时候释放图片资源 */
    public final void reset() {
        logo = null;
        nameFrames = null;
        directionImages = null;
        copyrightImage = null;
        nameFrames = null;
    }

    /** MENU画面的按键处理 */
    protected final void onKeyPressed(final int keyCode) {
        //图片尚未加载完毕,不响应任何按键
        if(!ImageLoader.loaded){
           return;
        }
        // 根据按下的键进行相应的处理
        switch (keyCode) { // 选中的条目左右移动
            case -3:
                // The index wraps: stepping left from 0 gives 4, and stepping right from 4 gives
                // 0.
                selectedIndex--;

                if(selectedIndex < 0){
                   selectedIndex = (byte)(this.nameFrames.length - 1);
                   return;
                }
                break;
            case -4:
                selectedIndex++;
                if(selectedIndex >= this.nameFrames.length){
                   selectedIndex = 0;
                   return;
                }
                break;
            case -5:
                // Only -5 confirms here. Options 0 and 1 check the saved registration: "end" leads
                // to scene 7. Otherwise option 0 goes straight to scene 3, while option 1 calls
                // loadState first.
                switch(this.selectedIndex){
                    case 0:
                        //注册状态为"end"时不进入游戏
                        String state = GameManager.loadRegistration();
                        if(state != null && state.equals("end")){
                            GameManager.switchScene((byte) 7);
                        }else{
                           GameManager.switchScene((byte) 3);
                        }
                        break;
                    case 1:
                        String state2 =  GameManager.loadRegistration();
                        if(state2 != null && state2.equals("end")){
                           GameManager.switchScene((byte) 7);
                        }else{
                           GameManager.loadState();
                           GameManager.switchScene((byte) 3);
                        }
                        break;
                    case 2:
                        GameManager.switchScene((byte) 6);
                        break;
                    case 3:
                        GameManager.switchScene((byte) 5);
                        break;
                    case 4:
                        GameManager.game.notifyDestroyed();
                        break;
                }

        }
    }

    protected final void onKeyReleased(final int keyCode) {
    }

}
