/*
 * Runs one boss fight per stage: loadStage sets health, collision box, animation frames and start
 * position for stage 1, 2 or 3, then update, called once per tick, fires a timed attack pattern,
 * applies damage and bobs the boss up and down, while render draws the animation and a three-band
 * health bar. Shots are created through ActorManager.spawnEnemyShot and aimed at PlayerActor's
 * static position. A stage must be loaded before the first render, because frames stays null until
 * then.
 */
package cytenia.logic.actor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import cytenia.skeleton.GameManager;
import cytenia.skeleton.GameScene;
import cytenia.skeleton.GameUtil;

/**
 * Singleton boss for the current stage. Health drops by whatever ActorManager.collectDamage reports
 * for the boss bounds. Death sets ActorManager.paused, which PlayerActor.update reads to walk the
 * player off screen.
 */
public final class BossActor extends GameScene {
	private static BossActor instance = null;

	private Image frames[] = null;
	private int posX = 0, posY = 0;
	/**
	 * swapFrameTick counts render calls up to swapFrame, which loadStage sets to 2, so each frame
	 * stays on screen for two renders before curFrame advances and wraps.
	 */
	private byte swapFrameTick = 0, swapFrame = 0, curFrame = 0;
	//血量; 1/3和2/3处变色
	private int health = 0, healthOneThird = 0;
	/**
	 * Health points per pixel of the health bar: stage 1 gives 300/3 = 100 and 100/28 = 3, so a
	 * full third fills 33 of the bar's 40 pixels.
	 */
	private byte healthUnit = 0;
	//合法碰撞区
	private int[] rect = new int[4];
	private boolean dead = false;
	//生命状态
	public byte stage = 0;
	//已消耗时间
	private int workTime = 0;
	//可响应攻击信号
	public byte[] attackCodes = new byte[2];
	//上下游动辅助
	private byte swayDirection = 1;

	public static final BossActor getInstance() {
		if(instance == null)
			instance = new BossActor();
		return instance;
	}
	
	public final void setStage(byte data) {
		loadStage(data);
	}
	/**
	 * 绘制角色
	 */
	public final void render(Graphics g) {
		if(!dead) {
			g.drawImage(frames[curFrame], posX, posY, 0);
			swapFrameTick ++;
			if(swapFrameTick == swapFrame) {
				swapFrameTick = 0;
				curFrame ++;
			}
			if(curFrame == frames.length) {
				curFrame = 0;
			}
		}
		// Each band paints a 40-pixel bar in the next lower band's colour, then overlays the
		// current band's colour sized by the health left in that band; for example stage 1 at
		// health 250 gives a green width of (250 - 200)/3 = 16.
		if(health > healthOneThird + healthOneThird) {
			g.setColor(0xffff00);
			g.fillRect(93, 5, 40, 6);
			g.setColor(0x00ff00);
			g.fillRect(93, 5, (health - healthOneThird - healthOneThird)/healthUnit, 6);
			return;
		}
		if(health > healthOneThird) {
			g.setColor(0xff0000);
			g.fillRect(93, 5, 40, 6);		
			g.setColor(0xffff00);
			g.fillRect(93, 5, (health - healthOneThird)/healthUnit, 6);			
			return;
		}
		if(health > 0) {
			g.setColor(0xffffff);
			g.fillRect(93, 5, 40, 6);			
			g.setColor(0xff0000);
			g.fillRect(93, 5, health/healthUnit, 6);
		}
	}
	
	/**
	 * 更新状态
	 */
	public final void update() {	
		if(!dead) {	

			// Attacks run before damage is applied, so a boss killed this tick still fires this
			// tick's shots.
			scheduleAttacks();			
			health -= ActorManager.getInstance().collectDamage(getBounds());
			if(health <= 0) {
				dead = true;
				ActorManager.bossActive = false;
				ActorManager.paused = true;
			}
			//上下游动
			posY += swayDirection;
			// Moving one pixel per tick and flipping direction only after leaving the range, posY
			// actually swings between -1 and 101.
			if(posY > 100) {
				swayDirection = -1;
			}else if(posY < 0) {
				swayDirection = 1;
			}
			// scheduleAttacks increments workTime first, so the schedule repeats every 260 ticks
			// with values 1 to 260.
			if(workTime >= 260) {
				workTime = 0;
			}
		}
	}
	public final void reset() {
		
	}

	/**
	 * stage is set to 1 so scheduleAttacks starts firing; a data value other than 1, 2 or 3 still
	 * resets position and animation but keeps the previous health, box and frames.
	 */
	private void loadStage(byte data) {
		stage = 0;
		swapFrameTick = 0;
		curFrame = 0;
		dead = false;
		stage = 1;
		posX = 89;
		posY = 30;
		swapFrame = 2;		
		switch (data) {
			case 1: {
				health = 300;
				healthOneThird = health/3;
				healthUnit = (byte)(healthOneThird/28);
				attackCodes[0] = 50;
				attackCodes[1] = 51;
				rect[0] = 7;			
				rect[1] = 5;
				rect[2] = 12;
				rect[3] = 20;
				frames = null;
				System.gc();
				frames = new Image[2];
				Image sheet = GameUtil.loadImage("/boss1");
				for(int i = 0; i < 2; i ++) {
					frames[i] = Image.createImage(sheet, (sheet.getWidth()/2)*i, 0, (sheet.getWidth()/2), sheet.getHeight(), 0);
				}
				System.gc();
			}break;
			case 2: {
				health = 500;
				healthOneThird = health/3;
				healthUnit = (byte)(healthOneThird/28);
				attackCodes[0] = 50;
				attackCodes[1] = 51;
				rect[0] = 2;			
				rect[1] = 2;
				rect[2] = 10;
				rect[3] = 16;
				frames = null;
				System.gc();
				frames = new Image[2];
				Image sheet = GameUtil.loadImage("/boss2");
				for(int i = 0; i < 2; i ++) {
					frames[i] = Image.createImage(sheet, (sheet.getWidth()/2)*i, 0, (sheet.getWidth()/2), sheet.getHeight(), 0);
				}				
			}break;
			case 3: {
				health = 1000;
				healthOneThird = health/3;
				healthUnit = (byte)(healthOneThird/28);				
				attackCodes[0] = 50;
				attackCodes[1] = 51;
				rect[0] = 12;			
				rect[1] = 2;
				rect[2] = 10;
				rect[3] = 22;
				frames = null;
				System.gc();
				frames = new Image[2];
				Image sheet = GameUtil.loadImage("/boss3");
				for(int i = 0; i < 2; i ++) {
					frames[i] = Image.createImage(sheet, (sheet.getWidth()/2)*i, 0, (sheet.getWidth()/2), sheet.getHeight(), 0);
				}				
			}break;
		}		
	}

	/**
	 * Returns a fresh {x, y, width, height} array; for stage 1 at the start position (89, 30) it
	 * is {96, 35, 24, 40}.
	 */
	public final int[] getBounds() {
		return new int[] {
			posX + rect[0],
			posY + rect[1],
			rect[2]+rect[2],
			rect[3]+rect[3],
		};
	}
	
	protected final void onKeyPressed(int code) {
	}

	protected final void onKeyReleased(int code) {
	}
	
	private void scheduleAttacks() {
		if(stage > 0) {
			workTime ++;
			switch(workTime) {
			case 12:
			case 26:
			case 50:
			case 119:
			case 184:
			case 213:
				fireAimedShot((byte)0, (byte)0, (byte)0);
				fireAimedShot((byte)0, (byte)-1, (byte)0);
				fireAimedShot((byte)0, (byte)0, (byte)-1);
			break;
			case 13:
			case 27:
			case 51:
			case 120:
			case 185:
			case 214:
				fireAimedShot((byte)5, (byte)-1, (byte)-1);
				fireAimedShot((byte)5, (byte)-2, (byte)0);
				fireAimedShot((byte)5, (byte)0, (byte)-2);
				fireAimedShot((byte)5, (byte)2, (byte)-2);
			break;
			case 28:
			case 157:
				if(GameManager.startChapter == 1) {
					fireAimedShot((byte)0, (byte)0, (byte)0);
					fireAimedShot((byte)0, (byte)-1, (byte)0);
					fireAimedShot((byte)0, (byte)0, (byte)-1);
				}else if(GameManager.startChapter == 2) {
					fireSpreadShot((byte)5, (byte)3, (byte)1);
					fireSpreadShot((byte)5, (byte)3, (byte)0);
					fireSpreadShot((byte)5, (byte)0, (byte)3);
					fireSpreadShot((byte)5, (byte)1, (byte)3);
				}else {
					fireAimedShot((byte)0, (byte)0, (byte)0);
					fireAimedShot((byte)0, (byte)-1, (byte)0);
					fireAimedShot((byte)0, (byte)0, (byte)-1);
					fireSpreadShot((byte)5, (byte)3, (byte)1);
					fireSpreadShot((byte)5, (byte)2, (byte)2);
					fireSpreadShot((byte)5, (byte)3, (byte)0);
					fireSpreadShot((byte)5, (byte)0, (byte)3);
					fireSpreadShot((byte)5, (byte)1, (byte)3);
					fireSpreadShot((byte)5, (byte)2, (byte)1);
					fireSpreadShot((byte)5, (byte)1, (byte)2);
				}
				break;
			case 62:
			case 70:
			case 78:
			case 86:
			case 94:
			case 102:
			case 110:
				if(GameManager.startChapter == 1) {
					// In chapter 1 only every other tick in this group fires, so shots come 16
					// ticks apart instead of 8.
					if(workTime == 62 || workTime == 78 || workTime == 94 || workTime == 110) {
						fireAimedShot((byte)0, (byte)0, (byte)0);
					}
				}else {
					fireAimedShot((byte)0, (byte)0, (byte)0);
				}
				break;
			case 242:
			case 244:
			case 246:
				if(GameManager.startChapter == 1 || GameManager.startChapter == 2) {
					if(workTime == 242 || workTime == 246) {
						fireAimedShot((byte)0, (byte)0, (byte)0);
					}
				}else {
					fireAimedShot((byte)0, (byte)0, (byte)0);
				}
				break;
			}
		}
	}
	/**
	 * 定位开火(角度)
	 */	
	private void fireAimedShot(byte type, byte x, byte y) {
		int frame = 0;
		// The last spawnEnemyShot argument, 27..30, picks the quadrant from where the player is
		// relative to the boss.
		if(PlayerActor.posX > posX) {
			if(PlayerActor.posY > posY) {
				frame = 30;
			}else {
				frame = 29;
			}
		}else {
			if(PlayerActor.posY > posY) {
				frame = 28;
			}else {
				frame = 27;
			}
		}
		int dx = 0, dy = 0;
		// dx and dy are absolute distances; the sign of the movement comes from the quadrant code
		// chosen above instead.
		if((posX - PlayerActor.posX) >= 0) {
			dx = posX - PlayerActor.posX;
		}else {
			dx = (posX - PlayerActor.posX) * -1;
		}
		if((posY - PlayerActor.posY) >= 0) {
			dy = posY - PlayerActor.posY;
		}else {
			dy = (posY - PlayerActor.posY) * -1;
		}
		// divisor is the larger of dx/4 and dy/4, which scales the larger component down to about
		// 4; for the boss at (89, 30) and the player at (20, 60), dx 69 and dy 30 give divisor 17,
		// so speeds 4 and 1 before the x and y offsets are added.
		byte divisor = 0;
		if(((byte)(dx/4)) > ((byte)(dy/4))) {
			divisor = (byte)(dx/4);
		}else {
			divisor = (byte)(dy/4);
		}
		// When both distances are under 4 the divisor is 0, and the raw distances are used as
		// speeds unchanged.
		if(divisor != 0) {
			dx /= divisor;
			dy /= divisor;
		}
		ActorManager.getInstance().spawnEnemyShot(type, posX + 10, posY + 20, (byte)(dx + x), (byte)(dy + y), (byte)frame);
	}
	/**
	 * 均幅飞溅开火(角度)
	 */	
	private void fireSpreadShot(byte type, byte x, byte y) {
		ActorManager.getInstance().spawnEnemyShot(type, posX + 10, posY + 20, x, y, (byte)27);
		ActorManager.getInstance().spawnEnemyShot(type, posX + 10, posY + 20, y, x, (byte)28);
	}

	/**
	 * Sets the same flags as a health-triggered death in update, without changing health.
	 */
	public final void die() {
		//Boss击杀时执行
		dead = true;
		ActorManager.bossActive = false;
		ActorManager.paused = true;
	}
}
