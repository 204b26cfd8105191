import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

/**
 * All game state is static, so every instance of this canvas shares one set of fields.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    private static int cursor = 0;
    private static boolean active = true;

    private static int blinkCounter = 1;

    private static int lastFrame;
    private static long startTime = System.currentTimeMillis();
    private static long currentTime;
    private static int screenState;
    private static int screenState2;

    private static int difficulty = 2;
    private static int pressedKey;

    private static Sprite player = null;

    private static Sprite bonusSpriteA = null;
    private static Sprite bonusSpriteB = null;
    private static Sprite arrowSprite = null;
    private static Sprite background = null;
    private static Sprite cursorSprite2 = null;

    private static Resources resources = null;

    private static int actionIndex;
    private static final int[][] cellPairs = {
        {0, 1}, {2, 3}, {4, 5}, {6, 7}, {8, 9}, {10, 11}
    };
    private static int countN;

    public static int[] attributes = new int[6];
    public static boolean[] unlocked = new boolean[]{false, false, false, false, false, false};

    private static int[] answerDigits = null;

    public static int selectedCell;

    private static int operandB;
    private static int choiceA;
    private static int score2;
    private static int choiceC;
    private static int arithScore;
    public static int elapsedMinutes;
    private static boolean actionDone;
    private static boolean animating;

    private static int[] dataX = null;

    private static short state = 0;

    private static boolean active2 = false;

    private static Random random = null;
    public static int currentDay = 1;
    private static int decayRate = 1;

    public static int cash = 500;

    private void resetInput() {
        answerDigits = null;
        answerDigits = new int[11];
        selectedCell = -1;
        operandB = 1;
        choiceA = 0;
        score2 = 0;
        // choiceC starts at 2 here, so tickAnswerTimer ends after two countdown ticks.
        choiceC = 2;
        actionDone = false;
        animating = false;
    }

    private void tickAnswerTimer() {
        switch (screenState2) {
            case 0:
                startTime = System.currentTimeMillis();
                lastFrame = blinkCounter;
                break;

            case 1:
                if ((choiceC > 0)) {
                    if ((currentTime - startTime) > 700L) {
                        actionDone = false;
                        animating = true;
                        operandB = 0;
                        // A new target cell 1..9 is drawn every 700 ms. A repeat of the previous
                        // one (choiceA) is bumped to the next cell, wrapping 9 to 1.
                        selectedCell = Math.abs(random.nextInt()) % 9 + 1;
                        if (selectedCell == choiceA) {
                            selectedCell++;
                            if (selectedCell > 9) {
                                selectedCell = 1;
                            }
                        }
                        choiceA = selectedCell;
                        startTime = System.currentTimeMillis();
                    }

                    // operandB is zeroed at each new target, so a match means it was set to this
                    // target since. animating makes the 10-point reward pay only once per target.
                    if (operandB == selectedCell) {
                        actionDone = true;
                        if (animating) {
                            score2 += 10;
                            cash += 10;
                            animating = false;
                        }

                    }
                    // Same countdown rule as in updateGame: choiceC drops whenever the frame gap
                    // is a multiple of 8, zero included.
                    if ((Math.abs(blinkCounter - lastFrame) % 8) == 0) {
                        choiceC--;
                        lastFrame = blinkCounter;
                    }
                } else {
                    // When choiceC reaches 0 the round ends, and case 2 waits 2 s past startTime
                    // before calling startStage.
                    screenState2 = 2;
                }
                break;

            case 2:
                if ((currentTime - startTime) > 2000L) {
                    decayRate = 1;
                    startStage(screenState, 79);
                }
                break;
        }
    }

    private void resetRound() {
        selectedCell = 0;
        operandB = 0;
        choiceA = 0;
        score2 = 0;
        // 0x3c is 60 countdown ticks for choiceC in tickAnswerTimer.
        choiceC = 0x3c;
        actionDone = false;
        animating = false;
    }

    private void updateGame() {

        switch (screenState2) {
            case 1:
                lastFrame = blinkCounter;
                break;

            case 3:
                if ((currentTime - startTime) > 1000L) {
                    actionDone = true;
                    // cursor held blinkCounter from checkAnswer, so this gives the frames elapsed
                    // since the check, mod 100. For example, checked at 40 and now 75 gives (75 +
                    // 100 - 40) % 100 = 35. Adding 100 keeps it non-negative while blinkCounter is
                    // no more than 100 below cursor.
                    cursor = ((blinkCounter + 100) - cursor) % 100;
                    lastFrame = (Math.abs(lastFrame - cursor) % 100);
                    screenState2 = 2;
                }
                break;

            case 2:
                if (elapsedMinutes > 0) {
                    // actionDone comes from initThreeDigitRound or from case 3 after 1 s, and asks
                    // for a new question. It is cleared straight away, so only one question is
                    // drawn.
                    if (actionDone == true) {
                        choiceA = Math.abs(random.nextInt()) % 4 + 1;

                        switch (choiceA) {
                            case 1:
                                selectedCell = Math.abs(random.nextInt()) % 20 + 1;
                                operandB = Math.abs(random.nextInt()) % 20 + 1;
                                score2 = (selectedCell + operandB);
                                break;
                            case 2:
                                selectedCell = Math.abs(random.nextInt()) % 40 + 10;
                                // selectedCell is 10..49 and operandB runs from 1 to selectedCell
                                // - 1, so the difference is at least 1 and the modulus is at least
                                // 9.
                                operandB = Math.abs(random.nextInt()) % (selectedCell - 1) + 1;
                                score2 = selectedCell - operandB;
                                break;
                            case 3:
                                selectedCell = Math.abs(random.nextInt()) % 30 + 1;
                                operandB = Math.abs(random.nextInt()) % 9 + 1;
                                // Products reach 30 * 9 = 270, the largest answer of the four
                                // operations, which is why initThreeDigitRound gives the answer
                                // three slots.
                                score2 = selectedCell * operandB;
                                break;
                            case 4:
                                selectedCell = Math.abs(random.nextInt()) % 80 + 20;
                                operandB = Math.abs(random.nextInt()) % 10 + 1;
                                // The dividend is 20..99 and the divisor 1..10. The divisor is
                                // redrawn until it divides exactly, so the quotient is whole. A
                                // divisor of 1 always divides, so every draw can end the loop.
                                while ((selectedCell % operandB) != 0) {
                                    operandB = Math.abs(random.nextInt()) % 10 + 1;
                                }
                                score2 = (selectedCell / operandB);
                                break;
                        }
                        // -1 marks an empty slot; checkAnswer and deleteLastDigit both rely on it.
                        for (int i1 = 0; i1 < answerDigits.length; i1++) {
                            answerDigits[i1] = -1;
                        }
                        choiceC = -1;
                        animating = false;
                        actionDone = false;
                    } else {
                        // choiceC holds a pending digit, or -1 for none. The digit goes into the
                        // first empty slot; if the buffer is full, it is dropped.
                        if (choiceC != -1) {
                            for (int i2 = 0; i2 < answerDigits.length; i2++) {
                                if (answerDigits[i2] == -1) {
                                    answerDigits[i2] = choiceC;
                                    break;
                                }
                            }
                            choiceC = -1;
                        }
                    }
                    // Ticks whenever the gap between blinkCounter and lastFrame is a multiple of
                    // 8, zero included, then rebases lastFrame.
                    if ((Math.abs(blinkCounter - lastFrame) % 8) == 0) {
                        elapsedMinutes--;
                        lastFrame = blinkCounter;
                    }
                } else {
                    // Stamp startTime so the 2 s pause in case 4 counts from the moment time ran
                    // out.
                    startTime = System.currentTimeMillis();
                    screenState2 = 4;
                }
                break;

            case 4:
                if ((currentTime - startTime) > 2000L) {
                    decayRate = 1;
                    startStage(screenState, 79);
                }
                break;
        }
    }

    private void checkAnswer() {
        /* Verify the answer: */

        int answerLength = 0;
        for (int i1 = 0; i1 < answerDigits.length; i1++) {
            if (answerDigits[i1] != -1) {
                answerLength++;
            }
        }

        int answerValue = 0;
        // Digits are read most significant first, e.g. {2, 7, -1} gives 27. Slots fill front to
        // back and are cleared back to front, so entered digits stay contiguous. More than three
        // digits leaves answerValue at 0.
        switch (answerLength) {
            case 1:
                answerValue = answerDigits[0];
                break;
            case 2:
                answerValue = (answerDigits[0] * 10) + answerDigits[1];
                break;
            case 3:
                answerValue = (answerDigits[0] * 100) + (answerDigits[1] * 10) + answerDigits[2];
                break;
        }
        if ((answerValue == score2)) {
            animating = true;
            // A correct answer adds 30 to both arithScore and cash; animating records whether it
            // was correct.
            arithScore += 30;
            cash += 30;
        } else {
            animating = false;
        }
        startTime = System.currentTimeMillis();
        // Marks the frame of the check; case 3 of updateGame turns it into elapsed frames.
        cursor = blinkCounter;
        screenState2 = 3;
    }

    private void deleteLastDigit() {
        /* Remove the last non-empty digit from the input: */

        for (int i = answerDigits.length; (i > 0); i--) {
            if (answerDigits[(i - 1)] != -1) {
                answerDigits[(i - 1)] = -1;
                break;
            }
        }
    }

    /**
     * Three slots fit the largest answer, 270. actionDone set to true makes the first pass through
     * case 2 of updateGame draw a question at once. elapsedMinutes counts down from 60 once every
     * 8 frames.
     */
    private void initThreeDigitRound() {
        answerDigits = null;
        answerDigits = new int[3];
        for (int i = 0; i < answerDigits.length; i++) {
            answerDigits[i] = -1;
        }

        selectedCell = 0;
        operandB = 0;
        choiceA = 0;
        score2 = 0;
        choiceC = -1;
        arithScore = 0;
        elapsedMinutes = 60;
        actionDone = true;
        animating = false;
    }

    private void checkWin() {
        // Every attribute must equal 200 exactly, and values above 200 don't count. Passing day 40
        // ends the game regardless.
        if ((((attributes[0] == 200) && (attributes[1] == 200)) && (attributes[2] == 200) && (attributes[3] == 200) && (attributes[4] == 200) && (attributes[5] == 200)) || (currentDay > 40)) {
            selectedCell = 0;
            operandB = 176;
            choiceA = -140;
            screenState = 140;
        }
    }

    // Runs the movement step of the given screen three times per call
    private void dispatchActions(int actionId) {
        // Ids with no case, 78 among them, do nothing. actionIndex is passed on as the direction.
        int stepCount = 3;
        switch (actionId) {
            case 71:
                for (int index1 = stepCount; (index1 > 0); index1--) {
                    movePlayer2(actionIndex);
                }
                break;

            case 72:
                for (int index2 = stepCount; (index2 > 0); index2--) {
                    updateMovement(actionIndex);
                }
                break;

            case 73:
                for (int index3 = stepCount; (index3 > 0); index3--) {
                    updateDirection(actionIndex);
                }
                break;

            case 74:
                for (int index4 = stepCount; (index4 > 0); index4--) {
                    steerAlongLeftTrack(actionIndex);
                }
                break;

            case 75:
                for (int index5 = stepCount; (index5 > 0); index5--) {
                    steerAlongCenterTrack(actionIndex);
                }
                break;

            case 76:
                for (int index6 = stepCount; (index6 > 0); index6--) {
                    steerLevelOne(actionIndex);
                }
                break;

            case 77:
                for (int index7 = stepCount; (index7 > 0); index7--) {
                    steerLevelTwo(actionIndex);
                }
                break;

            case 79:
                for (int index8 = stepCount; (index8 > 0); index8--) {
                    steerAlongRightTrack(actionIndex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * One step in direction 0..3; the clamps below show 0 up, 1 down, 2 left, 3 right. Obstacle
     * checks run in order and the first hit decides. A hit on a checkDirectionHit region that
     * leads to no branch leaves the player where it stood. Ordinary moves reset active2 and state
     * to 0. After the move, at most one correction from each else-if chain is applied.
     */
    private void movePlayer2(int direction) {
        int x = player.getX();
        int y = player.getY();
        switch (direction) {
            case 0:
                if (hitSegment(x, y, 0, 16, 176, 104, true)) {
                    movePlayer(4);
                } else if (!checkDirectionHit(x, y, 0, 52, 88, 0, 176, 52, 88, 96, direction)) {
                    if (checkDirectionHit(x, y, 0, 113, 18, 78, 90, 114, 46, 136, direction)) {
                        active2 = true;
                        state = 3;
                    } else if (!checkDirectionHit(x, y, 0, 147, 10, 130, 34, 142, 12, 153, direction)) {
                        if (hitSegment(x, y, 118, 120, 158, 140, true)) {
                            movePlayer(4);
                        } else {
                            movePlayer(direction);
                            active2 = false;
                            state = 0;
                        }
                    }
                }
                int x2 = player.getX();
                int y2 = player.getY();
                // Keeps y at 80 or more and the player out of the walled corners. Overlapping a
                // bonus sprite puts the player just below it, at its y plus its height.
                if (y2 < 80) {
                    player.setY(80);
                } else if ((y2 < 114) && (x2 < 16)) {
                    player.setY(114);
                } else if ((((y2 > 110) && (y2 < 120)) && (x2 > 118))) {
                    player.setY(120);
                } else if ((((y2 > 110) && (y2 < 140)) && (x2 > 158))) {
                    player.setY(140);
                    player.move(-1, 0);
                } else if ((bonusSpriteA != null && player.collidesWith(bonusSpriteA))) {
                    player.setY(bonusSpriteA.getY() + bonusSpriteA.height);
                } else if ((bonusSpriteB != null && player.collidesWith(bonusSpriteB))) {
                    player.setY(bonusSpriteB.getY() + bonusSpriteB.height);
                }
                // Kept apart from the chain above, so the left limit of 8 applies even after
                // another correction.
                if (x2 < 8) {
                    player.setX(8);
                }
                break;

            case 1:
                if (hitSegment(x, y, 60, 160, 108, 184, false)) {
                    movePlayer(7);
                } else if (hitSegment(x, y, 0, 144, 112, 200, false)) {
                    movePlayer(7);
                } else if (hitSegment(x, y, 112, 200, 176, 168, false)) {
                    if ((x > 125) && (x < 155)) {
                        active2 = true;
                        state = 1;
                    } else {
                        active2 = false;
                    }
                    movePlayer(6);
                } else if (!checkDirectionHit(x, y, 0, 145, 10, 130, 34, 142, 14, 152, direction)) {
                    if (checkDirectionHit(x, y, 0, 113, 18, 78, 90, 114, 46, 136, direction)) {
                        active2 = true;
                        state = 3;
                    } else {
                        movePlayer(direction);
                        active2 = false;
                        state = 0;
                    }
                }
                x = player.getX();
                y = player.getY();
                // The bottom limit of 200 also snaps x to 112.
                if (y > 200) {
                    player.setY(200);
                    player.setX(112);
                } else if ((((y > 110) && (y < 120)) && (x > 118))) {
                    player.setY(110);
                    if (x <= 130) {
                        player.move(-1, 0);
                    }
                } else if ((x < 60) && (y > 160)) {
                    player.setY(160);
                    if (x >= 45) {
                        player.move(1, 0);
                    }
                } else if ((((x < 10) && (y > 130)) && (y < 142))) {
                    player.setY(130);
                    player.move(1, 0);
                } else if ((y > 184) && (x < 108)) {
                    player.setX(108);
                } else if ((bonusSpriteA != null && player.collidesWith(bonusSpriteA))) {
                    player.setY(bonusSpriteA.getY() - bonusSpriteA.height);
                } else if ((bonusSpriteB != null && player.collidesWith(bonusSpriteB))) {
                    player.setY(bonusSpriteB.getY() - bonusSpriteB.height);
                }
                break;

            case 2:
                if (hitSegment(x, y, 60, 160, 108, 184, false)) {
                    movePlayer(4);
                } else if (hitSegment(x, y, 0, 144, 112, 200, false)) {
                    movePlayer(4);
                } else if (!checkDirectionHit(x, y, 0, 52, 88, 0, 176, 52, 88, 96, direction)) {
                    if (checkDirectionHit(x, y, 0, 113, 18, 78, 90, 114, 46, 136, direction)) {
                        active2 = true;
                        state = 3;
                    } else if (!checkDirectionHit(x, y, 0, 145, 10, 130, 34, 142, 14, 152, direction)) {
                        movePlayer(direction);
                        active2 = false;
                        state = 0;
                    }
                }
                int x3 = player.getX();
                int y3 = player.getY();
                // The left limit is 8. Overlapping a bonus sprite puts the player at that sprite's
                // right edge.
                if (x3 < 8) {
                    player.setX(8);
                } else if ((x3 < 45) && (y3 < 114)) {
                    player.setX(45);
                } else if ((y3 > 184) && (x3 < 108)) {
                    player.setX(108);
                    player.move(0, -1);
                } else if ((y3 > 142) && (x3 < 14)) {
                    player.setX(14);
                    player.setY(152);
                } else if ((x3 < 60) && (y3 > 160)) {
                    player.setY(160);
                } else if ((bonusSpriteA != null && player.collidesWith(bonusSpriteA))) {
                    player.setX(bonusSpriteA.getX() + bonusSpriteA.width);
                } else if ((bonusSpriteB != null && player.collidesWith(bonusSpriteB))) {
                    player.setX(bonusSpriteB.getX() + bonusSpriteB.width);
                }
                break;

            case 3:
                if (hitSegment(x, y, 112, 200, 176, 168, false)) {
                    if ((x > 125) && (x < 155)) {
                        active2 = true;
                        state = 1;
                    } else {
                        active2 = false;
                    }
                    movePlayer(5);
                } else if (hitSegment(x, y, 0, 16, 176, 104, true)) {
                    movePlayer(7);
                } else if (!checkDirectionHit(x, y, 0, 52, 88, 0, 176, 52, 88, 96, direction)) {
                    if (checkDirectionHit(x, y, 0, 113, 18, 78, 90, 114, 46, 136, direction)) {
                        active2 = true;
                        state = 3;
                    } else if (hitSegment(x, y, 118, 120, 158, 140, true)) {
                        movePlayer(7);
                    } else {
                        movePlayer(direction);
                        active2 = false;
                        state = 0;
                    }
                }

                int x5 = player.getX();
                int y5 = player.getY();
                // The right limit is 168. Overlapping a bonus sprite moves the player left by that
                // sprite's width.
                if (x5 > 168) {
                    player.setX(168);
                } else if ((x5 > 148) && (y5 < 115)) {
                    player.setX(148);
                } else if ((((y5 > 110) && (y5 < 120)) && (x5 > 118))) {
                    player.setX(118);
                    player.move(0, 1);
                } else if ((bonusSpriteA != null && player.collidesWith(bonusSpriteA))) {
                    player.setX(bonusSpriteA.getX() - bonusSpriteA.width);
                } else if ((bonusSpriteB != null && player.collidesWith(bonusSpriteB))) {
                    player.setX(bonusSpriteB.getX() - bonusSpriteB.width);
                }
                break;
        }
    }
}
