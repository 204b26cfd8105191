import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

	private static boolean needsRedraw = true;
	private static int viewX;
	private static int viewY;
	private static Thread gameThread;
	private static boolean isRunning = false;
	private static boolean isPaused = false;
	private static int iCurrentMenuCursor = 0;
	private static int jDestinationSelect = 0;
	private static boolean isNewGame = true;
	private static boolean isIntroPlaying = false;
	private static boolean confirmYes = true;
	private static boolean lacksMoney = false;
	private static boolean lacksStamina = false;
	private static int affectedCounter = 1;
	private static int idleTicks;
	private static long actionTime = System.currentTimeMillis();
	private static long millis;
	public GameMIDlet parent = null;
	private GameBoard soundPlayer = null;
	private static int iState;
	private static int iState2;
	public static int resumeState;
	private static int subState;
	private static boolean soundEnabled = true;
	private static int gameOption = 2;
	private static int gameOptionValue;
	private static Image backgroundImage = null;
	private static Image titleImage = null;
	private static Image menuImage = null;
	private static Image frameImage = null;
	private static Image iconImage = null;
	private static Image numberImage = null;
	private static Image arrowImage = null;
	private static Image panelImage = null;
	private static AnimSprite cursorSprite = null;
	private static AnimSprite markerSprite = null;
	private static AnimSprite playerSprite = null;
	private static AnimSprite partnerSprite = null;
	private static AnimSprite npcSprite = null;
	private static AnimSprite transitionSprite = null;
	private static AnimSprite iconSprite = null;
	private static AnimSprite effectSprite = null;
	private static AnimSprite heartSprite = null;
	private static AnimSprite bubbleSprite = null;
	private static AnimSprite arrowSprite = null;
	private static AnimSprite shadowSprite = null;
	private static AnimSprite portraitSprite = null;
	private static AnimSprite doorSprite = null;
	private static AnimSprite itemSprite = null;
	private static Scene scene = null;
	private short[][] mapTiles = new short[26][11];
	private static Effect fadeEffect = null;
	private static Effect flashEffect = null;
	private static Effect shakeEffect = null;
	private static Effect scrollEffect = null;
	private static Effect sparkleEffect = null;
	private static Effect textEffect = null;
	private static int moveSpeed;
	private static int direction;
	private static int lastDirection;
	// walking frames for each direction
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
	private static final int[][] EFFECT_FRAMES = {{0, 1, 2, 3, 4}, {5, 6, 7, 8, 9}, {10, 11, 12, 13, 14}, {15, 16, 17, 18, 19},
			{20, 21, 22, 23, 24}, {25, 26, 27, 28, 29}, {30, 31, 32, 33, 34}};
	private static int playerX;
	private static int playerY;
	private static int scrollOffset = 0;
	private static boolean isMoving;
	private static int targetX;
	private static boolean isBlocked;
	private static int targetY;
	private static int stepCount;
	private static int animTick = 0;
	private static boolean isTalking;
	private static int talkTarget;
	private static boolean isEventRunning;
	private static short eventCharacter;
	private static short eventScene;
	public static int[] characterValues = new int[6];
	private static int maxValue = 200;
	private static int textScroll;
	private static short previousCharacter;
	private static int textLine;
	private static int textPage;
	private static int textLength;
	private static int textIndex;
	/**
	 * One row per character; the six rows match characterMet and characterValues.
	 */
	public static int[][] characterRecords = new int[6][15];
	public static boolean[] characterMet = {false, false, false, false, false, false};
	public static boolean[] endingFlags = {false, false, false};
	public static boolean[][] characterFlags = new boolean[6][5];
	public static boolean isCleared = false;
	private static boolean hasPendingEvent = false;
	private static short selectedCharacter = 0;
	private static int selectedMessage;
	private static int selectedEvent = 0;
	private static int eventReturnState;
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
	private static int listBottom;
	public static int currentPlace;
	private static boolean isFading;
	private static boolean isFlashing;
	private static int[] animationData = null;
	private static short currentEvent = 0;
	private static short nextEvent;
	private static int eventTimer = 0;
	private static boolean isOnDate = false;
	private static Random random = null;
	public static int currentDay = 1;
	public static int currentHour = 8;
	public static int currentMinute = 0;
	public static int weekday = 0;
	private static int chapter = 1;
	public static int money = 500;
	public static int[] eventFlags = new int[40];
	public static int stamina = 100;
	private static final short LEVEL_LOW = 10;
	private static final short LEVEL_MID = 20;
	private static final short LEVEL_HIGH = 30;
	private static final short LEVEL_NONE = 0;

	public GameCanvas(GameMIDlet parent) {

		this.parent = parent;

		soundPlayer = new GameBoard(this);

		// load the background
		try {
			backgroundImage = Image.createImage( "/res/monternet.png" );
		} catch (IOException e) { e.printStackTrace(); }

		random = new java.util.Random();

		// Must be derived from the default gameOption, which is 2, before the options screen reads
		// it.
		gameOptionValue = getIntValue(gameOption);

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
				updateState2();

				// Increment the counter
				affectedCounter = (affectedCounter < 100) ? affectedCounter + 1 : 1;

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

				handleSoundMenuKey(keyStates);

				break;

			case 110:

				if ((keyStates & 0x20000000) != 0) {
					iState = 50;
					clearKeys();
				}

				break;

			case 141:

				// Back is ignored until the sprite has scrolled up to y 88 or higher.
				if (transitionSprite.posY <= 88 && (keyStates & 0x20000000) != 0) {
					startStage(210, 50);
					clearKeys();
				}

				break;

			case 180:

				handleTalkKey(keyStates);

				break;

			case 210:

				handleScoreKey(keyStates);

				break;

			case 221:

				handleChoiceKey(keyStates);

				break;

			case 222:

				handleGiftKey(keyStates);

				break;

			case 223:

				handleResultKey(keyStates);

				break;

			default:
				break;

		} // end of switch

	}

	private void handleMainMenuKey(int keyStates){

		// While the notice flag is set, keys are neither handled nor cleared here.
		if (!isIntroPlaying) {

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
						if (soundPlayer.getRecordCount() == 0) {
							actionTime = System.currentTimeMillis();
							isIntroPlaying = true;
							break;
						}

						// Load order follows the save record order; startStage then resumes at the
						// state restored into resumeState.
						soundPlayer.loadProgress();
						soundPlayer.loadCharacters();
						soundPlayer.loadFlags();
						soundPlayer.loadMessages();
						soundPlayer.loadEvents();
						soundPlayer.loadItems();
						soundPlayer.loadSettings();
						isNewGame = false;
						startStage(iState, resumeState);

						break;

					case 2:

						jDestinationSelect = 0;
						iState = 90;

						break;

					case 3:

						jDestinationSelect = 0;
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

				jDestinationSelect = (jDestinationSelect > 0) ? jDestinationSelect - 1 : 1;

			} else if ((keyStates & 0x40) != 0) {

				jDestinationSelect = (jDestinationSelect < 1) ? jDestinationSelect + 1 : 0;

			} else if ((keyStates & 4) != 0) {

				switch (jDestinationSelect){

					case 0:

						soundEnabled = !soundEnabled;

						break;

					case 1 :

						// gameOption cycles 0 to 4, and gameOptionValue is recomputed on every
						// change so the two never disagree.
						gameOption = (gameOption > 0) ? gameOption - 1 : 4;
						gameOptionValue = getIntValue(gameOption);

						break;

					default : break;

				}

			} else if ((keyStates & 0x20) != 0) {

				switch (jDestinationSelect){

					case 0:

						soundEnabled = !soundEnabled;

						break;

					case 1 :

						gameOption = (gameOption < 4) ? gameOption + 1 : 0;
						gameOptionValue = getIntValue(gameOption);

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

	private void handleSoundMenuKey(int keyStates){

		// The list has seven entries, 0 to 6. Up or left moves back and down or right moves
		// forward, both wrapping.
		if ((keyStates & 2) == 0 && (keyStates & 4) == 0) {

			if ((keyStates & 0x40) != 0 || (keyStates & 0x20) != 0) {
				jDestinationSelect = (jDestinationSelect < 6) ? jDestinationSelect + 1 : 0;
			}

		} else {

			jDestinationSelect = (jDestinationSelect > 0) ? jDestinationSelect - 1 : 6;

		}

		clearKeys();
	}

	private void handleMapKey(int keyStates){

		if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {

			if ((keyStates & 2) == 0 && (keyStates & 4) == 0) {

				// The pause menu stores the current state in iState2 so that back from its root
				// returns here.
				if ((keyStates & 0x40) == 0 && (keyStates & 0x20) == 0) {

					// open the pause menu
					if ((keyStates & 0x20000000) != 0) {
						iCurrentMenuCursor = 0;
						iState2 = iState;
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
				iState2 = iState;
				subState = 210;
				iState = 210;
			} else {
				// Both return slots are set so that the pause menu and the event flow each come
				// back to this place.
				iState2 = eventReturnState = iState;
				hasPendingEvent = false;
				startPendingEvent();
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
				movePlayer(iState);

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
				movePlayer(iState);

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
				movePlayer(iState);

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
				movePlayer(iState);

			} else {

				// standing still
				playerSprite.setFrame(0);

			}

		} else {

			interact();
			clearKeys();

		}

	}

	private void handleScoreKey(int keyStates){

		switch (subState){

			case 210:

				if (!isIntroPlaying) {

					if ((keyStates & 0x20000000) != 0) {
						iState = iState2;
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
							jDestinationSelect = 0;

							jCurrentIndexInQue = (mCurrentActivity - 1 > 0) ? mCurrentActivity - 1 : 0;
							subState = 211;

							break;

						case 1:

							jDestinationSelect = 0;
							subState = 212;

							break;

						case 2 :

							jDestinationSelect = 0;
							subState = 213;

							break;

						case 3 :

							jDestinationSelect = 0;
							subState = 214;

							break;

						case 4 :

							jDestinationSelect = 0;
							subState = 215;

							break;

						case 5 :

							subState = 216;

							break;

						case 6 :

							// ask whether to save
							isIntroPlaying = true;
							confirmYes = true;

							break;

						case 7 :

							// ask whether to quit
							isIntroPlaying = true;
							jDestinationSelect = 0;

							break;

						default :break;

					}

					break;

				}

				if ((keyStates & 0x20000000) != 0) {
					isIntroPlaying = false;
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

							jDestinationSelect = (jDestinationSelect > 0) ? jDestinationSelect - 1 : 2;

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

							jDestinationSelect = (jDestinationSelect < 2) ? jDestinationSelect + 1 : 0;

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
							isIntroPlaying = false;
							break;
						}

						isIntroPlaying = false;

						break;

					case 7:

						switch (jDestinationSelect){

							case 0:

								saveGame();
								startStage(iState, 50);

								break;

							case 1:

								startStage(iState, 50);

								break;

							case 2:

								isIntroPlaying = false;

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

						if (jDestinationSelect > 0) {
							jDestinationSelect--;
							jCurrentIndexInQue += 8;
							break;
						}

						jDestinationSelect = jCurrentDestinationInColumn;
						jCurrentIndexInQue = 0;
						break;

					}

					if ((keyStates & 0x20) != 0) {

						// Right steps to an older page, subtracting 8 and clamping at 0; from the
						// last page it wraps to page 0 at the newest message.
						if (jDestinationSelect < jCurrentDestinationInColumn) {
							jDestinationSelect++;
							jCurrentIndexInQue = (jCurrentIndexInQue - 8 > 0) ? jCurrentIndexInQue - 8 : 0;
							break;
						}

						jDestinationSelect = 0;
						jCurrentIndexInQue = mCurrentActivity - 1;
						break;

					}

					if ((keyStates & 2) != 0) {

						// Page j covers indices max(size - (j + 1) * 8, 0) to size - 1 - j * 8.
						// For 20 messages, page 0 is 12..19, page 1 is 4..11 and page 2 is 0..3.
						// Up moves toward the newest and wraps to the page's lowest index.
						if (jCurrentIndexInQue < Math.abs(mCurrentActivity - 1 - jDestinationSelect * 8)) {
							jCurrentIndexInQue++;
							break;
						}

						jCurrentIndexInQue = (mCurrentActivity - (jDestinationSelect + 1) * 8 > 0) ? mCurrentActivity - (jDestinationSelect + 1) * 8 : 0;
						break;

					}

					// Down moves toward older messages and wraps to the page's highest index.
					if ((keyStates & 0x40) != 0) {

						if (jCurrentIndexInQue > ((mCurrentActivity - (jDestinationSelect + 1) * 8 > 0) ? mCurrentActivity - (jDestinationSelect + 1) * 8 : 0)) {
							jCurrentIndexInQue--;
							break;
						}

						jCurrentIndexInQue = Math.abs(mCurrentActivity - 1 - jDestinationSelect * 8);

					}

					break;

				}

				// With an empty list, confirm does nothing, since elementAt would have no element
				// to return.
				if (mCurrentActivity > 0) {

					bEvent target = (bEvent)mMessageList.elementAt(jCurrentIndexInQue);
					selectedCharacter = target.characterId;
					selectedMessage = target.messageId;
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
					jDestinationSelect = (jDestinationSelect > 0) ? jDestinationSelect - 1 : 5;
					break;
				}

				if ((keyStates & 0x20) != 0) {
					jDestinationSelect = (jDestinationSelect < 5) ? jDestinationSelect + 1 : 0;
					break;
				}

				if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {
					break;
				}

				iState = iState2;

				break;

			case 213:

				if ((keyStates & 0x20000000) != 0) {
					subState = iState;
					break;
				}

				if ((keyStates & 4) != 0) {
					jDestinationSelect = (jDestinationSelect > 0) ? jDestinationSelect - 1 : 4;
					break;
				}

				if ((keyStates & 0x20) != 0) {
					jDestinationSelect = (jDestinationSelect < 4) ? jDestinationSelect + 1 : 0;
					break;
				}

				if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {
					break;
				}

				iState = iState2;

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
						iState = iState2;
					}
				} else if ((keyStates & 0x20000000) != 0) {
					subState = iState;
				} else if ((keyStates & 0x100) != 0 || (keyStates & 0x40000000) != 0) {
					iState = iState2;
				}

				// The list cursor still moves on the same tick, whatever the branch above did.
				handleSoundMenuKey(keyStates);

				break;

			case 216:

				if ((keyStates & 0x20000000) != 0) {
					subState = iState;
					break;
				}

				if ((keyStates & 0x100) == 0 && (keyStates & 0x40000000) == 0) {
					break;
				}

				iState = iState2;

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
					if (stamina - getStaminaCost(getEventCode(selectedEvent)) < 0) {
						actionTime = System.currentTimeMillis();
						lacksStamina = true;
						break;
					}

					if (money - getMoneyCost(getEventCode(selectedEvent)) < 0) {
						actionTime = System.currentTimeMillis();
						lacksMoney = true;
						break;
					}

					// Starting a new date while the current event is 51, 53, 54 or 56 costs the
					// previous partner 20 affection.
					if (currentEvent == 51 || currentEvent == 53 || currentEvent == 54 || currentEvent == 56) {
						setAffection(previousCharacter, getAffection(previousCharacter) - 20);
					}

					previousCharacter = selectedCharacter;
					isOnDate = true;
					currentEvent = getEventCode(selectedEvent);
					stamina -= getStaminaCost(currentEvent);
					money -= getMoneyCost(currentEvent);
					addAffection(selectedCharacter, 10);
					// Travel is measured from iState2, the place the pause menu was opened from,
					// to the place of the new event.
					advanceTime(getTravelTime(iState2, getEventPlace(currentEvent)));
					// The penalty must run before previousCharacter is overwritten, and
					// currentEvent must be set before the stamina and money costs read it.
					startStage(70, getEventPlace(currentEvent));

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

				iState = iState2;

				break;

			default: break;

		}

		clearKeys();

	}

}
