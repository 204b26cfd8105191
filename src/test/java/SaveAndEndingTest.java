import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

/**
 * The pause menu and its screens, saving, quitting, continuing a saved game (also after the MIDlet is
 * restarted on the same record store) and the ending.
 */
public class SaveAndEndingTest {

	private GameDriver game;

	@Before
	public void startThePhone() throws Exception {
		game = restart();
	}

	@After
	public void stopThePhone() throws Exception {
		stop();
	}

	@Test
	public void pauseMenuOpensItsScreensAndBackReturnsToThePlace() throws Exception {
		newGame();
		// on the map, back opens the pause menu and back again closes it
		walkOutOfTheHouse();
		game.back();
		assertState(210, 210);
		game.back();
		assertTrue(game.waitState(70, 5000));
		game.fire(); // home again
		assertTrue(game.waitState(71, 20000));
		sleepInBed();
		// the help tip that came on waking opens on back; back again is the pause menu
		game.back();
		assertState(210, 220);
		game.back();
		assertState(210, 210);

		game.fire(); // 短信息
		assertState(210, 211);
		game.fire();
		assertState(210, 220);
		assertSoon((short) 7, "selectedCharacter");
		game.back();
		assertState(210, 210);

		game.down();
		((boolean[]) game.get("characterMet"))[1] = true; // one girl met, the others locked
		game.fire(); // 联系人: six pages, wrapping
		assertState(210, 212);
		for (int page = 1; page <= 6; page++) {
			game.right();
			assertSoon(page % 6, "subCursor");
		}
		game.back();

		game.down();
		game.fire(); // 物品: five pages of the bag
		assertState(210, 213);
		game.left();
		assertSoon(4, "subCursor");
		game.back();

		game.down();
		game.fire(); // 设置
		assertState(210, 214);
		game.down();
		assertSoon(1, "subCursor");
		game.back();

		game.down();
		game.fire(); // 帮助
		assertState(210, 215);
		game.back();

		game.down();
		game.fire(); // 关于; 游戏 goes back to the place
		assertState(210, 216);
		game.fire();
		assertTrue(game.waitState(71, 5000));
		game.back(); // while walking: back and back again
		assertState(210, 210);
		game.back();
		assertTrue(game.waitState(71, 5000));
	}

	@Test
	public void theEndingPlaysWhenAllSixAffectionsReach200OrTheDayPasses40() throws Exception {
		newGame();
		walkOutOfTheHouse();
		game.down();
		game.down();
		game.fire(); // the hotel, where a walker goes up and down
		assertTrue(game.waitState(73, 20000));
		// the affections reach 200 while the walker is heading up
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end && (!(Boolean) game.get("leftNpcWalking") || game.getInt("leftNpcLastDirection") != 0))
			Thread.sleep(10);
		game.set("characterValues", new int[] {200, 200, 200, 200, 200, 200});
		assertTrue(game.waitState(140, 5000));
		assertTrue(game.waitState(141, 60000));
		game.back(); // the dancers are still coming in
		assertEquals(141, game.getInt("iState"));
		end = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < end && ((AnimSprite) game.get("rightNpcSprite")).x > 88)
			Thread.sleep(100);
		game.back();
		assertTrue(game.waitState(50, 20000));

		newGame();
		game.set("currentDay", 40);
		game.set("currentHour", 23);
		game.set("minuteTens", 5);
		assertTrue(game.waitState(140, 20000));
		assertEquals(41, game.getInt("currentDay"));
	}

	@Test
	public void saveAsksYesOrNoAndYesWritesTheGame() throws Exception {
		newGame();
		game.back();
		assertState(210, 210);
		game.up();
		game.up(); // 保存
		game.fire();
		assertSoon(true, "isPromptShown");
		game.down(); // 否
		game.fire();
		assertSoon(false, "isPromptShown");
		assertEquals(0, savedRecords());
		game.fire();
		assertSoon(true, "isPromptShown");
		game.fire(); // 是
		assertSoon(false, "isPromptShown");
		assertEquals(5, savedRecords());
		assertState(210, 210);
	}

	@Test
	public void quitSavesOrNotAndGoesToTheMainMenuOrIsCancelled() throws Exception {
		newGame();
		game.back();
		game.up(); // 退出
		game.fire();
		assertSoon(true, "isPromptShown");
		game.up(); // 取消
		game.fire();
		assertSoon(false, "isPromptShown");
		assertState(210, 210);
		game.fire();
		game.down(); // 不保存退出
		game.fire();
		assertTrue(game.waitState(50, 20000));
		assertEquals(0, savedRecords());

		game.fire(); // a new game again, then 保存并退出
		assertTrue(game.waitState(210, 20000));
		game.fire();
		assertTrue(game.waitState(71, 20000));
		game.back(); // 退出, 保存并退出
		game.up();
		game.fire();
		game.fire();
		assertTrue(game.waitState(50, 20000));
		assertEquals(5, savedRecords());
	}

	@Test
	public void continueResumesTheSavedGameAlsoAfterTheMidletIsRestarted() throws Exception {
		newGame();
		walkOutOfTheHouse();
		// a game some days on: money spent, stamina used, items bought, girls met and courted
		game.set("currentDay", 12);
		game.set("money", 321);
		game.set("stamina", 45);
		game.set("characterValues", new int[] {10, 20, 130, 0, 55, 199});
		game.set("characterMet", new boolean[] {true, false, true, false, true, true});
		int[] bag = new int[40];
		bag[0] = 5;
		bag[1] = 17;
		game.set("bagItems", bag);
		((int[][]) game.get("characterRecords"))[2][4] = 3;
		((boolean[][]) game.get("characterFlags"))[2][1] = true;
		((boolean[]) game.get("tipsSent"))[0] = true;
		((Vector) game.get("mMessageList")).addElement(new MessageEntry((short) 3, 11, 13));
		((Vector) game.get("mMessageList")).addElement(new MessageEntry((short) 7, 12, 50));
		String saved = savedValues();

		game.back(); // on the map: 保存, 是
		game.up();
		game.up();
		game.fire();
		game.fire();
		assertSoon(false, "isPromptShown");
		game.back();
		assertTrue(game.waitState(70, 5000));
		game.down();
		game.fire(); // on to the bar, and the clock runs on
		assertTrue(game.waitState(72, 20000));
		game.back(); // 退出, 不保存退出
		game.up();
		game.fire();
		game.down();
		game.fire();
		assertTrue(game.waitState(50, 20000));

		continueTheGame();
		assertEquals(saved, savedValues());

		// the player quits from the main menu and starts the MIDlet again; the record store stays
		game.back(); // 退出, 不保存退出
		game.up();
		game.fire();
		game.down();
		game.fire();
		assertTrue(game.waitState(50, 20000));
		game.up(); // 退出
		game.fire();
		RecordStoreManager phoneStore = MIDletBridge.getRecordStoreManager();
		Thread loop = (Thread) game.get("gameThread");
		loop.join(20000);
		assertFalse(loop.isAlive());
		game = restart();
		((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(phoneStore);
		toTheMainMenu();
		assertFalse(saved.equals(savedValues()));
		continueTheGame();
		assertEquals(saved, savedValues());
		// the map's cursor starts on the place last left: one down is the bar
		game.down();
		game.fire();
		assertTrue(game.waitState(72, 20000));
	}

	// ---- playing helpers ----

	/** From the start of the MIDlet to the home of a new game (day 1). */
	private void newGame() throws Exception {
		toTheMainMenu();
		game.fire(); // 新游戏
		assertTrue(game.waitState(210, 20000));
		game.fire(); // the help page's 游戏 starts the game
		assertTrue(game.waitState(71, 20000));
	}

	private void toTheMainMenu() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end && game.getInt("iState") != 50) {
			int state = game.getInt("iState");
			if (state == 21 || state == 30)
				game.fire();
			Thread.sleep(50);
		}
		assertEquals(50, game.getInt("iState"));
	}

	/** From the main menu, 继续游戏 to the saved place (the map). */
	private void continueTheGame() throws Exception {
		game.down();
		game.fire();
		assertTrue(game.waitState(70, 20000));
	}

	/** At home: walks to the bed, sleeps and waits to wake up. */
	private void sleepInBed() throws Exception {
		for (int i = 0; i < 8; i++)
			game.left();
		for (int i = 0; i < 12 && game.getInt("currentEvent") != 3; i++)
			game.up();
		assertEquals(3, game.getInt("currentEvent"));
		game.fire();
		assertTrue(game.waitState(180, 5000));
		assertTrue(game.waitState(71, 90000));
	}

	/** At home, from where a new game puts the hero: the door is just below. */
	private void walkOutOfTheHouse() throws Exception {
		for (int i = 0; i < 8 && game.getInt("currentEvent") != 1; i++)
			game.down();
		assertEquals(1, game.getInt("currentEvent"));
		game.fire();
		assertTrue(game.waitState(70, 20000));
	}

	/** The values a save keeps, as text. */
	private String savedValues() throws Exception {
		StringBuilder text = new StringBuilder();
		for (String field : new String[] {"currentPlace", "currentDay", "currentHour", "minuteTens", "minuteOnes", "money",
				"stamina", "invitationArmed"})
			text.append(field).append('=').append(game.get(field)).append(' ');
		text.append(Arrays.toString((int[]) game.get("characterValues")));
		text.append(Arrays.toString((boolean[]) game.get("characterMet")));
		text.append(Arrays.toString((int[]) game.get("bagItems")));
		text.append(Arrays.deepToString((int[][]) game.get("characterRecords")));
		text.append(Arrays.deepToString((boolean[][]) game.get("characterFlags")));
		text.append(Arrays.toString((boolean[]) game.get("tipsSent")));
		for (Object message : (Vector) game.get("mMessageList")) {
			MessageEntry event = (MessageEntry) message;
			text.append(" message ").append(event.characterId).append('/').append(event.receivedDay).append('/').append(event.eventId);
		}
		return text.toString();
	}

	private int savedRecords() throws Exception {
		return new SaveStore(null).getRecordCount();
	}

	private void assertSoon(Object expected, String field) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end && !expected.equals(game.get(field)))
			Thread.sleep(20);
		assertEquals(field, expected, game.get(field));
	}

	private void assertState(int state, int subState) throws Exception {
		assertTrue("state " + state, game.waitState(state, 5000));
		assertEquals(subState, game.getInt("subState"));
	}

	// ---- the phone ----

	/** Ends the MIDlet as its own quit does: the loop stops and the MIDlet is destroyed. */
	private void stop() throws Exception {
		game.set("isRunning", false);
		Thread loop = (Thread) game.get("gameThread");
		loop.join(20000);
		assertFalse(loop.isAlive());
	}

	/**
	 * Starts the MIDlet afresh in a new headless host. A phone loads the classes anew, so GameCanvas's
	 * statics are put back to the values a fresh load of the class gives them.
	 */
	private GameDriver restart() throws Exception {
		InputStream in = GameCanvas.class.getResourceAsStream("/GameCanvas.class");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		final byte[] code = bytes.toByteArray();
		Class<?> fresh = new ClassLoader(GameCanvas.class.getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				return name.equals("GameCanvas") ? defineClass(name, code, 0, code.length) : super.loadClass(name, resolve);
			}
		}.loadClass("GameCanvas");
		for (Field fromFresh : fresh.getDeclaredFields()) {
			int modifiers = fromFresh.getModifiers();
			if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
				fromFresh.setAccessible(true);
				Field live = GameCanvas.class.getDeclaredField(fromFresh.getName());
				live.setAccessible(true);
				live.set(null, fromFresh.get(null));
			}
		}
		return new GameDriver();
	}
}
