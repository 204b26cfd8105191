/*
 * Holds the game's shared fixed values: screen layout numbers, a measured font width, numbered
 * code families for states, items, enemies, screens, input and resources, a price table, looping
 * coordinate paths with two facing tables, and single-bit masks. The class has no logic; loading
 * it builds the arrays and measures the font. The literal-valued primitive constants are
 * compile-time constants, so other classes copy their values when compiled and must be recompiled
 * after a change. The arrays are read through this class at run time.
 */
import javax.microedition.lcdui.Font;

public class GameConstants {
  /**
   * MENU_BAR_Y sits 32 pixels above PANEL_HEIGHT (208 - 176 = 32), leaving rows 176 to 207 below
   * it within the 208-pixel height.
   */
  public static final short MENU_BAR_Y = 176; // 0xB0
  
  public static final short PANEL_HEIGHT = 208; // 0xD0
  
  public static final short SMALL_FONT_SIZE = 8;
  
  /**
   * Measured once, when this class is first initialised, with the small plain system font. This is not a
   * compile-time constant, so reading it forces class initialisation and needs the LCDUI font
   * system to be available.
   */
  public static final int CJK_CHAR_WIDTH = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).charWidth('中');
  
  /**
   * State codes run from 0 to 7 with no gaps, so they can serve directly as switch cases or as
   * indices into an array of eight entries.
   */
  public static final short STATE_NONE = 0;
  
  public static final short STATE_IDLE = 1;
  
  public static final short STATE_INIT = 2;
  
  public static final short STATE_PAUSED = 3;
  
  public static final short STATE_RUNNING = 4;
  
  public static final short STATE_OVER = 5;
  
  public static final short STATE_LOADING = 6;
  
  public static final short STATE_MENU = 7;
  
  public static final int SCORE_STEP = 10;
  
  /**
   * A and B are adjacent (20, 21) while C to E step by 10, so these values are not one evenly
   * spaced series and none can be derived from another.
   */
  public static final int LEVEL_START_A = 20;
  
  public static final int LEVEL_START_B = 21;
  
  public static final int LEVEL_START_C = 30;
  
  public static final int LEVEL_START_D = 40;
  
  public static final int LEVEL_START_E = 50;
  
  /**
   * Item codes are the base 70 plus an offset: 71 to 77, then 79. For example, ITEM_ID_GEM is 70 +
   * 9.
   */
  public static final int ITEM_ID_BASE = 70;
  
  public static final int ITEM_ID_SHIELD = 71;
  
  public static final int ITEM_ID_SPEED = 72;
  
  public static final int ITEM_ID_BOMB = 73;
  
  public static final int ITEM_ID_COIN = 74;
  
  public static final int ITEM_ID_KEY = 75;
  
  public static final int ITEM_ID_HEART = 76;
  
  public static final int ITEM_ID_STAR = 77;
  
  public static final int ITEM_ID_GEM = 79;
  
  /**
   * Enemy codes step by 10 (90, 100, 110), as do the dialog codes 180, 190 and 200 below. The
   * event codes 140 and 141 are adjacent.
   */
  public static final short ENEMY_ID_BASE = 90;
  
  public static final short ENEMY_ID_SLIME = 100;
  
  public static final short ENEMY_ID_BOSS = 110;
  
  public static final int EVENT_ID_A = 140;
  
  public static final int EVENT_ID_B = 141;
  
  public static final int DIALOG_ID_A = 180;
  
  public static final int DIALOG_ID_B = 190;
  
  public static final int DIALOG_ID_C = 200;
  
  /**
   * Screen codes are fourteen consecutive ints from 210 to 223, so SCREEN_ID_MAIN + k gives the
   * k-th one. For example, SCREEN_ID_LOAD is 210 + 9 = 219.
   */
  public static final int SCREEN_ID_MAIN = 210;
  
  public static final int SCREEN_ID_OPTIONS = 211;
  
  public static final int SCREEN_ID_HELP = 212;
  
  public static final int SCREEN_ID_SCORES = 213;
  
  public static final int SCREEN_ID_PAUSE = 214;
  
  public static final int SCREEN_ID_STORE = 215;
  
  public static final int SCREEN_ID_LEVEL = 216;
  
  public static final int SCREEN_ID_RESULT = 217;
  
  public static final int SCREEN_ID_CREDITS = 218;
  
  public static final int SCREEN_ID_LOAD = 219;
  
  public static final int SCREEN_ID_SAVE = 220;
  
  public static final int SCREEN_ID_EXTRA = 221;
  
  public static final int SCREEN_ID_END = 222;
  
  public static final int SCREEN_ID_DEBUG = 223;
  
  /**
   * Input codes run from 1 to 9, and 0 is not among them. A short field left at its Java default
   * of 0 therefore matches no input code.
   */
  public static final short DIR_UP = 1;
  
  public static final short DIR_DOWN = 2;
  
  public static final short DIR_LEFT = 3;
  
  public static final short DIR_RIGHT = 4;
  
  public static final short DIR_FIRE = 5;
  
  public static final short DIR_JUMP = 6;
  
  public static final short DIR_ACTION_A = 7;
  
  public static final short DIR_ACTION_B = 8;
  
  public static final short DIR_ACTION_C = 9;
  
  /**
   * Speed codes 100 to 102 lie outside the 1 to 9 input range, so the two families never share a
   * value.
   */
  public static final short MOVE_SPEED_SLOW = 100;
  
  public static final short MOVE_SPEED_NORMAL = 101;
  
  public static final short MOVE_SPEED_FAST = 102;
  
  /**
   * From here to COLOR_ID_C, each resource family keeps to its own decade: tiles 10-17, animations
   * 21-28, sprites 20 and 30-34, maps 40-43, sounds 50-56, fonts and colours 60-64. No two of
   * these families share a value. Declaration order does not follow value order; for instance,
   * TILE_ID_H is 11.
   */
  public static final short TILE_ID_A = 10;
  
  public static final short TILE_ID_B = 12;
  
  public static final short TILE_ID_C = 13;
  
  public static final short TILE_ID_D = 14;
  
  public static final short TILE_ID_E = 15;
  
  public static final short TILE_ID_F = 16;
  
  public static final short TILE_ID_G = 17;
  
  public static final short TILE_ID_H = 11;
  
  public static final short ANIM_ID_A = 21;
  
  public static final short ANIM_ID_B = 22;
  
  public static final short ANIM_ID_C = 23;
  
  public static final short ANIM_ID_D = 24;
  
  public static final short ANIM_ID_E = 25;
  
  public static final short ANIM_ID_F = 26;
  
  public static final short ANIM_ID_G = 27;
  
  public static final short ANIM_ID_H = 28;
  
  public static final short SPRITE_ID_A = 20;
  
  public static final short SPRITE_ID_B = 31;
  
  public static final short SPRITE_ID_C = 32;
  
  public static final short SPRITE_ID_D = 33;
  
  public static final short SPRITE_ID_E = 34;
  
  public static final short SPRITE_ID_F = 30;
  
  public static final short MAP_ID_A = 41;
  
  public static final short MAP_ID_B = 42;
  
  public static final short MAP_ID_C = 43;
  
  public static final short MAP_ID_D = 40;
  
  public static final short SOUND_ID_A = 51;
  
  public static final short SOUND_ID_B = 52;
  
  public static final short SOUND_ID_C = 53;
  
  public static final short SOUND_ID_D = 54;
  
  public static final short SOUND_ID_E = 55;
  
  public static final short SOUND_ID_F = 50;
  
  public static final short SOUND_ID_G = 56;
  
  public static final short FONT_ID_A = 61;
  
  public static final short FONT_ID_B = 62;
  
  public static final short COLOR_ID_A = 63;
  
  public static final short COLOR_ID_B = 64;
  
  public static final short COLOR_ID_C = 60;
  
  /**
   * Holds 32 prices at indices 0 to 31; index 32 or above throws ArrayIndexOutOfBoundsException.
   * The largest entry is 689000 at index 21. Declaring the array final fixes only the reference,
   * so any class can overwrite an element, and every reader then sees the changed price.
   */
  public static final int[] ITEM_PRICES = new int[] { 
      50, 100, 30, 80, 3500, 10500, 5500, 8600, 105, 3000, 
      1030, 20, 2000, 5000, 800, 400, 50, 250, 150, 4200, 
      3500, 689000, 18000, 12000, 100, 900, 150, 8000, 230, 2000, 
      1500, 10000 };
  
  /**
   * Difficulty codes run from 1 to 7 with no gaps and no zero.
   */
  public static final short DIFFICULTY_EASY = 1;
  
  public static final short DIFFICULTY_NORMAL = 2;
  
  public static final short DIFFICULTY_HARD = 3;
  
  public static final short DIFFICULTY_EXPERT = 4;
  
  public static final short DIFFICULTY_MASTER = 5;
  
  public static final short DIFFICULTY_LEGEND = 6;
  
  public static final short DIFFICULTY_SECRET = 7;
  
  /**
   * Each row is an {x, y} point. Every path's last point is one step short of its first, so
   * stepping the index modulo the length loops smoothly without a repeated frame. For example, BAR_PATH_1
   * ends at {12, 82} and the next step of -4, -2 lands on {8, 80}.
   */
  public static final int[][] BAR_PATH_1 = new int[][] { 
      { 8, 80 }, { 14, 80 }, { 20, 80 }, { 26, 80 }, { 32, 80 }, { 36, 82 }, { 40, 84 }, { 44, 86 }, 
      { 48, 88 }, { 52, 90 }, { 56, 92 }, { 60, 94 }, { 64, 96 }, { 68, 98 }, { 62, 98 }, { 56, 98 }, 
      { 50, 98 }, { 44, 98 }, { 40, 96 }, { 36, 94 }, { 32, 92 }, { 28, 90 }, { 24, 88 }, { 20, 86 }, 
      { 16, 84 }, { 12, 82 } };
  
  /**
   * Ten points moving down from y 94 to 124 in steps of 6 and back. The turning point {144, 124}
   * appears once, so the sequence does not repeat a position at the turn.
   */
  public static final int[][] BAR_PATH_2 = new int[][] { 
      { 144, 94 }, { 144, 100 }, { 144, 106 }, { 144, 112 }, { 144, 118 }, { 144, 124 }, { 144, 118 }, { 144, 112 }, 
      { 144, 106 }, { 144, 100 } };
  
  /**
   * Sixteen points: y rises from 96 to 144 in steps of 6, turns once at index 8, and comes back up
   * to 102.
   */
  public static final int[][] HOTEL_PATH_1 = new int[][] { 
      { 32, 96 }, { 32, 102 }, { 32, 108 }, { 32, 114 }, { 32, 120 }, { 32, 126 }, { 32, 132 }, { 32, 138 }, 
      { 32, 144 }, { 32, 138 }, { 32, 132 }, { 32, 126 }, { 32, 120 }, { 32, 114 }, { 32, 108 }, { 32, 102 } };
  
  /**
   * Diagonal steps of (4, 2). It takes 15 steps out from {98, 66} to the turn at {158, 96} (index
   * 15), then 14 steps back, giving 30 points before wrapping.
   */
  public static final int[][] HOTEL_PATH_2 = new int[][] { 
      { 98, 66 }, { 102, 68 }, { 106, 70 }, { 110, 72 }, { 114, 74 }, { 118, 76 }, { 122, 78 }, { 126, 80 }, 
      { 130, 82 }, { 134, 84 }, { 138, 86 }, { 142, 88 }, { 146, 90 }, { 150, 92 }, { 154, 94 }, { 158, 96 }, 
      { 154, 94 }, { 150, 92 }, { 146, 90 }, { 142, 88 }, { 138, 86 }, { 134, 84 }, { 130, 82 }, { 126, 80 }, 
      { 122, 78 }, { 118, 76 }, { 114, 74 }, { 110, 72 }, { 106, 70 }, { 102, 68 } };
  
  /**
   * Mirrors the hotel diagonal, with x falling while y rises. It turns once at {60, 70}, index 15
   * of 30.
   */
  public static final int[][] CASINO_PATH_1 = new int[][] { 
      { 120, 40 }, { 116, 42 }, { 112, 44 }, { 108, 46 }, { 104, 48 }, { 100, 50 }, { 96, 52 }, { 92, 54 }, 
      { 88, 56 }, { 84, 58 }, { 80, 60 }, { 76, 62 }, { 72, 64 }, { 68, 66 }, { 64, 68 }, { 60, 70 }, 
      { 64, 68 }, { 68, 66 }, { 72, 64 }, { 76, 62 }, { 80, 60 }, { 84, 58 }, { 88, 56 }, { 92, 54 }, 
      { 96, 52 }, { 100, 50 }, { 104, 48 }, { 108, 46 }, { 112, 44 }, { 116, 42 } };
  
  /**
   * Same shape as BAR_PATH_1: a flat run in steps of 6, a diagonal in steps of (4, 2), a flat
   * return, then a diagonal back. The last point {20, 152} is one (-4, -2) step from {16, 150}.
   */
  public static final int[][] CASINO_PATH_2 = new int[][] { 
      { 16, 150 }, { 22, 150 }, { 28, 150 }, { 34, 150 }, { 40, 150 }, { 44, 152 }, { 48, 154 }, { 52, 156 }, 
      { 56, 158 }, { 60, 160 }, { 64, 162 }, { 68, 164 }, { 72, 166 }, { 76, 168 }, { 80, 170 }, { 74, 170 }, 
      { 68, 170 }, { 62, 170 }, { 56, 170 }, { 52, 168 }, { 48, 166 }, { 44, 164 }, { 40, 162 }, { 36, 160 }, 
      { 32, 158 }, { 28, 156 }, { 24, 154 }, { 20, 152 } };
  
  /**
   * Twenty-two points on a (4, 2) diagonal, turning once at {52, 107}, index 11.
   */
  public static final int[][] GAME_HALL_PATH = new int[][] { 
      { 96, 85 }, { 92, 87 }, { 88, 89 }, { 84, 91 }, { 80, 93 }, { 76, 95 }, { 72, 97 }, { 68, 99 }, 
      { 64, 101 }, { 60, 103 }, { 56, 105 }, { 52, 107 }, { 56, 105 }, { 60, 103 }, { 64, 101 }, { 68, 99 }, 
      { 72, 97 }, { 76, 95 }, { 80, 93 }, { 84, 91 }, { 88, 89 }, { 92, 87 } };
  
  /**
   * Thirty points, turning once at {90, 116}, index 15.
   */
  public static final int[][] RESTAURANT_PATH_1 = new int[][] { 
      { 150, 86 }, { 146, 88 }, { 142, 90 }, { 138, 92 }, { 134, 94 }, { 130, 96 }, { 126, 98 }, { 122, 100 }, 
      { 118, 102 }, { 114, 104 }, { 110, 106 }, { 106, 108 }, { 102, 110 }, { 98, 112 }, { 94, 114 }, { 90, 116 }, 
      { 94, 114 }, { 98, 112 }, { 102, 110 }, { 106, 108 }, { 110, 106 }, { 114, 104 }, { 118, 102 }, { 122, 100 }, 
      { 126, 98 }, { 130, 96 }, { 134, 94 }, { 138, 92 }, { 142, 90 }, { 146, 88 } };
  
  /**
   * Twenty-eight points along y 204 in steps of 6, from x 78 to the turn at 162 (index 14) and
   * back to 84.
   */
  public static final int[][] RESTAURANT_PATH_2 = new int[][] { 
      { 78, 204 }, { 84, 204 }, { 90, 204 }, { 96, 204 }, { 102, 204 }, { 108, 204 }, { 114, 204 }, { 120, 204 }, 
      { 126, 204 }, { 132, 204 }, { 138, 204 }, { 144, 204 }, { 150, 204 }, { 156, 204 }, { 162, 204 }, { 156, 204 }, 
      { 150, 204 }, { 144, 204 }, { 138, 204 }, { 132, 204 }, { 126, 204 }, { 120, 204 }, { 114, 204 }, { 108, 204 }, 
      { 102, 204 }, { 96, 204 }, { 90, 204 }, { 84, 204 } };
  
  /**
   * Twenty-four points, with y going from 76 to the turn at 148 (index 12) and back to 82.
   */
  public static final int[][] MALL_PATH_1 = new int[][] { 
      { 35, 76 }, { 35, 82 }, { 35, 88 }, { 35, 94 }, { 35, 100 }, { 35, 106 }, { 35, 112 }, { 35, 118 }, 
      { 35, 124 }, { 35, 130 }, { 35, 136 }, { 35, 142 }, { 35, 148 }, { 35, 142 }, { 35, 136 }, { 35, 130 }, 
      { 35, 124 }, { 35, 118 }, { 35, 112 }, { 35, 106 }, { 35, 100 }, { 35, 94 }, { 35, 88 }, { 35, 82 } };
  
  /**
   * Sixteen points moving upward, from y 160 to the turn at 112 (index 8) and back to 154.
   */
  public static final int[][] MALL_PATH_2 = new int[][] { 
      { 130, 160 }, { 130, 154 }, { 130, 148 }, { 130, 142 }, { 130, 136 }, { 130, 130 }, { 130, 124 }, { 130, 118 }, 
      { 130, 112 }, { 130, 118 }, { 130, 124 }, { 130, 130 }, { 130, 136 }, { 130, 142 }, { 130, 148 }, { 130, 154 } };
  
  /**
   * Sixteen points, with y going from 75 to the turn at 123 (index 8) and back to 81.
   */
  public static final int[][] CLUB_PATH_1 = new int[][] { 
      { 48, 75 }, { 48, 81 }, { 48, 87 }, { 48, 93 }, { 48, 99 }, { 48, 105 }, { 48, 111 }, { 48, 117 }, 
      { 48, 123 }, { 48, 117 }, { 48, 111 }, { 48, 105 }, { 48, 99 }, { 48, 93 }, { 48, 87 }, { 48, 81 } };
  
  /**
   * Fourteen points moving leftward, from x 162 to the turn at 120 (index 7) and back to 156.
   */
  public static final int[][] CLUB_PATH_2 = new int[][] { 
      { 162, 150 }, { 156, 150 }, { 150, 150 }, { 144, 150 }, { 138, 150 }, { 132, 150 }, { 126, 150 }, { 120, 150 }, 
      { 126, 150 }, { 132, 150 }, { 138, 150 }, { 144, 150 }, { 150, 150 }, { 156, 150 } };
  
  /**
   * Eight rows of two entries, each entry from 0 to 3. Every row holds one of the pairs {0, 1} or
   * {2, 3}, in either order.
   */
  public static final int[][] FIRST_WALKER_FACING = new int[][] { 
      { 3, 2 }, { 1, 0 }, { 1, 0 }, { 2, 3 }, { 2, 3 }, { 1, 0 }, { 1, 0 }, { 2, 3 } };
  
  /**
   * Same shape as FIRST_WALKER_FACING. Row for row, the two tables differ in six of the eight rows
   * and match only in rows 3 and 7. For example, row 0 is {3, 2} there and {1, 0} here.
   */
  public static final int[][] SECOND_WALKER_FACING = new int[][] { 
      { 1, 0 }, { 3, 2 }, { 3, 2 }, { 2, 3 }, { 3, 2 }, { 0, 1 }, { 2, 3 }, { 2, 3 } };
  
  public static final int ALPHA_LEVEL = 2;
  
  /**
   * Each FLAG_ value has exactly one bit set: 64 = 1 << 6, 4 = 1 << 2, 32 = 1 << 5, 256 = 1 << 8.
   * Flags can therefore be combined with | and tested with & without affecting one another.
   */
  public static final int FLAG_BIT_64 = 64;
  
  public static final int FLAG_BIT_4 = 4;
  
  public static final int FLAG_BIT_32 = 32;
  
  public static final int FLAG_BIT_256 = 256;
  
  /**
   * Together with the next eight constants, these are bits 30 down to 22. Bit 31 is not used, so
   * every flag is a positive int, and none overlaps bits 2, 5, 6 or 8 above.
   */
  public static final int FLAG_BIT_2_30 = 1073741824;
  
  public static final int FLAG_BIT_2_29 = 536870912;
  
  public static final int FLAG_BIT_2_28 = 268435456;
  
  public static final int FLAG_BIT_2_27 = 134217728;
  
  public static final int FLAG_BIT_2_26 = 67108864;
  
  public static final int FLAG_BIT_2_25 = 33554432;
  
  public static final int FLAG_BIT_2_24 = 16777216;
  
  public static final int FLAG_BIT_2_23 = 8388608;
  
  public static final int FLAG_BIT_2_22 = 4194304;
}
