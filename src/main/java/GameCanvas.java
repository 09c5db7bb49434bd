/*
 * Runs the game's per-frame loop on a 128x128 play area: tick() asks for a repaint unless the game
 * is paused, and paint() both advances the game and draws it, so each paint is one frame. All
 * state lives in the shared XmasGiftChase_S2 object, which paint and the key handlers read and
 * write directly. paint picks one screen per frame: the pause banner, the level-select screen
 * while firstRun holds, a transition screen while levelNumber is 1, a regular stage where the
 * player touches every gift while four patrolling enemies throw snowballs, or a timed bonus round
 * of catching wandering figures. Key handlers only set heading, scroll and mode fields, and the
 * next paint acts on them. Clearing a stage advances currentLevel and writes the best level
 * reached to a record store.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameCanvas extends Canvas {
    /**
     * The shared game object. This canvas keeps no other state, so everything paint and the key
     * handlers change is visible to the rest of the game through it.
     */
    private final XmasGiftChase_S2 game;

    /**
     * Sets up stage 1 of a new game on the shared object. The screen size fields are static and
     * fixed at 128 here. The player's start comes from the canvas's real getWidth and getHeight,
     * so on a 128x128 canvas he starts at (64, 69). Score, energy, bonus mode and the transition
     * flag are reset, so once play begins stage 1 opens on its transition screen.
     */
    public GameCanvas(XmasGiftChase_S2 game) {
        this.game = game;
        // These fields are static, so every reader of screenWidth and screenHeight sees 128. paint
        // lays out the play area, text and HUD from them and draws the strip below y 128
        // separately.
        XmasGiftChase_S2.screenWidth = 128;
        XmasGiftChase_S2.screenHeight = 128;
        game.playerX = getWidth() / 2;
        game.playerY = (getHeight() / 2) + 5;
        // spriteFrame is the player's step in pixels per frame. paint adds or subtracts it each
        // frame in the held direction, and the bonus round sets it to 0 to freeze him when its
        // time runs out.
        game.spriteFrame = 3;
        // fenceMargin holds the top enemy's x. The enemy is drawn at y 2 and patrols between x 10
        // and screenWidth - 20 in 4 px steps.
        game.fenceMargin = 20;
        // maxX is the bottom enemy's x, while minX and maxY serve as the y of the left and right
        // enemies. Each of them patrols in 4 px steps inside paint, and maxY starts at
        // screenHeight - 40, that is 88.
        game.maxX = 88;
        game.minX = 20;
        game.maxY = XmasGiftChase_S2.screenHeight - 40;
        // In this class levelRandom drives snowball throws, enemy turns, the pickups from stage 6
        // on and the bonus-round wandering, while randomGen is used only to roll moveCounter.
        game.levelRandom = new Random();
        game.currentLevel = 1;
        // The test is true right after the assignment above, so a new game begins with
        // positionsSetA as its gift layout.
        if (game.currentLevel == 1) {
            game.activePositions = game.positionsSetA;
        }
        // While levelNumber is 1, the transition screen shows and the stage layout is re-applied
        // every frame. FIRE sets it to 0 to start play, and clearing a stage sets it back to 1.
        game.levelNumber = 1;
        // snowballSpeed is how many pixels each snowball moves per frame; stages 6, 7 and 8 raise
        // it to 8.
        game.snowballSpeed = 5;
        // bonusPoints picks the play mode in paint: 0 plays a regular stage, and 1 or 2 plays the
        // timed bonus round. FIRE sets 1 or 2 when bonusRoundNext holds at stage 4 or 7.
        game.bonusPoints = 0;
        // The bonus round uses startingLives as each figure's step in pixels per frame. paint
        // zeroes it when the round's clock reaches 0, which freezes the figures.
        game.startingLives = 3;
        game.animStep = 0;
        game.loadingLevel = false;
        // energyLevel runs from 100 down to 0 and is the width in pixels of the blue energy bar.
        // Once it reaches 0 the player is no longer drawn, and recovery after a hit takes longer.
        game.energyLevel = 100;
        game.finalScore = 0;
        game.extraLives = 10;
        game.randomGen = new Random();
        // moveCounter splits the 20 bonus-round figures into two groups with different sprite
        // sets: the indices below it and the rest. 6 + |nextInt() % 6| lies in 6..11; for example,
        // nextInt() returning -14 gives -14 % 6 = -2, so the result is 8.
        game.moveCounter = 6 + Math.abs(game.randomGen.nextInt() % 6);
        // bonusRoundNext is set when stage 3 or 6 is cleared, and it makes the next transition
        // show the bonus instructions.
        game.bonusRoundNext = false;
    }

    /**
     * Draws one full frame. It updates positions, collisions, timers and scores on the shared game
     * object and draws the result back to front, so later draws cover earlier ones. Game state
     * only advances here, so every repaint, including any the platform issues on its own, moves
     * the game on by one frame. The frame ends by drawing the strip under the 128 px play area.
     */
    public final void paint(Graphics graphics) {
        // hitFlashTimer counts paints. The intro screen hides its scroll arrows on frames where
        // this count is a multiple of 8, which makes them blink.
        game.hitFlashTimer++;
        game.rotation = 0;
        // Clips drawing to the 128x128 play area; the strip from y 128 down is drawn at the end
        // with a taller clip.
        graphics.setClip(0, 0, 128, 128);
        // While gamePaused is set, only the PAUSED banner is drawn and no
        // game state advances.
        if (game.gamePaused) {
            graphics.setColor(0, 0, 0);
            graphics.fillRoundRect(
                    10,
                    (XmasGiftChase_S2.screenHeight / 2) - 8,
                    XmasGiftChase_S2.screenWidth - 20,
                    16,
                    10,
                    10);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.setColor(255, 255, 255);
            BitmapFont.drawText(graphics, "PAUSED", XmasGiftChase_S2.screenWidth / 2, (XmasGiftChase_S2.screenHeight / 2) - 3, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.greenImage);
        } else if (!game.firstRun && !game.gamePaused) {
            // An exception anywhere in the rest of the frame skips the remaining updates and
            // drawing of that frame. The outer catch discards it, and the next paint runs the
            // frame logic again from the top.
            try {
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                // speedBonus is the frame counter and wraps from 601 back to 0. Its parity
                // alternates the enemy walk frames, its remainder by 200 times the life-bar slide,
                // and its remainder by 4 paces the bonus-round clock.
                if (++game.speedBonus > 600) {
                    game.speedBonus = 0;
                }
                graphics.setColor(0);
                graphics.fillRect(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                // Transition screen. The stage setup below runs on every frame this screen shows,
                // so the gift layout, player start and speeds are fresh when FIRE starts play.
                // Stage 4 only sets the player's position here; its regular layout comes from the
                // stage 4 and 7 block in the play branch.
                if (game.levelNumber == 1) {
                    if (game.currentLevel == 2) {
                        game.activePositions = game.positionsSetB;
                        game.playerX = 36;
                        game.playerY = 74;
                        game.spriteFrame = 3;
                        game.sackOffsetX = 49;
                        game.sackOffsetY = 70;
                    } else if (game.currentLevel == 3) {
                        game.activePositions = game.positionsSetC;
                        game.playerX = 36;
                        game.playerY = 74;
                        game.spriteFrame = 3;
                    } else if (game.currentLevel == 4) {
                        game.playerX = 67;
                        game.playerY = 25;
                    } else if (game.currentLevel == 5) {
                        game.activePositions = game.positionsSetE;
                        game.playerX = 37;
                        game.playerY = 25;
                        game.spriteFrame = 3;
                    } else if (game.currentLevel == 6) {
                        game.activePositions = game.positionsSetF;
                        game.playerX = 36;
                        game.playerY = 75;
                        game.snowballSpeed = 8;
                        game.spriteFrame = 3;
                    } else if (game.currentLevel == 7) {
                        game.timeLeft = 90;
                        game.loadingLevel = false;
                        game.playerX = 37;
                        game.playerY = 25;
                        game.startingLives = 3;
                    } else if (game.currentLevel == 8) {
                        game.activePositions = game.positionsSetH;
                        game.playerX = 37;
                        game.playerY = 25;
                        game.snowballSpeed = 8;
                        game.spriteFrame = 3;
                    } else if (game.currentLevel == 9) {
                        // Stage 9 lies past stage 8, the last stage with a layout here. While it
                        // is current, each transition frame calls showGameOver.
                        game.showGameOver();
                    }
                    // Every gift starts with three hits left (giftSpeeds 3), no touch in progress
                    // (giftValues 0) and a cleared touch timer. The loop runs over
                    // activePositions, so giftSpeeds, giftValues and giftTimers need at least as
                    // many entries as the active layout.
                    for (int i = 0; i < game.activePositions.length; i++) {
                        game.giftSpeeds[i] = 3;
                        game.giftValues[i] = 0;
                        game.giftTimers[i] = 0;
                    }
                    graphics.setColor(3768840);
                    graphics.fillRect(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                    // bonusRoundNext is set only when a bonus round follows, after stages 3 and 6. It
                    // shows the bonus-round instructions instead of the normal stage message.
                    if (game.bonusRoundNext) {
                        graphics.setColor(191, 211, 238);
                        graphics.fillRect(0, 0, XmasGiftChase_S2.screenWidth, 128);
                        BitmapFont.drawText(graphics, "You have got them", XmasGiftChase_S2.screenWidth / 2, (XmasGiftChase_S2.screenHeight / 2) - 36, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                        BitmapFont.drawText(graphics, "on the run. Round", XmasGiftChase_S2.screenWidth / 2, (XmasGiftChase_S2.screenHeight / 2) - 18, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                        BitmapFont.drawText(graphics, "up as many Grinch", XmasGiftChase_S2.screenWidth / 2, XmasGiftChase_S2.screenHeight / 2, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                        BitmapFont.drawText(graphics, "as possible.", XmasGiftChase_S2.screenWidth / 2, (XmasGiftChase_S2.screenHeight / 2) + 18, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                        graphics.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        graphics.drawImage(game.joyImage, XmasGiftChase_S2.screenWidth / 2, XmasGiftChase_S2.screenHeight - 11, Graphics.TOP | Graphics.HCENTER);
                    } else if (!game.bonusRoundNext) {
                        // showStory picks the scrollable intro text. It is cleared once a level
                        // is finished, so later transitions show the congratulation screen.
                        if (game.showStory) {
                            graphics.setColor(191, 211, 238);
                            graphics.fillRect(0, 0, XmasGiftChase_S2.screenWidth, 128);
                            int i = XmasGiftChase_S2.screenWidth / 2;
                            int i2 = 0;
                            for (int i3 = 0; i3 < game.introLines.length; i3++) {
                                if (30 + (i3 * 15) + game.wanderTimer < XmasGiftChase_S2.screenHeight - 45 && 30 + (i3 * 15) + game.wanderTimer > 25) {
                                    BitmapFont.drawText(graphics, game.introLines[i3], i, 30 + (i3 * 15) + game.wanderTimer + 5, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                                }
                            }
                            graphics.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                            // Scroll the text while a direction key is held
                            if (30 + (game.introLines.length * 15) > XmasGiftChase_S2.screenHeight - 30) {
                                // frameCounter is 1 while Up is held and 2 while Down is held, and
                                // is cleared on release, so the offset moves 5 px per frame. Up
                                // scrolls back until wanderTimer is 0. Down scrolls until the end
                                // of the text, 30 + lines * 15 + wanderTimer, is no longer past
                                // screenHeight - 30; with 8 lines it stops at -55, where the end
                                // is 95. The outer test needs 5 or more lines (30 + 75 > 98).
                                if (game.frameCounter == 1) {
                                    if (game.wanderTimer < 0) {
                                        game.wanderTimer += 5;
                                    }
                                } else if (game.frameCounter == 2 && 30 + (game.introLines.length * 15) + game.wanderTimer > XmasGiftChase_S2.screenHeight - 30) {
                                    game.wanderTimer -= 5;
                                }
                            }
                            if (30 + (game.introLines.length * 15) > XmasGiftChase_S2.screenHeight - 30) {
                                // An up arrow shows while text lies above the view (wanderTimer
                                // below 0), and a down arrow while text lies below it. Both vanish
                                // on frames where hitFlashTimer is a multiple of 8.
                                if (game.wanderTimer < 0 && game.hitFlashTimer % 8 != 0) {
                                    graphics.drawImage(game.arrowUpImage, XmasGiftChase_S2.screenWidth / 2, 18, Graphics.TOP | Graphics.HCENTER);
                                }
                                if (30 + (game.introLines.length * 15) + game.wanderTimer > XmasGiftChase_S2.screenHeight - 30 && game.hitFlashTimer % 8 != 0) {
                                    graphics.drawImage(game.arrowDownImage, XmasGiftChase_S2.screenWidth / 2, XmasGiftChase_S2.screenHeight - 20, Graphics.BOTTOM | Graphics.HCENTER);
                                }
                            }
                            graphics.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                            graphics.drawImage(game.joyImage, XmasGiftChase_S2.screenWidth / 2, XmasGiftChase_S2.screenHeight - 11, Graphics.TOP | Graphics.HCENTER);
                        } else if (!game.showStory) {
                            // Congratulation screen between stages. currentLevel was already
                            // increased when the stage was cleared, so "Proceed to Stage" names
                            // the stage about to start.
                            graphics.setColor(191, 211, 238);
                            graphics.fillRect(0, 0, XmasGiftChase_S2.screenWidth, 128);
                            game.extraLives += 3;
                            BitmapFont.drawText(graphics, "Ho Ho Ho!", XmasGiftChase_S2.screenWidth / 2, 17, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                            BitmapFont.drawText(graphics, "Merry Christmas!", XmasGiftChase_S2.screenWidth / 2, 32, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                            BitmapFont.drawText(graphics, "Good job.", XmasGiftChase_S2.screenWidth / 2, 47, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                            BitmapFont.drawText(graphics, "Press Fire to", XmasGiftChase_S2.screenWidth / 2, 82, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                            BitmapFont.drawText(graphics, new StringBuffer().append("Proceed to Stage ").append(game.currentLevel).toString(), XmasGiftChase_S2.screenWidth / 2, 97, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                            // The score line appears only for stages 2 to 8, so neither the stage
                            // 1 transition nor the stage 9 one shows a score.
                            if (game.currentLevel > 1 && game.currentLevel < 9) {
                                BitmapFont.drawText(graphics, new StringBuffer().append("SCORE ").append(game.finalScore).toString(), XmasGiftChase_S2.screenWidth / 2, 60, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                            }
                        }
                    }
                } else if (game.bonusPoints != 1 && game.bonusPoints != 2) {
                    if (game.bonusPoints == 0) {
                        // Lays out the regular part of stage 4 or 7 on its first play frame. That
                        // frame comes after the bonus round returns bonusPoints to 0, or after
                        // FIRE when the stage was picked on the select screen. loadingLevel makes
                        // this run once: it is set true here and cleared by the stage 7 transition
                        // frames and by FIRE when 4 or 7 was chosen. This block replaces the
                        // player start set on the stage 4 transition with (46, 75).
                        if (game.bonusPoints == 0 && game.currentLevel == 4 && !game.loadingLevel) {
                            game.wanderX = 0;
                            game.wanderY = 0;
                            game.activePositions = game.positionsSetD;
                            game.playerX = 46;
                            game.playerY = 75;
                            game.sackOffsetX = 40;
                            game.sackOffsetY = 32;
                            game.spriteFrame = 3;
                            game.loadingLevel = true;
                        } else if (game.bonusPoints == 0 && game.currentLevel == 7 && !game.loadingLevel) {
                            game.activePositions = game.positionsSetG;
                            game.playerX = 46;
                            game.playerY = 70;
                            game.sackOffsetX = 50;
                            game.sackOffsetY = 54;
                            game.snowballSpeed = 8;
                            game.spriteFrame = 3;
                            game.loadingLevel = true;
                        }
                        graphics.setColor(255, 255, 255);
                        graphics.fillRect(0, 0, 128, 128);
                        try {
                            // Top enemy: while not stunned (topEnemyStunned false) it walks left and
                            // right between x 10 and screenWidth - 20 at 4 px per tick,
                            // alternating frames. When stunned it is drawn still.
                            if (!game.topEnemyStunned) {
                                // The top enemy walks with two alternating frames per direction, 1
                                // for right and 2 for left. In state 3, set when it launches a
                                // snowball, it shows a single throwing pose.
                                if (game.stepDirection == 1) {
                                    if (game.speedBonus % 2 == 0) {
                                        graphics.drawImage(game.santaWalk1, game.fenceMargin, 2, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        graphics.drawImage(game.santaWalk2, game.fenceMargin, 2, Graphics.TOP | Graphics.LEFT);
                                    }
                                } else if (game.stepDirection == 2) {
                                    if (game.speedBonus % 2 == 0) {
                                        graphics.drawImage(game.santaWalk3, game.fenceMargin, 2, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        graphics.drawImage(game.santaWalk4, game.fenceMargin, 2, Graphics.TOP | Graphics.LEFT);
                                    }
                                } else if (game.stepDirection == 3) {
                                    graphics.drawImage(game.santaWalk5, game.fenceMargin, 2, Graphics.TOP | Graphics.LEFT);
                                }
                                // Turn points: at x 10 or less the enemy heads right, and at
                                // screenWidth - 20 (108) or more it heads left. Starting from 20
                                // and heading left, it steps to 16, 12 and 8, then turns. In
                                // throwing state 3 between the edges it does not move until its
                                // snowball picks a new direction.
                                if (game.fenceMargin <= 10) {
                                    game.stepDirection = 1;
                                } else if (game.fenceMargin >= XmasGiftChase_S2.screenWidth - 20) {
                                    game.stepDirection = 2;
                                }
                                if (game.stepDirection == 1) {
                                    game.fenceMargin += 4;
                                } else if (game.stepDirection == 2) {
                                    game.fenceMargin -= 4;
                                }
                            } else if (game.stepDirection == 1) {
                                graphics.drawImage(game.santaWalk1, game.fenceMargin, 2, Graphics.TOP | Graphics.LEFT);
                            } else if (game.stepDirection == 2) {
                                graphics.drawImage(game.santaWalk3, game.fenceMargin, 2, Graphics.TOP | Graphics.LEFT);
                            } else if (game.stepDirection == 3) {
                                graphics.drawImage(game.santaWalk5, game.fenceMargin, 2, Graphics.TOP | Graphics.LEFT);
                            }
                        } catch (Exception e) {
                            System.out.println("Problem as01 or so2");
                        }
                        try {
                            // sackPositions are drawn first, so everything drawn later in the
                            // frame covers them.
                            for (int i = 0; i < game.sackPositions.length; i++) {
                                graphics.drawImage(game.fenceImage1, game.sackPositions[i][0], game.sackPositions[i][1], Graphics.TOP | Graphics.LEFT);
                            }
                        } catch (Exception e) {
                            System.out.println("Problem hfence");
                        }
                        // pauseTicks is 1 during hit recovery, when the player does not walk.
                        // Otherwise he moves every frame in the heading gameTimer holds (0 down, 1
                        // left, 2 up, 3 right), since releasing Left or Right does not clear it.
                        // At a limit, spriteDirY 1 selects the standing frame. With a 22 px tall
                        // frame the down limit is 128 - 22 - 20 = 86, so he stops once playerY
                        // passes 86.
                        if (game.pauseTicks == 0) {
                            if (game.gameTimer == 0) {
                                if (game.playerY <= XmasGiftChase_S2.screenHeight - game.walkFrames[3][0].getHeight() - 20) {
                                    game.playerY += game.spriteFrame;
                                    game.spriteDirY = 0;
                                } else {
                                    game.spriteDirY = 1;
                                }
                            } else if (game.gameTimer == 1) {
                                if (game.playerX >= 20) {
                                    game.playerX -= game.spriteFrame;
                                    game.spriteDirY = 0;
                                } else {
                                    game.spriteDirY = 1;
                                }
                            } else if (game.gameTimer == 2) {
                                if (game.playerY >= 12) {
                                    game.spriteDirY = 0;
                                    game.playerY -= game.spriteFrame;
                                } else {
                                    game.spriteDirY = 1;
                                }
                            } else if (game.gameTimer == 3) {
                                if (game.playerX <= XmasGiftChase_S2.screenWidth - game.walkFrames[3][0].getWidth() - game.santaWalk1.getWidth() - 15) {
                                    game.playerX += game.spriteFrame;
                                    game.spriteDirY = 0;
                                } else {
                                    game.spriteDirY = 1;
                                }
                            }
                        }
                        // Obstacle collisions push the player back against the walking direction
                        if (game.currentLevel == 2 || game.currentLevel == 4 || game.currentLevel == 7) {
                            // Each obstacle test undoes this frame's step: it moves the player
                            // spriteFrame pixels against his heading, back to where the step
                            // began, and shows the standing frame. Here the obstacle is a 27x21
                            // box at the sack offset plus 3, tested against a 12x7 box at the
                            // player's feet, 10 px below playerY. Two overlapping obstacles both
                            // push back, so he moves back twice as far.
                            if (XmasGiftChase_S2.rectsOverlap(game.sackOffsetX + 3, game.sackOffsetY, 27, 21, game.playerX, game.playerY + 10, 12, 7)) {
                                if (game.gameTimer == 0) {
                                    game.playerY -= game.spriteFrame;
                                } else if (game.gameTimer == 1) {
                                    game.playerX += game.spriteFrame;
                                } else if (game.gameTimer == 2) {
                                    game.playerY += game.spriteFrame;
                                } else if (game.gameTimer == 3) {
                                    game.playerX -= game.spriteFrame;
                                }
                                game.spriteDirY = 1;
                            }
                        }
                        if (game.currentLevel == 3 || game.currentLevel == 6) {
                            // Stages 3 and 6 block the player with a 26x6 strip under each tree
                            // position, a 26x4 strip at (64, 63) and two 6x23 posts at x 63 and
                            // 83. The player's foot box is taken 15 px below playerY for the
                            // strips and 7 px below it for the posts.
                            for (int i4 = 0; i4 < game.treePositions.length; i4++) {
                                if (XmasGiftChase_S2.rectsOverlap(game.treePositions[i4][0], game.treePositions[i4][1] + 5, 26, 6, game.playerX, game.playerY + 15, 12, 7)) {
                                    if (game.gameTimer == 0) {
                                        game.playerY -= game.spriteFrame;
                                    } else if (game.gameTimer == 1) {
                                        game.playerX += game.spriteFrame;
                                    } else if (game.gameTimer == 2) {
                                        game.playerY += game.spriteFrame;
                                    } else if (game.gameTimer == 3) {
                                        game.playerX -= game.spriteFrame;
                                    }
                                    game.spriteDirY = 1;
                                }
                            }
                            if (XmasGiftChase_S2.rectsOverlap(64, 63, 26, 4, game.playerX, game.playerY + 15, 12, 7)) {
                                if (game.gameTimer == 0) {
                                    game.playerY -= game.spriteFrame;
                                } else if (game.gameTimer == 1) {
                                    game.playerX += game.spriteFrame;
                                } else if (game.gameTimer == 2) {
                                    game.playerY += game.spriteFrame;
                                } else if (game.gameTimer == 3) {
                                    game.playerX -= game.spriteFrame;
                                }
                                game.spriteDirY = 1;
                            }
                            if (XmasGiftChase_S2.rectsOverlap(83, 32, 6, 23, game.playerX, game.playerY + 7, 12, 7)
                                    || XmasGiftChase_S2.rectsOverlap(63, 32, 6, 23, game.playerX, game.playerY + 7, 12, 7)) {
                                if (game.gameTimer == 0) {
                                    game.playerY -= game.spriteFrame;
                                } else if (game.gameTimer == 1) {
                                    game.playerX += game.spriteFrame;
                                } else if (game.gameTimer == 2) {
                                    game.playerY += game.spriteFrame;
                                } else if (game.gameTimer == 3) {
                                    game.playerX -= game.spriteFrame;
                                }
                                game.spriteDirY = 1;
                            }
                        } else if (game.currentLevel == 4 || game.currentLevel == 7) {
                            // Stages 4 and 7 run the same 26x6 strip test on the bush positions;
                            // the else-if keeps them apart from stages 3 and 6.
                            for (int i4 = 0; i4 < game.bushPositions.length; i4++) {
                                if (XmasGiftChase_S2.rectsOverlap(game.bushPositions[i4][0], game.bushPositions[i4][1] + 5, 26, 6, game.playerX, game.playerY + 15, 12, 7)) {
                                    if (game.gameTimer == 0) {
                                        game.playerY -= game.spriteFrame;
                                    } else if (game.gameTimer == 1) {
                                        game.playerX += game.spriteFrame;
                                    } else if (game.gameTimer == 2) {
                                        game.playerY += game.spriteFrame;
                                    } else if (game.gameTimer == 3) {
                                        game.playerX -= game.spriteFrame;
                                    }
                                    game.spriteDirY = 1;
                                }
                            }
                        } else if (game.currentLevel == 5 || game.currentLevel == 8) {
                            // Stages 5 and 8 block on a 26x6 strip under each apple position and
                            // on four 7x21 posts. The posts are tested against a taller 8x18
                            // player box.
                            for (int i5 = 0; i5 < game.applePositions.length; i5++) {
                                if (XmasGiftChase_S2.rectsOverlap(game.applePositions[i5][0], game.applePositions[i5][1] + 5, 26, 6, game.playerX, game.playerY + 15, 12, 7)) {
                                    if (game.gameTimer == 0) {
                                        game.playerY -= game.spriteFrame;
                                    } else if (game.gameTimer == 1) {
                                        game.playerX += game.spriteFrame;
                                    } else if (game.gameTimer == 2) {
                                        game.playerY += game.spriteFrame;
                                    } else if (game.gameTimer == 3) {
                                        game.playerX -= game.spriteFrame;
                                    }
                                    game.spriteDirY = 1;
                                }
                            }
                            if (XmasGiftChase_S2.rectsOverlap(64, 56, 7, 21, game.playerX, game.playerY + 15, 8, 18)
                                    || XmasGiftChase_S2.rectsOverlap(84, 44, 7, 21, game.playerX, game.playerY + 15, 8, 18)
                                    || XmasGiftChase_S2.rectsOverlap(64, 65, 7, 21, game.playerX, game.playerY + 15, 8, 18)
                                    || XmasGiftChase_S2.rectsOverlap(game.playerX, game.playerY + 10, 8, 18, 44, 77, 7, 21)) {
                                if (game.gameTimer == 0) {
                                    game.playerY -= game.spriteFrame;
                                } else if (game.gameTimer == 1) {
                                    game.playerX += game.spriteFrame;
                                } else if (game.gameTimer == 2) {
                                    game.playerY += game.spriteFrame;
                                } else if (game.gameTimer == 3) {
                                    game.playerX -= game.spriteFrame;
                                }
                                game.spriteDirY = 1;
                            }
                        }
                        try {
                            // Depth order: an obstacle whose base line is above the player's feet
                            // (playerY + 22) is drawn here, before the player, so he covers it.
                            // The matching tests after the player use <= and draw the obstacle
                            // over him when his feet are higher. For the sack on stages 2, 4 and 7
                            // the base line is y 64 or 60.
                            if (game.currentLevel == 2 && game.playerY + 22 > 64 || ((game.currentLevel == 4 || game.currentLevel == 7) && game.playerY + 22 > 60)) {
                                graphics.drawImage(game.iceBoyImage1, game.sackOffsetX, game.sackOffsetY, Graphics.TOP | Graphics.LEFT);
                                graphics.drawImage(game.iceBoyImage2, game.sackOffsetX + 16, game.sackOffsetY, Graphics.TOP | Graphics.LEFT);
                            }
                            // On stages 3 and 6 each fence piece is drawn before the player when
                            // his feet are below its base line of 90, 41 or 65, and the
                            // lifePositions pieces are drawn here every frame. Of the other
                            // stages, only 4 and 7 draw anything here: their bushes, when his feet
                            // are below 76.
                            if (game.currentLevel != 3 && game.currentLevel != 6) {
                                if ((game.currentLevel == 4 || game.currentLevel == 7) && game.playerY + 22 > 76) {
                                    for (int i6 = 0; i6 < game.bushPositions.length; i6++) {
                                        graphics.drawImage(game.fenceImage1, game.bushPositions[i6][0], game.bushPositions[i6][1], Graphics.TOP | Graphics.LEFT);
                                    }
                                }
                            } else {
                                if (game.playerY + 22 > 90) {
                                    graphics.drawImage(game.fenceImage1, 58, 80, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(game.fenceImage1, 82, 80, Graphics.TOP | Graphics.LEFT);
                                }
                                if (game.playerY + 22 > 41) {
                                    graphics.drawImage(game.fenceImage1, 41, 33, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(game.fenceImage1, 82, 33, Graphics.TOP | Graphics.LEFT);
                                }
                                for (int i7 = 0; i7 < game.lifePositions.length; i7++) {
                                    graphics.drawImage(game.fenceImage2, game.lifePositions[i7][0], game.lifePositions[i7][1], Graphics.TOP | Graphics.LEFT);
                                }
                                if (game.playerY + 22 > 65) {
                                    graphics.drawImage(game.fenceImage1, 64, 57, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            if (game.currentLevel == 5 || game.currentLevel == 8) {
                                if (game.playerY + 22 > 42) {
                                    graphics.drawImage(game.fenceImage1, 82, 32, Graphics.TOP | Graphics.LEFT);
                                }
                                graphics.drawImage(game.fenceImage2, 84, 32, Graphics.TOP | Graphics.LEFT);
                                if (game.playerY + 22 > 54) {
                                    graphics.drawImage(game.fenceImage1, 64, 44, Graphics.TOP | Graphics.LEFT);
                                }
                                graphics.drawImage(game.fenceImage2, 64, 44, Graphics.TOP | Graphics.LEFT);
                                graphics.drawImage(game.fenceImage2, 64, 53, Graphics.TOP | Graphics.LEFT);
                                if (game.playerY + 22 > 75) {
                                    graphics.drawImage(game.fenceImage1, 44, 64, Graphics.TOP | Graphics.LEFT);
                                }
                                graphics.drawImage(game.fenceImage2, 44, 65, Graphics.TOP | Graphics.LEFT);
                            }
                            // fencePositions pieces are drawn before the player on every stage, so
                            // he covers them.
                            for (int i11 = 0; i11 < game.fencePositions.length; i11++) {
                                graphics.drawImage(game.fenceImage2, game.fencePositions[i11][0], game.fencePositions[i11][1], Graphics.TOP | Graphics.LEFT);
                            }
                            // Gifts are drawn by hits left: 3 uses appleImage, 2 uses
                            // appleFireImage1, 1 uses appleFireImage2, and at 0 or below nothing
                            // is drawn. spriteAlt, a field of the game object, serves as the loop
                            // index.
                            for (game.spriteAlt = 0; game.spriteAlt < game.activePositions.length; game.spriteAlt++) {
                                if (game.giftSpeeds[game.spriteAlt] == 1) {
                                    graphics.drawImage(game.appleFireImage2, game.activePositions[game.spriteAlt][0], game.activePositions[game.spriteAlt][1], Graphics.TOP | Graphics.LEFT);
                                } else if (game.giftSpeeds[game.spriteAlt] == 2) {
                                    graphics.drawImage(game.appleFireImage1, game.activePositions[game.spriteAlt][0], game.activePositions[game.spriteAlt][1], Graphics.TOP | Graphics.LEFT);
                                } else if (game.giftSpeeds[game.spriteAlt] == 3) {
                                    graphics.drawImage(game.appleImage, game.activePositions[game.spriteAlt][0], game.activePositions[game.spriteAlt][1], Graphics.TOP | Graphics.LEFT);
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("Problem shdow");
                        }
                        for (game.spriteAlt = 0; game.spriteAlt < game.activePositions.length; game.spriteAlt++) {
                            // A gift counts as touched when the player's 12x14 box, 8 px below
                            // playerY, overlaps the gift image. A new touch can start only while
                            // no earlier touch of that gift is in progress.
                            if (game.giftValues[game.spriteAlt] == 0 && XmasGiftChase_S2.rectsOverlap(game.playerX, game.playerY + 8, 12, 14, game.activePositions[game.spriteAlt][0], game.activePositions[game.spriteAlt][1], game.appleImage.getWidth(), game.appleImage.getHeight())) {
                                game.giftValues[game.spriteAlt] = 1;
                            }
                            // Touch timing for one gift: the first touch runs giftTimers up to 20
                            // over 20 frames, then hits drop from 3 to 2 and the timer restarts at
                            // 1, so the second touch needs 19 frames. After that the timer
                            // restarts at 0 and hits drop from 2 to 1. With 1 hit left the timer
                            // jumps to 20 at once, so the third touch removes the gift that same
                            // frame, parks it at (-20, -20) and scores 10.
                            if (game.giftValues[game.spriteAlt] == 1) {
                                game.giftTimers[game.spriteAlt]++;
                                if (game.giftSpeeds[game.spriteAlt] == 1) {
                                    game.giftTimers[game.spriteAlt] = 20;
                                }
                            }
                            if (game.giftTimers[game.spriteAlt] >= 20) {
                                game.giftValues[game.spriteAlt] = 0;
                                if (game.giftSpeeds[game.spriteAlt] == 3) {
                                    game.giftTimers[game.spriteAlt] = 1;
                                } else if (game.giftSpeeds[game.spriteAlt] == 2) {
                                    game.giftTimers[game.spriteAlt] = 0;
                                }
                                game.giftSpeeds[game.spriteAlt]--;
                                // After removal the timer stays at 20, so hits keep falling below
                                // 0 by one per frame. The removal branch therefore runs only once
                                // per gift.
                                if (game.giftSpeeds[game.spriteAlt] == 0) {
                                    game.activePositions[game.spriteAlt][0] = -20;
                                    game.activePositions[game.spriteAlt][1] = -20;
                                    game.spawnCount++;
                                    game.finalScore += 10;
                                }
                            }
                            // spawnCount counts removed gifts. When it equals the layout's size
                            // the stage is cleared: every snowball is cancelled, and showStory is
                            // cleared so the next transition shows the congratulation screen.
                            if (game.spawnCount == game.activePositions.length) {
                                game.bonusActive = true;
                                game.spawnCount = 0;
                                game.snowOneActive = false;
                                game.snowTwoActive = false;
                                game.snowThreeActive = false;
                                game.snowFourActive = false;
                                game.showStory = false;
                            }
                        }
                        // bonusTimer gives 15 play frames after the clear before the stage ends.
                        if (game.bonusActive) {
                            game.bonusTimer++;
                        }
                        // Ends the stage: play returns to the transition screen with the next
                        // stage and a 100 point bonus.
                        if (game.bonusTimer >= 15) {
                            game.levelNumber = 1;
                            game.currentLevel++;
                            game.bonusActive = false;
                            game.bonusTimer = 0;
                            game.finalScore += 100;
                            // Stages 4 and 7 are reached through a bonus round, so bonusRoundNext
                            // routes the next transition screen to the bonus instructions.
                            if (game.currentLevel == 4 || game.currentLevel == 7) {
                                game.bonusRoundNext = true;
                            }
                            // Persist the highest level reached
                            try {
                                // The store is rewritten at every stage end. listRecordStores
                                // returns null when this suite has no stores; otherwise the named
                                // store is deleted and then recreated with one record. If the
                                // delete throws, for example because other stores exist but not
                                // this one, the catch skips the reopen and the write for this
                                // stage end.
                                if (RecordStore.listRecordStores() != null) {
                                    RecordStore.deleteRecordStore("marijuanab1");
                                }
                                game.recordStore = RecordStore.openRecordStore("marijuanab1", true);
                                // The record holds the decimal digits of the larger of
                                // currentLevel and maxLevel, for example "5" when stage 5 is
                                // reached with maxLevel 3. Nothing is added when that larger value
                                // exceeds 9.
                                if (game.currentLevel > game.maxLevel && game.currentLevel <= 9) {
                                    String num = Integer.toString(game.currentLevel);
                                    byte[] wrapped = num.getBytes();
                                    game.recordStore.addRecord(wrapped, 0, wrapped.length);
                                } else if (game.currentLevel <= game.maxLevel && game.maxLevel <= 9) {
                                    String num = Integer.toString(game.maxLevel);
                                    byte[] wrapped = num.getBytes();
                                    game.recordStore.addRecord(wrapped, 0, wrapped.length);
                                }
                                game.recordStore.closeRecordStore();
                            } catch (RecordStoreException e) {
                            }
                        }
                        try {
                            // A snowball hits when it overlaps the player's 9x18 body box, placed
                            // 1 px right of and 2 px below his position, while he is not
                            // recovering. A hit starts recovery, restarts the energy drain,
                            // removes that snowball, turns on the blast effect and sends the enemy
                            // that threw it walking in a random direction. Snowball one belongs to
                            // the top enemy, two to the left, three to the bottom and four to the
                            // right.
                            if (game.pauseTicks == 0 && game.snowOneActive && XmasGiftChase_S2.rectsOverlap(game.playerX + 1, game.playerY + 2, 9, 18, game.snowOneX, game.snowOneY, 1, 5)) {
                                game.shakeAmount = 0;
                                game.pauseTicks = 1;
                                // nextInt() % 2 is -1, 0 or 1, so only an exact 0 picks direction
                                // 1; any odd value, of either sign, picks 2.
                                if (game.levelRandom.nextInt() % 2 == 0) {
                                    game.stepDirection = 1;
                                } else {
                                    game.stepDirection = 2;
                                }
                                game.snowOneActive = false;
                                game.blasting = true;
                            }
                            if (game.pauseTicks == 0 && game.snowTwoActive && XmasGiftChase_S2.rectsOverlap(game.playerX + 1, game.playerY + 2, 9, 18, game.snowTwoX, game.snowTwoY, 5, 1)) {
                                game.shakeAmount = 0;
                                game.pauseTicks = 1;
                                if (game.levelRandom.nextInt() % 2 == 0) {
                                    game.stepSize = 1;
                                } else {
                                    game.stepSize = 2;
                                }
                                game.snowTwoActive = false;
                                game.blasting = true;
                            }
                            if (game.pauseTicks == 0 && game.snowThreeActive && XmasGiftChase_S2.rectsOverlap(game.playerX + 1, game.playerY + 2, 9, 18, game.snowThreeX, game.snowThreeY, 1, 5)) {
                                game.shakeAmount = 0;
                                game.pauseTicks = 1;
                                if (game.levelRandom.nextInt() % 2 == 0) {
                                    game.minY = 1;
                                } else {
                                    game.minY = 2;
                                }
                                game.snowThreeActive = false;
                                game.blasting = true;
                            }
                            if (game.pauseTicks == 0 && game.snowFourActive && XmasGiftChase_S2.rectsOverlap(game.playerX + 1, game.playerY + 2, 9, 18, game.snowFourX, game.snowFourY, 5, 1)) {
                                game.shakeAmount = 0;
                                game.pauseTicks = 1;
                                if (game.levelRandom.nextInt() % 2 == 0) {
                                    game.yStep = 1;
                                } else {
                                    game.yStep = 2;
                                }
                                game.snowFourActive = false;
                                game.blasting = true;
                            }
                            // hitCount counts recovery frames; it also drives the player's flicker
                            // further down.
                            if (game.pauseTicks == 1) {
                                game.hitCount++;
                            }
                            // Recovery lasts 10 ticks while energy remains, or 15 ticks once
                            // energyLevel has run out.
                            if (game.hitCount > 10 && game.energyLevel > 0) {
                                game.pauseTicks = 0;
                                game.hitCount = 0;
                            } else if (game.hitCount > 15 && game.energyLevel <= 0) {
                                game.pauseTicks = 0;
                                game.hitCount = 0;
                            }
                            // A hit sets shakeAmount to 0. From then on each frame takes 2 energy
                            // and adds 2 to shakeAmount until it reaches 20, so one hit costs 20
                            // energy over 10 frames, and five hits from full empty the bar.
                            if (game.shakeAmount < 20) {
                                if (game.energyLevel > 0) {
                                    game.energyLevel -= 2;
                                }
                                game.shakeAmount += 2;
                            }
                            // Snowballs behind the player are drawn before him
                            if (game.snowOneActive && game.snowOneY + 20 <= game.playerY + 27) {
                                graphics.drawImage(game.snowBall, game.snowOneX, game.snowOneY, Graphics.TOP | Graphics.LEFT);
                                graphics.setColor(60, 129, 173);
                                graphics.fillArc(game.snowOneX, game.snowOneY + 8, 5, 5, 0, 360);
                                // Snowball one falls from the top enemy. xOffset counts its frames
                                // in flight, and when it reaches 10 the top enemy leaves its
                                // throwing pose for a random walking direction. Once the snowball
                                // is below y 128 it is parked at -20, which frees the enemy's next
                                // throw.
                                game.snowOneY += game.snowballSpeed;
                                if (game.xOffset == 10) {
                                    if (game.levelRandom.nextInt() % 2 == 0) {
                                        game.stepDirection = 1;
                                    } else {
                                        game.stepDirection = 2;
                                    }
                                }
                                game.xOffset++;
                                if (game.snowOneY > 128) {
                                    game.snowOneY = -20;
                                    game.snowOneActive = false;
                                }
                            }
                            if (game.snowTwoActive && game.snowTwoY + 14 <= game.playerY + 27) {
                                graphics.drawImage(game.snowBall, game.snowTwoX, game.snowTwoY, Graphics.TOP | Graphics.LEFT);
                                graphics.setColor(60, 129, 173);
                                graphics.fillArc(game.snowTwoX, game.snowTwoY + 8, 5, 5, 0, 360);
                                // Snowball two flies right from the left enemy and frees its next
                                // throw once past x 128. yOffset releases the left enemy from its
                                // throwing pose in the same way.
                                game.snowTwoX += game.snowballSpeed;
                                if (game.yOffset == 10) {
                                    if (game.levelRandom.nextInt() % 2 == 0) {
                                        game.stepSize = 1;
                                    } else {
                                        game.stepSize = 2;
                                    }
                                }
                                game.yOffset++;
                                if (game.snowTwoX > 128) {
                                    game.snowTwoX = -20;
                                    game.snowTwoActive = false;
                                }
                            }
                            if (game.snowThreeActive && game.snowThreeX + 15 <= game.playerY + 27) {
                                graphics.drawImage(game.snowBall, game.snowThreeX, game.snowThreeY, Graphics.TOP | Graphics.LEFT);
                                graphics.setColor(60, 129, 173);
                                graphics.fillArc(game.snowThreeX, game.snowThreeY + 8, 5, 5, 0, 360);
                                // Snowball three rises from the bottom enemy until it is above y
                                // 0. zOffset releases the bottom enemy's pose by setting minY.
                                game.snowThreeY -= game.snowballSpeed;
                                if (game.zOffset == 10) {
                                    if (game.levelRandom.nextInt() % 2 == 0) {
                                        game.minY = 1;
                                    } else {
                                        game.minY = 2;
                                    }
                                }
                                game.zOffset++;
                                if (game.snowThreeY < 0) {
                                    game.snowThreeY = -20;
                                    game.snowThreeActive = false;
                                }
                            }
                            if (game.snowFourActive && game.snowFourY + 14 <= game.playerY + 27) {
                                graphics.drawImage(game.snowBall, game.snowFourX, game.snowFourY, Graphics.TOP | Graphics.LEFT);
                                graphics.setColor(60, 129, 173);
                                graphics.fillArc(game.snowFourX, game.snowFourY + 8, 5, 5, 0, 360);
                                // Snowball four flies left from the right enemy until it is past x
                                // 0. resetCounter releases the right enemy's pose by setting
                                // yStep.
                                game.snowFourX -= game.snowballSpeed;
                                if (game.resetCounter == 10) {
                                    if (game.levelRandom.nextInt() % 2 == 0) {
                                        game.yStep = 1;
                                    } else {
                                        game.yStep = 2;
                                    }
                                }
                                game.resetCounter++;
                                if (game.snowFourX < 0) {
                                    game.snowFourX = -20;
                                    game.snowFourActive = false;
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("Problem bullets");
                        }
                        try {
                            // targetY is how many frames each walk phase lasts: 2 at steps of 4 px
                            // or less, 1 at 5 px or more. The change to 1 waits until targetX is
                            // below 4.
                            if (game.spriteFrame <= 4) {
                                game.targetY = 2;
                            } else if (game.spriteFrame >= 5 && game.targetX < 4) {
                                game.targetY = 1;
                            }
                            // The player is drawn only on even hitCount values, so he flickers
                            // during recovery. Once energyLevel reaches 0 he is not drawn at all.
                            if (game.hitCount % 2 == 0 && game.energyLevel > 0) {
                                graphics.drawImage(game.santaShadow, game.playerX, game.playerY + 15, Graphics.TOP | Graphics.LEFT);
                                if (game.spriteDirY == 0) {
                                    // The walk cycle shows frames 1, 0, 2 and 0 of the heading's
                                    // row in walkFrames, each for targetY frames, while targetX
                                    // counts from 0 to 4 * targetY - 1. With targetY 2, targetX
                                    // 0-1 shows frame 1, 2-3 frame 0, 4-5 frame 2 and 6-7 frame 0,
                                    // and then targetX wraps to 0.
                                    if (game.targetX < game.targetY) {
                                        graphics.drawImage(game.walkFrames[game.gameTimer][1], game.playerX, game.playerY, Graphics.TOP | Graphics.LEFT);
                                    } else if (game.targetX < game.targetY << 1) {
                                        graphics.drawImage(game.walkFrames[game.gameTimer][0], game.playerX, game.playerY, Graphics.TOP | Graphics.LEFT);
                                    } else if (game.targetX < game.targetY * 3) {
                                        graphics.drawImage(game.walkFrames[game.gameTimer][2], game.playerX, game.playerY, Graphics.TOP | Graphics.LEFT);
                                    } else if (game.targetX < game.targetY << 2) {
                                        graphics.drawImage(game.walkFrames[game.gameTimer][0], game.playerX, game.playerY, Graphics.TOP | Graphics.LEFT);
                                    }
                                    game.targetX++;
                                    if (game.targetX >= game.targetY << 2) {
                                        game.targetX = 0;
                                    }
                                } else if (game.spriteDirY == 1) {
                                    graphics.drawImage(game.walkFrames[game.gameTimer][0], game.playerX, game.playerY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("Problem movement of man");
                        }
                        try {
                            // Second half of the sack depth sort: the sack is drawn over the
                            // player when his feet are at or above its base line.
                            if (game.currentLevel == 2 && game.playerY + 22 <= 64 || ((game.currentLevel == 4 || game.currentLevel == 7) && game.playerY + 22 <= 60)) {
                                graphics.drawImage(game.iceBoyImage1, game.sackOffsetX, game.sackOffsetY, Graphics.TOP | Graphics.LEFT);
                                graphics.drawImage(game.iceBoyImage2, game.sackOffsetX + 16, game.sackOffsetY, Graphics.TOP | Graphics.LEFT);
                            }
                        } catch (Exception e) {
                            System.out.println("Problem movement of man");
                        }
                        try {
                            // Second half of the fence depth sort. It uses the opposite tests to
                            // the pass before the player, so pieces whose base line is below his
                            // feet cover him. The sackPositionsBottom pieces are drawn here, after
                            // the player, so they cover him.
                            if (game.currentLevel != 3 && game.currentLevel != 6) {
                                if ((game.currentLevel != 4 && game.currentLevel != 7) || game.playerY + 22 > 76) {
                                    if (game.currentLevel == 5 || game.currentLevel == 8) {
                                        if (game.playerY + 22 <= 42) {
                                            graphics.drawImage(game.fenceImage1, 82, 32, Graphics.TOP | Graphics.LEFT);
                                        }
                                        graphics.drawImage(game.fenceImage2, 84, 32, Graphics.TOP | Graphics.LEFT);
                                        if (game.playerY + 22 <= 54) {
                                            graphics.drawImage(game.fenceImage1, 64, 44, Graphics.TOP | Graphics.LEFT);
                                        }
                                        graphics.drawImage(game.fenceImage2, 64, 44, Graphics.TOP | Graphics.LEFT);
                                        graphics.drawImage(game.fenceImage2, 64, 53, Graphics.TOP | Graphics.LEFT);
                                        if (game.playerY + 22 <= 75) {
                                            graphics.drawImage(game.fenceImage1, 44, 64, Graphics.TOP | Graphics.LEFT);
                                        }
                                        graphics.drawImage(game.fenceImage2, 44, 65, Graphics.TOP | Graphics.LEFT);
                                    }
                                } else {
                                    for (int i2 = 0; i2 < game.bushPositions.length; i2++) {
                                        graphics.drawImage(game.fenceImage1, game.bushPositions[i2][0], game.bushPositions[i2][1], Graphics.TOP | Graphics.LEFT);
                                    }
                                }
                            } else {
                                if (game.playerY + 22 <= 90) {
                                    graphics.drawImage(game.fenceImage1, 58, 80, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(game.fenceImage1, 82, 80, Graphics.TOP | Graphics.LEFT);
                                }
                                if (game.playerY + 22 <= 41) {
                                    graphics.drawImage(game.fenceImage1, 41, 33, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(game.fenceImage1, 82, 33, Graphics.TOP | Graphics.LEFT);
                                    for (int i3 = 0; i3 < game.lifePositions.length; i3++) {
                                        graphics.drawImage(game.fenceImage2, game.lifePositions[i3][0], game.lifePositions[i3][1], Graphics.TOP | Graphics.LEFT);
                                    }
                                }
                                if (game.playerY + 22 <= 65) {
                                    graphics.drawImage(game.fenceImage1, 64, 57, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            for (int i4 = 0; i4 < game.sackPositionsBottom.length; i4++) {
                                graphics.drawImage(game.fenceImage1, game.sackPositionsBottom[i4][0], game.sackPositionsBottom[i4][1], Graphics.TOP | Graphics.LEFT);
                            }
                        } catch (Exception e) {
                            System.out.println("Problem hfnc ");
                        }
                        try {
                            // Left enemy: walks up and down along x 2 between y 10 and
                            // screenHeight - 30, reusing minX as its y position. It does not move
                            // while leftEnemyStunned holds it stunned.
                            if (game.minX <= 10) {
                                game.stepSize = 1;
                            } else if (game.minX >= XmasGiftChase_S2.screenHeight - 30) {
                                game.stepSize = 2;
                            }
                            // While stunned, the left enemy keeps its y. The turn test above still
                            // runs, so its heading can still change while it is frozen.
                            if (!game.leftEnemyStunned) {
                                if (game.stepSize == 1) {
                                    game.minX += 4;
                                } else if (game.stepSize == 2) {
                                    game.minX -= 4;
                                }
                            }
                            // Right enemy: same vertical patrol, with maxY as its y position and
                            // rightEnemyStunned as its stun flag.
                            if (game.maxY <= 10) {
                                game.yStep = 1;
                            } else if (game.maxY >= XmasGiftChase_S2.screenHeight - 30) {
                                game.yStep = 2;
                            }
                            if (!game.rightEnemyStunned) {
                                if (game.yStep == 1) {
                                    game.maxY += 4;
                                } else if (game.yStep == 2) {
                                    game.maxY -= 4;
                                }
                            }
                            // On stages 2, 3, 4, 6 and 7, a tree pair at boundsA is layered
                            // against the side enemies. It is drawn here, under them, when an
                            // enemy's feet (its y plus 28) are below the boundsB row's y plus 43,
                            // and after them otherwise.
                            if (game.currentLevel == 2 || game.currentLevel == 3 || game.currentLevel == 6 || game.currentLevel == 4 || game.currentLevel == 7) {
                                if (game.minX + 28 > (game.boundsB[1][1] + 33) + 10) {
                                    graphics.drawImage(game.treeImage4, game.boundsA[1][0], game.boundsA[1][1] + 3, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(game.treeImage3, game.boundsA[0][0], game.boundsA[0][1] + 15, Graphics.TOP | Graphics.LEFT);
                                }
                                if (game.maxY + 28 > (game.boundsB[2][1] + 33) + 10) {
                                    graphics.drawImage(game.treeImage4, game.boundsA[1][0], game.boundsA[1][1] + 3, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(game.treeImage3, game.boundsA[0][0], game.boundsA[0][1] + 15, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            // The left enemy stands at x 2 with y minX. It uses a two-frame walk
                            // per heading, 1 for down and 2 for up, and a throwing pose in state
                            // 3; while stunned it shows one still frame.
                            if (!game.leftEnemyStunned) {
                                if (game.stepSize == 1) {
                                    if (game.speedBonus % 2 == 0) {
                                        graphics.drawImage(game.santaAltImage6, 2, game.minX, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        graphics.drawImage(game.santaAltImage7, 2, game.minX, Graphics.TOP | Graphics.LEFT);
                                    }
                                } else if (game.stepSize == 2) {
                                    if (game.speedBonus % 2 == 0) {
                                        graphics.drawImage(game.santaAltImage9, 2, game.minX, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        graphics.drawImage(game.santaAltImage10, 2, game.minX, Graphics.TOP | Graphics.LEFT);
                                    }
                                } else if (game.stepSize == 3) {
                                    graphics.drawImage(game.santaAltImage2, 2, game.minX, Graphics.TOP | Graphics.LEFT);
                                }
                            } else if (game.stepSize == 1) {
                                graphics.drawImage(game.santaAltImage6, 2, game.minX, Graphics.TOP | Graphics.LEFT);
                            } else if (game.stepSize == 2) {
                                graphics.drawImage(game.santaAltImage9, 2, game.minX, Graphics.TOP | Graphics.LEFT);
                            } else if (game.stepSize == 3) {
                                graphics.drawImage(game.santaAltImage2, 2, game.minX, Graphics.TOP | Graphics.LEFT);
                            }
                            // The right enemy uses the same frames at x maxYLimit and y maxY, with
                            // yStep as its heading and santaAltImage4 as its throwing pose.
                            if (!game.rightEnemyStunned) {
                                if (game.yStep == 1) {
                                    if (game.speedBonus % 2 == 0) {
                                        graphics.drawImage(game.santaAltImage6, game.maxYLimit, game.maxY, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        graphics.drawImage(game.santaAltImage7, game.maxYLimit, game.maxY, Graphics.TOP | Graphics.LEFT);
                                    }
                                } else if (game.yStep == 2) {
                                    if (game.speedBonus % 2 == 0) {
                                        graphics.drawImage(game.santaAltImage9, game.maxYLimit, game.maxY, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        graphics.drawImage(game.santaAltImage10, game.maxYLimit, game.maxY, Graphics.TOP | Graphics.LEFT);
                                    }
                                } else if (game.yStep == 3) {
                                    graphics.drawImage(game.santaAltImage4, game.maxYLimit, game.maxY, Graphics.TOP | Graphics.LEFT);
                                }
                            } else if (game.yStep == 1) {
                                graphics.drawImage(game.santaAltImage6, game.maxYLimit, game.maxY, Graphics.TOP | Graphics.LEFT);
                            } else if (game.yStep == 2) {
                                graphics.drawImage(game.santaAltImage9, game.maxYLimit, game.maxY, Graphics.TOP | Graphics.LEFT);
                            } else if (game.yStep == 3) {
                                graphics.drawImage(game.santaAltImage4, game.maxYLimit, game.maxY, Graphics.TOP | Graphics.LEFT);
                            }
                            if (game.currentLevel == 2 || game.currentLevel == 3 || game.currentLevel == 6 || game.currentLevel == 4 || game.currentLevel == 7) {
                                if (game.minX + 28 <= (game.boundsB[1][1] + 33) + 10) {
                                    graphics.drawImage(game.treeImage4, game.boundsA[1][0] + 5, game.boundsA[1][1] + 3, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(game.treeImage3, game.boundsA[0][0], game.boundsA[0][1] + 15, Graphics.TOP | Graphics.LEFT);
                                }
                                if (game.maxY + 28 <= (game.boundsB[2][1] + 33) + 10) {
                                    graphics.drawImage(game.treeImage4, game.boundsA[1][0] + 5, game.boundsA[1][1] + 3, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(game.treeImage3, game.boundsA[0][0], game.boundsA[0][1] + 15, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("Problem as06 07 09 10 ");
                        }
                        try {
                            if (game.currentLevel >= 6) {
                                // From stage 6 on, a pickup appears in cycles. bonusStepB counts
                                // idle frames; after 100 idle frames with no pickup, a kind and a
                                // place are rolled and bonusStepA restarts at 0 for a 100 frame
                                // showing.
                                if (game.bonusStepB >= 100 && game.bonusStepC == 0) {
                                    // |nextInt() % 50| is 0..49. A roll below 20 gives kind 1,
                                    // which refills energy, and any other roll gives kind 3, which
                                    // adds a blast; a roll of 37, for example, gives kind 3.
                                    game.bonusTargetC = Math.abs(game.levelRandom.nextInt() % 50);
                                    if (game.bonusTargetC < 20) {
                                        game.bonusStepC = 1;
                                    } else if (game.bonusTargetC >= 20 && game.bonusTargetC < 45) {
                                        game.bonusStepC = 3;
                                    } else if (game.bonusTargetC >= 45) {
                                        game.bonusStepC = 3;
                                    }
                                    if (game.currentLevel >= 6) {
                                        // The place depends on which half of the field the player
                                        // is in. Below the middle (y over 64) it picks (60, 28) or
                                        // (24, 48); otherwise it picks (81, 60) or (81, 76), each
                                        // with even odds.
                                        if (game.playerY > XmasGiftChase_S2.screenHeight / 2) {
                                            if (Math.abs(game.levelRandom.nextInt() % 2) == 0) {
                                                game.bonusTargetA = 60;
                                                game.bonusTargetB = 28;
                                            } else {
                                                game.bonusTargetA = 24;
                                                game.bonusTargetB = 48;
                                            }
                                        } else if (Math.abs(game.levelRandom.nextInt() % 2) == 0) {
                                            game.bonusTargetA = 81;
                                            game.bonusTargetB = 60;
                                        } else {
                                            game.bonusTargetA = 81;
                                            game.bonusTargetB = 76;
                                        }
                                    }
                                    game.bonusStepA = 0;
                                }
                                // During its 100 frames the pickup is solid from frame 10 to 89.
                                // In the first and last 10 frames it blinks, being drawn on even
                                // frames only. At 100 it stops showing and the idle count
                                // restarts.
                                if (game.bonusStepA < 100) {
                                    if (game.bonusStepA >= 10 && game.bonusStepA < 90) {
                                        if (game.bonusStepA >= 10 && game.bonusStepA < 90) {
                                            if (game.bonusStepC == 1) {
                                                graphics.drawImage(game.lifeBallImage, game.bonusTargetA, game.bonusTargetB, Graphics.TOP | Graphics.LEFT);
                                            } else if (game.bonusStepC == 3) {
                                                graphics.drawImage(game.lifeBall2Image, game.bonusTargetA, game.bonusTargetB, Graphics.TOP | Graphics.LEFT);
                                            }
                                        }
                                    } else if (game.bonusStepA % 2 == 0 && game.bonusStepC == 1) {
                                        graphics.drawImage(game.lifeBallImage, game.bonusTargetA, game.bonusTargetB, Graphics.TOP | Graphics.LEFT);
                                    } else if (game.bonusStepA % 2 == 0 && game.bonusStepC == 3) {
                                        graphics.drawImage(game.lifeBall2Image, game.bonusTargetA, game.bonusTargetB, Graphics.TOP | Graphics.LEFT);
                                    }
                                    game.bonusStepA++;
                                    if (game.bonusStepA >= 100) {
                                        game.bonusStepB = 0;
                                        game.bonusStepC = 0;
                                    }
                                } else {
                                    game.bonusStepB++;
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("Problem animman 1111 ");
                        }
                        try {
                            // drawBlastEffect gets true on every frame once energy is gone, and
                            // false after an ordinary hit while blasting is set.
                            if (game.energyLevel <= 0) {
                                game.drawBlastEffect(graphics, true);
                            } else if (game.blasting && game.energyLevel > 0) {
                                game.drawBlastEffect(graphics, false);
                            }
                        } catch (Exception e) {
                            System.out.println("Problem animman d222 ");
                        }
                        try {
                            // Touching a showing pickup applies it; the test is the player's 12x22
                            // box against the pickup's 11x15. Kind 1 sets energy back to 100, and
                            // kind 3 adds one to blastCount, which is shown on the life bar.
                            // Either way the pickup moves to (-100, -100) and the idle count
                            // restarts.
                            if (game.bonusStepA < 100 && XmasGiftChase_S2.rectsOverlap(game.playerX, game.playerY, 12, 22, game.bonusTargetA, game.bonusTargetB, 11, 15)) {
                                if (game.bonusStepC == 1) {
                                    game.energyLevel = 100;
                                    game.bonusTargetA = -100;
                                    game.bonusTargetB = -100;
                                    game.bonusStepB = 0;
                                    game.bonusStepC = 0;
                                } else if (game.bonusStepC == 3) {
                                    game.blastCount++;
                                    game.bonusTargetA = -100;
                                    game.bonusTargetB = -100;
                                    game.bonusStepB = 0;
                                    game.bonusStepC = 0;
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("Problem gun ");
                        }
                        // Each stun lasts 100 frames. The frames are counted in hudX, hudY,
                        // hudWidth and hudHeight for the top, left, bottom and right enemy.
                        if (game.topEnemyStunned) {
                            game.hudX++;
                            if (game.hudX >= 100) {
                                game.hudX = 0;
                                game.topEnemyStunned = false;
                            }
                        }
                        if (game.leftEnemyStunned) {
                            game.hudY++;
                            if (game.hudY >= 100) {
                                game.hudY = 0;
                                game.leftEnemyStunned = false;
                            }
                        }
                        if (game.bottomEnemyStunned) {
                            game.hudWidth++;
                            if (game.hudWidth >= 100) {
                                game.hudWidth = 0;
                                game.bottomEnemyStunned = false;
                            }
                        }
                        if (game.rightEnemyStunned) {
                            game.hudHeight++;
                            if (game.hudHeight >= 100) {
                                game.hudHeight = 0;
                                game.rightEnemyStunned = false;
                            }
                        }
                        // An enemy is stunned when its 14x21 box overlaps a thin 1x5 or 5x1
                        // rectangle placed from joyDelta, hitLineX, comboTimer or comboCount. A
                        // stunned enemy stops walking, launches no snowballs and does not move its
                        // snowball in the front pass below.
                        if (XmasGiftChase_S2.rectsOverlap(game.fenceMargin, 2, 14, 21, 0, game.joyDelta, 1, 5)) {
                            game.topEnemyStunned = true;
                        }
                        if (XmasGiftChase_S2.rectsOverlap(2, game.minX, 14, 21, game.hitLineX, 0, 5, 1)) {
                            game.leftEnemyStunned = true;
                        }
                        if (XmasGiftChase_S2.rectsOverlap(game.maxX, game.maxXLimit, 14, 21, 0, game.comboTimer, 1, 5)) {
                            game.bottomEnemyStunned = true;
                        }
                        if (XmasGiftChase_S2.rectsOverlap(game.maxYLimit, game.maxY, 14, 21, game.comboCount, 0, 5, 1)) {
                            game.rightEnemyStunned = true;
                        }
                        // Snowballs in front of the player, and new throws
                        if (!game.topEnemyStunned) {
                            // Second pass for the top enemy's snowball: it is drawn over the
                            // player when it is lower than his feet line, playerY + 27.
                            if (game.snowOneActive && game.snowOneY + 20 > game.playerY + 27) {
                                graphics.drawImage(game.snowBall, game.snowOneX, game.snowOneY, Graphics.TOP | Graphics.LEFT);
                                graphics.setColor(60, 129, 173);
                                graphics.fillArc(game.snowOneX, game.snowOneY + 8, 5, 5, 0, 360);
                                game.snowOneY += game.snowballSpeed;
                                if (game.xOffset == 10) {
                                    if (game.levelRandom.nextInt() % 2 == 0) {
                                        game.stepDirection = 1;
                                    } else {
                                        game.stepDirection = 2;
                                    }
                                }
                                game.xOffset++;
                                if (game.snowOneY > 128) {
                                    game.snowOneY = -20;
                                    game.snowOneActive = false;
                                }
                            }
                            // Launch: an unstunned enemy with no snowball of its own in flight
                            // throws when nextInt() % 10 equals 4. Negative values give negative
                            // remainders, so this happens on about one frame in twenty. The
                            // snowball starts at the enemy, the enemy switches to its throwing
                            // pose (3), and the flight counter restarts.
                            if (game.levelRandom.nextInt() % 10 == 4 && !game.snowOneActive) {
                                game.snowOneActive = true;
                                game.snowOneX = game.fenceMargin + 7;
                                game.snowOneY = game.topEnemyY + 4;
                                game.stepDirection = 3;
                                game.xOffset = 0;
                            }
                        }
                        if (!game.leftEnemyStunned) {
                            if (game.snowTwoActive && !game.leftEnemyStunned && game.snowTwoY + 14 > game.playerY + 27) {
                                graphics.drawImage(game.snowBall, game.snowTwoX, game.snowTwoY, Graphics.TOP | Graphics.LEFT);
                                graphics.setColor(60, 129, 173);
                                graphics.fillArc(game.snowTwoX, game.snowTwoY + 8, 5, 5, 0, 360);
                                game.snowTwoX += game.snowballSpeed;
                                if (game.yOffset == 10) {
                                    if (game.levelRandom.nextInt() % 2 == 0) {
                                        game.stepSize = 1;
                                    } else {
                                        game.stepSize = 2;
                                    }
                                }
                                game.yOffset++;
                                if (game.snowTwoX > 128) {
                                    game.snowTwoX = -20;
                                    game.snowTwoActive = false;
                                }
                            }
                            // The left enemy throws from 18 px right of leftEnemyX and 10 px below
                            // its y, minX.
                            if (game.levelRandom.nextInt() % 10 == 4 && !game.snowTwoActive) {
                                game.snowTwoActive = true;
                                game.snowTwoX = game.leftEnemyX + 18;
                                game.snowTwoY = game.minX + 10;
                                game.stepSize = 3;
                                game.yOffset = 0;
                            }
                        }
                        if (!game.bottomEnemyStunned) {
                            if (game.snowThreeActive && !game.bottomEnemyStunned && game.snowThreeX + 15 > game.playerY + 27) {
                                graphics.drawImage(game.snowBall, game.snowThreeX, game.snowThreeY, Graphics.TOP | Graphics.LEFT);
                                graphics.setColor(60, 129, 173);
                                graphics.fillArc(game.snowThreeX, game.snowThreeY + 8, 5, 5, 0, 360);
                                game.snowThreeY -= game.snowballSpeed;
                                if (game.zOffset == 10) {
                                    if (game.levelRandom.nextInt() % 2 == 0) {
                                        game.minY = 1;
                                    } else {
                                        game.minY = 2;
                                    }
                                }
                                game.zOffset++;
                                if (game.snowThreeY < 0) {
                                    game.snowThreeY = -20;
                                    game.snowThreeActive = false;
                                }
                            }
                            // The bottom enemy throws from 7 px right of its x, maxX, and 2 px
                            // below maxXLimit.
                            if (game.levelRandom.nextInt() % 10 == 4 && !game.snowThreeActive) {
                                game.snowThreeActive = true;
                                game.snowThreeX = game.maxX + 7;
                                game.snowThreeY = game.maxXLimit + 2;
                                game.minY = 3;
                                game.zOffset = 0;
                            }
                        }
                        if (!game.rightEnemyStunned) {
                            if (game.snowFourActive && !game.rightEnemyStunned && game.snowFourY + 14 > game.playerY + 27) {
                                graphics.drawImage(game.snowBall, game.snowFourX, game.snowFourY, Graphics.TOP | Graphics.LEFT);
                                graphics.setColor(60, 129, 173);
                                graphics.fillArc(game.snowFourX, game.snowFourY + 8, 5, 5, 0, 360);
                                game.snowFourX -= game.snowballSpeed;
                                if (game.resetCounter == 10) {
                                    if (game.levelRandom.nextInt() % 2 == 0) {
                                        game.yStep = 1;
                                    } else {
                                        game.yStep = 2;
                                    }
                                }
                                game.resetCounter++;
                                if (game.snowFourX < 0) {
                                    game.snowFourX = -20;
                                    game.snowFourActive = false;
                                }
                            }
                            // The right enemy throws from x maxYLimit, 10 px below its y, maxY.
                            if (game.levelRandom.nextInt() % 10 == 4 && !game.snowFourActive) {
                                game.snowFourActive = true;
                                game.snowFourX = game.maxYLimit;
                                game.snowFourY = game.maxY + 10;
                                game.yStep = 3;
                                game.resetCounter = 0;
                            }
                        }
                        if (!game.bottomEnemyStunned) {
                            // The bottom enemy walks like the top one, 1 for right and 2 for left,
                            // between x 10 and screenWidth - 20 at y maxXLimit, with santaWalk8 as
                            // its throwing pose. While stunned it is drawn still at y screenHeight
                            // - 30.
                            if (game.minY == 1) {
                                if (game.speedBonus % 2 == 0) {
                                    graphics.drawImage(game.santaWalk1, game.maxX, game.maxXLimit, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    graphics.drawImage(game.santaWalk2, game.maxX, game.maxXLimit, Graphics.TOP | Graphics.LEFT);
                                }
                            } else if (game.minY == 2) {
                                if (game.speedBonus % 2 == 0) {
                                    graphics.drawImage(game.santaWalk3, game.maxX, game.maxXLimit, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    graphics.drawImage(game.santaWalk4, game.maxX, game.maxXLimit, Graphics.TOP | Graphics.LEFT);
                                }
                            } else if (game.minY == 3) {
                                graphics.drawImage(game.santaWalk8, game.maxX, game.maxXLimit, Graphics.TOP | Graphics.LEFT);
                            }
                            if (game.maxX <= 10) {
                                game.minY = 1;
                            } else if (game.maxX >= XmasGiftChase_S2.screenWidth - 20) {
                                game.minY = 2;
                            }
                            if (game.minY == 1) {
                                game.maxX += 4;
                            } else if (game.minY == 2) {
                                game.maxX -= 4;
                            }
                        } else if (game.minY == 1) {
                            graphics.drawImage(game.santaWalk1, game.maxX, XmasGiftChase_S2.screenHeight - 30, Graphics.TOP | Graphics.LEFT);
                        } else if (game.minY == 2) {
                            graphics.drawImage(game.santaWalk3, game.maxX, XmasGiftChase_S2.screenHeight - 30, Graphics.TOP | Graphics.LEFT);
                        } else if (game.minY == 3) {
                            graphics.drawImage(game.santaWalk8, game.maxX, XmasGiftChase_S2.screenHeight - 30, Graphics.TOP | Graphics.LEFT);
                        }
                        // Stage overlays, drawn over the enemies and snowballs: two tree parts on
                        // stage 1 and another tree pair on stages 3, 4, 6 and 7.
                        if (game.currentLevel == 1) {
                            graphics.drawImage(game.treeImage1, game.boundsA[1][0] + 10, game.boundsA[1][1] - 92, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(game.treeImage4, game.boundsA[1][0], game.boundsA[1][1] + 3, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(game.treeImage2, game.boundsA[0][0] + 5, game.boundsA[0][1] + 93, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(game.treeImage3, game.boundsA[0][0], game.boundsA[0][1] + 15, Graphics.TOP | Graphics.LEFT);
                        }
                        if (game.currentLevel == 3 || game.currentLevel == 6 || game.currentLevel == 4 || game.currentLevel == 7) {
                            graphics.drawImage(game.treeImage4, game.boundsA[1][0], game.boundsA[1][1] + 75, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(game.treeImage3, game.boundsA[0][0], game.boundsA[0][1] + 15, Graphics.TOP | Graphics.LEFT);
                        }
                        graphics.setColor(255, 72, 0);
                        // Energy bar: an orange frame 102 px wide around a blue fill whose width
                        // is energyLevel (0..100), 1 px inset on the left.
                        graphics.fillRect((XmasGiftChase_S2.screenWidth / 2) - 51, XmasGiftChase_S2.screenHeight - 7, 102, 4);
                        graphics.setColor(0, 0, 255);
                        // For example, energy 60 gives a blue bar 60 px wide starting at x 14; at
                        // 0 only the orange frame shows.
                        graphics.fillRect((XmasGiftChase_S2.screenWidth / 2) - 50, XmasGiftChase_S2.screenHeight - 6, game.energyLevel, 2);
                        // The life bar slides on a 200 frame cycle. When speedBonus is a multiple
                        // of 200, step 1 slides the bar in by 2 px per frame until hitFlashLimit
                        // is 0. At remainder 100, step 2 slides it out by 2 px per frame until the
                        // offset reaches 30, and then it stops.
                        if (game.speedBonus % 200 == 0) {
                            game.hitFlashStep = 1;
                        } else if (game.speedBonus % 200 == 100) {
                            game.hitFlashStep = 2;
                        }
                        if (game.hitFlashLimit <= 0 || game.hitFlashStep != 1) {
                            if (game.hitFlashStep == 2) {
                                if (game.hitFlashLimit < 30) {
                                    game.hitFlashLimit += 2;
                                } else {
                                    game.hitFlashStep = 0;
                                }
                            }
                        } else {
                            game.hitFlashLimit -= 2;
                            if (game.hitFlashStep <= 0) {
                                game.hitFlashStep = 2;
                            }
                        }
                        // The bar is right-aligned at screenWidth plus hitFlashLimit, so an offset
                        // of 0 shows it fully and 30 pushes it 30 px past the right edge. The
                        // blast count moves with it, 17 px left of that edge.
                        graphics.drawImage(game.lifeBarImage, XmasGiftChase_S2.screenWidth + game.hitFlashLimit, 0, Graphics.TOP | Graphics.RIGHT);
                        BitmapFont.drawText(graphics, new StringBuffer().append(" ").append(game.blastCount).toString(), (XmasGiftChase_S2.screenWidth + game.hitFlashLimit) - 17, 4, 0, 0, BitmapFont.whiteImage);
                        graphics.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                        graphics.setColor(16777215);
                        // The score is drawn last in the play area, at the top left, over
                        // everything else.
                        BitmapFont.drawText(graphics, new StringBuffer().append("").append(game.finalScore).toString(), 15, 3, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                    }
                } else {
                    // Bonus round, bonusPoints 1 or 2: 20 figures wander the field, and the player
                    // scores by touching them until the clock runs out. No snowballs, enemies or
                    // obstacles take part, and the player's movement here does not check
                    // pauseTicks.
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(0, 0, 128, 128);
                    // The clock shows while timeLeft is 0 or more; the figures are still drawn
                    // while it counts from -1 to -9.
                    if (game.timeLeft >= 0) {
                        graphics.setColor(0);
                        BitmapFont.drawText(graphics, new StringBuffer().append("TIME ").append(game.timeLeft).toString(), 3, 5, 0, 0, BitmapFont.whiteImage);
                        graphics.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                    }
                    if (game.speedBonus % 4 != 0 && game.speedBonus % 4 != 1) {
                        if (game.speedBonus % 4 == 2 || game.speedBonus % 4 == 3) {
                            game.flashState = 0;
                        }
                    } else {
                        game.flashState = 0;
                    }
                    // Each figure has a direction in giftFlags: 0 right, 1 left, 2 down, 3 up, 4
                    // up-right, 5 down-right, 6 up-left and 7 down-left. It moves startingLives
                    // pixels per frame and stays 20 px inside the field edges.
                    for (int i5 = 0; i5 < game.moveCounter; i5++) {
                        // |nextInt() % 15| is 0 on about one frame in fifteen, and then a new
                        // direction 0..7 is rolled.
                        if (Math.abs(game.levelRandom.nextInt() % 15) == 0) {
                            game.giftFlags[i5] = Math.abs(game.levelRandom.nextInt() % 8);
                        }
                        // The <= tests let a blocked direction fall through to the next open one,
                        // which is then stored. For example, direction 0 at x 110 cannot go right
                        // because the limit is 108, so the test for 1 takes over: the figure moves
                        // left and its direction becomes 1. giftCount records the facing for the
                        // sprite: 0 right, 1 left, 2 for downward moves and 3 for upward ones.
                        if (game.giftFlags[i5] <= 0 && game.giftXs[i5] < XmasGiftChase_S2.screenWidth - 20) {
                            game.giftXs[i5] = game.giftXs[i5] + game.startingLives;
                            game.giftFlags[i5] = 0;
                            game.giftCount = 0;
                        } else if (game.giftFlags[i5] <= 1 && game.giftXs[i5] > 20) {
                            game.giftXs[i5] = game.giftXs[i5] - game.startingLives;
                            game.giftFlags[i5] = 1;
                            game.giftCount = 1;
                        } else if (game.giftFlags[i5] <= 2 && game.giftYs[i5] < XmasGiftChase_S2.screenHeight - 20) {
                            game.giftYs[i5] = game.giftYs[i5] + game.startingLives;
                            game.giftFlags[i5] = 2;
                            game.giftCount = 2;
                        } else if (game.giftFlags[i5] <= 3 && game.giftYs[i5] > 20) {
                            game.giftYs[i5] = game.giftYs[i5] - game.startingLives;
                            game.giftFlags[i5] = 3;
                            game.giftCount = 3;
                        } else if (game.giftFlags[i5] <= 4 && game.giftYs[i5] > 20 && game.giftXs[i5] < XmasGiftChase_S2.screenWidth - 20) {
                            game.giftXs[i5] = game.giftXs[i5] + game.startingLives;
                            game.giftYs[i5] = game.giftYs[i5] - game.startingLives;
                            game.giftFlags[i5] = 4;
                            game.giftCount = 3;
                        } else if (game.giftFlags[i5] <= 5 && game.giftYs[i5] < XmasGiftChase_S2.screenHeight - 20 && game.giftXs[i5] < XmasGiftChase_S2.screenWidth - 20) {
                            game.giftXs[i5] = game.giftXs[i5] + game.startingLives;
                            game.giftYs[i5] = game.giftYs[i5] + game.startingLives;
                            game.giftFlags[i5] = 5;
                            game.giftCount = 2;
                        } else if (game.giftFlags[i5] <= 6 && game.giftYs[i5] > 20 && game.giftXs[i5] > 20) {
                            game.giftXs[i5] = game.giftXs[i5] - game.startingLives;
                            game.giftYs[i5] = game.giftYs[i5] - game.startingLives;
                            game.giftFlags[i5] = 6;
                            game.giftCount = 3;
                        } else if (game.giftFlags[i5] <= 7 && game.giftYs[i5] < XmasGiftChase_S2.screenHeight - 20 && game.giftXs[i5] > 20) {
                            game.giftXs[i5] = game.giftXs[i5] - game.startingLives;
                            game.giftYs[i5] = game.giftYs[i5] + game.startingLives;
                            game.giftFlags[i5] = 7;
                            game.giftCount = 2;
                        }
                        // giftIndex cycles from 0 to 5 and advances once per figure drawn, not
                        // once per frame. Figures therefore sit at different points of their
                        // three-frame cycle, with each frame held for two counts.
                        if (game.bonusPoints == 1 || game.bonusPoints == 2) {
                            if (game.giftCount == 0) {
                                if (game.giftIndex < 2) {
                                    graphics.drawImage(game.santaImage1, game.giftXs[i5], game.giftYs[i5], Graphics.VCENTER | Graphics.HCENTER);
                                } else if (game.giftIndex < 4) {
                                    graphics.drawImage(game.santaImage2, game.giftXs[i5], game.giftYs[i5], Graphics.VCENTER | Graphics.HCENTER);
                                } else if (game.giftIndex < 6) {
                                    graphics.drawImage(game.santaAltImage2, game.giftXs[i5], game.giftYs[i5], Graphics.VCENTER | Graphics.HCENTER);
                                }
                            } else if (game.giftCount == 1) {
                                if (game.giftIndex < 2) {
                                    graphics.drawImage(game.santaAltImage3, game.giftXs[i5], game.giftYs[i5], Graphics.VCENTER | Graphics.HCENTER);
                                } else if (game.giftIndex < 4) {
                                    graphics.drawImage(game.santaImage3, game.giftXs[i5], game.giftYs[i5], Graphics.VCENTER | Graphics.HCENTER);
                                } else if (game.giftIndex < 6) {
                                    graphics.drawImage(game.santaAltImage4, game.giftXs[i5], game.giftYs[i5], Graphics.VCENTER | Graphics.HCENTER);
                                }
                            } else if (game.giftCount == 2) {
                                if (game.giftIndex < 2) {
                                    graphics.drawImage(game.santaAltImage5, game.giftXs[i5], game.giftYs[i5], Graphics.VCENTER | Graphics.HCENTER);
                                } else if (game.giftIndex < 4) {
                                    graphics.drawImage(game.santaAltImage6, game.giftXs[i5], game.giftYs[i5], Graphics.VCENTER | Graphics.HCENTER);
                                } else if (game.giftIndex < 6) {
                                    graphics.drawImage(game.santaAltImage7, game.giftXs[i5], game.giftYs[i5], Graphics.VCENTER | Graphics.HCENTER);
                                }
                            } else if (game.giftCount == 3) {
                                if (game.giftIndex < 2) {
                                    graphics.drawImage(game.santaAltImage8, game.giftXs[i5], game.giftYs[i5], Graphics.VCENTER | Graphics.HCENTER);
                                } else if (game.giftIndex < 4) {
                                    graphics.drawImage(game.santaAltImage9, game.giftXs[i5], game.giftYs[i5], Graphics.VCENTER | Graphics.HCENTER);
                                } else if (game.giftIndex < 6) {
                                    graphics.drawImage(game.santaAltImage10, game.giftXs[i5], game.giftYs[i5], Graphics.VCENTER | Graphics.HCENTER);
                                }
                            }
                            if (++game.giftIndex >= 6) {
                                game.giftIndex = 0;
                            }
                        }
                    }
                    // Figures from moveCounter to 19 move the same way but use the santaWalk
                    // sprites, flipping the horizontal frames on speedBonus parity. giftFlags,
                    // giftXs and giftYs need 20 entries.
                    for (int i6 = game.moveCounter; i6 < 20; i6++) {
                        if (Math.abs(game.levelRandom.nextInt() % 15) == 0) {
                            game.giftFlags[i6] = Math.abs(game.levelRandom.nextInt() % 8);
                        }
                        if (game.giftFlags[i6] <= 0 && game.giftXs[i6] < XmasGiftChase_S2.screenWidth - 20) {
                            game.giftXs[i6] = game.giftXs[i6] + game.startingLives;
                            game.giftFlags[i6] = 0;
                            game.giftCount = 0;
                        } else if (game.giftFlags[i6] <= 1 && game.giftXs[i6] > 20) {
                            game.giftXs[i6] = game.giftXs[i6] - game.startingLives;
                            game.giftFlags[i6] = 1;
                            game.giftCount = 1;
                        } else if (game.giftFlags[i6] <= 2 && game.giftYs[i6] < XmasGiftChase_S2.screenHeight - 20) {
                            game.giftYs[i6] = game.giftYs[i6] + game.startingLives;
                            game.giftFlags[i6] = 2;
                            game.giftCount = 2;
                        } else if (game.giftFlags[i6] <= 3 && game.giftYs[i6] > 20) {
                            game.giftYs[i6] = game.giftYs[i6] - game.startingLives;
                            game.giftFlags[i6] = 3;
                            game.giftCount = 3;
                        } else if (game.giftFlags[i6] <= 4 && game.giftYs[i6] > 20 && game.giftXs[i6] < XmasGiftChase_S2.screenWidth - 20) {
                            game.giftXs[i6] = game.giftXs[i6] + game.startingLives;
                            game.giftYs[i6] = game.giftYs[i6] - game.startingLives;
                            game.giftFlags[i6] = 4;
                            game.giftCount = 3;
                        } else if (game.giftFlags[i6] <= 5 && game.giftYs[i6] < XmasGiftChase_S2.screenHeight - 20 && game.giftXs[i6] < XmasGiftChase_S2.screenWidth - 20) {
                            game.giftXs[i6] = game.giftXs[i6] + game.startingLives;
                            game.giftYs[i6] = game.giftYs[i6] + game.startingLives;
                            game.giftFlags[i6] = 5;
                            game.giftCount = 2;
                        } else if (game.giftFlags[i6] <= 6 && game.giftYs[i6] > 20 && game.giftXs[i6] > 20) {
                            game.giftXs[i6] = game.giftXs[i6] - game.startingLives;
                            game.giftYs[i6] = game.giftYs[i6] - game.startingLives;
                            game.giftFlags[i6] = 6;
                            game.giftCount = 3;
                        } else if (game.giftFlags[i6] <= 7 && game.giftYs[i6] < XmasGiftChase_S2.screenHeight - 20 && game.giftXs[i6] > 20) {
                            game.giftXs[i6] = game.giftXs[i6] - game.startingLives;
                            game.giftYs[i6] = game.giftYs[i6] + game.startingLives;
                            game.giftFlags[i6] = 7;
                            game.giftCount = 2;
                        }
                        if (game.bonusPoints == 1 || game.bonusPoints == 2) {
                            if (game.giftCount == 0) {
                                if (game.speedBonus % 2 == 0) {
                                    graphics.drawImage(game.santaWalk1, game.giftXs[i6], game.giftYs[i6], Graphics.VCENTER | Graphics.HCENTER);
                                } else {
                                    graphics.drawImage(game.santaWalk2, game.giftXs[i6], game.giftYs[i6], Graphics.VCENTER | Graphics.HCENTER);
                                }
                            } else if (game.giftCount == 1) {
                                if (game.speedBonus % 2 == 0) {
                                    graphics.drawImage(game.santaWalk3, game.giftXs[i6], game.giftYs[i6], Graphics.VCENTER | Graphics.HCENTER);
                                } else {
                                    graphics.drawImage(game.santaWalk4, game.giftXs[i6], game.giftYs[i6], Graphics.VCENTER | Graphics.HCENTER);
                                }
                            } else if (game.giftCount == 2) {
                                if (game.giftIndex < 2) {
                                    graphics.drawImage(game.santaWalk5, game.giftXs[i6], game.giftYs[i6], Graphics.VCENTER | Graphics.HCENTER);
                                } else if (game.giftIndex < 4) {
                                    graphics.drawImage(game.santaWalk6, game.giftXs[i6], game.giftYs[i6], Graphics.VCENTER | Graphics.HCENTER);
                                } else if (game.giftIndex < 6) {
                                    graphics.drawImage(game.santaWalk7, game.giftXs[i6], game.giftYs[i6], Graphics.VCENTER | Graphics.HCENTER);
                                }
                            } else if (game.giftCount == 3) {
                                if (game.giftIndex < 2) {
                                    graphics.drawImage(game.santaWalk8, game.giftXs[i6], game.giftYs[i6], Graphics.VCENTER | Graphics.HCENTER);
                                } else if (game.giftIndex < 4) {
                                    graphics.drawImage(game.santaWalk9, game.giftXs[i6], game.giftYs[i6], Graphics.VCENTER | Graphics.HCENTER);
                                } else if (game.giftIndex < 6) {
                                    graphics.drawImage(game.santaWalk10, game.giftXs[i6], game.giftYs[i6], Graphics.VCENTER | Graphics.HCENTER);
                                }
                            }
                            if (++game.giftIndex >= 6) {
                                game.giftIndex = 0;
                            }
                        }
                    }
                    // The player walks as in a regular stage, but up to 5 px from the edges. Once
                    // the clock hits 0, spriteFrame becomes 0 and he stops.
                    if (game.gameTimer == 0) {
                        if (game.playerY < XmasGiftChase_S2.screenHeight - game.walkFrames[3][0].getHeight() - 5) {
                            game.playerY += game.spriteFrame;
                            game.spriteDirY = 0;
                        } else {
                            game.spriteDirY = 1;
                        }
                    } else if (game.gameTimer == 1) {
                        if (game.playerX > 5) {
                            game.playerX -= game.spriteFrame;
                            game.spriteDirY = 0;
                        } else {
                            game.spriteDirY = 1;
                        }
                    } else if (game.gameTimer == 2) {
                        if (game.playerY > 5) {
                            game.spriteDirY = 0;
                            game.playerY -= game.spriteFrame;
                        } else {
                            game.spriteDirY = 1;
                        }
                    } else if (game.gameTimer == 3) {
                        if (game.playerX < XmasGiftChase_S2.screenWidth - game.walkFrames[3][0].getWidth() - 5) {
                            game.playerX += game.spriteFrame;
                            game.spriteDirY = 0;
                        } else {
                            game.spriteDirY = 1;
                        }
                    }
                    if (game.spriteFrame <= 4) {
                        game.targetY = 2;
                    } else if (game.spriteFrame >= 5 && game.targetX < 4) {
                        game.targetY = 1;
                    }
                    // The shadow and the player are drawn after all the figures, so he covers
                    // them.
                    graphics.drawImage(game.santaShadow, game.playerX, game.playerY + 15, Graphics.TOP | Graphics.LEFT);
                    if (game.spriteDirY == 0) {
                        if (game.targetX < game.targetY) {
                            graphics.drawImage(game.walkFrames[game.gameTimer][1], game.playerX, game.playerY, Graphics.TOP | Graphics.LEFT);
                        } else if (game.targetX < game.targetY << 1) {
                            graphics.drawImage(game.walkFrames[game.gameTimer][0], game.playerX, game.playerY, Graphics.TOP | Graphics.LEFT);
                        } else if (game.targetX < game.targetY * 3) {
                            graphics.drawImage(game.walkFrames[game.gameTimer][2], game.playerX, game.playerY, Graphics.TOP | Graphics.LEFT);
                        } else if (game.targetX < game.targetY << 2) {
                            graphics.drawImage(game.walkFrames[game.gameTimer][0], game.playerX, game.playerY, Graphics.TOP | Graphics.LEFT);
                        }
                        game.targetX++;
                        if (game.targetX >= game.targetY << 2) {
                            game.targetX = 0;
                        }
                    } else if (game.spriteDirY == 1) {
                        graphics.drawImage(game.walkFrames[game.gameTimer][0], game.playerX, game.playerY, Graphics.TOP | Graphics.LEFT);
                    }
                    // Catching: a figure whose 12x20 box, centred on its position, overlaps the
                    // player's 12x14 box is parked at (-30000, -30000) and scores 5 points.
                    // wanderX and wanderY count the catches in each group.
                    for (int i7 = 0; i7 < game.moveCounter; i7++) {
                        if (XmasGiftChase_S2.rectsOverlap(game.playerX, game.playerY + 8, 12, 14, game.giftXs[i7] - 6, game.giftYs[i7] - 10, 12, 20)) {
                            game.giftXs[i7] = -30000;
                            game.giftYs[i7] = -30000;
                            game.animStep++;
                            // animStep counts catches across both groups. At 20, every figure
                            // returns to (64, 64) and the group split is rolled again: 4..11 here
                            // and 8..15 in the second loop.
                            if (game.animStep >= 20) {
                                for (int i8 = 0; i8 < 20; i8++) {
                                    game.giftXs[i8] = 64;
                                    game.giftYs[i8] = 64;
                                }
                                game.animStep = 0;
                                game.moveCounter = 4 + Math.abs(game.randomGen.nextInt() % 8);
                            }
                            game.finalScore += 5;
                            game.wanderX++;
                        }
                    }
                    for (int i9 = game.moveCounter; i9 < 20; i9++) {
                        if (XmasGiftChase_S2.rectsOverlap(game.playerX, game.playerY + 8, 12, 14, game.giftXs[i9] - 6, game.giftYs[i9] - 10, 12, 20)) {
                            game.giftXs[i9] = -30000;
                            game.giftYs[i9] = -30000;
                            game.animStep++;
                            if (game.animStep >= 20) {
                                for (int i10 = 0; i10 < 20; i10++) {
                                    game.giftXs[i10] = 64;
                                    game.giftYs[i10] = 64;
                                }
                                game.animStep = 0;
                                game.moveCounter = 8 + Math.abs(game.randomGen.nextInt() % 8);
                            }
                            game.finalScore += 5;
                            game.wanderY++;
                        }
                    }
                    // The clock drops once every 4 frames down to -10, so 90 units take 360
                    // frames. The first frame at 0 that is not a multiple of 4 zeroes both the
                    // figure and player speeds, and they stay 0. The count then goes on to -10,
                    // where the score screen asks for FIRE, which returns bonusPoints to 0.
                    if (game.speedBonus % 4 == 0 && game.timeLeft > -10) {
                        game.timeLeft--;
                    } else if (game.timeLeft == 0) {
                        game.startingLives = 0;
                        game.spriteFrame = 0;
                    } else if (game.timeLeft <= -10) {
                        graphics.setColor(191, 211, 238);
                        graphics.fillRect(0, 0, XmasGiftChase_S2.screenWidth, 128);
                        BitmapFont.drawText(graphics, new StringBuffer().append("SCORE ").append(game.finalScore).toString(), XmasGiftChase_S2.screenWidth / 2, 40, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                        BitmapFont.drawText(graphics, "Press Fire to", XmasGiftChase_S2.screenWidth / 2, 55, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                        BitmapFont.drawText(graphics, new StringBuffer().append("Proceed to Stage ").append(game.currentLevel).toString(), XmasGiftChase_S2.screenWidth / 2, 70, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                    }
                    if (game.timeLeft < 0 && game.timeLeft > -10) {
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    }
                }
            } catch (Exception e) {
            }
        } else if (game.firstRun) {
            // Level-select screen, shown while firstRun holds: Up and Down change currentLevel,
            // and FIRE leaves the screen.
            graphics.setColor(191, 211, 238);
            graphics.fillRect(0, 0, XmasGiftChase_S2.screenWidth, 128);
            graphics.setColor(0, 0, 0);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            BitmapFont.drawText(graphics, "LOAD LEVEL", XmasGiftChase_S2.screenWidth / 2, 5, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.greenImage);
            graphics.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
            graphics.setColor(0, 0, 0);
            graphics.fillRoundRect((XmasGiftChase_S2.screenWidth / 2) - 52, (XmasGiftChase_S2.screenHeight / 2) - 32, 104, 64, 10, 10);
            graphics.setColor(255, 255, 255);
            graphics.fillRoundRect((XmasGiftChase_S2.screenWidth / 2) - 50, (XmasGiftChase_S2.screenHeight / 2) - 30, 100, 60, 10, 10);
            // The arrows appear only when more than one level is unlocked.
            if (game.maxLevel > 1) {
                graphics.drawImage(game.arrowUpImage, XmasGiftChase_S2.screenWidth / 2, ((XmasGiftChase_S2.screenHeight / 2) - 17) - 4, Graphics.TOP | Graphics.HCENTER);
            }
            if (game.maxLevel > 1) {
                graphics.drawImage(game.arrowDownImage, XmasGiftChase_S2.screenWidth / 2, (XmasGiftChase_S2.screenHeight / 2) + 20 - 4, Graphics.TOP | Graphics.HCENTER);
            }
            graphics.setColor(255, 0, 0);
            BitmapFont.drawText(graphics, new StringBuffer().append("LEVEL ").append(game.currentLevel).toString(), XmasGiftChase_S2.screenWidth / 2, (XmasGiftChase_S2.screenHeight / 2) - 3, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
            graphics.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
            // chosenLevel copies the shown level every frame, so FIRE on the first transition
            // screen knows which level was picked.
            game.chosenLevel = game.currentLevel;
            graphics.drawImage(game.joyImage, XmasGiftChase_S2.screenWidth / 2, XmasGiftChase_S2.screenHeight - 11, Graphics.TOP | Graphics.HCENTER);
        }
        // The strip below the play area, y 128 to 160, is drawn on every paint: a red line at y
        // 128 and black below it.
        graphics.setClip(0, 0, 128, 160);
        graphics.setColor(255, 0, 0);
        graphics.fillRect(0, 128, 128, 1);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 129, 128, 33);
    }

    /**
     * Requests one frame unless paused. All state changes happen in paint, so while paused nothing
     * advances, and only the pause toggle's own repaint draws the banner.
     */
    public final void tick() {
        if (!game.gamePaused) {
            repaint();
        }
    }

    public final void keyPressed(int keycode) {
        // getGameAction maps key codes to actions. Direction keys set gameTimer, the heading the
        // player keeps walking in; on the select screen Up and Down also change the level, and on
        // the intro text they set frameCounter to scroll. Keys with no mapped action fall to the
        // default branch, which tests key codes directly.
        switch (getGameAction(keycode)) {
            case UP:
                if (!game.gamePaused) {
                    game.gameTimer = 2;
                }
                // Up on the select screen lowers the level by one and wraps it below 1 to
                // maxLevel, with 9 replaced by 8. With maxLevel 5, level 1 becomes 0 and wraps to
                // 5. A currentLevel above maxLevel is left as it is.
                if (game.firstRun && !game.gamePaused) {
                    if (game.currentLevel <= game.maxLevel) {
                        game.currentLevel--;
                    }
                    if (game.currentLevel < 1) {
                        game.currentLevel = game.maxLevel;
                        if (game.currentLevel == 9) {
                            game.currentLevel = 8;
                        }
                    }
                }
                if (game.showStory) {
                    game.frameCounter = 1;
                    return;
                }
                break;
            case LEFT:
                if (!game.gamePaused) {
                    game.gameTimer = 1;
                    return;
                }
                break;
            case RIGHT:
                if (!game.gamePaused) {
                    game.gameTimer = 3;
                    return;
                }
                break;
            case DOWN:
                if (!game.gamePaused) {
                    game.gameTimer = 0;
                }
                // Down on the select screen raises the level by one while it is not above
                // maxLevel. A 9 wraps to 1, and so does anything above maxLevel; with maxLevel 3,
                // level 3 becomes 4 and then 1.
                if (game.firstRun && !game.gamePaused) {
                    if (game.maxLevel >= game.currentLevel) {
                        game.currentLevel++;
                        if (game.currentLevel == 9) {
                            game.currentLevel = 1;
                        }
                    }
                    if (game.currentLevel > game.maxLevel) {
                        game.currentLevel = 1;
                    }
                }
                if (game.showStory) {
                    game.frameCounter = 2;
                    return;
                }
                break;
            case FIRE:
                // FIRE first leaves the select screen. Later it starts play from a transition
                // screen, entering the bonus round when bonusRoundNext holds at stage 4 (mode 1)
                // or stage 7 (mode 2).
                if (game.firstRun) {
                    game.firstRun = false;
                    game.frameCounter = 0;
                } else if (game.levelNumber == 1 && !game.firstRun) {
                    game.levelNumber = 0;
                    game.extraLives = 20;
                    if (game.bonusRoundNext && game.currentLevel == 4) {
                        game.bonusPoints = 1;
                    } else if (game.bonusRoundNext && game.currentLevel == 7) {
                        game.bonusPoints = 2;
                    }
                    // chosenLevel holds the level chosen on the select screen. Starting directly at
                    // 4 or 7 skips the bonus round that would normally come first; the choice is
                    // then cleared, so a later bonus round is played.
                    if (game.chosenLevel == 4 || game.chosenLevel == 7) {
                        game.bonusPoints = 0;
                        game.loadingLevel = false;
                        game.bonusRoundNext = false;
                        game.chosenLevel = 0;
                    }
                }
                // On the bonus round's score screen (timeLeft -10 or less), FIRE returns to
                // regular play; the next frame lays out stage 4 or 7 through loadingLevel.
                if (game.timeLeft <= -10) {
                    game.bonusPoints = 0;
                    game.bonusRoundNext = false;
                }
                if ((game.currentLevel != 2 && game.currentLevel != 4 && game.currentLevel != 7) || game.bonusRoundNext) {
                    break;
                }
                return;
            default:
                // Only the listed key codes get here; any other key is ignored.
                if (keycode != KEY_STAR && keycode != -6 || game.gamePaused) {
                    if (keycode != KEY_POUND && keycode != -7) {
                        if (keycode != KEY_NUM2) {
                            if (keycode != KEY_NUM4) {
                                if (keycode != KEY_NUM5) {
                                    if (keycode != KEY_NUM6) {
                                        if (keycode != KEY_NUM8) {
                                            break;
                                        }
                                        // Same handling as Down above.
                                        if (!game.gamePaused) {
                                            game.gameTimer = 0;
                                        }
                                        if (game.firstRun && !game.gamePaused) {
                                            if (game.maxLevel >= game.currentLevel) {
                                                game.currentLevel++;
                                                if (game.currentLevel == 9) {
                                                    game.currentLevel = 1;
                                                }
                                            }
                                            if (game.currentLevel > game.maxLevel) {
                                                game.currentLevel = 1;
                                            }
                                        }
                                        if (game.showStory) {
                                            game.frameCounter = 2;
                                        }
                                        break;
                                    }
                                    if (!game.gamePaused) {
                                        game.gameTimer = 3;
                                        return;
                                    }
                                    break;
                                }
                                // Same handling as FIRE above.
                                if (game.firstRun) {
                                    game.firstRun = false;
                                    game.frameCounter = 0;
                                } else if (game.levelNumber == 1 && !game.firstRun) {
                                    game.levelNumber = 0;
                                    game.extraLives = 20;
                                    if (game.bonusRoundNext && game.currentLevel == 4) {
                                        game.bonusPoints = 1;
                                    } else if (game.bonusRoundNext && game.currentLevel == 7) {
                                        game.bonusPoints = 2;
                                    }
                                    if (game.chosenLevel == 4 || game.chosenLevel == 7) {
                                        game.bonusPoints = 0;
                                        game.loadingLevel = false;
                                        game.bonusRoundNext = false;
                                        game.chosenLevel = 0;
                                    }
                                }
                                if (game.timeLeft <= -10) {
                                    game.bonusPoints = 0;
                                    game.bonusRoundNext = false;
                                }
                                if ((game.currentLevel != 2 && game.currentLevel != 4 && game.currentLevel != 7) || game.bonusRoundNext) {
                                    break;
                                }
                                return;
                            }
                            if (!game.gamePaused) {
                                game.gameTimer = 1;
                                return;
                            }
                            break;
                        }
                        // Same handling as Up above.
                        if (!game.gamePaused) {
                            game.gameTimer = 2;
                        }
                        if (game.firstRun && !game.gamePaused) {
                            if (game.currentLevel <= game.maxLevel) {
                                game.currentLevel--;
                            }
                            if (game.currentLevel < 1) {
                                game.currentLevel = game.maxLevel;
                                if (game.currentLevel == 9) {
                                    game.currentLevel = 8;
                                }
                            }
                        }
                        if (game.showStory) {
                            game.frameCounter = 1;
                            return;
                        }
                        break;
                    }
                    // Toggle pause
                    game.gamePaused = !game.gamePaused;
                    // tick stops repainting while paused, so this repaint is what draws the PAUSED
                    // banner, and on resume it draws the first new frame.
                    repaint();
                    return;
                }
                // Sets the shared static gameState to 9 and shows gameScreen through the game's
                // display, so this canvas stops being current.
                XmasGiftChase_S2.gameState = 9;
                game.display.setCurrent(game.gameScreen);
                return;
        }
    }

    /**
     * Releasing Up, Down, Fire or 2/8 clears frameCounter, which stops intro scrolling. Other
     * releases change nothing.
     */
    public final void keyReleased(int keycode) {
        switch (getGameAction(keycode)) {
            // Releasing Left or Right returns either way without clearing gameTimer. The player
            // keeps walking in his last heading until he reaches an edge or another direction is
            // pressed.
            case LEFT:
            case RIGHT:
                if (!game.gamePaused) {
                    return;
                }
                return;
            case UP:
            case DOWN:
            case FIRE:
                game.frameCounter = 0;
                return;
            default:
                if (keycode != KEY_NUM2) {
                    if (keycode == KEY_NUM8) {
                        game.frameCounter = 0;
                    }
                    return;
                }
                game.frameCounter = 0;
        }
    }
}
