/*
 * With maxLevel 3, checks that Down or 8 and Up or 2 step through the level select and wrap at
 * both ends. It also checks that the story scrolls while Down is held and that Fire then starts
 * stage 2 with positionsSetB.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelSelectTest {
    @Test
    public void upAndDownStepThroughUnlockedLevelsThenTheStoryScrollsAndFireStarts() {
        XmasGiftChase_S2 game = Host.start();
        Host.toMenu();
        game.maxLevel = 3;
        Host.press(Host.FIRE);
        Host.waitFor("LOAD LEVEL", () -> Host.current() == game.playScreen);
        assertTrue(game.firstRun);
        assertEquals(1, game.currentLevel);

        Host.press(Host.DOWN);
        assertEquals(2, game.currentLevel);
        Host.press('8');
        assertEquals(3, game.currentLevel);
        Host.press(Host.DOWN);
        assertEquals("past maxLevel wraps to 1", 1, game.currentLevel);
        Host.press(Host.UP);
        assertEquals("below 1 wraps to maxLevel", 3, game.currentLevel);
        Host.press('2');
        assertEquals(2, game.currentLevel);

        Host.press(Host.FIRE);
        Host.hold(Host.DOWN);
        // wanderTimer falls as the story scrolls, so -10 shows that scrolling has gone on for a
        // while.
        Host.waitFor("the story to scroll", () -> game.wanderTimer <= -10);
        Host.release(Host.DOWN);
        Host.press(Host.FIRE);
        // levelNumber 0 is the in-play state the test expects after the story.
        assertEquals("play", 0, game.levelNumber);
        assertEquals(2, game.currentLevel);
        assertSame("stage 2's gifts", game.positionsSetB, game.activePositions);
    }
}
