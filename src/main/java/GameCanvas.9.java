import com.nokia.mid.ui.FullCanvas;

/**
 * Full-screen canvas that steers the player over two fixed maps and walks two ghost sprites along
 * per-level paths. All game state is static, so every GameCanvas instance shares it.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    private GameBoard audioPlayer = null;
    private static boolean active = true,paused3 = false;
    private static int itemIndexA = 0, itemIndexB = 0, direction;
    private static short activeSide, homeIndex, rightRoll;
    private static int colIndexA, score, countN, lastChoiceB, countAs, countAp, blinkCounter = 1;
    private static int countI, countJ, countN2 = 0;
    private static boolean flagA, paused, busy, paused2;
	
    // Sprites and background objects for the main game elements
    private static Sprite player = null, bonusSpriteA = null, bonusSpriteB = null;
    private static Sprite background = null, cursorSprite2 = null;
    private static Resources resources = null;    

    public static boolean[] buttonFlags = {false,false,false};

    // Frame sequences per facing direction (up, down, left, right)
    private static final int[][] columnMap = {{0,1,2,3,4},
        {5,6,7,8,9},
        {15,16,17,18,19},
        {10,11,12,13,14}};

    /**
     * Values set in this file are 0, 1, 4, 8 and 10. Only the ghost proximity code sets 10, and it
     * clears it again only if the value is still 10.
     */
    private static short state = 0;

    private static boolean active2 = false;

    public static int[] buffer = new int[40];


	/**
	 * Moves the player one step on the first map. keyCode 0-3 means up, down, left, right. A
	 * matching slope turns the step into a diagonal, then wall and ghost corrections are applied.
	 */
	private void steerLevelOne (int keyCode) {
	    // Update player position and check for collisions
		int pcX = player.getX();
		// pcX/pcY hold the position before the move. The segment tests and the pcX range checks
		// use it, while the corrections below read the position after the move.
		int pcY = player.getY();    	
		// There is no default branch, so any keyCode outside 0-3 leaves the player where it is.
		switch(keyCode) {
			case 0: // up
			{
				// The first matching segment wins and later ones are not tested. Reordering
				// changes behaviour wherever segments share endpoints.
				if(hitSegment(pcX, pcY, 15, 75, 35, 65, true)) {// 1st
					movePlayer(5);
				} else if(hitSegment(pcX, pcY, 17, 142,	35, 133,true)) {// 2nd
					movePlayer(5);
				} else if(hitSegment(pcX, pcY, 102,	95, 162, 65,true)) {// 3rd
					movePlayer(5);
					// Only the part of this slope left of x 135 sets state 8.
					if (pcX < 135) {
						active2=true;
						state=8;	
					} else {
						active2=false;
						state=0;				       
					}
				} else if(hitSegment(pcX, pcY, 68,78,102,95,true)) {// 4th
					movePlayer(4);
					active2=true;
					state=8;        

				} else {
						// With no slope matched the player takes a plain 2-pixel step and state
						// drops to 0. This also clears a 10 left by a ghost.
						movePlayer(keyCode);
					active2=false;
					state=0;
				}

				// The corrections are an else-if chain, so at most one applies per press. Walls
				// are checked before ghosts, so a wall correction suppresses the ghost push-back
				// on the same press.
				int x = player.getX();
				int y = player.getY();
				if(y<65) {
					player.setY(65);
				} else if(x<35 && y>95 && y<133) {
					player.setX(35);
				} else if(x<17 && y>150 && y<160) {
					player.setY(160);
					player.move(1, 0);
				} else if(x>134 && y<158 && y>148) {
					player.setY(158);
					player.move(-1, 0);
				} else if(bonusSpriteA!=null && player.collidesWith(bonusSpriteA)) {
					player.setY(bonusSpriteA.getY()+bonusSpriteA.halfHeight);
				} else if(bonusSpriteB!=null && player.collidesWith(bonusSpriteB)) {
					player.setY(bonusSpriteB.getY()+bonusSpriteB.halfHeight);
				}
		                                        break;
		}
		case 1: // down
		{                           
			// Segment branches that do not assign state leave whatever value the previous press
			// set.
			if(hitSegment(pcX, pcY,15,85,35,95,false)) {// 1st
				movePlayer(7);
			} else if(hitSegment(pcX, pcY,8,170,48,190,false)) {// 2nd
				movePlayer(7);
				// Inclusive range: pcX 18 to 48 on the 8..48 slope sets state 1, and anything left
				// of 18 resets it.
				if (pcX >= 18 && pcX <= 48) {
					active2=true;
					state=1;
				} else {
					active2=false;
					state=0;
				}
			} else if(hitSegment(pcX, pcY,48,190,76,176,false)) {// 3rd
				movePlayer(6);
			} else if(hitSegment(pcX, pcY,76,176,104,190,false)) {// 4th
				movePlayer(7);
			} else if(hitSegment(pcX, pcY,68,76,90,65,false)) {// 5th
				movePlayer(6);
				active2=true;
				state=8;
			} else if(hitSegment(pcX, pcY,134,102,168,85,false)) {// 6th
				movePlayer(6);
			} else {
				movePlayer(keyCode);
				active2=false;
				state=0;
			}
			int x = player.getX();
			int y = player.getY();
			if(y>204) {
				player.setY(204);
			} else if(x<35 && y>95 && y<133) {
				player.setX(35);
			} else if(x>38 && x< 58 && y>190) {
				// Snaps to (48,190), the point shared by the 2nd and 3rd down slopes.
				player.setX(48);
				player.setY(190);
			} else if(x>94 && x<130 && y>190) {
				player.setY(190);
				// Past x 115 the player is also nudged one pixel right along the bottom ledge.
				if(x>115) {
					player.move(1,0);
				} 
			} else if(x>134 && y>102 && y<158) {
				player.setX(134);
			} else if(bonusSpriteA!=null && player.collidesWith(bonusSpriteA)) {
				// Moving down into a ghost puts the player halfHeight above the ghost's Y.
				player.setY(bonusSpriteA.getY()-bonusSpriteA.halfHeight);
			} else if(bonusSpriteB!=null && player.collidesWith(bonusSpriteB)) {
				player.setY(bonusSpriteB.getY()-bonusSpriteB.halfHeight);
			}
			break;
		}                                       
		case 2: // left
		{                               
			if(hitSegment(pcX, pcY,15,75,35,65,true)) {// 1st 
				movePlayer(6);
			} else if(hitSegment(pcX, pcY,15,85,35,95,false)) {// 2nd
				movePlayer(4);
			} else if(hitSegment(pcX, pcY,17, 142, 35, 133,true)) {// 3rd
				movePlayer(6);
			} else if(hitSegment(pcX, pcY,8,170,48,190,false)) {// 4th
				movePlayer(4);
				if(pcX>=18 && pcX <= 48) {
					active2=true;
					state=1;
				} else {
					active2=false;
					state=0;
				}
			} else if(hitSegment(pcX, pcY,76,176,104,190,false)) {// 5th
				movePlayer(4);
			} else if(hitSegment(pcX , pcY, 102,95,162,65,true)) {// 6th
				movePlayer(6);
			} else {
				movePlayer(keyCode);
				active2=false;
				state=0;
			}   
			int x = player.getX();
			int y = player.getY();
			// x 8 is the hard left edge, checked before every other left-side wall.
			if(x<8) {
				player.setX(8);
			} else if(x<15 && y<95) {
				player.setX(15);
			} else if(x<35 && y>95 && y<133) {
				player.setX(35);
				if(y<=105) {
					player.move(0,-1);
				} else if(y>= 123) {
					player.move(0, 1);
				}
			} else if(x<17 && y>133 && y<160) {
				player.setX(17);
				if(y>150) {
					player.move(0, 1);
				}
			} else if(x>94 && x<130 && y>190) {
				player.setX(130);
				if(y<=195) {
					player.move(0,-1);
				}
			} else if(x>90 && x<=105 && y<77) {
				player.setY(65);
			} else if(bonusSpriteA!=null && player.collidesWith(bonusSpriteA)) {
				// Moving left into a ghost puts the player halfWidth to the right of the ghost's
				// X.
				player.setX(bonusSpriteA.getX()+bonusSpriteA.halfWidth);
			} else if(bonusSpriteB!=null && player.collidesWith(bonusSpriteB)) {
				player.setX(bonusSpriteB.getX()+bonusSpriteB.halfWidth);
			}
			break;
		}                                  
		case 3: // right
		{
			if(hitSegment(pcX, pcY,48,190,76,176,false)) {// 1st
				movePlayer(5);
				active2=false;
				state=0;
			} else if(hitSegment( pcX, pcY,68,78,102,95,true)) {// 2nd
				movePlayer(7);
				active2=true;
				state=8;
			} else if(hitSegment( pcX, pcY,68,76,90,65,false)) {// 3rd
				movePlayer(5);
				active2=true;
				state=8;
			} else if(hitSegment(pcX, pcY,134,102,168,85,false)) {// 4th
				movePlayer(5);
			} else {
				movePlayer(keyCode);
				active2=false;
				state=0;
			}
			int x = player.getX();
			int y = player.getY();
			if(x>168) {
				player.setX(168);
			} else if(	x>90 && x < 105 && y <77) {
				player.setX(90);
				player.setY(65);
				active2=true;
				state=8;

			} else if(x>68 && x < 78 && y ==77) {
				player.setX(68);
				player.move(0, 1);
			} else if(x>134 && y>102 && y<158) {
				player.setX(134);
				if(y<112) {
					player.move(0,-1);
				} else if(y>150) {
					player.move(0, 1);
				}
			} else if(x>144 && y >=158) {
				player.setX(144);
			} else if(bonusSpriteA!=null && player.collidesWith(bonusSpriteA)) {
				player.setX(bonusSpriteA.getX()-bonusSpriteA.halfWidth);
			} else if(bonusSpriteB!=null && player.collidesWith(bonusSpriteB)) {
				player.setX(bonusSpriteB.getX()-bonusSpriteB.halfWidth);
			}
			break;                                             
		}
	}
}

	/**
	 * Same scheme as steerLevelOne with the second map's slopes and walls. Here state 4 marks the
	 * lower-left slopes instead of state 8.
	 */
	private void steerLevelTwo (int keyCode) {
                // Update player position and check for collisions
                int pcX = player.getX();
                int pcY = player.getY();
                switch(keyCode) {
			case 0: // up
			{
                                if(hitSegment(pcX, pcY,135,75,155,85,true)) {
                                    	movePlayer(4);
					// Only pcX 140 to 155 on this slope sets state 1, and the rest resets it to 0.
					if(pcX>=140 && pcX <= 155) {
						active2=true;
						state=1;
					} else {
						active2=false;
						state=0;
					}
                                } else if(hitSegment(pcX, pcY,135,128,169,145,true)) {
					movePlayer(4);
                                } else if(hitSegment(pcX, pcY, 80,100,130,75,true)) {
                                    	movePlayer(5);
				} else if(hitSegment(pcX,pcY,50,85,80,100,true)) {
					movePlayer(4);
                                } else if(hitSegment(pcX, pcY,25,95,45,85,true)) {
					movePlayer(5);
                                } else if(hitSegment(pcX, pcY,33,145,53,135,true)) {
                                    	movePlayer(5);
                                } else if(hitSegment(pcX,pcY,25,170,45,180,true)) {
					movePlayer(4);
					active2=true;
					state=4;
				} else {
					movePlayer(keyCode);
					active2=false;
					state=0;
                                }
                                int x = player.getX();
                                int y = player.getY();
				if(y<75) {
					player.setY(75);
				} else if(x<25 && y<95) {
					player.setY(95);
					if(x>15) {
						player.move(1, 0);
					}
				} else if(x<45 && y<85) {
					player.setX(45);
				} else if(x<33 && y>135 && y<160) {
					player.setY(160);
					if(x>13) {
						player.move(1,0);
					}
				} else if(bonusSpriteA!=null && player.collidesWith(bonusSpriteA)) {
					player.setY(bonusSpriteA.getY()+bonusSpriteA.halfHeight);
				} else if(bonusSpriteB!=null && player.collidesWith(bonusSpriteB)) {
					player.setY(bonusSpriteB.getY()+bonusSpriteB.halfHeight);
                                }
                                break;
			}                                        
                        case 1: // down
			{                           
                                if(hitSegment(pcX, pcY,135,128,155,118,false)) {
                                    	movePlayer(6);
                                } else if(hitSegment(pcX, pcY,13,115,53,135,false)) {
                                    	movePlayer(7);
                                } else if(hitSegment(pcX, pcY,25,170,69,148,false)) {
					movePlayer(6);
					active2=true;
					state=4;
				} else if(hitSegment(pcX, pcY,5,170,45,190,false)) {
                                    	movePlayer(7);
                                } else if(hitSegment(pcX, pcY,69,148,93,160,false)) {
                                    	movePlayer(7);
					active2=true;
					state=4;
                                } else if(hitSegment(pcX, pcY,93,170,109,178,false)) {
                                    	movePlayer(7);
				} else if(hitSegment(pcX, pcY,118,190,168,165,false)) {
					movePlayer(6);
                                } else {
					movePlayer(keyCode);
					active2=false;
					state=0;
                                }
                                int x = player.getX();
                                int y = player.getY();
				// 190 is the bottom edge. Inside the gap at x 46..54 the player is also pulled
				// back to x 45.
				if(y>190) {
					player.setY(190);
					if(x >45 && x <55) {
						player.setX(45);
					}
				} else if(x<13 && y>115 && y<125) {
					player.setY(115);
					player.move(1, 0);
				} else if(x<93 && x >83 && y>160) {
					player.setX(93);
				} else if(x<109 && x>99 && y>178) {
					player.setX(109);
				} else if(bonusSpriteA!=null && player.collidesWith(bonusSpriteA)) {
					player.setY(bonusSpriteA.getY()-bonusSpriteA.halfHeight);
				} else if(bonusSpriteB!=null && player.collidesWith(bonusSpriteB)) {
					player.setY(bonusSpriteB.getY()-bonusSpriteB.halfHeight);
                                }
                                break;
			}                                        
                        case 2: // left
			{                               
                                if(hitSegment(pcX, pcY,80,100,130,75,true)) {// 1st 
                                    	movePlayer(6);
                                } else if(hitSegment(pcX, pcY,25,95,45,85,true)) {// 2nd
					movePlayer(6);
				} else if(hitSegment(pcX,pcY,13,115,53,135,false)) {// 3rd
					movePlayer(4);
                                } else if(hitSegment(pcX, pcY,33,145,53,135,true)) {// 4th
					movePlayer(6);
                                } else if(hitSegment(pcX, pcY,5,170,45,190,false)) {// 5th
					movePlayer(4);
				} else if(hitSegment(pcX, pcY,69,148,93,160,false)) {// 6th
					movePlayer(4);
					active2=true;
					state=4;
                                } else if(hitSegment(pcX, pcY,93,170,109,178,false)) {
					movePlayer(4);
                                } else {
					movePlayer(keyCode);
					active2=false;
					state=0;
                                }   
                                int x = player.getX();
                                int y = player.getY();
				if(x<8) {
					player.setX(8);
				} else if(x<45 && y<85) {
					player.setX(45);
					if(y>75) {
						player.move(0, 1);
					}
				} else if(x<25 && y<95) {
					player.setY(95);
				} else if(x<13 && y>115 && y<125) {
					player.setY(115);
				} else if(x<33 && y>135 && y<160) {
					player.setX(33);
					if(y>150) {
						player.move(0, 1);
					}
				} else if(x<93 && x >83 && y>160) {
					player.setX(93);
					// After the push to a wall edge the player also drifts one pixel up, in both
					// of these gaps.
					player.move(0,-1);
				} else if(x<109 && x>99 && y>178) {
					player.setX(109);
					player.move(0, -1);
				} else if(bonusSpriteA!=null && player.collidesWith(bonusSpriteA)) {
					player.setX(bonusSpriteA.getX()+bonusSpriteA.halfWidth);
				} else if(bonusSpriteB!=null && player.collidesWith(bonusSpriteB)) {
					player.setX(bonusSpriteB.getX()+bonusSpriteB.halfWidth);
                                }
                                break;
			}                                  
                        case 3: // right
			{
                                if(hitSegment(pcX, pcY,135,75,155,85,true)) {// 1st
                                    	movePlayer(7);
					if(pcX>=140 && pcX <= 155) {
						active2=true;
						state=1;
					} else {
						active2=false;
						state=0;
					}
                                } else if(hitSegment(pcX, pcY,135,128,155,118,false)) {// 2nd
					movePlayer(5);
                                } else if(hitSegment(pcX, pcY,135,128,169,145,true)) {// 3rd
                                    	movePlayer(7);
                                } else if(hitSegment(pcX, pcY,50,85,80,100,true)) {// 4th
					movePlayer(7);
				} else if(hitSegment(pcX, pcY,25,170,69,148,false)) {// 5th
					movePlayer(5);
					active2=true;
					state=4;
                                } else if(hitSegment(pcX, pcY,25,170,45,180,true)) {
					movePlayer(7);
					active2=true;
					state=4;
				} else if(hitSegment(pcX, pcY,118,190,168,165,false)) {
					movePlayer(5);
                                } else {
					movePlayer(keyCode);
					active2=false;
					state=0;
                                }
                                int x = player.getX();
                                int y = player.getY();
				if(x>168) {
					player.setX(168);
				} else if(x>155 && y<128) {
					player.setX(155);
				} else if(x>50 && x < 60 && y<85) {
					player.setX(50);
					if(y>80) {
						player.move(0, 1);
					}
				} else if(x>45 && x < 55 && y>170) {
					player.setX(45);
				} else if(bonusSpriteA!=null && player.collidesWith(bonusSpriteA)) {
					player.setX(bonusSpriteA.getX()-bonusSpriteA.halfWidth);
				} else if(bonusSpriteB!=null && player.collidesWith(bonusSpriteB)) {
					player.setX(bonusSpriteB.getX()-bonusSpriteB.halfWidth);
                                }
                                break;                                             
			}
                }
        }

	/**
	 * Codes 0-3 are straight 2-pixel steps (up, down, left, right). Codes 4-7 are diagonals of 2
	 * across and 1 vertically: 4 left-up, 5 right-up, 6 left-down, 7 right-down. Any other code
	 * does nothing.
	 */
	private void movePlayer(int keyCode) {
		switch(keyCode) {
                        case 0:
                            player.move(0, -2);
                            break;
                        case 1:
                            player.move(0, 2);
                            break;
                        case 2:
                            player.move(-2, 0);
                            break;
                        case 3:
                            player.move(2, 0);
                            break;
                        case 4:
                            player.move(-2, -1);
                            break;
                        case 5:
                            player.move(2, -1);
                            break;
                        case 6:
                            player.move(-2, 1);
                            break;
                        case 7:
                            player.move(2, 1);
                            break;
                    }	
	}
    
	/**
	 * The first ghost runs first, so if both are near the player in one tick it claims state 10
	 * and its activeSide. The second ghost then sees 10 and leaves them alone.
	 */
	private void updateGhosts(int levelNum) {
		updateFirstGhost(levelNum);
                updateSecondGhost(levelNum);
	}

	/**
	 * Walks the first ghost along the level path. It stops and faces the player while
	 * isNear(player, 6) holds, and pauses briefly at the path start and midpoint.
	 */
	private void updateFirstGhost(int levelNum) {
                // Update the first ghost's movement
		if(bonusSpriteA!=null && bonusSpriteA.visible) {
			if(bonusSpriteA.isNear(player, 6)) {// Close to the player
				flagA=false;
				busy=false;
				// The player is passed first, so the result points from the ghost toward the
				// player.
				direction = directionTo(player.getX(), player.getY(), bonusSpriteA.getX(), bonusSpriteA.getY());
				if(colIndexA != direction) {
					bonusSpriteA.setPath(columnMap[direction]);
					colIndexA=direction;
				}
				bonusSpriteA.setFrame(0);
				// Restarting countJ means the ghost waits out the pause timer again once the
				// player leaves.
				countJ = blinkCounter;
				// Only when state is 0, so any slope state set by steering is not overwritten.
				if(state==0) {
					activeSide = homeIndex;
					countAs = bonusSpriteA.pathIndex;
					countAp = bonusSpriteA.pathLength;
					score = getAttribute(activeSide);
					// Frame index is activeSide-1, so homeIndex must be at least 1 here.
					background.setFrame(activeSide-1);
					active2=true;
					state=10;

				}
			} else if(!busy) {// Moved away from the player
				// The busy latch makes this branch run once per departure, not every tick the
				// player is away.
				busy=true;
				countJ = blinkCounter;
				if(state==10) {
					active2 = false;
					state=0;
				}
			}
			// Pauses land on index 0 and mapLength/2. For example, a length-20 path pauses at 0
			// and 10, and a length-7 path at 0 and 3.
			if(flagA && (itemIndexA==0 || itemIndexA==mapLength(levelNum)/2)) {// Pause at the path's start and midpoint
				flagA=false;
				countJ = blinkCounter;
				bonusSpriteA.setFrame(0);
			}
			// Resumes once more than 2 ticks have passed since countJ. The +100 keeps the
			// difference non-negative when blinkCounter has wrapped below countJ, as long as both
			// stay under 100. For example, countJ 98 and blinkCounter 1 give (1+100-98)%100 = 3,
			// so the ghost resumes.
			if(!flagA && ((blinkCounter+100-countJ) % 100) > 2) {
                                flagA = true;
                        }
                        if(flagA) {
                            // The first half of the path uses column 0 of the level's direction
                            // table and the second half uses column 1.
                            if(itemIndexA >= 0 && itemIndexA < mapLength(levelNum)/2) {
                                direction = mapEntryA(levelNum);
                            } else {
                                direction = mapEntryB(levelNum);
                            }
                            // A change of direction spends the whole tick turning, and the ghost
                            // does not move until the next tick.
                            if(colIndexA != direction) {
                                bonusSpriteA.setPath(columnMap[direction]);
                                bonusSpriteA.setFrame(0);
                                colIndexA=direction;
                            } else {
                                bonusSpriteA.advance();
                                // Frame 0 is the standing pose used while stopped, so walking
                                // skips it.
                                if(bonusSpriteA.frame==0) {
                                    bonusSpriteA.setFrame(1);
                                }
                                // Wraps to the path start. If mapLength returns 0 for an unlisted
                                // levelNum, the modulo throws ArithmeticException.
                                itemIndexA = (itemIndexA+1) % mapLength(levelNum);
                                bonusSpriteA.setX(getTableFirst(levelNum,itemIndexA));
                                bonusSpriteA.setY(getTableSecond(levelNum, itemIndexA));
                            }
                        }
		}
	}
	

	/**
	 * Same behaviour as the first ghost with its own counters, direction table and path table.
	 */
	private void updateSecondGhost(int levelNum) {
                // Update the second ghost's movement
		if(bonusSpriteB!=null && bonusSpriteB.visible) {
			if(bonusSpriteB.isNear(player, 6)) { // Close to the player
				paused=false;
				paused2=false;
				countN = directionTo(player.getX(), player.getY(), bonusSpriteB.getX(), bonusSpriteB.getY());
				if(lastChoiceB != countN) {
					bonusSpriteB.setPath(columnMap[countN]);
					lastChoiceB=countN;
				}
				bonusSpriteB.setFrame(0);
				// countI is the second ghost's pause timer and follows the same modulo-100 rule as
				// countJ.
				countI = blinkCounter;
				if(state==0) {
					// rightRoll feeds the frame index activeSide-1, so it must be at least 1.
					activeSide = rightRoll;
					countAs = bonusSpriteB.pathIndex;
					countAp = bonusSpriteB.pathLength;
					score = getAttribute(activeSide);
					background.setFrame(activeSide-1);
					active2=true;
					state=10;
				}
			} else if(!paused2) {// Moved away from the player
				paused2=true;
				countI = blinkCounter;
				if(state==10) {
					active2 = false;
					state=0;
				}                                
			}
			// Pauses at index 0 and getTableLength/2, the same split as the first ghost.
			if(paused && (itemIndexB==0 || itemIndexB==getTableLength(levelNum)/2)) {// Pause at the path's start and midpoint
				paused=false;
				countI = blinkCounter;
				bonusSpriteB.setFrame(0);
			}
			if(!paused && ((blinkCounter+100-countI) % 100) > 2) {
                                paused = true;
                        }
                        if(paused) {
                            if(itemIndexB >= 0 && itemIndexB < getTableLength(levelNum)/2) {
                                countN = mapEntryC(levelNum);
                            } else {
                                countN = mapEntryD(levelNum);
                            }
                            if(lastChoiceB != countN) {
                                bonusSpriteB.setPath(columnMap[countN]);
                                bonusSpriteB.setFrame(0);
                                lastChoiceB=countN;
                            } else {
                                bonusSpriteB.advance();
                                if(bonusSpriteB.frame==0) {
                                    bonusSpriteB.setFrame(1);
                                }
                                // A getTableLength of 0 would make this modulo throw
                                // ArithmeticException.
                                itemIndexB = (itemIndexB+1) % getTableLength(levelNum);
                                bonusSpriteB.setX(getColumnOne(levelNum, itemIndexB));
                                bonusSpriteB.setY(getColumnTwo(levelNum, itemIndexB));
                            }
                        }
		}
	}

	/**
	 * Ties and wide offsets go horizontal: vertical wins only when dx < 2*dy. For example, dx 5
	 * and dy 3 give 5 < 6, so the result is vertical, while dx 5 and dy 2 give 5 < 4, so it is
	 * horizontal. Equal points return 3.
	 */
	private int directionTo(int x1, int y1, int x2, int y2) {// Direction index (0 up, 1 down, 2 left, 3 right) from the second point to the first
                int newX = Math.abs(x1-x2);
                int newY = Math.abs(y1-y2);
                if(newX < 2 * newY) {
                    	if (y1 < y2) {
                            return 0; 
                        }
			return 1;
                } else {
                    	if (x1 < x2) {
                            return 2;
                        }
			return 3;
                }
        }

	/**
	 * Rows of LevelData.Level1_A go in levelNum order 72, 73, 74, 79, 75, 76, 77, so 79 is row 3.
	 * Keep this order matched in mapEntryB and mapLength.
	 */
	private int mapEntryA(int levelNum)  {
                int next_step;
		switch (levelNum) {
                        case 72:                                
				next_step = LevelData.Level1_A[0][0];
				break;
			case 73:
                                next_step = LevelData.Level1_A[1][0];
                                break;
                        case 74:
                                next_step = LevelData.Level1_A[2][0];
                                break;
                        case 79:
                                next_step = LevelData.Level1_A[3][0];
                                break;
                        case 75:
                                next_step = LevelData.Level1_A[4][0];
                                break;
                        case 76:
                                next_step = LevelData.Level1_A[5][0];
                                break;
                        case 77:
                                next_step = LevelData.Level1_A[6][0];
                                break;
                        // An unlisted level gives 0, which columnMap reads as the up sequence.
                        default:
				next_step = 0;
				break;
                }
		return next_step;
        }

	private int mapEntryB(int levelNum)  {
                
                int next_step;
		switch (levelNum) {
                        case 72:
				next_step = LevelData.Level1_A[0][1];
				break;
			case 73:
                                next_step = LevelData.Level1_A[1][1];
                                break;
                        case 74:
                                next_step = LevelData.Level1_A[2][1];
                                break;
                        case 79:
                                next_step = LevelData.Level1_A[3][1];
                                break;
                        case 75:
                                next_step = LevelData.Level1_A[4][1];
                                break;
                        case 76:
                                next_step = LevelData.Level1_A[5][1];
                                break;
                        case 77:
                                next_step = LevelData.Level1_A[6][1];
                                break;                          
                        default:
				next_step = 0;
				break;
                }
		return next_step;
        }
	
	/**
	 * Same row order as mapEntryA, but reading the second ghost's table LevelData.Level1_B.
	 */
	private int mapEntryC(int levelNum)  {
                
                int next_step;
		switch (levelNum) {
                        case 72:
				next_step = LevelData.Level1_B[0][0];
				break;
			case 73:
                                next_step = LevelData.Level1_B[1][0];
                                break;
                        case 74:
                                next_step = LevelData.Level1_B[2][0];
                                break;
                        case 79:
                                next_step = LevelData.Level1_B[3][0];
                                break;
                        case 75:
                                next_step = LevelData.Level1_B[4][0];
                                break;
                        case 76:
                                next_step = LevelData.Level1_B[5][0];
                                break;
                        case 77:
                                next_step = LevelData.Level1_B[6][0];
                                break;                          
                        default:
				next_step = 0;
				break;
                }
		return next_step;
        }

	private int mapEntryD(int levelNum)  {
                int next_step;
		switch (levelNum) {
                        case 72:
				next_step = LevelData.Level1_B[0][1];
				break;
			case 73:
                                next_step = LevelData.Level1_B[1][1];
                                break;
                        case 74:
                                next_step = LevelData.Level1_B[2][1];
                                break;
                        case 79:
                                next_step = LevelData.Level1_B[3][1];
                                break;
                        case 75:
                                next_step = LevelData.Level1_B[4][1];
                                break;
                        case 76:
                                next_step = LevelData.Level1_B[5][1];
                                break;
                        case 77:
                                next_step = LevelData.Level1_B[6][1];
                                break;
                        default:
				next_step = 0;
        			break;
                }
		return next_step;
        }

	/**
	 * Path length for the first ghost, using the same levelNum cases as mapEntryA. An unlisted
	 * level returns 0, which the callers use as a divisor and modulus.
	 */
	private int mapLength(int levelNum)  {
                int lengthMap =0;
		switch (levelNum) {
                        case 72:
				lengthMap = LevelData.PATH_POINTS_A.length;
				break;
			case 73:
                               lengthMap = LevelData.PATH_POINTS_C.length;
                               break;
                        case 74:
                                lengthMap = LevelData.PATH_POINTS_E.length;
                                break;
                        case 79:
                                lengthMap = LevelData.PATH_POINTS_G.length;
                                break;
                        case 75:
                                lengthMap = LevelData.PATH_POINTS_H.length;
                                break;
                        case 76:
                                lengthMap = LevelData.PATH_POINTS_J.length;
                                break;
                        case 77:
                               lengthMap = LevelData.PATH_POINTS_L.length;
                               break;
                }
		return lengthMap;
	}
	
}
