/*
 * A score of 100 only ties the last row and does not beat it, so the game goes from game over
 * straight to the submit prompt (state 14) without the name screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class NoTopScoreTest {
    @Test
    public void aScoreThatBeatsNoRowGoesStraightToTheSubmitPrompt() {
        XmasGiftChase_S2 game = Host.startPlaying();
        game.playerScores = new int[] {500, 400, 300, 200, 100};
        NameEntryTest.gameOver(game, 100);
        Host.press('5');
        assertEquals(14, XmasGiftChase_S2.gameState);
        assertSame("no name screen", game.gameScreen, Host.current());
    }
}
