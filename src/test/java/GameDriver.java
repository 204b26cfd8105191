/*
 * Launches the game and drives it from tests, by key events on the canvas and by reading and
 * writing GameCanvas's static fields through reflection. The constructor must succeed first, since
 * every other method uses the canvas it stores. The key helpers go through press, and waitState
 * polls the same iState field that get reads.
 */
import java.lang.reflect.Field;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import org.microemu.MIDletBridge;

/**
 * Starts the real GameMIDlet in MicroEmulator's headless host and plays it by key codes.
 */
public class GameDriver {

	public static final int SOFT_LEFT = -6;
	public static final int SOFT_RIGHT = -7;

	public final GameCanvas canvas;

	public GameDriver() throws Exception {
		System.setProperty("java.awt.headless", "true");
		org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
		MIDlet midlet = null;
		// Polls for at most 100 rounds of 50 ms, about 5 seconds, until a MIDlet exists and has a
		// current screen.
		for (int i = 0; i < 100 && (midlet == null || Display.getDisplay(midlet).getCurrent() == null); i++) {
			Thread.sleep(50);
			midlet = MIDletBridge.getCurrentMIDlet();
		}
		canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
	}

	/**
	 * The canvas maps a game action such as Canvas.UP to the key code it assigns.
	 */
	public int gameKey(int gameAction) {
		return canvas.getKeyCode(gameAction);
	}

	/** Presses and releases a key, letting the game see it for a tick. */
	public void press(int keyCode) throws InterruptedException {
		canvas.keyPressed(keyCode);
		Thread.sleep(200);
		canvas.keyReleased(keyCode);
		Thread.sleep(200);
	}

	public void up() throws InterruptedException { press(gameKey(Canvas.UP)); }
	public void down() throws InterruptedException { press(gameKey(Canvas.DOWN)); }
	public void left() throws InterruptedException { press(gameKey(Canvas.LEFT)); }
	public void right() throws InterruptedException { press(gameKey(Canvas.RIGHT)); }
	public void fire() throws InterruptedException { press(gameKey(Canvas.FIRE)); }
	/**
	 * Back is the right soft key, -7.
	 */
	public void back() throws InterruptedException { press(SOFT_RIGHT); }

	/** Waits until the screen state is the one given; false when it never comes. */
	public boolean waitState(int state, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// The cast requires iState to be an int field.
			if (((Integer) get("iState")).intValue() == state)
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	public Object get(String field) throws Exception {
		Field f = GameCanvas.class.getDeclaredField(field);
		f.setAccessible(true);
		// The null target means only static fields can be read.
		return f.get(null);
	}

	public int getInt(String field) throws Exception {
		// Going through Number lets short or byte fields be read as int too.
		return ((Number) get(field)).intValue();
	}

	public void set(String field, Object value) throws Exception {
		Field f = GameCanvas.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}
}
