/*
 * Draws every menu, text, loading and end-of-game screen on a 128 by 128 canvas, and turns key
 * presses into changes of the shared static state held on XmasGiftChase_S2. paint picks what to
 * draw from XmasGiftChase_S2.gameState, and some screens also change shared fields while drawing:
 * the loading bar advances the state, scroll offsets move, and the end screens save progress to a
 * record store. keyPressed and keyReleased only change state fields such as gameState, the menu
 * cursors and the scroll direction, and the next paint shows the result. handleSelect holds the
 * menu actions, so the fire key, key 5 and the left soft key all lead to the same choices. The
 * screen number, menu cursors and finished flag are static on the game class, while the scroll
 * offset, flash counter and level fields belong to the game instance passed in.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Has no state of its own besides the game reference; every screen and cursor value lives on
 * XmasGiftChase_S2, so other displays that change gameState decide what this canvas draws next.
 */
public final class GameView extends Canvas {
    
    /**
     * Core game reference.
     */
    private final XmasGiftChase_S2 game;
    
    /**
     * Initializes the view with the specified game engine reference.
     *
     * @param activeGame Current game engine.
     */
    public GameView(final XmasGiftChase_S2 activeGame) {
        game = activeGame;
        // The width and height are fixed at 128 here, and paint hard-codes the same 128 in several
        // fills and clips, so both places must change together.
        XmasGiftChase_S2.screenWidth = 128;
        XmasGiftChase_S2.screenHeight = 128;
        // The font images must be loaded before the first paint, because every menu and text
        // screen draws through BitmapFont.
        BitmapFont.loadImages();
        // Fills the first 100 sprite slots, which is exactly how many the title screen draws, so
        // the sprites array must hold at least 100 entries.
        for (int i = 0; i < 100; i++) {
            XmasGiftChase_S2.sprites[i] = new FallingSprites(activeGame);
        }
    }

    /**
     * Draws one frame for the current gameState, then always paints the strip below the 128-pixel
     * area. It counts frames through hitFlashTimer, and states 0, 1, 3 and 7 also change shared
     * fields, so each repaint moves those screens on by one step.
     */
    public final void paint(final Graphics g) {
        // Each state starts with drawing limited to the 128 by 128 game area; the clip is widened
        // again only after the switch.
        g.setClip(0, 0, 128, 128);
        // Counts painted frames; the scroll arrows on the instruction and about screens use it to
        // blink.
        game.hitFlashTimer++;
        switch (XmasGiftChase_S2.gameState) {
            
            // loading screen
            case 0 :
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                g.drawImage(game.logoImage, XmasGiftChase_S2.screenWidth / 2, XmasGiftChase_S2.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                g.fillRect(39, 194, 100, 8);
                
                // spriteDirX serves as the loading progress counter here, from 0 up to 19.
                g.fillRect(39, 194, XmasGiftChase_S2.spriteDirX, 8);
                
                g.setColor(255, 255, 255);
                // White frame 102 pixels wide, centred: with width 128 it starts at x = 64 - 51 =
                // 13.
                g.fillRect((XmasGiftChase_S2.screenWidth / 2) - 51, XmasGiftChase_S2.screenHeight - 9, 102, 6);
                g.setColor(0, 0, 255);
                // The blue bar starts one pixel inside the frame and grows by 5 pixels per frame:
                // counter 0 gives 5 pixels, counter 19 gives 100, which fills the 100 pixels
                // inside the frame.
                g.fillRect((XmasGiftChase_S2.screenWidth / 2) - 50, XmasGiftChase_S2.screenHeight - 8, 5 * (XmasGiftChase_S2.spriteDirX + 1), 4);
                
                
                // After 20 painted frames the counter is reset to 0 for reuse by the title screen,
                // and the title screen becomes the current state.
                if (++XmasGiftChase_S2.spriteDirX >= 20) {
                    XmasGiftChase_S2.spriteDirX = 0;
                    XmasGiftChase_S2.gameState = 1;
                    // When the saved highest level is 9, play resumes from level 8. The same rule
                    // is applied after each reset in handleSelect.
                    if (game.maxLevel == 9) {
                        game.currentLevel = 8;
                    }
                }
                break;
                
            // title screen with falling sprites
            case 1 :
                // On the title screen spriteDirX becomes a small animation counter that cycles
                // from 0 to 10 and is reset below.
                XmasGiftChase_S2.spriteDirX++;
                g.setColor(13434879);
                g.fillRect(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                g.drawImage(game.introImage, XmasGiftChase_S2.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawImage(game.joyImage, XmasGiftChase_S2.screenWidth / 2, XmasGiftChase_S2.screenHeight - 9, Graphics.TOP | Graphics.HCENTER);
                // Any exception from a sprite stops drawing the rest of the sprites for this frame
                // only, and the title screen still finishes drawing.
                try {
                    for (int i = 0; i < 100; i++) {
                        XmasGiftChase_S2.sprites[i].drawFallingItems(g);
                    }
                } catch (Exception e) {
                }
                // Wraps the counter: once it reaches 11 it goes back to 0, so it stays between 0
                // and 10 between frames.
                if (XmasGiftChase_S2.spriteDirX > 10) {
                    XmasGiftChase_S2.spriteDirX = 0;
                }
                break;
            
            // main menu
            case 2 :
                g.setColor(191, 211, 238);
                g.fillRect(0, 0, XmasGiftChase_S2.screenWidth, 128);
                // Resetting the scroll offset here means the instruction and about screens open at
                // the top when chosen from the menu.
                game.wanderTimer = 0;
                // Menu rows are 15 pixels apart starting at y = 18: item 0 at 18, item 1 at 33,
                // item 2 at 48. The row equal to viewOffsetX is drawn with the green font image
                // and the others with the white one.
                for (int i = 0; i < game.mainMenuItems.length; i++) {
                    if (i == XmasGiftChase_S2.viewOffsetX) {
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(0, 0, 136);
                        BitmapFont.drawText(g, game.mainMenuItems[i], XmasGiftChase_S2.screenWidth / 2, 13 + (i * 15) + 5, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.greenImage);
                    } else {
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(60, 60, 60);
                        BitmapFont.drawText(g, game.mainMenuItems[i], XmasGiftChase_S2.screenWidth / 2, 13 + (i * 15) + 5, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                    }
                }
                break;
            
            // instructions
            case 3 : {
                g.setColor(191, 211, 238);
                g.fillRect(0, 0, XmasGiftChase_S2.screenWidth, 128);
                int center = XmasGiftChase_S2.screenWidth / 2;
                
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
                BitmapFont.drawText(g, "Instructions", XmasGiftChase_S2.screenWidth / 2, 2, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.greenImage);
                
                // Lines scroll by wanderTimer, a negative offset in steps of 5. A line is drawn
                // only when its base y, 34 + i * 15 + wanderTimer, is greater than 29 and less
                // than screenHeight - 45 = 83.
                for (int i = 0; i < game.instructionLines.length; i++) {
                    if (34 + (i * 15) + game.wanderTimer >= XmasGiftChase_S2.screenHeight - 45) {
                        continue;
                    }
                    if (34 + (i * 15) + game.wanderTimer <= 34 - 5) {
                        continue;
                    }
                    
                    BitmapFont.drawText(g, game.instructionLines[i], center, 34 + (i * 15) + game.wanderTimer + 5, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                }
                g.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                // Scrolling happens only when the text runs past screenHeight - 34 = 94, which
                // with 34 + n * 15 means five or more lines. frameCounter holds the held
                // direction, 1 for up and 2 for down, set by the key handlers and cleared on
                // release, and each frame moves the text 5 pixels.
                if (34 + (game.instructionLines.length * 15) > XmasGiftChase_S2.screenHeight - 34) { 
                    // Up scrolls back only while the offset is below zero, so the text can never
                    // move further down than its start position.
                    if (game.frameCounter == 1) {
                        if (game.wanderTimer < 0) {
                            game.wanderTimer += 5;
                        }
                    } else if (game.frameCounter == 2) {
                        // Down scrolls until the bottom of the text reaches 94. Example: 8 lines
                        // end at 34 + 120 = 154, so the offset stops at -60, where 154 - 60 = 94.
                        if (34 + (game.instructionLines.length * 15) + game.wanderTimer > XmasGiftChase_S2.screenHeight - 34) {
                            game.wanderTimer -= 5;
                        }
                    }
                }
                if (34 + (game.instructionLines.length * 15) > XmasGiftChase_S2.screenHeight - 34) {
                    if (game.wanderTimer < 0) {
                        // Each arrow shows only where there is more text in that direction, and it
                        // is hidden on frames where hitFlashTimer is a multiple of 8, which makes
                        // it blink.
                        if (!(game.hitFlashTimer % 8 == 0)) {
                            g.drawImage(game.arrowUpImage, XmasGiftChase_S2.screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                    if (34 + (game.instructionLines.length * 15) + game.wanderTimer > XmasGiftChase_S2.screenHeight - 34) {
                        if (!(game.hitFlashTimer % 8 == 0)) {
                            g.drawImage(game.arrowDownImage, XmasGiftChase_S2.screenWidth / 2, XmasGiftChase_S2.screenHeight - 12, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
                } 
                g.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                // The back label sits in the bottom-right corner; the right soft key returns to
                // the main menu from this screen.
                g.drawImage(game.backImage, XmasGiftChase_S2.screenWidth - 1, XmasGiftChase_S2.screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            // local top scores
            case 5 : {
                g.setColor(191, 211, 238);
                g.fillRect(0, 0, XmasGiftChase_S2.screenWidth, 128);
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
                
                BitmapFont.drawText(g, "Top Score", XmasGiftChase_S2.screenWidth / 2, 2, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.greenImage);
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                // Two fixed columns: names start at x = 25 and scores at x = 100.
                int center = 25;
                int center2 = 100;
                // Header plus five table entries, giving six rows at y = 25, 40, 55, 70, 85 and
                // 100. playerNames and playerScores must each hold at least five entries.
                String[] fieldItems = {
                    "Name", game.playerNames[0], game.playerNames[1], game.playerNames[2], game.playerNames[3], game.playerNames[4]
                };
                String[] dataItems = {
                    "Score", "" + game.playerScores[0], "" + game.playerScores[1], "" + game.playerScores[2], "" + game.playerScores[3], "" + game.playerScores[4]
                };
                for (int i = 0; i < fieldItems.length; i++) {
                    BitmapFont.drawText(g, "" + fieldItems[i], center, 25 + (i * 15), Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                    BitmapFont.drawText(g, "" + dataItems[i], center2, 25 + (i * 15), Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                    g.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                }
                g.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                g.drawImage(game.backImage, XmasGiftChase_S2.screenWidth - 1, XmasGiftChase_S2.screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            // global scorecard
            case 6 : {
                int center = XmasGiftChase_S2.screenWidth / 2;
                g.setColor(191, 211, 238);
                g.fillRect(0, 0, XmasGiftChase_S2.screenWidth, 128);
                
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
                BitmapFont.drawText(g, "Global Scorecard", XmasGiftChase_S2.screenWidth / 2, 2, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.greenImage);
     
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                // Rows are placed with wanderTimer, but the key handlers change the scroll
                // direction only in states 3 and 7, so this list keeps the offset it had when the
                // screen opened, which is 0 after the main menu.
                for (int i = 0; i < game.retrievalLines.length; i++) {
                    BitmapFont.drawText(g, game.retrievalLines[i], center, 20 + (i * 15) + game.wanderTimer + 5, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                }
                g.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                g.drawImage(game.backImage, XmasGiftChase_S2.screenWidth - 1, XmasGiftChase_S2.screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
                // The continue label at bottom left matches the left soft key, which opens the
                // menu screen with a fetch pending.
                g.drawImage(game.continueImage, 1, XmasGiftChase_S2.screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
                break;
            }
            // about screen
            case 7 : {
                int center = XmasGiftChase_S2.screenWidth / 2;
                g.setColor(191, 211, 238);
                g.fillRect(0, 0, XmasGiftChase_S2.screenWidth, 128);
                
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
                BitmapFont.drawText(g, "About Pinecrest", XmasGiftChase_S2.screenWidth / 2, 2, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.greenImage);
                
                // Uses the same visible window and 5-pixel scroll steps as the instructions
                // screen, applied to creditLines.
                for (int i = 0; i < game.creditLines.length; i++) {
                    if (34 + (i * 15) + game.wanderTimer >= XmasGiftChase_S2.screenHeight - 45) {
                        continue;
                    }
                    if (34 + (i * 15) + game.wanderTimer <= 34 - 5) {
                        continue;
                    }
                    
                    BitmapFont.drawText(g, game.creditLines[i], center, 34 + (i * 15) + game.wanderTimer + 5, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                }
                g.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                if (34 + (game.creditLines.length * 15) > XmasGiftChase_S2.screenHeight - 34) { 
                    if (game.frameCounter == 1) {
                        if (game.wanderTimer < 0) {
                            game.wanderTimer += 5;
                        }
                    } else if (game.frameCounter == 2) {
                        if (34 + (game.creditLines.length * 15) + game.wanderTimer > XmasGiftChase_S2.screenHeight - 34) {
                            game.wanderTimer -= 5;
                        }
                    }
                }
                if (34 + (game.creditLines.length * 15) > XmasGiftChase_S2.screenHeight - 34) {
                    if (game.wanderTimer < 0) {
                        if (!(game.hitFlashTimer % 8 == 0)) {
                            g.drawImage(game.arrowUpImage, XmasGiftChase_S2.screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                    if (34 + (game.creditLines.length * 15) + game.wanderTimer > XmasGiftChase_S2.screenHeight - 34) {
                        if (!(game.hitFlashTimer % 8 == 0)) {
                            g.drawImage(game.arrowDownImage, XmasGiftChase_S2.screenWidth / 2, XmasGiftChase_S2.screenHeight - 12, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
                } 
                g.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                g.drawImage(game.backImage, XmasGiftChase_S2.screenWidth - 1, XmasGiftChase_S2.screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            // pause menu
            case 9 :
                g.setColor(191, 211, 238);
                g.fillRect(0, 0, XmasGiftChase_S2.screenWidth, 128);
                // Opening the pause menu also resets the scroll offset, so the scrolling screens
                // open at the top.
                game.wanderTimer = 0;
                // Pause entries start lower than the main menu: at y = 35 + i * 15, with
                // viewOffsetY as the selected row.
                for (int i = 0; i < game.pauseMenuItems.length; i++) {
                    if (i == XmasGiftChase_S2.viewOffsetY) {
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(0, 0, 136);
                        BitmapFont.drawText(g, game.pauseMenuItems[i], XmasGiftChase_S2.screenWidth / 2, 30 + (i * 15) + 5, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.greenImage);
                    } else {
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(60, 60, 60);
                        BitmapFont.drawText(g, game.pauseMenuItems[i], XmasGiftChase_S2.screenWidth / 2, 30 + (i * 15) + 5, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                    }
                }
                break;
            // game lost
            case 10 :
                // gameFinished = 1 marks the game as finished. The next Play from the main menu will
                // call resetGame instead of continuing.
                XmasGiftChase_S2.gameFinished = 1;
                // Renaming the first main menu entry to "Play Again" matches gameFinished being 1,
                // where choosing it resets the game.
                game.mainMenuItems[0] = "Play Again";
                g.setColor(191, 211, 238);
                g.fillRect(0, 0, XmasGiftChase_S2.screenWidth, 128);
                BitmapFont.drawText(g, "GAME OVER", XmasGiftChase_S2.screenWidth / 2, 10, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.greenImage);
                BitmapFont.drawText(g, "You let the Grinch", XmasGiftChase_S2.screenWidth / 2, 30, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                BitmapFont.drawText(g, "steal Christmas.", XmasGiftChase_S2.screenWidth / 2, 45, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                BitmapFont.drawText(g, "Try again to", XmasGiftChase_S2.screenWidth / 2, 60, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                BitmapFont.drawText(g, "have a Merry", XmasGiftChase_S2.screenWidth / 2, 75, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                BitmapFont.drawText(g, "Christmas.", XmasGiftChase_S2.screenWidth / 2, 90, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                BitmapFont.drawText(g, "SCORE " + game.finalScore, XmasGiftChase_S2.screenWidth / 2, 110, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                // paint runs every frame, so the gameOver flag is cleared first, which makes the
                // save below happen once for each time the game ends.
                if (game.gameOver) {
                    game.gameOver = false;
                    try {
                        // In MIDP, listRecordStores returns null when this MIDlet suite owns no
                        // record stores, so the delete is tried only when some store exists; the
                        // store is then created anew and holds at most one record.
                        if (RecordStore.listRecordStores() != null) {
                            RecordStore.deleteRecordStore("marijuanab1");
                        }
                        String saveData = null;
                        // Any RecordStoreException in this block skips the rest of the save
                        // silently, and the screen is still drawn.
                        game.recordStore = RecordStore.openRecordStore("marijuanab1", true);
                        byte b[];
                        // Saves the higher of currentLevel and maxLevel as decimal text, provided
                        // it is at most 9. Example: current 4 and max 2 saves "4"; current 3 and
                        // max 5 saves "5"; current 10 and max 9 passes neither test, so no record
                        // is written.
                        if (game.currentLevel > game.maxLevel && game.currentLevel <= 9) {
                            saveData = Integer.toString(game.currentLevel);
                            b = saveData.getBytes();
                            game.recordStore.addRecord(b, 0, b.length);
                        } else if (game.currentLevel <= game.maxLevel && game.maxLevel <= 9) {
                            saveData = Integer.toString(game.maxLevel);
                            b = saveData.getBytes();
                            game.recordStore.addRecord(b, 0, b.length);
                        }
                        // Closes the store on the path where no exception is thrown; a failure
                        // before this line skips the close as well.
                        game.recordStore.closeRecordStore();
                    } catch (RecordStoreException recordstoreexception) {
                    }
                }
                break;
            // game won
            case 11 :
                XmasGiftChase_S2.gameFinished = 1;
                // Same end-of-game marking as the lost screen: the next Play from the main menu
                // resets the game.
                game.mainMenuItems[0] = "Play Again";
                g.setColor(191, 211, 238);
                g.fillRect(0, 0, XmasGiftChase_S2.screenWidth, 128);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                BitmapFont.drawText(g, "GAME OVER", XmasGiftChase_S2.screenWidth / 2, 1, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.greenImage);
                BitmapFont.drawText(g, "Jingle bell,", XmasGiftChase_S2.screenWidth / 2, 15, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                BitmapFont.drawText(g, "Jingle bell,", XmasGiftChase_S2.screenWidth / 2, 29, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                BitmapFont.drawText(g, "jingle all the way,", XmasGiftChase_S2.screenWidth / 2, 43, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                BitmapFont.drawText(g, "Santa's Claus is", XmasGiftChase_S2.screenWidth / 2, 57, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                BitmapFont.drawText(g, "coming along,", XmasGiftChase_S2.screenWidth / 2, 71, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                BitmapFont.drawText(g, "Bringing gifts", XmasGiftChase_S2.screenWidth / 2, 85, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                BitmapFont.drawText(g, "all the way!", XmasGiftChase_S2.screenWidth / 2, 99, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                BitmapFont.drawText(g, "SCORE " + game.finalScore, XmasGiftChase_S2.screenWidth / 2, 115, Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                // Same one-time save as in the lost state, keeping whichever of currentLevel and
                // maxLevel is higher, as long as it is at most 9.
                if (game.gameOver) {
                    game.gameOver = false;
                    try {
                        if (RecordStore.listRecordStores() != null) {
                            RecordStore.deleteRecordStore("marijuanab1");
                        }
                        String saveData = null;
                        game.recordStore = RecordStore.openRecordStore("marijuanab1", true);
                        byte b[];
                        if (game.currentLevel > game.maxLevel && game.currentLevel <= 9) {
                            saveData = Integer.toString(game.currentLevel);
                            b = saveData.getBytes();
                            game.recordStore.addRecord(b, 0, b.length);
                        } else if (game.currentLevel <= game.maxLevel && game.maxLevel <= 9) {
                            saveData = Integer.toString(game.maxLevel);
                            b = saveData.getBytes();
                            game.recordStore.addRecord(b, 0, b.length);
                        }
                        game.recordStore.closeRecordStore();
                    } catch (RecordStoreException recordstoreexception) {
                    }
                }
                break;
            // blank screen
            case 13 :
                g.setColor(0);
                g.fillRect(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                break;
            // score submit prompt
            case 14 : {
                int center = XmasGiftChase_S2.screenWidth / 2;
                g.setColor(191, 211, 238);
                g.fillRect(0, 0, XmasGiftChase_S2.screenWidth, 128);
                
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
     
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                // Prompt lines are packed 12 pixels apart from y = 1 with no title, which leaves
                // room for the two labels at the bottom.
                for (int i = 0; i < game.submitLines.length; i++) {
                    BitmapFont.drawText(g, game.submitLines[i], center, 1 + (i * 12), Graphics.TOP | Graphics.LEFT, 0, BitmapFont.whiteImage);
                }
                g.setClip(0, 0, XmasGiftChase_S2.screenWidth, XmasGiftChase_S2.screenHeight);
                // The bottom-right label matches the right soft key, which returns to the main
                // menu. The bottom-left label matches the left soft key, which opens the submit
                // form.
                g.drawImage(game.noImage, XmasGiftChase_S2.screenWidth - 1, XmasGiftChase_S2.screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
                g.drawImage(game.yesImage, 1, XmasGiftChase_S2.screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
                break;
            }
                
            default :
                break;
        }
        // Widens the clip to 160 pixels so the area below the 128-pixel game screen can be
        // painted: a one-pixel red line at y = 128, then black from y = 129 down.
        g.setClip(0, 0, 128, 160);
        g.setColor(255, 0, 0);
        g.fillRect(0, 128, 128, 1);
        g.setColor(0, 0, 0);
        g.fillRect(0, 129, 128, 33);
    }

    /**
     * Maps keys both through game actions and through raw codes. UP or key 2 moves the cursor up
     * or scrolls up, DOWN or key 8 moves it down or scrolls down, and FIRE or key 5 selects. Star
     * or -6 acts as the left soft key and pound or -7 as the right one.
     */
    public final void keyPressed(final int keycode) {
        switch(getGameAction(keycode)) {

            case UP:
                // On the main menu the cursor wraps: moving up from item 0 goes to the last item.
                if (XmasGiftChase_S2.gameState == 2) {
                    if (--XmasGiftChase_S2.viewOffsetX < 0) {
                        XmasGiftChase_S2.viewOffsetX = game.mainMenuItems.length - 1;
                    }
                } else if (XmasGiftChase_S2.gameState == 3 || XmasGiftChase_S2.gameState == 7) {
                    // shakeTimer records the last scroll direction on the scrolling screens (0 for
                    // up, 1 for down), and handleSelect clears it when the screen is left.
                    if (XmasGiftChase_S2.shakeTimer == 1) {
                        XmasGiftChase_S2.shakeTimer = 0;
                    }
                } else if (XmasGiftChase_S2.gameState == 9) {
                    if (--XmasGiftChase_S2.viewOffsetY < 0) {
                        XmasGiftChase_S2.viewOffsetY = game.pauseMenuItems.length - 1;
                    }
                }
                // Sets the held direction that paint reads to scroll the text up 5 pixels per
                // frame until the key is released.
                if (XmasGiftChase_S2.gameState == 3 || XmasGiftChase_S2.gameState == 7) {
                    game.frameCounter = 1;
                }
                break;
            case DOWN:
                if (XmasGiftChase_S2.gameState == 2) {
                    if (++XmasGiftChase_S2.viewOffsetX > game.mainMenuItems.length - 1) {
                        XmasGiftChase_S2.viewOffsetX = 0;
                    }
                } else if (XmasGiftChase_S2.gameState == 3 || XmasGiftChase_S2.gameState == 7) {
                    if (XmasGiftChase_S2.shakeTimer == 0) {
                        XmasGiftChase_S2.shakeTimer = 1;
                    }
                } else if (XmasGiftChase_S2.gameState == 9) {
                    if (++XmasGiftChase_S2.viewOffsetY > game.pauseMenuItems.length - 1) {
                        XmasGiftChase_S2.viewOffsetY = 0;
                    }
                }
                if (XmasGiftChase_S2.gameState == 3 || XmasGiftChase_S2.gameState == 7) {
                    game.frameCounter = 2;
                }
                break;
            case FIRE:
                // In the end states FIRE does not go through handleSelect. States 8 and 13 return
                // without doing anything, and states 10 and 11 decide between the score prompt and
                // name entry.
                if (XmasGiftChase_S2.gameState == 10 || XmasGiftChase_S2.gameState == 8 || XmasGiftChase_S2.gameState == 13 || XmasGiftChase_S2.gameState == 11) {
                    if (XmasGiftChase_S2.gameState == 10) {
                        // When every one of the five stored scores is at least savedScore, the new
                        // score would not enter the table, so the canvas switches to the submit
                        // prompt (state 14). Otherwise the name entry screen is shown. Example:
                        // stored 50, 40, 30, 20, 10 with savedScore 15 goes to name entry, because
                        // 10 is below 15.
                        if (game.playerScores[0] >= game.savedScore && game.playerScores[1] >= game.savedScore && game.playerScores[2] >= game.savedScore && game.playerScores[3] >= game.savedScore && game.playerScores[4] >= game.savedScore) {
                            XmasGiftChase_S2.gameState = 14;
                            game.display.setCurrent(game.gameScreen);
                        } else {
                            game.scoreEntryScreen = new ScoreEntryScreen(game);
                            game.display.setCurrent(game.scoreEntryScreen);
                        }
                    } else if (XmasGiftChase_S2.gameState == 11) {
                        if (game.playerScores[0] >= game.savedScore && game.playerScores[1] >= game.savedScore && game.playerScores[2] >= game.savedScore && game.playerScores[3] >= game.savedScore && game.playerScores[4] >= game.savedScore) {
                            XmasGiftChase_S2.gameState = 14;
                            game.display.setCurrent(game.gameScreen);
                        } else {
                            game.scoreEntryScreen = new ScoreEntryScreen(game);
                            game.display.setCurrent(game.scoreEntryScreen);
                        }
                    }
                    // Returning here keeps handleSelect from running its end-screen branch, which
                    // would otherwise send state 10 back to the main menu.
                    return;
                }
                handleSelect();
                break;

            default:
                // left soft key
                if (keycode == KEY_STAR || keycode == -6) {
                    // On the global scorecard, the left soft key opens the menu screen with a
                    // fetch pending. State 16 is set before the display switch.
                    if (XmasGiftChase_S2.gameState == 6) {
                        try {
                            game.menuScreen.fetchPending = 1;
                            XmasGiftChase_S2.gameState = 16;
                            game.display.setCurrent(game.menuScreen);
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                    } else if (XmasGiftChase_S2.gameState == 14) {
                        game.scoreSubmitForm = new ScoreSubmitForm(game);
                        game.display.setCurrent(game.scoreSubmitForm);
                    }
                    // After the branches above, the left soft key also acts as select. In states 6
                    // and 14 that call finds 16 or 14 and does nothing, while in states 10, 8 and
                    // 13 it is skipped.
                    if (XmasGiftChase_S2.gameState != 10 && XmasGiftChase_S2.gameState != 8 && XmasGiftChase_S2.gameState != 13) {
                        handleSelect();
                    }
                // right soft key
                } else if (keycode == KEY_POUND || keycode == -7) {
                    // The right soft key works as back: it returns to the main menu from the
                    // instructions, top score, global scorecard and about screens. From the submit
                    // prompt it also shows the game screen again.
                    if (XmasGiftChase_S2.gameState == 6 || XmasGiftChase_S2.gameState == 3 || XmasGiftChase_S2.gameState == 5 || XmasGiftChase_S2.gameState == 7) {
                        XmasGiftChase_S2.gameState = 2;
                    } else if (XmasGiftChase_S2.gameState == 14) {
                        XmasGiftChase_S2.gameState = 2;
                        game.display.setCurrent(game.gameScreen);
                    }
                } else if (keycode == KEY_NUM2) {
                    // Key 2 does the same as the UP game action, including the wrap on both menus
                    // and the scroll direction.
                    if (XmasGiftChase_S2.gameState == 2) {
                        if (--XmasGiftChase_S2.viewOffsetX < 0) {
                            XmasGiftChase_S2.viewOffsetX = game.mainMenuItems.length - 1;
                        }
                    } else if (XmasGiftChase_S2.gameState == 3 || XmasGiftChase_S2.gameState == 7) {
                        if (XmasGiftChase_S2.shakeTimer == 1) {
                            XmasGiftChase_S2.shakeTimer = 0;
                        }
                    } else if (XmasGiftChase_S2.gameState == 9) {
                        if (--XmasGiftChase_S2.viewOffsetY < 0) {
                            XmasGiftChase_S2.viewOffsetY = game.pauseMenuItems.length - 1;
                        }
                    }
                    if (XmasGiftChase_S2.gameState == 3 || XmasGiftChase_S2.gameState == 7) {
                        game.frameCounter = 1;
                    }
                } else if (keycode == KEY_NUM5) {
                    // Key 5 does the same as FIRE: score handling in the end states, select
                    // everywhere else.
                    if (XmasGiftChase_S2.gameState == 10 || XmasGiftChase_S2.gameState == 8 || XmasGiftChase_S2.gameState == 13 || XmasGiftChase_S2.gameState == 11) {
                        if (XmasGiftChase_S2.gameState == 10) {
                            if (game.playerScores[0] >= game.savedScore && game.playerScores[1] >= game.savedScore && game.playerScores[2] >= game.savedScore && game.playerScores[3] >= game.savedScore && game.playerScores[4] >= game.savedScore) {
                                XmasGiftChase_S2.gameState = 14;
                                game.display.setCurrent(game.gameScreen);
                            } else {
                                game.scoreEntryScreen = new ScoreEntryScreen(game);
                                game.display.setCurrent(game.scoreEntryScreen);
                            }
                        } else if (XmasGiftChase_S2.gameState == 11) {
                            if (game.playerScores[0] >= game.savedScore && game.playerScores[1] >= game.savedScore && game.playerScores[2] >= game.savedScore && game.playerScores[3] >= game.savedScore && game.playerScores[4] >= game.savedScore) {
                                XmasGiftChase_S2.gameState = 14;
                                game.display.setCurrent(game.gameScreen);
                            } else {
                                game.scoreEntryScreen = new ScoreEntryScreen(game);
                                game.display.setCurrent(game.scoreEntryScreen);
                            }
                        }
                        return;
                    }
                    handleSelect();
                } else if (keycode == KEY_NUM8) {
                    // Key 8 does the same as the DOWN game action.
                    if (XmasGiftChase_S2.gameState == 2) {
                        if (++XmasGiftChase_S2.viewOffsetX > game.mainMenuItems.length - 1) {
                            XmasGiftChase_S2.viewOffsetX = 0;
                        }
                    } else if (XmasGiftChase_S2.gameState == 3 || XmasGiftChase_S2.gameState == 7) {
                        if (XmasGiftChase_S2.shakeTimer == 0) {
                            XmasGiftChase_S2.shakeTimer = 1;
                        }
                    } else if (XmasGiftChase_S2.gameState == 9) {
                        if (++XmasGiftChase_S2.viewOffsetY > game.pauseMenuItems.length - 1) {
                            XmasGiftChase_S2.viewOffsetY = 0;
                        }
                    }
                    if (XmasGiftChase_S2.gameState == 3 || XmasGiftChase_S2.gameState == 7) {
                        game.frameCounter = 2;
                    }
                }
                break;

        }
    }

    /**
     * Releasing an up or down key, whether the game action or key 2 or 8, clears frameCounter on
     * the scrolling screens, so paint stops changing the offset. Scrolling therefore lasts only
     * while a key is held.
     */
    public final void keyReleased(final int keycode) {
        switch (getGameAction(keycode)) {
            
            case UP:
                if (XmasGiftChase_S2.gameState == 3 || XmasGiftChase_S2.gameState == 7) {
                    
                    game.frameCounter = 0;
                }
                break;

            case DOWN:
                if (XmasGiftChase_S2.gameState == 3 || XmasGiftChase_S2.gameState == 7) {
                    
                    game.frameCounter = 0;
                }
                break;

            default:
                if (keycode == KEY_NUM2) {
                    
                    if (XmasGiftChase_S2.gameState == 3 || XmasGiftChase_S2.gameState == 7) {
                        
                        game.frameCounter = 0;
                    }
                } else if (keycode == KEY_NUM8) {
                    
                    if (XmasGiftChase_S2.gameState == 3 || XmasGiftChase_S2.gameState == 7) {
                        
                        game.frameCounter = 0;
                    }
                }
                break;
            
        }
    }

    /**
     * Carries out the select action for the current state and changes gameState or the display.
     * States with no branch here, such as 14 and 16, are left unchanged.
     */
    private void handleSelect() {
        // Any select on the title screen opens the main menu.
        if (XmasGiftChase_S2.gameState == 1) {
            XmasGiftChase_S2.gameState = 2;
            return;
        }
        
        if (XmasGiftChase_S2.gameState == 2) {
            // The fixed entries are checked before the last entry, so the exit action applies only
            // when the last index is not 0, 2, 3, 4 or 5. Index 1 reaches the final else and opens
            // state 2 + 1 = 3, the instructions.
            if (XmasGiftChase_S2.viewOffsetX == 0) {
                XmasGiftChase_S2.gameState = 20;
                // After a finished game, Play starts over with resetGame and the level-9 rule.
                // Otherwise state 20 continues the game that was interrupted.
                if (XmasGiftChase_S2.gameFinished == 1) {
                    game.resetGame();
                    if (game.maxLevel == 9) {
                        game.currentLevel = 8;
                    }
                }
                // frameCounter is cleared when play starts, so a scroll direction left over from a
                // menu screen is not carried over.
                game.display.setCurrent(game.playScreen);
                game.frameCounter = 0;
            } else if (XmasGiftChase_S2.viewOffsetX == 2) {
                XmasGiftChase_S2.gameState = 5;
            } else if (XmasGiftChase_S2.viewOffsetX == 3) {
                XmasGiftChase_S2.gameState = 6;
            } else if (XmasGiftChase_S2.viewOffsetX == 4) {
                XmasGiftChase_S2.gameState = 7;
            } else if (XmasGiftChase_S2.viewOffsetX == 5) {
                try {
                    // This opens an external page carrying the subscriber id and network key as
                    // query parameters.
                    String tgt = "http://portal.example/phone/index.asp?sub_id=" + game.subscriberId + "&hash=" + game.networkKey;
                    game.platformRequest(tgt);
                } catch (Exception e) {
                    System.out.println("Exception Caught " + e);
                }
            } else if (XmasGiftChase_S2.viewOffsetX == game.mainMenuItems.length - 1) {
                game.destroyApp(false);
                game.notifyDestroyed();
            } else {
                // Catch-all mapping from menu index to state number, used here only for index 1,
                // which gives state 3.
                XmasGiftChase_S2.gameState = 2 + XmasGiftChase_S2.viewOffsetX;
            }
        } else if (XmasGiftChase_S2.gameState == 9) {
            // Pause menu entries: 0 resumes, 1 restarts, 2 returns to the main menu and 3 exits.
            if (XmasGiftChase_S2.viewOffsetY == 0) {
                XmasGiftChase_S2.gameState = 20;
                game.display.setCurrent(game.playScreen);
                return;
            } else if (XmasGiftChase_S2.viewOffsetY == 1) {
                // Restarting resets the game first and then applies the same level-9 rule as a
                // fresh start from the main menu.
                game.resetGame();
                XmasGiftChase_S2.gameState = 20;
                game.display.setCurrent(game.playScreen);
                if (game.maxLevel == 9) {
                    game.currentLevel = 8;
                }
            } else if (XmasGiftChase_S2.viewOffsetY == 2) {
                XmasGiftChase_S2.gameState = 2;
                // While the game is unfinished, the main menu's first entry reads "Continue",
                // which resumes play rather than resetting it.
                if (XmasGiftChase_S2.gameFinished == 0) {
                    game.mainMenuItems[0] = "Continue";
                }
            } else if (XmasGiftChase_S2.viewOffsetY == 3) {
                game.destroyApp(false);
                game.notifyDestroyed();
            }
        } else if (XmasGiftChase_S2.gameState == 6) {
            // The same action as the left soft key on this screen: it marks a fetch as pending on
            // the menu screen and switches to it in state 16.
            try {
                game.menuScreen.fetchPending = 1;
                XmasGiftChase_S2.gameState = 16;
                game.display.setCurrent(game.menuScreen);
            } catch (Exception e) {
                System.out.println(e);
            }
        } else if (XmasGiftChase_S2.gameState == 3 || XmasGiftChase_S2.gameState == 5 || XmasGiftChase_S2.gameState == 7 || XmasGiftChase_S2.gameState == 10) {
            // Leaving to the main menu also clears the stored scroll direction.
            XmasGiftChase_S2.gameState = 2;
            XmasGiftChase_S2.shakeTimer = 0;
        }
    }
    
}
