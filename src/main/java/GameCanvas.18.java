import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;

public class GameCanvas
    extends FullCanvas
    implements Runnable {
  /** Mode taken up when switching to screen 180. */
  private static int pendingMode = 0;
  private static int riseLevels = 0;
  private static boolean busy = false;
  private static boolean enabled = true;
  /** Set when an action could not be paid for with cash. */
  private static boolean cashWarning = false;
  /** Set when an action could not be paid for with coins. */
  private static boolean coinsWarning = false;
  /** Tick counter; the clock steps when it is a multiple of difficultyLabel. */
  private static int blinkCounter = 1;
  /** Time at which the last warning or step began. */
  private static long startTime = System.currentTimeMillis();
  /** Current screen id. */
  private static int screenState;
  /** Screen that was current before the last switch. */
  private static int screenState2;
  public static int stageId;
  private static int subState;
  /** Clock steps once every this many ticks. */
  private static int difficultyLabel;
  private static Image barImage = null;
  private static Image bgImage = null;
  private static Image homeImage = null;
  /** Main character sprite. */
  private static Sprite player = null;
  /** Sprite shown as id 11 in the draw order. */
  private static Sprite secondSprite = null;
  /** Sprite shown as id 12 in the draw order. */
  private static Sprite thirdSprite = null;
  private static Sprite toolTipSprite = null;
  private static Sprite chevronSprite = null;
  private static Resources resources = null;
  /** Which extra sprites take part: 1 none, 2 the second, 3 the third, 4 both. */
  private static int modeType;
  /**
   * Used as a row of columnMap, so it must stay within 0..3.
   */
  private static int actionIndex;
  private static int defaultSlot;
  /** Frame sequences of 5 frames (4 rows). */
  private static final int[][] columnMap = {
      {
      0, 1, 2, 3, 4}, {
      5, 6, 7, 8, 9}, {
      15, 16, 17, 18, 19}, {
      10, 11, 12, 13, 14}
  };
  /** Frame sequences of 4 frames (2 rows). */
  private static final int[][] quadSlots = {
      {
      0, 1, 2, 3}, {
      4, 5, 6, 7}};
  /** Frame sequences of 2 frames (2 rows). */
  private static final int[][] duoSlots = {
      {
      0, 1}, {
      2, 3}
  };
  /** Frame pairs, one per side. */
  private static final int[][] cellPairs = {
      {
      0, 1}, {
      2, 3}, {
      4, 5}, {
      6, 7}, {
      8, 9}, {
      10, 11}
  };
  /** Further frame pairs, one per side. */
  private static final int[][] lanePairs = {
      {
      12, 13}, {
      14, 15}, {
      16, 17}, {
      18, 19}, {
      20, 21}, {
      22, 23}
  };
  /**
   * Compared with activeSide to choose which extra sprite is placed when modeType is 4.
   */
  private static short homeIndex;
  /** Current side, 1-based. */
  private static short activeSide;
  private static int iconListPlacementSelectedPosition;
  private static int iconListLevelSelectedPosition;
  private static int bufferedMinutes;
  private static int charRowLoadedC;
  /** One flag per side, set on its first visit. */
  public static boolean[] unlocked = {
      false, false, false, false, false, false
  };
  private static final int MAX_LEVEL = 3;
  public static int selectedCell;
  private static boolean animating;
  /** Pending action handled by runStage(). */
  private static short state = 0;
  private static int countN2 = 0;
  /** True while the action in state still has to be carried out. */
  private static boolean actionPending = false;
  /** In-game day counter used by the clock. */
  public static int currentDay = 1;
  /** In-game hour counter used by the clock. */
  public static int fontSize = 8;
  /** Lowest in-game minute digit. */
  public static int bonus = 0;
  /** Tens of in-game minutes. */
  public static int minuteTens = 0;
  /** Minutes the clock advances per step. */
  private static int decayRate = 1;
  /** Money, spent by getCost. */
  public static int cash = 500;
  /** Second resource, spent by getWeight. */
  public static int coins = 100;

  /**
   * Advances the in-game clock by the current rate once every difficultyLabel
   * ticks, carrying minutes into hours and hours into days.
   */
  private void advanceClock() {
    // difficultyLabel must be nonzero or the modulo throws ArithmeticException. With 3, the clock
    // steps on ticks 3, 6, 9 and so on.
    if (blinkCounter % difficultyLabel == 0) {
      // Time is kept as three digits: bonus 0..9, minuteTens 0..5 and fontSize 0..23. Example:
      // bonus 7, minuteTens 4 and rate 30 give bonus 37, then minuteTens 7 and bonus 7, then one
      // more hour with minuteTens 1.
      bonus += decayRate;
      if (bonus > 9) {
        minuteTens += bonus / 10;
        bonus %= 10;
      }
      if (minuteTens > 5) {
        fontSize += minuteTens / 6;
        minuteTens %= 6;
        // Called once per carry, however many hours were carried at once.
        checkEventReady();
      }
      if (fontSize > 23) {
        // Example: hour 23 plus one carry gives 24, which wraps to 0 and starts the next day.
        fontSize %= 24;
        currentDay++;
        resetCounters();
      }
    }
  }

  /** Adds whole in-game minutes directly to the clock. */
  private void addMinutes(int n) {
    // The same carries as advanceClock, but with no tick gate. Example: n 125 from bonus 0 gives
    // minuteTens 12 and bonus 5, then two hours and minuteTens 0.
    bonus += n;
    if (bonus > 9) {
      minuteTens += bonus / 10;
      bonus %= 10;
    }
    if (minuteTens > 5) {
      fontSize += minuteTens / 6;
      minuteTens %= 6;
      checkEventReady();
    }
    if (fontSize > 23) {
      fontSize %= 24;
      currentDay++;
      resetCounters();
    }
  }

  /** Maps an index 0..4 to a score from 10 down to 2; 0 for other values. */
  private int scoreFor(int tag) {
    int points = 0;
    switch (tag) {
      case 0:
        points = 10;
        break;
      case 1:
        points = 8;
        break;
      case 2:
        points = 6;
        break;
      case 3:
        points = 4;
        break;
      case 4:
        points = 2;
        break;
    }
    return points;
  }

  /** Cost between two places 71..77; 0 for identical or unknown pairs. */
  private int distanceCost(int x, int y) {
    // The table is symmetric: cost(x, y) equals cost(y, x), so a change must be made in both
    // places. For example, 73 to 76 and 76 to 73 are both 10.
    int d = 0;
    switch (x) {
      case 71:
        switch (y) {
          case 72:
            d = 30;
            break;
          case 73:
            d = 25;
            break;
          case 74:
            d = 45;
            break;
          case 75:
            d = 50;
            break;
          case 76:
            d = 15;
            break;
          case 77:
            d = 10;
            break;
        }
        break;
      case 72:
        switch (y) {
          case 71:
            d = 30;
            break;
          case 73:
            d = 15;
            break;
          case 74:
            d = 30;
            break;
          case 75:
            d = 20;
            break;
          case 76:
            d = 25;
            break;
          case 77:
            d = 20;
            break;
        }
        break;
      case 73:
        switch (y) {
          case 71:
            d = 25;
            break;
          case 72:
            d = 15;
            break;
          case 74:
            d = 25;
            break;
          case 75:
            d = 35;
            break;
          case 76:
            d = 10;
            break;
          case 77:
            d = 15;
            break;
        }
        break;
      case 74:
        switch (y) {
          case 71:
            d = 45;
            break;
          case 72:
            d = 30;
            break;
          case 73:
            d = 25;
            break;
          case 75:
            d = 10;
            break;
          case 76:
            d = 30;
            break;
          case 77:
            d = 40;
            break;
        }
        break;
      case 75:
        switch (y) {
          case 71:
            d = 50;
            break;
          case 72:
            d = 20;
            break;
          case 73:
            d = 35;
            break;
          case 74:
            d = 10;
            break;
          case 76:
            d = 40;
            break;
          case 77:
            d = 40;
            break;
        }
        break;
      case 76:
        switch (y) {
          case 71:
            d = 15;
            break;
          case 72:
            d = 25;
            break;
          case 73:
            d = 10;
            break;
          case 74:
            d = 30;
            break;
          case 75:
            d = 40;
            break;
          case 77:
            d = 25;
            break;
        }
        break;
      case 77:
        switch (y) {
          case 71:
            d = 10;
            break;
          case 72:
            d = 20;
            break;
          case 73:
            d = 15;
            break;
          case 74:
            d = 40;
            break;
          case 75:
            d = 40;
            break;
          case 76:
            d = 25;
            break;
        }
        break;
    }
    return d;
  }

  /** Carries out the action in state while one is pending. */
  private void runStage() {
    // Only cases 1 and 2 clear actionPending. Every other case leaves it set, so a later call runs
    // whatever state holds by then.
    if (actionPending) {
      switch (state) {
        default:
          break;
        case 1:
          actionPending = false;
          // The flag is cleared first so the switch is started only once.
          startStage(screenState, 70);
          break;
        case 2:
          actionPending = false;
          // Toggles between screens 74 and 79. On any other screen the action is dropped, since
          // the flag is already cleared.
          if (screenState == 74) {
            startStage(screenState, 79);
          } else if (screenState == 79) {
            startStage(screenState, 74);
          }
          break;
        case 3:
          {
            // This action takes no payment and uses one draw order whatever modeType is.
            countN2 = getTimeLimit(state);
            // The clock advances 30 minutes per step until another action changes the rate.
            decayRate = 30;
            player.setImage(bgImage, 57, 42);
            player.hidden = false;
            player.setPosition(0, 69);
            setOrder(new int[] {
                1, 0, 2, 3, 4});
            // The current screen must be saved before screenState is overwritten, or the screen to
            // return to is lost.
            screenState2 = screenState;
            screenState = 180;
            break;
          }
        case 4:
          // Coins are checked before cash, so when both are short only coinsWarning is raised.
          // Nothing is deducted unless both checks pass.
          if (coins - getWeight(state) < 0) {
            // startTime marks when the warning began.
            startTime = System.currentTimeMillis();
            coinsWarning = true;
          } else if (cash - getCost(state) < 0) {
            startTime = System.currentTimeMillis();
            cashWarning = true;
          } else {
            coins -= getWeight(state);
            cash -= getCost(state);
            countN2 = getTimeLimit(state);
            decayRate = 20;
            player.setImage(bgImage, 26, 50);
            player.hidden = false;
            player.setFrameSequence(quadSlots[1]);
            player.setFrame(0);
            player.setPosition(45, 118);
            switch (modeType) {
              case 1:
                setOrder(new int[] {
                    1, 2, 3, 4, 0});
                break;
              case 2:
                setOrder(new int[] {
                    11, 1, 2, 3, 4, 0});
                break;
              case 3:
                setOrder(new int[] {
                    1, 2, 12, 3, 4, 0});
                break;
              case 4:
                setOrder(new int[] {
                    11, 1, 2, 12, 3, 4, 0});
                break;
            }
            screenState2 = screenState;
            screenState = 180;
          }
          break;
        case 5:
          if (coins - getWeight(state) < 0) {
            startTime = System.currentTimeMillis();
            coinsWarning = true;
          } else if (cash - getCost(state) < 0) {
            startTime = System.currentTimeMillis();
            cashWarning = true;
          } else {
            coins -= getWeight(state);
            cash -= getCost(state);
            countN2 = getTimeLimit(state);
            decayRate = 15;
            player.setImage(bgImage, 21, 46);
            player.hidden = false;
            player.setFrameSequence(duoSlots[0]);
            player.setFrame(0);
            player.setPosition(132, 139);
            switch (modeType) {
              case 1:
                setOrder(new int[] {
                    1, 2, 0});
                break;
              case 2:
                setOrder(new int[] {
                    11, 1, 2, 0});
                break;
              case 3:
                setOrder(new int[] {
                    1, 2, 0, 12});
                break;
              case 4:
                setOrder(new int[] {
                    11, 1, 2, 0, 12});
                break;
            }
            screenState2 = screenState;
            screenState = 180;
          }
          break;
        case 6:
          if (coins - getWeight(state) < 0) {
            startTime = System.currentTimeMillis();
            coinsWarning = true;
          } else if (cash - getCost(state) < 0) {
            startTime = System.currentTimeMillis();
            cashWarning = true;
          } else {
            coins -= getWeight(state);
            cash -= getCost(state);
            countN2 = getTimeLimit(state);
            decayRate = 15;
            player.setImage(bgImage, 21, 46);
            player.hidden = false;
            player.setFrameSequence(duoSlots[1]);
            player.setFrame(0);
            player.setPosition(136, 109);
            switch (modeType) {
              case 1:
                setOrder(new int[] {
                    1, 2, 3, 4, 5, 6, 0});
                break;
              case 2:
                setOrder(new int[] {
                    1, 2, 11, 3, 4, 5, 6, 0});
                break;
              case 3:
                setOrder(new int[] {
                    1, 2, 3, 12, 4, 5, 6, 0});
                break;
              case 4:
                setOrder(new int[] {
                    1, 2, 11, 3, 12, 4, 5, 6, 0});
                break;
            }
            screenState2 = screenState;
            screenState = 180;
          }
          break;
        case 7:
          {
            // This action is paid with coins only; cash is not checked.
            if (coins - getWeight(state) < 0) {
              startTime = System.currentTimeMillis();
              coinsWarning = true;
              break;
            } else {
              coins -= getWeight(state);
              countN2 = getTimeLimit(state);
              decayRate = 30;
              player.setImage(barImage, 20, 36);
              player.hidden = false;
              player.setPosition(81, 8);
              screenState2 = screenState;
              screenState = 180;
              break;
            }
          }
        case 8:
          riseLevels = 0;
          pendingMode = 1;
          busy = false;
          screenState2 = screenState;
          screenState = 180;
          break;
        case 9:
          if (coins - getWeight(state) < 0) {
            startTime = System.currentTimeMillis();
            coinsWarning = true;
          } else {
            // pendingMode is 0 here, 1 for action 8 and 12 for a revisited side.
            pendingMode = 0;
            screenState2 = screenState;
            screenState = 180;
          }
          break;
        case 10:
          // activeSide is 1-based and must be 1..6, the length of unlocked, or the index throws.
          if (unlocked[activeSide - 1]) {
            pendingMode = 12;
            screenState2 = screenState;
            // A rate of 0 leaves the clock on the same minute at every step.
            decayRate = 0;
            // The minute thresholds pick the row. For example, 60 buffered minutes gives 15 and
            // 150 or more gives 17.
            if (bufferedMinutes < 25) {
              charRowLoadedC = 12;
            } else if (bufferedMinutes < 50) {
              charRowLoadedC = 13;
            } else if (bufferedMinutes < 100) {
              charRowLoadedC = 15;
            } else if (bufferedMinutes < 150) {
              charRowLoadedC = 16;
            } else {
              charRowLoadedC = 17;
            }
            screenState = 180;
          } else {
            // first visit of this side
            unlocked[activeSide - 1] = true;
            pendingMode = 0;
            riseLevels = activeSide - 1;
            screenState2 = screenState;
            subState = 212;
            screenState = 210;
          }
          break;
        case 51:
          countN2 = getTimeLimit(state);
          decayRate = 20;
          player.setImage(bgImage, 26, 50);
          player.hidden = false;
          player.setFrameSequence(quadSlots[1]);
          player.setFrame(0);
          player.setPosition(45, 118);
          // modeType 1 has no case, so the draw order set earlier stays as it is.
          switch (modeType) {
            case 2:
              secondSprite.setImage(bgImage, 26, 50);
              secondSprite.hidden = false;
              secondSprite.setFrameSequence(quadSlots[0]);
              secondSprite.setFrame(0);
              secondSprite.setPosition(61, 134);
              setOrder(new int[] {
                  1, 2, 3, 4, 0, 11});
              break;
            case 3:
              thirdSprite.setImage(bgImage, 26, 50);
              thirdSprite.hidden = false;
              thirdSprite.setFrameSequence(quadSlots[0]);
              thirdSprite.setFrame(0);
              thirdSprite.setPosition(61, 134);
              setOrder(new int[] {
                  1, 2, 3, 4, 0, 12});
              break;
            case 4:
              // With both extra sprites (modeType 4) only one is placed: the second when
              // activeSide equals homeIndex, else the third. The other is not touched here.
              if (activeSide == homeIndex) {
                secondSprite.setImage(bgImage, 26, 50);
                secondSprite.hidden = false;
                secondSprite.setFrameSequence(quadSlots[0]);
                secondSprite.setFrame(0);
                secondSprite.setPosition(61, 134);
                setOrder(new int[] {
                    1, 2, 12, 3, 4, 0, 11});
              } else {
                thirdSprite.setImage(bgImage, 26, 50);
                thirdSprite.hidden = false;
                thirdSprite.setFrameSequence(quadSlots[0]);
                thirdSprite.setFrame(0);
                thirdSprite.setPosition(61, 134);
                setOrder(new int[] {
                    1, 2, 11, 3, 4, 0, 12});
              }
              break;
          }
          break;
        case 53:
          countN2 = getTimeLimit(state);
          decayRate = 15;
          player.setImage(bgImage, 21, 46);
          player.hidden = false;
          player.setFrameSequence(duoSlots[0]);
          player.setFrame(0);
          player.setPosition(132, 139);
          switch (modeType) {
            case 2:
              secondSprite.setImage(homeImage, 16, 28);
              secondSprite.hidden = false;
              // Indexed by the 1-based side. Side 1 uses frames 0 and 1, side 6 frames 10 and 11.
              secondSprite.setFrameSequence(cellPairs[activeSide - 1]);
              secondSprite.setFrame(0);
              secondSprite.setPosition(133, 117);
              setOrder(new int[] {
                  1, 2, 11, 0});
              break;
            case 3:
              thirdSprite.setImage(homeImage, 16, 28);
              thirdSprite.hidden = false;
              thirdSprite.setFrameSequence(cellPairs[activeSide - 1]);
              thirdSprite.setFrame(0);
              thirdSprite.setPosition(133, 117);
              setOrder(new int[] {
                  1, 2, 12, 0});
              break;
            case 4:
              if (activeSide == homeIndex) {
                secondSprite.setImage(homeImage, 16, 28);
                secondSprite.hidden = false;
                secondSprite.setFrameSequence(cellPairs[activeSide - 1]);
                secondSprite.setFrame(0);
                secondSprite.setPosition(133, 117);
                setOrder(new int[] {
                    1, 2, 11, 0, 12});
              } else {
                thirdSprite.setImage(homeImage, 16, 28);
                thirdSprite.hidden = false;
                thirdSprite.setFrameSequence(cellPairs[activeSide - 1]);
                thirdSprite.setFrame(0);
                thirdSprite.setPosition(133, 117);
                setOrder(new int[] {
                    11, 1, 2, 12, 0});
              }
              break;
          }
          break;
        case 54:
          countN2 = getTimeLimit(state);
          decayRate = 15;
          player.setImage(bgImage, 21, 46);
          player.hidden = false;
          player.setFrameSequence(duoSlots[1]);
          player.setFrame(0);
          player.setPosition(136, 109);
          switch (modeType) {
            case 2:
              secondSprite.setImage(homeImage, 16, 28);
              secondSprite.hidden = false;
              // Side 1 uses frames 12 and 13, side 6 frames 22 and 23.
              secondSprite.setFrameSequence(lanePairs[activeSide - 1]);
              secondSprite.setFrame(0);
              secondSprite.setPosition(135, 100);
              setOrder(new int[] {
                  1, 2, 3, 4, 5, 6, 11, 0});
              break;
            case 3:
              thirdSprite.setImage(homeImage, 16, 28);
              thirdSprite.hidden = false;
              thirdSprite.setFrameSequence(lanePairs[activeSide - 1]);
              thirdSprite.setFrame(0);
              thirdSprite.setPosition(135, 100);
              setOrder(new int[] {
                  1, 2, 3, 4, 5, 6, 12, 0});
              break;
            case 4:
              if (activeSide == homeIndex) {
                secondSprite.setImage(homeImage, 16, 28);
                secondSprite.hidden = false;
                secondSprite.setFrameSequence(lanePairs[activeSide - 1]);
                secondSprite.setFrame(0);
                secondSprite.setPosition(135, 100);
                setOrder(new int[] {
                    1, 2, 3, 12, 4, 5, 6, 11, 0});
              } else {
                thirdSprite.setImage(homeImage, 16, 28);
                thirdSprite.hidden = false;
                thirdSprite.setFrameSequence(lanePairs[activeSide - 1]);
                thirdSprite.setFrame(0);
                thirdSprite.setPosition(135, 100);
                setOrder(new int[] {
                    1, 2, 11, 3, 4, 5, 6, 12, 0});
              }
              break;
          }
          break;
        case 55:
          player.hidden = false;
          // defaultSlot and actionIndex start at row 0 here; action 56 starts them at row 3.
          defaultSlot = 0;
          actionIndex = 0;
          player.setFrameSequence(columnMap[actionIndex]);
          player.setFrame(0);
          player.setX(110);
          player.setY(130);
          switch (modeType) {
            case 2:
              secondSprite.hidden = false;
              secondSprite.setFrameSequence(columnMap[actionIndex]);
              secondSprite.setFrame(0);
              secondSprite.setX(130);
              secondSprite.setY(130);
              setOrder(new int[] {
                  1, 2, 3, 11, 0, 4});
              break;
            case 3:
              thirdSprite.hidden = false;
              thirdSprite.setFrameSequence(columnMap[actionIndex]);
              thirdSprite.setFrame(0);
              thirdSprite.setX(130);
              thirdSprite.setY(130);
              setOrder(new int[] {
                  1, 2, 3, 12, 0, 4});
              break;
            case 4:
              if (activeSide == homeIndex) {
                secondSprite.hidden = false;
                secondSprite.setFrameSequence(columnMap[actionIndex]);
                secondSprite.setFrame(0);
                secondSprite.setX(130);
                secondSprite.setY(130);
                setOrder(new int[] {
                    1, 2, 3, 12, 11, 0, 4});
              } else {
                thirdSprite.hidden = false;
                thirdSprite.setFrameSequence(columnMap[actionIndex]);
                thirdSprite.setFrame(0);
                thirdSprite.setX(130);
                thirdSprite.setY(130);
                setOrder(new int[] {
                    11, 1, 2, 3, 12, 0, 4});
              }
              break;
          }
          animating = true;
          selectedCell = 0;
          subState = 0;
          decayRate = 1;
          // Because actionPending stays set, moving state to 100 makes the next call end the
          // animation through case 100 and switch to screen 180.
          state = 100;
          break;
        case 56:
          player.hidden = false;
          defaultSlot = 3;
          actionIndex = 3;
          player.setFrameSequence(columnMap[actionIndex]);
          player.setFrame(0);
          player.setX(90);
          player.setY(88);
          switch (modeType) {
            case 2:
              secondSprite.hidden = false;
              // The extra sprite uses row 2 while the player uses row 3.
              secondSprite.setFrameSequence(columnMap[2]);
              secondSprite.setFrame(0);
              secondSprite.setX(114);
              secondSprite.setY(88);
              // Read back after setX and setY, so these hold 114 and 88.
              iconListPlacementSelectedPosition = secondSprite.x;
              iconListLevelSelectedPosition = secondSprite.y;
              setOrder(new int[] {
                  1, 2, 3, 11, 0, 4});
              break;
            case 3:
              thirdSprite.hidden = false;
              thirdSprite.setFrameSequence(columnMap[2]);
              thirdSprite.setFrame(0);
              thirdSprite.setX(114);
              thirdSprite.setY(88);
              iconListPlacementSelectedPosition = thirdSprite.x;
              iconListLevelSelectedPosition = thirdSprite.y;
              setOrder(new int[] {
                  1, 2, 3, 12, 0, 4});
              break;
            case 4:
              if (activeSide == homeIndex) {
                secondSprite.hidden = false;
                secondSprite.setFrameSequence(columnMap[2]);
                secondSprite.setFrame(0);
                secondSprite.setX(114);
                secondSprite.setY(88);
                iconListPlacementSelectedPosition = secondSprite.x;
                iconListLevelSelectedPosition = secondSprite.y;
                setOrder(new int[] {
                    1, 2, 3, 11, 12, 0, 4});
              } else {
                thirdSprite.hidden = false;
                thirdSprite.setFrameSequence(columnMap[2]);
                thirdSprite.setFrame(0);
                thirdSprite.setX(114);
                thirdSprite.setY(88);
                iconListPlacementSelectedPosition = thirdSprite.x;
                iconListLevelSelectedPosition = thirdSprite.y;
                setOrder(new int[] {
                    1, 2, 3, 12, 11, 0, 4});
              }
              break;
          }
          riseLevels = 0;
          selectedCell = 1;
          busy = false;
          break;
        case 64:
          // The whole time limit is added at once rather than per tick, so hour and day carries,
          // and the calls they make, can happen here.
          addMinutes(getTimeLimit(state));
          selectedCell = 1;
          startTime = System.currentTimeMillis();
          break;
        case 100:
          animating = false;
          screenState2 = screenState;
          selectedCell = 0;
          subState = 0;
          // Back to one minute per step after the faster rates set by earlier actions.
          decayRate = 1;
          screenState = 180;
          break;
      }
    }
  }

}
