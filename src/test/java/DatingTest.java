import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import org.junit.Before;
import org.junit.Test;

/**
 * Meeting the girls, talking (180/190/200), the shop, gifts, dates, messages and invitations,
 * played through GameMIDlet. Each test starts a new game from the main menu; a few fields are
 * set by reflection to skip days of play (affection, money, the clock, who is met).
 */
public class DatingTest {

	private static GameDriver game;

	@Before
	public void newGame() throws Exception {
		if (game == null) {
			game = new GameDriver();
			long end = System.currentTimeMillis() + 60000;
			while (System.currentTimeMillis() < end && state() != 50) {
				if (state() == 21 || state() == 30)
					game.fire();
				Thread.sleep(50);
			}
		} else {
			// back to the main menu, as quitting from the pause menu does
			game.set("random", new Random());
			call("startStage", int.class, int.class, state(), 50);
		}
		assertTrue(game.waitState(50, 60000));
		while (game.getInt("iCurrentMenuCursor") != 0)
			game.up();
		game.fire();
		assertTrue(game.waitState(210, 60000));
		game.fire();
		assertTrue(game.waitState(71, 60000));
	}

	@Test
	public void meetingAGirlMarksHerMetAndShowsHerPageInTheContacts() throws Exception {
		travel(72);
		approach("leftNpcSprite"); // the bar hostess, girl 6
		game.fire();
		assertTrue(game.waitState(210, 10000));
		assertEquals(212, game.getInt("subState"));
		assertEquals(5, game.getInt("subCursor"));
		assertTrue(met()[5]);
		game.fire();
		assertTrue(game.waitState(72, 10000));
		// now that she is met, the same fire opens the talk menu
		game.fire();
		assertTrue(game.waitState(180, 10000));
		assertEquals(10, game.getInt("currentEvent"));
	}

	@Test
	public void talkingCostsStaminaAndTwentyMinutesAndChangesHerAffection() throws Exception {
		travel(72);
		meet(6, 10);
		approach("leftNpcSprite");
		game.fire();
		assertTrue(game.waitState(180, 10000));
		assertEquals(12, cursor());
		// below 25 the ring holds only 退出 (11) and 闲聊 (12)
		game.right();
		assertEquals(11, cursor());
		game.right();
		assertEquals(12, cursor());
		game.fire();
		assertEquals(12, game.getInt("currentEvent"));
		assertEquals(21, cursor());
		int minutes = clock();
		game.fire();
		assertTrue(game.waitState(200, 10000));
		assertEquals(1, game.getInt("partnerReaction")); // she liked it
		assertEquals(12, affection(6)); // getAffectionChange(6, 21) is +2
		assertEquals(98, game.getInt("stamina"));
		assertEquals(minutes + 20, clock());
		assertTrue(game.waitState(180, 10000));
		assertEquals(12, game.getInt("currentEvent"));
		// a topic that displeases her: 闲聊 item 24 is -1 for girl 6
		game.right();
		game.right();
		game.right();
		game.fire();
		assertTrue(game.waitState(200, 10000));
		assertEquals(3, game.getInt("partnerReaction"));
		assertEquals(11, affection(6));
		assertTrue(game.waitState(180, 10000));
		game.back();
		assertEquals(10, game.getInt("currentEvent"));
		game.back();
		assertTrue(game.waitState(72, 10000));
	}

	@Test
	public void aTopicUsedThreeTimesInADayNoLongerPleasesHer() throws Exception {
		travel(72);
		meet(6, 30);
		approach("leftNpcSprite");
		game.fire();
		assertTrue(game.waitState(180, 10000));
		game.fire(); // 闲聊
		int[] results = new int[3];
		for (int i = 0; i < 3; i++) {
			game.fire(); // item 21
			assertTrue(game.waitState(200, 10000));
			results[i] = game.getInt("partnerReaction");
			assertTrue(game.waitState(180, 10000));
		}
		assertEquals("[1, 1, 2]", java.util.Arrays.toString(results));
		assertEquals(34, affection(6));
	}

	@Test
	public void aKeyHeldAsHerAffectionChangesBandOnlyReturnsToTheRing() throws Exception {
		travel(72);
		meet(6, 24);
		approach("leftNpcSprite");
		game.fire();
		assertTrue(game.waitState(180, 10000));
		game.fire(); // 闲聊
		game.fire(); // item 21, +2: 26 opens 开玩笑
		assertTrue(game.waitState(200, 10000));
		int stamina = game.getInt("stamina");
		int minutes = clock();
		// fire held down through the end of her reaction
		game.canvas.keyPressed(game.gameKey(Canvas.FIRE));
		assertTrue(game.waitState(180, 10000));
		Thread.sleep(1000);
		game.canvas.keyReleased(game.gameKey(Canvas.FIRE));
		assertEquals(180, state());
		assertEquals(10, game.getInt("currentEvent"));
		assertEquals(12, cursor());
		assertEquals(stamina, game.getInt("stamina"));
		assertEquals(minutes, clock());
		game.right();
		assertEquals(13, cursor());
	}

	@Test
	public void theShopSellsIntoTheBagAndRefusesAFullBagOrTooLittleMoney() throws Exception {
		travel(76);
		AnimSprite player = sprite("playerSprite");
		for (int i = 0; i < 10 && game.getInt("currentEvent") != 8; i++) {
			player.setPosition(85, 92); // below the counter
			game.up();
		}
		game.fire();
		assertTrue(game.waitState(180, 10000));
		assertEquals(1, cursor());
		game.fire(); // 挎包, 50
		assertTrue((Boolean) game.get("isAccepted"));
		assertEquals(1, bag()[0]);
		assertEquals(450, game.getInt("money"));
		waitFalse("isPromptShown");
		// four pages of eight: right is the next page, same row
		game.right();
		assertEquals(1, game.getInt("subCursor"));
		assertEquals(9, cursor());
		game.right();
		game.right();
		game.right();
		assertEquals(0, game.getInt("subCursor"));
		assertEquals(1, cursor());
		game.up();
		assertEquals(8, cursor()); // 婚戒, 8600
		pressUntil(GameDriver.SOFT_LEFT, "lacksMoney");
		assertEquals(450, game.getInt("money"));
		assertEquals(0, bag()[1]);
		waitFalse("isPromptShown");
		game.down(); // back to 挎包
		for (int i = 1; i < 40; i++)
			bag()[i] = 3;
		pressUntil(GameDriver.SOFT_LEFT, "isPromptShown");
		assertFalse((Boolean) game.get("isAccepted")); // 物品栏已满
		assertFalse((Boolean) game.get("lacksMoney"));
		assertEquals(450, game.getInt("money"));
		waitFalse("isPromptShown");
		game.back();
		assertTrue(game.waitState(76, 10000));
	}

	@Test
	public void aGiftRaisesHerAffectionByItsValueAndHerFavouriteLiftsHerTo200() throws Exception {
		travel(72);
		meet(6, 60);
		bag()[0] = 2;  // 风衣, 100: worth 2
		bag()[1] = 13; // 时装T台展票, her favourite
		approach("leftNpcSprite");
		game.fire();
		assertTrue(game.waitState(180, 10000));
		game.left();
		game.left();
		assertEquals(15, cursor()); // 赠送
		game.fire();
		assertEquals(15, game.getInt("currentEvent"));
		game.fire(); // slot 0
		assertTrue(game.waitState(200, 10000));
		assertEquals(62, affection(6));
		assertEquals(95, game.getInt("stamina"));
		assertTrue(game.waitState(180, 10000));
		assertEquals(0, bag()[0]);
		// an empty slot cannot be given
		game.fire();
		Thread.sleep(500);
		assertEquals(180, state());
		assertEquals(95, game.getInt("stamina"));
		game.down();
		affectionTo(6, 190);
		game.fire(); // slot 1
		assertTrue(game.waitState(200, 10000));
		assertEquals(200, affection(6));
		assertTrue(game.waitState(180, 10000));
		assertEquals(0, bag()[1]);
	}

	@Test
	public void anAcceptedDateIsPaidTravelsAndRunsAtItsPlaceThenBothWalkAgain() throws Exception {
		travel(72);
		meet(6, 120);
		approach("leftNpcSprite");
		game.fire();
		assertTrue(game.waitState(180, 10000));
		game.left();
		game.left();
		assertEquals(16, cursor()); // 邀请
		game.fire();
		assertEquals(51, cursor());
		game.right();
		game.right();
		assertEquals(53, cursor()); // 吃饭
		game.fire();
		assertTrue(game.waitState(200, 10000));
		assertEquals(1, game.getInt("partnerReaction"));
		int minutes = clock();
		waitLoading();
		assertEquals(440, game.getInt("money"));
		assertEquals(minutes + 20, clock()); // the bar to the restaurant
		assertTrue(game.waitState(180, 20000));
		assertEquals(75, game.getInt("sceneState"));
		assertEquals(53, game.getInt("currentEvent"));
		AnimSprite her = sprite("rightNpcSprite");
		assertFalse(her.isWalking); // sitting at the table
		assertTrue(game.waitState(75, 60000));
		assertTrue(her.isWalking);
		assertTrue(sprite("playerSprite").isWalking);
		int x = her.x, y = her.y;
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && her.x == x && her.y == y)
			Thread.sleep(50);
		assertTrue("she walks her path again", her.x != x || her.y != y);
	}

	@Test
	public void atTwoHundredTheHotelRestRunsWhereSheIsAndTheMallDateBuysHerAGift() throws Exception {
		travel(73);
		meet(1, 200); // the hotel manager
		game.set("stamina", 30);
		approach("leftNpcSprite");
		game.fire();
		assertTrue(game.waitState(180, 10000));
		game.left();
		game.left();
		assertEquals(17, cursor()); // 调情
		game.fire();
		game.left();
		game.left();
		assertEquals(64, cursor()); // 开房, only at 200
		int minutes = clock();
		game.fire();
		assertTrue(game.waitState(200, 10000));
		assertTrue(game.waitState(180, 10000));
		assertEquals(64, game.getInt("currentEvent"));
		assertEquals(0, game.getInt("money"));
		assertTrue(game.waitState(73, 30000));
		assertEquals(100, game.getInt("stamina"));
		assertTrue(clock() - minutes >= 500 && clock() - minutes < 510); // 20 talking, 480 resting
		assertTrue(sprite("leftNpcSprite").isWalking);

		game.set("money", 20000);
		approach("leftNpcSprite");
		game.fire();
		assertTrue(game.waitState(180, 10000));
		game.left();
		game.left();
		game.left();
		game.fire(); // 邀请
		game.right();
		assertEquals(52, cursor()); // 购物
		game.fire();
		assertTrue(game.waitState(180, 30000));
		assertEquals(76, game.getInt("sceneState"));
		assertEquals(56, game.getInt("currentEvent"));
		for (int i = 0; i < 5; i++)
			game.down();
		assertEquals(6, game.getInt("selectedPlace")); // 钻戒, 10500
		game.fire();
		assertTrue(game.waitState(200, 10000));
		assertTrue(game.waitState(180, 10000));
		assertEquals(9500, game.getInt("money"));
		assertEquals(0, bag()[0]); // she has it, not the bag
		game.back();
		assertTrue(game.waitState(76, 10000));
		assertEquals(0, game.getInt("currentEvent"));
		assertTrue(sprite("leftNpcSprite").isWalking);
	}

	@Test
	public void theCasinoDateIsARouletteBetUntilBack() throws Exception {
		travel(72);
		meet(6, 120);
		approach("leftNpcSprite");
		game.fire();
		assertTrue(game.waitState(180, 10000));
		game.left();
		game.left();
		game.fire(); // 邀请
		for (int i = 0; i < 4; i++)
			game.right();
		assertEquals(55, cursor()); // 赌博
		game.fire();
		assertTrue(game.waitState(200, 10000));
		assertTrue(game.waitState(180, 30000));
		assertEquals(74, game.getInt("sceneState"));
		assertEquals(100, game.getInt("currentEvent"));
		game.fire(); // bet 200
		assertEquals(1, game.getInt("subState"));
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && game.getInt("subState") == 1)
			Thread.sleep(20);
		int money = game.getInt("money");
		assertTrue(money == 300 || money == 700);
		end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && game.getInt("subState") != 0)
			Thread.sleep(20);
		game.back();
		assertTrue(game.waitState(74, 10000));
		assertEquals(0, game.getInt("currentEvent"));
		assertTrue(sprite("rightNpcSprite").isWalking);
	}

	@Test
	public void anInvitationRingsOpensAndDecliningLowersHerAffection() throws Exception {
		meet(6, 120);
		atTheHourOfInvitations(5, 5); // girl 6, restaurant
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && !(Boolean) game.get("hasPendingEvent"))
			Thread.sleep(20);
		game.set("random", new Random());
		assertEquals(1, messages().size());
		// the phone rings a while in the walk scene, then the invitation opens
		assertEquals(71, state());
		Thread.sleep(300);
		assertTrue("the phone rings", sprite("phoneSprite").frame != 0);
		assertTrue(game.waitState(210, 20000));
		assertEquals(219, game.getInt("subState"));
		assertEquals(6, game.getInt("selectedCharacter"));
		assertEquals(1, game.getInt("selectedEvent"));
		answer(false);
		assertTrue(game.waitState(71, 10000));
		assertEquals(110, affection(6));
		// the message stays in the list and opens again, read only
		game.back();
		assertTrue(game.waitState(210, 10000));
		game.fire(); // 短信息
		assertEquals(211, game.getInt("subState"));
		game.fire();
		assertEquals(220, game.getInt("subState"));
		assertEquals(6, game.getInt("selectedCharacter"));
		game.fire();
		assertTrue(game.waitState(71, 10000));
	}

	@Test
	public void acceptingChecksStaminaAndMoneyThenPaysTravelsAndCostsTheCurrentPartner() throws Exception {
		travel(72);
		meet(6, 120);
		meet(1, 120);
		approach("leftNpcSprite");
		game.fire();
		assertTrue(game.waitState(180, 10000));
		game.left();
		game.left();
		game.fire();
		game.right();
		game.right();
		game.fire(); // 吃饭 with girl 6
		assertTrue(game.waitState(180, 30000));
		assertEquals(53, game.getInt("currentEvent"));
		// during the date girl 1 invites; the restaurant, where they are, is re-rolled: the bar
		game.set("stamina", 5);
		atTheHourOfInvitations(0, 0, 1);
		assertTrue(game.waitState(210, 20000));
		game.set("random", new Random());
		assertEquals(219, game.getInt("subState"));
		assertEquals(1, game.getInt("selectedCharacter"));
		int money = game.getInt("money");
		if (!(Boolean) game.get("confirmYes"))
			game.down(); // 是
		pressUntil(GameDriver.SOFT_LEFT, "lacksStamina");
		assertEquals(money, game.getInt("money"));
		waitFalse("lacksStamina");
		game.set("stamina", 50);
		game.set("money", 50);
		pressUntil(GameDriver.SOFT_LEFT, "lacksMoney"); // the bar costs 100
		assertEquals(50, game.getInt("stamina"));
		waitFalse("lacksMoney");
		game.set("money", 500);
		int minutes = clock();
		if (!(Boolean) game.get("confirmYes"))
			game.down();
		game.canvas.keyPressed(GameDriver.SOFT_LEFT);
		waitLoading();
		game.canvas.keyReleased(GameDriver.SOFT_LEFT);
		assertEquals(108, affection(6)); // 128 after her date, less 20
		assertEquals(130, affection(1));
		assertEquals(400, game.getInt("money"));
		assertEquals(40, game.getInt("stamina"));
		assertEquals(minutes + 20, clock()); // the restaurant to the bar
		assertTrue(game.waitState(180, 20000));
		assertEquals(72, game.getInt("sceneState"));
		assertEquals(54, game.getInt("currentEvent"));
		assertEquals(1, game.getInt("partnerCharacter"));
	}

	@Test
	public void anInvitationAcceptedInHisSleepLeavesTheSleepsFastClockBehind() throws Exception {
		meet(6, 120);
		goToSleep();
		atTheHourOfInvitations(5, 4); // girl 6, the mall
		assertTrue(game.waitState(210, 20000));
		game.set("random", new Random());
		assertEquals(219, game.getInt("subState"));
		assertEquals(5, game.getInt("selectedEvent"));
		answer(true);
		assertTrue(game.waitState(180, 30000));
		assertEquals(56, game.getInt("currentEvent"));
		// shopping with her, the clock is back to a minute a step, not the sleep's thirty
		int minutes = clock();
		Thread.sleep(2000);
		int passed = clock() - minutes;
		assertTrue(passed + " minutes", passed < 30);
	}

	@Test
	public void milestonesAndTipsArriveOnWakingAndTheListShowsTheNewestFirst() throws Exception {
		meet(3, 70); // girl 3's first band: 69
		boolean[] tipsSent = (boolean[]) game.get("tipsSent");
		tipsSent[0] = tipsSent[1] = true; // two nights already slept
		for (int night = 0; night < 2; night++) {
			goToSleep();
			assertTrue(game.waitState(71, 60000));
			assertTrue((Boolean) game.get("hasPendingEvent"));
			if (night == 0) {
				assertTrue(game.waitState(210, 20000)); // after the ring
				assertEquals(220, game.getInt("subState"));
				assertEquals(7, game.getInt("selectedCharacter"));
				assertEquals(52, game.getInt("selectedEvent")); // the last help tip
				game.fire();
			} else {
				game.back(); // back opens it without waiting for the ring
				assertEquals(210, state());
				assertEquals(219, game.getInt("subState"));
				assertEquals(3, game.getInt("selectedCharacter"));
				assertEquals(14, game.getInt("selectedEvent")); // her first band: the gym
				answer(false);
			}
			assertTrue(game.waitState(71, 10000));
		}
		// seven older ones make two pages
		for (int i = 0; i < 7; i++)
			messages().insertElementAt(new MessageEntry((short) 2, 1, 11), 0);
		game.back();
		assertTrue(game.waitState(210, 10000));
		game.fire();
		assertEquals(211, game.getInt("subState"));
		assertEquals(8, game.getInt("jCurrentIndexInQue")); // the newest, girl 3's
		game.down();
		game.fire();
		assertEquals(220, game.getInt("subState"));
		assertEquals(52, game.getInt("selectedEvent"));
		game.back();
		game.fire();
		game.right(); // the older page
		assertEquals(1, game.getInt("subCursor"));
		assertEquals(0, game.getInt("jCurrentIndexInQue"));
	}

	// ---- helpers

	private static int state() throws Exception {
		return game.getInt("iState");
	}

	private static int cursor() throws Exception {
		return game.getInt("iCurrentMenuCursor");
	}

	private static int clock() throws Exception {
		return ((game.getInt("currentDay") * 24 + game.getInt("currentHour")) * 6 + game.getInt("minuteTens")) * 10
				+ game.getInt("minuteOnes");
	}

	private static boolean[] met() throws Exception {
		return (boolean[]) game.get("characterMet");
	}

	private static int[] bag() throws Exception {
		return (int[]) game.get("bagItems");
	}

	private static Vector messages() throws Exception {
		return (Vector) game.get("mMessageList");
	}

	private static int affection(int girl) throws Exception {
		return ((int[]) game.get("characterValues"))[girl - 1];
	}

	private static void affectionTo(int girl, int value) throws Exception {
		((int[]) game.get("characterValues"))[girl - 1] = value;
	}

	private static void meet(int girl, int value) throws Exception {
		met()[girl - 1] = true;
		affectionTo(girl, value);
	}

	private static AnimSprite sprite(String field) throws Exception {
		return (AnimSprite) game.get(field);
	}

	private static Object call(String name, Class<?> type1, Class<?> type2, int a, int b) throws Exception {
		Method m = GameCanvas.class.getDeclaredMethod(name, type1, type2);
		m.setAccessible(true);
		return m.invoke(game.canvas, a, b);
	}

	/** From home: out of the door, over the map to the place. */
	private static void travel(int place) throws Exception {
		for (int i = 0; i < 30 && game.getInt("currentEvent") != 1; i++)
			game.down();
		game.fire();
		assertTrue(game.waitState(70, 30000));
		while (game.getInt("selectedPlace") != place)
			game.right();
		game.fire();
		assertTrue(game.waitState(place, 60000));
	}

	/** Steps up to the walking girl from her right until she turns to talk. */
	private static void approach(String field) throws Exception {
		AnimSprite player = sprite("playerSprite");
		AnimSprite girl = sprite(field);
		for (int i = 0; i < 30 && game.getInt("currentEvent") != 10; i++) {
			player.setPosition(girl.x + 26, girl.y);
			game.left();
		}
		assertEquals(10, game.getInt("currentEvent"));
	}

	/** At home: up to the bed, then to sleep (180). */
	private static void goToSleep() throws Exception {
		AnimSprite player = sprite("playerSprite");
		for (int i = 0; i < 40 && game.getInt("currentEvent") != 3; i++) {
			if (i % 10 == 0)
				player.setPosition(60, 140); // below the bed
			game.up();
		}
		game.fire();
		assertTrue(game.waitState(180, 10000));
	}

	/** Puts the clock just before 13:00, with the invitation roll fixed to the value given. */
	private static void atTheHourOfInvitations(final int... rolls) throws Exception {
		// the roll armed by the new game is spent on the first tick of play
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && (Boolean) game.get("invitationArmed"))
			Thread.sleep(20);
		assertFalse((Boolean) game.get("invitationArmed"));
		game.set("random", new Random() {
			int next;

			public int nextInt() {
				return rolls[Math.min(next++, rolls.length - 1)];
			}
		});
		game.set("currentHour", 12);
		game.set("minuteTens", 5);
		game.set("minuteOnes", 8);
	}

	/** Holds a key until the flag is seen raised, then lets it go. */
	private static void pressUntil(int keyCode, String flag) throws Exception {
		game.canvas.keyPressed(keyCode);
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end && !(Boolean) game.get(flag))
			Thread.sleep(5);
		game.canvas.keyReleased(keyCode);
		assertTrue(flag, (Boolean) game.get(flag));
		Thread.sleep(200);
	}

	/** Waits for the loading screen (40), which may pass in a few ticks. */
	private static void waitLoading() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && state() != 40)
			Thread.sleep(1);
		assertEquals(40, state());
	}

	/** 是 or 否 on the invitation (219), then confirm. */
	private static void answer(boolean yes) throws Exception {
		if ((Boolean) game.get("confirmYes") != yes)
			game.down();
		game.fire();
	}

	private static void waitFalse(String flag) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && (Boolean) game.get(flag))
			Thread.sleep(20);
		assertFalse(flag, (Boolean) game.get(flag));
	}
}
