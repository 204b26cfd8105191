import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Vector;

/**
 * All game state is static, so every instance of this canvas reads and writes the same values.
 */
public class GameCanvas extends FullCanvas implements Runnable {

	private static boolean buffersReady = false;
	private static boolean keyEnabled = true;

	private static int blinkCounter = 1;
	private static int pausedFrame;

	private static int screenState2;
	private static int screenState3;

	private static Sprite decoSprite = null;
	private static Resources spriteResources = null;

	private static int moveCursor;
	private static boolean menuSelected;

	public static int[] attributes = new int[6];

	private static short activeSide;
	/**
	 * Indexed [category - 1][column], using the code-to-column layout of getCounter.
	 */
	public static int[][] counts = new int[6][15];

	public static boolean[] unlocked = { false, false, false, false, false,
			false };
	public static boolean[] buttonFlags = { false, false, false };
	/**
	 * Row i is attribute i. Columns 0 to 3 are the milestone bands and column 4 is the 190 mark.
	 */
	public static boolean[][] eventFlags = new boolean[6][5];
	public static boolean eventReady = false;
	private static boolean pausedState = false;

	private static short eventType = 0;
	private static int eventAmount;
	private static int eventParam = 0;
	public static Vector messageList = new Vector();
	private static final int MAX_LEVEL = 3;

	public static int selectedCell;

	private static int[] dataX = null;

	private static short partyClass4 = 0;

	private static Random random = null;

	public static int dayCount = 1;

	public static int fontSize = 8;

	public static int[] buffer = new int[40];

	private int getBonus(short category, int code) {
		int bonus = 0;

		switch (category) {
		case 1:

			switch (code) {
			case 21:
			case 22:
			case 23:
			case 24:
				bonus = 2;

				break;

			case 25:
			case 27:
				bonus = -1;

				break;

			case 26:
			case 28:
				bonus = 2;

				break;

			case 31:
			case 32:
			case 33:
				bonus = 3;

				break;

			case 34:
				bonus = -2;

				break;

			case 41:
				bonus = -10;

				break;

			case 42:
				bonus = -20;

				break;

			case 43:
				// -999 appears for code 43 in every category.
				bonus = -999;

				break;

			case 51:
			case 53:
				bonus = 8;

				break;

			case 52:
				bonus = 5;

				break;

			case 54:
				bonus = 0;

				break;

			case 55:
				bonus = -5;

				break;

			case 61:
			case 62:
			case 63:
				bonus = 5;

				break;

			case 64:
				bonus = 10;

				break;
			}

			break;

		case 2:

			switch (code) {
			case 21:
			case 22:
			case 23:
			case 25:
			case 26:
			case 28:
				bonus = 2;

				break;

			case 24:
			case 27:
				bonus = -1;

				break;

			case 31:
			case 32:
			case 34:
				bonus = 3;

				break;

			case 33:
				bonus = -2;

				break;

			case 41:
				bonus = -10;

				break;

			case 42:
				bonus = -20;

				break;

			case 43:
				bonus = -999;

				break;

			case 51:
				bonus = 0;

				break;

			case 52:
				bonus = 5;

				break;

			case 53:
			case 54:
				bonus = 8;

				break;

			case 55:
				bonus = -5;

				break;

			case 61:
			case 62:
			case 63:
				bonus = 5;

				break;

			case 64:
				bonus = 10;

				break;
			}

			break;

		case 3:

			switch (code) {
			case 21:
			case 22:
			case 24:
			case 26:
			case 27:
			case 28:
				bonus = 2;

				break;

			case 23:
			case 25:
				bonus = -1;

				break;

			case 31:
			case 32:
			case 33:
				bonus = 3;

				break;

			case 34:
				bonus = -2;

				break;

			case 41:
				bonus = -10;

				break;

			case 42:
				bonus = -20;

				break;

			case 43:
				bonus = -999;

				break;

			case 51:
			case 53:
			case 54:
				bonus = 8;

				break;

			case 52:
				bonus = -5;

				break;

			case 55:
				bonus = 0;

				break;

			case 61:
			case 62:
			case 63:
				bonus = 5;

				break;

			case 64:
				bonus = 10;

				break;
			}

			break;

		case 4:

			switch (code) {
			case 21:
			case 22:
			case 23:
			case 25:
			case 27:
			case 28:
				bonus = 2;

				break;

			case 24:
			case 26:
				bonus = -1;

				break;

			case 31:
				bonus = -2;

				break;

			case 32:
			case 33:
			case 34:
				bonus = 3;

				break;

			case 41:
				bonus = -10;

				break;

			case 42:
				bonus = -20;

				break;

			case 43:
				bonus = -999;

				break;

			case 51:
				bonus = -5;

				break;

			case 52:
				bonus = 5;

				break;

			case 53:
				bonus = 0;

				break;

			case 54:
				bonus = 8;

				break;

			case 55:
				bonus = 5;

				break;

			case 61:
			case 62:
			case 63:
				bonus = 5;

				break;

			case 64:
				bonus = 10;

				break;
			}

			break;

		case 5:

			switch (code) {
			case 21:
			case 22:
			case 24:
			case 25:
			case 26:
			case 27:
				bonus = 2;

				break;

			case 23:
			case 28:
				bonus = -1;

				break;

			case 31:
			case 33:
			case 34:
				bonus = 3;

				break;

			case 32:
				bonus = -2;

				break;

			case 41:
				bonus = -10;

				break;

			case 42:
				bonus = -20;

				break;

			case 43:
				bonus = -999;

				break;

			case 51:
				bonus = 0;

				break;

			case 52:
				bonus = -5;

				break;

			case 53:
			case 54:
				bonus = 8;

				break;

			case 55:
				bonus = 5;

				break;

			case 61:
			case 62:
			case 63:
				bonus = 5;

				break;

			case 64:
				bonus = 10;

				break;
			}

			break;

		case 6:

			switch (code) {
			case 21:
			case 22:
			case 23:
			case 26:
			case 27:
			case 28:
				bonus = 2;

				break;

			case 24:
			case 25:
				bonus = -1;

				break;

			case 31:
			case 32:
			case 33:
				bonus = 3;

				break;

			case 34:
				bonus = -2;

				break;

			case 41:
				bonus = -10;

				break;

			case 42:
				bonus = -20;

				break;

			case 43:
				bonus = -999;

				break;

			case 51:
				bonus = 0;

				break;

			case 52:
			case 55:
				bonus = 5;

				break;

			case 53:
				bonus = 8;

				break;

			case 54:
				bonus = -5;

				break;

			case 61:
			case 62:
			case 63:
				bonus = 5;

				break;

			case 64:
				bonus = 10;

				break;
			}

			break;
		}

		switch (code) {
		case 15:
			bonus = levelFactor(buffer[selectedCell]);
			break;

		case 56:
			bonus = levelFactor(selectedCell);
			break;
		}

		return bonus;
	}

	/**
	 * Scales with the price at index level - 1 in GameConstants.ITEM_PRICES, so level must be at
	 * least 1. One step per 100 plus one, capped at 20: a price of 450 gives 4 + 1 = 5, and 2500
	 * gives 26, which is cut to 20.
	 */
	private int levelFactor(int level) {
		int result = 0;

		int factor = GameConstants.ITEM_PRICES[level - 1] / 100 + 1;

		if (factor > 20) {
			factor = 20;
		}

		return factor;
	}

	/**
	 * Unlisted kinds cost 0.
	 */
	private int getCost(int kind) {
		int cost = 0;

		switch (kind) {
		case 4:
			cost = 100;

			break;

		case 5:
			cost = 30;

			break;

		case 6:
			cost = 50;

			break;

		case 51:
			cost = 200;

			break;

		case 53:
			cost = 60;

			break;

		case 54:
			cost = 100;

			break;

		case 64:
			cost = 500;

			break;
		}

		return cost;
	}

	/**
	 * Unlisted kinds weigh 2, the same as kind 100.
	 */
	private int getWeight(int kind) {
		int result = 0;

		int weight;

		switch (kind) {
		case 100:
			weight = 2;
			break;

		case 4:
			weight = 10;
			break;

		case 5:
			weight = 10;
			break;

		case 6:
			weight = 10;
			break;

		case 7:
			weight = 25;
			break;

		case 9:
			weight = 15;
			break;

		case 15:
			weight = 5;
			break;

		case 51:
			weight = 10;
			break;

		case 52:
			weight = 5;
			break;

		case 53:
			weight = 10;
			break;

		case 54:
			weight = 10;
			break;

		case 55:
			weight = 5;
			break;

		case 56:
			weight = 5;
			break;

		default:
			weight = 2;
			break;
		}

		return weight;
	}

	/**
	 * Unlisted kinds get 20. Kinds 3 and 64 share the largest limit.
	 */
	private int getTimeLimit(int kind) {
		int result = 0;

		int limit;

		switch (kind) {
		case 4:
			limit = 180;
			break;

		case 5:
			limit = 120;
			break;

		case 6:
			limit = 120;
			break;

		case 7:
			limit = 300;
			break;

		case 9:
			limit = 120;
			break;

		case 51:
			limit = 180;
			break;

		case 53:
			limit = 120;
			break;

		case 54:
			limit = 120;
			break;

		case 3:
		case 64:
			limit = 480;
			break;

		default:
			limit = 20;
			break;
		}

		return limit;
	}

	/**
	 * Milestone params stay at or below 20, except 40 and 50 to 52, which take the 220 branch.
	 * screenState2 is 210 either way.
	 */
	private void resetLayout() {
		if (eventParam <= 20) {
			screenState3 = 219;
			screenState2 = 210;
		} else {
			screenState3 = 220;
			screenState2 = 210;
		}
	}

	/**
	 * Rolls only while not paused. On screen 180 the choice depends on partyClass4; codes 51, 53,
	 * 54, 56 and 100 exclude activeSide's type.
	 */
	private void checkEvents() {
		if (!pausedState) {
			switch (screenState2) {
			case 180:

				switch (partyClass4) {
				case 51:
					tryEventExcluding(activeSide, partyClass4);

					break;
				case 53:
					tryEventExcluding(activeSide, partyClass4);
					break;
				case 54:
					tryEventExcluding(activeSide, partyClass4);
					break;
				case 56:
					tryEventExcluding(activeSide, partyClass4);
					break;
				case 100:
					tryEventExcluding(activeSide, partyClass4);
					break;
				case 3:
					tryRandomEvent();
					break;
				case 4:
					tryRandomEvent();
					break;
				case 5:
					tryRandomEvent();
					break;
				case 6:
					tryRandomEvent();
					break;
				case 7:
					tryRandomEvent();
					break;
				default:
					break;
				}
				break;

			case 71:
				tryRandomEvent();
				break;
			case 72:
				tryRandomEvent();
				break;
			case 73:
				tryRandomEvent();
				break;
			case 74:
				tryRandomEvent();
				break;
			case 75:
				tryRandomEvent();
				break;
			case 76:
				tryRandomEvent();
				break;
			case 77:
				tryRandomEvent();
				break;
			case 79:
				tryRandomEvent();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Draws a type from 1 to 10, but only types 1 to 6 can queue an event, and only if that type
	 * is unlocked and passes the 100 check. eventReady is cleared whether or not an event was
	 * queued, so each ready signal gets exactly one roll.
	 */
	private void tryRandomEvent() {
		if (eventReady && !pausedState) {
			eventType = (short) (Math.abs(random.nextInt()) % 10 + 1);
			if (eventType <= 6) {
				if (unlocked[eventType - 1]) {
					if (getAttribute(eventType) >= 100) {
						eventParam = Math.abs(random.nextInt()) % 5 + 1;

						eventAmount = dayCount;
						addEvent();
					}
				}
			}
			eventReady = false;
		}
	}

	/**
	 * Same roll as tryRandomEvent, but the type equal to excluded never fires. The re-roll loop
	 * always ends: categoryToCode maps params 1 to 5 to five distinct codes, so at most one param
	 * matches type, and type 100 matches none.
	 */
	private void tryEventExcluding(short excluded, int type) {
		if (eventReady && !pausedState) {
			eventType = (short) (Math.abs(random.nextInt()) % 10 + 1);

			if ((eventType <= 6) && (eventType != excluded)) {
				if (unlocked[eventType - 1]) {
					if (getAttribute(eventType) >= 100) {
						eventParam = Math.abs(random.nextInt()) % 5 + 1;

						// re-roll until the event does not map to the current activity
						while (categoryToCode(eventParam) == type) {
							eventParam = Math.abs(random.nextInt()) % 5 + 1;
						}

						eventAmount = dayCount;
						addEvent();
					}
				}
			}
			eventReady = false;
		}
	}

	/**
	 * Only ever sets eventReady. It is cleared solely by the two roll methods after they run.
	 */
	private void checkEventReady() {
		if (!eventReady && (fontSize == 13 || fontSize == 19)) {
			eventReady = true;
		}
	}

	// Each attribute threshold band fires its event once; a queued event sets
	// pausedState, which blocks the remaining checks.
	private void checkMilestones() {
		if (!pausedState && attributes[0] >= 63) {
			if (attributes[0] < 95) {
				if (!eventFlags[0][0]) {
					eventFlags[0][0] = true;
					eventType = 1;
					eventParam = 6;
					eventAmount = dayCount;
					addEvent();
				}
			} else if (attributes[0] < 125) {
				if (!eventFlags[0][1]) {
					eventFlags[0][1] = true;
					eventType = 1;
					eventParam = 7;
					eventAmount = dayCount;
					addEvent();
				}
			} else if (attributes[0] < 185) {
				if (!eventFlags[0][2]) {
					eventFlags[0][2] = true;
					eventType = 1;
					eventParam = 8;
					eventAmount = dayCount;
					addEvent();
				}
			} else {
				if (!eventFlags[0][3]) {
					eventFlags[0][3] = true;
					eventType = 1;
					eventParam = 9;
					eventAmount = dayCount;
					addEvent();
				}
			}
		}

		if (!pausedState && attributes[1] >= 73) {
			if (attributes[1] < 109) {
				if (!eventFlags[1][0]) {
					eventFlags[1][0] = true;
					eventType = 2;
					eventParam = 10;
					eventAmount = dayCount;
					addEvent();
				}
			} else if (attributes[1] < 145) {
				if (!eventFlags[1][1]) {
					eventFlags[1][1] = true;
					eventType = 2;
					eventParam = 11;
					eventAmount = dayCount;
					addEvent();
				}
			} else if (attributes[1] < 188) {
				if (!eventFlags[1][2]) {
					eventFlags[1][2] = true;
					eventType = 2;
					eventParam = 12;
					eventAmount = dayCount;
					addEvent();
				}
			} else {
				if (!eventFlags[1][3]) {
					eventFlags[1][3] = true;
					eventType = 2;
					eventParam = 13;
					eventAmount = dayCount;
					addEvent();
				}
			}
		}

		if (!pausedState && attributes[2] >= 69) {
			if (attributes[2] < 100) {
				if (!eventFlags[2][0]) {
					eventFlags[2][0] = true;
					eventType = 3;
					eventParam = 14;
					eventAmount = dayCount;
					addEvent();
				}
			} else if (attributes[2] < 133) {
				if (!eventFlags[2][1]) {
					eventFlags[2][1] = true;
					eventType = 3;
					eventParam = 13;
					eventAmount = dayCount;
					addEvent();
				}
			} else if (attributes[2] < 169) {
				if (!eventFlags[2][2]) {
					eventFlags[2][2] = true;
					eventType = 3;
					eventParam = 6;
					eventAmount = dayCount;
					addEvent();
				}
			} else {
				if (!eventFlags[2][3]) {
					eventFlags[2][3] = true;
					eventType = 3;
					eventParam = 10;
					eventAmount = dayCount;
					addEvent();
				}
			}
		}

		if (!pausedState && attributes[3] >= 48) {
			if (attributes[3] < 88) {
				if (!eventFlags[3][0]) {
					eventFlags[3][0] = true;
					eventType = 4;
					eventParam = 10;
					eventAmount = dayCount;
					addEvent();
				}
			} else if (attributes[3] < 119) {
				if (!eventFlags[3][1]) {
					eventFlags[3][1] = true;
					eventType = 4;
					eventParam = 15;
					eventAmount = dayCount;
					addEvent();
				}
			} else if (attributes[3] < 177) {
				if (!eventFlags[3][2]) {
					eventFlags[3][2] = true;
					eventType = 4;
					eventParam = 14;
					eventAmount = dayCount;
					addEvent();
				}
			} else {
				if (!eventFlags[3][3]) {
					eventFlags[3][3] = true;
					eventType = 4;
					eventParam = 7;
					eventAmount = dayCount;
					addEvent();
				}
			}
		}

		if (!pausedState && attributes[4] >= 56) {
			if (attributes[4] < 93) {
				if (!eventFlags[4][0]) {
					eventFlags[4][0] = true;
					eventType = 5;
					eventParam = 16;
					eventAmount = dayCount;
					addEvent();
				}
			} else if (attributes[4] < 129) {
				if (!eventFlags[4][1]) {
					eventFlags[4][1] = true;
					eventType = 5;
					eventParam = 17;
					eventAmount = dayCount;
					addEvent();
				}
			} else if (attributes[4] < 183) {
				if (!eventFlags[4][2]) {
					eventFlags[4][2] = true;
					eventType = 5;
					eventParam = 18;
					eventAmount = dayCount;
					addEvent();
				}
			} else {
				if (!eventFlags[4][3]) {
					eventFlags[4][3] = true;
					eventType = 5;
					eventParam = 19;
					eventAmount = dayCount;
					addEvent();
				}
			}
		}

		if (!pausedState && attributes[5] >= 41) {
			if (attributes[5] < 83) {
				if (!eventFlags[5][0]) {
					eventFlags[5][0] = true;
					eventType = 6;
					eventParam = 13;
					eventAmount = dayCount;
					addEvent();
				}
			} else if (attributes[5] < 112) {
				if (!eventFlags[5][1]) {
					eventFlags[5][1] = true;
					eventType = 6;
					eventParam = 8;
					eventAmount = dayCount;
					addEvent();
				}
			} else if (attributes[5] < 157) {
				if (!eventFlags[5][2]) {
					eventFlags[5][2] = true;
					eventType = 6;
					eventParam = 6;
					eventAmount = dayCount;
					addEvent();
				}
			} else {
				if (!eventFlags[5][3]) {
					eventFlags[5][3] = true;
					eventType = 6;
					eventParam = 7;
					eventAmount = dayCount;
					addEvent();
				}
			}
		}

		// Fires at most one 190-level event per call, for the lowest attribute index not yet
		// flagged.
		if (!pausedState) {
			for (int i = 0; i < attributes.length; i++) {
				if (attributes[i] >= 190 && !eventFlags[i][4]) {
					eventFlags[i][4] = true;
					eventType = (short) (i + 1);
					eventParam = 40;
					eventAmount = dayCount;

					addEvent();

					break;
				}
			}
		}
	}

	/**
	 * Sets the first unset flag on each unpaused call, queuing params 50, 51, 52 in order. Once
	 * all three are set, it does nothing.
	 */
	private void checkStatusRewards() {
		if (!pausedState) {
			for (int i = 0; i < buttonFlags.length; i++) {
				if (!buttonFlags[i]) {
					buttonFlags[i] = true;
					eventType = 7;
					eventParam = i + 50;
					eventAmount = dayCount;
					addEvent();

					break;
				}
			}
		}
	}

	/**
	 * Events queue in call order. pausedState gates every event check in this class, so at most
	 * one event is queued until something clears it. pausedFrame records blinkCounter at the
	 * moment of queuing.
	 */
	private void addEvent() {
		GameEvent newEvent = new GameEvent(eventType, eventAmount, eventParam);

		messageList.addElement(newEvent);
		newEvent = null;
		pausedFrame = blinkCounter;
		pausedState = true;
	}

	/**
	 * The handled inputs are exactly the codes categoryToCode can return. The results are
	 * screenState2 values that checkEvents rolls on. Any other input gives 0.
	 */
	private int mapKeyToCode(int key) {
		int code = 0;

		switch (key) {
		case 51:
			code = 77;

			break;

		case 53:
			code = 75;

			break;

		case 54:
			code = 72;

			break;

		case 55:
			code = 74;

			break;

		case 56:
			code = 76;

			break;

		case 101:
			code = 73;

			break;

		case 102:
			code = 79;

			break;
		}

		return code;
	}

	/**
	 * Categories not listed, including 0 and anything above 19, give 0.
	 */
	private short categoryToCode(int category) {
		int code = 0;

		if ((category == 1) || (category == 6)) {
			code = 53;
		} else if ((category == 2) || (category == 7) || (category == 13)
				|| (category == 16)) {
			code = 54;
		} else if ((category == 3) || (category == 14) || (category == 17)) {
			code = 51;
		} else if ((category == 4) || (category == 8) || (category == 10)) {
			code = 55;
		} else if ((category == 5) || (category == 11) || (category == 15)
				|| (category == 18)) {
			code = 56;
		} else if ((category == 9) || (category == 12)) {
			code = 101;
		} else if (category == 19) {
			code = 102;
		}

		return (short) code;
	}

	/**
	 * Column layout: codes 21-28 go to 0-7, 31-34 to 8-11, and 61-63 to 12-14. Other codes read as
	 * 0. category must be 1 to 6 or the row index is out of range.
	 */
	private int getCounter(short category, int code) {
		int result = 0;

		switch (code) {
		case 21:
			result = counts[category - 1][0];
			break;
		case 22:
			result = counts[category - 1][1];
			break;
		case 23:
			result = counts[category - 1][2];
			break;
		case 24:
			result = counts[category - 1][3];
			break;
		case 25:
			result = counts[category - 1][4];
			break;
		case 26:
			result = counts[category - 1][5];
			break;
		case 27:
			result = counts[category - 1][6];
			break;
		case 28:
			result = counts[category - 1][7];
			break;
		case 31:
			result = counts[category - 1][8];
			break;
		case 32:
			result = counts[category - 1][9];
			break;
		case 33:
			result = counts[category - 1][10];
			break;
		case 34:
			result = counts[category - 1][11];
			break;
		case 61:
			result = counts[category - 1][12];
			break;
		case 62:
			result = counts[category - 1][13];
			break;
		case 63:
			result = counts[category - 1][14];
			break;
		}

		return result;
	}

	/**
	 * Uses the same column layout as getCounter. Unlisted codes change nothing.
	 */
	private void incrementCounter(short category, int code) {
		switch (code) {
		case 21:
			counts[category - 1][0]++;
			break;
		case 22:
			counts[category - 1][1]++;
			break;
		case 23:
			counts[category - 1][2]++;
			break;
		case 24:
			counts[category - 1][3]++;
			break;
		case 25:
			counts[category - 1][4]++;
			break;
		case 26:
			counts[category - 1][5]++;
			break;
		case 27:
			counts[category - 1][6]++;
			break;
		case 28:
			counts[category - 1][7]++;
			break;
		case 31:
			counts[category - 1][8]++;
			break;
		case 32:
			counts[category - 1][9]++;
			break;
		case 33:
			counts[category - 1][10]++;
			break;
		case 34:
			counts[category - 1][11]++;
			break;
		case 61:
			counts[category - 1][12]++;
			break;
		case 62:
			counts[category - 1][13]++;
			break;
		case 63:
			counts[category - 1][14]++;
			break;
		}
	}

	/**
	 * Installs a fresh zeroed array. Any reference held elsewhere to the old array keeps the old
	 * counts.
	 */
	private void clearCounters() {
		counts = null;

		counts = new int[6][15];
	}
}
