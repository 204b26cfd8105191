import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers for the map, location, pause, message, contact and invitation screens.
 * Coordinates assume a 176 x 208 screen, with two-character soft-key labels on the bottom row.
 */
public class GameCanvas extends FullCanvas implements Runnable {

	private static int cursor				= 0;
	private static int subIndex				= 0;
	private static boolean backEnabled		= true;
	private static boolean running2			= false;
	private static boolean active			= true;
	private static boolean cashShort		= false;
	private static boolean expired			= false;
	private static int blinkCounter			= 1;
	private static int lastFrame;
	private static long startTime			= System.currentTimeMillis();
	private static long currentTime;
	private GameBoard audioPlayer			= null;
    private static int screenState;
	private static Image backgroundImage	= null;
    private static Image fitmentImage		= null;
    private static Image barImage			= null;
	private static Image roleImage			= null;
    private static Image bgImage			= null;
	private static Image casinoImage		= null;
	private static Image clubImage			= null;
    private static Image homeImage			= null;
	private static Sprite characterSprite	= null;
	private static Sprite cursorSprite		= null;
	private static Sprite player			= null;
	private static Sprite arrowSprite		= null;
	private static Sprite bottomPanel		= null;
	private static Sprite captionSprite		= null;
	private static Sprite menuI				= null;
	private static Sprite background		= null;
	private static Sprite bonusIcon			= null;
	private static Sprite cursorSprite2		= null;
	private static Resources resources		= null;
	private static int answerResult;
	private static short activeSide;
	private static int countAs;
	private static int countAp;
	/**
	 * One flag per contact slot. The contacts screen indexes it with 0..5, so the length must stay
	 * 6.
	 */
	public static boolean[] unlocked		= { false, false, false, false, false, false };    
	private static short eventType = 0;
	private static int eventAmount; 
	private static int eventParam = 0;
	/**
	 * The message screen casts each element to GameEvent, so only GameEvent objects may be added.
	 */
	public static Vector messageList		= new Vector();
	public static int selectedCell;
	private static int operandB;
	private static int choiceA;
	private static int score2;
	public static int elapsedMinutes;
	private static short state				= 0;

	
	public static int currentDay			= 1;
	public static int fontSize				= 8;
	public static int bonus					= 0;
	public static int minuteTens			= 0;
	public static int cash					= 500;


	/**
	 * Flanks characterSprite with a left arrow (frame 4) and a right arrow (frame 5), both centred
	 * vertically. Example: sprite height 20 and arrow height 8 give an offset of (20 - 8) / 2 = 6.
	 */
	private void drawArrows(Graphics g) {
		arrowSprite.setPosition(characterSprite.x - arrowSprite.width, characterSprite.y + (characterSprite.height - arrowSprite.height) / 2);
		arrowSprite.setFrame(4);
        arrowSprite.paint(g);

		arrowSprite.setPosition(characterSprite.x + characterSprite.width, characterSprite.y + (characterSprite.height - arrowSprite.height) / 2);
		arrowSprite.setFrame(5);
        arrowSprite.paint(g);
	}

    /**
     * Each frame pair below blinks. If the frame is not the first of the pair it is set to it,
     * otherwise to the second, so successive calls alternate A, B, A. A cursor value with no case
     * leaves the current frame unchanged.
     */
    private void drawMapScene(Graphics g) {
        drawItemSlot(g, 0, 0, activeSide);

		switch (state) {
        	case 12:
				switch (cursor) {
					case 21:
						if (cursorSprite.frame != 18)
						cursorSprite.setFrame(18);
						else if (cursorSprite.frame != 19)
							cursorSprite.setFrame(19);
						break;
					case 22:
						if (cursorSprite.frame != 20)
							cursorSprite.setFrame(20);
						else if (cursorSprite.frame != 21)
							cursorSprite.setFrame(21);
						break;
					case 23:
						if (cursorSprite.frame != 22)
							cursorSprite.setFrame(22);
						else if (cursorSprite.frame != 23)
							cursorSprite.setFrame(23);
						break;
					case 24:
						if (cursorSprite.frame != 24)
							cursorSprite.setFrame(24);
						else if (cursorSprite.frame != 25)
							cursorSprite.setFrame(25);
						break;
					case 25:
						if (cursorSprite.frame != 26)
							cursorSprite.setFrame(26);
						else if (cursorSprite.frame != 27)
							cursorSprite.setFrame(27);
						break;
					case 26:
						if (cursorSprite.frame != 28)
							cursorSprite.setFrame(28);
						else if (cursorSprite.frame != 29)
							cursorSprite.setFrame(29);
						break;
					case 27:
						if (cursorSprite.frame != 30)
							cursorSprite.setFrame(30);
						else if (cursorSprite.frame != 31)
							cursorSprite.setFrame(31);
						break;
					case 28:
						if (cursorSprite.frame != 32)
							cursorSprite.setFrame(32);
						else if (cursorSprite.frame != 33)
							cursorSprite.setFrame(33);
					default:
				}
				characterSprite.setFrame(75);
				// Places the sprite just above the player, clamped to y = 0 near the top edge. The
				// cursor sits 2 px higher, except when clamped, where both share y = 0.
				characterSprite.setPosition(player.x - 4, player.y - characterSprite.height > 0 ? player.y - characterSprite.height : 0);
				characterSprite.paint(g);
				cursorSprite.setPosition(player.x - 4, player.y - characterSprite.height > 0 ? player.y - characterSprite.height - 2 : 0);
				cursorSprite.paint(g);
				break;
			case 13:
				switch (cursor) {
					case 31:
						if (cursorSprite.frame != 34)
							cursorSprite.setFrame(34);
						else if (cursorSprite.frame != 35)
							cursorSprite.setFrame(35);
						break;
					case 32:
						if (cursorSprite.frame != 36)
							cursorSprite.setFrame(36);
						else if (cursorSprite.frame != 37)
							cursorSprite.setFrame(37);
						break;
					case 33:
						if (cursorSprite.frame != 38)
							cursorSprite.setFrame(38);
						else if (cursorSprite.frame != 39)
							cursorSprite.setFrame(39);
						break;
					case 34:
						if (cursorSprite.frame != 40)
							cursorSprite.setFrame(40);
						else if (cursorSprite.frame != 41)
							cursorSprite.setFrame(41);
						break;
					default:
				}
				characterSprite.setFrame(75);
				characterSprite.setPosition(player.x - 4, player.y - characterSprite.height > 0 ? player.y - characterSprite.height : 0);
				characterSprite.paint(g);
				cursorSprite.setPosition(player.x - 4, player.y - characterSprite.height > 0 ? player.y - characterSprite.height - 2 : 0);
				cursorSprite.paint(g);
				break;
			case 14:
				switch (cursor) {
					case 41:
						if (cursorSprite.frame != 42)
							cursorSprite.setFrame(42);
						else if (cursorSprite.frame != 43)
							cursorSprite.setFrame(43);
						break;
					case 42:
						if (cursorSprite.frame != 44)
							cursorSprite.setFrame(44);
						else if (cursorSprite.frame != 45)
							cursorSprite.setFrame(45);
						break;
					case 43:
						if (cursorSprite.frame != 46)
							cursorSprite.setFrame(46);
						else if (cursorSprite.frame != 47)
							cursorSprite.setFrame(47);
						break;
					default:
				}
				characterSprite.setFrame(75);
				characterSprite.setPosition(player.x - 4, player.y - characterSprite.height > 0 ? player.y - characterSprite.height : 0);
				characterSprite.paint(g);
				cursorSprite.setPosition(player.x - 4, player.y - characterSprite.height > 0 ? player.y - characterSprite.height - 2 : 0);
				cursorSprite.paint(g);
				break;
			case 15:
				if (cursorSprite.frame != 9)
					cursorSprite.setFrame(9);
				else if (cursorSprite.frame != 10)
					cursorSprite.setFrame(10);
				characterSprite.setFrame(75);
				characterSprite.setPosition(player.x - 4, player.y - characterSprite.height > 0 ? player.y - characterSprite.height : 0);
				characterSprite.paint(g);
				cursorSprite.setPosition(player.x - 4, player.y - characterSprite.height > 0 ? player.y - characterSprite.height - 2 : 0);
				cursorSprite.paint(g);
				break;
			case 16:
				switch (cursor) {
					case 51:
						if (cursorSprite.frame != 48)
							cursorSprite.setFrame(48);
						else if (cursorSprite.frame != 49)
							cursorSprite.setFrame(49);
						break;
					case 52:
						if (cursorSprite.frame != 50)
							cursorSprite.setFrame(50);
						else if (cursorSprite.frame != 51)
							cursorSprite.setFrame(51);
						break;
					case 53:
						if (cursorSprite.frame != 52)
							cursorSprite.setFrame(52);
						else if (cursorSprite.frame != 53)
							cursorSprite.setFrame(53);
						break;
					case 54:
						if (cursorSprite.frame != 56)
							cursorSprite.setFrame(56);
						else if (cursorSprite.frame != 57)
							cursorSprite.setFrame(57);
						break;
					case 55:
						if (cursorSprite.frame != 58)
							cursorSprite.setFrame(58);
						else if (cursorSprite.frame != 59)
							cursorSprite.setFrame(59);
						break;
					default:
				}
				characterSprite.setFrame(75);
				characterSprite.setPosition(player.x - 4, player.y - characterSprite.height > 0 ? player.y - characterSprite.height : 0);
				characterSprite.paint(g);
				cursorSprite.setPosition(player.x - 4, player.y - characterSprite.height > 0 ? player.y - characterSprite.height - 2 : 0);
				cursorSprite.paint(g);
				break;
			case 17:
				switch (cursor) {
					case 61:
						if (cursorSprite.frame != 60)
							cursorSprite.setFrame(60);
						else if (cursorSprite.frame != 61)
							cursorSprite.setFrame(61);
						break;
					case 62:
						if (cursorSprite.frame != 62)
							cursorSprite.setFrame(62);
						else if (cursorSprite.frame != 63)
							cursorSprite.setFrame(63);
						break;
					case 63:
						if (cursorSprite.frame != 64)
							cursorSprite.setFrame(64);
						else if (cursorSprite.frame != 65)
							cursorSprite.setFrame(65);
						break;
					case 64:
						if (cursorSprite.frame != 66)
							cursorSprite.setFrame(66);
						else if (cursorSprite.frame != 67)
							cursorSprite.setFrame(67);
						break;
					default:
				}
				characterSprite.setFrame(75);
				characterSprite.setPosition(player.x - 4, player.y - characterSprite.height > 0 ? player.y - characterSprite.height : 0);
				characterSprite.paint(g);
				cursorSprite.setPosition(player.x - 4, player.y - characterSprite.height > 0 ? player.y - characterSprite.height - 2 : 0);
				cursorSprite.paint(g);
				break;
			case 56:
				if (cursorSprite.frame != 9)
					cursorSprite.setFrame(9);
				else if (cursorSprite.frame != 10)
					cursorSprite.setFrame(10);
				characterSprite.setFrame(75);
				characterSprite.setPosition(player.x - 4, player.y - characterSprite.height > 0 ? player.y - characterSprite.height : 0);
				characterSprite.paint(g);
				cursorSprite.setPosition(player.x - 4, player.y - characterSprite.height > 0 ? player.y - characterSprite.height - 2 : 0);
				cursorSprite.paint(g);
			default:
		}
	}

	private void drawSceneState(Graphics g) {
		drawItemSlot(g, 0, 0, activeSide);
		switch (answerResult) {
			case 1:
				if (cursorSprite.frame != 70)
					cursorSprite.setFrame(70);
				else if (cursorSprite.frame != 71)
					cursorSprite.setFrame(71);
				break;

			case 2:
				// Any frame outside 72..74 restarts the sequence at 72.
				if (cursorSprite.frame < 72 || cursorSprite.frame > 74) {
					cursorSprite.setFrame(72);
				}
				else {
					// advance every other tick; past the last frame the screen changes
					if (blinkCounter % 2 == 0)
						cursorSprite.nextFrame();
					if (cursorSprite.frame > 74)
						screenState = 180;
				}
				break;

			case 3:
				if (cursorSprite.frame != 68)
					cursorSprite.setFrame(68);
				else if (cursorSprite.frame != 69)
					cursorSprite.setFrame(69);
				break;
			default:
		}

		characterSprite.setFrame(75);
		// Unlike the map scene, the cursor here has no 2 px lift, so both sprites share the same
		// clamped position.
		characterSprite.setPosition(countAs - 4, countAp - characterSprite.height > 0 ? countAp - characterSprite.height : 0);
		characterSprite.paint(g);
		cursorSprite.setPosition(countAs - 4, countAp - characterSprite.height > 0 ? countAp - characterSprite.height : 0);
		cursorSprite.paint(g);
	}

	private void drawLocationMenu(Graphics g) {
		fillScreen(0, 0, 0, g);
		g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		switch (selectedCell) {
			case 73:
				g.drawImage(roleImage, 83, 88, Graphics.TOP | Graphics.LEFT);
				// Centres the selector over the image and places it just above the image top, for
				// example image y 88 and selector y 75. Example: image x 83, width 40 and arrow
				// width 10 give 83 + 15 = 98.
				drawSelectorButton(g, (83 + (roleImage.getWidth() - arrowSprite.width) / 2), 75);
				drawHeader(g, "酒店");
				break;

			case 76:
				g.drawImage(fitmentImage, 39, 122, Graphics.TOP | Graphics.LEFT);
				drawSelectorButton(g, (39 + (fitmentImage.getWidth() - arrowSprite.width) / 2), 109);
				drawHeader(g, "商场");
				break;
			case 77:
				g.drawImage(clubImage, 127, 134, Graphics.TOP | Graphics.LEFT);
				drawSelectorButton(g, (127 + (clubImage.getWidth() - arrowSprite.width) / 2), 121);
				drawHeader(g, "俱乐部");
				break;

			case 72:
				g.drawImage(barImage, 147, 99, Graphics.TOP | Graphics.LEFT);
				drawSelectorButton(g, (147 + (barImage.getWidth() - arrowSprite.width) / 2), 86);
				drawHeader(g, "酒吧");
				break;

			case 74:
				g.drawImage(casinoImage, 0, 12, Graphics.TOP | Graphics.LEFT);
				drawSelectorButton(g, ((casinoImage.getWidth() - arrowSprite.width) / 2), 0);
				drawHeader(g, "赌场");
				break;

			case 75:
				g.drawImage(bgImage, 60, 23, Graphics.TOP | Graphics.LEFT);
				drawSelectorButton(g, (60 + (bgImage.getWidth() - arrowSprite.width) / 2), 10);
				drawHeader(g, "餐厅");
				break;

			case 71:
				g.drawImage(homeImage, 63, 169, Graphics.TOP | Graphics.LEFT);
				drawSelectorButton(g, (63 + (homeImage.getWidth() - arrowSprite.width) / 2), 156);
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
		g.drawString(title + " " + distanceCost(elapsedMinutes, selectedCell) + "分钟", 88, 1, Graphics.HCENTER|Graphics.TOP);

		// Pads single-digit hours, so fontSize 9, minuteTens 3 and bonus 0 show as "09:30".
		if (fontSize < 10)
			g.drawString("0" + fontSize + ":" + minuteTens + bonus, 150, 0, Graphics.TOP|Graphics.LEFT);
		else
			g.drawString("" + fontSize + ":" + minuteTens + bonus, 150, 0, Graphics.TOP|Graphics.LEFT);

		menuI.paint(g);
	}



 	private void drawScreen(Graphics g, int screen) {
		fillScreen(255, 255, 255, g);
		switch (screen) {
			case 210:
				drawTitledScreen(g, "暂停");
				g.setColor(0, 51, 51);
				g.drawLine(10, 37, 166, 37);

				// Eight pause-menu rows with an 18 px pitch. The highlight at 39 + cursor * 18
				// expects cursor in 0..7.
				for (int i = 0; i < 8; i++) {
					captionSprite.setFrame(i);
					captionSprite.setPosition(10, 38 + i * (captionSprite.height + 1));
					captionSprite.paint(g);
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
				g.drawRect(27, 39 + cursor * 18, 121, GameConstants.CJK_CHAR_WIDTH + 1);

				// Only the last two rows (cursor 6 and 7) open a dialog on top of the menu.
				if (running2) {
					switch (cursor) {
						case 6:
							drawYesNoDialog(g, "是否保存游戏", 166, 80, active);
							break;
						case 7:
							drawDialogFrame(g, "退出游戏？", 166, 100);

							g.setColor(0, 0, 0);
							g.drawString("保存并退出", 25, 83, Graphics.TOP|Graphics.LEFT);
							g.drawString("不保存退出", 25, 103, Graphics.TOP|Graphics.LEFT);
							g.drawString("取消", 25, 123, Graphics.TOP|Graphics.LEFT);

							g.setColor(255, 153, 0);
							for (int i = 0; i < 3; i++)
								g.drawString(">", 17, 83 + i * 20, Graphics.TOP|Graphics.LEFT);

							// The three exit options are 20 px apart, so subIndex must be 0..2
							// here.
							g.drawRect(15, 81 + subIndex * 20, 145, GameConstants.CJK_CHAR_WIDTH + 3);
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
				if (!backEnabled)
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
				captionSprite.setFrame(0);

				// newest messages first, eight per page
				for (int i = operandB - 1 - subIndex * 8; i >= (operandB - (subIndex + 1) * 8 > 0 ? operandB - (subIndex + 1) * 8 : 0); i--) {
					GameEvent p = (GameEvent) messageList.elementAt(i);
					captionSprite.setPosition(10, 26 + row * 18);
					captionSprite.paint(g);
					g.drawString(getCharacterName(p.type), 28, 28 + row * 18, Graphics.TOP|Graphics.LEFT);
					g.drawString("第" + p.day + "日", 128, 28 + row * 18, Graphics.TOP|Graphics.LEFT);
					p = null;
					row++;
				}

				if (choiceA > 0) {
					arrowSprite.setFrame(4);
					arrowSprite.setPosition(8, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - arrowSprite.height);
					arrowSprite.paint(g);

					arrowSprite.setFrame(5);
					arrowSprite.setPosition(168 - arrowSprite.width, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - arrowSprite.height);
                    arrowSprite.paint(g);
				}

				g.drawString("第" + (subIndex + 1) + "页", 88, 208 - 2 * GameConstants.CJK_CHAR_WIDTH - 12, Graphics.HCENTER|Graphics.TOP);
				g.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				g.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);

				if (operandB > 0) {
					g.setColor(255, 153, 0);
					// The highlight row is counted from the newest message. Example: operandB 19
					// and score2 12 give row 6 on page 0. It lines up only when score2 lies on the
					// page being shown.
					g.drawRect(27, 27 + ((operandB - 1 - score2) % 8) * 18, 131, GameConstants.CJK_CHAR_WIDTH + 1);
				}
				break;
			case 212:
				drawTitledScreen(g, "联系人");
				g.setColor(51, 153, 204);
				// Six contact slots on a 26 px pitch. Locked slots show captionSprite frame 4,
				// inset 1 px.
				for (int i = 0; i < 6; i++) {
					g.fillRect(13 + i * 26, 28, 20, 20);
					if (unlocked[i]) {
						background.setFrame(i);
						background.setPosition(13 + i * 26, 28);
						background.paint(g);
					} else {
						captionSprite.setFrame(4);
						captionSprite.setPosition(14 + i * 26, 29);
						captionSprite.paint(g);
					}
				}

				g.setColor(255, 153, 0);
				// Two nested rectangles give the selected slot a 2 px border.
				g.drawRect(12 + subIndex * 26, 27, 21, 21);
				g.drawRect(11 + subIndex * 26, 26, 23, 23);

				// unlocked[subIndex] throws unless subIndex is 0..5. drawItemSlot receives the
				// slot number shifted to 1..6.
				if (unlocked[subIndex]) {
					drawItemSlot(g, 11, 52, (short) (subIndex + 1));
					drawIntro(g, subIndex);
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
				drawScreen(g, 210);
				drawSettings(g);
				break;
			case 219:
				drawDayHeader(g, eventType, currentDay, eventParam);
				g.setColor(0, 0, 0);
				g.drawString("是否接受邀请？", 10, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - 60, Graphics.TOP|Graphics.LEFT);
				g.drawString("是", 12 + GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - 40, Graphics.TOP|Graphics.LEFT);
				g.drawString("否", 12 + GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - 20, Graphics.TOP|Graphics.LEFT);

				g.setColor(255, 153, 0);
				g.drawString(">", 12, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - 40, Graphics.TOP|Graphics.LEFT);
				g.drawString(">", 12, 208 - GameConstants.CJK_CHAR_WIDTH - 12 - 20, Graphics.TOP|Graphics.LEFT);

				// active picks the highlighted row: true for the upper answer, false for the lower
				// one.
				if (active) {
					g.drawRect(11, 208 - GameConstants.CJK_CHAR_WIDTH - 13 - 40, 153, GameConstants.CJK_CHAR_WIDTH + 1);
				} else {
					g.drawRect(11, 208 - GameConstants.CJK_CHAR_WIDTH - 13 - 20, 153, GameConstants.CJK_CHAR_WIDTH + 1);
				}

				// Only one notice shows at a time, and cashShort takes precedence. Each flag
				// clears itself on the first draw after more than 700 ms between startTime and
				// currentTime.
				if (cashShort) {
					drawMessageBox(g, 168, 40, "现金不足！");
					if (currentTime - startTime > 700L) {
						cashShort = false;
					}
				} else if (expired) {
					drawMessageBox(g, 168, 40, "体力不足！");
					if (currentTime - startTime > 700L) {
						expired = false;
					}
				}

				g.setColor(0, 0, 0);
				g.drawString("确定", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				break;
			case 220:
				// Same layout as case 219, but eventAmount is passed where that case passes
				// currentDay.
				drawDayHeader(g, eventType, eventAmount, eventParam);
				g.setColor(0, 0, 0);
				g.drawString("游戏", 0, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				g.drawString("返回", 176 - 2 * GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, Graphics.TOP|Graphics.LEFT);
				break;
		}
	}

	private void drawTitledScreen(Graphics g, String title) {
        // The panel stops two pixels above the soft-key row so the labels below it stay clear.
        drawTitledPanel(g, title, 176, 208 - GameConstants.CJK_CHAR_WIDTH - 2);
        bottomPanel.setFrame(13);
        bottomPanel.setPosition(3, 3);
        bottomPanel.paint(g);

        g.drawString("" + cash, 13, 3, Graphics.TOP|Graphics.LEFT);

		if (fontSize < 10) {
			// Same clock format as the header, drawn at x = 147 to line up with this panel's title
			// row.
			g.drawString("0" + fontSize + ":" + minuteTens + bonus, 147, 3, Graphics.TOP|Graphics.LEFT);
		} else {
			g.drawString("" + fontSize + ":" +minuteTens + bonus, 147, 3, Graphics.TOP|Graphics.LEFT);
		}
	}

}
