import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas. The sprites and resource manager are static, so they are shared by every
 * instance and stay null until assigned.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    private static Sprite background = null;
    private static Sprite secondarySprite = null;
    private static ResManager resManager = null;

        /**
         * Draws one of six profile texts for t in 0..5. Any other t draws nothing, but the colour
         * is still left set to black. Lines sit 18 px apart starting at y=90 and x=10, and each
         * line holds at most 13 characters.
         */
        private void drawIntro(Graphics g, int t) {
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
     * The portrait frame is _name - 1, so _name is 1-based; for example, _name 3 shows frame 2.
     * When _name is 7 no portrait is painted.
     */
    private void drawDayHeader(Graphics g, short _name, int days, int star) {
        drawTitledScreen(g, "短消息");
        if (_name != 7) {
            background.setFrame(_name - 1);
            background.setPosition(10, 25);
            background.paint(g);
        }

        g.setColor(0x000000);
        // background is dereferenced here even when _name is 7, so it must already be assigned
        // before this method runs. The name text is offset by the sprite width whether or not the
        // portrait was drawn.
        g.drawString(getCharacterName(_name), 12 + background.width, 30, g.LEFT |
                g.TOP);
        g.drawString("第" + days + "天", 120,
                30, g.LEFT | g.TOP);
        // dashed separator under the header
        for(int x=0; x<26; x=x+1)
        {
            g.drawString("-",10+x*6, 25+background.height, g.LEFT | g.TOP);
        }

        // The invitation is drawn last, so it paints over the header rather than under it.
        drawInvitation(g, star);
    }

    // ============================================================
    // DRAW INVITATION TEXT
    // ============================================================

    private void drawInvitation(Graphics g, int star) {
        // Centres a 13-character line on a 176 px wide screen. For example, with a character width
        // of 12 this gives (176-156)/2 = 10. Every message line below is kept to 13 characters or
        // fewer so it stays inside this margin.
        int textX = (176 - 13 * GameConstants.CJK_CHAR_WIDTH) / 2;
        int textY = 60;
        
        // Valid values are 1..19, 40 and 50..52; any other value draws no message. Lines step 18
        // px down from y=60, and the five-line case 51 reaches y=132.
        switch (star) {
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

}
