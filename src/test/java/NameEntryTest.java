/*
 * gameOver ends play with the given score, leaving energy 0 and one blast, which brings the game
 * to state 10. The test files a 350 into a full table and checks that the rows below shift down
 * and the last one drops off. It then checks that the table comes back the same from the record
 * stores after a restart.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class NameEntryTest {
    /** Play ends with no blasts left and this score: the game-over screen. */
    static void gameOver(XmasGiftChase_S2 game, int score) {
        // takeClock idles the timer, so the 12 ticks here are the only frames that run.
        Host.takeClock();
        game.finalScore = score;
        game.blastCount = 1;
        game.energyLevel = 0;
        // The sync lets the screen change queued by those frames take effect before the state is
        // checked.
        Host.tick(game, 12);
        Host.sync();
        assertEquals(10, XmasGiftChase_S2.gameState);
    }

    @Test
    public void aTopScoreIsNamedFiledAtItsRowAndStillThereAfterARestart() throws Exception {
        XmasGiftChase_S2 game = Host.startPlaying();
        game.playerNames = new String[] {"ANN", "BOB", "CY", "DI", "ED"};
        game.playerScores = new int[] {500, 400, 300, 200, 100};
        gameOver(game, 350);

        Host.press(Host.FIRE);
        assertTrue("the name screen", Host.current() instanceof ScoreEntryScreen);
        ((TextBox) Host.current()).setString("SANTA");
        Host.command("OK");
        assertEquals("then the submit prompt", 14, XmasGiftChase_S2.gameState);
        assertSame(game.gameScreen, Host.current());
        // 350 first beats 300, which is at row 2, so CY and DI move down and ED's 100 falls off.
        String[] names = {"ANN", "BOB", "SANTA", "CY", "DI"};
        int[] scores = {500, 400, 350, 300, 200};
        assertArrayEquals(names, game.playerNames);
        assertArrayEquals(scores, game.playerScores);

        XmasGiftChase_S2 again = Host.restart();
        assertArrayEquals(names, again.playerNames);
        assertArrayEquals(scores, again.playerScores);
    }
}
