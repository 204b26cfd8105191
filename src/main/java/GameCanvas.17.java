import com.nokia.mid.ui.FullCanvas;

/**
 * Each arrange method reads the player's position and modeType and passes one array of layer ids
 * to setLayerOrder. Within a method the non-player ids keep the same relative order in every
 * array. Only id 0, and in some branches 11 or 12, changes place.
 */
public class GameCanvas extends FullCanvas implements Runnable {
  private static boolean gameStarted = false;
  private static Sprite player = null;
  /**
   * Read through getY whenever modeType is 2 or 4, so it must be non-null then or the arrange
   * methods throw.
   */
  private static Sprite bonusSpriteA = null;
  /**
   * Read through getY whenever modeType is 3 or 4, so it must be non-null then or the arrange
   * methods throw.
   */
  private static Sprite bonusSpriteB = null;
  private static Sprite background = null;
  private static Sprite bonusIcon = null;
  private static Sprite cursorSprite2 = null;
  private static Resources resources = null;
  // 1: no bonus sprite, 2: bonus sprite A, 3: bonus sprite B, 4: both bonus sprites
  private static int modeType;
  private static boolean paused;
  private static int eventParam = 0;
  private static final int MAX_LEVEL = 3;

/******************************************************************************/
  // Layer 0 is the player, 11 and 12 are the bonus sprites A and B
  private void arrangeSevenSprites() {
    // The bands on playerY are tested from the top down, so each band only sees Y at or above the
    // threshold before it. Mode 1 passes seven ids, modes 2 and 3 eight, and mode 4 nine.
    int playerX = player.getX();
    int playerY = player.getY();
    switch(modeType) {
      case 1: {
        // Both parts must hold. A player at Y 60 for whom sideOfLine returns 20 falls to the next
        // band and gets {1,0,2,...}.
        if(playerY < 75 && sideOfLine(playerX,playerY,70,75,120,50) != 20) {
          int newArr[] = {0,1,2,3,4,5,6};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 85) {
          int newArr[] = {1,0,2,3,4,5,6};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 115) {
          int newArr[] = {1,2,0,3,4,5,6};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 140 && sideOfLine(playerX,playerY,0,88,104,140) != 20) {
          // Reached for Y 115 to 139 only when sideOfLine does not return 20. Otherwise a Y of 120
          // drops to the next band and gets {1,2,3,4,5,0,6}, with 0 after 5.
          int newArr[] = {1,2,3,0,4,5,6};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 170) {
          int newArr[] = {1,2,3,4,5,0,6};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,3,4,5,6,0};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 2: {
        int bonusAY = bonusSpriteA.getY();
        if(playerY < 75 && sideOfLine(playerX,playerY,70,75,120,50) != 20) {
          int newArr[] = {0,1,2,11,3,4,5,6};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 85) {
          int newArr[] = {1,0,2,11,3,4,5,6};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 115) {
          // For Y 85 to 114 the player is sorted against bonus A. Y 100 with bonus A at 110 puts 0
          // before 11, and an equal Y puts 11 first.
          if(playerY < bonusAY) {
            int newArr[] = {1,2,0,11,3,4,5,6};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {1,2,11,0,3,4,5,6};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else if(playerY < 140 && sideOfLine(playerX,playerY,0,88,104,140) != 20) {
          int newArr[] = {1,2,11,3,0,4,5,6};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 170) {
          int newArr[] = {1,2,11,3,4,5,0,6};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,11,3,4,5,6,0};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 3: {
        // The chain below always calls setLayerOrder, and the check after it may call
        // setLayerOrder a second time in the same pass.
        int bonusBY = bonusSpriteB.getY();
        if(playerY < 75 && sideOfLine(playerX,playerY,70,75,120,50) != 20) {
          int newArr[] = {0,1,2,3,12,4,5,6};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 85) {
          int newArr[] = {1,0,2,3,12,4,5,6};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 115) {
          int newArr[] = {1,2,0,3,12,4,5,6};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 140 && sideOfLine(playerX,playerY,0,88,104,140) != 20) {
          int newArr[] = {1,2,3,0,12,4,5,6};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 170) {
          int newArr[] = {1,2,3,12,4,5,0,6};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,3,12,4,5,6,0};
          setLayerOrder(newArr);
          newArr = null;
        }
        // On the right side the player is sorted against bonus sprite B
        if(playerY > 85 && playerY < 140 && playerX > 120) {
          // For X above 120 and Y 86 to 139 this replaces the chain's array. X 130, Y 120 and
          // bonus B at 110 give {1,2,3,12,0,4,5,6}. X of exactly 120 or Y of exactly 85 keeps the
          // chain's result.
          if(playerY < bonusBY) {
            int newArr[] = {1,2,3,0,12,4,5,6};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {1,2,3,12,0,4,5,6};
            setLayerOrder(newArr);
            newArr = null;
          }
        }
        break;
      }
      case 4: {
        int bonusAY = bonusSpriteA.getY();
        int bonusBY = bonusSpriteB.getY();
        if(playerY < 75 && sideOfLine(playerX,playerY,70,75,120,50) != 20) {
          int newArr[] = {0,1,2,11,3,12,4,5,6};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 85) {
          int newArr[] = {1,0,2,11,3,12,4,5,6};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 105) {
          // In mode 4 the bonus A comparison covers Y 85 to 104 only. Y 105 to 114 goes on to the
          // sideOfLine test below.
          if(playerY < bonusAY) {
            int newArr[] = {1,2,0,11,3,12,4,5,6};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {1,2,11,0,3,12,4,5,6};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else if(playerY < 140 && sideOfLine(playerX,playerY,0,88,104,140) != 20) {
          int newArr[] = {1,2,11,3,0,12,4,5,6};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 170) {
          int newArr[] = {1,2,11,3,12,4,5,0,6};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,11,3,12,4,5,6,0};
          setLayerOrder(newArr);
          newArr = null;
        }
        // On the right side the player is sorted against bonus sprite B
        if(playerY > 85 && playerY < 140 && playerX > 120) {
          // For Y 86 to 139 and X above 120 this second call follows the chain's call, as in mode
          // 3.
          if(playerY < bonusBY) {
            int newArr[] = {1,2,11,3,0,12,4,5,6};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {1,2,11,3,12,0,4,5,6};
            setLayerOrder(newArr);
            newArr = null;
          }
        }
        break;
      }
      // A modeType outside 1 to 4 makes no setLayerOrder call at all.
      default:
        break;
    }
  }
/******************************************************************************/
  private void arrangeFiveSprites() {
    // The bands here are Y below 55, below 75, and 75 or more. From 75 on the player is compared
    // with the bonus sprite's Y where one is present.
    int playerY = player.getY();
    switch(modeType) {
      case 1: {
        if(playerY < 55) {
          int newArr[] = {0,1,2,3};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 75) {
          int newArr[] = {1,0,2,3};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,0,3};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 2: {
        int bonusAY = bonusSpriteA.getY();
        if(playerY < 55) {
          int newArr[] = {0,1,2,11,3};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 75) {
          int newArr[] = {1,0,2,11,3};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < bonusAY) {
          int newArr[] = {1,2,0,11,3};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,11,0,3};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 3: {
        int bonusBY = bonusSpriteB.getY();
        if(playerY < 55) {
          int newArr[] = {0,1,2,12,3};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 75) {
          int newArr[] = {1,0,2,12,3};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < bonusBY) {
          // From Y 75, id 0 goes before 12 only while Y is less than bonus B's Y. An equal Y
          // places 12 first.
          int newArr[] = {1,2,0,12,3};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,12,0,3};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 4: {
        int playerX = player.getX();
        int bonusAY = bonusSpriteA.getY();
        int bonusBY = bonusSpriteB.getY();
        if(playerY < 55) {
          int newArr[] = {0,1,2,11,12,3};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 75) {
          int newArr[] = {1,0,2,11,12,3};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerX < 70) {
          // From Y 75, X below 70 sorts against bonus A with 12 kept after both. X of 70 or more
          // sorts against bonus B with 11 kept first. X 80, Y 90 and bonus B at 100 give
          // {1,2,11,0,12,3}.
          if(playerY < bonusAY) {
            int newArr[] = {1,2,0,11,12,3};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {1,2,11,0,12,3};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else if(playerY < bonusBY) {
          int newArr[] = {1,2,11,0,12,3};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,11,12,0,3};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      default:
        break;
    }
  }
/******************************************************************************/
  private void arrangeSixSprites() {
    // The bands here are Y below 100, below 115, below 170, and the rest. Bonus A sorts only in
    // the top band, and bonus B only from Y 115.
    int playerX = player.getX();
    int playerY = player.getY();
    switch(modeType) {
      case 1: {
        if(playerY < 100) {
          int newArr[] = {0,1,2,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 115) {
          int newArr[] = {1,0,2,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 170) {
          int newArr[] = {1,2,0,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,3,0,4};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 2: {
        int bonusAY = bonusSpriteA.getY();
        if(playerY < 100) {
          if(playerY < bonusAY) {
            // Below Y 100, ids 0 and 11 swap at the front by Y. From Y 100 on, 11 always leads.
            int newArr[] = {0,11,1,2,3,4};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {11,0,1,2,3,4};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else if(playerY < 115) {
          int newArr[] = {11,1,0,2,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 170) {
          int newArr[] = {11,1,2,0,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {11,1,2,3,0,4};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 3: {
        int bonusBY = bonusSpriteB.getY();
        if(playerY < 100) {
          int newArr[] = {0,1,2,3,12,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 115) {
          int newArr[] = {1,0,2,3,12,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 170 && playerX > 120) {
          // X above 120 with Y below 170 fixes the player before 3 without looking at bonus B.
          // Every other position, including any Y of 170 or more, compares with bonus B. X 100, Y
          // 150 and bonus B at 160 give {1,2,3,0,12,4}.
          int newArr[] = {1,2,0,3,12,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < bonusBY) {
          int newArr[] = {1,2,3,0,12,4};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,3,12,0,4};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 4: {
        int bonusAY = bonusSpriteA.getY();
        int bonusBY = bonusSpriteB.getY();
        if(playerY < 100) {
          if(playerY < bonusAY) {
            int newArr[] = {0,11,1,2,3,12,4};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {11,0,1,2,3,12,4};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else if(playerY < 115) {
          int newArr[] = {11,1,0,2,3,12,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 170 && playerX > 120) {
          int newArr[] = {11,1,2,0,3,12,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < bonusBY) {
          int newArr[] = {11,1,2,3,0,12,4};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {11,1,2,3,12,0,4};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      default:
        break;
    }
  }
/******************************************************************************/
  private void arrangeFourSprites() {
    int playerX = player.getX();
    int playerY = player.getY();
    // Only modes 1 and 2 are handled here. Modes 3 and 4 reach default and make no setLayerOrder
    // call.
    switch(modeType) {
      case 1: {
        // Passes only for Y below 135 where sideOfLine does not return 20. Otherwise Y below 170
        // moves 0 one place later.
        if(playerY < 135 && sideOfLine(playerX,playerY,78,150,128,125) != 20) {
          int newArr[] = {0,1,2,3};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 170) {
          int newArr[] = {1,0,2,3};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,0,3};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 2: {
        int bonusAY = bonusSpriteA.getY();
        if(playerY < 135 && sideOfLine(playerX,playerY,78,150,128,125) != 20) {
          if(playerY < bonusAY) {
            int newArr[] = {0,11,1,2,3};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {11,0,1,2,3};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else if(playerY < 170) {
          int newArr[] = {11,1,0,2,3};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {11,1,2,0,3};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      default:
        break;
    }
  }
/******************************************************************************/
  private void arrangeThreeSprites() {
    // The bands here are Y below 160, below 172, and the rest. Bonus A sorts in the top band, and
    // bonus B only from Y 172.
    int playerY = player.getY();
    switch(modeType) {
      case 1: {
        if(playerY < 160) {
          int newArr[] = {0,1,2};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 172) {
          int newArr[] = {1,0,2};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,0};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 2: {
        int bonusAY = bonusSpriteA.getY();
        if(playerY < 160) {
          if(playerY < bonusAY) {
            int newArr[] = {0,11,1,2};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {11,0,1,2};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else if(playerY < 172) {
          int newArr[] = {11,1,0,2};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {11,1,2,0};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 3: {
        int bonusBY = bonusSpriteB.getY();
        if(playerY < 160) {
          int newArr[] = {0,1,2,12};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 172) {
          int newArr[] = {1,0,2,12};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < bonusBY) {
          // From Y 172, 0 goes before 12 only while Y is below bonus B's Y.
          int newArr[] = {1,2,0,12};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,12,0};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 4: {
        int bonusAY = bonusSpriteA.getY();
        int bonusBY = bonusSpriteB.getY();
        if(playerY < 160) {
          if(playerY < bonusAY) {
            int newArr[] = {0,11,1,2,12};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {11,0,1,2,12};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else if(playerY < 172) {
          int newArr[] = {11,1,0,2,12};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < bonusBY) {
          int newArr[] = {11,1,2,0,12};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {11,1,2,12,0};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      default:
        break;
    }
  }
/******************************************************************************/
  private void arrangeMixedSprites() {
    int playerX = player.getX();
    int playerY = player.getY();
    switch(modeType) {
      case 1: {
        // The top band needs X strictly between 70 and 130. X 70 or 130 with Y below 77 lands in
        // the Y below 110 band.
        if(playerY < 77 && playerX > 70 && playerX < 130) {
          int newArr[] = {0,1,2,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 110) {
          int newArr[] = {1,0,2,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,3,0,4};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 2: {
        int bonusAY = bonusSpriteA.getY();
        if(playerY < 77 && playerX > 70 && playerX < 130) {
          int newArr[] = {0,1,2,3,11,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 110) {
          if(playerY < bonusAY) {
            // In mode 2 id 11 sits early in the array below Y 110 and after 3 from Y 110 on.
            int newArr[] = {1,0,11,2,3,4};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {1,11,0,2,3,4};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else if(playerY < bonusAY) {
          int newArr[] = {1,2,3,0,11,4};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,3,11,0,4};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 3: {
        int bonusBY = bonusSpriteB.getY();
        if(playerY < 77 && playerX > 70 && playerX < 130) {
          int newArr[] = {0,1,2,3,12,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 110) {
          int newArr[] = {1,0,2,3,12,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < bonusBY) {
          int newArr[] = {1,2,3,0,12,4};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,3,12,0,4};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 4: {
        int bonusAY = bonusSpriteA.getY();
        int bonusBY = bonusSpriteB.getY();
        if(playerY < 77 && playerX > 70 && playerX < 130) {
          int newArr[] = {0,1,2,3,11,12,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 110) {
          if(playerY < bonusAY) {
            int newArr[] = {1,0,11,2,3,12,4};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {1,11,0,2,3,12,4};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else if(playerX < 88) {
          // From Y 110, X below 88 sorts against bonus A, and any other X sorts against bonus B. X
          // 100, Y 130 and bonus B at 140 give {1,2,3,11,0,12,4}.
          if(playerY < bonusAY) {
            int newArr[] = {1,2,3,0,11,12,4};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {1,2,3,11,0,12,4};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else if(playerY < bonusBY) {
          int newArr[] = {1,2,3,11,0,12,4};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,3,11,12,0,4};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      default:
        break;
    }
  }
/******************************************************************************/
  private void arrangeLateSprites() {
    int playerX = player.getX();
    int playerY = player.getY();
    switch(modeType) {
      case 1: {
        // Y 128 itself stays in the top band because this test uses <=.
        if(playerY <= 128) {
          int newArr[] = {0,1,2,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 135) {
          int newArr[] = {1,0,2,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 170 && playerX < 69) {
          // Two bands give the same array: X below 69 up to Y 169, and X of 69 or more up to Y
          // 194. X 50, Y 180 gets {1,2,3,0,4}, while X 80, Y 180 gets {1,2,0,3,4}.
          int newArr[] = {1,2,0,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 195 && playerX >= 69) {
          int newArr[] = {1,2,0,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {1,2,3,0,4};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 2: {
        int bonusAY = bonusSpriteA.getY();
        if(playerY <= 128) {
          if(playerY < bonusAY) {
            int newArr[] = {0,11,1,2,3,4};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {11,0,1,2,3,4};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else if(playerY < 135) {
          int newArr[] = {11,1,0,2,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 170 && playerX < 69) {
          int newArr[] = {11,1,2,0,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 195 && playerX >= 69) {
          int newArr[] = {11,1,2,0,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else {
          int newArr[] = {11,1,2,3,0,4};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 3: {
        int bonusBY = bonusSpriteB.getY();
        if(playerY <= 128) {
          int newArr[] = {0,1,2,12,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 135) {
          int newArr[] = {1,0,2,12,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 170 && playerX < 69) {
          int newArr[] = {1,2,0,12,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 195 && playerX >= 69) {
          // Only the band for X of 69 or more compares with bonus B. The band for X below 69
          // always puts 0 before 12.
          if(playerY < bonusBY) {
            int newArr[] = {1,2,0,12,3,4};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {1,2,12,0,3,4};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else {
          int newArr[] = {1,2,12,3,0,4};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      case 4: {
        int bonusAY = bonusSpriteA.getY();
        int bonusBY = bonusSpriteB.getY();
        if(playerY <= 128) {
          if(playerY < bonusAY) {
            int newArr[] = {0,11,1,2,12,3,4};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {11,0,1,2,12,3,4};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else if(playerY < 135) {
          int newArr[] = {11,1,0,2,12,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 170 && playerX < 69) {
          int newArr[] = {11,1,2,0,12,3,4};
          setLayerOrder(newArr);
          newArr = null;
        } else if(playerY < 195 && playerX >= 69) {
          if(playerY < bonusBY) {
            int newArr[] = {11,1,2,0,12,3,4};
            setLayerOrder(newArr);
            newArr = null;
          } else {
            int newArr[] = {11,1,2,12,0,3,4};
            setLayerOrder(newArr);
            newArr = null;
          }
        } else {
          int newArr[] = {11,1,2,12,3,0,4};
          setLayerOrder(newArr);
          newArr = null;
        }
        break;
      }
      default:
        break;
    }
  }
}
