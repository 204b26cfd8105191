import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEDisplayGraphics;

/**
 * The casino's roulette, the game room's machine and its three mini-games (memory 221, reaction
 * 222, arithmetic 223), played through GameMIDlet. The game's state is static, so the tests share
 * one started game and run in name order: the first walks from home to the casino, the second
 * into the game room, and each mini-game ends back in the game room.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MinigameTest {

	private static final long WAIT = 30000;

	private static GameDriver game;

	@BeforeClass
	public static void startANewGame() throws Exception {
		game = new GameDriver();
		long end = System.currentTimeMillis() + WAIT;
		while (game.getInt("iState") != 50 && System.currentTimeMillis() < end) {
			int state = game.getInt("iState");
			if (state == 21 || state == 30)
				game.fire();
			Thread.sleep(50);
		}
		game.fire();
		assertTrue(game.waitState(210, WAIT));
		game.fire();
		assertTrue(game.waitState(71, WAIT));
	}

	@Test
	public void t1_rouletteTakesTheStakeSpinsThreeSecondsAndPaysTwiceOnAWin() throws Exception {
		// out of the door at home, across the map to the casino, up to the roulette table
		walk(Canvas.DOWN, () -> at(1), 5);
		game.fire();
		assertTrue(game.waitState(70, WAIT));
		for (int i = 0; i < 7 && game.getInt("selectedPlace") != 74; i++)
			game.down();
		game.fire();
		assertTrue(game.waitState(74, WAIT));
		walk(Canvas.UP, () -> at(100), 10);
		game.fire();
		assertTrue(game.waitState(180, WAIT));
		assertEquals(0, game.getInt("subState"));
		assertEquals(500, game.getInt("money"));

		// 1000 is more than the 500 in hand: the notice, nothing taken, then the dialog again
		game.left();
		assertEquals(2, game.getInt("selectedPlace"));
		pressUntil(game.gameKey(Canvas.FIRE), "subState", 2);
		assertEquals(500, game.getInt("money"));
		waitFor("subState", 0);

		// 200 on a win: the stake goes, the wheel turns three seconds, twice the stake comes back
		game.right();
		assertEquals(0, game.getInt("selectedPlace"));
		int stamina = game.getInt("stamina");
		game.set("random", wheel(0));
		game.fire();
		long spin = System.currentTimeMillis();
		assertEquals(1, game.getInt("subState"));
		assertEquals(300, game.getInt("money"));
		assertEquals(stamina - 2, game.getInt("stamina"));
		waitFor("subState", 3);
		assertTrue(System.currentTimeMillis() - spin > 2500);
		assertEquals(700, game.getInt("money"));
		waitFor("subState", 0);

		// 200 on a loss keeps the stake
		game.set("random", wheel(9));
		game.fire();
		waitFor("subState", 4);
		assertEquals(500, game.getInt("money"));
		waitFor("subState", 0);
		game.set("random", new Random());

		// too tired to play: the notice, nothing taken
		game.set("stamina", 1);
		pressUntil(game.gameKey(Canvas.FIRE), "subState", 5);
		assertEquals(500, game.getInt("money"));
		waitFor("subState", 0);
		game.set("stamina", stamina - 4);

		game.back();
		assertEquals(74, game.getInt("iState"));
	}

	@Test
	public void t2_theGameMachineCostsStaminaAndTwoHoursAndOffersThreeGames() throws Exception {
		walkToTheGameRoomDoor();
		game.fire();
		assertTrue(game.waitState(79, WAIT));
		walkToTheMachine();
		game.fire();
		assertTrue(game.waitState(180, WAIT));
		assertEquals(0, game.getInt("iCurrentMenuCursor"));
		game.up();
		assertEquals(2, game.getInt("iCurrentMenuCursor"));
		game.down();
		assertEquals(0, game.getInt("iCurrentMenuCursor"));
		game.back();
		assertEquals(79, game.getInt("iState"));

		walkToTheMachine();
		game.fire();
		assertTrue(game.waitState(180, WAIT));
		int stamina = game.getInt("stamina");
		int minutes = minutes();
		game.fire();
		assertTrue(game.waitState(221, WAIT));
		assertEquals(stamina - 15, game.getInt("stamina"));
		int spent = (minutes() - minutes + 24 * 60) % (24 * 60);
		assertTrue("two hours pass, not " + spent + " minutes", spent >= 120 && spent < 130);
	}

	@Test
	public void t3_memoryGrowsTheSequencePaysRightRoundsAndEndsAfterTheLivesAreSpent() throws Exception {
		int money = game.getInt("money");
		game.press(Canvas.KEY_NUM5);
		waitFor("subState", 2);
		assertEquals(1, game.getInt("mCurrentActivity"));
		int[] tiles = ((int[]) game.get("colorTable")).clone();
		repeat(tiles, 2);
		waitFor("subState", 3);
		assertEquals(money + 10, game.getInt("money"));

		// the next round shows the same two tiles and one more
		waitFor("subState", 2);
		assertEquals(2, game.getInt("mCurrentActivity"));
		int[] next = (int[]) game.get("colorTable");
		assertEquals(tiles[0], next[0]);
		assertEquals(tiles[1], next[1]);
		assertTrue(next[2] != 0);

		// three misses: two cost a life each and replay the round, the third ends the game
		for (int life = 2; life >= 0; life--) {
			assertEquals(life, game.getInt("listTop"));
			pressUntil(MEMORY_KEYS[next[0] % 4 + 1], "subState", life > 0 ? 4 : 5);
			if (life > 0)
				waitFor("subState", 2);
		}
		assertEquals(money + 10, game.getInt("money"));
		List<String> page = drawn();
		assertTrue(page.toString(), page.contains("恭喜你！") && page.contains("10"));
		assertTrue(game.waitState(79, WAIT));
	}

	@Test
	public void t4_reactionPaysForTheKeyOfTheTargetsCellUntilTheTimeRunsOut() throws Exception {
		openGame(1, 222);
		int money = game.getInt("money");
		game.press(Canvas.KEY_NUM5);
		waitFor("subState", 1);
		// catch three targets; a press that comes as the target jumps away may miss
		for (int tries = 0; tries < 20 && game.getInt("money") < money + 30; tries++) {
			until(() -> game.getInt("selectedPlace") > 0 && !(Boolean) game.get("isAccepted"));
			game.press(Canvas.KEY_NUM0 + game.getInt("selectedPlace"));
		}
		assertEquals(money + 30, game.getInt("money"));
		// a minute is long: let the timer run down from 2
		game.set("listTop", 2);
		waitFor("subState", 2);
		List<String> page = drawn();
		assertTrue(page.toString(), page.contains("恭喜你！") && page.contains("30"));
		assertTrue(game.waitState(79, WAIT));
	}

	@Test
	public void t5_arithmeticPaysARightAnswerAndTheResultCongratulatesOnlyOnWinnings() throws Exception {
		openGame(2, 223);
		int money = game.getInt("money");
		game.press(Canvas.KEY_NUM5);
		game.press(Canvas.KEY_NUM5);
		waitFor("subState", 2);

		// every digit types, # deletes the last one
		game.press(Canvas.KEY_NUM2);
		game.press(Canvas.KEY_NUM4);
		game.press(Canvas.KEY_NUM5);
		assertEquals("[2, 4, 5]", answer());
		game.press(Canvas.KEY_POUND);
		game.press(Canvas.KEY_POUND);
		game.press(Canvas.KEY_NUM6);
		game.press(Canvas.KEY_NUM8);
		assertEquals("[2, 6, 8]", answer());
		for (int i = 0; i < 3; i++)
			game.press(Canvas.KEY_POUND);
		assertEquals("[-1, -1, -1]", answer());

		// a right answer through * pays 30
		type(game.getInt("jCurrentIndexInQue"));
		pressUntil(Canvas.KEY_STAR, "subState", 3);
		assertEquals(money + 30, game.getInt("money"));

		// a wrong one through the left soft key pays nothing
		waitFor("subState", 2);
		waitFor("isAccepted", false);
		type(game.getInt("jCurrentIndexInQue") + 1);
		pressUntil(GameDriver.SOFT_LEFT, "subState", 3);
		assertEquals(money + 30, game.getInt("money"));

		// the time runs out: the result congratulates on the 30 won, though the last answer was wrong
		waitFor("subState", 2);
		game.set("currentPlace", 1);
		waitFor("subState", 4);
		List<String> page = drawn();
		assertTrue(page.toString(), page.contains("恭喜你！") && page.contains("30"));
		assertTrue(game.waitState(79, WAIT));

		// with nothing won it only encourages
		openGame(2, 223);
		game.press(Canvas.KEY_NUM5);
		game.press(Canvas.KEY_NUM5);
		waitFor("subState", 2);
		game.set("currentPlace", 1);
		waitFor("subState", 4);
		page = drawn();
		assertTrue(page.toString(), page.contains("别气馁！") && !page.contains("恭喜你！"));
		assertTrue(game.waitState(79, WAIT));
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	/** Keys 1, 3, 7 and 9 for the memory game's tiles 1 to 4. */
	private static final int[] MEMORY_KEYS = {0, Canvas.KEY_NUM1, Canvas.KEY_NUM3, Canvas.KEY_NUM7, Canvas.KEY_NUM9};

	private static void repeat(int[] tiles, int count) throws Exception {
		for (int i = 0; i < count; i++)
			game.press(MEMORY_KEYS[tiles[i]]);
	}

	/** Walks to the game machine from where the game room was entered and opens the game given. */
	private static void openGame(int index, int state) throws Exception {
		walkToTheMachine();
		game.fire();
		assertTrue(game.waitState(180, WAIT));
		for (int i = 0; i < index; i++)
			game.down();
		game.fire();
		assertTrue(game.waitState(state, WAIT));
	}

	/** The casino's walkers may push the player aside, so each leg walks until it arrives. */
	private static void walkToTheGameRoomDoor() throws Exception {
		walk(Canvas.UP, () -> y() <= 125, 10);
		walk(Canvas.LEFT, () -> x() <= 50, 20);
		walk(Canvas.UP, () -> y() <= 104, 10);
		walk(Canvas.LEFT, () -> x() <= 40, 10);
		walk(Canvas.UP, () -> y() <= 70, 10);
		walk(Canvas.LEFT, () -> x() <= 10, 10);
		walk(Canvas.UP, () -> at(2), 10);
	}

	private static void walkToTheMachine() throws Exception {
		walk(Canvas.RIGHT, () -> x() >= 74, 10);
		walk(Canvas.UP, () -> y() <= 145, 10);
		walk(Canvas.RIGHT, () -> x() >= 114, 10);
		walk(Canvas.UP, () -> y() <= 121, 10);
		walk(Canvas.RIGHT, () -> x() >= 168, 10);
		walk(Canvas.UP, () -> at(9), 10);
	}

	private static void walk(int action, Condition arrived, int steps) throws Exception {
		for (int i = 0; i < steps && !arrived.holds(); i++)
			game.press(game.gameKey(action));
		assertTrue("arrived", arrived.holds());
	}

	private static boolean at(int event) throws Exception {
		return game.getInt("currentEvent") == event && (Boolean) game.get("isActionPending");
	}

	private static int x() throws Exception {
		return ((AnimSprite) game.get("playerSprite")).getX();
	}

	private static int y() throws Exception {
		return ((AnimSprite) game.get("playerSprite")).getY();
	}

	private static int minutes() throws Exception {
		return game.getInt("currentHour") * 60 + game.getInt("minuteTens") * 10 + game.getInt("minuteOnes");
	}

	private static void type(int number) throws Exception {
		for (char digit : String.valueOf(number).toCharArray())
			game.press(digit);
	}

	private static String answer() throws Exception {
		return java.util.Arrays.toString((int[]) game.get("colorTable"));
	}

	/** A roulette wheel that always gives the number: below 6 wins. */
	private static Random wheel(final int number) {
		return new Random() {
			public int nextInt() {
				return number;
			}
		};
	}

	private static void waitFor(String field, Object value) throws Exception {
		long end = System.currentTimeMillis() + WAIT;
		while (!String.valueOf(game.get(field)).equals(String.valueOf(value))) {
			assertTrue(field + " never became " + value + ", is " + game.get(field), System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Holds the key down until the field shows the value, for screens that show it only briefly. */
	private static void pressUntil(int key, String field, Object value) throws Exception {
		game.canvas.keyPressed(key);
		waitFor(field, value);
		game.canvas.keyReleased(key);
		Thread.sleep(200);
	}

	private static void until(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + WAIT;
		while (!condition.holds()) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** The texts the current screen draws. */
	private static List<String> drawn() throws Exception {
		final List<String> texts = new ArrayList<String>();
		Graphics2D screen = new BufferedImage(176, 208, BufferedImage.TYPE_INT_RGB).createGraphics();
		screen.setClip(0, 0, 176, 208);
		Graphics graphics = new J2SEDisplayGraphics(screen, (MutableImage) Image.createImage(176, 208)) {
			public void drawString(String text, int x, int y, int anchor) {
				texts.add(text);
			}
		};
		Method paint = GameCanvas.class.getDeclaredMethod("paint", Graphics.class);
		paint.setAccessible(true);
		paint.invoke(game.canvas, graphics);
		return texts;
	}
}
