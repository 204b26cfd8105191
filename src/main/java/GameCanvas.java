import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas that runs and paints the whole game. Every field but parent, saveStore and
 * mapTiles is static, so all instances share one game state, and the static sprites stay null until assigned.
 * Layout is in absolute pixels for a 176 x 208 screen; 88 is the horizontal centre most strings are anchored
 * on. FullCanvas gives no system soft-key labels, so each menu paints its own 确定 and 返回 text in the
 * bottom corners.
 */
public class GameCanvas extends FullCanvas implements Runnable {

	// 再画一次
	private static boolean needsRedraw = true;
	// 按下的按键位
	private static int pressedKeys;
	// 已松开的按键位
	private static int releasedKeys;
	private static Thread gameThread;
	private static boolean isRunning = false;
	// 是否切换后台
	private static boolean isPaused = false;
	// 菜单光标
	// 读取步骤计数
	/**
	 * In the talk menus the valid range depends on currentEvent: 11–17 in 10, 20–28 in 12, 30–34 in 13,
	 * 40–43 in 14, 50–55 in 16 and 60–64 in 17. The lowest value of each range is the exit entry. A value
	 * outside the range paints the menu's background, arrows and soft keys but no title, centre sprite or ring.
	 */
	private static int iCurrentMenuCursor = 0;
	// 设置项光标/商店页码
	private static int subCursor = 0;
	private static boolean isNewGame = true;
	// 是否显示提示框
	private static boolean isPromptShown = false;
	private static boolean confirmYes = true;
	// 现金不足标志
	/**
	 * Set when an action cannot be paid for with money. drawTalkMenu shows 现金不足 in place of the title
	 * once and clears the flag during that same paint. There only cursor 51, 53, 54 and 64 read it, so a flag
	 * set while another entry is selected stays pending until one of those four is drawn.
	 */
	private static boolean lacksMoney = false;
	// 体力不足标志
	/**
	 * Set when an action cannot be paid for with stamina. One-shot like lacksMoney; drawTalkMenu tests it
	 * first wherever it reads both, so with both set 体力不足 shows and clears on one paint and 现金不足 shows on
	 * the next. There menu 10, every exit entry and cursor 64 never read it, so the flag stays pending.
	 */
	private static boolean lacksStamina = false;
	private static int tickCounter = 1;
	private static int tickMark;
	// 提示框开始时间
	/**
	 * Reset on each confirmed action. Timed states compare millis - actionTime in milliseconds and restart
	 * actionTime when they move on.
	 */
	private static long actionTime = System.currentTimeMillis();
	private static long millis;
	// MIDlet实例引用
	public GameMIDlet parent = null;
	private SaveStore saveStore = null;
	// 当前画面
	private static int iState;
	/**
	 * Every scene load ends by setting iState and sceneState. Later loads read sceneState to choose the spawn point
	 * and order lists.
	 */
	private static int sceneState;
	// 读取完成后要跳入的页面
	/**
	 * Scene loads copy resumeState into sceneState and iState at step 100. Scene 6 also passes it to loadNpcForScene.
	 */
	public static int resumeState;
	private static int subState;
	// 声音
	private static boolean soundEnabled = true;
	// 时间流逝速度
	private static int timeSpeed = 2;
	// Clock steps once every this many ticks.
	private static int ticksPerClockStep;
	// 通用图片显示
	// 地图背景图片
	private static Image backgroundImage = null;
	// 背景
	// 家具图片
	private static Image furnitureImage = null;
	private static Image workImage = null;
	// 人物图片
	private static Image playerImage = null;
	private static Image actionImage = null;
	private static Image leftNpcImage = null;
	private static Image rightNpcImage = null;
	private static Image npcActionImage = null;
	/**
	 * Centre sprite of the talk menus: the exit still (frame 54) or the selected option's two-frame animation.
	 * Its width also fixes the x of every ring icon.
	 */
	private static AnimSprite cursorSprite = null;
	/**
	 * One instance draws every ring icon of the talk menus. It is re-framed and moved before each paint call,
	 * so each paint uses the frame and position set just before it, and paint must stay last in each triple.
	 */
	private static AnimSprite markerSprite = null;
	// 游戏玩家
	private static AnimSprite playerSprite = null;
	// 虚弱状态
	private static AnimSprite tiredSprite = null;
	/**
	 * Left character, the first walker. Read through getY whenever npcMode is 2 or 4, so it must be non-null
	 * then or the arrange methods throw.
	 */
	private static AnimSprite leftNpcSprite = null;
	/**
	 * Right character, the second walker. Read through getY whenever npcMode is 3 or 4, so it must be non-null
	 * then or the arrange methods throw.
	 */
	private static AnimSprite rightNpcSprite = null;
	private static AnimSprite iconSprite = null;
	private static AnimSprite effectSprite = null;
	private static AnimSprite menuIconSprite = null;
	private static AnimSprite phoneSprite = null;
	private static AnimSprite headSprite = null;
	private static AnimSprite sceneNpcSprite = null;
	private static AnimSprite wheelSprite = null;
	private static AnimSprite betSprite = null;
	private static AnimSprite betResultSprite = null;
	// Scene grid
	private static Scene scene = null;
	// 读取的格子数据
	/**
	 * Shared scratch grid filled by loadLayout and copied into one FurnitureLayer at a time. Every copied layout must
	 * fit within 26 rows and 11 columns.
	 */
	private short[][] mapTiles = new short[26][11];
	private static FurnitureLayer furniture1 = null;
	private static FurnitureLayer furniture2 = null;
	private static FurnitureLayer furniture3 = null;
	private static FurnitureLayer furniture4 = null;
	private static FurnitureLayer furniture5 = null;
	private static FurnitureLayer furniture6 = null;
	/**
	 * Which walkers take part: 1 none, 2 leftNpcSprite, 3 rightNpcSprite, 4 both. With 4, only the one
	 * matching partnerCharacter animates during an action (see leftNpcType).
	 */
	private static int npcMode;
	// 动作帧序列索引
	// Used as a row of WALK_FRAMES, so it must stay within 0..3.
	private static int direction;
	private static int lastDirection;
	// walking frames for each direction
	// rows 2 and 3 are out of frame order, so a row's first frame cannot be computed as row times 5
	private static final int[][] WALK_FRAMES = {{0, 1, 2, 3, 4}, {5, 6, 7, 8, 9}, {15, 16, 17, 18, 19}, {10, 11, 12, 13, 14}};
	/**
	 * Rows are indexed by the character's direction code 0 to 3: up, down, left, right. The left
	 * row uses frames 15 to 19 and the right row uses 10 to 14.
	 */
	private static final int[][] BLINK_FRAMES = {{0, 1, 2, 3}, {4, 5, 6, 7}};
	private static final int[][] ICON_FRAMES = {{0, 1}, {2, 3}};
	private static final int[][] NPC_FRAMES = {{0, 1}, {2, 3}, {4, 5}, {6, 7}, {8, 9}, {10, 11}};
	/**
	 * Same layout as NPC_FRAMES, offset by 12 frames.
	 */
	private static final int[][] NPC_FRAMES_MIRRORED = {{12, 13}, {14, 15}, {16, 17}, {18, 19}, {20, 21}, {22, 23}};
	// Dance scene animation frames
	private static final int[][] DANCE_FRAMES = {{0, 1, 2, 3, 4}, {5, 6, 7, 8, 9}, {10, 11, 12, 13, 14}, {15, 16, 17, 18, 19},
			{20, 21, 22, 23, 24}, {25, 26, 27, 28, 29}, {30, 31, 32, 33, 34}};
	private static int leftNpcDirection;
	private static int leftNpcLastDirection;
	private static int leftNpcPathStep = 0;
	private static boolean leftNpcWalking;
	private static int leftNpcPauseTick;
	private static boolean leftNpcAway;
	private static int rightNpcDirection;
	private static int rightNpcLastDirection;
	private static int rightNpcPathStep = 0;
	private static boolean rightNpcWalking;
	private static int rightNpcPauseTick;
	private static boolean rightNpcAway;
	// Character type on the left (leftNpcSprite). With npcMode 4, partnerCharacter == leftNpcType
	// selects leftNpcSprite and any other value rightNpcSprite.
	private static short leftNpcType;
	// Character type on the right (rightNpcSprite)
	private static short rightNpcType;
	public static int[] characterValues = new int[6];
	/**
	 * Talk menu 17 offers its extra item 64 only while the partner's affection (partnerAffection) equals this exactly;
	 * the checks use == only, so its ring icon is frame 66 at 200 but frame 55 at 199 or 201. addAffection caps
	 * raises at maxAffection - 10, which is 190 with the default of 200.
	 */
	private static int maxAffection = 200;
	private static int partnerReaction;
	// Passed unchanged to drawCharacterCard by every talk menu.
	private static short partnerCharacter;
	// 交谈对象位置
	private static int partnerX;
	private static int partnerY;
	/**
	 * The partner's affection. Drives the icon frames of talk menu 10: options 13–17 need 25, 50, 50, 100 and
	 * 150, and below that value the frame two above the base one is drawn (option 16's icon is frame 12 at 100
	 * but frame 14 at 99). Menu 17 compares it with maxAffection instead.
	 */
	private static int partnerAffection;
	private static int talkMenuLevel;
	/**
	 * One row per character; the six rows match characterMet and characterValues.
	 * Indexed [category - 1][column], using the code-to-column layout of getTopicCount.
	 */
	public static int[][] characterRecords = new int[6][15];
	// Set on a character's first visit. The contacts screen indexes it with 0..5, so the length must stay 6.
	public static boolean[] characterMet = {false, false, false, false, false, false};
	public static boolean[] tipsSent = {false, false, false};
	// Row i is attribute i. Columns 0 to 3 are the milestone bands and column 4 is the 190 mark.
	public static boolean[][] characterFlags = new boolean[6][5];
	public static boolean invitationArmed = false;
	private static boolean hasPendingEvent = false;
	private static short selectedCharacter = 0;
	private static int messageDay;
	private static int selectedEvent = 0;
	private static int eventReturnState;
	// The message screen casts each element to MessageEntry, so only MessageEntry objects may be added.
	public static Vector mMessageList = new Vector<>();
	private static final int PRIORITY_LOW = 1;
	private static final int PRIORITY_MID = 2;
	private static final int PRIORITY_HIGH = 3;
	private static int[] colorTable = null;
	public static int selectedPlace;
	private static int mCurrentActivity;
	private static int jCurrentDestinationInColumn;
	private static int jCurrentIndexInQue;
	private static int listTop;
	private static int quizScore;
	public static int currentPlace;
	// 购买成功
	private static boolean isAccepted;
	private static boolean isFlashing;
	// 场景物体绘制顺序
	private static int[] layerOrder = null;
	// 当前选中的行动
	/**
	 * Pending action handled by interact(). The moveIn* methods of the game hall, casino and restaurant set it together with isActionPending:
	 * a nonzero code (1, 2, 5, 9 or 100) with true and 0 with false. moveInMall/moveInClub and the walker
	 * updates set 0, 1, 4, 8 and 10; only the walker proximity code sets 10, and it clears it again only if the
	 * value is still 10. drawTalkMenu paints only for 10, 12, 13, 14, 16 and 17; any other value leaves
	 * the canvas untouched, soft-key labels included.
	 */
	private static short currentEvent = 0;
	private static short lastTalkItem;
	private static int eventTimer = 0;
	// True while the action in currentEvent still has to be carried out.
	private static boolean isActionPending = false;
	private static Random random = null;
	public static int currentDay = 1;
	// 小时
	public static int currentHour = 8;
	// 分钟的个位数字
	public static int minuteOnes = 0;
	// 分钟的十位数字
	public static int minuteTens = 0;
	// Minutes the clock advances per step; every event ending resets it to 1.
	private static int minutesPerStep = 1;
	// 金钱数量
	// Purchases that check first compare before subtracting, so money or stamina may reach exactly 0.
	public static int money = 500;
	/**
	 * The bag: 40 slots of item codes, where 0 marks an empty slot. The item pages show eight slots each (pages
	 * 0 to 4), and the gift list (currentEvent 15) walks them as a 5 by 8 grid.
	 */
	public static int[] bagItems = new int[40];
	// 体力
	public static int stamina = 100;
	private static final short LEVEL_LOW = 10;
	private static final short LEVEL_MID = 20;
	private static final short LEVEL_HIGH = 30;
	private static final short LEVEL_NONE = 0;

	private static final short MENU_ITEMLIST = 15; // currentEvent code of the gift list (talk -> 赠送), read by drawGiftListScreen
	private static final short EVENT_DATE_SHOPPING = 56; // currentEvent code of date shopping, read by drawDateShopScreen
	private static final short EVENT_HOTEL_REST = 64; // currentEvent code of the hotel room rest, read by drawRestScreen

	public GameCanvas(GameMIDlet parent) {

		this.parent = parent;

		saveStore = new SaveStore(this);

		// load the background
		try {
			backgroundImage = Image.createImage( "/res/monternet.png" );
		} catch (IOException e) { e.printStackTrace(); }

		random = new java.util.Random();

		// Must be derived from the default timeSpeed, which is 2, before the options screen reads
		// it.
		ticksPerClockStep = getTicksPerClockStep(timeSpeed);

		iCurrentMenuCursor = 11;
		iState = 10;

	}

	protected synchronized void start() {

		isRunning = true;
		gameThread = new Thread(this);
		gameThread.start();

	}

	public void run() {

		final int timeStep = 125;

		while(isRunning)
		{
			if (!isPaused) {

				// Record the frame start time
				millis = System.currentTimeMillis();

				// Handle keyboard input
				handleKeyInput();

				// Update the state of the game
				updateScreen();

				// Increment the counter
				tickCounter = (tickCounter < 100) ? tickCounter + 1 : 1;

				// If we need to draw to the screen
				if(needsRedraw) {

					// Draw to the screen
					repaint();
					// serviceRepaints blocks until paint has run, so the frame is drawn before the
					// sleep time is measured.
					serviceRepaints();

					// Oscillate the redraw flag
					needsRedraw = !needsRedraw;

				}

				// Do some maths to determine how long to sleep for.
				millis = System.currentTimeMillis() - millis;
				// The sleep pads each tick to 125 ms, about 8 ticks a second; a tick that already
				// took longer, or any tick in state 40, runs the next one at once.
				if (millis < timeStep && iState != 40)
					synchronized (this) {
						try {
							gameThread.sleep(timeStep - millis);} catch (InterruptedException ie) {
						}
					}

			}
		}

		parent.exitGame();

	}

	// Key bits: 2 up, 0x40 down, 4 left, 0x20 right, 0x100 fire,
	// 0x40000000 confirm soft key, 0x20000000 back soft key
	protected void handleKeyInput() {

		int keyStates = pollKeys();

		switch (iState){

			case 21:

				// Two options: up or down flips the sound setting, and fire or confirm continues.
				if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {
					if ((keyStates & 2) != 0) {
						soundEnabled = !soundEnabled;
					} else if ((keyStates & 0x40) != 0) {
						soundEnabled = !soundEnabled;
					}
				} else {
					startStage(iState, 30);
				}

				clearKeys();
				break;

			case 30:

				if (keyStates != 0) {
					iCurrentMenuCursor = 0;
					iState = 50;
					clearKeys();
				}

				break;

			case 50:

				handleMainMenuKey(keyStates);

				break;

			case 70:

				handleMapKey(keyStates);

				break;

			case 71:

				handleWalkKey(keyStates);

				break;

			case 72:

				handleWalkKey(keyStates);

				break;

			case 73:

				handleWalkKey(keyStates);

				break;

			case 74:

				handleWalkKey(keyStates);

				break;

			case 75:

				handleWalkKey(keyStates);

				break;

			case 76:

				handleWalkKey(keyStates);

				break;

			case 77:

				handleWalkKey(keyStates);

				break;

			case 79:

				handleWalkKey(keyStates);

				break;

			case 90:

				handleOptionsKey(keyStates);

				break;

			case 100:

				// Back is applied first, but the list handler below still runs on the same key
				// state.
				if ((keyStates & 0x20000000) != 0) {
					iState = 50;
					clearKeys();
				}

				handleHelpPageKey(keyStates);

				break;

			case 110:

				if ((keyStates & 0x20000000) != 0) {
					iState = 50;
					clearKeys();
				}

				break;

			case 141:

				// Back is ignored until the sprite has slid in to x 88 or less.
				if (rightNpcSprite.x <= 88 && (keyStates & 0x20000000) != 0) {
					startStage(210, 50);
					clearKeys();
				}

				break;

			case 180:

				handleActivityKey(keyStates);

				break;

			case 210:

				handlePauseMenuKey(keyStates);

				break;

			case 221:

				handleSequenceKey(keyStates);

				break;

			case 222:

				handleReactionKey(keyStates);

				break;

			case 223:

				handleArithmeticKey(keyStates);

				break;

			default:
				break;

		} // end of switch

	}

	private void handleMainMenuKey(int keyStates){

		// While the notice flag is set, keys are neither handled nor cleared here.
		if (!isPromptShown) {

			if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {

				if ((keyStates & 2) != 0) {
					// The main menu has six entries, 0 to 5, and wraps at both ends.
					iCurrentMenuCursor = (iCurrentMenuCursor > 0) ? iCurrentMenuCursor - 1 : 5;
				} else if ((keyStates & 0x40) != 0) {
					iCurrentMenuCursor = (iCurrentMenuCursor < 5) ? iCurrentMenuCursor + 1 : 0;
				}

			} else {

				switch (iCurrentMenuCursor) {

					case 0:

						isNewGame = true;
						startStage(iState, 71);

						break;

					case 1:

						// no saved game: show a notice instead
						if (saveStore.getRecordCount() == 0) {
							actionTime = System.currentTimeMillis();
							isPromptShown = true;
							break;
						}

						// Load order follows the save record order; startStage then resumes at the
						// state restored into resumeState.
						saveStore.loadProgress();
						saveStore.loadCharacters();
						saveStore.loadFlags();
						saveStore.loadMessages();
						saveStore.loadHeroine();
						saveStore.loadItems();
						saveStore.loadStatus();
						isNewGame = false;
						startStage(iState, resumeState);

						break;

					case 2:

						subCursor = 0;
						iState = 90;

						break;

					case 3:

						subCursor = 0;
						iState = 100;

						break;

					case 4:

						iState = 110;

						break;

					case 5:

						isRunning = false;

						break;

					default :

						break;
				}

			}

			clearKeys();

		}

	}

	private void handleOptionsKey(int keyStates){

		if ((keyStates & 0x20000000) == 0 && (keyStates & 0x40000000) == 0 && (keyStates & 0x100) == 0) {

			if ((keyStates & 2) != 0) {

				subCursor = (subCursor > 0) ? subCursor - 1 : 1;

			} else if ((keyStates & 0x40) != 0) {

				subCursor = (subCursor < 1) ? subCursor + 1 : 0;

			} else if ((keyStates & 4) != 0) {

				switch (subCursor){

					case 0:

						soundEnabled = !soundEnabled;

						break;

					case 1 :

						// timeSpeed cycles 0 to 4, and ticksPerClockStep is recomputed on every
						// change so the two never disagree.
						timeSpeed = (timeSpeed > 0) ? timeSpeed - 1 : 4;
						ticksPerClockStep = getTicksPerClockStep(timeSpeed);

						break;

					default : break;

				}

			} else if ((keyStates & 0x20) != 0) {

				switch (subCursor){

					case 0:

						soundEnabled = !soundEnabled;

						break;

					case 1 :

						timeSpeed = (timeSpeed < 4) ? timeSpeed + 1 : 0;
						ticksPerClockStep = getTicksPerClockStep(timeSpeed);

						break;

					default : break;

				}

			}

		} else {

			switch (iState){

				case 90:

					iState = 50;

					break;

				case 210:

					// Reached from pause sub-state 214, where iState is 210, so this returns to
					// the pause root.
					subState = iState;

					break;

				default: break;
			}

		}

		clearKeys();

	}

	private void handleHelpPageKey(int keyStates){

		// The list has seven entries, 0 to 6. Up or left moves back and down or right moves
		// forward, both wrapping.
		if ((keyStates & 2) == 0 && (keyStates & 4) == 0) {

			if ((keyStates & 0x40) != 0 || (keyStates & 0x20) != 0) {
				subCursor = (subCursor < 6) ? subCursor + 1 : 0;
			}

		} else {

			subCursor = (subCursor > 0) ? subCursor - 1 : 6;

		}

		clearKeys();
	}

	private void handleMapKey(int keyStates){

		if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {

			if ((keyStates & 2) == 0 && (keyStates & 4) == 0) {

				// The pause menu stores the current state in sceneState so that back from its root
				// returns here.
				if ((keyStates & 0x40) == 0 && (keyStates & 0x20) == 0) {

					// open the pause menu
					if ((keyStates & 0x20000000) != 0) {
						iCurrentMenuCursor = 0;
						sceneState = iState;
						subState = 210;
						iState = 210;
					}

				} else {

					// Places 71 to 77 are also the state codes of the walk screens, so the
					// selection wraps within that range and is passed straight to startStage.
					selectedPlace = (selectedPlace < 77) ? selectedPlace + 1 : 71;

				}

			} else {

				selectedPlace = (selectedPlace > 71) ? selectedPlace - 1 : 77;

			}

		} else {

			// Time advances for the trip before the stage starts.
			advanceTime(getTravelTime(currentPlace, selectedPlace));
			startStage(iState, selectedPlace);

		}

		clearKeys();

	}

	private void handleWalkKey(int keyStates){

		if ((keyStates & 0x20000000) != 0) {

			// A pending event takes over the back key, so the pause menu is only reachable once no
			// event is waiting.
			if (!hasPendingEvent) {
				iCurrentMenuCursor = 0;
				sceneState = iState;
				subState = 210;
				iState = 210;
			} else {
				// Both return slots are set so that the pause menu and the event flow each come
				// back to this place.
				sceneState = eventReturnState = iState;
				hasPendingEvent = false;
				openPendingMessage();
			}

			clearKeys();

		} else if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {

			if ((keyStates & 2) != 0) {

				direction = 0;
				// A change of direction restarts the row at frame 0. While still walking, frame 0
				// is skipped, so it is used only as the standing pose and steps cycle 1 to 4.
				if (lastDirection != direction) {
					playerSprite.setFrameSequence(WALK_FRAMES[0]);
					playerSprite.setFrame(0);
				} else {
					playerSprite.nextFrame();
					if (playerSprite.frame == 0) {
						playerSprite.setFrame(1);
					}
				}
				lastDirection = direction;
				moveInCurrentPlace(iState);

			} else if ((keyStates & 0x40) != 0) {

				direction = 1;
				if (lastDirection != direction) {
					playerSprite.setFrameSequence(WALK_FRAMES[1]);
					playerSprite.setFrame(0);
				} else {
					playerSprite.nextFrame();
					if (playerSprite.frame == 0) {
						playerSprite.setFrame(1);
					}
				}
				lastDirection = direction;
				moveInCurrentPlace(iState);

			} else if ((keyStates & 4) != 0) {

				direction = 2;
				if (lastDirection != direction) {
					playerSprite.setFrameSequence(WALK_FRAMES[2]);
					playerSprite.setFrame(0);
				} else {
					playerSprite.nextFrame();
					if (playerSprite.frame == 0) {
						playerSprite.setFrame(1);
					}
				}
				lastDirection = direction;
				moveInCurrentPlace(iState);

			} else if ((keyStates & 0x20) != 0) {

				direction = 3;
				if (lastDirection != direction) {
					playerSprite.setFrameSequence(WALK_FRAMES[3]);
					playerSprite.setFrame(0);
				} else {
					playerSprite.nextFrame();
					if (playerSprite.frame == 0) {
						playerSprite.setFrame(1);
					}
				}
				lastDirection = direction;
				moveInCurrentPlace(iState);

			} else {

				// standing still
				playerSprite.setFrame(0);

			}

		} else {

			interact();
			clearKeys();

		}

	}

	private void handlePauseMenuKey(int keyStates){

		switch (subState){

			case 210:

				if (!isPromptShown) {

					if ((keyStates & 0x20000000) != 0) {
						iState = sceneState;
						break;
					}

					if ((keyStates & 2) != 0) {
						iCurrentMenuCursor = (iCurrentMenuCursor > 0) ? iCurrentMenuCursor - 1 : 7;
						break;
					}

					if ((keyStates & 0x40) != 0) {
						iCurrentMenuCursor = (iCurrentMenuCursor < 7) ? iCurrentMenuCursor + 1 : 0;
						break;
					}

					if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {
						break;
					}

					switch (iCurrentMenuCursor){

						case 0:

							mCurrentActivity = mMessageList.size();

							// The message list is paged 8 per page with the newest last; this is
							// the index of the last page. For 20 messages it is (20 - 1) / 8 = 2,
							// and the cursor starts on message 19.
							jCurrentDestinationInColumn = (mCurrentActivity > 0) ? (mCurrentActivity - 1)/8 : 0;
							subCursor = 0;

							jCurrentIndexInQue = (mCurrentActivity - 1 > 0) ? mCurrentActivity - 1 : 0;
							subState = 211;

							break;

						case 1:

							subCursor = 0;
							subState = 212;

							break;

						case 2 :

							subCursor = 0;
							subState = 213;

							break;

						case 3 :

							subCursor = 0;
							subState = 214;

							break;

						case 4 :

							subCursor = 0;
							subState = 215;

							break;

						case 5 :

							subState = 216;

							break;

						case 6 :

							// ask whether to save
							isPromptShown = true;
							confirmYes = true;

							break;

						case 7 :

							// ask whether to quit
							isPromptShown = true;
							subCursor = 0;

							break;

						default :break;

					}

					break;

				}

				if ((keyStates & 0x20000000) != 0) {
					isPromptShown = false;
					break;
				}

				if ((keyStates & 2) != 0) {

					// While a dialog is open, cursor 6 is a yes/no toggle and cursor 7 has three
					// choices: 0 saves and quits, 1 quits, 2 cancels.
					switch (iCurrentMenuCursor){

						case 6:

							confirmYes = !confirmYes;

							break;

						case 7:

							subCursor = (subCursor > 0) ? subCursor - 1 : 2;

							break;

						default: break;

					}

					break;

				}

				if ((keyStates & 0x40) != 0) {

					switch (iCurrentMenuCursor){

						case 6:

							confirmYes = !confirmYes;

							break;

						case 7:

							subCursor = (subCursor < 2) ? subCursor + 1 : 0;

							break;

						default: break;

					}

					break;

				}

				if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {
					break;
				}

				switch (iCurrentMenuCursor){

					case 6:

						if (confirmYes) {
							saveGame();
							isPromptShown = false;
							break;
						}

						isPromptShown = false;

						break;

					case 7:

						switch (subCursor){

							case 0:

								saveGame();
								startStage(iState, 50);

								break;

							case 1:

								startStage(iState, 50);

								break;

							case 2:

								isPromptShown = false;

								break;

							default: break;

						}

						break;

					default: break;

				}

				break;

			case 211:

				if ((keyStates & 0x20000000) != 0) {
					// Back returns to the pause menu root, since iState is 210 whenever these
					// sub-states run.
					subState = iState;
					break;
				}

				if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {

					// Left steps to a newer page, keeping the row by adding 8; from page 0 it
					// wraps to the last page at index 0.
					if ((keyStates & 4) != 0) {

						if (subCursor > 0) {
							subCursor--;
							jCurrentIndexInQue += 8;
							break;
						}

						subCursor = jCurrentDestinationInColumn;
						jCurrentIndexInQue = 0;
						break;

					}

					if ((keyStates & 0x20) != 0) {

						// Right steps to an older page, subtracting 8 and clamping at 0; from the
						// last page it wraps to page 0 at the newest message.
						if (subCursor < jCurrentDestinationInColumn) {
							subCursor++;
							jCurrentIndexInQue = (jCurrentIndexInQue - 8 > 0) ? jCurrentIndexInQue - 8 : 0;
							break;
						}

						subCursor = 0;
						jCurrentIndexInQue = mCurrentActivity - 1;
						break;

					}

					if ((keyStates & 2) != 0) {

						// Page j covers indices max(size - (j + 1) * 8, 0) to size - 1 - j * 8.
						// For 20 messages, page 0 is 12..19, page 1 is 4..11 and page 2 is 0..3.
						// Up moves toward the newest and wraps to the page's lowest index.
						if (jCurrentIndexInQue < Math.abs(mCurrentActivity - 1 - subCursor * 8)) {
							jCurrentIndexInQue++;
							break;
						}

						jCurrentIndexInQue = (mCurrentActivity - (subCursor + 1) * 8 > 0) ? mCurrentActivity - (subCursor + 1) * 8 : 0;
						break;

					}

					// Down moves toward older messages and wraps to the page's highest index.
					if ((keyStates & 0x40) != 0) {

						if (jCurrentIndexInQue > ((mCurrentActivity - (subCursor + 1) * 8 > 0) ? mCurrentActivity - (subCursor + 1) * 8 : 0)) {
							jCurrentIndexInQue--;
							break;
						}

						jCurrentIndexInQue = Math.abs(mCurrentActivity - 1 - subCursor * 8);

					}

					break;

				}

				// With an empty list, confirm does nothing, since elementAt would have no element
				// to return.
				if (mCurrentActivity > 0) {

					MessageEntry target = (MessageEntry)mMessageList.elementAt(jCurrentIndexInQue);
					selectedCharacter = target.characterId;
					messageDay = target.receivedDay;
					selectedEvent = target.eventId;
					target = null;
					subState = 220;

				}

				break;

			case 212:

				if ((keyStates & 0x20000000) != 0) {
					subState = iState;
					break;
				}

				if ((keyStates & 4) != 0) {
					subCursor = (subCursor > 0) ? subCursor - 1 : 5;
					break;
				}

				if ((keyStates & 0x20) != 0) {
					subCursor = (subCursor < 5) ? subCursor + 1 : 0;
					break;
				}

				if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {
					break;
				}

				iState = sceneState;

				break;

			case 213:

				if ((keyStates & 0x20000000) != 0) {
					subState = iState;
					break;
				}

				if ((keyStates & 4) != 0) {
					subCursor = (subCursor > 0) ? subCursor - 1 : 4;
					break;
				}

				if ((keyStates & 0x20) != 0) {
					subCursor = (subCursor < 4) ? subCursor + 1 : 0;
					break;
				}

				if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {
					break;
				}

				iState = sceneState;

				break;

			case 214:

				handleOptionsKey(keyStates);

				break;

			case 215:

				// On a new game, confirm on this screen initializes the game before returning to
				// play.
				if (isNewGame) {
					if ((keyStates & 0x100) != 0 || (keyStates & 0x40000000) != 0) {
						isNewGame = false;
						initNewGame();
						iState = sceneState;
					}
				} else if ((keyStates & 0x20000000) != 0) {
					subState = iState;
				} else if ((keyStates & 0x100) != 0 || (keyStates & 0x40000000) != 0) {
					iState = sceneState;
				}

				// The list cursor still moves on the same tick, whatever the branch above did.
				handleHelpPageKey(keyStates);

				break;

			case 216:

				if ((keyStates & 0x20000000) != 0) {
					subState = iState;
					break;
				}

				if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {
					break;
				}

				iState = sceneState;

				break;

			case 219:

				if ((keyStates & 0x40000000) == 0 && (keyStates & 0x100) == 0) {

					if ((keyStates & 2) != 0) {
						confirmYes = !confirmYes;
						break;
					}

					if ((keyStates & 0x40) != 0) {
						confirmYes = !confirmYes;
					}

					break;

				}

				if (confirmYes) {

					// Stamina is checked before money, so at most one shortage flag is raised per
					// confirm and nothing is spent when either fails.
					if (stamina - getStaminaCost(getInvitationActivity(selectedEvent)) < 0) {
						actionTime = System.currentTimeMillis();
						lacksStamina = true;
						break;
					}

					if (money - getMoneyCost(getInvitationActivity(selectedEvent)) < 0) {
						actionTime = System.currentTimeMillis();
						lacksMoney = true;
						break;
					}

					// Starting a new date while the current event is 51, 53, 54 or 56 costs the
					// previous partner 20 affection.
					if (currentEvent == 51 || currentEvent == 53 || currentEvent == 54 || currentEvent == EVENT_DATE_SHOPPING) {
						setAffection(partnerCharacter, getAffection(partnerCharacter) - 20);
					}

					partnerCharacter = selectedCharacter;
					isActionPending = true;
					// The action this replaces (sleep, work, a meal, a date) ends here, so its clock
					// rate ends with it.
					minutesPerStep = 1;
					currentEvent = getInvitationActivity(selectedEvent);
					stamina -= getStaminaCost(currentEvent);
					money -= getMoneyCost(currentEvent);
					addAffection(selectedCharacter, 10);
					// Travel is measured from sceneState, the place the pause menu was opened from,
					// to the place of the new event.
					advanceTime(getTravelTime(sceneState, getActivityPlace(currentEvent)));
					// The penalty must run before partnerCharacter is overwritten, and
					// currentEvent must be set before the stamina and money costs read it.
					startStage(70, getActivityPlace(currentEvent));

					break;

				}

				// declining lowers the affection
				setAffection(selectedCharacter, getAffection(selectedCharacter) - 10);
				// Declining costs the inviting character 10 affection and returns to the state
				// saved when the pending event started.
				iState = eventReturnState;

				break;

			case 220:

				if ((keyStates & 0x20000000) != 0) {
					subState = iState;
					break;
				}

				if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {
					break;
				}

				iState = sceneState;

				break;

			default: break;

		}

		clearKeys();

	}

    // key holds the pressed keys as bit flags
    private void handleActivityKey(int key) {

        // The score band sets the last item of the state-10 menu. Below 25 it is 12, below 50 it
        // is 13, below 100 it is 15, below 150 it is 16, and otherwise 17; 14 is never the limit.
        // Example: a score of 60 lets the cursor cycle from 11 to 15.
        int maxLevel = 0;
        if (partnerAffection < 25) {
            maxLevel = 12;
        } else if (partnerAffection < 50) {
            maxLevel = 13;
        } else if (partnerAffection < 100) {
            maxLevel = 15;
        } else if (partnerAffection < 150) {
            maxLevel = 16;
        } else {
            maxLevel = 17;
        }

        // A state without a case here ignores keys.
        switch (currentEvent) {
            case 8:
                // Once a confirm is handled, isPromptShown is set and every key on this screen is
                // ignored until it is false again.
                if (!isPromptShown) {
                    // The shop grid has 4 rows of 8 and iCurrentMenuCursor is 1-based, so row subCursor holds
                    // 1+8*subCursor to 8+8*subCursor. iCurrentMenuCursor and subCursor must stay in step.
                    // Example: subCursor 2 covers 17 to 24.
                    if ((key & 4) != 0) {
                        if (subCursor > 0) {
                            subCursor--;
                            iCurrentMenuCursor -= 8;
                        } else {
                            // Wrapping from the first row to the last adds 24, three rows of 8, so
                            // the column is kept.
                            subCursor = 3;
                            iCurrentMenuCursor += 24;
                        }
                        clearKeys();
                    } else if ((key & 0x20) != 0) {
                        if (subCursor < 3) {
                            subCursor++;
                            iCurrentMenuCursor += 8;
                        } else {
                            subCursor = 0;
                            iCurrentMenuCursor -= 24;
                        }
                        clearKeys();
                    } else if ((key & 2) != 0) {
                        if (iCurrentMenuCursor > 1 + subCursor * 8) {
                            iCurrentMenuCursor--;
                        } else {
                            iCurrentMenuCursor = 8 + subCursor * 8;
                        }
                        clearKeys();
                    } else if ((key & 0x40) != 0) {
                        if (iCurrentMenuCursor < 8 + subCursor * 8) {
                            iCurrentMenuCursor++;
                        } else {
                            iCurrentMenuCursor = 1 + subCursor * 8;
                        }
                        clearKeys();
                    } else if ((key & 0x20000000) != 0) {
                        isActionPending = false;
                        currentEvent = 0;
                        iState = sceneState;
                        clearKeys();
                    } else if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                        // ITEM_PRICES is indexed by iCurrentMenuCursor - 1 because the cursor is 1-based.
                        // Spending down to exactly 0 cash is allowed.
                        if (money - GameConstants.ITEM_PRICES[iCurrentMenuCursor - 1] < 0) {
                            lacksMoney = true;
                        } else {
                            // Cash is taken only when a slot was free; isAccepted records which
                            // outcome was reached.
                            if (countEmptySlots() > 0) {
                                addToBag(iCurrentMenuCursor);
                                money = money - GameConstants.ITEM_PRICES[iCurrentMenuCursor - 1];
                                isAccepted = true;
                            } else {
                                isAccepted = false;
                            }
                            lacksMoney = false;
                        }
                        // actionTime and isPromptShown are set on every confirm, whether or not anything
                        // was bought.
                        actionTime = System.currentTimeMillis();
                        isPromptShown = true;
                        clearKeys();
                    }
                }
                break;
            case 100: {
                // Only subState 0 takes input here; other values ignore keys.
                switch (subState) {
                    case 0:
                        if ((key & 0x20000000) != 0) {
                            // Sprites are restored only when an animation was running; the state
                            // reset below happens either way.
                            if (isFlashing) {
                                if(partnerCharacter==leftNpcType){
                                    leftNpcSprite.isWalking = true;
                                    leftNpcWalking = false;
                                    leftNpcPathStep = 0;
                                    leftNpcSprite.setX(firstWalkerPathX(resumeState, leftNpcPathStep));
                                    leftNpcSprite.setY(firstWalkerPathY(resumeState, leftNpcPathStep));
                                    leftNpcDirection = leftNpcLastDirection = firstWalkerOutFacing(resumeState);
                                    // The result of firstWalkerOutFacing indexes WALK_FRAMES, so it must be 0
                                    // to 3.
                                    leftNpcSprite.setFrameSequence(WALK_FRAMES[leftNpcDirection]);
                                    leftNpcSprite.setFrame(0);
                                } else{
                                    rightNpcSprite.isWalking = true;
                                    rightNpcWalking = false;
                                    rightNpcPathStep = 0;
                                    rightNpcSprite.setX(secondWalkerPathX(resumeState, rightNpcPathStep));
                                    rightNpcSprite.setY(secondWalkerPathY(resumeState, rightNpcPathStep));
                                    rightNpcDirection = rightNpcLastDirection = secondWalkerOutFacing(resumeState);
                                    // The result of secondWalkerOutFacing indexes WALK_FRAMES, so it must be 0
                                    // to 3.
                                    rightNpcSprite.setFrameSequence(WALK_FRAMES[rightNpcDirection]);
                                    rightNpcSprite.setFrame(0);
                                }
                                playerSprite.isWalking = true;
                            }
                            isActionPending = false;
                            currentEvent = 0;
                            minutesPerStep = 1;
                            iState = sceneState;
                            clearKeys();
                        } else if ((key & 4) != 0) {
                            if (selectedPlace > 0) {
                                selectedPlace--;
                            } else {
                                selectedPlace = 2;
                            }
                            clearKeys();
                        } else if ((key & 0x20) != 0) {
                            if (selectedPlace < 2) {
                                selectedPlace++;
                            } else {
                                selectedPlace = 0;
                            }
                            clearKeys();
                        } else if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                            // The stamina weight comes from getStaminaCost(currentEvent), which is 100 here. A
                            // stamina shortfall shows subState 5 before any price is checked.
                            if (stamina - getStaminaCost(currentEvent) < 0) {
                                subState = 5;
                            } else {
                                // Cells 0, 1 and 2 cost 200, 500 and 1000 cash. Success shows 1,
                                // while too little cash shows 2 and takes nothing. Example: 500
                                // cash on cell 1 succeeds and leaves 0.
                                switch (selectedPlace) {
                                    case 0:
                                        if (money - 200 >= 0) {
                                            stamina -= getStaminaCost(currentEvent);
                                            money -= 200;
                                            subState = 1;
                                        } else {
                                            subState = 2;
                                        }
                                        break;
                                    case 1:
                                        if (money - 500 >= 0) {
                                            stamina -= getStaminaCost(currentEvent);
                                            money -= 500;
                                            subState = 1;
                                        } else {
                                            subState = 2;
                                        }
                                        break;
                                    case 2:
                                        if (money - 1000 >= 0) {
                                            stamina -= getStaminaCost(currentEvent);
                                            money -= 1000;
                                            subState = 1;
                                        } else {
                                            subState = 2;
                                        } break;
                                }
                            }
                            actionTime = System.currentTimeMillis();
                            clearKeys();
                        }
                }
            }
            break;
            case 9: {
                // Items 0 to 2 wrap and pick stage 221 to 223 on confirm.
                if ((key & 2) != 0) {
                    if (iCurrentMenuCursor > 0) {
                        iCurrentMenuCursor--;
                    } else {
                        iCurrentMenuCursor = 2;
                    }
                    clearKeys();
                } else if ((key & 0x40) != 0) {
                    if (iCurrentMenuCursor < 2) {
                        iCurrentMenuCursor++;
                    } else {
                        iCurrentMenuCursor = 0;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    isActionPending = false;
                    currentEvent = 0;
                    iState = sceneState;
                    clearKeys();
                } else if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    switch (iCurrentMenuCursor) {
                        case 0:
                            resumeState = 221;
                            break;
                        case 1:
                            resumeState = 222;
                            break;
                        case 2:
                            resumeState = 223;
                            break;
                    }
                    // resumeState must already be set here, since startStage receives it.
                    stamina -= getStaminaCost(currentEvent);
                    advanceTime(getTimeLimit(currentEvent));
                    startStage(iState, resumeState);
                    clearKeys();
                }
            }
            break;

            case 10:
                if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    // The chosen item number becomes the state itself. It is also kept in
                    // lastTalkItem, so going back from a sub-screen puts the cursor on it again.
                    // Each sub-screen then opens one past its back item: 12 on 21, 13 on 31, 14 on
                    // 41, 16 on 51 and 17 on 61.
                    currentEvent = (short) iCurrentMenuCursor;
                    lastTalkItem = (short) iCurrentMenuCursor;
                    switch (iCurrentMenuCursor) {
                        case 12:
                            iCurrentMenuCursor = 21;
                            break;
                        case 15:
                            // State 15 indexes its grid from 0 with row subCursor. Both must be
                            // reset together, or the row arithmetic points outside bagItems.
                            subCursor = 0;
                            selectedPlace = 0;
                            iCurrentMenuCursor = 15;
                            break;
                        case 13:
                            iCurrentMenuCursor = 31;
                            break;
                        case 14:
                            iCurrentMenuCursor = 41;
                            break;
                        case 16:
                            iCurrentMenuCursor = 51;
                            break;
                        case 17:
                            iCurrentMenuCursor = 61;
                            break;
                        case 11:
                            isActionPending = false;
                            currentEvent = 0;
                            minutesPerStep = 1;
                            iState = sceneState;
                            break;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    isActionPending = false;
                    currentEvent = 0;
                    minutesPerStep = 1;
                    iState = sceneState;
                    clearKeys();
                } else if ((key & 4) != 0) {
                    // The list runs from 11 to maxLevel and wraps both ways; item 11 returns home.
                    iCurrentMenuCursor = iCurrentMenuCursor > 11 ? iCurrentMenuCursor - 1 : maxLevel;
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    iCurrentMenuCursor = iCurrentMenuCursor < maxLevel ? iCurrentMenuCursor + 1 : 11;
                    clearKeys();
                }
                break;

            case 14:
                // talkMenuLevel remembers the maxLevel set when the talk menu opened. When the score
                // crosses a band, the first tick back on this screen drops to menu state 10 on
                // item 12, so the new entries show; a key down on that tick is dropped.
                if (maxLevel != talkMenuLevel) {
                    currentEvent = 10;
                    lastTalkItem = 12;
                    iCurrentMenuCursor = 12;
                    talkMenuLevel = maxLevel;
                    clearKeys();
                    break;
                }
                if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    // Item 40 is the back entry. Items 41 to 43 cost stamina only.
                    if (iCurrentMenuCursor != 40) {
                        if (stamina - getStaminaCost(iCurrentMenuCursor) < 0) {
                            lacksStamina = true;
                        } else {
                            stamina = stamina - getStaminaCost(iCurrentMenuCursor);
                            actionTime = System.currentTimeMillis();
                            iState = 190;
                        }
                    } else {
                        currentEvent = 10;
                        iCurrentMenuCursor = lastTalkItem;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    currentEvent = 10;
                    iCurrentMenuCursor = lastTalkItem;
                    clearKeys();
                } else if ((key & 4) != 0) {
                    if (iCurrentMenuCursor > 40) {
                        iCurrentMenuCursor--;
                    } else {
                        iCurrentMenuCursor = 43;
                    }
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    if (iCurrentMenuCursor < 43) {
                        iCurrentMenuCursor++;
                    } else {
                        iCurrentMenuCursor = 40;
                    }
                    clearKeys();
                }
                break;
            case 13:
                if (maxLevel != talkMenuLevel) {
                    currentEvent = 10;
                    lastTalkItem = 12;
                    iCurrentMenuCursor = 12;
                    talkMenuLevel = maxLevel;
                    clearKeys();
                    break;
                }
                if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    // Item 30 is the back entry. Items 31 to 34 cost stamina and are counted for the
                    // active side.
                    if (iCurrentMenuCursor != 30) {
                        if (stamina - getStaminaCost(iCurrentMenuCursor) < 0) {
                            lacksStamina = true;
                        } else {
                            incrementTopicCount(partnerCharacter, iCurrentMenuCursor);
                            stamina = stamina - getStaminaCost(iCurrentMenuCursor);
                            actionTime = System.currentTimeMillis();
                            iState = 190;
                        }
                    } else {
                        currentEvent = 10;
                        iCurrentMenuCursor = lastTalkItem;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    currentEvent = 10;
                    iCurrentMenuCursor = lastTalkItem;
                    clearKeys();
                } else if ((key & 4) != 0) {
                    iCurrentMenuCursor = iCurrentMenuCursor > 30 ? iCurrentMenuCursor - 1 : 34;
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    iCurrentMenuCursor = iCurrentMenuCursor < 34 ? iCurrentMenuCursor + 1 : 30;
                    clearKeys();
                }
                break;
            case 12:
                if (maxLevel != talkMenuLevel) {
                    currentEvent = 10;
                    lastTalkItem = 12;
                    iCurrentMenuCursor = 12;
                    talkMenuLevel = maxLevel;
                    clearKeys();
                    break;
                }
                if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    // Item 20 is the back entry. Items 21 to 28 each cost getStaminaCost(iCurrentMenuCursor) stamina
                    // and are counted for the active side.
                    if (iCurrentMenuCursor != 20) {
                        if (stamina - getStaminaCost(iCurrentMenuCursor) < 0) {
                            lacksStamina = true;
                        } else {
                            incrementTopicCount(partnerCharacter, iCurrentMenuCursor);
                            stamina = stamina - getStaminaCost(iCurrentMenuCursor);
                            actionTime = System.currentTimeMillis();
                            iState = 190;
                        }
                    } else {
                        currentEvent = 10;
                        iCurrentMenuCursor = lastTalkItem;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    currentEvent = 10;
                    iCurrentMenuCursor = lastTalkItem;
                    clearKeys();
                } else if ((key & 4) != 0) {
                    iCurrentMenuCursor = iCurrentMenuCursor > 20 ? iCurrentMenuCursor - 1 : 28;
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    iCurrentMenuCursor = iCurrentMenuCursor < 28 ? iCurrentMenuCursor + 1 : 20;
                    clearKeys();
                }
                break;

            case MENU_ITEMLIST:
                if (maxLevel != talkMenuLevel) {
                    currentEvent = 10;
                    lastTalkItem = 12;
                    iCurrentMenuCursor = 12;
                    talkMenuLevel = maxLevel;
                    clearKeys();
                    break;
                }
                if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    // A zero entry in bagItems makes confirm do nothing except clear the keys.
                    if (bagItems[selectedPlace] != 0) {
                        if (stamina - getStaminaCost(MENU_ITEMLIST) < 0) {
                            lacksStamina = true;
                        } else {
                            stamina = stamina - getStaminaCost(MENU_ITEMLIST);
                            actionTime = System.currentTimeMillis();
                            iState = 190;
                        }
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    currentEvent = 10;
                    iCurrentMenuCursor = lastTalkItem;
                    clearKeys();
                }
                // This is a separate if, not part of the chain above. key is the unchanged
                // parameter, so a press that carries a confirm or back bit plus a move bit does
                // both.
                if ((key & 4) != 0) {
                    // The 5 by 8 grid maps selectedPlace 0 to 39 onto bagItems. Row subCursor covers
                    // 8*subCursor to 7+8*subCursor; for example, subCursor 4 covers 32 to 39.
                    if (subCursor > 0) {
                        subCursor--;
                        selectedPlace -= 8;
                    } else {
                        // Wrapping from the first row to the last adds 32, four rows of 8, so the
                        // column is kept.
                        subCursor = 4;
                        selectedPlace += 32;
                    }
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    if (subCursor < 4) {
                        subCursor++;
                        selectedPlace += 8;
                    } else {
                        subCursor = 0;
                        selectedPlace -= 32;
                    }
                    clearKeys();
                } else if ((key & 2) != 0) {
                    if (selectedPlace > subCursor * 8) {
                        selectedPlace--;
                    } else {
                        selectedPlace = 7 + subCursor * 8;
                    }
                    clearKeys();
                } else if ((key & 0x40) != 0) {
                    if (selectedPlace < 7 + subCursor * 8) {
                        selectedPlace++;
                    } else {
                        selectedPlace = subCursor * 8;
                    }
                    clearKeys();
                }
                break;

            case 16:
                if (maxLevel != talkMenuLevel) {
                    currentEvent = 10;
                    lastTalkItem = 12;
                    iCurrentMenuCursor = 12;
                    talkMenuLevel = maxLevel;
                    clearKeys();
                    break;
                }
                if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    // Item 50 is the back entry. Items 51 to 55 need enough stamina and enough cash
                    // by getMoneyCost.
                    if (iCurrentMenuCursor != 50) {
                        if (stamina - getStaminaCost(iCurrentMenuCursor) < 0) {
                            lacksStamina = true;
                        } else {
                            // actionTime is reset on both outcomes, so either result is timed from
                            // this press.
                            if (money - getMoneyCost(iCurrentMenuCursor) < 0) {
                                actionTime = System.currentTimeMillis();
                                lacksMoney = true;
                            } else {
                                actionTime = System.currentTimeMillis();
                                iState = 190;
                            }
                        }
                    } else {
                        currentEvent = 10;
                        iCurrentMenuCursor = lastTalkItem;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    currentEvent = 10;
                    iCurrentMenuCursor = lastTalkItem;
                    clearKeys();
                } else if ((key & 4) != 0) {
                    if (iCurrentMenuCursor > 50) {
                        iCurrentMenuCursor--;
                    } else {
                        iCurrentMenuCursor = 55;
                    }
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    if (iCurrentMenuCursor < 55) {
                        iCurrentMenuCursor++;
                    } else {
                        iCurrentMenuCursor = 50;
                    }
                    clearKeys();
                }
                break;
            case 17:
                if (maxLevel != talkMenuLevel) {
                    currentEvent = 10;
                    lastTalkItem = 12;
                    iCurrentMenuCursor = 12;
                    talkMenuLevel = maxLevel;
                    clearKeys();
                    break;
                }
                if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    switch (iCurrentMenuCursor) {
                        case 60:
                            currentEvent = 10;
                            iCurrentMenuCursor = lastTalkItem;
                            break;
                        case 61: {
                            if (stamina - getStaminaCost(iCurrentMenuCursor) < 0) {
                                lacksStamina = true;
                            } else {
                                incrementTopicCount(partnerCharacter, iCurrentMenuCursor);
                                stamina = stamina - getStaminaCost(iCurrentMenuCursor);
                                actionTime = System.currentTimeMillis();
                                iState = 190;
                            }
                            break;
                        }
                        case 62:
                            if (stamina - getStaminaCost(iCurrentMenuCursor) < 0) {
                                lacksStamina = true;
                            } else {
                                incrementTopicCount(partnerCharacter, iCurrentMenuCursor);
                                stamina = stamina - getStaminaCost(iCurrentMenuCursor);
                                actionTime = System.currentTimeMillis();
                                iState = 190;
                            }
                            break;
                        case 63:
                            if (stamina - getStaminaCost(iCurrentMenuCursor) < 0) {
                                lacksStamina = true;
                            } else {
                                incrementTopicCount(partnerCharacter, iCurrentMenuCursor);
                                stamina = stamina - getStaminaCost(iCurrentMenuCursor);
                                actionTime = System.currentTimeMillis();
                                iState = 190;
                            }
                            break;
                        // Item 64 is checked against cash only, not stamina.
                        case 64:
                            if (money - getMoneyCost(iCurrentMenuCursor) < 0) {
                                actionTime = System.currentTimeMillis();
                                lacksMoney = true;
                            } else {
                                actionTime = System.currentTimeMillis();
                                iState = 190;
                            }
                            break;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    currentEvent = 10;
                    iCurrentMenuCursor = lastTalkItem;
                    clearKeys();
                } else if ((key & 4) != 0) {
                    if (iCurrentMenuCursor > 60) {
                        iCurrentMenuCursor--;
                    } else {
                        // Item 64 exists only while partnerAffection equals maxAffection; otherwise the list
                        // runs 60 to 63. Wrapping from 60 lands on whichever of these is the last
                        // item.
                        iCurrentMenuCursor = partnerAffection != maxAffection ? 63 : 64;
                    }
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    // The upper bound follows the same rule as the wrap above, so 64 is reachable
                    // only at maxAffection.
                    if (partnerAffection == maxAffection) {
                        if (iCurrentMenuCursor < 64) {
                            iCurrentMenuCursor++;
                        } else {
                            iCurrentMenuCursor = 60;
                        }
                    } else {
                        if (iCurrentMenuCursor < 63) {
                            iCurrentMenuCursor++;
                        } else {
                            iCurrentMenuCursor = 60;
                        }
                    }
                    clearKeys();
                }
                break;
            // This uses the same 1-based 4 by 8 grid as state 8, but on selectedPlace, priced by
            // ITEM_PRICES[selectedPlace - 1].
            case EVENT_DATE_SHOPPING:  if (!isPromptShown) {
                if ((key & 4) != 0) {
                    if (subCursor > 0) {
                        subCursor--;
                        selectedPlace -= 8;
                    } else {
                        subCursor = 3;
                        selectedPlace += 24;
                    }
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    if (subCursor < 3) {
                        subCursor++;
                        selectedPlace += 8;
                    } else {
                        subCursor = 0;
                        selectedPlace -= 24;
                    }
                    clearKeys();
                } else if ((key & 2) != 0) {
                    if (selectedPlace > 1 + subCursor * 8) {
                        selectedPlace--;
                    } else {
                        selectedPlace = 8 + subCursor * 8;
                    }
                    clearKeys();
                } else if ((key & 0x40) != 0) {
                    if (selectedPlace < 8 + subCursor * 8) {
                        selectedPlace++;
                    } else {
                        selectedPlace = 1 + subCursor * 8;
                    }
                    clearKeys();
                } else if ((key & 0x20000000) != 0) {
                    // Back restores the walker of the active side. Side leftNpcType uses
                    // leftNpcSprite and the first walker's path; any other side uses rightNpcSprite and the second's.
                    // The item index is reset to 0 before the lookups that read it.
                    if(partnerCharacter==leftNpcType){
                        leftNpcSprite.isWalking = true;
                        leftNpcWalking = false;
                        leftNpcPathStep = 0;
                        leftNpcSprite.setX(firstWalkerPathX(resumeState, leftNpcPathStep));
                        leftNpcSprite.setY(firstWalkerPathY(resumeState, leftNpcPathStep));
                        leftNpcDirection = leftNpcLastDirection = firstWalkerOutFacing(resumeState);
                        // The result of firstWalkerOutFacing indexes WALK_FRAMES, so it must be 0 to 3; the
                        // same value is kept in both leftNpcDirection and leftNpcLastDirection.
                        leftNpcSprite.setFrameSequence(WALK_FRAMES[leftNpcDirection]);
                        leftNpcSprite.setFrame(0);
                    } else{
                        rightNpcSprite.isWalking = true;
                        rightNpcWalking = false;
                        rightNpcPathStep = 0;
                        rightNpcSprite.setX(secondWalkerPathX(resumeState, rightNpcPathStep));
                        rightNpcSprite.setY(secondWalkerPathY(resumeState, rightNpcPathStep));
                        rightNpcDirection = rightNpcLastDirection = secondWalkerOutFacing(resumeState);
                        rightNpcSprite.setFrameSequence(WALK_FRAMES[rightNpcDirection]);
                        rightNpcSprite.setFrame(0);
                    }
                    playerSprite.isWalking = true;
                    isActionPending = false;
                    currentEvent = 0;
                    minutesPerStep = 1;
                    iState = sceneState;
                    clearKeys();
                } else if ((key & 0x40000000) != 0 || (key & 0x100) != 0) {
                    // Stamina is checked before cash. If stamina suffices but cash is short, only
                    // isPromptShown is set, which blocks further keys on this screen, and nothing is
                    // taken.
                    if (stamina - getStaminaCost(EVENT_DATE_SHOPPING) < 0) {
                        lacksStamina = true;
                    } else {
                        if (money - GameConstants.ITEM_PRICES[selectedPlace - 1] < 0) {
                            isPromptShown = true;
                        } else {
                            iCurrentMenuCursor = 56;
                            stamina = stamina - getStaminaCost(EVENT_DATE_SHOPPING);
                            money = money - GameConstants.ITEM_PRICES[selectedPlace - 1];
                            iState = 190;
                        }
                    }
                    actionTime = System.currentTimeMillis();
                    clearKeys();
                }
            }
                break;
                }
    }

    /**
     * Input runs in steps by subState: any key moves 0 to 1, and at 2 a single answer is
     * taken. Value 1 ignores keys.
     */
    private void handleSequenceKey(int key) {
        switch (subState) {
            case 0:
                if (key != 0) {
                    subState = 1;
                    clearKeys();
                }
                break;
            case 2:
                // isAccepted locks in the first answer; later keys are ignored while it stays
                // true.
                if (!isAccepted) {
                    // Back is tested first, so it wins over an answer bit in the same press.
                    if ((key & 0x20000000) != 0) {
                        minutesPerStep = 1;
                        isActionPending = false;
                        currentEvent = 0;
                        // Back here starts stage 79 on the current screen instead of returning
                        // home.
                        startStage(iState, 79);
                        clearKeys();
                    } else if ((key & 0x2000000) != 0) {
                        jCurrentDestinationInColumn = 1;
                        isAccepted = true;
                        clearKeys();
                    } else if ((key & 0x1000000) != 0) {
                        jCurrentDestinationInColumn = 2;
                        isAccepted = true;
                        clearKeys();
                    } else if ((key & 0x800000) != 0) {
                        jCurrentDestinationInColumn = 3;
                        isAccepted = true;
                        clearKeys();
                    } else if ((key & 0x400000) != 0) {
                        jCurrentDestinationInColumn = 4;
                        isAccepted = true;
                        clearKeys();
                    } else if (key != 0) {
                        jCurrentDestinationInColumn = 0;
                        isAccepted = true;
                        clearKeys();
                    }
                }
                break;
        }
    }

    /**
     * Any key moves subState from 0 to 1. At 1, nine bits pick mCurrentActivity 1 to 9, and the value
     * can be changed again on each press.
     */
    private void handleReactionKey(int key) {
        switch (subState) {
            case 0:
                if (key != 0) {
                    subState = 1;
                    clearKeys();
                }
                break;
            case 1:
                if ((key & 0x20000000) != 0) {
                    minutesPerStep = 1;
                    isActionPending = false;
                    currentEvent = 0;
                    startStage(iState, 79);
                    clearKeys();
                } else if ((key & 0x2000000) != 0) {
                    mCurrentActivity = 1;
                    clearKeys();
                } else if ((key & 2) != 0) {
                    mCurrentActivity = 2;
                    clearKeys();
                } else if ((key & 0x1000000) != 0) {
                    mCurrentActivity = 3;
                    clearKeys();
                } else if ((key & 4) != 0) {
                    mCurrentActivity = 4;
                    clearKeys();
                } else if ((key & 0x100) != 0) {
                    mCurrentActivity = 5;
                    clearKeys();
                } else if ((key & 0x20) != 0) {
                    mCurrentActivity = 6;
                    clearKeys();
                } else if ((key & 0x800000) != 0) {
                    mCurrentActivity = 7;
                    clearKeys();
                } else if ((key & 0x40) != 0) {
                    mCurrentActivity = 8;
                    clearKeys();
                } else if ((key & 0x400000) != 0) {
                    mCurrentActivity = 9;
                    clearKeys();
                }
                break;
        }
    }

    /**
     * Any key steps subState from 0 to 1 and from 1 to 2. At 2, digit bits set listTop 0 to 9
     * while isAccepted is false.
     */
    private void handleArithmeticKey(int key) {
        switch (subState) {
            case 0:
                if (key != 0) {
                    subState = 1;
                    clearKeys();
                }
                break;
            case 1:
                if (key != 0) {
                    subState = 2;
                    clearKeys();
                }
                break;
            case 2:
                if (!isAccepted) {
                    if ((key & 0x20000000) != 0) {
                        minutesPerStep = 1;
                        isActionPending = false;
                        currentEvent = 0;
                        startStage(iState, 79);
                        clearKeys();
                    } else if ((key & 0x2000000) != 0) {
                        listTop = 1;
                        clearKeys();
                    } else if ((key & 2) != 0) {
                        listTop = 2;
                        clearKeys();
                    } else if ((key & 0x1000000) != 0) {
                        listTop = 3;
                        clearKeys();
                    } else if ((key & 4) != 0) {
                        listTop = 4;
                        clearKeys();
                    } else if ((key & 0x100) != 0) {
                        // 0x100 is digit 5 here, so only 0x40000000 or 0x8000000 submit through
                        // checkAnswer, unlike handleActivityKey, where 0x100 also confirms.
                        listTop = 5;
                        clearKeys();
                    } else if ((key & 0x20) != 0) {
                        listTop = 6;
                        clearKeys();
                    } else if ((key & 0x800000) != 0) {
                        listTop = 7;
                        clearKeys();
                    } else if ((key & 0x40) != 0) {
                        listTop = 8;
                        clearKeys();
                    } else if ((key & 0x400000) != 0) {
                        listTop = 9;
                        clearKeys();
                    } else if ((key & 0x4000000) != 0) {
                        listTop = 0;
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

   /**
    * Advances the current screen by one tick. Splash screens 10 and 20 count iCurrentMenuCursor down by one
    * per tick. At 10 they ask for a redraw, at 9 they drop the old image and collect, at 8 they
    * load the new one, and then they wait until 0. Dropping before loading means the old and new
    * full-screen images are never both referenced.
    */
   protected void updateScreen() {
      switch (iState) {
         case 10:

            if (iCurrentMenuCursor == 10) {
               needsRedraw = true;

            } else if (iCurrentMenuCursor == 9) {
               backgroundImage = null;
               System.gc();
            } else if (iCurrentMenuCursor == 8) {
               try {
                  backgroundImage = Image.createImage("/res/bbbox.png");
               } catch (IOException e) {
               }
            } else if (iCurrentMenuCursor == 0) {
               iState = 20;
               // Set to 11 because the decrement below runs in the same tick, so the next screen
               // starts at step 10.
               iCurrentMenuCursor = 11;
            }
            iCurrentMenuCursor--;
            break;
         case 20:

            if (iCurrentMenuCursor == 10) {
               needsRedraw = true;
            } else if (iCurrentMenuCursor == 9) {
               backgroundImage = null;
               System.gc();
            } else if (iCurrentMenuCursor == 8) {
               try {
                  backgroundImage = Image.createImage("/res/menubg.png");
               } catch (IOException e) {
               }
            } else if (iCurrentMenuCursor == 0) {
               iState = 21;
               // Same reason as above: after the decrement, screen 21 begins with iCurrentMenuCursor at 10.
               iCurrentMenuCursor = 11;
            }
            iCurrentMenuCursor--;
            break;
         case 21:
            needsRedraw = true;
            break;

         case 30:
            needsRedraw = true;
            return;
         case 40:
            needsRedraw = true;
            // Loading screen: one loader step runs per tick, with iCurrentMenuCursor as the step number. A
            // loader's step 100 sets iCurrentMenuCursor to -1 so this increment leaves it at 0.
            stepLoading(resumeState, iCurrentMenuCursor);

            iCurrentMenuCursor += 1;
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
            updateScene();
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
            updateSceneBehindMenu();
            break;
         case 190:
            resolveTalkAction();
            break;
         case 200:
            resolveTalkAction();
            break;
         case 210:
            needsRedraw = true;
            break;
         case 221:
            updateSequenceState();
            needsRedraw = true;
            break;
         case 222:
            updateReactionGame();
            needsRedraw = true;
            break;
         case 223:
            updateArithmeticGame();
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

      switch (iState) {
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
            drawYesNoDialog(graphics, "是否开启声音？", 166, 80, soundEnabled);
            graphics.setColor(255, 255, 255);
            // The y offset uses the character width as the line height to sit the label on the
            // bottom edge.
            graphics.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
            break;
         case 30:
            graphics.drawImage(backgroundImage, 0, 0,
                               Graphics.TOP | Graphics.LEFT);
            // The prompt is drawn only on even tickCounter values, so it blinks as the counter
            // changes.
            if (tickCounter % 2 == 0) {
               graphics.setColor(0, 0, 0);
               graphics.drawString("按任意键继续", 88, 168, Graphics.TOP | Graphics.HCENTER);
            }
            break;
         case 40:
            fillScreen(0, 0, 0, graphics);
            // iCurrentMenuCursor is the loader step, shown directly as a percentage, with 100 as the full bar.
            drawLoadingProgress(iCurrentMenuCursor, 100, graphics);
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
            drawScene(graphics, iState);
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
            drawEndingCurtain(graphics);
            break;
         case 141:
            drawDanceScene(graphics);
            break;
         case 180:
            drawScene(graphics, sceneState);
            break;
         case 190:
            drawScene(graphics, sceneState);
            break;
         case 200:
            drawScene(graphics, sceneState);
            break;
         case 210:
            drawPauseScreen(graphics, subState);
            break;
         case 221:
            drawMemoryGameScreen(graphics);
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
    * isPaused tracks whether the canvas is hidden. The system calls these two methods when
    * visibility changes.
    */
   protected void showNotify() {
      isPaused = false;
   }

   protected void hideNotify() {
      isPaused = true;
   }

   /**
    * Maps a key to one bit of pressedKeys. The soft keys (-6, 22, -22 go to bit 30; -7, 21, -21 go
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
      pressedKeys |= (1 << mappedKey);
      // Clearing the release bit means a key released and pressed again before the next poll is
      // still reported as held.
      releasedKeys &= ~(1 << mappedKey);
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
      releasedKeys |= (1 << mappedKey);

   }

   /**
    * Returns every key pressed since the last poll, even one pressed and released between two
    * polls. A release only marks releasedKeys, and the pressed bit is cleared here. Keys still held stay
    * set. releasedKeys is then emptied, so the next frame starts with no recorded releases. Example: if
    * FIRE is pressed and released within one frame, this call reports FIRE and the next does not.
    */
   protected int pollKeys() {
      int keys = pressedKeys;
      pressedKeys &= ~releasedKeys;
      releasedKeys = 0;
      return keys;
   }

   /**
    * Forgets all held keys and pending releases at once.
    */
   protected void clearKeys() {
      pressedKeys = 0;
      releasedKeys = 0;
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
      // Drops every sprite, button, image and layerOrder reference, so the System.gc() in each loader's
      // next step can reclaim them.
      cursorSprite = null;
      markerSprite = null;
      playerSprite = null;
      tiredSprite = null;
      leftNpcSprite = null;
      rightNpcSprite = null;
      iconSprite = null;
      effectSprite = null;
      menuIconSprite = null;
      phoneSprite = null;
      headSprite = null;
      sceneNpcSprite = null;
      wheelSprite = null;
      betSprite = null;
      betResultSprite = null;
      scene = null;
      furniture1 = null;
      furniture2 = null;
      furniture3 = null;
      furniture4 = null;
      furniture5 = null;
      furniture6 = null;

      backgroundImage = null;
      furnitureImage = null;
      workImage = null;
      playerImage = null;
      actionImage = null;
      leftNpcImage = null;
      rightNpcImage = null;
      npcActionImage = null;
      layerOrder = null;
      isPromptShown = false;
   }

   /**
    * Starting values for a new game: 500 money, 100 stamina, day 1. invitationArmed becomes true here,
    * although it is declared false.
    */
   private void initNewGame() {
      for (int i = 0; i < characterValues.length; ++i) {
         characterValues[i] = 0;
      }

      money = 500;
      stamina = 100;
      currentDay = 1;
      currentHour = 8;
      minuteOnes = 0;
      minuteTens = 0;
      minutesPerStep = 1;

      // A new array replaces bagItems, so any other reference to the old array keeps the old
      // contents.
      bagItems = null;
      bagItems = new int[40];
      isActionPending = false;
      currentEvent = 0;
      for (int i = 0; i < characterMet.length; ++i) {
         characterMet[i] = false;
      }

      invitationArmed = true;
      hasPendingEvent = false;

      for (int i = 0; i < tipsSent.length; ++i) {
         tipsSent[i] = false;
      }

      for (int i = 0; i < characterFlags.length; ++i) {
         for (int j = 0; j < characterFlags[i].length; ++j) {
            characterFlags[i][j] = false;
         }
      }

      resetTopicCounts();

   }

   /**
    * Loader steps run one per tick from 0 upward, and a step with no case only advances the
    * progress bar. Step 0 frees resources, 1 collects, and later steps load. 99 collects again,
    * and 100 switches to resumeState.
    */
   private void loadTitleAssets(int step) {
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
               iconSprite = new AnimSprite(Image.createImage("/res/finger.png"), 18, 13);
               effectSprite = new AnimSprite(Image.createImage("/res/finger.png"), 9, 13);
               menuIconSprite = new AnimSprite(Image.createImage("/res/gameicon.png"), 17, 17);
            } catch (IOException e) {
            }
            break;
         case 100:
            // -1 so the caller's increment leaves iCurrentMenuCursor at 0 for the next screen.
            iCurrentMenuCursor = -1;
            sceneState = iState = resumeState;
            break;
         case 99:
            System.gc();
            break;
      }
   }

   private void loadMainMenuAssets(int step) {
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
               iconSprite = new AnimSprite(Image.createImage("/res/finger.png"), 18, 13);
               effectSprite = new AnimSprite(Image.createImage("/res/finger.png"), 9, 13);
               menuIconSprite = new AnimSprite(Image.createImage("/res/gameicon.png"), 17, 17);
            } catch (IOException e) {
            }
            break;
         case 5:
            isActionPending = false;
            currentEvent = 0;
            break;
         case 10:
            mMessageList.removeAllElements();
            break;
         case 100:
            // Same as above: the caller's increment brings iCurrentMenuCursor back to 0.
            iCurrentMenuCursor = -1;
            sceneState = iState = resumeState;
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
               furnitureImage = Image.createImage("/res/shopping-mall_s.png");
               workImage = Image.createImage("/res/bar_s.png");
               leftNpcImage = Image.createImage("/res/center_s.png");

            } catch (IOException e) {
            }

            break;
         case 3:
            try {
               rightNpcImage = Image.createImage("/res/club_s.png");
               npcActionImage = Image.createImage("/res/home_s.png");
               playerImage = Image.createImage("/res/hotel_s.png");
               actionImage = Image.createImage("/res/restornaut_s.png");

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
            // Records the screen being left, unless it is 50, before sceneState is overwritten
            // below. From 50 (a continued game) the restored currentPlace stays, and the map
            // cursor starts on it too.
            if (sceneState != 50) {
               currentPlace = sceneState;
            }
            selectedPlace = currentPlace;
            sceneState = iState = resumeState;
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
               playerImage = Image.createImage("/res/mainrole.png");
               actionImage = Image.createImage("/res/sleep.png");
            } catch (IOException e) {
            }
            break;
         case 3:
            // Needs playerImage from step 2. The collision box covers only the bottom 8 rows of the
            // 19x51 frame.
            playerSprite = new AnimSprite(playerImage, 19, 51);
            playerSprite.setRegion(0, 43, 19, 8);
            playerSprite.setX(140);
            playerSprite.setY(185);

            lastDirection = 2;
            direction = 2;
            playerSprite.setFrameSequence(WALK_FRAMES[direction]);
            playerSprite.setFrame(0);
            break;
         case 4:

            try {
               furnitureImage = Image.createImage("/res/fitment1.png");

            } catch (IOException e) {
            }

            // Built here because furnitureImage is loaded just above. All furniture buttons in this
            // scene share it until step 11 drops it.
            furniture1 = new FurnitureLayer(5, 9, furnitureImage, 16, 8);
            break;
         case 5:

            // mapTiles is indexed [row][column], while setCell takes the column first.
            loadLayout("bed1", 5);
            for (int i = 0; i < furniture1.rows; i++) {
               for (int j = 0; j < furniture1.columns; j++) {
                  furniture1.setCell(j, i, mapTiles[i][j]);
               }
            }
            furniture1.setPosition(0, 56);
            break;
         case 6:
            furniture2 = new FurnitureLayer(3, 6, furnitureImage, 16, 8);
            // This layout is copied in the next step. That copy must happen before another
            // loadLayout reuses mapTiles.
            loadLayout("sofa1", 3);
            break;
         case 7:
            for (int i = 0; i < furniture2.rows; i++) {
               for (int j = 0; j < furniture2.columns; j++) {
                  furniture2.setCell(j, i, mapTiles[i][j]);
               }
            }
            furniture2.setPosition(128, 88);
            break;
         case 8:
            furniture4 = new FurnitureLayer(4, 6, furnitureImage, 16, 8);
            loadLayout("chair1", 4);
            break;
         case 9:
            for (int i = 0; i < furniture4.rows; i++) {
               for (int j = 0; j < furniture4.columns; j++) {
                  furniture4.setCell(j, i, mapTiles[i][j]);
               }
            }
            furniture4.setPosition(48, 144);
            break;
         case 10:
            furniture3 = new FurnitureLayer(2, 5, furnitureImage, 16, 8);
            loadLayout("flower1", 2);
            break;
         case 11:
            for (int i = 0; i < furniture3.rows; i++) {
               for (int j = 0; j < furniture3.columns; j++) {
                  furniture3.setCell(j, i, mapTiles[i][j]);
               }
            }
            furniture3.setPosition(0, 112);
            // Dropped once the last button that draws from it has been built.
            furnitureImage = null;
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
               tiredSprite = new AnimSprite(Image.createImage("/res/tired.png"), 10, 18);
               break;
            } catch (IOException e) {
               break;
            }
         case 18:
            // The game state is reset only when isNewGame. Step 100 then goes to screen 210 with
            // sub-screen 215 instead of straight to the scene.
            if (isNewGame) {
               initNewGame();
            }
            break;
         case 98:
            layerOrder = new int[5];
            setLayerOrder(new int[]{0, 1, 2, 3, 4});
            break;
         case 100:
            iCurrentMenuCursor = -1;
            if (isNewGame) {
               // sceneState still gets the scene, while iState is sent to 210.
               sceneState = resumeState;
               subCursor = 0;
               subState = 215;
               iState = 210;
            } else {
               sceneState = iState = resumeState;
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
               playerImage = Image.createImage("/res/mainrole.png");
               actionImage = Image.createImage("/res/eat2.png");
               npcActionImage = Image.createImage("/res/eat.png");
               workImage = Image.createImage("/res/work.png");
            } catch (IOException e) {
            }
            break;
         case 3:
            playerSprite = new AnimSprite(playerImage, 19, 51);
            playerSprite.setRegion(0, 43, 19, 8);
            playerSprite.setX(150);
            playerSprite.setY(190);

            lastDirection = 2;
            direction = 2;
            playerSprite.setFrameSequence(WALK_FRAMES[direction]);
            playerSprite.setFrame(0);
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
               furnitureImage = Image.createImage("/res/fitment2.png");
            } catch (IOException e) {
            }
            break;
         case 7:
            furniture1 = new FurnitureLayer(5, 9, furnitureImage, 16, 8);
            loadLayout("buffet2", 5);
            for (int i = 0; i < furniture1.rows; i++) {
               for (int j = 0; j < furniture1.columns; j++) {
                  furniture1.setCell(j, i, mapTiles[i][j]);
               }
            }
            furniture1.setPosition(80, 16);
            break;
         case 8:
            furniture2 = new FurnitureLayer(1, 5, furnitureImage, 16, 8);
            loadLayout("chair2_1", 1);
            for (int i = 0; i < furniture2.rows; i++) {
               for (int j = 0; j < furniture2.columns; j++) {
                  furniture2.setCell(j, i, mapTiles[i][j]);
               }
            }
            furniture2.setPosition(160, 56);
            break;
         case 9:
            furniture3 = new FurnitureLayer(2, 6, furnitureImage, 16, 8);
            loadLayout("chair2_2", 2);
            for (int i = 0; i < furniture3.rows; i++) {
               for (int j = 0; j < furniture3.columns; j++) {
                  furniture3.setCell(j, i, mapTiles[i][j]);
               }
            }
            furniture3.setPosition(0, 80);
            break;
         case 10:

            furniture4 = new FurnitureLayer(4, 7, furnitureImage, 16, 8);
            loadLayout("chair2_3", 4);
            for (int i = 0; i < furniture4.rows; i++) {
               for (int j = 0; j < furniture4.columns; j++) {
                  furniture4.setCell(j, i, mapTiles[i][j]);
               }
            }
            furniture4.setPosition(32, 88);
            break;
         case 11:
            furniture5 = new FurnitureLayer(3, 7, furnitureImage, 16, 8);
            loadLayout("chair2_4", 3);
            for (int i = 0; i < furniture5.rows; i++) {
               for (int j = 0; j < furniture5.columns; j++) {
                  furniture5.setCell(j, i, mapTiles[i][j]);
               }
            }
            furniture5.setPosition(128, 104);
            break;
         case 12:
            furniture6 = new FurnitureLayer(5, 11, furnitureImage, 16, 8);
            loadLayout("stage2", 5);
            for (int i = 0; i < furniture6.rows; i++) {
               for (int j = 0; j < furniture6.columns; j++) {
                  furniture6.setCell(j, i, mapTiles[i][j]);
               }
            }
            furniture6.setPosition(0, 120);
            // Dropped after the last button that uses it is built.
            furnitureImage = null;
            break;
         case 13:
            pickSceneCharacters();
            break;
         case 14:
            loadTalkMenuImages();
            break;
         case 15:
            loadPhoneImages();
            break;
         case 17:
            try {
               tiredSprite = new AnimSprite(Image.createImage("/res/tired.png"), 10, 18);
               break;
            } catch (IOException e) {
               break;
            }
         // The order depends on which walkers exist. 11 goes after 2 when leftNpcSprite is
         // set, and 12 goes after 3 when rightNpcSprite is set. npcMode records which of the four
         // cases applied, and layerOrder is sized to the length of the list handed to setLayerOrder.
         case 97:
            if (leftNpcSprite == null && rightNpcSprite == null) {
               npcMode = 1;
               layerOrder = new int[7];
               setLayerOrder(new int[]{1, 2, 3, 4, 5, 6, 0});
               break;
            }

            if (leftNpcSprite != null && rightNpcSprite == null) {
               npcMode = 2;
               layerOrder = new int[8];
               setLayerOrder(new int[]{1, 2, 11, 3, 4, 5, 6, 0});
               break;
            }

            if (leftNpcSprite == null && rightNpcSprite != null) {
               npcMode = 3;
               layerOrder = new int[8];
               setLayerOrder(new int[]{1, 2, 3, 12, 4, 5, 6, 0});
               break;
            }

            npcMode = 4;
            layerOrder = new int[9];
            setLayerOrder(new int[]{1, 2, 11, 3, 12, 4, 5, 6, 0});
            break;
         case 98:
            interact();
            break;
         case 100:
            iCurrentMenuCursor = -1;
            // When currentEvent is 54, go to screen 180, which runs updateSceneBehindMenu and draws the scene
            // stored in sceneState.
            if (currentEvent == 54) {

               sceneState = resumeState;
               iState = 180;
            } else {
               sceneState = iState = resumeState;
            }
            break;
         case 99:
            System.gc();
            break;
      }
   }

    /**
     * 分步加载场景3
     */
    private void loadScene3(int step) {
        // Each call runs one loading step, chosen by its number. A number without a case falls
        // through the switch and changes nothing, e.g. 16 and 18 to 96 here. Steps 97 to 100 mean
        // the same thing in every scene, however many furniture steps come before them.
        switch (step) {
            case 0:                  // 清理资源
                // This runs before any image of the new scene is created, and step 1 calls
                // System.gc only after it has finished.
                releaseResources();
                break;
            case 1:                  // 垃圾回收
                System.gc();
                break;

            case 2:                  // 加载角色
                // An IOException is caught and ignored, leaving playerImage as it was, and step 3
                // builds the player AnimSprite from it regardless.
                try {
                    playerImage = Image.createImage("/res/mainrole.png");
                } catch (IOException e) {
                }
                break;
            case 3:
                playerSprite = new AnimSprite(playerImage, 19, 51);
                // The collision box is the bottom strip of the 19 by 51 frame. It starts at y 43
                // and is 8 high, so 43 + 8 = 51 reaches the lower edge, and it spans the full
                // width of 19.
                playerSprite.setRegion(0, 43, 19, 8);   //设置碰撞区
                playerSprite.setX(40);
                playerSprite.setY(180);
                lastDirection = 3;
                direction = 3;
                // direction selects a row of WALK_FRAMES and must stay within 0 to 3. At load,
                // lastDirection is given the same row.
                playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                playerSprite.setFrame(0);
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
                loadLayout("scene3", 11);
                buildGrid();
                break;
            case 6:
                try {
                    furnitureImage =
                            Image.createImage("/res/fitment3.png");
                } catch (IOException e) {
                }
                break;
            case 7:
                // mapTiles is 26 by 11, so a FurnitureLayer copied from it must have at most 26 rows and
                // 11 columns, or the copy step reads past the array. In every scene the count
                // passed to loadLayout equals the first FurnitureLayer argument.
                furniture1 =
                        new FurnitureLayer(2, 8, furnitureImage, 16, 8);
                loadLayout("counter3", 2);
                break;
            case 8:
                // This copies the grid that step 7 just loaded. mapTiles is shared by every grid
                // load, so no other loadLayout call may run between a load step and its copy
                // step. setCell takes (column, row) while mapTiles is indexed [row][column].
                for (int j = 0; j < furniture1.rows; ++j) {
                    for (int k = 0; k < furniture1.columns; ++k) {
                        furniture1.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture1.setPosition(96, 8);

                break;
            case 9:
                furniture2 = new FurnitureLayer(2, 11, furnitureImage, 16, 8);
                loadLayout("pillar3", 2);
                break;
            case 10:
                for (int j = 0; j < furniture2.rows; ++j) {
                    for (int k = 0; k < furniture2.columns; ++k) {
                        furniture2.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture2.setPosition(0, 0);
                break;
            case 11:
                furniture3 = new FurnitureLayer(5, 8, furnitureImage, 16, 8);
                loadLayout("chair3", 5);
                break;
            case 12:
                for (int j = 0; j < furniture3.rows; ++j) {
                    for (int k = 0; k < furniture3.columns; ++k) {
                        furniture3.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture3.setPosition(96, 144);
                // This is the last furniture step, so it drops this field's reference to the tile
                // image after every FurnitureLayer of the scene has been built from it. Any furniture step
                // added later must come before this one.
                furnitureImage = null;
                break;
            case 13:
                pickSceneCharacters();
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
                            new AnimSprite(Image.createImage("/res/tired.png"), 10, 18);
                } catch (IOException e) {
                }
                break;
            case 97:
                // The walkers that exist decide the mode: 1 for neither, 2 for the left only, 3 for
                // the right only, 4 for both. Entry 11 appears in the order list only when leftNpcSprite is
                // non-null, and 12 only when rightNpcSprite is non-null. layerOrder always gets exactly
                // as many slots as the order array has entries, e.g. {1, 2, 0, 3} with new int[4],
                // so change both together.
                if (leftNpcSprite == null && rightNpcSprite == null) {
                    npcMode = 1;
                    layerOrder = new int[4];
                    setLayerOrder(new int[]{1, 2, 0, 3});
                } else if (leftNpcSprite != null && rightNpcSprite == null) {
                    npcMode = 2;
                    layerOrder = new int[5];
                    setLayerOrder(new int[]{1, 2, 11, 0, 3});
                } else if (leftNpcSprite == null && rightNpcSprite != null) {
                    npcMode = 3;
                    layerOrder = new int[5];
                    setLayerOrder(new int[]{1, 2, 12, 0, 3});
                } else if (leftNpcSprite != null && rightNpcSprite != null) {
                    npcMode = 4;
                    layerOrder = new int[6];
                    setLayerOrder(new int[]{1, 2, 11, 12, 0, 3});
                }
                break;

            case 98:

                interact();
                break;
            case 99:                 // 垃圾回收

                System.gc();
                break;
            case 100:                 // 完成加载

                // Every scene load ends by setting iCurrentMenuCursor to -1, whatever value it held during
                // loading.
                iCurrentMenuCursor = -1;
                // When currentEvent has this scene's value (64 here), iState goes to 180 instead of
                // the scene's step while sceneState still records the scene. Any other currentEvent enters
                // the scene step directly. Each scene checks its own value.
                if (currentEvent == EVENT_HOTEL_REST) {

                    sceneState = resumeState;

                    iState = 180;

                } else {

                    sceneState = iState = resumeState;
                }
                break;
        }
    }

    /**
     * 分步加载场景4_1
     */
    private void loadScene4_1(int step) {
        // This scene has four furniture grids, so the talk menu and phone steps sit at 16 and 17,
        // the turntable sprites at 18 and the weak-state sprite at 19.
        switch (step) {
            case 0:                  // 清理资源
                releaseResources();
                break;
            case 1:                  // 垃圾回收
                System.gc();
                break;

            case 2:                  // 加载角色
                try {
                    playerImage = Image.createImage("/res/mainrole.png");
                } catch (IOException e) {
                }
                break;
            case 3:
                playerSprite = new AnimSprite(playerImage, 19, 51);
                playerSprite.setRegion(0, 43, 19, 8);   //设置碰撞区

                // sceneState is only reassigned at step 100, so at this step it still holds the
                // value left by the scene that was active before this load, and that value picks
                // the spawn point.
                if (sceneState != 79) {
                    playerSprite.setX(150);
                    playerSprite.setY(190);
                } else {

                    playerSprite.setX(15);
                    playerSprite.setY(60);

                }
                lastDirection = 2;
                direction = 2;
                playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                playerSprite.setFrame(0);
                break;
            case 4:          // 加载背景
                try {
                    backgroundImage = Image.createImage("/res/map4_1.png");
                } catch (IOException e) {
                }
                break;
            case 5:
                loadLayout("scene4_1", 11);
                buildGrid();
                break;
            case 6:
                try {
                    furnitureImage =
                            Image.createImage("/res/fitment4_1.png");
                } catch (IOException e) {
                }

                break;
            case 7:
                furniture1 =
                        new FurnitureLayer(7, 12, furnitureImage, 16, 8);
                loadLayout("table4_1", 7);
                break;
            case 8:
                for (int j = 0; j < furniture1.rows; ++j) {
                    for (int k = 0; k < furniture1.columns; ++k) {
                        furniture1.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture1.setPosition(64, 32);

                break;
            case 9:
                furniture2 = new FurnitureLayer(3, 11, furnitureImage, 16, 8);
                loadLayout("table4_2", 3);
                break;
            case 10:
                for (int j = 0; j < furniture2.rows; ++j) {
                    for (int k = 0; k < furniture2.columns; ++k) {
                        furniture2.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture2.setPosition(0, 56);
                break;
            case 11:
                furniture3 = new FurnitureLayer(2, 7, furnitureImage, 16, 8);
                loadLayout("buffet4", 2);
                break;
            case 12:
                for (int j = 0; j < furniture3.rows; ++j) {
                    for (int k = 0; k < furniture3.columns; ++k) {
                        furniture3.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture3.setPosition(144, 120);
                break;
            case 13:
                furniture4 = new FurnitureLayer(7, 8, furnitureImage, 16, 8);
                loadLayout("sofa4_1", 7);
                break;
            case 14:
                for (int j = 0; j < furniture4.rows; ++j) {

                    for (int k = 0; k < furniture4.columns; ++k) {
                        furniture4.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture4.setPosition(0, 144);
                furnitureImage = null;
                break;
            case 15:
                pickSceneCharacters();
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
                    wheelSprite =
                            new AnimSprite(Image.createImage("/res/turntable.png"), 44, 44);
                    betSprite =
                            new AnimSprite(Image.createImage("/res/turntable_s.png"), 26, 15);
                    // turntable_s.png is loaded a second time here, so betSprite and
                    // betResultSprite are built from two separate Image objects.
                    betResultSprite =
                            new AnimSprite(Image.createImage("/res/turntable_s.png"), 26, 15);

                } catch (IOException e) {
                }
                break;

            case 19:           // 加载虚弱状态精灵
                try {
                    tiredSprite =
                            new AnimSprite(Image.createImage("/res/tired.png"), 10, 18);
                } catch (IOException e) {
                }
                break;
            case 97:
                // sceneState is still the earlier scene's value, as in step 3. The 79 branch puts 0
                // first in every order list instead of after the 1, 2, 3 entries.
                if (sceneState != 79) {

                    if (leftNpcSprite == null && rightNpcSprite == null) {
                        npcMode = 1;
                        layerOrder = new int[5];
                        setLayerOrder(new int[]{1, 2, 3, 0, 4});
                    } else if (leftNpcSprite != null && rightNpcSprite == null) {
                        npcMode = 2;
                        layerOrder = new int[6];
                        setLayerOrder(new int[]{11, 1, 2, 3, 0, 4});
                    } else if (leftNpcSprite == null && rightNpcSprite != null) {
                        npcMode = 3;
                        layerOrder = new int[6];
                        setLayerOrder(new int[]{1, 2, 3, 12, 0, 4});
                    } else if (leftNpcSprite != null && rightNpcSprite != null) {
                        npcMode = 4;
                        layerOrder = new int[7];
                        setLayerOrder(new int[]{11, 1, 2, 3, 12, 0, 4});
                    }
                } else {

                    if (leftNpcSprite == null && rightNpcSprite == null) {
                        npcMode = 1;
                        layerOrder = new int[5];
                        setLayerOrder(new int[]{0, 1, 2, 3, 4});
                    } else if (leftNpcSprite != null && rightNpcSprite == null) {
                        npcMode = 2;
                        layerOrder = new int[6];
                        setLayerOrder(new int[]{11, 0, 1, 2, 3, 4});
                    } else if (leftNpcSprite == null && rightNpcSprite != null) {
                        npcMode = 3;
                        layerOrder = new int[6];
                        setLayerOrder(new int[]{0, 1, 2, 3, 12, 4});
                    } else if (leftNpcSprite != null && rightNpcSprite != null) {
                        npcMode = 4;
                        layerOrder = new int[7];
                        setLayerOrder(new int[]{11, 0, 1, 2, 3, 12, 4});
                    }
                }
                break;
            case 98:

                interact();
                break;
            case 99:                 // 垃圾回收

                System.gc();
                break;
            case 100:                 // 完成加载

                iCurrentMenuCursor = -1;

                if (currentEvent == 100) {

                    sceneState = resumeState;

                    iState = 180;

                } else {
                    sceneState = iState = resumeState;

                }


                break;
        }
    }

    /**
     * 分步加载场景4_2
     */
    private void loadScene4_2(int step) {
        // This scene has three furniture grids like scene 3, but mode selection sits at step 98 in
        // place of interact.
        switch (step) {
            case 0:                  // 清理资源
                releaseResources();
                break;
            case 1:                  // 垃圾回收
                System.gc();
                break;

            case 2:                  // 加载角色
                try {
                    playerImage = Image.createImage("/res/mainrole.png");
                } catch (IOException e) {
                }
                break;
            case 3:
                playerSprite = new AnimSprite(playerImage, 19, 51);
                playerSprite.setRegion(0, 43, 19, 8);   //设置碰撞区

                // sceneState still holds the previous scene's value here, because it is not
                // reassigned until step 100. A value of 74 places the player lower left on
                // WALK_FRAMES row 3; any other value places it upper right on row 0.
                if (sceneState == 74) {
                    playerSprite.setX(35);
                    playerSprite.setY(185);
                    lastDirection = 3;
                    direction = 3;
                } else {

                    playerSprite.setX(140);
                    playerSprite.setY(105);
                    lastDirection = 0;
                    direction = 0;
                }

                playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                playerSprite.setFrame(0);
                break;
            case 4:          // 加载背景
                try {
                    backgroundImage = Image.createImage("/res/map4_2.png");
                } catch (IOException e) {
                }
                break;
            case 5:
                loadLayout("scene4_2", 11);
                buildGrid();
                break;
            case 6:
                try {
                    furnitureImage =
                            Image.createImage("/res/fitment4_2.png");
                } catch (IOException e) {
                }
                break;

            case 7:
                furniture1 =
                        new FurnitureLayer(5, 9, furnitureImage, 16, 8);
                loadLayout("gamemachine4", 5);
                break;
            case 8:
                for (int j = 0; j < furniture1.rows; ++j) {
                    for (int k = 0; k < furniture1.columns; ++k) {
                        furniture1.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture1.setPosition(48, 80);

                break;
            case 9:
                furniture2 = new FurnitureLayer(2, 5, furnitureImage, 16, 8);
                loadLayout("tree4", 2);
                break;
            case 10:
                for (int j = 0; j < furniture2.rows; ++j) {
                    for (int k = 0; k < furniture2.columns; ++k) {
                        furniture2.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture2.setPosition(0, 136);
                break;
            case 11:
                furniture3 = new FurnitureLayer(6, 9, furnitureImage, 16, 8);

                loadLayout("sofa4_2", 6);
                break;
            case 12:
                for (int j = 0; j < furniture3.rows; ++j) {
                    for (int k = 0; k < furniture3.columns; ++k) {
                        furniture3.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture3.setPosition(80, 112);
                furnitureImage = null;
                break;
            case 13:
                pickSceneCharacters();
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
                            new AnimSprite(Image.createImage("/res/tired.png"), 10, 18);
                } catch (IOException e) {
                }
                break;
            case 98:
                // In this scene the mode is chosen at step 98, and there is no interact step.
                if (leftNpcSprite == null && rightNpcSprite == null) {
                    npcMode = 1;
                    layerOrder = new int[4];
                    setLayerOrder(new int[]{1, 2, 0, 3});
                } else if (leftNpcSprite != null && rightNpcSprite == null) {
                    npcMode = 2;
                    layerOrder = new int[5];
                    setLayerOrder(new int[]{11, 1, 2, 0, 3});
                }
                break;
            case 99:                 // 垃圾回收

                System.gc();
                break;
            case 100:                 // 完成加载

                iCurrentMenuCursor = -1;
                // This scene has no currentEvent check, so sceneState and iState always both take
                // resumeState.
                sceneState = iState = resumeState;

                break;
        }
    }

    /**
     * 分步加载场景5
     */
    private void loadScene5(int step) {
        // This scene has only two furniture grids, so the shared steps start at 11. Steps 14 to 16
        // have no case, and the weak-state sprite stays at 17.
        switch (step) {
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
                    playerImage = Image.createImage("/res/mainrole.png");
                    actionImage = Image.createImage("/res/eat2.png");
                    npcActionImage = Image.createImage("/res/eat.png");

                } catch (IOException e) {
                }
                break;
            case 3:
                playerSprite = new AnimSprite(playerImage, 19, 51);
                playerSprite.setRegion(0, 43, 19, 8);   //设置碰撞区
                playerSprite.setX(65);
                playerSprite.setY(60);
                lastDirection = 3;
                direction = 3;
                playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                playerSprite.setFrame(0);
                break;
            case 4:          // 加载背景
                try {
                    backgroundImage = Image.createImage("/res/map5.png");
                } catch (IOException e) {
                }
                break;
            case 5:
                loadLayout("scene5", 11);
                buildGrid();
                break;
            case 6:
                try {
                    furnitureImage =
                            Image.createImage("/res/fitment5.png");
                } catch (IOException e) {
                }
                break;

            case 7:
                furniture1 =
                        new FurnitureLayer(5, 17, furnitureImage, 16, 8);
                loadLayout("diningtable5_1", 5);
                break;
            case 8:
                for (int j = 0; j < furniture1.rows; ++j) {
                    for (int k = 0; k < furniture1.columns; ++k) {
                        furniture1.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture1.setPosition(96, 56);

                break;
            case 9:
                furniture2 = new FurnitureLayer(4, 8, furnitureImage, 16, 8);
                loadLayout("diningtable5_2", 4);
                break;
            case 10:
                for (int j = 0; j < furniture2.rows; ++j) {
                    for (int k = 0; k < furniture2.columns; ++k) {
                        furniture2.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture2.setPosition(16, 136);
                furnitureImage = null;
                break;

            case 11:
                pickSceneCharacters();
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
                            new AnimSprite(Image.createImage("/res/tired.png"), 10, 18);
                } catch (IOException e) {
                }
                break;

            case 97:
                if (leftNpcSprite == null && rightNpcSprite == null) {
                    npcMode = 1;
                    layerOrder = new int[3];
                    setLayerOrder(new int[]{0, 1, 2});
                } else if (leftNpcSprite != null && rightNpcSprite == null) {
                    npcMode = 2;
                    layerOrder = new int[4];
                    setLayerOrder(new int[]{0, 11, 1, 2});
                } else if (leftNpcSprite == null && rightNpcSprite != null) {
                    npcMode = 3;
                    layerOrder = new int[4];
                    setLayerOrder(new int[]{0, 1, 2, 12});
                } else if (leftNpcSprite != null && rightNpcSprite != null) {
                    npcMode = 4;
                    layerOrder = new int[5];
                    setLayerOrder(new int[]{0, 11, 1, 2, 12});
                }
                break;
            case 98:

                interact();
                break;
            case 99:                 // 垃圾回收

                System.gc();
                break;
            case 100:                 // 完成加载

                iCurrentMenuCursor = -1;

                if (currentEvent == 53) {

                    sceneState = resumeState;
                    iState = 180;
                } else {
                    sceneState = iState = resumeState;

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
                    playerImage = Image.createImage("/res/mainrole.png");
                } catch (IOException e) {
                }
                break;
            case 3:
                playerSprite = new AnimSprite(playerImage, 19, 51);
                playerSprite.setRegion(0, 43, 19, 8);
                playerSprite.setX(40);
                playerSprite.setY(185);
                lastDirection = 3;
                direction = 3;
                playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                playerSprite.setFrame(0);
                break;
            case 4:
                try {
                    backgroundImage = Image.createImage("/res/map6.png");
                } catch (IOException e) {
                }
                break;
            case 5:
                loadLayout("scene6", 11);
                buildGrid();
                break;
            case 6:
                try {
                    furnitureImage = Image.createImage("/res/fitment6.png");
                } catch (IOException e) {
                }
                break;
            case 7:
                furniture1 = new FurnitureLayer(3, 5, furnitureImage, 16, 8);
                loadLayout("merchandise6", 3);
                break;
            case 8:
                for (int j = 0; j < furniture1.rows; ++j) {
                    for (int k = 0; k < furniture1.columns; ++k) {
                        furniture1.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture1.setPosition(80, 48);
                break;
            case 9:
                furniture2 = new FurnitureLayer(2, 5, furnitureImage, 16, 8);
                loadLayout("shopwindow6_1", 2);
                break;
            case 10:
                for (int j = 0; j < furniture2.rows; ++j) {
                    for (int k = 0; k < furniture2.columns; ++k) {
                        furniture2.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture2.setPosition(0, 64);
                break;
            case 11:
                furniture3 = new FurnitureLayer(2, 6, furnitureImage, 16, 8);
                loadLayout("shopwindow6_2", 2);
                break;
            case 12:
                for (int j = 0; j < furniture3.rows; ++j) {
                    for (int k = 0; k < furniture3.columns; ++k) {
                        furniture3.setCell(k, j, mapTiles[j][k]);

                    }
                }
                furniture3.setPosition(144, 64);
                break;
            case 13:
                furniture4 = new FurnitureLayer(5, 5, furnitureImage, 16, 8);
                loadLayout("cashregister6", 5);
                break;
            case 14:
                for (int j = 0; j < furniture4.rows; ++j) {

                    for (int k = 0; k < furniture4.columns; ++k) {
                        furniture4.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture4.setPosition(48, 160);
                furnitureImage = null;
                break;
            case 15:
                pickSceneCharacters();
                break;
            case 16:
                loadTalkMenuImages();
                break;
            case 17:
                loadPhoneImages();
                break;
            case 18:

                // This loads for the scene given by resumeState, and because it takes step 18, the
                // weak-state sprite moves to step 19.
                loadNpcForScene(resumeState);

                break;
            case 19:
                try {
                    tiredSprite = new AnimSprite(Image.createImage("/res/tired.png"), 10, 18);
                } catch (IOException e) {
                }
                break;
            case 97:
                if (leftNpcSprite == null && rightNpcSprite == null) {
                    npcMode = 1;
                    layerOrder = new int[5];
                    setLayerOrder(new int[]{1, 2, 3, 0, 4});
                } else if (leftNpcSprite != null && rightNpcSprite == null) {
                    npcMode = 2;
                    layerOrder = new int[6];
                    setLayerOrder(new int[]{1, 2, 3, 11, 0, 4});
                } else if (leftNpcSprite == null && rightNpcSprite != null) {
                    npcMode = 3;
                    layerOrder = new int[6];
                    setLayerOrder(new int[]{1, 2, 3, 12, 0, 4});
                } else if (leftNpcSprite != null && rightNpcSprite != null) {
                    npcMode = 4;
                    layerOrder = new int[7];
                    setLayerOrder(new int[]{1, 2, 3, 11, 12, 0, 4});
                }
                break;
            case 98:
                interact();
                break;
            case 99:                 // 垃圾回收

                System.gc();
                break;
            case 100:                 // 完成加载

                iCurrentMenuCursor = -1;

                if (currentEvent == EVENT_DATE_SHOPPING) {

                    sceneState = resumeState;
                    iState = 180;
                } else {
                    sceneState = iState = resumeState;

                }

                break;
        }
    }

    /**
     * 分步加载场景7
     */
    private void loadScene7(int step) {
        // This scene has four furniture grids, and step 2 also loads run.png into actionImage.
        switch (step) {
            case 0:                  // 清理资源
                releaseResources();
                break;
            case 1:                  // 垃圾回收
                System.gc();
                break;

            case 2:                  // 加载角色
                try {
                    playerImage =  Image.createImage("/res/mainrole.png");
                     actionImage =  Image.createImage("/res/run.png");
                } catch (IOException e) {
                }
                break;
            case 3:
                playerSprite = new AnimSprite(playerImage, 19, 51);
                playerSprite.setRegion(0, 43, 19, 8);   //设置碰撞区
                playerSprite.setX(145);
                playerSprite.setY(80);
                lastDirection = 2;
                direction = 2;
                playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                playerSprite.setFrame(0);
                break;
            case 4:          // 加载背景
                try {
                    backgroundImage = Image.createImage("/res/map7.png");
                } catch (IOException e) {
                }
                break;
            case 5:
                loadLayout("scene7", 11);
                buildGrid();
                break;
            case 6:
                try {
                    furnitureImage =
                            Image.createImage("/res/fitment7.png");
                } catch (IOException e) {
                }
                break;
            case 7:
                furniture1 =
                        new FurnitureLayer(2, 7, furnitureImage, 16, 8);
                loadLayout("sunbathe7", 2);
                break;
            case 8:
                for (int j = 0; j < furniture1.rows; ++j) {
                    for (int k = 0; k < furniture1.columns; ++k) {
                        furniture1.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture1.setPosition(144, 88);
                break;
            case 9:
                furniture2 = new FurnitureLayer(3, 10, furnitureImage, 16, 8);
                loadLayout("sports7_1", 3);
                break;
            case 10:
                for (int j = 0; j < furniture2.rows; ++j) {
                    for (int k = 0; k < furniture2.columns; ++k) {
                        furniture2.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture2.setPosition(0, 80);
                break;
            case 11:
                furniture3 = new FurnitureLayer(6, 12, furnitureImage, 16, 8);
                loadLayout("sports7_2", 6);
                break;
            case 12:
                for (int j = 0; j < furniture3.rows; ++j) {
                    for (int k = 0; k < furniture3.columns; ++k) {
                        furniture3.setCell(k, j, mapTiles[j][k]);

                    }
                }
                furniture3.setPosition(32, 112);
                break;
            case 13:
                furniture4 = new FurnitureLayer(3, 6, furnitureImage, 16, 8);
                loadLayout("pedicure7", 3);
                break;
            case 14:
                for (int j = 0; j < furniture4.rows; ++j) {
                    for (int k = 0; k < furniture4.columns; ++k) {
                        furniture4.setCell(k, j, mapTiles[j][k]);
                    }
                }
                furniture4.setPosition(128, 160);
                furnitureImage = null;
                break;
            case 15:
                pickSceneCharacters();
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
                            new AnimSprite(Image.createImage("/res/tired.png"), 10, 18);
                } catch (IOException e) {
                }
                break;
            case 97:
                if (leftNpcSprite == null && rightNpcSprite == null) {
                    npcMode = 1;
                    layerOrder = new int[5];
                    setLayerOrder(new int[]{0, 1, 2, 3, 4});
                } else if (leftNpcSprite != null && rightNpcSprite == null) {
                    npcMode = 2;
                    layerOrder = new int[6];
                    setLayerOrder(new int[]{0, 11, 1, 2, 3, 4});
                } else if (leftNpcSprite == null && rightNpcSprite != null) {
                    npcMode = 3;
                    layerOrder = new int[6];
                    setLayerOrder(new int[]{0, 1, 2, 12, 3, 4});
                } else if (leftNpcSprite != null && rightNpcSprite != null) {
                    npcMode = 4;
                    layerOrder = new int[7];
                    setLayerOrder(new int[]{0, 11, 1, 2, 12, 3, 4});
                }
                break;
            case 98:

                interact();
                break;
            case 99:                 // 垃圾回收

                System.gc();
                break;
            case 100:                 // 完成加载

                iCurrentMenuCursor = -1;
                if (currentEvent == 51) {

                    sceneState = resumeState;
                    iState = 180;
                } else {
                    sceneState = iState = resumeState;

                }
                break;
        }
    }

	// Load scene resources
	private void loadSequenceGameAssets(int step) {
		// Steps arrive in increasing order as the flag from stepLoading. 0 frees the previous
		// scene, 1 and 99 collect garbage, and 2 onward load this scene. A failed image load is
		// swallowed and leaves the field as it was.
		switch (step) {
		case 0:
			releaseResources();
			break;
		case 1:
			System.gc();
			break;
		case 2:
			try {
				iconSprite = new AnimSprite(Image.createImage("/res/minigame_1.png"),
						26, 26);
			} catch (IOException ex) {
			}
			break;
		case 3:
			try {
				effectSprite = new AnimSprite(Image.createImage("/res/minigame_0.png"),16, 16);
			} catch (IOException ex) {
			}
			break;
		case 4:
			try {
				menuIconSprite = new AnimSprite(Image.createImage("/res/finger.png"),9, 13);
			} catch (IOException ex) {
			}
			break;
		case 5:
			initSequenceGame();
			break;
		case 99:
			System.gc();
			break;
		case 100:
			// The final step points both iState and sceneState at the scene code, so the scene
			// is entered and later restored to the same place; iCurrentMenuCursor goes back to -1.
			iCurrentMenuCursor = -1;
			subState = 0;
			iState = resumeState;
			sceneState = iState;
			break;
		default:
			break;
		}
	}

	// Load scene resources
	private void loadReactionGameAssets(int step) {
		switch (step) {
		case 0:
			releaseResources();
			break;
		case 1:
			System.gc();
			break;
		case 2:
			try {
				iconSprite = new AnimSprite(Image.createImage("/res/minigame_2.png"),
						32, 32);
			} catch (IOException ex) {
			}
			break;
		case 3:
			try {
				effectSprite = new AnimSprite(Image.createImage("/res/finger.png"),9, 13);
			} catch (IOException ex) {
			}
			break;
		case 4:
			initReactionGame();
			break;
		case 99:
			System.gc();
			break;
		case 100:
			iCurrentMenuCursor = -1;
			subState = 0;
			iState = resumeState;
			sceneState = iState;
			break;
		default:
			break;
		}
	}

	// Load scene resources
	private void loadArithmeticGameAssets(int step) {
		switch (step) {
		case 0:
			releaseResources();
			break;
		case 1:
			System.gc();
			break;
		case 2:
			try {
				effectSprite = new AnimSprite(Image.createImage("/res/finger.png"), 9, 13);
			} catch (IOException ex) {
			}
			break;
		case 3:
			try {
				menuIconSprite = new AnimSprite(Image.createImage("/res/minigame_0.png"),
						16, 16);
			} catch (IOException ex) {
			}
			break;
		case 4:
			initArithmeticGame();
			break;
		case 99:
			System.gc();
			break;
		case 100:
			iCurrentMenuCursor = -1;
			subState = 0;
			iState = resumeState;
			sceneState = iState;
			break;
		default:
			break;
		}
	}

	// Processing of dance scenes
	private void loadDanceAssets(int step) {
		// These steps depend on each other. Steps 3 to 9 cut sprites from the sheet loaded at step
		// 2. Steps 6 to 9 read the width and height of leftNpcSprite and rightNpcSprite set at steps
		// 4 and 5. Step 9 drops the sheet reference, so no later step may use backgroundImage.
		switch (step) {
		case 0:
			releaseResources();
			break;
		case 1:
			System.gc();
			break;
		case 2:
			try {
				backgroundImage = Image.createImage("/res/dance.png");
			} catch (IOException ex) {
			}
			break;
		case 3:
			playerSprite = new AnimSprite(backgroundImage, 36, 51);
			playerSprite.setFrameSequence(DANCE_FRAMES[0]);
			// Positions assume a 176 by 208 screen: (176 / 4) * 2 = 88 and 208 / 2 = 104.
			playerSprite.setX((176 / 4) * 2);
			playerSprite.setY((208 / 2));
			break;
		case 4:
			leftNpcSprite = new AnimSprite(backgroundImage, 36, 51);
			leftNpcSprite.setFrameSequence(DANCE_FRAMES[1]);
			// Starts half off the left edge; rightNpcSprite mirrors it half past the right edge.
			leftNpcSprite.setX(0 - (leftNpcSprite.width / 2));
			leftNpcSprite.setY((208 / 2) - leftNpcSprite.height);
			break;
		case 5:
			rightNpcSprite = new AnimSprite(backgroundImage, 36, 51);
			rightNpcSprite.setFrameSequence(DANCE_FRAMES[2]);
			rightNpcSprite.setX(176 + (rightNpcSprite.width / 2));
			rightNpcSprite.setY((208 / 2) - rightNpcSprite.height);
			break;
		case 6:
			effectSprite = new AnimSprite(backgroundImage, 36, 51);
			effectSprite.setFrameSequence(DANCE_FRAMES[3]);
			effectSprite.setX(0 - leftNpcSprite.width);
			effectSprite.setY((208 / 2));
			break;
		case 7:
			menuIconSprite = new AnimSprite(backgroundImage, 36, 51);
			menuIconSprite.setFrameSequence(DANCE_FRAMES[4]);
			menuIconSprite.setX(176 + rightNpcSprite.width);
			menuIconSprite.setY((208 / 2));
			break;
		case 8:
			cursorSprite = new AnimSprite(backgroundImage, 36, 51);
			cursorSprite.setFrameSequence(DANCE_FRAMES[5]);
			cursorSprite.setX(-(leftNpcSprite.width / 2));
			cursorSprite.setY((208 / 2) + leftNpcSprite.height);
			break;
		case 9:
			markerSprite = new AnimSprite(backgroundImage, 36, 51);
			markerSprite.setFrameSequence(DANCE_FRAMES[6]);
			markerSprite.setX(176 + (rightNpcSprite.width / 2));
			markerSprite.setY((208 / 2) + rightNpcSprite.height);
			backgroundImage = null;
			break;
		case 10:
			try {
				furnitureImage = Image.createImage("/res/rose.png");
			} catch (IOException ex) {
			}
			break;
		case 99:
			System.gc();
			break;
		case 100:
			iCurrentMenuCursor = -1;
			subState = 0;
			iState = resumeState;
			sceneState = iState;
			break;
		}
	}

	private void stepLoading(int code, int flag) {
		// Maps a scene code to its loader and passes the step on unchanged; an unknown code does
		// nothing.
		switch (code) {
		case 30:
			loadTitleAssets(flag);
			break;
		case 50:
			loadMainMenuAssets(flag);
			break;
		case 70:
			loadMapAssets(flag);
			break;
		case 71:
			loadSceneOne(flag);
			break;
		case 72:
			loadSceneTwo(flag);
			break;
		case 73:
			loadScene3(flag);
			break;
		case 74:
			loadScene4_1(flag);
			break;
		case 79:
			loadScene4_2(flag);
			break;
		case 75:
			loadScene5(flag);
			break;
		case 76:
			loadScene6(flag);
			break;
		case 77:
			loadScene7(flag);
			break;
		case 221:
			loadSequenceGameAssets(flag);
			break;
		case 222:
			loadReactionGameAssets(flag);
			break;
		case 223:
			loadArithmeticGameAssets(flag);
			break;
		case 141:
			loadDanceAssets(flag);
			break;
		}
	}

	/**
	 * Picks the characters for the current scene. When currentEvent holds the value booked for this scene
	 * in resolveTalkAction, partnerCharacter takes its place; otherwise a weighted roll decides. 0 means
	 * no character, since the setters skip it.
	 */
	private void pickSceneCharacters() {
		int roll = 0;
		leftNpcType = 0;
		rightNpcType = 0;
		switch (resumeState) {
		case 72:
			leftNpcType = 6;
			if (currentEvent == 54 && partnerCharacter != 6) {
				rightNpcType = partnerCharacter;
			} else {
				// Weights over 0 to 99: 15% type 1, 20% type 5, 25% type 4, 30% type 3, 10% type
				// 2.
				roll = Math.abs(random.nextInt()) % 100;
				if (roll < 15) {
					rightNpcType = 1;
				} else if (roll < 35) {
					rightNpcType = 5;
				} else if (roll < 60) {
					rightNpcType = 4;
				} else if (roll < 90) {
					rightNpcType = 3;
				} else if (roll < 100) {
					rightNpcType = 2;
				}
			}
			setLeftCharacter(leftNpcType);
			setRightCharacter(rightNpcType);
			break;

		case 73:

			leftNpcType = 1;

			if ((currentEvent == EVENT_HOTEL_REST || currentEvent == 101) && partnerCharacter != 1) {
				rightNpcType = partnerCharacter;
			} else {
				// 10% each for types 4, 5, 6, 3 and 2; the other half gives 0, so no right
				// character appears.
				roll = Math.abs(random.nextInt()) % 100;
				if (roll < 10) {
					rightNpcType = 4;
				} else if (roll < 20) {
					rightNpcType = 5;
				} else if (roll < 30) {
					rightNpcType = 6;
				} else if (roll < 40) {
					rightNpcType = 3;
				} else if (roll < 50) {
					rightNpcType = 2;
				} else {
					rightNpcType = 0;
				}
			}
			setLeftCharacter(leftNpcType);
			setRightCharacter(rightNpcType);
			break;

		case 74:
			if (currentEvent == 55 && partnerCharacter == 4) {
				leftNpcType = 4;
			} else {
				// 70% chance of type 4 on the left, else no one.
				if (Math.abs(random.nextInt()) % 100 < 70) {
					leftNpcType = 4;
				} else {
					leftNpcType = 0;
				}
			}

			if (currentEvent == 55 && partnerCharacter != 4) {
				rightNpcType = partnerCharacter;
			} else {
				roll = Math.abs(random.nextInt()) % 100;
				if (roll < 10) {
					rightNpcType = 1;
				} else if (roll < 30) {
					rightNpcType = 5;
				} else if (roll < 60) {
					rightNpcType = 6;
				} else if (roll < 90) {
					rightNpcType = 3;
				} else if (roll < 100) {
					rightNpcType = 2;
				}
			}

			setLeftCharacter(leftNpcType);
			setRightCharacter(rightNpcType);
			break;

		case 75:
			if (currentEvent == 53) {
				rightNpcType = partnerCharacter;
			} else {
				// Uniform over 0 to 6; 0 leaves the right side empty.
				rightNpcType = (short) (Math.abs(random.nextInt()) % 7);
			}
			setRightCharacter(rightNpcType);
			break;

		case 76:

			if (currentEvent == EVENT_DATE_SHOPPING) {
				leftNpcType = partnerCharacter;
			} else {
				leftNpcType = (short) (Math.abs(random.nextInt()) % 7);
			}

			// Rerolls until the right type differs from the left, so one type never fills both
			// sides; each try succeeds with probability 6 in 7.
			rightNpcType = (short) (Math.abs(random.nextInt()) % 7);
			while (rightNpcType == leftNpcType) {
				rightNpcType = (short) (Math.abs(random.nextInt()) % 7);
			}

			setLeftCharacter(leftNpcType);
			setRightCharacter(rightNpcType);

			break;

		case 77:
			if (currentEvent == 51 && partnerCharacter == 3) {
				leftNpcType = 3;
			} else {
				if (Math.abs(random.nextInt()) % 100 < 50) {
					leftNpcType = 3;
				} else {
					leftNpcType = 0;
				}
			}

			if (currentEvent == 51 && partnerCharacter != 3) {
				rightNpcType = partnerCharacter;
			} else {
				roll = Math.abs(random.nextInt()) % 100;
				if (roll < 10) {
					rightNpcType = 1;
				} else if (roll < 20) {
					rightNpcType = 4;
				} else if (roll < 30) {
					rightNpcType = 6;
				} else if (roll < 40) {
					rightNpcType = 5;
				} else if (roll < 50) {
					rightNpcType = 2;
				} else {
					rightNpcType = 0;
				}
			}
			setLeftCharacter(leftNpcType);
			setRightCharacter(rightNpcType);
			break;

		case 79:
			if (currentEvent == 102) {
				leftNpcType = partnerCharacter;
			} else {
				// 60% chance of type 5 on the left, else no one.
				if (Math.abs(random.nextInt()) % 100 < 60) {
					leftNpcType = 5;
				} else {
					leftNpcType = 0;
				}
			}
			setLeftCharacter(leftNpcType);
			break;
		}
	}

	// 設定左方人物
	private void setLeftCharacter(short character) {
		// For 0 the sprite and its position, frame and flags keep their previous values.
		if (character != 0) {
			leftNpcImage = loadCharImage(character);
			leftNpcSprite = new AnimSprite(leftNpcImage, 19, 51);
			leftNpcSprite.setRegion(0, 43, 19, 8);
			leftNpcWalking = false;
			leftNpcPathStep = 0;
			leftNpcSprite.setX(firstWalkerPathX(resumeState, leftNpcPathStep));
			leftNpcSprite.setY(firstWalkerPathY(resumeState, leftNpcPathStep));
			leftNpcDirection = leftNpcLastDirection = firstWalkerOutFacing(resumeState);
			leftNpcSprite.setFrameSequence(WALK_FRAMES[leftNpcDirection]);
			leftNpcSprite.setFrame(0);
		}
	}

	// 設定右方人物
	private void setRightCharacter(short character) {
		if (character != 0) {
			rightNpcImage = loadCharImage(character);
			rightNpcSprite = new AnimSprite(rightNpcImage, 19, 51);
			rightNpcSprite.setRegion(0, 43, 19, 8);
			rightNpcWalking = false;
			rightNpcPathStep = 0;
			rightNpcSprite.setX(secondWalkerPathX(resumeState, rightNpcPathStep));
			rightNpcSprite.setY(secondWalkerPathY(resumeState, rightNpcPathStep));
			rightNpcDirection = rightNpcLastDirection = secondWalkerOutFacing(resumeState);
			rightNpcSprite.setFrameSequence(WALK_FRAMES[rightNpcDirection]);
			rightNpcSprite.setFrame(0);
		}
	}

	/**
	 * Returns null for any type outside 1 to 6 or for a failed load.
	 */
	private Image loadCharImage(short character) {
		Image image = null;
		switch (character) {
		case 1:
			try {
				image = Image.createImage("/res/mecy.png");
			} catch (IOException ex) {
			}
			break;
		case 2:
			try {
				image = Image.createImage("/res/minmei.png");
			} catch (IOException ex) {
			}
			break;
		case 3:
			try {
				image = Image.createImage("/res/cindy.png");
			} catch (IOException ex) {
			}
			break;
		case 4:
			try {
				image = Image.createImage("/res/awen.png");
			} catch (IOException ex) {
			}
			break;
		case 5:
			try {
				image = Image.createImage("/res/angel.png");
			} catch (IOException ex) {
			}
			break;
		case 6:
			try {
				image = Image.createImage("/res/jean.png");
			} catch (IOException ex) {
			}
			break;
		}
		return image;
	}

	/**
	 * Load images used for talk menu.
	 */
	private void loadTalkMenuImages() {
		try {
			cursorSprite = new AnimSprite(Image.createImage("/res/talkmenu.png"), 28, 27);
			markerSprite = new AnimSprite(Image.createImage("/res/talkmenu.png"), 28, 27);
			iconSprite = new AnimSprite(Image.createImage("/res/finger.png"), 18, 13);
		} catch (IOException ex) {
		}
	}

	/**
	 * Load images used for phone menu.
	 */
	private void loadPhoneImages() {
		try {
			phoneSprite = new AnimSprite(Image.createImage("/res/mobilephone.png"), 32, 32);
			headSprite = new AnimSprite(Image.createImage("/res/minihead.png"), 20, 20);
			effectSprite = new AnimSprite(Image.createImage("/res/finger.png"), 9, 13);
			menuIconSprite = new AnimSprite(
					Image.createImage("/res/gameicon.png"), 17, 17);
		} catch (IOException ex) {
		}
		phoneSprite.setFrame(0);
		// Anchors the phone icon in the bottom-right corner of the 176 by 208 screen.
		phoneSprite.setPosition(176 - phoneSprite.width, 208 - phoneSprite.height);
	}

	/**
	 * Loads the NPC sprite for the given place.
	 */
	private void loadNpcForScene(int place) {
		switch (place) {
		case 76:
			try {
				sceneNpcSprite = new AnimSprite(Image.createImage("/res/npc_1.png"), 16, 37);
			} catch (IOException ex) {
			}
			sceneNpcSprite.setPosition(99, 21);
			break;
		}
	}

	/**
	 * Side of the line through (ax, ay) and (bx, by) on which the point lies:
	 * 30 on the line, 20 on one side, 10 on the other.
	 */
	private int sideOfLine(int x, int y, int ax, int ay, int bx, int by) {
		// v is the negated cross product of (b - a) and (point - a). For a (0,0), b (10,0) and
		// point (5,5), v = -50, so 20; point (5,-5) gives 50, so 10.
		int v = x * (by - ay) - y * (bx - ax) - ax * by + ay * bx;
		if (v == 0) {
			return 30;
		} else if (v < 0) {
			return 20;
		} else if (v > 0) {
			return 10;
		}
		// Unreachable, since the three branches cover every int.
		return 0;
	}

	/**
	 * 判定點是否在範圍內
	 */
	private boolean hitsEdge(int x, int y, int minX, int minY, int maxX,int maxY, boolean toLeft) {
		// The y test accepts either order of minY and maxY, so the segment may run up or down. A
		// point exactly on the line (30) counts as a hit for both sides.
		if (x >= minX && x <= maxX && (y >= minY && y <= maxY || y <= minY && y >= maxY)) {
			if (toLeft) {
				if (sideOfLine(x, y, minX, minY, maxX, maxY) != 20) {
					return true;
				}
			} else {
				if (sideOfLine(x, y, minX, minY, maxX, maxY) != 10) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks the point against the two edges for the given direction and
	 * moves the player on a hit.
	 */
	private boolean slideAroundDiamond(int x, int y, int leftX, int leftY, int topX, int topY, int rightX, int rightY, int bottomX, int bottomY, int direction) {
		// Each direction tests two edges with else-if. Only the first range holding the point is
		// checked, so a point inside it but on the wrong side returns false without trying the
		// second edge.
		switch (direction) {
		case 0:
			if (x >= leftX && x <= bottomX && y >= leftY && y <= bottomY) {
				if (sideOfLine(x, y, leftX, leftY, bottomX, bottomY) != 20) {
					movePlayer(4);
					return true;
				}
			} else if (x > bottomX && x <= rightX && y >= rightY && y <= bottomY) {
				if (sideOfLine(x, y, bottomX, bottomY, rightX, rightY) != 20) {
					movePlayer(5);
					return true;
				}
			}
			break;

		case 1:
			if (x >= leftX && x < topX && y <= leftY && y >= topY) {
				if (sideOfLine(x, y, leftX, leftY, topX, topY) != 10) {
					movePlayer(6);
					return true;
				}
			} else if (x >= topX && x <= rightX && y >= topY && y <= rightY) {
				if (sideOfLine(x, y, topX, topY, rightX, rightY) != 10) {
					movePlayer(7);
					return true;
				}
			}
			break;

		case 2:
			if (x >= topX && x <= rightX && y >= topY && y <= rightY) {
				if (sideOfLine(x, y, topX, topY, rightX, rightY) != 10) {
					movePlayer(4);
					return true;
				}
			} else if (x >= bottomX && x <= rightX && y > rightY && y <= bottomY) {
				if (sideOfLine(x, y, bottomX, bottomY, rightX, rightY) != 20) {
					movePlayer(6);
					return true;
				}
			}
			break;

		case 3:
			if (x >= leftX && x <= topX && y < leftY && y >= topY) {
				if (sideOfLine(x, y, leftX, leftY, topX, topY) != 10) {
					movePlayer(5);
					return true;
				}
			} else if (x >= leftX && x <= bottomX && y >= leftY && y <= bottomY) {
				if (sideOfLine(x, y, leftX, leftY, bottomX, bottomY) != 20) {
					movePlayer(7);
					return true;
				}
			}
			break;
		}
		return false;
	}

	/**
	 * 建立場景地圖
	 */
	private void buildGrid() {
		// mapTiles is indexed [row][col] while setCell takes (col, row). Scene must report at
		// most 26 rows and 11 cols, or the loop runs off mapTiles.
		scene = new Scene(11, 26, backgroundImage, 16, 8);
		for (int row = 0; row < scene.rows; row++) {
			for (int col = 0; col < scene.cols; col++) {
				scene.setCell(col, row, mapTiles[row][col]);
			}
		}
		backgroundImage = null;
	}

	/**
	 * Reads a grid of cell values from a text resource.
	 */
	private void loadLayout(String path, int col) {
		InputStream in = this.getClass().getResourceAsStream("/res/" + path + ".txt");
		byte[] data = null;
		try {
			// The whole resource is read in one call sized by available(). Each byte fills one
			// cell, row by row, col cells per row, so the file may hold at most 26 * col bytes and
			// col must not exceed 11.
			data = new byte[in.available()];
			in.read(data);
			in.close();
			in = null;
		} catch (IOException ex) {}
		for (int i = 0; i < data.length; i++) {
			// Bytes are signed, so this stores the unsigned byte plus one, wrapping at 256. Byte 0
			// gives 1, 0xFE (-2) gives -1 and then 255, and 0xFF (-1) gives 0.
			mapTiles[i / col][i % col] = (short) (data[i] + 1);
			if (mapTiles[i / col][i % col] < 0) {
				mapTiles[i / col][i % col] = (short) (128 + (128 + mapTiles[i / col][i % col]));
			}
		}
		data = null;
	}

	/**
	 * 場景顯示與物件參數
	 */
	private void updateScene() {
		advanceClock();
		animateNpc(iState);
		updateWalkers(iState);
		checkEvents();
		arrangeSprites(iState);
		// Last, so the place's updates above never run with the ending's state 140 (its walker
		// path length is 0).
		checkGameEnd();
		needsRedraw = true;
	}

	/**
	 * 場景顯示與物件參數
	 */
	private void updateSceneBehindMenu() {
		advanceClock();
		animateNpc(sceneState);
		updateWalkers(sceneState);
		updateCurrentAction();
		handleTimeout();
		checkEvents();
		needsRedraw = true;
	}

	/**
	 * Character animation of event screen.
	 */
	private void animateNpc(int place) {
		switch (place) {
		
		case 76:
			if (sceneNpcSprite.frame != 1) {
				sceneNpcSprite.setFrame(1);
			}
			// Frame 1 is held. On every fifteenth tickCounter value, frame 0 shows for that one
			// call, and the next call puts frame 1 back.
			if (tickCounter % 15 == 0) {
				sceneNpcSprite.setFrame(0);
			}
			break;

		}
	}

	/**
	 * Resolves the chosen talk item: her reaction (state 190), then what it books or gives (state 200).
	 */
	private void resolveTalkAction() {
		switch (iState) {

		case 190: {
			// Judges only after more than a second has passed, then restarts the timer so screen
			// 200 waits another second.
			if (millis - actionTime > 1000) {
				actionTime = System.currentTimeMillis();
				advanceTime(20);
				// This local score is not a field; this.partnerAffection below writes the static
				// field.
				int score = getAffectionChange(partnerCharacter, iCurrentMenuCursor);

				if (score > 0) {
					// A positive bonus counts only while getTopicCount, the use count of this topic with
					// this partner, is under 3; otherwise it is zeroed and reported as result 2.
					if (getTopicCount(partnerCharacter, iCurrentMenuCursor) < 3) {
						partnerReaction = 1;
					} else {
						score = 0;
						partnerReaction = 2;
					}
				} else if (score < 0) {
					partnerReaction = 3;
				} else if (score == 0) {
					partnerReaction = 2;
				}
				addAffection(partnerCharacter, score);
				checkFavoriteGift(partnerCharacter, iCurrentMenuCursor);
				this.partnerAffection = getAffection(partnerCharacter);
				iState = 200;
			}
			break;
		}
		case 200: {
			if (millis - actionTime > 1000) {
				// Each iCurrentMenuCursor code books a scene and sets currentEvent to the value pickSceneCharacters checks
				// there: 51 for 77, 52 (currentEvent 56) for 76, 53 for 75, 54 for 72, 55 for 74, 64 for
				// 73. Codes 51, 53, 54 and 64 charge getMoneyCost(currentEvent); 52 and 55 do not. At the
				// target scene the stage runs at once; elsewhere travel minutes are added and
				// startStage gets 70 and the target.
				switch (iCurrentMenuCursor) {
				case 15: {
					// selectedPlace must be a valid iState into bagItems, 0 to 39.
					bagItems[selectedPlace] = 0;
					iState = 180;
					break;
				}
				case 51: {
					switch (partnerReaction) {
					case 1: {
						currentEvent = 51;
						money -= getMoneyCost(currentEvent);
						if (sceneState == 77) {
							interact();
							iState = 180;
						}else{
							advanceTime(getTravelTime(sceneState, 77));
							startStage(70, 77);
						}
						break;
					}
					default:
						iState = 180;
						break;
					}
					break;
				}
				case 52: {
					switch (partnerReaction) {
					case 1:
						currentEvent = EVENT_DATE_SHOPPING;
						if (sceneState == 76) {
							interact();
							iState = 180;
						}else{
							advanceTime(getTravelTime(sceneState, 76));
							startStage(70, 76);
						}
						break;
					default:
						iState = 180;
						break;
					}
					break;
				}
				case 53: {
					switch (partnerReaction) {
					case 1:
						currentEvent = 53;
						money -= getMoneyCost(currentEvent);
						if (sceneState == 75) {
							interact();
							iState = 180;
						}else{
							advanceTime(getTravelTime(sceneState, 75));
							startStage(70, 75);
						}
						break;
					default:
						iState = 180;
						break;
					}
					break;
				}
				case 54: {
					switch (partnerReaction) {
					case 1:
						currentEvent = 54;
						money -= getMoneyCost(currentEvent);
						if (sceneState == 72) {
							interact();
							iState = 180;
						}else{
							advanceTime(getTravelTime(sceneState, 72));
							startStage(70, 72);
						}
						break;
					default:
						iState = 180;
						break;
					}
					break;
				}
				case 55: {
					switch (partnerReaction) {
					case 1:
						currentEvent = 55;
						if (sceneState == 74) {
							interact();
							iState = 180;
						}else{
							advanceTime(getTravelTime(sceneState, 74));
							startStage(70, 74);
						}
						break;
					default:
						iState = 180;
						break;
					}
					break;

				}
				case 64: {
					switch (partnerReaction) {
					case 1:
						currentEvent = EVENT_HOTEL_REST;
						money -= getMoneyCost(currentEvent);
						if (sceneState == 73) {
							interact();
							iState = 180;
						}else{
							advanceTime(getTravelTime(sceneState, 73));
							startStage(70, 73);
						}
						break;
					default:
						iState = 180;
						break;
					}
					break;
				}
				default:
					switch (partnerReaction) {
					case 1:
						iState = 180;
						break;
					case 3:
						iState = 180;
						break;
					default:
						break;
					}
					break;
				}
			}
			break;
		}
		default:
			break;
		}
		needsRedraw = true;
	}

	/**
	 * Updates the state of the sequence minigame.
	 */
	private void updateSequenceState() {
		// The states are 1 to show the sequence, 2 to read the player's input, 3 for a round won,
		// 4 for a mistake and 5 for the end.
		switch (subState) {

			case 1: {
				if (millis - actionTime > 500) {
					// selectedPlace starts at -1, so indices 0 to mCurrentActivity are shown, one every 500
					// ms: mCurrentActivity + 1 digits.
					if (selectedPlace < mCurrentActivity) {
						selectedPlace++;
						// Digits are drawn only into empty (0) slots. The sequence therefore keeps
						// earlier rounds' digits and grows by one each round, and colorTable
						// must be all zero before the first round.
						if (colorTable[selectedPlace] == 0) {
							colorTable[selectedPlace] = (Math.abs(random.nextInt()) % 4) + 1;
							// No digit repeats its predecessor: a match is bumped by one, wrapping
							// 5 to 1, so a 4 after a 4 becomes 1.
							if (selectedPlace > 0 && colorTable[selectedPlace] == colorTable[selectedPlace - 1]) {
								colorTable[selectedPlace] = colorTable[selectedPlace] + 1;
								if (colorTable[selectedPlace] > 4) {
									colorTable[selectedPlace] = 1;
								}
							}
						}
						actionTime = System.currentTimeMillis();
					} else {
						selectedPlace = -1;
						subState = 2;
					}
				}
				break;
			}

			case 2: {
				if (selectedPlace < mCurrentActivity) {
					if (isAccepted) {
						selectedPlace++;

						if (this.jCurrentDestinationInColumn == colorTable[selectedPlace]) {
							this.isFlashing = true;
						} else {
							actionTime = System.currentTimeMillis();
							subState = 4;
						}
					}
				} else {
					// The reward scales with the round: mCurrentActivity 3 (four digits) pays 30 to both
					// jCurrentIndexInQue and money.
					jCurrentIndexInQue += 10 * mCurrentActivity;
					money += 10 * mCurrentActivity;

					actionTime = System.currentTimeMillis();
					subState = 3;
				}
				break;
			}

			case 3: {
				if (millis - actionTime > 1000) {
					// The last round uses every slot of colorTable; after it the game ends.
					if (mCurrentActivity < colorTable.length - 1) {
						selectedPlace = -1;
						mCurrentActivity++;
						subState = 1;
					} else {
						actionTime = System.currentTimeMillis();
						subState = 5;
					}
				}
				break;
			}

			case 4: {
				if (millis - actionTime > 1000) {
					// listTop counts the remaining retries; a retry replays the same round from
					// its first digit.
					if (listTop > 0) {
						listTop--;
						isAccepted = false;
						isFlashing = false;
						jCurrentDestinationInColumn = 0;
						selectedPlace = -1;
						subState = 1;
					} else {
						actionTime = System.currentTimeMillis();
						subState = 5;
					}
				}
				break;
			}

			case 5: {
				// Holds the end screen for two seconds before startStage with 79.
				if (millis - actionTime > 2000) {
					minutesPerStep = 1;
					startStage(iState, 79);
				}
				break;
			}
		}
	}

    private void initSequenceGame() {
        colorTable = null;
        colorTable = new int[11];
        selectedPlace = -1;
        mCurrentActivity = 1;
        jCurrentDestinationInColumn = 0;
        jCurrentIndexInQue = 0;
        // listTop starts at 2 here: the memory game (updateSequenceState) counts its retries in it.
        listTop = 2;
        isAccepted = false;
        isFlashing = false;
    }

    private void updateReactionGame() {
        switch (subState) {
            case 0:
                actionTime = System.currentTimeMillis();
                tickMark = tickCounter;
                break;

            case 1:
                if ((listTop > 0)) {
                    if ((millis - actionTime) > 700L) {
                        isAccepted = false;
                        isFlashing = true;
                        mCurrentActivity = 0;
                        // A new target cell 1..9 is drawn every 700 ms. A repeat of the previous
                        // one (jCurrentDestinationInColumn) is bumped to the next cell, wrapping 9 to 1.
                        selectedPlace = Math.abs(random.nextInt()) % 9 + 1;
                        if (selectedPlace == jCurrentDestinationInColumn) {
                            selectedPlace++;
                            if (selectedPlace > 9) {
                                selectedPlace = 1;
                            }
                        }
                        jCurrentDestinationInColumn = selectedPlace;
                        actionTime = System.currentTimeMillis();
                    }

                    // mCurrentActivity is zeroed at each new target, so a match means it was set to this
                    // target since. isFlashing makes the 10-point reward pay only once per target.
                    if (mCurrentActivity == selectedPlace) {
                        isAccepted = true;
                        if (isFlashing) {
                            jCurrentIndexInQue += 10;
                            money += 10;
                            isFlashing = false;
                        }

                    }
                    // Same countdown rule as in updateArithmeticGame: listTop drops whenever the frame gap
                    // is a multiple of 8, zero included.
                    if ((Math.abs(tickCounter - tickMark) % 8) == 0) {
                        listTop--;
                        tickMark = tickCounter;
                    }
                } else {
                    // When listTop reaches 0 the round ends, and case 2 waits 2 s past actionTime
                    // before calling startStage.
                    subState = 2;
                }
                break;

            case 2:
                if ((millis - actionTime) > 2000L) {
                    minutesPerStep = 1;
                    startStage(iState, 79);
                }
                break;
        }
    }

    private void initReactionGame() {
        selectedPlace = 0;
        mCurrentActivity = 0;
        jCurrentDestinationInColumn = 0;
        jCurrentIndexInQue = 0;
        // 0x3c is 60 countdown ticks for listTop in updateReactionGame.
        listTop = 0x3c;
        isAccepted = false;
        isFlashing = false;
    }

    private void updateArithmeticGame() {

        switch (subState) {
            case 1:
                tickMark = tickCounter;
                break;

            case 3:
                if ((millis - actionTime) > 1000L) {
                    isAccepted = true;
                    // iCurrentMenuCursor held tickCounter from checkAnswer, so this gives the frames elapsed
                    // since the check, mod 100. For example, checked at 40 and now 75 gives (75 +
                    // 100 - 40) % 100 = 35. Adding 100 keeps it non-negative while tickCounter is
                    // no more than 100 below iCurrentMenuCursor.
                    iCurrentMenuCursor = ((tickCounter + 100) - iCurrentMenuCursor) % 100;
                    tickMark = (Math.abs(tickMark - iCurrentMenuCursor) % 100);
                    subState = 2;
                }
                break;

            case 2:
                if (currentPlace > 0) {
                    // isAccepted comes from initArithmeticGame or from case 3 after 1 s, and asks
                    // for a new question. It is cleared straight away, so only one question is
                    // drawn.
                    if (isAccepted == true) {
                        jCurrentDestinationInColumn = Math.abs(random.nextInt()) % 4 + 1;

                        switch (jCurrentDestinationInColumn) {
                            case 1:
                                selectedPlace = Math.abs(random.nextInt()) % 20 + 1;
                                mCurrentActivity = Math.abs(random.nextInt()) % 20 + 1;
                                jCurrentIndexInQue = (selectedPlace + mCurrentActivity);
                                break;
                            case 2:
                                selectedPlace = Math.abs(random.nextInt()) % 40 + 10;
                                // selectedPlace is 10..49 and mCurrentActivity runs from 1 to selectedPlace
                                // - 1, so the difference is at least 1 and the modulus is at least
                                // 9.
                                mCurrentActivity = Math.abs(random.nextInt()) % (selectedPlace - 1) + 1;
                                jCurrentIndexInQue = selectedPlace - mCurrentActivity;
                                break;
                            case 3:
                                selectedPlace = Math.abs(random.nextInt()) % 30 + 1;
                                mCurrentActivity = Math.abs(random.nextInt()) % 9 + 1;
                                // Products reach 30 * 9 = 270, the largest answer of the four
                                // operations, which is why initArithmeticGame gives the answer
                                // three slots.
                                jCurrentIndexInQue = selectedPlace * mCurrentActivity;
                                break;
                            case 4:
                                selectedPlace = Math.abs(random.nextInt()) % 80 + 20;
                                mCurrentActivity = Math.abs(random.nextInt()) % 10 + 1;
                                // The dividend is 20..99 and the divisor 1..10. The divisor is
                                // redrawn until it divides exactly, so the quotient is whole. A
                                // divisor of 1 always divides, so every draw can end the loop.
                                while ((selectedPlace % mCurrentActivity) != 0) {
                                    mCurrentActivity = Math.abs(random.nextInt()) % 10 + 1;
                                }
                                jCurrentIndexInQue = (selectedPlace / mCurrentActivity);
                                break;
                        }
                        // -1 marks an empty slot; checkAnswer and deleteLastDigit both rely on it.
                        for (int i1 = 0; i1 < colorTable.length; i1++) {
                            colorTable[i1] = -1;
                        }
                        listTop = -1;
                        isFlashing = false;
                        isAccepted = false;
                    } else {
                        // listTop holds a pending digit, or -1 for none. The digit goes into the
                        // first empty slot; if the buffer is full, it is dropped.
                        if (listTop != -1) {
                            for (int i2 = 0; i2 < colorTable.length; i2++) {
                                if (colorTable[i2] == -1) {
                                    colorTable[i2] = listTop;
                                    break;
                                }
                            }
                            listTop = -1;
                        }
                    }
                    // Ticks whenever the gap between tickCounter and tickMark is a multiple of
                    // 8, zero included, then rebases tickMark.
                    if ((Math.abs(tickCounter - tickMark) % 8) == 0) {
                        currentPlace--;
                        tickMark = tickCounter;
                    }
                } else {
                    // Stamp actionTime so the 2 s pause in case 4 counts from the moment time ran
                    // out.
                    actionTime = System.currentTimeMillis();
                    subState = 4;
                }
                break;

            case 4:
                if ((millis - actionTime) > 2000L) {
                    minutesPerStep = 1;
                    startStage(iState, 79);
                }
                break;
        }
    }

    private void checkAnswer() {
        /* Verify the answer: */

        int answerLength = 0;
        for (int i1 = 0; i1 < colorTable.length; i1++) {
            if (colorTable[i1] != -1) {
                answerLength++;
            }
        }

        int answerValue = 0;
        // Digits are read most significant first, e.g. {2, 7, -1} gives 27. Slots fill front to
        // back and are cleared back to front, so entered digits stay contiguous. More than three
        // digits leaves answerValue at 0.
        switch (answerLength) {
            case 1:
                answerValue = colorTable[0];
                break;
            case 2:
                answerValue = (colorTable[0] * 10) + colorTable[1];
                break;
            case 3:
                answerValue = (colorTable[0] * 100) + (colorTable[1] * 10) + colorTable[2];
                break;
        }
        if ((answerValue == jCurrentIndexInQue)) {
            isFlashing = true;
            // A correct answer adds 30 to both quizScore and money; isFlashing records whether it
            // was correct.
            quizScore += 30;
            money += 30;
        } else {
            isFlashing = false;
        }
        actionTime = System.currentTimeMillis();
        // Marks the frame of the check; case 3 of updateArithmeticGame turns it into elapsed frames.
        iCurrentMenuCursor = tickCounter;
        subState = 3;
    }

    private void deleteLastDigit() {
        /* Remove the last non-empty digit from the input: */

        for (int i = colorTable.length; (i > 0); i--) {
            if (colorTable[(i - 1)] != -1) {
                colorTable[(i - 1)] = -1;
                break;
            }
        }
    }

    /**
     * Three slots fit the largest answer, 270. isAccepted set to true makes the first pass through
     * case 2 of updateArithmeticGame draw a question at once. currentPlace counts down from 60 once every
     * 8 frames.
     */
    private void initArithmeticGame() {
        colorTable = null;
        colorTable = new int[3];
        for (int i = 0; i < colorTable.length; i++) {
            colorTable[i] = -1;
        }

        selectedPlace = 0;
        mCurrentActivity = 0;
        jCurrentDestinationInColumn = 0;
        jCurrentIndexInQue = 0;
        listTop = -1;
        quizScore = 0;
        currentPlace = 60;
        isAccepted = true;
        isFlashing = false;
    }

    private void checkGameEnd() {
        // Every attribute must equal 200 exactly, and values above 200 don't count. Passing day 40
        // ends the game regardless.
        if ((((characterValues[0] == 200) && (characterValues[1] == 200)) && (characterValues[2] == 200) && (characterValues[3] == 200) && (characterValues[4] == 200) && (characterValues[5] == 200)) || (currentDay > 40)) {
            selectedPlace = 0;
            mCurrentActivity = 176;
            jCurrentDestinationInColumn = -140;
            iState = 140;
        }
    }

    // Runs the movement step of the given screen three times per call
    private void moveInCurrentPlace(int place) {
        // Ids with no case, 78 among them, do nothing. direction is passed on as the direction.
        int stepsPerKey = 3;
        switch (place) {
            case 71:
                for (int i = stepsPerKey; (i > 0); i--) {
                    moveInHome(direction);
                }
                break;

            case 72:
                for (int i = stepsPerKey; (i > 0); i--) {
                    moveInBar(direction);
                }
                break;

            case 73:
                for (int i = stepsPerKey; (i > 0); i--) {
                    moveInHotel(direction);
                }
                break;

            case 74:
                for (int i = stepsPerKey; (i > 0); i--) {
                    moveInCasino(direction);
                }
                break;

            case 75:
                for (int i = stepsPerKey; (i > 0); i--) {
                    moveInRestaurant(direction);
                }
                break;

            case 76:
                for (int i = stepsPerKey; (i > 0); i--) {
                    moveInMall(direction);
                }
                break;

            case 77:
                for (int i = stepsPerKey; (i > 0); i--) {
                    moveInClub(direction);
                }
                break;

            case 79:
                for (int i = stepsPerKey; (i > 0); i--) {
                    moveInGameHall(direction);
                }
                break;
            default:
                break;
        }
    }

    /**
     * One step in direction 0..3; the clamps below show 0 up, 1 down, 2 left, 3 right. Obstacle
     * checks run in order and the first hit decides. A hit on a slideAroundDiamond region that
     * leads to no branch leaves the player where it stood. Ordinary moves reset isActionPending and currentEvent
     * to 0. After the move, at most one correction from each else-if chain is applied.
     */
    private void moveInHome(int direction) {
        int x = playerSprite.getX();
        int y = playerSprite.getY();
        switch (direction) {
            case 0:
                if (hitsEdge(x, y, 0, 16, 176, 104, true)) {
                    movePlayer(4);
                } else if (!slideAroundDiamond(x, y, 0, 52, 88, 0, 176, 52, 88, 96, direction)) {
                    if (slideAroundDiamond(x, y, 0, 113, 18, 78, 90, 114, 46, 136, direction)) {
                        isActionPending = true;
                        currentEvent = 3;
                    } else if (!slideAroundDiamond(x, y, 0, 147, 10, 130, 34, 142, 12, 153, direction)) {
                        if (hitsEdge(x, y, 118, 120, 158, 140, true)) {
                            movePlayer(4);
                        } else {
                            movePlayer(direction);
                            isActionPending = false;
                            currentEvent = 0;
                        }
                    }
                }
                int x2 = playerSprite.getX();
                int y2 = playerSprite.getY();
                // Keeps y at 80 or more and the player out of the walled corners. Overlapping a
                // walker puts the player just below it, at its y plus its height.
                if (y2 < 80) {
                    playerSprite.setY(80);
                } else if ((y2 < 114) && (x2 < 16)) {
                    playerSprite.setY(114);
                } else if ((((y2 > 110) && (y2 < 120)) && (x2 > 118))) {
                    playerSprite.setY(120);
                } else if ((((y2 > 110) && (y2 < 140)) && (x2 > 158))) {
                    playerSprite.setY(140);
                    playerSprite.move(-1, 0);
                } else if ((leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite))) {
                    playerSprite.setY(leftNpcSprite.getY() + leftNpcSprite.height);
                } else if ((rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite))) {
                    playerSprite.setY(rightNpcSprite.getY() + rightNpcSprite.height);
                }
                // Kept apart from the chain above, so the left limit of 8 applies even after
                // another correction.
                if (x2 < 8) {
                    playerSprite.setX(8);
                }
                break;

            case 1:
                if (hitsEdge(x, y, 60, 160, 108, 184, false)) {
                    movePlayer(7);
                } else if (hitsEdge(x, y, 0, 144, 112, 200, false)) {
                    movePlayer(7);
                } else if (hitsEdge(x, y, 112, 200, 176, 168, false)) {
                    if ((x > 125) && (x < 155)) {
                        isActionPending = true;
                        currentEvent = 1;
                    } else {
                        isActionPending = false;
                    }
                    movePlayer(6);
                } else if (!slideAroundDiamond(x, y, 0, 145, 10, 130, 34, 142, 14, 152, direction)) {
                    if (slideAroundDiamond(x, y, 0, 113, 18, 78, 90, 114, 46, 136, direction)) {
                        isActionPending = true;
                        currentEvent = 3;
                    } else {
                        movePlayer(direction);
                        isActionPending = false;
                        currentEvent = 0;
                    }
                }
                x = playerSprite.getX();
                y = playerSprite.getY();
                // The bottom limit of 200 also snaps x to 112.
                if (y > 200) {
                    playerSprite.setY(200);
                    playerSprite.setX(112);
                } else if ((((y > 110) && (y < 120)) && (x > 118))) {
                    playerSprite.setY(110);
                    if (x <= 130) {
                        playerSprite.move(-1, 0);
                    }
                } else if ((x < 60) && (y > 160)) {
                    playerSprite.setY(160);
                    if (x >= 45) {
                        playerSprite.move(1, 0);
                    }
                } else if ((((x < 10) && (y > 130)) && (y < 142))) {
                    playerSprite.setY(130);
                    playerSprite.move(1, 0);
                } else if ((y > 184) && (x < 108)) {
                    playerSprite.setX(108);
                } else if ((leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite))) {
                    playerSprite.setY(leftNpcSprite.getY() - leftNpcSprite.height);
                } else if ((rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite))) {
                    playerSprite.setY(rightNpcSprite.getY() - rightNpcSprite.height);
                }
                break;

            case 2:
                if (hitsEdge(x, y, 60, 160, 108, 184, false)) {
                    movePlayer(4);
                } else if (hitsEdge(x, y, 0, 144, 112, 200, false)) {
                    movePlayer(4);
                } else if (!slideAroundDiamond(x, y, 0, 52, 88, 0, 176, 52, 88, 96, direction)) {
                    if (slideAroundDiamond(x, y, 0, 113, 18, 78, 90, 114, 46, 136, direction)) {
                        isActionPending = true;
                        currentEvent = 3;
                    } else if (!slideAroundDiamond(x, y, 0, 145, 10, 130, 34, 142, 14, 152, direction)) {
                        movePlayer(direction);
                        isActionPending = false;
                        currentEvent = 0;
                    }
                }
                int x3 = playerSprite.getX();
                int y3 = playerSprite.getY();
                // The left limit is 8. Overlapping a walker puts the player at that sprite's
                // right edge.
                if (x3 < 8) {
                    playerSprite.setX(8);
                } else if ((x3 < 45) && (y3 < 114)) {
                    playerSprite.setX(45);
                } else if ((y3 > 184) && (x3 < 108)) {
                    playerSprite.setX(108);
                    playerSprite.move(0, -1);
                } else if ((y3 > 142) && (x3 < 14)) {
                    playerSprite.setX(14);
                    playerSprite.setY(152);
                } else if ((x3 < 60) && (y3 > 160)) {
                    playerSprite.setY(160);
                } else if ((leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite))) {
                    playerSprite.setX(leftNpcSprite.getX() + leftNpcSprite.width);
                } else if ((rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite))) {
                    playerSprite.setX(rightNpcSprite.getX() + rightNpcSprite.width);
                }
                break;

            case 3:
                if (hitsEdge(x, y, 112, 200, 176, 168, false)) {
                    if ((x > 125) && (x < 155)) {
                        isActionPending = true;
                        currentEvent = 1;
                    } else {
                        isActionPending = false;
                    }
                    movePlayer(5);
                } else if (hitsEdge(x, y, 0, 16, 176, 104, true)) {
                    movePlayer(7);
                } else if (!slideAroundDiamond(x, y, 0, 52, 88, 0, 176, 52, 88, 96, direction)) {
                    if (slideAroundDiamond(x, y, 0, 113, 18, 78, 90, 114, 46, 136, direction)) {
                        isActionPending = true;
                        currentEvent = 3;
                    } else if (hitsEdge(x, y, 118, 120, 158, 140, true)) {
                        movePlayer(7);
                    } else {
                        movePlayer(direction);
                        isActionPending = false;
                        currentEvent = 0;
                    }
                }

                int x5 = playerSprite.getX();
                int y5 = playerSprite.getY();
                // The right limit is 168. Overlapping a walker moves the player left by that
                // sprite's width.
                if (x5 > 168) {
                    playerSprite.setX(168);
                } else if ((x5 > 148) && (y5 < 115)) {
                    playerSprite.setX(148);
                } else if ((((y5 > 110) && (y5 < 120)) && (x5 > 118))) {
                    playerSprite.setX(118);
                    playerSprite.move(0, 1);
                } else if ((leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite))) {
                    playerSprite.setX(leftNpcSprite.getX() - leftNpcSprite.width);
                } else if ((rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite))) {
                    playerSprite.setX(rightNpcSprite.getX() - rightNpcSprite.width);
                }
                break;
        }
    }

    // Moves the player in the bar: checks the walkable areas, then pushes the player out of walls and obstacles
    private void moveInBar(int dir) {
        // dir 0 clamps the top edge (y 35), 1 the bottom (y 204), 2 the left (x 8) and 3 the right
        // (x 168); any other value leaves the player untouched.
        int pX = playerSprite.getX();
        int pY = playerSprite.getY();
        switch (dir) {
            case 0:
                if (hitsEdge(pX, pY, 35, 65, 48, 70, true)) {
                    movePlayer(4);
                }
                else if (hitsEdge(pX, pY, 48, 70, 72, 58, true)) {
                    movePlayer(5);
                }
                else if (hitsEdge(pX, pY, 85, 50, 115, 35, true)) {
                    movePlayer(5);
                }
                else if (hitsEdge(pX, pY, 125, 85, 155, 70, true)) {
                    movePlayer(5);
                    isActionPending = true;
                    currentEvent = 7;
                }
                else if (!slideAroundDiamond(pX, pY, 5, 115, 35, 100, 105, 135, 75, 150, dir) &&
                    !slideAroundDiamond(pX, pY - 2, 150, 85, 176, 72, 204, 85, 176, 98, dir)) {
                    // Only tested after both shapes return false.
                    if (hitsEdge(pX, pY, 120, 150, 140, 160, true)) {
                        movePlayer(4);
                        isActionPending = true;
                        currentEvent = 6;
                    }
                    else {
                        movePlayer(dir);
                        isActionPending = false;
                        currentEvent = 0;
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
                    isActionPending = true;
                    currentEvent = 6;
                } else if (currentX > 120 && currentX < 140 && currentY > 130 && currentY < 150) {
                    playerSprite.setX(120);
                } else if (currentX >= 100 && currentX < 125 && currentY < 85 && currentY > 75) {
                    playerSprite.setY(85);
                    if (currentX >= 115) {
                        playerSprite.move(1, 0);
                    }
                    isActionPending = true;
                    currentEvent = 7;
                } else if (currentX > 70 && currentX < 100 && currentY < 90 && currentY > 80) {
                    playerSprite.setY(90);
                    if (currentX < 90) {
                        playerSprite.move(-1, 0);
                    } else {
                        playerSprite.move(1, 0);
                    }
                    isActionPending = true;
                    currentEvent = 7;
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
                } else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
                    playerSprite.setY(leftNpcSprite.getY() + leftNpcSprite.height);
                } else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
                    playerSprite.setY(rightNpcSprite.getY() + rightNpcSprite.height);
                }
                break;

            case 1:
                if (hitsEdge(pX, pY, 45, 150, 85, 170, false)) {
                    movePlayer(7);
                }
                else if (!slideAroundDiamond(pX, pY, 5, 115, 35, 100, 105, 135, 75, 150, dir)) {
                    if (hitsEdge(pX, pY, 120, 208, 176, 180, false)) {
                        // Inside this box the flag is only set for x 141 to 164. Elsewhere it is
                        // cleared, but currentEvent keeps its previous value.
                        if (pX > 140 && pX < 165) {
                            isActionPending = true;
                            currentEvent = 1;
                        } else {
                            isActionPending = false;
                        }
                        movePlayer(6);
                    }
                    else if (hitsEdge(pX, pY, 70, 70, 130, 40, false)) {
                        movePlayer(6);
                        isActionPending = true;
                        currentEvent = 7;
                    }
                    else if (!slideAroundDiamond(pX, pY + 2, 150, 85, 176, 72, 204, 85, 176, 98, dir)) {
                        if (hitsEdge(pX, pY, 120, 140, 140, 130, false)) {
                            movePlayer(6);
                            isActionPending = true;
                            currentEvent = 6;
                        }
                        else {
                            movePlayer(dir);
                            isActionPending = false;
                            currentEvent = 0;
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
                    isActionPending = true;
                    currentEvent = 6;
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
                } else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
                    playerSprite.setY(leftNpcSprite.getY() - leftNpcSprite.height);
                } else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
                    playerSprite.setY(rightNpcSprite.getY() - rightNpcSprite.height);
                }
                break;

            case 2:
                if (hitsEdge(pX, pY, 45, 150, 85, 170, false)) {
                    movePlayer(4);
                }
                else if (hitsEdge(pX, pY, 48, 70, 72, 58, true)) {
                    movePlayer(6);
                }
                else if (hitsEdge(pX, pY, 85, 50, 115, 35, true)) {
                    movePlayer(6);
                }
                else if (hitsEdge(pX, pY, 125, 85, 155, 70, true)) {
                    movePlayer(6);
                    isActionPending = true;
                    currentEvent = 7;
                }
                else if (!slideAroundDiamond(pX, pY, 5, 115, 35, 100, 105, 135, 75, 150, dir) &&
                    !slideAroundDiamond(pX - 2, pY, 150, 85, 176, 72, 204, 85, 176, 98, dir)) {
                    movePlayer(dir);
                    isActionPending = false;
                    currentEvent = 0;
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
                    isActionPending = true;
                    currentEvent = 7;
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
                    isActionPending = true;
                    currentEvent = 7;
                } else if (currentX > 100 && currentX < 125 && currentY < 85 && currentY > 75) {
                    playerSprite.setY(85);
                } else if (currentX < 35 && currentY > 100 && currentY < 110) {
                    playerSprite.setY(100);
                } else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
                    playerSprite.setX(leftNpcSprite.getX() + leftNpcSprite.width);
                } else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
                    playerSprite.setX(rightNpcSprite.getX() + rightNpcSprite.width);
                }
                break;

            case 3:
                // Inside this box the flag is only set for x 141 to 164. Elsewhere
                // currentEvent keeps its previous value.
                if (hitsEdge(pX, pY, 120, 208, 176, 180, false)) {
                    if (pX > 140 && pX < 165) {
                        isActionPending = true;
                        currentEvent = 1;
                    } else {
                        isActionPending = false;
                    }
                    movePlayer(5);
                }
                else if (hitsEdge(pX, pY, 35, 65, 48, 70, true)) {
                    movePlayer(7);
                }
                else if (hitsEdge(pX, pY, 70, 70, 130, 40, false)) {
                    movePlayer(5);
                    isActionPending = true;
                    currentEvent = 7;
                }
                else if (!slideAroundDiamond(pX, pY, 5, 115, 35, 100, 105, 135, 75, 150, dir) &&
                    !slideAroundDiamond(pX + 2, pY, 150, 85, 176, 72, 204, 85, 176, 98, dir)) {
                    // Only tested after both shapes return false. The shape at pX + 2 is tested 2
                    // pixels to the right.
                    if (hitsEdge(pX, pY, 120, 150, 140, 160, true)) {
                        movePlayer(7);
                        isActionPending = true;
                        currentEvent = 6;
                    }
                    else if (hitsEdge(pX, pY, 120, 140, 140, 130, false)) {
                        movePlayer(5);
                        isActionPending = true;
                        currentEvent = 6;
                    }
                    else {
                        movePlayer(dir);
                        isActionPending = false;
                        currentEvent = 0;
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
                    isActionPending = true;
                    currentEvent = 6;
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
                    isActionPending = true;
                    currentEvent = 7;
                } else if (currentX > 125 && currentY < 50) {
                    playerSprite.setX(125);
                } else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
                    playerSprite.setX(leftNpcSprite.getX() - leftNpcSprite.width);
                } else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
                    playerSprite.setX(rightNpcSprite.getX() - rightNpcSprite.width);
                }
                break;
            default:
                break;
        }
    }

    // Moves the player in the hotel: checks the walkable areas, then pushes the player out of walls and obstacles
    private void moveInHotel(int dir) {
        int pX = playerSprite.getX();
        int pY = playerSprite.getY();
        switch (dir) {
            case 0:
                // The shape gates every area check here. When it returns true, no animation is
                // chosen in this direction.
                if (!slideAroundDiamond(pX, pY, 0, 75, 20, 65, 40, 75, 20, 85, dir)) {
                    if (hitsEdge(pX, pY, 85, 25, 105, 35, true)) {
                        movePlayer(4);
                    }
                    else if (hitsEdge(pX, pY, 85, 55, 177, 101, true)) {
                        movePlayer(4);
                    }
                    else {
                        movePlayer(dir);
                        isActionPending = false;
                        currentEvent = 0;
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
                } else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
                    playerSprite.setY(leftNpcSprite.getY() + leftNpcSprite.height);
                } else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
                    playerSprite.setY(rightNpcSprite.getY() + rightNpcSprite.height);
                }
                break;

            case 1:
                if (!slideAroundDiamond(pX, pY, 0, 75, 20, 65, 40, 75, 20, 85, dir)) {
                    if (hitsEdge(pX, pY, 85, 55, 105, 45, false)) {
                        movePlayer(6);
                    }
                    else if (hitsEdge(pX, pY, 0, 166, 84, 208, false)) {
                        // Inside this box the flag is only set for x 11 to 44. Elsewhere it is
                        // cleared, but currentEvent keeps its previous value.
                        if (pX > 10 && pX < 45) {
                            isActionPending = true;
                            currentEvent = 1;
                        } else {
                            isActionPending = false;
                        }
                        movePlayer(7);
                    }
                    else if (hitsEdge(pX, pY, 88, 204, 168, 164, false)) {
                        movePlayer(6);
                    }
                    else {
                        movePlayer(dir);
                        isActionPending = false;
                        currentEvent = 0;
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
                } else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
                    playerSprite.setY(leftNpcSprite.getY() - leftNpcSprite.height);
                } else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
                    playerSprite.setY(rightNpcSprite.getY() - rightNpcSprite.height);
                }
                break;

            case 2:
                if (!slideAroundDiamond(pX, pY, 0, 75, 20, 65, 40, 75, 20, 85, dir)) {
                    if (hitsEdge(pX, pY, 0, 166, 84, 208, false)) {
                        movePlayer(4);
                        // Same x range as the box check for dir 1. When the flag is cleared,
                        // currentEvent is left unchanged.
                        if (pX > 10 && pX < 45) {
                            isActionPending = true;
                            currentEvent = 1;
                        } else {
                            isActionPending = false;
                        }
                    }
                    else {
                        movePlayer(dir);
                        isActionPending = false;
                        currentEvent = 0;
                    }
                }

                currentX = playerSprite.getX();
                currentY = playerSprite.getY();

                if (currentX < 8) {
                    playerSprite.setX(8);
                } else if (currentX < 21 && currentY > 80 && currentY < 90) {
                    playerSprite.setX(21);
                    playerSprite.move(0, 1);
                } else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
                    playerSprite.setX(leftNpcSprite.getX() + leftNpcSprite.width);
                } else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
                    playerSprite.setX(rightNpcSprite.getX() + rightNpcSprite.width);
                }
                break;

            case 3:
                if (hitsEdge(pX, pY, 85, 25, 105, 35, true)) {
                    movePlayer(7);
                }
                else if (hitsEdge(pX, pY, 85, 55, 105, 45, false)) {
                    movePlayer(5);
                }
                else if (hitsEdge(pX, pY, 85, 55, 177, 101, true)) {
                    movePlayer(7);
                }
                else if (hitsEdge(pX, pY, 88, 204, 168, 164, false)) {
                    movePlayer(5);
                }
                else {
                    movePlayer(dir);
                    isActionPending = false;
                    currentEvent = 0;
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
                } else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
                    playerSprite.setX(leftNpcSprite.getX() - leftNpcSprite.width);
                } else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
                    playerSprite.setX(rightNpcSprite.getX() - rightNpcSprite.width);
                }
                break;
            default:
                break;
        }
    }

	/**
	 * Moves the player one step in the game hall for dir 0-3 (up, down, left, right).
	 * When the player is on a sloped segment, the plain move is replaced by one of movePlayer's
	 * codes 4-7. The result is then clamped back inside the room.
	 */
	private void moveInGameHall(int dir) {
		int px = playerSprite.getX();
		int py = playerSprite.getY();

		// Up
		if (dir == 0) {
			// Segment tests use the position read before any move. The first matching segment
			// wins, so reordering these branches changes which slope takes over where two segments
			// share an end point, such as (78,155).
			if (hitsEdge(px, py, 45, 110, 95, 85, true)) {
				movePlayer(5);
			} else if (hitsEdge(px, py, 100, 85, 140, 105, true)) {
				movePlayer(4);
				// Only the stretch of this segment past x=130 sets state 9. The rest of it clears
				// the flag.
				if (px > 130) {
					isActionPending = true;
					currentEvent = 9;
				} else {
					isActionPending = false;
					currentEvent = 0;
				}
			} else if (hitsEdge(px, py, 20, 130, 52, 114, true)) {
				movePlayer(5);
			} else if (hitsEdge(px, py, 38, 135, 78, 155, true)) {
				movePlayer(4);
			} else if (hitsEdge(px, py, 78, 155, 128, 130, true)) {
				movePlayer(5);
			} else if (!slideAroundDiamond(px, py, -32, 170, 0, 154, 32, 170, 0, 186, dir)) {
				movePlayer(dir);
				isActionPending = false;
				currentEvent = 0; // reset
			}

			// The position is read again after the move. Only the first matching clamp below is
			// applied on each call, so the top-edge limit at y=85 takes priority over the corner
			// checks that follow.
			int px2 = playerSprite.getX();
			int py2 = playerSprite.getY();

			// Constrain position within play area
			if (py2 < 85) {
				playerSprite.setY(85);
			} else if (px2 > 140 && py2 < 105) {
				playerSprite.setY(105);
				// After being pushed down to y=105, the player also slides one pixel left while x
				// < 155.
				if (px2 < 155) playerSprite.move(-1, 0);
				isActionPending = true;
				currentEvent = 9;
			} else if (px2 < 52 && py2 < 114) {
				playerSprite.setX(52);
			} else if (px2 < 20 && py2 < 130) {
				playerSprite.setY(130);
				playerSprite.move(1, 0);
			} else if (px2 > 118 && px2 < 128 && py2 > 120 && py2 < 130) {
				playerSprite.setX(128);
			} else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
				// Puts the player just below the sprite. For a sprite at y=100 with height 16, the
				// player goes to y=116.
				playerSprite.setY(leftNpcSprite.getY() + leftNpcSprite.height);
			} else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setY(rightNpcSprite.getY() + rightNpcSprite.height);
			}
		}
		// Down
		else if (dir == 1) {
			if (hitsEdge(px, py, 38, 135, 98, 105, false)) {
				movePlayer(6);
			} else if (hitsEdge(px, py, 98, 105, 128, 120, false)) {
				movePlayer(7);
			} else if (!slideAroundDiamond(px, py, -32, 170, 0, 154, 32, 170, 0, 186, dir)) {
				if (hitsEdge(px, py, 0, 172, 64, 204, false)) {
					movePlayer(7);
					if (px > 18 && px < 52) {
						isActionPending = true;
						currentEvent = 2;
					} else {
						isActionPending = false;
						currentEvent = 0;
					}
				} else if (hitsEdge(px, py, 64, 204, 176, 148, false)) {
					movePlayer(6);
				} else if (hitsEdge(px, py, 74, 175, 168, 128, false)) {
					movePlayer(6);
				} else {
					movePlayer(dir);
					isActionPending = false;
					currentEvent = 0;
				}
			}

			int px2 = playerSprite.getX();
			int py2 = playerSprite.getY();

			// The bottom limit here is 200. The casino and the restaurant use 204.
			if (py2 > 200) {
				playerSprite.setY(200);
			} else if (px2 > 118 && px2 < 128 && py2 > 120 && py2 < 130) {
				playerSprite.setX(128);
			} else if (px2 > 74 && py2 > 175) {
				playerSprite.setX(74);
			} else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
				// Puts the player above the sprite, offset by the sprite's own height. For a
				// sprite at y=100 with height 16, the player goes to y=84.
				playerSprite.setY(leftNpcSprite.getY() - leftNpcSprite.height);
			} else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setY(rightNpcSprite.getY() - rightNpcSprite.height);
			}
		}
		// Left
		else if (dir == 2) {
			if (hitsEdge(px, py, 45, 110, 95, 85, true)) {
				movePlayer(6);
			} else if (hitsEdge(px, py, 20, 130, 52, 114, true)) {
				movePlayer(6);
			} else if (hitsEdge(px, py, 78, 155, 128, 130, true)) {
				movePlayer(6);
			} else if (hitsEdge(px, py, 98, 105, 128, 120, false)) {
				movePlayer(4);
			} else if (!slideAroundDiamond(px, py, -32, 170, 0, 154, 32, 170, 0, 186, dir)) {
				if (hitsEdge(px, py, 0, 172, 64, 204, false)) {
					movePlayer(4);
					if (px > 18 && px < 52) {
						isActionPending = true;
						currentEvent = 2;
					} else {
						isActionPending = false;
						currentEvent = 0;
					}
				} else {
					movePlayer(dir);
					isActionPending = false;
					currentEvent = 0;
				}
			}

			int px2 = playerSprite.getX();
			int py2 = playerSprite.getY();

			if (px2 < 8) { playerSprite.setX(8); }
			else if (px2 < 52 && py2 < 114) {
				playerSprite.setX(52);
				playerSprite.move(0, 1);
			} else if (px2 > 118 && px2 < 128 && py2 > 120 && py2 < 130) {
				playerSprite.setX(128);
				playerSprite.move(0, 1);
			} else if (px2 < 20 && py2 > 170) { playerSprite.setX(20); }
			else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
				// Puts the player to the right of the sprite. For a sprite at x=60 with width 16,
				// the player goes to x=76.
				playerSprite.setX(leftNpcSprite.getX() + leftNpcSprite.width);
			} else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setX(rightNpcSprite.getX() + rightNpcSprite.width);
			}
		}
		// Right
		else if (dir == 3) {
			if (hitsEdge(px, py, 100, 85, 140, 105, true)) {
				movePlayer(7);
				if (px > 130) {
					isActionPending = true;
					currentEvent = 9;
				} else {
					isActionPending = false;
					currentEvent = 0;
				}
			} else if (hitsEdge(px, py, 38, 135, 98, 105, false)) {
				movePlayer(5);
			} else if (hitsEdge(px, py, 38, 135, 78, 155, true)) {
				movePlayer(7);
			} else if (hitsEdge(px, py, 64, 204, 176, 148, false)) {
				movePlayer(5);
			} else if (hitsEdge(px, py, 74, 175, 168, 128, false)) {
				movePlayer(5);
			} else {
				// Moving right has no slideAroundDiamond guard, so the plain move runs whenever no
				// segment matches.
				movePlayer(dir);
				isActionPending = false;
				currentEvent = 0;
			}

			int px2 = playerSprite.getX();
			int py2 = playerSprite.getY();

			if (px2 > 168) { playerSprite.setX(168); }
			else if (px2 > 140 && py2 < 105) { playerSprite.setY(105); }
			else if (px2 > 74 && py2 > 175) {
				playerSprite.setX(74);
				playerSprite.move(0, -1);
			} else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
				playerSprite.setX(leftNpcSprite.getX() - leftNpcSprite.width);
			} else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setX(rightNpcSprite.getX() - rightNpcSprite.width);
			}
		}
	}

	/**
	 * Same scheme as moveInGameHall, but with the casino's segments and limits.
	 * Some segment branches set state (2, 100 or 1) even before the clamps run, and a later clamp
	 * can set it again.
	 */
	private void moveInCasino(int dir) {
		int px = playerSprite.getX();
		int py = playerSprite.getY();

		// Up
		if (dir == 0) {
			if (hitsEdge(px, py, 60, 65, 120, 35, true)) {
				movePlayer(5);
			} else if (hitsEdge(px, py, 120, 35, 140, 45, true)) {
				movePlayer(4);
			} else if (hitsEdge(px, py, 8, 55, 28, 65, true)) {
				movePlayer(4);
				isActionPending = true;
				currentEvent = 2;
			} else if (hitsEdge(px, py, 118, 130, 168, 105, true)) {
				movePlayer(5);
				isActionPending = true;
				currentEvent = 100;
			} else if (hitsEdge(px, py, 70, 116, 98, 130, true)) {
				movePlayer(4);
				isActionPending = true;
				currentEvent = 100;
			} else if (hitsEdge(px, py, 132, 168, 152, 178, true)) {
				movePlayer(4);
			} else if (hitsEdge(px, py, 28, 125, 48, 115, true)) {
				movePlayer(5);
			} else {
				movePlayer(dir);
				isActionPending = false;
				currentEvent = 0; // reset
			}

			// Only the first matching clamp runs. Its order decides which limit holds where
			// regions overlap.
			int px2 = playerSprite.getX();
			int py2 = playerSprite.getY();

			// Constrain position within play area
			if (py2 < 35) { playerSprite.setX(120); playerSprite.setY(35); }
			else if (px2 > 140 && py2 < 45) { playerSprite.setY(45); playerSprite.move(-1, 0); }
			else if (px2 > 28 && px2 < 60 && py2 < 65) {
				playerSprite.setY(65);
				// The split is at x=47. Below it the player is nudged left, otherwise right, so
				// the player slides off the ledge toward one side.
				if (px2 < 47) playerSprite.move(-1, 0); else playerSprite.move(1, 0);

			} else if (px2 < 28 && py2 < 55) {
				playerSprite.setY(55);
				if (px2 < 8) playerSprite.setX(8);

			} else if (px2 > 70 && px2 < 80 && py2 > 95 && py2 < 116) {
				playerSprite.setX(70);

			} else if (px2 > 98 && px2 < 118 && py2 > 120 && py2 < 130) {
				playerSprite.setY(130);
				// Splits at x=108 in the same way, and the area also sets state 100.
				if (px2 < 108) playerSprite.move(-1, 0); else playerSprite.move(1, 0);
				isActionPending = true;
				currentEvent = 100;

			} else if (px2 > 158 && py2 < 105) {
				playerSprite.setY(105);
				if (px2 > 168) playerSprite.setX(168);

			} else if (px2 > 152 && py2 > 168 && py2 < 178) {
				playerSprite.setY(178);
				if (px2 < 165) playerSprite.move(-1, 0);

			} else if (px2 < 40 && py2 < 145 && py2 > 135) {
				playerSprite.setY(145);
				if (px2 > 20) playerSprite.move(1, 0);

			} else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
				playerSprite.setY(leftNpcSprite.getY() + leftNpcSprite.height);

			} else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setY(rightNpcSprite.getY() + rightNpcSprite.height);
			}
		}
		// Down
		else if (dir == 1) {
			if (hitsEdge(px, py, 70, 95, 150, 55, false)) {
				movePlayer(6);
				isActionPending = true;
				currentEvent = 100;

			} else if (hitsEdge(px, py, 132, 168, 168, 150, false)) {
				movePlayer(6);

			} else if (hitsEdge(px, py, 8, 75, 38, 90, false)) {
				movePlayer(7);

			} else if (hitsEdge(px, py, 28, 105, 48, 115, false)) {
				movePlayer(7);

			} else if (hitsEdge(px, py, 8, 160, 96, 204, false)) {
				movePlayer(7);

			} else if (hitsEdge(px, py, 130, 204, 168, 185, false)) {
				movePlayer(6);
				// State 1 is set only while x is strictly between 145 and 165 on this segment.
				if (px > 145 && px < 165) {
					isActionPending = true;
					currentEvent = 1;
				} else {
					isActionPending = false;
				}

			} else {
				movePlayer(dir);
				isActionPending = false;
				currentEvent = 0;
			}

			int px2 = playerSprite.getX();
			int py2 = playerSprite.getY();

			if (py2 > 204) { playerSprite.setY(204); }
			else if (px2 > 70 && px2 < 80 && py2 > 95 && py2 < 116) { playerSprite.setX(70); }
			else if (px2 < 38 && py2 > 90 && py2 < 110) { playerSprite.setX(38); }
			else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
				playerSprite.setY(leftNpcSprite.getY() - leftNpcSprite.height);

			} else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setY(rightNpcSprite.getY() - rightNpcSprite.height);
			}
		}
		// Left
		else if (dir == 2) {
			if (hitsEdge(px, py, 60, 65, 120, 35, true)) {
				movePlayer(6);

			} else if (hitsEdge(px, py, 118, 130, 168, 105, true)) {
				movePlayer(6);
				isActionPending = true;
				currentEvent = 100;

			} else if (hitsEdge(px, py, 8, 75, 38, 90, false)) {
				movePlayer(4);

			} else if (hitsEdge(px, py, 28, 105, 48, 115, false)) {
				movePlayer(4);

			} else if (hitsEdge(px, py, 28, 125, 48, 115, true)) {
				movePlayer(6);

			} else if (hitsEdge(px, py, 8, 160, 96, 204, false)) {
				movePlayer(4);

			} else {
				movePlayer(dir);
				isActionPending = false;
				currentEvent = 0;
			}

			int px2 = playerSprite.getX();
			int py2 = playerSprite.getY();

			if (px2 < 8) { playerSprite.setX(8); }
			else if (px2 > 28 && px2 < 60 && py2 < 65) { playerSprite.setY(65); }
			else if (px2 > 98 && px2 < 118 && py2 > 120 && py2 < 130) { playerSprite.setY(130); }
			else if (px2 < 38 && py2 > 90 && py2 < 110) { playerSprite.setX(38); playerSprite.move(0, -1); }
			else if (px2 < 40 && py2 > 119 && py2 < 145) {
				playerSprite.setX(40);
				// From y=135 down, the player also slips one pixel downward after being pushed to
				// x=40.
				if (py2 >= 135) playerSprite.move(0, 1);

			} else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
				playerSprite.setX(leftNpcSprite.getX() + leftNpcSprite.width);

			} else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setX(rightNpcSprite.getX() + rightNpcSprite.width);
			}
		}
		// Right
		else if (dir == 3) {
			if (hitsEdge(px, py, 120, 35, 140, 45, true)) {
				movePlayer(7);

			} else if (hitsEdge(px, py, 8, 55, 28, 65, true)) {
				movePlayer(7);
				isActionPending = true;
				currentEvent = 2;

			} else if (hitsEdge(px, py, 70, 95, 150, 55, false)) {
				movePlayer(5);
				isActionPending = true;
				currentEvent = 100;

			} else if (hitsEdge(px, py, 70, 116, 98, 130, true)) {
				movePlayer(7);
				isActionPending = true;
				currentEvent = 100;

			} else if (hitsEdge(px, py, 132, 168, 168, 150, false)) {
				movePlayer(5);

			} else if (hitsEdge(px, py, 132, 168, 152, 178, true)) {
				movePlayer(7);

			} else if (hitsEdge(px, py, 130, 204, 168, 185, false)) {
				movePlayer(5);
				if (px > 145 && px < 165) {
					isActionPending = true;
					currentEvent = 1;
				} else {
					isActionPending = false;
				}

			} else {
				movePlayer(dir);
				isActionPending = false;
				currentEvent = 0;
			}

			int px2 = playerSprite.getX();
			int py2 = playerSprite.getY();

			if (px2 > 168) { playerSprite.setX(168); }
			else if (px2 > 140 && py2 < 45) { playerSprite.setY(45); }
			else if (px2 > 150 && py2 < 95) { playerSprite.setX(150); }
			else if (px2 > 28 && px2 < 60 && py2 < 65) { playerSprite.setY(65); }
			else if (px2 > 70 && px2 < 80 && py2 > 95 && py2 < 116) {
				playerSprite.setX(70);
				if (px2 < 116) playerSprite.move(0, -1); else playerSprite.move(0, 1);
				isActionPending = true;
				currentEvent = 100;

			} else if (px2 > 98 && px2 < 118 && py2 > 120 && py2 < 130) { playerSprite.setY(130); }
			else if (px2 > 152 && py2 > 168 && py2 < 178) { playerSprite.setY(178); }
			else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
				playerSprite.setX(leftNpcSprite.getX() - leftNpcSprite.width);

			} else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setX(rightNpcSprite.getX() - rightNpcSprite.width);
			}
		}
	}

	/**
	 * Restaurant steering. Directions 0-3 follow the same pattern as in the game hall and the casino, with 41
	 * and 168 as the side limits and 55 and 204 as the top and bottom limits.
	 */
	private void moveInRestaurant(int dir) {
		int px = playerSprite.getX();
		int py = playerSprite.getY();

		if (dir == 0) { // Up
			if (hitsEdge(px, py, 80, 70, 110, 85, true)) movePlayer(4);
			else if (hitsEdge(px, py, 41, 125, 55, 118, true)) movePlayer(5);
			else if (hitsEdge(px, py, 117, 185, 137, 195, true)) {
				movePlayer(4);
				isActionPending = true;
				currentEvent = 5;
			} else if (hitsEdge(px, py, 75, 182, 89, 175, true)) movePlayer(5);
			else {
				movePlayer(dir);
				// This test uses px, py from before movePlayer, so state 1 reflects where the
				// player started this step.
				if (hitsEdge(px, py, 50, 65, 70, 55, true)) {
					isActionPending = true;
					currentEvent = 1;
				} else {
					isActionPending = false;
					currentEvent = 0;
				}
			}

			// Read again after the move. The chain applies at most one correction.
			int px2 = playerSprite.getX();
			int py2 = playerSprite.getY();

			if (py2 < 55) { playerSprite.setY(55); }
			else if (px2 > 110 && py2 < 85) { playerSprite.setY(85); }
			else if (px2 > 80 && py2 < 70) { playerSprite.setX(80); }
			else if (px2 < 55 && py2 < 118) { playerSprite.setX(55); }
			else if (px2 > 94 && py2 > 150 && py2 < 160) {
				playerSprite.setY(160);
				if (px2 < 106) playerSprite.move(-1, 0);
			} else if (px2 > 137 && py2 < 195 && py2 > 185) {
				// Pushing the player to y=195 also sets state 5, so entering this corner from any
				// side marks the same area.
				playerSprite.setY(195);
				if (px2 < 145) playerSprite.move(-1, 0);
				isActionPending = true;
				currentEvent = 5;
			} else if (px2 > 117 && py2 >= 160 && py2 < 185) { playerSprite.setX(117); }
			else if (px2 < 89 && py2 > 170 && py2 < 175) { playerSprite.setX(89); }
			else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
				playerSprite.setY(leftNpcSprite.getY() + leftNpcSprite.height);
			} else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setY(rightNpcSprite.getY() + rightNpcSprite.height);
			}
		} else if (dir == 1) { // Down
			if (hitsEdge(px, py, 94, 150, 168, 113, false)) movePlayer(6);
			else if (hitsEdge(px, py, 65, 156, 89, 168, false)) movePlayer(7);
			else {
				movePlayer(dir);
				if (hitsEdge(px, py, 50, 65, 70, 55, true)) {
					isActionPending = true;
					currentEvent = 1;
				} else {
					isActionPending = false;
					currentEvent = 0;
				}
			}

			int px2 = playerSprite.getX();
			int py2 = playerSprite.getY();

			if (py2 > 204) { playerSprite.setY(204); }
			else if (px2 < 65 && py2 > 156) { playerSprite.setY(156); }
			else if (px2 > 94 && py2 > 150 && py2 < 160) { playerSprite.setX(94); }
			else if (px2 < 89 && py2 > 168 && py2 < 175) { playerSprite.setX(89); }
			else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
				playerSprite.setY(leftNpcSprite.getY() - leftNpcSprite.height);
			} else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setY(rightNpcSprite.getY() - rightNpcSprite.height);
			}
		} else if (dir == 2) { // Left
			if (hitsEdge(px, py, 41, 125, 55, 118, true)) movePlayer(6);
			else if (hitsEdge(px, py, 65, 156, 89, 168, false)) movePlayer(4);
			else if (hitsEdge(px, py, 75, 182, 89, 175, true)) movePlayer(6);
			else {
				movePlayer(dir);
				if (hitsEdge(px, py, 50, 65, 70, 55, true)) {
					isActionPending = true;
					currentEvent = 1;
				} else {
					isActionPending = false;
					currentEvent = 0;
				}
			}

			int px2 = playerSprite.getX();
			int py2 = playerSprite.getY();

			if (px2 < 41) { playerSprite.setX(41); }
			else if (px2 < 55 && py2 < 118) { playerSprite.setX(55); }
			else if (px2 < 89 && py2 > 168 && py2 < 175) {
				playerSprite.setX(89);
				// Splits the band 168-175 at y=172. Above it the player is nudged up, otherwise
				// down.
				if (py2 < 172) playerSprite.move(0, -1); else playerSprite.move(0, 1);
			} else if (px2 < 65 && py2 > 156) {
				playerSprite.setY(156);
				if (px2 > 60) playerSprite.move(1, 0);
			} else if (px2 < 75 && py2 > 175) { playerSprite.setX(75); }
			else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
				playerSprite.setX(leftNpcSprite.getX() + leftNpcSprite.width);
			} else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setX(rightNpcSprite.getX() + rightNpcSprite.width);
			}
		} else if (dir == 3) { // Right
			if (hitsEdge(px, py, 80, 70, 110, 85, true)) movePlayer(7);
			else if (hitsEdge(px, py, 94, 150, 168, 113, false)) movePlayer(5);
			else if (hitsEdge(px, py, 117, 185, 137, 195, true)) {
				movePlayer(7);
				isActionPending = true;
				currentEvent = 5;
			} else {
				movePlayer(dir);
				if (hitsEdge(px, py, 50, 65, 70, 55, true)) {
					isActionPending = true;
					currentEvent = 1;
				} else {
					isActionPending = false;
					currentEvent = 0;
				}
			}

			int px2 = playerSprite.getX();
			int py2 = playerSprite.getY();

			if (px2 > 168) { playerSprite.setX(168); }
			else if (px2 > 80 && py2 < 70) {
				playerSprite.setX(80);
				playerSprite.move(0, 1);
			} else if (px2 > 110 && py2 < 85) { playerSprite.setY(85); }
			else if (px2 > 94 && py2 > 150 && py2 < 160) {
				playerSprite.setX(94);
				playerSprite.move(0, -1);
			} else if (px2 > 117 && py2 >= 160 && py2 < 185) {
				playerSprite.setX(117);
				// Below y=180 the player is also pushed one pixel down, toward the state 5 area at
				// y 185-195.
				if (py2 > 180) playerSprite.move(0, 1);
				isActionPending = true;
				currentEvent = 5;
			} else if (px2 > 137 && py2 < 195 && py2 > 185) { playerSprite.setY(195); }
			else if (leftNpcSprite != null && playerSprite.collidesWith(leftNpcSprite)) {
				playerSprite.setX(leftNpcSprite.getX() - leftNpcSprite.width);
			} else if (rightNpcSprite != null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setX(rightNpcSprite.getX() - rightNpcSprite.width);
			}
		}
	}

	/**
	 * Moves the player one step in the mall. dir 0-3 means up, down, left, right. A
	 * matching slope turns the step into a diagonal, then wall and walker corrections are applied.
	 */
	private void moveInMall (int dir) {
	    // Update player position and check for collisions
		int pcX = playerSprite.getX();
		// pcX/pcY hold the position before the move. The segment tests and the pcX range checks
		// use it, while the corrections below read the position after the move.
		int pcY = playerSprite.getY();    	
		// There is no default branch, so any dir outside 0-3 leaves the player where it is.
		switch(dir) {
			case 0: // up
			{
				// The first matching segment wins and later ones are not tested. Reordering
				// changes behaviour wherever segments share endpoints.
				if(hitsEdge(pcX, pcY, 15, 75, 35, 65, true)) {// 1st
					movePlayer(5);
				} else if(hitsEdge(pcX, pcY, 17, 142,	35, 133,true)) {// 2nd
					movePlayer(5);
				} else if(hitsEdge(pcX, pcY, 102,	95, 162, 65,true)) {// 3rd
					movePlayer(5);
					// Only the part of this slope left of x 135 sets state 8.
					if (pcX < 135) {
						isActionPending=true;
						currentEvent=8;	
					} else {
						isActionPending=false;
						currentEvent=0;				       
					}
				} else if(hitsEdge(pcX, pcY, 68,78,102,95,true)) {// 4th
					movePlayer(4);
					isActionPending=true;
					currentEvent=8;        

				} else {
						// With no slope matched the player takes a plain 2-pixel step and state
						// drops to 0. This also clears a 10 left by a walker.
						movePlayer(dir);
					isActionPending=false;
					currentEvent=0;
				}

				// The corrections are an else-if chain, so at most one applies per press. Walls
				// are checked before walkers, so a wall correction suppresses the walker push-back
				// on the same press.
				int x = playerSprite.getX();
				int y = playerSprite.getY();
				if(y<65) {
					playerSprite.setY(65);
				} else if(x<35 && y>95 && y<133) {
					playerSprite.setX(35);
				} else if(x<17 && y>150 && y<160) {
					playerSprite.setY(160);
					playerSprite.move(1, 0);
				} else if(x>134 && y<158 && y>148) {
					playerSprite.setY(158);
					playerSprite.move(-1, 0);
				} else if(leftNpcSprite!=null && playerSprite.collidesWith(leftNpcSprite)) {
					playerSprite.setY(leftNpcSprite.getY()+leftNpcSprite.height);
				} else if(rightNpcSprite!=null && playerSprite.collidesWith(rightNpcSprite)) {
					playerSprite.setY(rightNpcSprite.getY()+rightNpcSprite.height);
				}
		                                        break;
		}
		case 1: // down
		{                           
			// Segment branches that do not assign state leave whatever value the previous press
			// set.
			if(hitsEdge(pcX, pcY,15,85,35,95,false)) {// 1st
				movePlayer(7);
			} else if(hitsEdge(pcX, pcY,8,170,48,190,false)) {// 2nd
				movePlayer(7);
				// Inclusive range: pcX 18 to 48 on the 8..48 slope sets state 1, and anything left
				// of 18 resets it.
				if (pcX >= 18 && pcX <= 48) {
					isActionPending=true;
					currentEvent=1;
				} else {
					isActionPending=false;
					currentEvent=0;
				}
			} else if(hitsEdge(pcX, pcY,48,190,76,176,false)) {// 3rd
				movePlayer(6);
			} else if(hitsEdge(pcX, pcY,76,176,104,190,false)) {// 4th
				movePlayer(7);
			} else if(hitsEdge(pcX, pcY,68,76,90,65,false)) {// 5th
				movePlayer(6);
				isActionPending=true;
				currentEvent=8;
			} else if(hitsEdge(pcX, pcY,134,102,168,85,false)) {// 6th
				movePlayer(6);
			} else {
				movePlayer(dir);
				isActionPending=false;
				currentEvent=0;
			}
			int x = playerSprite.getX();
			int y = playerSprite.getY();
			if(y>204) {
				playerSprite.setY(204);
			} else if(x<35 && y>95 && y<133) {
				playerSprite.setX(35);
			} else if(x>38 && x< 58 && y>190) {
				// Snaps to (48,190), the point shared by the 2nd and 3rd down slopes.
				playerSprite.setX(48);
				playerSprite.setY(190);
			} else if(x>94 && x<130 && y>190) {
				playerSprite.setY(190);
				// Past x 115 the player is also nudged one pixel right along the bottom ledge.
				if(x>115) {
					playerSprite.move(1,0);
				} 
			} else if(x>134 && y>102 && y<158) {
				playerSprite.setX(134);
			} else if(leftNpcSprite!=null && playerSprite.collidesWith(leftNpcSprite)) {
				// Moving down into a walker puts the player one height above the walker's Y.
				playerSprite.setY(leftNpcSprite.getY()-leftNpcSprite.height);
			} else if(rightNpcSprite!=null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setY(rightNpcSprite.getY()-rightNpcSprite.height);
			}
			break;
		}                                       
		case 2: // left
		{                               
			if(hitsEdge(pcX, pcY,15,75,35,65,true)) {// 1st 
				movePlayer(6);
			} else if(hitsEdge(pcX, pcY,15,85,35,95,false)) {// 2nd
				movePlayer(4);
			} else if(hitsEdge(pcX, pcY,17, 142, 35, 133,true)) {// 3rd
				movePlayer(6);
			} else if(hitsEdge(pcX, pcY,8,170,48,190,false)) {// 4th
				movePlayer(4);
				if(pcX>=18 && pcX <= 48) {
					isActionPending=true;
					currentEvent=1;
				} else {
					isActionPending=false;
					currentEvent=0;
				}
			} else if(hitsEdge(pcX, pcY,76,176,104,190,false)) {// 5th
				movePlayer(4);
			} else if(hitsEdge(pcX , pcY, 102,95,162,65,true)) {// 6th
				movePlayer(6);
			} else {
				movePlayer(dir);
				isActionPending=false;
				currentEvent=0;
			}   
			int x = playerSprite.getX();
			int y = playerSprite.getY();
			// x 8 is the hard left edge, checked before every other left-side wall.
			if(x<8) {
				playerSprite.setX(8);
			} else if(x<15 && y<95) {
				playerSprite.setX(15);
			} else if(x<35 && y>95 && y<133) {
				playerSprite.setX(35);
				if(y<=105) {
					playerSprite.move(0,-1);
				} else if(y>= 123) {
					playerSprite.move(0, 1);
				}
			} else if(x<17 && y>133 && y<160) {
				playerSprite.setX(17);
				if(y>150) {
					playerSprite.move(0, 1);
				}
			} else if(x>94 && x<130 && y>190) {
				playerSprite.setX(130);
				if(y<=195) {
					playerSprite.move(0,-1);
				}
			} else if(x>90 && x<=105 && y<77) {
				playerSprite.setY(65);
			} else if(leftNpcSprite!=null && playerSprite.collidesWith(leftNpcSprite)) {
				// Moving left into a walker puts the player one width to the right of the walker's
				// X.
				playerSprite.setX(leftNpcSprite.getX()+leftNpcSprite.width);
			} else if(rightNpcSprite!=null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setX(rightNpcSprite.getX()+rightNpcSprite.width);
			}
			break;
		}                                  
		case 3: // right
		{
			if(hitsEdge(pcX, pcY,48,190,76,176,false)) {// 1st
				movePlayer(5);
				isActionPending=false;
				currentEvent=0;
			} else if(hitsEdge( pcX, pcY,68,78,102,95,true)) {// 2nd
				movePlayer(7);
				isActionPending=true;
				currentEvent=8;
			} else if(hitsEdge( pcX, pcY,68,76,90,65,false)) {// 3rd
				movePlayer(5);
				isActionPending=true;
				currentEvent=8;
			} else if(hitsEdge(pcX, pcY,134,102,168,85,false)) {// 4th
				movePlayer(5);
			} else {
				movePlayer(dir);
				isActionPending=false;
				currentEvent=0;
			}
			int x = playerSprite.getX();
			int y = playerSprite.getY();
			if(x>168) {
				playerSprite.setX(168);
			} else if(	x>90 && x < 105 && y <77) {
				playerSprite.setX(90);
				playerSprite.setY(65);
				isActionPending=true;
				currentEvent=8;

			} else if(x>68 && x < 78 && y ==77) {
				playerSprite.setX(68);
				playerSprite.move(0, 1);
			} else if(x>134 && y>102 && y<158) {
				playerSprite.setX(134);
				if(y<112) {
					playerSprite.move(0,-1);
				} else if(y>150) {
					playerSprite.move(0, 1);
				}
			} else if(x>144 && y >=158) {
				playerSprite.setX(144);
			} else if(leftNpcSprite!=null && playerSprite.collidesWith(leftNpcSprite)) {
				playerSprite.setX(leftNpcSprite.getX()-leftNpcSprite.width);
			} else if(rightNpcSprite!=null && playerSprite.collidesWith(rightNpcSprite)) {
				playerSprite.setX(rightNpcSprite.getX()-rightNpcSprite.width);
			}
			break;                                             
		}
	}
}

	/**
	 * Same scheme as moveInMall with the club's slopes and walls. Here state 4 marks the
	 * lower-left slopes instead of state 8.
	 */
	private void moveInClub (int dir) {
                // Update player position and check for collisions
                int pcX = playerSprite.getX();
                int pcY = playerSprite.getY();
                switch(dir) {
			case 0: // up
			{
                                if(hitsEdge(pcX, pcY,135,75,155,85,true)) {
                                    	movePlayer(4);
					// Only pcX 140 to 155 on this slope sets state 1, and the rest resets it to 0.
					if(pcX>=140 && pcX <= 155) {
						isActionPending=true;
						currentEvent=1;
					} else {
						isActionPending=false;
						currentEvent=0;
					}
                                } else if(hitsEdge(pcX, pcY,135,128,169,145,true)) {
					movePlayer(4);
                                } else if(hitsEdge(pcX, pcY, 80,100,130,75,true)) {
                                    	movePlayer(5);
				} else if(hitsEdge(pcX,pcY,50,85,80,100,true)) {
					movePlayer(4);
                                } else if(hitsEdge(pcX, pcY,25,95,45,85,true)) {
					movePlayer(5);
                                } else if(hitsEdge(pcX, pcY,33,145,53,135,true)) {
                                    	movePlayer(5);
                                } else if(hitsEdge(pcX,pcY,25,170,45,180,true)) {
					movePlayer(4);
					isActionPending=true;
					currentEvent=4;
				} else {
					movePlayer(dir);
					isActionPending=false;
					currentEvent=0;
                                }
                                int x = playerSprite.getX();
                                int y = playerSprite.getY();
				if(y<75) {
					playerSprite.setY(75);
				} else if(x<25 && y<95) {
					playerSprite.setY(95);
					if(x>15) {
						playerSprite.move(1, 0);
					}
				} else if(x<45 && y<85) {
					playerSprite.setX(45);
				} else if(x<33 && y>135 && y<160) {
					playerSprite.setY(160);
					if(x>13) {
						playerSprite.move(1,0);
					}
				} else if(leftNpcSprite!=null && playerSprite.collidesWith(leftNpcSprite)) {
					playerSprite.setY(leftNpcSprite.getY()+leftNpcSprite.height);
				} else if(rightNpcSprite!=null && playerSprite.collidesWith(rightNpcSprite)) {
					playerSprite.setY(rightNpcSprite.getY()+rightNpcSprite.height);
                                }
                                break;
			}                                        
                        case 1: // down
			{                           
                                if(hitsEdge(pcX, pcY,135,128,155,118,false)) {
                                    	movePlayer(6);
                                } else if(hitsEdge(pcX, pcY,13,115,53,135,false)) {
                                    	movePlayer(7);
                                } else if(hitsEdge(pcX, pcY,25,170,69,148,false)) {
					movePlayer(6);
					isActionPending=true;
					currentEvent=4;
				} else if(hitsEdge(pcX, pcY,5,170,45,190,false)) {
                                    	movePlayer(7);
                                } else if(hitsEdge(pcX, pcY,69,148,93,160,false)) {
                                    	movePlayer(7);
					isActionPending=true;
					currentEvent=4;
                                } else if(hitsEdge(pcX, pcY,93,170,109,178,false)) {
                                    	movePlayer(7);
				} else if(hitsEdge(pcX, pcY,118,190,168,165,false)) {
					movePlayer(6);
                                } else {
					movePlayer(dir);
					isActionPending=false;
					currentEvent=0;
                                }
                                int x = playerSprite.getX();
                                int y = playerSprite.getY();
				// 190 is the bottom edge. Inside the gap at x 46..54 the player is also pulled
				// back to x 45.
				if(y>190) {
					playerSprite.setY(190);
					if(x >45 && x <55) {
						playerSprite.setX(45);
					}
				} else if(x<13 && y>115 && y<125) {
					playerSprite.setY(115);
					playerSprite.move(1, 0);
				} else if(x<93 && x >83 && y>160) {
					playerSprite.setX(93);
				} else if(x<109 && x>99 && y>178) {
					playerSprite.setX(109);
				} else if(leftNpcSprite!=null && playerSprite.collidesWith(leftNpcSprite)) {
					playerSprite.setY(leftNpcSprite.getY()-leftNpcSprite.height);
				} else if(rightNpcSprite!=null && playerSprite.collidesWith(rightNpcSprite)) {
					playerSprite.setY(rightNpcSprite.getY()-rightNpcSprite.height);
                                }
                                break;
			}                                        
                        case 2: // left
			{                               
                                if(hitsEdge(pcX, pcY,80,100,130,75,true)) {// 1st 
                                    	movePlayer(6);
                                } else if(hitsEdge(pcX, pcY,25,95,45,85,true)) {// 2nd
					movePlayer(6);
				} else if(hitsEdge(pcX,pcY,13,115,53,135,false)) {// 3rd
					movePlayer(4);
                                } else if(hitsEdge(pcX, pcY,33,145,53,135,true)) {// 4th
					movePlayer(6);
                                } else if(hitsEdge(pcX, pcY,5,170,45,190,false)) {// 5th
					movePlayer(4);
				} else if(hitsEdge(pcX, pcY,69,148,93,160,false)) {// 6th
					movePlayer(4);
					isActionPending=true;
					currentEvent=4;
                                } else if(hitsEdge(pcX, pcY,93,170,109,178,false)) {
					movePlayer(4);
                                } else {
					movePlayer(dir);
					isActionPending=false;
					currentEvent=0;
                                }   
                                int x = playerSprite.getX();
                                int y = playerSprite.getY();
				if(x<8) {
					playerSprite.setX(8);
				} else if(x<45 && y<85) {
					playerSprite.setX(45);
					if(y>75) {
						playerSprite.move(0, 1);
					}
				} else if(x<25 && y<95) {
					playerSprite.setY(95);
				} else if(x<13 && y>115 && y<125) {
					playerSprite.setY(115);
				} else if(x<33 && y>135 && y<160) {
					playerSprite.setX(33);
					if(y>150) {
						playerSprite.move(0, 1);
					}
				} else if(x<93 && x >83 && y>160) {
					playerSprite.setX(93);
					// After the push to a wall edge the player also drifts one pixel up, in both
					// of these gaps.
					playerSprite.move(0,-1);
				} else if(x<109 && x>99 && y>178) {
					playerSprite.setX(109);
					playerSprite.move(0, -1);
				} else if(leftNpcSprite!=null && playerSprite.collidesWith(leftNpcSprite)) {
					playerSprite.setX(leftNpcSprite.getX()+leftNpcSprite.width);
				} else if(rightNpcSprite!=null && playerSprite.collidesWith(rightNpcSprite)) {
					playerSprite.setX(rightNpcSprite.getX()+rightNpcSprite.width);
                                }
                                break;
			}                                  
                        case 3: // right
			{
                                if(hitsEdge(pcX, pcY,135,75,155,85,true)) {// 1st
                                    	movePlayer(7);
					if(pcX>=140 && pcX <= 155) {
						isActionPending=true;
						currentEvent=1;
					} else {
						isActionPending=false;
						currentEvent=0;
					}
                                } else if(hitsEdge(pcX, pcY,135,128,155,118,false)) {// 2nd
					movePlayer(5);
                                } else if(hitsEdge(pcX, pcY,135,128,169,145,true)) {// 3rd
                                    	movePlayer(7);
                                } else if(hitsEdge(pcX, pcY,50,85,80,100,true)) {// 4th
					movePlayer(7);
				} else if(hitsEdge(pcX, pcY,25,170,69,148,false)) {// 5th
					movePlayer(5);
					isActionPending=true;
					currentEvent=4;
                                } else if(hitsEdge(pcX, pcY,25,170,45,180,true)) {
					movePlayer(7);
					isActionPending=true;
					currentEvent=4;
				} else if(hitsEdge(pcX, pcY,118,190,168,165,false)) {
					movePlayer(5);
                                } else {
					movePlayer(dir);
					isActionPending=false;
					currentEvent=0;
                                }
                                int x = playerSprite.getX();
                                int y = playerSprite.getY();
				if(x>168) {
					playerSprite.setX(168);
				} else if(x>155 && y<128) {
					playerSprite.setX(155);
				} else if(x>50 && x < 60 && y<85) {
					playerSprite.setX(50);
					if(y>80) {
						playerSprite.move(0, 1);
					}
				} else if(x>45 && x < 55 && y>170) {
					playerSprite.setX(45);
				} else if(leftNpcSprite!=null && playerSprite.collidesWith(leftNpcSprite)) {
					playerSprite.setX(leftNpcSprite.getX()-leftNpcSprite.width);
				} else if(rightNpcSprite!=null && playerSprite.collidesWith(rightNpcSprite)) {
					playerSprite.setX(rightNpcSprite.getX()-rightNpcSprite.width);
                                }
                                break;                                             
			}
                }
        }

	/**
	 * Codes 0-3 are straight 2-pixel steps (up, down, left, right). Codes 4-7 are diagonals of 2
	 * across and 1 vertically: 4 left-up, 5 right-up, 6 left-down, 7 right-down. Any other code
	 * does nothing.
	 */
	private void movePlayer(int moveCode) {
		switch(moveCode) {
                        case 0:
                            playerSprite.move(0, -2);
                            break;
                        case 1:
                            playerSprite.move(0, 2);
                            break;
                        case 2:
                            playerSprite.move(-2, 0);
                            break;
                        case 3:
                            playerSprite.move(2, 0);
                            break;
                        case 4:
                            playerSprite.move(-2, -1);
                            break;
                        case 5:
                            playerSprite.move(2, -1);
                            break;
                        case 6:
                            playerSprite.move(-2, 1);
                            break;
                        case 7:
                            playerSprite.move(2, 1);
                            break;
                    }	
	}
    
	/**
	 * The first walker runs first, so if both are near the player in one tick it claims state 10
	 * and its partnerCharacter. The second walker then sees 10 and leaves them alone.
	 */
	private void updateWalkers(int place) {
		updateFirstWalker(place);
                updateSecondWalker(place);
	}

	/**
	 * Walks the first walker along the level path. It stops and faces the player while
	 * isNear(player, 6) holds, and pauses briefly at the path start and midpoint.
	 */
	private void updateFirstWalker(int place) {
                // Update the first walker's movement
		if(leftNpcSprite!=null && leftNpcSprite.isWalking) {
			if(leftNpcSprite.isNear(playerSprite, 6)) {// Close to the player
				leftNpcWalking=false;
				leftNpcAway=false;
				// The player is passed first, so the result points from the walker toward the
				// player.
				leftNpcDirection = directionTo(playerSprite.getX(), playerSprite.getY(), leftNpcSprite.getX(), leftNpcSprite.getY());
				if(leftNpcLastDirection != leftNpcDirection) {
					leftNpcSprite.setFrameSequence(WALK_FRAMES[leftNpcDirection]);
					leftNpcLastDirection=leftNpcDirection;
				}
				leftNpcSprite.setFrame(0);
				// Restarting leftNpcPauseTick means the walker waits out the pause timer again once the
				// player leaves.
				leftNpcPauseTick = tickCounter;
				// Only when state is 0, so any slope state set by steering is not overwritten.
				if(currentEvent==0) {
					partnerCharacter = leftNpcType;
					partnerX = leftNpcSprite.x;
					partnerY = leftNpcSprite.y;
					partnerAffection = getAffection(partnerCharacter);
					// Frame index is partnerCharacter-1, so leftNpcType must be at least 1 here.
					headSprite.setFrame(partnerCharacter-1);
					isActionPending=true;
					currentEvent=10;

				}
			} else if(!leftNpcAway) {// Moved away from the player
				// The leftNpcAway latch makes this branch run once per departure, not every tick the
				// player is away.
				leftNpcAway=true;
				leftNpcPauseTick = tickCounter;
				if(currentEvent==10) {
					isActionPending = false;
					currentEvent=0;
				}
			}
			// Pauses land on index 0 and firstWalkerPathLength/2. For example, a length-20 path pauses at 0
			// and 10, and a length-7 path at 0 and 3.
			if(leftNpcWalking && (leftNpcPathStep==0 || leftNpcPathStep==firstWalkerPathLength(place)/2)) {// Pause at the path's start and midpoint
				leftNpcWalking=false;
				leftNpcPauseTick = tickCounter;
				leftNpcSprite.setFrame(0);
			}
			// Resumes once more than 2 ticks have passed since leftNpcPauseTick. The +100 keeps the
			// difference non-negative when tickCounter has wrapped below leftNpcPauseTick, as long as both
			// stay under 100. For example, leftNpcPauseTick 98 and tickCounter 1 give (1+100-98)%100 = 3,
			// so the walker resumes.
			if(!leftNpcWalking && ((tickCounter+100-leftNpcPauseTick) % 100) > 2) {
                                leftNpcWalking = true;
                        }
                        if(leftNpcWalking) {
                            // The first half of the path uses column 0 of the level's direction
                            // table and the second half uses column 1.
                            if(leftNpcPathStep >= 0 && leftNpcPathStep < firstWalkerPathLength(place)/2) {
                                leftNpcDirection = firstWalkerOutFacing(place);
                            } else {
                                leftNpcDirection = firstWalkerBackFacing(place);
                            }
                            // A change of direction spends the whole tick turning, and the walker
                            // does not move until the next tick.
                            if(leftNpcLastDirection != leftNpcDirection) {
                                leftNpcSprite.setFrameSequence(WALK_FRAMES[leftNpcDirection]);
                                leftNpcSprite.setFrame(0);
                                leftNpcLastDirection=leftNpcDirection;
                            } else {
                                leftNpcSprite.nextFrame();
                                // Frame 0 is the standing pose used while stopped, so walking
                                // skips it.
                                if(leftNpcSprite.frame==0) {
                                    leftNpcSprite.setFrame(1);
                                }
                                // Wraps to the path start. If firstWalkerPathLength returns 0 for an unlisted
                                // place, the modulo throws ArithmeticException.
                                leftNpcPathStep = (leftNpcPathStep+1) % firstWalkerPathLength(place);
                                leftNpcSprite.setX(firstWalkerPathX(place,leftNpcPathStep));
                                leftNpcSprite.setY(firstWalkerPathY(place, leftNpcPathStep));
                            }
                        }
		}
	}
	

	/**
	 * Same behaviour as the first walker with its own counters, direction table and path table.
	 */
	private void updateSecondWalker(int place) {
                // Update the second walker's movement
		if(rightNpcSprite!=null && rightNpcSprite.isWalking) {
			if(rightNpcSprite.isNear(playerSprite, 6)) { // Close to the player
				rightNpcWalking=false;
				rightNpcAway=false;
				rightNpcDirection = directionTo(playerSprite.getX(), playerSprite.getY(), rightNpcSprite.getX(), rightNpcSprite.getY());
				if(rightNpcLastDirection != rightNpcDirection) {
					rightNpcSprite.setFrameSequence(WALK_FRAMES[rightNpcDirection]);
					rightNpcLastDirection=rightNpcDirection;
				}
				rightNpcSprite.setFrame(0);
				// rightNpcPauseTick is the second walker's pause timer and follows the same modulo-100 rule as
				// leftNpcPauseTick.
				rightNpcPauseTick = tickCounter;
				if(currentEvent==0) {
					// rightNpcType feeds the frame index partnerCharacter-1, so it must be at least 1.
					partnerCharacter = rightNpcType;
					partnerX = rightNpcSprite.x;
					partnerY = rightNpcSprite.y;
					partnerAffection = getAffection(partnerCharacter);
					headSprite.setFrame(partnerCharacter-1);
					isActionPending=true;
					currentEvent=10;
				}
			} else if(!rightNpcAway) {// Moved away from the player
				rightNpcAway=true;
				rightNpcPauseTick = tickCounter;
				if(currentEvent==10) {
					isActionPending = false;
					currentEvent=0;
				}                                
			}
			// Pauses at index 0 and secondWalkerPathLength/2, the same split as the first walker.
			if(rightNpcWalking && (rightNpcPathStep==0 || rightNpcPathStep==secondWalkerPathLength(place)/2)) {// Pause at the path's start and midpoint
				rightNpcWalking=false;
				rightNpcPauseTick = tickCounter;
				rightNpcSprite.setFrame(0);
			}
			if(!rightNpcWalking && ((tickCounter+100-rightNpcPauseTick) % 100) > 2) {
                                rightNpcWalking = true;
                        }
                        if(rightNpcWalking) {
                            if(rightNpcPathStep >= 0 && rightNpcPathStep < secondWalkerPathLength(place)/2) {
                                rightNpcDirection = secondWalkerOutFacing(place);
                            } else {
                                rightNpcDirection = secondWalkerBackFacing(place);
                            }
                            if(rightNpcLastDirection != rightNpcDirection) {
                                rightNpcSprite.setFrameSequence(WALK_FRAMES[rightNpcDirection]);
                                rightNpcSprite.setFrame(0);
                                rightNpcLastDirection=rightNpcDirection;
                            } else {
                                rightNpcSprite.nextFrame();
                                if(rightNpcSprite.frame==0) {
                                    rightNpcSprite.setFrame(1);
                                }
                                // A secondWalkerPathLength of 0 would make this modulo throw
                                // ArithmeticException.
                                rightNpcPathStep = (rightNpcPathStep+1) % secondWalkerPathLength(place);
                                rightNpcSprite.setX(secondWalkerPathX(place, rightNpcPathStep));
                                rightNpcSprite.setY(secondWalkerPathY(place, rightNpcPathStep));
                            }
                        }
		}
	}

	/**
	 * Ties and wide offsets go horizontal: vertical wins only when dx < 2*dy. For example, dx 5
	 * and dy 3 give 5 < 6, so the result is vertical, while dx 5 and dy 2 give 5 < 4, so it is
	 * horizontal. Equal points return 3.
	 */
	private int directionTo(int x1, int y1, int x2, int y2) {// Direction index (0 up, 1 down, 2 left, 3 right) from the second point to the first
                int newX = Math.abs(x1-x2);
                int newY = Math.abs(y1-y2);
                if(newX < 2 * newY) {
                    	if (y1 < y2) {
                            return 0; 
                        }
			return 1;
                } else {
                    	if (x1 < x2) {
                            return 2;
                        }
			return 3;
                }
        }

	/**
	 * Rows of GameConstants.FIRST_WALKER_FACING go in place order 72, 73, 74, 79, 75, 76, 77, so 79 is row 3.
	 * Keep this order matched in firstWalkerBackFacing and firstWalkerPathLength.
	 */
	private int firstWalkerOutFacing(int place)  {
                int dir;
		switch (place) {
                        case 72:                                
				dir = GameConstants.FIRST_WALKER_FACING[0][0];
				break;
			case 73:
                                dir = GameConstants.FIRST_WALKER_FACING[1][0];
                                break;
                        case 74:
                                dir = GameConstants.FIRST_WALKER_FACING[2][0];
                                break;
                        case 79:
                                dir = GameConstants.FIRST_WALKER_FACING[3][0];
                                break;
                        case 75:
                                dir = GameConstants.FIRST_WALKER_FACING[4][0];
                                break;
                        case 76:
                                dir = GameConstants.FIRST_WALKER_FACING[5][0];
                                break;
                        case 77:
                                dir = GameConstants.FIRST_WALKER_FACING[6][0];
                                break;
                        // An unlisted level gives 0, which WALK_FRAMES reads as the up sequence.
                        default:
				dir = 0;
				break;
                }
		return dir;
        }

	private int firstWalkerBackFacing(int place)  {
                
                int dir;
		switch (place) {
                        case 72:
				dir = GameConstants.FIRST_WALKER_FACING[0][1];
				break;
			case 73:
                                dir = GameConstants.FIRST_WALKER_FACING[1][1];
                                break;
                        case 74:
                                dir = GameConstants.FIRST_WALKER_FACING[2][1];
                                break;
                        case 79:
                                dir = GameConstants.FIRST_WALKER_FACING[3][1];
                                break;
                        case 75:
                                dir = GameConstants.FIRST_WALKER_FACING[4][1];
                                break;
                        case 76:
                                dir = GameConstants.FIRST_WALKER_FACING[5][1];
                                break;
                        case 77:
                                dir = GameConstants.FIRST_WALKER_FACING[6][1];
                                break;                          
                        default:
				dir = 0;
				break;
                }
		return dir;
        }
	
	/**
	 * Same row order as firstWalkerOutFacing, but reading the second walker's table GameConstants.SECOND_WALKER_FACING.
	 */
	private int secondWalkerOutFacing(int place)  {
                
                int dir;
		switch (place) {
                        case 72:
				dir = GameConstants.SECOND_WALKER_FACING[0][0];
				break;
			case 73:
                                dir = GameConstants.SECOND_WALKER_FACING[1][0];
                                break;
                        case 74:
                                dir = GameConstants.SECOND_WALKER_FACING[2][0];
                                break;
                        case 79:
                                dir = GameConstants.SECOND_WALKER_FACING[3][0];
                                break;
                        case 75:
                                dir = GameConstants.SECOND_WALKER_FACING[4][0];
                                break;
                        case 76:
                                dir = GameConstants.SECOND_WALKER_FACING[5][0];
                                break;
                        case 77:
                                dir = GameConstants.SECOND_WALKER_FACING[6][0];
                                break;                          
                        default:
				dir = 0;
				break;
                }
		return dir;
        }

	private int secondWalkerBackFacing(int place)  {
                int dir;
		switch (place) {
                        case 72:
				dir = GameConstants.SECOND_WALKER_FACING[0][1];
				break;
			case 73:
                                dir = GameConstants.SECOND_WALKER_FACING[1][1];
                                break;
                        case 74:
                                dir = GameConstants.SECOND_WALKER_FACING[2][1];
                                break;
                        case 79:
                                dir = GameConstants.SECOND_WALKER_FACING[3][1];
                                break;
                        case 75:
                                dir = GameConstants.SECOND_WALKER_FACING[4][1];
                                break;
                        case 76:
                                dir = GameConstants.SECOND_WALKER_FACING[5][1];
                                break;
                        case 77:
                                dir = GameConstants.SECOND_WALKER_FACING[6][1];
                                break;
                        default:
				dir = 0;
        			break;
                }
		return dir;
        }

	/**
	 * Path length for the first walker, using the same place cases as firstWalkerOutFacing. An unlisted
	 * level returns 0, which the callers use as a divisor and modulus.
	 */
	private int firstWalkerPathLength(int place)  {
                int lengthMap =0;
		switch (place) {
                        case 72:
				lengthMap = GameConstants.BAR_PATH_1.length;
				break;
			case 73:
                               lengthMap = GameConstants.HOTEL_PATH_1.length;
                               break;
                        case 74:
                                lengthMap = GameConstants.CASINO_PATH_1.length;
                                break;
                        case 79:
                                lengthMap = GameConstants.GAME_HALL_PATH.length;
                                break;
                        case 75:
                                lengthMap = GameConstants.RESTAURANT_PATH_1.length;
                                break;
                        case 76:
                                lengthMap = GameConstants.MALL_PATH_1.length;
                                break;
                        case 77:
                               lengthMap = GameConstants.CLUB_PATH_1.length;
                               break;
                }
		return lengthMap;
	}

    private int secondWalkerPathLength(int place) {//获得种类数据的长度
        int i = 0;
        // Ids are compared as chars, so 'H' is 72 and 'M' is 77, and each case reads that place's
        // second-walker path. An id with no case,
        // including 'O', gives a count of 0.
        switch (place) {
            case 'H':
                i = GameConstants.BAR_PATH_2.length;
                break;
            case 'I':
                i = GameConstants.HOTEL_PATH_2.length;
                break;
            case 'J':
                i = GameConstants.CASINO_PATH_2.length;
                break;
            case 'K':
                i = GameConstants.RESTAURANT_PATH_2.length;
                break;
            case 'L':
                i = GameConstants.MALL_PATH_2.length;
                break;
            case 'M':
                i = GameConstants.CLUB_PATH_2.length;
        }

        return i;
    }

    private int firstWalkerPathX(int place, int step)//种类第一个数据
    {
        int i = 0;
        // Same char mapping as the second-walker lookups, plus 'O' (79), which has a first walker only.
        // The index must lie inside the chosen path, or the array access throws. An
        // unknown id returns 0.
        switch (place) {
            case 'H':
                i = GameConstants.BAR_PATH_1[step][0];
                break;
            case 'I':
                i = GameConstants.HOTEL_PATH_1[step][0];
                break;
            case 'J':
                i = GameConstants.CASINO_PATH_1[step][0];
                break;
            case 'K':
                i = GameConstants.RESTAURANT_PATH_1[step][0];
                break;
            case 'L':
                i = GameConstants.MALL_PATH_1[step][0];
                break;
            case 'M':
                i = GameConstants.CLUB_PATH_1[step][0];
                break;
            case 'O':
                i = GameConstants.GAME_HALL_PATH[step][0];
        }
        return i;
    }

    private int firstWalkerPathY(int place, int step)//种类第二个数据
    {
        int i = 0;
        switch (place) {
            case 'H':
                i = GameConstants.BAR_PATH_1[step][1];
                break;
            case 'I':
                i = GameConstants.HOTEL_PATH_1[step][1];
                break;
            case 'J':
                i = GameConstants.CASINO_PATH_1[step][1];
                break;
            case 'K':
                i = GameConstants.RESTAURANT_PATH_1[step][1];
                break;
            case 'L':
                i = GameConstants.MALL_PATH_1[step][1];
                break;
            case 'M':
                i = GameConstants.CLUB_PATH_1[step][1];
                break;
            case 'O':
                i = GameConstants.GAME_HALL_PATH[step][1];
        }
        return i;
    }

    /**
     * Returns column 0 of the point at that index. 'O' and any other unlisted id fall through and
     * give 0.
     */
    private int secondWalkerPathX(int place, int step) { //数据的种类第一个
        int x = 0;
        switch (place) {
            case 'H':
                x = GameConstants.BAR_PATH_2[step][0];
                break;
            case 'I':
                x = GameConstants.HOTEL_PATH_2[step][0];
                break;
            case 'J':
                x = GameConstants.CASINO_PATH_2[step][0];
                break;
            case 'K':
                x = GameConstants.RESTAURANT_PATH_2[step][0];
                break;
            case 'L':
                x = GameConstants.MALL_PATH_2[step][0];
                break;
            case 'M':
                x = GameConstants.CLUB_PATH_2[step][0];
        }

        return x;
    }

    private int secondWalkerPathY(int place, int step) { //数据的种类第二个
        int y = 0;
        switch (place) {
            case 'H':
                y = GameConstants.BAR_PATH_2[step][1];
                break;
            case 'I':
                y = GameConstants.HOTEL_PATH_2[step][1];
                break;
            case 'J':
                y = GameConstants.CASINO_PATH_2[step][1];
                break;
            case 'K':
                y = GameConstants.RESTAURANT_PATH_2[step][1];
                break;
            case 'L':
                y = GameConstants.MALL_PATH_2[step][1];
                break;
            case 'M':
                y = GameConstants.CLUB_PATH_2[step][1];
        }

        return y;
    }

    private void drawMainMenu(Graphics g) {//主菜单
        drawPanel(g, "菜单", 166, 150);
        g.setColor(255, 153, 0);
        for (int i = 0; i < 6; i++) {
            g.drawString(">", 17, 57 + 18 * i, Graphics.TOP | Graphics.LEFT);
        }
        // Rows are 18 px apart starting at y 57, so iCurrentMenuCursor 0 to 5 picks one of the six entries.
        g.drawRect(15, 56 + 18 * iCurrentMenuCursor, 144, GameConstants.CJK_CHAR_WIDTH + 1);
        g.setColor(0, 0, 0);
        g.drawString("新游戏", 17 + GameConstants.CJK_CHAR_WIDTH, 57, Graphics.TOP | Graphics.LEFT);
        g.drawString("继续游戏", 17 + GameConstants.CJK_CHAR_WIDTH, 75, Graphics.TOP | Graphics.LEFT);
        g.drawString("设置", 17 + GameConstants.CJK_CHAR_WIDTH, 93, Graphics.TOP | Graphics.LEFT);
        g.drawString("帮助", 17 + GameConstants.CJK_CHAR_WIDTH, 111, Graphics.TOP | Graphics.LEFT);
        g.drawString("关于", 17 + GameConstants.CJK_CHAR_WIDTH, 129, Graphics.TOP | Graphics.LEFT);
        g.drawString("退出", 17 + GameConstants.CJK_CHAR_WIDTH, 147, Graphics.TOP | Graphics.LEFT);
        if (isPromptShown) {
            drawMessageBox(g, 160, 40, "没有记录！");
            // The "no record" box hides itself 500 ms after actionTime. This is checked only when
            // the menu is painted.
            if (millis - actionTime > 500L)
                isPromptShown = false;
        }
    }

    private void drawSettings(Graphics g) {//设置菜单：声音与时间流逝速度
        drawPanel(g, "设置", 166, 80);
        g.setColor(0, 0, 0);
        g.drawString("声音：   " + (soundEnabled ? "是" : "否"), 17 + GameConstants.CJK_CHAR_WIDTH, 94, Graphics.TOP | Graphics.LEFT);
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

        g.drawString("时间流逝速度：" + str, 17 + GameConstants.CJK_CHAR_WIDTH, 114, Graphics.TOP | Graphics.LEFT);
        g.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 153, 0);
        g.drawString(">", 17, 94, Graphics.TOP | Graphics.LEFT);
        g.drawString(">", 17, 114, Graphics.TOP | Graphics.LEFT);
        iconSprite.setFrame(4);
        // subCursor 0 or 1 selects the sound row (y 94) or the speed row (y 114), which are 20 px
        // apart.
        iconSprite.setPosition(10, 94 + 20 * subCursor);
        iconSprite.paint(g);
        iconSprite.setFrame(5);
        iconSprite.setPosition(148, 94 + 20 * subCursor);
        iconSprite.paint(g);
        // The highlight spans between the two arrows. For example, with a 12 px font its width is
        // 175 - 54 = 121.
        g.drawRect(15 + GameConstants.CJK_CHAR_WIDTH, 92 + 20 * subCursor, 175 - 2 * (15 + GameConstants.CJK_CHAR_WIDTH), GameConstants.CJK_CHAR_WIDTH + 3);
    }

    private void drawEndingCurtain(Graphics g) {//进入游戏片头画面：先合拢黑幕，再让各条图片向两侧移出
        // The black bands grow by 3 px a frame from the top and bottom until each reaches 104,
        // half of the 208 px height. Starting from 0, that takes 35 frames (105 px). Only after
        // that do the strips start moving.
        if (selectedPlace < 104) {
            selectedPlace += 3;
            // The scene is redrawn only while the bands are closing. Once each band reaches 104
            // they cover the whole screen, so nothing underneath needs painting.
            drawScene(g, sceneState);
        } else {
            mCurrentActivity -= 4;
            jCurrentDestinationInColumn += 4;
        }
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 176, selectedPlace);
        g.fillRect(0, 208 - selectedPlace, 176, selectedPlace);
        // Alternate strips, 34 px apart, slide in opposite directions, 4 px per frame each.
        drawEndingStrip(g, mCurrentActivity, 0, (short)1);
        drawEndingStrip(g, jCurrentDestinationInColumn, 34, (short)2);
        drawEndingStrip(g, mCurrentActivity, 68, (short)3);
        drawEndingStrip(g, jCurrentDestinationInColumn, 102, (short)4);
        drawEndingStrip(g, mCurrentActivity, 136, (short)5);
        drawEndingStrip(g, jCurrentDestinationInColumn, 170, (short)6);
        // The intro ends once the right strips pass the 176 px screen width.
        if (jCurrentDestinationInColumn > 176) {
            startStage(70, 141);
        }
    }

    private void drawEndingStrip(Graphics g, int x, int y, short character) {//结局的人物条
        // Strip character (1 to 6) is that heroine's card as drawCharacterCard paints it, 140 x 34 px: head, name
        // and affection bar. The six strips, 34 px apart, cover the screen, and they start just
        // off it at 176 or -140. 140 loads nothing, so only the place's sprites are at hand.
        drawCharacterCard(g, x, y, character);
    }

    private void drawDanceScene(Graphics g) {//平铺背景，各精灵向屏幕中央移入
        fillScreen(0, 0, 0, g);
        g.setColor(50, 50, 50);
        // The tiles form a 3x3 block centered on the 176x208 screen. For example, with a 50 px
        // tile width, j = (176 - 150) / 2 = 13.
        g.fillRect(0, (208 - 3 * furnitureImage.getHeight()) / 2, 176, 162);
        int j = (176 - 3 * furnitureImage.getWidth()) / 2;
        int i = (208 - 3 * furnitureImage.getHeight()) / 2;
        for (int k = 0; k < 3; k++) {
            for (int m = 0; m < 3; m++) {
                g.drawImage(furnitureImage, j + k * furnitureImage.getWidth(), i + m * furnitureImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }

        // Sprites move 1 px only on even frames and stop once they reach their target around the
        // screen center (x 88). Their animation frames also advance only on even frames.
        if (tickCounter % 2 == 0) {
            if (leftNpcSprite.x < 88 - leftNpcSprite.width)
                leftNpcSprite.move(1, 0);
            leftNpcSprite.nextFrame();

            if (rightNpcSprite.x > 88)
                rightNpcSprite.move(-1, 0);
            rightNpcSprite.nextFrame();

            if (effectSprite.x < 88 - leftNpcSprite.width / 2 * 3)
                effectSprite.move(1, 0);
            effectSprite.nextFrame();

            if (menuIconSprite.x > 88 + rightNpcSprite.width / 2)
                menuIconSprite.move(-1, 0);
            menuIconSprite.nextFrame();

            if (cursorSprite.x < 88 - leftNpcSprite.width)
                cursorSprite.move(1, 0);
            cursorSprite.nextFrame();

            if (markerSprite.x > 88)
                markerSprite.move(-1, 0);
            markerSprite.nextFrame();

            playerSprite.nextFrame();
        }
        leftNpcSprite.paint(g);
        rightNpcSprite.paint(g);
        effectSprite.paint(g);
        menuIconSprite.paint(g);
        cursorSprite.paint(g);
        markerSprite.paint(g);
        playerSprite.paint(g);
        // The back label appears only after rightNpcSprite has slid in as far as x 88.
        if (rightNpcSprite.x <= 88) {
            g.setColor(255, 255, 255);
            g.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void drawScene(Graphics g, int place) {//场景绘制
        fillScreen(0, 0, 0, g);
        scene.paint(g);
        drawSceneOverlay(g, place);
        // Paint order sets stacking. The tile map and the scene overlay go first, then objects in
        // layerOrder sequence, so later entries cover earlier ones. layerOrder must be set before
        // this runs. Codes with no case, such as 7 to 10, draw nothing.
        for (int i = 0; i < layerOrder.length; i++)
            switch (layerOrder[i]) {
                // When stamina is 20 or less and no action is selected, a tired animation sits
                // above the role's head. It is aligned to the role's right edge and advances every
                // second frame.
                case 0:
                    playerSprite.paint(g);
                    //体力低时在人物头上显示疲劳动画
                    if ((stamina < 21) && (currentEvent == 0)) {
                        tiredSprite.setPosition(playerSprite.x + (playerSprite.width - tiredSprite.width), playerSprite.y - tiredSprite.height);
                        tiredSprite.paint(g);
                        if (tickCounter % 2 == 0)
                            tiredSprite.nextFrame();
                    }
                    break;
                case 1:
                    furniture1.paint(g);
                    break;
                case 2:
                    furniture2.paint(g);
                    break;
                case 3:
                    furniture3.paint(g);
                    break;
                case 4:
                    furniture4.paint(g);
                    break;
                case 5:
                    furniture5.paint(g);
                    break;
                case 6:
                    furniture6.paint(g);
                    break;
                case 11:
                    leftNpcSprite.paint(g);
                    break;
                case 12:
                    rightNpcSprite.paint(g);
                    break;
            }
        // The top bar and state screens come last so they stay above the scene objects.
        drawTopBar(g);
        drawSceneState(g);
    }

    private void drawSceneOverlay(Graphics g, int place) //场景专属的附加精灵
    {
        switch (place) {
            case 'L':
                sceneNpcSprite.paint(g);
                break;
            default:
                break;
        }
    }

    private void drawMessageIcon(Graphics g) {
        if (!hasPendingEvent) {
            phoneSprite.setFrame(0);
        } else {
            // While flashing, the icon swaps between frames 1 and 2 on every paint.
            if (phoneSprite.frame != 1)
                phoneSprite.setFrame(1);
            else {
                phoneSprite.setFrame(2);
            }
            //闪烁时间到后恢复
            // The counter runs 1 to 100 and wraps to 1; the +100 keeps the elapsed ticks right
            // across the wrap (start 95, now 3 gives 8), as the walkers' pause measures it.
            if ((((tickCounter + 100 - tickMark) % 100) > ticksPerClockStep)) {
                hasPendingEvent = false;
                eventReturnState = iState;
                openPendingMessage();
            }
        }

        phoneSprite.paint(g);
    }

    private void drawTopBar(Graphics g) {//顶部状态栏：体力、金钱和时间
        drawBar(g, 56, 0);
        effectSprite.setFrame(13);
        effectSprite.setPosition(0, 0);
        effectSprite.paint(g);
        g.setColor(255, 255, 255);
        g.drawString(new StringBuffer().append("").append(money).toString(), 10, 2, Graphics.TOP | Graphics.LEFT);
        // Hours below 10 get a leading zero. Minutes are kept as two separate digits, so the
        // display is always hh:mm. For example, hour 8, tens 3 and ones 0 show as "08:30".
        if (currentHour < 10) {
            g.drawString(new StringBuffer().append("0").append(currentHour).append(":").append(minuteTens).append(minuteOnes).toString(), 150, 2, Graphics.TOP | Graphics.LEFT);
        } else
            g.drawString(new StringBuffer().append("").append(currentHour).append(":").append(minuteTens).append(minuteOnes).toString(), 150, 2, Graphics.TOP | Graphics.LEFT);
        switch (iState) {
            // '´' is char 180, so this case and the 190 and 200 cases compare the same int state.
            // In state 180 the status icon is drawn only for actions 3 to 7 and for '3', '5' and
            // '6' (51, 53 and 54).
            case '´':
                switch (currentEvent) {
                    case 3:
                        drawMessageIcon(g);
                        break;
                    case 4:
                        drawMessageIcon(g);
                        break;
                    case 5:
                        drawMessageIcon(g);
                        break;
                    case 6:
                        drawMessageIcon(g);
                        break;
                    case 7:
                        drawMessageIcon(g);
                        break;
                    // These labels are chars, so they match action values 51, 53 and 54, not 3, 5
                    // and 6.
                    case '3':
                        drawMessageIcon(g);
                        break;
                    case '5':
                        drawMessageIcon(g);
                        break;
                    case '6':
                        drawMessageIcon(g);
                }
                break;
            case 190:
            case 200:
                break;
            default:
                drawMessageIcon(g);
        }
    }

    private void drawBar(Graphics g, int x, int y) {//体力条
        effectSprite.setFrame(12);
        effectSprite.setPosition(x, y);
        effectSprite.paint(g);

        g.setColor(0, 204, 255);
        g.drawRect(x + 10, y + 2, 53, 8);
        g.drawRect(x + 11, y + 3, 51, 6);

        g.setColor(255, 51, 0);
        // The fill is stamina scaled to 50 px inside the 51 px inner frame. For example, 100 gives
        // 50 px and 37 gives 18 px, because integer division truncates. Stamina is expected to
        // stay between 0 and 100 for the fill to fit the frame.
        g.fillRect(x + 12, y + 4, stamina * 50 / 100, 5);
    }

    private void drawSceneState(Graphics g) {//画面状态
        // In state 180 every sub-screen is called. Each one checks currentEvent or subState itself, so
        // only the matching screen draws.
        switch (iState) {
            case '´':
                drawTalkMenu(g);
                drawShopScreen(g);
                drawGameSelect(g);
                drawBetting(g);
                drawGiftListScreen(g);
                drawDateShopScreen(g);
                drawRestScreen(g);
                break;
            case 190:
                drawTopicBubble(g);
                break;
            case 200:
                drawReactionBubble(g);
                break;
            default:
                if (isActionPending) {
                    drawTitleBar(g);
                    g.setColor(255, 255, 255);
                    // A cash shortage takes priority over a stamina shortage. Both flags are
                    // cleared on the paint that shows the warning, so it shows on a single frame.
                    if ((lacksMoney) || (lacksStamina)) {
                        if (lacksMoney) {
                            g.drawString("现金不足", 88, 4, Graphics.HCENTER | Graphics.TOP);
                            lacksMoney = false;
                            lacksStamina = false;
                        } else if (lacksStamina) {
                            g.drawString("体力不足", 88, 4, Graphics.HCENTER | Graphics.TOP);
                            lacksMoney = false;
                            lacksStamina = false;
                        }
                    } else {
                        // The hint names the selected action and its time cost. The selector
                        // marker is then placed at that object's fixed position.
                        switch (currentEvent) {
                            case 1:
                                switch (iState) {
                                    case 'G':
                                        g.drawString("出口", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                        drawSelectorButton(g, 150, 180);
                                        break;
                                    case 'H':
                                        g.drawString("出口", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                        drawSelectorButton(g, 155, 190);
                                        break;
                                    case 'I':
                                        g.drawString("出口", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                        drawSelectorButton(g, 20, 170);
                                        break;
                                    case 'J':
                                        g.drawString("出口", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                        drawSelectorButton(g, 155, 185);
                                        break;
                                    case 'K':
                                        g.drawString("出口", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                        drawSelectorButton(g, 55, 15);
                                        break;
                                    case 'L':
                                        g.drawString("出口", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                        drawSelectorButton(g, 20, 175);
                                        break;
                                    case 'M':
                                        g.drawString("出口", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                        drawSelectorButton(g, 145, 40);
                                        break;
                                    case 'O':
                                        g.drawString("出口", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                        drawSelectorButton(g, 20, 185);
                                }
                                break;
                            case 2:
                                switch (iState) {
                                    case 'J':
                                        g.drawString("前往游戏厅", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                        drawSelectorButton(g, 10, 10);
                                        break;
                                    case 'O':
                                        g.drawString("前往赌场", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                        drawSelectorButton(g, 20, 180);
                                        break;
                                }break;
                            case 3:
                                g.drawString("睡觉 8小时", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                drawSelectorButton(g, 20, 80);
                                break;
                            case 4:
                                g.drawString("健身 3小时", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                drawSelectorButton(g, 60, 140);
                                break;
                            case 5:
                                g.drawString("吃饭 2小时", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                drawSelectorButton(g, 145, 135);
                                break;
                            case 6:
                                g.drawString("喝酒 2小时", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                drawSelectorButton(g, 150, 120);
                                break;
                            case 7:
                                g.drawString("工作 5小时", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                drawSelectorButton(g, 104, 10);
                                break;
                            case 8:
                                g.drawString("购物", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                drawSelectorButton(g, 105, 10);
                                break;
                            case 9:
                                g.drawString("小游戏 2小时", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                drawSelectorButton(g, 150, 60);
                                break;
                            case 10:
                                g.drawString("交谈 20分钟/次", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                // The marker is offset from the talk target by half the arrow
                                // width and sits just above it, the arrow height plus 2 px higher.
                                drawSelectorButton(g, partnerX + iconSprite.width / 2, partnerY - iconSprite.height - 2);
                                break;
                            case 100:
                                g.drawString("赌博", 88, 4, Graphics.HCENTER | Graphics.TOP);
                                drawSelectorButton(g, 110, 60);
                        }
                    }
                }
                break;
        }
    }

    private void drawGameSelect(Graphics g) {//小游戏选择
        if (currentEvent == 9) {
            drawPanel(g, "小游戏", 166, 100);
            g.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
            g.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
            g.setColor(0, 0, 0);
            g.drawString("记忆力游戏", 25, 83, Graphics.TOP | Graphics.LEFT);
            g.drawString("反应力游戏", 25, 103, Graphics.TOP | Graphics.LEFT);
            g.drawString("算术游戏", 25, 123, Graphics.TOP | Graphics.LEFT);

            g.setColor(255, 153, 0);
            for (int i = 0; i < 3; i++) {
                g.drawString(">", 17, 83 + 20 * i, Graphics.TOP | Graphics.LEFT);
            }
            // iCurrentMenuCursor 0 to 2 selects one of the three mini-games, spaced 20 px apart from y 81.
            g.drawRect(15, 81 + 20 * iCurrentMenuCursor, 145, GameConstants.CJK_CHAR_WIDTH + 3);
        }
    }

    private void drawShopScreen(Graphics g) {//商品
        if (currentEvent == 8) {
            drawShop(g);
            g.setColor(255, 153, 0);
            // iCurrentMenuCursor counts items from 1 across all pages, so (iCurrentMenuCursor - 1) % 8 gives the row on
            // the page. For example, iCurrentMenuCursor 11 gives row 2, at y = 27 + 36 = 63.
            g.drawRect(12, 27 + 18 * ((iCurrentMenuCursor - 1) % 8), 151, GameConstants.CJK_CHAR_WIDTH + 1);

            if (isPromptShown) {
                // lacksMoney is checked first. Otherwise isAccepted tells a purchase apart from a full
                // inventory.
                if (!lacksMoney) {
                    if (isAccepted)
                        drawMessageBox(g, 168, 40, new StringBuffer().append("买下了").append(getItemName(iCurrentMenuCursor)).toString());
                    else
                        drawMessageBox(g, 168, 40, "物品栏已满！");
                }
                else
                    drawMessageBox(g, 168, 40, "现金不足！");
                // The purchase message stays up for 700 ms, measured against the last stored
                // millis.
                if (millis - actionTime > 700L) {
                    lacksMoney = false;
                    isPromptShown = false;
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
        g.drawString(text, 88, (208 - h) / 2 + (h - GameConstants.CJK_CHAR_WIDTH) / 2, Graphics.HCENTER | Graphics.TOP);
    }

    private void drawShop(Graphics g) {//商店，每页8件商品
        drawTitledPanel(g, "商品", 176, 208 - GameConstants.CJK_CHAR_WIDTH - 2);

        effectSprite.setFrame(13);
        effectSprite.setPosition(3, 3);
        effectSprite.paint(g);
        g.drawString(new StringBuffer().append("").append(money).toString(), 13, 4, Graphics.TOP | Graphics.LEFT);

        g.setColor(0, 0, 0);
        // subCursor is the page index from 0. It is displayed plus one.
        g.drawString(new StringBuffer().append("第").append(subCursor + 1).append("页").toString(), 88, 208 - 2 * GameConstants.CJK_CHAR_WIDTH - 12, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < 8; i++) {
            // Item names are numbered from 1, while prices are indexed from 0. Row i on page p
            // therefore pairs name 1 + i + 8p with ITEM_PRICES[i + 8p]. ITEM_PRICES must hold at least 8
            // entries per page shown.
            g.drawString(getItemName(1 + i + subCursor * 8), 14, 28 + 18 * i, Graphics.TOP | Graphics.LEFT);

            g.drawString(new StringBuffer().append("").append(GameConstants.ITEM_PRICES[(i + subCursor * 8)]).toString(), 124, 29 + 18 * i, Graphics.TOP | Graphics.LEFT);
        }

        iconSprite.setFrame(4);
        iconSprite.setPosition(8, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - iconSprite.height);
        iconSprite.paint(g);

        iconSprite.setFrame(5);
        iconSprite.setPosition(168 - iconSprite.width, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - iconSprite.height);
        iconSprite.paint(g);

        g.setColor(255, 255, 255);
        g.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
    }

    private void drawBetting(Graphics g) {//赌博
        if (currentEvent == 100) {
            // subState 0 to 5 picks the dialog text. Only the win state (3) and the loss state (4)
            // add an animation.
            switch (subState)
            {
                case 0:
                    drawBetDialog(g, 100, 120, "请下注：");
                    break;
                case 1:
                    drawBetDialog(g, 100, 120, "开始了...");
                    break;
                case 2:
                    drawBetDialog(g, 100, 120, "现金不足！");
                    break;
                case 3:
                    drawBetDialog(g, 100, 120, "你赢了！");

                    // The win animation swaps between frames 5 and 6 on each paint. The loss
                    // animation uses frames 3 and 4 the same way.
                    if (betResultSprite.frame != 5)
                        betResultSprite.setFrame(5);
                    else
                        betResultSprite.setFrame(6);
                    // y is 44 plus whatever remains of 50 px after betSprite's height. For
                    // example, a height of 30 gives y 64.
                    betResultSprite.setPosition(100, 44 + (50 - betSprite.height));
                    betResultSprite.paint(g);
                    break;
                case 4:
                    drawBetDialog(g, 100, 120, "你输了！");

                    if (betResultSprite.frame != 3)
                        betResultSprite.setFrame(3);
                    else {
                        betResultSprite.setFrame(4);
                    }
                    betResultSprite.setPosition(100, 44 + (50 - betSprite.height));
                    betResultSprite.paint(g);
                    break;
                case 5:
                    drawBetDialog(g, 100, 120, "体力不足！");
            }
        }
    }

    private void drawBetDialog(Graphics g, int width, int height, String title) {
        g.setColor(0, 102, 102);
        // The dialog is centred on a fixed 176x208 screen, so width 100 puts its left edge at x
        // 38. The second fill, inset by 2 px, leaves a border of the first colour.
        g.fillRoundRect((176 - width)/2, (208 - height)/2, width, height, 16, 16);
        g.setColor(0, 51, 51);
        g.fillRoundRect((176 - width)/2 + 2, (208 - height)/2 + 2, width - 4, height - 4, 16, 16);

        g.setColor(0, 102, 51);
        // The 89x51 outline covers 90x52 pixels, and the 88x50 fill at +1 leaves a one-pixel
        // frame.
        g.drawRect((176 - width)/2 + 5, (208 - height)/2 + 19, 89, 51);
        g.setColor(0,0,0);
        g.fillRect((176 - width)/2 + 6, (208 - height)/2 + 20, 88, 50);
        wheelSprite.setPosition((176 - width)/2 + 12, (208 - height)/2 + 20 + (50 - wheelSprite.height)/2);
        wheelSprite.paint(g);

        betSprite.setFrame(0);
        betSprite.setPosition((176 - width)/2 + 7, (208 - height)/2 + 72);
        betSprite.paint(g);

        betSprite.setFrame(1);
        betSprite.setPosition((176 - width)/2 + 37, (208 - height)/2 + 72);
        betSprite.paint(g);

        betSprite.setFrame(2);
        betSprite.setPosition((176 - width)/2 + 67, (208 - height)/2 + 72);
        betSprite.paint(g);

        g.setColor(255, 255, 255);
        // Centres the title vertically in the 20 px header strip.
        g.drawString(title, 88, (208 - height)/2 + (20 - GameConstants.CJK_CHAR_WIDTH)/2, Graphics.HCENTER | Graphics.TOP);
        g.drawString("200", (176 - width)/2 + 10, (208 - height)/2 + 73 + betSprite.height, Graphics.TOP | Graphics.LEFT);
        g.drawString("500", (176 - width)/2 + 40, (208 - height)/2 + 73 + betSprite.height, Graphics.TOP | Graphics.LEFT);
        g.drawString("1000", (176 - width)/2 + 67, (208 - height)/2 + 73 + betSprite.height, Graphics.TOP | Graphics.LEFT);

        iconSprite.setFrame(2);
        // Steps 30 px per cell to match the 30 px spacing of the three board frames, so cell 2
        // puts the arrow at offset 71.
        iconSprite.setPosition((176 - width)/2 + 11 + selectedPlace * 30, (208 - height)/2 + 73 + betSprite.height + GameConstants.CJK_CHAR_WIDTH);
        iconSprite.paint(g);
        // The right key label starts two CJK character widths from the right edge, so it fits only
        // a two-character label.
        g.drawString("返回", 176 - GameConstants.CJK_CHAR_WIDTH * 2, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
    }

    private void drawGiftListScreen(Graphics g) {
        if (currentEvent == MENU_ITEMLIST) {
            drawItemsPage(g);
            g.setColor(255, 153, 0);
            // Eight rows of 18 px each, so cell 9 highlights row 1 at y 45.
            g.drawRect(12, 27 + (selectedPlace % 8)*18, 151, GameConstants.CJK_CHAR_WIDTH + 1);
            if (lacksStamina) {
                g.setColor(0, 102, 102);
                g.fillRoundRect(4, 84, 168, 40, 16, 16);
                g.setColor(0, 51, 51);
                g.fillRoundRect(6, 86, 164, 36, 16, 16);
                g.setColor(255, 255, 255);
                g.fillRect(12, 92, 152, 24);
                g.setColor(0,0,0);
                g.drawString("体力不足！", 88, 84 + (40 - GameConstants.CJK_CHAR_WIDTH)/2, Graphics.HCENTER|Graphics.TOP);
                // Cleared as soon as it is drawn, so this warning lasts for a single paint.
                lacksStamina = false;
            }
            g.setColor(255, 255, 255);
            g.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
            g.drawString("返回", 176 - GameConstants.CJK_CHAR_WIDTH * 2, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void drawDateShopScreen(Graphics g) {
        if (currentEvent == EVENT_DATE_SHOPPING) {
            drawShop(g);
            g.setColor(255, 153, 0);
            // Rows count from selectedPlace 1 here, so cell 1 is row 0 at y 27. Java's remainder
            // keeps the sign, so selectedPlace 0 would give row -1 at y 9.
            g.drawRect(12, 27 + (((selectedPlace-1) % 8))*18, 151, GameConstants.CJK_CHAR_WIDTH+1);
            if (lacksStamina) {
                g.setColor(0, 102, 102);
                g.fillRoundRect(4, 84, 168, 40, 16, 16);
                g.setColor(0, 51, 51);
                g.fillRoundRect(6, 86, 164, 36, 16, 16);
                g.setColor(255, 255, 255);
                g.fillRect(12, 92, 152, 24);
                g.setColor(0,0,0);
                g.drawString("体力不足！", 88, 84 + (40 - GameConstants.CJK_CHAR_WIDTH)/2, Graphics.HCENTER|Graphics.TOP);
                lacksStamina = false;
            }
            // Drawn after the stamina box in the same spot, so if both flags are set only this one
            // shows.
            if (isPromptShown) {
                g.setColor(0, 102, 102);
                g.fillRoundRect(4, 84, 168, 40, 16, 16);
                g.setColor(0, 51, 51);
                g.fillRoundRect(6, 86, 164, 36, 16, 16);
                g.setColor(255, 255, 255);
                g.fillRect(12, 92, 152, 24);
                g.setColor(0,0,0);
                g.drawString("现金不足！", 88, 84 + (40 - GameConstants.CJK_CHAR_WIDTH)/2, Graphics.HCENTER|Graphics.TOP);
                // Redrawn on every paint until more than 700 ms separate actionTime and
                // millis.
                if (millis - actionTime > 700) {
                    isPromptShown = false;
                }
            }
        }
    }

    private void drawRestScreen(Graphics g) {
        if (currentEvent == EVENT_HOTEL_REST) {
            fillScreen(0, 0, 0, g);
            g.setColor(255, 255, 255);
            g.drawString("休息中", 88, 84, Graphics.HCENTER|Graphics.TOP);
            // Draws one dot per selectedPlace, 6 px apart from x 70. A value of 3 gives dots at 70,
            // 76 and 82.
            for(int i = 0; i<selectedPlace; i++)
            {
                g.drawString(". ", 70 + i * 6, 84 + GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    // Alternates the arrow between its first two frames on each call.
    private void drawSelectorButton(Graphics g, int x, int y) {
        if (iconSprite.frame != 0) {
            iconSprite.setFrame(0);
        }
        else if(iconSprite.frame != 1) {
            iconSprite.setFrame(1);
        }
        iconSprite.setPosition(x, y);
        iconSprite.paint(g);
    }

    private void drawTitleBar(Graphics g) {
        g.setColor(0, 102, 102);
        g.fillRoundRect(38, 0, 100, 20, 16, 16);
        g.setColor(0, 51, 51);
        g.fillRoundRect(40, 2, 96, 16, 16, 16);
    }

    private void drawCharacterCard(Graphics g, int x, int y, short character) {
        int cardHeight = 35;
        int cardWidth = 139;
        g.setColor(0, 51, 51);
        // drawRect covers one pixel more than its size, so the 139x33 outline and this 140x34 fill
        // cover the same area.
        g.fillRect(x, y, cardWidth + 1, cardHeight - 1);
        g.setColor(255, 255, 255);
        g.drawRect(x, y, cardWidth, cardHeight - 2);
        // Item IDs start at 1, and sprite frames start at 0.
        headSprite.setFrame(character-1);
        headSprite.setPosition(x, y + 8);
        headSprite.paint(g);
        g.drawString(getCharacterName(character), x + 20, y + 1, 0);
        if (iState != 200) {
            g.setColor(0, 204, 255);
            g.drawRect(x + 20, y + 14, 103, 6);
            g.drawRect(x+21, y + 15, 101, 4);
            g.setColor(0, 255, 51);
            // The bar width scales the value to 100 px: 150 of 200 gives 75 px. Integer division
            // truncates the result.
            g.fillRect(x + 22, y + 16, getAffection(character) * 100 / maxAffection, 3);
            g.setColor(255, 255, 255);
            g.drawString(""+ getAffection(character)+"/"+maxAffection, x + 20,y + 22,0);
        } else {
            // On screen 200 the bar stays steady when partnerReaction is 2. Otherwise it shows only
            // while tickCounter is even, so it blinks as the counter advances.
            switch(partnerReaction) {
                case 2:
                    g.setColor(0, 204, 255);
                    g.drawRect(x + 20, y + 14, 103, 6);
                    g.drawRect(x+21, y + 15, 101, 4);
                    g.setColor(0, 255, 51);
                    g.fillRect(x + 22, y + 16, getAffection(character) * 100 / maxAffection, 3);
                    g.setColor(255, 255, 255);
                    g.drawString(""+ getAffection(character)+"/"+maxAffection, x + 20,y + 22,0);
                    break;
                default:
                    if(tickCounter%2 == 0) {
                        g.setColor(0, 204, 255);
                        g.drawRect(x + 20, y + 14, 103, 6);
                        g.drawRect(x+21, y + 15, 101, 4);
                        g.setColor(0, 255, 51);
                        g.fillRect(x + 22, y + 16,getAffection(character) * 100 / maxAffection, 3);
                        g.setColor(255, 255, 255);
                        g.drawString(""+ getAffection(character)+"/"+maxAffection, x + 20,y + 22,0);
                    }
                    break;
            }
        }
    }

    private void drawBlueButton(Graphics g) {
        g.setColor(0, 0, 255);
        g.fillRoundRect(56, 34, 64, 16, 16, 16);
        g.setColor(255, 255, 255);
        // The 63x15 outline covers 64x16 pixels, matching the fill.
        g.drawRoundRect(56, 34, 63, 15, 16, 16);
    }

    // Draws the ring menus: the selected option's icon at the top, the other options around it
    private void drawTalkMenu(Graphics graphics){
        // Every menu uses one layout and one paint order: background, item slot, white title
        // centred at the top, the selected entry in the middle, the other entries as icons
        // clockwise around it starting at the upper right, then arrows and soft keys. The icon
        // list for cursor k+1 is the list for cursor k turned one slot. So the upper-right icon is
        // always the next cursor value and the upper-left one the previous value, wrapping through
        // the exit entry.
        switch(currentEvent){
            // Seven entries: exit at 11, then options 12–17. They sit on six slots round the
            // centre, at (+45,70), (+60,120), (+25,160), (-25,160), (-60,120) and (-45,70),
            // measured from the centred left edge.
            case 10:
                // Painted before the title and sprites so those land on top of it.
                drawBlueButton(graphics);
                drawCharacterCard(graphics, 0, 0, partnerCharacter);
                // Set after the two background calls, so the title and soft-key text come out
                // white whatever colour those calls leave behind.
                graphics.setColor(255, 255, 255);
                // Only 11–17 match here. Any other value skips the title, centre and ring.
                switch (iCurrentMenuCursor){
                    // The exit entry shows frame 54 as a still centre image with no animation
                    // pair, and its ring starts with option 12.
                    case 11:
                        // Anchor 17 is Graphics.TOP | Graphics.HCENTER (16 + 1). So x 88, half of
                        // the 176-pixel width, centres the title, with its top at y 36, just above
                        // the centre sprite at y 50.
                        graphics.drawString("退出", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        cursorSprite.setFrame(54);
                        // Centres the sprite across 176 pixels: a frame 48 pixels wide gives x 64.
                        // Every ring slot is an offset from this same left edge and uses
                        // cursorSprite.width, not markerSprite's. A centre image of a different
                        // width therefore shifts the whole ring.
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        // Option 12's icon has no score test and is always frame 0.
                        markerSprite.setFrame(0);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 45, 70);
                        markerSprite.paint(graphics);
                        // Each option icon has a base frame, plus the frame two above it, which is
                        // drawn while score is below that option's threshold. Option 13 needs 25.
                        if (partnerAffection < 25) {
                            markerSprite.setFrame(5);
                        } else {
                            markerSprite.setFrame(3);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 45 + 15, 120);
                        markerSprite.paint(graphics);
                        // Option 14 needs 50.
                        if (partnerAffection < 50) {
                            markerSprite.setFrame(8);
                        } else {
                            markerSprite.setFrame(6);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 160);
                        markerSprite.paint(graphics);
                        // Option 15 shares option 14's threshold of 50.
                        if (partnerAffection < 50) {
                            markerSprite.setFrame(11);
                        } else {
                            markerSprite.setFrame(9);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 160);
                        markerSprite.paint(graphics);
                        // Option 16 needs 100.
                        if (partnerAffection < 100) {
                            markerSprite.setFrame(14);
                        } else {
                            markerSprite.setFrame(12);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 45 - 15, 120);
                        markerSprite.paint(graphics);
                        // Option 17 needs 150.
                        if (partnerAffection < 150) {
                            markerSprite.setFrame(17);
                        } else {
                            markerSprite.setFrame(15);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 45, 70);
                        markerSprite.paint(graphics);
                        break;
                    // The exit entry's ring turned one slot: option 13 leads and the exit icon
                    // takes the last slot.
                    case 12:
                        graphics.drawString("闲聊", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        // Two-frame animation. The first branch sends any frame other than 0 to 0.
                        // When the frame is already 0, the second condition holds, so successive
                        // paints alternate 0, 1, 0, 1. Arriving from the exit entry (frame 54),
                        // the first paint shows 0.
                        if (cursorSprite.frame != 0) {
                            cursorSprite.setFrame(0);
                        } else if (cursorSprite.frame != 1) {
                            cursorSprite.setFrame(1);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        if (partnerAffection < 25) {
                            markerSprite.setFrame(5);
                        } else {
                            markerSprite.setFrame(3);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 45, 70);
                        markerSprite.paint(graphics);
                        if (partnerAffection < 50) {
                            markerSprite.setFrame(8);
                        } else {
                            markerSprite.setFrame(6);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 45 + 15, 120);
                        markerSprite.paint(graphics);
                        if (partnerAffection < 50) {
                            markerSprite.setFrame(11);
                        } else {
                            markerSprite.setFrame(9);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 160);
                        markerSprite.paint(graphics);
                        if (partnerAffection < 100) {
                            markerSprite.setFrame(14);
                        } else {
                            markerSprite.setFrame(12);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 160);
                        markerSprite.paint(graphics);
                        if (partnerAffection < 150) {
                            markerSprite.setFrame(17);
                        } else {
                            markerSprite.setFrame(15);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 45 - 15, 120);
                        markerSprite.paint(graphics);
                        // Frame 54 is the exit icon. In the ring it marks where the list wraps
                        // from 17 back to 11.
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 45, 70);
                        markerSprite.paint(graphics);
                        break;
                    // Option 13's centre pair is 3/4. In this menu option k uses base frame
                    // 3·(k-12) both for its ring icon and as the first frame of its centre pair.
                    // The centre image is drawn without any score test.
                    case 13:
                        graphics.drawString("开玩笑", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        if (cursorSprite.frame != 3) {
                            cursorSprite.setFrame(3);
                        } else if (cursorSprite.frame != 4) {
                            cursorSprite.setFrame(4);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        // Thresholds follow the option, not the slot: option 14 still needs 50
                        // when it leads the ring.
                        if (partnerAffection < 50) {
                            markerSprite.setFrame(8);
                        } else {
                            markerSprite.setFrame(6);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 45, 70);
                        markerSprite.paint(graphics);
                        if (partnerAffection < 50) {
                            markerSprite.setFrame(11);
                        } else {
                            markerSprite.setFrame(9);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 45 + 15, 120);
                        markerSprite.paint(graphics);
                        if (partnerAffection < 100) {
                            markerSprite.setFrame(14);
                        } else {
                            markerSprite.setFrame(12);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 160);
                        markerSprite.paint(graphics);
                        if (partnerAffection < 150) {
                            markerSprite.setFrame(17);
                        } else {
                            markerSprite.setFrame(15);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 160);
                        markerSprite.paint(graphics);
                        // The wrapped part of the ring: the exit icon, then option 12.
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 45 - 15, 120);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(0);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 45, 70);
                        markerSprite.paint(graphics);
                        break;
                    // Option 14 in the centre, pair 6/7.
                    case 14:
                        graphics.drawString("冒犯", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        if (cursorSprite.frame != 6) {
                            cursorSprite.setFrame(6);
                        } else if (cursorSprite.frame != 7) {
                            cursorSprite.setFrame(7);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(9);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 45, 70);
                        markerSprite.paint(graphics);
                        if (partnerAffection < 100) {
                            markerSprite.setFrame(14);
                        } else {
                            markerSprite.setFrame(12);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 45 + 15, 120);
                        markerSprite.paint(graphics);
                        if (partnerAffection < 150) {
                            markerSprite.setFrame(17);
                        } else {
                            markerSprite.setFrame(15);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 160);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 160);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(0);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 45 - 15, 120);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(3);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 45, 70);
                        markerSprite.paint(graphics);
                        break;
                    // Option 15 in the centre, pair 9/10.
                    case 15:
                        graphics.drawString("赠送", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        if (cursorSprite.frame != 9) {
                            cursorSprite.setFrame(9);
                        } else if (cursorSprite.frame != 10) {
                            cursorSprite.setFrame(10);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        if (partnerAffection < 100) {
                            markerSprite.setFrame(14);
                        } else {
                            markerSprite.setFrame(12);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 45, 70);
                        markerSprite.paint(graphics);
                        if (partnerAffection < 150) {
                            markerSprite.setFrame(17);
                        } else {
                            markerSprite.setFrame(15);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 45 + 15, 120);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 160);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(0);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 160);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(3);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 45 - 15, 120);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(6);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 45, 70);
                        markerSprite.paint(graphics);
                        break;
                    // Option 16 in the centre, pair 12/13.
                    case 16:
                        graphics.drawString("邀请", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        if (cursorSprite.frame != 12) {
                            cursorSprite.setFrame(12);
                        } else if (cursorSprite.frame != 13) {
                            cursorSprite.setFrame(13);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        if (partnerAffection < 150) {
                            markerSprite.setFrame(17);
                        } else {
                            markerSprite.setFrame(15);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 45, 70);
                        markerSprite.paint(graphics);
                    markerSprite.setFrame(54);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 + 45 + 15, 120);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(0);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 160);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(3);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 160);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(6);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 - 45 - 15, 120);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(9);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 - 45, 70);
                    markerSprite.paint(graphics);
                    break;
                // Option 17 in the centre, pair 15/16. Every ring icon here is drawn with its base
                // frame and no score test.
                case 17:
                    graphics.drawString("调情", 88, 36, Graphics.HCENTER | Graphics.TOP);
                    if (cursorSprite.frame != 15) {
                        cursorSprite.setFrame(15);
                    } else if (cursorSprite.frame != 16) {
                        cursorSprite.setFrame(16);
                    }
                    cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                    cursorSprite.paint(graphics);
                    markerSprite.setFrame(54);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 + 45, 70);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(0);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 + 45 + 15, 120);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(3);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 160);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(6);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 160);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(9);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 - 45 - 15, 120);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(12);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 - 45, 70);
                    markerSprite.paint(graphics);
                    break;
            }
            // Called after the ring so whatever it paints overlays the icons.
            drawArrows(graphics);
                // Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4). With y = 208 - CJK_CHAR_WIDTH the
                // text row ends at the bottom edge of the 208-pixel-high canvas; with CJK_CHAR_WIDTH 12
                // both labels start at y 196.
                graphics.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
                // Both labels are two characters, so x = 176 - 2·CJK_CHAR_WIDTH puts this one flush with
                // the right edge: CJK_CHAR_WIDTH 12 gives x 152.
                graphics.drawString("返回", 176 - GameConstants.CJK_CHAR_WIDTH * 2, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
                break;
            // Nine entries: exit at 20, options 21–28. They sit on eight slots at (+38,64),
            // (+66,102), (+58,142), (+20,163), (-20,163), (-58,142), (-66,102) and (-38,64). There
            // is no score test in this menu; the only extra is the 体力不足 message.
            case 12:
                drawBlueButton(graphics);
                drawCharacterCard(graphics, 0, 0, partnerCharacter);
                graphics.setColor(255, 255, 255);
                switch (iCurrentMenuCursor){
                    // Exit entry. The ring lists the icons of options 21–28 as frames 18, 20, …
                    // 32.
                    case 20:
                        graphics.drawString("退出", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(18);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38, 64);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(20);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(22);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(24);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(26);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(28);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(30);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(32);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38, 64);
                        markerSprite.paint(graphics);
                        break;
                    case 21:
                        // Shows the message for one paint only. Clearing the flag here means the
                        // next paint goes back to the option title.
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("音乐", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        // In this menu option k uses frame 18 + 2·(k-21) for its ring icon and as
                        // the first frame of its centre pair. The second frame is one higher:
                        // option 21 gives 18/19, option 28 gives 32/33.
                        if (cursorSprite.frame != 18) {
                            cursorSprite.setFrame(18);
                        } else if (cursorSprite.frame != 19) {
                            cursorSprite.setFrame(19);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(20);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38, 64);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(22);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(24);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(26);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(28);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(30);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(32);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 28, 102);
                        markerSprite.paint(graphics);
                        // Exit icon in the last slot, where the list wraps from 28 to 20.
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38, 64);
                        markerSprite.paint(graphics);
                        break;
                    // Option 22 in the centre, pair 20/21; the ring begins at option 23.
                    case 22:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("电影", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 20) {
                            cursorSprite.setFrame(20);
                        } else if (cursorSprite.frame != 21) {
                            cursorSprite.setFrame(21);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(22);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38, 64);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(24);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(26);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(28);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(30);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(32);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(18);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38, 64);
                        markerSprite.paint(graphics);
                        break;
                    // Option 23, pair 22/23; the exit icon sits third from the end.
                    case 23:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("购物", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 22) {
                            cursorSprite.setFrame(22);
                        } else if (cursorSprite.frame != 23) {
                            cursorSprite.setFrame(23);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(24);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38, 64);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(26);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(28);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(30);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(32);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(18);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(20);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38, 64);
                        markerSprite.paint(graphics);
                        break;
                    case 24:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("运动", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 24) {
                            cursorSprite.setFrame(24);
                        } else if (cursorSprite.frame != 25) {
                            cursorSprite.setFrame(25);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(26);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38, 64);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(28);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(30);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(32);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(18);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(20);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(22);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38, 64);
                        markerSprite.paint(graphics);
                        break;
                    // Option 25, pair 26/27; the exit icon sits in the lower right slot.
                    case 25:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("游戏", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 26) {
                            cursorSprite.setFrame(26);
                        } else if (cursorSprite.frame != 27) {
                            cursorSprite.setFrame(27);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(28);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38, 64);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(30);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(32);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(18);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(20);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(22);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(24);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38, 64);
                        markerSprite.paint(graphics);
                        break;
                    case 26:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("时尚", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 28) {
                            cursorSprite.setFrame(28);
                        } else if (cursorSprite.frame != 29) {
                            cursorSprite.setFrame(29);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(30);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38, 64);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(32);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(18);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(20);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(22);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(24);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(26);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38, 64);
                        markerSprite.paint(graphics);
                        break;
                    case 27:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("旅游", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 30) {
                            cursorSprite.setFrame(30);
                        } else if (cursorSprite.frame != 31) {
                            cursorSprite.setFrame(31);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(32);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38, 64);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(18);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(20);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(22);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(24);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(26);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(28);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38, 64);
                        markerSprite.paint(graphics);
                        break;
                    // Option 28, pair 32/33; the exit icon leads the ring because 20 follows 28.
                    case 28:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("情感", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 32) {
                            cursorSprite.setFrame(32);
                        } else if (cursorSprite.frame != 33) {
                            cursorSprite.setFrame(33);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38, 64);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(18);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(20);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 38 + 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(22);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(24);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 20, 163);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(26);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 20, 142);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(28);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38 - 28, 102);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(30);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 38, 64);
                        markerSprite.paint(graphics);
                        break;
                }
                drawArrows(graphics);
                graphics.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("返回", 176 - GameConstants.CJK_CHAR_WIDTH * 2, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
                break;
            // Five entries: exit at 30, options 31–34, on four slots at (+40,80), (+25,128),
            // (-25,128) and (-40,80). Icon frames are 34, 36, 38 and 40, and option k's centre
            // pair starts at 34 + 2·(k-31).
            case 13:
                drawBlueButton(graphics);
                drawCharacterCard(graphics, 0, 0, partnerCharacter);
                graphics.setColor(255, 255, 255);
                switch (iCurrentMenuCursor){
                    case 30:
                        graphics.drawString("退出", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(34);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 40, 80);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(36);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(38);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(40);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 40, 80);
                        markerSprite.paint(graphics);
                        break;
                    // Option 31, pair 34/35; the exit icon takes the upper-left slot.
                    case 31:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("生活", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 34) {
                            cursorSprite.setFrame(34);
                        } else if (cursorSprite.frame != 35) {
                            cursorSprite.setFrame(35);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(36);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 40, 80);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(38);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(40);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 40, 80);
                        markerSprite.paint(graphics);
                        break;
                    case 32:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("娱乐", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 36) {
                            cursorSprite.setFrame(36);
                        } else if (cursorSprite.frame != 37) {
                            cursorSprite.setFrame(37);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(38);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 40, 80);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(40);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(34);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 40, 80);
                        markerSprite.paint(graphics);
                        break;
                    case 33:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("两性", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 38) {
                            cursorSprite.setFrame(38);
                        } else if (cursorSprite.frame != 39) {
                            cursorSprite.setFrame(39);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(40);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 40, 80);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(34);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(36);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 40, 80);
                        markerSprite.paint(graphics);
                        break;
                    // Option 34, pair 40/41; the exit icon leads the ring.
                    case 34:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("恶作剧", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 40) {
                            cursorSprite.setFrame(40);
                        } else if (cursorSprite.frame != 41) {
                            cursorSprite.setFrame(41);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 40, 80);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(34);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(36);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(38);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 40, 80);
                        markerSprite.paint(graphics);
                        break;
                }
                drawArrows(graphics);
                graphics.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("返回", 176 - GameConstants.CJK_CHAR_WIDTH * 2, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
                break;
            // Four entries: exit at 40, options 41–43, on three slots at (+40,90), (0,130) and
            // (-40,90). Icon frames are 42, 44 and 46.
            case 14:
                drawBlueButton(graphics);
                drawCharacterCard(graphics, 0, 0, partnerCharacter);
                graphics.setColor(255, 255, 255);
                switch (iCurrentMenuCursor){
                    case 40:
                        graphics.drawString("退出", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(42);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 40, 90);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(44);
                        // The lower slot has no x offset, so its left edge lines up with the
                        // centre sprite's left edge.
                        markerSprite.setPosition((176 - cursorSprite.width) / 2, 130);
                        markerSprite.paint(graphics);
                    markerSprite.setFrame(46);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 - 40, 90);
                    markerSprite.paint(graphics);
                    break;
                // Option 41, pair 42/43; the ring runs 42's neighbours and then the exit icon.
                case 41:
                    if (lacksStamina) {
                        graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        lacksStamina = false;
                    } else {
                        graphics.drawString("冷漠", 88, 36, Graphics.HCENTER | Graphics.TOP);
                    }
                    if (cursorSprite.frame != 42) {
                        cursorSprite.setFrame(42);
                    } else if (cursorSprite.frame != 43) {
                        cursorSprite.setFrame(43);
                    }
                    cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                    cursorSprite.paint(graphics);
                    markerSprite.setFrame(44);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 + 40, 90);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(46);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2, 130);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(54);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 - 40, 90);
                    markerSprite.paint(graphics);
                    break;
                case 42:
                    if (lacksStamina) {
                        graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        lacksStamina = false;
                    } else {
                        graphics.drawString("伤害", 88, 36, Graphics.HCENTER | Graphics.TOP);
                    }
                    if (cursorSprite.frame != 44) {
                        cursorSprite.setFrame(44);
                    } else if (cursorSprite.frame != 45) {
                        cursorSprite.setFrame(45);
                    }
                    cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                    cursorSprite.paint(graphics);
                    markerSprite.setFrame(46);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 + 40, 90);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(54);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2, 130);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(42);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 - 40, 90);
                    markerSprite.paint(graphics);
                    break;
                case 43:
                    if (lacksStamina) {
                        graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        lacksStamina = false;
                    } else {
                        graphics.drawString("决裂", 88, 36, Graphics.HCENTER | Graphics.TOP);
                    }
                    if (cursorSprite.frame != 46) {
                        cursorSprite.setFrame(46);
                    } else if (cursorSprite.frame != 47) {
                        cursorSprite.setFrame(47);
                    }
                    cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                    cursorSprite.paint(graphics);
                    markerSprite.setFrame(54);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 + 40, 90);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(42);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2, 130);
                    markerSprite.paint(graphics);
                    markerSprite.setFrame(44);
                    markerSprite.setPosition((176 - cursorSprite.width) / 2 - 40, 90);
                    markerSprite.paint(graphics);
                    break;
            }
            drawArrows(graphics);
                graphics.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("返回", 176 - GameConstants.CJK_CHAR_WIDTH * 2, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
                break;
            // Six entries: exit at 50, options 51–55, on five slots at (+43,75), (+43,125),
            // (0,150), (-43,125) and (-43,75). Frame numbers step by two but skip 54, the exit
            // icon. The icons are 48, 50, 52, 56 and 58, and options 54 and 55 animate 56/57 and
            // 58/59.
            case 16:
                drawBlueButton(graphics);
                drawCharacterCard(graphics, 0, 0, partnerCharacter);
                graphics.setColor(255, 255, 255);
                switch (iCurrentMenuCursor){
                    case 50:
                        graphics.drawString("退出", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(48);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 43, 75);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(50);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 43, 125);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(52);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2, 150);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(56);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 43, 125);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(58);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 43, 75);
                        markerSprite.paint(graphics);
                        break;
                    // Only 51, 53 and 54 test lacksMoney in this menu. If lacksStamina is also set, the
                    // 体力不足 branch wins and lacksMoney stays set for the next paint.
                    case 51:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else if (!lacksMoney) {
                            graphics.drawString("健身", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        } else {
                            graphics.drawString("现金不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksMoney = false;
                        }
                        if (cursorSprite.frame != 48) {
                            cursorSprite.setFrame(48);
                        } else if (cursorSprite.frame != 49) {
                            cursorSprite.setFrame(49);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(50);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 43, 75);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(52);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 43, 125);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(56);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2, 150);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(58);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 43, 125);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 43, 75);
                        markerSprite.paint(graphics);
                        break;
                    // No lacksMoney test here, so a pending 现金不足 is neither shown nor cleared while
                    // 52 is selected.
                    case 52:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("购物", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 50) {
                            cursorSprite.setFrame(50);
                        } else if (cursorSprite.frame != 51) {
                            cursorSprite.setFrame(51);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(52);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 43, 75);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(56);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 43, 125);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(58);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2, 150);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 43, 125);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(48);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 43, 75);
                        markerSprite.paint(graphics);
                        break;
                    // Same three-way test as 51, so each paint clears at most one of the two
                    // flags.
                    case 53:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else if (!lacksMoney) {
                            graphics.drawString("吃饭", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        } else {
                            graphics.drawString("现金不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksMoney = false;
                        }
                        if (cursorSprite.frame != 52) {
                            cursorSprite.setFrame(52);
                        } else if (cursorSprite.frame != 53) {
                            cursorSprite.setFrame(53);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(56);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 43, 75);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(58);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 43, 125);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2, 150);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(48);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 43, 125);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(50);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 43, 75);
                        markerSprite.paint(graphics);
                        break;
                    case 54:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else if (!lacksMoney) {
                            graphics.drawString("喝酒", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        } else {
                            graphics.drawString("现金不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksMoney = false;
                        }
                        if (cursorSprite.frame != 56) {
                            cursorSprite.setFrame(56);
                        } else if (cursorSprite.frame != 57) {
                            cursorSprite.setFrame(57);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(58);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 43, 75);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 43, 125);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(48);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2, 150);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(50);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 43, 125);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(52);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 43, 75);
                        markerSprite.paint(graphics);
                        break;
                    // Like 52, only lacksStamina is tested; a pending lacksMoney survives this entry.
                    case 55:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("赌博", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 58) {
                            cursorSprite.setFrame(58);
                        } else if (cursorSprite.frame != 59) {
                            cursorSprite.setFrame(59);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 43, 75);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(48);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 43, 125);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(50);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2, 150);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(52);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 43, 125);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(56);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 43, 75);
                        markerSprite.paint(graphics);
                        break;
                }
                drawArrows(graphics);
                graphics.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("返回", 176 - GameConstants.CJK_CHAR_WIDTH * 2, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
                break;
            // Five entries: exit at 60, options 61–64, on four slots at (+40,80), (+25,128),
            // (-25,128) and (-40,80). The icons are 60, 62 and 64, then option 64's
            // score-dependent icon.
            case 17:
                drawBlueButton(graphics);
                drawCharacterCard(graphics, 0, 0, partnerCharacter);
                graphics.setColor(255, 255, 255);
                switch (iCurrentMenuCursor){
                    case 60:
                        graphics.drawString("退出", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(60);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 40, 80);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(62);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(64);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 128);
                        markerSprite.paint(graphics);
                        // Option 64's icon is frame 66 only when score equals maxAffection
                        // exactly. Any other score, above or below, shows frame 55.
                        if (partnerAffection == maxAffection) {
                            markerSprite.setFrame(66);
                        } else {
                            markerSprite.setFrame(55);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 40, 80);
                        markerSprite.paint(graphics);
                        break;
                    case 61:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("表白", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 60) {
                            cursorSprite.setFrame(60);
                        } else if (cursorSprite.frame != 61) {
                            cursorSprite.setFrame(61);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(62);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 40, 80);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(64);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 128);
                        markerSprite.paint(graphics);
                        if (partnerAffection == maxAffection) {
                            markerSprite.setFrame(66);
                        } else {
                            markerSprite.setFrame(55);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 40, 80);
                        markerSprite.paint(graphics);
                        break;
                    case 62:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("拥抱", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 62) {
                            cursorSprite.setFrame(62);
                        } else if (cursorSprite.frame != 63) {
                            cursorSprite.setFrame(63);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(64);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 40, 80);
                        markerSprite.paint(graphics);
                        if (partnerAffection == maxAffection) {
                            markerSprite.setFrame(66);
                        } else {
                            markerSprite.setFrame(55);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(60);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 40, 80);
                        markerSprite.paint(graphics);
                        break;
                    case 63:
                        if (lacksStamina) {
                            graphics.drawString("体力不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksStamina = false;
                        } else {
                            graphics.drawString("亲吻", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (cursorSprite.frame != 64) {
                            cursorSprite.setFrame(64);
                        } else if (cursorSprite.frame != 65) {
                            cursorSprite.setFrame(65);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        if (partnerAffection == maxAffection) {
                            markerSprite.setFrame(66);
                        } else {
                            markerSprite.setFrame(55);
                        }
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 40, 80);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(60);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(62);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 40, 80);
                        markerSprite.paint(graphics);
                        break;
                    // Only lacksMoney is tested here. A pending lacksStamina flag is neither shown nor
                    // cleared while this entry is selected.
                    case 64:
                        if (!lacksMoney) {
                            graphics.drawString("开房", 88, 36, Graphics.HCENTER | Graphics.TOP);
                        } else {
                            graphics.drawString("现金不足", 88, 36, Graphics.HCENTER | Graphics.TOP);
                            lacksMoney = false;
                        }
                        // The centre pair 66/67 is drawn whatever the score, unlike this option's
                        // ring icon, which depends on maxAffection.
                        if (cursorSprite.frame != 66) {
                            cursorSprite.setFrame(66);
                        } else if (cursorSprite.frame != 67) {
                            cursorSprite.setFrame(67);
                        }
                        cursorSprite.setPosition((176 - cursorSprite.width) / 2, 50);
                        cursorSprite.paint(graphics);
                        markerSprite.setFrame(54);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 40, 80);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(60);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 + 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(62);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 25, 128);
                        markerSprite.paint(graphics);
                        markerSprite.setFrame(64);
                        markerSprite.setPosition((176 - cursorSprite.width) / 2 - 40, 80);
                        markerSprite.paint(graphics);
                        break;
                }
                drawArrows(graphics);
                graphics.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("返回", 176 - GameConstants.CJK_CHAR_WIDTH * 2, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

	/**
	 * Flanks cursorSprite with a left arrow (frame 4) and a right arrow (frame 5), both centred
	 * vertically. Example: sprite height 20 and arrow height 8 give an offset of (20 - 8) / 2 = 6.
	 */
	private void drawArrows(Graphics g) {
		iconSprite.setPosition(cursorSprite.x - iconSprite.width, cursorSprite.y + (cursorSprite.height - iconSprite.height) / 2);
		iconSprite.setFrame(4);
        iconSprite.paint(g);

		iconSprite.setPosition(cursorSprite.x + cursorSprite.width, cursorSprite.y + (cursorSprite.height - iconSprite.height) / 2);
		iconSprite.setFrame(5);
        iconSprite.paint(g);
	}

    /**
     * Each frame pair below blinks. If the frame is not the first of the pair it is set to it,
     * otherwise to the second, so successive calls alternate A, B, A. An iCurrentMenuCursor value with no case
     * leaves the current frame unchanged.
     */
    private void drawTopicBubble(Graphics g) {
        drawCharacterCard(g, 0, 0, partnerCharacter);

		switch (currentEvent) {
        	case 12:
				switch (iCurrentMenuCursor) {
					case 21:
						if (markerSprite.frame != 18)
						markerSprite.setFrame(18);
						else if (markerSprite.frame != 19)
							markerSprite.setFrame(19);
						break;
					case 22:
						if (markerSprite.frame != 20)
							markerSprite.setFrame(20);
						else if (markerSprite.frame != 21)
							markerSprite.setFrame(21);
						break;
					case 23:
						if (markerSprite.frame != 22)
							markerSprite.setFrame(22);
						else if (markerSprite.frame != 23)
							markerSprite.setFrame(23);
						break;
					case 24:
						if (markerSprite.frame != 24)
							markerSprite.setFrame(24);
						else if (markerSprite.frame != 25)
							markerSprite.setFrame(25);
						break;
					case 25:
						if (markerSprite.frame != 26)
							markerSprite.setFrame(26);
						else if (markerSprite.frame != 27)
							markerSprite.setFrame(27);
						break;
					case 26:
						if (markerSprite.frame != 28)
							markerSprite.setFrame(28);
						else if (markerSprite.frame != 29)
							markerSprite.setFrame(29);
						break;
					case 27:
						if (markerSprite.frame != 30)
							markerSprite.setFrame(30);
						else if (markerSprite.frame != 31)
							markerSprite.setFrame(31);
						break;
					case 28:
						if (markerSprite.frame != 32)
							markerSprite.setFrame(32);
						else if (markerSprite.frame != 33)
							markerSprite.setFrame(33);
					default:
				}
				cursorSprite.setFrame(75);
				// Places the sprite just above the player, clamped to y = 0 near the top edge. The
				// cursor sits 2 px higher, except when clamped, where both share y = 0.
				cursorSprite.setPosition(playerSprite.x - 4, playerSprite.y - cursorSprite.height > 0 ? playerSprite.y - cursorSprite.height : 0);
				cursorSprite.paint(g);
				markerSprite.setPosition(playerSprite.x - 4, playerSprite.y - cursorSprite.height > 0 ? playerSprite.y - cursorSprite.height - 2 : 0);
				markerSprite.paint(g);
				break;
			case 13:
				switch (iCurrentMenuCursor) {
					case 31:
						if (markerSprite.frame != 34)
							markerSprite.setFrame(34);
						else if (markerSprite.frame != 35)
							markerSprite.setFrame(35);
						break;
					case 32:
						if (markerSprite.frame != 36)
							markerSprite.setFrame(36);
						else if (markerSprite.frame != 37)
							markerSprite.setFrame(37);
						break;
					case 33:
						if (markerSprite.frame != 38)
							markerSprite.setFrame(38);
						else if (markerSprite.frame != 39)
							markerSprite.setFrame(39);
						break;
					case 34:
						if (markerSprite.frame != 40)
							markerSprite.setFrame(40);
						else if (markerSprite.frame != 41)
							markerSprite.setFrame(41);
						break;
					default:
				}
				cursorSprite.setFrame(75);
				cursorSprite.setPosition(playerSprite.x - 4, playerSprite.y - cursorSprite.height > 0 ? playerSprite.y - cursorSprite.height : 0);
				cursorSprite.paint(g);
				markerSprite.setPosition(playerSprite.x - 4, playerSprite.y - cursorSprite.height > 0 ? playerSprite.y - cursorSprite.height - 2 : 0);
				markerSprite.paint(g);
				break;
			case 14:
				switch (iCurrentMenuCursor) {
					case 41:
						if (markerSprite.frame != 42)
							markerSprite.setFrame(42);
						else if (markerSprite.frame != 43)
							markerSprite.setFrame(43);
						break;
					case 42:
						if (markerSprite.frame != 44)
							markerSprite.setFrame(44);
						else if (markerSprite.frame != 45)
							markerSprite.setFrame(45);
						break;
					case 43:
						if (markerSprite.frame != 46)
							markerSprite.setFrame(46);
						else if (markerSprite.frame != 47)
							markerSprite.setFrame(47);
						break;
					default:
				}
				cursorSprite.setFrame(75);
				cursorSprite.setPosition(playerSprite.x - 4, playerSprite.y - cursorSprite.height > 0 ? playerSprite.y - cursorSprite.height : 0);
				cursorSprite.paint(g);
				markerSprite.setPosition(playerSprite.x - 4, playerSprite.y - cursorSprite.height > 0 ? playerSprite.y - cursorSprite.height - 2 : 0);
				markerSprite.paint(g);
				break;
			case MENU_ITEMLIST:
				if (markerSprite.frame != 9)
					markerSprite.setFrame(9);
				else if (markerSprite.frame != 10)
					markerSprite.setFrame(10);
				cursorSprite.setFrame(75);
				cursorSprite.setPosition(playerSprite.x - 4, playerSprite.y - cursorSprite.height > 0 ? playerSprite.y - cursorSprite.height : 0);
				cursorSprite.paint(g);
				markerSprite.setPosition(playerSprite.x - 4, playerSprite.y - cursorSprite.height > 0 ? playerSprite.y - cursorSprite.height - 2 : 0);
				markerSprite.paint(g);
				break;
			case 16:
				switch (iCurrentMenuCursor) {
					case 51:
						if (markerSprite.frame != 48)
							markerSprite.setFrame(48);
						else if (markerSprite.frame != 49)
							markerSprite.setFrame(49);
						break;
					case 52:
						if (markerSprite.frame != 50)
							markerSprite.setFrame(50);
						else if (markerSprite.frame != 51)
							markerSprite.setFrame(51);
						break;
					case 53:
						if (markerSprite.frame != 52)
							markerSprite.setFrame(52);
						else if (markerSprite.frame != 53)
							markerSprite.setFrame(53);
						break;
					case 54:
						if (markerSprite.frame != 56)
							markerSprite.setFrame(56);
						else if (markerSprite.frame != 57)
							markerSprite.setFrame(57);
						break;
					case 55:
						if (markerSprite.frame != 58)
							markerSprite.setFrame(58);
						else if (markerSprite.frame != 59)
							markerSprite.setFrame(59);
						break;
					default:
				}
				cursorSprite.setFrame(75);
				cursorSprite.setPosition(playerSprite.x - 4, playerSprite.y - cursorSprite.height > 0 ? playerSprite.y - cursorSprite.height : 0);
				cursorSprite.paint(g);
				markerSprite.setPosition(playerSprite.x - 4, playerSprite.y - cursorSprite.height > 0 ? playerSprite.y - cursorSprite.height - 2 : 0);
				markerSprite.paint(g);
				break;
			case 17:
				switch (iCurrentMenuCursor) {
					case 61:
						if (markerSprite.frame != 60)
							markerSprite.setFrame(60);
						else if (markerSprite.frame != 61)
							markerSprite.setFrame(61);
						break;
					case 62:
						if (markerSprite.frame != 62)
							markerSprite.setFrame(62);
						else if (markerSprite.frame != 63)
							markerSprite.setFrame(63);
						break;
					case 63:
						if (markerSprite.frame != 64)
							markerSprite.setFrame(64);
						else if (markerSprite.frame != 65)
							markerSprite.setFrame(65);
						break;
					case 64:
						if (markerSprite.frame != 66)
							markerSprite.setFrame(66);
						else if (markerSprite.frame != 67)
							markerSprite.setFrame(67);
						break;
					default:
				}
				cursorSprite.setFrame(75);
				cursorSprite.setPosition(playerSprite.x - 4, playerSprite.y - cursorSprite.height > 0 ? playerSprite.y - cursorSprite.height : 0);
				cursorSprite.paint(g);
				markerSprite.setPosition(playerSprite.x - 4, playerSprite.y - cursorSprite.height > 0 ? playerSprite.y - cursorSprite.height - 2 : 0);
				markerSprite.paint(g);
				break;
			case EVENT_DATE_SHOPPING:
				if (markerSprite.frame != 9)
					markerSprite.setFrame(9);
				else if (markerSprite.frame != 10)
					markerSprite.setFrame(10);
				cursorSprite.setFrame(75);
				cursorSprite.setPosition(playerSprite.x - 4, playerSprite.y - cursorSprite.height > 0 ? playerSprite.y - cursorSprite.height : 0);
				cursorSprite.paint(g);
				markerSprite.setPosition(playerSprite.x - 4, playerSprite.y - cursorSprite.height > 0 ? playerSprite.y - cursorSprite.height - 2 : 0);
				markerSprite.paint(g);
			default:
		}
	}

	private void drawReactionBubble(Graphics g) {
		drawCharacterCard(g, 0, 0, partnerCharacter);
		switch (partnerReaction) {
			case 1:
				if (markerSprite.frame != 70)
					markerSprite.setFrame(70);
				else if (markerSprite.frame != 71)
					markerSprite.setFrame(71);
				break;

			case 2:
				// Any frame outside 72..74 restarts the sequence at 72.
				if (markerSprite.frame < 72 || markerSprite.frame > 74) {
					markerSprite.setFrame(72);
				}
				else {
					// advance every other tick; past the last frame the screen changes
					if (tickCounter % 2 == 0)
						markerSprite.nextFrame();
					if (markerSprite.frame > 74)
						iState = 180;
				}
				break;

			case 3:
				if (markerSprite.frame != 68)
					markerSprite.setFrame(68);
				else if (markerSprite.frame != 69)
					markerSprite.setFrame(69);
				break;
			default:
		}

		cursorSprite.setFrame(75);
		// Unlike the map scene, the cursor here has no 2 px lift, so both sprites share the same
		// clamped position.
		cursorSprite.setPosition(partnerX - 4, partnerY - cursorSprite.height > 0 ? partnerY - cursorSprite.height : 0);
		cursorSprite.paint(g);
		markerSprite.setPosition(partnerX - 4, partnerY - cursorSprite.height > 0 ? partnerY - cursorSprite.height : 0);
		markerSprite.paint(g);
	}

	private void drawLocationMenu(Graphics g) {
		fillScreen(0, 0, 0, g);
		g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		switch (selectedPlace) {
			case 73:
				g.drawImage(playerImage, 83, 88, Graphics.TOP | Graphics.LEFT);
				// Centres the selector over the image and places it just above the image top, for
				// example image y 88 and selector y 75. Example: image x 83, width 40 and arrow
				// width 10 give 83 + 15 = 98.
				drawSelectorButton(g, (83 + (playerImage.getWidth() - iconSprite.width) / 2), 75);
				drawHeader(g, "酒店");
				break;

			case 76:
				g.drawImage(furnitureImage, 39, 122, Graphics.TOP | Graphics.LEFT);
				drawSelectorButton(g, (39 + (furnitureImage.getWidth() - iconSprite.width) / 2), 109);
				drawHeader(g, "商场");
				break;
			case 77:
				g.drawImage(rightNpcImage, 127, 134, Graphics.TOP | Graphics.LEFT);
				drawSelectorButton(g, (127 + (rightNpcImage.getWidth() - iconSprite.width) / 2), 121);
				drawHeader(g, "俱乐部");
				break;

			case 72:
				g.drawImage(workImage, 147, 99, Graphics.TOP | Graphics.LEFT);
				drawSelectorButton(g, (147 + (workImage.getWidth() - iconSprite.width) / 2), 86);
				drawHeader(g, "酒吧");
				break;

			case 74:
				g.drawImage(leftNpcImage, 0, 12, Graphics.TOP | Graphics.LEFT);
				drawSelectorButton(g, ((leftNpcImage.getWidth() - iconSprite.width) / 2), 0);
				drawHeader(g, "赌场");
				break;

			case 75:
				g.drawImage(actionImage, 60, 23, Graphics.TOP | Graphics.LEFT);
				drawSelectorButton(g, (60 + (actionImage.getWidth() - iconSprite.width) / 2), 10);
				drawHeader(g, "餐厅");
				break;

			case 71:
				g.drawImage(npcActionImage, 63, 169, Graphics.TOP | Graphics.LEFT);
				drawSelectorButton(g, (63 + (npcActionImage.getWidth() - iconSprite.width) / 2), 156);
				drawHeader(g, "家");
				break;

			default:
		}
	}
    private void drawHeader(Graphics g, String title) {
		g.setColor(0, 0, 255);
		// MIDP outlines cover one pixel more than their width and height, so the 89 x 13 outline
		// matches the 90 x 14 fill.
		g.fillRoundRect(43, 0, 90, 14, 16, 16);

		g.setColor(255, 255, 255);
		g.drawRoundRect(43, 0, 89, 13, 16, 16);
		// x = 88 is the horizontal centre of the 176 px screen.
		g.drawString(title + " " + getTravelTime(currentPlace, selectedPlace) + "分钟", 88, 1, Graphics.HCENTER|Graphics.TOP);

		// Pads single-digit hours, so currentHour 9, minuteTens 3 and minuteOnes 0 show as "09:30".
		if (currentHour < 10)
			g.drawString("0" + currentHour + ":" + minuteTens + minuteOnes, 150, 0, Graphics.TOP|Graphics.LEFT);
		else
			g.drawString("" + currentHour + ":" + minuteTens + minuteOnes, 150, 0, Graphics.TOP|Graphics.LEFT);

		phoneSprite.paint(g);
	}



 	private void drawPauseScreen(Graphics g, int screen) {
		fillScreen(255, 255, 255, g);
		switch (screen) {
			case 210:
				drawTitledScreen(g, "暂停");
				g.setColor(0, 51, 51);
				g.drawLine(10, 37, 166, 37);

				// Eight pause-menu rows with an 18 px pitch. The highlight at 39 + iCurrentMenuCursor * 18
				// expects iCurrentMenuCursor in 0..7.
				for (int i = 0; i < 8; i++) {
					menuIconSprite.setFrame(i);
					menuIconSprite.setPosition(10, 38 + i * (menuIconSprite.height + 1));
					menuIconSprite.paint(g);
				}

				drawBar(g, 100, 24);

				g.setColor(0, 0, 0);
				g.drawString("第" + currentDay + "天", 10, 25, Graphics.TOP|Graphics.LEFT);
				g.drawString("短信息", 28, 40, Graphics.TOP|Graphics.LEFT);
				g.drawString("联系人", 28, 58, Graphics.TOP|Graphics.LEFT);
				g.drawString("物品", 28, 76, Graphics.TOP|Graphics.LEFT);
				g.drawString("设置", 28, 94, Graphics.TOP|Graphics.LEFT);
				g.drawString("帮助", 28, 112, Graphics.TOP|Graphics.LEFT);
				g.drawString("关于", 28, 130, Graphics.TOP|Graphics.LEFT);
				g.drawString("保存", 28, 148, Graphics.TOP|Graphics.LEFT);
				g.drawString("退出", 28, 166, Graphics.TOP|Graphics.LEFT);

				// The left soft-key label sits one character height above the bottom edge. The
				// right label starts two character widths from the right edge, to fit a
				// two-character label.
				g.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				g.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);

				g.setColor(255, 153, 0);
				g.drawRect(27, 39 + iCurrentMenuCursor * 18, 121, GameConstants.CJK_CHAR_WIDTH + 1);

				// Only the last two rows (iCurrentMenuCursor 6 and 7) open a dialog on top of the menu.
				if (isPromptShown) {
					switch (iCurrentMenuCursor) {
						case 6:
							drawYesNoDialog(g, "是否保存游戏", 166, 80, confirmYes);
							break;
						case 7:
							drawPanel(g, "退出游戏？", 166, 100);

							g.setColor(0, 0, 0);
							g.drawString("保存并退出", 25, 83, Graphics.TOP|Graphics.LEFT);
							g.drawString("不保存退出", 25, 103, Graphics.TOP|Graphics.LEFT);
							g.drawString("取消", 25, 123, Graphics.TOP|Graphics.LEFT);

							g.setColor(255, 153, 0);
							for (int i = 0; i < 3; i++)
								g.drawString(">", 17, 83 + i * 20, Graphics.TOP|Graphics.LEFT);

							// The three exit options are 20 px apart, so subCursor must be 0..2
							// here.
							g.drawRect(15, 81 + subCursor * 20, 145, GameConstants.CJK_CHAR_WIDTH + 3);
							break;
						default:
					}
				}
				break;
			case 213:
				drawItemsPage(g);
				g.setColor(0, 0, 0);
				g.drawString("游戏", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				g.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				break;
			case 215:
				drawHelpPage(g);
				g.setColor(0, 0, 0);
				g.drawString("游戏", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				if (!isNewGame)
					g.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				break;
			case 216:
				drawAboutPage(g);
				g.setColor(0, 0, 0);
				g.drawString("游戏", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				g.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				break;
			case 211:
				drawTitledScreen(g, "短消息");
				g.setColor(0, 0, 0);
				int row = 0;
				menuIconSprite.setFrame(0);

				// newest messages first, eight per page
				for (int i = mCurrentActivity - 1 - subCursor * 8; i >= (mCurrentActivity - (subCursor + 1) * 8 > 0 ? mCurrentActivity - (subCursor + 1) * 8 : 0); i--) {
					MessageEntry p = (MessageEntry) mMessageList.elementAt(i);
					menuIconSprite.setPosition(10, 26 + row * 18);
					menuIconSprite.paint(g);
					g.drawString(getCharacterName(p.characterId), 28, 28 + row * 18, Graphics.TOP|Graphics.LEFT);
					g.drawString("第" + p.receivedDay + "日", 128, 28 + row * 18, Graphics.TOP|Graphics.LEFT);
					p = null;
					row++;
				}

				if (jCurrentDestinationInColumn > 0) {
					iconSprite.setFrame(4);
					iconSprite.setPosition(8, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - iconSprite.height);
					iconSprite.paint(g);

					iconSprite.setFrame(5);
					iconSprite.setPosition(168 - iconSprite.width, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - iconSprite.height);
                    iconSprite.paint(g);
				}

				g.drawString("第" + (subCursor + 1) + "页", 88, 208 - 2 * GameConstants.CJK_CHAR_WIDTH - 12, Graphics.HCENTER|Graphics.TOP);
				g.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				g.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);

				if (mCurrentActivity > 0) {
					g.setColor(255, 153, 0);
					// The highlight row is counted from the newest message. Example: mCurrentActivity 19
					// and jCurrentIndexInQue 12 give row 6 on page 0. It lines up only when jCurrentIndexInQue lies on the
					// page being shown.
					g.drawRect(27, 27 + ((mCurrentActivity - 1 - jCurrentIndexInQue) % 8) * 18, 131, GameConstants.CJK_CHAR_WIDTH + 1);
				}
				break;
			case 212:
				drawTitledScreen(g, "联系人");
				g.setColor(51, 153, 204);
				// Six contact slots on a 26 px pitch. Locked slots show menuIconSprite frame 4,
				// inset 1 px.
				for (int i = 0; i < 6; i++) {
					g.fillRect(13 + i * 26, 28, 20, 20);
					if (characterMet[i]) {
						headSprite.setFrame(i);
						headSprite.setPosition(13 + i * 26, 28);
						headSprite.paint(g);
					} else {
						menuIconSprite.setFrame(4);
						menuIconSprite.setPosition(14 + i * 26, 29);
						menuIconSprite.paint(g);
					}
				}

				g.setColor(255, 153, 0);
				// Two nested rectangles give the selected slot a 2 px border.
				g.drawRect(12 + subCursor * 26, 27, 21, 21);
				g.drawRect(11 + subCursor * 26, 26, 23, 23);

				// characterMet[subCursor] throws unless subCursor is 0..5. drawCharacterCard receives the
				// slot number shifted to 1..6.
				if (characterMet[subCursor]) {
					drawCharacterCard(g, 11, 52, (short) (subCursor + 1));
					drawProfileText(g, subCursor);
				}

				g.setColor(0, 51, 51);
				g.drawLine(10, 88, 166, 88);

				g.setColor(0, 0, 0);
				g.drawString("游戏", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				g.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				break;
			case 214:
				// Redraws the pause screen and then overlays the settings. This recurses only one
				// level, because case 210 does not recurse.
				drawPauseScreen(g, 210);
				drawSettings(g);
				break;
			case 219:
				drawMessagePage(g, selectedCharacter, currentDay, selectedEvent);
				g.setColor(0, 0, 0);
				g.drawString("是否接受邀请？", 10, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - 60, Graphics.TOP|Graphics.LEFT);
				g.drawString("是", 12 + GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - 40, Graphics.TOP|Graphics.LEFT);
				g.drawString("否", 12 + GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - 20, Graphics.TOP|Graphics.LEFT);

				g.setColor(255, 153, 0);
				g.drawString(">", 12, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - 40, Graphics.TOP|Graphics.LEFT);
				g.drawString(">", 12, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - 20, Graphics.TOP|Graphics.LEFT);

				// confirmYes picks the highlighted row: true for the upper answer, false for the lower
				// one.
				if (confirmYes) {
					g.drawRect(11, 208 - GameConstants.CJK_CHAR_WIDTH - 13 - 40, 153, GameConstants.CJK_CHAR_WIDTH + 1);
				} else {
					g.drawRect(11, 208 - GameConstants.CJK_CHAR_WIDTH - 13 - 20, 153, GameConstants.CJK_CHAR_WIDTH + 1);
				}

				// Only one notice shows at a time, and lacksMoney takes precedence. Each flag
				// clears itself on the first draw after more than 700 ms between actionTime and
				// millis.
				if (lacksMoney) {
					drawMessageBox(g, 168, 40, "现金不足！");
					if (millis - actionTime > 700L) {
						lacksMoney = false;
					}
				} else if (lacksStamina) {
					drawMessageBox(g, 168, 40, "体力不足！");
					if (millis - actionTime > 700L) {
						lacksStamina = false;
					}
				}

				g.setColor(0, 0, 0);
				g.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				break;
			case 220:
				// Same layout as case 219, but messageDay is passed where that case passes
				// currentDay.
				drawMessagePage(g, selectedCharacter, messageDay, selectedEvent);
				g.setColor(0, 0, 0);
				g.drawString("游戏", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				g.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				break;
		}
	}

	private void drawTitledScreen(Graphics g, String title) {
        // The panel stops two pixels above the soft-key row so the labels below it stay clear.
        drawTitledPanel(g, title, 176, 208 - GameConstants.CJK_CHAR_WIDTH - 2);
        effectSprite.setFrame(13);
        effectSprite.setPosition(3, 3);
        effectSprite.paint(g);

        g.drawString("" + money, 13, 3, Graphics.TOP|Graphics.LEFT);

		if (currentHour < 10) {
			// Same clock format as the header, drawn at x = 147 to line up with this panel's title
			// row.
			g.drawString("0" + currentHour + ":" + minuteTens + minuteOnes, 147, 3, Graphics.TOP|Graphics.LEFT);
		} else {
			g.drawString("" + currentHour + ":" +minuteTens + minuteOnes, 147, 3, Graphics.TOP|Graphics.LEFT);
		}
	}

        /**
         * Draws one of six profile texts for t in 0..5. Any other t draws nothing, but the colour
         * is still left set to black. Lines sit 18 px apart starting at y=90 and x=10, and each
         * line holds at most 13 characters.
         */
        private void drawProfileText(Graphics g, int t) {
        g.setColor(0x000000);
        switch (t) {
            case 0:
                g.drawString("酒店经理，受过良好的教育，", 10, 90, g.LEFT | g.TOP);
                g.drawString("受一些西方文化影响，喜欢依", 10, 108,
                        g.LEFT | g.TOP);
                g.drawString("自己兴趣行动，喜欢浪漫，对", 10, 126,
                        g.LEFT | g.TOP);
                g.drawString("漂亮的首饰情有独钟。", 10, 144,
                        g.LEFT | g.TOP);
                g.drawString("", 10, 162,
                        g.LEFT | g.TOP);
                break;
            case 1:
                g.drawString("大学学生，受正统中国教育，", 10, 90, g.LEFT | g.TOP);
                g.drawString("喜爱中国传统文化，喜欢艺术", 10, 108,
                        g.LEFT | g.TOP);
                g.drawString("，很重感情，也渴望自己心目", 10, 126,
                        g.LEFT | g.TOP);
                g.drawString("中的白马王子出现。", 10, 144,
                        g.LEFT | g.TOP);
                g.drawString("", 10, 162,
                        g.LEFT | g.TOP);
                break;
            case 2:
                g.drawString("经理助理，受西方文化影响很", 10, 90, g.LEFT | g.TOP);
                g.drawString("深，喜欢时尚和享受激情，喜", 10, 108,
                        g.LEFT | g.TOP);
                g.drawString("爱运动和健身。", 10, 126,
                        g.LEFT | g.TOP);
                g.drawString("", 10, 144,
                        g.LEFT | g.TOP);
                g.drawString("", 10, 162,
                        g.LEFT | g.TOP);
                break;
            case 3:
                g.drawString("全职太太，拥有良好的家庭背", 10, 90, g.LEFT | g.TOP);
                g.drawString("景，已经习惯了庸懒的生活，", 10, 108,
                        g.LEFT | g.TOP);
                g.drawString("喜欢恋旧，尤其是有价值的名", 10, 126,
                        g.LEFT | g.TOP);
                g.drawString("人收藏品。", 10, 144,
                        g.LEFT | g.TOP);
                g.drawString("", 10, 162,
                        g.LEFT | g.TOP);
                break;
            case 4:
                g.drawString("富商子弟，从小被娇生惯养，", 10, 90, g.LEFT | g.TOP);
                g.drawString("我行我素，有些霸道，但其实", 10, 108,
                        g.LEFT | g.TOP);
                g.drawString("心眼不坏，涉世较浅，喜欢新", 10, 126,
                        g.LEFT | g.TOP);
                g.drawString("鲜事物，属于动感一族。", 10, 144,
                        g.LEFT | g.TOP);
                g.drawString("", 10, 162,
                        g.LEFT | g.TOP);
                break;
            case 5:
                g.drawString("酒吧招待，出身一般，来到都", 10, 90, g.LEFT | g.TOP);
                g.drawString("市后基本靠自己在打拼。喜欢", 10, 108,
                        g.LEFT | g.TOP);
                g.drawString("各种时装，梦想是成为一名时", 10, 126,
                        g.LEFT | g.TOP);
                g.drawString("装模特。", 10, 144,
                        g.LEFT | g.TOP);
                g.drawString("", 10, 162,
                        g.LEFT | g.TOP);
                break;
            default:
                break;
        }
    }

    /**
     * The portrait frame is character - 1, so character is 1-based; for example, character 3 shows frame 2.
     * When character is 7 no portrait is painted.
     */
    private void drawMessagePage(Graphics g, short character, int days, int eventId) {
        drawTitledScreen(g, "短消息");
        if (character != 7) {
            headSprite.setFrame(character - 1);
            headSprite.setPosition(10, 25);
            headSprite.paint(g);
        }

        g.setColor(0x000000);
        // headSprite is dereferenced here even when character is 7, so it must already be assigned
        // before this method runs. The name text is offset by the sprite width whether or not the
        // portrait was drawn.
        g.drawString(getCharacterName(character), 12 + headSprite.width, 30, g.LEFT |
                g.TOP);
        g.drawString("第" + days + "天", 120,
                30, g.LEFT | g.TOP);
        // dashed separator under the header
        for(int x=0; x<26; x=x+1)
        {
            g.drawString("-",10+x*6, 25+headSprite.height, g.LEFT | g.TOP);
        }

        // The invitation is drawn last, so it paints over the header rather than under it.
        drawMessageText(g, eventId);
    }

    // ============================================================
    // DRAW INVITATION TEXT
    // ============================================================

    private void drawMessageText(Graphics g, int eventId) {
        // Centres a 13-character line on a 176 px wide screen. For example, with a character width
        // of 12 this gives (176-156)/2 = 10. Every message line below is kept to 13 characters or
        // fewer so it stays inside this margin.
        int textX = (176 - 13 * GameConstants.CJK_CHAR_WIDTH) / 2;
        int textY = 60;
        
        // Valid values are 1..19, 40 and 50..52; any other value draws no message. Lines step 18
        // px down from y=60, and the five-line case 51 reaches y=132.
        switch (eventId) {
           case 1: {
               g.drawString("你现在有空吗？我们去聚龙轩", textX, textY, g.LEFT | g.TOP);
               g.drawString("中餐厅吃饭吧！", textX, textY + 18, g.LEFT | g.TOP);
               break;
           }
           case 2: {
               g.drawString("你现在有空吗？我们去跳马酒", textX, textY, g.LEFT | g.TOP);
               g.drawString("吧喝点酒吧！", textX, textY + 18, g.LEFT | g.TOP);
               break;
           }
           case 3: {
               g.drawString("你现在有空吗？我们去阳光健", textX, textY, g.LEFT | g.TOP);
               g.drawString("身俱乐部健身吧！", textX, textY + 18, g.LEFT | g.TOP);
               break;
           }
           case 4: {
               g.drawString("你现在有空吗？陪我去赌场玩", textX, textY, g.LEFT | g.TOP);
               g.drawString("玩好吗！", textX, textY + 18, g.LEFT | g.TOP);
               break;
           }
           case 5: {
               g.drawString("你现在有空吗？陪我去商场买", textX, textY, g.LEFT | g.TOP);
               g.drawString("点东西吧！", textX, textY + 18, g.LEFT | g.TOP);
               break;
           }
           case 6: {
               g.drawString("好久不联系啊，我们一起去吃", textX, textY, g.LEFT | g.TOP);
               g.drawString("饭吧？", textX, textY + 18, g.LEFT | g.TOP);
               break;
           }
           case 7: {
               g.drawString("请我喝一杯吗？我有点想你了", textX, textY, g.LEFT | g.TOP);
               break;
           }
           case 8: {
               g.drawString("今天我在赌场，你来吗？", textX, textY, g.LEFT | g.TOP);
               break;
           }
           case 9: {
               g.drawString("我今天在酒店，你来吗？", textX, textY, g.LEFT | g.TOP);
               break;
           }
           case 10: {
               g.drawString("嗨，最近好无聊，去赌场碰碰", textX, textY, g.LEFT | g.TOP);
               g.drawString("运气吗？", textX, textY + 18, g.LEFT | g.TOP);
               break;
           }
           case 11: {
               g.drawString("陪我去商场逛逛，好吗？", textX, textY, g.LEFT | g.TOP);
               break;
           }
           case 12: {
               g.drawString("我在酒店大堂，你现在过来吗", textX, textY, g.LEFT | g.TOP);
               break;
           }
           case 13: {
               g.drawString("嗨，来酒吧喝一杯吗？我等你", textX, textY, g.LEFT | g.TOP);
               break;
           }
           case 14: {
               g.drawString("听说健身馆到了新的器械，去", textX, textY, g.LEFT | g.TOP);
               g.drawString("看看吗？", textX, textY + 18, g.LEFT | g.TOP);
               break;
           }
           case 15: {
               g.drawString("帅哥，在干什么？有时间去商", textX, textY, g.LEFT | g.TOP);
               g.drawString("场吗？", textX, textY + 18, g.LEFT | g.TOP);
               break;
           }
           case 16: {
               g.drawString("帅哥，一起去酒吗？就现在！", textX, textY, g.LEFT | g.TOP);
               break;
           }
           case 17: {
               g.drawString("生命在于运动，走，去健身吧", textX, textY, g.LEFT | g.TOP);
               break;
           }
           case 18: {
               g.drawString("听说商场有新货上架，去看看", textX, textY, g.LEFT | g.TOP);
               g.drawString("吗？", textX, textY + 18, g.LEFT | g.TOP);
               break;
           }
           case 19: {
               g.drawString("打电动也能锻炼身体的，和我", textX, textY, g.LEFT | g.TOP);
               g.drawString("一起去吧", textX, textY + 18, g.LEFT | g.TOP);
               break;
           }
           case 40: {
               g.drawString("我真的很喜欢你，可是，你好", textX, textY, g.LEFT | g.TOP);
               g.drawString("像猜不透我的心哦，也许你该", textX, textY + 18, g.LEFT | g.TOP);
               g.drawString("去商场看看......", textX, textY + 36, g.LEFT | g.TOP);
               break;
           }
           case 50: {
               g.drawString("小伙子，在这里要想站住脚，", textX, textY, g.LEFT | g.TOP);
               g.drawString("找份工作挣钱是很现实的事情", textX, textY + 18, g.LEFT | g.TOP);
               g.drawString("，酒吧是个不错的选择。", textX, textY + 36, g.LEFT | g.TOP);
               break;
           }
           case 51: {
               g.drawString("嗨，有钱能使鬼推磨啊，你的", textX, textY, g.LEFT | g.TOP);
               g.drawString("钱太少了，要知道，在这个城", textX, textY + 18, g.LEFT | g.TOP);
               g.drawString("市，没钱可是寸步难行啊！去", textX, textY + 36, g.LEFT | g.TOP);
               g.drawString("赌场吧，看看你的运气，一个", textX, textY + 54, g.LEFT | g.TOP);
               g.drawString("一本万利的买卖！", textX, textY + 72, g.LEFT | g.TOP);
               break;
           }
           case 52: {
               g.drawString("据说赌场旁的另一个房间，有", textX, textY, g.LEFT | g.TOP);
               g.drawString("一台神秘的与众不同的游戏机", textX, textY + 18, g.LEFT | g.TOP);
               g.drawString("，能让聪明的人迅速致富，还", textX, textY + 36, g.LEFT | g.TOP);
               g.drawString("等什么呢？", textX, textY + 54, g.LEFT | g.TOP);
               break;
           }
           default:
               break;
       }
   }

	/**
	 * Draws help page subCursor, from 0 to 6. Sentences run on from one page to the next, so the
	 * pages must stay in this order.
	 */
	private void drawHelpPage(Graphics graphics)
	{
		// The panel stops CJK_CHAR_WIDTH + 2 pixels above the bottom edge, leaving a strip along the
		// bottom of the screen.
		drawTitledPanel(graphics, "帮助", 176, 208 - GameConstants.CJK_CHAR_WIDTH - 2);

		iconSprite.setFrame(4);
		iconSprite.setPosition(8, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - iconSprite.height);
		iconSprite.paint(graphics);

		iconSprite.setFrame(5);
		iconSprite.setPosition(168 - iconSprite.width, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - iconSprite.height);
		iconSprite.paint(graphics);

		graphics.setColor(0, 0, 0);
		// Anchor 17 is HCENTER | TOP, so x = 88 centres the text. The label shows subCursor + 1, so
		// page 0 reads as page 1.
		graphics.drawString(new StringBuffer().append("第").append(subCursor + 1).append("页").toString(), 88, 208 - 2 * GameConstants.CJK_CHAR_WIDTH - 12, Graphics.HCENTER | Graphics.TOP);
		switch (subCursor)
		{
		case 0:
			// Face 0, style 4, size 8 is the system face, underlined and small, used for headings.
			// Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL) switches back to the plain body text.
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL));
			menuIconSprite.setFrame(8);
			menuIconSprite.setPosition(88 - menuIconSprite.width - 2 * GameConstants.CJK_CHAR_WIDTH - 2, 30 + (GameConstants.CJK_CHAR_WIDTH - menuIconSprite.height) / 2);
			menuIconSprite.paint(graphics);
			graphics.drawString("游戏描述", 88, 30, Graphics.HCENTER | Graphics.TOP);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.drawString("你将有40天的时间在城", 88, 48, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("市中生活，你也将会遇", 88, 66, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("上各种女孩子，努力和", 88, 84, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("女孩子们搞好关系，找", 88, 102, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("到你的最爱吧！", 88, 120, Graphics.HCENTER | Graphics.TOP);
			break;
		case 1:
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL));
			graphics.drawString("游戏使用规则", 88, 30, Graphics.HCENTER | Graphics.TOP);
			effectSprite.setFrame(13);
			effectSprite.setPosition(88 - effectSprite.width - GameConstants.CJK_CHAR_WIDTH - 12, 48 + (GameConstants.CJK_CHAR_WIDTH - effectSprite.height) / 2);
			effectSprite.paint(graphics);
			graphics.drawString("--金钱--", 88, 48, Graphics.HCENTER | Graphics.TOP);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.drawString("显示在屏幕的左上方，", 88, 66, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("是你可以支配的金额。", 88, 84, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("你做的许多事都需要花", 88, 102, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("费金钱，比如在俱乐部", 88, 120, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("健身、在酒吧喝酒等等", 88, 138, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("。你可以通过打工、赌", 88, 156, Graphics.HCENTER | Graphics.TOP);
			break;
		case 2:
			// Continues the sentence cut off at the end of page 1. These lines use whatever font
			// is still set on the Graphics.
			graphics.drawString("博、玩智力游戏等方式", 88, 30, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("来赚钱。在酒吧就可以", 88, 48, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("打工哦。", 88, 66, Graphics.HCENTER | Graphics.TOP);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL));

			menuIconSprite.setFrame(9);
			menuIconSprite.setPosition(88 - menuIconSprite.width - GameConstants.CJK_CHAR_WIDTH - 12, 84 + (GameConstants.CJK_CHAR_WIDTH - menuIconSprite.height) / 2);
			menuIconSprite.paint(graphics);
			graphics.drawString("--时间--", 88, 84, Graphics.HCENTER | Graphics.TOP);

			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.drawString("显示在屏幕的右上方，", 88, 102, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("时间是非常重要的，时", 88, 120, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("间会自动的流逝，同时", 88, 138, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("你做任何事情都会消耗", 88, 156, Graphics.HCENTER | Graphics.TOP);
			break;
		case 3:
			graphics.drawString("一定的时间。记住，你", 88, 30, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("只有总共40天的时间来", 88, 48, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("追求女孩子。", 88, 66, Graphics.HCENTER | Graphics.TOP);

			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL));

			menuIconSprite.setFrame(10);
			menuIconSprite.setPosition(88 - menuIconSprite.width - GameConstants.CJK_CHAR_WIDTH - 12, 84 + (GameConstants.CJK_CHAR_WIDTH - menuIconSprite.height) / 2);
			menuIconSprite.paint(graphics);
			graphics.drawString("--体力--", 88, 84, Graphics.HCENTER | Graphics.TOP);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.drawString("显示在屏幕的正上方，", 88, 102, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("是你剩余的体力值。你", 88, 120, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("做任何事情都要消耗体", 88, 138, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("力，当剩余体力不足做", 88, 156, Graphics.HCENTER | Graphics.TOP);
			break;
		case 4:
			graphics.drawString("某事所需消耗的体力值", 88, 30, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("时，就无法进行该事件", 88, 48, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("睡觉可以回复体力。", 88, 66, Graphics.HCENTER | Graphics.TOP);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL));

			menuIconSprite.setFrame(11);
			menuIconSprite.setPosition(88 - menuIconSprite.width - GameConstants.CJK_CHAR_WIDTH - 12, 84 + (GameConstants.CJK_CHAR_WIDTH - menuIconSprite.height) / 2);
			menuIconSprite.paint(graphics);
			graphics.drawString("--好感--", 88, 84, Graphics.HCENTER | Graphics.TOP);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.drawString("女孩对你的好感度，该", 88, 102, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("值越高，你和女孩就可", 88, 120, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("以进行越多的互动。当", 88, 138, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("然，你和女孩初识时只", 88, 156, Graphics.HCENTER | Graphics.TOP);
			break;
		case 5:
			graphics.drawString("能聊聊天而已。", 88, 30, Graphics.HCENTER | Graphics.TOP);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL));

			menuIconSprite.setFrame(0);
			menuIconSprite.setPosition(88 - menuIconSprite.width - 3 * GameConstants.CJK_CHAR_WIDTH / 2 - 12, 48 + (GameConstants.CJK_CHAR_WIDTH - menuIconSprite.height) / 2);

			menuIconSprite.paint(graphics);
			graphics.drawString("--短消息--", 88, 48, Graphics.HCENTER | Graphics.TOP);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.drawString("当女孩对你的好感度到", 88, 66, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("一定程度时，女孩有可", 88, 84, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("能会主动约你，一般来", 88, 102, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("说最好是答应，拒绝的", 88, 120, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("话好感会下降，当然，", 88, 138, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("如果是你正在同其他女", 88, 156, Graphics.HCENTER | Graphics.TOP);
			break;
		case 6:
			graphics.drawString("孩子约会时收到邀请，", 88, 30, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("那可就要小心了！", 88, 48, Graphics.HCENTER | Graphics.TOP);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL));

			menuIconSprite.setFrame(12);
			menuIconSprite.setPosition(88 - menuIconSprite.width - 3 * GameConstants.CJK_CHAR_WIDTH - 2, 66 + (GameConstants.CJK_CHAR_WIDTH - menuIconSprite.height) / 2);
			menuIconSprite.paint(graphics);
			graphics.drawString("游戏操作说明", 88, 66, Graphics.HCENTER | Graphics.TOP);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.drawString("方向键和2468键:移动", 88, 84, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("左软键和中键:确认", 88, 102, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("右软键:返回或呼出菜单", 88, 120, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("", 88, 138, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("", 88, 156, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Anchor 20 is TOP | LEFT. Continuation lines are indented by 3 or 5 glyph widths so they line
	 * up under the text after the label.
	 */
	private void drawAboutPage(Graphics graphics)
	{
		drawTitledPanel(graphics, "关于", 176, 208 - GameConstants.CJK_CHAR_WIDTH - 2);

		// Centres a line of 10 glyphs, taking each glyph to be CJK_CHAR_WIDTH wide. With CJK_CHAR_WIDTH
		// 12, i = (176 - 120) / 2 = 28.
		int i = (176 - 10 * GameConstants.CJK_CHAR_WIDTH) / 2;
		graphics.setColor(0, 0, 0);
		graphics.drawString("服务提供：示例数码", i, 30, Graphics.TOP | Graphics.LEFT);
		graphics.drawString("娱乐工作室", i + 3 * GameConstants.CJK_CHAR_WIDTH, 50, Graphics.TOP | Graphics.LEFT);

		graphics.drawString("客服电话：", i, 70, Graphics.TOP | Graphics.LEFT);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL));
		graphics.drawString("000-12345678", i + 5 * GameConstants.CJK_CHAR_WIDTH, 70, Graphics.TOP | Graphics.LEFT);

		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		graphics.drawString("客服邮箱：", i, 90, Graphics.TOP | Graphics.LEFT);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL));

		graphics.drawString("service@", i + 5 * GameConstants.CJK_CHAR_WIDTH, 90, Graphics.TOP | Graphics.LEFT);

		graphics.drawString("games.example", i + 3 * GameConstants.CJK_CHAR_WIDTH, 110, Graphics.TOP | Graphics.LEFT);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		graphics.drawString("版权所有：示例数码", i, 130, Graphics.TOP | Graphics.LEFT);
		graphics.drawString("娱乐工作室", i + 3 * GameConstants.CJK_CHAR_WIDTH, 150, Graphics.TOP | Graphics.LEFT);
		graphics.drawString("", i, 156, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Fills a panel anchored at the origin: an outer border, a darker inner fill and a white body.
	 * The body is inset 8 pixels at the sides, 24 at the top for the title band and 10 at the
	 * bottom, which gives height - 34.
	 */
	private void drawTitledPanel(Graphics graphics, String title, int width, int height)
	{
		graphics.setColor(0, 102, 102);
		graphics.fillRoundRect(0, 0, width, height, 16, 16);
		graphics.setColor(0, 51, 51);
		graphics.fillRoundRect(2, 2, width - 4, height - 4, 16, 16);
		graphics.setColor(255, 255, 255);
		graphics.fillRect(8, 24, width - 16, height - 34);
		// Centres the title vertically in the 24-pixel band above the white body.
		graphics.drawString(title, 88, (24 - GameConstants.CJK_CHAR_WIDTH) / 2, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Shows item page subCursor; slot i on that page is bagItems[i + subCursor * 8]. Page 1, slot 3 is
	 * bagItems[11].
	 */
	private void drawItemsPage(Graphics graphics)
	{
		drawTitledScreen(graphics, "物品");

		iconSprite.setFrame(4);
		iconSprite.setPosition(8, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - iconSprite.height);
		iconSprite.paint(graphics);

		iconSprite.setFrame(5);
		iconSprite.setPosition(168 - iconSprite.width, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - iconSprite.height);
		iconSprite.paint(graphics);

		graphics.setColor(0, 0, 0);
		graphics.drawString(new StringBuffer().append("第").append(subCursor + 1).append("页").toString(), 88, 208 - 2 * GameConstants.CJK_CHAR_WIDTH - 12, Graphics.HCENTER | Graphics.TOP);

		// eight item slots per page
		for (int i = 0; i < 8; i++)
		{
			if (bagItems[i + subCursor * 8] != 0)
			{
				graphics.drawString(getItemName(bagItems[i + subCursor * 8]), 14, 28 + i * 18, Graphics.TOP | Graphics.LEFT);

				// Item ids start at 1, so the price of id n is ITEM_PRICES[n - 1]; id 0 never
				// reaches this line.
				graphics.drawString(new StringBuffer().append("").append(GameConstants.ITEM_PRICES[bagItems[i + subCursor * 8] - 1]).toString(), 124, 29 + i * 18, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				graphics.drawString("--------", 14, 29 + i * 18, Graphics.TOP | Graphics.LEFT);
				graphics.drawString("------", 124, 29 + i * 18, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Same layout as drawTitledPanel, but centred on the 176x208 screen. With height 110 the top
	 * edge is at (208 - 110) / 2 = 49.
	 */
	private void drawPanel(Graphics graphics, String title, int width, int height)
	{
		graphics.setColor(0, 102, 102);
		graphics.fillRoundRect((176 - width) / 2, (208 - height) / 2, width, height, 16, 16);
		graphics.setColor(0, 51, 51);
		graphics.fillRoundRect((176 - width) / 2 + 2, (208 - height) / 2 + 2, width - 4, height - 4, 16, 16);
		graphics.setColor(255, 255, 255);
		graphics.fillRect((176 - width) / 2 + 8, (208 - height) / 2 + 24, width - 16, height - 34);
		graphics.drawString(title, 88, (208 - height) / 2 + (24 - GameConstants.CJK_CHAR_WIDTH) / 2, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * The highlight box goes around the "是" row when yesSelected, and around the "否" row
	 * otherwise.
	 */
	private void drawYesNoDialog(Graphics graphics, String title, int width, int height, boolean yesSelected)
	{
		drawPanel(graphics, title, width, height);
		graphics.setColor(0, 0, 0);
		graphics.drawString("是", (176 - width) / 2 + 20, (208 - height) / 2 + 30, Graphics.TOP | Graphics.LEFT);
		graphics.drawString("否", (176 - width) / 2 + 20, (208 - height) / 2 + 50, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(255, 153, 0);
		graphics.drawString(">", (176 - width) / 2 + 12, (208 - height) / 2 + 30, Graphics.TOP | Graphics.LEFT);
		graphics.drawString(">", (176 - width) / 2 + 12, (208 - height) / 2 + 50, Graphics.TOP | Graphics.LEFT);
		if (yesSelected)
		{
			// The width keeps the box symmetric about x = 88. With width 120 the left edge is 28,
			// so the box starts at x = 38 and is 176 - 76 - 1 = 99 pixels wide.
			graphics.drawRect((176 - width) / 2 + 10, (208 - height) / 2 + 28, 176 - 2 * ((176 - width) / 2 + 10) - 1, GameConstants.CJK_CHAR_WIDTH + 3);
		}
		else
		{
			graphics.drawRect((176 - width) / 2 + 10, (208 - height) / 2 + 48, 176 - 2 * ((176 - width) / 2 + 10) - 1, GameConstants.CJK_CHAR_WIDTH + 3);
		}
	}

	/**
	 * Draws one frame of the memory game for subState: 0 intro, 1 playing the sequence, 2
	 * waiting for key presses, 5 result. States 3 and 4 show effectSprite frames 0 and 1 over the
	 * board.
	 */
	private void drawMemoryGameScreen(Graphics graphics)
	{
		fillScreen(0, 0, 0, graphics);
		switch (subState)
		{
		case 0:
			drawPanel(graphics, "记忆力游戏", 166, 110);
			graphics.setColor(0, 0, 0);
			graphics.drawString("记住随机亮起的", 88, 77, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("1,3,7,9键顺序,", 88, 95, Graphics.HCENTER | Graphics.TOP);
			graphics.drawString("然后重复该顺序按键", 88, 113, Graphics.HCENTER | Graphics.TOP);
			// The prompt is drawn only on even tickCounter values, so it flashes as the counter
			// advances.
			if (tickCounter % 2 == 0)
			{
				graphics.drawString("按任意键继续", 88, 131, Graphics.HCENTER | Graphics.TOP);
			}
			break;
		case 1:
			drawTileBoard(graphics);
			// A negative selectedPlace leaves every tile dark. Otherwise colorTable[selectedPlace]
			// must be a tile id from 1 to 4.
			if (selectedPlace >= 0)
			{
				drawTile(graphics, colorTable[selectedPlace]);
			}
			drawKeypadLabels(graphics);
			graphics.setColor(0, 0, 0);
			graphics.drawString("快速记忆", 46, 55, Graphics.TOP | Graphics.LEFT);
			break;
		case 2:
			drawTileBoard(graphics);
			// light the pressed tile for one frame, then clear the press
			if (isFlashing)
			{
				drawTile(graphics, jCurrentDestinationInColumn);
				isAccepted = false;
				isFlashing = false;
				jCurrentDestinationInColumn = 0;
			}
			drawKeypadLabels(graphics);
			graphics.setColor(0, 0, 0);
			graphics.drawString("请按键", 46, 55, Graphics.TOP | Graphics.LEFT);
			graphics.setColor(255, 255, 255);
			graphics.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
			break;
		case 3:
			drawTileBoard(graphics);
			drawKeypadLabels(graphics);
			effectSprite.setFrame(0);
			effectSprite.setPosition(80, 94);
			effectSprite.paint(graphics);
			break;
		case 4:
			drawTileBoard(graphics);
			drawKeypadLabels(graphics);
			effectSprite.setFrame(1);
			effectSprite.setPosition(80, 94);
			effectSprite.paint(graphics);
			break;
		case 5:
			drawPanel(graphics, "记忆力游戏", 166, 100);
			graphics.setColor(0, 0, 0);
			// Only a positive score gets the winnings text; zero and negative scores get the
			// encouragement text.
			if (jCurrentIndexInQue > 0)
			{
				graphics.drawString("恭喜你！", 88, 82, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("你一共赢得了", 88, 100, Graphics.HCENTER | Graphics.TOP);
				menuIconSprite.setFrame(13);
				menuIconSprite.setPosition(76, 116);
				menuIconSprite.paint(graphics);
				graphics.drawString(new StringBuffer().append("").append(jCurrentIndexInQue).toString(), 88, 118, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				graphics.drawString("别气馁！", 88, 82, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("再来一次，", 88, 100, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("你一定行的！", 88, 118, Graphics.HCENTER | Graphics.TOP);
			}
			break;
		}
	}

	/**
	 * Lights one tile over the dark board: 1 is key 1, top left; 2 is key 3, top right; 3 is key
	 * 7, bottom left; 4 is key 9, bottom right. Any other id draws nothing.
	 */
	private void drawTile(Graphics graphics, int tileId)
	{
		switch (tileId)
		{
		case 1:
			graphics.setColor(255, 0, 0);
			graphics.fillRect(53, 71, 24, 24);
			break;
		case 2:
			graphics.setColor(0, 102, 255);
			graphics.fillRect(98, 71, 24, 24);
			break;
		case 3:
			graphics.setColor(255, 255, 0);
			graphics.fillRect(53, 107, 24, 24);
			break;
		case 4:
			graphics.setColor(0, 255, 0);
			graphics.fillRect(98, 107, 24, 24);
		}
	}

	/**
	 * The dark tiles share their rectangles with drawTile, so a lit tile exactly covers its dark
	 * one.
	 */
	private void drawTileBoard(Graphics graphics)
	{
		graphics.setColor(220, 220, 255);
		graphics.fillRect(45, 54, 86, 100);
		graphics.setColor(102, 0, 0);
		graphics.fillRect(53, 71, 24, 24);
		graphics.setColor(0, 51, 102);
		graphics.fillRect(98, 71, 24, 24);
		graphics.setColor(102, 102, 0);
		graphics.fillRect(53, 107, 24, 24);
		graphics.setColor(0, 102, 0);
		graphics.fillRect(98, 107, 24, 24);
	}

	private void drawKeypadLabels(Graphics graphics)
	{
		graphics.setColor(0, 0, 0);
		// The 25x25 outlines sit one pixel outside each 24-pixel tile, and each digit label sits
		// directly below its tile.
		graphics.drawRect(52, 70, 25, 25);
		graphics.drawRect(97, 70, 25, 25);
		graphics.drawRect(52, 106, 25, 25);
		graphics.drawRect(97, 106, 25, 25);
		graphics.drawString("1", 62, 96, Graphics.TOP | Graphics.LEFT);
		graphics.drawString("3", 107, 96, Graphics.TOP | Graphics.LEFT);
		graphics.drawString("7", 62, 132, Graphics.TOP | Graphics.LEFT);
		graphics.drawString("9", 107, 132, Graphics.TOP | Graphics.LEFT);
		iconSprite.setFrame(0);

		iconSprite.setPosition(52, 70);
		iconSprite.paint(graphics);

		iconSprite.setFrame(1);

		iconSprite.setPosition(97, 70);
		iconSprite.paint(graphics);

		iconSprite.setFrame(2);

		iconSprite.setPosition(52, 106);
		iconSprite.paint(graphics);

		iconSprite.setFrame(3);

		iconSprite.setPosition(97, 106);
		iconSprite.paint(graphics);

		menuIconSprite.setFrame(13);
		menuIconSprite.setPosition(52, 141);
		menuIconSprite.paint(graphics);

		// in state 3 the score blinks
		if (subState != 3)
		{
			graphics.drawString(new StringBuffer().append("").append(jCurrentIndexInQue).toString(), 61, 143, Graphics.TOP | Graphics.LEFT);
		}
		else if (tickCounter % 2 == 0)
		{
			graphics.drawString(new StringBuffer().append("").append(jCurrentIndexInQue).toString(), 61, 143, Graphics.TOP | Graphics.LEFT);
		}

		graphics.drawString(new StringBuffer().append("life=").append(listTop).toString(), 97, 143, Graphics.TOP | Graphics.LEFT);
	}

    private void drawReactionScreen(Graphics g)
    {
        // The whole screen is cleared first, so nothing from the previous page shows through the
        // panels.
        fillScreen(0, 0, 0, g);
        // Page 0 shows the intro dialog, page 1 the live 3x3 grid, and page 2 the result.
        switch(subState)
        {
            case 0:
                drawPanel(g, "\u53cd\u5e94\u529b\u6e38\u620f", 166, 110);
                g.setColor(0, 0, 0);
                g.drawString("\u57281~9\u7684\u683c\u5b50\u4e2d\u4f1a\u968f\u673a", 88, 77, Graphics.HCENTER | Graphics.TOP);
                g.drawString("\u51fa\u73b0\u5c0f\u52a8\u7269,\u5feb\u901f\u800c", 88, 95, Graphics.HCENTER | Graphics.TOP);
                g.drawString("\u51c6\u786e\u7684\u6309\u952e\u6765\u6355\u83b7\u5b83", 88, 113, Graphics.HCENTER | Graphics.TOP);
                // The prompt appears only on even tickCounter values, so it blinks as the counter
                // advances.
                if (tickCounter % 2 == 0)
                    g.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 88, 131, Graphics.HCENTER | Graphics.TOP);
                break;
            case 1:
                drawReactionGrid(g, 120, 150);
                // A selectedPlace of 0 or less means no cell is marked, so no arrow is drawn.
                if (selectedPlace > 0)
                {
                    if (!isAccepted)
                    {
                        iconSprite.setFrame(0);
                    }
                    else
                    {
                        iconSprite.setFrame(1);
                    }
                    // Cells 1..9 run left to right, then top to bottom. For example, cell 5 is
                    // column 1, row 1, which puts the arrow at (72,88). This only lines up with
                    // the grid that drawReactionGrid(g, 120, 150) draws.
                    iconSprite.setPosition(40+32*((selectedPlace-1)%3), 56+32*((selectedPlace-1)/3));
                    iconSprite.paint(g);
                }
                g.setColor(0, 0, 0);
                g.drawString("Time:"+listTop, 33, 34, Graphics.TOP | Graphics.LEFT);
                effectSprite.setFrame(13);
                effectSprite.setPosition(40, 157);
                effectSprite.paint(g);
                g.drawString(""+jCurrentIndexInQue, 50, 159, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                // A top-left anchor at two character widths in from the right edge and one up from
                // the bottom places this two-character label in the bottom-right corner.
                g.drawString("\u8fd4\u56de", 176 - 2*GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                drawPanel(g, "\u53cd\u5e94\u529b\u6e38\u620f", 166, 100);
                g.setColor(0, 0, 0);
                if (jCurrentIndexInQue > 0)
                {
                    g.drawString("\u606d\u559c\u4f60\uff01", 88, 82, Graphics.HCENTER | Graphics.TOP);
                    g.drawString("\u4f60\u4e00\u5171\u8d62\u5f97\u4e86", 88, 100, Graphics.HCENTER | Graphics.TOP);
                    
                    effectSprite.setFrame(13);
                    effectSprite.setPosition(76, 116);
                    effectSprite.paint(g);
                    g.drawString(""+jCurrentIndexInQue, 88, 118, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    g.drawString("\u522b\u6c14\u9981\uff01", 88, 82, Graphics.HCENTER | Graphics.TOP);
                    g.drawString("\u518d\u6765\u4e00\u6b21\uff0c", 88, 100, Graphics.HCENTER | Graphics.TOP);
                    g.drawString("\u4f60\u4e00\u5b9a\u884c\u7684\uff01", 88, 118, Graphics.HCENTER | Graphics.TOP);
                }
                break;
        }
    }
    
    private void drawReactionGrid(Graphics g, int width, int height)
    {
        g.setColor(220, 220, 255);
        g.fillRect((176-width)/2, (208-height)/2, width, height);
        g.setColor(0, 0, 0);
        // The grid is a 96x96 square of 32-pixel cells centred inside the panel, which is itself
        // centred on the 176x208 screen. With width 120 and height 150 the panel starts at (28,29)
        // and the grid at (40,56). The arrow position in drawReactionScreen depends on this.
        g.drawLine((176-width)/2 + (width-96)/2, (208-height)/2 + (height-96)/2, 
                (176-width)/2 + width-(width-96)/2, (208-height)/2 + (height-96)/2);
        g.drawLine((176-width)/2 + (width-96)/2, (208-height)/2 + (height-96)/2+32, 
                (176-width)/2 + width-(width-96)/2, (208-height)/2 + (height-96)/2+32);
        g.drawLine((176-width)/2 + (width-96)/2, (208-height)/2 + (height-96)/2+64, 
                (176-width)/2 + width-(width-96)/2, (208-height)/2 + (height-96)/2+64);
        g.drawLine((176-width)/2 + (width-96)/2, (208-height)/2 + (height-96)/2+96, 
                (176-width)/2 + width-(width-96)/2, (208-height)/2 + (height-96)/2+96);
        g.drawLine((176-width)/2 + (width-96)/2, (208-height)/2 + (height-96)/2, 
                (176-width)/2 + (width-96)/2, (208-height)/2 + height-(height-96)/2);
        g.drawLine((176-width)/2 + (width-96)/2+32, (208-height)/2 + (height-96)/2, 
                (176-width)/2 + (width-96)/2+32, (208-height)/2 + height-(height-96)/2);
        g.drawLine((176-width)/2 + (width-96)/2+64, (208-height)/2 + (height-96)/2, 
                (176-width)/2 + (width-96)/2+64, (208-height)/2 + height-(height-96)/2);
        g.drawLine((176-width)/2 + (width-96)/2+96, (208-height)/2 + (height-96)/2, 
                (176-width)/2 + (width-96)/2+96, (208-height)/2 + height-(height-96)/2);

        g.drawString("1", (176-width)/2 + (width-96)/2+16, (208-height)/2 + (height-96)/2+10, Graphics.HCENTER | Graphics.TOP);
        g.drawString("2", (176-width)/2 + (width-96)/2+48, (208-height)/2 + (height-96)/2+10, Graphics.HCENTER | Graphics.TOP);
        g.drawString("3", (176-width)/2 + (width-96)/2+80, (208-height)/2 + (height-96)/2+10, Graphics.HCENTER | Graphics.TOP);
        g.drawString("4", (176-width)/2 + (width-96)/2+16, (208-height)/2 + (height-96)/2+42, Graphics.HCENTER | Graphics.TOP);
        g.drawString("5", (176-width)/2 + (width-96)/2+48, (208-height)/2 + (height-96)/2+42, Graphics.HCENTER | Graphics.TOP);
        g.drawString("6", (176-width)/2 + (width-96)/2+80, (208-height)/2 + (height-96)/2+42, Graphics.HCENTER | Graphics.TOP);
        g.drawString("7", (176-width)/2 + (width-96)/2+16, (208-height)/2 + (height-96)/2+74, Graphics.HCENTER | Graphics.TOP);
        g.drawString("8", (176-width)/2 + (width-96)/2+48, (208-height)/2 + (height-96)/2+74, Graphics.HCENTER | Graphics.TOP);
        g.drawString("9", (176-width)/2 + (width-96)/2+80, (208-height)/2 + (height-96)/2+74, Graphics.HCENTER | Graphics.TOP);
    }
    
    private void drawArithmeticScreen(Graphics g)
    {
        fillScreen(0, 0, 0, g);
        // Pages 0 and 1 are instruction dialogs, pages 2 and 3 draw the number pad, and page 4
        // shows the result.
        switch(subState)
        {
            case 0:
                drawPanel(g, "\u7b97\u672f\u6e38\u620f", 166, 110);
                g.setColor(0, 0, 0);
                g.drawString("\u6839\u636e\u5c4f\u5e55\u4e0a\u968f\u673a\u51fa\u73b0", 88, 77, Graphics.HCENTER | Graphics.TOP);
                g.drawString("\u7684\u7b97\u5f0f\u5feb\u901f\u800c\u51c6\u786e\u7684", 88, 95, Graphics.HCENTER | Graphics.TOP);
                g.drawString("\u8ba1\u7b97\u51fa\u7ed3\u679c", 88, 113, Graphics.HCENTER | Graphics.TOP);
                if (tickCounter % 2 == 0)
                    g.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 88, 131, Graphics.HCENTER | Graphics.TOP);
                break;
            case 1:
                drawPanel(g, "\u7b97\u672f\u6e38\u620f", 166, 110);
                g.setColor(0, 0, 0);
                g.drawString("\u6570\u5b57\u952e\u8f93\u5165\u6570\u5b57", 88, 77, Graphics.HCENTER | Graphics.TOP);
                g.drawString("\u5de6\u8f6f\u952e\u6216*\u53f7\u952e\u786e\u8ba4", 88, 95, Graphics.HCENTER | Graphics.TOP);
                g.drawString("#\u53f7\u952e\u5220\u9664", 88, 113, Graphics.HCENTER | Graphics.TOP);
                if (tickCounter % 2 == 0)
                    g.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 88, 131, Graphics.HCENTER | Graphics.TOP);
                break;
            case 2:
                drawNumberPad(g, 120, 150);
                g.setColor(255, 255, 255);
                g.drawString("\u8fd4\u56de", 176 - 2*GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                drawNumberPad(g, 120, 150);
                if (isFlashing)
                    menuIconSprite.setFrame(0);
                else
                    menuIconSprite.setFrame(1);
                // This centres the caption on the pad's black display, which starts 37 pixels down
                // when the height is 150 (29+8) and is 66 pixels tall.
                menuIconSprite.setPosition(100, 37+(66-menuIconSprite.height)/2);
                menuIconSprite.paint(g);
                break;
            case 4:
                drawPanel(g, "\u7b97\u672f\u6e38\u620f", 166, 100);
                g.setColor(0, 0, 0);
                if (quizScore > 0)
                {
                    g.drawString("\u606d\u559c\u4f60\uff01", 88, 82, Graphics.HCENTER | Graphics.TOP);
                    g.drawString("\u4f60\u4e00\u5171\u8d62\u5f97\u4e86", 88, 100, Graphics.HCENTER | Graphics.TOP);

                    effectSprite.setFrame(13);
                    effectSprite.setPosition(76, 116);
                    effectSprite.paint(g);
                    g.drawString(""+quizScore, 88, 118, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    g.drawString("\u522b\u6c14\u9981\uff01", 88, 82, Graphics.HCENTER | Graphics.TOP);
                    g.drawString("\u518d\u6765\u4e00\u6b21\uff0c", 88, 100, Graphics.HCENTER | Graphics.TOP);
                    g.drawString("\u4f60\u4e00\u5b9a\u884c\u7684\uff01", 88, 118, Graphics.HCENTER | Graphics.TOP);
                }
                break;
        }
    }
    
    private void drawNumberPad(Graphics g, int width, int height)
    {
        int i;
        g.setColor(0, 102, 102);
        // The second rounded rectangle is inset by 2 pixels, which leaves a 2-pixel border in the
        // first colour.
        g.fillRoundRect((176-width)/2, (208-height)/2, width, height, 16, 16);
        g.setColor(0, 51, 51);
        g.fillRoundRect((176-width)/2 + 2, (208-height)/2 + 2, width-4, height-4, 16, 16);
        g.setColor(0, 102, 51);
        g.drawRect((176-width)/2 + 7, (208-height)/2 + 7, 105, 67);
        g.setColor(0, 0, 0);
        g.fillRect((176-width)/2 + 8, (208-height)/2 + 8, 104, 66);
        
        g.setColor(0, 102, 51);
        // There are 12 keys in 4 columns and 3 rows, spaced 24 pixels across and 22 down. Key i is
        // at column i%4 and row i/4, and the labels below follow the same order.
        for (i=0; i<12; i++)
        {
            g.drawRect((176-width)/2 + 15+i%4*24, (208-height)/2 + 81+i/4*22, 17, 17);
        }
        g.setColor(51, 153, 204);
        for (i=0; i<12; i++)
        {
            g.fillRect((176-width)/2 + 16+i%4*24, (208-height)/2 + 82+i/4*22, 16, 16);
        }
        
        g.setColor(255, 255, 255);
        g.drawString("1", (176-width)/2 + 24, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2, Graphics.HCENTER | Graphics.TOP);
        g.drawString("2", (176-width)/2 + 24+24, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2, Graphics.HCENTER | Graphics.TOP);
        g.drawString("3", (176-width)/2 + 24+48, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2, Graphics.HCENTER | Graphics.TOP);
        g.drawString("0", (176-width)/2 + 24+72, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2, Graphics.HCENTER | Graphics.TOP);
        g.drawString("4", (176-width)/2 + 24, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+22, Graphics.HCENTER | Graphics.TOP);
        g.drawString("5", (176-width)/2 + 24+24, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+22, Graphics.HCENTER | Graphics.TOP);
        g.drawString("6", (176-width)/2 + 24+48, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+22, Graphics.HCENTER | Graphics.TOP);
        g.drawString("C", (176-width)/2 + 24+72, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+22, Graphics.HCENTER | Graphics.TOP);
        g.drawString("7", (176-width)/2 + 24, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+44, Graphics.HCENTER | Graphics.TOP);
        g.drawString("8", (176-width)/2 + 24+24, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+44, Graphics.HCENTER | Graphics.TOP);
        g.drawString("9", (176-width)/2 + 24+48, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+44, Graphics.HCENTER | Graphics.TOP);
        g.drawString("<--", (176-width)/2 + 24+72, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+44, Graphics.HCENTER | Graphics.TOP);
        
        g.setColor(255, 255, 255);
        // Two-digit values shift half a character width left so they stay roughly under single
        // digits. This happens the same way for mCurrentActivity.
        if (selectedPlace < 10)
            g.drawString(""+selectedPlace, (176-width)/2 + 40, (208-height)/2 + 16, Graphics.TOP | Graphics.LEFT);
        else
            g.drawString(""+selectedPlace, (176-width)/2 + 40-GameConstants.CJK_CHAR_WIDTH/2, (208-height)/2 + 16, Graphics.TOP | Graphics.LEFT);
        if (mCurrentActivity < 10)
            g.drawString(""+mCurrentActivity, (176-width)/2 + 40, (208-height)/2 + 16+16, Graphics.TOP | Graphics.LEFT);
        else
            g.drawString(""+mCurrentActivity, (176-width)/2 + 40-GameConstants.CJK_CHAR_WIDTH/2, (208-height)/2 + 16+16, Graphics.TOP | Graphics.LEFT);
        // Only jCurrentDestinationInColumn values 1 to 4 draw an operator. Any other value leaves the operator blank.
        switch(jCurrentDestinationInColumn)
        {
            case 1:
                g.drawString("+", (176-width)/2 + 20, (208-height)/2 + 16+16, Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                g.drawString("-", (176-width)/2 + 20, (208-height)/2 + 16+16, Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                g.drawString("*", (176-width)/2 + 20, (208-height)/2 + 16+16, Graphics.TOP | Graphics.LEFT);
                break;
            case 4:
                g.drawString("/", (176-width)/2 + 20, (208-height)/2 + 16+16, Graphics.TOP | Graphics.LEFT);
                break;
            default:
                break;
        }
        g.drawLine((176-width)/2 + 20, (208-height)/2 + 16+16+16, (176-width)/2 + 20+30, (208-height)/2 + 16+16+16);
        g.drawRect((176-width)/2 + 26, (208-height)/2 + 16+16+16+4, 21, 17);
        // Count the digits entered so far (-1 marks an empty slot)
        i = 0;
        // An empty slot is marked by -1.
        for (int n=0; n<colorTable.length; n++)
        {
            if (colorTable[n] != -1)
                i++;
        }
        if (i > 0)
        {
            // The first i slots must hold the entered digits, because the count includes every non
            // -1 slot wherever it is. The last digit sits at x+40 and each earlier one moves half
            // a character width left. With three digits, digit 0 is at 40 minus one full width.
            for (int n=0; n<i; n++)
            { 
                g.drawString(""+colorTable[n], (176-width)/2 + 40-(i-n-1)*GameConstants.CJK_CHAR_WIDTH/2, (208-height)/2 + 16+16+16+7, Graphics.TOP | Graphics.LEFT);
            }
        }
        else
        {
            // This is placed as if three digits were shown, so the empty answer box looks the same
            // as a full one.
            g.drawString("???", (176-width)/2 + 40-2*GameConstants.CJK_CHAR_WIDTH/2, (208-height)/2 + 16+16+16+7, Graphics.TOP | Graphics.LEFT);
        }
        
        effectSprite.setFrame(13);
        // The panel's bottom edge is raised by height so it rests on the display's lower edge at
        // top+74, which is the display's 8-pixel inset plus its 66-pixel height.
        effectSprite.setPosition((176-width)/2 + 72, (208-height)/2 + 74 - effectSprite.height);
        effectSprite.paint(g);
        // While the answer animation runs on page 3, the score is drawn only on even tickCounter
        // values, which makes it flash.
        if (subState == 3 && isFlashing)
        {
            if (tickCounter % 2 == 0)
            g.drawString(" "+quizScore, (176-width)/2 + 72+effectSprite.width, (208-height)/2 + 74 - effectSprite.height+2, Graphics.TOP | Graphics.LEFT);
        }
        else
            g.drawString(" "+quizScore, (176-width)/2 + 72+effectSprite.width, (208-height)/2 + 74 - effectSprite.height+2, Graphics.TOP | Graphics.LEFT);
        g.drawString("Time:"+currentPlace, (176-width)/2 + 64, (208-height)/2 + 16, Graphics.TOP | Graphics.LEFT);
    }
    
    private void setLayerOrder(int[] order)
    {
        // Arrays inherit Object.equals, so this check skips the copy only when order is layerOrder
        // itself. The copy writes into layerOrder in place. layerOrder must therefore be non-null and at
        // least order.length long.
        if (order != null && !layerOrder.equals(order))
        {   
            System.arraycopy(order, 0, layerOrder, 0, order.length);
        }
    }
    
    // Picks the order from thresholds on playerY, the player's y.
    private void arrangeHomeSprites()
    {
        int playerY = playerSprite.getY();
        // The thresholds are tested in ascending order, so the first one that matches wins. As
        // playerY grows, the 0 moves one slot to the right. For example, a playerY of 130 gives {1, 2,
        // 0, 3, 4}.
        if(playerY < 114)
            setLayerOrder(new int[]{0, 1, 2, 3, 4});
        else if(playerY < 120)
            setLayerOrder(new int[]{1, 0, 2, 3, 4});
        else if(playerY < 142)
            setLayerOrder(new int[]{1, 2, 0, 3, 4});
        else if(playerY < 186)
            setLayerOrder(new int[]{1, 2, 3, 0, 4});
        else
            setLayerOrder(new int[]{1, 2, 3, 4, 0});
    }
    
    private void arrangeSprites(int place)
    {
        // Only these place codes do anything. Code 78 and every other value fall through to the
        // default and are ignored.
        switch (place)
        {
            case 71:
                arrangeHomeSprites();
                break;
            case 72:
                arrangeBarSprites();
                break;
            case 73:
                arrangeHotelSprites();
                break;
            case 74:
                arrangeCasinoSprites();
                break;
            case 75:
                arrangeRestaurantSprites();
                break;
            case 76:
                arrangeMallSprites();
                break;
            case 77:
                arrangeClubSprites();
                break;
            case 79:
                arrangeGameHallSprites();
                break;
            default:
                break;
        }
    }

/**
 * Each arrange method reads the player's position and npcMode and passes one array of layer ids
 * to setLayerOrder. Within a method the non-player ids keep the same relative order in every
 * array. Only id 0, and in some branches 11 or 12, changes place.
 */
/******************************************************************************/
  // Layer 0 is the player, 11 and 12 are the walkers leftNpcSprite and rightNpcSprite
  private void arrangeBarSprites() {
    // The bands on playerY are tested from the top down, so each band only sees Y at or above the
    // threshold before it. Mode 1 passes seven ids, modes 2 and 3 eight, and mode 4 nine.
    int playerX = playerSprite.getX();
    int playerY = playerSprite.getY();
    switch(npcMode) {
      case 1: {
        // Both parts must hold. A player at Y 60 for whom sideOfLine returns 20 falls to the next
        // band and gets {1,0,2,...}.
        if(playerY < 75 && sideOfLine(playerX,playerY,70,75,120,50) != 20) {
          setLayerOrder(new int[]{0,1,2,3,4,5,6});
        } else if(playerY < 85) {
          setLayerOrder(new int[]{1,0,2,3,4,5,6});
        } else if(playerY < 115) {
          setLayerOrder(new int[]{1,2,0,3,4,5,6});
        } else if(playerY < 140 && sideOfLine(playerX,playerY,0,88,104,140) != 20) {
          // Reached for Y 115 to 139 only when sideOfLine does not return 20. Otherwise a Y of 120
          // drops to the next band and gets {1,2,3,4,5,0,6}, with 0 after 5.
          setLayerOrder(new int[]{1,2,3,0,4,5,6});
        } else if(playerY < 170) {
          setLayerOrder(new int[]{1,2,3,4,5,0,6});
        } else {
          setLayerOrder(new int[]{1,2,3,4,5,6,0});
        }
        break;
      }
      case 2: {
        int leftNpcY = leftNpcSprite.getY();
        if(playerY < 75 && sideOfLine(playerX,playerY,70,75,120,50) != 20) {
          setLayerOrder(new int[]{0,1,2,11,3,4,5,6});
        } else if(playerY < 85) {
          setLayerOrder(new int[]{1,0,2,11,3,4,5,6});
        } else if(playerY < 115) {
          // For Y 85 to 114 the player is sorted against the left walker. Y 100 with the left walker at 110 puts 0
          // before 11, and an equal Y puts 11 first.
          if(playerY < leftNpcY) {
            setLayerOrder(new int[]{1,2,0,11,3,4,5,6});
          } else {
            setLayerOrder(new int[]{1,2,11,0,3,4,5,6});
          }
        } else if(playerY < 140 && sideOfLine(playerX,playerY,0,88,104,140) != 20) {
          setLayerOrder(new int[]{1,2,11,3,0,4,5,6});
        } else if(playerY < 170) {
          setLayerOrder(new int[]{1,2,11,3,4,5,0,6});
        } else {
          setLayerOrder(new int[]{1,2,11,3,4,5,6,0});
        }
        break;
      }
      case 3: {
        // The chain below always calls setLayerOrder, and the check after it may call
        // setLayerOrder a second time in the same pass.
        int rightNpcY = rightNpcSprite.getY();
        if(playerY < 75 && sideOfLine(playerX,playerY,70,75,120,50) != 20) {
          setLayerOrder(new int[]{0,1,2,3,12,4,5,6});
        } else if(playerY < 85) {
          setLayerOrder(new int[]{1,0,2,3,12,4,5,6});
        } else if(playerY < 115) {
          setLayerOrder(new int[]{1,2,0,3,12,4,5,6});
        } else if(playerY < 140 && sideOfLine(playerX,playerY,0,88,104,140) != 20) {
          setLayerOrder(new int[]{1,2,3,0,12,4,5,6});
        } else if(playerY < 170) {
          setLayerOrder(new int[]{1,2,3,12,4,5,0,6});
        } else {
          setLayerOrder(new int[]{1,2,3,12,4,5,6,0});
        }
        // On the right side the player is sorted against rightNpcSprite
        if(playerY > 85 && playerY < 140 && playerX > 120) {
          // For X above 120 and Y 86 to 139 this replaces the chain's array. X 130, Y 120 and
          // the right walker at 110 give {1,2,3,12,0,4,5,6}. X of exactly 120 or Y of exactly 85 keeps the
          // chain's result.
          if(playerY < rightNpcY) {
            setLayerOrder(new int[]{1,2,3,0,12,4,5,6});
          } else {
            setLayerOrder(new int[]{1,2,3,12,0,4,5,6});
          }
        }
        break;
      }
      case 4: {
        int leftNpcY = leftNpcSprite.getY();
        int rightNpcY = rightNpcSprite.getY();
        if(playerY < 75 && sideOfLine(playerX,playerY,70,75,120,50) != 20) {
          setLayerOrder(new int[]{0,1,2,11,3,12,4,5,6});
        } else if(playerY < 85) {
          setLayerOrder(new int[]{1,0,2,11,3,12,4,5,6});
        } else if(playerY < 105) {
          // In mode 4 the left walker comparison covers Y 85 to 104 only. Y 105 to 114 goes on to the
          // sideOfLine test below.
          if(playerY < leftNpcY) {
            setLayerOrder(new int[]{1,2,0,11,3,12,4,5,6});
          } else {
            setLayerOrder(new int[]{1,2,11,0,3,12,4,5,6});
          }
        } else if(playerY < 140 && sideOfLine(playerX,playerY,0,88,104,140) != 20) {
          setLayerOrder(new int[]{1,2,11,3,0,12,4,5,6});
        } else if(playerY < 170) {
          setLayerOrder(new int[]{1,2,11,3,12,4,5,0,6});
        } else {
          setLayerOrder(new int[]{1,2,11,3,12,4,5,6,0});
        }
        // On the right side the player is sorted against rightNpcSprite
        if(playerY > 85 && playerY < 140 && playerX > 120) {
          // For Y 86 to 139 and X above 120 this second call follows the chain's call, as in mode
          // 3.
          if(playerY < rightNpcY) {
            setLayerOrder(new int[]{1,2,11,3,0,12,4,5,6});
          } else {
            setLayerOrder(new int[]{1,2,11,3,12,0,4,5,6});
          }
        }
        break;
      }
      // A npcMode outside 1 to 4 makes no setLayerOrder call at all.
      default:
        break;
    }
  }
/******************************************************************************/
  private void arrangeHotelSprites() {
    // The bands here are Y below 55, below 75, and 75 or more. From 75 on the player is compared
    // with the walker's Y where one is present.
    int playerY = playerSprite.getY();
    switch(npcMode) {
      case 1: {
        if(playerY < 55) {
          setLayerOrder(new int[]{0,1,2,3});
        } else if(playerY < 75) {
          setLayerOrder(new int[]{1,0,2,3});
        } else {
          setLayerOrder(new int[]{1,2,0,3});
        }
        break;
      }
      case 2: {
        int leftNpcY = leftNpcSprite.getY();
        if(playerY < 55) {
          setLayerOrder(new int[]{0,1,2,11,3});
        } else if(playerY < 75) {
          setLayerOrder(new int[]{1,0,2,11,3});
        } else if(playerY < leftNpcY) {
          setLayerOrder(new int[]{1,2,0,11,3});
        } else {
          setLayerOrder(new int[]{1,2,11,0,3});
        }
        break;
      }
      case 3: {
        int rightNpcY = rightNpcSprite.getY();
        if(playerY < 55) {
          setLayerOrder(new int[]{0,1,2,12,3});
        } else if(playerY < 75) {
          setLayerOrder(new int[]{1,0,2,12,3});
        } else if(playerY < rightNpcY) {
          // From Y 75, id 0 goes before 12 only while Y is less than the right walker's Y. An equal Y
          // places 12 first.
          setLayerOrder(new int[]{1,2,0,12,3});
        } else {
          setLayerOrder(new int[]{1,2,12,0,3});
        }
        break;
      }
      case 4: {
        int playerX = playerSprite.getX();
        int leftNpcY = leftNpcSprite.getY();
        int rightNpcY = rightNpcSprite.getY();
        if(playerY < 55) {
          setLayerOrder(new int[]{0,1,2,11,12,3});
        } else if(playerY < 75) {
          setLayerOrder(new int[]{1,0,2,11,12,3});
        } else if(playerX < 70) {
          // From Y 75, X below 70 sorts against the left walker with 12 kept after both. X of 70 or more
          // sorts against the right walker with 11 kept first. X 80, Y 90 and the right walker at 100 give
          // {1,2,11,0,12,3}.
          if(playerY < leftNpcY) {
            setLayerOrder(new int[]{1,2,0,11,12,3});
          } else {
            setLayerOrder(new int[]{1,2,11,0,12,3});
          }
        } else if(playerY < rightNpcY) {
          setLayerOrder(new int[]{1,2,11,0,12,3});
        } else {
          setLayerOrder(new int[]{1,2,11,12,0,3});
        }
        break;
      }
      default:
        break;
    }
  }
/******************************************************************************/
  private void arrangeCasinoSprites() {
    // The bands here are Y below 100, below 115, below 170, and the rest. The left walker sorts only in
    // the top band, and rightNpcSprite only from Y 115.
    int playerX = playerSprite.getX();
    int playerY = playerSprite.getY();
    switch(npcMode) {
      case 1: {
        if(playerY < 100) {
          setLayerOrder(new int[]{0,1,2,3,4});
        } else if(playerY < 115) {
          setLayerOrder(new int[]{1,0,2,3,4});
        } else if(playerY < 170) {
          setLayerOrder(new int[]{1,2,0,3,4});
        } else {
          setLayerOrder(new int[]{1,2,3,0,4});
        }
        break;
      }
      case 2: {
        int leftNpcY = leftNpcSprite.getY();
        if(playerY < 100) {
          if(playerY < leftNpcY) {
            // Below Y 100, ids 0 and 11 swap at the front by Y. From Y 100 on, 11 always leads.
            setLayerOrder(new int[]{0,11,1,2,3,4});
          } else {
            setLayerOrder(new int[]{11,0,1,2,3,4});
          }
        } else if(playerY < 115) {
          setLayerOrder(new int[]{11,1,0,2,3,4});
        } else if(playerY < 170) {
          setLayerOrder(new int[]{11,1,2,0,3,4});
        } else {
          setLayerOrder(new int[]{11,1,2,3,0,4});
        }
        break;
      }
      case 3: {
        int rightNpcY = rightNpcSprite.getY();
        if(playerY < 100) {
          setLayerOrder(new int[]{0,1,2,3,12,4});
        } else if(playerY < 115) {
          setLayerOrder(new int[]{1,0,2,3,12,4});
        } else if(playerY < 170 && playerX > 120) {
          // X above 120 with Y below 170 fixes the player before 3 without looking at the right walker.
          // Every other position, including any Y of 170 or more, compares with the right walker. X 100, Y
          // 150 and the right walker at 160 give {1,2,3,0,12,4}.
          setLayerOrder(new int[]{1,2,0,3,12,4});
        } else if(playerY < rightNpcY) {
          setLayerOrder(new int[]{1,2,3,0,12,4});
        } else {
          setLayerOrder(new int[]{1,2,3,12,0,4});
        }
        break;
      }
      case 4: {
        int leftNpcY = leftNpcSprite.getY();
        int rightNpcY = rightNpcSprite.getY();
        if(playerY < 100) {
          if(playerY < leftNpcY) {
            setLayerOrder(new int[]{0,11,1,2,3,12,4});
          } else {
            setLayerOrder(new int[]{11,0,1,2,3,12,4});
          }
        } else if(playerY < 115) {
          setLayerOrder(new int[]{11,1,0,2,3,12,4});
        } else if(playerY < 170 && playerX > 120) {
          setLayerOrder(new int[]{11,1,2,0,3,12,4});
        } else if(playerY < rightNpcY) {
          setLayerOrder(new int[]{11,1,2,3,0,12,4});
        } else {
          setLayerOrder(new int[]{11,1,2,3,12,0,4});
        }
        break;
      }
      default:
        break;
    }
  }
/******************************************************************************/
  private void arrangeGameHallSprites() {
    int playerX = playerSprite.getX();
    int playerY = playerSprite.getY();
    // Only modes 1 and 2 are handled here. Modes 3 and 4 reach default and make no setLayerOrder
    // call.
    switch(npcMode) {
      case 1: {
        // Passes only for Y below 135 where sideOfLine does not return 20. Otherwise Y below 170
        // moves 0 one place later.
        if(playerY < 135 && sideOfLine(playerX,playerY,78,150,128,125) != 20) {
          setLayerOrder(new int[]{0,1,2,3});
        } else if(playerY < 170) {
          setLayerOrder(new int[]{1,0,2,3});
        } else {
          setLayerOrder(new int[]{1,2,0,3});
        }
        break;
      }
      case 2: {
        int leftNpcY = leftNpcSprite.getY();
        if(playerY < 135 && sideOfLine(playerX,playerY,78,150,128,125) != 20) {
          if(playerY < leftNpcY) {
            setLayerOrder(new int[]{0,11,1,2,3});
          } else {
            setLayerOrder(new int[]{11,0,1,2,3});
          }
        } else if(playerY < 170) {
          setLayerOrder(new int[]{11,1,0,2,3});
        } else {
          setLayerOrder(new int[]{11,1,2,0,3});
        }
        break;
      }
      default:
        break;
    }
  }
/******************************************************************************/
  private void arrangeRestaurantSprites() {
    // The bands here are Y below 160, below 172, and the rest. The left walker sorts in the top band, and
    // rightNpcSprite only from Y 172.
    int playerY = playerSprite.getY();
    switch(npcMode) {
      case 1: {
        if(playerY < 160) {
          setLayerOrder(new int[]{0,1,2});
        } else if(playerY < 172) {
          setLayerOrder(new int[]{1,0,2});
        } else {
          setLayerOrder(new int[]{1,2,0});
        }
        break;
      }
      case 2: {
        int leftNpcY = leftNpcSprite.getY();
        if(playerY < 160) {
          if(playerY < leftNpcY) {
            setLayerOrder(new int[]{0,11,1,2});
          } else {
            setLayerOrder(new int[]{11,0,1,2});
          }
        } else if(playerY < 172) {
          setLayerOrder(new int[]{11,1,0,2});
        } else {
          setLayerOrder(new int[]{11,1,2,0});
        }
        break;
      }
      case 3: {
        int rightNpcY = rightNpcSprite.getY();
        if(playerY < 160) {
          setLayerOrder(new int[]{0,1,2,12});
        } else if(playerY < 172) {
          setLayerOrder(new int[]{1,0,2,12});
        } else if(playerY < rightNpcY) {
          // From Y 172, 0 goes before 12 only while Y is below the right walker's Y.
          setLayerOrder(new int[]{1,2,0,12});
        } else {
          setLayerOrder(new int[]{1,2,12,0});
        }
        break;
      }
      case 4: {
        int leftNpcY = leftNpcSprite.getY();
        int rightNpcY = rightNpcSprite.getY();
        if(playerY < 160) {
          if(playerY < leftNpcY) {
            setLayerOrder(new int[]{0,11,1,2,12});
          } else {
            setLayerOrder(new int[]{11,0,1,2,12});
          }
        } else if(playerY < 172) {
          setLayerOrder(new int[]{11,1,0,2,12});
        } else if(playerY < rightNpcY) {
          setLayerOrder(new int[]{11,1,2,0,12});
        } else {
          setLayerOrder(new int[]{11,1,2,12,0});
        }
        break;
      }
      default:
        break;
    }
  }
/******************************************************************************/
  private void arrangeMallSprites() {
    int playerX = playerSprite.getX();
    int playerY = playerSprite.getY();
    switch(npcMode) {
      case 1: {
        // The top band needs X strictly between 70 and 130. X 70 or 130 with Y below 77 lands in
        // the Y below 110 band.
        if(playerY < 77 && playerX > 70 && playerX < 130) {
          setLayerOrder(new int[]{0,1,2,3,4});
        } else if(playerY < 110) {
          setLayerOrder(new int[]{1,0,2,3,4});
        } else {
          setLayerOrder(new int[]{1,2,3,0,4});
        }
        break;
      }
      case 2: {
        int leftNpcY = leftNpcSprite.getY();
        if(playerY < 77 && playerX > 70 && playerX < 130) {
          setLayerOrder(new int[]{0,1,2,3,11,4});
        } else if(playerY < 110) {
          if(playerY < leftNpcY) {
            // In mode 2 id 11 sits early in the array below Y 110 and after 3 from Y 110 on.
            setLayerOrder(new int[]{1,0,11,2,3,4});
          } else {
            setLayerOrder(new int[]{1,11,0,2,3,4});
          }
        } else if(playerY < leftNpcY) {
          setLayerOrder(new int[]{1,2,3,0,11,4});
        } else {
          setLayerOrder(new int[]{1,2,3,11,0,4});
        }
        break;
      }
      case 3: {
        int rightNpcY = rightNpcSprite.getY();
        if(playerY < 77 && playerX > 70 && playerX < 130) {
          setLayerOrder(new int[]{0,1,2,3,12,4});
        } else if(playerY < 110) {
          setLayerOrder(new int[]{1,0,2,3,12,4});
        } else if(playerY < rightNpcY) {
          setLayerOrder(new int[]{1,2,3,0,12,4});
        } else {
          setLayerOrder(new int[]{1,2,3,12,0,4});
        }
        break;
      }
      case 4: {
        int leftNpcY = leftNpcSprite.getY();
        int rightNpcY = rightNpcSprite.getY();
        if(playerY < 77 && playerX > 70 && playerX < 130) {
          setLayerOrder(new int[]{0,1,2,3,11,12,4});
        } else if(playerY < 110) {
          if(playerY < leftNpcY) {
            setLayerOrder(new int[]{1,0,11,2,3,12,4});
          } else {
            setLayerOrder(new int[]{1,11,0,2,3,12,4});
          }
        } else if(playerX < 88) {
          // From Y 110, X below 88 sorts against the left walker, and any other X sorts against the right walker. X
          // 100, Y 130 and the right walker at 140 give {1,2,3,11,0,12,4}.
          if(playerY < leftNpcY) {
            setLayerOrder(new int[]{1,2,3,0,11,12,4});
          } else {
            setLayerOrder(new int[]{1,2,3,11,0,12,4});
          }
        } else if(playerY < rightNpcY) {
          setLayerOrder(new int[]{1,2,3,11,0,12,4});
        } else {
          setLayerOrder(new int[]{1,2,3,11,12,0,4});
        }
        break;
      }
      default:
        break;
    }
  }
/******************************************************************************/
  private void arrangeClubSprites() {
    int playerX = playerSprite.getX();
    int playerY = playerSprite.getY();
    switch(npcMode) {
      case 1: {
        // Y 128 itself stays in the top band because this test uses <=.
        if(playerY <= 128) {
          setLayerOrder(new int[]{0,1,2,3,4});
        } else if(playerY < 135) {
          setLayerOrder(new int[]{1,0,2,3,4});
        } else if(playerY < 170 && playerX < 69) {
          // Two bands give the same array: X below 69 up to Y 169, and X of 69 or more up to Y
          // 194. X 50, Y 180 gets {1,2,3,0,4}, while X 80, Y 180 gets {1,2,0,3,4}.
          setLayerOrder(new int[]{1,2,0,3,4});
        } else if(playerY < 195 && playerX >= 69) {
          setLayerOrder(new int[]{1,2,0,3,4});
        } else {
          setLayerOrder(new int[]{1,2,3,0,4});
        }
        break;
      }
      case 2: {
        int leftNpcY = leftNpcSprite.getY();
        if(playerY <= 128) {
          if(playerY < leftNpcY) {
            setLayerOrder(new int[]{0,11,1,2,3,4});
          } else {
            setLayerOrder(new int[]{11,0,1,2,3,4});
          }
        } else if(playerY < 135) {
          setLayerOrder(new int[]{11,1,0,2,3,4});
        } else if(playerY < 170 && playerX < 69) {
          setLayerOrder(new int[]{11,1,2,0,3,4});
        } else if(playerY < 195 && playerX >= 69) {
          setLayerOrder(new int[]{11,1,2,0,3,4});
        } else {
          setLayerOrder(new int[]{11,1,2,3,0,4});
        }
        break;
      }
      case 3: {
        int rightNpcY = rightNpcSprite.getY();
        if(playerY <= 128) {
          setLayerOrder(new int[]{0,1,2,12,3,4});
        } else if(playerY < 135) {
          setLayerOrder(new int[]{1,0,2,12,3,4});
        } else if(playerY < 170 && playerX < 69) {
          setLayerOrder(new int[]{1,2,0,12,3,4});
        } else if(playerY < 195 && playerX >= 69) {
          // Only the band for X of 69 or more compares with the right walker. The band for X below 69
          // always puts 0 before 12.
          if(playerY < rightNpcY) {
            setLayerOrder(new int[]{1,2,0,12,3,4});
          } else {
            setLayerOrder(new int[]{1,2,12,0,3,4});
          }
        } else {
          setLayerOrder(new int[]{1,2,12,3,0,4});
        }
        break;
      }
      case 4: {
        int leftNpcY = leftNpcSprite.getY();
        int rightNpcY = rightNpcSprite.getY();
        if(playerY <= 128) {
          if(playerY < leftNpcY) {
            setLayerOrder(new int[]{0,11,1,2,12,3,4});
          } else {
            setLayerOrder(new int[]{11,0,1,2,12,3,4});
          }
        } else if(playerY < 135) {
          setLayerOrder(new int[]{11,1,0,2,12,3,4});
        } else if(playerY < 170 && playerX < 69) {
          setLayerOrder(new int[]{11,1,2,0,12,3,4});
        } else if(playerY < 195 && playerX >= 69) {
          if(playerY < rightNpcY) {
            setLayerOrder(new int[]{11,1,2,0,12,3,4});
          } else {
            setLayerOrder(new int[]{11,1,2,12,0,3,4});
          }
        } else {
          setLayerOrder(new int[]{11,1,2,12,3,0,4});
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * Advances the in-game clock by the current rate once every ticksPerClockStep
   * ticks, carrying minutes into hours and hours into days.
   */
  private void advanceClock() {
    // ticksPerClockStep must be nonzero or the modulo throws ArithmeticException. With 3, the clock
    // steps on ticks 3, 6, 9 and so on.
    if (tickCounter % ticksPerClockStep == 0) {
      // Time is kept as three digits: minuteOnes 0..9, minuteTens 0..5 and currentHour 0..23. Example:
      // minuteOnes 7, minuteTens 4 and rate 30 give minuteOnes 37, then minuteTens 7 and minuteOnes 7, then one
      // more hour with minuteTens 1.
      minuteOnes += minutesPerStep;
      if (minuteOnes > 9) {
        minuteTens += minuteOnes / 10;
        minuteOnes %= 10;
      }
      if (minuteTens > 5) {
        currentHour += minuteTens / 6;
        minuteTens %= 6;
        // Called once per carry, however many hours were carried at once.
        checkEventReady();
      }
      if (currentHour > 23) {
        // Example: hour 23 plus one carry gives 24, which wraps to 0 and starts the next day.
        currentHour %= 24;
        currentDay++;
        resetTopicCounts();
      }
    }
  }

  /** Adds whole in-game minutes directly to the clock. */
  private void advanceTime(int n) {
    // The same carries as advanceClock, but with no tick gate. Example: n 125 from minuteOnes 0 gives
    // minuteTens 12 and minuteOnes 5, then two hours and minuteTens 0.
    minuteOnes += n;
    if (minuteOnes > 9) {
      minuteTens += minuteOnes / 10;
      minuteOnes %= 10;
    }
    if (minuteTens > 5) {
      currentHour += minuteTens / 6;
      minuteTens %= 6;
      checkEventReady();
    }
    if (currentHour > 23) {
      currentHour %= 24;
      currentDay++;
      resetTopicCounts();
    }
  }

  /** Maps an index 0..4 to a score from 10 down to 2; 0 for other values. */
  private int getTicksPerClockStep(int speedOption) {
    int ticks = 0;
    switch (speedOption) {
      case 0:
        ticks = 10;
        break;
      case 1:
        ticks = 8;
        break;
      case 2:
        ticks = 6;
        break;
      case 3:
        ticks = 4;
        break;
      case 4:
        ticks = 2;
        break;
    }
    return ticks;
  }

  /** Cost between two places 71..77; 0 for identical or unknown pairs. */
  private int getTravelTime(int fromPlace, int toPlace) {
    // The table is symmetric: cost(fromPlace, toPlace) equals cost(toPlace, fromPlace), so a change must be made in both
    // places. For example, 73 to 76 and 76 to 73 are both 10.
    int d = 0;
    switch (fromPlace) {
      case 71:
        switch (toPlace) {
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
        switch (toPlace) {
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
        switch (toPlace) {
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
        switch (toPlace) {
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
        switch (toPlace) {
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
        switch (toPlace) {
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
        switch (toPlace) {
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

  /** Carries out the action in currentEvent while one is pending. */
  private void interact() {
    // Only cases 1 and 2 clear isActionPending. Every other case leaves it set, so a later call runs
    // whatever currentEvent holds by then.
    if (isActionPending) {
      switch (currentEvent) {
        default:
          break;
        case 1:
          isActionPending = false;
          // The flag is cleared first so the switch is started only once.
          startStage(iState, 70);
          break;
        case 2:
          isActionPending = false;
          // Toggles between screens 74 and 79. On any other screen the action is dropped, since
          // the flag is already cleared.
          if (iState == 74) {
            startStage(iState, 79);
          } else if (iState == 79) {
            startStage(iState, 74);
          }
          break;
        case 3:
          {
            // This action takes no payment and uses one draw order whatever npcMode is.
            eventTimer = getTimeLimit(currentEvent);
            // The clock advances 30 minutes per step until another action changes the rate.
            minutesPerStep = 30;
            playerSprite.setImage(actionImage, 57, 42);
            playerSprite.isWalking = false;
            playerSprite.setPosition(0, 69);
            setLayerOrder(new int[] {
                1, 0, 2, 3, 4});
            // The current screen must be saved before iState is overwritten, or the screen to
            // return to is lost.
            sceneState = iState;
            iState = 180;
            break;
          }
        case 4:
          // Coins are checked before money, so when both are short only lacksStamina is raised.
          // Nothing is deducted unless both checks pass.
          if (stamina - getStaminaCost(currentEvent) < 0) {
            // actionTime marks when the warning began.
            actionTime = System.currentTimeMillis();
            lacksStamina = true;
          } else if (money - getMoneyCost(currentEvent) < 0) {
            actionTime = System.currentTimeMillis();
            lacksMoney = true;
          } else {
            stamina -= getStaminaCost(currentEvent);
            money -= getMoneyCost(currentEvent);
            eventTimer = getTimeLimit(currentEvent);
            minutesPerStep = 20;
            playerSprite.setImage(actionImage, 26, 50);
            playerSprite.isWalking = false;
            playerSprite.setFrameSequence(BLINK_FRAMES[1]);
            playerSprite.setFrame(0);
            playerSprite.setPosition(45, 118);
            switch (npcMode) {
              case 1:
                setLayerOrder(new int[] {
                    1, 2, 3, 4, 0});
                break;
              case 2:
                setLayerOrder(new int[] {
                    11, 1, 2, 3, 4, 0});
                break;
              case 3:
                setLayerOrder(new int[] {
                    1, 2, 12, 3, 4, 0});
                break;
              case 4:
                setLayerOrder(new int[] {
                    11, 1, 2, 12, 3, 4, 0});
                break;
            }
            sceneState = iState;
            iState = 180;
          }
          break;
        case 5:
          if (stamina - getStaminaCost(currentEvent) < 0) {
            actionTime = System.currentTimeMillis();
            lacksStamina = true;
          } else if (money - getMoneyCost(currentEvent) < 0) {
            actionTime = System.currentTimeMillis();
            lacksMoney = true;
          } else {
            stamina -= getStaminaCost(currentEvent);
            money -= getMoneyCost(currentEvent);
            eventTimer = getTimeLimit(currentEvent);
            minutesPerStep = 15;
            playerSprite.setImage(actionImage, 21, 46);
            playerSprite.isWalking = false;
            playerSprite.setFrameSequence(ICON_FRAMES[0]);
            playerSprite.setFrame(0);
            playerSprite.setPosition(132, 139);
            switch (npcMode) {
              case 1:
                setLayerOrder(new int[] {
                    1, 2, 0});
                break;
              case 2:
                setLayerOrder(new int[] {
                    11, 1, 2, 0});
                break;
              case 3:
                setLayerOrder(new int[] {
                    1, 2, 0, 12});
                break;
              case 4:
                setLayerOrder(new int[] {
                    11, 1, 2, 0, 12});
                break;
            }
            sceneState = iState;
            iState = 180;
          }
          break;
        case 6:
          if (stamina - getStaminaCost(currentEvent) < 0) {
            actionTime = System.currentTimeMillis();
            lacksStamina = true;
          } else if (money - getMoneyCost(currentEvent) < 0) {
            actionTime = System.currentTimeMillis();
            lacksMoney = true;
          } else {
            stamina -= getStaminaCost(currentEvent);
            money -= getMoneyCost(currentEvent);
            eventTimer = getTimeLimit(currentEvent);
            minutesPerStep = 15;
            playerSprite.setImage(actionImage, 21, 46);
            playerSprite.isWalking = false;
            playerSprite.setFrameSequence(ICON_FRAMES[1]);
            playerSprite.setFrame(0);
            playerSprite.setPosition(136, 109);
            switch (npcMode) {
              case 1:
                setLayerOrder(new int[] {
                    1, 2, 3, 4, 5, 6, 0});
                break;
              case 2:
                setLayerOrder(new int[] {
                    1, 2, 11, 3, 4, 5, 6, 0});
                break;
              case 3:
                setLayerOrder(new int[] {
                    1, 2, 3, 12, 4, 5, 6, 0});
                break;
              case 4:
                setLayerOrder(new int[] {
                    1, 2, 11, 3, 12, 4, 5, 6, 0});
                break;
            }
            sceneState = iState;
            iState = 180;
          }
          break;
        case 7:
          {
            // This action is paid with stamina only; money is not checked.
            if (stamina - getStaminaCost(currentEvent) < 0) {
              actionTime = System.currentTimeMillis();
              lacksStamina = true;
              break;
            } else {
              stamina -= getStaminaCost(currentEvent);
              eventTimer = getTimeLimit(currentEvent);
              minutesPerStep = 30;
              playerSprite.setImage(workImage, 20, 36);
              playerSprite.isWalking = false;
              playerSprite.setPosition(81, 8);
              sceneState = iState;
              iState = 180;
              break;
            }
          }
        case 8:
          subCursor = 0;
          iCurrentMenuCursor = 1;
          isPromptShown = false;
          sceneState = iState;
          iState = 180;
          break;
        case 9:
          if (stamina - getStaminaCost(currentEvent) < 0) {
            actionTime = System.currentTimeMillis();
            lacksStamina = true;
          } else {
            // iCurrentMenuCursor is 0 here, 1 for action 8 and 12 for a revisited side.
            iCurrentMenuCursor = 0;
            sceneState = iState;
            iState = 180;
          }
          break;
        case 10:
          // partnerCharacter is 1-based and must be 1..6, the length of characterMet, or the index throws.
          if (characterMet[partnerCharacter - 1]) {
            iCurrentMenuCursor = 12;
            sceneState = iState;
            // A rate of 0 leaves the clock on the same minute at every step.
            minutesPerStep = 0;
            // The minute thresholds pick the row. For example, 60 buffered minutes gives 15 and
            // 150 or more gives 17.
            if (partnerAffection < 25) {
              talkMenuLevel = 12;
            } else if (partnerAffection < 50) {
              talkMenuLevel = 13;
            } else if (partnerAffection < 100) {
              talkMenuLevel = 15;
            } else if (partnerAffection < 150) {
              talkMenuLevel = 16;
            } else {
              talkMenuLevel = 17;
            }
            iState = 180;
          } else {
            // first visit of this side
            characterMet[partnerCharacter - 1] = true;
            iCurrentMenuCursor = 0;
            subCursor = partnerCharacter - 1;
            sceneState = iState;
            subState = 212;
            iState = 210;
          }
          break;
        case 51:
          eventTimer = getTimeLimit(currentEvent);
          minutesPerStep = 20;
          playerSprite.setImage(actionImage, 26, 50);
          playerSprite.isWalking = false;
          playerSprite.setFrameSequence(BLINK_FRAMES[1]);
          playerSprite.setFrame(0);
          playerSprite.setPosition(45, 118);
          // npcMode 1 has no case, so the draw order set earlier stays as it is.
          switch (npcMode) {
            case 2:
              leftNpcSprite.setImage(actionImage, 26, 50);
              leftNpcSprite.isWalking = false;
              leftNpcSprite.setFrameSequence(BLINK_FRAMES[0]);
              leftNpcSprite.setFrame(0);
              leftNpcSprite.setPosition(61, 134);
              setLayerOrder(new int[] {
                  1, 2, 3, 4, 0, 11});
              break;
            case 3:
              rightNpcSprite.setImage(actionImage, 26, 50);
              rightNpcSprite.isWalking = false;
              rightNpcSprite.setFrameSequence(BLINK_FRAMES[0]);
              rightNpcSprite.setFrame(0);
              rightNpcSprite.setPosition(61, 134);
              setLayerOrder(new int[] {
                  1, 2, 3, 4, 0, 12});
              break;
            case 4:
              // With both extra sprites (npcMode 4) only one is placed: the second when
              // partnerCharacter equals leftNpcType, else the third. The other is not touched here.
              if (partnerCharacter == leftNpcType) {
                leftNpcSprite.setImage(actionImage, 26, 50);
                leftNpcSprite.isWalking = false;
                leftNpcSprite.setFrameSequence(BLINK_FRAMES[0]);
                leftNpcSprite.setFrame(0);
                leftNpcSprite.setPosition(61, 134);
                setLayerOrder(new int[] {
                    1, 2, 12, 3, 4, 0, 11});
              } else {
                rightNpcSprite.setImage(actionImage, 26, 50);
                rightNpcSprite.isWalking = false;
                rightNpcSprite.setFrameSequence(BLINK_FRAMES[0]);
                rightNpcSprite.setFrame(0);
                rightNpcSprite.setPosition(61, 134);
                setLayerOrder(new int[] {
                    1, 2, 11, 3, 4, 0, 12});
              }
              break;
          }
          break;
        case 53:
          eventTimer = getTimeLimit(currentEvent);
          minutesPerStep = 15;
          playerSprite.setImage(actionImage, 21, 46);
          playerSprite.isWalking = false;
          playerSprite.setFrameSequence(ICON_FRAMES[0]);
          playerSprite.setFrame(0);
          playerSprite.setPosition(132, 139);
          switch (npcMode) {
            case 2:
              leftNpcSprite.setImage(npcActionImage, 16, 28);
              leftNpcSprite.isWalking = false;
              // Indexed by the 1-based side. Side 1 uses frames 0 and 1, side 6 frames 10 and 11.
              leftNpcSprite.setFrameSequence(NPC_FRAMES[partnerCharacter - 1]);
              leftNpcSprite.setFrame(0);
              leftNpcSprite.setPosition(133, 117);
              setLayerOrder(new int[] {
                  1, 2, 11, 0});
              break;
            case 3:
              rightNpcSprite.setImage(npcActionImage, 16, 28);
              rightNpcSprite.isWalking = false;
              rightNpcSprite.setFrameSequence(NPC_FRAMES[partnerCharacter - 1]);
              rightNpcSprite.setFrame(0);
              rightNpcSprite.setPosition(133, 117);
              setLayerOrder(new int[] {
                  1, 2, 12, 0});
              break;
            case 4:
              if (partnerCharacter == leftNpcType) {
                leftNpcSprite.setImage(npcActionImage, 16, 28);
                leftNpcSprite.isWalking = false;
                leftNpcSprite.setFrameSequence(NPC_FRAMES[partnerCharacter - 1]);
                leftNpcSprite.setFrame(0);
                leftNpcSprite.setPosition(133, 117);
                setLayerOrder(new int[] {
                    1, 2, 11, 0, 12});
              } else {
                rightNpcSprite.setImage(npcActionImage, 16, 28);
                rightNpcSprite.isWalking = false;
                rightNpcSprite.setFrameSequence(NPC_FRAMES[partnerCharacter - 1]);
                rightNpcSprite.setFrame(0);
                rightNpcSprite.setPosition(133, 117);
                setLayerOrder(new int[] {
                    11, 1, 2, 12, 0});
              }
              break;
          }
          break;
        case 54:
          eventTimer = getTimeLimit(currentEvent);
          minutesPerStep = 15;
          playerSprite.setImage(actionImage, 21, 46);
          playerSprite.isWalking = false;
          playerSprite.setFrameSequence(ICON_FRAMES[1]);
          playerSprite.setFrame(0);
          playerSprite.setPosition(136, 109);
          switch (npcMode) {
            case 2:
              leftNpcSprite.setImage(npcActionImage, 16, 28);
              leftNpcSprite.isWalking = false;
              // Side 1 uses frames 12 and 13, side 6 frames 22 and 23.
              leftNpcSprite.setFrameSequence(NPC_FRAMES_MIRRORED[partnerCharacter - 1]);
              leftNpcSprite.setFrame(0);
              leftNpcSprite.setPosition(135, 100);
              setLayerOrder(new int[] {
                  1, 2, 3, 4, 5, 6, 11, 0});
              break;
            case 3:
              rightNpcSprite.setImage(npcActionImage, 16, 28);
              rightNpcSprite.isWalking = false;
              rightNpcSprite.setFrameSequence(NPC_FRAMES_MIRRORED[partnerCharacter - 1]);
              rightNpcSprite.setFrame(0);
              rightNpcSprite.setPosition(135, 100);
              setLayerOrder(new int[] {
                  1, 2, 3, 4, 5, 6, 12, 0});
              break;
            case 4:
              if (partnerCharacter == leftNpcType) {
                leftNpcSprite.setImage(npcActionImage, 16, 28);
                leftNpcSprite.isWalking = false;
                leftNpcSprite.setFrameSequence(NPC_FRAMES_MIRRORED[partnerCharacter - 1]);
                leftNpcSprite.setFrame(0);
                leftNpcSprite.setPosition(135, 100);
                setLayerOrder(new int[] {
                    1, 2, 3, 12, 4, 5, 6, 11, 0});
              } else {
                rightNpcSprite.setImage(npcActionImage, 16, 28);
                rightNpcSprite.isWalking = false;
                rightNpcSprite.setFrameSequence(NPC_FRAMES_MIRRORED[partnerCharacter - 1]);
                rightNpcSprite.setFrame(0);
                rightNpcSprite.setPosition(135, 100);
                setLayerOrder(new int[] {
                    1, 2, 11, 3, 4, 5, 6, 12, 0});
              }
              break;
          }
          break;
        case 55:
          playerSprite.isWalking = false;
          // lastDirection and direction start at row 0 here; action 56 starts them at row 3.
          lastDirection = 0;
          direction = 0;
          playerSprite.setFrameSequence(WALK_FRAMES[direction]);
          playerSprite.setFrame(0);
          playerSprite.setX(110);
          playerSprite.setY(130);
          switch (npcMode) {
            case 2:
              leftNpcSprite.isWalking = false;
              leftNpcSprite.setFrameSequence(WALK_FRAMES[direction]);
              leftNpcSprite.setFrame(0);
              leftNpcSprite.setX(130);
              leftNpcSprite.setY(130);
              setLayerOrder(new int[] {
                  1, 2, 3, 11, 0, 4});
              break;
            case 3:
              rightNpcSprite.isWalking = false;
              rightNpcSprite.setFrameSequence(WALK_FRAMES[direction]);
              rightNpcSprite.setFrame(0);
              rightNpcSprite.setX(130);
              rightNpcSprite.setY(130);
              setLayerOrder(new int[] {
                  1, 2, 3, 12, 0, 4});
              break;
            case 4:
              if (partnerCharacter == leftNpcType) {
                leftNpcSprite.isWalking = false;
                leftNpcSprite.setFrameSequence(WALK_FRAMES[direction]);
                leftNpcSprite.setFrame(0);
                leftNpcSprite.setX(130);
                leftNpcSprite.setY(130);
                setLayerOrder(new int[] {
                    1, 2, 3, 12, 11, 0, 4});
              } else {
                rightNpcSprite.isWalking = false;
                rightNpcSprite.setFrameSequence(WALK_FRAMES[direction]);
                rightNpcSprite.setFrame(0);
                rightNpcSprite.setX(130);
                rightNpcSprite.setY(130);
                setLayerOrder(new int[] {
                    11, 1, 2, 3, 12, 0, 4});
              }
              break;
          }
          isFlashing = true;
          selectedPlace = 0;
          subState = 0;
          minutesPerStep = 1;
          // Because isActionPending stays set, moving currentEvent to 100 makes the next call end the
          // animation through case 100 and switch to screen 180.
          currentEvent = 100;
          break;
        case EVENT_DATE_SHOPPING:
          playerSprite.isWalking = false;
          lastDirection = 3;
          direction = 3;
          playerSprite.setFrameSequence(WALK_FRAMES[direction]);
          playerSprite.setFrame(0);
          playerSprite.setX(90);
          playerSprite.setY(88);
          switch (npcMode) {
            case 2:
              leftNpcSprite.isWalking = false;
              // The extra sprite uses row 2 while the player uses row 3.
              leftNpcSprite.setFrameSequence(WALK_FRAMES[2]);
              leftNpcSprite.setFrame(0);
              leftNpcSprite.setX(114);
              leftNpcSprite.setY(88);
              // Read back after setX and setY, so these hold 114 and 88.
              partnerX = leftNpcSprite.x;
              partnerY = leftNpcSprite.y;
              setLayerOrder(new int[] {
                  1, 2, 3, 11, 0, 4});
              break;
            case 3:
              rightNpcSprite.isWalking = false;
              rightNpcSprite.setFrameSequence(WALK_FRAMES[2]);
              rightNpcSprite.setFrame(0);
              rightNpcSprite.setX(114);
              rightNpcSprite.setY(88);
              partnerX = rightNpcSprite.x;
              partnerY = rightNpcSprite.y;
              setLayerOrder(new int[] {
                  1, 2, 3, 12, 0, 4});
              break;
            case 4:
              if (partnerCharacter == leftNpcType) {
                leftNpcSprite.isWalking = false;
                leftNpcSprite.setFrameSequence(WALK_FRAMES[2]);
                leftNpcSprite.setFrame(0);
                leftNpcSprite.setX(114);
                leftNpcSprite.setY(88);
                partnerX = leftNpcSprite.x;
                partnerY = leftNpcSprite.y;
                setLayerOrder(new int[] {
                    1, 2, 3, 11, 12, 0, 4});
              } else {
                rightNpcSprite.isWalking = false;
                rightNpcSprite.setFrameSequence(WALK_FRAMES[2]);
                rightNpcSprite.setFrame(0);
                rightNpcSprite.setX(114);
                rightNpcSprite.setY(88);
                partnerX = rightNpcSprite.x;
                partnerY = rightNpcSprite.y;
                setLayerOrder(new int[] {
                    1, 2, 3, 12, 11, 0, 4});
              }
              break;
          }
          subCursor = 0;
          selectedPlace = 1;
          isPromptShown = false;
          break;
        case EVENT_HOTEL_REST:
          // The whole time limit is added at once rather than per tick, so hour and day carries,
          // and the calls they make, can happen here.
          advanceTime(getTimeLimit(currentEvent));
          selectedPlace = 1;
          actionTime = System.currentTimeMillis();
          break;
        case 100:
          isFlashing = false;
          sceneState = iState;
          selectedPlace = 0;
          subState = 0;
          // Back to one minute per step after the faster rates set by earlier actions.
          minutesPerStep = 1;
          iState = 180;
          break;
      }
    }
  }


    private void updateCurrentAction() {
        switch (currentEvent) {
            case 3:
                // Behaviors 3, 5, 6 and 7 advance the playerSprite only on even ticks, so they animate at
                // half the rate of currentEvent 4.
                if (tickCounter % 2 == 0) {
                    playerSprite.nextFrame();
                }
                break;
            case 4:
                playerSprite.nextFrame();
                break;
            case 5:
                if (tickCounter % 2 == 0) {
                    playerSprite.nextFrame();
                }
                break;
            case 6:
                if (tickCounter % 2 == 0) {
                    playerSprite.nextFrame();
                }
                break;
            case 7:
                if (tickCounter % 2 == 0) {
                    playerSprite.nextFrame();
                }
                break;
            case 51:
                playerSprite.nextFrame();
                // npcMode 2 drives the first companion and npcMode 3 the second. With npcMode 4, only
                // the companion whose id matches partnerCharacter animates. Any other npcMode value
                // animates no companion.
                switch (npcMode) {
                    case 2:
                        leftNpcSprite.nextFrame();
                        break;
                    case 3:
                        rightNpcSprite.nextFrame();
                        break;
                    case 4:
                        if (partnerCharacter == leftNpcType) {
                            leftNpcSprite.nextFrame();
                        } else {
                            rightNpcSprite.nextFrame();
                        }
                        break;
                }
                break;
            // Unlike 51, currentEvent 53 halves only the playerSprite's rate. Behavior 54 below halves both
            // the playerSprite and the companion.
            case 53:
                if (tickCounter % 2 == 0) {
                    playerSprite.nextFrame();
                }

                switch (npcMode) {
                    case 2:
                        leftNpcSprite.nextFrame();
                        break;
                    case 3:
                        rightNpcSprite.nextFrame();
                        break;
                    case 4:
                        if (partnerCharacter == leftNpcType) {
                            leftNpcSprite.nextFrame();
                        } else {
                            rightNpcSprite.nextFrame();
                        }
                        break;
                }
                break;
            case 54:
                if (tickCounter % 2 == 0) {
                    playerSprite.nextFrame();
                }
                if (tickCounter % 2 == 0) {
                    switch (npcMode) {
                        case 2:
                            leftNpcSprite.nextFrame();
                            break;
                        case 3:
                            rightNpcSprite.nextFrame();
                            break;
                        case 4:
                            if (partnerCharacter == leftNpcType) {
                                leftNpcSprite.nextFrame();
                            } else {
                                rightNpcSprite.nextFrame();
                            }
                            break;
                    }
                }
                break;
            case EVENT_HOTEL_REST:
                // selectedPlace advances by at most one per call, and only when more than 1000 ms separate
                // actionTime and millis. Reaching 8 takes at least eight such steps before the playerSprite is reset.
                if (selectedPlace < 8) {
                    if (millis - actionTime > 1000) {
                        // actionTime is restarted after each step, so every increment needs its own full
                        // second.
                        actionTime = System.currentTimeMillis();
                        selectedPlace = selectedPlace + 1;
                    }

                } else {
                    playerSprite.setX(75);
                    playerSprite.setY(85);
                    lastDirection = 1;
                    direction = 1;
                    playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                    playerSprite.setFrame(0);
                    isActionPending = false;
                    currentEvent = 0;
                    minutesPerStep = 1;
                    stamina = 100;
                    iState = sceneState;
                }
                break;
            case 100:
                switch (subState) {
                    case 1:
                        wheelSprite.nextFrame();

                        if (millis - actionTime > 3000) {
                            // Math.abs(Integer.MIN_VALUE) stays negative, and its remainder is -8,
                            // which also counts as below 6. Otherwise remainders 0 to 5 out of 0
                            // to 9 win, about a 60% chance. random must be assigned before this
                            // branch runs, because it starts as null.
                            if ((Math.abs(random.nextInt()) % 10) < 6) {
                                // The payout depends on selectedPlace: 0 adds 400, 1 adds 1000, 2 adds
                                // 2000. Any other selectedPlace adds nothing but still goes to state 3.
                                switch (selectedPlace) {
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
                                // actionTime is restarted on both outcomes so the result state times its
                                // own display from now.
                                actionTime = System.currentTimeMillis();
                                subState = 3;
                            } else {
                                actionTime = System.currentTimeMillis();
                                subState = 4;
                            }
                        }
                        break;

                    case 2:
                        // States 2 and 5 return to 0 after 700 ms. States 3 and 4, below, wait
                        // 1000 ms.
                        if (millis - actionTime > 700) {
                            subState = 0;
                        }
                        break;
                    case 3:
                        if (millis - actionTime > 1000) {
                            subState = 0;
                        }
                        break;
                    case 4:
                        if (millis - actionTime > 1000) {
                            subState = 0;
                        }
                        break;
                    case 5:
                        if (millis - actionTime > 700) {
                            subState = 0;
                        }
                        break;
                }
                break;
        }

    }

    // When the eventTimer has run out, the current event ends and the sprites are reset.
    private void handleTimeout() {
        // ticksPerClockStep must be non-zero, or the remainder throws ArithmeticException. With a value
        // of n, the eventTimer moves only on every nth value of tickCounter.
        if (tickCounter % ticksPerClockStep == 0) {
            // The step is applied only while the result stays above zero. For example, eventTimer 5
            // with step 2 goes 5, 3, 1. The next step would reach -1, so eventTimer becomes 0 and
            // the event ends.
            if (eventTimer - minutesPerStep > 0) {
                // Once eventTimer is 0 and currentEvent is 0, this else branch runs again on every
                // interval tick but matches no case, so nothing changes.
                eventTimer = eventTimer - minutesPerStep;
            } else {
                eventTimer = 0;
                switch (currentEvent) {
                    case 3:
                        playerSprite.setImage(playerImage, 19, 51);
                        playerSprite.isWalking = true;
                        playerSprite.setRegion(0, 43, 19, 8);
                        playerSprite.setPosition(70, 70);
                        lastDirection = 2;
                        direction = 2;
                        // The sequence is set before the frame, so frame 0 refers to the first
                        // entry of the new row. direction must stay within 0 to 3 to index WALK_FRAMES.
                        playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                        playerSprite.setFrame(0);
                        isActionPending = false;
                        currentEvent = 0;
                        minutesPerStep = 1;
                        stamina = 100;
                        // Only the end of currentEvent 3 resets stamina to 100 and calls these two
                        // methods. The other endings leave stamina as it is, except currentEvent 4 and
                        // the paired endings, which also skip this.
                        queueNextHelpTip();
                        this.checkAffectionMilestones();
                        iState = sceneState;
                        break;
                    case 4:
                        playerSprite.setImage(playerImage, 19, 51);
                        playerSprite.isWalking = true;
                        playerSprite.setRegion(0, 43, 19, 8);
                        playerSprite.setX(40);
                        playerSprite.setY(185);
                        lastDirection = 0;
                        direction = 0;
                        playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                        playerSprite.setFrame(0);
                        isActionPending = false;
                        currentEvent = 0;
                        minutesPerStep = 1;
                        iState = sceneState;
                        break;
                    case 5:
                        playerSprite.setImage(playerImage, 19, 51);
                        playerSprite.isWalking = true;
                        playerSprite.setRegion(0, 43, 19, 8);
                        playerSprite.setX(115);
                        playerSprite.setY(165);
                        lastDirection = 3;
                        direction = 3;
                        playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                        playerSprite.setFrame(0);
                        isActionPending = false;
                        currentEvent = 0;
                        minutesPerStep = 1;
                        iState = sceneState;
                        break;
                    case 6:
                        playerSprite.setImage(playerImage, 19, 51);
                        playerSprite.isWalking = true;
                        playerSprite.setRegion(0, 43, 19, 8);
                        playerSprite.setX(115);
                        playerSprite.setY(150);
                        lastDirection = 3;
                        direction = 3;
                        playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                        playerSprite.setFrame(0);
                        isActionPending = false;
                        currentEvent = 0;
                        minutesPerStep = 1;
                        iState = sceneState;
                        break;
                    case 7:
                        playerSprite.setImage(playerImage, 19, 51);
                        playerSprite.isWalking = true;
                        playerSprite.setRegion(0, 43, 19, 8);
                        playerSprite.setX(75);
                        playerSprite.setY(60);
                        lastDirection = 3;
                        direction = 3;
                        playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                        playerSprite.setFrame(0);
                        isActionPending = false;
                        currentEvent = 0;
                        minutesPerStep = 1;
                        // Behavior 7 is the only ending that pays money, a flat 500.
                        money = money + 500;
                        iState = sceneState;
                        break;
                    case 51:
                        // npcMode 2 resets the first companion and npcMode 3 the second. npcMode 4
                        // resets only the one matching partnerCharacter, then the playerSprite is reset in
                        // every case.
                        switch (npcMode) {
                            case 2:
                                leftNpcSprite.setImage(leftNpcImage, 19, 51);
                                leftNpcSprite.isWalking = true;
                                leftNpcSprite.setRegion(0, 43, 19, 8);
                                leftNpcWalking = false;
                                // The step count goes back to 0 before it is passed to firstWalkerPathX and
                                // firstWalkerPathY, so the companion is placed at step 0 of the route
                                // chosen by resumeState.
                                leftNpcPathStep = 0;
                                leftNpcSprite.setX(firstWalkerPathX(resumeState, leftNpcPathStep));
                                leftNpcSprite.setY(firstWalkerPathY(resumeState, leftNpcPathStep));
                                // Both the direction and the last row come from firstWalkerOutFacing(resumeState).
                                // The result must be 0 to 3 to index WALK_FRAMES.
                                leftNpcDirection = leftNpcLastDirection = firstWalkerOutFacing(resumeState);
                                leftNpcSprite.setFrameSequence(WALK_FRAMES[leftNpcDirection]);
                                leftNpcSprite.setFrame(0);
                                break;
                            case 3:
                                rightNpcSprite.setImage(rightNpcImage, 19, 51);
                                rightNpcSprite.isWalking = true;
                                rightNpcSprite.setRegion(0, 43, 19, 8);
                                rightNpcWalking = false;
                                rightNpcPathStep = 0;
                                rightNpcSprite.setX(secondWalkerPathX(resumeState, rightNpcPathStep));
                                rightNpcSprite.setY(secondWalkerPathY(resumeState, rightNpcPathStep));
                                rightNpcDirection = rightNpcLastDirection = secondWalkerOutFacing(resumeState);
                                rightNpcSprite.setFrameSequence(WALK_FRAMES[rightNpcDirection]);
                                rightNpcSprite.setFrame(0);
                                break;
                            case 4:
                                if (partnerCharacter == leftNpcType) {
                                    leftNpcSprite.setImage(leftNpcImage, 19, 51);
                                    leftNpcSprite.isWalking = true;
                                    leftNpcSprite.setRegion(0, 43, 19, 8);
                                    leftNpcWalking = false;
                                    leftNpcPathStep = 0;
                                    leftNpcSprite.setX(firstWalkerPathX(resumeState, leftNpcPathStep));
                                    leftNpcSprite.setY(firstWalkerPathY(resumeState, leftNpcPathStep));
                                    leftNpcDirection = leftNpcLastDirection = firstWalkerOutFacing(resumeState);
                                    leftNpcSprite.setFrameSequence(WALK_FRAMES[leftNpcDirection]);
                                    leftNpcSprite.setFrame(0);
                                } else {
                                    rightNpcSprite.setImage(rightNpcImage, 19, 51);
                                    rightNpcSprite.isWalking = true;
                                    rightNpcSprite.setRegion(0, 43, 19, 8);
                                    rightNpcWalking = false;
                                    rightNpcPathStep = 0;
                                    rightNpcSprite.setX(secondWalkerPathX(resumeState, rightNpcPathStep));
                                    rightNpcSprite.setY(secondWalkerPathY(resumeState, rightNpcPathStep));
                                    rightNpcDirection = rightNpcLastDirection = secondWalkerOutFacing(resumeState);
                                    rightNpcSprite.setFrameSequence(WALK_FRAMES[rightNpcDirection]);
                                    rightNpcSprite.setFrame(0);
                                }
                                break;
                        }
                        // The playerSprite is reset after the companion, whatever the value of npcMode.
                        // Behaviors 51, 53 and 54 differ only in where the playerSprite is placed and
                        // which row it faces.
                        playerSprite.setImage(playerImage, 19, 51);
                        playerSprite.isWalking = true;
                        playerSprite.setRegion(0, 43, 19, 8);
                        playerSprite.setX(40);
                        playerSprite.setY(185);
                        lastDirection = 0;
                        direction = 0;
                        playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                        playerSprite.setFrame(0);
                        isActionPending = false;
                        currentEvent = 0;
                        minutesPerStep = 1;
                        iState = sceneState;
                        break;
                    case 53:
                        switch (npcMode) {
                            case 2:
                                leftNpcSprite.setImage(leftNpcImage, 19, 51);
                                leftNpcSprite.isWalking = true;
                                leftNpcSprite.setRegion(0, 43, 19, 8);
                                leftNpcWalking = false;
                                leftNpcPathStep = 0;
                                leftNpcSprite.setX(firstWalkerPathX(resumeState, leftNpcPathStep));
                                leftNpcSprite.setY(firstWalkerPathY(resumeState, leftNpcPathStep));
                                leftNpcDirection = leftNpcLastDirection = firstWalkerOutFacing(resumeState);
                                leftNpcSprite.setFrameSequence(WALK_FRAMES[leftNpcDirection]);
                                leftNpcSprite.setFrame(0);
                                break;
                            case 3:
                                rightNpcSprite.setImage(rightNpcImage, 19, 51);
                                rightNpcSprite.isWalking = true;
                                rightNpcSprite.setRegion(0, 43, 19, 8);
                                rightNpcWalking = false;
                                rightNpcPathStep = 0;
                                rightNpcSprite.setX(secondWalkerPathX(resumeState, rightNpcPathStep));
                                rightNpcSprite.setY(secondWalkerPathY(resumeState, rightNpcPathStep));
                                rightNpcDirection = rightNpcLastDirection = secondWalkerOutFacing(resumeState);
                                rightNpcSprite.setFrameSequence(WALK_FRAMES[rightNpcDirection]);
                                rightNpcSprite.setFrame(0);
                                break;
                            case 4:
                                if (partnerCharacter == leftNpcType) {
                                    leftNpcSprite.setImage(leftNpcImage, 19, 51);
                                    leftNpcSprite.isWalking = true;
                                    leftNpcSprite.setRegion(0, 43, 19, 8);
                                    leftNpcWalking = false;
                                    leftNpcPathStep = 0;
                                    leftNpcSprite.setX(firstWalkerPathX(resumeState, leftNpcPathStep));
                                    leftNpcSprite.setY(firstWalkerPathY(resumeState, leftNpcPathStep));
                                    leftNpcDirection = leftNpcLastDirection = firstWalkerOutFacing(resumeState);
                                    leftNpcSprite.setFrameSequence(WALK_FRAMES[leftNpcDirection]);
                                    leftNpcSprite.setFrame(0);
                                } else {
                                    rightNpcSprite.setImage(rightNpcImage, 19, 51);
                                    rightNpcSprite.isWalking = true;
                                    rightNpcSprite.setRegion(0, 43, 19, 8);
                                    rightNpcWalking = false;
                                    rightNpcPathStep = 0;
                                    rightNpcSprite.setX(secondWalkerPathX(resumeState, rightNpcPathStep));
                                    rightNpcSprite.setY(secondWalkerPathY(resumeState, rightNpcPathStep));
                                    rightNpcDirection = rightNpcLastDirection = secondWalkerOutFacing(resumeState);
                                    rightNpcSprite.setFrameSequence(WALK_FRAMES[rightNpcDirection]);
                                    rightNpcSprite.setFrame(0);
                                }
                                break;
                        }
                        playerSprite.setImage(playerImage, 19, 51);
                        playerSprite.isWalking = true;
                        playerSprite.setRegion(0, 43, 19, 8);
                        playerSprite.setX(115);
                        playerSprite.setY(165);
                        lastDirection = 3;
                        direction = 3;
                        playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                        playerSprite.setFrame(0);
                        isActionPending = false;
                        currentEvent = 0;
                        minutesPerStep = 1;
                        iState = sceneState;

                        break;
                    case 54:
                        switch (npcMode) {
                            case 2:
                                leftNpcSprite.setImage(leftNpcImage, 19, 51);
                                leftNpcSprite.isWalking = true;
                                leftNpcSprite.setRegion(0, 43, 19, 8);
                                leftNpcWalking = false;
                                leftNpcPathStep = 0;
                                leftNpcSprite.setX(firstWalkerPathX(resumeState, leftNpcPathStep));
                                leftNpcSprite.setY(firstWalkerPathY(resumeState, leftNpcPathStep));
                                leftNpcDirection = leftNpcLastDirection = firstWalkerOutFacing(resumeState);
                                leftNpcSprite.setFrameSequence(WALK_FRAMES[leftNpcDirection]);
                                leftNpcSprite.setFrame(0);
                                break;
                            case 3:
                                rightNpcSprite.setImage(rightNpcImage, 19, 51);
                                rightNpcSprite.isWalking = true;
                                rightNpcSprite.setRegion(0, 43, 19, 8);
                                rightNpcWalking = false;
                                rightNpcPathStep = 0;
                                rightNpcSprite.setX(secondWalkerPathX(resumeState, rightNpcPathStep));
                                rightNpcSprite.setY(secondWalkerPathY(resumeState, rightNpcPathStep));
                                rightNpcDirection = rightNpcLastDirection = secondWalkerOutFacing(resumeState);
                                rightNpcSprite.setFrameSequence(WALK_FRAMES[rightNpcDirection]);
                                rightNpcSprite.setFrame(0);
                                break;
                            case 4:
                                if (partnerCharacter == leftNpcType) {
                                    leftNpcSprite.setImage(leftNpcImage, 19, 51);
                                    leftNpcSprite.isWalking = true;
                                    leftNpcSprite.setRegion(0, 43, 19, 8);
                                    leftNpcWalking = false;
                                    leftNpcPathStep = 0;
                                    leftNpcSprite.setX(firstWalkerPathX(resumeState, leftNpcPathStep));
                                    leftNpcSprite.setY(firstWalkerPathY(resumeState, leftNpcPathStep));
                                    leftNpcDirection = leftNpcLastDirection = firstWalkerOutFacing(resumeState);
                                    leftNpcSprite.setFrameSequence(WALK_FRAMES[leftNpcDirection]);
                                    leftNpcSprite.setFrame(0);
                                } else {
                                    rightNpcSprite.setImage(rightNpcImage, 19, 51);
                                    rightNpcSprite.isWalking = true;
                                    rightNpcSprite.setRegion(0, 43, 19, 8);
                                    rightNpcWalking = false;
                                    rightNpcPathStep = 0;
                                    rightNpcSprite.setX(secondWalkerPathX(resumeState, rightNpcPathStep));
                                    rightNpcSprite.setY(secondWalkerPathY(resumeState, rightNpcPathStep));
                                    rightNpcDirection = rightNpcLastDirection = secondWalkerOutFacing(resumeState);
                                    rightNpcSprite.setFrameSequence(WALK_FRAMES[rightNpcDirection]);
                                    rightNpcSprite.setFrame(0);
                                }
                                break;
                        }
                        playerSprite.setImage(playerImage, 19, 51);
                        playerSprite.isWalking = true;
                        playerSprite.setRegion(0, 43, 19, 8);
                        playerSprite.setX(115);
                        playerSprite.setY(150);
                        lastDirection = 3;
                        direction = 3;
                        playerSprite.setFrameSequence(WALK_FRAMES[direction]);
                        playerSprite.setFrame(0);
                        isActionPending = false;
                        currentEvent = 0;
                        minutesPerStep = 1;
                        iState = sceneState;
                        break;
                }
            }
        }
    }

    private void startStage(int place, int nextState) {
        // -1 clears the current selection.
        iCurrentMenuCursor = -1;
        sceneState = place;
        resumeState = nextState;
        // Entering a place sets iState to 40. Each event ending sets iState back to sceneState.
        iState = 40;
    }


    private void saveGame() {
        // The order is beginSave, then the data setters, then writeRecords. Keep writeRecords last so it
        // comes after every value pushed on this call.
        saveStore.beginSave();
        saveStore.setData(sceneState, currentPlace, currentDay, currentHour, minuteOnes, minuteTens, money, stamina, invitationArmed, tipsSent, characterValues, characterMet);

        saveStore.setProgress(characterFlags);
        saveStore.setBag(bagItems);
        saveStore.setHeroine(characterRecords);
        saveStore.setMSG(mMessageList);
        saveStore.writeRecords();
    }

    /**
     * Codes outside 1 to 7 return null.
     */
    private String getCharacterName(short character) {

        String name = null;
        switch (character) {
            case 1:
                name = "美西";
                break;
            case 2:
                name = "明美";
                break;
            case 3:
                name = "辛迪";
                break;
            case 4:
                name = "雅文";
                break;
            case 5:
                name = "安琪";
                break;
            case 6:
                name = "金巧";
                break;
            case 7:
                name = "帮助提示";
                break;
        }
        return name;
    }

    // Puts the item into the first empty bag slot, if any.
    private void addToBag(int itemCode) {
        // 0 marks an empty slot, so item code 0 cannot be stored. When all 40 slots are taken, the
        // item is dropped without notice. Check countEmptySlots first if that matters.
        for (int i = 0; i < bagItems.length; i++) {
            if (bagItems[i] == 0) {
                bagItems[i] = itemCode;
                break;
            }
        }
    }

    // Returns the number of empty bag slots.
    private int countEmptySlots() {
        // The result ranges from 0, a full bag, to 40, an empty bag.
        int t = 0;
        for (int i = 0; i < bagItems.length; i++) {
            if (bagItems[i] == 0) {
                t = t + 1;
            }
        }
        return t;
    }

    /**
     * Codes outside 1 to 32 return null. This includes 0, the empty bag slot.
     */
    private String getItemName(int itemCode) {

        String name = null;
        switch (itemCode) {
            case 1:
                name = "挎包";
                break;
            case 2:
                name = "风衣";
                break;
            case 3:
                name = "工作鞋";
                break;
            case 4:
                name = "高跟鞋";
                break;
            case 5:
                name = "印花雪纺礼服裙";
                break;
            case 6:
                name = "钻戒";
                break;
            case 7:
                name = "三环戒";
                break;
            case 8:
                name = "婚戒";
                break;
            case 9:
                name = "香水";
                break;
            case 10:
                name = "红标高级运动鞋";
                break;
            case 11:
                name = "高级挎包";
                break;
            case 12:
                name = "钢笔";
                break;
            case 13:
                name = "时装T台展票";
                break;
            case 14:
                name = "蓝宝石移动电话";
                break;
            case 15:
                name = "竹节皮包";
                break;
            case 16:
                name = "光谱花纹针织衫";
                break;
            case 17:
                name = "特产黑郁金香";
                break;
            case 18:
                name = "牛仔裤";
                break;
            case 19:
                name = "钱夹";
                break;
            case 20:
                name = "镶粉钻腕表";
                break;
            case 21:
                name = "高级女式时装";
                break;
            case 22:
                name = "高级跑车";
                break;
            case 23:
                name = "中国古代山水画";
                break;
            case 24:
                name = "明廷黄花梨木椅";
                break;
            case 25:
                name = "橱柜";
                break;
            case 26:
                name = "小羊皮皮长裤";
                break;
            case 27:
                name = "拉杆旅行箱";
                break;
            case 28:
                name = "阳光俱乐部VIP金卡";
                break;
            case 29:
                name = "棉内衣";
                break;
            case 30:
                name = "猫王作品合辑";
                break;
            case 31:
                name = "邓丽君原唱磁带";
                break;
            case 32:
                name = "《老人与海》手稿";
                break;
        }
        return name;

    }

    /**
     * character is 1-based, 1 to 6. A value of 0 or 7 throws ArrayIndexOutOfBoundsException.
     */
    private int getAffection(short character) {
        return (characterValues[character - 1]);
    }

    /**
     * character is 1-based, like getAffection. The value is stored as given, with no cap or floor.
     */
    private void setAffection(short character, int value) {

        characterValues[character - 1] = value;

    }

    // Raises are capped at maxAffection - 10, lowering stops at 0.
    private void addAffection(short character, int amount) {
        int t = this.getAffection(character);
        if (amount > 0) {
            // A value already at or above the cap is left alone by a raise, so a value set to 200
            // elsewhere is never pulled down to 190. For example, 185 + 20 gives 205, which is
            // clamped to 190.
            if (t < maxAffection - 10) {
                t = t + amount;
                if (t > maxAffection - 10) {
                    t = maxAffection - 10;

                }
            }
        } else {
            // An amount of zero takes this branch and leaves the value unchanged. For example, 5
            // - 8 gives -3, which is clamped to 0.
            t = t + amount;
            if (t < 0) {

                t = 0;
            }
        }
        this.setAffection(character, t);
    }

    // Raises the value to the full 200 when it is at 190 or more and the matching item is involved.
    private void checkFavoriteGift(short character, int source) {
        // Setting 200 directly goes past the 190 cap that addAffection applies. With maxAffection at 200,
        // 190 is maxAffection - 10 and 200 is maxAffection. For example, heroine 2 at 190 given item code 23
        // becomes 200.
        if (getAffection(character) >= 190) {
            switch (character) {
                case 1:
                    if (source == 15) {
                        // With source 15, selectedPlace is a bag slot index, so the test is on the code
                        // stored in that slot, and selectedPlace must be 0 to 39. With source 56, selectedPlace is
                        // the item code itself. Any other source changes nothing.
                        if (bagItems[selectedPlace] == 6 || bagItems[selectedPlace] == 7 || bagItems[selectedPlace] == 8) {
                            this.setAffection(character, 200);
                        }
                    } else if (source == 56 && (selectedPlace == 6 || selectedPlace == 7 || selectedPlace == 8)) {
                        this.setAffection(character, 200);
                    }
                    break;
                case 2:
                    if (source == 15) {
                        if (bagItems[selectedPlace] == 23 || bagItems[selectedPlace] == 24) {
                            this.setAffection(character, 200);
                        }
                    } else if (source == 56 && (selectedPlace == 23 || selectedPlace == 24)) {
                        this.setAffection(character, 200);
                    }
                    break;
                case 3:
                    if (source == 15) {
                        if (bagItems[selectedPlace] == 10 || bagItems[selectedPlace] == 28) {
                            this.setAffection(character, 200);
                        }
                    } else if (source == 56 && (selectedPlace == 10 || selectedPlace == 28)) {
                        this.setAffection(character, 200);
                    }
                    break;
                case 4:
                    if (source == 15) {
                        if (bagItems[selectedPlace] == 30 || bagItems[selectedPlace] == 31 || bagItems[selectedPlace] == 32) {
                            this.setAffection(character, 200);
                        }
                    } else if (source == 56 && (selectedPlace == 30 || selectedPlace == 31 || selectedPlace == 32)) {
                        this.setAffection(character, 200);
                    }
                    break;
                case 5:
                    if (source == 15) {
                        if (bagItems[selectedPlace] == 14 || bagItems[selectedPlace] == 20 || bagItems[selectedPlace] == 22) {
                            this.setAffection(character, 200);
                        }
                    } else if (source == 56 && (selectedPlace == 14 || selectedPlace == 20 || selectedPlace == 22)) {
                        this.setAffection(character, 200);
                    }
                    break;
                case 6:
                    if (source == 15) {
                        if (bagItems[selectedPlace] == 5 || bagItems[selectedPlace] == 13 || bagItems[selectedPlace] == 21) {
                            this.setAffection(character, 200);
                        }
                    } else if (source == 56 && (selectedPlace == 5 || selectedPlace == 13 || selectedPlace == 21)) {
                        this.setAffection(character, 200);
                    }
                    break;
            }
        }
    }


	private int getAffectionChange(short character, int code) {
		int bonus = 0;

		switch (character) {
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
				// -999 appears for code 43 for every character.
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
			bonus = getGiftValue(bagItems[selectedPlace]);
			break;

		case 56:
			bonus = getGiftValue(selectedPlace);
			break;
		}

		return bonus;
	}

	/**
	 * Scales with the price at index itemCode - 1 in GameConstants.ITEM_PRICES, so itemCode must be at
	 * least 1. One step per 100 plus one, capped at 20: a price of 450 gives 4 + 1 = 5, and 2500
	 * gives 26, which is cut to 20.
	 */
	private int getGiftValue(int itemCode) {
		int factor = GameConstants.ITEM_PRICES[itemCode - 1] / 100 + 1;

		if (factor > 20) {
			factor = 20;
		}

		return factor;
	}

	/**
	 * Unlisted kinds cost 0.
	 */
	private int getMoneyCost(int kind) {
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

		case EVENT_HOTEL_REST:
			cost = 500;

			break;
		}

		return cost;
	}

	/**
	 * Unlisted kinds weigh 2, the same as kind 100.
	 */
	private int getStaminaCost(int kind) {
		int cost;

		switch (kind) {
		case 100:
			cost = 2;
			break;

		case 4:
			cost = 10;
			break;

		case 5:
			cost = 10;
			break;

		case 6:
			cost = 10;
			break;

		case 7:
			cost = 25;
			break;

		case 9:
			cost = 15;
			break;

		case MENU_ITEMLIST:
			cost = 5;
			break;

		case 51:
			cost = 10;
			break;

		case 52:
			cost = 5;
			break;

		case 53:
			cost = 10;
			break;

		case 54:
			cost = 10;
			break;

		case 55:
			cost = 5;
			break;

		case EVENT_DATE_SHOPPING:
			cost = 5;
			break;

		default:
			cost = 2;
			break;
		}

		return cost;
	}

	/**
	 * Unlisted kinds get 20. Kinds 3 and 64 share the largest limit.
	 */
	private int getTimeLimit(int kind) {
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
		case EVENT_HOTEL_REST:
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
	 * iState is 210 either way.
	 */
	private void openPendingMessage() {
		if (selectedEvent <= 20) {
			subState = 219;
			iState = 210;
		} else {
			subState = 220;
			iState = 210;
		}
	}

	/**
	 * Rolls only while not paused. On screen 180 the choice depends on currentEvent; codes 51, 53,
	 * 54, 56 and 100 exclude partnerCharacter's type.
	 */
	private void checkEvents() {
		if (!hasPendingEvent) {
			switch (iState) {
			case 180:

				switch (currentEvent) {
				case 51:
					tryEventExcluding(partnerCharacter, currentEvent);

					break;
				case 53:
					tryEventExcluding(partnerCharacter, currentEvent);
					break;
				case 54:
					tryEventExcluding(partnerCharacter, currentEvent);
					break;
				case EVENT_DATE_SHOPPING:
					tryEventExcluding(partnerCharacter, currentEvent);
					break;
				case 100:
					tryEventExcluding(partnerCharacter, currentEvent);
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
	 * is unlocked and passes the 100 check. invitationArmed is cleared whether or not an event was
	 * queued, so each ready signal gets exactly one roll.
	 */
	private void tryRandomEvent() {
		if (invitationArmed && !hasPendingEvent) {
			selectedCharacter = (short) (Math.abs(random.nextInt()) % 10 + 1);
			if (selectedCharacter <= 6) {
				if (characterMet[selectedCharacter - 1]) {
					if (getAffection(selectedCharacter) >= 100) {
						selectedEvent = Math.abs(random.nextInt()) % 5 + 1;

						messageDay = currentDay;
						addEvent();
					}
				}
			}
			invitationArmed = false;
		}
	}

	/**
	 * Same roll as tryRandomEvent, but excludedCharacter is never picked, and an invitation to currentActivity is re-rolled. The re-roll loop
	 * always ends: getInvitationActivity maps ids 1 to 5 to five distinct codes, so at most one id
	 * matches currentActivity, and currentActivity 100 matches none.
	 */
	private void tryEventExcluding(short excludedCharacter, int currentActivity) {
		if (invitationArmed && !hasPendingEvent) {
			selectedCharacter = (short) (Math.abs(random.nextInt()) % 10 + 1);

			if ((selectedCharacter <= 6) && (selectedCharacter != excludedCharacter)) {
				if (characterMet[selectedCharacter - 1]) {
					if (getAffection(selectedCharacter) >= 100) {
						selectedEvent = Math.abs(random.nextInt()) % 5 + 1;

						// re-roll until the event does not map to the current activity
						while (getInvitationActivity(selectedEvent) == currentActivity) {
							selectedEvent = Math.abs(random.nextInt()) % 5 + 1;
						}

						messageDay = currentDay;
						addEvent();
					}
				}
			}
			invitationArmed = false;
		}
	}

	/**
	 * Only ever sets invitationArmed. It is cleared solely by the two roll methods after they run.
	 */
	private void checkEventReady() {
		if (!invitationArmed && (currentHour == 13 || currentHour == 19)) {
			invitationArmed = true;
		}
	}

	// Each attribute threshold band fires its event once; a queued event sets
	// hasPendingEvent, which blocks the remaining checks.
	private void checkAffectionMilestones() {
		if (!hasPendingEvent && characterValues[0] >= 63) {
			if (characterValues[0] < 95) {
				if (!characterFlags[0][0]) {
					characterFlags[0][0] = true;
					selectedCharacter = 1;
					selectedEvent = 6;
					messageDay = currentDay;
					addEvent();
				}
			} else if (characterValues[0] < 125) {
				if (!characterFlags[0][1]) {
					characterFlags[0][1] = true;
					selectedCharacter = 1;
					selectedEvent = 7;
					messageDay = currentDay;
					addEvent();
				}
			} else if (characterValues[0] < 185) {
				if (!characterFlags[0][2]) {
					characterFlags[0][2] = true;
					selectedCharacter = 1;
					selectedEvent = 8;
					messageDay = currentDay;
					addEvent();
				}
			} else {
				if (!characterFlags[0][3]) {
					characterFlags[0][3] = true;
					selectedCharacter = 1;
					selectedEvent = 9;
					messageDay = currentDay;
					addEvent();
				}
			}
		}

		if (!hasPendingEvent && characterValues[1] >= 73) {
			if (characterValues[1] < 109) {
				if (!characterFlags[1][0]) {
					characterFlags[1][0] = true;
					selectedCharacter = 2;
					selectedEvent = 10;
					messageDay = currentDay;
					addEvent();
				}
			} else if (characterValues[1] < 145) {
				if (!characterFlags[1][1]) {
					characterFlags[1][1] = true;
					selectedCharacter = 2;
					selectedEvent = 11;
					messageDay = currentDay;
					addEvent();
				}
			} else if (characterValues[1] < 188) {
				if (!characterFlags[1][2]) {
					characterFlags[1][2] = true;
					selectedCharacter = 2;
					selectedEvent = 12;
					messageDay = currentDay;
					addEvent();
				}
			} else {
				if (!characterFlags[1][3]) {
					characterFlags[1][3] = true;
					selectedCharacter = 2;
					selectedEvent = 13;
					messageDay = currentDay;
					addEvent();
				}
			}
		}

		if (!hasPendingEvent && characterValues[2] >= 69) {
			if (characterValues[2] < 100) {
				if (!characterFlags[2][0]) {
					characterFlags[2][0] = true;
					selectedCharacter = 3;
					selectedEvent = 14;
					messageDay = currentDay;
					addEvent();
				}
			} else if (characterValues[2] < 133) {
				if (!characterFlags[2][1]) {
					characterFlags[2][1] = true;
					selectedCharacter = 3;
					selectedEvent = 13;
					messageDay = currentDay;
					addEvent();
				}
			} else if (characterValues[2] < 169) {
				if (!characterFlags[2][2]) {
					characterFlags[2][2] = true;
					selectedCharacter = 3;
					selectedEvent = 6;
					messageDay = currentDay;
					addEvent();
				}
			} else {
				if (!characterFlags[2][3]) {
					characterFlags[2][3] = true;
					selectedCharacter = 3;
					selectedEvent = 10;
					messageDay = currentDay;
					addEvent();
				}
			}
		}

		if (!hasPendingEvent && characterValues[3] >= 48) {
			if (characterValues[3] < 88) {
				if (!characterFlags[3][0]) {
					characterFlags[3][0] = true;
					selectedCharacter = 4;
					selectedEvent = 10;
					messageDay = currentDay;
					addEvent();
				}
			} else if (characterValues[3] < 119) {
				if (!characterFlags[3][1]) {
					characterFlags[3][1] = true;
					selectedCharacter = 4;
					selectedEvent = 15;
					messageDay = currentDay;
					addEvent();
				}
			} else if (characterValues[3] < 177) {
				if (!characterFlags[3][2]) {
					characterFlags[3][2] = true;
					selectedCharacter = 4;
					selectedEvent = 14;
					messageDay = currentDay;
					addEvent();
				}
			} else {
				if (!characterFlags[3][3]) {
					characterFlags[3][3] = true;
					selectedCharacter = 4;
					selectedEvent = 7;
					messageDay = currentDay;
					addEvent();
				}
			}
		}

		if (!hasPendingEvent && characterValues[4] >= 56) {
			if (characterValues[4] < 93) {
				if (!characterFlags[4][0]) {
					characterFlags[4][0] = true;
					selectedCharacter = 5;
					selectedEvent = 16;
					messageDay = currentDay;
					addEvent();
				}
			} else if (characterValues[4] < 129) {
				if (!characterFlags[4][1]) {
					characterFlags[4][1] = true;
					selectedCharacter = 5;
					selectedEvent = 17;
					messageDay = currentDay;
					addEvent();
				}
			} else if (characterValues[4] < 183) {
				if (!characterFlags[4][2]) {
					characterFlags[4][2] = true;
					selectedCharacter = 5;
					selectedEvent = 18;
					messageDay = currentDay;
					addEvent();
				}
			} else {
				if (!characterFlags[4][3]) {
					characterFlags[4][3] = true;
					selectedCharacter = 5;
					selectedEvent = 19;
					messageDay = currentDay;
					addEvent();
				}
			}
		}

		if (!hasPendingEvent && characterValues[5] >= 41) {
			if (characterValues[5] < 83) {
				if (!characterFlags[5][0]) {
					characterFlags[5][0] = true;
					selectedCharacter = 6;
					selectedEvent = 13;
					messageDay = currentDay;
					addEvent();
				}
			} else if (characterValues[5] < 112) {
				if (!characterFlags[5][1]) {
					characterFlags[5][1] = true;
					selectedCharacter = 6;
					selectedEvent = 8;
					messageDay = currentDay;
					addEvent();
				}
			} else if (characterValues[5] < 157) {
				if (!characterFlags[5][2]) {
					characterFlags[5][2] = true;
					selectedCharacter = 6;
					selectedEvent = 6;
					messageDay = currentDay;
					addEvent();
				}
			} else {
				if (!characterFlags[5][3]) {
					characterFlags[5][3] = true;
					selectedCharacter = 6;
					selectedEvent = 7;
					messageDay = currentDay;
					addEvent();
				}
			}
		}

		// Fires at most one 190-level event per call, for the lowest attribute index not yet
		// flagged.
		if (!hasPendingEvent) {
			for (int i = 0; i < characterValues.length; i++) {
				if (characterValues[i] >= 190 && !characterFlags[i][4]) {
					characterFlags[i][4] = true;
					selectedCharacter = (short) (i + 1);
					selectedEvent = 40;
					messageDay = currentDay;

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
	private void queueNextHelpTip() {
		if (!hasPendingEvent) {
			for (int i = 0; i < tipsSent.length; i++) {
				if (!tipsSent[i]) {
					tipsSent[i] = true;
					selectedCharacter = 7;
					selectedEvent = i + 50;
					messageDay = currentDay;
					addEvent();

					break;
				}
			}
		}
	}

	/**
	 * Events queue in call order. hasPendingEvent gates every event check in this class, so at most
	 * one event is queued until something clears it. tickMark records tickCounter at the
	 * moment of queuing.
	 */
	private void addEvent() {
		MessageEntry newEvent = new MessageEntry(selectedCharacter, messageDay, selectedEvent);

		mMessageList.addElement(newEvent);
		newEvent = null;
		tickMark = tickCounter;
		hasPendingEvent = true;
	}

	/**
	 * The handled inputs are exactly the codes getInvitationActivity can return. The results are
	 * iState values that checkEvents rolls on. Any other input gives 0.
	 */
	private int getActivityPlace(int activity) {
		int place = 0;

		switch (activity) {
		case 51:
			place = 77;

			break;

		case 53:
			place = 75;

			break;

		case 54:
			place = 72;

			break;

		case 55:
			place = 74;

			break;

		case EVENT_DATE_SHOPPING:
			place = 76;

			break;

		case 101:
			place = 73;

			break;

		case 102:
			place = 79;

			break;
		}

		return place;
	}

	/**
	 * Categories not listed, including 0 and anything above 19, give 0.
	 */
	private short getInvitationActivity(int eventId) {
		int code = 0;

		if ((eventId == 1) || (eventId == 6)) {
			code = 53;
		} else if ((eventId == 2) || (eventId == 7) || (eventId == 13)
				|| (eventId == 16)) {
			code = 54;
		} else if ((eventId == 3) || (eventId == 14) || (eventId == 17)) {
			code = 51;
		} else if ((eventId == 4) || (eventId == 8) || (eventId == 10)) {
			code = 55;
		} else if ((eventId == 5) || (eventId == 11) || (eventId == 15)
				|| (eventId == 18)) {
			code = 56;
		} else if ((eventId == 9) || (eventId == 12)) {
			code = 101;
		} else if (eventId == 19) {
			code = 102;
		}

		return (short) code;
	}

	/**
	 * Column layout: codes 21-28 go to 0-7, 31-34 to 8-11, and 61-63 to 12-14. Other codes read as
	 * 0. character must be 1 to 6 or the row index is out of range.
	 */
	private int getTopicCount(short character, int topic) {
		int result = 0;

		switch (topic) {
		case 21:
			result = characterRecords[character - 1][0];
			break;
		case 22:
			result = characterRecords[character - 1][1];
			break;
		case 23:
			result = characterRecords[character - 1][2];
			break;
		case 24:
			result = characterRecords[character - 1][3];
			break;
		case 25:
			result = characterRecords[character - 1][4];
			break;
		case 26:
			result = characterRecords[character - 1][5];
			break;
		case 27:
			result = characterRecords[character - 1][6];
			break;
		case 28:
			result = characterRecords[character - 1][7];
			break;
		case 31:
			result = characterRecords[character - 1][8];
			break;
		case 32:
			result = characterRecords[character - 1][9];
			break;
		case 33:
			result = characterRecords[character - 1][10];
			break;
		case 34:
			result = characterRecords[character - 1][11];
			break;
		case 61:
			result = characterRecords[character - 1][12];
			break;
		case 62:
			result = characterRecords[character - 1][13];
			break;
		case 63:
			result = characterRecords[character - 1][14];
			break;
		}

		return result;
	}

	/**
	 * Uses the same column layout as getTopicCount. Unlisted codes change nothing.
	 */
	private void incrementTopicCount(short character, int topic) {
		switch (topic) {
		case 21:
			characterRecords[character - 1][0]++;
			break;
		case 22:
			characterRecords[character - 1][1]++;
			break;
		case 23:
			characterRecords[character - 1][2]++;
			break;
		case 24:
			characterRecords[character - 1][3]++;
			break;
		case 25:
			characterRecords[character - 1][4]++;
			break;
		case 26:
			characterRecords[character - 1][5]++;
			break;
		case 27:
			characterRecords[character - 1][6]++;
			break;
		case 28:
			characterRecords[character - 1][7]++;
			break;
		case 31:
			characterRecords[character - 1][8]++;
			break;
		case 32:
			characterRecords[character - 1][9]++;
			break;
		case 33:
			characterRecords[character - 1][10]++;
			break;
		case 34:
			characterRecords[character - 1][11]++;
			break;
		case 61:
			characterRecords[character - 1][12]++;
			break;
		case 62:
			characterRecords[character - 1][13]++;
			break;
		case 63:
			characterRecords[character - 1][14]++;
			break;
		}
	}

	/**
	 * Installs a fresh zeroed array. Any reference held elsewhere to the old array keeps the old
	 * characterRecords.
	 */
	private void resetTopicCounts() {
		characterRecords = null;

		characterRecords = new int[6][15];
	}

}
