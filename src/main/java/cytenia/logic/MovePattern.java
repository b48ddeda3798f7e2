/*
 * Movement scripts for enemies are kept as two parallel tables indexed by pattern number.
 * moveCodes gives the movement code of each phase, and moveSteps gives how many ticks that phase
 * lasts. step turns one code and the magnitudes of the previous move into the next signed move (x,
 * y). The helpers write into one static two-byte array that step returns, so each result holds
 * only until the next step call. The rows with entries are 0 to 8, 26 to 33 and 50 to 52.
 */
package cytenia.logic;

/**
 * A pattern's moveSteps row must be at least as long as its moveCodes row. Enemy checks the phase
 * index against moveCodes but reads moveSteps with it; pattern 51 has 29 phases in both. Step
 * counts are bytes, so one phase lasts at most 127 ticks.
 */
public final class MovePattern {
    /**
     * Scratch result shared by every helper below; each one overwrites it and returns it.
     */
    private static byte[] internal = new byte[2];
    // Movement code of each phase, per pattern
    public static byte[][] moveCodes = new byte[][]{
            new byte[]{1},
            new byte[]{5, 1},
            new byte[]{5, 0, 5, 1},
            new byte[]{5, 1, 0, 7},
            new byte[]{25, 0, 7},
            new byte[]{16, 0, 7},
            new byte[]{1, 0, 7, 2},
            new byte[]{1, 5, 1},
            new byte[]{1},

            // none
            new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
            new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
            new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},

            new byte[]{1},
            new byte[]{17},
            new byte[]{18},
            new byte[]{19},
            new byte[]{20},
            new byte[]{1},
            new byte[]{2},
            new byte[]{2},

            // none
            new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
            new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
            new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},

            new byte[]{5, 1, 0},
            new byte[]{
                    0, 7, 2, 0, 23, 15, 0, 9, 3, 0, 22, 20, 4, 0, 5, 1, 0, 11, 4, 0, 21, 17, 13, 3, 0, 9, 3, 5, 1
            },
            new byte[]{5, 1, 0}
    };

    // Number of ticks of each phase, per pattern
    public static byte[][] moveSteps = new byte[][]{
            new byte[]{125},
            new byte[]{5, 125},
            new byte[]{8, 20, 5, 125},
            new byte[]{8, 3, 20, 125},
            new byte[]{10, 20, 125},
            new byte[]{10, 20, 125},
            new byte[]{10, 10, 3, 125},
            new byte[]{20, 5, 125},
            new byte[]{125},

            // none
            new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
            new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
            new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},

            new byte[]{125},
            new byte[]{125},
            new byte[]{125},
            new byte[]{125},
            new byte[]{125},
            new byte[]{20},
            new byte[]{125},
            new byte[]{125},

            // none
            new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
            new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
            new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},

            new byte[]{6, 15, 15},
            new byte[]{
                    1, 5, 15, 10, 3, 10, 15, 3, 52, 10, 3, 10, 15, 10, 2, 15, 10, 4, 15, 10, 4, 9, 2, 3, 1, 1, 4, 1, 2
            },
            new byte[]{3, 30, 30}
    };

    /**
     * stepX and stepY are the magnitudes of the previous move. A code with no case returns the
     * freshly made zero array, so the enemy stands still for that tick.
     */
    public static final byte[] step(byte pattern, byte phase, byte stepX, byte stepY) {
        byte[] result = new byte[2];
        switch (moveCodes[pattern][phase]) {
            case 0:
                result = zero();
                break;
            case 1:
                result = moveLeft(stepX, stepY);
                break;
            case 2:
                result = moveRight(stepX, stepY);
                break;
            case 3:
                result = moveUp(stepX, stepY);
                break;
            case 4:
                result = moveDown(stepX, stepY);
                break;
            case 5:
                result = moveLeftFurther(stepX, stepY);
                break;
            case 6:
                result = moveLeftBack(stepX, stepY);
                break;
            case 7:
                result = moveRightOne(stepX, stepY);
                break;
            case 8:
                result = moveRightBack(stepX, stepY);
                break;
            case 9:
                result = moveUpFurther(stepX, stepY);
                break;
            case 10:
                result = moveUpBack(stepX, stepY);
                break;
            case 11:
                result = moveDownOne(stepX, stepY);
                break;
            case 12:
                moveDownBack(stepX, stepY);
                // falls through
            case 13:
                result = moveLeftUpFurther(stepX, stepY);
                break;
            case 14:
                result = moveLeftBackUp(stepX, stepY);
                break;
            case 15:
                result = moveLeftDownOne(stepX, stepY);
                break;
            case 16:
                result = moveLeftUpBack(stepX, stepY);
                break;
            case 17:
                result = moveNegative(stepX, stepY);
                break;
            case 18:
                result = moveLeftDown(stepX, stepY);
                break;
            case 19:
                result = moveRightUp(stepX, stepY);
                break;
            case 20:
                result = moveAsIs(stepX, stepY);
                break;
            case 21:
                result = moveUpLeftFurther(stepX, stepY);
                break;
            case 22:
                result = moveDownRightOne(stepX, stepY);
                break;
            case 23:
                result = moveLeftDownFurther(stepX, stepY);
                break;
            case 24:
                result = moveRightUpFurther(stepX, stepY);
                break;
            case 25:
                result = moveLeftDownBack(stepX, stepY);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Code 0 pauses. Enemy then stores 0 as both magnitudes, so a following code that adds one
     * starts again at 1, and a plain code 1 moves 0.
     */
    private static byte[] zero() {
        internal[0] = 0;
        internal[1] = 0;
        return internal;
    }

    /**
     * Code 1 keeps the horizontal speed and goes left; y is 0, so the stored vertical magnitude
     * becomes 0.
     */
    private static byte[] moveLeft(byte dx, byte dy) {
        internal[0] = (byte) ((-dx));
        internal[1] = 0;
        return internal;
    }

    private static byte[] moveRight(byte dx, byte dy) {
        internal[0] = dx;
        internal[1] = 0;
        return internal;
    }

    private static byte[] moveUp(byte dx, byte dy) {
        internal[0] = 0;
        internal[1] = (byte) ((-dy));
        return internal;
    }

    private static byte[] moveDown(byte dx, byte dy) {
        internal[0] = 0;
        internal[1] = dy;
        return internal;
    }

    /**
     * Code 5 gets one faster each tick: from dx 2 it gives -3, then -4 on the next call, since
     * Enemy stores 3.
     */
    private static byte[] moveLeftFurther(byte dx, byte dy) {
        internal[0] = (byte) ((-(dx + 1)));
        internal[1] = 0;
        return internal;
    }

    /**
     * Code 6 gets one slower each tick. From dx 3 it gives -2, -1 and 0, then alternates +1 and 0,
     * since a stored 0 gives -(0 - 1).
     */
    private static byte[] moveLeftBack(byte dx, byte dy) {
        internal[0] = (byte) ((-(dx - 1)));
        internal[1] = 0;
        return internal;
    }

    /**
     * Code 7 gets one faster to the right: from dx 0 it gives 1, 2, 3 on successive calls.
     */
    private static byte[] moveRightOne(byte dx, byte dy) {
        internal[0] = (byte) ((dx + 1));
        internal[1] = 0;
        return internal;
    }

    /**
     * Code 8 mirrors code 6: from dx 3 it gives 2, 1 and 0, then -1 and 0 alternately.
     */
    private static byte[] moveRightBack(byte dx, byte dy) {
        internal[0] = (byte) ((dx - 1));
        internal[1] = 0;
        return internal;
    }

    /**
     * Code 9 speeds up upward by one each tick, the vertical form of code 5.
     */
    private static byte[] moveUpFurther(byte dx, byte dy) {
        internal[0] = 0;
        internal[1] = (byte) ((-(dy + 1)));
        return internal;
    }

    /**
     * Code 10 slows the upward move by one each tick, and at a stored 0 it gives +1.
     */
    private static byte[] moveUpBack(byte dx, byte dy) {
        internal[0] = 0;
        internal[1] = (byte) ((-(dy - 1)));
        return internal;
    }

    /**
     * Code 11 speeds up downward by one each tick: from dy 0 it gives 1, 2, 3.
     */
    private static byte[] moveDownOne(byte dx, byte dy) {
        internal[0] = 0;
        internal[1] = (byte) ((dy + 1));
        return internal;
    }

    /**
     * From dy 0 this gives -1, an upward move.
     */
    private static byte[] moveDownBack(byte dx, byte dy) {
        internal[0] = 0;
        internal[1] = (byte) ((dy - 1));
        return internal;
    }

    /**
     * Code 13, also reached by code 12 falling through. Each helper call overwrites internal, so
     * the x part is copied to a local before moveUpFurther runs, and both parts are written back
     * at the end.
     */
    private static byte[] moveLeftUpFurther(byte dx, byte dy) {
        byte nextX = moveLeft(dx, dy)[0];
        byte nextY = moveUpFurther(dx, dy)[1];
        internal[0] = nextX;
        internal[1] = nextY;
        return internal;
    }

    /**
     * Code 14 slows leftward (as code 6) while moving up at unchanged speed.
     */
    private static byte[] moveLeftBackUp(byte dx, byte dy) {
        byte nextX = moveLeftBack(dx, dy)[0];
        byte nextY = moveUp(dx, dy)[1];
        internal[0] = nextX;
        internal[1] = nextY;
        return internal;
    }

    /**
     * Code 15 keeps the leftward speed while speeding up downward by one each tick.
     */
    private static byte[] moveLeftDownOne(byte dx, byte dy) {
        byte nextX = moveLeft(dx, dy)[0];
        byte nextY = moveDownOne(dx, dy)[1];
        internal[0] = nextX;
        internal[1] = nextY;
        return internal;
    }

    /**
     * Code 16 keeps the leftward speed while the upward speed drops by one each tick.
     */
    private static byte[] moveLeftUpBack(byte dx, byte dy) {
        byte nextX = moveLeft(dx, dy)[0];
        byte nextY = moveUpBack(dx, dy)[1];
        internal[0] = nextX;
        internal[1] = nextY;
        return internal;
    }

    /**
     * Code 17 moves left and up at unchanged speeds; with stored magnitudes (2, 3) every tick
     * moves (-2, -3).
     */
    private static byte[] moveNegative(byte dx, byte dy) {
        internal[0] = (byte) (-dx);
        internal[1] = (byte) (-dy);
        return internal;
    }

    /**
     * Code 18 moves left and down at unchanged speeds.
     */
    private static byte[] moveLeftDown(byte dx, byte dy) {
        internal[0] = (byte) (-dx);
        internal[1] = dy;
        return internal;
    }

    /**
     * Code 19 moves right and up at unchanged speeds.
     */
    private static byte[] moveRightUp(byte dx, byte dy) {
        internal[0] = dx;
        internal[1] = (byte) (-dy);
        return internal;
    }

    /**
     * Code 20 repeats the last magnitudes to the right and down, so the speed stays constant for
     * the whole phase.
     */
    private static byte[] moveAsIs(byte dx, byte dy) {
        internal[0] = dx;
        internal[1] = dy;
        return internal;
    }

    /**
     * Code 21 speeds up both components by one each tick toward the upper left: (2, 1) gives (-3,
     * -2).
     */
    private static byte[] moveUpLeftFurther(byte dx, byte dy) {
        internal[0] = (byte) ((-(dx + 1)));
        internal[1] = (byte) ((-(dy + 1)));
        return internal;
    }

    /**
     * Code 22 speeds up both components by one each tick toward the lower right: (0, 0) gives (1,
     * 1), then (2, 2).
     */
    private static byte[] moveDownRightOne(byte dx, byte dy) {
        internal[0] = (byte) ((dx + 1));
        internal[1] = (byte) ((dy + 1));
        return internal;
    }

    /**
     * Code 23 speeds up toward the lower left: (1, 1) gives (-2, 2).
     */
    private static byte[] moveLeftDownFurther(byte dx, byte dy) {
        internal[0] = (byte) ((-(dx + 1)));
        internal[1] = (byte) ((dy + 1));
        return internal;
    }

    /**
     * Code 24 speeds up toward the upper right: (1, 1) gives (2, -2).
     */
    private static byte[] moveRightUpFurther(byte dx, byte dy) {
        internal[0] = (byte) ((dx + 1));
        internal[1] = (byte) ((-(dy + 1)));
        return internal;
    }

    /**
     * Code 25 keeps the leftward speed while the downward speed drops by one each tick. From dy 2
     * the y moves are 1, 0, -1, then 0 and -1 alternately.
     */
    private static byte[] moveLeftDownBack(byte dx, byte dy) {
        byte nextX = moveLeft(dx, dy)[0];
        byte nextY = moveDownBack(dx, dy)[1];
        internal[0] = nextX;
        internal[1] = nextY;
        return internal;
    }
}
