/*
 * Shows a scrollable menu list, with an optional title, centred on a 128-pixel screen; its box
 * opens downward 4 px per frame. The constructor copies the items and sizes the box, capping it at
 * 100 px with only as many rows as fit. firstRow is the scroll offset and selectedRow is the
 * position inside the visible window. render draws that window and shows scroll arrows when items
 * lie above or below it. onKeyPressed moves the highlight or scrolls. On confirm it maps
 * selectedRow to a fixed action: pop, scene 5, a start that depends on registration, reset and
 * scene 2, or exit.
 */
package cytenia.canvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import cytenia.logic.actor.ActorManager;
import cytenia.skeleton.GameManager;
import cytenia.skeleton.GameScene;
import cytenia.skeleton.GameUtil;

/**   列表菜单画面
 */
public final class ListCanvas extends GameScene {

    /** 文本框当前展开的高度 */
    private int visibleHeight = 0;
    /** 列表文本中央座标 */
    private int centerX, centerY;
    /** 选中行的索引 */
    private byte selectedRow = 0;
    /** 要显示的文字 */
    private Vector items = null;
    /** 第一行文字的宽度 */
    private int maxTextWidth = 0;
    /** 每行的高度 */
    private byte lineHeight = 0;
    /** 文本框的高度 */
    private int boxHeight = 0;
    /** 标题 */
    private String title = null;
    /** 能够显示列表的行数 */
    private byte visibleRows = 0;
    /** 当前显示的第一行文字的索引 */
    private byte firstRow = 0;
    /** 滚动时的箭头图片 */
    private Image upArrow, downArrow;

    /**
     * 查看菜单画面的构造函数
     * @param title 画面的标题
     * @param menuItems 菜单项
     */
    public ListCanvas(final String title, final Vector menuItems) {
        // 初始化选中项目
        selectedRow = 0;
        // 生成标题字符串
        if (title != null) {
            // A null title leaves the title strip undrawn.
            this.title = "== " + title + " ==";
        }
        centerX = 64;
        centerY = 64;

        // The items are copied into a new Vector, so later changes to menuItems do not change the
        // list.
        items = new Vector();
        for (int i = 0; i < menuItems.size(); i++) {
            items.addElement(menuItems.elementAt(i));
        }

        // Only the first item's width sets the box width. menuItems needs at least one element, or
        // elementAt(0) throws.
        maxTextWidth = Font.getDefaultFont().stringWidth((String) items.elementAt(0));
        /** 计算行高与文本框的高度 */
        this.lineHeight = (byte) Font.getDefaultFont().getHeight();
        boxHeight = this.lineHeight * items.size();
        // Example with a 13 px line height: 9 items give 117 px, so boxHeight becomes 100 and
        // visibleRows is 100/13 = 7. With 5 items the box is 65 px and all 5 rows show.
        if (boxHeight > 100) {
            boxHeight = 100;
            visibleRows = (byte) (100 / lineHeight);
        } else {
            visibleRows = (byte) items.size();
        }

        // 创建图片
        this.downArrow = GameUtil.createRedPattern();
        // upArrow is the same 7x4 region mirrored and rotated 180 degrees, which flips it
        // vertically.
        this.upArrow = Image.createImage(this.downArrow, 0, 0, 7, 4, Sprite.TRANS_MIRROR_ROT180);
    }

    /** 列表画面渲染 */
    public final void render(final Graphics g) {
        // 标题的渲染

        if (this.title != null) {
            g.setColor(0);
            // The title strip sits 14 px above the top of the centred box and is one line tall. It
            // is filled black first so it covers whatever lies beneath.
            g.fillRect(64 - maxTextWidth / 2 - 10, 64 - boxHeight / 2 - 14,
                    maxTextWidth + 20, lineHeight);
            g.setColor(0xffffff);
            g.drawRect(64 - maxTextWidth / 2 - 10, 64 - boxHeight / 2 - 14,
                    maxTextWidth + 20, lineHeight);
            g.setColor(0xff0000);
            g.drawString(title, centerX - Font.getDefaultFont().stringWidth(title) / 2,
                    centerY - boxHeight / 2 - 14, Graphics.LEFT | Graphics.TOP);

        }
        // visibleHeight grows 4 px per frame until it reaches at least boxHeight - 1, so it can
        // overshoot. For example, boxHeight 66 stops at 68.
        if (visibleHeight < boxHeight - 1) {
            visibleHeight += 4;
        }

        // 渲染框
        g.setColor(0);
        g.fillRect(64 - maxTextWidth / 2 - 10,
                64 - boxHeight / 2 + lineHeight - 10,
                maxTextWidth + 20, visibleHeight);
        g.setColor(0xffffff);
        g.drawRect(64 - maxTextWidth / 2 - 10,
                64 - boxHeight / 2 + lineHeight - 10,
                maxTextWidth + 20, visibleHeight);

        // 列出元素
        if (visibleHeight >= 0) {

            // The clip hides rows below the height opened so far, so rows appear as the box opens.
            g.setClip(64 - maxTextWidth / 2 - 10,
                    64 - boxHeight / 2 + lineHeight - 10,
                    maxTextWidth + 20, visibleHeight);

            for (int i = 0; i < visibleRows; i++) {
                // The selected row is drawn white, then red offset by 1 px, which gives a shadowed
                // highlight. Item indices are i + firstRow.
                if (selectedRow == i) {
                    g.setColor(0xffffff);
                    g.drawString((String) items.elementAt(i + firstRow),
                            centerX - maxTextWidth / 2, (centerY - boxHeight / 2) + lineHeight * i + this.lineHeight - 10,
                            Graphics.LEFT | Graphics.TOP);
                    g.setColor(0xff0000);
                    g.drawString((String) items.elementAt(i + firstRow),
                            centerX - maxTextWidth / 2 + 1, 1 + (centerY - boxHeight / 2) + lineHeight * i + this.lineHeight - 10,
                            Graphics.LEFT | Graphics.TOP);
                } else {
                    g.setColor(0xffffff);
                    g.drawString((String) items.elementAt(i + firstRow),
                            centerX - maxTextWidth / 2, (centerY - boxHeight / 2) + lineHeight * i + this.lineHeight - 10,
                            Graphics.LEFT | Graphics.TOP);
                }

            }
        }

        // 绘制向下滚动和向上滚动的箭头
        g.setClip(57, 111, 15, 15);
        // The clip set just above limits both arrows to the bottom-centre area, and render returns
        // with that clip still in place. The down arrow shows while items remain below the window,
        // and the up arrow shows while firstRow > 0.
        if (firstRow + visibleRows < items.size()) {
            g.drawImage(this.downArrow, 61, 123, Graphics.LEFT | Graphics.TOP);
        }
        if (firstRow > 0) {
            g.drawImage(this.upArrow, 61, 111, Graphics.LEFT | Graphics.TOP);
        }
    }

    /** 无需更新处理 */
    public final void update() {
    }

    protected final void onKeyPressed(final int keyCode) {
        switch (keyCode) {
            case -7:
                GameManager.popScene();
                return;
            case -5:
            case -6:
                switch (selectedRow) {
                    case 0:
                        GameManager.popScene();
                        return;
                    case 1:
                        GameManager.switchScene((byte) 5);
                        return;
                    case 2:
                        // Row 2 reads the saved registration. "end" or "unregist" sends the user
                        // to scene 2. Any other value, including null, resets all actors and then
                        // goes to scene 3.
                        String state = GameManager.loadRegistration();
                        if (state != null && (state.equals("end") || state.equals("unregist"))) {
                            GameManager.switchScene((byte) 2);
                        }else {
                            ActorManager.getInstance().resetAll();
                            GameManager.switchScene((byte) 3);
                        }
                        return;
                    case 3:
                        ActorManager.getInstance().resetAll();
                        GameManager.switchScene((byte) 2);
                        return;
                    case 4:
                        GameManager.game.notifyDestroyed();
                        return;
                }
                return;
            case -1:
                // Up moves the highlight within the window and scrolls only from the top row. Down
                // works the same way and stops once the last item is visible.
                if (selectedRow > 0) {
                    selectedRow--;
                } else if (firstRow > 0) {
                    firstRow--;
                }
                return;
            case -2:
                if (selectedRow < visibleRows - 1) {
                    selectedRow++;
                } else if (firstRow + visibleRows < items.size()) {
                    firstRow++;
                }
                return;
            default:
        }
    }

    public final void onKeyReleased(final int keyCode) {
    }

    public final void reset() {
    }
}
