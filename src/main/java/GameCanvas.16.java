import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCanvas implements Runnable{
    private static Resources resources = null;
    

    private static boolean paused3 = false;
    private static boolean paused;
    private static Sprite background = null;
    private static Sprite bottomPanel = null;
    private static Sprite player = null;
    private static short activeSide;
    private static Sprite captionSprite = null;
    private static Sprite arrowSprite = null;
    private static Sprite cursorSprite2 = null;
    private static Sprite bonusIcon = null;
    private static int blinkCounter = 1;
    private static int screenState2, score, eventParam = 0;
    private static final int MAX_LEVEL = 3;
    private static int[] answerDigits = null;
    public static int selectedCell;
    private static int operandB;
    private static int choiceA;
    private static int score2;
    private static int choiceC;
    private static int arithScore;
    public static int elapsedMinutes;
    private static boolean actionDone;
    private static boolean animating;
    private static int[] dataX = null;
    
    private void drawReactionScreen(Graphics g)
    {
        // The whole screen is cleared first, so nothing from the previous page shows through the
        // panels.
        fillScreen(0, 0, 0, g);
        // Page 0 shows the intro dialog, page 1 the live 3x3 grid, and page 2 the result.
        switch(screenState2)
        {
            case 0:
                drawDialogFrame(g, "\u53cd\u5e94\u529b\u6e38\u620f", 166, 110);
                g.setColor(0, 0, 0);
                g.drawString("\u57281~9\u7684\u683c\u5b50\u4e2d\u4f1a\u968f\u673a", 88, 77, 17);
                g.drawString("\u51fa\u73b0\u5c0f\u52a8\u7269,\u5feb\u901f\u800c", 88, 95, 17);
                g.drawString("\u51c6\u786e\u7684\u6309\u952e\u6765\u6355\u83b7\u5b83", 88, 113, 17);
                // The prompt appears only on even blinkCounter values, so it blinks as the counter
                // advances.
                if (blinkCounter % 2 == 0)
                    g.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 88, 131, 17);
                break;
            case 1:
                drawPanel(g, 120, 150);
                // A selectedCell of 0 or less means no cell is marked, so no arrow is drawn.
                if (selectedCell > 0)
                {
                    if (!actionDone)
                    {
                        arrowSprite.setFrame(0);
                    }
                    else
                    {
                        arrowSprite.setFrame(1);
                    }
                    // Cells 1..9 run left to right, then top to bottom. For example, cell 5 is
                    // column 1, row 1, which puts the arrow at (72,88). This only lines up with
                    // the grid that drawPanel(g, 120, 150) draws.
                    arrowSprite.setPosition(40+32*((selectedCell-1)%3), 56+32*((selectedCell-1)/3));
                    arrowSprite.draw(g);
                }
                g.setColor(0, 0, 0);
                g.drawString("Time:"+choiceC, 33, 34, 20);
                bottomPanel.setFrame(13);
                bottomPanel.setPosition(40, 157);
                bottomPanel.draw(g);
                g.drawString(""+score2, 50, 159, 20);
                g.setColor(255, 255, 255);
                // A top-left anchor at two character widths in from the right edge and one up from
                // the bottom places this two-character label in the bottom-right corner.
                g.drawString("\u8fd4\u56de", 176 - 2*GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, 20);
                break;
            case 2:
                drawDialogFrame(g, "\u53cd\u5e94\u529b\u6e38\u620f", 166, 100);
                g.setColor(0, 0, 0);
                if (score2 > 0)
                {
                    g.drawString("\u606d\u559c\u4f60\uff01", 88, 82, 17);
                    g.drawString("\u4f60\u4e00\u5171\u8d62\u5f97\u4e86", 88, 100, 17);
                    
                    bottomPanel.setFrame(13);
                    bottomPanel.setPosition(76, 116);
                    bottomPanel.draw(g);
                    g.drawString(""+score2, 88, 118, 20);
                }
                else
                {
                    g.drawString("\u522b\u6c14\u9981\uff01", 88, 82, 17);
                    g.drawString("\u518d\u6765\u4e00\u6b21\uff0c", 88, 100, 17);
                    g.drawString("\u4f60\u4e00\u5b9a\u884c\u7684\uff01", 88, 118, 17);
                }
                break;
        }
    }
    
    private void drawPanel(Graphics g, int width, int height)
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

        g.drawString("1", (176-width)/2 + (width-96)/2+16, (208-height)/2 + (height-96)/2+10, 17);
        g.drawString("2", (176-width)/2 + (width-96)/2+48, (208-height)/2 + (height-96)/2+10, 17);
        g.drawString("3", (176-width)/2 + (width-96)/2+80, (208-height)/2 + (height-96)/2+10, 17);
        g.drawString("4", (176-width)/2 + (width-96)/2+16, (208-height)/2 + (height-96)/2+42, 17);
        g.drawString("5", (176-width)/2 + (width-96)/2+48, (208-height)/2 + (height-96)/2+42, 17);
        g.drawString("6", (176-width)/2 + (width-96)/2+80, (208-height)/2 + (height-96)/2+42, 17);
        g.drawString("7", (176-width)/2 + (width-96)/2+16, (208-height)/2 + (height-96)/2+74, 17);
        g.drawString("8", (176-width)/2 + (width-96)/2+48, (208-height)/2 + (height-96)/2+74, 17);
        g.drawString("9", (176-width)/2 + (width-96)/2+80, (208-height)/2 + (height-96)/2+74, 17);
    }
    
    private void drawArithmeticScreen(Graphics g)
    {
        fillScreen(0, 0, 0, g);
        // Pages 0 and 1 are instruction dialogs, pages 2 and 3 draw the number pad, and page 4
        // shows the result.
        switch(screenState2)
        {
            case 0:
                drawDialogFrame(g, "\u7b97\u672f\u6e38\u620f", 166, 110);
                g.setColor(0, 0, 0);
                g.drawString("\u6839\u636e\u5c4f\u5e55\u4e0a\u968f\u673a\u51fa\u73b0", 88, 77, 17);
                g.drawString("\u7684\u7b97\u5f0f\u5feb\u901f\u800c\u51c6\u786e\u7684", 88, 95, 17);
                g.drawString("\u8ba1\u7b97\u51fa\u7ed3\u679c", 88, 113, 17);
                if (blinkCounter % 2 == 0)
                    g.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 88, 131, 17);
                break;
            case 1:
                drawDialogFrame(g, "\u7b97\u672f\u6e38\u620f", 166, 110);
                g.setColor(0, 0, 0);
                g.drawString("\u6570\u5b57\u952e\u8f93\u5165\u6570\u5b57", 88, 77, 17);
                g.drawString("\u5de6\u8f6f\u952e\u6216*\u53f7\u952e\u786e\u8ba4", 88, 95, 17);
                g.drawString("#\u53f7\u952e\u5220\u9664", 88, 113, 17);
                if (blinkCounter % 2 == 0)
                    g.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 88, 131, 17);
                break;
            case 2:
                drawNumberPad(g, 120, 150);
                g.setColor(255, 255, 255);
                g.drawString("\u8fd4\u56de", 176 - 2*GameConstants.CJK_CHAR_WIDTH, 208 - GameConstants.CJK_CHAR_WIDTH, 20);
                break;
            case 3:
                drawNumberPad(g, 120, 150);
                if (animating)
                    captionSprite.setFrame(0);
                else
                    captionSprite.setFrame(1);
                // This centres the caption on the pad's black display, which starts 37 pixels down
                // when the height is 150 (29+8) and is 66 pixels tall.
                captionSprite.setPosition(100, 37+(66-captionSprite.offsetY)/2);
                captionSprite.draw(g);
                break;
            case 4:
                drawDialogFrame(g, "\u7b97\u672f\u6e38\u620f", 166, 100);
                g.setColor(0, 0, 0);
                if (score2 > 0)
                {
                    g.drawString("\u606d\u559c\u4f60\uff01", 88, 82, 17);
                    g.drawString("\u4f60\u4e00\u5171\u8d62\u5f97\u4e86", 88, 100, 17);

                    bottomPanel.setFrame(13);
                    bottomPanel.setPosition(76, 116);
                    bottomPanel.draw(g);
                    g.drawString(""+arithScore, 88, 118, 20);
                }
                else
                {
                    g.drawString("\u522b\u6c14\u9981\uff01", 88, 82, 17);
                    g.drawString("\u518d\u6765\u4e00\u6b21\uff0c", 88, 100, 17);
                    g.drawString("\u4f60\u4e00\u5b9a\u884c\u7684\uff01", 88, 118, 17);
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
        g.drawString("1", (176-width)/2 + 24, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2, 17);
        g.drawString("2", (176-width)/2 + 24+24, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2, 17);
        g.drawString("3", (176-width)/2 + 24+48, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2, 17);
        g.drawString("0", (176-width)/2 + 24+72, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2, 17);
        g.drawString("4", (176-width)/2 + 24, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+22, 17);
        g.drawString("5", (176-width)/2 + 24+24, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+22, 17);
        g.drawString("6", (176-width)/2 + 24+48, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+22, 17);
        g.drawString("C", (176-width)/2 + 24+72, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+22, 17);
        g.drawString("7", (176-width)/2 + 24, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+44, 17);
        g.drawString("8", (176-width)/2 + 24+24, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+44, 17);
        g.drawString("9", (176-width)/2 + 24+48, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+44, 17);
        g.drawString("<--", (176-width)/2 + 24+72, (208-height)/2 + 82+(16-GameConstants.CJK_CHAR_WIDTH)/2+44, 17);
        
        g.setColor(255, 255, 255);
        // Two-digit values shift half a character width left so they stay roughly under single
        // digits. This happens the same way for operandB.
        if (selectedCell < 10)
            g.drawString(""+selectedCell, (176-width)/2 + 40, (208-height)/2 + 16, 20);
        else
            g.drawString(""+selectedCell, (176-width)/2 + 40-GameConstants.CJK_CHAR_WIDTH/2, (208-height)/2 + 16, 20);
        if (operandB < 10)
            g.drawString(""+operandB, (176-width)/2 + 40, (208-height)/2 + 16+16, 20);
        else
            g.drawString(""+operandB, (176-width)/2 + 40-GameConstants.CJK_CHAR_WIDTH/2, (208-height)/2 + 16+16, 20);
        // Only choiceA values 1 to 4 draw an operator. Any other value leaves the operator blank.
        switch(choiceA)
        {
            case 1:
                g.drawString("+", (176-width)/2 + 20, (208-height)/2 + 16+16, 20);
                break;
            case 2:
                g.drawString("-", (176-width)/2 + 20, (208-height)/2 + 16+16, 20);
                break;
            case 3:
                g.drawString("*", (176-width)/2 + 20, (208-height)/2 + 16+16, 20);
                break;
            case 4:
                g.drawString("/", (176-width)/2 + 20, (208-height)/2 + 16+16, 20);
                break;
            default:
                break;
        }
        g.drawLine((176-width)/2 + 20, (208-height)/2 + 16+16+16, (176-width)/2 + 20+30, (208-height)/2 + 16+16+16);
        g.drawRect((176-width)/2 + 26, (208-height)/2 + 16+16+16+4, 21, 17);
        // Count the digits entered so far (-1 marks an empty slot)
        i = 0;
        // An empty slot is marked by -1.
        for (int n=0; n<answerDigits.length; n++)
        {
            if (answerDigits[n] != -1)
                i++;
        }
        if (i > 0)
        {
            // The first i slots must hold the entered digits, because the count includes every non
            // -1 slot wherever it is. The last digit sits at x+40 and each earlier one moves half
            // a character width left. With three digits, digit 0 is at 40 minus one full width.
            for (int n=0; n<i; n++)
            { 
                g.drawString(""+answerDigits[n], (176-width)/2 + 40-(i-n-1)*GameConstants.CJK_CHAR_WIDTH/2, (208-height)/2 + 16+16+16+7, 20);
            }
        }
        else
        {
            // This is placed as if three digits were shown, so the empty answer box looks the same
            // as a full one.
            g.drawString("???", (176-width)/2 + 40-2*GameConstants.CJK_CHAR_WIDTH/2, (208-height)/2 + 16+16+16+7, 20);
        }
        
        bottomPanel.setFrame(13);
        // The panel's bottom edge is raised by offsetY so it rests on the display's lower edge at
        // top+74, which is the display's 8-pixel inset plus its 66-pixel height.
        bottomPanel.setPosition((176-width)/2 + 72, (208-height)/2 + 74 - bottomPanel.offsetY);
        bottomPanel.draw(g);
        // While the answer animation runs on page 3, the score is drawn only on even blinkCounter
        // values, which makes it flash.
        if (screenState2 == 3 && animating)
        {
            if (blinkCounter % 2 == 0)
            g.drawString(" "+arithScore, (176-width)/2 + 72+bottomPanel.offsetX, (208-height)/2 + 74 - bottomPanel.offsetY+2, 20);
        }
        else
            g.drawString(" "+arithScore, (176-width)/2 + 72+bottomPanel.offsetX, (208-height)/2 + 74 - bottomPanel.offsetY+2, 20);
        g.drawString("Time:"+elapsedMinutes, (176-width)/2 + 64, (208-height)/2 + 16, 20);
    }
    
    private void setOrder(int[] order)
    {
        // Arrays inherit Object.equals, so this check skips the copy only when order is dataX
        // itself. The copy writes into dataX in place. dataX must therefore be non-null and at
        // least order.length long.
        if (order != null && !dataX.equals(order))
        {   
            System.arraycopy(order, 0, dataX, 0, order.length);
        }
    }
    
    // Picks the order from thresholds on the player's rank.
    private void chooseOrder()
    {
        int rank = player.getRank();
        // The thresholds are tested in ascending order, so the first one that matches wins. As
        // rank grows, the 0 moves one slot to the right. For example, a rank of 130 gives {1, 2,
        // 0, 3, 4}.
        if(rank < 114)
            setOrder(new int[]{0, 1, 2, 3, 4});
        else if(rank < 120)
            setOrder(new int[]{1, 0, 2, 3, 4});
        else if(rank < 142)
            setOrder(new int[]{1, 2, 0, 3, 4});
        else if(rank < 186)
            setOrder(new int[]{1, 2, 3, 0, 4});
        else
            setOrder(new int[]{1, 2, 3, 4, 0});
    }
    
    private void handleAction(int action)
    {
        // Only these action codes do anything. Code 78 and every other value fall through to the
        // default and are ignored.
        switch (action)
        {
            case 71:
                chooseOrder();
                break;
            case 72:
                arrangeThreeSprites();
                break;
            case 73:
                arrangeFourSprites();
                break;
            case 74:
                arrangeMixedSprites();
                break;
            case 75:
                arrangeLateSprites();
                break;
            case 76:
                arrangeFiveSprites();
                break;
            case 77:
                arrangeSixSprites();
                break;
            case 79:
                arrangeSevenSprites();
                break;
            default:
                break;
        }
    }

}
