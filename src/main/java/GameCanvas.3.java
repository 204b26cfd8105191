import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

   // 再画一次
   private static boolean needsRedraw = true;
   // 按下的按键位
   private static int frameCount;
   // 已松开的按键位
   private static int fieldN;
   // 是否切换后台
   private static boolean paused3 = false;
   // 读取步骤计数
   private static int cursor = 0;

   private static int subIndex = 0;

   private static boolean backEnabled = true;
   private static boolean running2 = false;
   private GameBoard audioPlayer = null;
   private static boolean active = true;
   private static boolean cashShort = false;
   private static boolean expired = false;
   private static int blinkCounter = 1;
   private static int lastFrame;
   private static long startTime = System.currentTimeMillis();
   /**
    * 标识当前是在哪一个页面中
    */
   private static int screenState;
   private static int homeState;
   /**
    * 读取完成后要跳入的页面
    */
   public static int currentStep;
   private static int screenState2;
   private static boolean isRunning = true;
   private static int difficulty = 2;
   private static int difficultyLabel;
   /**
    * 通用图片显示
    */
   private static Image backgroundImage = null;
   private static Image fitmentImage = null;
   private static Image barImage = null;
   private static Image roleImage = null;
   private static Image bgImage = null;
   private static Image casinoImage = null;
   private static Image clubImage = null;
   private static Image homeImage = null;

   private static Sprite characterSprite = null;
   private static Sprite cursorSprite = null;
   private static Sprite player = null;
   private static Sprite tiredSprite = null;
   private static Sprite bonusSpriteA = null;
   private static Sprite bonusSpriteB = null;
   private static Sprite arrowSprite = null;
   private static Sprite bottomPanel = null;
   private static Sprite captionSprite = null;
   private static Sprite menuI = null;
   private static Sprite background = null;
   private static Sprite menuK = null;
   private static Sprite bonusIcon = null;
   private static Sprite bottomBoard = null;
   private static Sprite cursorSprite2 = null;

   private static Resources resources = null;

   // 读取的格子数据
   private short[][] cellGrid = null;
   {
      // Shared scratch grid filled by loadLayout and copied into one Button at a time. Every
      // copied layout must fit within 26 rows and 11 columns.
      cellGrid = new short[26][11];
   }
   private static Button buffetFurniture = null;
   private static Button buttonY = null;
   private static Button backLayer = null;
   private static Button buttonW = null;
   private static Button buttonV = null;
   private static Button buttonT = null;

   private static int modeType;
   private static int actionIndex;
   private static int defaultSlot;
   /**
    * Frame sequences chosen by actionIndex, five frames each. Rows 2 and 3 take frames 15 to 19
    * and 10 to 14, not in frame order.
    */
   private static final int[][] columnMap
      = {{0, 1, 2, 3, 4}, {5, 6, 7, 8, 9}, {15, 16, 17, 18, 19}, {10, 11, 12, 13, 14}};
   private static int direction;
   private static boolean flagA;
   private static boolean busy;
   private static int countI;
   private static boolean paused2;
   public static int[] attributes = new int[6];
   public static boolean[] unlocked = {false, false, false, false, false, false};
   public static boolean[] buttonFlags = {false, false, false};
   public static boolean[][] eventFlags = new boolean[6][5];
   public static boolean eventReady = false;
   private static boolean blocked = false;
   public static Vector messageList = new Vector();
   private static final int maxLives = 2;
   private static final int MAX_LEVEL = 3;
   public static int selectedCell;
   public static int elapsedMinutes;
   /**
    * 排列顺序
    */
   private static int[] order = null;

   private static short state = 0;
   private static short elseShort;

   private static boolean active2 = false;
   public static int currentDay = 1;
   public static int fontSize = 8;
   public static int bonus = 0;
   public static int minuteTens = 0;
   private static int decayRate = 1;
   public static int cash = 500;
   public static int[] buffer = new int[40];
   public static int coins = 100;

   /**
    * Advances the current screen by one tick. Splash screens 10 and 20 count cursor down by one
    * per tick. At 10 they ask for a redraw, at 9 they drop the old image and collect, at 8 they
    * load the new one, and then they wait until 0. Dropping before loading means the old and new
    * full-screen images are never both referenced.
    */
   protected void updateState2() {
      switch (screenState) {
         case 10:

            if (cursor == 10) {
               needsRedraw = true;

            } else if (cursor == 9) {
               backgroundImage = null;
               System.gc();
            } else if (cursor == 8) {
               try {
                  backgroundImage = Image.createImage("/res/bbbox.png");
               } catch (IOException e) {
               }
            } else if (cursor == 0) {
               screenState = 20;
               // Set to 11 because the decrement below runs in the same tick, so the next screen
               // starts at step 10.
               cursor = 11;
            }
            cursor--;
            break;
         case 20:

            if (cursor == 10) {
               needsRedraw = true;
            } else if (cursor == 9) {
               backgroundImage = null;
               System.gc();
            } else if (cursor == 8) {
               try {
                  backgroundImage = Image.createImage("/res/menubg.png");
               } catch (IOException e) {
               }
            } else if (cursor == 0) {
               screenState = 21;
               // Same reason as above: after the decrement, screen 21 begins with cursor at 10.
               cursor = 11;
            }
            cursor--;
            break;
         case 21:
            needsRedraw = true;
            break;

         case 30:
            needsRedraw = true;
            return;
         case 40:
            needsRedraw = true;
            // Loading screen: one loader step runs per tick, with cursor as the step number. A
            // loader's step 100 sets cursor to -1 so this increment leaves it at 0.
            stepLoading(currentStep, cursor);

            cursor += 1;
            break;
         case 50:
            needsRedraw = true;
            break;
         case 70:
            needsRedraw = true;
            break;
         case 71:
         case 72:
         case 73:
         case 74:
         case 75:
         case 76:
         case 77:
         case 79:
            enterScene();
            break;
         case 90:
            needsRedraw = true;
            break;
         case 100:
            needsRedraw = true;
            break;
         case 110:
            needsRedraw = true;
            break;
         case 140:
            needsRedraw = true;
            break;
         case 141:
            needsRedraw = true;
            break;
         case 180:
            restoreScene();
            break;
         case 190:
            runTimers();
            break;
         case 200:
            runTimers();
            break;
         case 210:
            needsRedraw = true;
            break;
         case 221:
            updateSequenceState();
            needsRedraw = true;
            break;
         case 222:
            tickAnswerTimer();
            needsRedraw = true;
            break;
         case 223:
            updateGame();
            needsRedraw = true;
            break;
         default:
            break;
      }
   }

   /**
    * The size is fixed to a 176x208 screen, like all positions used in paint.
    */
   private void fillScreen(int red, int green, int blue,
                           Graphics graphics) {
      graphics.setColor(red, green, blue);
      graphics.fillRect(0, 0, 176, 208);
   }

   protected void paint(Graphics graphics) {
      // The Graphics passed to paint starts with the default font, so the small system font is set
      // on every call.
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

      switch (screenState) {
         case 10:
            if (backgroundImage != null) {
               // The white fill clears the area around an image smaller than the screen. The
               // offsets centre it, e.g. a 100-pixel-wide image is drawn at x 38.
               fillScreen(255, 255, 255, graphics);
               graphics.drawImage(backgroundImage, (176 - backgroundImage.getWidth()) / 2, (208 - backgroundImage.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
            }
            break;
         case 20:
            if (backgroundImage != null) {
               fillScreen(255, 255, 255, graphics);
               graphics.drawImage(backgroundImage, (176 - backgroundImage.getWidth()) / 2, (208 - backgroundImage.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
            }
            break;
         case 21:
            fillScreen(0, 0, 0, graphics);
            String str = "是否开启声音？";
            drawYesNoDialog(graphics, str, 166, 80, isRunning);
            graphics.setColor(255, 255, 255);
            // The y offset uses the character width as the line height to sit the label on the
            // bottom edge.
            graphics.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
            break;
         case 30:
            graphics.drawImage(backgroundImage, 0, 0,
                               Graphics.TOP | Graphics.LEFT);
            // The prompt is drawn only on even blinkCounter values, so it blinks as the counter
            // changes.
            if (blinkCounter % 2 == 0) {
               graphics.setColor(0, 0, 0);
               graphics.drawString("按任意键继续", 88, 168, Graphics.TOP | Graphics.HCENTER);
            }
            break;
         case 40:
            fillScreen(0, 0, 0, graphics);
            // cursor is the loader step, shown directly as a percentage, with 100 as the full bar.
            drawLoadingProgress(cursor, 100, graphics);
            break;
         case 50:
            graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawMainMenu(graphics);
            break;
         case 70:
            drawLocationMenu(graphics);
            break;
         case 71:
         case 72:
         case 73:
         case 74:
         case 75:
         case 76:
         case 77:
         case 79:
            drawScene(graphics, screenState);
            break;
         case 90:
            graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawSettings(graphics);
            break;
         case 100:
            drawHelpPage(graphics);
            graphics.setColor(0, 0, 0);
            // 176 minus two character widths right-aligns the two-character label.
            graphics.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
            break;
         case 110:
            drawAboutPage(graphics);
            graphics.setColor(0, 0, 0);
            graphics.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
            break;
         case 140:
            drawIntro(graphics);
            break;
         case 141:
            drawBackdrop(graphics);
            break;
         case 180:
            drawScene(graphics, homeState);
            break;
         case 190:
            drawScene(graphics, homeState);
            break;
         case 200:
            drawScene(graphics, homeState);
            break;
         case 210:
            drawScreen(graphics, screenState2);
            break;
         case 221:
            drawGameScreen(graphics);
            break;
         case 222:
            drawReactionScreen(graphics);
            break;
         case 223:
            drawArithmeticScreen(graphics);
            break;
         default:
            break;
      }
   }

   /**
    * paused3 tracks whether the canvas is hidden. The system calls these two methods when
    * visibility changes.
    */
   protected void showNotify() {
      paused3 = false;
   }

   protected void hideNotify() {
      paused3 = true;
   }

   /**
    * Maps a key to one bit of frameCount. The soft keys (-6, 22, -22 go to bit 30; -7, 21, -21 go
    * to bit 29) and #, *, 0, 1, 3, 7, 9 use bits 22 to 30. These sit above the small values
    * getGameAction returns, so they never share a bit with a game action. A key with no game
    * action comes back as 0 and sets bit 0.
    */
   protected void keyPressed(int keyCode) {
      int mappedKey = 0;
      if ((keyCode == -6) || (keyCode == 22) || (keyCode == -22)) {
         mappedKey = 30;
      } else if ((keyCode == -7) || (keyCode == 21) || (keyCode == -21)) {
         mappedKey = 29;
      } else if (keyCode == KEY_POUND) {
         mappedKey = 28;
      } else if (keyCode == KEY_STAR) {
         mappedKey = 27;
      } else if (keyCode == KEY_NUM0) {
         mappedKey = 26;
      } else if (keyCode == KEY_NUM1) {
         mappedKey = 25;
      } else if (keyCode == KEY_NUM3) {
         mappedKey = 24;
      } else if (keyCode == KEY_NUM7) {
         mappedKey = 23;
      } else if (keyCode == KEY_NUM9) {
         mappedKey = 22;
      } else {
         mappedKey = getGameAction(keyCode);
      }
      frameCount |= (1 << mappedKey);
      // Clearing the release bit means a key released and pressed again before the next poll is
      // still reported as held.
      fieldN &= ~(1 << mappedKey);
   }

   /**
    * Must map key codes exactly as keyPressed does, or a release would mark a different bit than
    * the press set.
    */
   protected void keyReleased(int keyCode) {
      int mappedKey = 0;
      if ((keyCode == -6) || (keyCode == 22) || (keyCode == -22)) {
         mappedKey = 30;
      } else if ((keyCode == -7) || (keyCode == 21) || (keyCode == -21)) {
         mappedKey = 29;
      } else if (keyCode == KEY_POUND) {
         mappedKey = 28;
      } else if (keyCode == KEY_STAR) {
         mappedKey = 27;
      } else if (keyCode == KEY_NUM0) {
         mappedKey = 26;
      } else if (keyCode == KEY_NUM1) {
         mappedKey = 25;
      } else if (keyCode == KEY_NUM3) {
         mappedKey = 24;
      } else if (keyCode == KEY_NUM7) {
         mappedKey = 23;
      } else if (keyCode == KEY_NUM9) {
         mappedKey = 22;
      } else {
         mappedKey = getGameAction(keyCode);
      }
      // Only marks the release. The pressed bit stays until pollKeys, so a short tap is still seen
      // once.
      fieldN |= (1 << mappedKey);

   }

   /**
    * Returns every key pressed since the last poll, even one pressed and released between two
    * polls. A release only marks fieldN, and the pressed bit is cleared here. Keys still held stay
    * set. fieldN is then emptied, so the next frame starts with no recorded releases. Example: if
    * FIRE is pressed and released within one frame, this call reports FIRE and the next does not.
    */
   protected int pollKeys() {
      int keys = frameCount;
      frameCount &= ~fieldN;
      fieldN = 0;
      return keys;
   }

   /**
    * Forgets all held keys and pending releases at once.
    */
   protected void clearKeys() {
      frameCount = 0;
      fieldN = 0;
   }

   // 最简单的进度条
   private void drawLoadingProgress(int value, int total, Graphics g) {
      // The inner frame's interior runs from x 38 to 137, exactly 100 pixels. So value*100/total
      // fills it when value equals total; step 50 of 100 fills 50 pixels. The fill is 6 pixels
      // tall, matching the inner frame's interior.
      g.setColor(255, 255, 255);
      g.drawString("正在读取......", 88, 102, Graphics.TOP | Graphics.HCENTER);
      g.drawString(value + "%", 88, 134, Graphics.TOP | Graphics.HCENTER);
      g.setColor(0, 0, 153);
      g.drawRect(36, 122, 103, 9);
      g.drawRect(37, 123, 101, 7);
      g.setColor(204, 102, 0);

      g.fillRect(38, 124, value * 100 / total, 6);
   }

   //清空资源
   private void releaseResources() {
      // Drops every sprite, button, image and order reference, so the System.gc() in each loader's
      // next step can reclaim them.
      characterSprite = null;
      cursorSprite = null;
      player = null;
      tiredSprite = null;
      bonusSpriteA = null;
      bonusSpriteB = null;
      arrowSprite = null;
      bottomPanel = null;
      captionSprite = null;
      menuI = null;
      background = null;
      menuK = null;
      bonusIcon = null;
      bottomBoard = null;
      cursorSprite2 = null;
      resources = null;
      buffetFurniture = null;
      buttonY = null;
      backLayer = null;
      buttonW = null;
      buttonV = null;
      buttonT = null;

      backgroundImage = null;
      fitmentImage = null;
      barImage = null;
      roleImage = null;
      bgImage = null;
      casinoImage = null;
      clubImage = null;
      homeImage = null;
      order = null;
      running2 = false;
   }

   /**
    * Starting values for a new game: 500 cash, 100 coins, day 1. eventReady becomes true here,
    * although it is declared false.
    */
   private void resetGameState() {
      for (int i = 0; i < attributes.length; ++i) {
         attributes[i] = 0;
      }

      cash = 500;
      coins = 100;
      currentDay = 1;
      fontSize = 8;
      bonus = 0;
      minuteTens = 0;
      decayRate = 1;

      // A new array replaces buffer, so any other reference to the old array keeps the old
      // contents.
      buffer = null;
      buffer = new int[40];
      active2 = false;
      state = 0;
      for (int i = 0; i < unlocked.length; ++i) {
         unlocked[i] = false;
      }

      eventReady = true;
      blocked = false;

      for (int i = 0; i < buttonFlags.length; ++i) {
         buttonFlags[i] = false;
      }

      for (int i = 0; i < eventFlags.length; ++i) {
         for (int j = 0; j < eventFlags[i].length; ++j) {
            eventFlags[i][j] = false;
         }
      }

      resetCounters();

   }

   /**
    * Loader steps run one per tick from 0 upward, and a step with no case only advances the
    * progress bar. Step 0 frees resources, 1 collects, and later steps load. 99 collects again,
    * and 100 switches to currentStep.
    */
   private void loadStageOne(int step) {
      switch (step) {
         case 0:
            releaseResources();
            break;
         case 1:
            System.gc();
            break;
         case 2:
            try {
               backgroundImage = Image.createImage("/res/menubg.png");
            } catch (IOException e) {
            }
            break;
         case 3:
            try {
               arrowSprite = new Sprite(Image.createImage("/res/finger.png"), 18, 13);
               bottomPanel = new Sprite(Image.createImage("/res/finger.png"), 9, 13);
               captionSprite = new Sprite(Image.createImage("/res/gameicon.png"), 17, 17);
            } catch (IOException e) {
            }
            break;
         case 100:
            // -1 so the caller's increment leaves cursor at 0 for the next screen.
            cursor = -1;
            homeState = screenState = currentStep;
            break;
         case 99:
            System.gc();
            break;
      }
   }

   private void loadStageTwo(int step) {
      switch (step) {
         case 0:
            releaseResources();
            break;
         case 1:
            System.gc();
            break;
         case 2:
            try {
               backgroundImage = Image.createImage("/res/menubg.png");
            } catch (IOException e) {
            }
            break;
         case 3:
            try {
               arrowSprite = new Sprite(Image.createImage("/res/finger.png"), 18, 13);
               bottomPanel = new Sprite(Image.createImage("/res/finger.png"), 9, 13);
               captionSprite = new Sprite(Image.createImage("/res/gameicon.png"), 17, 17);
            } catch (IOException e) {
            }
            break;
         case 5:
            active2 = false;
            state = 0;
            break;
         case 10:
            messageList.removeAllElements();
            break;
         case 100:
            // Same as above: the caller's increment brings cursor back to 0.
            cursor = -1;
            homeState = screenState = currentStep;
            break;
         case 99:
            System.gc();
            break;
      }
   }

   private void loadMapAssets(int step) {
      switch (step) {
         case 0:
            releaseResources();
            break;
         case 1:
            System.gc();
            break;
         case 2:

            try {
               backgroundImage = Image.createImage("/res/map.png");
               fitmentImage = Image.createImage("/res/shopping-mall_s.png");
               barImage = Image.createImage("/res/bar_s.png");
               casinoImage = Image.createImage("/res/center_s.png");

            } catch (IOException e) {
            }

            break;
         case 3:
            try {
               clubImage = Image.createImage("/res/club_s.png");
               homeImage = Image.createImage("/res/home_s.png");
               roleImage = Image.createImage("/res/hotel_s.png");
               bgImage = Image.createImage("/res/restornaut_s.png");

               // Both paths break, so a failed load does not fall through into step 4.
               break;

            } catch (IOException e) {
               break;
            }
         case 4:
            loadPhoneImages();
            break;
         case 5:
            loadTalkMenuImages();
            break;
         case 100:
            // Records the screen being left, unless it is 50, before homeState is overwritten
            // below.
            if (homeState != 50) {
               elapsedMinutes = selectedCell = homeState;
            }
            homeState = screenState = currentStep;
            break;
         case 99:
            System.gc();
            break;
      }
   }

   private void loadSceneOne(int step) {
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
               bgImage = Image.createImage("/res/sleep.png");
            } catch (IOException e) {
            }
            break;
         case 3:
            // Needs roleImage from step 2. The collision box covers only the bottom 8 rows of the
            // 19x51 frame.
            player = new Sprite(roleImage, 19, 51);
            player.defineCollisionRectangle(0, 43, 19, 8);
            player.setX(140);
            player.setY(185);

            defaultSlot = 2;
            actionIndex = 2;
            player.setFrameSequence(columnMap[actionIndex]);
            player.setFrame(0);
            break;
         case 4:

            try {
               fitmentImage = Image.createImage("/res/fitment1.png");

            } catch (IOException e) {
            }

            // Built here because fitmentImage is loaded just above. All furniture buttons in this
            // scene share it until step 11 drops it.
            buffetFurniture = new Button(5, 9, fitmentImage, 16, 8);
            break;
         case 5:

            // cellGrid is indexed [row][column], while setCell takes the column first.
            loadLayout("bed1", 5);
            for (int i = 0; i < buffetFurniture.rows; i++) {
               for (int j = 0; j < buffetFurniture.columns; j++) {
                  buffetFurniture.setCell(j, i, cellGrid[i][j]);
               }
            }
            buffetFurniture.setPosition(0, 56);
            break;
         case 6:
            buttonY = new Button(3, 6, fitmentImage, 16, 8);
            // This layout is copied in the next step. That copy must happen before another
            // loadLayout reuses cellGrid.
            loadLayout("sofa1", 3);
            break;
         case 7:
            for (int i = 0; i < buttonY.rows; i++) {
               for (int j = 0; j < buttonY.columns; j++) {
                  buttonY.setCell(j, i, cellGrid[i][j]);
               }
            }
            buttonY.setPosition(128, 88);
            break;
         case 8:
            buttonW = new Button(4, 6, fitmentImage, 16, 8);
            loadLayout("chair1", 4);
            break;
         case 9:
            for (int i = 0; i < buttonW.rows; i++) {
               for (int j = 0; j < buttonW.columns; j++) {
                  buttonW.setCell(j, i, cellGrid[i][j]);
               }
            }
            buttonW.setPosition(48, 144);
            break;
         case 10:
            backLayer = new Button(2, 5, fitmentImage, 16, 8);
            loadLayout("flower1", 2);
            break;
         case 11:
            for (int i = 0; i < backLayer.rows; i++) {
               for (int j = 0; j < backLayer.columns; j++) {
                  backLayer.setCell(j, i, cellGrid[i][j]);
               }
            }
            backLayer.setPosition(0, 112);
            // Dropped once the last button that draws from it has been built.
            fitmentImage = null;
            break;
         case 12:

            try {
               backgroundImage = Image.createImage("/res/map1.png");

            } catch (IOException e) {
            }
            break;
         case 13:
            loadLayout("scene1", 11);
            break;
         case 14:
            buildGrid();
            break;
         case 15:
            loadTalkMenuImages();
            break;
         case 16:
            loadPhoneImages();
            break;
         case 17:
            try {
               tiredSprite = new Sprite(Image.createImage("/res/tired.png"), 10, 18);
               break;
            } catch (IOException e) {
               break;
            }
         case 18:
            // The game state is reset only when backEnabled. Step 100 then goes to screen 210 with
            // sub-screen 215 instead of straight to the scene.
            if (backEnabled) {
               resetGameState();
            }
            break;
         case 98:
            order = new int[5];
            setOrder(new int[]{0, 1, 2, 3, 4});
            break;
         case 100:
            cursor = -1;
            if (backEnabled) {
               // homeState still gets the scene, while screenState is sent to 210.
               homeState = currentStep;
               subIndex = 0;
               screenState2 = 215;
               screenState = 210;
            } else {
               homeState = screenState = currentStep;
            }
            break;
         case 99:
            System.gc();
            break;
      }
   }

   private void loadSceneTwo(int step) {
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
               bgImage = Image.createImage("/res/eat2.png");
               homeImage = Image.createImage("/res/eat.png");
               barImage = Image.createImage("/res/work.png");
            } catch (IOException e) {
            }
            break;
         case 3:
            player = new Sprite(roleImage, 19, 51);
            player.defineCollisionRectangle(0, 43, 19, 8);
            player.setX(150);
            player.setY(190);

            defaultSlot = 2;
            actionIndex = 2;
            player.setFrameSequence(columnMap[actionIndex]);
            player.setFrame(0);
            break;
         case 4:
            try {
               backgroundImage = Image.createImage("/res/map2.png");
            } catch (IOException e) {
            }
            break;
         case 5:
            loadLayout("scene2", 11);
            buildGrid();
            break;
         case 6:
            try {
               fitmentImage = Image.createImage("/res/fitment2.png");
            } catch (IOException e) {
            }
            break;
         case 7:
            buffetFurniture = new Button(5, 9, fitmentImage, 16, 8);
            loadLayout("buffet2", 5);
            for (int i = 0; i < buffetFurniture.rows; i++) {
               for (int j = 0; j < buffetFurniture.columns; j++) {
                  buffetFurniture.setCell(j, i, cellGrid[i][j]);
               }
            }
            buffetFurniture.setPosition(80, 16);
            break;
         case 8:
            buttonY = new Button(1, 5, fitmentImage, 16, 8);
            loadLayout("chair2_1", 1);
            for (int i = 0; i < buttonY.rows; i++) {
               for (int j = 0; j < buttonY.columns; j++) {
                  buttonY.setCell(j, i, cellGrid[i][j]);
               }
            }
            buttonY.setPosition(160, 56);
            break;
         case 9:
            backLayer = new Button(2, 6, fitmentImage, 16, 8);
            loadLayout("chair2_2", 2);
            for (int i = 0; i < backLayer.rows; i++) {
               for (int j = 0; j < backLayer.columns; j++) {
                  backLayer.setCell(j, i, cellGrid[i][j]);
               }
            }
            backLayer.setPosition(0, 80);
            break;
         case 10:

            buttonW = new Button(4, 7, fitmentImage, 16, 8);
            loadLayout("chair2_3", 4);
            for (int i = 0; i < buttonW.rows; i++) {
               for (int j = 0; j < buttonW.columns; j++) {
                  buttonW.setCell(j, i, cellGrid[i][j]);
               }
            }
            buttonW.setPosition(32, 88);
            break;
         case 11:
            buttonV = new Button(3, 7, fitmentImage, 16, 8);
            loadLayout("chair2_4", 3);
            for (int i = 0; i < buttonV.rows; i++) {
               for (int j = 0; j < buttonV.columns; j++) {
                  buttonV.setCell(j, i, cellGrid[i][j]);
               }
            }
            buttonV.setPosition(128, 104);
            break;
         case 12:
            buttonT = new Button(5, 11, fitmentImage, 16, 8);
            loadLayout("stage2", 5);
            for (int i = 0; i < buttonT.rows; i++) {
               for (int j = 0; j < buttonT.columns; j++) {
                  buttonT.setCell(j, i, cellGrid[i][j]);
               }
            }
            buttonT.setPosition(0, 120);
            // Dropped after the last button that uses it is built.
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
         case 17:
            try {
               tiredSprite = new Sprite(Image.createImage("/res/tired.png"), 10, 18);
               break;
            } catch (IOException e) {
               break;
            }
         // The order depends on which bonus sprites exist. 11 goes after 2 when bonusSpriteA is
         // set, and 12 goes after 3 when bonusSpriteB is set. modeType records which of the four
         // cases applied, and order is sized to the length of the list handed to setOrder.
         case 97:
            if (bonusSpriteA == null && bonusSpriteB == null) {
               modeType = 1;
               order = new int[7];
               setOrder(new int[]{1, 2, 3, 4, 5, 6, 0});
               break;
            }

            if (bonusSpriteA != null && bonusSpriteB == null) {
               modeType = 2;
               order = new int[8];
               setOrder(new int[]{1, 2, 11, 3, 4, 5, 6, 0});
               break;
            }

            if (bonusSpriteA == null && bonusSpriteB != null) {
               modeType = 3;
               order = new int[8];
               setOrder(new int[]{1, 2, 3, 12, 4, 5, 6, 0});
               break;
            }

            modeType = 4;
            order = new int[9];
            setOrder(new int[]{1, 2, 11, 3, 12, 4, 5, 6, 0});
            break;
         case 98:
            initSceneTwo();
            break;
         case 100:
            cursor = -1;
            // When state is 54, go to screen 180, which runs restoreScene and draws the scene
            // stored in homeState.
            if (state == 54) {

               homeState = currentStep;
               screenState = 180;
            } else {
               homeState = screenState = currentStep;
            }
            break;
         case 99:
            System.gc();
            break;
      }
   }

   
}
