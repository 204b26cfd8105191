import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * New game, walking in the eight places, the hints and actions at their spots, the city map and
 * the clock, played by keys through GameMIDlet.
 */
public class TownTest {

	private static final int UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT, RIGHT = Canvas.RIGHT, FIRE = Canvas.FIRE;

	private static GameDriver game;
	/** Every string the game has drawn since the last clear. */
	private static final Set<String> drawn = new LinkedHashSet<String>();

	@BeforeClass
	public static void startTheGame() throws Exception {
		game = new GameDriver();
		recordDrawnStrings();
		long end = System.currentTimeMillis() + 30000;
		while (game.getInt("iState") != 50 && System.currentTimeMillis() < end) {
			int state = game.getInt("iState");
			if (state == 21 || state == 30)
				game.fire();
			Thread.sleep(20);
		}
		assertEquals(50, game.getInt("iState"));
	}

	@Test
	public void aNewGameStartsAtHomeAfterTheFirstHelpPage() throws Exception {
		toMainMenu();
		// what a game in progress leaves behind
		game.set("money", 3);
		game.set("stamina", 7);
		game.set("currentDay", 9);
		game.set("currentHour", 21);
		((int[]) game.get("characterValues"))[1] = 120;
		((int[]) game.get("bagItems"))[0] = 4;
		((boolean[]) game.get("characterMet"))[2] = true;
		clearDrawn();
		tap(FIRE);
		assertTrue(game.waitState(210, 20000));
		assertTrue("the loading bar was drawn", drawnContains("正在读取......") && drawnContains("50%"));
		assertEquals(215, game.getInt("subState"));
		assertEquals(71, game.getInt("sceneState"));
		ticks(2);
		assertTrue("the first help page", drawnContains("第1页") && drawnContains("游戏描述"));
		tap(FIRE);
		assertTrue(game.waitState(71, 10000));
		// day 1 at 08:00, and the clock has just started
		int sinceEight = clock() - (24 + 8) * 60;
		assertTrue(sinceEight + " minutes", sinceEight >= 0 && sinceEight <= 3);
		assertEquals(500, game.getInt("money"));
		assertEquals(100, game.getInt("stamina"));
		assertArrayEquals(new int[40], (int[]) game.get("bagItems"));
		assertArrayEquals(new int[6], (int[]) game.get("characterValues"));
		assertTrue(Arrays.equals(new boolean[6], (boolean[]) game.get("characterMet")));
		assertEquals(0, game.getInt("currentEvent"));
	}

	@Test
	public void theHeroWalksInEachPlace() throws Exception {
		newGame();
		// home: a tap is one tick, three 2-pixel steps
		AnimSprite hero = hero();
		assertEquals(140, hero.x);
		assertEquals(185, hero.y);
		tap(UP);
		assertEquals(179, hero.y);
		// held, she walks with the frames of her direction, skipping the standing frame
		game.canvas.keyPressed(game.gameKey(LEFT));
		ticks(3);
		assertArrayEquals(new int[] {15, 16, 17, 18, 19}, sequence(hero));
		assertNotEquals(0, hero.frame);
		game.canvas.keyReleased(game.gameKey(LEFT));
		ticks(2);
		assertEquals(0, hero.frame);
		// low in the room she is drawn in front of the flowers (layer 3), higher up behind them
		assertArrayEquals(new int[] {1, 2, 3, 0, 4}, order());
		walkUntil(UP, "y", 125);
		assertArrayEquals(new int[] {1, 2, 0, 3, 4}, order());
		// walking up into the slanted front of the sofa, she slides along it
		hero.setPosition(140, 137);
		tap(UP);
		tap(UP);
		assertEquals(134, hero.x);
		assertEquals(128, hero.y);
		// the wall stops her
		walkToStop(UP);
		assertTrue(hero.y >= 80);

		int[] places = {72, 73, 74, 75, 76, 77};
		int[][] spawns = {{150, 190}, {40, 180}, {150, 190}, {65, 60}, {40, 185}, {145, 80}};
		for (int i = 0; i < places.length; i++) {
			travel(places[i]);
			hero = hero();
			assertEquals("spawn x in " + places[i], spawns[i][0], hero.x);
			assertEquals("spawn y in " + places[i], spawns[i][1], hero.y);
			if (places[i] == 72)
				theGirlWalksAndStopsForTheHero();
			int before = hero.x;
			walkToStop(LEFT);
			assertTrue("walks left in " + places[i], hero.x < before);
			assertTrue("stops at the left wall in " + places[i], hero.x >= 8);
		}
		// the game room, through the casino door
		travel(74);
		throughTheDoor(79);
		hero = hero();
		assertEquals(35, hero.x);
		assertEquals(185, hero.y);
		walkToStop(UP);
		assertTrue(hero.y < 185 && hero.y >= 85);
	}

	/** The bar always has a girl on the left, walking her path. */
	private static void theGirlWalksAndStopsForTheHero() throws Exception {
		AnimSprite girl = (AnimSprite) game.get("leftNpcSprite");
		int[] seen = {girl.x, girl.y};
		ticks(12);
		assertFalse("she walks", girl.x == seen[0] && girl.y == seen[1]);
		// near her the hero stops her, and she turns to face the hero
		AnimSprite hero = hero();
		int[] from = {hero.x, hero.y};
		hero.setPosition(girl.x + 21, girl.y);
		ticks(2);
		seen = new int[] {girl.x, girl.y};
		ticks(6);
		assertEquals(seen[0], girl.x);
		assertEquals(seen[1], girl.y);
		assertArrayEquals(new int[] {10, 11, 12, 13, 14}, sequence(girl));
		assertEquals(0, girl.frame);
		hero.setPosition(from[0], from[1]);
	}

	@Test
	public void eachSpotShowsItsHintUntilTheHeroLeaves() throws Exception {
		newGame();
		// {place, x, y, direction onto the spot}, then the hint
		spot(71, 140, 190, DOWN, "出口");
		spot(71, 24, 110, LEFT, "睡觉 8小时");
		travel(72);
		spot(72, 148, 198, DOWN, "出口");
		spot(72, 168, 150, UP, "喝酒 2小时");
		spot(72, 116, 62, RIGHT, "工作 5小时");
		AnimSprite girl = (AnimSprite) game.get("leftNpcSprite");
		hero().setPosition(girl.x + 21, girl.y);
		ticks(3);
		assertHint("交谈 20分钟/次");
		awayFromTheGirls();
		assertNoHint("交谈 20分钟/次");
		travel(73);
		spot(73, 32, 190, DOWN, "出口");
		travel(74);
		spot(74, 152, 198, DOWN, "出口");
		spot(74, 148, 110, UP, "赌博");
		spot(74, 16, 50, UP, "前往游戏厅");
		throughTheDoor(79);
		spot(79, 44, 194, DOWN, "前往赌场");
		spot(79, 152, 94, UP, "小游戏 2小时");
		hero().setPosition(44, 194);
		tap(DOWN);
		throughTheDoor(74);
		travel(75);
		spot(75, 28, 58, UP, "出口");
		spot(75, 128, 174, RIGHT, "吃饭 2小时");
		travel(76);
		spot(76, 44, 186, DOWN, "出口");
		spot(76, 112, 66, UP, "购物");
		travel(77);
		spot(77, 144, 58, UP, "出口");
		spot(77, 72, 158, DOWN, "健身 3小时");
	}

	@Test
	public void fireAtASpotRunsItsAction() throws Exception {
		newGame();
		chooseSpeed(4);
		// the bar: a drink costs 50 and 10 stamina for 2 hours, work pays 500 for 25 stamina and 5 hours
		travel(72);
		act(168, 150, UP, 6, 120);
		assertEquals(450, game.getInt("money"));
		assertEquals(90, game.getInt("stamina"));
		act(116, 62, RIGHT, 7, 300);
		assertEquals(950, game.getInt("money"));
		assertEquals(65, game.getInt("stamina"));
		// the club: the gym costs 100 and 10 stamina for 3 hours
		travel(77);
		act(72, 158, DOWN, 4, 180);
		assertEquals(850, game.getInt("money"));
		assertEquals(55, game.getInt("stamina"));
		// the restaurant: a meal costs 30 and 10 stamina for 2 hours
		travel(75);
		act(128, 174, RIGHT, 5, 120);
		assertEquals(820, game.getInt("money"));
		assertEquals(45, game.getInt("stamina"));
		// the casino door leads to the game room and back
		travel(74);
		throughTheDoor(79);
		hero().setPosition(44, 194);
		tap(DOWN);
		throughTheDoor(74);
		assertEquals(15, hero().x);
		assertEquals(60, hero().y);
		// home: sleeping 8 hours brings stamina back to 100
		travel(71);
		act(24, 110, LEFT, 3, 480);
		assertEquals(100, game.getInt("stamina"));
		assertEquals(820, game.getInt("money"));
	}

	@Test
	public void shortOfMoneyOrStaminaAnActionDoesNotStart() throws Exception {
		newGame();
		travel(77);
		onSpot(72, 158, DOWN, 4);
		game.set("money", 99);
		int minutes = clock();
		clearDrawn();
		tap(FIRE);
		ticks(3);
		assertEquals(77, game.getInt("iState"));
		assertTrue("" + drawn, drawnContains("现金不足"));
		assertEquals(99, game.getInt("money"));
		assertEquals(100, game.getInt("stamina"));
		assertTrue(clock() - minutes < 10);
		// the hint comes back once the notice has been shown
		assertHint("健身 3小时");

		game.set("money", 500);
		game.set("stamina", 9);
		clearDrawn();
		tap(FIRE);
		ticks(3);
		assertEquals(77, game.getInt("iState"));
		assertTrue("" + drawn, drawnContains("体力不足"));
		assertEquals(500, game.getInt("money"));
		assertEquals(9, game.getInt("stamina"));
	}

	@Test
	public void theCityMapChoosesAPlaceAndTravels() throws Exception {
		newGame();
		onSpot(140, 190, DOWN, 1);
		tap(FIRE);
		assertTrue(game.waitState(70, 10000));
		assertEquals(71, game.getInt("selectedPlace"));
		String[] names = {"家 0分钟", "酒吧 30分钟", "酒店 25分钟", "赌场 45分钟", "餐厅 50分钟", "商场 15分钟", "俱乐部 10分钟"};
		for (int i = 1; i <= 7; i++) {
			clearDrawn();
			tap(DOWN);
			int place = 71 + i % 7;
			assertEquals(place, game.getInt("selectedPlace"));
			ticks(2);
			assertTrue(names[i % 7] + " in " + drawn, drawnContains(names[i % 7]));
		}
		tap(UP);
		assertEquals(77, game.getInt("selectedPlace"));
		tap(UP);
		tap(UP);
		tap(UP);
		tap(UP);
		assertEquals(73, game.getInt("selectedPlace"));
		// back opens the pause menu, and back again returns to the map
		back();
		assertTrue(game.waitState(210, 5000));
		assertEquals(210, game.getInt("subState"));
		back();
		assertTrue(game.waitState(70, 5000));
		// fire travels: the clock moves on by 25 minutes and the hotel loads
		int minutes = clock();
		tap(FIRE);
		assertTrue(game.waitState(73, 20000));
		int spent = clock() - minutes;
		assertTrue("25 minutes, not " + spent, spent >= 25 && spent <= 26);
	}

	@Test
	public void theClockRunsAtTheChosenSpeedAndRollsOver() throws Exception {
		newGame();
		// the slowest speed: a minute every 10 ticks; the fastest: every 2
		chooseSpeed(0);
		assertEquals(10, game.getInt("ticksPerClockStep"));
		int minutes = clock();
		ticks(30);
		int spent = clock() - minutes;
		assertTrue(spent + " minutes in 30 ticks", spent >= 2 && spent <= 4);
		chooseSpeed(4);
		minutes = clock();
		ticks(30);
		spent = clock() - minutes;
		assertTrue(spent + " minutes in 30 ticks", spent >= 14 && spent <= 16);

		// a topic used today; sleeping 8 hours carries into the hours, twice passes midnight, and
		// the new day clears the counters
		((int[][]) game.get("characterRecords"))[0][0] = 3;
		act(24, 110, LEFT, 3, 480);
		assertEquals(1, game.getInt("currentDay"));
		assertEquals(3, ((int[][]) game.get("characterRecords"))[0][0]);
		act(24, 110, LEFT, 3, 480);
		assertEquals(2, game.getInt("currentDay"));
		assertTrue(game.getInt("currentHour") < 8);
		assertEquals(0, ((int[][]) game.get("characterRecords"))[0][0]);
	}

	// ---- playing helpers ----

	private static AnimSprite hero() throws Exception {
		return (AnimSprite) game.get("playerSprite");
	}

	private static int[] order() throws Exception {
		return (int[]) game.get("layerOrder");
	}

	private static int[] sequence(AnimSprite sprite) throws Exception {
		Field f = AnimSprite.class.getDeclaredField("sequence");
		f.setAccessible(true);
		return (int[]) f.get(sprite);
	}

	/** Minutes since day 1 00:00. */
	private static int clock() throws Exception {
		return ((game.getInt("currentDay") * 24 + game.getInt("currentHour")) * 6 + game.getInt("minuteTens")) * 10
				+ game.getInt("minuteOnes");
	}

	/** Waits until the game loop has run n more ticks. */
	private static void ticks(int n) throws Exception {
		int last = game.getInt("tickCounter");
		long end = System.currentTimeMillis() + 2000L * n + 10000;
		while (n > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(5);
			int now = game.getInt("tickCounter");
			if (now != last) {
				n--;
				last = now;
			}
		}
	}

	/** A press and release the game sees on exactly one tick. */
	private static void tap(int action) throws Exception {
		key(game.gameKey(action));
	}

	private static void back() throws Exception {
		key(GameDriver.SOFT_RIGHT);
	}

	private static void key(int code) throws Exception {
		game.canvas.keyPressed(code);
		game.canvas.keyReleased(code);
		ticks(2);
	}

	/** Taps toward a direction until the hero's x or y has reached the value. */
	private static void walkUntil(int action, String axis, int value) throws Exception {
		for (int i = 0; i < 60; i++) {
			int now = axis.equals("x") ? hero().x : hero().y;
			if (action == UP || action == LEFT ? now <= value : now >= value)
				return;
			tap(action);
		}
	}

	/** Holds a direction until the hero stops moving. */
	private static void walkToStop(int action) throws Exception {
		int key = game.gameKey(action);
		game.canvas.keyPressed(key);
		int still = 0;
		for (int i = 0; i < 60 && still < 2; i++) {
			int x = hero().x, y = hero().y;
			ticks(1);
			still = hero().x == x && hero().y == y ? still + 1 : 0;
		}
		game.canvas.keyReleased(key);
		ticks(2);
	}

	/** Puts the hero just off a spot and steps onto it, which arms its code. */
	private static void onSpot(int x, int y, int action, int code) throws Exception {
		hero().setPosition(x, y);
		tap(action);
		assertTrue("armed at " + x + "," + y, (Boolean) game.get("isActionPending"));
		if (code >= 0)
			assertEquals(code, game.getInt("currentEvent"));
	}

	private static void spot(int place, int x, int y, int action, String hint) throws Exception {
		assertEquals(place, game.getInt("iState"));
		clearDrawn();
		onSpot(x, y, action, -1);
		assertTrue(hint + " in " + drawn, drawnContains(hint));
		// stepping back off it clears the hint
		int back = action == UP ? DOWN : action == DOWN ? UP : action == LEFT ? RIGHT : LEFT;
		tap(back);
		tap(back);
		assertNoHint(hint);
	}

	private static void assertHint(String hint) throws Exception {
		clearDrawn();
		ticks(2);
		assertTrue(hint + " in " + drawn, drawnContains(hint));
	}

	private static void assertNoHint(String hint) throws Exception {
		clearDrawn();
		ticks(1);
		assertFalse(hint + " in " + drawn, drawnContains(hint));
	}

	/**
	 * Fires at a spot and waits out the action: the clock moves on by its minutes and the hero is
	 * back walking in the place.
	 */
	private static void act(int x, int y, int action, int code, int minutes) throws Exception {
		int place = game.getInt("iState");
		onSpot(x, y, action, code);
		int start = clock();
		tap(FIRE);
		assertTrue(game.waitState(180, 5000));
		long end = System.currentTimeMillis() + 60000;
		while (game.getInt("iState") != place && System.currentTimeMillis() < end) {
			// a message may open on waking (the next help tip); fire closes it
			if (game.getInt("iState") == 210)
				tap(FIRE);
			Thread.sleep(20);
		}
		assertEquals(place, game.getInt("iState"));
		int spent = clock() - start;
		assertTrue(spent + " minutes", spent >= minutes && spent <= minutes + 2);
		// the minutes carried into the hours, the hours into the days
		assertTrue(game.getInt("minuteOnes") <= 9 && game.getInt("minuteTens") <= 5 && game.getInt("currentHour") <= 23);
		assertEquals(0, game.getInt("currentEvent"));
		// a message queued on waking (the next help tip) opens by itself; fire closes it
		if ((Boolean) game.get("hasPendingEvent")) {
			assertTrue(game.waitState(210, 10000));
			tap(FIRE);
			assertTrue(game.waitState(place, 5000));
		}
	}

	/** Moves the hero where neither girl of the place is near her. */
	private static void awayFromTheGirls() throws Exception {
		int[][] places = {{150, 190}, {8, 150}, {100, 100}, {40, 185}};
		for (int[] p : places) {
			hero().setPosition(p[0], p[1]);
			boolean near = false;
			for (String name : new String[] {"leftNpcSprite", "rightNpcSprite"}) {
				AnimSprite girl = (AnimSprite) game.get(name);
				near |= girl != null && Math.abs(girl.x - p[0]) < 40 && Math.abs(girl.y - p[1]) < 40;
			}
			if (!near)
				break;
		}
		ticks(2);
	}

	/** From a place's exit, through the map, to another place. */
	private static void travel(int place) throws Exception {
		int[][] exits = {{71, 140, 190, DOWN}, {72, 148, 198, DOWN}, {73, 32, 190, DOWN}, {74, 152, 198, DOWN},
				{75, 28, 58, UP}, {76, 44, 186, DOWN}, {77, 144, 58, UP}};
		int here = game.getInt("iState");
		if (here == 79) {
			hero().setPosition(44, 194);
			tap(DOWN);
			throughTheDoor(74);
			here = 74;
		}
		for (int[] exit : exits)
			if (exit[0] == here)
				onSpot(exit[1], exit[2], exit[3], 1);
		tap(FIRE);
		assertTrue(game.waitState(70, 20000));
		// the map opens on the place she left (74 after the game room: the cursor keeps to 71..77)
		assertEquals(here, game.getInt("selectedPlace"));
		for (int i = 0; i < 7 && game.getInt("selectedPlace") != place; i++)
			tap(DOWN);
		tap(FIRE);
		assertTrue(game.waitState(place, 20000));
	}

	private static void throughTheDoor(int place) throws Exception {
		if (!(Boolean) game.get("isActionPending"))
			onSpot(16, 50, UP, 2);
		assertEquals(2, game.getInt("currentEvent"));
		tap(FIRE);
		assertTrue(game.waitState(place, 20000));
	}

	/** Settings in the pause menu: the game speed, 0 slowest to 4 fastest. */
	private static void chooseSpeed(int option) throws Exception {
		int place = game.getInt("iState");
		back();
		assertTrue(game.waitState(210, 5000));
		for (int i = 0; i < 3; i++)
			tap(DOWN);
		tap(FIRE);
		assertEquals(214, game.getInt("subState"));
		tap(DOWN);
		for (int i = 0; i < 5 && game.getInt("timeSpeed") != option; i++)
			tap(RIGHT);
		assertEquals(option, game.getInt("timeSpeed"));
		back();
		assertEquals(210, game.getInt("subState"));
		back();
		assertTrue(game.waitState(place, 5000));
	}

	private static void toMainMenu() throws Exception {
		int state = game.getInt("iState");
		if (state == 50)
			return;
		if (state != 210) {
			back();
			assertTrue(game.waitState(210, 5000));
		}
		while (game.getInt("subState") != 210)
			back();
		// 退出, then 不保存退出
		while (game.getInt("iCurrentMenuCursor") != 7)
			tap(UP);
		tap(FIRE);
		tap(DOWN);
		tap(FIRE);
		assertTrue(game.waitState(50, 20000));
	}

	private static void newGame() throws Exception {
		toMainMenu();
		tap(FIRE);
		assertTrue(game.waitState(210, 20000));
		tap(FIRE);
		assertTrue(game.waitState(71, 10000));
	}

	// ---- what the game draws ----

	private static void clearDrawn() {
		synchronized (drawn) {
			drawn.clear();
		}
	}

	private static boolean drawnContains(String text) {
		synchronized (drawn) {
			return drawn.contains(text);
		}
	}

	/** Paints each frame through a Graphics that also records the strings drawn. */
	private static void recordDrawnStrings() throws Exception {
		Object display = DeviceFactory.getDevice().getDeviceDisplay();
		Field contextField = display.getClass().getDeclaredField("context");
		contextField.setAccessible(true);
		Object context = contextField.get(display);
		Field componentField = context.getClass().getDeclaredField("displayComponent");
		componentField.setAccessible(true);
		final J2SEMutableImage image = new J2SEMutableImage(176, 208);
		componentField.set(context, new DisplayComponent() {
			public void addDisplayRepaintListener(DisplayRepaintListener listener) {
			}

			public void removeDisplayRepaintListener(DisplayRepaintListener listener) {
			}

			public MutableImage getDisplayImage() {
				return image;
			}

			public void repaintRequest(int x, int y, int width, int height) {
				Graphics2D g = (Graphics2D) image.getImage().getGraphics();
				g.setClip(0, 0, 176, 208);
				MIDletBridge.getMIDletAccess().getDisplayAccess().paint(new J2SEDisplayGraphics(g, image) {
					public void drawString(String text, int x, int y, int anchor) {
						synchronized (drawn) {
							drawn.add(text);
						}
						super.drawString(text, x, y, anchor);
					}
				});
				g.dispose();
			}
		});
	}
}
