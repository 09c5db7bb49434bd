/*
 * The # key pauses play, freezing speedBonus until the right soft key resumes it. The * key opens
 * the pause menu (state 9), whose first item returns to play. Leaving for the main menu turns its
 * first item into Continue, which resumes the same game with its score kept. New Game from the
 * pause menu clears the score and goes back through the level select.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {
    @Test
    public void poundPausesAndStarOpensThePauseMenuWhoseItemsResumeRestartOrLeave() {
        XmasGiftChase_S2 game = Host.startPlaying();
        // The test uses speedBonus as a sign that frames are advancing.
        Host.waitFor("play to run", () -> game.speedBonus > 3);
        Host.press(Host.POUND);
        assertTrue("PAUSED", game.gamePaused);
        int frame = game.speedBonus;
        // 400 ms is several timer periods, so any running frame would have changed speedBonus.
        Host.pause(400);
        assertEquals("nothing advances while paused", frame, game.speedBonus);
        Host.press(Host.RIGHT_SOFT);
        assertFalse(game.gamePaused);
        Host.waitFor("play to go on", () -> game.speedBonus != frame);

        game.finalScore = 30;
        Host.press(Host.STAR);
        assertEquals("pause menu", 9, XmasGiftChase_S2.gameState);
        assertSame(game.gameScreen, Host.current());
        Host.press(Host.FIRE);
        assertEquals("Continue", 20, XmasGiftChase_S2.gameState);
        assertSame(game.playScreen, Host.current());

        // Down and 8 each move one row down the pause menu, reaching its Menu item.
        Host.press(Host.LEFT_SOFT, Host.DOWN, '8', Host.FIRE);
        assertEquals("Menu", 2, XmasGiftChase_S2.gameState);
        assertEquals("Continue", game.mainMenuItems[0]);
        Host.press(Host.FIRE);
        assertSame(game.playScreen, Host.current());
        assertEquals("Start Game resumed the same game", 30, game.finalScore);
        assertFalse(game.firstRun);

        // Star, Up and Fire pick New Game, which resets the score and sets firstRun again.
        Host.press(Host.STAR, Host.UP, Host.FIRE);
        assertEquals("New Game", 20, XmasGiftChase_S2.gameState);
        assertEquals(0, game.finalScore);
        assertTrue("from the level select", game.firstRun);
    }
}
