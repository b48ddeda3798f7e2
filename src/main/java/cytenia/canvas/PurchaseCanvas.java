/*
 * Shows a purchase prompt in a white box at the bottom of the screen, with 是 on the left and 否 on
 * the right. The constructor wraps three texts to lines of 120 px and saves the registration state
 * "end" before any answer. Key -7 keeps "end", pops this scene and switches to scene 2. Key -6
 * opens an SMS connection and sends the same text message twice. If no exception occurs it saves
 * "registed" and pops; otherwise it pops and switches to scene 2.
 */
package cytenia.canvas;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import cytenia.skeleton.GameManager;
import cytenia.skeleton.GameScene;
import cytenia.skeleton.GameUtil;

/**   购买画面
 */

public final class PurchaseCanvas extends GameScene {

    /** 要显示的文字 */
    private Vector messages = null;
    /** 每行的高度 */
    private int lineHeight;
    /** 文本框的高度 */
    private int boxHeight;

    /**
     * 购买画面的构造函数
     */
    public PurchaseCanvas() {
        messages = new Vector();
        GameUtil.wrapText(messages,
                "COPYRIGHT:\"示例软件工作室\". 公司信息,请登陆www.studio.example.", 120);
        GameUtil.wrapText(messages,
                "你是否愿意购买该游戏?(RMB:2元,本游戏再无其他任何费用)", 120);
        GameUtil.wrapText(messages,
                "注:游戏将会发送两次消息。请原谅!", 120);
        lineHeight = Font.getDefaultFont().getHeight() + 1;
        // The height is one line per wrapped message, one more line for the 是/否 labels, and 2 px.
        // For example, 6 lines at 13 px give 13*6 + 13 + 2 = 93.
        boxHeight = lineHeight * messages.size() + lineHeight + 2;


        // Saving "end" up front means every way out except a send without errors leaves that
        // state, which the menu and list screens check.
        GameManager.saveRegistration("end");
    }

    /** 列表画面渲染 */
    public final void render(final Graphics g) {
        // 渲染框
        g.setColor(0xffffff);
        g.fillRect(0, 128 - boxHeight, 128, boxHeight);
        g.setColor(0);
        g.drawRect(0, 128 - boxHeight, 127, boxHeight - 1);
        for (int i = 0; i < messages.size(); i++) {
            g.drawString((String) messages.elementAt(i), 3,
                    (128 - boxHeight) + i * lineHeight + 2,
                    Graphics.LEFT | Graphics.TOP);
        }
        g.drawString("是", 0, 128 - lineHeight, Graphics.LEFT | Graphics.TOP);
        g.drawString("否", 128 - Font.getDefaultFont().stringWidth("否"), 128 - lineHeight, Graphics.LEFT | Graphics.TOP);
    }

    /** 无需更新处理 */
    public final void update() {
    }

    protected final void onKeyPressed(final int keyCode) {
        switch (keyCode) {
            case -7:
                GameManager.saveRegistration("end");
                GameManager.popScene();
                GameManager.switchScene((byte) 2);
                return;
            case -6:
                boolean sucess = false;
                try {
                    // 短信发送的目标地址
                    String destination = "sms://5550100";
                    MessageConnection conn = (MessageConnection) Connector.open(destination);
                    // 新建信息
                    TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
                    // 设置信息内容
                    msg.setPayloadText("BILLING_CODE");
                    // 发送信息
                    conn.send(msg);
                    // The message is sent twice, matching the prompt that says two messages will
                    // be sent.
                    conn.send(msg);
                    sucess = true;
                } catch (Exception e) {
                    // An exception from open, newMessage or either send lands here, and the
                    // registration stays "end".
                    sucess = false;
                }
                if (sucess) {
                    GameManager.saveRegistration("registed");
                    GameManager.popScene();
                } else {
                    GameManager.popScene();
                    GameManager.switchScene((byte) 2);
                }
        }
    }

    protected final void onKeyReleased(int keyCode) {
    }

    public final void reset() {
    }
}
