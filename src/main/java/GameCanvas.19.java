import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Almost all game state is static, so it is shared by every instance of this canvas.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    private static int selectedIndex = 0;
    /**
     * count drives the every-other-tick animation and the tickInterval test in updateTile.
     */
    private static int count = 1;
    /**
     * Timed states compare t2 - t1 in milliseconds and restart t1 when they move on.
     */
    private static long t1 = System.currentTimeMillis();
    private static long t2;
    private GameBoard obj_gameboard = null;
    private static int VSD;
    private static int curentPlace;
    public static int slider;
    private static int state_num;
    private static boolean isRunning = true;
    private static int tickInterval;
    private static Image img_role = null;
    private static Image img_crd1 = null;
    private static Image img_crd2 = null;
    private static Sprite role = null;
    private static Sprite spt_crd1 = null;
    private static Sprite spt_crd2 = null;
    private static Sprite spt_event = null;
    private static Sprite spt_extra = null;
    private static Sprite spt_overlay = null;
    /**
     * 2 selects the first companion, 3 the second, and 4 whichever one selectedMan matches.
     */
    private static int couple;
    private static int direction;
    private static int last_row;
    /**
     * Each row is one facing's five frame indices. Rows 2 and 3 hold 15 to 19 and 10 to 14, so
     * they are not in frame order.
     */
    private static final int[][] table1 = {
            {0, 1, 2, 3, 4},
            {5, 6, 7, 8, 9},
            {15, 16, 17, 18, 19},
            {10, 11, 12, 13, 14}
    };
    private static final int[][] table2 = {
            {0, 1},
            {2, 3}
    };
    private static int crd1_direction;
    private static int crd1_last_row;
    private static int num_up = 0;
    private static boolean CRD1_boolean;
    private static int crd2_direction;
    private static int crd2_last_row;
    private static int num_left = 0;
    private static boolean CRD2_boolean;
    private static short crd1Man;
    /**
     * Six values, read and written through 1-based indices in getvalue and setvalue.
     */
    public static int[] heroineAttr = new int[6];
    /**
     * addvalue caps raises at maxAttr - 10, which is 190 with the default of 200.
     */
    private static int maxAttr = 200;
    private static short selectedMan;
    public static int[][] heroine = new int[6][15];
    public static boolean[] state = {false, false, false, false, false, false};
    public static boolean[] butValid = {false, false, false};
    public static boolean[][] progress = new boolean[6][5];
    public static boolean finalEnding = false;
    public static Vector result = new Vector();
    public static int item;
    public static int MIN;
    private static short behavior = 0;
    private static int countdown = 0;
    private static boolean isCrd = false;
    private static Random random = null;
    public static int max_day = 1;
    public static int animationSpeed = 8;
    public static int validWan = 0;
    public static int nowMIN = 0;
    /**
     * Every event ending resets the step to 1.
     */
    private static int countdownStep = 1;
    public static int money = 500;
    /**
     * 40 slots of item codes, where 0 means empty.
     */
    public static int[] bag = new int[40];
    public static int counter = 100;

    private void updateImpl() {
        switch (behavior) {
            case 3:
                // Behaviors 3, 5, 6 and 7 advance the role only on even ticks, so they animate at
                // half the rate of behavior 4.
                if (count % 2 == 0) {
                    role.update();
                }
                break;
            case 4:
                role.update();
                break;
            case 5:
                if (count % 2 == 0) {
                    role.update();
                }
                break;
            case 6:
                if (count % 2 == 0) {
                    role.update();
                }
                break;
            case 7:
                if (count % 2 == 0) {
                    role.update();
                }
                break;
            case 51:
                role.update();
                // couple 2 drives the first companion and couple 3 the second. With couple 4, only
                // the companion whose id matches selectedMan animates. Any other couple value
                // animates no companion.
                switch (couple) {
                    case 2:
                        spt_crd1.update();
                        break;
                    case 3:
                        spt_crd2.update();
                        break;
                    case 4:
                        if (selectedMan == crd1Man) {
                            spt_crd1.update();
                        } else {
                            spt_crd2.update();
                        }
                        break;
                }
                break;
            // Unlike 51, behavior 53 halves only the role's rate. Behavior 54 below halves both
            // the role and the companion.
            case 53:
                if (count % 2 == 0) {
                    role.update();
                }

                switch (couple) {
                    case 2:
                        spt_crd1.update();
                        break;
                    case 3:
                        spt_crd2.update();
                        break;
                    case 4:
                        if (selectedMan == crd1Man) {
                            spt_crd1.update();
                        } else {
                            spt_crd2.update();
                        }
                        break;
                }
                break;
            case 54:
                if (count % 2 == 0) {
                    role.update();
                }
                if (count % 2 == 0) {
                    switch (couple) {
                        case 2:
                            spt_crd1.update();
                            break;
                        case 3:
                            spt_crd2.update();
                            break;
                        case 4:
                            if (selectedMan == crd1Man) {
                                spt_crd1.update();
                            } else {
                                spt_crd2.update();
                            }
                            break;
                    }
                }
                break;
            case 64:
                // item advances by at most one per call, and only when more than 1000 ms separate
                // t1 and t2. Reaching 8 takes at least eight such steps before the role is reset.
                if (item < 8) {
                    if (t2 - t1 > 1000) {
                        // t1 is restarted after each step, so every increment needs its own full
                        // second.
                        t1 = System.currentTimeMillis();
                        item = item + 1;
                    }

                } else {
                    role.setX(75);
                    role.setAnimation(85);
                    last_row = 1;
                    direction = 1;
                    role.setSequence(table1[direction]);
                    role.setFrame(0);
                    isCrd = false;
                    behavior = 0;
                    countdownStep = 1;
                    counter = 100;
                    VSD = curentPlace;
                }
                break;
            case 100:
                switch (state_num) {
                    case 1:
                        spt_event.update();

                        if (t2 - t1 > 3000) {
                            // Math.abs(Integer.MIN_VALUE) stays negative, and its remainder is -8,
                            // which also counts as below 6. Otherwise remainders 0 to 5 out of 0
                            // to 9 win, about a 60% chance. random must be assigned before this
                            // branch runs, because it starts as null.
                            if ((Math.abs(random.nextInt()) % 10) < 6) {
                                // The payout depends on item: 0 adds 400, 1 adds 1000, 2 adds
                                // 2000. Any other item adds nothing but still goes to state 3.
                                switch (item) {
                                    case 0:
                                        money = money + 400;
                                        break;
                                    case 1:
                                        money = money + 1000;
                                        break;
                                    case 2:
                                        money = money + 2000;
                                        break;
                                }
                                // t1 is restarted on both outcomes so the result state times its
                                // own display from now.
                                t1 = System.currentTimeMillis();
                                state_num = 3;
                            } else {
                                t1 = System.currentTimeMillis();
                                state_num = 4;
                            }
                        }
                        break;

                    case 2:
                        // States 2 and 5 return to 0 after 700 ms. States 3 and 4, below, wait
                        // 1000 ms.
                        if (t2 - t1 > 700) {
                            state_num = 0;
                        }
                        break;
                    case 3:
                        if (t2 - t1 > 1000) {
                            state_num = 0;
                        }
                        break;
                    case 4:
                        if (t2 - t1 > 1000) {
                            state_num = 0;
                        }
                        break;
                    case 5:
                        if (t2 - t1 > 700) {
                            state_num = 0;
                        }
                        break;
                }
                break;
        }

    }

    // When the countdown has run out, the current event ends and the sprites are reset.
    private void updateTile() {
        // tickInterval must be non-zero, or the remainder throws ArithmeticException. With a value
        // of n, the countdown moves only on every nth value of count.
        if (count % tickInterval == 0) {
            // The step is applied only while the result stays above zero. For example, countdown 5
            // with step 2 goes 5, 3, 1. The next step would reach -1, so countdown becomes 0 and
            // the event ends.
            if (countdown - countdownStep > 0) {
                // Once countdown is 0 and behavior is 0, this else branch runs again on every
                // interval tick but matches no case, so nothing changes.
                countdown = countdown - countdownStep;
            } else {
                countdown = 0;
                switch (behavior) {
                    case 3:
                        role.setImage(img_role, 19, 51);
                        role.visible = true;
                        role.setRegion(0, 43, 19, 8);
                        role.setPosition(70, 70);
                        last_row = 2;
                        direction = 2;
                        // The sequence is set before the frame, so frame 0 refers to the first
                        // entry of the new row. direction must stay within 0 to 3 to index table1.
                        role.setSequence(table1[direction]);
                        role.setFrame(0);
                        isCrd = false;
                        behavior = 0;
                        countdownStep = 1;
                        counter = 100;
                        // Only the end of behavior 3 resets counter to 100 and calls these two
                        // methods. The other endings leave counter as it is, except behavior 4 and
                        // the paired endings, which also skip this.
                        updateUnlock();
                        this.checkMaxValued();
                        VSD = curentPlace;
                        break;
                    case 4:
                        role.setImage(img_role, 19, 51);
                        role.visible = true;
                        role.setRegion(0, 43, 19, 8);
                        role.setX(40);
                        role.setAnimation(185);
                        last_row = 0;
                        direction = 0;
                        role.setSequence(table1[direction]);
                        role.setFrame(0);
                        isCrd = false;
                        behavior = 0;
                        countdownStep = 1;
                        VSD = curentPlace;
                        break;
                    case 5:
                        role.setImage(img_role, 19, 51);
                        role.visible = true;
                        role.setRegion(0, 43, 19, 8);
                        role.setX(115);
                        role.setAnimation(165);
                        last_row = 3;
                        direction = 3;
                        role.setSequence(table1[direction]);
                        role.setFrame(0);
                        isCrd = false;
                        behavior = 0;
                        countdownStep = 1;
                        VSD = curentPlace;
                        break;
                    case 6:
                        role.setImage(img_role, 19, 51);
                        role.visible = true;
                        role.setRegion(0, 43, 19, 8);
                        role.setX(115);
                        role.setAnimation(150);
                        last_row = 3;
                        direction = 3;
                        role.setSequence(table1[direction]);
                        role.setFrame(0);
                        isCrd = false;
                        behavior = 0;
                        countdownStep = 1;
                        VSD = curentPlace;
                        break;
                    case 7:
                        role.setImage(img_role, 19, 51);
                        role.visible = true;
                        role.setRegion(0, 43, 19, 8);
                        role.setX(75);
                        role.setAnimation(60);
                        last_row = 3;
                        direction = 3;
                        role.setSequence(table1[direction]);
                        role.setFrame(0);
                        isCrd = false;
                        behavior = 0;
                        countdownStep = 1;
                        // Behavior 7 is the only ending that pays money, a flat 500.
                        money = money + 500;
                        VSD = curentPlace;
                        break;
                    case 51:
                        // couple 2 resets the first companion and couple 3 the second. couple 4
                        // resets only the one matching selectedMan, then the role is reset in
                        // every case.
                        switch (couple) {
                            case 2:
                                spt_crd1.setImage(img_crd1, 19, 51);
                                spt_crd1.visible = true;
                                spt_crd1.setRegion(0, 43, 19, 8);
                                CRD1_boolean = false;
                                // The step count goes back to 0 before it is passed to getTale and
                                // getHigh, so the companion is placed at step 0 of the route
                                // chosen by slider.
                                num_up = 0;
                                spt_crd1.setX(getTale(slider, num_up));
                                spt_crd1.setAnimation(getHigh(slider, num_up));
                                // Both the direction and the last row come from getStyle(slider).
                                // The result must be 0 to 3 to index table1.
                                crd1_direction = crd1_last_row = getStyle(slider);
                                spt_crd1.setSequence(table1[crd1_direction]);
                                spt_crd1.setFrame(0);
                                break;
                            case 3:
                                spt_crd2.setImage(img_crd2, 19, 51);
                                spt_crd2.visible = true;
                                spt_crd2.setRegion(0, 43, 19, 8);
                                CRD2_boolean = false;
                                num_left = 0;
                                spt_crd2.setX(getCrd2Tale(slider, num_left));
                                spt_crd2.setAnimation(getCrd2High(slider, num_left));
                                crd2_direction = crd2_last_row = getCrd2Style(slider);
                                spt_crd2.setSequence(table1[crd2_direction]);
                                spt_crd2.setFrame(0);
                                break;
                            case 4:
                                if (selectedMan == crd1Man) {
                                    spt_crd1.setImage(img_crd1, 19, 51);
                                    spt_crd1.visible = true;
                                    spt_crd1.setRegion(0, 43, 19, 8);
                                    CRD1_boolean = false;
                                    num_up = 0;
                                    spt_crd1.setX(getTale(slider, num_up));
                                    spt_crd1.setAnimation(getHigh(slider, num_up));
                                    crd1_direction = crd1_last_row = getStyle(slider);
                                    spt_crd1.setSequence(table1[crd1_direction]);
                                    spt_crd1.setFrame(0);
                                } else {
                                    spt_crd2.setImage(img_crd2, 19, 51);
                                    spt_crd2.visible = true;
                                    spt_crd2.setRegion(0, 43, 19, 8);
                                    CRD2_boolean = false;
                                    num_left = 0;
                                    spt_crd2.setX(getCrd2Tale(slider, num_left));
                                    spt_crd2.setAnimation(getCrd2High(slider, num_left));
                                    crd2_direction = crd2_last_row = getCrd2Style(slider);
                                    spt_crd2.setSequence(table1[crd2_direction]);
                                    spt_crd2.setFrame(0);
                                }
                                break;
                        }
                        // The role is reset after the companion, whatever the value of couple.
                        // Behaviors 51, 53 and 54 differ only in where the role is placed and
                        // which row it faces.
                        role.setImage(img_role, 19, 51);
                        role.visible = true;
                        role.setRegion(0, 43, 19, 8);
                        role.setX(40);
                        role.setAnimation(185);
                        last_row = 0;
                        direction = 0;
                        role.setSequence(table1[direction]);
                        role.setFrame(0);
                        isCrd = false;
                        behavior = 0;
                        countdownStep = 1;
                        VSD = curentPlace;
                        break;
                    case 53:
                        switch (couple) {
                            case 2:
                                spt_crd1.setImage(img_crd1, 19, 51);
                                spt_crd1.visible = true;
                                spt_crd1.setRegion(0, 43, 19, 8);
                                CRD1_boolean = false;
                                num_up = 0;
                                spt_crd1.setX(getTale(slider, num_up));
                                spt_crd1.setAnimation(getHigh(slider, num_up));
                                crd1_direction = crd1_last_row = getStyle(slider);
                                spt_crd1.setSequence(table1[crd1_direction]);
                                spt_crd1.setFrame(0);
                                break;
                            case 3:
                                spt_crd2.setImage(img_crd2, 19, 51);
                                spt_crd2.visible = true;
                                spt_crd2.setRegion(0, 43, 19, 8);
                                CRD2_boolean = false;
                                num_left = 0;
                                spt_crd2.setX(getCrd2Tale(slider, num_left));
                                spt_crd2.setAnimation(getCrd2High(slider, num_left));
                                crd2_direction = crd2_last_row = getCrd2Style(slider);
                                spt_crd2.setSequence(table1[crd2_direction]);
                                spt_crd2.setFrame(0);
                                break;
                            case 4:
                                if (selectedMan == crd1Man) {
                                    spt_crd1.setImage(img_crd1, 19, 51);
                                    spt_crd1.visible = true;
                                    spt_crd1.setRegion(0, 43, 19, 8);
                                    CRD1_boolean = false;
                                    num_up = 0;
                                    spt_crd1.setX(getTale(slider, num_up));
                                    spt_crd1.setAnimation(getHigh(slider, num_up));
                                    crd1_direction = crd1_last_row = getStyle(slider);
                                    spt_crd1.setSequence(table1[crd1_direction]);
                                    spt_crd1.setFrame(0);
                                } else {
                                    spt_crd2.setImage(img_crd2, 19, 51);
                                    spt_crd2.visible = true;
                                    spt_crd2.setRegion(0, 43, 19, 8);
                                    CRD2_boolean = false;
                                    num_left = 0;
                                    spt_crd2.setX(getCrd2Tale(slider, num_left));
                                    spt_crd2.setAnimation(getCrd2High(slider, num_left));
                                    crd2_direction = crd2_last_row = getCrd2Style(slider);
                                    spt_crd2.setSequence(table1[crd2_direction]);
                                    spt_crd2.setFrame(0);
                                }
                                break;
                        }
                        role.setImage(img_role, 19, 51);
                        role.visible = true;
                        role.setRegion(0, 43, 19, 8);
                        role.setX(115);
                        role.setAnimation(165);
                        last_row = 3;
                        direction = 3;
                        role.setSequence(table1[direction]);
                        role.setFrame(0);
                        isCrd = false;
                        behavior = 0;
                        countdownStep = 1;
                        VSD = curentPlace;

                        break;
                    case 54:
                        switch (couple) {
                            case 2:
                                spt_crd1.setImage(img_crd1, 19, 51);
                                spt_crd1.visible = true;
                                spt_crd1.setRegion(0, 43, 19, 8);
                                CRD1_boolean = false;
                                num_up = 0;
                                spt_crd1.setX(getTale(slider, num_up));
                                spt_crd1.setAnimation(getHigh(slider, num_up));
                                crd1_direction = crd1_last_row = getStyle(slider);
                                spt_crd1.setSequence(table1[crd1_direction]);
                                spt_crd1.setFrame(0);
                                break;
                            case 3:
                                spt_crd2.setImage(img_crd2, 19, 51);
                                spt_crd2.visible = true;
                                spt_crd2.setRegion(0, 43, 19, 8);
                                CRD2_boolean = false;
                                num_left = 0;
                                spt_crd2.setX(getCrd2Tale(slider, num_left));
                                spt_crd2.setAnimation(getCrd2High(slider, num_left));
                                crd2_direction = crd2_last_row = getCrd2Style(slider);
                                spt_crd2.setSequence(table1[crd2_direction]);
                                spt_crd2.setFrame(0);
                                break;
                            case 4:
                                if (selectedMan == crd1Man) {
                                    spt_crd1.setImage(img_crd1, 19, 51);
                                    spt_crd1.visible = true;
                                    spt_crd1.setRegion(0, 43, 19, 8);
                                    CRD1_boolean = false;
                                    num_up = 0;
                                    spt_crd1.setX(getTale(slider, num_up));
                                    spt_crd1.setAnimation(getHigh(slider, num_up));
                                    crd1_direction = crd1_last_row = getStyle(slider);
                                    spt_crd1.setSequence(table1[crd1_direction]);
                                    spt_crd1.setFrame(0);
                                } else {
                                    spt_crd2.setImage(img_crd2, 19, 51);
                                    spt_crd2.visible = true;
                                    spt_crd2.setRegion(0, 43, 19, 8);
                                    CRD2_boolean = false;
                                    num_left = 0;
                                    spt_crd2.setX(getCrd2Tale(slider, num_left));
                                    spt_crd2.setAnimation(getCrd2High(slider, num_left));
                                    crd2_direction = crd2_last_row = getCrd2Style(slider);
                                    spt_crd2.setSequence(table1[crd2_direction]);
                                    spt_crd2.setFrame(0);
                                }
                                break;
                        }
                        role.setImage(img_role, 19, 51);
                        role.visible = true;
                        role.setRegion(0, 43, 19, 8);
                        role.setX(115);
                        role.setAnimation(150);
                        last_row = 3;
                        direction = 3;
                        role.setSequence(table1[direction]);
                        role.setFrame(0);
                        isCrd = false;
                        behavior = 0;
                        countdownStep = 1;
                        VSD = curentPlace;
                        break;
                }
            }
        }
    }

    private void gotoPlace(int place, int sign) {
        // -1 clears the current selection.
        selectedIndex = -1;
        curentPlace = place;
        slider = sign;
        // Entering a place sets VSD to 40. Each event ending sets VSD back to curentPlace.
        VSD = 40;
    }


    private void sendSomething2View() {
        // The order is update, then the data setters, then reSetAll. Keep reSetAll last so it
        // comes after every value pushed on this call.
        obj_gameboard.update();
        obj_gameboard.setData(curentPlace, MIN, max_day, animationSpeed, validWan, nowMIN, money, counter, finalEnding, butValid, heroineAttr, state);

        obj_gameboard.setProgress(progress);
        obj_gameboard.setBag(bag);
        obj_gameboard.setHeroine(heroine);
        obj_gameboard.setMSG(result);
        obj_gameboard.reSetAll();
    }

    /**
     * Codes outside 1 to 7 return null.
     */
    private String getMan(short i_couple) {

        String man = null;
        switch (i_couple) {
            case 1:
                man = "美西";
                break;
            case 2:
                man = "明美";
                break;
            case 3:
                man = "辛迪";
                break;
            case 4:
                man = "雅文";
                break;
            case 5:
                man = "安琪";
                break;
            case 6:
                man = "金巧";
                break;
            case 7:
                man = "帮助提示";
                break;
        }
        return man;
    }

    // Puts the item into the first empty bag slot, if any.
    private void addBag(int i_no) {
        // 0 marks an empty slot, so item code 0 cannot be stored. When all 40 slots are taken, the
        // item is dropped without notice. Check isBox first if that matters.
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] == 0) {
                bag[i] = i_no;
                break;
            }
        }
    }

    // Returns the number of empty bag slots.
    private int isBox() {
        // The result ranges from 0, a full bag, to 40, an empty bag.
        int t = 0;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] == 0) {
                t = t + 1;
            }
        }
        return t;
    }

    /**
     * Codes outside 1 to 32 return null. This includes 0, the empty bag slot.
     */
    private String getThings(int no) {

        String things = null;
        switch (no) {
            case 1:
                things = "挎包";
                break;
            case 2:
                things = "风衣";
                break;
            case 3:
                things = "工作鞋";
                break;
            case 4:
                things = "高跟鞋";
                break;
            case 5:
                things = "印花雪纺礼服裙";
                break;
            case 6:
                things = "钻戒";
                break;
            case 7:
                things = "三环戒";
                break;
            case 8:
                things = "婚戒";
                break;
            case 9:
                things = "香水";
                break;
            case 10:
                things = "红标高级运动鞋";
                break;
            case 11:
                things = "高级挎包";
                break;
            case 12:
                things = "钢笔";
                break;
            case 13:
                things = "时装T台展票";
                break;
            case 14:
                things = "蓝宝石移动电话";
                break;
            case 15:
                things = "竹节皮包";
                break;
            case 16:
                things = "光谱花纹针织衫";
                break;
            case 17:
                things = "特产黑郁金香";
                break;
            case 18:
                things = "牛仔裤";
                break;
            case 19:
                things = "钱夹";
                break;
            case 20:
                things = "镶粉钻腕表";
                break;
            case 21:
                things = "高级女式时装";
                break;
            case 22:
                things = "高级跑车";
                break;
            case 23:
                things = "中国古代山水画";
                break;
            case 24:
                things = "明廷黄花梨木椅";
                break;
            case 25:
                things = "橱柜";
                break;
            case 26:
                things = "小羊皮皮长裤";
                break;
            case 27:
                things = "拉杆旅行箱";
                break;
            case 28:
                things = "阳光俱乐部VIP金卡";
                break;
            case 29:
                things = "棉内衣";
                break;
            case 30:
                things = "猫王作品合辑";
                break;
            case 31:
                things = "邓丽君原唱磁带";
                break;
            case 32:
                things = "《老人与海》手稿";
                break;
        }
        return things;

    }

    /**
     * i_no is 1-based, 1 to 6. A value of 0 or 7 throws ArrayIndexOutOfBoundsException.
     */
    private int getvalue(short i_no) {
        return (heroineAttr[i_no - 1]);
    }

    /**
     * i_no is 1-based, like getvalue. The value is stored as given, with no cap or floor.
     */
    private void setvalue(short i_no, int i_vlaue) {

        heroineAttr[i_no - 1] = i_vlaue;

    }

    // Raises are capped at maxAttr - 10, lowering stops at 0.
    private void addvalue(short i_no, int i_value) {
        int t = this.getvalue(i_no);
        if (i_value > 0) {
            // A value already at or above the cap is left alone by a raise, so a value set to 200
            // elsewhere is never pulled down to 190. For example, 185 + 20 gives 205, which is
            // clamped to 190.
            if (t < maxAttr - 10) {
                t = t + i_value;
                if (t > maxAttr - 10) {
                    t = maxAttr - 10;

                }
            }
        } else {
            // An i_value of zero takes this branch and leaves the value unchanged. For example, 5
            // - 8 gives -3, which is clamped to 0.
            t = t + i_value;
            if (t < 0) {

                t = 0;
            }
        }
        this.setvalue(i_no, t);
    }

    // Raises the value to the full 200 when it is at 190 or more and the matching item is involved.
    private void unlockByGift(short i_no, int source) {
        // Setting 200 directly goes past the 190 cap that addvalue applies. With maxAttr at 200,
        // 190 is maxAttr - 10 and 200 is maxAttr. For example, heroine 2 at 190 given item code 23
        // becomes 200.
        if (getvalue(i_no) >= 190) {
            switch (i_no) {
                case 1:
                    if (source == 15) {
                        // With source 15, item is a bag slot index, so the test is on the code
                        // stored in that slot, and item must be 0 to 39. With source 56, item is
                        // the item code itself. Any other source changes nothing.
                        if (bag[item] == 6 || bag[item] == 7 || bag[item] == 8) {
                            this.setvalue(i_no, 200);
                        }
                    } else if (source == 56 && (item == 6 || item == 7 || item == 8)) {
                        this.setvalue(i_no, 200);
                    }
                    break;
                case 2:
                    if (source == 15) {
                        if (bag[item] == 23 || bag[item] == 24) {
                            this.setvalue(i_no, 200);
                        }
                    } else if (source == 56 && (item == 23 || item == 24)) {
                        this.setvalue(i_no, 200);
                    }
                    break;
                case 3:
                    if (source == 15) {
                        if (bag[item] == 10 || bag[item] == 28) {
                            this.setvalue(i_no, 200);
                        }
                    } else if (source == 56 && (item == 10 || item == 28)) {
                        this.setvalue(i_no, 200);
                    }
                    break;
                case 4:
                    if (source == 15) {
                        if (bag[item] == 30 || bag[item] == 31 || bag[item] == 32) {
                            this.setvalue(i_no, 200);
                        }
                    } else if (source == 56 && (item == 30 || item == 31 || item == 32)) {
                        this.setvalue(i_no, 200);
                    }
                    break;
                case 5:
                    if (source == 15) {
                        if (bag[item] == 14 || bag[item] == 20 || bag[item] == 22) {
                            this.setvalue(i_no, 200);
                        }
                    } else if (source == 56 && (item == 14 || item == 20 || item == 22)) {
                        this.setvalue(i_no, 200);
                    }
                    break;
                case 6:
                    if (source == 15) {
                        if (bag[item] == 5 || bag[item] == 13 || bag[item] == 21) {
                            this.setvalue(i_no, 200);
                        }
                    } else if (source == 56 && (item == 5 || item == 13 || item == 21)) {
                        this.setvalue(i_no, 200);
                    }
                    break;
            }
        }
    }
}
