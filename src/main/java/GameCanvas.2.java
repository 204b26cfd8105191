import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;

/**
 * Every field is static, so all GameCanvas instances share one game state.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    // Static variables
    private static Image backgroundImage = null;
    private static Sprite player = null;
    private static Sprite bonusSpriteA = null;
    private static Sprite bonusSpriteB = null;
    private static Sprite arrowSprite = null;
    private static Sprite bottomPanel = null;
    private static Sprite cursorSprite2 = null;
    /**
     * Four frame orders of five entries each. Rows 2 and 3 are not ascending: index 2 gives 15 to
     * 19 and index 3 gives 10 to 14.
     */
    private static final int[][] columnMap = {{0, 1, 2, 3, 4}, {5, 6, 7, 8, 9}, {15, 16, 17, 18, 19}, {10, 11, 12, 13, 14}};
    private static final int[][] duoSlots = {{0, 1}, {2, 3}};
    private static int direction;
    private static int colIndexA;
    private static int itemIndexA = 0;
    private static boolean flagA;
    private static int countN;
    private static int colIndexB;
    private static int itemIndexB = 0;
    private static boolean paused;
    private static int cursor = 0;
    private static int subIndex = 0;
    private static short homeIndex;
    /**
     * This is the score at which state 17 offers its extra item 64.
     */
    private static int attributeCap = 200;
    private static boolean running2 = false;
    private static boolean cashShort = false;
    private static boolean expired = false;
    private static short activeSide;
    /**
     * startTime is first set at class load and reset on each confirmed action.
     */
    private static long startTime = System.currentTimeMillis();
    private static int score;
    private static int bonusCode;
    private static final int MAX_LEVEL = 3;
    private static short state = 0;
    public static int selectedCell;
    private static short returnMenuItem;
    private static int operandB;
    private static int choiceA;
    private static int choiceC;
    private static boolean actionDone;
    private static boolean animating;
    private static boolean active2 = false;
    private static int decayRate = 1;
    private static int screenState;
    private static int homeState;
    public static int currentStep;
    private static int screenState2;
    /**
     * Starting balances are 500 cash and 100 coins. Purchases that check first compare before
     * subtracting, so a balance may reach exactly 0.
     */
    public static int cash = 500;
    /**
     * Forty entries, one per cell of the 5 by 8 grid in state 15.
     */
    public static int[] buffer = new int[40];
    public static int coins = 100;

    // key holds the pressed keys as bit flags
    private void handleInput(int key) {

        // The score band sets the last item of the state-10 menu. Below 25 it is 12, below 50 it
        // is 13, below 100 it is 15, below 150 it is 16, and otherwise 17; 14 is never the limit.
        // Example: a score of 60 lets the cursor cycle from 11 to 15.
        int maxLevel = 0;
        if (score < 25) {
            maxLevel = 12;
        } else if (score < 50) {
            maxLevel = 13;
        } else if (score < 100) {
            maxLevel = 15;
        } else if (score < 150) {
            maxLevel = 16;
        } else {
            maxLevel = 17;
        }

        // A state without a case here ignores keys.
        switch (state) {
            case 8:
                // Once a confirm is handled, running2 is set and every key on this screen is
                // ignored until it is false again.
                if (!running2) {
                    // The shop grid has 4 rows of 8 and cursor is 1-based, so row subIndex holds
                    // 1+8*subIndex to 8+8*subIndex. cursor and subIndex must stay in step.
                    // Example: subIndex 2 covers 17 to 24.
                    if ((key & 4) != 0) {
                        if (subIndex > 0) {
                            subIndex--;
                            cursor -= 8;
                        } else {
                            // Wrapping from the first row to the last adds 24, three rows of 8, so
                            // the column is kept.
                            subIndex = 3;
                            cursor += 24;
                        }
                        clearKeys();
                    } else if ((key & 0x20) != 0) {
                        if (subIndex < 3) {
                            subIndex++;
                            cursor += 8;
                        } else {
                            subIndex = 0;
                            cursor -= 24;
                        }
                        clearKeys();
                    } else if ((key & 2) != 0) {
                        if (cursor > 1 + subIndex * 8) {
                            cursor--;
                        } else {
                            cursor = 8 + subIndex * 8;
                        }
                        clearKeys();
                    } else if ((key & 0x40) != 0) {
                        if (cursor < 8 + subIndex * 8) {
                            cursor++;
                        } else {
                            cursor = 1 + subIndex * 8;
                        }
                        clearKeys();
                    } else if ((key & 0x20000000) != 0) {
                        active2 = false;
                        state = 0;
                        screenState = homeState;
                        clearKeys();
                    } else if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                        // ITEM_PRICES is indexed by cursor - 1 because the cursor is 1-based.
                        // Spending down to exactly 0 cash is allowed.
                        if (cash - GameConstants.ITEM_PRICES[cursor - 1] < 0) {
                            cashShort = true;
                        } else {
                            // Cash is taken only when a slot was free; actionDone records which
                            // outcome was reached.
                            if (countEmptySlots() > 0) {
                                addSlot(cursor);
                                cash = cash - GameConstants.ITEM_PRICES[cursor - 1];
                                actionDone = true;
                            } else {
                                actionDone = false;
                            }
                            cashShort = false;
                        }
                        // startTime and running2 are set on every confirm, whether or not anything
                        // was bought.
                        startTime = System.currentTimeMillis();
                        running2 = true;
                        clearKeys();
                    }
                }
                break;
            case 100: {
                // Only screenState2 0 takes input here; other values ignore keys.
                switch (screenState2) {
                    case 0:
                        if ((key & 0x20000000) != 0) {
                            // Sprites are restored only when an animation was running; the state
                            // reset below happens either way.
                            if (animating) {
                                if(activeSide==homeIndex){
                                    bonusSpriteA.visible = true;
                                    flagA = false;
                                    itemIndexA = 0;
                                    bonusSpriteA.setColumn(getTableFirst(currentStep, itemIndexA));
                                    bonusSpriteA.setFrame(getTableSecond(currentStep, itemIndexA));
                                    direction = colIndexA = mapEntryA(currentStep);
                                    // The result of mapEntryA indexes columnMap, so it must be 0
                                    // to 3.
                                    bonusSpriteA.setOrder(columnMap[direction]);
                                    bonusSpriteA.setMode(0);
                                } else{
                                    bonusSpriteB.visible = true;
                                    paused = false;
                                    itemIndexB = 0;
                                    bonusSpriteB.setColumn(getColumnOne(currentStep, itemIndexB));
                                    bonusSpriteB.setFrame(getColumnTwo(currentStep, itemIndexB));
                                    countN = colIndexB = mapEntryC(currentStep);
                                    // The result of mapEntryC indexes columnMap, so it must be 0
                                    // to 3.
                                    bonusSpriteB.setOrder(columnMap[countN]);
                                    bonusSpriteB.setMode(0);
                                }
                                player.visible = true;
                            }
                            active2 = false;
                            state = 0;
                            decayRate = 1;
                            screenState = homeState;
                            clearKeys();
                        } else if ((key & 4) != 0) {
                            if (selectedCell > 0) {
                                selectedCell--;
                            } else {
                                selectedCell = 2;
                            }
                            clearKeys();
                        } else if ((key & 0x20) != 0) {
                            if (selectedCell < 2) {
                                selectedCell++;
                            } else {
                                selectedCell = 0;
                            }
                            clearKeys();
                        } else if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                            // The coin weight comes from getWeight(state), which is 100 here. A
                            // coin shortfall shows screenState2 5 before any price is checked.
                            if (coins - getWeight(state) < 0) {
                                screenState2 = 5;
                            } else {
                                // Cells 0, 1 and 2 cost 200, 500 and 1000 cash. Success shows 1,
                                // while too little cash shows 2 and takes nothing. Example: 500
                                // cash on cell 1 succeeds and leaves 0.
                                switch (selectedCell) {
                                    case 0:
                                        if (cash - 200 >= 0) {
                                            coins -= getWeight(state);
                                            cash -= 200;
                                            screenState2 = 1;
                                        } else {
                                            screenState2 = 2;
                                        }
                                        break;
                                    case 1:
                                        if (cash - 500 >= 0) {
                                            coins -= getWeight(state);
                                            cash -= 500;
                                            screenState2 = 1;
                                        } else {
                                            screenState2 = 2;
                                        }
                                        break;
                                    case 2:
                                        if (cash - 1000 >= 0) {
                                            coins -= getWeight(state);
                                            cash -= 1000;
                                            screenState2 = 1;
                                        } else {
                                            screenState2 = 2;
                                        } break;
                                }
                            }
                            startTime = System.currentTimeMillis();
                            clearKeys();
                        }
                }
            }
            break;
            case 9: {
                // Items 0 to 2 wrap and pick stage 221 to 223 on confirm.
                if ((key & 2) != 0) {
                    if (cursor > 0) {
                        cursor--;
                    } else {
                        cursor = 2;
                    }
                    clearKeys();
                } else if ((key & 0x40) != 0) {
                    if (cursor < 2) {
                        cursor++;
                    } else {
                        cursor = 0;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    active2 = false;
                    state = 0;
                    screenState = homeState;
                    clearKeys();
                } else if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    switch (cursor) {
                        case 0:
                            currentStep = 221;
                            break;
                        case 1:
                            currentStep = 222;
                            break;
                        case 2:
                            currentStep = 223;
                            break;
                    }
                    // currentStep must already be set here, since startStage receives it.
                    coins -= getWeight(state);
                    addMinutes(getTimeLimit(state));
                    startStage(screenState, currentStep);
                    clearKeys();
                }
            }
            break;

            case 10:
                if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    // The chosen item number becomes the state itself. It is also kept in
                    // returnMenuItem, so going back from a sub-screen puts the cursor on it again.
                    // Each sub-screen then opens one past its back item: 12 on 21, 13 on 31, 14 on
                    // 41, 16 on 51 and 17 on 61.
                    state = (short) cursor;
                    returnMenuItem = (short) cursor;
                    switch (cursor) {
                        case 12:
                            cursor = 21;
                            break;
                        case 15:
                            // State 15 indexes its grid from 0 with row subIndex. Both must be
                            // reset together, or the row arithmetic points outside buffer.
                            subIndex = 0;
                            selectedCell = 0;
                            cursor = 15;
                            break;
                        case 13:
                            cursor = 31;
                            break;
                        case 14:
                            cursor = 41;
                            break;
                        case 16:
                            cursor = 51;
                            break;
                        case 17:
                            cursor = 61;
                            break;
                        case 11:
                            active2 = false;
                            state = 0;
                            decayRate = 1;
                            screenState = homeState;
                            break;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    active2 = false;
                    state = 0;
                    decayRate = 1;
                    screenState = homeState;
                    clearKeys();
                } else if ((key & 4) != 0) {
                    // The list runs from 11 to maxLevel and wraps both ways; item 11 returns home.
                    cursor = cursor > 11 ? cursor - 1 : maxLevel;
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    cursor = cursor < maxLevel ? cursor + 1 : 11;
                    clearKeys();
                }
                break;

            case 14:
                // bonusCode remembers the maxLevel last seen on these screens. When the score
                // crosses a band, the screen drops back to menu state 10 on item 12. bonusCode
                // starts at 0 and maxLevel is at least 12, so the first visit after start always
                // takes this path once. The key below is still handled in this same call, with
                // cursor already set to 12.
                if (maxLevel != bonusCode) {
                    state = 10;
                    returnMenuItem = 12;
                    cursor = 12;
                    bonusCode = maxLevel;
                }
                if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    // Item 40 is the back entry. Items 41 to 43 cost coins only.
                    if (cursor != 40) {
                        if (coins - getWeight(cursor) < 0) {
                            expired = true;
                        } else {
                            coins = coins - getWeight(cursor);
                            startTime = System.currentTimeMillis();
                            screenState = 190;
                        }
                    } else {
                        state = 10;
                        cursor = returnMenuItem;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    state = 10;
                    cursor = returnMenuItem;
                    clearKeys();
                } else if ((key & 4) != 0) {
                    if (cursor > 40) {
                        cursor--;
                    } else {
                        cursor = 43;
                    }
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    if (cursor < 43) {
                        cursor++;
                    } else {
                        cursor = 40;
                    }
                    clearKeys();
                }
                break;
            case 13:
                if (maxLevel != bonusCode) {
                    state = 10;
                    returnMenuItem = 12;
                    cursor = 12;
                    bonusCode = maxLevel;
                }
                if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    // Item 30 is the back entry. Items 31 to 34 cost coins and are counted for the
                    // active side.
                    if (cursor != 30) {
                        if (coins - getWeight(cursor) < 0) {
                            expired = true;
                        } else {
                            incrementCounter(activeSide, cursor);
                            coins = coins - getWeight(cursor);
                            startTime = System.currentTimeMillis();
                            screenState = 190;
                        }
                    } else {
                        state = 10;
                        cursor = returnMenuItem;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    state = 10;
                    cursor = returnMenuItem;
                    clearKeys();
                } else if ((key & 4) != 0) {
                    cursor = cursor > 30 ? cursor - 1 : 34;
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    cursor = cursor < 34 ? cursor + 1 : 30;
                    clearKeys();
                }
                break;
            case 12:
                if (maxLevel != bonusCode) {
                    state = 10;
                    returnMenuItem = 12;
                    cursor = 12;
                    bonusCode = maxLevel;
                }
                if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    // Item 20 is the back entry. Items 21 to 28 each cost getWeight(cursor) coins
                    // and are counted for the active side.
                    if (cursor != 20) {
                        if (coins - getWeight(cursor) < 0) {
                            expired = true;
                        } else {
                            incrementCounter(activeSide, cursor);
                            coins = coins - getWeight(cursor);
                            startTime = System.currentTimeMillis();
                            screenState = 190;
                        }
                    } else {
                        state = 10;
                        cursor = returnMenuItem;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    state = 10;
                    cursor = returnMenuItem;
                    clearKeys();
                } else if ((key & 4) != 0) {
                    cursor = cursor > 20 ? cursor - 1 : 28;
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    cursor = cursor < 28 ? cursor + 1 : 20;
                    clearKeys();
                }
                break;

            case 15:
                if (maxLevel != bonusCode) {
                    state = 10;
                    returnMenuItem = 12;
                    cursor = 12;
                    bonusCode = maxLevel;
                }
                if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    // A zero entry in buffer makes confirm do nothing except clear the keys.
                    if (buffer[selectedCell] != 0) {
                        if (coins - getWeight(15) < 0) {
                            expired = true;
                        } else {
                            coins = coins - getWeight(15);
                            startTime = System.currentTimeMillis();
                            screenState = 190;
                        }
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    state = 10;
                    cursor = returnMenuItem;
                    clearKeys();
                }
                // This is a separate if, not part of the chain above. key is the unchanged
                // parameter, so a press that carries a confirm or back bit plus a move bit does
                // both.
                if ((key & 4) != 0) {
                    // The 5 by 8 grid maps selectedCell 0 to 39 onto buffer. Row subIndex covers
                    // 8*subIndex to 7+8*subIndex; for example, subIndex 4 covers 32 to 39.
                    if (subIndex > 0) {
                        subIndex--;
                        selectedCell -= 8;
                    } else {
                        // Wrapping from the first row to the last adds 32, four rows of 8, so the
                        // column is kept.
                        subIndex = 4;
                        selectedCell += 32;
                    }
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    if (subIndex < 4) {
                        subIndex++;
                        selectedCell += 8;
                    } else {
                        subIndex = 0;
                        selectedCell -= 32;
                    }
                    clearKeys();
                } else if ((key & 2) != 0) {
                    if (selectedCell > subIndex * 8) {
                        selectedCell--;
                    } else {
                        selectedCell = 7 + subIndex * 8;
                    }
                    clearKeys();
                } else if ((key & 0x40) != 0) {
                    if (selectedCell < 7 + subIndex * 8) {
                        selectedCell++;
                    } else {
                        selectedCell = subIndex * 8;
                    }
                    clearKeys();
                }
                break;

            case 16:
                if (maxLevel != bonusCode) {
                    state = 10;
                    returnMenuItem = 12;
                    cursor = 12;
                    bonusCode = maxLevel;
                }
                if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    // Item 50 is the back entry. Items 51 to 55 need enough coins and enough cash
                    // by getCost.
                    if (cursor != 50) {
                        if (coins - getWeight(cursor) < 0) {
                            expired = true;
                        } else {
                            // startTime is reset on both outcomes, so either result is timed from
                            // this press.
                            if (cash - getCost(cursor) < 0) {
                                startTime = System.currentTimeMillis();
                                cashShort = true;
                            } else {
                                startTime = System.currentTimeMillis();
                                screenState = 190;
                            }
                        }
                    } else {
                        state = 10;
                        cursor = returnMenuItem;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    state = 10;
                    cursor = returnMenuItem;
                    clearKeys();
                } else if ((key & 4) != 0) {
                    if (cursor > 50) {
                        cursor--;
                    } else {
                        cursor = 55;
                    }
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    if (cursor < 55) {
                        cursor++;
                    } else {
                        cursor = 50;
                    }
                    clearKeys();
                }
                break;
            case 17:
                if (maxLevel != bonusCode) {
                    state = 10;
                    returnMenuItem = 12;
                    cursor = 12;
                    bonusCode = maxLevel;
                }
                if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    switch (cursor) {
                        case 60:
                            state = 10;
                            cursor = returnMenuItem;
                            break;
                        case 61: {
                            if (coins - getWeight(cursor) < 0) {
                                expired = true;
                            } else {
                                incrementCounter(activeSide, cursor);
                                coins = coins - getWeight(cursor);
                                startTime = System.currentTimeMillis();
                                screenState = 190;
                            }
                            break;
                        }
                        case 62:
                            if (coins - getWeight(cursor) < 0) {
                                expired = true;
                            } else {
                                incrementCounter(activeSide, cursor);
                                coins = coins - getWeight(cursor);
                                startTime = System.currentTimeMillis();
                                screenState = 190;
                            }
                            break;
                        case 63:
                            if (coins - getWeight(cursor) < 0) {
                                expired = true;
                            } else {
                                incrementCounter(activeSide, cursor);
                                coins = coins - getWeight(cursor);
                                startTime = System.currentTimeMillis();
                                screenState = 190;
                            }
                            break;
                        // Item 64 is checked against cash only, not coins.
                        case 64:
                            if (cash - getCost(cursor) < 0) {
                                startTime = System.currentTimeMillis();
                                cashShort = true;
                            } else {
                                startTime = System.currentTimeMillis();
                                screenState = 190;
                            }
                            break;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    state = 10;
                    cursor = returnMenuItem;
                    clearKeys();
                } else if ((key & 4) != 0) {
                    if (cursor > 60) {
                        cursor--;
                    } else {
                        // Item 64 exists only while score equals attributeCap; otherwise the list
                        // runs 60 to 63. Wrapping from 60 lands on whichever of these is the last
                        // item.
                        cursor = score != attributeCap ? 63 : 64;
                    }
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    // The upper bound follows the same rule as the wrap above, so 64 is reachable
                    // only at attributeCap.
                    if (score == attributeCap) {
                        if (cursor < 64) {
                            cursor++;
                        } else {
                            cursor = 60;
                        }
                    } else {
                        if (cursor < 63) {
                            cursor++;
                        } else {
                            cursor = 60;
                        }
                    }
                    clearKeys();
                }
                break;
            // This uses the same 1-based 4 by 8 grid as state 8, but on selectedCell, priced by
            // ITEM_PRICES[selectedCell - 1].
            case 56:  if (!running2) {
                if ((key & 4) != 0) {
                    if (subIndex > 0) {
                        subIndex--;
                        selectedCell -= 8;
                    } else {
                        subIndex = 3;
                        selectedCell += 24;
                    }
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    if (subIndex < 3) {
                        subIndex++;
                        selectedCell += 8;
                    } else {
                        subIndex = 0;
                        selectedCell -= 24;
                    }
                    clearKeys();
                } else if ((key & 2) != 0) {
                    if (selectedCell > 1 + subIndex * 8) {
                        selectedCell--;
                    } else {
                        selectedCell = 8 + subIndex * 8;
                    }
                    clearKeys();
                } else if ((key & 0x40) != 0) {
                    if (selectedCell < 8 + subIndex * 8) {
                        selectedCell++;
                    } else {
                        selectedCell = 1 + subIndex * 8;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    // Back restores the bonus sprite of the active side. Side homeIndex uses
                    // bonusSpriteA with table A; any other side uses bonusSpriteB with table C.
                    // The item index is reset to 0 before the lookups that read it.
                    if(activeSide==homeIndex){
                        bonusSpriteA.visible = true;
                        flagA = false;
                        itemIndexA = 0;
                        bonusSpriteA.setColumn(getTableFirst(currentStep, itemIndexA));
                        bonusSpriteA.setFrame(getTableSecond(currentStep, itemIndexA));
                        direction = colIndexA = mapEntryA(currentStep);
                        // The result of mapEntryA indexes columnMap, so it must be 0 to 3; the
                        // same value is kept in both direction and colIndexA.
                        bonusSpriteA.setOrder(columnMap[direction]);
                        bonusSpriteA.setMode(0);
                    } else{
                        bonusSpriteB.visible = true;
                        paused = false;
                        itemIndexB = 0;
                        bonusSpriteB.setColumn(getColumnOne(currentStep, itemIndexB));
                        bonusSpriteB.setFrame(getColumnTwo(currentStep, itemIndexB));
                        countN = colIndexB = mapEntryC(currentStep);
                        bonusSpriteB.setOrder(columnMap[countN]);
                        bonusSpriteB.setMode(0);
                    }
                    player.visible = true;
                    active2 = false;
                    state = 0;
                    decayRate = 1;
                    screenState = homeState;
                    clearKeys();
                } else if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    // Coins are checked before cash. If coins suffice but cash is short, only
                    // running2 is set, which blocks further keys on this screen, and nothing is
                    // taken.
                    if (coins - getWeight(56) < 0) {
                        expired = true;
                    } else {
                        if (cash - GameConstants.ITEM_PRICES[selectedCell - 1] < 0) {
                            running2 = true;
                        } else {
                            cursor = 56;
                            coins = coins - getWeight(56);
                            cash = cash - GameConstants.ITEM_PRICES[selectedCell - 1];
                            screenState = 190;
                        }
                    }
                    startTime = System.currentTimeMillis();
                    clearKeys();
                }
            }
                break;
                }
    }

    /**
     * Input runs in steps by screenState2: any key moves 0 to 1, and at 2 a single answer is
     * taken. Value 1 ignores keys.
     */
    private void handleConfirmKeys(int key) {
        switch (screenState2) {
            case 0:
                if (key != 0) {
                    screenState2 = 1;
                    clearKeys();
                }
                break;
            case 2:
                // actionDone locks in the first answer; later keys are ignored while it stays
                // true.
                if (!actionDone) {
                    // Back is tested first, so it wins over an answer bit in the same press.
                    if ((key & 0x20000000) != 0) {
                        decayRate = 1;
                        active2 = false;
                        state = 0;
                        // Back here starts stage 79 on the current screen instead of returning
                        // home.
                        startStage(screenState, 79);
                        clearKeys();
                    } else if ((key & 0x2000000) != 0) {
                        choiceA = 1;
                        actionDone = true;
                        clearKeys();
                    } else if ((key & 0x1000000) != 0) {
                        choiceA = 2;
                        actionDone = true;
                        clearKeys();
                    } else if ((key & 0x800000) != 0) {
                        choiceA = 3;
                        actionDone = true;
                        clearKeys();
                    } else if ((key & 0x400000) != 0) {
                        choiceA = 4;
                        actionDone = true;
                        clearKeys();
                    } else if (key != 0) {
                        choiceA = 0;
                        actionDone = true;
                        clearKeys();
                    }
                }
                break;
        }
    }

    /**
     * Any key moves screenState2 from 0 to 1. At 1, nine bits pick operandB 1 to 9, and the value
     * can be changed again on each press.
     */
    private void handleSelectKeys(int key) {
        switch (screenState2) {
            case 0:
                if (key != 0) {
                    screenState2 = 1;
                    clearKeys();
                }
                break;
            case 1:
                if ((key & 0x20000000) != 0) {
                    decayRate = 1;
                    active2 = false;
                    state = 0;
                    startStage(screenState, 79);
                    clearKeys();
                } else if ((key & 0x2000000) != 0) {
                    operandB = 1;
                    clearKeys();
                } else if ((key & 2) != 0) {
                    operandB = 2;
                    clearKeys();
                } else if ((key & 0x1000000) != 0) {
                    operandB = 3;
                    clearKeys();
                } else if ((key & 4) != 0) {
                    operandB = 4;
                    clearKeys();
                } else if ((key & 0x100) != 0) {
                    operandB = 5;
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    operandB = 6;
                    clearKeys();
                } else if ((key & 0x800000) != 0) {
                    operandB = 7;
                    clearKeys();
                } else if ((key & 0x40) != 0) {
                    operandB = 8;
                    clearKeys();
                } else if ((key & 0x400000) != 0) {
                    operandB = 9;
                    clearKeys();
                }
                break;
        }
    }

    /**
     * Any key steps screenState2 from 0 to 1 and from 1 to 2. At 2, digit bits set choiceC 0 to 9
     * while actionDone is false.
     */
    private void handleUpgradeKeys(int key) {
        switch (screenState2) {
            case 0:
                if (key != 0) {
                    screenState2 = 1;
                    clearKeys();
                }
                break;
            case 1:
                if (key != 0) {
                    screenState2 = 2;
                    clearKeys();
                }
                break;
            case 2:
                if (!actionDone) {
                    if ((key & 0x20000000) != 0) {
                        decayRate = 1;
                        active2 = false;
                        state = 0;
                        startStage(screenState, 79);
                        clearKeys();
                    } else if ((key & 0x2000000) != 0) {
                        choiceC = 1;
                        clearKeys();
                    } else if ((key & 2) != 0) {
                        choiceC = 2;
                        clearKeys();
                    } else if ((key & 0x1000000) != 0) {
                        choiceC = 3;
                        clearKeys();
                    } else if ((key & 4) != 0) {
                        choiceC = 4;
                        clearKeys();
                    } else if ((key & 0x100) != 0) {
                        // 0x100 is digit 5 here, so only 0x40000000 or 0x8000000 submit through
                        // checkAnswer, unlike handleInput, where 0x100 also confirms.
                        choiceC = 5;
                        clearKeys();
                    } else if ((key & 0x20) != 0) {
                        choiceC = 6;
                        clearKeys();
                    } else if ((key & 0x800000) != 0) {
                        choiceC = 7;
                        clearKeys();
                    } else if ((key & 0x40) != 0) {
                        choiceC = 8;
                        clearKeys();
                    } else if ((key & 0x400000) != 0) {
                        choiceC = 9;
                        clearKeys();
                    } else if ((key & 0x4000000) != 0) {
                        choiceC = 0;
                        clearKeys();
                    } else if ((key & 0x10000000) != 0) {
                        deleteLastDigit();
                        clearKeys();
                    } else if ((key & 0x40000000) != 0 || (key & 0x8000000) != 0) {
                        checkAnswer();
                        clearKeys();
                    }
                }
                break;
        }
    }

}
