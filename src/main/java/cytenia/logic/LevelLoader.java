/*
 * Reads a stage's tile grid from a binary resource and hands it to the actor manager one column
 * per call. loadLevel must run first, since spawnColumn reads levelData, and it rewinds the column
 * cursor.
 */
package cytenia.logic;

import java.io.InputStream;
import cytenia.logic.actor.ActorManager;
import cytenia.skeleton.GameManager;

public final class LevelLoader {

	private static int column = 0;
	
	/** 地图数据 */
	public static byte[][] levelData = null;

	/**
	 * 载入 /stage/关卡号/名称.bin <br>
	 * 前两个字节为地图宽、高，然后是地图数据
	 */
	public final static void loadLevel(String levName) {
		try {
			int x = 0, y = 0;
			
    		System.out.println("================" + levName);
    		InputStream stream = "".getClass().getResourceAsStream("/stage/" + GameManager.startStage + "/" + levName + ".bin");
    		
    		// Width and height are single unsigned bytes, so a map is at most 255 by 255; tiles
    		// follow row by row.
    		x = stream.read();
    		y = stream.read();
    		
    		System.out.println(x + " : " + y);
    		
    		levelData = new byte[y][x];
    		
    		for (int i = 0; i < y; i++) {
    			for (int j = 0; j < x; j++) {
    				levelData[i][j] = (byte) stream.read();
    			}
    		}
    		stream.close();
    		
		} catch (Exception e) {
			// Any failure, such as a missing resource, is only printed; levelData keeps its
			// earlier value unless it was already replaced.
			System.out.println("载入关卡数据时出错 : " + e);
			e.printStackTrace();
		}
		
		column = 0;
	}

	
	public final static void spawnColumn() {
	    // levelData.length表示行数, levelData[0].length表示列数.
		if (column < levelData[0].length) {
			for (int i = 0; i < levelData.length; i++) {
				// 当前地图块是第N列的第i行
				byte n = levelData[i][column];
				
				// Zero is empty; other values shift down by one, so tile 3 in row 2 spawns type 2
				// at row 2.
				if (n != 0) {
				    // 根据地图块数据生成
					ActorManager.getInstance().spawnStage((byte) (n - 1), (byte) i);
				}
			}
			
			column++;
		}
	}
}
