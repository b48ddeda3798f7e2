/*
 * Controls the player character: the constructor loads HUD images and, per type 0, 1 or 2, frames,
 * hit box and life; update, called once per tick, walks off screen after a boss death, applies
 * pickups and damage from ActorManager.collectPickups, auto-fires by type and power level, plays
 * the skill animation that sprays shots, and runs the respawn entry; handleKey moves the player
 * and starts the skill; draw shows sprite and HUD. posX and posY are static so BossActor can aim
 * at them, and every new instance overwrites the static hit-box fields.
 */
package cytenia.logic.actor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import cytenia.logic.ImageLoader;
import cytenia.skeleton.GameManager;
import cytenia.skeleton.GameUtil;

public final class PlayerActor{
	/**
	 * Only index 0 is used: it shifts type 0's 31×47 skill frames 12 pixels left and 41 up from
	 * the player position.
	 */
	public static final byte[] cartoonOffsetX = {-12, 0, 0};
	public static final byte[] cartoonOffsetY = {-41, 0, 0};
	
	private Image idleFrames[] = null;
	private Image skillFrames[] = null;
	//卡通模式中的动画序列帧
	private byte[] skillSequence = null;
	private byte type = 0;
	/**
	 * Static and read by BossActor for aiming; handleKey clamps them to x -10..120 and y 0..110
	 * during normal play.
	 */
	public static int posX = -10, posY = 100;
	/**
	 * Shared index: the idle frame in mode 0 and the step in skillSequence in mode 1. Every switch
	 * between modes resets it to 0, so it stays within the smaller array.
	 */
	private int frameIndex = 0;
	/**
	 * curPowerLevel stays within 1..3 through the power pickup; lifeBarScale is bar pixels per
	 * life point.
	 */
	private byte fireTick = 0, aniTick = 0, curPowerLevel = 1, lifeBarScale = 0;
	/**
	 * Offsets from posX/posY plus size of the collision box passed to collectPickups.
	 */
	private static byte hitBoxWidth = 6, hitBoxOffsetX = 10, hitBoxHeight = 8, hitBoxOffsetY = 14;
	private byte maxLife = 10;
	/**
	 * respawning blocks collisions, firing and keys while the fall-and-enter sequence in update
	 * runs; playerEnter marks its second, slide-in phase.
	 */
	private boolean respawning = false;
	private boolean playerEnter = false;
	/**
	 * 0 is normal play; 1 plays skillSequence, during which the skill's shots are spawned and type
	 * 0 cannot move.
	 */
	private byte mode = 0;
	private boolean invulnerable = false;
	private byte invulnerableTime = 0;
	private byte sweepY = 0;
	private byte sweepX = 0;
	private byte curLife = 0;
	/**
	 * Capped at 21 by the pickup code; each charge is drawn as an icon 6 pixels from the previous
	 * one on the bottom bar.
	 */
	private byte curSkillCount = 0;
	private Image lifeBar = null;
	private Image skillBar = null;
	private byte lives = 11;
	/**
	 * The two decimal digits of lives, recomputed whenever lives changes, for the two-digit
	 * counter in draw.
	 */
	private byte livesTens = 0, livesOnes = 0;
	private Image digits[] = null;
	
	public PlayerActor(byte data) {
		lives = GameManager.maxLives;
		livesTens = (byte) (lives/10);
		livesOnes = (byte) (lives%10);
		type = data;
		lifeBar = GameUtil.loadImage("/blod");
		skillBar =  GameUtil.loadImage("/bmb");
		digits = new Image[10];
		Image sheet = GameUtil.loadImage("/number");
		for (int i = 0; i < digits.length; i++) {
			// Digit n is the 5×5 cell at x = 5n on the sheet.
			digits[i] = Image.createImage(sheet, 5*i, 0, 5, 5, 0);
		}
		// resetLife sets life and bar scale; data must be 0, 1 or 2, since other values leave the
		// frame arrays null.
		resetLife(type);
		switch (data) {
			case 0: {
				//人物选择0
				hitBoxOffsetX = 5;
				hitBoxOffsetY = 4;
				hitBoxWidth = 6;
				hitBoxHeight = 10;
				frameIndex = 0;
				skillFrames = new Image[12];
				sheet = GameUtil.loadImage("/cartoon");
				for (int i = 0; i < skillFrames.length; i ++) {			
					skillFrames[i] = Image.createImage(sheet, (31)*i, 0, 31, 47, 0);
				}				
				// 22 steps at one step per two updates, so the type 0 skill lasts 44 updates; the
				// other types' 24 and 12 steps give 48 and 24.
				skillSequence = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 7, 8, 9, 10, 11, 4, 3, 2, 1, 0};
				idleFrames = new Image[3];
				frameIndex = 0;
				sheet = GameUtil.loadImage("/actor0");
				for (int i = 0; i < 3; i ++) {
					idleFrames[i] = GameUtil.stripWhite(Image.createImage(sheet, 0 + (sheet.getWidth()/3)*i, 0, sheet.getWidth()/3, sheet.getHeight(), 0));
				}
				frameIndex = 0;
				System.gc();
			}
			break;
			case 1: {
				//人物选择1
				hitBoxOffsetX = 2;
				hitBoxOffsetY = 7;
				hitBoxWidth = 16;
				hitBoxHeight = 8;
				frameIndex = 0;
				skillFrames = new Image[2];
				skillSequence = new byte[]{0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1};
				idleFrames = new Image[2];
				frameIndex = 0;
				sheet = GameUtil.loadImage("/actor1");
				for (int i = 0; i < 2; i ++) {
					idleFrames[i] = GameUtil.stripWhite(Image.createImage(sheet, (sheet.getWidth()/2)*i, 0, sheet.getWidth()/2, sheet.getHeight(), 0));
				}
				// Types 1 and 2 have no separate skill art, so the skill frames reuse the idle
				// frames.
				skillFrames[0] = idleFrames[0];
				skillFrames[1] = idleFrames[1];
				frameIndex = 0;
				System.gc();
			}
			break;
			case 2: {
				//人物选择2
				hitBoxOffsetX = 1;
				hitBoxOffsetY = 6;
				hitBoxWidth = 16;
				hitBoxHeight = 8;
				frameIndex = 0;
				skillFrames = new Image[2];
				skillSequence = new byte[]{0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1};
				idleFrames = new Image[2];
				frameIndex = 0;
				sheet = GameUtil.loadImage("/actor2");
				for (int i = 0; i < 2; i ++) {
					idleFrames[i] = GameUtil.stripWhite(Image.createImage(sheet, (sheet.getWidth()/2)*i, 0, sheet.getWidth()/2, sheet.getHeight(), 0));
				}
				skillFrames[0] = idleFrames[0];
				skillFrames[1] = idleFrames[1];
				frameIndex = 0;
				System.gc();
			}
			break;
		}				
	}

	public final void draw(Graphics g) {
		if(mode == 1) {
			switch (type) {
				case 0: {
					g.drawImage(skillFrames[skillSequence[frameIndex]], cartoonOffsetX[0] + posX, cartoonOffsetY[0] + posY, 0);
				}break;
				case 1: 
				case 2:{
					g.drawImage(skillFrames[skillSequence[frameIndex]], 0 + posX, 0 + posY, 0);
				}break;
			}
		}else {
			// The idle frame advances when aniTick is 0 and aniTick cycles 0, 1, 2, so each idle
			// frame shows for three draws.
			g.drawImage(idleFrames[frameIndex], 0 + posX, 0 + posY, 0);
			if(aniTick == 0) {
				frameIndex += 1;
				if(frameIndex >= idleFrames.length) {
					frameIndex = 0;
				}				
			}
			aniTick ++;
			if(aniTick >= 3) {
				aniTick = 0;
			}
		}
		if(curLife > 0) {
			g.setColor(0x00ff00);
			// Bar width is life × lifeBarScale. At full life this is 30 px for type 0, 28 for type 1
			// and 36 for type 2.
			g.fillRect(6, 4, curLife*lifeBarScale, 6);	
		}
		g.drawImage(lifeBar, 0, 0, 0);
		g.drawImage(skillBar, 0, 114, 0);
		// Lives of 10 or more use the cached tens and ones digits at x 59 and 64; smaller counts
		// draw a single digit at x 62.
		if(lives >= 10) {
			g.drawImage(digits[livesTens], 59, 2, 0);
			g.drawImage(digits[livesOnes], 64, 2, 0);
		}else {
			g.drawImage(digits[lives], 62, 2, 0);
		}

		for (int i = 0; i < curSkillCount; i++) {
			g.drawImage(ImageLoader.flashImage, 1 + (6*i), 116, 0);
		}
	}
	
	public final void update() {
		// While the boss-dead pause holds, the player slides right 4 pixels per update; past x 180
		// the chapter advances and scene 4 is entered. No return follows, so the rest of update
		// still runs, with invulnerable set again each time to keep damage off.
		if(ActorManager.paused) {
			//关卡结束后离场
			invulnerable = true;
			posX += 4;
			if(posX > 180) {
				GameManager.startChapter ++;
				resetPosition();				
				GameManager.switchScene((byte)4);
			}
		}		
		if(!respawning) {
			int[] bounds = new int[] {
					hitBoxOffsetX + posX,
					hitBoxOffsetY + posY,
					hitBoxWidth,
					hitBoxHeight,
			};
			if(mode == 0) {
				/*
				 * PlayerActor disposal explode event.
				 */
				//得到的道具类型,吃道具的权限/危险指数
				byte[] pickup = ActorManager.getInstance().collectPickups(bounds);
				// pickup[0] is the picked-up item type and pickup[1] is the damage. Because of
				// short-circuit evaluation, no damage is subtracted while invulnerable. When life
				// runs out, a life is lost and the pickup and firing are skipped this update.
				if(!invulnerable && (curLife -= pickup[1]) <= 0) {
					// Losing all life starts the respawn sequence in the outer else branch below,
					// whose fall phase later restores life and power.
					respawning = true;
					lives --;
					livesTens = (byte) (lives/10);
					livesOnes = (byte) (lives%10);
					// At zero lives chapter 5 is set before switching to scene 4, instead of the
					// next chapter used after a boss.
					if(lives <= 0) {
						//死亡
						GameManager.startChapter = 5;
						GameManager.switchScene((byte)4);
					}
				}else {
					// The timer only advances in mode 0 on updates where no life is lost, so 40
					// such updates end invulnerability.
					if(invulnerable) {
						invulnerableTime ++;
						if(invulnerableTime == 40) {
							invulnerableTime = 0;
							invulnerable = false;
						}
					}
					// Type 0 raises power up to 3, type 1 adds a skill charge up to 21, type 2
					// restores 5 life up to maxLife; other values change nothing.
					switch (pickup[0]) {
						case 0:
							//工作能量提升
							if(curPowerLevel < 3) {
								curPowerLevel ++;
							}
							break;
						case 1:
							//技能随身持有,可多次持有(添加)
							if(curSkillCount < 21) {
								curSkillCount ++;
							}
							break;
						case 2:
							//生命提升
							curLife += 5;
							if(curLife > maxLife) {
								curLife = maxLife;
							}
							break;
					}
					switch (type) {
						case 0: {
							//人物选择0
							fireTick += 1;
							if(fireTick == 3) {
								switch (curPowerLevel) {
									case 1:
										ActorManager.getInstance().spawnPlayerShot((byte)0, posX + 15, posY + 4, (byte)15, (byte)0, (byte)1, (byte)32);
										break;
									case 2:
										ActorManager.getInstance().spawnPlayerShot((byte)0, posX + 15, posY + 0, (byte)15, (byte)0, (byte)1, (byte)32);
										ActorManager.getInstance().spawnPlayerShot((byte)0, posX + 15, posY + 8, (byte)15, (byte)0, (byte)2, (byte)32);
										break;
									case 3:
										ActorManager.getInstance().spawnPlayerShot((byte)0, posX + 15, posY - 4, (byte)14, (byte)1, (byte)2, (byte)29);
										ActorManager.getInstance().spawnPlayerShot((byte)0, posX + 15, posY + 4, (byte)15, (byte)0, (byte)1, (byte)32);
										ActorManager.getInstance().spawnPlayerShot((byte)0, posX + 15, posY + 12, (byte)14, (byte)1, (byte)2, (byte)30);
										break;
								}
								fireTick = 0;
							}
						}
							break;
						case 1: {
							/*
							 * 人物选择1
							 */
							fireTick += 1;
							// fireTick runs 1 to 9 and fires on 3, 6 and 9, so shots leave every
							// third update, and the extra type-3 shot at power 2 or 3 only every
							// ninth.
							if(fireTick == 3 || fireTick == 6 || fireTick == 9) {
								switch (curPowerLevel) {
									case 1:
										ActorManager.getInstance().spawnPlayerShot((byte)2, posX + 10, posY + 4, (byte)15, (byte)0, (byte)1, (byte)32);
										break;
									case 2:
										ActorManager.getInstance().spawnPlayerShot((byte)2, posX + 10, posY + 4, (byte)15, (byte)0, (byte)2, (byte)32);
										if(fireTick == 9) {
											ActorManager.getInstance().spawnPlayerShot((byte)3, posX + 15, posY - 4, (byte)4, (byte)0, (byte)2, (byte)32);	
										}							
										break;
									case 3:
										ActorManager.getInstance().spawnPlayerShot((byte)2, posX + 15, posY + 0, (byte)15, (byte)2, (byte)1, (byte)32);
										ActorManager.getInstance().spawnPlayerShot((byte)2, posX + 15, posY + 8, (byte)15, (byte)0, (byte)2, (byte)32);
										if(fireTick == 9) {
											ActorManager.getInstance().spawnPlayerShot((byte)3, posX + 15, posY + 0, (byte)4, (byte)1, (byte)2, (byte)32);
										}							
										break;
								}
								if(fireTick == 9) {
									fireTick = 0;
								}
							}
						}
							break;
						case 2: {
							/*
							 * 人物选择2
							 */
							fireTick += 1;
							// The base shot fires every third update; power 2 adds a type-5 shot
							// at tick 6, power 3 adds two at ticks 3 and 9 from different heights.
							if(fireTick == 3 || fireTick == 6 || fireTick == 9) {
								ActorManager.getInstance().spawnPlayerShot((byte)4, posX + 15, posY , (byte)15, (byte)0, (byte)2, (byte)32);
								switch (curPowerLevel) {
									case 2:
										if(fireTick == 6) {
											ActorManager.getInstance().spawnPlayerShot((byte)5, posX + 15, posY - 4, (byte)8, (byte)0, (byte)2, (byte)32);
										}
										break;
									case 3:
										if(fireTick == 9) {
											ActorManager.getInstance().spawnPlayerShot((byte)5, posX + 15, posY -20, (byte)8, (byte)0, (byte)2, (byte)32);
										}
										if(fireTick == 3) {
											ActorManager.getInstance().spawnPlayerShot((byte)5, posX + 15, posY +10, (byte)8, (byte)0, (byte)2, (byte)32);
										}
										break;
								}
								if(fireTick == 9) {
									fireTick = 0;
								}
							}
						}
							break;
					}				
				}
			}else if(mode == 1) {
				// aniTick counts to 2, so frameIndex advances every other update; when it passes
				// the last step, mode 0 resumes with invulnerability, and the switch below still
				// runs once with frameIndex 0, which fires nothing.
				aniTick += 1;
				if(aniTick == 2) {
					aniTick = 0;
					//男主跳动帧数
					frameIndex += 1;
					if(frameIndex == skillSequence.length) {
						mode = 0;
						frameIndex = 0;
						invulnerable = true;
					}
				}

				switch (type) {
					case 0:
						// Four shots go out on each step change from step 4 through 18, 15 bursts
						// in all.
						if(frameIndex > 3 && frameIndex <= 18) {
							if(aniTick == 0) {
								// The pair (sweepX, sweepY) runs (4,1), (4,2), (4,3), (4,4),
								// (3,4), (2,4), (1,4), then restarts at (4,0). The four shots get
								// this pair in both orders, one per direction code.
								sweepY++;
								if(sweepY > 4) {
									sweepY = 4;
									sweepX--;
									if(sweepX == 0) {
										sweepX = 4;
										sweepY = 0;
									}
								}
								//正R
								ActorManager.getInstance().spawnPlayerShot((byte)1, posX + 10, posY - 20, sweepX, sweepY, (byte)4, (byte)27);
								//翻转R
								ActorManager.getInstance().spawnPlayerShot((byte)1, posX + 10, posY - 20, sweepY, sweepX, (byte)4, (byte)28);
								//正M
								ActorManager.getInstance().spawnPlayerShot((byte)1, posX + 10, posY - 20, sweepY, sweepX, (byte)4, (byte)29);
								//翻转M
								ActorManager.getInstance().spawnPlayerShot((byte)1, posX + 10, posY - 20, sweepX, sweepY, (byte)4, (byte)30);	
							}
						}
						break;
					case 1:
						// Checking aniTick == 0 limits each listed step to one bomb; its x is the
						// step index minus 9 and its y is 10 plus the clock modulo 115, so 10 to
						// 124.
						if((frameIndex == 2 || frameIndex == 10 || frameIndex == 18) && aniTick == 0) {
							//简单Bomb消耗道具
							ActorManager.getInstance().spawnPlayerShot((byte)6, -9 + (frameIndex), 10 + (int) (System.currentTimeMillis() % 115), (byte)7, (byte)0, (byte)5, (byte)33);
						}
						break;
					case 2:
						// Type 2's skill fires from the fixed point (54, 55) regardless of the
						// player position: four shots with speeds 6 and 0 on steps 3 and 10, four
						// with speeds 4 and 4 on steps 4 and 11.
						if(frameIndex == 3 || frameIndex == 10) {
							if(aniTick == 0) {
								ActorManager.getInstance().spawnPlayerShot((byte)11, 54, 55, (byte)6, (byte)0, (byte)5, (byte)27);
								ActorManager.getInstance().spawnPlayerShot((byte)10, 54, 55, (byte)0, (byte)6, (byte)5, (byte)28);
								ActorManager.getInstance().spawnPlayerShot((byte)9, 54, 55, (byte)0, (byte)6, (byte)5, (byte)29);
								ActorManager.getInstance().spawnPlayerShot((byte)12, 54, 55, (byte)6, (byte)0, (byte)5, (byte)30);
							}
						}else if(frameIndex == 4 || frameIndex == 11) {
							if(aniTick == 0) {
								ActorManager.getInstance().spawnPlayerShot((byte)13, 54, 55, (byte)4, (byte)4, (byte)5, (byte)27);
								ActorManager.getInstance().spawnPlayerShot((byte)14, 54, 55, (byte)4, (byte)4, (byte)5, (byte)28);
								ActorManager.getInstance().spawnPlayerShot((byte)15, 54, 55, (byte)4, (byte)4, (byte)5, (byte)29);
								ActorManager.getInstance().spawnPlayerShot((byte)16, 54, 55, (byte)4, (byte)4, (byte)5, (byte)30);
							}
						}
						break;
				}
			}
			
		}else {
			// First phase: the player drops 10 pixels per update until below y 128, then reappears
			// at (-30, 60) with power 1, full life and invulnerability; second phase slides right
			// 4 pixels per update until past x 20, when control returns.
			if(!playerEnter) {
				posY += 10;
				if(posY > 128) {
					playerEnter = true;
					invulnerable = true;
					posY = 60;
					posX = -30;
					curPowerLevel = 1;
					resetLife(type);
					return;
				}
			}else {
				/*
				 * Player enter the scene action.
				 */
				posX += 4;
				if(posX > 20) {
					respawning = false;
					playerEnter = false;
				}
			}
		}
	}
	
	/**
	 * Sets playerEnter as well, so the next entry skips the fall phase and slides in straight from
	 * (-30, 100).
	 */
	private void resetPosition() {
		respawning = true;
		invulnerable = true;
		playerEnter = true;
		posY = 100;
		posX = -30;
	}
	
	/**
	 * 响应按键事件
	 */
	public final void handleKey(int keyCode) {
		// Keys are ignored while the boss-dead pause holds or during respawn.
		if(ActorManager.paused) {
			return;
		}
		if(!respawning) {
			if(mode == 0) {
				switch (keyCode) {
					// Codes -1 to -4 move 6 pixels up, down, left or right within x -10..120 and y
					// 0..110.
					case -1:
						posY -= 6;
						if(posY < 0) {
							posY = 0;
						}
						break;
					case -2:
						posY += 6;
						if(posY > 110) {
							posY = 110;
						}
						break;
					case -3:
						posX -= 6;
						if(posX < -10) {
							posX = -10;
						}
						break;
					case -4:
						posX += 6;
						if(posX > 120) {
							posX = 120;
						}
						break;
					// Starting the skill needs a stored charge; it resets the animation counters,
					// starts the sweep at (4, 0) and calls ActorManager.clearGroup1.
					case -8:
					case -9:
						if(curSkillCount > 0) {
							curSkillCount--;
							mode = 1;
							frameIndex = 0;
							aniTick = 0;
							sweepX = 4;
							sweepY = 0;
							ActorManager.getInstance().clearGroup1();
						}
						break;
				}								
			}else if(mode == 1){
				//卡通模式操作
				if(type != 0) {
					switch (keyCode) {
						case -1:{
							posY -= 6;
							if(posY < 0) {
								posY = 0;
								return;
							}
						}
						break;
						case -2:
							posY += 6;
							if(posY > 110) {
								posY = 110;
								return;
							}
							break;
						case -3:{
								posX -= 6;
								if(posX < -10) {
									posX = -10;
									return;
								}
							}
						break;
						case -4:
							posX += 6;
							if(posX > 120) {
								posX = 120;
							}
							break;
					}
				}
			}
		}
	}

	/**
	 * Also called during respawn, so life and bar scale return to the type's maximum; other data
	 * values leave them unchanged.
	 */
	private void resetLife(byte data) {
		//按角色设定生命值与血条宽度
		switch (data) {
			case 0: {
				curLife = 10;
				maxLife = 10;
				lifeBarScale = 3;
			}break;
			case 1: {
				curLife = 14;
				maxLife = 14;
				lifeBarScale = 2;
			}break;
			case 2: {
				curLife = 12;
				maxLife = 12;
				lifeBarScale = 3;
			}break;
		}
	}
}
