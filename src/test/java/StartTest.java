/*
 * Boots the game and records each distinct state it passes on the way to the main menu (50),
 * firing at states 21 and 30 to move on, then starts a new game and checks its first day and
 * money.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class StartTest {

	@Test
	public void freshStartReachesTheMainMenuAndStartsANewGame() throws Exception {
		GameDriver game = new GameDriver();
		List<Integer> states = new ArrayList<Integer>();
		long end = System.currentTimeMillis() + 20000;
		// Gives up after 20 seconds even without state 50, so a stall shows up as a shorter list
		// in the assertion below.
		while (System.currentTimeMillis() < end && !states.contains(50)) {
			int state = game.getInt("iState");
			// the loading screen (40) may pass between two looks
			if (state != 40 && (states.isEmpty() || states.get(states.size() - 1) != state))
				states.add(state);
			if (state == 21 || state == 30)
				game.fire();
			Thread.sleep(5);
		}
		assertEquals("[10, 20, 21, 30, 50]", states.toString());

		game.fire();
		assertTrue(game.waitState(210, 10000));
		assertEquals(215, game.getInt("subState"));
		game.fire();
		assertTrue(game.waitState(71, 5000));
		assertEquals(1, game.getInt("currentDay"));
		assertEquals(500, game.getInt("money"));
	}
}
