/*
 * Static helpers for loading PNG resources, making opaque white pixels transparent, wrapping text
 * to a pixel width with the default font, drawing random ints, and building a small red triangle
 * image.
 */
package cytenia.skeleton;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameUtil {
	private static Random random = new Random();

	public static final Image loadImage(String fileName) {
		try {
			return Image.createImage(fileName + ".png");
		} catch (Exception ex) {
			System.out.println("error: " + fileName + " : " + ex);

			return null;
		}
	}

	public static final Image stripWhite(Image src) {
		int[] src_pixels = new int[src.getWidth() * src.getHeight()];
		int bw = src.getWidth();
		int bh = src.getHeight();
		int size = bw * bh;

		src.getRGB(src_pixels, 0, bw, 0, 0, bw, bh);

		for (int i = 0; i < size; i++) {
			// Only fully opaque white matches; clearing the alpha byte makes it transparent.
			if (src_pixels[i] == 0xffffffff) {
				src_pixels[i] &= 0x00ffffff;
			}
		}

		return Image.createRGBImage(src_pixels, bw, bh, true);
	}

	/**
	 * Each line ends before the character that makes it reach width, which starts the next line;
	 * the last character gets its own line if adding it reaches width, and an empty string adds
	 * nothing.
	 */
	public static final void wrapText(Vector text, String line, int width) {
		int a = 0;

		for (int i = 0; i < line.length(); i++) {
			if (i == (line.length() - 1)) {
				if (Font.getDefaultFont().substringWidth(line, a, (i + 1) - a) >= width) {
					text.addElement(line.substring(a, i));
					text.addElement(line.substring(i, i + 1));
				} else {
					text.addElement(line.substring(a, i + 1));
				}
			} else if (Font.getDefaultFont().substringWidth(line, a, (i + 1) - a) >= width) {
				text.addElement(line.substring(a, i));
				a = i;
			}
		}
	}

	public static final int nextRandom() {
		return Math.abs(random.nextInt());
	}

	public static final Image createRedPattern() {
		int[] pixels = new int[28];

		for (int j = 0; j < 28; j++) {
			pixels[j] &= 0x0;
		}

		for (int i = 0; i < 4; i++) {
			// Rows shrink by one at each side, columns 0-6, 1-5, 2-4 and 3, giving a downward
			// triangle in opaque red (0xFFFF0000).
			for (int j = i; j < (7 - i); j++) {
				pixels[i * 7 + j] = -65536;
			}
		}

		return Image.createRGBImage(pixels, 7, 4, true);
	}
}
