import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

    private static int cursor = 0;//菜单光标
    private static int subIndex = 0;//设置项光标/商店页码
    private static boolean showMessage = false;//是否显示提示框
    private static boolean noCash = false;//现金不足判断
    private static boolean noStamina = false;//体力不足判断
    private static int frameCount = 1;
    private static int flashStart;
    private static long messageTime = System.currentTimeMillis();//提示框开始时间
    private static long currentTime;
    private SoundPlayer soundPlayer = null;
    private static int state;//当前画面
    private static int sceneId;
    private static int betState;
    private static boolean soundOn = true;//声音
    private static int timeSpeed = 2;//时间流逝速度
    private static int flashDuration;

    private static Image backImg = null;//背景
    private static Sprite characterSprite = null;
    private static Sprite cursorSprite = null;
    private static Sprite role = null;//人物

    private static Sprite tiredSprite = null;
    private static Sprite bonusSpriteA = null;
    private static Sprite bonusSpriteB = null;
    private static Sprite arrowSprite = null;
    private static Sprite bottomPanel = null;
    private static Sprite captionSprite = null;
    private static Sprite menuI = null;
    private static Sprite menuK = null;
    private static Sprite bottomBoard = null;
    private static Sprite cursorSprite2 = null;

    private static TileMap tileMap = null;

    private static SceneObject buffetFurniture = null;
    private static SceneObject buttonY = null;
    private static SceneObject backLayer = null;
    private static SceneObject buttonW = null;
    private static SceneObject buttonV = null;
    private static SceneObject buttonT = null;

    private static final int[][] layoutTable = {
        {0, 1, 2, 3, 4},
        {5, 6, 7, 8, 9},
        {15, 16, 17, 18, 19},
        {10, 11, 12, 13, 14}
    };

    private static boolean can;
    private static boolean busy;
    private static boolean dirty;
    private static boolean waiting;
    private static int talkX;//交谈对象位置
    private static int talkY;
    private static boolean flashing = false;
    private static int savedState;
    private static final int SLOT_COUNT = 3;
    public static int curtainHeight;
    private static int leftStripX;
    private static int rightStripX;
    private static boolean bought;//购买成功
    private static int[] drawOrder = null;//场景物体绘制顺序
    private static short action = 0;//当前选中的行动
    private static boolean hudVisible = false;
    public static int hour = 8;//小时
    public static int minuteOnes = 0;//分钟的个位数字
    public static int minuteTens = 0;//分钟的十位数字
    public static int money = 500;//金钱数量
    public static int stamina = 100;//体力

    private int getPointCount(int paramInt) {//获得种类数据的长度
        int i = 0;
        // Ids are compared as chars, so 'H' is 72 and 'M' is 77, and each case reads the GameData
        // array whose name ends in that code. An id with no case, including 'O', gives a count of
        // 0.
        switch (paramInt) {
            case 'H':
                i = GameData.points72.length;
                break;
            case 'I':
                i = GameData.points73.length;
                break;
            case 'J':
                i = GameData.points74.length;
                break;
            case 'K':
                i = GameData.points75.length;
                break;
            case 'L':
                i = GameData.points76.length;
                break;
            case 'M':
                i = GameData.points77.length;
        }

        return i;
    }

    private int getTargetX(int paramInt1, int paramInt2)//种类第一个数据
    {
        int i = 0;
        // Same char mapping as the point lookups, plus 'O' (79), which has targets but no points.
        // The index must lie inside the chosen targets array, or the array access throws. An
        // unknown id returns 0.
        switch (paramInt1) {
            case 'H':
                i = GameData.targets72[paramInt2][0];
                break;
            case 'I':
                i = GameData.targets73[paramInt2][0];
                break;
            case 'J':
                i = GameData.targets74[paramInt2][0];
                break;
            case 'K':
                i = GameData.targets75[paramInt2][0];
                break;
            case 'L':
                i = GameData.targets76[paramInt2][0];
                break;
            case 'M':
                i = GameData.targets77[paramInt2][0];
                break;
            case 'O':
                i = GameData.targets79[paramInt2][0];
        }
        return i;
    }

    private int getTargetY(int paramInt1, int paramInt2)//种类第二个数据
    {
        int i = 0;
        switch (paramInt1) {
            case 'H':
                i = GameData.targets72[paramInt2][1];
                break;
            case 'I':
                i = GameData.targets73[paramInt2][1];
                break;
            case 'J':
                i = GameData.targets74[paramInt2][1];
                break;
            case 'K':
                i = GameData.targets75[paramInt2][1];
                break;
            case 'L':
                i = GameData.targets76[paramInt2][1];
                break;
            case 'M':
                i = GameData.targets77[paramInt2][1];
                break;
            case 'O':
                i = GameData.targets79[paramInt2][1];
        }
        return i;
    }

    /**
     * Returns column 0 of the point at that index. 'O' and any other unlisted id fall through and
     * give 0.
     */
    private int getPointX(int paramInt1, int paramInt2) { //数据的种类第一个
        int _i = 0;
        switch (paramInt1) {
            case 'H':
                _i = GameData.points72[paramInt2][0];
                break;
            case 'I':
                _i = GameData.points73[paramInt2][0];
                break;
            case 'J':
                _i = GameData.points74[paramInt2][0];
                break;
            case 'K':
                _i = GameData.points75[paramInt2][0];
                break;
            case 'L':
                _i = GameData.points76[paramInt2][0];
                break;
            case 'M':
                _i = GameData.points77[paramInt2][0];
        }

        return _i;
    }

    private int getPointY(int paramInt1, int paramInt2) { //数据的种类第二个
        int _i = 0;
        switch (paramInt1) {
            case 'H':
                _i = GameData.points72[paramInt2][1];
                break;
            case 'I':
                _i = GameData.points73[paramInt2][1];
                break;
            case 'J':
                _i = GameData.points74[paramInt2][1];
                break;
            case 'K':
                _i = GameData.points75[paramInt2][1];
                break;
            case 'L':
                _i = GameData.points76[paramInt2][1];
                break;
            case 'M':
                _i = GameData.points77[paramInt2][1];
        }

        return _i;
    }

    private void drawMainMenu(Graphics paramGraphics) {//主菜单
        drawPanel(paramGraphics, "菜单", 166, 150);
        paramGraphics.setColor(255, 153, 0);
        for (int i = 0; i < 6; i++) {
            paramGraphics.drawString(">", 17, 57 + 18 * i, 20);
        }
        // Rows are 18 px apart starting at y 57, so cursor 0 to 5 picks one of the six entries.
        paramGraphics.drawRect(15, 56 + 18 * cursor, 144, GameData.fontHeight + 1);
        paramGraphics.setColor(0, 0, 0);
        paramGraphics.drawString("新游戏", 17 + GameData.fontHeight, 57, 20);
        paramGraphics.drawString("继续游戏", 17 + GameData.fontHeight, 75, 20);
        paramGraphics.drawString("设置", 17 + GameData.fontHeight, 93, 20);
        paramGraphics.drawString("帮助", 17 + GameData.fontHeight, 111, 20);
        paramGraphics.drawString("关于", 17 + GameData.fontHeight, 129, 20);
        paramGraphics.drawString("退出", 17 + GameData.fontHeight, 147, 20);
        if (showMessage) {
            drawMessageBox(paramGraphics, 160, 40, "没有记录！");
            // The "no record" box hides itself 500 ms after messageTime. This is checked only when
            // the menu is painted.
            if (currentTime - messageTime > 500L)
                showMessage = false;
        }
    }

    private void drawSettings(Graphics paramGraphics) {//设置菜单：声音与时间流逝速度
        drawPanel(paramGraphics, "设置", 166, 80);
        paramGraphics.setColor(0, 0, 0);
        paramGraphics.drawString("声音：   " + (soundOn ? "是" : "否"), 17 + GameData.fontHeight, 94, 20);
        String str = null;
        // timeSpeed runs from 0, the slowest, to 4, the fastest. Each value has its own label.
        switch (timeSpeed) {
            case 0:
                str = "最慢";
                break;
            case 1:
                str = "慢";
                break;
            case 2:
                str = "普通";
                break;
            case 3:
                str =  "快";
                break;
            case 4:
                str = "最快";
        }

        paramGraphics.drawString("时间流逝速度：" + str, 17 + GameData.fontHeight, 114, 20);
        Object localObject = null;
        paramGraphics.drawString("确定", 0, 208 - GameData.fontHeight, 20);
        paramGraphics.drawString("返回", 176 - 2 * GameData.fontHeight, 208 - GameData.fontHeight, 20);
        paramGraphics.setColor(255, 153, 0);
        paramGraphics.drawString(">", 17, 94, 20);
        paramGraphics.drawString(">", 17, 114, 20);
        arrowSprite.setFrame(4);
        // subIndex 0 or 1 selects the sound row (y 94) or the speed row (y 114), which are 20 px
        // apart.
        arrowSprite.setPosition(10, 94 + 20 * subIndex);
        arrowSprite.paint(paramGraphics);
        arrowSprite.setFrame(5);
        arrowSprite.setPosition(148, 94 + 20 * subIndex);
        arrowSprite.paint(paramGraphics);
        // The highlight spans between the two arrows. For example, with a 12 px font its width is
        // 175 - 54 = 121.
        paramGraphics.drawRect(15 + GameData.fontHeight, 92 + 20 * subIndex, 175 - 2 * (15 + GameData.fontHeight), GameData.fontHeight + 3);
    }

    private void drawIntro(Graphics paramGraphics) {//进入游戏片头画面：先合拢黑幕，再让各条图片向两侧移出
        // The black bands grow by 3 px a frame from the top and bottom until each reaches 104,
        // half of the 208 px height. Starting from 0, that takes 35 frames (105 px). Only after
        // that do the strips start moving.
        if (curtainHeight < 104) {
            curtainHeight += 3;
            // The scene is redrawn only while the bands are closing. Once each band reaches 104
            // they cover the whole screen, so nothing underneath needs painting.
            drawScene(paramGraphics, sceneId);
        } else {
            leftStripX -= 4;
            rightStripX += 4;
        }
        paramGraphics.setColor(0, 0, 0);
        paramGraphics.fillRect(0, 0, 176, curtainHeight);
        paramGraphics.fillRect(0, 208 - curtainHeight, 176, curtainHeight);
        // Alternate strips, 34 px apart, slide in opposite directions, 4 px per frame each.
        drawIntroStrip(paramGraphics, leftStripX, 0, (short)1);
        drawIntroStrip(paramGraphics, rightStripX, 34, (short)2);
        drawIntroStrip(paramGraphics, leftStripX, 68, (short)3);
        drawIntroStrip(paramGraphics, rightStripX, 102, (short)4);
        drawIntroStrip(paramGraphics, leftStripX, 136, (short)5);
        drawIntroStrip(paramGraphics, rightStripX, 170, (short)6);
        // The intro ends once the right strips pass the 176 px screen width.
        if (rightStripX > 176) {
            startStage(70, 141);
        }
    }

    private void drawBackdrop(Graphics paramGraphics) {//平铺背景，各精灵向屏幕中央移入
        fillScreen(0, 0, 0, paramGraphics);
        paramGraphics.setColor(50, 50, 50);
        // The tiles form a 3x3 block centered on the 176x208 screen. For example, with a 50 px
        // tile width, j = (176 - 150) / 2 = 13.
        paramGraphics.fillRect(0, (208 - 3 * backImg.getHeight()) / 2, 176, 162);
        int j = (176 - 3 * backImg.getWidth()) / 2;
        int i = (208 - 3 * backImg.getHeight()) / 2;
        for (int k = 0; k < 3; k++) {
            for (int m = 0; m < 3; m++) {
                paramGraphics.drawImage(backImg, j + k * backImg.getWidth(), i + m * backImg.getHeight(), 20);
            }
        }

        // Sprites move 1 px only on even frames and stop once they reach their target around the
        // screen center (x 88). Their animation frames also advance only on even frames.
        if (frameCount % 2 == 0) {
            if (bonusSpriteA.x < 88 - bonusSpriteA.width)
                bonusSpriteA.move(1, 0);
            bonusSpriteA.nextFrame();

            if (bonusSpriteB.x > 88)
                bonusSpriteB.move(-1, 0);
            bonusSpriteB.nextFrame();

            if (bottomPanel.x < 88 - bonusSpriteA.width / 2 * 3)
                bottomPanel.move(1, 0);
            bottomPanel.nextFrame();

            if (captionSprite.x > 88 + bonusSpriteB.width / 2)
                captionSprite.move(-1, 0);
            captionSprite.nextFrame();

            if (characterSprite.x < 88 - bonusSpriteA.width)
                characterSprite.move(1, 0);
            characterSprite.nextFrame();

            if (cursorSprite.x > 88)
                cursorSprite.move(-1, 0);
            cursorSprite.nextFrame();

            role.nextFrame();
        }
        bonusSpriteA.paint(paramGraphics);
        bonusSpriteB.paint(paramGraphics);
        bottomPanel.paint(paramGraphics);
        captionSprite.paint(paramGraphics);
        characterSprite.paint(paramGraphics);
        cursorSprite.paint(paramGraphics);
        role.paint(paramGraphics);
        // The back label appears only after bonusSpriteB has slid in as far as x 88.
        if (bonusSpriteB.x <= 88) {
            paramGraphics.setColor(255, 255, 255);
            paramGraphics.drawString("返回", 176 - 2 * GameData.fontHeight, 208 - GameData.fontHeight, 20);
        }
    }

    private void drawScene(Graphics paramGraphics, int paramInt) {//场景绘制
        fillScreen(0, 0, 0, paramGraphics);
        tileMap.paint(paramGraphics);
        drawSceneOverlay(paramGraphics, paramInt);
        // Paint order sets stacking. The tile map and the scene overlay go first, then objects in
        // drawOrder sequence, so later entries cover earlier ones. drawOrder must be set before
        // this runs. Codes with no case, such as 7 to 10, draw nothing.
        for (int i = 0; i < drawOrder.length; i++)
            switch (drawOrder[i]) {
                // When stamina is 20 or less and no action is selected, a tired animation sits
                // above the role's head. It is aligned to the role's right edge and advances every
                // second frame.
                case 0:
                    role.paint(paramGraphics);
                    //体力低时在人物头上显示疲劳动画
                    if ((stamina < 21) && (action == 0)) {
                        tiredSprite.setPosition(role.x + (role.width - tiredSprite.width), role.y - tiredSprite.height);
                        tiredSprite.paint(paramGraphics);
                        if (frameCount % 2 == 0)
                            tiredSprite.nextFrame();
                    }
                    break;
                case 1:
                    buffetFurniture.paint(paramGraphics);
                    break;
                case 2:
                    buttonY.paint(paramGraphics);
                    break;
                case 3:
                    backLayer.paint(paramGraphics);
                    break;
                case 4:
                    buttonW.paint(paramGraphics);
                    break;
                case 5:
                    buttonV.paint(paramGraphics);
                    break;
                case 6:
                    buttonT.paint(paramGraphics);
                    break;
                case 11:
                    bonusSpriteA.paint(paramGraphics);
                    break;
                case 12:
                    bonusSpriteB.paint(paramGraphics);
                    break;
            }
        // The top bar and state screens come last so they stay above the scene objects.
        drawTopBar(paramGraphics);
        drawSceneState(paramGraphics);
    }

    private void drawSceneOverlay(Graphics paramGraphics, int paramInt) //场景专属的附加精灵
    {
        switch (paramInt) {
            case 'L':
                menuK.paint(paramGraphics);
                break;
            default:
                break;
        }
    }

    private void drawStatusIcon(Graphics paramGraphics) {
        if (!flashing) {
            menuI.setFrame(0);
        } else {
            // While flashing, the icon swaps between frames 1 and 2 on every paint.
            if (menuI.frame != 1)
                menuI.setFrame(1);
            else {
                menuI.setFrame(2);
            }
            //闪烁时间到后恢复
            if ((Math.abs(frameCount - flashStart) % 100 > flashDuration)) {
                flashing = false;
                savedState = state;
                resetLayout();
            }
        }

        menuI.paint(paramGraphics);
    }

    private void drawTopBar(Graphics paramGraphics) {//顶部状态栏：体力、金钱和时间
        drawBar(paramGraphics, 56, 0);
        bottomPanel.setFrame(13);
        bottomPanel.setPosition(0, 0);
        bottomPanel.paint(paramGraphics);
        paramGraphics.setColor(255, 255, 255);
        paramGraphics.drawString(new StringBuffer().append("").append(money).toString(), 10, 2, 20);
        // Hours below 10 get a leading zero. Minutes are kept as two separate digits, so the
        // display is always hh:mm. For example, hour 8, tens 3 and ones 0 show as "08:30".
        if (hour < 10) {
            paramGraphics.drawString(new StringBuffer().append("0").append(hour).append(":").append(minuteTens).append(minuteOnes).toString(), 150, 2, 20);
        } else
            paramGraphics.drawString(new StringBuffer().append("").append(hour).append(":").append(minuteTens).append(minuteOnes).toString(), 150, 2, 20);
        switch (state) {
            // '´' is char 180, so this case and the 190 and 200 cases compare the same int state.
            // In state 180 the status icon is drawn only for actions 3 to 7 and for '3', '5' and
            // '6' (51, 53 and 54).
            case '´':
                switch (action) {
                    case 3:
                        drawStatusIcon(paramGraphics);
                        break;
                    case 4:
                        drawStatusIcon(paramGraphics);
                        break;
                    case 5:
                        drawStatusIcon(paramGraphics);
                        break;
                    case 6:
                        drawStatusIcon(paramGraphics);
                        break;
                    case 7:
                        drawStatusIcon(paramGraphics);
                        break;
                    // These labels are chars, so they match action values 51, 53 and 54, not 3, 5
                    // and 6.
                    case '3':
                        drawStatusIcon(paramGraphics);
                        break;
                    case '5':
                        drawStatusIcon(paramGraphics);
                        break;
                    case '6':
                        drawStatusIcon(paramGraphics);
                }
                break;
            case 190:
            case 200:
                break;
            default:
                drawStatusIcon(paramGraphics);
        }
    }

    private void drawBar(Graphics g, int x, int y) {//体力条
        bottomPanel.setFrame(12);
        bottomPanel.setPosition(x, y);
        bottomPanel.paint(g);

        g.setColor(0, 204, 255);
        g.drawRect(x + 10, y + 2, 53, 8);
        g.drawRect(x + 11, y + 3, 51, 6);

        g.setColor(255, 51, 0);
        // The fill is stamina scaled to 50 px inside the 51 px inner frame. For example, 100 gives
        // 50 px and 37 gives 18 px, because integer division truncates. Stamina is expected to
        // stay between 0 and 100 for the fill to fit the frame.
        g.fillRect(x + 12, y + 4, stamina * 50 / 100, 5);
    }

    private void drawSceneState(Graphics paramGraphics) {//画面状态
        // In state 180 every sub-screen is called. Each one checks action or betState itself, so
        // only the matching screen draws.
        switch (state) {
            case '´':
                drawActivityScreen(paramGraphics);
                drawInventory(paramGraphics);
                drawGameSelect(paramGraphics);
                drawBetting(paramGraphics);
                drawListScreen(paramGraphics);
                drawListWarningScreen(paramGraphics);
                drawRestScreen(paramGraphics);
                break;
            case 190:
                drawEventScreen(paramGraphics);
                break;
            case 200:
                drawEndScreen(paramGraphics);
                break;
            default:
                if (hudVisible) {
                    drawTitleBar(paramGraphics);
                    paramGraphics.setColor(255, 255, 255);
                    // A cash shortage takes priority over a stamina shortage. Both flags are
                    // cleared on the paint that shows the warning, so it shows on a single frame.
                    if ((noCash) || (noStamina)) {
                        if (noCash) {
                            paramGraphics.drawString("现金不足", 88, 4, 17);
                            noCash = false;
                            noStamina = false;
                        } else if (noStamina) {
                            paramGraphics.drawString("体力不足", 88, 4, 17);
                            noCash = false;
                            noStamina = false;
                        }
                    } else {
                        // The hint names the selected action and its time cost. The selector
                        // marker is then placed at that object's fixed position.
                        switch (action) {
                            case 1:
                                switch (state) {
                                    case 'G':
                                        paramGraphics.drawString("出口", 88, 4, 17);
                                        drawSelectorButton(paramGraphics, 150, 180);
                                        break;
                                    case 'H':
                                        paramGraphics.drawString("出口", 88, 4, 17);
                                        drawSelectorButton(paramGraphics, 155, 190);
                                        break;
                                    case 'I':
                                        paramGraphics.drawString("出口", 88, 4, 17);
                                        drawSelectorButton(paramGraphics, 20, 170);
                                        break;
                                    case 'J':
                                        paramGraphics.drawString("出口", 88, 4, 17);
                                        drawSelectorButton(paramGraphics, 155, 185);
                                        break;
                                    case 'K':
                                        paramGraphics.drawString("出口", 88, 4, 17);
                                        drawSelectorButton(paramGraphics, 55, 15);
                                        break;
                                    case 'L':
                                        paramGraphics.drawString("出口", 88, 4, 17);
                                        drawSelectorButton(paramGraphics, 20, 175);
                                        break;
                                    case 'M':
                                        paramGraphics.drawString("出口", 88, 4, 17);
                                        drawSelectorButton(paramGraphics, 145, 40);
                                        break;
                                    case 'O':
                                        paramGraphics.drawString("出口", 88, 4, 17);
                                        drawSelectorButton(paramGraphics, 20, 185);
                                }
                                break;
                            case 2:
                                switch (state) {
                                    case 'J':
                                        paramGraphics.drawString("前往游戏厅", 88, 4, 17);
                                        drawSelectorButton(paramGraphics, 10, 10);
                                        break;
                                    case 'O':
                                        paramGraphics.drawString("前往赌场", 88, 4, 17);
                                        drawSelectorButton(paramGraphics, 20, 180);
                                        break;
                                }break;
                            case 3:
                                paramGraphics.drawString("睡觉 8小时", 88, 4, 17);
                                drawSelectorButton(paramGraphics, 20, 80);
                                break;
                            case 4:
                                paramGraphics.drawString("健身 3小时", 88, 4, 17);
                                drawSelectorButton(paramGraphics, 60, 140);
                                break;
                            case 5:
                                paramGraphics.drawString("吃饭 2小时", 88, 4, 17);
                                drawSelectorButton(paramGraphics, 145, 135);
                                break;
                            case 6:
                                paramGraphics.drawString("喝酒 2小时", 88, 4, 17);
                                drawSelectorButton(paramGraphics, 150, 120);
                                break;
                            case 7:
                                paramGraphics.drawString("工作 5小时", 88, 4, 17);
                                drawSelectorButton(paramGraphics, 104, 10);
                                break;
                            case 8:
                                paramGraphics.drawString("购物", 88, 4, 17);
                                drawSelectorButton(paramGraphics, 105, 10);
                                break;
                            case 9:
                                paramGraphics.drawString("小游戏 2小时", 88, 4, 17);
                                drawSelectorButton(paramGraphics, 150, 60);
                                break;
                            case 10:
                                paramGraphics.drawString("交谈 20分钟/次", 88, 4, 17);
                                // The marker is offset from the talk target by half the arrow
                                // width and sits just above it, the arrow height plus 2 px higher.
                                drawSelectorButton(paramGraphics, talkX + arrowSprite.width / 2, talkY - arrowSprite.height - 2);
                                break;
                            case 100:
                                paramGraphics.drawString("赌博", 88, 4, 17);
                                drawSelectorButton(paramGraphics, 110, 60);
                        }
                    }
                }
                break;
        }
    }

    private void drawGameSelect(Graphics g) {//小游戏选择
        if (action == 9) {
            drawPanel(g, "小游戏", 166, 100);
            g.drawString("确定", 0, 208 - GameData.fontHeight, 20);
            g.drawString("返回", 176 - 2 * GameData.fontHeight, 208 - GameData.fontHeight, 20);
            g.setColor(0, 0, 0);
            g.drawString("记忆力游戏", 25, 83, 20);
            g.drawString("反应力游戏", 25, 103, 20);
            g.drawString("算术游戏", 25, 123, 20);

            g.setColor(255, 153, 0);
            for (int i = 0; i < 3; i++) {
                g.drawString(">", 17, 83 + 20 * i, 20);
            }
            // cursor 0 to 2 selects one of the three mini-games, spaced 20 px apart from y 81.
            g.drawRect(15, 81 + 20 * cursor, 145, GameData.fontHeight + 3);
        }
    }

    private void drawInventory(Graphics paramGraphics) {//商品
        if (action == 8) {
            drawShop(paramGraphics);
            paramGraphics.setColor(255, 153, 0);
            // cursor counts items from 1 across all pages, so (cursor - 1) % 8 gives the row on
            // the page. For example, cursor 11 gives row 2, at y = 27 + 36 = 63.
            paramGraphics.drawRect(12, 27 + 18 * ((cursor - 1) % 8), 151, GameData.fontHeight + 1);

            if (showMessage) {
                // noCash is checked first. Otherwise bought tells a purchase apart from a full
                // inventory.
                if (!noCash) {
                    if (bought)
                        drawMessageBox(paramGraphics, 168, 40, new StringBuffer().append("买下了").append(getItemName(cursor)).toString());
                    else
                        drawMessageBox(paramGraphics, 168, 40, "物品栏已满！");
                }
                else
                    drawMessageBox(paramGraphics, 168, 40, "现金不足！");
                // The purchase message stays up for 700 ms, measured against the last stored
                // currentTime.
                if (currentTime - messageTime > 700L) {
                    noCash = false;
                    showMessage = false;
                }
            }
        }
    }

    private void drawMessageBox(Graphics g, int w, int h, String text) {//消息框
        g.setColor(0, 102, 102);
        // The box is centered on the 176x208 screen in three layers: an outer rim, a body inset 2
        // px, and a white area inset 8 px.
        g.fillRoundRect((176 - w) / 2, (208 - h) / 2, w, h, 16, 16);

        g.setColor(0, 51, 51);
        g.fillRoundRect((176 - w) / 2 + 2, (208 - h) / 2 + 2, w - 4, h - 4, 16, 16);

        g.setColor(255, 255, 255);
        g.fillRect((176 - w) / 2 + 8, (208 - h) / 2 + 8, w - 16, h - 16);

        g.setColor(0, 0, 0);
        // Anchor 17 is TOP|HCENTER, so the text is centered at x 88 and placed vertically in the
        // middle of the box.
        g.drawString(text, 88, (208 - h) / 2 + (h - GameData.fontHeight) / 2, 17);
    }

    private void drawShop(Graphics g) {//商店，每页8件商品
        drawTitledPanel(g, "商品", 176, 208 - GameData.fontHeight - 2);

        bottomPanel.setFrame(13);
        bottomPanel.setPosition(3, 3);
        bottomPanel.paint(g);
        g.drawString(new StringBuffer().append("").append(money).toString(), 13, 4, 20);

        g.setColor(0, 0, 0);
        // subIndex is the page index from 0. It is displayed plus one.
        g.drawString(new StringBuffer().append("第").append(subIndex + 1).append("页").toString(), 88, 208 - 2 * GameData.fontHeight - 12, 17);
        for (int i = 0; i < 8; i++) {
            // Item names are numbered from 1, while prices are indexed from 0. Row i on page p
            // therefore pairs name 1 + i + 8p with prices[i + 8p]. prices must hold at least 8
            // entries per page shown.
            g.drawString(getItemName(1 + i + subIndex * 8), 14, 28 + 18 * i, 20);

            g.drawString(new StringBuffer().append("").append(GameData.prices[(i + subIndex * 8)]).toString(), 124, 29 + 18 * i, 20);
        }

        arrowSprite.setFrame(4);
        arrowSprite.setPosition(8, 208 - GameData.fontHeight - 12 - arrowSprite.height);
        arrowSprite.paint(g);

        arrowSprite.setFrame(5);
        arrowSprite.setPosition(168 - arrowSprite.width, 208 - GameData.fontHeight - 12 - arrowSprite.height);
        arrowSprite.paint(g);

        g.setColor(255, 255, 255);
        g.drawString("确定", 0, 208 - GameData.fontHeight, 20);
        g.drawString("返回", 176 - 2 * GameData.fontHeight, 208 - GameData.fontHeight, 20);
    }

    private void drawBetting(Graphics paramGraphics) {//赌博
        if (action == 100) {
            // betState 0 to 5 picks the dialog text. Only the win state (3) and the loss state (4)
            // add an animation.
            switch (betState)
            {
                case 0:
                    drawPriceDialog(paramGraphics, 100, 120, "请下注：");
                    break;
                case 1:
                    drawPriceDialog(paramGraphics, 100, 120, "开始了...");
                    break;
                case 2:
                    drawPriceDialog(paramGraphics, 100, 120, "现金不足！");
                    break;
                case 3:
                    drawPriceDialog(paramGraphics, 100, 120, "你赢了！");

                    // The win animation swaps between frames 5 and 6 on each paint. The loss
                    // animation uses frames 3 and 4 the same way.
                    if (cursorSprite2.frame != 5)
                        cursorSprite2.setFrame(5);
                    else
                        cursorSprite2.setFrame(6);
                    // y is 44 plus whatever remains of 50 px after bottomBoard's height. For
                    // example, a height of 30 gives y 64.
                    cursorSprite2.setPosition(100, 44 + (50 - bottomBoard.height));
                    cursorSprite2.paint(paramGraphics);
                    break;
                case 4:
                    drawPriceDialog(paramGraphics, 100, 120, "你输了！");

                    if (cursorSprite2.frame != 3)
                        cursorSprite2.setFrame(3);
                    else {
                        cursorSprite2.setFrame(4);
                    }
                    cursorSprite2.setPosition(100, 44 + (50 - bottomBoard.height));
                    cursorSprite2.paint(paramGraphics);
                    break;
                case 5:
                    drawPriceDialog(paramGraphics, 100, 120, "体力不足！");
            }
        }
    }
}
