/*
 * Picks stage 4 on the level select with maxLevel 4 and checks that it starts without a bonus
 * round. Play then continues to stage 7, which does open with its bonus round.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChosenStageBonusTest {
    @Test
    public void stageFourChosenOnTheLevelSelectSkipsItsBonusRoundButStageSevenStillHasOne() {
        XmasGiftChase_S2 game = Host.start();
        Host.toMenu();
        game.maxLevel = 4;
        Host.press(Host.FIRE);
        Host.waitFor("LOAD LEVEL", () -> Host.current() == game.playScreen);
        // Up from stage 1 wraps to maxLevel, here 4.
        Host.press(Host.UP);
        Host.tick(game, 1);
        // The first Fire leaves the level select and the second leaves the story.
        Host.press(Host.FIRE, Host.FIRE);
        assertEquals(4, game.currentLevel);
        assertEquals("no bonus round at the stage chosen", 0, game.bonusPoints);

        Host.takeClock();
        game.levelRandom = Host.always(0);
        Host.endStage(game, 6);
        assertEquals(7, game.currentLevel);
        Host.press(Host.FIRE);
        assertEquals("stage 7, reached in play, opens with its bonus round", 2, game.bonusPoints);
    }
}
