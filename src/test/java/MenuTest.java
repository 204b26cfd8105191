import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Start-up, main menu, settings, help, about, continue with no saved game, and exit, played through
 * GameMIDlet. The game's state is static, so the tests share one started game and run in name order:
 * the start-up first, the exit last, each other test starting and ending in the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	private static final long WAIT = 20000;

	private static GameDriver game;

	@BeforeClass
	public static void startTheGame() throws Exception {
		game = new GameDriver();
	}

	@Test
	public void t1_startUpAsksForSoundShowsTheTitleAndAnyKeyOpensTheMenu() throws Exception {
		assertEquals(10, game.getInt("iState"));
		List<Integer> states = new ArrayList<Integer>();
		record(states, 21);
		assertEquals(true, game.get("soundEnabled"));
		tap(game.gameKey(Canvas.DOWN));
		expect("soundEnabled", false);
		tap(game.gameKey(Canvas.UP));
		expect("soundEnabled", true);
		tap(game.gameKey(Canvas.DOWN));
		expect("soundEnabled", false);
		tap(GameDriver.SOFT_LEFT);
		record(states, 30);
		Thread.sleep(500);
		assertEquals("the title waits for a key", 30, game.getInt("iState"));
		tap(Canvas.KEY_POUND);
		record(states, 50);
		// the loading screen (40) may pass between two looks
		assertEquals("[10, 20, 21, 30, 50]", states.toString());
		assertEquals(0, game.getInt("iCurrentMenuCursor"));

		// the answer 否 is the sound setting that the settings screen shows
		choose(2);
		expect("iState", 90);
		assertEquals(false, game.get("soundEnabled"));
		tap(GameDriver.SOFT_RIGHT);
		expect("iState", 50);
	}

	@Test
	public void t2_mainMenuWrapsAtBothEnds() throws Exception {
		expect("iCurrentMenuCursor", 2);
		tap(game.gameKey(Canvas.UP));
		expect("iCurrentMenuCursor", 1);
		tap(game.gameKey(Canvas.UP));
		expect("iCurrentMenuCursor", 0);
		tap(game.gameKey(Canvas.UP));
		expect("iCurrentMenuCursor", 5);
		tap(game.gameKey(Canvas.DOWN));
		expect("iCurrentMenuCursor", 0);
		assertEquals(50, game.getInt("iState"));
	}

	@Test
	public void t3_settingsChangeSoundAndTimeSpeedAndBackReturnsToTheMenu() throws Exception {
		choose(2);
		expect("iState", 90);
		assertEquals(0, game.getInt("subCursor"));
		tap(game.gameKey(Canvas.RIGHT));
		expect("soundEnabled", true);
		tap(game.gameKey(Canvas.LEFT));
		expect("soundEnabled", false);

		tap(game.gameKey(Canvas.UP));
		expect("subCursor", 1);
		// 普通 is the default: one clock step every 6 ticks
		assertEquals(2, game.getInt("timeSpeed"));
		assertEquals(6, game.getInt("ticksPerClockStep"));
		int[][] speeds = {{3, 4}, {4, 2}, {0, 10}, {1, 8}};
		for (int[] speed : speeds) {
			tap(game.gameKey(Canvas.RIGHT));
			expect("timeSpeed", speed[0]);
			assertEquals(speed[1], game.getInt("ticksPerClockStep"));
		}
		tap(game.gameKey(Canvas.LEFT));
		tap(game.gameKey(Canvas.LEFT));
		expect("timeSpeed", 4);
		assertEquals(2, game.getInt("ticksPerClockStep"));
		assertEquals(false, game.get("soundEnabled"));

		tap(GameDriver.SOFT_RIGHT);
		expect("iState", 50);
	}

	@Test
	public void t4_helpTurnsSevenPagesAndAboutShowsAndBackReturns() throws Exception {
		choose(3);
		expect("iState", 100);
		assertEquals(0, game.getInt("subCursor"));
		for (int page = 1; page <= 6; page++) {
			tap(game.gameKey(page % 2 == 0 ? Canvas.RIGHT : Canvas.DOWN));
			expect("subCursor", page);
		}
		tap(game.gameKey(Canvas.RIGHT));
		expect("subCursor", 0);
		tap(game.gameKey(Canvas.LEFT));
		expect("subCursor", 6);
		tap(game.gameKey(Canvas.UP));
		expect("subCursor", 5);
		tap(GameDriver.SOFT_RIGHT);
		expect("iState", 50);

		choose(4);
		expect("iState", 110);
		tap(GameDriver.SOFT_RIGHT);
		expect("iState", 50);
	}

	@Test
	public void t5_continueWithNoSavedGameShowsANoticeAndStaysInTheMenu() throws Exception {
		// the headless host keeps record stores in memory, so this game has none saved
		choose(1);
		expect("isPromptShown", true);
		assertEquals(50, game.getInt("iState"));
		// the notice 没有记录！ hides itself after half a second
		expect("isPromptShown", false);
		assertEquals(50, game.getInt("iState"));
		tap(game.gameKey(Canvas.DOWN));
		expect("iCurrentMenuCursor", 2);
	}

	/** The speed chosen in the settings, of the menu or of the pause menu (214), paces the clock in play. */
	@Test
	public void t6_theClockStepsOnceEveryGameOptionValueTicks() throws Exception {
		choose(0);
		expect("iState", 210);
		expect("subState", 215);
		tap(game.gameKey(Canvas.FIRE));
		expect("iState", 71);
		// 最快, set in the menu's settings: a step every 2 ticks
		assertClockPace(2);

		tap(GameDriver.SOFT_RIGHT);
		expect("iState", 210);
		expect("subState", 210);
		for (int i = 0; i < 3; i++)
			tap(game.gameKey(Canvas.DOWN));
		expect("iCurrentMenuCursor", 3);
		tap(game.gameKey(Canvas.FIRE));
		expect("subState", 214);
		tap(game.gameKey(Canvas.DOWN));
		expect("subCursor", 1);
		tap(game.gameKey(Canvas.RIGHT));
		expect("timeSpeed", 0);
		assertEquals(10, game.getInt("ticksPerClockStep"));
		tap(GameDriver.SOFT_RIGHT);
		expect("subState", 210);
		tap(GameDriver.SOFT_RIGHT);
		expect("iState", 71);
		// 最慢: a step every 10 ticks
		assertClockPace(10);

		// quit to the main menu without saving
		tap(GameDriver.SOFT_RIGHT);
		expect("iState", 210);
		tap(game.gameKey(Canvas.UP));
		expect("iCurrentMenuCursor", 7);
		tap(game.gameKey(Canvas.FIRE));
		expect("isPromptShown", true);
		tap(game.gameKey(Canvas.DOWN));
		expect("subCursor", 1);
		tap(game.gameKey(Canvas.FIRE));
		expect("iState", 50);
	}

	@Test
	public void t7_exitEndsTheLoopAndTheMIDlet() throws Exception {
		GameMIDlet midlet = game.canvas.parent;
		assertTrue(MIDletBridge.getCurrentMIDlet() == midlet);
		Thread loop = (Thread) game.get("gameThread");
		choose(5);
		loop.join(WAIT);
		assertFalse("the game loop ended", loop.isAlive());
		// MicroEmulator's launcher takes over the display once the MIDlet is destroyed
		long end = System.currentTimeMillis() + WAIT;
		while (MIDletBridge.getCurrentMIDlet() == midlet && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertTrue(MIDletBridge.getCurrentMIDlet() != midlet);
	}

	/**
	 * Plays on in the game's own time for at least 40 ticks and checks that the clock made one step
	 * on each tick whose counter (tickCounter, 1 to 100) is a multiple of the given number.
	 */
	private static void assertClockPace(int ticksPerStep) throws Exception {
		int[] from = clockSample();
		int[] to;
		do {
			Thread.sleep(200);
			to = clockSample();
		} while ((to[0] - from[0] + 100) % 100 < 40);
		int expected = 0;
		for (int c = from[0]; c != to[0]; c = c % 100 + 1)
			if (c % ticksPerStep == 0)
				expected++;
		int steps = (to[1] - from[1]) / game.getInt("minutesPerStep");
		assertTrue(steps + " clock steps where " + expected + " were due", Math.abs(steps - expected) <= 1);
		assertEquals(71, game.getInt("iState"));
	}

	/** The tick counter and the clock in minutes, read while the game loop waits between ticks. */
	private static int[] clockSample() throws Exception {
		Thread loop = (Thread) game.get("gameThread");
		while (true) {
			boolean waiting = loop.getState() != Thread.State.RUNNABLE;
			int counter = game.getInt("tickCounter");
			int minutes = ((game.getInt("currentDay") * 24 + game.getInt("currentHour")) * 6 + game.getInt("minuteTens")) * 10
					+ game.getInt("minuteOnes");
			if (waiting && counter == game.getInt("tickCounter") && loop.getState() != Thread.State.RUNNABLE)
				return new int[] {counter, minutes};
			Thread.sleep(3);
		}
	}

	/** Moves the main menu cursor down to an entry and picks it with fire. */
	private static void choose(int entry) throws Exception {
		expect("iState", 50);
		while (game.getInt("iCurrentMenuCursor") != entry) {
			int cursor = game.getInt("iCurrentMenuCursor");
			tap(game.gameKey(Canvas.DOWN));
			expect("iCurrentMenuCursor", (cursor + 1) % 6);
		}
		tap(game.gameKey(Canvas.FIRE));
	}

	/** Records each new screen state until the given one comes; the loading screen is left out. */
	private static void record(List<Integer> states, int until) throws Exception {
		long end = System.currentTimeMillis() + WAIT;
		int state;
		do {
			state = game.getInt("iState");
			if (state != 40 && (states.isEmpty() || states.get(states.size() - 1) != state))
				states.add(state);
			Thread.sleep(5);
		} while (state != until && System.currentTimeMillis() < end);
		assertEquals(until, state);
	}

	/**
	 * Presses and releases a key, then waits until the game loop has polled it, so that two taps
	 * never fall into one tick.
	 */
	private static void tap(int keyCode) throws Exception {
		game.canvas.keyPressed(keyCode);
		game.canvas.keyReleased(keyCode);
		long end = System.currentTimeMillis() + WAIT;
		while (game.getInt("pressedKeys") != 0 && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertEquals("the key was polled", 0, game.getInt("pressedKeys"));
	}

	/** Waits until a static field of the game holds the value. */
	private static void expect(String field, Object value) throws Exception {
		long end = System.currentTimeMillis() + WAIT;
		while (!value.equals(game.get(field)) && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertEquals(field, value, game.get(field));
	}
}
