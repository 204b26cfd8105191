import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import javax.microedition.lcdui.Image;

/**
 * 游戏场景类
 */
public class GameCanvas extends FullCanvas implements Runnable {

    private static int cursor = 0;
    private static boolean running2 = false;

    // MIDlet实例引用
    public GameMIDlet midlet = null;

    private GameBoard audioPlayer = null;

    /**
     * Every scene load ends by setting screenState and homeState. Later loads read homeState to
     * choose the spawn point and order lists.
     */
    private static int screenState;
    private static int homeState;

    /**
     * Scene loads copy currentStep into homeState and screenState at step 100. Scene 6 also passes
     * it to loadNpcForScene.
     */
    public static int currentStep;

    private static int difficultyLabel;
    private static Image backgroundImage = null;   //地图背景图片

    private static Image fitmentImage = null;    //家具图片

    private static Image roleImage = null;    //人物图片
    private static Image bgImage = null;
    private static Image homeImage = null;

    private static Sprite player = null;  //游戏玩家
    private static Sprite tiredSprite = null;    //虚弱状态
    private static Sprite bonusSpriteA = null;
    private static Sprite bonusSpriteB = null;
    private static Sprite arrowSprite = null;
    private static Sprite bonusIcon = null;
    private static Sprite bottomBoard = null;
    private static Sprite cursorSprite2 = null;


    private static Resources resources = null;

    // 网格数据数组
      private short cellGrid[][] = new short[26][11];

    private static Button buffetFurniture = null;
    private static Button buttonY = null;
    private static Button backLayer = null;

    private static Button buttonW = null;

    private static int modeType;
    private static int actionIndex;  //动作帧序列索引
    private static int defaultSlot;
    /**
     * Each row lists five frame indices for one action sequence. Rows 2 and 3 are out of frame
     * order: row 2 covers frames 15 to 19 and row 3 covers 10 to 14, so a frame block cannot be
     * computed as row times 5.
     */
    private static final int columnMap[][] = new int[][]{
        {0, 1, 2, 3, 4},
        {5, 6, 7, 8, 9},
        {15, 16, 17, 18, 19},
        {10, 11, 12, 13, 14}
    };
    private static boolean flagA;
    private static int countJ = 0;
    private static boolean busy = false;

    public static boolean buttonFlags[] = new boolean[]{false, false, false};

    private static boolean blocked = false;

    private static final int MAX_LEVEL = 3;

    private static int[] dataX = null;

    private static short state = 0;

    private static boolean active2 = false;


    /**
     * 分步加载场景3
     */
    private void loadScene3(int currentState) {
        // Each call runs one loading step, chosen by its number. A number without a case falls
        // through the switch and changes nothing, e.g. 16 and 18 to 96 here. Steps 97 to 100 mean
        // the same thing in every scene, however many furniture steps come before them.
        switch (currentState) {
            case 0:                  // 清理资源
                // This runs before any image of the new scene is created, and step 1 calls
                // System.gc only after it has finished.
                releaseResources();
                break;
            case 1:                  // 垃圾回收
                System.gc();
                break;

            case 2:                  // 加载角色
                // An IOException is caught and ignored, leaving roleImage as it was, and step 3
                // builds the player Sprite from it regardless.
                try {
                    roleImage = Image.createImage("/res/mainrole.png");
                } catch (IOException e) {
                }
                break;
            case 3:
                player = new Sprite(roleImage, 19, 51);
                // The collision box is the bottom strip of the 19 by 51 frame. It starts at y 43
                // and is 8 high, so 43 + 8 = 51 reaches the lower edge, and it spans the full
                // width of 19.
                player.setBounds(0, 43, 19, 8);   //设置碰撞区
                player.setX(40);
                player.setY(180);
                defaultSlot = 3;
                actionIndex = 3;
                // actionIndex selects a row of columnMap and must stay within 0 to 3. At load,
                // defaultSlot is given the same row.
                player.setOrder(columnMap[actionIndex]);
                player.setFrame(0);
                break;
            case 4:
                try {                                // 加载背景
                    backgroundImage = Image.createImage("/res/map3.png");
                } catch (IOException e) {
                }
                break;
            case 5:
                // buildGrid runs in the same step as the scene grid load, before the furniture
                // grid loads from step 7 onward.
                loadTextGrid("scene3", 11);
                buildGrid();
                break;
            case 6:
                try {
                    fitmentImage =
                            Image.createImage("/res/fitment3.png");
                } catch (IOException e) {
                }
                break;
            case 7:
                // cellGrid is 26 by 11, so a Button copied from it must have at most 26 rows and
                // 11 columns, or the copy step reads past the array. In every scene the count
                // passed to loadTextGrid equals the first Button argument.
                buffetFurniture =
                        new Button(2, 8, fitmentImage, 16, 8);
                loadTextGrid("counter3", 2);
                break;
            case 8:
                // This copies the grid that step 7 just loaded. cellGrid is shared by every grid
                // load, so no other loadTextGrid call may run between a load step and its copy
                // step. setCell takes (column, row) while cellGrid is indexed [row][column].
                for (int j = 0; j < buffetFurniture.rows; ++j) {
                    for (int k = 0; k < buffetFurniture.columns; ++k) {
                        buffetFurniture.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buffetFurniture.setPosition(96, 8);

                break;
            case 9:
                buttonY = new Button(2, 11, fitmentImage, 16, 8);
                loadTextGrid("pillar3", 2);
                break;
            case 10:
                for (int j = 0; j < buttonY.rows; ++j) {
                    for (int k = 0; k < buttonY.columns; ++k) {
                        buttonY.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buttonY.setPosition(0, 0);
                break;
            case 11:
                backLayer = new Button(5, 8, fitmentImage, 16, 8);
                loadTextGrid("chair3", 5);
                break;
            case 12:
                for (int j = 0; j < backLayer.rows; ++j) {
                    for (int k = 0; k < backLayer.columns; ++k) {
                        backLayer.setCell(k, j, cellGrid[j][k]);
                    }
                }
                backLayer.setPosition(96, 144);
                // This is the last furniture step, so it drops this field's reference to the tile
                // image after every Button of the scene has been built from it. Any furniture step
                // added later must come before this one.
                fitmentImage = null;
                break;
            case 13:
                pickAnswers();
                break;
            case 14:
                loadTalkMenuImages();
                break;
            case 15:
                loadPhoneImages();
                break;

            case 17:           // 加载虚弱状态精灵
                try {
                    tiredSprite =
                            new Sprite(Image.createImage("/res/tired.png"), 10, 18);
                } catch (IOException e) {
                }
                break;
            case 97:
                // The bonus sprites that exist decide the mode: 1 for neither, 2 for A only, 3 for
                // B only, 4 for both. Entry 11 appears in the order list only when bonusSpriteA is
                // non-null, and 12 only when bonusSpriteB is non-null. dataX always gets exactly
                // as many slots as the order array has entries, e.g. {1, 2, 0, 3} with new int[4],
                // so change both together.
                if (bonusSpriteA == null && bonusSpriteB == null) {
                    modeType = 1;
                    dataX = new int[4];
                    setOrder(new int[]{1, 2, 0, 3});
                } else if (bonusSpriteA != null && bonusSpriteB == null) {
                    modeType = 2;
                    dataX = new int[5];
                    setOrder(new int[]{1, 2, 11, 0, 3});
                } else if (bonusSpriteA == null && bonusSpriteB != null) {
                    modeType = 3;
                    dataX = new int[5];
                    setOrder(new int[]{1, 2, 12, 0, 3});
                } else if (bonusSpriteA != null && bonusSpriteB != null) {
                    modeType = 4;
                    dataX = new int[6];
                    setOrder(new int[]{1, 2, 11, 12, 0, 3});
                }
                break;

            case 98:

                runStage();
                break;
            case 99:                 // 垃圾回收

                System.gc();
                break;
            case 100:                 // 完成加载

                // Every scene load ends by setting cursor to -1, whatever value it held during
                // loading.
                cursor = -1;
                // When state has this scene's value (64 here), screenState goes to 180 instead of
                // the scene's step while homeState still records the scene. Any other state enters
                // the scene step directly. Each scene checks its own value.
                if (state == 64) {

                    homeState = currentStep;

                    screenState = 180;

                } else {

                    homeState = screenState = currentStep;
                }
                break;
        }
    }

    /**
     * 分步加载场景4_1
     */
    private void loadScene4_1(int currentState) {
        // This scene has four furniture grids, so the talk menu and phone steps sit at 16 and 17,
        // the turntable sprites at 18 and the weak-state sprite at 19.
        switch (currentState) {
            case 0:                  // 清理资源
                releaseResources();
                break;
            case 1:                  // 垃圾回收
                System.gc();
                break;

            case 2:                  // 加载角色
                try {
                    roleImage = Image.createImage("/res/mainrole.png");
                } catch (IOException e) {
                }
                break;
            case 3:
                player = new Sprite(roleImage, 19, 51);
                player.setBounds(0, 43, 19, 8);   //设置碰撞区

                // homeState is only reassigned at step 100, so at this step it still holds the
                // value left by the scene that was active before this load, and that value picks
                // the spawn point.
                if (homeState != 79) {
                    player.setX(150);
                    player.setY(190);
                } else {

                    player.setX(15);
                    player.setY(60);

                }
                defaultSlot = 2;
                actionIndex = 2;
                player.setOrder(columnMap[actionIndex]);
                player.setFrame(0);
                break;
            case 4:          // 加载背景
                try {
                    backgroundImage = Image.createImage("/res/map4_1.png");
                } catch (IOException e) {
                }
                break;
            case 5:
                loadTextGrid("scene4_1", 11);
                buildGrid();
                break;
            case 6:
                try {
                    fitmentImage =
                            Image.createImage("/res/fitment4_1.png");
                } catch (IOException e) {
                }

                break;
            case 7:
                buffetFurniture =
                        new Button(7, 12, fitmentImage, 16, 8);
                loadTextGrid("table4_1", 7);
                break;
            case 8:
                for (int j = 0; j < buffetFurniture.rows; ++j) {
                    for (int k = 0; k < buffetFurniture.columns; ++k) {
                        buffetFurniture.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buffetFurniture.setPosition(64, 32);

                break;
            case 9:
                buttonY = new Button(3, 11, fitmentImage, 16, 8);
                loadTextGrid("table4_2", 3);
                break;
            case 10:
                for (int j = 0; j < buttonY.rows; ++j) {
                    for (int k = 0; k < buttonY.columns; ++k) {
                        buttonY.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buttonY.setPosition(0, 56);
                break;
            case 11:
                backLayer = new Button(2, 7, fitmentImage, 16, 8);
                loadTextGrid("buffet4", 2);
                break;
            case 12:
                for (int j = 0; j < backLayer.rows; ++j) {
                    for (int k = 0; k < backLayer.columns; ++k) {
                        backLayer.setCell(k, j, cellGrid[j][k]);
                    }
                }
                backLayer.setPosition(144, 120);
                break;
            case 13:
                buttonW = new Button(7, 8, fitmentImage, 16, 8);
                loadTextGrid("sofa4_1", 7);
                break;
            case 14:
                for (int j = 0; j < buttonW.rows; ++j) {

                    for (int k = 0; k < buttonW.columns; ++k) {
                        buttonW.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buttonW.setPosition(0, 144);
                fitmentImage = null;
                break;
            case 15:
                pickAnswers();
                break;
            case 16:
                loadTalkMenuImages();
                break;
            case 17:
                loadPhoneImages();
                break;
            case 18:           // 加载转盘图片
                // All three sprites share one try block, so if an earlier createImage throws, the
                // later fields are not assigned in this step.
                try {
                    bonusIcon =
                            new Sprite(Image.createImage("/res/turntable.png"), 44, 44);
                    bottomBoard =
                            new Sprite(Image.createImage("/res/turntable_s.png"), 26, 15);
                    // turntable_s.png is loaded a second time here, so bottomBoard and
                    // cursorSprite2 are built from two separate Image objects.
                    cursorSprite2 =
                            new Sprite(Image.createImage("/res/turntable_s.png"), 26, 15);

                } catch (IOException e) {
                }
                break;

            case 19:           // 加载虚弱状态精灵
                try {
                    tiredSprite =
                            new Sprite(Image.createImage("/res/tired.png"), 10, 18);
                } catch (IOException e) {
                }
                break;
            case 97:
                // homeState is still the earlier scene's value, as in step 3. The 79 branch puts 0
                // first in every order list instead of after the 1, 2, 3 entries.
                if (homeState != 79) {

                    if (bonusSpriteA == null && bonusSpriteB == null) {
                        modeType = 1;
                        dataX = new int[5];
                        setOrder(new int[]{1, 2, 3, 0, 4});
                    } else if (bonusSpriteA != null && bonusSpriteB == null) {
                        modeType = 2;
                        dataX = new int[6];
                        setOrder(new int[]{11, 1, 2, 3, 0, 4});
                    } else if (bonusSpriteA == null && bonusSpriteB != null) {
                        modeType = 3;
                        dataX = new int[6];
                        setOrder(new int[]{1, 2, 3, 12, 0, 4});
                    } else if (bonusSpriteA != null && bonusSpriteB != null) {
                        modeType = 4;
                        dataX = new int[7];
                        setOrder(new int[]{11, 1, 2, 3, 12, 0, 4});
                    }
                } else {

                    if (bonusSpriteA == null && bonusSpriteB == null) {
                        modeType = 1;
                        dataX = new int[5];
                        setOrder(new int[]{0, 1, 2, 3, 4});
                    } else if (bonusSpriteA != null && bonusSpriteB == null) {
                        modeType = 2;
                        dataX = new int[6];
                        setOrder(new int[]{11, 0, 1, 2, 3, 4});
                    } else if (bonusSpriteA == null && bonusSpriteB != null) {
                        modeType = 3;
                        dataX = new int[6];
                        setOrder(new int[]{0, 1, 2, 3, 12, 4});
                    } else if (bonusSpriteA != null && bonusSpriteB != null) {
                        modeType = 4;
                        dataX = new int[7];
                        setOrder(new int[]{11, 0, 1, 2, 3, 12, 4});
                    }
                }
                break;
            case 98:

                runStage();
                break;
            case 99:                 // 垃圾回收

                System.gc();
                break;
            case 100:                 // 完成加载

                cursor = -1;

                if (state == 100) {

                    homeState = currentStep;

                    screenState = 180;

                } else {
                    homeState = screenState = currentStep;

                }


                break;
        }
    }

    /**
     * 分步加载场景4_2
     */
    private void loadScene4_2(int currentState) {
        // This scene has three furniture grids like scene 3, but mode selection sits at step 98 in
        // place of runStage.
        switch (currentState) {
            case 0:                  // 清理资源
                releaseResources();
                break;
            case 1:                  // 垃圾回收
                System.gc();
                break;

            case 2:                  // 加载角色
                try {
                    roleImage = Image.createImage("/res/mainrole.png");
                } catch (IOException e) {
                }
                break;
            case 3:
                player = new Sprite(roleImage, 19, 51);
                player.setBounds(0, 43, 19, 8);   //设置碰撞区

                // homeState still holds the previous scene's value here, because it is not
                // reassigned until step 100. A value of 74 places the player lower left on
                // columnMap row 3; any other value places it upper right on row 0.
                if (homeState == 74) {
                    player.setX(35);
                    player.setY(185);
                    defaultSlot = 3;
                    actionIndex = 3;
                } else {

                    player.setX(140);
                    player.setY(105);
                    defaultSlot = 0;
                    actionIndex = 0;
                }

                player.setOrder(columnMap[actionIndex]);
                player.setFrame(0);
                break;
            case 4:          // 加载背景
                try {
                    backgroundImage = Image.createImage("/res/map4_2.png");
                } catch (IOException e) {
                }
                break;
            case 5:
                loadTextGrid("scene4_2", 11);
                buildGrid();
                break;
            case 6:
                try {
                    fitmentImage =
                            Image.createImage("/res/fitment4_2.png");
                } catch (IOException e) {
                }
                break;

            case 7:
                buffetFurniture =
                        new Button(5, 9, fitmentImage, 16, 8);
                loadTextGrid("gamemachine4", 5);
                break;
            case 8:
                for (int j = 0; j < buffetFurniture.rows; ++j) {
                    for (int k = 0; k < buffetFurniture.columns; ++k) {
                        buffetFurniture.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buffetFurniture.setPosition(48, 80);

                break;
            case 9:
                buttonY = new Button(2, 5, fitmentImage, 16, 8);
                loadTextGrid("tree4", 2);
                break;
            case 10:
                for (int j = 0; j < buttonY.rows; ++j) {
                    for (int k = 0; k < buttonY.columns; ++k) {
                        buttonY.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buttonY.setPosition(0, 136);
                break;
            case 11:
                backLayer = new Button(6, 9, fitmentImage, 16, 8);

                loadTextGrid("sofa4_2", 6);
                break;
            case 12:
                for (int j = 0; j < backLayer.rows; ++j) {
                    for (int k = 0; k < backLayer.columns; ++k) {
                        backLayer.setCell(k, j, cellGrid[j][k]);
                    }
                }
                backLayer.setPosition(80, 112);
                fitmentImage = null;
                break;
            case 13:
                pickAnswers();
                break;
            case 14:
                loadTalkMenuImages();
                break;
            case 15:
                loadPhoneImages();
                break;
            case 17:           // 加载虚弱状态精灵
                try {
                    tiredSprite =
                            new Sprite(Image.createImage("/res/tired.png"), 10, 18);
                } catch (IOException e) {
                }
                break;
            case 98:
                // In this scene the mode is chosen at step 98, and there is no runStage step.
                if (bonusSpriteA == null && bonusSpriteB == null) {
                    modeType = 1;
                    dataX = new int[4];
                    setOrder(new int[]{1, 2, 0, 3});
                } else if (bonusSpriteA != null && bonusSpriteB == null) {
                    modeType = 2;
                    dataX = new int[5];
                    setOrder(new int[]{11, 1, 2, 0, 3});
                }
                break;
            case 99:                 // 垃圾回收

                System.gc();
                break;
            case 100:                 // 完成加载

                cursor = -1;
                // This scene has no state check, so homeState and screenState always both take
                // currentStep.
                homeState = screenState = currentStep;

                break;
        }
    }

    /**
     * 分步加载场景5
     */
    private void loadScene5(int currentState) {
        // This scene has only two furniture grids, so the shared steps start at 11. Steps 14 to 16
        // have no case, and the weak-state sprite stays at 17.
        switch (currentState) {
            case 0:                  // 清理资源
                releaseResources();
                break;
            case 1:                  // 垃圾回收
                System.gc();
                break;

            case 2:                  // 加载角色
                try {
                    // One try block covers all three images. If mainrole.png fails, eat2.png and
                    // eat.png are not attempted.
                    roleImage = Image.createImage("/res/mainrole.png");
                    bgImage = Image.createImage("/res/eat2.png");
                    homeImage = Image.createImage("/res/eat.png");

                } catch (IOException e) {
                }
                break;
            case 3:
                player = new Sprite(roleImage, 19, 51);
                player.setBounds(0, 43, 19, 8);   //设置碰撞区
                player.setX(65);
                player.setY(60);
                defaultSlot = 3;
                actionIndex = 3;
                player.setOrder(columnMap[actionIndex]);
                player.setFrame(0);
                break;
            case 4:          // 加载背景
                try {
                    backgroundImage = Image.createImage("/res/map5.png");
                } catch (IOException e) {
                }
                break;
            case 5:
                loadTextGrid("scene5", 11);
                buildGrid();
                break;
            case 6:
                try {
                    fitmentImage =
                            Image.createImage("/res/fitment5.png");
                } catch (IOException e) {
                }
                break;

            case 7:
                buffetFurniture =
                        new Button(5, 17, fitmentImage, 16, 8);
                loadTextGrid("diningtable5_1", 5);
                break;
            case 8:
                for (int j = 0; j < buffetFurniture.rows; ++j) {
                    for (int k = 0; k < buffetFurniture.columns; ++k) {
                        buffetFurniture.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buffetFurniture.setPosition(96, 56);

                break;
            case 9:
                buttonY = new Button(4, 8, fitmentImage, 16, 8);
                loadTextGrid("diningtable5_2", 4);
                break;
            case 10:
                for (int j = 0; j < buttonY.rows; ++j) {
                    for (int k = 0; k < buttonY.columns; ++k) {
                        buttonY.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buttonY.setPosition(16, 136);
                fitmentImage = null;
                break;

            case 11:
                pickAnswers();
                break;
            case 12:
                loadTalkMenuImages();
                break;
            case 13:
                loadPhoneImages();
                break;
            case 17:           // 加载虚弱状态精灵
                try {
                    tiredSprite =
                            new Sprite(Image.createImage("/res/tired.png"), 10, 18);
                } catch (IOException e) {
                }
                break;

            case 97:
                if (bonusSpriteA == null && bonusSpriteB == null) {
                    modeType = 1;
                    dataX = new int[3];
                    setOrder(new int[]{0, 1, 2});
                } else if (bonusSpriteA != null && bonusSpriteB == null) {
                    modeType = 2;
                    dataX = new int[4];
                    setOrder(new int[]{0, 11, 1, 2});
                } else if (bonusSpriteA == null && bonusSpriteB != null) {
                    modeType = 3;
                    dataX = new int[4];
                    setOrder(new int[]{0, 1, 2, 12});
                } else if (bonusSpriteA != null && bonusSpriteB != null) {
                    modeType = 4;
                    dataX = new int[5];
                    setOrder(new int[]{0, 11, 1, 2, 12});
                }
                break;
            case 98:

                runStage();
                break;
            case 99:                 // 垃圾回收

                System.gc();
                break;
            case 100:                 // 完成加载

                cursor = -1;

                if (state == 53) {

                    homeState = currentStep;
                    screenState = 180;
                } else {
                    homeState = screenState = currentStep;

                }

                break;
        }
    }

    /**
     * 分步加载场景6
     */
    private void loadScene6(int step) {
        // This scene has four furniture grids, plus an extra NPC step at 18.
        switch (step) {
            case 0:
                releaseResources();
                break;
            case 1:
                System.gc();
                break;
            case 2:
                try {
                    roleImage = Image.createImage("/res/mainrole.png");
                } catch (IOException e) {
                }
                break;
            case 3:
                player = new Sprite(roleImage, 19, 51);
                player.setBounds(0, 43, 19, 8);
                player.setX(40);
                player.setY(185);
                defaultSlot = 3;
                actionIndex = 3;
                player.setOrder(columnMap[actionIndex]);
                player.setFrame(0);
                break;
            case 4:
                try {
                    backgroundImage = Image.createImage("/res/map6.png");
                } catch (IOException e) {
                }
                break;
            case 5:
                loadTextGrid("scene6", 11);
                buildGrid();
                break;
            case 6:
                try {
                    fitmentImage = Image.createImage("/res/fitment6.png");
                } catch (IOException e) {
                }
                break;
            case 7:
                buffetFurniture = new Button(3, 5, fitmentImage, 16, 8);
                loadTextGrid("merchandise6", 3);
                break;
            case 8:
                for (int j = 0; j < buffetFurniture.rows; ++j) {
                    for (int k = 0; k < buffetFurniture.columns; ++k) {
                        buffetFurniture.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buffetFurniture.setPosition(80, 48);
                break;
            case 9:
                buttonY = new Button(2, 5, fitmentImage, 16, 8);
                loadTextGrid("shopwindow6_1", 2);
                break;
            case 10:
                for (int j = 0; j < buttonY.rows; ++j) {
                    for (int k = 0; k < buttonY.columns; ++k) {
                        buttonY.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buttonY.setPosition(0, 64);
                break;
            case 11:
                backLayer = new Button(2, 6, fitmentImage, 16, 8);
                loadTextGrid("shopwindow6_2", 2);
                break;
            case 12:
                for (int j = 0; j < backLayer.rows; ++j) {
                    for (int k = 0; k < backLayer.columns; ++k) {
                        backLayer.setCell(k, j, cellGrid[j][k]);

                    }
                }
                backLayer.setPosition(144, 64);
                break;
            case 13:
                buttonW = new Button(5, 5, fitmentImage, 16, 8);
                loadTextGrid("cashregister6", 5);
                break;
            case 14:
                for (int j = 0; j < buttonW.rows; ++j) {

                    for (int k = 0; k < buttonW.columns; ++k) {
                        buttonW.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buttonW.setPosition(48, 160);
                fitmentImage = null;
                break;
            case 15:
                pickAnswers();
                break;
            case 16:
                loadTalkMenuImages();
                break;
            case 17:
                loadPhoneImages();
                break;
            case 18:

                // This loads for the scene given by currentStep, and because it takes step 18, the
                // weak-state sprite moves to step 19.
                loadNpcForScene(currentStep);

                break;
            case 19:
                try {
                    tiredSprite = new Sprite(Image.createImage("/res/tired.png"), 10, 18);
                } catch (IOException e) {
                }
                break;
            case 97:
                if (bonusSpriteA == null && bonusSpriteB == null) {
                    modeType = 1;
                    dataX = new int[5];
                    setOrder(new int[]{1, 2, 3, 0, 4});
                } else if (bonusSpriteA != null && bonusSpriteB == null) {
                    modeType = 2;
                    dataX = new int[6];
                    setOrder(new int[]{1, 2, 3, 11, 0, 4});
                } else if (bonusSpriteA == null && bonusSpriteB != null) {
                    modeType = 3;
                    dataX = new int[6];
                    setOrder(new int[]{1, 2, 3, 12, 0, 4});
                } else if (bonusSpriteA != null && bonusSpriteB != null) {
                    modeType = 4;
                    dataX = new int[7];
                    setOrder(new int[]{1, 2, 3, 11, 12, 0, 4});
                }
                break;
            case 98:
                runStage();
                break;
            case 99:                 // 垃圾回收

                System.gc();
                break;
            case 100:                 // 完成加载

                cursor = -1;

                if (state == 56) {

                    homeState = currentStep;
                    screenState = 180;
                } else {
                    homeState = screenState = currentStep;

                }

                break;
        }
    }

    /**
     * 分步加载场景7
     */
    private void loadScene7(int currentState) {
        // This scene has four furniture grids, and step 2 also loads run.png into bgImage.
        switch (currentState) {
            case 0:                  // 清理资源
                releaseResources();
                break;
            case 1:                  // 垃圾回收
                System.gc();
                break;

            case 2:                  // 加载角色
                try {
                    roleImage =  Image.createImage("/res/mainrole.png");
                     bgImage =  Image.createImage("/res/run.png");
                } catch (IOException e) {
                }
                break;
            case 3:
                player = new Sprite(roleImage, 19, 51);
                player.setBounds(0, 43, 19, 8);   //设置碰撞区
                player.setX(145);
                player.setY(80);
                defaultSlot = 2;
                actionIndex = 2;
                player.setOrder(columnMap[actionIndex]);
                player.setFrame(0);
                break;
            case 4:          // 加载背景
                try {
                    backgroundImage = Image.createImage("/res/map7.png");
                } catch (IOException e) {
                }
                break;
            case 5:
                loadTextGrid("scene7", 11);
                buildGrid();
                break;
            case 6:
                try {
                    fitmentImage =
                            Image.createImage("/res/fitment7.png");
                } catch (IOException e) {
                }
                break;
            case 7:
                buffetFurniture =
                        new Button(2, 7, fitmentImage, 16, 8);
                loadTextGrid("sunbathe7", 2);
                break;
            case 8:
                for (int j = 0; j < buffetFurniture.rows; ++j) {
                    for (int k = 0; k < buffetFurniture.columns; ++k) {
                        buffetFurniture.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buffetFurniture.setPosition(144, 88);
                break;
            case 9:
                buttonY = new Button(3, 10, fitmentImage, 16, 8);
                loadTextGrid("sports7_1", 3);
                break;
            case 10:
                for (int j = 0; j < buttonY.rows; ++j) {
                    for (int k = 0; k < buttonY.columns; ++k) {
                        buttonY.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buttonY.setPosition(0, 80);
                break;
            case 11:
                backLayer = new Button(6, 12, fitmentImage, 16, 8);
                loadTextGrid("sports7_2", 6);
                break;
            case 12:
                for (int j = 0; j < backLayer.rows; ++j) {
                    for (int k = 0; k < backLayer.columns; ++k) {
                        backLayer.setCell(k, j, cellGrid[j][k]);

                    }
                }
                backLayer.setPosition(32, 112);
                break;
            case 13:
                buttonW = new Button(3, 6, fitmentImage, 16, 8);
                loadTextGrid("pedicure7", 3);
                break;
            case 14:
                for (int j = 0; j < buttonW.rows; ++j) {
                    for (int k = 0; k < buttonW.columns; ++k) {
                        buttonW.setCell(k, j, cellGrid[j][k]);
                    }
                }
                buttonW.setPosition(128, 160);
                fitmentImage = null;
                break;
            case 15:
                pickAnswers();
                break;
            case 16:
                loadTalkMenuImages();
                break;
            case 17:
                loadPhoneImages();
                break;
            case 18:           // 加载虚弱状态精灵
                try {
                    tiredSprite =
                            new Sprite(Image.createImage("/res/tired.png"), 10, 18);
                } catch (IOException e) {
                }
                break;
            case 97:
                if (bonusSpriteA == null && bonusSpriteB == null) {
                    modeType = 1;
                    dataX = new int[5];
                    setOrder(new int[]{0, 1, 2, 3, 4});
                } else if (bonusSpriteA != null && bonusSpriteB == null) {
                    modeType = 2;
                    dataX = new int[6];
                    setOrder(new int[]{0, 11, 1, 2, 3, 4});
                } else if (bonusSpriteA == null && bonusSpriteB != null) {
                    modeType = 3;
                    dataX = new int[6];
                    setOrder(new int[]{0, 1, 2, 12, 3, 4});
                } else if (bonusSpriteA != null && bonusSpriteB != null) {
                    modeType = 4;
                    dataX = new int[7];
                    setOrder(new int[]{0, 11, 1, 2, 12, 3, 4});
                }
                break;
            case 98:

                runStage();
                break;
            case 99:                 // 垃圾回收

                System.gc();
                break;
            case 100:                 // 完成加载

                cursor = -1;
                if (state == 51) {

                    homeState = currentStep;
                    screenState = 180;
                } else {
                    homeState = screenState = currentStep;

                }
                break;
        }
    }


}
