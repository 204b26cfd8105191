import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen Nokia canvas that paints the interaction ring menus. Every field is static, so all
 * instances share one menu state, one cursor, one score and one set of message flags. FullCanvas
 * gives no system soft-key labels, which is why each menu paints its own 确定 and 返回 text in the
 * bottom corners.
 */
public class GameCanvas extends FullCanvas implements Runnable{

    /**
     * The valid range depends on state: 11–17 in state 10, 20–28 in 12, 30–34 in 13, 40–43 in 14,
     * 50–55 in 16 and 60–64 in 17. The lowest value of each range is the exit entry. A value
     * outside the range for the current state matches no case, so the menu still paints its
     * background, arrows and soft keys but no title, centre sprite or ring.
     */
    private static int cursor = 0;//菜单指针位置
    private static boolean stateFlag = false;
    /**
     * One-shot message: drawScreen shows 现金不足 in place of the title once and clears the flag
     * during that same paint. Only cursor 51, 53, 54 and 64 read it, so a flag set while another
     * entry is selected stays pending until one of those four is drawn.
     */
    private static boolean cashShort = false;//现金不足标志
    /**
     * One-shot like cashShort, and tested first wherever both are read. With both set, 体力不足 shows
     * and clears on one paint and 现金不足 shows on the next. State 10, every exit entry and cursor 64
     * never read it, so the flag stays pending there.
     */
    private static boolean expired = false;//体力不足标志
    /**
     * Centre sprite, which shows either the exit still (frame 54) or the selected option's
     * two-frame animation. Its width also fixes the x of every ring icon.
     */
    private static Sprite characterSprite = null;
    /**
     * One instance draws every ring icon. It is re-framed and moved before each draw call, so each
     * draw uses whatever frame and position were set just before it, and draw must stay last in
     * each triple.
     */
    private static Sprite cursorSprite = null;
    private static Sprite extraSprite = null;
    private static Resources resources = null;
    private static int counter;
    /**
     * drawScreen compares score to this with == only. The frame-66 icon in state 17 needs score to
     * be exactly 200; both 199 and 201 give frame 55.
     */
    private static int attributeCap = 200;
    /**
     * Passed unchanged to drawItemSlot by every menu.
     */
    private static short activeSide;
    /**
     * Drives the icon frames of state 10. Options 13–17 need 25, 50, 50, 100 and 150; below that
     * value, the frame two above the base one is drawn. For example, option 16's icon is frame 12
     * at score 100 but frame 14 at score 99. State 17 compares score with attributeCap instead.
     */
    private static int score;
    /**
     * drawScreen paints only for 10, 12, 13, 14, 16 and 17. Any other value leaves the canvas
     * untouched, soft-key labels included.
     */
    private static short state = 0;//状态

    // Draws the ring menus: the selected option's icon at the top, the other options around it
    private void drawScreen(Graphics graphics){
        // Every menu uses one layout and one paint order: background, item slot, white title
        // centred at the top, the selected entry in the middle, the other entries as icons
        // clockwise around it starting at the upper right, then arrows and soft keys. The icon
        // list for cursor k+1 is the list for cursor k turned one slot. So the upper-right icon is
        // always the next cursor value and the upper-left one the previous value, wrapping through
        // the exit entry.
        switch(state){
            // Seven entries: exit at 11, then options 12–17. They sit on six slots round the
            // centre, at (+45,70), (+60,120), (+25,160), (-25,160), (-60,120) and (-45,70),
            // measured from the centred left edge.
            case 10:
                // Painted before the title and sprites so those land on top of it.
                drawBlueButton(graphics);
                drawItemSlot(graphics, 0, 0, activeSide);
                // Set after the two background calls, so the title and soft-key text come out
                // white whatever colour those calls leave behind.
                graphics.setColor(255, 255, 255);
                // Only 11–17 match here. Any other value skips the title, centre and ring.
                switch (cursor){
                    // The exit entry shows frame 54 as a still centre image with no animation
                    // pair, and its ring starts with option 12.
                    case 11:
                        // Anchor 17 is Graphics.TOP | Graphics.HCENTER (16 + 1). So x 88, half of
                        // the 176-pixel width, centres the title, with its top at y 36, just above
                        // the centre sprite at y 50.
                        graphics.drawString("退出", 88, 36, 17);
                        characterSprite.setFrame(54);
                        // Centres the sprite across 176 pixels: a frame 48 pixels wide gives x 64.
                        // Every ring slot is an offset from this same left edge and uses
                        // characterSprite.width, not cursorSprite's. A centre image of a different
                        // width therefore shifts the whole ring.
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        // Option 12's icon has no score test and is always frame 0.
                        cursorSprite.setFrame(0);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 45, 70);
                        cursorSprite.draw(graphics);
                        // Each option icon has a base frame, plus the frame two above it, which is
                        // drawn while score is below that option's threshold. Option 13 needs 25.
                        if (score < 25) {
                            cursorSprite.setFrame(5);
                        } else {
                            cursorSprite.setFrame(3);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 45 + 15, 120);
                        cursorSprite.draw(graphics);
                        // Option 14 needs 50.
                        if (score < 50) {
                            cursorSprite.setFrame(8);
                        } else {
                            cursorSprite.setFrame(6);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 160);
                        cursorSprite.draw(graphics);
                        // Option 15 shares option 14's threshold of 50.
                        if (score < 50) {
                            cursorSprite.setFrame(11);
                        } else {
                            cursorSprite.setFrame(9);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 160);
                        cursorSprite.draw(graphics);
                        // Option 16 needs 100.
                        if (score < 100) {
                            cursorSprite.setFrame(14);
                        } else {
                            cursorSprite.setFrame(12);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 45 - 15, 120);
                        cursorSprite.draw(graphics);
                        // Option 17 needs 150.
                        if (score < 150) {
                            cursorSprite.setFrame(17);
                        } else {
                            cursorSprite.setFrame(15);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 45, 70);
                        cursorSprite.draw(graphics);
                        break;
                    // The exit entry's ring turned one slot: option 13 leads and the exit icon
                    // takes the last slot.
                    case 12:
                        graphics.drawString("闲聊", 88, 36, 17);
                        // Two-frame animation. The first branch sends any frame other than 0 to 0.
                        // When the frame is already 0, the second condition holds, so successive
                        // paints alternate 0, 1, 0, 1. Arriving from the exit entry (frame 54),
                        // the first paint shows 0.
                        if (characterSprite.currentFrame != 0) {
                            characterSprite.setFrame(0);
                        } else if (characterSprite.currentFrame != 1) {
                            characterSprite.setFrame(1);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        if (score < 25) {
                            cursorSprite.setFrame(5);
                        } else {
                            cursorSprite.setFrame(3);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 45, 70);
                        cursorSprite.draw(graphics);
                        if (score < 50) {
                            cursorSprite.setFrame(8);
                        } else {
                            cursorSprite.setFrame(6);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 45 + 15, 120);
                        cursorSprite.draw(graphics);
                        if (score < 50) {
                            cursorSprite.setFrame(11);
                        } else {
                            cursorSprite.setFrame(9);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 160);
                        cursorSprite.draw(graphics);
                        if (score < 100) {
                            cursorSprite.setFrame(14);
                        } else {
                            cursorSprite.setFrame(12);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 160);
                        cursorSprite.draw(graphics);
                        if (score < 150) {
                            cursorSprite.setFrame(17);
                        } else {
                            cursorSprite.setFrame(15);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 45 - 15, 120);
                        cursorSprite.draw(graphics);
                        // Frame 54 is the exit icon. In the ring it marks where the list wraps
                        // from 17 back to 11.
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 45, 70);
                        cursorSprite.draw(graphics);
                        break;
                    // Option 13's centre pair is 3/4. In this menu option k uses base frame
                    // 3·(k-12) both for its ring icon and as the first frame of its centre pair.
                    // The centre image is drawn without any score test.
                    case 13:
                        graphics.drawString("开玩笑", 88, 36, 17);
                        if (characterSprite.currentFrame != 3) {
                            characterSprite.setFrame(3);
                        } else if (characterSprite.currentFrame != 4) {
                            characterSprite.setFrame(4);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        // Thresholds follow the option, not the slot: option 14 still needs 50
                        // when it leads the ring.
                        if (score < 50) {
                            cursorSprite.setFrame(8);
                        } else {
                            cursorSprite.setFrame(6);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 45, 70);
                        cursorSprite.draw(graphics);
                        if (score < 50) {
                            cursorSprite.setFrame(11);
                        } else {
                            cursorSprite.setFrame(9);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 45 + 15, 120);
                        cursorSprite.draw(graphics);
                        if (score < 100) {
                            cursorSprite.setFrame(14);
                        } else {
                            cursorSprite.setFrame(12);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 160);
                        cursorSprite.draw(graphics);
                        if (score < 150) {
                            cursorSprite.setFrame(17);
                        } else {
                            cursorSprite.setFrame(15);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 160);
                        cursorSprite.draw(graphics);
                        // The wrapped part of the ring: the exit icon, then option 12.
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 45 - 15, 120);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(0);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 45, 70);
                        cursorSprite.draw(graphics);
                        break;
                    // Option 14 in the centre, pair 6/7.
                    case 14:
                        graphics.drawString("冒犯", 88, 36, 17);
                        if (characterSprite.currentFrame != 6) {
                            characterSprite.setFrame(6);
                        } else if (characterSprite.currentFrame != 7) {
                            characterSprite.setFrame(7);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(9);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 45, 70);
                        cursorSprite.draw(graphics);
                        if (score < 100) {
                            cursorSprite.setFrame(14);
                        } else {
                            cursorSprite.setFrame(12);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 45 + 15, 120);
                        cursorSprite.draw(graphics);
                        if (score < 150) {
                            cursorSprite.setFrame(17);
                        } else {
                            cursorSprite.setFrame(15);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 160);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 160);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(0);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 45 - 15, 120);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(3);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 45, 70);
                        cursorSprite.draw(graphics);
                        break;
                    // Option 15 in the centre, pair 9/10.
                    case 15:
                        graphics.drawString("赠送", 88, 36, 17);
                        if (characterSprite.currentFrame != 9) {
                            characterSprite.setFrame(9);
                        } else if (characterSprite.currentFrame != 10) {
                            characterSprite.setFrame(10);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        if (score < 100) {
                            cursorSprite.setFrame(14);
                        } else {
                            cursorSprite.setFrame(12);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 45, 70);
                        cursorSprite.draw(graphics);
                        if (score < 150) {
                            cursorSprite.setFrame(17);
                        } else {
                            cursorSprite.setFrame(15);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 45 + 15, 120);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 160);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(0);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 165);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(3);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 45 - 15, 120);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(6);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 45, 70);
                        cursorSprite.draw(graphics);
                        break;
                    // Option 16 in the centre, pair 12/13.
                    case 16:
                        graphics.drawString("邀请", 88, 36, 17);
                        if (characterSprite.currentFrame != 12) {
                            characterSprite.setFrame(12);
                        } else if (characterSprite.currentFrame != 13) {
                            characterSprite.setFrame(13);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        if (score < 150) {
                            cursorSprite.setFrame(17);
                        } else {
                            cursorSprite.setFrame(15);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 45, 70);
                        cursorSprite.draw(graphics);
                    cursorSprite.setFrame(54);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 + 45 + 15, 120);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(0);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 160);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(3);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 160);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(6);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 - 45 - 15, 120);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(9);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 - 45, 70);
                    cursorSprite.draw(graphics);
                    break;
                // Option 17 in the centre, pair 15/16. Every ring icon here is drawn with its base
                // frame and no score test.
                case 17:
                    graphics.drawString("调情", 88, 36, 17);
                    if (characterSprite.currentFrame != 15) {
                        characterSprite.setFrame(15);
                    } else if (characterSprite.currentFrame != 16) {
                        characterSprite.setFrame(16);
                    }
                    characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                    characterSprite.draw(graphics);
                    cursorSprite.setFrame(54);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 + 45, 70);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(0);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 + 45 + 15, 120);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(3);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 160);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(6);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 160);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(9);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 - 45 - 15, 120);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(12);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 - 45, 70);
                    cursorSprite.draw(graphics);
                    break;
            }
            // Called after the ring so whatever it paints overlays the icons.
            drawArrows(graphics);
                // Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4). With y = 208 - charSize the
                // text row ends at the bottom edge of the 208-pixel-high canvas; with charSize 12
                // both labels start at y 196.
                graphics.drawString("确定", 0, 208 - FontInfo.charSize, 20);
                // Both labels are two characters, so x = 176 - 2·charSize puts this one flush with
                // the right edge: charSize 12 gives x 152.
                graphics.drawString("返回", 176 - FontInfo.charSize * 2, 208 - FontInfo.charSize, 20);
                break;
            // Nine entries: exit at 20, options 21–28. They sit on eight slots at (+38,64),
            // (+66,102), (+58,142), (+20,163), (-20,163), (-58,142), (-66,102) and (-38,64). There
            // is no score test in this menu; the only extra is the 体力不足 message.
            case 12:
                drawBlueButton(graphics);
                drawItemSlot(graphics, 0, 0, activeSide);
                graphics.setColor(255, 255, 255);
                switch (cursor){
                    // Exit entry. The ring lists the icons of options 21–28 as frames 18, 20, …
                    // 32.
                    case 20:
                        graphics.drawString("退出", 88, 36, 17);
                        characterSprite.setFrame(54);
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(18);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38, 64);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(20);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(22);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(24);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(26);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(28);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(30);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(32);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38, 64);
                        cursorSprite.draw(graphics);
                        break;
                    case 21:
                        // Shows the message for one paint only. Clearing the flag here means the
                        // next paint goes back to the option title.
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("音乐", 88, 36, 17);
                        }
                        // In this menu option k uses frame 18 + 2·(k-21) for its ring icon and as
                        // the first frame of its centre pair. The second frame is one higher:
                        // option 21 gives 18/19, option 28 gives 32/33.
                        if (characterSprite.currentFrame != 18) {
                            characterSprite.setFrame(18);
                        } else if (characterSprite.currentFrame != 19) {
                            characterSprite.setFrame(19);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(20);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38, 64);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(22);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(24);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(26);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(28);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(30);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(32);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 28, 102);
                        cursorSprite.draw(graphics);
                        // Exit icon in the last slot, where the list wraps from 28 to 20.
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38, 64);
                        cursorSprite.draw(graphics);
                        break;
                    // Option 22 in the centre, pair 20/21; the ring begins at option 23.
                    case 22:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("电影", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 20) {
                            characterSprite.setFrame(20);
                        } else if (characterSprite.currentFrame != 21) {
                            characterSprite.setFrame(21);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(22);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38, 64);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(24);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(26);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(28);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(30);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(32);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(18);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38, 64);
                        cursorSprite.draw(graphics);
                        break;
                    // Option 23, pair 22/23; the exit icon sits third from the end.
                    case 23:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("购物", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 22) {
                            characterSprite.setFrame(22);
                        } else if (characterSprite.currentFrame != 23) {
                            characterSprite.setFrame(23);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(24);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38, 64);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(26);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(28);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(30);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(32);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(18);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(20);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38, 64);
                        cursorSprite.draw(graphics);
                        break;
                    case 24:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("运动", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 24) {
                            characterSprite.setFrame(24);
                        } else if (characterSprite.currentFrame != 25) {
                            characterSprite.setFrame(25);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(26);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38, 64);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(28);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(30);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(32);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(18);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(20);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(22);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38, 64);
                        cursorSprite.draw(graphics);
                        break;
                    // Option 25, pair 26/27; the exit icon sits in the lower right slot.
                    case 25:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("游戏", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 26) {
                            characterSprite.setFrame(26);
                        } else if (characterSprite.currentFrame != 27) {
                            characterSprite.setFrame(27);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(28);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38, 64);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(30);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(32);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(18);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(20);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(22);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(24);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38, 64);
                        cursorSprite.draw(graphics);
                        break;
                    case 26:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("时尚", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 28) {
                            characterSprite.setFrame(28);
                        } else if (characterSprite.currentFrame != 29) {
                            characterSprite.setFrame(29);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(30);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38, 64);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(32);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(18);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(20);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(22);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(24);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(26);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38, 64);
                        cursorSprite.draw(graphics);
                        break;
                    case 27:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("旅游", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 30) {
                            characterSprite.setFrame(30);
                        } else if (characterSprite.currentFrame != 31) {
                            characterSprite.setFrame(31);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(32);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38, 64);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(18);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(20);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(22);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(24);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(26);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(28);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38, 64);
                        cursorSprite.draw(graphics);
                        break;
                    // Option 28, pair 32/33; the exit icon leads the ring because 20 follows 28.
                    case 28:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("情感", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 32) {
                            characterSprite.setFrame(32);
                        } else if (characterSprite.currentFrame != 33) {
                            characterSprite.setFrame(33);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38, 64);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(18);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(20);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 38 + 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(22);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(24);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 20, 163);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(26);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 20, 142);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(28);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38 - 28, 102);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(30);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 38, 64);
                        cursorSprite.draw(graphics);
                        break;
                }
                drawArrows(graphics);
                graphics.drawString("确定", 0, 208 - FontInfo.charSize, 20);
                graphics.drawString("返回", 176 - FontInfo.charSize * 2, 208 - FontInfo.charSize, 20);
                break;
            // Five entries: exit at 30, options 31–34, on four slots at (+40,80), (+25,128),
            // (-25,128) and (-40,80). Icon frames are 34, 36, 38 and 40, and option k's centre
            // pair starts at 34 + 2·(k-31).
            case 13:
                drawBlueButton(graphics);
                drawItemSlot(graphics, 0, 0, activeSide);
                graphics.setColor(255, 255, 255);
                switch (cursor){
                    case 30:
                        graphics.drawString("退出", 88, 36, 17);
                        characterSprite.setFrame(54);
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(34);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 40, 80);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(36);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(38);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(40);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 40, 80);
                        cursorSprite.draw(graphics);
                        break;
                    // Option 31, pair 34/35; the exit icon takes the upper-left slot.
                    case 31:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("生活", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 34) {
                            characterSprite.setFrame(34);
                        } else if (characterSprite.currentFrame != 35) {
                            characterSprite.setFrame(35);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(36);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 40, 80);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(38);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(40);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 40, 80);
                        cursorSprite.draw(graphics);
                        break;
                    case 32:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("娱乐", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 36) {
                            characterSprite.setFrame(36);
                        } else if (characterSprite.currentFrame != 37) {
                            characterSprite.setFrame(37);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(38);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 40, 80);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(40);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(34);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 40, 80);
                        cursorSprite.draw(graphics);
                        break;
                    case 33:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("两性", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 38) {
                            characterSprite.setFrame(38);
                        } else if (characterSprite.currentFrame != 39) {
                            characterSprite.setFrame(39);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(40);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 40, 80);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(34);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(36);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 40, 80);
                        cursorSprite.draw(graphics);
                        break;
                    // Option 34, pair 40/41; the exit icon leads the ring.
                    case 34:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("恶作剧", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 40) {
                            characterSprite.setFrame(40);
                        } else if (characterSprite.currentFrame != 41) {
                            characterSprite.setFrame(41);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 40, 80);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(34);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(36);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(38);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 40, 80);
                        cursorSprite.draw(graphics);
                        break;
                }
                drawArrows(graphics);
                graphics.drawString("确定", 0, 208 - FontInfo.charSize, 20);
                graphics.drawString("返回", 176 - FontInfo.charSize * 2, 208 - FontInfo.charSize, 20);
                break;
            // Four entries: exit at 40, options 41–43, on three slots at (+40,90), (0,130) and
            // (-40,90). Icon frames are 42, 44 and 46.
            case 14:
                drawBlueButton(graphics);
                drawItemSlot(graphics, 0, 0, activeSide);
                graphics.setColor(255, 255, 255);
                switch (cursor){
                    case 40:
                        graphics.drawString("退出", 88, 36, 17);
                        characterSprite.setFrame(54);
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(42);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 40, 90);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(44);
                        // The lower slot has no x offset, so its left edge lines up with the
                        // centre sprite's left edge.
                        cursorSprite.setPosition((176 - characterSprite.width) / 2, 130);
                        cursorSprite.draw(graphics);
                    cursorSprite.setFrame(46);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 - 40, 90);
                    cursorSprite.draw(graphics);
                    break;
                // Option 41, pair 42/43; the ring runs 42's neighbours and then the exit icon.
                case 41:
                    if (expired) {
                        graphics.drawString("体力不足", 88, 36, 17);
                        expired = false;
                    } else {
                        graphics.drawString("冷漠", 88, 36, 17);
                    }
                    if (characterSprite.currentFrame != 42) {
                        characterSprite.setFrame(42);
                    } else if (characterSprite.currentFrame != 43) {
                        characterSprite.setFrame(43);
                    }
                    characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                    characterSprite.draw(graphics);
                    cursorSprite.setFrame(44);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 + 40, 90);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(46);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2, 130);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(54);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 - 40, 90);
                    cursorSprite.draw(graphics);
                    break;
                case 42:
                    if (expired) {
                        graphics.drawString("体力不足", 88, 36, 17);
                        expired = false;
                    } else {
                        graphics.drawString("伤害", 88, 36, 17);
                    }
                    if (characterSprite.currentFrame != 44) {
                        characterSprite.setFrame(44);
                    } else if (characterSprite.currentFrame != 45) {
                        characterSprite.setFrame(45);
                    }
                    characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                    characterSprite.draw(graphics);
                    cursorSprite.setFrame(46);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 + 40, 90);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(54);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2, 130);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(42);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 - 40, 90);
                    cursorSprite.draw(graphics);
                    break;
                case 43:
                    if (expired) {
                        graphics.drawString("体力不足", 88, 36, 17);
                        expired = false;
                    } else {
                        graphics.drawString("决裂", 88, 36, 17);
                    }
                    if (characterSprite.currentFrame != 46) {
                        characterSprite.setFrame(46);
                    } else if (characterSprite.currentFrame != 47) {
                        characterSprite.setFrame(47);
                    }
                    characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                    characterSprite.draw(graphics);
                    cursorSprite.setFrame(54);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 + 40, 90);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(42);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2, 130);
                    cursorSprite.draw(graphics);
                    cursorSprite.setFrame(44);
                    cursorSprite.setPosition((176 - characterSprite.width) / 2 - 40, 90);
                    cursorSprite.draw(graphics);
                    break;
            }
            drawArrows(graphics);
                graphics.drawString("确定", 0, 208 - FontInfo.charSize, 20);
                graphics.drawString("返回", 176 - FontInfo.charSize * 2, 208 - FontInfo.charSize, 20);
                break;
            // Six entries: exit at 50, options 51–55, on five slots at (+43,75), (+43,125),
            // (0,150), (-43,125) and (-43,75). Frame numbers step by two but skip 54, the exit
            // icon. The icons are 48, 50, 52, 56 and 58, and options 54 and 55 animate 56/57 and
            // 58/59.
            case 16:
                drawBlueButton(graphics);
                drawItemSlot(graphics, 0, 0, activeSide);
                graphics.setColor(255, 255, 255);
                switch (cursor){
                    case 50:
                        graphics.drawString("退出", 88, 36, 17);
                        characterSprite.setFrame(54);
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(48);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 43, 75);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(50);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 43, 125);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(52);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2, 150);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(56);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 43, 125);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(58);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 43, 75);
                        cursorSprite.draw(graphics);
                        break;
                    // Only 51, 53 and 54 test cashShort in this menu. If expired is also set, the
                    // 体力不足 branch wins and cashShort stays set for the next paint.
                    case 51:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else if (!cashShort) {
                            graphics.drawString("健身", 88, 36, 17);
                        } else {
                            graphics.drawString("现金不足", 88, 36, 17);
                            cashShort = false;
                        }
                        if (characterSprite.currentFrame != 48) {
                            characterSprite.setFrame(48);
                        } else if (characterSprite.currentFrame != 49) {
                            characterSprite.setFrame(49);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(50);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 43, 75);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(52);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 43, 125);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(56);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2, 150);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(58);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 43, 125);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 43, 75);
                        cursorSprite.draw(graphics);
                        break;
                    // No cashShort test here, so a pending 现金不足 is neither shown nor cleared while
                    // 52 is selected.
                    case 52:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("购物", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 50) {
                            characterSprite.setFrame(50);
                        } else if (characterSprite.currentFrame != 51) {
                            characterSprite.setFrame(51);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(52);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 43, 75);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(56);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 43, 125);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(58);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2, 150);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 43, 125);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(48);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 43, 75);
                        cursorSprite.draw(graphics);
                        break;
                    // Same three-way test as 51, so each paint clears at most one of the two
                    // flags.
                    case 53:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else if (!cashShort) {
                            graphics.drawString("吃饭", 88, 36, 17);
                        } else {
                            graphics.drawString("现金不足", 88, 36, 17);
                            cashShort = false;
                        }
                        if (characterSprite.currentFrame != 52) {
                            characterSprite.setFrame(52);
                        } else if (characterSprite.currentFrame != 53) {
                            characterSprite.setFrame(53);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(56);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 43, 75);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(58);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 43, 125);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2, 150);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(48);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 43, 125);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(50);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 43, 75);
                        cursorSprite.draw(graphics);
                        break;
                    case 54:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else if (!cashShort) {
                            graphics.drawString("喝酒", 88, 36, 17);
                        } else {
                            graphics.drawString("现金不足", 88, 36, 17);
                            cashShort = false;
                        }
                        if (characterSprite.currentFrame != 56) {
                            characterSprite.setFrame(56);
                        } else if (characterSprite.currentFrame != 57) {
                            characterSprite.setFrame(57);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(58);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 43, 75);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 43, 125);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(48);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2, 150);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(50);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 43, 125);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(52);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 43, 75);
                        cursorSprite.draw(graphics);
                        break;
                    // Like 52, only expired is tested; a pending cashShort survives this entry.
                    case 55:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("赌博", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 58) {
                            characterSprite.setFrame(58);
                        } else if (characterSprite.currentFrame != 59) {
                            characterSprite.setFrame(59);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 43, 75);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(48);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 43, 125);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(50);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2, 150);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(52);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 43, 125);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(56);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 43, 75);
                        cursorSprite.draw(graphics);
                        break;
                }
                drawArrows(graphics);
                graphics.drawString("确定", 0, 208 - FontInfo.charSize, 20);
                graphics.drawString("返回", 176 - FontInfo.charSize * 2, 208 - FontInfo.charSize, 20);
                break;
            // Five entries: exit at 60, options 61–64, on four slots at (+40,80), (+25,128),
            // (-25,128) and (-40,80). The icons are 60, 62 and 64, then option 64's
            // score-dependent icon.
            case 17:
                drawBlueButton(graphics);
                drawItemSlot(graphics, 0, 0, activeSide);
                graphics.setColor(255, 255, 255);
                switch (cursor){
                    case 60:
                        graphics.drawString("退出", 88, 36, 17);
                        characterSprite.setFrame(54);
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(60);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 40, 80);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(62);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(64);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 128);
                        cursorSprite.draw(graphics);
                        // Option 64's icon is frame 66 only when score equals attributeCap
                        // exactly. Any other score, above or below, shows frame 55.
                        if (score == attributeCap) {
                            cursorSprite.setFrame(66);
                        } else {
                            cursorSprite.setFrame(55);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 40, 80);
                        cursorSprite.draw(graphics);
                        break;
                    case 61:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("表白", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 60) {
                            characterSprite.setFrame(60);
                        } else if (characterSprite.currentFrame != 61) {
                            characterSprite.setFrame(61);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(62);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 40, 80);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(64);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 128);
                        cursorSprite.draw(graphics);
                        if (score == attributeCap) {
                            cursorSprite.setFrame(66);
                        } else {
                            cursorSprite.setFrame(55);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 40, 80);
                        cursorSprite.draw(graphics);
                        break;
                    case 62:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("拥抱", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 62) {
                            characterSprite.setFrame(62);
                        } else if (characterSprite.currentFrame != 63) {
                            characterSprite.setFrame(63);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(64);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 40, 80);
                        cursorSprite.draw(graphics);
                        if (score == attributeCap) {
                            cursorSprite.setFrame(66);
                        } else {
                            cursorSprite.setFrame(55);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(60);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 40, 80);
                        cursorSprite.draw(graphics);
                        break;
                    case 63:
                        if (expired) {
                            graphics.drawString("体力不足", 88, 36, 17);
                            expired = false;
                        } else {
                            graphics.drawString("亲吻", 88, 36, 17);
                        }
                        if (characterSprite.currentFrame != 64) {
                            characterSprite.setFrame(64);
                        } else if (characterSprite.currentFrame != 65) {
                            characterSprite.setFrame(65);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        if (score == attributeCap) {
                            cursorSprite.setFrame(66);
                        } else {
                            cursorSprite.setFrame(55);
                        }
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 40, 80);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(60);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(62);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 40, 80);
                        cursorSprite.draw(graphics);
                        break;
                    // Only cashShort is tested here. A pending expired flag is neither shown nor
                    // cleared while this entry is selected.
                    case 64:
                        if (!cashShort) {
                            graphics.drawString("开房", 88, 36, 17);
                        } else {
                            graphics.drawString("现金不足", 88, 36, 17);
                            cashShort = false;
                        }
                        // The centre pair 66/67 is drawn whatever the score, unlike this option's
                        // ring icon, which depends on attributeCap.
                        if (characterSprite.currentFrame != 66) {
                            characterSprite.setFrame(66);
                        } else if (characterSprite.currentFrame != 67) {
                            characterSprite.setFrame(67);
                        }
                        characterSprite.setPosition((176 - characterSprite.width) / 2, 50);
                        characterSprite.draw(graphics);
                        cursorSprite.setFrame(54);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 40, 80);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(60);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 + 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(62);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 25, 128);
                        cursorSprite.draw(graphics);
                        cursorSprite.setFrame(64);
                        cursorSprite.setPosition((176 - characterSprite.width) / 2 - 40, 80);
                        cursorSprite.draw(graphics);
                        break;
                }
                drawArrows(graphics);
                graphics.drawString("确定", 0, 208 - FontInfo.charSize, 20);
                graphics.drawString("返回", 176 - FontInfo.charSize * 2, 208 - FontInfo.charSize, 20);
                break;
        }
    }

}
