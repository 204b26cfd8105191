import com.nokia.mid.ui.FullCanvas;

/**
 * Full-screen Nokia canvas. All sprites and steering flags are static, so every instance shares
 * one player and one set of bonus sprites.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    private static Sprite player = null;   // player sprite
    private static Sprite bonusSpriteA = null;
    private static Sprite bonusSpriteB = null;
    private static Sprite background = null;
    private static Sprite cursorSprite2 = null;
    private static GameData gameData = null;

	private static int countN;

    /**
     * The steering methods set state together with active2: a nonzero code (1, 2, 5, 9 or 100)
     * with true, and 0 with false.
     */
    private static short state = 0;
	private static boolean active2 = false;

	/**
	 * Moves the player one step on the right-hand track for direc 0-3 (up, down, left, right).
	 * When the player is on a sloped segment, the plain move is replaced by one of movePlayer's
	 * codes 4-7. The result is then clamped back inside the track.
	 */
	private void steerAlongRightTrack(int direc) {
		int px = player.getX();
		int py = player.getY();

		// Up
		if (direc == 0) {
			// Segment tests use the position read before any move. The first matching segment
			// wins, so reordering these branches changes which slope takes over where two segments
			// share an end point, such as (78,155).
			if (hitSegment(px, py, 45, 110, 95, 85, true)) {
				movePlayer(5);
			} else if (hitSegment(px, py, 100, 85, 140, 105, true)) {
				movePlayer(4);
				// Only the stretch of this segment past x=130 sets state 9. The rest of it clears
				// the flag.
				if (px > 130) {
					active2 = true;
					state = 9;
				} else {
					active2 = false;
					state = 0;
				}
			} else if (hitSegment(px, py, 20, 130, 52, 114, true)) {
				movePlayer(5);
			} else if (hitSegment(px, py, 38, 135, 78, 155, true)) {
				movePlayer(4);
			} else if (hitSegment(px, py, 78, 155, 128, 130, true)) {
				movePlayer(5);
			} else if (!checkDirectionHit(px, py, -32, 170, 0, 154, 32, 170, 0, 186, direc)) {
				movePlayer(direc);
				active2 = false;
				state = 0; // reset
			}

			// The position is read again after the move. Only the first matching clamp below is
			// applied on each call, so the top-edge limit at y=85 takes priority over the corner
			// checks that follow.
			int px2 = player.getX();
			int py2 = player.getY();

			// Constrain position within play area
			if (py2 < 85) {
				player.setY(85);
			} else if (px2 > 140 && py2 < 105) {
				player.setY(105);
				// After being pushed down to y=105, the player also slides one pixel left while x
				// < 155.
				if (px2 < 155) player.move(-1, 0);
				active2 = true;
				state = 9;
			} else if (px2 < 52 && py2 < 114) {
				player.setX(52);
			} else if (px2 < 20 && py2 < 130) {
				player.setY(130);
				player.move(1, 0);
			} else if (px2 > 118 && px2 < 128 && py2 > 120 && py2 < 130) {
				player.setX(128);
			} else if (bonusSpriteA != null && player.collidesWith(bonusSpriteA)) {
				// Puts the player just below the sprite. For a sprite at y=100 with height 16, the
				// player goes to y=116.
				player.setY(bonusSpriteA.getY() + bonusSpriteA.height);
			} else if (bonusSpriteB != null && player.collidesWith(bonusSpriteB)) {
				player.setY(bonusSpriteB.getY() + bonusSpriteB.height);
			}
		}
		// Down
		else if (direc == 1) {
			if (hitSegment(px, py, 38, 135, 98, 105, false)) {
				movePlayer(6);
			} else if (hitSegment(px, py, 98, 105, 128, 120, false)) {
				movePlayer(7);
			} else if (!checkDirectionHit(px, py, -32, 170, 0, 154, 32, 170, 0, 186, direc)) {
				if (hitSegment(px, py, 0, 172, 64, 204, false)) {
					movePlayer(7);
					if (px > 18 && px < 52) {
						active2 = true;
						state = 2;
					} else {
						active2 = false;
						state = 0;
					}
				} else if (hitSegment(px, py, 64, 204, 176, 148, false)) {
					movePlayer(6);
				} else if (hitSegment(px, py, 74, 175, 168, 128, false)) {
					movePlayer(6);
				} else {
					movePlayer(direc);
					active2 = false;
					state = 0;
				}
			}

			int px2 = player.getX();
			int py2 = player.getY();

			// The bottom limit on this track is 200. The left and centre tracks use 204.
			if (py2 > 200) {
				player.setY(200);
			} else if (px2 > 118 && px2 < 128 && py2 > 120 && py2 < 130) {
				player.setX(128);
			} else if (px2 > 74 && py2 > 175) {
				player.setX(74);
			} else if (bonusSpriteA != null && player.collidesWith(bonusSpriteA)) {
				// Puts the player above the sprite, offset by the sprite's own height. For a
				// sprite at y=100 with height 16, the player goes to y=84.
				player.setY(bonusSpriteA.getY() - bonusSpriteA.height);
			} else if (bonusSpriteB != null && player.collidesWith(bonusSpriteB)) {
				player.setY(bonusSpriteB.getY() - bonusSpriteB.height);
			}
		}
		// Left
		else if (direc == 2) {
			if (hitSegment(px, py, 45, 110, 95, 85, true)) {
				movePlayer(6);
			} else if (hitSegment(px, py, 20, 130, 52, 114, true)) {
				movePlayer(6);
			} else if (hitSegment(px, py, 78, 155, 128, 130, true)) {
				movePlayer(6);
			} else if (hitSegment(px, py, 98, 105, 128, 120, false)) {
				movePlayer(4);
			} else if (!checkDirectionHit(px, py, -32, 170, 0, 154, 32, 170, 0, 186, direc)) {
				if (hitSegment(px, py, 0, 172, 64, 204, false)) {
					movePlayer(4);
					if (px > 18 && px < 52) {
						active2 = true;
						state = 2;
					} else {
						active2 = false;
						state = 0;
					}
				} else {
					movePlayer(direc);
					active2 = false;
					state = 0;
				}
			}

			int px2 = player.getX();
			int py2 = player.getY();

			if (px2 < 8) { player.setX(8); }
			else if (px2 < 52 && py2 < 114) {
				player.setX(52);
				player.move(0, 1);
			} else if (px2 > 118 && px2 < 128 && py2 > 120 && py2 < 130) {
				player.setX(128);
				player.move(0, 1);
			} else if (px2 < 20 && py2 > 170) { player.setX(20); }
			else if (bonusSpriteA != null && player.collidesWith(bonusSpriteA)) {
				// Puts the player to the right of the sprite. For a sprite at x=60 with width 16,
				// the player goes to x=76.
				player.setX(bonusSpriteA.getX() + bonusSpriteA.width);
			} else if (bonusSpriteB != null && player.collidesWith(bonusSpriteB)) {
				player.setX(bonusSpriteB.getX() + bonusSpriteB.width);
			}
		}
		// Right
		else if (direc == 3) {
			if (hitSegment(px, py, 100, 85, 140, 105, true)) {
				movePlayer(7);
				if (px > 130) {
					active2 = true;
					state = 9;
				} else {
					active2 = false;
					state = 0;
				}
			} else if (hitSegment(px, py, 38, 135, 98, 105, false)) {
				movePlayer(5);
			} else if (hitSegment(px, py, 38, 135, 78, 155, true)) {
				movePlayer(7);
			} else if (hitSegment(px, py, 64, 204, 176, 148, false)) {
				movePlayer(5);
			} else if (hitSegment(px, py, 74, 175, 168, 128, false)) {
				movePlayer(5);
			} else {
				// Moving right has no checkDirectionHit guard, so the plain move runs whenever no
				// segment matches.
				movePlayer(direc);
				active2 = false;
				state = 0;
			}

			int px2 = player.getX();
			int py2 = player.getY();

			if (px2 > 168) { player.setX(168); }
			else if (px2 > 140 && py2 < 105) { player.setY(105); }
			else if (px2 > 74 && py2 > 175) {
				player.setX(74);
				player.move(0, -1);
			} else if (bonusSpriteA != null && player.collidesWith(bonusSpriteA)) {
				player.setX(bonusSpriteA.getX() - bonusSpriteA.width);
			} else if (bonusSpriteB != null && player.collidesWith(bonusSpriteB)) {
				player.setX(bonusSpriteB.getX() - bonusSpriteB.width);
			}
		}
	}

	/**
	 * Same scheme as steerAlongRightTrack, but with the left-hand track's segments and limits.
	 * Some segment branches set state (2, 100 or 1) even before the clamps run, and a later clamp
	 * can set it again.
	 */
	private void steerAlongLeftTrack(int direc) {
		int px = player.getX();
		int py = player.getY();

		// Up
		if (direc == 0) {
			if (hitSegment(px, py, 60, 65, 120, 35, true)) {
				movePlayer(5);
			} else if (hitSegment(px, py, 120, 35, 140, 45, true)) {
				movePlayer(4);
			} else if (hitSegment(px, py, 8, 55, 28, 65, true)) {
				movePlayer(4);
				active2 = true;
				state = 2;
			} else if (hitSegment(px, py, 118, 130, 168, 105, true)) {
				movePlayer(5);
				active2 = true;
				state = 100;
			} else if (hitSegment(px, py, 70, 116, 98, 130, true)) {
				movePlayer(4);
				active2 = true;
				state = 100;
			} else if (hitSegment(px, py, 132, 168, 152, 178, true)) {
				movePlayer(4);
			} else if (hitSegment(px, py, 28, 125, 48, 115, true)) {
				movePlayer(5);
			} else {
				movePlayer(direc);
				active2 = false;
				state = 0; // reset
			}

			// Only the first matching clamp runs. Its order decides which limit holds where
			// regions overlap.
			int px2 = player.getX();
			int py2 = player.getY();

			// Constrain position within play area
			if (py2 < 35) { player.setX(120); player.setY(35); }
			else if (px2 > 140 && py2 < 45) { player.setY(45); player.move(-1, 0); }
			else if (px2 > 28 && px2 < 60 && py2 < 65) {
				player.setY(65);
				// The split is at x=47. Below it the player is nudged left, otherwise right, so
				// the player slides off the ledge toward one side.
				if (px2 < 47) player.move(-1, 0); else player.move(1, 0);

			} else if (px2 < 28 && py2 < 55) {
				player.setY(55);
				if (px2 < 8) player.setX(8);

			} else if (px2 > 70 && px2 < 80 && py2 > 95 && py2 < 116) {
				player.setX(70);

			} else if (px2 > 98 && px2 < 118 && py2 > 120 && py2 < 130) {
				player.setY(130);
				// Splits at x=108 in the same way, and the area also sets state 100.
				if (px2 < 108) player.move(-1, 0); else player.move(1, 0);
				active2 = true;
				state = 100;

			} else if (px2 > 158 && py2 < 105) {
				player.setY(105);
				if (px2 > 168) player.setX(168);

			} else if (px2 > 152 && py2 > 168 && py2 < 178) {
				player.setY(178);
				if (px2 < 165) player.move(-1, 0);

			} else if (px2 < 40 && py2 < 145 && py2 > 135) {
				player.setY(145);
				if (px2 > 20) player.move(1, 0);

			} else if (bonusSpriteA != null && player.collidesWith(bonusSpriteA)) {
				player.setY(bonusSpriteA.getY() + bonusSpriteA.height);

			} else if (bonusSpriteB != null && player.collidesWith(bonusSpriteB)) {
				player.setY(bonusSpriteB.getY() + bonusSpriteB.height);
			}
		}
		// Down
		else if (direc == 1) {
			if (hitSegment(px, py, 70, 95, 150, 55, false)) {
				movePlayer(6);
				active2 = true;
				state = 100;

			} else if (hitSegment(px, py, 132, 168, 168, 150, false)) {
				movePlayer(6);

			} else if (hitSegment(px, py, 8, 75, 38, 90, false)) {
				movePlayer(7);

			} else if (hitSegment(px, py, 28, 105, 48, 115, false)) {
				movePlayer(7);

			} else if (hitSegment(px, py, 8, 160, 96, 204, false)) {
				movePlayer(7);

			} else if (hitSegment(px, py, 130, 204, 168, 185, false)) {
				movePlayer(6);
				// State 1 is set only while x is strictly between 145 and 165 on this segment.
				if (px > 145 && px < 165) {
					active2 = true;
					state = 1;
				} else {
					active2 = false;
				}

			} else {
				movePlayer(direc);
				active2 = false;
				state = 0;
			}

			int px2 = player.getX();
			int py2 = player.getY();

			if (py2 > 204) { player.setY(204); }
			else if (px2 > 70 && px2 < 80 && py2 > 95 && py2 < 116) { player.setX(70); }
			else if (px2 < 38 && py2 > 90 && py2 < 110) { player.setX(38); }
			else if (bonusSpriteA != null && player.collidesWith(bonusSpriteA)) {
				player.setY(bonusSpriteA.getY() - bonusSpriteA.height);

			} else if (bonusSpriteB != null && player.collidesWith(bonusSpriteB)) {
				player.setY(bonusSpriteB.getY() - bonusSpriteB.height);
			}
		}
		// Left
		else if (direc == 2) {
			if (hitSegment(px, py, 60, 65, 120, 35, true)) {
				movePlayer(6);

			} else if (hitSegment(px, py, 118, 130, 168, 105, true)) {
				movePlayer(6);
				active2 = true;
				state = 100;

			} else if (hitSegment(px, py, 8, 75, 38, 90, false)) {
				movePlayer(4);

			} else if (hitSegment(px, py, 28, 105, 48, 115, false)) {
				movePlayer(4);

			} else if (hitSegment(px, py, 28, 125, 48, 115, true)) {
				movePlayer(6);

			} else if (hitSegment(px, py, 8, 160, 96, 204, false)) {
				movePlayer(4);

			} else {
				movePlayer(direc);
				active2 = false;
				state = 0;
			}

			int px2 = player.getX();
			int py2 = player.getY();

			if (px2 < 8) { player.setX(8); }
			else if (px2 > 28 && px2 < 60 && py2 < 65) { player.setY(65); }
			else if (px2 > 98 && px2 < 118 && py2 > 120 && py2 < 130) { player.setY(130); }
			else if (px2 < 38 && py2 > 90 && py2 < 110) { player.setX(38); player.move(0, -1); }
			else if (px2 < 40 && py2 > 119 && py2 < 145) {
				player.setX(40);
				// From y=135 down, the player also slips one pixel downward after being pushed to
				// x=40.
				if (py2 >= 135) player.move(0, 1);

			} else if (bonusSpriteA != null && player.collidesWith(bonusSpriteA)) {
				player.setX(bonusSpriteA.getX() + bonusSpriteA.width);

			} else if (bonusSpriteB != null && player.collidesWith(bonusSpriteB)) {
				player.setX(bonusSpriteB.getX() + bonusSpriteB.width);
			}
		}
		// Right
		else if (direc == 3) {
			if (hitSegment(px, py, 120, 35, 140, 45, true)) {
				movePlayer(7);

			} else if (hitSegment(px, py, 8, 55, 28, 65, true)) {
				movePlayer(7);
				active2 = true;
				state = 2;

			} else if (hitSegment(px, py, 70, 95, 150, 55, false)) {
				movePlayer(5);
				active2 = true;
				state = 100;

			} else if (hitSegment(px, py, 70, 116, 98, 130, true)) {
				movePlayer(7);
				active2 = true;
				state = 100;

			} else if (hitSegment(px, py, 132, 168, 168, 150, false)) {
				movePlayer(5);

			} else if (hitSegment(px, py, 132, 168, 152, 178, true)) {
				movePlayer(7);

			} else if (hitSegment(px, py, 130, 204, 168, 185, false)) {
				movePlayer(5);
				if (px > 145 && px < 165) {
					active2 = true;
					state = 1;
				} else {
					active2 = false;
				}

			} else {
				movePlayer(direc);
				active2 = false;
				state = 0;
			}

			int px2 = player.getX();
			int py2 = player.getY();

			if (px2 > 168) { player.setX(168); }
			else if (px2 > 140 && py2 < 45) { player.setY(45); }
			else if (px2 > 150 && py2 < 95) { player.setX(150); }
			else if (px2 > 28 && px2 < 60 && py2 < 65) { player.setY(65); }
			else if (px2 > 70 && px2 < 80 && py2 > 95 && py2 < 116) {
				player.setX(70);
				if (px2 < 116) player.move(0, -1); else player.move(0, 1);
				active2 = true;
				state = 100;

			} else if (px2 > 98 && px2 < 118 && py2 > 120 && py2 < 130) { player.setY(130); }
			else if (px2 > 152 && py2 > 168 && py2 < 178) { player.setY(178); }
			else if (bonusSpriteA != null && player.collidesWith(bonusSpriteA)) {
				player.setX(bonusSpriteA.getX() - bonusSpriteA.width);

			} else if (bonusSpriteB != null && player.collidesWith(bonusSpriteB)) {
				player.setX(bonusSpriteB.getX() - bonusSpriteB.width);
			}
		}
	}

	/**
	 * Centre-track steering. Directions 0-3 follow the same pattern as the other tracks, with 41
	 * and 168 as the side limits and 55 and 204 as the top and bottom limits.
	 */
	private void steerAlongCenterTrack(int direc) {
		int px = player.getX();
		int py = player.getY();

		if (direc == 0) { // Up
			if (hitSegment(px, py, 80, 70, 110, 85, true)) movePlayer(4);
			else if (hitSegment(px, py, 41, 125, 55, 118, true)) movePlayer(5);
			else if (hitSegment(px, py, 117, 185, 137, 195, true)) {
				movePlayer(4);
				active2 = true;
				state = 5;
			} else if (hitSegment(px, py, 75, 182, 89, 175, true)) movePlayer(5);
			else {
				movePlayer(direc);
				// This test uses px, py from before movePlayer, so state 1 reflects where the
				// player started this step.
				if (hitSegment(px, py, 50, 65, 70, 55, true)) {
					active2 = true;
					state = 1;
				} else {
					active2 = false;
					state = 0;
				}
			}

			// Read again after the move. The chain applies at most one correction.
			int px2 = player.getX();
			int py2 = player.getY();

			if (py2 < 55) { player.setY(55); }
			else if (px2 > 110 && py2 < 85) { player.setY(85); }
			else if (px2 > 80 && py2 < 70) { player.setX(80); }
			else if (px2 < 55 && py2 < 118) { player.setX(55); }
			else if (px2 > 94 && py2 > 150 && py2 < 160) {
				player.setY(160);
				if (px2 < 106) player.move(-1, 0);
			} else if (px2 > 137 && py2 < 195 && py2 > 185) {
				// Pushing the player to y=195 also sets state 5, so entering this corner from any
				// side marks the same area.
				player.setY(195);
				if (px2 < 145) player.move(-1, 0);
				active2 = true;
				state = 5;
			} else if (px2 > 117 && py2 >= 160 && py2 < 185) { player.setX(117); }
			else if (px2 < 89 && py2 > 170 && py2 < 175) { player.setX(89); }
			else if (bonusSpriteA != null && player.collidesWith(bonusSpriteA)) {
				player.setY(bonusSpriteA.getY() + bonusSpriteA.height);
			} else if (bonusSpriteB != null && player.collidesWith(bonusSpriteB)) {
				player.setY(bonusSpriteB.getY() + bonusSpriteB.height);
			}
		} else if (direc == 1) { // Down
			if (hitSegment(px, py, 94, 150, 168, 113, false)) movePlayer(6);
			else if (hitSegment(px, py, 65, 156, 89, 168, false)) movePlayer(7);
			else {
				movePlayer(direc);
				if (hitSegment(px, py, 50, 65, 70, 55, true)) {
					active2 = true;
					state = 1;
				} else {
					active2 = false;
					state = 0;
				}
			}

			int px2 = player.getX();
			int py2 = player.getY();

			if (py2 > 204) { player.setY(204); }
			else if (px2 < 65 && py2 > 156) { player.setY(156); }
			else if (px2 > 94 && py2 > 150 && py2 < 160) { player.setX(94); }
			else if (px2 < 89 && py2 > 168 && py2 < 175) { player.setX(89); }
			else if (bonusSpriteA != null && player.collidesWith(bonusSpriteA)) {
				player.setY(bonusSpriteA.getY() - bonusSpriteA.height);
			} else if (bonusSpriteB != null && player.collidesWith(bonusSpriteB)) {
				player.setY(bonusSpriteB.getY() - bonusSpriteB.height);
			}
		} else if (direc == 2) { // Left
			if (hitSegment(px, py, 41, 125, 55, 118, true)) movePlayer(6);
			else if (hitSegment(px, py, 65, 156, 89, 168, false)) movePlayer(4);
			else if (hitSegment(px, py, 75, 182, 89, 175, true)) movePlayer(6);
			else {
				movePlayer(direc);
				if (hitSegment(px, py, 50, 65, 70, 55, true)) {
					active2 = true;
					state = 1;
				} else {
					active2 = false;
					state = 0;
				}
			}

			int px2 = player.getX();
			int py2 = player.getY();

			if (px2 < 41) { player.setX(41); }
			else if (px2 < 55 && py2 < 118) { player.setX(55); }
			else if (px2 < 89 && py2 > 168 && py2 < 175) {
				player.setX(89);
				// Splits the band 168-175 at y=172. Above it the player is nudged up, otherwise
				// down.
				if (py2 < 172) player.move(0, -1); else player.move(0, 1);
			} else if (px2 < 65 && py2 > 156) {
				player.setY(156);
				if (px2 > 60) player.move(1, 0);
			} else if (px2 < 75 && py2 > 175) { player.setX(75); }
			else if (bonusSpriteA != null && player.collidesWith(bonusSpriteA)) {
				player.setX(bonusSpriteA.getX() + bonusSpriteA.width);
			} else if (bonusSpriteB != null && player.collidesWith(bonusSpriteB)) {
				player.setX(bonusSpriteB.getX() + bonusSpriteB.width);
			}
		} else if (direc == 3) { // Right
			if (hitSegment(px, py, 80, 70, 110, 85, true)) movePlayer(7);
			else if (hitSegment(px, py, 94, 150, 168, 113, false)) movePlayer(5);
			else if (hitSegment(px, py, 117, 185, 137, 195, true)) {
				movePlayer(7);
				active2 = true;
				state = 5;
			} else {
				movePlayer(direc);
				if (hitSegment(px, py, 50, 65, 70, 55, true)) {
					active2 = true;
					state = 1;
				} else {
					active2 = false;
					state = 0;
				}
			}

			int px2 = player.getX();
			int py2 = player.getY();

			if (px2 > 168) { player.setX(168); }
			else if (px2 > 80 && py2 < 70) {
				player.setX(80);
				player.move(0, 1);
			} else if (px2 > 110 && py2 < 85) { player.setY(85); }
			else if (px2 > 94 && py2 > 150 && py2 < 160) {
				player.setX(94);
				player.move(0, -1);
			} else if (px2 > 117 && py2 >= 160 && py2 < 185) {
				player.setX(117);
				// Below y=180 the player is also pushed one pixel down, toward the state 5 area at
				// y 185-195.
				if (py2 > 180) player.move(0, 1);
				active2 = true;
				state = 5;
			} else if (px2 > 137 && py2 < 195 && py2 > 185) { player.setY(195); }
			else if (bonusSpriteA != null && player.collidesWith(bonusSpriteA)) {
				player.setX(bonusSpriteA.getX() - bonusSpriteA.width);
			} else if (bonusSpriteB != null && player.collidesWith(bonusSpriteB)) {
				player.setX(bonusSpriteB.getX() - bonusSpriteB.width);
			}
		}
	}
}
