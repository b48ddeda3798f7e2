/*
 * Moves an animated sprite in straight steps inside a 0 to 128 square, flipping a velocity
 * component whenever it crosses an edge, and marks it dead after 500 updates or a kill call. init
 * must run before draw, since it selects the frame list and hit box. update moves the sprite, and
 * draw both paints the current frame and advances the animation. The prev and next links let
 * sprites be chained into a doubly linked list.
 */
package cytenia.logic.actor;

import javax.microedition.lcdui.Graphics;

import cytenia.logic.ImageLoader;

public final class BouncingSprite {
	/**
	 * Entries 0 and 1 are offsets from the position; entries 2 and 3 are doubled by getHitBox into
	 * width and height.
	 */
	private int[] hitBox;
	private byte[] frames;
	private int posX;
	private int posY;
	private byte frameDelay;
	private byte velX;
	private byte velY;
	private byte type;
	private byte frameTick;
	private byte frameIndex;
	private int age;
	private boolean dead;
	private byte tick;
	private BouncingSprite prev;
	private BouncingSprite next;

	public BouncingSprite() {
		this.hitBox = new int[4];
		this.frames = null;
		this.posX = 0;
		this.posY = 0;
		this.frameDelay = 0;
		this.velX = 0;
		this.velY = 0;
		this.type = 0;
		this.frameTick = 0;
		this.frameIndex = 0;
		this.age = 0;
		this.dead = false;
		this.tick = 0;
		this.prev = null;
		this.next = null;
	}

	public final void init(byte spriteType, byte delay, int x, int y) {
		this.type = spriteType;
		this.loadType(spriteType);
		this.frameDelay = delay;
		this.posX = x;
		this.posY = y;
		this.dead = false;
		this.age = 0;
		// Velocity comes from the spawn point: x 10, y 20 gives velX 1 and velY 2, and a spawn on
		// a multiple of 3 gives no motion on that axis.
		this.velX = (byte) (x % 3);
		this.velY = (byte) (y % 3);
		this.frameIndex = 0;
	}

	public final void draw(Graphics g) {
		if (!this.dead) {
			g.drawImage(ImageLoader.images[this.frames[this.frameIndex]],
					this.posX, this.posY, 0);
			// With delay 2 the frame advances on every second draw; after the last frame the index
			// wraps to 0.
			if (++this.frameTick == this.frameDelay) {
				this.frameTick = 0;
				++this.frameIndex;
			}

			if (this.frameIndex == this.frames.length) {
				this.frameIndex = 0;
			}
		}

	}

	public final void update() {
		if (!this.dead) {
			++this.tick;
			// Resetting to 0 at 1 means every call to update advances one step.
			if (this.tick == 1) {
				this.tick = 0;
				++this.age;
				if (this.age >= 500) {
					this.dead = true;
					return;
				}

				this.posX -= this.velX;
				this.posY += this.velY;
				// posX falls by velX, so a negative velX pushes it right: at posX -1 with velX 2,
				// velX becomes -2 and the next step gives 1.
				if (this.posX < 0) {
					this.velX = (byte) (this.velX < 0 ? this.velX : -this.velX);
				} else if (this.posX > 128) {
					this.velX = (byte) (this.velX > 0 ? this.velX : -this.velX);
				}

				if (this.posY < 0) {
					this.velY = (byte) (this.velY > 0 ? this.velY : -this.velY);
				} else if (this.posY > 128) {
					this.velY = (byte) (this.velY < 0 ? this.velY : -this.velY);
				}
			}

		}
	}

	private void loadType(byte spriteType) {
		this.frames = null;
		switch (spriteType) {
		case 0:
			this.frames = new byte[] { 51, 52, 53 };
			this.hitBox[0] = 1;
			this.hitBox[1] = 1;
			this.hitBox[2] = 6;
			this.hitBox[3] = 4;
			break;
		case 1:
			this.frames = new byte[] { 54, 55, 56 };
			this.hitBox[0] = 0;
			this.hitBox[1] = 0;
			this.hitBox[2] = 6;
			this.hitBox[3] = 3;
			break;
		case 2:
			this.frames = new byte[] { 57 };
			this.hitBox[0] = 0;
			this.hitBox[1] = 0;
			this.hitBox[2] = 11;
			this.hitBox[3] = 16;
		}

	}

	public final int[] getHitBox() {
		// For type 0 at (10, 20) this returns {11, 21, 12, 8}.
		int x = this.hitBox[0] + this.posX;
		int y = this.hitBox[1] + this.posY;
		int[] box = new int[] { x, y, this.hitBox[2] + this.hitBox[2],
				this.hitBox[3] + this.hitBox[3] };
		return box;
	}

	public final void kill() {
		this.dead = true;
	}

	public final boolean isDead() {
		return this.dead;
	}

	public final byte getType() {
		return this.type;
	}

	public final void setPrev(BouncingSprite sprite) {
		this.prev = sprite;
	}

	public final void setNext(BouncingSprite sprite) {
		this.next = sprite;
	}

	public final BouncingSprite getPrev() {
		return this.prev;
	}

	public final BouncingSprite getNext() {
		return this.next;
	}
}
