/*
 * Each advance call fires the shots scheduled for the enemy's pattern and age through the shared
 * ActorManager, then moves the enemy one step along a phase list read from MovePattern. Each draw
 * call paints the current frame and moves the animation on. The magnitude of every move is stored
 * and passed back as the next step size, so codes that add or subtract one make the enemy speed up
 * or slow down. Once finished is set, draw and advance do nothing. It is set by leaving the play
 * area, running out of phases, ending a non-looping animation, lethal damage or the 0x1F attack
 * schedule.
 */
package cytenia.logic;

import javax.microedition.lcdui.Graphics;

import cytenia.logic.actor.ActorManager;
import cytenia.logic.actor.PlayerActor;
import cytenia.skeleton.GameUtil;

public class Enemy {
    // Movement limits
    private static int limitX = 148;
    private static int limitY = 148;

    private byte kind = 0;
    /**
     * Offset x, offset y, half width and half height of the hit box, in that order.
     */
    private int[] bounds = new int[4];
    private int x = 0;
    private int y = 0;
    private byte[] frames;
    private byte frameIndex = 0;
    private byte frameDelay = 1;
    /**
     * Magnitudes of the last horizontal and vertical move; MovePattern.step takes them as the base
     * step, so one tick's speed carries into the next.
     */
    private byte absDx = 0;
    private byte absDy = 0;
    /**
     * Row index into both MovePattern tables, and the selector of the attack schedule in
     * fireAttacks.
     */
    public byte pattern = 0;
    /**
     * Index of the current phase within the pattern's rows.
     */
    private byte moveIndex = 0;
    private boolean looping = true;
    // move variables
    private byte stepCount = 0;
    /**
     * Once true, draw and advance return at once and nothing in this class clears it except reset.
     */
    private boolean finished = false;
    /**
     * Draw calls since the last frame change; it goes back to 0 when it reaches frameDelay.
     */
    private byte tick = 0;
    /**
     * Count of advance calls since reset; fireAttacks increments it before checking, so the first
     * call sees 1.
     */
    private byte age = 0;
    private byte type = 0;
    private int health = 0;
    private byte dropChance = 1;
    private byte dropType = -1;

    /**
     * Width and height are stored halved, so an odd size loses one: width 7 keeps 3. moveIndex,
     * stepCount, age, frameIndex, tick and finished are left unchanged here; reset clears them.
     */
    public final void configure(byte kind, int x, int y,
                                byte offsetX, byte offsetY, int width,
                                int height, byte[] frames,
                                byte frameDelay, boolean looping, byte pattern,
                                byte absDx, byte absDy, byte type,
                                int health, byte dropChance, byte dropType) {

        this.kind = kind;
        this.x = x;
        this.y = y;
        this.bounds[0] = offsetX;
        this.bounds[1] = offsetY;
        this.bounds[2] = width / 2; // half width
        this.bounds[3] = height / 2;  // half height
        this.frames = frames;
        this.frameDelay = frameDelay;
        this.looping = looping;
        this.pattern = pattern;
        this.absDx = absDx;
        this.absDy = absDy;
        this.type = type;
        this.health = health;
        this.dropChance = dropChance;
        this.dropType = dropType;
    }

    /**
     * Also zeroes absDx and absDy, so after reset the first move of a code that adds one starts
     * from 0.
     */
    public final void reset() {
        // Aux variables
        moveIndex = 0;
        stepCount = 0;
        finished = false;
        absDx = 0;
        absDy = 0;
        age = 0;
        // Sprite variables
        frameIndex = 0;
        tick = 0;
    }

    public final void draw(Graphics g) {
        if (finished) {
            return;
        }
        // Anchor 0 puts the image's top-left corner at x, y. The wrap check below sets frameIndex
        // back right after it reaches frames.length, so frames must hold at least one entry.
        g.drawImage(ImageLoader.images[frames[frameIndex]], x, y, 0);

        // Handle frame progression
        tick++;
        // With frameDelay 3 each frame stays for three draw calls; the animation is driven by
        // draw, not by advance.
        if (tick == frameDelay) {
            tick = 0;
            frameIndex++;
        }

        // Handle looping
        if (frameIndex == frames.length) {
            // A looping animation restarts at frame 0; a one-shot animation finishes the whole
            // enemy after its last frame has been shown.
            if (looping) {
                frameIndex = 0;
            } else {
                finished = true;
            }
        }
    }

    /**
     * Worked example: pattern 1 has codes 5 then 1 and steps 5 then 125. From absDx 0 it moves x
     * by -1, -2, -3, -4 and -5 over five calls. The sixth call opens the code 1 phase and moves
     * -5, and each later call in that phase also moves -5.
     */
    public final void advance() {
        if (finished) {
            return;
        }

        // Handle attacks
        fireAttacks();

        // fireAttacks has already run and may have set finished (pattern 0x1F), yet the move below
        // still happens in this call. The pattern's moveSteps row needs an entry for every index
        // up to moveIndex.
        if (stepCount < MovePattern.moveSteps[pattern][moveIndex]) {
            stepCount++;
            // step hands back MovePattern's shared buffer, so both values are read here before any
            // other step call.
            byte[] movements = MovePattern.step(pattern, moveIndex, absDx, absDy);
            x += movements[0];
            y += movements[1];
            // Leaving the area ends the enemy, and absDx and absDy keep their previous values.
            if (x < -10 || x > limitX || y < -20 || y > limitY) {
                finished = true;
            } else {
                // Update absolute displacement
                absDx = (byte) (movements[0] >= 0 ? movements[0] : movements[0] * -1);
                absDy = (byte) (movements[1] >= 0 ? movements[1] : movements[1] * -1);
            }
        } else {
            // Initialize movement transition
            stepCount = 0;
            // The phase is spent. This call moves on to the next phase and makes its move there,
            // counting it as that phase's first step.
            moveIndex++;
            if (moveIndex < MovePattern.moveCodes[pattern].length) {
                stepCount++;
                byte[] movement = MovePattern.step(pattern, moveIndex, absDx, absDy);
                x += movement[0];
                y += movement[1];
                // Update absolute displacement
                absDx = (byte) (movement[0] >= 0 ? movement[0] : movement[0] * -1);
                absDy = (byte) (movement[1] >= 0 ? movement[1] : movement[1] * -1);
            } else {
                // No phases remain, so the enemy finishes even while still inside the area.
                finished = true;
            }
        }
    }

    /**
     * Shot timing depends only on pattern and age, and every shot starts at the enemy's x, y.
     * Patterns without a case here fire nothing.
     */
    private void fireAttacks() {
        age++;
        switch (pattern) {
            case 0x00:
            case 0x01: // No attacks
                break;
            case 0x02: // Single shot
                if (age == 18) {
                    ActorManager.getInstance().spawnEnemyShot((byte) 3, x,
                            y, (byte) 8, (byte) 0, (byte) 26);
                }
                break;
            case 0x03: // Single shot, then a spread of three
                if (age == 17) {
                    ActorManager.getInstance().spawnEnemyShot((byte) 4, x,
                            y, (byte) 6, (byte) 0, (byte) 26);
                } else if (age == 24) {
                    // Three shots at once: speeds (4, 0), (4, 1) and (4, 1) with frames 26, 27 and
                    // 28.
                    ActorManager.getInstance().spawnEnemyShot((byte) 5, x,
                            y, (byte) 4, (byte) 0, (byte) 26);
                    ActorManager.getInstance().spawnEnemyShot((byte) 5, x,
                            y, (byte) 4, (byte) 1, (byte) 27);
                    ActorManager.getInstance().spawnEnemyShot((byte) 5, x,
                            y, (byte) 4, (byte) 1, (byte) 28);
                }
                break;
            case 0x04: // Three shots at set ticks
                if (age == 13 || age == 18 || age == 24) {
                    // frame starts at 6 only so it is assigned before use. Age here is 13, 18 or
                    // 24, so one of the cases below replaces it.
                    byte frame = 6, velX = 0, velY = 0;
                    switch (age) {
                        case 13:
                            frame = 26;
                            velX = 5;
                            velY = 0;
                            break;
                        case 18:
                            frame = 28;
                            velX = 4;
                            velY = 3;
                            break;
                        case 24:
                            frame = 28;
                            velX = 3;
                            velY = 4;
                            break;
                        default:
                            break;
                    }
                    ActorManager.getInstance().spawnEnemyShot((byte) 0, x,
                            y, velX, velY, frame);
                }
                break;
            // Same timing and speeds as 0x04; only the frames of the last two shots differ, 27
            // instead of 28.
            case 0x05: // Three shots at set ticks
                if (age == 13 || age == 18 || age == 24) {
                    byte frame = 6, velX = 0, velY = 0;
                    switch (age) {
                        case 13:
                            frame = 26;
                            velX = 5;
                            velY = 0;
                            break;
                        case 18:
                            frame = 27;
                            velX = 4;
                            velY = 3;
                            break;
                        case 24:
                            frame = 27;
                            velX = 3;
                            velY = 4;
                            break;
                        default:
                            break;
                    }
                    ActorManager.getInstance().spawnEnemyShot((byte) 0, x,
                            y, velX, velY, frame);
                }
                break;
            case 0x06: // Single shot
                if (age == 15) {
                    ActorManager.getInstance().spawnEnemyShot((byte) 1, x,
                            y, (byte) 5, (byte) 0, (byte) 31);
                }
                break;
            case 0x08: // Shot aimed at the player
                // Speeds stay non-negative here, and the frame follows the player's side. Right
                // and below gives 30, right and not below 29, not right and below 28, otherwise
                // 27.
                if (age == 10 || age == 30 || age == 50) {
                    byte frame;
                    if (PlayerActor.posX > x) {
                        if (PlayerActor.posY > y) {
                            frame = 30;
                        } else {
                            frame = 29;
                        }
                    } else {
                        if (PlayerActor.posY > y) {
                            frame = 28;
                        } else {
                            frame = 27;
                        }
                    }
                    int rx = x - PlayerActor.posX >= 0 ? (x - PlayerActor.posX) : (x - PlayerActor.posX) * -1;
                    int ry = y - PlayerActor.posY >= 0 ? (y - PlayerActor.posY) : (y - PlayerActor.posY) * -1;
                    // Scales the larger distance down to about 4. An enemy at (100, 50) and the
                    // player at (20, 30) give rx 80 and ry 20, so secx is 20, secy 5 and seconds
                    // 20. The shot speed is then (4, 1).
                    byte secx = (byte) (rx / 4);
                    byte secy = (byte) (ry / 4);
                    byte seconds = secx > secy ? secx : secy;
                    // When both distances are under 4, seconds is 0 and the raw distances become
                    // the speed.
                    if (seconds != 0) {
                        rx = rx / seconds;
                        ry = ry / seconds;
                    }
                    ActorManager.getInstance().spawnEnemyShot((byte) 6, x,
                            y, (byte) rx, (byte) ry, frame);
                }
                break;
            case 0x1F: // Rings of shots, ending the pattern
                // Ages 6, 12, 14 and 16 pass this filter but match no case below, so they fire
                // nothing.
                if (age != 4 && age != 6 && age != 8 && age != 10 && age != 12 && age != 14 && age != 16 && age != 18) {
                    return;
                }
                switch (age) {
                    case 4:
                        spawnRing((byte) 2, (byte) 3, (byte) 0);
                        spawnRing((byte) 2, (byte) 2, (byte) 2);
                        break;
                    case 8:
                        spawnRing((byte) 2, (byte) 3, (byte) 1);
                        spawnRing((byte) 2, (byte) 1, (byte) 3);
                        break;
                    case 10:
                        spawnRing((byte) 2, (byte) 3, (byte) 0);
                        break;
                    case 18:
                        spawnRing((byte) 2, (byte) 3, (byte) 1);
                        spawnRing((byte) 2, (byte) 1, (byte) 3);
                        // The schedule ends the enemy at age 18, before the 20-step move phase of
                        // pattern 0x1F runs out.
                        finished = true;
                        break;
                    default:
                        break;
                }
                break;
            case 0x21: // Shot pairs
                // Each listed age fires four shots, two with speeds (1, 3) and two with (3, 1).
                if (age == 2 || age == 6 || age == 12 || age == 32) {
                    spawnPair((byte) 3, (byte) 1);
                    spawnPair((byte) 1, (byte) 3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Four shots from the enemy's position, with dx and dy swapped for frames 28 and 29. Frames 27
     * to 30 are the same values pattern 0x08 picks by the player's side.
     */
    private void spawnRing(byte kind, byte dx, byte dy) {
        ActorManager.getInstance().spawnEnemyShot(kind, x, y, dx, dy, (byte) 27);
        ActorManager.getInstance().spawnEnemyShot(kind, x, y, dy, dx, (byte) 28);
        ActorManager.getInstance().spawnEnemyShot(kind, x, y, dy, dx, (byte) 29);
        ActorManager.getInstance().spawnEnemyShot(kind, x, y, dx, dy, (byte) 30);
    }

    /**
     * Two group 2 shots, the second with dx and dy swapped relative to the first.
     */
    private void spawnPair(byte dx, byte dy) {
        ActorManager.getInstance().spawnPlayerShot((byte) 7, x, y, dy, dx, (byte) 5, (byte) 29);
        ActorManager.getInstance().spawnPlayerShot((byte) 8, x, y, dx, dy, (byte) 5, (byte) 30);
    }

    /**
     * Returns a new array of left, top, width and height. The width is twice the stored half, so a
     * configured width of 7 reports 6.
     */
    public final int[] getBounds() {
        int posX = bounds[0] + x;
        int posY = bounds[1] + y;
        int[] result = new int[]{posX, posY,
                (bounds[2] + bounds[2]),
                (bounds[3] + bounds[3])};
        return result;
    }

    /**
     * A damage of 0 finishes the enemy at once, whatever its health. Any other value lowers
     * health, and the enemy finishes at 0 or below.
     */
    public final void damage(byte dmg) {
        if (dmg == 0) {
            finished = true;
            return;
        }
        health -= dmg;
        if (health <= 0) {
            finished = true;
        }
    }

    public final byte getKind() {
        return kind;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final byte getType() {
        return type;
    }

    public final int getCenterX() {
        // Left edge plus half width: x 40, offset 2 and half width 5 give 47.
        return bounds[0] + x + bounds[2];
    }

    public final int getCenterY() {
        return bounds[1] + y + bounds[3];
    }

    public final byte getDropType() {
        return dropType;
    }

    /**
     * Drops when the random value modulo 20 is below dropChance. With non-negative random values,
     * dropChance 5 drops about 5 times in 20, 0 never drops, and 20 or more always drops.
     */
    public final boolean rollDrop() {
        if ((GameUtil.nextRandom() % 20) < dropChance) {
            return true;
        }
        return false;
    }
}
