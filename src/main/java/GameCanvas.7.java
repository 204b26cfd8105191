import com.nokia.mid.ui.FullCanvas;

/**
 * All fields are static, so every instance of this canvas shares one player, one pair of cursor
 * sprites and one game state.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    private static Actor playerSprite = null;
    private static Actor cursorSprite1 = null;
    private static Actor cursorSprite2 = null;
    private static Actor extraSprite = null;
    private static GameData gameData = null;

    /**
     * Six flags that all start false.
     */
    public static boolean[] isGameWindowUnlocked = {false, false, false, false, false, false};

    private static short currentFrameIndex = 0;
    private static boolean cursorActiveFlag = false;
    /**
     * Starts at 1, not 0.
     */
    public static int currentDay = 1;

    // Moves the player in the first room layout: checks the walkable areas, then pushes the player out of walls and obstacles
    private void handleMainMovement(int dir) {
        // dir 0 clamps the top edge (y 35), 1 the bottom (y 204), 2 the left (x 8) and 3 the right
        // (x 168); any other value leaves the player untouched.
        int pX = playerSprite.getX();
        int pY = playerSprite.getY();
        switch (dir) {
            case 0:
                if (checkBoxIntersection(pX, pY, 35, 65, 48, 70, true)) {
                    setRotationAndAnim(4);
                }
                else if (checkBoxIntersection(pX, pY, 48, 70, 72, 58, true)) {
                    setRotationAndAnim(5);
                }
                else if (checkBoxIntersection(pX, pY, 85, 50, 115, 35, true)) {
                    setRotationAndAnim(5);
                }
                else if (checkBoxIntersection(pX, pY, 125, 85, 155, 70, true)) {
                    setRotationAndAnim(5);
                    cursorActiveFlag = true;
                    currentFrameIndex = 7;
                }
                else if (!doHitInteraction(pX, pY, 5, 115, 35, 100, 105, 135, 75, 150, dir) &&
                    !doHitInteraction(pX, pY - 2, 150, 85, 176, 72, 204, 85, 176, 98, dir)) {
                    // Only tested after both shapes return false.
                    if (checkBoxIntersection(pX, pY, 120, 150, 140, 160, true)) {
                        setRotationAndAnim(4);
                        cursorActiveFlag = true;
                        currentFrameIndex = 6;
                    }
                    else {
                        setRotationAndAnim(dir);
                        cursorActiveFlag = false;
                        currentFrameIndex = 0;
                    }
                }
                
                // Declared in case 0 but also assigned in cases 1 to 3, because a switch body is
                // one scope, so moving this declaration breaks the other cases. It is read after
                // the checks above so the clamps act on the position those calls leave.
                int currentX = playerSprite.getX();
                int currentY = playerSprite.getY();
                
                // Only the first matching rule in this chain runs per call, so the order matters
                // and the screen edge is tested first.
                if (currentY < 35) {
                    playerSprite.setY(35);
                } else if (currentX > 140 && currentY > 130 && currentY < 160) {
                    playerSprite.setY(160);
                    if (currentX <= 145) {
                        playerSprite.move(-1, 0);
                    }
                    cursorActiveFlag = true;
                    currentFrameIndex = 6;
                } else if (currentX > 120 && currentX < 140 && currentY > 130 && currentY < 150) {
                    playerSprite.setX(120);
                } else if (currentX >= 100 && currentX < 125 && currentY < 85 && currentY > 75) {
                    playerSprite.setY(85);
                    if (currentX >= 115) {
                        playerSprite.move(1, 0);
                    }
                    cursorActiveFlag = true;
                    currentFrameIndex = 7;
                } else if (currentX > 70 && currentX < 100 && currentY < 90 && currentY > 80) {
                    playerSprite.setY(90);
                    if (currentX < 90) {
                        playerSprite.move(-1, 0);
                    } else {
                        playerSprite.move(1, 0);
                    }
                    cursorActiveFlag = true;
                    currentFrameIndex = 7;
                } else if (currentX < 50 && currentY < 65) {
                    playerSprite.setY(65);
                } else if (currentX < 72 && currentY < 58) {
                    playerSprite.setX(72);
                } else if (currentX < 85 && currentY < 50) {
                    // Only reached for x 72 to 84, because the two rules above catch smaller x. It
                    // always slides one pixel right, e.g. (75, 45) becomes (76, 50).
                    playerSprite.setY(50);
                    playerSprite.move(1, 0);
                } else if (currentX > 150 && currentY < 50) {
                    playerSprite.setY(50);
                } else if (currentX < 155 && currentX > 145 && currentY < 70) {
                    playerSprite.setX(155);
                } else if (currentX < 35 && currentY < 130 && currentY > 120) {
                    playerSprite.setY(130);
                } else if (cursorSprite1 != null && playerSprite.collidesWith(cursorSprite1)) {
                    playerSprite.setY(cursorSprite1.getY() + cursorSprite1.offsetY);
                } else if (cursorSprite2 != null && playerSprite.collidesWith(cursorSprite2)) {
                    playerSprite.setY(cursorSprite2.getY() + cursorSprite2.offsetY);
                }
                break;

            case 1:
                if (checkBoxIntersection(pX, pY, 45, 150, 85, 170, false)) {
                    setRotationAndAnim(7);
                }
                else if (!doHitInteraction(pX, pY, 5, 115, 35, 100, 105, 135, 75, 150, dir)) {
                    if (checkBoxIntersection(pX, pY, 120, 208, 176, 180, false)) {
                        // Inside this box the flag is only set for x 141 to 164. Elsewhere it is
                        // cleared, but currentFrameIndex keeps its previous value.
                        if (pX > 140 && pX < 165) {
                            cursorActiveFlag = true;
                            currentFrameIndex = 1;
                        } else {
                            cursorActiveFlag = false;
                        }
                        setRotationAndAnim(6);
                    }
                    else if (checkBoxIntersection(pX, pY, 70, 70, 130, 40, false)) {
                        setRotationAndAnim(6);
                        cursorActiveFlag = true;
                        currentFrameIndex = 7;
                    }
                    else if (!doHitInteraction(pX, pY + 2, 150, 85, 176, 72, 204, 85, 176, 98, dir)) {
                        if (checkBoxIntersection(pX, pY, 120, 140, 140, 130, false)) {
                            setRotationAndAnim(6);
                            cursorActiveFlag = true;
                            currentFrameIndex = 6;
                        }
                        else {
                            setRotationAndAnim(dir);
                            cursorActiveFlag = false;
                            currentFrameIndex = 0;
                        }
                    }
                }
                
                currentX = playerSprite.getX();
                currentY = playerSprite.getY();

                if (currentY > 204) {
                    playerSprite.setY(204);
                } else if (currentX < 45 && currentY > 150) {
                    // Pushes the player up to y 150 and slides right only while x is over 25.
                    playerSprite.setY(150);
                    if (currentX > 25) {
                        playerSprite.move(1, 0);
                    }
                } else if (currentX < 85 && currentY > 170) {
                    playerSprite.setX(85);
                } else if (currentX > 140 && currentY > 130 && currentY < 150) {
                    playerSprite.setY(130);
                    if (currentX <= 145) {
                        playerSprite.move(-1, 0);
                    }
                    cursorActiveFlag = true;
                    currentFrameIndex = 6;
                } else if (currentX > 120 && currentX < 140 && currentY > 140 && currentY < 150) {
                    playerSprite.setX(120);
                } else if (currentX > 70 && currentX < 80 && currentY > 70 && currentY < 90) {
                    playerSprite.setX(70);
                } else if (currentX < 35 && currentY > 100 && currentY < 110) {
                    // Slides right only while x is over 15.
                    playerSprite.setY(100);
                    if (currentX > 15) {
                        playerSprite.move(1, 0);
                    }
                } else if (cursorSprite1 != null && playerSprite.collidesWith(cursorSprite1)) {
                    playerSprite.setY(cursorSprite1.getY() - cursorSprite1.offsetY);
                } else if (cursorSprite2 != null && playerSprite.collidesWith(cursorSprite2)) {
                    playerSprite.setY(cursorSprite2.getY() - cursorSprite2.offsetY);
                }
                break;

            case 2:
                if (checkBoxIntersection(pX, pY, 45, 150, 85, 170, false)) {
                    setRotationAndAnim(4);
                }
                else if (checkBoxIntersection(pX, pY, 48, 70, 72, 58, true)) {
                    setRotationAndAnim(6);
                }
                else if (checkBoxIntersection(pX, pY, 85, 50, 115, 35, true)) {
                    setRotationAndAnim(6);
                }
                else if (checkBoxIntersection(pX, pY, 125, 85, 155, 70, true)) {
                    setRotationAndAnim(6);
                    cursorActiveFlag = true;
                    currentFrameIndex = 7;
                }
                else if (!doHitInteraction(pX, pY, 5, 115, 35, 100, 105, 135, 75, 150, dir) &&
                    !doHitInteraction(pX - 2, pY, 150, 85, 176, 72, 204, 85, 176, 98, dir)) {
                    setRotationAndAnim(dir);
                    cursorActiveFlag = false;
                    currentFrameIndex = 0;
                }
                
                currentX = playerSprite.getX();
                currentY = playerSprite.getY();
                
                if (currentX < 8) {
                    playerSprite.setX(8);
                } else if (currentX < 85 && currentY > 170) {
                    playerSprite.setX(85);
                    // Slides up only while y is under 190, e.g. (80, 180) becomes (85, 179).
                    if (currentY < 190) {
                        playerSprite.move(0, -1);
                    }
                } else if (currentX < 45 && currentY > 150) {
                    playerSprite.setY(150);
                } else if (currentX < 100 && currentX > 90 && currentY > 80 && currentY < 90) {
                    playerSprite.setX(100);
                    playerSprite.move(0, 1);
                    cursorActiveFlag = true;
                    currentFrameIndex = 7;
                } else if (currentX < 72 && currentY < 58) {
                    playerSprite.setX(72);
                    playerSprite.move(0, 1);
                } else if (currentX < 155 && currentX > 145 && currentY < 70) {
                    playerSprite.setX(155);
                    // Slides down only from y 60 on, e.g. (150, 65) becomes (155, 66). At y 59 the
                    // player stays put.
                    if (currentY >= 60) {
                        playerSprite.move(0, 1);
                    }
                    cursorActiveFlag = true;
                    currentFrameIndex = 7;
                } else if (currentX > 100 && currentX < 125 && currentY < 85 && currentY > 75) {
                    playerSprite.setY(85);
                } else if (currentX < 35 && currentY > 100 && currentY < 110) {
                    playerSprite.setY(100);
                } else if (cursorSprite1 != null && playerSprite.collidesWith(cursorSprite1)) {
                    playerSprite.setX(cursorSprite1.getX() + cursorSprite1.offsetX);
                } else if (cursorSprite2 != null && playerSprite.collidesWith(cursorSprite2)) {
                    playerSprite.setX(cursorSprite2.getX() + cursorSprite2.offsetX);
                }
                break;

            case 3:
                // Inside this box the flag is only set for x 141 to 164. Elsewhere
                // currentFrameIndex keeps its previous value.
                if (checkBoxIntersection(pX, pY, 120, 208, 176, 180, false)) {
                    if (pX > 140 && pX < 165) {
                        cursorActiveFlag = true;
                        currentFrameIndex = 1;
                    } else {
                        cursorActiveFlag = false;
                    }
                    setRotationAndAnim(5);
                }
                else if (checkBoxIntersection(pX, pY, 35, 65, 48, 70, true)) {
                    setRotationAndAnim(7);
                }
                else if (checkBoxIntersection(pX, pY, 70, 70, 130, 40, false)) {
                    setRotationAndAnim(5);
                    cursorActiveFlag = true;
                    currentFrameIndex = 7;
                }
                else if (!doHitInteraction(pX, pY, 5, 115, 35, 100, 105, 135, 75, 150, dir) &&
                    !doHitInteraction(pX + 2, pY, 150, 85, 176, 72, 204, 85, 176, 98, dir)) {
                    // Only tested after both shapes return false. The shape at pX + 2 is tested 2
                    // pixels to the right.
                    if (checkBoxIntersection(pX, pY, 120, 150, 140, 160, true)) {
                        setRotationAndAnim(7);
                        cursorActiveFlag = true;
                        currentFrameIndex = 6;
                    }
                    else if (checkBoxIntersection(pX, pY, 120, 140, 140, 130, false)) {
                        setRotationAndAnim(5);
                        cursorActiveFlag = true;
                        currentFrameIndex = 6;
                    }
                    else {
                        setRotationAndAnim(dir);
                        cursorActiveFlag = false;
                        currentFrameIndex = 0;
                    }
                }
                
                currentX = playerSprite.getX();
                currentY = playerSprite.getY();

                if (currentX > 168) {
                    playerSprite.setX(168);
                } else if (currentX > 120 && currentY > 140 && currentY < 150) {
                    playerSprite.setX(120);
                    // Splits the band at y 145, e.g. (125, 142) becomes (120, 141) and (125, 147)
                    // becomes (120, 148).
                    if (currentY < 145) {
                        playerSprite.move(0, -1);
                    } else {
                        playerSprite.move(0, 1);
                    }
                    cursorActiveFlag = true;
                    currentFrameIndex = 6;
                } else if (currentX > 140 && currentY > 150 && currentY < 160) {
                    playerSprite.setY(160);
                } else if (currentX > 140 && currentY > 130 && currentY < 140) {
                    playerSprite.setY(130);
                } else if (currentX > 70 && currentX < 80 && currentY > 70 && currentY < 90) {
                    playerSprite.setX(70);
                    // Splits the band at y 80 and moves the player away from it.
                    if (currentY < 80) {
                        playerSprite.move(0, -1);
                    } else {
                        playerSprite.move(0, 1);
                    }
                    cursorActiveFlag = true;
                    currentFrameIndex = 7;
                } else if (currentX > 125 && currentY < 50) {
                    playerSprite.setX(125);
                } else if (cursorSprite1 != null && playerSprite.collidesWith(cursorSprite1)) {
                    playerSprite.setX(cursorSprite1.getX() - cursorSprite1.offsetX);
                } else if (cursorSprite2 != null && playerSprite.collidesWith(cursorSprite2)) {
                    playerSprite.setX(cursorSprite2.getX() - cursorSprite2.offsetX);
                }
                break;
            default:
                break;
        }
    }

    // Moves the player in the second room layout: checks the walkable areas, then pushes the player out of walls and obstacles
    private void handleSecondRoomMovement(int dir) {
        int pX = playerSprite.getX();
        int pY = playerSprite.getY();
        switch (dir) {
            case 0:
                // The shape gates every area check here. When it returns true, no animation is
                // chosen in this direction.
                if (!doHitInteraction(pX, pY, 0, 75, 20, 65, 40, 75, 20, 85, dir)) {
                    if (checkBoxIntersection(pX, pY, 85, 25, 105, 35, true)) {
                        setRotationAndAnim(4);
                    }
                    else if (checkBoxIntersection(pX, pY, 85, 55, 177, 101, true)) {
                        setRotationAndAnim(4);
                    }
                    else {
                        setRotationAndAnim(dir);
                        cursorActiveFlag = false;
                        currentFrameIndex = 0;
                    }
                }

                int currentX = playerSprite.getX();
                int currentY = playerSprite.getY();

                // The top edge is tested first, so no later rule runs on the same move.
                if (currentY < 8) {
                    playerSprite.setY(8);
                } else if (currentX > 50 && currentY < 20) {
                    playerSprite.setY(20);
                    if (currentX <= 65) {
                        playerSprite.move(-1, 0);
                    }
                } else if (currentX > 85 && currentY < 25) {
                    // Only reached for y 20 to 24, because the rule above already catches y under
                    // 20 when x is over 50.
                    playerSprite.setX(85);
                } else if (currentX < 21 && currentY > 80 && currentY < 90) {
                    // Pushes the player below y 90 and one pixel right, e.g. (15, 85) becomes (16,
                    // 90).
                    playerSprite.setY(90);
                    playerSprite.move(1, 0);
                } else if (cursorSprite1 != null && playerSprite.collidesWith(cursorSprite1)) {
                    playerSprite.setY(cursorSprite1.getY() + cursorSprite1.offsetY);
                } else if (cursorSprite2 != null && playerSprite.collidesWith(cursorSprite2)) {
                    playerSprite.setY(cursorSprite2.getY() + cursorSprite2.offsetY);
                }
                break;

            case 1:
                if (!doHitInteraction(pX, pY, 0, 75, 20, 65, 40, 75, 20, 85, dir)) {
                    if (checkBoxIntersection(pX, pY, 85, 55, 105, 45, false)) {
                        setRotationAndAnim(6);
                    }
                    else if (checkBoxIntersection(pX, pY, 0, 166, 84, 208, false)) {
                        // Inside this box the flag is only set for x 11 to 44. Elsewhere it is
                        // cleared, but currentFrameIndex keeps its previous value.
                        if (pX > 10 && pX < 45) {
                            cursorActiveFlag = true;
                            currentFrameIndex = 1;
                        } else {
                            cursorActiveFlag = false;
                        }
                        setRotationAndAnim(7);
                    }
                    else if (checkBoxIntersection(pX, pY, 88, 204, 168, 164, false)) {
                        setRotationAndAnim(6);
                    }
                    else {
                        setRotationAndAnim(dir);
                        cursorActiveFlag = false;
                        currentFrameIndex = 0;
                    }
                }

                currentX = playerSprite.getX();
                currentY = playerSprite.getY();

                if (currentY > 204) {
                    playerSprite.setY(204);
                } else if (currentX < 21 && currentY > 65 && currentY < 85) {
                    // Pushes the player up to y 65 and one pixel right, e.g. (15, 70) becomes (16,
                    // 65).
                    playerSprite.setY(65);
                    playerSprite.move(1, 0);
                } else if (cursorSprite1 != null && playerSprite.collidesWith(cursorSprite1)) {
                    playerSprite.setY(cursorSprite1.getY() - cursorSprite1.offsetY);
                } else if (cursorSprite2 != null && playerSprite.collidesWith(cursorSprite2)) {
                    playerSprite.setY(cursorSprite2.getY() - cursorSprite2.offsetY);
                }
                break;

            case 2:
                if (!doHitInteraction(pX, pY, 0, 75, 20, 65, 40, 75, 20, 85, dir)) {
                    if (checkBoxIntersection(pX, pY, 0, 166, 84, 208, false)) {
                        setRotationAndAnim(4);
                        // Same x range as the box check for dir 1. When the flag is cleared,
                        // currentFrameIndex is left unchanged.
                        if (pX > 10 && pX < 45) {
                            cursorActiveFlag = true;
                            currentFrameIndex = 1;
                        } else {
                            cursorActiveFlag = false;
                        }
                    }
                    else {
                        setRotationAndAnim(dir);
                        cursorActiveFlag = false;
                        currentFrameIndex = 0;
                    }
                }

                currentX = playerSprite.getX();
                currentY = playerSprite.getY();

                if (currentX < 8) {
                    playerSprite.setX(8);
                } else if (currentX < 21 && currentY > 80 && currentY < 90) {
                    playerSprite.setX(21);
                    playerSprite.move(0, 1);
                } else if (cursorSprite1 != null && playerSprite.collidesWith(cursorSprite1)) {
                    playerSprite.setX(cursorSprite1.getX() + cursorSprite1.offsetX);
                } else if (cursorSprite2 != null && playerSprite.collidesWith(cursorSprite2)) {
                    playerSprite.setX(cursorSprite2.getX() + cursorSprite2.offsetX);
                }
                break;

            case 3:
                if (checkBoxIntersection(pX, pY, 85, 25, 105, 35, true)) {
                    setRotationAndAnim(7);
                }
                else if (checkBoxIntersection(pX, pY, 85, 55, 105, 45, false)) {
                    setRotationAndAnim(5);
                }
                else if (checkBoxIntersection(pX, pY, 85, 55, 177, 101, true)) {
                    setRotationAndAnim(7);
                }
                else if (checkBoxIntersection(pX, pY, 88, 204, 168, 164, false)) {
                    setRotationAndAnim(5);
                }
                else {
                    setRotationAndAnim(dir);
                    cursorActiveFlag = false;
                    currentFrameIndex = 0;
                }

                currentX = playerSprite.getX();
                currentY = playerSprite.getY();

                // The right edge is tested first, so no later rule runs on the same move.
                if (currentX > 168) {
                    playerSprite.setX(168);
                } else if (currentX > 50 && currentY < 20) {
                    playerSprite.setX(50);
                    playerSprite.move(0, 1);
                } else if (currentX > 105 && currentY < 55) {
                    // Holds x at 105 and keeps y between 35 and 45, e.g. (110, 30) becomes (105,
                    // 35). It only applies from y 20 on, because the rule above catches smaller y.
                    playerSprite.setX(105);
                    if (currentY < 35) {
                        playerSprite.setY(35);
                    } else if (currentY > 45) {
                        playerSprite.setY(45);
                    }
                } else if (currentX > 85 && currentY < 25) {
                    // Only reached for x 86 to 105 with y 20 to 24, because the two rules above
                    // catch the rest.
                    playerSprite.setX(85);
                    playerSprite.move(0, 1);
                } else if (cursorSprite1 != null && playerSprite.collidesWith(cursorSprite1)) {
                    playerSprite.setX(cursorSprite1.getX() - cursorSprite1.offsetX);
                } else if (cursorSprite2 != null && playerSprite.collidesWith(cursorSprite2)) {
                    playerSprite.setX(cursorSprite2.getX() - cursorSprite2.offsetX);
                }
                break;
            default:
                break;
        }
    }
}
