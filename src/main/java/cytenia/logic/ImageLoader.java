/*
 * Cuts every game sprite out of packed sheets into one shared images array, in a fixed order that
 * other code addresses by index. run lets loading happen on its own thread; loadImages walks the
 * enemy and bullet sheets row by row using the size tables, then slices single-row strips into
 * equal-width frames, and builds extra images as rotated or mirrored copies of earlier slots.
 * loadedCount advances as each slot is filled and loaded turns true only at the end, so the order
 * of the steps fixes every index.
 */
package cytenia.logic;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import cytenia.skeleton.GameUtil;

public final class ImageLoader extends Thread {

	/** /enemy 图片每一行的帧宽、帧高和帧数 */
	private static final byte[] enemyWidths 	= {19, 16, 16, 24, 27, 25};
	private static final byte[] enemyHeights 	= {11, 17, 17, 23, 29, 43};
	private static final byte[] enemyRowCounts 	=  {4, 3,  3,  2,   2,   2};

	/** /bullet 图片每一行的帧宽、帧高和帧数 */
	private static final byte[] bulletWidths 	=  {4, 8, 10, 14,  8,  5, 10,  6,  6, 15, 15, 15};
	private static final byte[] bulletHeights 	=  {4, 3,  4,  4,  5,  4,  5,  5,  6,  3,  3,  3};
	private static final byte[] bulletRowCounts =  {1, 1,  1,  1,  2,  2,  1,  1,  1,  1,  1,  1};
	
	/**
	 * Built near the end of loading from images[54]; null until then.
	 */
	public static Image flashImage = null;

	/** 按载入顺序存放所有切割好的图片 */
	public static Image[] images = null;
	
	/**
	 * Next free slot in images, which is also the number of frames cut so far.
	 */
	public static int loadedCount = 0;
	
	/**
	 * Set only after the last slot is filled.
	 */
	public static boolean loaded = false;
	
	/**
	 * Runs on a separate thread when started with start(); calling loadImages directly loads
	 * inline instead.
	 */
	public final void run() {
		loadImages();
	}
	
	public final void loadImages() {
		
		// Sized as the 30 sheet frames from countImages plus 54 later ones: 6+3+3+1+4+4+6 reach
		// slot 57, then 1+1+1+1+3+1+3+16 more end exactly at 84.
		images = new Image[countImages() + 54];
		
		Image image = null;
		
		image = GameUtil.loadImage("/enemy");
		
		int x = 0;
		int y = 0;
		// Row i holds enemyRowCounts[i] frames of one size read left to right; x resets and y
		// drops by that row's height, so 4+3+3+2+2+2 = 16 frames fill slots 0-15.
		for (int i = 0; i < enemyRowCounts.length; i++) {
			for (int j = 0; j < enemyRowCounts[i]; j++) {
				images[loadedCount] = Image.createImage(image, x, y, enemyWidths[i], enemyHeights[i], Sprite.TRANS_NONE);
				x += enemyWidths[i];
				loadedCount++;
				System.out.println("count: " + loadedCount);
			}
			
			y += enemyHeights[i];
			x = 0;
		}
		
		x = 0;
		y = 0;
		image = GameUtil.loadImage("/bullet");
		
		// Same row walk on the bullet sheet from its top-left, filling slots 16-29 with 14 frames.
		for (int i = 0; i < bulletRowCounts.length; i++) {
			for (int j = 0; j < bulletRowCounts[i]; j++) {
				images[loadedCount] = Image.createImage(image, x, y, bulletWidths[i], bulletHeights[i], Sprite.TRANS_NONE);
				x += bulletWidths[i];
				loadedCount++;
				System.out.println("count: " + loadedCount);
			}
			
			y += bulletHeights[i];
			x = 0;
		}
		
		Image p8Strip = GameUtil.loadImage("/p8");
		// Integer division splits the strip into equal frames, so leftover pixels on the right are
		// ignored.
		int frameWidth = p8Strip.getWidth() / 6;
		int frameHeight = p8Strip.getHeight();
		
		System.out.println("BOMB p8 count: " + loadedCount);
		for (int i = 0; i < 6; i++) {
			images[loadedCount] = Image.createImage(p8Strip, 0 + frameWidth * i, 0, frameWidth, frameHeight, Sprite.TRANS_NONE);
			loadedCount++;
		}
		
		Image bullet0Strip = GameUtil.loadImage("/bullet0");
		frameWidth = bullet0Strip.getWidth() / 3;
		frameHeight = bullet0Strip.getHeight();
		
		System.out.println("BULLET0 count: " + loadedCount);
		for (int i = 0; i < 3; i++) {
			images[loadedCount] = Image.createImage(bullet0Strip, 0 + frameWidth * i, 0, frameWidth, frameHeight, Sprite.TRANS_NONE);
			loadedCount++;
		}

		Image bullet2Strip = GameUtil.loadImage("/bullet2");
		frameWidth = bullet2Strip.getWidth() / 3;
		frameHeight = bullet2Strip.getHeight();
		
		System.out.println("BULLET2 count: " + loadedCount);
		for (int i = 0; i < 3; i++) {
			images[loadedCount] = Image.createImage(bullet2Strip, 0 + frameWidth * i, 0, frameWidth, frameHeight, Sprite.TRANS_NONE);
			loadedCount++;
		}

		// Stored whole as a single frame in slot 42.
		images[loadedCount] = GameUtil.loadImage("/bullet3");
		loadedCount++;

		Image strip = GameUtil.loadImage("/bullet4");
		frameWidth = strip.getWidth() / 4;
		frameHeight = strip.getHeight();
		
		System.out.println("BULLET4 : " + loadedCount);
		for (int i = 0; i < 4; i++) {
			images[loadedCount] = Image.createImage(strip, 0 + frameWidth * i, 0, frameWidth, frameHeight, Sprite.TRANS_NONE);
			loadedCount++;
		}
		
		Image flourStrip = GameUtil.loadImage("/flour");
		frameWidth = flourStrip.getWidth() / 4;
		frameHeight = flourStrip.getHeight();
		
		System.out.println(" FLOUR count: " + loadedCount);
		for (int i = 0; i < 4; i++) {
			images[loadedCount] = Image.createImage(flourStrip, 0 + frameWidth * i, 0, frameWidth, frameHeight, Sprite.TRANS_NONE);
			loadedCount++;
		}

		Image bombStrip = GameUtil.loadImage("/bomb");
		frameWidth = bombStrip.getWidth() / 3;
		// Top row uses a fixed height of 8 instead of the sheet height, filling slots 51-53.
		frameHeight = 8;
		
		System.out.println("BOMB count: " + loadedCount);
		for (int i = 0; i < 3; i++) {
			images[loadedCount] = Image.createImage(bombStrip, 0 + frameWidth * i, 0, frameWidth, frameHeight, Sprite.TRANS_NONE);
			loadedCount++;
		}
		
		// 第二行帧从 y=8 开始，高 6
		frameHeight = 6;
		for (int i = 0; i < 3; i++) {
			images[loadedCount] = Image.createImage(bombStrip, 0 + frameWidth * i, 8, frameWidth, frameHeight, Sprite.TRANS_NONE);
			loadedCount++;
		}

		// Slot 54 is the first frame of the bomb sheet's second row; flashImage is that frame
		// mirrored and turned 90 degrees, so this must follow both bomb loops.
		flashImage = Image.createImage(images[54], 0, 0, images[54].getWidth(), images[54].getHeight(), Sprite.TRANS_MIRROR_ROT90);
		
		System.out.println("blood count: " + loadedCount);
		
		// Slot 57.
		images[loadedCount] = GameUtil.loadImage("/blood");
		loadedCount++;
		
        // 枪弹动画5         
		image = GameUtil.loadImage("/bullet5");
		images[loadedCount] = image;
		loadedCount++;
		
		// Copies the 5x5 top-left of bullet5 in slot 58 with a 180-degree mirror into slot 59; the
		// region must fit inside the source image.
		image = Image.createImage(images[loadedCount - 1], 0, 0, 5, 5, Sprite.TRANS_MIRROR_ROT180);
		System.out.println("bullet6: " + loadedCount);
		images[loadedCount] = image;
		loadedCount ++;
		
		image = GameUtil.loadImage("/bullet6");
        images[loadedCount] = image;
		loadedCount ++;
		
		// The offsets - 1, - 2 and - 3 all reach bullet6 in slot 60 as each copy is appended,
		// giving transformed variants in slots 61-63.
		image = Image.createImage(images[loadedCount - 1], 0, 0, 24, 18,Sprite.TRANS_MIRROR_ROT180);
		images[loadedCount] = image;
		loadedCount ++;
		
		image = Image.createImage(images[loadedCount - 2], 0, 0, 24, 18, Sprite.TRANS_MIRROR_ROT270);
        images[loadedCount] = image;
		loadedCount ++;
		
		image = Image.createImage(images[loadedCount - 3], 0, 0, 24, 18, Sprite.TRANS_MIRROR_ROT90);
		System.out.println("bullet7: " + loadedCount);
        images[loadedCount] = image;
		loadedCount ++;
		
		image = GameUtil.loadImage("/bullet7");
        images[loadedCount] = image;
		loadedCount ++;
		
		// Likewise the offsets reach bullet7 in slot 64, and its 18x24 region is turned 90, 180
		// and 270 degrees into slots 65-67.
		image = Image.createImage(images[loadedCount - 1], 0, 0, 18, 24,Sprite.TRANS_ROT90);
		images[loadedCount] = image;
		loadedCount ++;
		
		image = Image.createImage(images[loadedCount - 2], 0, 0, 18, 24, Sprite.TRANS_ROT180);
        images[loadedCount] = image;
		loadedCount ++;
		
		image = Image.createImage(images[loadedCount - 3], 0, 0, 18, 24, Sprite.TRANS_ROT270);
        images[loadedCount] = image;
		loadedCount++;

		System.out.println("flour2: " + loadedCount);
		// Four more four-frame strips fill slots 68-83, the last of the 84 slots.
		strip = GameUtil.loadImage("/flour02");
		frameWidth = strip.getWidth() / 4;
		frameHeight = strip.getHeight();
		
		System.out.println(" FLOUR count: " + loadedCount);
		for (int i = 0; i < 4; i++) {
			images[loadedCount] = Image.createImage(strip, 0 + frameWidth * i, 0, frameWidth, frameHeight, Sprite.TRANS_NONE);
			loadedCount++;
		}
		
		System.out.println("flour3: " + loadedCount);
		strip = GameUtil.loadImage("/flour03");
		frameWidth = strip.getWidth() / 4;
		frameHeight = strip.getHeight();
		
		System.out.println(" FLOUR count: " + loadedCount);
		for (int i = 0; i < 4; i++) {
			images[loadedCount] = Image.createImage(strip, 0 + frameWidth * i, 0, frameWidth, frameHeight, Sprite.TRANS_NONE);
			loadedCount++;
		}
		
		System.out.println("flour4: " + loadedCount);
		strip = GameUtil.loadImage("/flour04");
		frameWidth = strip.getWidth() / 4;
		frameHeight = strip.getHeight();
		
		System.out.println(" FLOUR count: " + loadedCount);
		for (int i = 0; i < 4; i++) {
			images[loadedCount] = Image.createImage(strip, 0 + frameWidth * i, 0, frameWidth, frameHeight, Sprite.TRANS_NONE);
			loadedCount++;
		}
		
		System.out.println("flour5: " + loadedCount);
		strip = GameUtil.loadImage("/flour05");
		frameWidth = strip.getWidth() / 4;
		frameHeight = strip.getHeight();
		
		System.out.println(" FLOUR count: " + loadedCount);
		for (int i = 0; i < 4; i++) {
			images[loadedCount] = Image.createImage(strip, 0 + frameWidth * i, 0, frameWidth, frameHeight, Sprite.TRANS_NONE);
			loadedCount++;
		}
		
		// Hints the VM to collect garbage before the ready flag is raised.
		System.gc();

		loaded = true;
	}
	
	/** 敌人图和子弹图的总帧数 */
	private static int countImages() {
		// Sums the per-row frame counts of both tables, 16 + 14 = 30 now; changing a table shifts
		// every later slot index.
		int count = 0;
		for (int i = 0; i < enemyRowCounts.length; i++) {
			count += enemyRowCounts[i];
		}
		
		for (int i = 0; i < bulletRowCounts.length; i++) {
			count += bulletRowCounts[i];
		}
		
		return count;
	}
}
