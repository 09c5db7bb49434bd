/*
 * Plays up to stage 4 with a random source that keeps enemies from throwing, then checks the bonus
 * round: TIME counts down and each catch pays 5 points. The game then returns to stage 4's own
 * gifts. Finally, ending stage 8 wins the game, copies the final score to savedScore and stores 9
 * as the level.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BonusRoundTest {
    @Test
    public void stageFourOpensWithTheBonusRoundAndStageNineIsWon() throws Exception {
        XmasGiftChase_S2 game = Host.startPlaying();
        Host.takeClock();
        // With every draw 0, no enemy throws, so the round runs its full time without ending
        // early.
        game.levelRandom = Host.always(0);
        Host.endStage(game, 3);
        assertEquals(4, game.currentLevel);
        Host.press(Host.FIRE);
        assertEquals("the bonus round", 1, game.bonusPoints);

        int score = game.finalScore;
        Host.tick(game, 40);
        // 40 ticks at one unit per 4 ticks take off 10, so TIME started at 120.
        assertEquals("TIME runs down one every 4 ticks", 110, game.timeLeft);
        Host.tick(game, 560);
        assertTrue("time is up", game.timeLeft <= -10);
        // The sum of wanderX and wanderY is the catch count that the score check relies on.
        int caught = game.wanderX + game.wanderY;
        assertTrue("Santa caught some", caught > 0);
        assertEquals("5 points a catch", score + 5 * caught, game.finalScore);
        Host.press(Host.FIRE);
        Host.tick(game, 1);
        assertEquals("back to stage 4 itself", 0, game.bonusPoints);
        assertSame(game.positionsSetD, game.activePositions);

        Host.endStage(game, 8);
        Host.sync();
        assertEquals("won", 11, XmasGiftChase_S2.gameState);
        assertSame(game.gameScreen, Host.current());
        assertEquals(game.finalScore, game.savedScore);
        // The level is stored after the won screen shows, so the test polls until gameOver clears
        // before reading the record.
        Host.waitFor("the won screen to store the level", () -> !game.gameOver);
        assertEquals("9", Host.record("marijuanab1"));
    }
}
