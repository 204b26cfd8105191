import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCanvas implements Runnable
{
    private static boolean running2 = false;
    private static boolean expired = false;
    private static int blinkCounter = 1;
    private static long startTime = System.currentTimeMillis();
    private static long currentTime;
    private static final short MENU_ITEMLIST = 15;
    private static final short MENU_PRE_PROPERTY_ALIVE = 56;
    private static final short STATE_PROPERTY_ALIVE = 64;
    private static int screenState;
    private static Sprite arrowSprite = null;
    private static Sprite background = null;
    private static Sprite bonusIcon = null;
    private static Sprite bottomBoard = null;
    private static Sprite cursorSprite1 = null;
    private static Resources resources = null;
    private static boolean busy;
    private static int countN;
    private static boolean paused;
    private static int attributeCap = 200;
    private static int answerResult;
    public static int selectedCell;
    private static short state = 0;

    private void drawPriceDialog(Graphics g, int width, int height, String title) {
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
        bonusIcon.setPosition((176 - width)/2 + 12, (208 - height)/2 + 20 + (50 - bonusIcon.height)/2);
        bonusIcon.paint(g);

        bottomBoard.setFrame(0);
        bottomBoard.setPosition((176 - width)/2 + 7, (208 - height)/2 + 72);
        bottomBoard.paint(g);

        bottomBoard.setFrame(1);
        bottomBoard.setPosition((176 - width)/2 + 37, (208 - height)/2 + 72);
        bottomBoard.paint(g);

        bottomBoard.setFrame(2);
        bottomBoard.setPosition((176 - width)/2 + 67, (208 - height)/2 + 72);
        bottomBoard.paint(g);

        g.setColor(255, 255, 255);
        // Centres the title vertically in the 20 px header strip.
        g.drawString(title, 88, (208 - height)/2 + (20 - FontInfo.CJK_CHAR_WIDTH)/2, Graphics.HCENTER | Graphics.TOP);
        g.drawString("200", (176 - width)/2 + 10, (208 - height)/2 + 73 + bottomBoard.height, Graphics.TOP | Graphics.LEFT);
        g.drawString("500", (176 - width)/2 + 40, (208 - height)/2 + 73 + bottomBoard.height, Graphics.TOP | Graphics.LEFT);
        g.drawString("1000", (176 - width)/2 + 67, (208 - height)/2 + 73 + bottomBoard.height, Graphics.TOP | Graphics.LEFT);

        arrowSprite.setFrame(2);
        // Steps 30 px per cell to match the 30 px spacing of the three board frames, so cell 2
        // puts the arrow at offset 71.
        arrowSprite.setPosition((176 - width)/2 + 11 + selectedCell * 30, (208 - height)/2 + 73 + bottomBoard.height + FontInfo.CJK_CHAR_WIDTH);
        arrowSprite.paint(g);
        // The right key label starts two CJK character widths from the right edge, so it fits only
        // a two-character label.
        g.drawString("返回", 176 - FontInfo.CJK_CHAR_WIDTH * 2, 208 - FontInfo.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
    }

    private void drawListScreen(Graphics g) {
        if (state == MENU_ITEMLIST) {
            drawItemsPage(g);
            g.setColor(255, 153, 0);
            // Eight rows of 18 px each, so cell 9 highlights row 1 at y 45.
            g.drawRect(12, 27 + (selectedCell % 8)*18, 151, FontInfo.CJK_CHAR_WIDTH + 1);
            if (expired) {
                g.setColor(0, 102, 102);
                g.fillRoundRect(4, 84, 168, 40, 16, 16);
                g.setColor(0, 51, 51);
                g.fillRoundRect(6, 86, 164, 36, 16, 16);
                g.setColor(255, 255, 255);
                g.fillRect(12, 92, 152, 24);
                g.setColor(0,0,0);
                g.drawString("体力不足！", 88, 84 + (40 - FontInfo.CJK_CHAR_WIDTH)/2, Graphics.HCENTER|Graphics.TOP);
                // Cleared as soon as it is drawn, so this warning lasts for a single paint.
                expired = false;
            }
            g.setColor(255, 255, 255);
            g.drawString("确定", 0, 208 - FontInfo.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
            g.drawString("返回", 176 - FontInfo.CJK_CHAR_WIDTH * 2, 208 - FontInfo.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void drawListWarningScreen(Graphics g) {
        if (state == MENU_PRE_PROPERTY_ALIVE) {
            drawShop(g);
            g.setColor(255, 153, 0);
            // Rows count from selectedCell 1 here, so cell 1 is row 0 at y 27. Java's remainder
            // keeps the sign, so selectedCell 0 would give row -1 at y 9.
            g.drawRect(12, 27 + (((selectedCell-1) % 8))*18, 151, FontInfo.CJK_CHAR_WIDTH+1);
            if (expired) {
                g.setColor(0, 102, 102);
                g.fillRoundRect(4, 84, 168, 40, 16, 16);
                g.setColor(0, 51, 51);
                g.fillRoundRect(6, 86, 164, 36, 16, 16);
                g.setColor(255, 255, 255);
                g.fillRect(12, 92, 152, 24);
                g.setColor(0,0,0);
                g.drawString("体力不足！", 88, 84 + (40 - FontInfo.CJK_CHAR_WIDTH)/2, Graphics.HCENTER|Graphics.TOP);
                expired = false;
            }
            // Drawn after the stamina box in the same spot, so if both flags are set only this one
            // shows.
            if (running2) {
                g.setColor(0, 102, 102);
                g.fillRoundRect(4, 84, 168, 40, 16, 16);
                g.setColor(0, 51, 51);
                g.fillRoundRect(6, 86, 164, 36, 16, 16);
                g.setColor(255, 255, 255);
                g.fillRect(12, 92, 152, 24);
                g.setColor(0,0,0);
                g.drawString("现金不足！", 88, 84 + (40 - FontInfo.CJK_CHAR_WIDTH)/2, Graphics.HCENTER|Graphics.TOP);
                // Redrawn on every paint until more than 700 ms separate startTime and
                // currentTime.
                if (currentTime - startTime > 700) {
                    running2 = false;
                }
            }
        }
    }

    private void drawRestScreen(Graphics g) {
        if (state == STATE_PROPERTY_ALIVE) {
            fillScreen(0, 0, 0, g);
            g.setColor(255, 255, 255);
            g.drawString("休息中", 88, 84, Graphics.HCENTER|Graphics.TOP);
            // Draws one dot per selectedCell, 6 px apart from x 70. A value of 3 gives dots at 70,
            // 76 and 82.
            for(int i = 0; i<selectedCell; i++)
            {
                g.drawString(". ", 70 + i * 6, 84 + FontInfo.CJK_CHAR_WIDTH, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    // Alternates the arrow between its first two frames on each call.
    private void drawSelectorButton(Graphics g, int x, int y) {
        if (arrowSprite.frame != 0) {
            arrowSprite.setFrame(0);
        }
        else if(arrowSprite.frame != 1) {
            arrowSprite.setFrame(1);
        }
        arrowSprite.setPosition(x, y);
        arrowSprite.paint(g);
    }

    private void drawTitleBar(Graphics g) {
        g.setColor(0, 102, 102);
        g.fillRoundRect(38, 0, 100, 20, 16, 16);
        g.setColor(0, 51, 51);
        g.fillRoundRect(40, 2, 96, 16, 16, 16);
    }

    private void drawItemSlot(Graphics g, int x, int y, short ItemID) {
        int itemSlotHeight = 35;
        int itemSlotWidth = 139;
        g.setColor(0, 51, 51);
        // drawRect covers one pixel more than its size, so the 139x33 outline and this 140x34 fill
        // cover the same area.
        g.fillRect(x, y, itemSlotWidth + 1, itemSlotHeight - 1);
        g.setColor(255, 255, 255);
        g.drawRect(x, y, itemSlotWidth, itemSlotHeight - 2);
        // Item IDs start at 1, and sprite frames start at 0.
        background.setFrame(ItemID-1);
        background.setPosition(x, y + 8);
        background.paint(g);
        g.drawString(getCharacterName(ItemID), x + 20, y + 1, 0);
        if (screenState != 200) {
            g.setColor(0, 204, 255);
            g.drawRect(x + 20, y + 14, 103, 6);
            g.drawRect(x+21, y + 15, 101, 4);
            g.setColor(0, 255, 51);
            // The bar width scales the value to 100 px: 150 of 200 gives 75 px. Integer division
            // truncates the result.
            g.fillRect(x + 22, y + 16, (int)(getAttribute(ItemID) * 100 / attributeCap), 3);
            g.setColor(255, 255, 255);
            g.drawString(""+ getAttribute(ItemID)+"/"+attributeCap, x + 20,y + 22,0);
        } else {
            // On screen 200 the bar stays steady when answerResult is 2. Otherwise it shows only
            // while blinkCounter is even, so it blinks as the counter advances.
            switch(answerResult) {
                case 2:
                    g.setColor(0, 204, 255);
                    g.drawRect(x + 20, y + 14, 103, 6);
                    g.drawRect(x+21, y + 15, 101, 4);
                    g.setColor(0, 255, 51);
                    g.fillRect(x + 22, y + 16, (int)(getAttribute(ItemID) * 100 / attributeCap), 3);
                    g.setColor(255, 255, 255);
                    g.drawString(""+ getAttribute(ItemID)+"/"+attributeCap, x + 20,y + 22,0);
                    break;
                default:
                    if(blinkCounter%2 == 0) {
                        g.setColor(0, 204, 255);
                        g.drawRect(x + 20, y + 14, 103, 6);
                        g.drawRect(x+21, y + 15, 101, 4);
                        g.setColor(0, 255, 51);
                        g.fillRect(x + 22, y + 16,(int)(getAttribute(ItemID) * 100 / attributeCap), 3);
                        g.setColor(255, 255, 255);
                        g.drawString(""+ getAttribute(ItemID)+"/"+attributeCap, x + 20,y + 22,0);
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

}
