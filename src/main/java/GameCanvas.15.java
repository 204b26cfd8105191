import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * All layout is in absolute pixels for a 176x208 screen; 88 is the horizontal centre that most
 * strings are anchored on.
 */
public class GameCanvas extends FullCanvas implements Runnable
{
	private static boolean isRunning = true;

	private static Sprite arrowSprite = null;
	private static Sprite bottomPanel = null;
	private static Sprite captionSprite = null;
	private static Sprite bonusIcon = null;
	private static Sprite cursorSprite2 = null;
	private static Resources resources = null;

	private static int score2;

	private static int choiceA;

	private static boolean actionDone;
	private static boolean animating;

	private static int choiceC;

	private static int subIndex = 0;

	/**
	 * Item slots, shown eight per page, so the 40 entries fill item pages 0 to 4; a value of 0
	 * marks an empty slot.
	 */
	public static int[] buffer = new int[40];

	private static int difficulty = 2;

	private static int blinkCounter = 1;

	private static int screenState2;

	private static int[] answerDigits = null;

	private static int direction;

	public static int selectedCell;

	/**
	 * Draws help page subIndex, from 0 to 6. Sentences run on from one page to the next, so the
	 * pages must stay in this order.
	 */
	private void drawHelpPage(Graphics graphics)
	{
		// The panel stops fontHeight + 2 pixels above the bottom edge, leaving a strip along the
		// bottom of the screen.
		drawTitledPanel(graphics, "帮助", 176, 208 - GameConstants.fontHeight - 2);

		arrowSprite.setFrame(4);
		arrowSprite.setPosition(8, 208 - GameConstants.fontHeight - 12 - arrowSprite.height);
		arrowSprite.paint(graphics);

		arrowSprite.setFrame(5);
		arrowSprite.setPosition(168 - arrowSprite.width, 208 - GameConstants.fontHeight - 12 - arrowSprite.height);
		arrowSprite.paint(graphics);

		graphics.setColor(0, 0, 0);
		// Anchor 17 is HCENTER | TOP, so x = 88 centres the text. The label shows subIndex + 1, so
		// page 0 reads as page 1.
		graphics.drawString(new StringBuffer().append("第").append(subIndex + 1).append("页").toString(), 88, 208 - 2 * GameConstants.fontHeight - 12, 17);
		switch (subIndex)
		{
		case 0:
			// Face 0, style 4, size 8 is the system face, underlined and small, used for headings.
			// Font.getFont(0, 0, 8) switches back to the plain body text.
			graphics.setFont(Font.getFont(0, 4, 8));
			captionSprite.setFrame(8);
			captionSprite.setPosition(88 - captionSprite.width - 2 * GameConstants.fontHeight - 2, 30 + (GameConstants.fontHeight - captionSprite.height) / 2);
			captionSprite.paint(graphics);
			graphics.drawString("游戏描述", 88, 30, 17);
			graphics.setFont(Font.getFont(0, 0, 8));
			graphics.drawString("你将有40天的时间在城", 88, 48, 17);
			graphics.drawString("市中生活，你也将会遇", 88, 66, 17);
			graphics.drawString("上各种女孩子，努力和", 88, 84, 17);
			graphics.drawString("女孩子们搞好关系，找", 88, 102, 17);
			graphics.drawString("到你的最爱吧！", 88, 120, 17);
			break;
		case 1:
			graphics.setFont(Font.getFont(0, 4, 8));
			graphics.drawString("游戏使用规则", 88, 30, 17);
			bottomPanel.setFrame(13);
			bottomPanel.setPosition(88 - bottomPanel.width - GameConstants.fontHeight - 12, 48 + (GameConstants.fontHeight - bottomPanel.height) / 2);
			bottomPanel.paint(graphics);
			graphics.drawString("--金钱--", 88, 48, 17);
			graphics.setFont(Font.getFont(0, 0, 8));
			graphics.drawString("显示在屏幕的左上方，", 88, 66, 17);
			graphics.drawString("是你可以支配的金额。", 88, 84, 17);
			graphics.drawString("你做的许多事都需要花", 88, 102, 17);
			graphics.drawString("费金钱，比如在俱乐部", 88, 120, 17);
			graphics.drawString("健身、在酒吧喝酒等等", 88, 138, 17);
			graphics.drawString("。你可以通过打工、赌", 88, 156, 17);
			break;
		case 2:
			// Continues the sentence cut off at the end of page 1. These lines use whatever font
			// is still set on the Graphics.
			graphics.drawString("博、玩智力游戏等方式", 88, 30, 17);
			graphics.drawString("来赚钱。在酒吧就可以", 88, 48, 17);
			graphics.drawString("打工哦。", 88, 66, 17);
			graphics.setFont(Font.getFont(0, 4, 8));

			captionSprite.setFrame(9);
			captionSprite.setPosition(88 - captionSprite.width - GameConstants.fontHeight - 12, 84 + (GameConstants.fontHeight - captionSprite.height) / 2);
			captionSprite.paint(graphics);
			graphics.drawString("--时间--", 88, 84, 17);

			graphics.setFont(Font.getFont(0, 0, 8));
			graphics.drawString("显示在屏幕的右上方，", 88, 102, 17);
			graphics.drawString("时间是非常重要的，时", 88, 120, 17);
			graphics.drawString("间会自动的流逝，同时", 88, 138, 17);
			graphics.drawString("你做任何事情都会消耗", 88, 156, 17);
			break;
		case 3:
			graphics.drawString("一定的时间。记住，你", 88, 30, 17);
			graphics.drawString("只有总共40天的时间来", 88, 48, 17);
			graphics.drawString("追求女孩子。", 88, 66, 17);

			graphics.setFont(Font.getFont(0, 4, 8));

			captionSprite.setFrame(10);
			captionSprite.setPosition(88 - captionSprite.width - GameConstants.fontHeight - 12, 84 + (GameConstants.fontHeight - captionSprite.height) / 2);
			captionSprite.paint(graphics);
			graphics.drawString("--体力--", 88, 84, 17);
			graphics.setFont(Font.getFont(0, 0, 8));
			graphics.drawString("显示在屏幕的正上方，", 88, 102, 17);
			graphics.drawString("是你剩余的体力值。你", 88, 120, 17);
			graphics.drawString("做任何事情都要消耗体", 88, 138, 17);
			graphics.drawString("力，当剩余体力不足做", 88, 156, 17);
			break;
		case 4:
			graphics.drawString("某事所需消耗的体力值", 88, 30, 17);
			graphics.drawString("时，就无法进行该事件", 88, 48, 17);
			graphics.drawString("睡觉可以回复体力。", 88, 66, 17);
			graphics.setFont(Font.getFont(0, 4, 8));

			captionSprite.setFrame(11);
			captionSprite.setPosition(88 - captionSprite.width - GameConstants.fontHeight - 12, 84 + (GameConstants.fontHeight - captionSprite.height) / 2);
			captionSprite.paint(graphics);
			graphics.drawString("--好感--", 88, 84, 17);
			graphics.setFont(Font.getFont(0, 0, 8));
			graphics.drawString("女孩对你的好感度，该", 88, 102, 17);
			graphics.drawString("值越高，你和女孩就可", 88, 120, 17);
			graphics.drawString("以进行越多的互动。当", 88, 138, 17);
			graphics.drawString("然，你和女孩初识时只", 88, 156, 17);
			break;
		case 5:
			graphics.drawString("能聊聊天而已。", 88, 30, 17);
			graphics.setFont(Font.getFont(0, 4, 8));

			captionSprite.setFrame(0);
			captionSprite.setPosition(88 - captionSprite.width - 3 * GameConstants.fontHeight / 2 - 12, 48 + (GameConstants.fontHeight - captionSprite.height) / 2);

			captionSprite.paint(graphics);
			graphics.drawString("--短消息--", 88, 48, 17);
			graphics.setFont(Font.getFont(0, 0, 8));
			graphics.drawString("当女孩对你的好感度到", 88, 66, 17);
			graphics.drawString("一定程度时，女孩有可", 88, 84, 17);
			graphics.drawString("能会主动约你，一般来", 88, 102, 17);
			graphics.drawString("说最好是答应，拒绝的", 88, 120, 17);
			graphics.drawString("话好感会下降，当然，", 88, 138, 17);
			graphics.drawString("如果是你正在同其他女", 88, 156, 17);
			break;
		case 6:
			graphics.drawString("孩子约会时收到邀请，", 88, 30, 17);
			graphics.drawString("那可就要小心了！", 88, 48, 17);
			graphics.setFont(Font.getFont(0, 4, 8));

			captionSprite.setFrame(12);
			captionSprite.setPosition(88 - captionSprite.width - 3 * GameConstants.fontHeight - 2, 66 + (GameConstants.fontHeight - captionSprite.height) / 2);
			captionSprite.paint(graphics);
			graphics.drawString("游戏操作说明", 88, 66, 17);
			graphics.setFont(Font.getFont(0, 0, 8));
			graphics.drawString("方向键和2468键:移动", 88, 84, 17);
			graphics.drawString("左软键和中键:确认", 88, 102, 17);
			graphics.drawString("右软键:返回或呼出菜单", 88, 120, 17);
			graphics.drawString("", 88, 138, 17);
			graphics.drawString("", 88, 156, 17);
		}
	}

	/**
	 * Anchor 20 is TOP | LEFT. Continuation lines are indented by 3 or 5 glyph widths so they line
	 * up under the text after the label.
	 */
	private void drawAboutPage(Graphics graphics)
	{
		drawTitledPanel(graphics, "关于", 176, 208 - GameConstants.fontHeight - 2);

		// Centres a line of 10 glyphs, taking each glyph to be fontHeight wide. With fontHeight
		// 12, i = (176 - 120) / 2 = 28.
		int i = (176 - 10 * GameConstants.fontHeight) / 2;
		graphics.setColor(0, 0, 0);
		graphics.drawString("服务提供：示例数码", i, 30, 20);
		graphics.drawString("娱乐工作室", i + 3 * GameConstants.fontHeight, 50, 20);

		graphics.drawString("客服电话：", i, 70, 20);
		graphics.setFont(Font.getFont(0, 4, 8));
		graphics.drawString("000-12345678", i + 5 * GameConstants.fontHeight, 70, 20);

		graphics.setFont(Font.getFont(0, 0, 8));
		graphics.drawString("客服邮箱：", i, 90, 20);
		graphics.setFont(Font.getFont(0, 4, 8));

		graphics.drawString("service@", i + 5 * GameConstants.fontHeight, 90, 20);

		graphics.drawString("games.example", i + 3 * GameConstants.fontHeight, 110, 20);
		graphics.setFont(Font.getFont(0, 0, 8));

		graphics.drawString("版权所有：示例数码", i, 130, 20);
		graphics.drawString("娱乐工作室", i + 3 * GameConstants.fontHeight, 150, 20);
		graphics.drawString("", i, 156, 20);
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
		graphics.drawString(title, 88, (24 - GameConstants.fontHeight) / 2, 17);
	}

	/**
	 * Shows item page subIndex; slot i on that page is buffer[i + subIndex * 8]. Page 1, slot 3 is
	 * buffer[11].
	 */
	private void drawItemsPage(Graphics graphics)
	{
		drawTitledScreen(graphics, "物品");

		arrowSprite.setFrame(4);
		arrowSprite.setPosition(8, 208 - GameConstants.fontHeight - 12 - arrowSprite.height);
		arrowSprite.paint(graphics);

		arrowSprite.setFrame(5);
		arrowSprite.setPosition(168 - arrowSprite.width, 208 - GameConstants.fontHeight - 12 - arrowSprite.height);
		arrowSprite.paint(graphics);

		graphics.setColor(0, 0, 0);
		graphics.drawString(new StringBuffer().append("第").append(subIndex + 1).append("页").toString(), 88, 208 - 2 * GameConstants.fontHeight - 12, 17);

		// eight item slots per page
		for (int i = 0; i < 8; i++)
		{
			if (buffer[i + subIndex * 8] != 0)
			{
				graphics.drawString(getItemName(buffer[i + subIndex * 8]), 14, 28 + i * 18, 20);

				// Item ids start at 1, so the price of id n is ITEM_PRICES[n - 1]; id 0 never
				// reaches this line.
				graphics.drawString(new StringBuffer().append("").append(GameConstants.ITEM_PRICES[buffer[i + subIndex * 8] - 1]).toString(), 124, 29 + i * 18, 20);
			}
			else
			{
				graphics.drawString("--------", 14, 29 + i * 18, 20);
				graphics.drawString("------", 124, 29 + i * 18, 20);
			}
		}
	}

	/**
	 * Same layout as drawTitledPanel, but centred on the 176x208 screen. With height 110 the top
	 * edge is at (208 - 110) / 2 = 49.
	 */
	private void drawDialogFrame(Graphics graphics, String title, int width, int height)
	{
		graphics.setColor(0, 102, 102);
		graphics.fillRoundRect((176 - width) / 2, (208 - height) / 2, width, height, 16, 16);
		graphics.setColor(0, 51, 51);
		graphics.fillRoundRect((176 - width) / 2 + 2, (208 - height) / 2 + 2, width - 4, height - 4, 16, 16);
		graphics.setColor(255, 255, 255);
		graphics.fillRect((176 - width) / 2 + 8, (208 - height) / 2 + 24, width - 16, height - 34);
		graphics.drawString(title, 88, (208 - height) / 2 + (24 - GameConstants.fontHeight) / 2, 17);
	}

	/**
	 * The highlight box goes around the "是" row when yesSelected, and around the "否" row
	 * otherwise.
	 */
	private void drawYesNoDialog(Graphics graphics, String title, int width, int height, boolean yesSelected)
	{
		drawDialogFrame(graphics, title, width, height);
		graphics.setColor(0, 0, 0);
		graphics.drawString("是", (176 - width) / 2 + 20, (208 - height) / 2 + 30, 20);
		graphics.drawString("否", (176 - width) / 2 + 20, (208 - height) / 2 + 50, 20);
		graphics.setColor(255, 153, 0);
		graphics.drawString(">", (176 - width) / 2 + 12, (208 - height) / 2 + 30, 20);
		graphics.drawString(">", (176 - width) / 2 + 12, (208 - height) / 2 + 50, 20);
		if (yesSelected)
		{
			// The width keeps the box symmetric about x = 88. With width 120 the left edge is 28,
			// so the box starts at x = 38 and is 176 - 76 - 1 = 99 pixels wide.
			graphics.drawRect((176 - width) / 2 + 10, (208 - height) / 2 + 28, 176 - 2 * ((176 - width) / 2 + 10) - 1, GameConstants.fontHeight + 3);
		}
		else
		{
			graphics.drawRect((176 - width) / 2 + 10, (208 - height) / 2 + 48, 176 - 2 * ((176 - width) / 2 + 10) - 1, GameConstants.fontHeight + 3);
		}
	}

	/**
	 * Draws one frame of the memory game for screenState2: 0 intro, 1 playing the sequence, 2
	 * waiting for key presses, 5 result. States 3 and 4 show bottomPanel frames 0 and 1 over the
	 * board.
	 */
	private void drawGameScreen(Graphics graphics)
	{
		fillScreen(0, 0, 0, graphics);
		switch (screenState2)
		{
		case 0:
			drawDialogFrame(graphics, "记忆力游戏", 166, 110);
			graphics.setColor(0, 0, 0);
			graphics.drawString("记住随机亮起的", 88, 77, 17);
			graphics.drawString("1,3,7,9键顺序,", 88, 95, 17);
			graphics.drawString("然后重复该顺序按键", 88, 113, 17);
			// The prompt is drawn only on even blinkCounter values, so it flashes as the counter
			// advances.
			if (blinkCounter % 2 == 0)
			{
				graphics.drawString("按任意键继续", 88, 131, 17);
			}
			break;
		case 1:
			drawTileBoard(graphics);
			// A negative selectedCell leaves every tile dark. Otherwise answerDigits[selectedCell]
			// must be a tile id from 1 to 4.
			if (selectedCell >= 0)
			{
				drawTile(graphics, answerDigits[selectedCell]);
			}
			drawKeypadLabels(graphics);
			graphics.setColor(0, 0, 0);
			graphics.drawString("快速记忆", 46, 55, 20);
			break;
		case 2:
			drawTileBoard(graphics);
			// light the pressed tile for one frame, then clear the press
			if (animating)
			{
				drawTile(graphics, choiceA);
				actionDone = false;
				animating = false;
				choiceA = 0;
			}
			drawKeypadLabels(graphics);
			graphics.setColor(0, 0, 0);
			graphics.drawString("请按键", 46, 55, 20);
			graphics.setColor(255, 255, 255);
			graphics.drawString("返回", 176 - 2 * GameConstants.fontHeight, 208 - GameConstants.fontHeight, 20);
			break;
		case 3:
			drawTileBoard(graphics);
			drawKeypadLabels(graphics);
			bottomPanel.setFrame(0);
			bottomPanel.setPosition(80, 94);
			bottomPanel.paint(graphics);
			break;
		case 4:
			drawTileBoard(graphics);
			drawKeypadLabels(graphics);
			bottomPanel.setFrame(1);
			bottomPanel.setPosition(80, 94);
			bottomPanel.paint(graphics);
			break;
		case 5:
			drawDialogFrame(graphics, "记忆力游戏", 166, 100);
			graphics.setColor(0, 0, 0);
			// Only a positive score gets the winnings text; zero and negative scores get the
			// encouragement text.
			if (score2 > 0)
			{
				graphics.drawString("恭喜你！", 88, 82, 17);
				graphics.drawString("你一共赢得了", 88, 100, 17);
				captionSprite.setFrame(13);
				captionSprite.setPosition(76, 116);
				captionSprite.paint(graphics);
				graphics.drawString(new StringBuffer().append("").append(score2).toString(), 88, 118, 20);
			}
			else
			{
				graphics.drawString("别气馁！", 88, 82, 17);
				graphics.drawString("再来一次，", 88, 100, 17);
				graphics.drawString("你一定行的！", 88, 118, 17);
			}
			break;
		}
	}

	/**
	 * Lights one tile over the dark board: 1 is key 1, top left; 2 is key 3, top right; 3 is key
	 * 7, bottom left; 4 is key 9, bottom right. Any other id draws nothing.
	 */
	private void drawTile(Graphics graphics, int itemId)
	{
		switch (itemId)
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
		graphics.drawString("1", 62, 96, 20);
		graphics.drawString("3", 107, 96, 20);
		graphics.drawString("7", 62, 132, 20);
		graphics.drawString("9", 107, 132, 20);
		arrowSprite.setFrame(0);

		arrowSprite.setPosition(52, 70);
		arrowSprite.paint(graphics);

		arrowSprite.setFrame(1);

		arrowSprite.setPosition(97, 70);
		arrowSprite.paint(graphics);

		arrowSprite.setFrame(2);

		arrowSprite.setPosition(52, 106);
		arrowSprite.paint(graphics);

		arrowSprite.setFrame(3);

		arrowSprite.setPosition(97, 106);
		arrowSprite.paint(graphics);

		captionSprite.setFrame(13);
		captionSprite.setPosition(52, 141);
		captionSprite.paint(graphics);

		// in state 3 the score blinks
		if (screenState2 != 3)
		{
			graphics.drawString(new StringBuffer().append("").append(score2).toString(), 61, 143, 20);
		}
		else if (blinkCounter % 2 == 0)
		{
			graphics.drawString(new StringBuffer().append("").append(score2).toString(), 61, 143, 20);
		}

		graphics.drawString(new StringBuffer().append("life=").append(choiceC).toString(), 97, 143, 20);
	}
}
