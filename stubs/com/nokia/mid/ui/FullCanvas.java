/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a plain MIDP Canvas that puts
 * itself in full-screen mode so the game gets the whole screen.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}

	/**
	 * A Nokia phone gives the digit keys 2, 4, 5, 6 and 8 the game actions up, left, fire, right and
	 * down, and games read those digits through getGameAction; MicroEmulator's default device gives
	 * them none.
	 */
	public int getGameAction(int keyCode) {
		int action = super.getGameAction(keyCode);
		if (action == 0) {
			switch (keyCode) {
				case KEY_NUM2: return UP;
				case KEY_NUM4: return LEFT;
				case KEY_NUM5: return FIRE;
				case KEY_NUM6: return RIGHT;
				case KEY_NUM8: return DOWN;
			}
		}
		return action;
	}
}
