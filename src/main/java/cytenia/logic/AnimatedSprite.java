/*
 * Plays a one-shot frame animation at a fixed point: setup loads indices into ImageLoader.images
 * and resets state, then each draw call advances timing and paints the current frame.
 */
package cytenia.logic;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite {

	/** 总帧数 */
	private byte frameCount = 0;
	/** x坐标 */
	private int x = 0;
	/** y坐标 */
	private int y = 0;
	/** 帧延迟 */
	private byte frameDelay = 1;
	/** 帧延迟计数 */
	private byte tick = 0;
	/** 当前帧 */
	private byte frameIndex = 0;
	/** 是否完毕 */
	private boolean finished = false;

	/** 存放帧动画图片序号 */
	private byte[] frames;
	
	private AnimatedSprite next = null;
	private AnimatedSprite prev = null;
	
	/**
	 * Resets index, tick and finished, so one instance can be replayed with new frames.
	 */
	public final void setup(byte[] frames, int x, int y, byte frameDelay) {
		this.frames = frames;
		this.x = x;
		this.y = y;
		
		this.frameDelay = frameDelay;
		
		frameCount = (byte) frames.length;
		frameIndex = 0;
		tick = 0;
		finished = false;
	}
	
    /** 画动画 */
	public final void draw(Graphics g) {
		if (finished) {
			return;
		}
		
		// Each frame stays for frameDelay + 1 draws: with delay 1, the first call raises tick to
		// 1, the next resets it and moves to frame 1.
		if (tick < frameDelay) {
			tick++;
		} else {
			tick = 0;
			
			// On the last frame this sets finished, yet this call still paints it; later calls
			// draw nothing.
			if (frameIndex < frameCount - 1) {
				frameIndex++;
			} else {
				finished = true;
			}
		}

		g.drawImage(ImageLoader.images[frames[frameIndex]], x - 15, y - 12, 0);
	}
	
	public final boolean isFinished() {
		return finished;
	}
	
	public final void setNext(AnimatedSprite next) {
		this.next = next;
	}
	
	public final void setPrev(AnimatedSprite prev) {
		this.prev = prev;
	}
	
	public final AnimatedSprite getNext() {
		return next;
	}
	
    public final AnimatedSprite getPrev() {
		return prev;
	}
}
