package cytenia.logic.actor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import cytenia.logic.ImageLoader;
import cytenia.skeleton.GameManager;
import cytenia.skeleton.GameUtil;

/**
 * The player's position is static so that BossActor can aim at it without an instance.
 */
public final class PlayerActor{
	/**
	 * Only index 0 is used: it offsets type 0's 31x47 skill frames.
	 */
	public static final byte[] cartoonOffsetX = {-12, 0, 0};
	public static final byte[] cartoonOffsetY = {-41, 0, 0};
	
	private Image idleFrames[] = null;
	private Image walkFrames[] = null;
	//卡通模式中的动画序列帧
	private byte[] walkAniIndex = null;
	private byte type = 0;
	public static int posX = -10, posY = 100;
	/**
	 * Shared index: the idle frame in mode 0 and the step in walkAniIndex in mode 1. Every switch
	 * between modes resets it to 0, so it stays within the smaller array.
	 */
	private int i = 0;
	private byte iBulletTime = 0, aniTick = 0, curPowerLevel = 1, factor = 0;
	private static byte nicePowerRectWidth = 6, nicePowerRectOffsetX = 10, reckPowerRectHeight = 8, nicePowerRectOffsetY = 14;
	private byte maxLife = 10;
	private boolean paused = false;
	private boolean playerEnter = false;
	private byte mode = 0;
	private boolean iPocMode = false;
	private byte iPocModeTime = 0;
	private byte iMTimes = 0;
	private byte iMTimeEvent = 0;
	private byte curLife = 0;
	private byte curSkillCount = 0;
	private Image lifeBar = null;
	private Image skillBar = null;
	private byte numLastBlan = 11;
	private byte n_iUnit = 0, n_iBit = 0;
	private Image number[] = null;
	
	public PlayerActor(byte data) {
		numLastBlan = GameManager.maxLives;
		// The lives count is split into tens and units digits for the HUD. 11 gives 1 and 1.
		n_iUnit = (byte) (numLastBlan/10);
		n_iBit = (byte) (numLastBlan%10);
		type = data;
		lifeBar = GameUtil.loadImage("/blod");
		skillBar =  GameUtil.loadImage("/bmb");
		number = new Image[10];
		Image tempSurface = null;
		tempSurface = GameUtil.loadImage("/number");
		for (int i = 0; i < number.length; i++) {
			// The digit sheet holds ten 5x5 glyphs side by side.
			number[i] = Image.createImage(tempSurface, 5*i, 0, 5, 5, 0);
		}
		setDifficulty(type);
		switch (data) {
			case 0: {
				//人物选择0
				nicePowerRectOffsetX = 5;
				nicePowerRectOffsetY = 4;
				nicePowerRectWidth = 6;
				reckPowerRectHeight = 10;
				i = 0;
				walkFrames = new Image[12];
				tempSurface = GameUtil.loadImage("/cartoon");
				for (int i = 0; i < walkFrames.length; i ++) {			
					// The loop indexes with the field this.i, which runs 0..11 alongside the local
					// i. It is reset to 0 afterwards.
					walkFrames[this.i] = Image.createImage(tempSurface, (31)*i, 0, 31, 47, 0);
					this.i ++;
				}				
				walkAniIndex = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 7, 8, 9, 10, 11, 4, 3, 2, 1, 0};
				idleFrames = new Image[3];
				i = 0;
				tempSurface = GameUtil.loadImage("/actor0");
				for (i = 0; i < 3; i ++) {
					idleFrames[i] = GameUtil.stripWhite(Image.createImage(tempSurface, 0 + (tempSurface.getWidth()/3)*i, 0, tempSurface.getWidth()/3, tempSurface.getHeight(), 0));
				}
				i = 0;
				System.gc();
			}
			break;
			case 1: {
				//人物选择1
				nicePowerRectOffsetX = 2;
				nicePowerRectOffsetY = 7;
				nicePowerRectWidth = 16;
				reckPowerRectHeight = 8;
				i = 0;
				walkFrames = new Image[2];
				walkAniIndex = new byte[]{0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1};
				idleFrames = new Image[2];
				i = 0;
				tempSurface = GameUtil.loadImage("/actor1");
				for (i = 0; i < 2; i ++) {
					idleFrames[i] = GameUtil.stripWhite(Image.createImage(tempSurface, (tempSurface.getWidth()/2)*i, 0, tempSurface.getWidth()/2, tempSurface.getHeight(), 0));
				}
				// Types 1 and 2 have no separate skill art, so the walk frames reuse the idle
				// frames.
				walkFrames[0] = idleFrames[0];
				walkFrames[1] = idleFrames[1];
				i = 0;
				System.gc();
			}
			break;
			case 2: {
				//人物选择2
				nicePowerRectOffsetX = 1;
				nicePowerRectOffsetY = 6;
				nicePowerRectWidth = 16;
				reckPowerRectHeight = 8;
				i = 0;
				walkFrames = new Image[2];
				walkAniIndex = new byte[]{0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1};
				idleFrames = new Image[2];
				i = 0;
				tempSurface = GameUtil.loadImage("/actor2");
				for (i = 0; i < 2; i ++) {
					idleFrames[i] = GameUtil.stripWhite(Image.createImage(tempSurface, (tempSurface.getWidth()/2)*i, 0, tempSurface.getWidth()/2, tempSurface.getHeight(), 0));
				}
				walkFrames[0] = idleFrames[0];
				walkFrames[1] = idleFrames[1];
				i = 0;
				System.gc();
			}
			break;
		}				
	}

	public final void draw(Graphics g) {
		if(mode == 1) {
			switch (type) {
				case 0: {
					g.drawImage(walkFrames[walkAniIndex[i]], cartoonOffsetX[0] + posX, cartoonOffsetY[0] + posY, 0);
				}break;
				case 1: 
				case 2:{
					g.drawImage(walkFrames[walkAniIndex[i]], 0 + posX, 0 + posY, 0);
				}break;
			}
		}else {
			g.drawImage(idleFrames[i], 0 + posX, 0 + posY, 0);
			// The idle frame advances once every 3 draws.
			if(aniTick == 0) {
				i += 1;
				if(i >= idleFrames.length) {
					i = 0;
				}				
			}
			aniTick ++;
			if(aniTick >= 3) {
				aniTick = 0;
			}
		}
		if(curLife > 0) {
			g.setColor(0x00ff00);
			// Bar width is life × factor. At full life this is 30 px for type 0, 28 for type 1 and
			// 36 for type 2.
			g.fillRect(6, 4, curLife*factor, 6);	
		}
		g.drawImage(lifeBar, 0, 0, 0);
		g.drawImage(skillBar, 0, 114, 0);
		// Two digits at x 59 and 64 from 10 lives up; otherwise one digit centred at 62.
		if(numLastBlan >= 10) {
			g.drawImage(number[n_iUnit], 59, 2, 0);
			g.drawImage(number[n_iBit], 64, 2, 0);
		}else {
			g.drawImage(number[numLastBlan], 62, 2, 0);
		}

		for (int i = 0; i < curSkillCount; i++) {
			// Skill icons are 6 px apart. At the cap of 21 the last one sits at x 121.
			g.drawImage(ImageLoader.flashImage, 1 + (6*i), 116, 0);
		}
	}
	
	public final void update() {
		// After the boss dies the player is invulnerable and walks right 4 px per update. Past x
		// 180 the chapter advances and scene 4 is shown. The rest of update still runs.
		if(ActorManager.paused) {
			//关卡结束后离场
			iPocMode = true;
			posX += 4;
			if(posX > 180) {
				GameManager.startChapter ++;
				resetPosition();				
				GameManager.switchScene((byte)4);
			}
		}		
		if(!paused) {
			int[] bounds = new int[] {
					nicePowerRectOffsetX + posX,
					nicePowerRectOffsetY + posY,
					nicePowerRectWidth,
					reckPowerRectHeight,
			};
			if(mode == 0) {
				/*
				 * PlayerActor disposal explode event.
				 */
				//得到的道具类型,吃道具的权限/危险指数
				byte[] dej = ActorManager.getInstance().collectPickups(bounds);
				// dej[0] is the picked-up item type and dej[1] is the damage. Because of
				// short-circuit evaluation, no damage is subtracted while invulnerable. When life
				// runs out, a life is lost and the pickup and firing are skipped this update.
				if(!iPocMode && (curLife -= dej[1]) <= 0) {
					paused = true;
					numLastBlan --;
					n_iUnit = (byte) (numLastBlan/10);
					n_iBit = (byte) (numLastBlan%10);
					// With no lives left, chapter 5 marks game over before scene 4.
					if(numLastBlan <= 0) {
						//死亡
						GameManager.startChapter = 5;
						GameManager.switchScene((byte)4);
					}
				}else {
					if(iPocMode) {
						// Invulnerability lasts 40 updates.
						iPocModeTime ++;
						if(iPocModeTime == 40) {
							iPocModeTime = 0;
							iPocMode = false;
						}
					}
					switch (dej[0]) {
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
							iBulletTime += 1;
							// Type 0 fires every 3 updates. Types 1 and 2 count to 9 and fire at
							// 3, 6 and 9; extra shots come only on some of those ticks.
							if(iBulletTime == 3) {
								switch (curPowerLevel) {
									case 1:
										ActorManager.getInstance().spawnHazard((byte)0, posX + 15, posY + 4, (byte)15, (byte)0, (byte)1, (byte)32);
										break;
									case 2:
										ActorManager.getInstance().spawnHazard((byte)0, posX + 15, posY + 0, (byte)15, (byte)0, (byte)1, (byte)32);
										ActorManager.getInstance().spawnHazard((byte)0, posX + 15, posY + 8, (byte)15, (byte)0, (byte)2, (byte)32);
										break;
									case 3:
										ActorManager.getInstance().spawnHazard((byte)0, posX + 15, posY - 4, (byte)14, (byte)1, (byte)2, (byte)29);
										ActorManager.getInstance().spawnHazard((byte)0, posX + 15, posY + 4, (byte)15, (byte)0, (byte)1, (byte)32);
										ActorManager.getInstance().spawnHazard((byte)0, posX + 15, posY + 12, (byte)14, (byte)1, (byte)2, (byte)30);
										break;
								}
								iBulletTime = 0;
							}
						}
							break;
						case 1: {
							/*
							 * 人物选择1
							 */
							iBulletTime += 1;
							if(iBulletTime == 3 || iBulletTime == 6 || iBulletTime == 9) {
								switch (curPowerLevel) {
									case 1:
										ActorManager.getInstance().spawnHazard((byte)2, posX + 10, posY + 4, (byte)15, (byte)0, (byte)1, (byte)32);
										break;
									case 2:
										ActorManager.getInstance().spawnHazard((byte)2, posX + 10, posY + 4, (byte)15, (byte)0, (byte)2, (byte)32);
										if(iBulletTime == 9) {
											ActorManager.getInstance().spawnHazard((byte)3, posX + 15, posY - 4, (byte)4, (byte)0, (byte)2, (byte)32);	
										}							
										break;
									case 3:
										ActorManager.getInstance().spawnHazard((byte)2, posX + 15, posY + 0, (byte)15, (byte)2, (byte)1, (byte)32);
										ActorManager.getInstance().spawnHazard((byte)2, posX + 15, posY + 8, (byte)15, (byte)0, (byte)2, (byte)32);
										if(iBulletTime == 9) {
											ActorManager.getInstance().spawnHazard((byte)3, posX + 15, posY + 0, (byte)4, (byte)1, (byte)2, (byte)32);
										}							
										break;
								}
								if(iBulletTime == 9) {
									iBulletTime = 0;
								}
							}
						}
							break;
						case 2: {
							/*
							 * 人物选择2
							 */
							iBulletTime += 1;
							if(iBulletTime == 3 || iBulletTime == 6 || iBulletTime == 9) {
								ActorManager.getInstance().spawnHazard((byte)4, posX + 15, posY , (byte)15, (byte)0, (byte)2, (byte)32);
								switch (curPowerLevel) {
									case 2:
										if(iBulletTime == 6) {
											ActorManager.getInstance().spawnHazard((byte)5, posX + 15, posY - 4, (byte)8, (byte)0, (byte)2, (byte)32);
										}
										break;
									case 3:
										if(iBulletTime == 9) {
											ActorManager.getInstance().spawnHazard((byte)5, posX + 15, posY -20, (byte)8, (byte)0, (byte)2, (byte)32);
										}
										if(iBulletTime == 3) {
											ActorManager.getInstance().spawnHazard((byte)5, posX + 15, posY +10, (byte)8, (byte)0, (byte)2, (byte)32);
										}
										break;
								}
								if(iBulletTime == 9) {
									iBulletTime = 0;
								}
							}
						}
							break;
					}				
				}
			}else if(mode == 1) {
				// The skill animation advances one step every 2 updates. At the end it returns to
				// mode 0 with invulnerability.
				aniTick += 1;
				if(aniTick == 2) {
					aniTick = 0;
					//男主跳动帧数
					i += 1;
					if(i == walkAniIndex.length) {
						mode = 0;
						i = 0;
						iPocMode = true;
					}
				}

				switch (type) {
					case 0:
						if(i > 3 && i <= 18) {
							if(aniTick == 0) {
								// The pair (iMTimeEvent, iMTimes) runs (4,1), (4,2), (4,3), (4,4),
								// (3,4), (2,4), (1,4), then restarts at (4,0). The four shots get
								// this pair in both orders, one per direction code.
								iMTimes++;
								if(iMTimes > 4) {
									iMTimes = 4;
									iMTimeEvent--;
									if(iMTimeEvent == 0) {
										iMTimeEvent = 4;
										iMTimes = 0;
									}
								}
								//正R
								ActorManager.getInstance().spawnHazard((byte)1, posX + 10, posY - 20, iMTimeEvent, (byte)iMTimes, (byte)4, (byte)27);
								//翻转R
								ActorManager.getInstance().spawnHazard((byte)1, posX + 10, posY - 20, iMTimes, iMTimeEvent, (byte)4, (byte)28);
								//正M
								ActorManager.getInstance().spawnHazard((byte)1, posX + 10, posY - 20, iMTimes, iMTimeEvent, (byte)4, (byte)29);
								//翻转M
								ActorManager.getInstance().spawnHazard((byte)1, posX + 10, posY - 20, iMTimeEvent, iMTimes, (byte)4, (byte)30);	
							}
						}
						break;
					case 1:
						if((i == 2 || i == 10 || i == 18) && aniTick == 0) {
							//简单Bomb消耗道具
							ActorManager.getInstance().spawnHazard((byte)6, -9 + (i), 10 + (int) (System.currentTimeMillis() % 115), (byte)7, (byte)0, (byte)5, (byte)33);
						}
						break;
					case 2:
						if(i == 3 || i == 10) {
							if(aniTick == 0) {
								ActorManager.getInstance().spawnHazard((byte)11, 54, 55, (byte)6, (byte)0, (byte)5, (byte)27);
								ActorManager.getInstance().spawnHazard((byte)10, 54, 55, (byte)0, (byte)6, (byte)5, (byte)28);
								ActorManager.getInstance().spawnHazard((byte)9, 54, 55, (byte)0, (byte)6, (byte)5, (byte)29);
								ActorManager.getInstance().spawnHazard((byte)12, 54, 55, (byte)6, (byte)0, (byte)5, (byte)30);
							}
						}else if(i == 4 || i == 11) {
							if(aniTick == 0) {
								ActorManager.getInstance().spawnHazard((byte)13, 54, 55, (byte)4, (byte)4, (byte)5, (byte)27);
								ActorManager.getInstance().spawnHazard((byte)14, 54, 55, (byte)4, (byte)4, (byte)5, (byte)28);
								ActorManager.getInstance().spawnHazard((byte)15, 54, 55, (byte)4, (byte)4, (byte)5, (byte)29);
								ActorManager.getInstance().spawnHazard((byte)16, 54, 55, (byte)4, (byte)4, (byte)5, (byte)30);
							}
						}
						break;
				}
			}
			
		}else {
			// Respawn: first the player falls 10 px per update off the bottom. It then re-enters
			// at (-30, 60) with power 1, full life and invulnerability, and walks in until x
			// passes 20.
			if(!playerEnter) {
				posY += 10;
				if(posY > 128) {
					playerEnter = true;
					iPocMode = true;
					posY = 60;
					posX = -30;
					curPowerLevel = 1;
					setDifficulty(type);
					return;
				}
			}else {
				/*
				 * Player enter the scene action.
				 */
				posX += 4;
				if(posX > 20) {
					paused = false;
					playerEnter = false;
				}
			}
		}
	}
	
	private void resetPosition() {
		paused = true;
		iPocMode = true;
		// playerEnter set to true skips the fall, so the next chapter starts with the walk-in from
		// (-30, 100).
		playerEnter = true;
		posY = 100;
		posX = -30;
	}
	
	/**
	 * 响应按键事件
	 */
	public final void handleKey(int keyCode) {
		// Input is ignored while the boss-death exit runs and while respawning.
		if(ActorManager.paused) {
			return;
		}
		if(!paused) {
			if(mode == 0) {
				switch (keyCode) {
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
					// Using a skill spends one charge, enters mode 1, restarts the animation
					// counters and calls ActorManager.clearGroup1.
					case -8:
					case -9:
						if(curSkillCount > 0) {
							curSkillCount--;
							mode = 1;
							i = 0;
							aniTick = 0;
							iMTimeEvent = 4;
							iMTimes = 0;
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
	 * Sets life and bar scale per character. Called again on respawn to refill life.
	 */
	private void setDifficulty(byte data) {
		//按角色设定生命值与血条宽度
		switch (data) {
			case 0: {
				curLife = 10;
				maxLife = 10;
				factor = 3;
			}break;
			case 1: {
				curLife = 14;
				maxLife = 14;
				factor = 2;
			}break;
			case 2: {
				curLife = 12;
				maxLife = 12;
				factor = 3;
			}break;
		}
	}
}
