import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Image;

// Main canvas implementation class
public class GameCanvas extends FullCanvas implements Runnable {
	/** Redraw flag */
	private static boolean needsRedraw = true;
	private static int cursor = 0;
	private static boolean running2 = false;
	private static boolean expired = false;
	private static int blinkCounter = 1;
	private static long startTime = System.currentTimeMillis();
	private static long currentTime;
	/** Main program */
	public GameMIDlet midlet = null;
	private GameBoard audioPlayer = null;
	private static int screenState;
	private static int homeState;
	public static int currentStep;
	private static int screenState2;
	private static int difficulty = 2;
	private static int difficultyLabel;

	private static Image backgroundImage = null;
	private static Image fitmentImage = null;
	private static Image casinoImage = null;
	private static Image clubImage = null;
	private static Sprite characterSprite = null;
	private static Sprite cursorSprite = null;
	private static Sprite player = null;
	/** Left character */
	private static Sprite bonusSpriteA = null;
	/** Right character */
	private static Sprite bonusSpriteB = null;
	private static Sprite arrowSprite = null;
	private static Sprite bottomPanel = null;
	private static Sprite captionSprite = null;
	private static Sprite menuI = null;
	private static Sprite background = null;
	private static Sprite menuK = null;
	/** Scene grid */
	private static Resources resources = null;
	private static Sprite cursorSprite2 = null;
	private static Sprite bottomBoard = null;
	private short[][] cellGrid = new short[26][11];
	/**
	 * Each row holds the five frames for one facing. Rows 2 and 3 are out of frame order, so index
	 * 2 uses frames 15 to 19.
	 */
	private static final int[][] columnMap = { { 0, 1, 2, 3, 4 },
			{ 5, 6, 7, 8, 9 }, { 15, 16, 17, 18, 19 }, { 10, 11, 12, 13, 14 } };

	private static final int[][] duoSlots = { { 0, 1 }, { 2, 3 } };

	private static final int[][] cellPairs = { { 0, 1 }, { 2, 3 }, { 4, 5 },
			{ 6, 7 }, { 8, 9 }, { 10, 11 } };

	/** Dance scene animation frames */
	private static final int[][] danceFrames = { { 0, 1, 2, 3, 4 },
			{ 5, 6, 7, 8, 9 }, { 10, 11, 12, 13, 14 }, { 15, 16, 17, 18, 19 },
			{ 20, 21, 22, 23, 24 }, { 25, 26, 27, 28, 29 },
			{ 30, 31, 32, 33, 34 } };
	private static int direction;
	private static int colIndexA;
	private static int itemIndexA = 0;
	private static boolean flagA;
	private static int countJ;
	private static int countN;
	private static int colIndexB;
	private static int itemIndexB = 0;
	private static boolean paused;
	private static int countI;
	/** Character type on the left */
	private static short homeIndex;
	/** Character type on the right */
	private static short rightRoll;
	private static int answerResult;
	private static short activeSide;
	private static int score;
	public static boolean[] buttonFlags = { false, false, false };
	private static boolean blocked = false;
	private static int returnMark;
	private static final int maxLives = 2;
	private static int[] answerDigits = null;
	public static int selectedCell;
	private static int operandB;
	private static int choiceA;
	private static int score2;
	private static int choiceC;
	private static boolean actionDone;
	private static boolean animating;
	private static short state = 0;
	private static short elseShort;
	private static boolean active2 = false;
	private static Random random = null;
	private static int decayRate = 1;
	public static int cash = 500;
	public static int[] buffer = new int[40];
	public static int coins = 100;

	// Load scene resources
	private void loadSceneAssets(int clock) {
		// Steps arrive in increasing order as the flag from loadSceneByCode. 0 frees the previous
		// scene, 1 and 99 collect garbage, and 2 onward load this scene. A failed image load is
		// swallowed and leaves the field as it was.
		int mode = clock;
		switch (mode) {
		case 0:
			releaseResources();
			break;
		case 1:
			System.gc();
			break;
		case 2:
			try {
				arrowSprite = new Sprite(Image.createImage("/res/minigame_1.png"),
						26, 26);
			} catch (IOException ex) {
			}
			break;
		case 3:
			try {
				bottomPanel = new Sprite(Image.createImage("/res/minigame_0.png"),16, 16);
			} catch (IOException ex) {
			}
			break;
		case 4:
			try {
				captionSprite = new Sprite(Image.createImage("/res/finger.png"),9, 13);
			} catch (IOException ex) {
			}
			break;
		case 5:
			resetInput();
			break;
		case 99:
			System.gc();
			break;
		case 100:
			// The final step points both screenState and homeState at the scene code, so the scene
			// is entered and later restored to the same place; cursor goes back to -1.
			cursor = -1;
			screenState2 = 0;
			screenState = currentStep;
			homeState = screenState;
			break;
		default:
			break;
		}
	}

	// Load scene resources
	private void loadSceneExtraAssets(int clock) {
		int mode = clock;
		switch (mode) {
		case 0:
			releaseResources();
			break;
		case 1:
			System.gc();
			break;
		case 2:
			try {
				arrowSprite = new Sprite(Image.createImage("/res/minigame_2.png"),
						32, 32);
			} catch (IOException ex) {
			}
			break;
		case 3:
			try {
				bottomPanel = new Sprite(Image.createImage("/res/finger.png"),9, 13);
			} catch (IOException ex) {
			}
			break;
		case 4:
			resetRound();
			break;
		case 99:
			System.gc();
			break;
		case 100:
			cursor = -1;
			screenState2 = 0;
			screenState = currentStep;
			homeState = screenState;
			break;
		default:
			break;
		}
	}

	// Load scene resources
	private void loadMinigameAssets(int clock) {
		int mode = clock;
		switch (mode) {
		case 0:
			releaseResources();
			break;
		case 1:
			System.gc();
			break;
		case 2:
			try {
				bottomPanel = new Sprite(Image.createImage("/res/finger.png"), 9, 13);
			} catch (IOException ex) {
			}
			break;
		case 3:
			try {
				captionSprite = new Sprite(Image.createImage("/res/minigame_0.png"),
						16, 16);
			} catch (IOException ex) {
			}
			break;
		case 4:
			initThreeDigitRound();
			break;
		case 99:
			System.gc();
			break;
		case 100:
			cursor = -1;
			screenState2 = 0;
			screenState = currentStep;
			homeState = screenState;
			break;
		default:
			break;
		}
	}

	// Processing of dance scenes
	private void loadDanceAssets(int clock) {
		// These steps depend on each other. Steps 3 to 9 cut sprites from the sheet loaded at step
		// 2. Steps 6 to 9 read the width and height of bonusSpriteA and bonusSpriteB set at steps
		// 4 and 5. Step 9 drops the sheet reference, so no later step may use backgroundImage.
		int mode = clock;
		switch (mode) {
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
			player = new Sprite(backgroundImage, 36, 51);
			player.setFrames(danceFrames[0]);
			// Positions assume a 176 by 208 screen: (176 / 4) * 2 = 88 and 208 / 2 = 104.
			player.setX((176 / 4) * 2);
			player.setY((208 / 2));
			break;
		case 4:
			bonusSpriteA = new Sprite(backgroundImage, 36, 51);
			bonusSpriteA.setFrames(danceFrames[1]);
			// Starts half off the left edge; bonusSpriteB mirrors it half past the right edge.
			bonusSpriteA.setX(0 - (bonusSpriteA.width / 2));
			bonusSpriteA.setY((208 / 2) - bonusSpriteA.height);
			break;
		case 5:
			bonusSpriteB = new Sprite(backgroundImage, 36, 51);
			bonusSpriteB.setFrames(danceFrames[2]);
			bonusSpriteB.setX(176 + (bonusSpriteB.width / 2));
			bonusSpriteB.setY((208 / 2) - bonusSpriteB.height);
			break;
		case 6:
			bottomPanel = new Sprite(backgroundImage, 36, 51);
			bottomPanel.setFrames(danceFrames[3]);
			bottomPanel.setX(0 - bonusSpriteA.width);
			bottomPanel.setY((208 / 2));
			break;
		case 7:
			captionSprite = new Sprite(backgroundImage, 36, 51);
			captionSprite.setFrames(danceFrames[4]);
			captionSprite.setX(176 + bonusSpriteB.width);
			captionSprite.setY((208 / 2));
			break;
		case 8:
			characterSprite = new Sprite(backgroundImage, 36, 51);
			characterSprite.setFrames(danceFrames[5]);
			characterSprite.setX(-(bonusSpriteA.width / 2));
			characterSprite.setY((208 / 2) + bonusSpriteA.height);
			break;
		case 9:
			cursorSprite = new Sprite(backgroundImage, 36, 51);
			cursorSprite.setFrames(danceFrames[6]);
			cursorSprite.setX(176 + (bonusSpriteB.width / 2));
			cursorSprite.setY((208 / 2) + bonusSpriteB.height);
			backgroundImage = null;
			break;
		case 10:
			try {
				fitmentImage = Image.createImage("/res/rose.png");
			} catch (IOException ex) {
			}
			break;
		case 99:
			System.gc();
			break;
		case 100:
			cursor = -1;
			screenState2 = 0;
			screenState = currentStep;
			homeState = screenState;
			break;
		}
	}

	private void loadSceneByCode(int code, int flag) {
		// Maps a scene code to its loader and passes the step on unchanged; an unknown code does
		// nothing.
		int city = code;
		int gate = flag;
		switch (city) {
		case 30:
			loadStageOne(gate);
			break;
		case 50:
			loadStageTwo(gate);
			break;
		case 70:
			loadMapAssets(gate);
			break;
		case 71:
			loadSceneOne(gate);
			break;
		case 72:
			loadSceneTwo(gate);
			break;
		case 73:
			loadScene3(gate);
			break;
		case 74:
			loadScene4_1(gate);
			break;
		case 79:
			loadScene4_2(gate);
			break;
		case 75:
			loadScene5(gate);
			break;
		case 76:
			loadScene6(gate);
			break;
		case 77:
			loadScene7(gate);
			break;
		case 221:
			loadSceneAssets(gate);
			break;
		case 222:
			loadSceneExtraAssets(gate);
			break;
		case 223:
			loadMinigameAssets(gate);
			break;
		case 141:
			loadDanceAssets(gate);
			break;
		}
	}

	/**
	 * Picks the characters for the current scene. When state holds the value booked for this scene
	 * in updateQuizScreen, activeSide takes its place; otherwise a weighted roll decides. 0 means
	 * no character, since the setters skip it.
	 */
	private void pickAnswers() {
		int x = 0;
		homeIndex = 0;
		rightRoll = 0;
		switch (currentStep) {
		case 72:
			homeIndex = 6;
			if (state == 54 && activeSide != 6) {
				rightRoll = activeSide;
			} else {
				// Weights over 0 to 99: 15% type 1, 20% type 5, 25% type 4, 30% type 3, 10% type
				// 2.
				x = Math.abs(random.nextInt()) % 100;
				if (x < 15) {
					rightRoll = 1;
				} else if (x < 35) {
					rightRoll = 5;
				} else if (x < 60) {
					rightRoll = 4;
				} else if (x < 90) {
					rightRoll = 3;
				} else if (x < 100) {
					rightRoll = 2;
				}
			}
			setLeftCharacter(homeIndex);
			setRightCharacter(rightRoll);
			break;

		case 73:

			homeIndex = 1;

			if ((state == 64 || state == 101) && activeSide != 1) {
				rightRoll = activeSide;
			} else {
				// 10% each for types 4, 5, 6, 3 and 2; the other half gives 0, so no right
				// character appears.
				x = Math.abs(random.nextInt()) % 100;
				if (x < 10) {
					rightRoll = 4;
				} else if (x < 20) {
					rightRoll = 5;
				} else if (x < 30) {
					rightRoll = 6;
				} else if (x < 40) {
					rightRoll = 3;
				} else if (x < 50) {
					rightRoll = 2;
				} else {
					rightRoll = 0;
				}
			}
			setLeftCharacter(homeIndex);
			setRightCharacter(rightRoll);
			break;

		case 74:
			if (state == 55 && activeSide == 4) {
				homeIndex = 4;
			} else {
				// 70% chance of type 4 on the left, else no one.
				if (Math.abs(random.nextInt()) % 100 < 70) {
					homeIndex = 4;
				} else {
					homeIndex = 0;
				}
			}

			if (state == 55 && activeSide != 4) {
				rightRoll = activeSide;
			} else {
				x = Math.abs(random.nextInt()) % 100;
				if (x < 10) {
					rightRoll = 1;
				} else if (x < 30) {
					rightRoll = 5;
				} else if (x < 60) {
					rightRoll = 6;
				} else if (x < 90) {
					rightRoll = 3;
				} else if (x < 100) {
					rightRoll = 2;
				}
			}

			setLeftCharacter(homeIndex);
			setRightCharacter(rightRoll);
			break;

		case 75:
			if (state == 53) {
				rightRoll = activeSide;
			} else {
				// Uniform over 0 to 6; 0 leaves the right side empty.
				rightRoll = (short) (Math.abs(random.nextInt()) % 7);
			}
			setRightCharacter(rightRoll);
			break;

		case 76:

			if (state == 56) {
				homeIndex = activeSide;
			} else {
				homeIndex = (short) (Math.abs(random.nextInt()) % 7);
			}

			// Rerolls until the right type differs from the left, so one type never fills both
			// sides; each try succeeds with probability 6 in 7.
			rightRoll = (short) (Math.abs(random.nextInt()) % 7);
			while (rightRoll == homeIndex) {
				rightRoll = (short) (Math.abs(random.nextInt()) % 7);
			}

			setLeftCharacter(homeIndex);
			setRightCharacter(rightRoll);

			break;

		case 77:
			if (state == 51 && activeSide == 3) {
				homeIndex = 3;
			} else {
				if (Math.abs(random.nextInt()) % 100 < 50) {
					homeIndex = 3;
				} else {
					homeIndex = 0;
				}
			}

			if (state == 51 && activeSide != 3) {
				rightRoll = activeSide;
			} else {
				x = Math.abs(random.nextInt()) % 100;
				if (x < 10) {
					rightRoll = 1;
				} else if (x < 20) {
					rightRoll = 4;
				} else if (x < 30) {
					rightRoll = 6;
				} else if (x < 40) {
					rightRoll = 5;
				} else if (x < 50) {
					rightRoll = 2;
				} else {
					rightRoll = 0;
				}
			}
			setLeftCharacter(homeIndex);
			setRightCharacter(rightRoll);
			break;

		case 79:
			if (state == 102) {
				homeIndex = activeSide;
			} else {
				// 60% chance of type 5 on the left, else no one.
				if (Math.abs(random.nextInt()) % 100 < 60) {
					homeIndex = 5;
				} else {
					homeIndex = 0;
				}
			}
			setLeftCharacter(homeIndex);
			break;
		}
	}

	// 設定左方人物
	private void setLeftCharacter(short s) {
		// For 0 the sprite and its position, frame and flags keep their previous values.
		if (s != 0) {
			casinoImage = loadCharImage(s);
			bonusSpriteA = new Sprite(casinoImage, 19, 51);
			bonusSpriteA.setClip(0, 43, 19, 8);
			flagA = false;
			itemIndexA = 0;
			bonusSpriteA.setX(getTableFirst(currentStep, itemIndexA));
			bonusSpriteA.setY(getTableSecond(currentStep, itemIndexA));
			direction = colIndexA = mapEntryA(currentStep);
			bonusSpriteA.setFrames(columnMap[direction]);
			bonusSpriteA.setFrame(0);
		}
	}

	// 設定右方人物
	private void setRightCharacter(short s) {
		if (s != 0) {
			clubImage = loadCharImage(s);
			bonusSpriteB = new Sprite(clubImage, 19, 51);
			bonusSpriteB.setClip(0, 43, 19, 8);
			paused = false;
			itemIndexB = 0;
			bonusSpriteB.setX(getColumnOne(currentStep, itemIndexB));
			bonusSpriteB.setY(getColumnTwo(currentStep, itemIndexB));
			countN = colIndexB = mapEntryC(currentStep);
			bonusSpriteB.setFrames(columnMap[countN]);
			bonusSpriteB.setFrame(0);
		}
	}

	/**
	 * Returns null for any type outside 1 to 6 or for a failed load.
	 */
	private Image loadCharImage(short s) {
		Image image = null;
		switch (s) {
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
			characterSprite = new Sprite(Image.createImage("/res/talkmenu.png"), 28, 27);
			cursorSprite = new Sprite(Image.createImage("/res/talkmenu.png"), 28, 27);
			arrowSprite = new Sprite(Image.createImage("/res/finger.png"), 18, 13);
		} catch (IOException ex) {
		}
	}

	/**
	 * Load images used for phone menu.
	 */
	private void loadPhoneImages() {
		try {
			menuI = new Sprite(Image.createImage("/res/mobilephone.png"), 32, 32);
			background = new Sprite(Image.createImage("/res/minihead.png"), 20, 20);
			bottomPanel = new Sprite(Image.createImage("/res/finger.png"), 9, 13);
			captionSprite = new Sprite(
					Image.createImage("/res/gameicon.png"), 17, 17);
		} catch (IOException ex) {
		}
		menuI.setFrame(0);
		// Anchors the phone icon in the bottom-right corner of the 176 by 208 screen.
		menuI.setPosition(176 - menuI.width, 208 - menuI.height);
	}

	/**
	 * Loads the NPC sprite for the given scene.
	 */
	private void loadNpcForScene(int scene) {
		switch (scene) {
		case 76:
			try {
				menuK = new Sprite(Image.createImage("/res/npc_1.png"), 16, 37);
			} catch (IOException ex) {
			}
			menuK.setPosition(99, 21);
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
	private boolean hitSegment(int x, int y, int minX, int minY, int maxX,int maxY, boolean toLeft) {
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
	private boolean checkDirectionHit(int x, int y, int minX, int minY, int medX, int medY, int maxX, int maxY, int diagX, int diagY, int direction) {
		// Each direction tests two edges with else-if. Only the first range holding the point is
		// checked, so a point inside it but on the wrong side returns false without trying the
		// second edge.
		switch (direction) {
		case 0:
			if (x >= minX && x <= diagX && y >= minY && y <= diagY) {
				if (sideOfLine(x, y, minX, minY, diagX, diagY) != 20) {
					movePlayer(4);
					return true;
				}
			} else if (x > diagX && x <= maxX && y >= maxY && y <= diagY) {
				if (sideOfLine(x, y, diagX, diagY, maxX, maxY) != 20) {
					movePlayer(5);
					return true;
				}
			}
			break;

		case 1:
			if (x >= minX && x < medX && y <= minY && y >= medY) {
				if (sideOfLine(x, y, minX, minY, medX, medY) != 10) {
					movePlayer(6);
					return true;
				}
			} else if (x >= medX && x <= maxX && y >= medY && y <= maxY) {
				if (sideOfLine(x, y, medX, medY, maxX, maxY) != 10) {
					movePlayer(7);
					return true;
				}
			}
			break;

		case 2:
			if (x >= medX && x <= maxX && y >= medY && y <= maxY) {
				if (sideOfLine(x, y, medX, medY, maxX, maxY) != 10) {
					movePlayer(4);
					return true;
				}
			} else if (x >= diagX && x <= maxX && y > maxY && y <= diagY) {
				if (sideOfLine(x, y, diagX, diagY, maxX, maxY) != 20) {
					movePlayer(6);
					return true;
				}
			}
			break;

		case 3:
			if (x >= minX && x <= medX && y < minY && y >= medY) {
				if (sideOfLine(x, y, minX, minY, medX, medY) != 10) {
					movePlayer(5);
					return true;
				}
			} else if (x >= minX && x <= diagX && y >= minY && y <= diagY) {
				if (sideOfLine(x, y, minX, minY, diagX, diagY) != 20) {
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
		// cellGrid is indexed [row][col] while setCell takes (col, row). Resources must report at
		// most 26 rows and 11 cols, or the loop runs off cellGrid.
		resources = new Resources(11, 26, backgroundImage, 16, 8);
		for (int row = 0; row < resources.rows; row++) {
			for (int col = 0; col < resources.cols; col++) {
				resources.setCell(col, row, cellGrid[row][col]);
			}
		}
		backgroundImage = null;
	}

	/**
	 * Reads a grid of cell values from a text resource.
	 */
	private void loadTextGrid(String path, int col) {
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
			cellGrid[i / col][i % col] = (short) (data[i] + 1);
			if (cellGrid[i / col][i % col] < 0) {
				cellGrid[i / col][i % col] = (short) (128 + (128 + cellGrid[i / col][i % col]));
			}
		}
		data = null;
	}

	/**
	 * 場景顯示與物件參數
	 */
	private void enterScene() {
		checkWin();
		advanceClock();
		animateNpc(screenState);
		updateGhosts(screenState);
		checkEvents();
		applyScreenState(screenState);
		needsRedraw = true;
	}

	/**
	 * 場景顯示與物件參數
	 */
	private void restoreScene() {
		advanceClock();
		animateNpc(homeState);
		updateGhosts(homeState);
		updateState();
		handleTimeout();
		checkEvents();
		needsRedraw = true;
	}

	/**
	 * Character animation of event screen.
	 */
	private void animateNpc(int graphicCode) {
		int status = graphicCode;
		switch (status) {
		
		case 76:
			if (menuK.frame != 1) {
				menuK.setFrame(1);
			}
			// Frame 1 is held. On every fifteenth blinkCounter value, frame 0 shows for that one
			// call, and the next call puts frame 1 back.
			if (blinkCounter % 15 == 0) {
				menuK.setFrame(0);
			}
			break;

		}
	}

	/**
	 * Evaluates the answer on the quiz screen and handles its result.
	 */
	private void updateQuizScreen() {
		int index = screenState;
		switch (index) {

		case 190: {
			// Judges only after more than a second has passed, then restarts the timer so screen
			// 200 waits another second.
			if (currentTime - startTime > 1000) {
				startTime = System.currentTimeMillis();
				addMinutes(20);
				// This local hides the static score field; this.score below still writes the
				// field.
				int score = getBonus(activeSide, cursor);

				if (score > 0) {
					// A positive bonus counts only when distanceCost is under 3; otherwise it is
					// zeroed and reported as result 2.
					if (distanceCost(activeSide, cursor) < 3) {
						answerResult = 1;
					} else {
						score = 0;
						answerResult = 2;
					}
				} else if (score < 0) {
					answerResult = 3;
				} else if (score == 0) {
					answerResult = 2;
				}
				addAttribute(activeSide, score);
				checkUnlock(activeSide, cursor);
				this.score = getAttribute(activeSide);
				screenState = 200;
			}
			break;
		}
		case 200: {
			if (currentTime - startTime > 1000) {
				// Each cursor code books a scene and sets state to the value pickAnswers checks
				// there: 51 for 77, 52 (state 56) for 76, 53 for 75, 54 for 72, 55 for 74, 64 for
				// 73. Codes 51, 53, 54 and 64 charge getCost(state); 52 and 55 do not. At the
				// target scene the stage runs at once; elsewhere travel minutes are added and
				// startStage gets 70 and the target.
				switch (cursor) {
				case 15: {
					// selectedCell must be a valid index into buffer, 0 to 39.
					buffer[selectedCell] = 0;
					screenState = 180;
					break;
				}
				case 51: {
					switch (answerResult) {
					case 1: {
						state = 51;
						cash -= getCost(state);
						if (homeState == 77) {
							runStage();
							screenState = 180;
						}else{
							addMinutes(distanceCost(homeState, 77));
							startStage(70, 77);
						}
						break;
					}
					default:
						screenState = 180;
						break;
					}
					break;
				}
				case 52: {
					switch (answerResult) {
					case 1:
						state = 56;
						if (homeState == 76) {
							runStage();
							screenState = 180;
						}else{
							addMinutes(distanceCost(homeState, 76));
							startStage(70, 76);
						}
						break;
					default:
						screenState = 180;
						break;
					}
					break;
				}
				case 53: {
					switch (answerResult) {
					case 1:
						state = 53;
						cash -= getCost(state);
						if (homeState == 75) {
							runStage();
							screenState = 180;
						}else{
							addMinutes(distanceCost(homeState, 75));
							startStage(70, 75);
						}
						break;
					default:
						screenState = 180;
						break;
					}
					break;
				}
				case 54: {
					switch (answerResult) {
					case 1:
						state = 54;
						cash -= getCost(state);
						if (homeState == 72) {
							runStage();
							screenState = 180;
						}else{
							addMinutes(distanceCost(homeState, 72));
							startStage(70, 72);
						}
						break;
					default:
						screenState = 180;
						break;
					}
					break;
				}
				case 55: {
					switch (answerResult) {
					case 1:
						state = 55;
						if (homeState == 74) {
							runStage();
							screenState = 180;
						}else{
							addMinutes(distanceCost(homeState, 74));
							startStage(70, 74);
						}
						break;
					default:
						screenState = 180;
						break;
					}
					break;

				}
				case 64: {
					switch (answerResult) {
					case 1:
						state = 64;
						cash -= getCost(state);
						if (homeState == 73) {
							runStage();
							screenState = 180;
						}else{
							addMinutes(distanceCost(homeState, 73));
							startStage(70, 73);
						}
						break;
					default:
						screenState = 180;
						break;
					}
					break;
				}
				default:
					switch (answerResult) {
					case 1:
						screenState = 180;
						break;
					case 3:
						screenState = 180;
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
		int shiftComparison = screenState2;
		switch (shiftComparison) {

			case 1: {
				if (currentTime - startTime > 500) {
					// selectedCell starts at -1, so indices 0 to operandB are shown, one every 500
					// ms: operandB + 1 digits.
					if (selectedCell < operandB) {
						selectedCell++;
						// Digits are drawn only into empty (0) slots. The sequence therefore keeps
						// earlier rounds' digits and grows by one each round, and answerDigits
						// must be all zero before the first round.
						if (answerDigits[selectedCell] == 0) {
							answerDigits[selectedCell] = (Math.abs(random.nextInt()) % 4) + 1;
							// No digit repeats its predecessor: a match is bumped by one, wrapping
							// 5 to 1, so a 4 after a 4 becomes 1.
							if (selectedCell > 0 && answerDigits[selectedCell] == answerDigits[selectedCell - 1]) {
								answerDigits[selectedCell] = answerDigits[selectedCell] + 1;
								if (answerDigits[selectedCell] > 4) {
									answerDigits[selectedCell] = 1;
								}
							}
						}
						startTime = System.currentTimeMillis();
					} else {
						selectedCell = -1;
						screenState2 = 2;
					}
				}
				break;
			}

			case 2: {
				if (selectedCell < operandB) {
					if (actionDone) {
						selectedCell++;

						if (this.choiceA == answerDigits[selectedCell]) {
							this.animating = true;
						} else {
							startTime = System.currentTimeMillis();
							screenState2 = 4;
						}
					}
				} else {
					// The reward scales with the round: operandB 3 (four digits) pays 30 to both
					// score2 and cash.
					score2 += 10 * operandB;
					cash += 10 * operandB;

					startTime = System.currentTimeMillis();
					screenState2 = 3;
				}
				break;
			}

			case 3: {
				if (currentTime - startTime > 1000) {
					// The last round uses every slot of answerDigits; after it the game ends.
					if (operandB < answerDigits.length - 1) {
						selectedCell = -1;
						operandB++;
						screenState2 = 1;
					} else {
						startTime = System.currentTimeMillis();
						screenState2 = 5;
					}
				}
				break;
			}

			case 4: {
				if (currentTime - startTime > 1000) {
					// choiceC counts the remaining retries; a retry replays the same round from
					// its first digit.
					if (choiceC > 0) {
						choiceC--;
						actionDone = false;
						animating = false;
						choiceA = 0;
						selectedCell = -1;
						screenState2 = 1;
					} else {
						startTime = System.currentTimeMillis();
						screenState2 = 5;
					}
				}
				break;
			}

			case 5: {
				// Holds the end screen for two seconds before startStage with 79.
				if (currentTime - startTime > 2000) {
					decayRate = 1;
					startStage(screenState, 79);
				}
				break;
			}
		}
	}
}
